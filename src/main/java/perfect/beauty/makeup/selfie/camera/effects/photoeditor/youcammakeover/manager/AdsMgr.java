/*
 * Keeps one static AdView for the whole app and rebuilds it whenever a different activity asks to
 * show it, so the banner belongs to the current screen.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/** The banner: one banner view for the activity that shows it last. */
public class AdsMgr {
    private static final AdsMgr instance = new AdsMgr();
    private static AdView banner = null;

    public static AdsMgr getInstance() {
        return instance;
    }

    public void init(Activity act) {
        // the banner takes its activity when it is shown
    }

    /** The ad service's ids; the banner stand-in needs none of them. */
    public static void initGsAds(String app, String interstitial, String nativeAd) {
    }

    public static void showAdsBanner(Activity act, ViewGroup layout) {
        // An AdView is tied to the context it was built with, so a new one is made and its ad
        // requested when the asking activity differs.
        if (banner == null || banner.getContext() != act) {
            banner = new AdView(act);
            banner.loadAd(new AdRequest.Builder().build());
        }
        // Adds the view only when it has no parent, so calling this again for the same layout,
        // e.g. on each resume, keeps one banner instead of stacking copies.
        if (banner.getParent() == null) layout.addView(banner);
    }
}
