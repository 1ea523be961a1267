// Stand-in for the ad service's interstitial: these machines can't reach the service. A load
// always succeeds; show() records the ad in shownCount and then reports it closed. Every callback
// is posted, so none re-enters the caller before it returns.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public static int shownCount = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener();
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored in this stub, whereas the real InterstitialAd needs the unit ID set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        handler.post(new Runnable() {
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Counts and closes even when nothing is loaded, where the library skips an unloaded ad.
     */
    public void show() {
        loaded = false;
        shownCount++;
        handler.post(new Runnable() {
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
