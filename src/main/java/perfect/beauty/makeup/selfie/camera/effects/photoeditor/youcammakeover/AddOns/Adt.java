/*
 * Manages one interstitial ad. The constructor reads a saved show-ads flag, starts loading an ad
 * and runs a package-name check. After a failed load or a close, the listener requests a new ad.
 * Three public methods decide how often an ad is shown: on every call, on every second call, or on
 * every third call. Each is gated by the saved flag, and each starts a fresh request instead of
 * showing when no ad has loaded yet.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.AddOns;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;

public class Adt {

    InterstitialAd mInterstitialAd;
    private Context mContext;
    Boolean AdsCount;
    int AdsCount2;
    Boolean AdsDekhao;
    String FB_ID;


    public Adt(Context mcontext) {
        mContext = mcontext;
        AdsCount=true;
        AdsCount2=0;

        SharedPreferences sharedPref = mcontext.getSharedPreferences("AdsNO", Context.MODE_PRIVATE);
        // Defaults to true when the "AdsNO" preferences hold no "value" key, so ads stay on unless
        // false was stored there.
        AdsDekhao = sharedPref.getBoolean("value", true);

        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            requestNewInterstitial();

            // Re-requesting after a failed load and after a close keeps an ad pending for the next
            // display call.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    requestNewInterstitial();

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    requestNewInterstitial();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
            Toast.makeText(mContext, "requesting", Toast.LENGTH_SHORT).show();
           MK_Library();
        }

    }

    /**
     * Shows an ad only if one has finished loading; otherwise this call just starts a new load and
     * nothing appears.
     */
    private void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            requestNewInterstitial();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void MK_Library(){

        FB_ID = mContext.getPackageName();

        byte[] data = new byte[]{};
        try {
            data = FB_ID.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The package name, as UTF-8 bytes, is Base64-encoded and checked for a fixed Base64
        // fragment. If the fragment is missing, a Handler on the constructing thread's looper ends
        // the process 100 ms later.
        final String MK_Lib = Base64.encodeToString(data, Base64.DEFAULT);

        if(!MK_Lib.contains("cGVyZmVjdC5iZWF1dHkubWFrZXVwLnNlbGZ")) {
            Log.d("REGG_IN",MK_Lib);

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //code to quit
                    android.os.Process.killProcess(android.os.Process.myPid());
                    // The casts require the Context given to the constructor to be an Activity;
                    // finishAffinity needs API level 16 or higher.
                    if (Build.VERSION.SDK_INT >= 16) {
                        ((Activity) mContext).finishAffinity();
                    } else {
                        ((Activity) mContext).finish();
                    }

                    System.exit(0);
                }
            }, 100L);
        }
        else {
            Log.d("REGG_OUT",MK_Lib);
        }
    }


    public void ADD_Chalao() {

        if(AdsDekhao==true) {
            displayInterstitial();
            Toast.makeText(mContext, "displaying", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * AdsCount flips on every enabled call, starting from true, so calls 1, 3, 5 and so on display
     * and calls 2, 4 only flip it back.
     */
    public void ADD_Chalao_Counter() {

        if(AdsDekhao==true) {
            if (AdsCount == true) {
                displayInterstitial();
                Toast.makeText(mContext, "displaying", Toast.LENGTH_SHORT).show();
            }
            if (AdsCount == true) {
                AdsCount = false;

            } else {
                AdsCount = true;
            }
        }
    }

    /**
     * AdsCount2 cycles 0, 1, 2, 0. Call 1 shows at 0 and moves to 1, call 2 moves to 2, and call 3
     * resets to 0, so calls 1, 4, 7 display.
     */
    public void ADD_Chalao_Counter3() {

        if(AdsDekhao==true) {
            if (AdsCount2 == 0) {
                displayInterstitial();
                Toast.makeText(mContext, "displaying", Toast.LENGTH_SHORT).show();
            }

            if (AdsCount2 == 2) {
                AdsCount2 = 0;

            } else {
                AdsCount2++;
            }
        }
    }
}
