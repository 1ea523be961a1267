/*
 * Keeps a Facebook sign-in for the app in static state that every caller shares. init must run
 * first to set the context and open the FbMgr preferences. startAuthor launches from the last
 * context given by init or setContext. The listener set last receives the sign-in and share
 * results, and isSignedIn and getUserName read back the stored name.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.booking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.FacebookStandIn;

/**
 * Facebook sign-in and share. The signed-in user's name is kept in preferences, so it lasts across
 * restarts; the sign-in's answer comes back to the screen's onActivityResult with request code
 * 64206, which hands it to onActivityResult here.
 */
public class FbMgr {
    /**
     * Only one listener is kept, the last one set, so a screen must set itself before it starts a
     * sign-in or share.
     */
    public interface AuthListener {
        void onAuthSucceeded(String userName);

        void onAuthFailed(String error);

        void onMessage(boolean ok, String message);
    }

    private static final FbMgr instance = new FbMgr();
    private static Context context = null;
    private static AuthListener listener = null;
    private static SharedPreferences prefs = null;

    public static FbMgr getInstance() {
        return instance;
    }

    public void init(Context ctx, boolean gold) {
        context = ctx;
        prefs = ctx.getSharedPreferences("FbMgr", Context.MODE_PRIVATE);
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static void setAuthListener(AuthListener authListener) {
        listener = authListener;
    }

    /**
     * True while a name is stored; also false before init, because getUserName then gives null.
     */
    public static boolean isSignedIn() {
        return getUserName() != null;
    }

    public static String getUserName() {
        return prefs == null ? null : prefs.getString("user_name", null);
    }

    /**
     * Casts the stored context, so that context must be an Activity for the sign-in screen to
     * start.
     */
    public static void startAuthor() {
        ((Activity) context).startActivityForResult(new Intent(context, FacebookStandIn.class), 64206);
    }

    public static void signOut() {
        prefs.edit().remove("user_name").apply();
    }

    /**
     * The post's text is the title and link joined by one space, e.g. "Look" and "page" give "Look
     * page"; the outcome goes to listener.onMessage.
     */
    public static void shareOnWall(String title, String link) {
        boolean ok = FacebookStandIn.post(getUserName(), title + " " + link);
        listener.onMessage(ok, ok ? "Shared on your wall" : "Share failed");
    }

    /**
     * Every forwarded result is treated as a sign-in answer, whatever its request code. A missing
     * intent, a non-OK result or an empty name all count as a cancelled sign-in and leave any
     * stored name untouched.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        String name = data == null ? null : data.getStringExtra("name");
        if (resultCode == Activity.RESULT_OK && name != null && !name.isEmpty()) {
            prefs.edit().putString("user_name", name).apply();
            listener.onAuthSucceeded(name);
        } else {
            listener.onAuthFailed("Sign-in cancelled");
        }
    }
}
