/*
 * Base for the Robolectric tests: helpers serve a chosen JSON from a local AuditServer at
 * Constants.shenheUrl, launch the app as the home screen would, and run the main looper while the
 * app's worker threads finish. Results are read through shadows, from the next started activity
 * and from log lines tagged by the engine bridge and the SDK classes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import auditserver.AuditServer;

/** Runs the app in Robolectric against the stand-in audit server; each test starts as a new process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Relative, so it resolves against the working directory, which must be the one holding the
     * stubs folder.
     */
    static final String SAMPLE = "stubs/auditserver/audit.json";
    AuditServer server;

    /** Serves the given JSON text at Constants.shenheUrl. */
    void serve(String json) throws Exception {
        Path data = Files.createTempFile("audit", ".json");
        Files.writeString(data, json);
        serveFile(data);
    }

    void serveFile(Path data) throws Exception {
        server = new AuditServer(data);
        // Must be set before launch() so that the app's request reaches this server and not the
        // default address.
        Constants.shenheUrl = server.url();
    }

    /** Taps the icon: starts the launcher activity that the manifest names. */
    @SuppressWarnings("unchecked")
    static ActivityController<SplashActivity> launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.timeaforce.piaoxiangmeishifang");
        // Read from the manifest instead of naming the class; the unchecked cast below fails later
        // with ClassCastException if the launcher is not SplashActivity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return (ActivityController<SplashActivity>) Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Runs the main looper and its clock, as the app's worker threads post to it, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms real sleep plus 10 ms of looper time, so about ten seconds
        // before the assert fails; the sleep gives worker threads real time, and the idle runs
        // what they posted.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for the screen to start another, and returns its intent. */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The scripts that reached the engine's JS bridge. */
    static long scripts(String script) {
        // Runs what is already posted to the main looper before the log is counted.
        shadowOf(Looper.getMainLooper()).idle();
        Collection<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge");
        return logs.stream().filter(l -> l.msg.equals(script)).count();
    }

    static boolean logged(String tag, String msg) {
        // Prefix match, so a message may carry arguments after the text asked for.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(msg));
    }

    /** A new process starts with the statics' first values: put them back for the next test. */
    @After
    public void newProcess() throws Exception {
        if (server != null) {
            server.stop();
        }
        for (String name : new String[]{"sInstance", "mActivityNameSet", "mStackActivity"}) {
            Field field = GlobalActivityLifecycle.class.getDeclaredField(name);
            field.setAccessible(true);
            // sInstance goes back to null; the other two get a new empty object of the field's
            // declared type, which needs a public no-argument constructor.
            field.set(null, name.equals("sInstance") ? null : field.getType().getConstructor().newInstance());
        }
        Global.interstitialVideoAdCloseTime = 5000;
        Global.playingAdType = 0;
        Global.isCanJump = false;
        Global.showVideoTips = false;
        Global.initAd = 0;
        Global.isShow = 1;
        ChannelSDK.channel = "official";
        Constants.userXieyiUrl = Constants.yinsiUrl = Constants.toponRewardedScreenId = "";
    }
}
