/*
 * Tests of the lifecycle tracker that MyApplication registers: screens are driven with
 * ActivityController, and the tests check the scripts sent to the game, the tracked screens, and
 * the close views, tip and dialog added to an ad screen according to the Global fields, which are
 * set before each screen is built.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.timeaforce.piaoxiangmeishifang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The lifecycle layer, with MyApplication started; a plain Activity stands for an ad screen. */
public class LifecycleTest extends AppTest {

    static ActivityController<Activity> adScreen() {
        return Robolectric.buildActivity(Activity.class).setup();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void theGameHearsOfEachMoveToTheBackgroundOnce() {
        ActivityController<Activity> ad = adScreen();
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // The ad screen is still started, so the app is not yet in the background and no exit
        // script is expected.
        game.pause().stop();
        assertEquals(0, scripts("Global.exitApp()"));
        ad.pause().stop();
        assertEquals(1, scripts("Global.exitApp()"));
        ad.restart().stop();
        assertEquals(2, scripts("Global.exitApp()"));
    }

    @Test
    public void registry() {
        ActivityController<Activity> ad = adScreen();
        // Built but never created, so it is never tracked: the two-name check below holds only
        // through Activity, and finishAllActivity leaves it running.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).get();
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(game, GlobalActivityLifecycle.getTopActivity());
        assertTrue(GlobalActivityLifecycle.isContainActivity("AppActivity"));
        assertTrue(GlobalActivityLifecycle.isContainActivity("SplashActivity", "Activity"));
        assertFalse(GlobalActivityLifecycle.isContainActivity("SplashActivity", "TuXiaoChaoFeedbackActivity"));
        ad.pause().stop().destroy();
        assertFalse(GlobalActivityLifecycle.isContainActivity("Activity"));
        assertSame(game, GlobalActivityLifecycle.getTopActivity());
        Activity other = adScreen().get();
        GlobalActivityLifecycle.finishAllActivity();
        assertTrue(game.isFinishing() && other.isFinishing());
        assertFalse(splash.isFinishing());
        assertFalse(GlobalActivityLifecycle.isContainActivity("AppActivity"));
    }

    @Test
    public void skippableVideoOffersToGiveUpTheReward() {
        // Both flags must be set before the screen is created; a skippable rewarded video is
        // expected to show the top close and hide the image close.
        Global.isCanJump = true;
        Global.playingAdType = 2;
        Activity ad = adScreen().get();
        View close = ad.findViewById(R.id.ad_top_close);
        assertEquals(View.VISIBLE, ((View) close.getParent()).getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_close).getVisibility());

        close.performClick();
        // On this dialog the positive button is expected to keep watching and the negative to give
        // up the reward.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("观看完整视频才能获得奖励", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertFalse(dialog.isShowing());
        assertFalse(ad.isFinishing());

        close.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertTrue(ad.isFinishing());
        // Giving up finishes the ad screen and sends the game, once, the same script that
        // ChannelSDK.myJumpRewardVideo sends.
        assertEquals(1, scripts("Global.myJumpRewardVideo()"));
    }

    @Test
    public void interstitialImageCloseAppearsAfterTheSetTime() {
        Global.playingAdType = 4;
        // With 3000 ms, the image close is expected to be hidden at 2900 ms of looper time after
        // creation and visible at 3000 ms.
        Global.interstitialVideoAdCloseTime = 3000;
        Activity ad = adScreen().get();
        View imageClose = ad.findViewById(R.id.ad_close);
        assertEquals(View.GONE, ad.findViewById(R.id.ad_top_close).getVisibility());
        idleFor(2900);
        assertEquals(View.GONE, imageClose.getVisibility());
        idleFor(100);
        assertEquals(View.VISIBLE, imageClose.getVisibility());
        imageClose.performClick();
        assertTrue(ad.isFinishing());

        Global.playingAdType = 4;
        // A negative delay keeps the close hidden even after a minute of looper time;
        // playingAdType is expected back at 0 by then.
        Global.interstitialVideoAdCloseTime = -1;
        Activity never = adScreen().get();
        idleFor(60_000);
        assertEquals(View.GONE, never.findViewById(R.id.ad_close).getVisibility());
        assertEquals(0, Global.playingAdType);
    }

    @Test
    public void videoTipShowsOnceAfterASecondAndIsDroppedOnTheGame() {
        Global.showVideoTips = true;
        ActivityController<Activity> ad = adScreen();
        ViewGroup content = ad.get().findViewById(android.R.id.content);
        // The tip is expected in the content view 1000 ms after creation, and not added again when
        // the screen resumes.
        idleFor(900);
        assertEquals(0, content.getChildCount());
        idleFor(100);
        assertEquals(1, content.getChildCount());
        ad.pause().resume();
        idleFor(1000);
        assertEquals(1, content.getChildCount());

        Global.showVideoTips = true;
        // Creating the game screen is expected to clear the flag, so no tip stays pending for a
        // later ad.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertFalse(Global.showVideoTips);
    }
}
