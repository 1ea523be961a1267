/*
 * Decodes image files into Bitmaps at a reduced size so large photos can be loaded; it keeps no
 * state.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapHelper {
    private static final BitmapHelper instance = new BitmapHelper();

    public static BitmapHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        // decoding needs nothing from the context
    }

    /** Decodes the file at 1/sampleSize of its width and height; null when it can't be decoded. */
    public static Bitmap decodeBitmapFromFile(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Android rounds the sample size down to a power of two: 4 turns a 4000x3000 photo into
        // 1000x750, 3 decodes like 2, and 1 or less decodes at full size.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
