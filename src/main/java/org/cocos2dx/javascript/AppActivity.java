/*
 * Game screen on the Cocos engine; it keeps the audit flag passed in its starting intent.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The Cocos game screen.
 */
public class AppActivity extends Cocos2dxActivity {
    /** Audit mode, as SplashActivity decided it. */
    public boolean isAudit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without the extra gives false, so such a screen is not in audit mode.
        isAudit = getIntent().getBooleanExtra("isAudit", false);
    }
}
