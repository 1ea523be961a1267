/*
 * Base for the Robolectric tests. It launches StartMakeupSrc with the launcher's intent and with
 * storage and camera permissions granted, then waits until the app's background loading is over
 * before a test goes on. The helpers work on the shadow application, so nextStarted returns the
 * intents that activities started, in order, and offline makes connectivity checks report no
 * network.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.yubitu.android.YouFace.NativeFunc;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.ExtraRate.RateUSNow;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.MakeupSrc.StartMakeupSrc;

/** What the tests share: starting the app as the launcher does, and waiting for its work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();

    /** The launcher's intent for this app, as the package manager resolves it from the manifest. */
    protected Intent launcherIntent() {
        // Null if the manifest declares no launcher activity for the package.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts the main screen with its permissions already granted, and waits for its loading. */
    protected ActivityController<StartMakeupSrc> launch(Intent intent) {
        // Granted up front so the main screen doesn't stop to ask for them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Cleared before the launch so awaitLoaded waits for this launch's loading, not for a
        // value left by an earlier test.
        NativeFunc.cacheFolder = null;
        // setup runs the activity through create, start and resume.
        ActivityController<StartMakeupSrc> main = Robolectric.buildActivity(StartMakeupSrc.class, intent).setup();
        awaitLoaded();
        return main;
    }

    protected StartMakeupSrc startMain() {
        return launch(launcherIntent()).get();
    }

    /** Opens the settings and rate screen with the main screen's Rate button. */
    protected ActivityController<RateUSNow> openRate() {
        click(startMain(), R.id.ivRate);
        // The intent that the Rate click started is used to build the rate screen, because
        // Robolectric doesn't start the next activity by itself.
        return Robolectric.buildActivity(RateUSNow.class, nextStarted()).setup();
    }

    /** Waits until the facial data is in place and its loading is over. */
    protected void awaitLoaded() {
        // Loading counts as over once NativeFunc.cacheFolder is set and no Venus folder is left
        // under the app's files folder.
        await(() -> NativeFunc.cacheFolder != null && !new File(app.getFilesDir(), "Venus").exists());
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled on each pass so work posted to the main thread runs while the
            // background threads go on.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Fails the test with "timed out" once 10 s pass without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep gives background threads time between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void offline() {
        // A null active network is what AppUtil.hasInternet reads as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected Intent nextStarted() {
        // Each call removes and returns the oldest intent still recorded, or null when none is
        // left.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        // performClick runs the view's click listener directly on the test thread.
        activity.findViewById(id).performClick();
    }
}
