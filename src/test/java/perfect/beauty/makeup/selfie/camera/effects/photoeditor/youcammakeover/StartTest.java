/*
 * Starts the main screen as the launcher would, answers its storage permission request (code 2001)
 * by hand, and checks the visible views, the files and folders the start creates and its log
 * lines. print walks the visible view tree and writes each view's class, id name, text and font to
 * standard output, so running this class shows the screen as text.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.MakeupSrc.StartMakeupSrc;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.SysHelper;

/** The app's start, as the launcher starts it; `mvn test -Dtest=StartTest` prints the main screen. */
public class StartTest extends AppTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void startShowsTheMainScreenAfterTheStorageGrant() {
        StartMakeupSrc main = Robolectric.buildActivity(StartMakeupSrc.class, launcherIntent()).setup().get();
        // The screen asks for storage at once on setup, before any of its content is checked.
        assertEquals(2001, shadowOf(main).getLastRequestedPermission().requestCode);

        // Grants the permission in the shadow application first, so later permission checks pass,
        // and then delivers the answer the screen waits for.
        shadowOf(app).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(2001, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        awaitLoaded();

        System.out.println("The main screen shows:");
        print(main.findViewById(R.id.rootView), "  ");
        TextView title = main.findViewById(R.id.txtTitle);
        assertEquals(View.VISIBLE, title.getVisibility());
        // The title uses a custom typeface; print labels such text "in the Wedding font".
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        for (int id : new int[]{R.id.btnCam, R.id.btnAlbum, R.id.btnMakeup, R.id.btnCosplay, R.id.ivRate}) {
            assertTrue(main.findViewById(id).isShown());
        }
        // After a normal first start, no dialog is left showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // The start copies frontalface.xml into the app's files folder.
        assertTrue(new File(main.getFilesDir(), "frontalface.xml").isFile());
        for (String folder : new String[]{"files", "downloads", "items"}) {
            assertTrue(new File(SysHelper.saveFolder + folder).isDirectory());
        }
        assertTrue(new File(StartMakeupSrc.basePath).isDirectory());
        // "Not valid APK..." is logged later by background work, so the test waits for it;
        // REGG_OUT must then be logged exactly once.
        await(() -> ShadowLog.getLogsForTag("StartMakeupSrc").stream().anyMatch(l -> l.msg.equals("Not valid APK...")));
        assertTrue(ShadowLog.getLogsForTag("REGG_OUT").size() == 1);
    }

    @Test
    public void deniedStorageClosesTheScreen() {
        StartMakeupSrc main = Robolectric.buildActivity(StartMakeupSrc.class, launcherIntent()).setup().get();
        // A denial shows a toast and closes the screen, since the start cannot go on without
        // storage.
        main.onRequestPermissionsResult(2001, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission rejected! Your app may not work properly!", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    private static void print(View view, String indent) {
        // Hidden views are skipped together with all of their children.
        if (!view.isShown()) return;
        // Views without an id print an empty name; other views print the resource entry name of
        // their id.
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        CharSequence word = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        String text = word == null ? "" : " \"" + word + "\"";
        // Compares by reference with Typeface.DEFAULT, so any other typeface counts as the custom
        // font.
        String font = view instanceof TextView && ((TextView) view).getTypeface() != Typeface.DEFAULT ? " in the Wedding font" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + name + text + font);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
