/*
 * One static call passing the ad SDK a fixed personalised-ad status; SdkTest expects its log line
 * on an audit launch.
 */
package org.cocos2dx.javascript.topon;

import com.anythink.core.api.ATSDK;

/**
 * The TopOn SDK's privacy settings.
 */
public class TopOnPrivacy {
    /** Personalised ads off. */
    private static final int PERSONALIZED_LIMIT = 2;

    public static void closePrivacy() {
        ATSDK.setPersonalizedAdStatus(PERSONALIZED_LIMIT);
    }
}
