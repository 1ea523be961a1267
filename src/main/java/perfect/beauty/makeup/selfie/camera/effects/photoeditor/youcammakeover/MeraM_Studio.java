/*
 * Shows one photo together with the mode string the screen was opened with. The photo comes from
 * the launching intent's data URI when there is one. Otherwise, in PH_MAKEUP or PH_COSPLAY mode, a
 * gallery pick is started and its result arrives in onActivityResult. Both paths end in showPhoto,
 * which reads the URI through the content resolver and puts the decoded image and the URI's last
 * path segment on screen.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

/**
 * The studio: shows its mode ("CoMode") and the photo, which is the intent's data or, in PH_MAKEUP
 * and PH_COSPLAY without one, a photo picked from the gallery.
 */
public class MeraM_Studio extends Activity {
    private static final int PICK_PHOTO = 3001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studio);
        String mode = getIntent().getStringExtra("CoMode");
        ((TextView) findViewById(R.id.txtMode)).setText(mode);
        Uri photo = getIntent().getData();
        if (photo != null) {
            showPhoto(photo);
        } else if (savedInstanceState == null && ("PH_MAKEUP".equals(mode) || "PH_COSPLAY".equals(mode))) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or one without a URI, leaves the screen as it is.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            showPhoto(data.getData());
        }
    }

    private void showPhoto(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null rather than throwing for data it can't read, so this sends
            // that case down the same toast path as an unreadable URI.
            if (bitmap == null) throw new IllegalArgumentException("not an image");
            ((ImageView) findViewById(R.id.ivPhoto)).setImageBitmap(bitmap);
            ((TextView) findViewById(R.id.txtPhoto)).setText(uri.getLastPathSegment());
        } catch (Exception e) {
            Toast.makeText(this, "Can't read this photo", Toast.LENGTH_LONG).show();
        }
    }
}
