/*
 * Loads a local HTML page by name into a WebView. The WebUrl extra plus .html is looked up in the
 * APK's assets. If the asset opens, it is shown through the android_asset file URL; otherwise a
 * short page naming it is shown.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.explor;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.IOException;

import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.R;

/** Shows the page that the "WebUrl" extra names, from the pages that ship in assets. */
public class serching extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView web = findViewById(R.id.webPage);
        String page = getIntent().getStringExtra("WebUrl") + ".html";
        try {
            // Opening and closing the asset checks that it exists, e.g. WebUrl "help" looks for
            // help.html.
            getAssets().open(page).close();
            web.loadUrl("file:///android_asset/" + page);
        } catch (IOException e) {
            web.loadData("<p>No such page: " + page + "</p>", "text/html", null);
        }
    }
}
