/*
 * Runs on process start before any screen is created, so myApp is set and the tracker is
 * registered by the time an activity starts.
 */
package org.cocos2dx.javascript;

import android.app.Application;

/**
 * The app's process: keeps itself in myApp for the SDK start-up and registers the lifecycle layer.
 */
public class MyApplication extends Application {
    public static MyApplication myApp;

    @Override
    public void onCreate() {
        super.onCreate();
        myApp = this;
        GlobalActivityLifecycle.register(this);
    }
}
