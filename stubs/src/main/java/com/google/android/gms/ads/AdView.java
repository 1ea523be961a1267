// Stand-in for the ad service's banner view: these machines can't reach the service, so a loaded
// banner just says "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Unlike the real AdView, no network request or ad unit check is made; the text is set at
     * once.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
