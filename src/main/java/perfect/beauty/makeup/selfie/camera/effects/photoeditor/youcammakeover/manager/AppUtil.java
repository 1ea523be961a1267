/*
 * Static helpers that all work through one context, which init must set before any of them is
 * called. They read string resources, check connectivity, convert dp to pixels and delete files or
 * whole folder trees. LibNet and SysHelper reach the same context through this class.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.R;

public class AppUtil {
    private static final AppUtil instance = new AppUtil();
    static Context context = null;

    public static AppUtil getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        context = ctx;
    }

    /** The app config's red sign: "IAP", "Makeup", "Cosplay", "Random", or anything else for none. */
    public static String getRedSign() {
        return getStringRS(R.string.red_sign);
    }

    public static boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static int dp2Px(int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Deletes a file, or a folder with all that it holds. */
    public static void deletePath(String path) {
        // listFiles gives null for a plain file or a missing path, so a file is simply deleted. A
        // folder's children go first, because File.delete can't remove a folder that isn't empty.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) deletePath(child.getPath());
        }
        new File(path).delete();
    }

    public static String getStringRS(int resId) {
        return context.getString(resId);
    }

    /** The key as the string resource holds it. */
    public static String getKeyValue(int resId) {
        return getStringRS(resId);
    }
}
