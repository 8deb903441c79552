/*
 * Tests later launches, judged by the log lines the SDK classes write, and the open-screen ad on
 * the splash screen. Each test stores the first-install flag as false and sets the channel that
 * isVivoChannel matches, then serves a config and launches.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.anythink.splashad.api.ATSplashAd;
import com.timeaforce.piaoxiangmeishifang.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** On a later launch: SDK start-up and the open-screen ad. */
public class SdkTest extends AppTest {

    @Before
    public void laterLaunch() {
        Util.saveLocalDataB(RuntimeEnvironment.getApplication(), "ISFIRSTINSTALL", false);
        ChannelSDK.channel = "vivo";
    }

    @Test
    public void analyticsOutsideAuditAndTheAdSdkOnInitAd() throws Exception {
        serve("{\"data\":{\"audit_switch_info\":{\"is_show\":1},\"init_ad\":1}}");
        // Waiting for the next screen lets start-up finish before the logs are read.
        nextScreen(launch().get());
        // Prefix match, so the pre-init line must carry the channel right after preInit.
        assertTrue(logged("UMConfigure", "preInit vivo"));
        assertTrue(logged("ATSDK", "init"));
        assertFalse(logged("ATSDK", "setPersonalizedAdStatus"));
    }

    @Test
    public void auditOnVivoMakesThePrivacyCallOnly() throws Exception {
        // is_show 0 makes this an audit launch: only the privacy call is expected, with neither
        // the analytics pre-init nor the ad SDK started.
        serve("{\"data\":{\"audit_switch_info\":{\"is_show\":0},\"init_ad\":0}}");
        nextScreen(launch().get());
        assertTrue(logged("ATSDK", "setPersonalizedAdStatus 2"));
        assertFalse(logged("UMConfigure", "preInit"));
        assertFalse(logged("ATSDK", "init"));
    }

    @Test
    public void openScreenAdShowsAndItsSkipGoesToTheGame() throws Exception {
        // An empty object leaves isShow at 1, and the stored OPENSCREENAD flag turns the
        // open-screen ad on.
        serve("{}");
        Util.saveLocalDataB(RuntimeEnvironment.getApplication(), "OPENSCREENAD", true);
        SplashActivity splash = launch().get();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        waitFor(() -> container.getChildCount() == 1);
        // The ad view is expected as the container's only child; tapping it acts as the skip and
        // opens the game screen.
        container.getChildAt(0).performClick();
        assertEquals(AppActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    /** A later launch with the open-screen ad on, paused until the ad has loaded. */
    ActivityController<SplashActivity> pausedUntilTheAdLoads() throws Exception {
        serve("{}");
        Util.saveLocalDataB(RuntimeEnvironment.getApplication(), "OPENSCREENAD", true);
        // Paused right after setup, so the ad loads while the screen is not in front and is
        // expected to wait, marked by needShowSplashAd.
        ActivityController<SplashActivity> controller = launch().pause();
        waitFor(() -> controller.get().needShowSplashAd);
        return controller;
    }

    @Test
    public void adLoadedWhilePausedShowsOnResume() throws Exception {
        ActivityController<SplashActivity> controller = pausedUntilTheAdLoads();
        SplashActivity splash = controller.get();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        assertEquals(0, container.getChildCount());
        // Resuming is expected to add the waiting ad at once and clear the mark.
        controller.resume();
        assertEquals(1, container.getChildCount());
        assertFalse(splash.needShowSplashAd);
    }

    @Test
    public void adNoLongerReadyOnResumeGoesOnToTheGame() throws Exception {
        ActivityController<SplashActivity> controller = pausedUntilTheAdLoads();
        SplashActivity splash = controller.get();
        // Made not ready through reflection, so on resume the launch is expected to skip the ad
        // and open the game.
        Field ready = ATSplashAd.class.getDeclaredField("ready");
        ready.setAccessible(true);
        ready.setBoolean(splash.splashAd, false); // the cached ad expired while paused
        controller.resume();
        assertEquals(AppActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }
}
