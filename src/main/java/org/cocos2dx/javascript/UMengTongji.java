package org.cocos2dx.javascript;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

/**
 * UMeng analytics.
 */
public class UMengTongji {
    /** null: the SDK reads the app key from the manifest's UMENG_APPKEY meta-data. */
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
        UMConfigure.preInit(application, APP_KEY, ChannelSDK.channel);
    }
}
