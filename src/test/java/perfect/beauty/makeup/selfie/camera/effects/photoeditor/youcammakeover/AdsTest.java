/*
 * Robolectric tests of the interstitial Adt and the AdsMgr banner. They count shows through the
 * static InterstitialAd.shownCount and read it before and after each action, because the count
 * carries over from earlier tests. The main looper is idled between actions so posted work, such
 * as loading the next ad, can finish.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;

import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.AddOns.Adt;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.ExtraRate.RateUSNow;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.MakeupSrc.StartMakeupSrc;

/** The interstitial (Adt) and the banner (AdsMgr), on the ad service's stand-in. */
public class AdsTest extends AppTest {
    @Test
    public void rateCameraAndAlbumShowAnInterstitialAndANewOneLoads() {
        StartMakeupSrc main = startMain();
        for (int id : new int[]{R.id.ivRate, R.id.btnCam, R.id.btnAlbum}) {
            // The count is read fresh for each button, so each click must add exactly one.
            int shown = InterstitialAd.shownCount;
            click(main, id);
            assertEquals(shown + 1, InterstitialAd.shownCount);
            // Idling lets the next interstitial load before the next button is clicked.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void noAdShowsWhenAdsAreOff() {
        // commit writes the value false at once, before the main screen starts and reads it.
        app.getSharedPreferences("AdsNO", Activity.MODE_PRIVATE).edit().putBoolean("value", false).commit();
        StartMakeupSrc main = startMain();
        int shown = InterstitialAd.shownCount;
        click(main, R.id.ivRate);
        assertEquals(shown, InterstitialAd.shownCount);
    }

    @Test
    public void countersShowOnTheirCalls() {
        // Adt needs only a set-up Activity here, not the main screen.
        Adt ad = new Adt(Robolectric.buildActivity(Activity.class).setup().get());
        // ADD_Chalao_Counter shows on calls 1, 3 and 5 of five, every second call;
        // ADD_Chalao_Counter3 shows on calls 1, 4 and 7 of seven, every third call.
        assertEquals("10101", shows(ad::ADD_Chalao_Counter, 5));
        assertEquals("1001001", shows(ad::ADD_Chalao_Counter3, 7));
    }

    /** Which of the calls showed an ad, a digit a call. */
    private static String shows(Runnable call, int calls) {
        StringBuilder shows = new StringBuilder();
        for (int i = 0; i < calls; i++) {
            // Idled before each call, so the work posted by the previous call has finished.
            shadowOf(Looper.getMainLooper()).idle();
            int shown = InterstitialAd.shownCount;
            call.run();
            // Each digit is the change in the count, so a call that showed two ads would write 2.
            shows.append(InterstitialAd.shownCount - shown);
        }
        return shows.toString();
    }

    @Test
    public void theRateScreenShowsOneBanner() {
        // Pausing and resuming runs the screen's banner code again, so a child count of 1 checks
        // that the banner isn't added twice.
        RateUSNow rate = openRate().pause().resume().get();
        ViewGroup ads = rate.findViewById(R.id.ads_layout);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }
}
