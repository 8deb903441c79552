/*
 * Tests later launches, with the first-install flag stored as false and a non-audit config: each
 * builds the game screen from the intent the splash starts, then checks the open counter, the
 * permission request and the audit flag passed on.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** On a later launch: the permission check, and the game screen it opens. */
public class PermissionTest extends AppTest {
    /**
     * The application the launched activities run in, so values saved here are the ones they read.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void laterLaunch() throws Exception {
        Util.saveLocalDataB(app, "ISFIRSTINSTALL", false);
        serve("{\"data\":{\"audit_switch_info\":{\"is_show\":1}}}");
    }

    /** The game screen that the launch opens. */
    AppActivity game(SplashActivity splash) throws Exception {
        Intent intent = nextScreen(splash);
        return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    @Test
    public void fewLaunchesOrAuditGoStraightToTheGameInAudit() throws Exception {
        // With a stored count of 2, the launch is expected to skip the request, count up to 3 and
        // open the game in audit.
        Util.saveLocalDataI(app, "OPENTIMES", 2);
        SplashActivity splash = launch().get();
        assertTrue(game(splash).isAudit);
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(3, Util.getLocalDataI(app, "OPENTIMES", 0));

        // With is_show 0 and a count of 4, the count is expected to stay at 4.
        serve("{\"data\":{\"audit_switch_info\":{\"is_show\":0}}}");
        Util.saveLocalDataI(app, "OPENTIMES", 4);
        splash = launch().get();
        assertTrue(game(splash).isAudit);
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(4, Util.getLocalDataI(app, "OPENTIMES", 0));
    }

    @Test
    public void oppoAndVivoAreNotAskedAndLaterLaunchesHaveNoPrivacyDialog() throws Exception {
        // Set before launch, since the launch reads the channel; neither a request nor a dialog is
        // expected.
        ChannelSDK.channel = "oppo";
        SplashActivity splash = launch().get();
        assertFalse(game(splash).isAudit);
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDenialResetsTheCountAndStillOpensTheGame() throws Exception {
        SplashActivity splash = launch().get();
        waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);
        assertArrayEquals(SplashActivity.NEED_PERMISSIONS, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // One denial among four results is expected to reset the count to 0; reading with a
        // default of 4 tells a written 0 from a missing key.
        int[] denied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        splash.onRequestPermissionsResult(SplashActivity.PERMISSION_REQUEST_CODE, SplashActivity.NEED_PERMISSIONS, denied);
        assertEquals(0, Util.getLocalDataI(app, "OPENTIMES", 4));
        assertFalse(game(splash).isAudit);
    }

    @Test
    public void grantedPermissionsAreNotAskedAgain() throws Exception {
        // Granted before launch, so the check finds all of them held and makes no request.
        shadowOf(app).grantPermissions(SplashActivity.NEED_PERMISSIONS);
        SplashActivity splash = launch().get();
        game(splash);
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }
}
