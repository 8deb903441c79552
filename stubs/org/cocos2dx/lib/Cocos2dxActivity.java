// Stand-in for the Cocos engine's activity, which no registry here serves: no GL view, no renderer.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
