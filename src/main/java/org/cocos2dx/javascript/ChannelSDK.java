/*
 * A mutable static channel string, read by the channel checks and the analytics pre-init, plus a
 * lazily made singleton whose method sends the game one fixed script through Utility.
 */
package org.cocos2dx.javascript;

/**
 * This build's distribution channel, and the channel's calls into the game.
 */
public class ChannelSDK {
    /** This build's channel name, such as baidu, oppo or vivo. */
    public static String channel = "official";

    private static ChannelSDK instance;

    /**
     * Synchronized so that threads calling at the same moment all get the same instance.
     */
    public static synchronized ChannelSDK getInstance() {
        if (instance == null) {
            instance = new ChannelSDK();
        }
        return instance;
    }

    public static boolean isVivoChannel() {
        return "vivo".equals(channel);
    }

    /** Tells the game that the player gave up the reward of the playing video. */
    public void myJumpRewardVideo() {
        Utility.callJavaScript("Global.myJumpRewardVideo()");
    }
}
