/*
 * Sends and fetches data over HTTP from the backend. Every request is the backend_url string
 * resource with a path appended, read whole through fetch and ResMgr.copy; get turns the body into
 * a UTF-8 string. logLaunchApp fires its request on a new thread and drops the answer, while
 * doCheckNewVersion blocks and parses version.json. AppUtil must be initialised first, because the
 * address and the version code both come from its context.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager;

import android.content.pm.PackageManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.R;

/** Talks HTTP to the app maker's backend, at the address that the backend_url setting gives. */
public class LibNet {
    private static String appName = null;

    public static void init(String name) {
        appName = name;
    }

    /** Reports this launch, the offline launches in a row before it, and whether it is the first. */
    public static void logLaunchApp(final int offlineCount, final boolean firstLaunch) {
        // A plain thread, so the report never blocks the caller; the answer is discarded and any
        // failure is only logged.
        new Thread() {
            public void run() {
                try {
                    get("launch?app=" + appName + "&version=" + versionCode() + "&offline=" + offlineCount + "&first=" + firstLaunch);
                } catch (Exception e) {
                    Log.d("LibNet", "Launch report failed: " + e);
                }
            }
        }.start();
    }

    /**
     * Asks the backend for its latest version: [info, url, isForce] when that is newer than this
     * app's versionCode, else null. It blocks, so it runs off the UI thread.
     */
    public static List<String> doCheckNewVersion() {
        try {
            JSONObject latest = new JSONObject(get("version.json"));
            // Only a strictly higher version counts: a backend version of 7 against an installed 7
            // gives null.
            if (latest.getInt("version") <= versionCode()) return null;
            // force is returned as a string; a missing key throws and, like any network or parse
            // failure, ends in null.
            return Arrays.asList(latest.getString("info"), latest.getString("url"), latest.getString("force"));
        } catch (Exception e) {
            Log.d("LibNet", "Version check failed: " + e);
            return null;
        }
    }

    static String get(String path) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        fetch(path, body);
        return body.toString("UTF-8");
    }

    static void fetch(String path, OutputStream out) throws IOException {
        // The path is appended as is, e.g. "version.json", so the joint between the two needs
        // exactly one slash between them.
        HttpURLConnection conn = (HttpURLConnection) new URL(AppUtil.getStringRS(R.string.backend_url) + path).openConnection();
        // Up to 5 s to connect and 10 s between reads; a timeout throws an IOException to the
        // caller.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        // getInputStream throws for HTTP error codes, so only a successful body is copied.
        try (InputStream in = conn.getInputStream()) {
            ResMgr.copy(in, out);
        } finally {
            // Runs even when reading fails, so the connection is disconnected on every path.
            conn.disconnect();
        }
    }

    private static int versionCode() throws PackageManager.NameNotFoundException {
        return AppUtil.context.getPackageManager().getPackageInfo(AppUtil.context.getPackageName(), 0).versionCode;
    }
}
