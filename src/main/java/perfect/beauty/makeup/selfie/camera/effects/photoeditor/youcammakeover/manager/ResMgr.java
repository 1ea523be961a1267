/*
 * Copies bundled data out of the APK: a raw resource is read whole into memory, single assets are
 * written to files, and zip assets are expanded into a folder. loadHeader also stores the context
 * that the asset methods use, so it has to run before writeToFile or unZipFiles. copy is the
 * buffer loop that LibNet and NewsMgr share.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The app's resources and assets, copied out to files. */
public class ResMgr {
    private static Context context = null;
    /** The raw headers resource as it is stored; nothing here decodes it. */
    public static byte[] header = null;

    public static void loadHeader(Context ctx, int resId) {
        context = ctx;
        // On failure the error is only printed and header keeps its earlier value, which is null
        // on a first call.
        try (InputStream in = ctx.getResources().openRawResource(resId)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes);
            header = bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeToFile(String asset, String path) throws IOException {
        // The target file is created, or overwritten if it exists.
        try (InputStream in = context.getAssets().open(asset); OutputStream out = new FileOutputStream(path)) {
            copy(in, out);
        }
    }

    /** Unzips the asset into the folder. */
    public static void unZipFiles(String asset, String folder) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(asset))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                // Entry names give the path under the folder, e.g. "a/b.png" becomes
                // folder/a/b.png.
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made for each file, because a zip need not list a directory
                // entry before the files in it.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // copy reads until -1, which ZipInputStream gives at the end of the current
                    // entry, so each file gets only its own bytes.
                    copy(zip, out);
                }
            }
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Copies 8 KiB at a time until read gives -1; neither stream is closed here, so the caller
        // owns both.
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) out.write(buffer, 0, n);
    }
}
