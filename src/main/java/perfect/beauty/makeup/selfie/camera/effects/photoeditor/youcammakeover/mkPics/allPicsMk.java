/*
 * Lists the files in StartMakeupSrc.basePath by name, newest first, and opens the tapped one in
 * MeraM_Studio in EXTERNAL mode, the same way the camera screen does after a capture. The names
 * array and the pics array share one order, so a list position indexes straight into pics.
 */
package perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.mkPics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.MakeupSrc.StartMakeupSrc;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.MeraM_Studio;
import perfect.beauty.makeup.selfie.camera.effects.photoeditor.youcammakeover.R;

/** The album: the pictures in StartMakeupSrc.basePath, newest first; a tap opens one in the studio. */
public class allPicsMk extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        File[] found = new File(StartMakeupSrc.basePath).listFiles();
        // listFiles gives null when the folder is missing or unreadable; the empty array then
        // shows txtNoPics through the empty view.
        final File[] pics = found == null ? new File[0] : found;
        Arrays.sort(pics, new Comparator<File>() {
            public int compare(File a, File b) {
                // The arguments are swapped for descending order: a file modified at time 200
                // comes before one modified at 100.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        String[] names = new String[pics.length];
        // Only names are shown; the full File stays in pics for the click handler.
        for (int i = 0; i < pics.length; i++) names[i] = pics[i].getName();

        ListView list = findViewById(R.id.listPics);
        list.setEmptyView(findViewById(R.id.txtNoPics));
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent studio = new Intent(allPicsMk.this, MeraM_Studio.class);
                studio.putExtra("CoMode", "EXTERNAL");
                // The position is the same index in pics as in names, because both arrays were
                // filled from one sorted array.
                studio.setData(Uri.fromFile(pics[position]));
                startActivity(studio);
            }
        });
    }
}
