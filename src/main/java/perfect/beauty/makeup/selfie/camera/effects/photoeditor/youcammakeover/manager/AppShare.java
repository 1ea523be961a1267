/*
 * Gives the app a single handle on the PrefSave preferences, set by init, for clearing them all at
 * once.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager;

import android.content.SharedPreferences;

/** The app's shared state: the preferences that PrefSave holds. */
public class AppShare {
    private static final AppShare instance = new AppShare();
    private static SharedPreferences shared = null;

    public static AppShare getInstance() {
        return instance;
    }

    public void init() {
        // Copies the reference PrefSave holds at this moment, so PrefSave's init must have run
        // first.
        shared = PrefSave.prefs;
    }

    public static void resetShared() {
        // Wipes every PrefSave value, the launch counters included; apply writes in the
        // background.
        shared.edit().clear().apply();
    }
}
