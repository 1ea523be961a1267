package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/** The ad ids and the banner: one banner view for the activity that shows it last. */
public class AdsMgr {
    private static final AdsMgr instance = new AdsMgr();
    private static Activity activity = null;
    private static String appId, interstitialId, nativeId;
    private static AdView banner = null;

    public static AdsMgr getInstance() {
        return instance;
    }

    public void init(Activity act) {
        activity = act;
    }

    public static void initGsAds(String app, String interstitial, String nativeAd) {
        appId = app;
        interstitialId = interstitial;
        nativeId = nativeAd;
    }

    public static void showAdsBanner(Activity act, ViewGroup layout) {
        if (banner == null || banner.getContext() != act) {
            banner = new AdView(act);
            banner.loadAd(new AdRequest.Builder().build());
        }
        if (banner.getParent() == null) layout.addView(banner);
    }
}
