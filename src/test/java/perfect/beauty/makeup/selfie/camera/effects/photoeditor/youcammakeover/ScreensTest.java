/*
 * Follows the main screen's buttons into MeraM_Studio, MainCam_Wali and allPicsMk, and image
 * intents from other apps into the studio. open checks that an intent targets the expected screen
 * before building and setting up that screen from it, so each step uses the intent that the
 * previous screen really started. Results that Android would return, such as a gallery pick, a
 * camera capture or a permission answer, are fed back through Robolectric shadows.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.MakeupSrc.StartMakeupSrc;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.mkPics.allPicsMk;

/** The studio, camera and album screens that the main screen opens. */
public class ScreensTest extends AppTest {
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails with a plain class-name mismatch when the started intent names a different screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void makeupAndCosplayAskForAPhotoFromTheGallery() throws Exception {
        StartMakeupSrc main = startMain();
        File photo = new File(main.getCacheDir(), "pick.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Each row holds the button id as text, the expected mode label and the expected photo
        // label; Makeup gets a picked photo, while Cosplay's pick is cancelled.
        String[][] cases = {{"" + R.id.btnMakeup, "PH_MAKEUP", "pick.jpg"}, {"" + R.id.btnCosplay, "PH_COSPLAY", "No photo chosen"}};
        for (String[] c : cases) {
            click(main, Integer.parseInt(c[0]));
            MeraM_Studio studio = open(MeraM_Studio.class, nextStarted());
            assertEquals(c[1], text(studio, R.id.txtMode));
            ShadowActivity.IntentForResult pick = shadowOf(studio).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            boolean chosen = c[1].equals("PH_MAKEUP");
            // A cancel returns no data, so the studio keeps "No photo chosen" and shows no
            // drawable.
            shadowOf(studio).receiveResult(pick.intent, chosen ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    chosen ? new Intent().setData(Uri.fromFile(photo)) : null);
            assertEquals(c[2], text(studio, R.id.txtPhoto));
            assertEquals(chosen, ((ImageView) studio.findViewById(R.id.ivPhoto)).getDrawable() != null);
        }
        // A URI to a file that does not exist leaves the photo label unchanged and raises a
        // read-error toast.
        Intent unreadable = new Intent(app, MeraM_Studio.class).setData(Uri.fromFile(new File("/no/such.jpg")));
        assertEquals("No photo chosen", text(open(MeraM_Studio.class, unreadable), R.id.txtPhoto));
        assertEquals("Can't read this photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesFromOtherAppsOpenInTheStudio() {
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(photo, "image/jpeg");
        // Checks the manifest filter: an image/jpeg ACTION_VIEW must resolve to the main screen.
        assertEquals(StartMakeupSrc.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        launch(view.setClass(app, StartMakeupSrc.class));
        Intent studio = nextStarted();
        // The main screen forwards the image to the studio in EXTERNAL mode with the same URI.
        assertEquals("EXTERNAL", studio.getStringExtra("CoMode"));
        assertEquals(photo, studio.getData());

        // ACTION_EDIT with an image type is accepted but starts nothing and keeps the screen open,
        // whereas ACTION_VIEW of text/plain is rejected with a toast and finishes.
        StartMakeupSrc main = launch(new Intent(Intent.ACTION_EDIT).setType("image/png").setClass(app, StartMakeupSrc.class)).get();
        assertNull(nextStarted());
        assertFalse(main.isFinishing());

        main = launch(new Intent(Intent.ACTION_VIEW).setType("text/plain").setClass(app, StartMakeupSrc.class)).get();
        assertEquals("Action is not supported!", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theCameraAsksForItsPermission() {
        StartMakeupSrc main = startMain();
        // With camera permission denied, the camera button requests it with code 2002 instead of
        // opening the camera; a denied answer shows a toast, and a granted one starts
        // MainCam_Wali.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        click(main, R.id.btnCam);
        assertEquals(2002, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(2002, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission rejected! Your app may work improperly!", ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(2002, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainCam_Wali.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aCapturedPhotoIsSavedShownAndListedNewestFirst() throws Exception {
        StartMakeupSrc main = startMain();
        // Empties basePath so that the album starts with the no-pictures message; this relies on
        // the folder existing, since listFiles returns null otherwise.
        for (File old : new File(StartMakeupSrc.basePath).listFiles()) old.delete();
        click(main, R.id.btnAlbum);
        allPicsMk album = open(allPicsMk.class, nextStarted());
        assertEquals(View.VISIBLE, album.findViewById(R.id.txtNoPics).getVisibility());

        File older = new File(StartMakeupSrc.basePath, "older.jpg");
        Files.write(older.toPath(), new byte[]{1});
        // A timestamp of 1000 ms puts this file behind the new capture in newest-first order.
        older.setLastModified(1000);
        click(main, R.id.btnCam);
        MainCam_Wali camera = open(MainCam_Wali.class, nextStarted());
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap taken = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The capture answers with a 64×48 bitmap in the "data" extra. The camera screen saves it
        // into basePath, opens it in EXTERNAL mode and finishes itself.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        assertTrue(camera.isFinishing());
        Intent shown = nextStarted();
        File saved = new File(shown.getData().getPath());
        assertEquals(new File(StartMakeupSrc.basePath), saved.getParentFile());
        assertEquals("EXTERNAL", shown.getStringExtra("CoMode"));
        assertNotNull(((ImageView) open(MeraM_Studio.class, shown).findViewById(R.id.ivPhoto)).getDrawable());

        click(main, R.id.btnAlbum);
        ListView list = open(allPicsMk.class, nextStarted()).findViewById(R.id.listPics);
        // Two files are listed: the new capture at position 0 and the older file at 1, and
        // clicking item 1 opens the older file by its file URI.
        assertEquals(2, list.getCount());
        assertEquals(saved.getName(), list.getItemAtPosition(0));
        list.performItemClick(null, 1, 1);
        assertEquals(Uri.fromFile(older), nextStarted().getData());

        click(main, R.id.btnCam);
        camera = open(MainCam_Wali.class, nextStarted());
        capture = shadowOf(camera).getNextStartedActivityForResult();
        // Clears the queued starts so that the null check below proves a cancelled capture starts
        // nothing.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
        assertNull(nextStarted());
    }
}
