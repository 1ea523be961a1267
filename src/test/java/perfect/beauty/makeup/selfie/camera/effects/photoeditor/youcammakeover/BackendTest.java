/*
 * Runs the main screen against a local HTTP server that BackendStub starts on port 8765, serving
 * files from a temporary folder. A test writes the JSON and image files it needs through serve,
 * presets the launch counters with counters, starts the main screen, and then checks the launch
 * log the server writes, the dialog that appears, or the intent the screen starts. The server is
 * stopped after every test because the next test binds the same fixed port.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import backend.BackendStub;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.MakeupSrc.StartMakeupSrc;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.LibNet;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.PrefSave;

/** The main screen's work with the app maker's backend, played by the stand-in in stubs/server. */
public class BackendTest extends AppTest {
    /**
     * Each test gets a fresh root folder, deleted afterwards, which is both what the server serves
     * and where it writes launches.log.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    /**
     * Stays null in tests that never call serve, which is why stopBackend checks it before
     * stopping.
     */
    private HttpServer backend;

    private void serve(String... files) throws IOException {
        // Arguments come as name/content pairs, so files[0] is a file name under the root and
        // files[1] is its text; an odd count throws ArrayIndexOutOfBoundsException. Files are
        // written before the server starts, so its first request already sees them, and with no
        // arguments it serves an empty folder.
        for (int i = 0; i < files.length; i += 2) Files.writeString(new File(data.getRoot(), files[i]).toPath(), files[i + 1]);
        backend = BackendStub.start(data.getRoot(), 8765);
    }

    @After
    public void stopBackend() {
        if (backend != null) backend.stop(0);
    }

    /** Sets launch counters before the launch, as earlier launches would have left them. */
    private void counters(int total, int offline, int force) {
        // PrefSave has to be initialised with the application before setInt, and the counters must
        // be written before startMain so that the launch reads them.
        PrefSave.getInstance().init(app);
        PrefSave.setInt("App_Launch_Total", total);
        PrefSave.setInt("App_Offline_Count", offline);
        PrefSave.setInt("App_ShowForce_Count", force);
    }

    private String launches() {
        try {
            return Files.readString(new File(data.getRoot(), "launches.log").toPath());
        } catch (IOException e) {
            // Before the server has written the log, the read fails and an empty string comes
            // back, so await keeps polling instead of the test throwing.
            return "";
        }
    }

    private static Dialog awaitDialog() {
        // The dialog appears only after background work, so this waits until the latest dialog
        // both exists and is showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void launchesAreReported() throws Exception {
        serve();
        startMain();
        await(() -> launches().contains("app=youface&version=1&offline=0&first=true"));
        // Pretends that one launch has already happened with three offline launches since then, so
        // the next report must carry offline=3 and first=false.
        counters(1, 3, 0);
        startMain();
        await(() -> launches().contains("offline=3&first=false"));
        // The -1 default separates a missing key from a count that was reset to 0 after the
        // report.
        assertEquals(0, PrefSave.getInt("App_Offline_Count", -1));
    }

    @Test
    public void everySeventhLaunchChecksForANewerVersion() throws Exception {
        serve("version.json", "{\"version\": 2, \"info\": \"Brighter lipsticks\", \"url\": \"http://example.org/new\", \"force\": \"0\"}");
        // Six earlier launches make this the seventh; the served version 2 is higher than the
        // version=1 that the app reports, so the update dialog appears.
        counters(6, 0, 0);
        StartMakeupSrc main = startMain();
        Dialog dialog = awaitDialog();
        assertEquals("New version", text(dialog, R.id.dialog_title));
        assertEquals("Brighter lipsticks", text(dialog, R.id.dialog_content));
        dialog.findViewById(R.id.btnUpdate).performClick();
        assertEquals("http://example.org/new", nextStarted().getDataString());

        // The file is replaced while the server is running; once the served version is no longer
        // newer, doCheckNewVersion returns null.
        Files.writeString(new File(data.getRoot(), "version.json").toPath(), "{\"version\": 1, \"info\": \"\", \"url\": \"\", \"force\": \"0\"}");
        assertNull(LibNet.doCheckNewVersion());

        // Passing force "1" hides the OK button and turns Later into a button that finishes the
        // screen.
        main.showNewVersionDialog("Must update", "market://details?id=other", "1");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btnTitleOK).getVisibility());
        dialog.findViewById(R.id.btnLater).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void everyFifteenthLaunchPromptsForTheStore() {
        // Fourteen earlier launches make this the fifteenth; no server is started, so the store
        // prompt does not depend on the backend.
        counters(14, 0, 0);
        startMain();
        Dialog dialog = awaitDialog();
        dialog.findViewById(R.id.btnUpdate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void longOfflineStreaksAskForAnUpdate() {
        // Goes offline before the launch so that the offline streak decides the dialog. The second
        // launch adds a force count of 4, which hides Update, leaving only Later, and Later closes
        // the app.
        offline();
        counters(30, 19, 0);
        startMain();
        Dialog dialog = awaitDialog();
        // The leading space is part of the title text the screen sets.
        assertEquals(" Checking for Update", text(dialog, R.id.dialog_title));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnUpdate).getVisibility());

        counters(40, 23, 4);
        StartMakeupSrc main = startMain();
        dialog = awaitDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btnUpdate).getVisibility());
        dialog.findViewById(R.id.btnLater).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newsBannersShowInTurnOnLaterResumes() throws Exception {
        serve("news.json", "{\"news\": [{\"name\": \"A\", \"image\": \"a.png\", \"link\": \"http://example.org/a\"},"
                + " {\"name\": \"B\", \"image\": \"b.png\", \"link\": \"market://details?id=b\"}]}",
                "a.png", "image a", "b.png", "image b");
        ActivityController<StartMakeupSrc> main = launch(launcherIntent());
        // Waits for news.json to be copied into the files folder, because banners are only picked
        // up on a resume after that.
        await(() -> new File(app.getFilesDir(), "news.json").exists());
        for (String link : new String[]{"http://example.org/a", "market://details?id=b"}) {
            // Each pause and resume shows the next entry in order, so the first pass expects A's
            // link and the second B's.
            main.pause().resume();
            View container = main.get().findViewById(R.id.iNewsContainer);
            assertEquals(View.VISIBLE, container.getVisibility());
            assertEquals(View.GONE, main.get().findViewById(R.id.ivMoreApps).getVisibility());
            main.get().findViewById(R.id.iNewsImage).performClick();
            assertEquals(link, nextStarted().getDataString());
            // Half a second of main-looper time lets the banner hide itself after the tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(View.GONE, container.getVisibility());
        }
    }

    @Test
    public void popupsOpenTheirAppInTheStore() throws Exception {
        serve("news.json", "{\"popups\": [{\"name\": \"P\", \"image\": \"p.png\", \"packageName\": \"org.example.other\", \"rate\": 100}]}",
                "p.png", "image p");
        ActivityController<StartMakeupSrc> main = launch(launcherIntent());
        await(() -> new File(app.getFilesDir(), "news.json").exists());
        // The resume after the download is what shows the popup dialog.
        main.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ivPromoApp).performClick();
        assertEquals("market://details?id=org.example.other", nextStarted().getDataString());
    }

    @Test
    public void theRedSignMarksTheConfiguredButton() {
        StartMakeupSrc main = startMain();
        // One second of looper time lets the delayed red sign appear; its tag holds the button it
        // marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View sign = main.findViewById(R.id.imgRedSign);
        assertEquals(View.VISIBLE, sign.getVisibility());
        assertEquals(main.findViewById(R.id.btnMakeup), sign.getTag());
    }
}
