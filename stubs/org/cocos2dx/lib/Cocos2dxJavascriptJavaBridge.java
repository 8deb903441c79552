// Stand-in for the Cocos engine's JS bridge, which no registry here serves: there is no JS engine,
// so each script is logged, not run.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
