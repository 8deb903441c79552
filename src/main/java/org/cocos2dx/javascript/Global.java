package org.cocos2dx.javascript;

/**
 * State shared between the launch flow, the ad screens and the lifecycle layer.
 */
public class Global {
    /** Delay in ms before the image close of a type-4 ad shows; negative: never. */
    public static int interstitialVideoAdCloseTime = 5000;
    /** Type of the ad now playing: 2 rewarded video, 4 interstitial video, 0 none. */
    public static int playingAdType = 0;
    /** Whether the playing ad may be skipped. */
    public static boolean isCanJump = false;
    /** Whether the next ad screen shows the video tip. */
    public static boolean showVideoTips = false;
    /** data.init_ad of the audit config: 1 starts the ad SDK. */
    public static int initAd = 0;
    /** data.audit_switch_info.is_show of the audit config: 0 is audit mode. */
    public static int isShow = 1;
}
