/*
 * An eager singleton whose one method starts the ad SDK with the application and this build's id
 * and key.
 */
package org.cocos2dx.javascript.topon;

import android.app.Application;

import com.anythink.core.api.ATSDK;

/**
 * The TopOn (AnyThink) ad SDK.
 */
public class TopOnUtils {
    /**
     * Built when the class loads, so no locking is needed.
     */
    public static final TopOnUtils INSTANCE = new TopOnUtils();
    public static final String TAG = "TopOn";
    /** This build's TopOn app; not set in this shell. */
    private static final String APP_ID = "";
    private static final String APP_KEY = "";

    public void initTopOnSdk(Application application) {
        ATSDK.init(application, APP_ID, APP_KEY);
    }
}
