/*
 * Thin static wrapper over one SharedPreferences file named PrefSave, which init opens. Every
 * getter and setter goes through the field init sets, so init must run before any of them.
 * AppShare.init reads the same field.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's saved values, such as the launch counters, in its shared preferences. */
public class PrefSave {
    private static final PrefSave instance = new PrefSave();
    static SharedPreferences prefs = null;

    public static PrefSave getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("PrefSave", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        // apply writes to disk in the background, but a getInt right after this already sees the
        // new value.
        prefs.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
