/*
 * Tests the first launch, with no first-install flag stored: the fetched config must reach Global,
 * Constants and the splash screen's audit flag, a bad or partial answer must still bring up the
 * privacy dialog with the defaults kept, and the dialog keys must open the links or refuse to go
 * on.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.timeaforce.piaoxiangmeishifang.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The audit config and the first-install privacy dialog. */
public class PrivacyTest extends AppTest {

    static Dialog privacyDialog() throws InterruptedException {
        // The dialog comes after the config request, so the looper is run until one exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void configIsApplied() throws Exception {
        serve("{\"data\":{\"audit_switch_info\":{\"is_show\":0},\"init_ad\":1,\"user_agreement\":\"u://a\","
                + "\"privacy_agreement\":\"u://p\",\"video_id\":\"v1\"}}");
        SplashActivity splash = launch().get();
        // Waiting for the dialog also waits for the config, which the checks below need to have
        // been applied.
        privacyDialog();
        assertEquals(0, Global.isShow);
        assertTrue(splash.isAudit);
        assertEquals(1, Global.initAd);
        assertEquals("u://a", Constants.userXieyiUrl);
        assertEquals("u://p", Constants.yinsiUrl);
        assertEquals("v1", Constants.toponRewardedScreenId);
    }

    @Test
    public void anyFailureStillShowsTheDialog() throws Exception {
        // A non-JSON body, then JSON with no audit_switch_info; each must leave isShow at 1 and
        // the splash outside audit.
        for (String answer : new String[]{"<html>busy</html>", "{\"data\":{\"init_ad\":1}}"}) {
            serve(answer);
            Global.isShow = 1;
            SplashActivity splash = launch().get();
            assertTrue(privacyDialog().isShowing());
            // Cleared so that the next round's wait cannot find this round's dialog.
            ShadowDialog.reset();
            assertEquals(1, Global.isShow);
            assertFalse(splash.isAudit);
            server.stop();
        }
    }

    @Test
    public void dialogKeys() throws Exception {
        serve("{\"data\":{\"audit_switch_info\":{\"is_show\":1},\"user_agreement\":\"u://a\",\"privacy_agreement\":\"u://p\"}}");
        SplashActivity splash = launch().get();
        Dialog dialog = privacyDialog();
        dialog.findViewById(R.id.privacy_user_agreement).performClick();
        Intent link = nextScreen(splash);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("u://a", link.getDataString());
        dialog.findViewById(R.id.privacy_policy).performClick();
        assertEquals("u://p", nextScreen(splash).getDataString());

        // Back and outside taps must not close it, so the user has to answer.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        for (int i = 1; i <= 3; i++) {
            dialog.findViewById(R.id.privacy_decline).performClick();
            assertEquals("请阅读后点击同意并继续", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            // Each decline shows the toast and keeps the dialog; only the third is expected to
            // finish the splash screen.
            assertEquals(i == 3, splash.isFinishing());
        }
    }
}
