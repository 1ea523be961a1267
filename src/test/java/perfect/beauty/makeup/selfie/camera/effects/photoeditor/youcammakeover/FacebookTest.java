/*
 * Drives Facebook sign-in from the rate screen and the main screen: the screen starts
 * FacebookStandIn for result with request code 64206, and answerSignIn hands a result back through
 * Robolectric's ShadowActivity. The tests then check toasts, the name and button labels on the
 * rate screen, and the posts collected in FacebookStandIn.wall. Each test reopens the rate screen
 * with openRate to show that sign-in state outlives a single screen.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.FacebookStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.ExtraRate.RateUSNow;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.MakeupSrc.StartMakeupSrc;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.booking.FbMgr;

/** Facebook sign-in and share on both screens, with the sign-in's answer handed back as Android would. */
public class FacebookTest extends AppTest {
    /** Answers the sign-in that the screen started for 64206; a null name cancels it. */
    private static void answerSignIn(Activity screen, String name) {
        // Takes the next pending for-result start, so the assertions fail if the screen started
        // anything else first.
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(64206, signIn.requestCode);
        assertEquals(FacebookStandIn.class.getName(), signIn.intent.getComponent().getClassName());
        // A cancelled result carries no data intent; RESULT_OK carries the name as the "name"
        // extra.
        Intent answer = name == null ? null : new Intent().putExtra("name", name);
        shadowOf(screen).receiveResult(signIn.intent, name == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
    }

    /** Opens the rate screen, taps Login and answers the sign-in with this name. */
    private RateUSNow signIn(String name) {
        RateUSNow rate = openRate().get();
        click(rate, R.id.b_fb_logins);
        answerSignIn(rate, name);
        return rate;
    }

    private static void assertShows(RateUSNow rate, String name, String button, boolean share) {
        assertEquals(name, ((TextView) rate.findViewById(R.id.fb_names)).getText().toString());
        assertEquals(button, ((TextView) rate.findViewById(R.id.b_fb_logins)).getText().toString());
        // isShown is false when the view or any of its ancestors is hidden, so share visibility is
        // checked as the user would see it.
        assertEquals(share, rate.findViewById(R.id.b_fb_shares).isShown());
    }

    @Test
    public void loginWelcomesTheUserAndLasts() {
        RateUSNow rate = signIn("Ann");
        assertEquals("Welcome Ann", ShadowToast.getTextOfLatestToast());
        assertShows(rate, "Ann", "Logout", true);
        // A fresh rate screen still shows Ann, so the login is kept outside the activity instance.
        assertShows(openRate().get(), "Ann", "Logout", true);
    }

    @Test
    public void cancelledLoginFailsAndChangesNothing() {
        RateUSNow rate = signIn(null);
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
        assertShows(rate, "Facebook", "Login", false);
    }

    @Test
    public void shareThenLogout() {
        RateUSNow rate = signIn("Ann");
        click(rate, R.id.b_fb_shares);
        assertEquals("Shared on your wall", ShadowToast.getTextOfLatestToast());
        // Only the newest post is checked, and only its prefix, because wall is static and may
        // hold posts from earlier tests.
        assertTrue(FacebookStandIn.wall.get(FacebookStandIn.wall.size() - 1).startsWith("Ann: Makeup Editor- Beauty Camera https://"));

        click(rate, R.id.b_fb_logins);
        assertShows(rate, "Facebook", "Login", false);
        assertShows(openRate().get(), "Facebook", "Login", false);
    }

    @Test
    public void withoutAConnectionNothingHappens() {
        RateUSNow rate = signIn("Ann");
        offline();
        // The wall size is recorded before the clicks to show that share posts nothing while
        // offline.
        int shares = FacebookStandIn.wall.size();
        for (int id : new int[]{R.id.b_fb_shares, R.id.b_fb_logins}) {
            // Resets the toasts so that each click's toast is checked on its own.
            ShadowToast.reset();
            click(rate, id);
            assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(shares, FacebookStandIn.wall.size());
        // The failed logout click leaves the signed-in state untouched.
        assertShows(rate, "Ann", "Logout", true);
    }

    @Test
    public void theMainScreenWelcomesAndSharesAfterSignIn() {
        StartMakeupSrc main = startMain();
        // startAuthor starts sign-in without a click. After the answer, the main screen shows the
        // welcome and then shares, so showedToast looks for the earlier welcome among all toasts
        // while the share toast must be the latest.
        FbMgr.startAuthor();
        answerSignIn(main, "Bo");
        assertTrue(ShadowToast.showedToast("Welcome Bo"));
        assertEquals("Shared on your wall", ShadowToast.getTextOfLatestToast());
        assertTrue(FbMgr.isSignedIn());
    }
}
