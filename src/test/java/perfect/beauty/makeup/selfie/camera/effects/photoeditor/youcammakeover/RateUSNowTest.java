/*
 * Opens RateUSNow from the main screen and checks where each row leads: the dialogs it shows, the
 * intents it starts, its toasts and the pages the serching screen loads. words flattens a dialog's
 * view tree into one string so that its contents can be compared at once. page builds a serching
 * activity from a given intent and returns its WebView shadow, so a test can read what the page
 * loaded.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.ExtraRate.RateUSNow;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.MakeupSrc.StartMakeupSrc;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.explor.serching;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.AppUtil;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.PrefSave;

/** The settings and rate screen's rows, opened from the main screen's Rate button. */
public class RateUSNowTest extends AppTest {
    @Test
    public void backAndCloseFinishTheScreen() {
        for (int id : new int[]{R.id.b_back2, R.id.b_close}) {
            // Each button needs a fresh screen because the first click already finishes it.
            RateUSNow rate = openRate().get();
            click(rate, id);
            assertTrue(rate.isFinishing());
        }
    }

    @Test
    public void aboutTipsAndAlertDialogs() {
        RateUSNow rate = openRate().get();
        click(rate, R.id.b_about);
        Dialog about = ShadowDialog.getLatestDialog();
        // words adds a space after each text, hence trim and single spaces between the texts.
        assertEquals("Makeup Editor Version 1.0 Close", words(about.findViewById(R.id.b_close).getRootView()).trim());
        about.findViewById(R.id.b_close).performClick();
        assertFalse(about.isShowing());

        click(rate, R.id.b_embedded_tips);
        Dialog tips = ShadowDialog.getLatestDialog();
        // The tips dialog spans the screen less a 10 dp margin on each side; if dp2Px(10) is 30
        // and screenWidth is 1080, the width must be 1020.
        assertEquals(StartMakeupSrc.screenWidth - 2 * AppUtil.dp2Px(10), tips.getWindow().getAttributes().width);
        assertTrue(words(tips.findViewById(R.id.btnOK).getRootView()).contains("Tips"));
        tips.findViewById(R.id.btnOK).performClick();
        assertFalse(tips.isShowing());

        // showAlertDialog is static and works on any activity; its single-button form hides Later
        // and Next, and Update dismisses it.
        StartMakeupSrc.showAlertDialog(rate, "Note", "Saved!");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Note", ((TextView) alert.findViewById(R.id.dialog_title)).getText());
        assertEquals("Saved!", ((TextView) alert.findViewById(R.id.dialog_content)).getText());
        assertEquals(View.GONE, alert.findViewById(R.id.btnLater).getVisibility());
        assertEquals(View.GONE, alert.findViewById(R.id.btnNext).getVisibility());
        alert.findViewById(R.id.btnUpdate).performClick();
        assertFalse(alert.isShowing());
    }

    private static String words(View view) {
        // A TextView ends the recursion. Any other view that is not a ViewGroup fails the loop
        // test at once and adds nothing.
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder words = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words.append(words(((ViewGroup) view).getChildAt(i)));
        }
        return words.toString();
    }

    @Test
    public void rowsOpenTheStorePagesAndMail() {
        RateUSNow rate = openRate().get();
        click(rate, R.id.b_app_update);
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        click(rate, R.id.b_fb2);
        assertEquals(app.getString(R.string.facebook_page), nextStarted().getDataString());
        click(rate, R.id.b_gplus2);
        assertEquals(app.getString(R.string.gplus_page), nextStarted().getDataString());
        click(rate, R.id.b_refer_friend);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send Message", chooser.getStringExtra(Intent.EXTRA_TITLE));
        click(rate, R.id.b_purchase);
        // Purchase only shows a toast and starts nothing.
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        click(rate, R.id.b_like);
        // Like starts no activity, so nothing is queued.
        assertNull(nextStarted());
    }

    @Test
    public void legalAndPrivacyPagesShowAndPrivacyResetsSharedStateUnlessGold() {
        RateUSNow rate = openRate().get();
        click(rate, R.id.b_legal_notice);
        assertEquals("file:///android_asset/LegalNotices.html", page(nextStarted()).getLastLoadedUrl());
        click(rate, R.id.b_privacy_policy);
        assertEquals("file:///android_asset/PrivacyPolicy.html", page(nextStarted()).getLastLoadedUrl());
        // With gold true, opening the privacy page leaves the single launch counted.
        assertEquals(1, PrefSave.getInt("App_Launch_Total", 0));

        // With gold false, privacy opens serching with the WebUrl key "PrivacyPolicy" and clears
        // the launch total to 0; finally restores the static flag for other tests.
        StartMakeupSrc.gold = false;
        try {
            click(rate, R.id.b_privacy_policy);
        } finally {
            StartMakeupSrc.gold = true;
        }
        assertEquals("PrivacyPolicy", nextStarted().getStringExtra("WebUrl"));
        assertEquals(0, PrefSave.getInt("App_Launch_Total", 0));

        // An unknown WebUrl key makes serching load inline data saying "No such page" instead of a
        // file URL.
        Intent unknown = new Intent(app, serching.class).putExtra("WebUrl", "Nowhere");
        assertTrue(page(unknown).getLastLoadData().data.contains("No such page"));
    }

    private static org.robolectric.shadows.ShadowWebView page(Intent intent) {
        // setup runs create, start and resume, so the WebView has been told what to load before
        // its shadow is read.
        serching screen = Robolectric.buildActivity(serching.class, intent).setup().get();
        return shadowOf((WebView) screen.findViewById(R.id.webPage));
    }
}
