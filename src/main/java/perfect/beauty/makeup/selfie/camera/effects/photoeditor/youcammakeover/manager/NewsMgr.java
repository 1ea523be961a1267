/*
 * Keeps two lists, news banners and popups, that both come from one news.json. init resets the
 * round-robin positions and loads a copy saved by an earlier fetch, without downloading.
 * doGetNewsConfig fetches a fresh copy on a background thread, downloads every image into the
 * folder, and only then saves the JSON for the next launch. Each list is volatile and replaced
 * whole, so the UI thread reading it through getNextNews or getNextPopups sees the old list or the
 * new one, never a half-built list.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The news banners and promo popups that the backend's news.json lists. Their images, and the list
 * itself for the next launch, are kept in the folder that init is given.
 */
public class NewsMgr {
    private static final NewsMgr instance = new NewsMgr();
    /**
     * File names are appended directly, so a folder ending in /news/ gives /news/news.json; init
     * must set it before any fetch or parse uses it.
     */
    private static String folder = null;
    private static volatile List<NewsItem> news = new ArrayList<NewsItem>();
    private static volatile List<NewsItem> popups = new ArrayList<NewsItem>();
    /**
     * Round-robin positions into the two lists; they aren't reset when a new list arrives, and the
     * modulo keeps them in range.
     */
    private static int nextNews = 0, nextPopup = 0;

    public static NewsMgr getInstance() {
        return instance;
    }

    /** Keeps the folder and takes up the items that an earlier fetch saved there. */
    public void init(String path) {
        folder = path;
        nextNews = 0;
        nextPopup = 0;
        // The lists are emptied first, so a missing or broken saved file leaves none rather than
        // the ones from before.
        news = new ArrayList<NewsItem>();
        popups = new ArrayList<NewsItem>();
        try (InputStream in = new FileInputStream(folder + "news.json")) {
            ByteArrayOutputStream config = new ByteArrayOutputStream();
            ResMgr.copy(in, config);
            // download is false because the images should already be in the folder from the fetch
            // that saved this file.
            load(new JSONObject(config.toString("UTF-8")), false);
        } catch (Exception e) {
            Log.d("NewsMgr", "No saved news: " + e);
        }
    }

    /** Fetches news.json of this type and its images in the background. */
    public static void doGetNewsConfig(final int type) {
        new Thread() {
            public void run() {
                try {
                    String config = LibNet.get("news.json?type=" + type);
                    // Images are fetched inside load, so if any download fails the exception skips
                    // the save below, and the previous news.json stays on disk for the next
                    // launch.
                    load(new JSONObject(config), true);
                    try (OutputStream out = new FileOutputStream(folder + "news.json")) {
                        out.write(config.getBytes("UTF-8"));
                    }
                } catch (Exception e) {
                    Log.d("NewsMgr", "News config failed: " + e);
                }
            }
        }.start();
    }

    public static NewsItem getNextNews() {
        List<NewsItem> items = news;
        if (items.isEmpty()) return null;
        // With three items, successive calls give items 0, 1, 2, 0 and so on.
        return items.get(nextNews++ % items.size());
    }

    /** The next popup: always when fromForce, else with the chance its rate gives. */
    public static NewsItem getNextPopups(boolean fromForce) {
        List<NewsItem> items = popups;
        if (items.isEmpty()) return null;
        NewsItem popup = items.get(nextPopup % items.size());
        // nextInt(100) is 0 to 99, so rate 30 shows on 30 of 100 draws, rate 100 or more always
        // shows, and rate 0 or less never does.
        if (!fromForce && new Random().nextInt(100) >= popup.rate) return null;
        // The position moves only when a popup is shown, so a popup that loses its draw is tried
        // again on the next call.
        nextPopup++;
        return popup;
    }

    private static void load(JSONObject config, boolean download) throws Exception {
        news = parse(config.optJSONArray("news"), download);
        // optJSONArray gives null for a missing key, which parse turns into an empty list.
        popups = parse(config.optJSONArray("popups"), download);
    }

    private static List<NewsItem> parse(JSONArray items, boolean download) throws Exception {
        List<NewsItem> list = new ArrayList<NewsItem>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject json = items.getJSONObject(i);
            NewsItem item = new NewsItem();
            item.name = json.optString("name");
            // A popup without a rate defaults to 100, so it always shows.
            item.rate = json.optInt("rate", 100);
            item.packageName = json.optString("packageName");
            item.link = json.optString("link");
            // image is required: getString throws if it is missing, which aborts the whole load.
            String image = json.getString("image");
            // Only the last path part is kept, so "img/a.png" becomes folder + "a.png"; two
            // entries with the same file name share one file.
            item.imagePath = folder + new File(image).getName();
            if (download) {
                try (OutputStream out = new FileOutputStream(item.imagePath)) {
                    // The image path is resolved against backend_url like any other request.
                    LibNet.fetch(image, out);
                }
            }
            list.add(item);
        }
        return list;
    }
}
