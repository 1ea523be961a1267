/*
 * Runs one round trip through the system camera. On first creation it asks any capture app for a
 * picture. When the answer comes back, it writes the returned Bitmap as a JPEG under
 * StartMakeupSrc.basePath and hands that file's URI to MeraM_Studio in EXTERNAL mode. The activity
 * sets no layout and finishes after every result.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.MakeupSrc.StartMakeupSrc;

/**
 * The camera: takes a photo through the device's capture intent, saves it as a JPEG file in
 * StartMakeupSrc.basePath and opens the studio on it.
 */
public class MainCam_Wali extends Activity {
    private static final int TAKE_PHOTO = 3002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after a restore the capture request is already pending, and
        // asking again would open a second camera.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && data != null) {
            // The name carries the current time in milliseconds, so a shot taken at 1234 ms
            // becomes IMG_1234.jpg and each shot gets its own file.
            File file = new File(StartMakeupSrc.basePath, "IMG_" + System.currentTimeMillis() + ".jpg");
            // Any failure, such as a missing folder or no Bitmap in the extras, lands in the catch
            // and shows a toast instead of opening the studio.
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 95, out);
                Intent studio = new Intent(this, MeraM_Studio.class);
                studio.putExtra("CoMode", "EXTERNAL");
                studio.setData(Uri.fromFile(file));
                startActivity(studio);
            } catch (Exception e) {
                Toast.makeText(this, "Can't save the photo", Toast.LENGTH_LONG).show();
            }
        }
        // Reached on every result, so the screen leaves even when the capture was cancelled or
        // failed.
        finish();
    }
}
