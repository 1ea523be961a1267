/*
 * Static logging front end: init stores the debug flag and the context that showMsg's toasts need.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's log. d() always writes to Android's log; showMsg() also shows a toast, but only in a
 * debug build, as init() is told.
 */
public class Log {
    private static boolean debug = false;
    private static Context context = null;

    public static void init(boolean isDebug, Context ctx) {
        debug = isDebug;
        context = ctx;
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void showMsg(String msg) {
        d("Log", msg);
        // The context is used only here, so with debug off showMsg works even before init.
        if (debug) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
