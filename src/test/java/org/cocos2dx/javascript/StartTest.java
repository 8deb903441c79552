/*
 * End-to-end tests of a launch from the icon: on a new install with the sample config, the user
 * agrees to the privacy dialog and allows the permissions, and the splash screen hands over to the
 * game screen and finishes; a launch from the icon into an existing task is expected to close at
 * once. The println lines narrate the run in the test output.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.timeaforce.piaoxiangmeishifang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;

/** The README's start: a user taps the icon on a new install and plays. */
public class StartTest extends AppTest {

    @Test
    public void firstLaunchGoesThroughThePrivacyDialogToTheGame() throws Exception {
        // No first-install flag is stored, so this launch takes the first-install path with the
        // privacy dialog.
        serveFile(Paths.get(SAMPLE));
        SplashActivity splash = launch().get();
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.myApp);
        System.out.println("screen: " + splash.getClass().getSimpleName());

        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("dialog: privacy; the user taps agree");
        // Agree closes the dialog and is expected to lead on to the permission request.
        privacy.findViewById(R.id.privacy_agree).performClick();
        assertFalse(privacy.isShowing());

        waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);
        System.out.println("permissions asked; the user allows them");
        // Granted in the shadow too, so later permission checks agree with the result passed
        // below; an int array of zeros holds only PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SplashActivity.NEED_PERMISSIONS);
        int[] granted = new int[SplashActivity.NEED_PERMISSIONS.length];
        splash.onRequestPermissionsResult(SplashActivity.PERMISSION_REQUEST_CODE,
                SplashActivity.NEED_PERMISSIONS, granted);

        Intent game = nextScreen(splash);
        AppActivity app = Robolectric.buildActivity(AppActivity.class, game).setup().get();
        System.out.println("screen: " + app.getClass().getSimpleName() + " (isAudit " + app.isAudit + ")");
        assertTrue(splash.isFinishing());
        assertTrue(GlobalActivityLifecycle.isContainActivity("AppActivity"));
    }

    @Test
    public void baiduChannelShowsItsMark() throws Exception {
        serveFile(Paths.get(SAMPLE));
        ChannelSDK.channel = "baidu";
        SplashActivity splash = launch().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.baidu_layout).getVisibility());
    }

    @Test
    public void launchFromTheIconWhileTheTaskExistsIsIgnored() throws Exception {
        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class);
        // Not being task root marks a second launch into a running task; the screen is expected to
        // finish before laying out and to leave OPENTIMES unwritten, which is read here with a
        // default of 4.
        shadowOf(second.get()).setIsTaskRoot(false);
        SplashActivity splash = second.setup().get();
        assertTrue(splash.isFinishing());
        assertNull(splash.findViewById(R.id.splash_container));
        assertEquals(4, Util.getLocalDataI(splash, "OPENTIMES", 4));
    }
}
