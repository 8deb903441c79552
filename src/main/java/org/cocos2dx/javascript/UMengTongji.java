/*
 * Lazily made singleton wrapping the one analytics call made before consent.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

/**
 * UMeng analytics.
 */
public class UMengTongji {
    /** This build's UMeng app key; not set in this shell. */
    private static final String APP_KEY = null;
    private static UMengTongji instance;

    public static synchronized UMengTongji getInstance() {
        if (instance == null) {
            instance = new UMengTongji();
        }
        return instance;
    }

    /** The pre-init allowed before the user agrees to full analytics, with this build's channel. */
    public void preInit(Application application) {
        // ChannelSDK.channel is read at each call, so it must be set before this runs; SdkTest
        // expects the logged pre-init to carry it.
        UMConfigure.preInit(application, APP_KEY, ChannelSDK.channel);
    }
}
