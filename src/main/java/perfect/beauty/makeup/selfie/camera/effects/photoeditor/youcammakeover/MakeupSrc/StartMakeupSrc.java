/*
 * Launch screen activity. onCreate records the screen size, sets up the shared helpers and ads,
 * and starts a background signature check. It then either asks for storage permission or goes
 * straight to initData. initData configures image loading and folders, builds the button views,
 * extracts facial model files in the background and forwards an image handed in by another app.
 * The rate, camera and album buttons start their screen and then call meraAD.ADD_Chalao(); the
 * makeup and cosplay buttons open the studio in their mode. onResume runs first-launch bookkeeping
 * once, then shows news and popups. Static fields such as instance, screenWidth and screenHeight
 * are read by helpers like showHelpTipsDialog, so onCreate must have run first. Two back presses
 * within two seconds schedule a reminder alarm and end the process.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.MakeupSrc;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.yubitu.android.YouFace.NativeFunc;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;
import java.util.Random;

import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.AddOns.Adt;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.ExtraRate.RateUSNow;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.MainCam_Wali;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.MeraM_Studio;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.PushReceiver;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.R;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.booking.FbMgr;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.AdsMgr;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.AppShare;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.AppUtil;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.BitmapHelper;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.LibNet;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.Log;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.NewsItem;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.NewsMgr;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.PrefSave;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.ResMgr;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.manager.SysHelper;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.mkPics.allPicsMk;

/**
 * Holds the launch screen state; much of it is static so other screens and static dialog helpers
 * can reach it without a reference to the activity.
 */
public class StartMakeupSrc extends Activity {
    /**
     * Set in onCreate from display metrics in pixels; the help and promo dialogs size themselves
     * from these, and both stay 0 until onCreate runs.
     */
    public static int screenWidth, screenHeight;
    /**
     * Switches several behaviours. It picks whether the promo image gets a click listener, where
     * news data is stored and whether the beta message shows. It also sets the reminder delay and
     * whether popups for installed apps are skipped.
     */
    public static boolean gold = true;
    /**
     * Set in onCreate to the current activity and used as the Context by listeners, threads and
     * static helpers; anything using it before onCreate sees null.
     */
    public static StartMakeupSrc instance = null;
    /**
     * Folder on external storage; initData creates it when it does not exist.
     */
    public static String basePath = Environment.getExternalStorageDirectory() + "/BeautyMakeup/";
    /**
     * Built in initData with memory and disk caching and RGB_565 bitmaps; null until initData has
     * run.
     */
    public static DisplayImageOptions displayOptions = null;

    private ImageView newsImage;
    private ImageView promoImage;
    Adt meraAD;
    /**
     * Reset to null in onCreate; nothing else in this class assigns it.
     */
    public List<NewsItem> newsList = null;
    /**
     * newsBitmap holds the image currently shown in the news view; showNews recycles it before
     * putting a new one in.
     */
    private Bitmap newsBitmap = null, spareBitmap = null;
    /**
     * Small badge view; its tag records which button it currently marks so hideRedSign can tell
     * whether to hide it.
     */
    private ImageView redSignView = null;
    private Animation shakeAnim = null;

    /**
     * Counts resumes of this activity instance; onResume treats 0 as the first resume and runs the
     * first-launch work only then.
     */
    public int resumeCount = 0;
    /**
     * Set by doFirstLaunchActions after five or more long offline launches; showUpdateDialog then
     * changes its text and drops the Update button.
     */
    public boolean forceUpdate = false;
    /**
     * Time in milliseconds of the previous back press, 0 when there has been none.
     */
    private long lastBackPress = 0;

    private ProgressDialog progressDialog = null;
    /**
     * At most one loading dialog is kept; showLoading dismisses a showing one before making
     * another.
     */
    private Dialog loadingDialog = null;

    // native face processing library
    static {
        // Runs once when the class is loaded, so the NativeFunc calls in prepareFacialData and
        // exitApp find their native code.
        System.loadLibrary("YouFace");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Created before the views are built because the button listeners call ADD_Chalao on it.
        meraAD=new Adt(StartMakeupSrc.this);

        Log.d("StartMakeupSrc", "## onCreate... " + gold);

        // Assigned before Log.init and the helper inits, which receive or later read this
        // reference.
        instance = this;
        Log.init(!gold, instance);
        forceUpdate = false;
        newsList = null;
        resumeCount = 0;

        // Screen size in pixels, stored statically for later dialog sizing.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Preferences and utility singletons are set up before checkValidApp and initData, which
        // read keys and settings through them.
        PrefSave.getInstance().init(this);
        AppUtil.getInstance().init(this);
        LibNet.init("youface");
        AdsMgr.getInstance().init(instance);
        AdsMgr.initGsAds("ADMOB_APP_ID", "ADMOB_INTERSTITIAL_ID", "ADMOB_NATIVE_ID");

        // The signature check runs on its own thread and only logs its outcome, so startup does
        // not wait for it.
        checkValidApp();

        // From API 23 on, storage access needs a runtime grant. If it is missing, initData waits
        // for onRequestPermissionsResult with code 2001; otherwise it runs now.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2001);
            }else {
                initData();
            }
        }else {
            initData();
        }
    }

    //check version free or gold of app
    public static boolean isGold() {
        return gold;
    }
    /**
     * Order matters. The image loader is configured before views can load images, and folders
     * exist before NewsMgr uses its path. The intent is handled last, so the studio opens only
     * after the data is prepared.
     */
    public void initData(){
        // In-memory copies are capped at 170x170 and disk copies at 256x256, with three loader
        // threads; LIFO means the most recently requested image loads first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(instance)
                .memoryCacheExtraOptions(170, 170)
                .diskCacheExtraOptions(256, 256, null)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);

        // Shared options read through the static displayOptions field: cache in memory and on
        // disk, decode as RGB_565 to halve memory per pixel against ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Save folders files, downloads and items are created under the helper's save folder once
        // the package name is set.
        SysHelper.init(this, "perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover");
        SysHelper.createSaveFolder(new String[]{"files", "downloads", "items"});
        BitmapHelper.getInstance().init(this);
        ResMgr.loadHeader(this, R.raw.headers);

        FbMgr.getInstance().init(this, gold);
        // Makes sure basePath exists; mkdirs also creates missing parent folders.
        File dir = new File(basePath);
        if (!dir.exists()) dir.mkdirs();

        initViews();

        // Clears any reminder alarm left by a previous exitApp, since the user is back in the app.
        cancelPushAlarm();
        shakeAnim = AnimationUtils.loadAnimation(instance, R.anim.shake);
        AppShare.getInstance().init();

        // Gold builds keep news data in the private files directory; other builds use the files
        // folder inside SysHelper.saveFolder.
        String appPath = getFilesDir().getAbsolutePath() + "/";
        if (!isGold()) appPath = SysHelper.saveFolder + "files/";

        NewsMgr.getInstance().init(appPath);
        // Facial data always goes to the private files directory; force is true, so the model
        // files are rewritten on every start.
        String appDataPath = getFilesDir().getAbsolutePath();
        prepareFacialData(appDataPath, true);

        if (!isGold()) {
            Log.showMsg("This is beta version! " + appDataPath);
        }
        handleIntent();
    }
    /**
     * Only intents carrying both an action and a MIME type are handled. For example, a launcher
     * start has no type and returns at once. An image type with VIEW or EDIT goes to
     * openExternalImage, an image with any other action is ignored, and any non-image type shows a
     * toast and closes this screen.
     */
    public void handleIntent() {
        try {
            Intent i = getIntent();
            String action = i.getAction();
            String type = i.getType();
            if (action == null || type == null) return;
            if (type.startsWith("image/")) {
                if (action.equals(Intent.ACTION_VIEW)) {
                    openExternalImage(i);
                } else if (action.equals(Intent.ACTION_EDIT)) {
                    openExternalImage(i);
                }
            } else {
                Toast.makeText(instance, "Action is not supported!", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(instance, "Error occurred!", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Passes the incoming image URI to the studio with CoMode EXTERNAL; a missing URI does
     * nothing, while a failure to start the studio shows an error and closes this screen.
     */
    public void openExternalImage(Intent intent) {
        try {
            Uri myUri = intent.getData();
            if (myUri == null) return;
            Intent activityIntent = new Intent(instance, MeraM_Studio.class);
            activityIntent.putExtra("CoMode", "EXTERNAL");
            activityIntent.setData(myUri);
            startActivity(activityIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(instance, "Error occurred!", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Wires every launch screen button to its target screen and schedules the red badge; it runs
     * once, from initData.
     */
    public void initViews() {
        redSignView = findViewById(R.id.imgRedSign);

        TextView txtTitle = findViewById(R.id.txtTitle);
        // The title font is loaded from the app assets each time the views are built.
        Typeface tf = Typeface.createFromAsset(getAssets(), "Wedding.ttf");
        txtTitle.setTypeface(tf);
        txtTitle.setVisibility(View.VISIBLE);

        newsImage = findViewById(R.id.iNewsImage);
        promoImage = findViewById(R.id.ivMoreApps);
        // The promo image only gets a click handler in non-gold builds; gold builds leave it inert
        // here.
        if (!isGold()) {
            promoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMarketPrompt();
                }
            });
        }
        final ImageButton rateButton = findViewById(R.id.ivRate);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent rateIntent = new Intent(instance, RateUSNow.class);
                    startActivity(rateIntent);
                    // The ad call comes after startActivity, so the rate screen is already
                    // launching when it runs.
                    instance.meraAD.ADD_Chalao();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        final ImageView cosplayButton = findViewById(R.id.btnCosplay);
        cosplayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent activityIntent = new Intent(instance, MeraM_Studio.class);
                activityIntent.putExtra("CoMode", "PH_COSPLAY");
                startActivity(activityIntent);
            }
        });
        final ImageView makeupButton = findViewById(R.id.btnMakeup);
        makeupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent activityIntent = new Intent(instance, MeraM_Studio.class);
                activityIntent.putExtra("CoMode", "PH_MAKEUP");
                startActivity(activityIntent);
            }
        });

        findViewById(R.id.btnCam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On API 23 and later the camera grant is checked at click time; a missing
                        // grant sends request code 2002, and onRequestPermissionsResult opens the
                        // camera if it is granted.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            if(checkSelfPermission(Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED)
                            {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, 2002);
                            }else
                            {
                            Intent camIntent = new Intent(instance, MainCam_Wali.class);
                            startActivity(camIntent);
                            instance.meraAD.ADD_Chalao();
                            }
                        }else
                        {
                            Intent camIntent = new Intent(instance, MainCam_Wali.class);
                            startActivity(camIntent);
                            instance.meraAD.ADD_Chalao();
                        }

                    }
                });
            }
        });
        findViewById(R.id.btnAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent libIntent=new Intent(instance, allPicsMk.class);
                // Mode Start is passed along so the album screen can tell it was opened from here.
                libIntent.putExtra("Mode","Start");
                startActivity(libIntent);
                instance.meraAD.ADD_Chalao();
            }
        });

        // mark one of the buttons with a red sign, as chosen by the app config
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The config prefix picks the button: IAP marks rate, Makeup marks makeup,
                    // Cosplay marks cosplay. Random draws idx 0 to 2 for the same order, so a draw
                    // of 1 marks makeup. Any other value leaves idx at -1 and marks nothing. The
                    // one-second delay gives the buttons time to be measured, because showRedSign
                    // skips views with zero width.
                    String config = AppUtil.getRedSign();
                    int idx = -1;
                    if (config.startsWith("Random")) idx = new Random().nextInt(3);
                    if (config.startsWith("IAP") || idx == 0) {
                        showRedSign(rateButton);
                    } else if (config.startsWith("Makeup") || idx == 1) {
                        showRedSign(makeupButton);
                    } else if (config.startsWith("Cosplay") || idx == 2) {
                        showRedSign(cosplayButton);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 1000);
    }
    /**
     * Copies the facial model files on a background task. onPreExecute shows the loading dialog,
     * doInBackground writes the files and points the native code at dataPath, and onPostExecute
     * hides the dialog and deletes the unzipped Venus folder. Any exception makes doInBackground
     * return false, but onPostExecute does the same work either way.
     */
    public void prepareFacialData(final String dataPath, final boolean force) {
        Log.d("StartMakeupSrc", "## prepareFacialData... " + dataPath);
        new AsyncTask<Void, Void, Boolean>() {
            // Fixed at construction from dataPath, so the background step and the cleanup in
            // onPostExecute use the same folder.
            final String venusDir = dataPath + "/Venus/";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading("Loading...");
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    File dir = new File(venusDir);
                    if (!dir.exists()) dir.mkdirs();

                    String xmlFile = dataPath + "/frontalface.xml";
                    // Files are written when frontalface.xml is missing or force is set; initData
                    // passes true, so this branch runs on every launch.
                    if (!(new File(xmlFile)).exists() || force) {
                        Log.d("StartMakeupSrc", "- Preparing facial files: " + xmlFile);
                        ResMgr.writeToFile("facial_model/frontalface.xml", xmlFile);
                        ResMgr.unZipFiles("facial_model/venus_reg.clm", venusDir);
                    }
                    // Runs only when the copy above did not throw; an exception skips it and
                    // returns false.
                    NativeFunc.setCacheFolder(dataPath);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                hideLoading();
                Log.d("StartMakeupSrc", "# Preparing all facial files DONE!");
                // The Venus folder is removed after setCacheFolder has run, whatever the
                // background result was.
                AppUtil.deletePath(venusDir);
            }
        }.execute();

    }
    /**
     * Places a 15dp square badge at the top-right corner of the given view. x is the view's right
     * edge, so a left margin of x - w lines the badge's right edge up with it, and the top margin
     * raises it by a quarter of its size. Example: a view at (100, 400) of width 200 with w of 45
     * gives margins 255 and 389. Views not yet measured (width 0) are skipped.
     */
    public void showRedSign(View link) {
        try {
            if (link.getWidth() <= 0) return;
            final int w = AppUtil.dp2Px(15);
            int[] pos = new int[2];
            link.getLocationOnScreen(pos);
            int x = pos[0] + link.getWidth();
            int y = pos[1];

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, w);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.setMargins(x - w, y - (w / 4), 0, 0);
            redSignView.setLayoutParams(params);
            redSignView.setVisibility(View.VISIBLE);
            // Remembering the marked view lets hideRedSign hide the badge only for that view.
            redSignView.setTag(link);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A null argument hides the badge unconditionally; otherwise it is hidden only when it
     * currently marks that exact view.
     */
    public void hideRedSign(View link) {
        try {
            if (link != null) {
                if (link == redSignView.getTag()) redSignView.setVisibility(View.GONE);
            } else {
                redSignView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks NewsMgr for the next popup, with fromForce passed through. In gold builds a popup whose
     * app is already installed is skipped. Otherwise its image is decoded and shown by showXPromo,
     * which recycles the bitmap when the dialog closes. Items whose image fails to decode show
     * nothing.
     */
    private void showPopup(final boolean fromForce) {
        try {
            NewsItem popup = NewsMgr.getNextPopups(fromForce);
            if (popup != null) {
                Log.showMsg("Show PopUp: " + popup.name + ". Rate: " + popup.rate);
                if (gold && SysHelper.isAppInstalled(popup.packageName)) {
                    Log.d("StartMakeupSrc", "App installed! Skipped...");
                } else {
                    Bitmap bmp = BitmapHelper.decodeBitmapFromFile(popup.imagePath, 1);
                    if (bmp != null) {
                        showXPromo(bmp, popup.packageName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void showNews() {
        try {
            final View newsContainer = findViewById(R.id.iNewsContainer);
            final NewsItem news = NewsMgr.getNextNews();
            if (news != null) {
                Bitmap img = BitmapHelper.decodeBitmapFromFile(news.imagePath, 1);
                if (img != null) {
                    if (newsBitmap != null) newsBitmap.recycle();
                    newsBitmap = img;
                    newsContainer.setVisibility(View.VISIBLE);
                    promoImage.setVisibility(View.GONE);
                    newsImage.setImageBitmap(newsBitmap);
                    newsImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (news.link.startsWith("http://")) SysHelper.openBrowser(news.link);
                            else SysHelper.openMarketStore(news.link);
                            newsImage.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    newsContainer.setVisibility(View.GONE);
                                    promoImage.setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void updateAds() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("StartMakeupSrc", "### onStart().....");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("StartMakeupSrc", "### onPause().....");
    }
    /**
     * The first resume runs the launch bookkeeping and, when online, a forced popup and a news
     * config fetch. Later resumes only refresh news and, when online, show an unforced popup. An
     * exception before resumeCount++ leaves it unchanged, so the first-resume work is tried again
     * next time. The auth listener is set again on each resume so its toasts use this activity; a
     * successful login shares the app's store page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("StartMakeupSrc", "### onResume().....");
        try {
            if (resumeCount == 0) {
                doFirstLaunchActions();
                showNews();
                updateAds();
                if (AppUtil.hasInternet()) {
                    showPopup(true);
                    NewsMgr.doGetNewsConfig(0);
                }
            } else {
                showNews();
                updateAds();
                if (AppUtil.hasInternet()) showPopup(false);
            }
            resumeCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }

        FbMgr.setContext(instance);
        FbMgr.setAuthListener(new FbMgr.AuthListener() {
            @Override
            public void onAuthSucceeded(String userName) {
                Toast.makeText(instance, "Welcome " + userName, Toast.LENGTH_SHORT).show();
                FbMgr.shareOnWall("Makeup Editor- Beauty Camera", "https://play.google.com/store/apps/details?id=perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover");
            }

            @Override
            public void onAuthFailed(String error) {
                Toast.makeText(instance, "Login Failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMessage(boolean ok, String message) {
                Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Code 2001 is the storage request from onCreate: a grant runs initData and a refusal closes
     * the screen. Code 2002 is the camera request from the camera button: a grant opens the camera
     * and a refusal only shows a toast. If grantResults is empty, the index throws, the exception
     * is printed and neither branch runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 2001:
                try {
                    if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(instance, "Permission granted!", Toast.LENGTH_LONG).show();
                        initData();
                    }else
                    {
                        Toast.makeText(instance, "Permission rejected! Your app may not work properly!", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 2002:
                try {
                    if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(instance, "Permission granted!", Toast.LENGTH_LONG).show();
                        Intent camIntent = new Intent(instance, MainCam_Wali.class);
                        startActivity(camIntent);
                    }else
                    {
                        Toast.makeText(instance, "Permission rejected! Your app may work improperly!", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;

             default:break;
        }
    }




    /**
     * Only request code 64206 is handed on to FbMgr; every other code is ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("StartMakeupSrc", "# onActivityResult");
        switch (requestCode) {
            case 64206:
                FbMgr.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        if (key == KeyEvent.KEYCODE_BACK) {
            // Example: presses at 10000 and 11500 ms are 1500 ms apart, so the app exits. Presses
            // at 10000 and 12500 ms only store the new time and pass the key on.
            long curTime = System.currentTimeMillis();
            // The app exits only when a back press comes within 2000 ms of the previous one,
            // whose time lastBackPress keeps.
            if (lastBackPress > 0 && (curTime - lastBackPress) < 2000) {
                exitApp();
                return true;
            }
            lastBackPress = curTime;
        }
        return super.onKeyDown(key, event);
    }
    /**
     * Static helper sized from the static screen fields, so onCreate must have run first. The
     * dialog is the screen less dp2Px(10) on each side and dp2Px(50) top and bottom. For example,
     * on 1080x1920 with those at 30 and 150 it is 1020x1620.
     */
    public static void showHelpTipsDialog(Context context) {
        Log.d("StartMakeupSrc", "## showTipsDialog ... ");
        final Dialog dialog = new Dialog(context, R.style.AnimationDialog);
        dialog.setContentView(R.layout.help_dialog);
        Button closeBtn = dialog.findViewById(R.id.btnOK);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        int margin = AppUtil.dp2Px(10);
        int vmargin = AppUtil.dp2Px(50);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = screenWidth - (2 * margin);
        params.height = screenHeight - (2 * vmargin);
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }
    /**
     * Keeps launch counters in PrefSave. An offline launch raises the offline count. An online
     * launch reports the previous offline count and whether this is the first launch, then resets
     * both the offline and force counts. The force count grows on launches where the offline count
     * has reached 20 and there is still no connection.
     */
    public void doFirstLaunchActions() {
        Log.d("StartMakeupSrc", "## doActionFirstLaunch... ");
        try {
            cancelPushAlarm();

            int offline = PrefSave.getInt("App_Offline_Count", 0);
            int forceCount = PrefSave.getInt("App_ShowForce_Count", 0);
            int totalLaunches = PrefSave.getInt("App_Launch_Total", 0);
            long curTime = System.currentTimeMillis();
            // A missing install time defaults to curTime, so equality with curTime below marks the
            // first time it is stored.
            long installTime = PrefSave.getLong("App_Install_Time", curTime);
            long seconds = (curTime - installTime) / 1000;
            long days = seconds / (60 * 60 * 24);

            if (!AppUtil.hasInternet()) {
                offline++;
            } else {
                LibNet.logLaunchApp(offline, totalLaunches <= 0);
                offline = 0;
                forceCount = 0;
            }
            totalLaunches++;
            PrefSave.setInt("App_Launch_Total", totalLaunches);
            PrefSave.setInt("App_Offline_Count", offline);
            // Example: from zero, the 20th straight offline launch sets offline 20 and forceCount
            // 1; the 24th reaches forceCount 5, which makes the update dialog forced.
            if (offline >= 20 && !AppUtil.hasInternet()) forceCount++;
            PrefSave.setInt("App_ShowForce_Count", forceCount);
            if (installTime == curTime) PrefSave.setLong("App_Install_Time", curTime);

            // show app upgrade
            if (offline >= 20) {
                if (forceCount >= 5) forceUpdate = true;
                showUpdateDialog();
            } else {
                if (AppUtil.hasInternet()) {
                    if (totalLaunches % 15 == 0) showMarketPrompt();
                    else if (totalLaunches % 7 == 0) checkNewVersion();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // compares the signing certificate hash with the expected one
    public void checkValidApp() {
        Log.d("StartMakeupSrc", "## checkValidApp...");
        Thread background = new Thread() {
            public void run() {
                boolean valid = false;
                try {
                    PackageInfo info = getPackageManager().getPackageInfo("perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover", PackageManager.GET_SIGNATURES);
                    String appHash = AppUtil.getKeyValue(R.string.app_key);
                    Log.d("StartMakeupSrc", "appHash: " + appHash);
                    for (Signature signature : info.signatures) {
                        MessageDigest md;
                        md = MessageDigest.getInstance("SHA");
                        md.update(signature.toByteArray());
                        String KeyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                        Log.d("StartMakeupSrc", "keyHash: " + KeyHash);
                        if (appHash.equals(KeyHash.trim())) {
                            valid = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!valid) {
                    Log.d("StartMakeupSrc", "Not valid APK...");
                }
            }
        };
        background.start();
    }
    /**
     * Builds the same broadcast PendingIntent as scheduleReminder: same receiver, request code
     * 12345 and flag. AlarmManager matches by intent equality, ignoring extras, so this cancels
     * the pending reminder. It reads the static instance, so it needs onCreate to have run.
     */
    public void cancelPushAlarm() {
        try {
            Intent alarmIntent = new Intent(StartMakeupSrc.instance, PushReceiver.class);
            PendingIntent sender = PendingIntent.getBroadcast(StartMakeupSrc.instance, 12345, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) instance.getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Picks one of eight reminder texts at random. The alarm fires on the elapsed-time clock,
     * waking the device, after 172800 seconds (48 hours) in gold builds or 30 seconds otherwise.
     * Reusing request code 12345 with FLAG_UPDATE_CURRENT replaces any earlier reminder rather
     * than adding another.
     */
    public void scheduleReminder() {
        long seconds = gold ? 172800 : 30;
        try {
            String reminusMsg[] = {AppUtil.getStringRS(R.string.reminus_msg1),
                    AppUtil.getStringRS(R.string.reminus_msg2),
                    AppUtil.getStringRS(R.string.reminus_msg3),
                    AppUtil.getStringRS(R.string.reminus_msg4),
                    AppUtil.getStringRS(R.string.reminus_msg5),
                    AppUtil.getStringRS(R.string.reminus_msg6),
                    AppUtil.getStringRS(R.string.reminus_msg7),
                    AppUtil.getStringRS(R.string.reminus_msg8),
            };
            String msg = reminusMsg[new Random().nextInt(reminusMsg.length)];

            Intent alarmIntent = new Intent(instance, PushReceiver.class);
            alarmIntent.putExtra("alarm_message", msg);
            PendingIntent sender = PendingIntent.getBroadcast(instance, 12345, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, seconds * 1000 + SystemClock.elapsedRealtime(), sender);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * The reminder is scheduled before the process is killed, because nothing after killProcess
     * runs; the native side is told to exit first.
     */
    public void exitApp() {
        try {
            scheduleReminder();
            NativeFunc.exit();
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Static dialog on the update layout used as a plain message box: the title button and the
     * update button, relabelled Close, both dismiss it, and the two other buttons are hidden.
     */
    public static void showAlertDialog(Context context, String title, String msg) {
        final Dialog dialog = new Dialog(context, R.style.AnimationDialog);
        dialog.setContentView(R.layout.alert_update);

        TextView txtTitle = dialog.findViewById(R.id.dialog_title);
        txtTitle.setText(title);

        TextView txtContent = dialog.findViewById(R.id.dialog_content);
        txtContent.setText(msg);

        Button btnTitleOK = dialog.findViewById(R.id.btnTitleOK);
        btnTitleOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnUpdate = dialog.findViewById(R.id.btnUpdate);
        btnUpdate.setText("Close");
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnLater = dialog.findViewById(R.id.btnLater);
        btnLater.setVisibility(View.GONE);
        Button btnNext = dialog.findViewById(R.id.btnNext);
        btnNext.setVisibility(View.GONE);

        dialog.show();
    }
    /**
     * Uses shakeAnim, which initData loads, so it must not be called before initData. Later only
     * dismisses; the update button dismisses and opens this app's store page.
     */
    public void showMarketPrompt() {
        final Dialog dialog = new Dialog(instance, R.style.AnimationDialog);
        dialog.setContentView(R.layout.market_prompt);

        ImageView imgCell = dialog.findViewById(R.id.iCell);
        imgCell.startAnimation(shakeAnim);

        Button btnLater = dialog.findViewById(R.id.btnLater);
        btnLater.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnUpdate = dialog.findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                SysHelper.openMarketStore("market://details?id=perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover");
            }
        });

        dialog.show();
    }
    /**
     * The dialog cannot be cancelled with back, so a button must close it. Without forceUpdate,
     * Update dismisses it and shows a toast that depends on connectivity. With forceUpdate, the
     * Update button is hidden and only Quit remains, which finishes the activity.
     */
    public void showUpdateDialog() {
        String message;
        if (!forceUpdate) {
            message = "You have not update the app for a long time. Some features were out of date and may not work properly any more. Do you want to check for update now?";
        } else {
            message = "You have not update the app for a long time. Some features were out of date and may not work properly any more. Please activate your Internet connection and try again!";
        }
        final Dialog dialog = new Dialog(instance, R.style.AnimationDialog);
        dialog.setContentView(R.layout.alert_update);
        dialog.setCancelable(false);

        TextView txtTitle = dialog.findViewById(R.id.dialog_title);
        txtTitle.setText(" Checking for Update");

        TextView txtContent = dialog.findViewById(R.id.dialog_content);
        txtContent.setText(message);

        Button btnTitleOK = dialog.findViewById(R.id.btnTitleOK);
        btnTitleOK.setVisibility(View.GONE);

        if (!forceUpdate) {
            Button btnUpdate = dialog.findViewById(R.id.btnUpdate);
            btnUpdate.setText("Update");
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    if (AppUtil.hasInternet()) {
                        Toast.makeText(instance, "Updated Successfully!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(instance, "Not Internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            dialog.findViewById(R.id.btnUpdate).setVisibility(View.GONE);
        }

        Button btnQuit = dialog.findViewById(R.id.btnLater);
        btnQuit.setText("Quit");
        btnQuit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        Button btnNext = dialog.findViewById(R.id.btnNext);
        btnNext.setVisibility(View.GONE);

        dialog.show();
    }
    public void showNewVersionDialog(String info, final String url, String isForce) {
        final Dialog dialog = new Dialog(this, R.style.AnimationDialog);
        dialog.setContentView(R.layout.alert_update);

        TextView txtTitle = dialog.findViewById(R.id.dialog_title);
        txtTitle.setText("New version");
        TextView txtContent = dialog.findViewById(R.id.dialog_content);
        txtContent.setText(info);

        Button btnTitleOK = dialog.findViewById(R.id.btnTitleOK);
        btnTitleOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnUpdate = dialog.findViewById(R.id.btnUpdate);
        btnUpdate.setText("Update");
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (url.startsWith("http://")) SysHelper.openBrowser(url);
                else if (url.startsWith("market://")) SysHelper.openMarketStore(url);
                else SysHelper.openMarketStore("market://details?id=perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover");
                dialog.dismiss();
            }
        });
        Button btnQuit = dialog.findViewById(R.id.btnLater);
        Button btnNext = dialog.findViewById(R.id.btnNext);
        btnNext.setVisibility(View.GONE);

        if (isForce.equals("1")) {
            btnTitleOK.setVisibility(View.GONE);
            btnQuit.setText("Quit");
            btnQuit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    finish();
                }
            });
        } else {
            btnQuit.setText("Later");
            btnQuit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }
    /**
     * The network call runs on its own thread. A reply of at least three entries is read as text,
     * url and force flag, in that order, and the dialog is posted to the UI thread; a null or
     * shorter reply shows nothing.
     */
    public void checkNewVersion() {
        Log.d("StartMakeupSrc", "## doCheckNewVersion... ");
        Thread checkThread = new Thread() {
            public void run() {
                final List<String> info = LibNet.doCheckNewVersion();
                if (info != null && info.size() >= 3) {
                    instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            instance.showNewVersionDialog(info.get(0), info.get(1), info.get(2));
                        }
                    });
                }
            }
        };
        checkThread.start();
    }

    /**
     * Fits the promo image inside the screen less 40dp wide and 100dp high while keeping its
     * aspect ratio. It first scales to the full height, then to the width if too wide. Example:
     * limits 1000x1600 and a 500x600 image give 1333 wide at full height, so it becomes 1000x1200.
     * Both closing and tapping recycle the bitmap, so callers must not use it after the dialog
     * closes.
     */
    public void showXPromo(final Bitmap promo, final String pkg) {
        Log.d("StartMakeupSrc", "## showXPromoApp ... ");
        try {
            final Dialog dialog = new Dialog(this, R.style.AnimationDialog);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            ViewGroup transView = (ViewGroup) inflater.inflate(R.layout.promo_view, null);

            int W = screenWidth - AppUtil.dp2Px(40);
            int H = screenHeight - AppUtil.dp2Px(100);
            int ww = (int) (((float) H / (float) promo.getHeight()) * promo.getWidth());
            int hh = H;
            if (ww > W) {
                ww = W;
                hh = (int) (((float) W / (float) promo.getWidth()) * promo.getHeight());
            }
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ww, hh);
            dialog.addContentView(transView, p);
            Button btnClose = dialog.findViewById(R.id.btnTitleOK);
            btnClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    promo.recycle();
                    dialog.dismiss();
                }
            });
            ImageView ivPromoApp = dialog.findViewById(R.id.ivPromoApp);
            ivPromoApp.setImageBitmap(promo);
            ivPromoApp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    promo.recycle();
                    dialog.dismiss();
                    SysHelper.openMarketStore("market://details?id=" + pkg);
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Replaces any showing loading dialog with a new one that cannot be cancelled, so only
     * hideLoading closes it; the msg argument is not shown.
     */
    public void showLoading(String msg) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
            loadingDialog = new Dialog(instance, R.style.AnimationDialog);
            loadingDialog.setContentView(R.layout.progress_dialog);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Does nothing when no loading dialog has been created yet.
     */
    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }


}
