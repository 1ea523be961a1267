/*
 * Static helpers tied to one context that init stores. They cover the app's save folder on
 * external storage, links opened through VIEW intents, and checks for installed packages and
 * internet access.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.R;

public class SysHelper {
    public static String saveFolder = null;
    private static Context context = null;

    public static void init(Context ctx, String packageName) {
        context = ctx;
        // E.g. package x.y gives <external storage>/Android/data/x.y/, ending in a slash so
        // createSaveFolder can append names.
        saveFolder = Environment.getExternalStorageDirectory() + "/Android/data/" + packageName + "/";
    }

    public static void createSaveFolder(String[] folders) {
        // mkdirs also makes missing parents and leaves existing folders alone.
        for (String folder : folders) new File(saveFolder + folder).mkdirs();
    }

    public static boolean hasInternet() {
        return AppUtil.hasInternet();
    }

    public static void showFacebookLike() {
        openBrowser(context.getString(R.string.facebook_page));
    }

    public static void showGPlusLike() {
        openBrowser(context.getString(R.string.gplus_page));
    }

    /** The store app takes market:// links through the same VIEW intent as the browser. */
    public static void openMarketStore(String url) {
        openBrowser(url);
    }

    public static void openBrowser(String url) {
        try {
            // When no app handles the URL's scheme the start throws, and the catch turns that into
            // a toast naming the URL.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(context, "No app can open " + url, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // Flag 0 asks only for basic info; whether the lookup succeeds is the whole answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
