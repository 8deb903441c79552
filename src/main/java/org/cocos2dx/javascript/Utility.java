/*
 * A single static entry point that Java code, such as ChannelSDK, uses to run script in the game.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Java to game calls.
 */
public class Utility {
    /** Hands the script to the engine's JS bridge on the engine's thread. */
    public static void callJavaScript(final String script) {
        // Returns before the script has run, so a caller cannot see its effect right away.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
