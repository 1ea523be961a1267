/*
 * An activity for a settings and about screen. initLayout wires each control: back and close
 * finish the screen, the like rows call SysHelper, and the FbMgr row toggles login and wall
 * sharing. Other controls open the about dialog, help tips, the store page, a mail chooser, or the
 * serching screen with a "WebUrl" extra. The static instance, set in onCreate, serves as the
 * Context for listeners and FbMgr callbacks. onResume registers this screen with FbMgr and shows a
 * banner, and a finished login comes back through onActivityResult, which forwards it to FbMgr and
 * refreshes the labels.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.ExtraRate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.R;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.MakeupSrc.StartMakeupSrc;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.booking.FbMgr;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.explor.serching;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.AdsMgr;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.AppShare;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.Log;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.SysHelper;

public class RateUSNow extends Activity
{
	/**
	 * Points to the most recently created instance; the shown code never clears it.
	 */
	public static RateUSNow instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d("StartMakeupSrc", "## onCreate ...");
		setContentView(R.layout.activity_epsoftlab);
		// Must be assigned before initLayout, because click listeners and the onResume callbacks
		// use instance as their Context.
		instance = this;
		initLayout();
	}

	public void initLayout()
	{
		Log.d("StartMakeupSrc", "## initLayout ... ");

		ViewGroup b_back2 = findViewById(R.id.b_back2);
		b_back2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Button b_close2 = findViewById(R.id.b_close);
		b_close2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();		
			}
		});

		ViewGroup b_fb2 = findViewById(R.id.b_fb2);
		b_fb2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SysHelper.showFacebookLike();
			}
		});

		ViewGroup b_gplus2 = findViewById(R.id.b_gplus2);
		b_gplus2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SysHelper.showGPlusLike();
			}
		});

		final ViewGroup fbLogin = findViewById(R.id.fb_login);
		final TextView nameText = findViewById(R.id.fb_name);
		final Button loginButton = findViewById(R.id.b_fb_login);
		final Button shareButton = findViewById(R.id.b_fb_share);

		// The first login group is hidden entirely; the group whose ids end in "s" is the visible
		// one kept in sync with FbMgr.
		fbLogin.setVisibility(View.GONE);

		nameText.setVisibility(View.GONE);
		loginButton.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);

		final ViewGroup fbLogins = findViewById(R.id.fb_logins);
		final TextView nameTexts = findViewById(R.id.fb_names);
		final Button loginButtons = findViewById(R.id.b_fb_logins);
		final Button shareButtons = findViewById(R.id.b_fb_shares);

		fbLogins.setVisibility(View.VISIBLE);

		// The starting labels follow FbMgr's current sign-in state. Later sign-outs are applied by
		// the click handler, and sign-ins by refreshFacebookState.
		if (FbMgr.isSignedIn())
		{
			nameTexts.setText(FbMgr.getUserName());
			loginButtons.setText("Logout");
			shareButtons.setVisibility(View.VISIBLE);
		}
		else
		{
			nameTexts.setText("Facebook");
			loginButtons.setText("Login");
			shareButtons.setVisibility(View.GONE);
		}

		loginButtons.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Connectivity is checked first. When signed in, the user is signed out and the
				// labels reset at once; otherwise startAuthor begins a login whose outcome arrives
				// via onActivityResult and the auth listener.
				if (!SysHelper.hasInternet())
				{
					Toast.makeText(instance, "No Internet connection", Toast.LENGTH_SHORT).show();
				}
				else if (FbMgr.isSignedIn())
				{
					FbMgr.signOut();
					nameTexts.setText("Facebook");
					loginButtons.setText("Login");
					shareButtons.setVisibility(View.GONE);
				}
				else
				{
					FbMgr.startAuthor();
				}

			}
		});

		shareButtons.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!SysHelper.hasInternet())
				{
					Toast.makeText(instance, "No Internet connection", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Sharing needs connectivity; the title and store link are passed straight to
					// FbMgr.shareOnWall.
					FbMgr.shareOnWall("Makeup Editor- Beauty Camera","https://play.google.com/store/apps/details?id=perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover");
				}
			}
		});

		final ViewGroup twitterLogin = findViewById(R.id.twitter_login);
		final TextView tNameText = findViewById(R.id.twitter_name);
		final Button tLoginButton = findViewById(R.id.b_twitter_login);

		// The second sign-in group and its controls are hidden and get no click handlers.
		twitterLogin.setVisibility(View.GONE);
		tNameText.setVisibility(View.GONE);
		tLoginButton.setVisibility(View.GONE);
		
		ViewGroup b_about = findViewById(R.id.b_about);
		b_about.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showAboutDialog();
			}
		});
		
		ViewGroup b_embedded_tips = findViewById(R.id.b_embedded_tips);
		b_embedded_tips.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				StartMakeupSrc.showHelpTipsDialog(instance);
			}
		});
		
		ViewGroup b_rate = findViewById(R.id.b_app_update);
		b_rate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SysHelper.openMarketStore("market://details?id=perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover");

			}
		});
		
		ViewGroup b_like = findViewById(R.id.b_like);
		b_like.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		});
		
		ViewGroup b_share = findViewById(R.id.b_refer_friend);
		b_share.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				
				try
		        {
		         // Any exception from building or starting the send chooser is caught and its
		         // stack trace printed instead of propagating out of the click.
		         Intent i = new Intent(Intent.ACTION_SEND);
		         i.setType("plain/text");
		         i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
		         i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Makeup Editor support");
		         i.putExtra(android.content.Intent.EXTRA_TEXT, "...");
		         instance.startActivity(Intent.createChooser(i, "Send Message"));
		        }
		        catch(Exception e)
		        {
		         e.printStackTrace();
		        }
			}
		});

		ViewGroup b_legal = findViewById(R.id.b_legal_notice);
		b_legal.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(instance,serching.class);
				// Both page buttons open the same serching activity and select the page only
				// through the "WebUrl" extra value.
				i.putExtra("WebUrl","LegalNotices");
				startActivity(i);
			}
		});

		ViewGroup b_policy = findViewById(R.id.b_privacy_policy);
		b_policy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(instance,serching.class);
				i.putExtra("WebUrl","PrivacyPolicy");
				startActivity(i);
				// After opening the privacy page, a user for whom StartMakeupSrc.isGold() is false
				// also gets AppShare.resetShared() and a "Shared reset!" message.
				if (!StartMakeupSrc.isGold())
				{
					Log.showMsg("Shared reset!");
					AppShare.resetShared();
				}
			}
		});

		ViewGroup b_purchase = findViewById(R.id.b_purchase);
		b_purchase.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The purchase row only shows a "Done" toast.
				Toast.makeText(instance, "Done", Toast.LENGTH_LONG).show();

			}
		});
	}
	
	public void showAboutDialog()
	{
		Log.d("StartMakeupSrc", "## showAboutDialog ... ");
		
		// A new dialog is built on each call; only its close button dismisses it in the shown
		// code.
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);
		dialog.setContentView(R.layout.dialog_about);
		Button b_close = dialog.findViewById(R.id.b_close);
		b_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();			
			}
		});
		dialog.show();
		
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();

		Log.d("StartMakeupSrc", "### onStart().....");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Log.d("StartMakeupSrc", "### onPause().....");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Log.d("StartMakeupSrc", "### onResume().....");

		// Registered on every resume, so FbMgr callbacks use this instance as Context whenever the
		// screen returns to the foreground.
		FbMgr.setContext(instance);
		FbMgr.setAuthListener(new FbMgr.AuthListener()
		{
			@Override
			public void onAuthSucceeded(String userName)
			{
				Toast.makeText(instance, "Welcome "+ userName, Toast.LENGTH_SHORT).show();
				// A successful login both greets the user and updates the labels; failures and
				// messages only show a toast.
				refreshFacebookState();
			}

			@Override
			public void onAuthFailed(String error)
			{
				Toast.makeText(instance, "Login Failed", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onMessage(boolean ok, String message)
			{
				Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
			}
		});

		ViewGroup adsLayout = findViewById(R.id.ads_layout);
		// The banner is requested again on each resume, into the ads_layout container.
		AdsMgr.showAdsBanner(instance, adsLayout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d("StartMakeupSrc", "# onActivityResult");

		// Only this request code is forwarded to FbMgr; results for any other code are ignored.
		switch (requestCode)
		{
			// Facebook login request code
			case 64206:
			{
				FbMgr.onActivityResult(requestCode, resultCode, data);
				refreshFacebookState();
			}
			break;

			default:break;
		}
	}

	/**
	 * Updates the views only when signed in; the signed-out labels are set by the logout click.
	 * The views are looked up again, and any exception is caught and printed.
	 */
	public void refreshFacebookState()
	{
		try {
			if (FbMgr.isSignedIn())
			{
				TextView nameText = findViewById(R.id.fb_names);
				Button loginButton = findViewById(R.id.b_fb_logins);
				Button shareButton = findViewById(R.id.b_fb_shares);

				nameText.setText(FbMgr.getUserName());
				loginButton.setText("Logout");
				shareButton.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
