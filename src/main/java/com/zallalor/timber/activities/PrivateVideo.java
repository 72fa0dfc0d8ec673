/*
 * Lists the videos whose MediaStore file path lies under the myplayer folder on external storage.
 * onCreate queries the external video table once and turns each row into a Video with a formatted
 * duration. It then hands the list to a VideoAdapter shown in a vertical RecyclerView. If the
 * folder doesn't exist, or no rows match, no adapter is attached and the list stays empty. From
 * the menu, up goes back to MainActivity, and modify_pin opens SetpinActivity with the "modify"
 * flag.
 */
package com.zallalor.timber.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.zallalor.timber.adapters.VideoAdapter;
import com.zallalor.timber.helpers.TimeFormatter;
import com.zallalor.timber.models.Video;

import free.online.hd.media.offline.song.ultra.star.com.R;

import java.io.File;
import java.util.ArrayList;

public class PrivateVideo extends AppCompatActivity {
    private Context context = this;
    /**
     * Filled only once, in onCreate, and then handed to the adapter, so videos indexed later
     * appear only when the activity is created again.
     */
    ArrayList<Video> videos=new ArrayList<>();
  RecyclerView videoList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_video);
        getSupportActionBar().setTitle("Private Videos");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        videoList=(RecyclerView)findViewById(R.id.lstprivatevideolist);
        Cursor cur;
        final File privateFolder = new File(android.os.Environment.getExternalStorageDirectory() + "/myplayer/");
        // The query runs only when the folder exists as a directory, and otherwise the
        // RecyclerView is left without an adapter.
        if(privateFolder.isDirectory()) {
            Uri u = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.ALBUM};

            // LIKE with a trailing % matches every path that starts with the folder prefix,
            // including files in subfolders. For example, both ".../myplayer/a.mp4" and
            // ".../myplayer/x/b.mp4" match.
            String selection = MediaStore.Video.Media.DATA + " like?";
            String[] selectionArgs = new String[]{android.os.Environment.getExternalStorageDirectory()+ "/myplayer/%"};
            // No sort order is passed, so rows arrive in the provider's default order.
            cur = getContentResolver().query(u, projection, selection, selectionArgs, null);
            if (cur != null) {
                // moveToFirst returns false when no row matched, and then the adapter is never
                // attached.
                if (cur.moveToFirst()) {

                    cur.moveToFirst();
                    // Column indices are looked up once, outside the loop. SIZE and ALBUM are in
                    // the projection but are not read below.
                    int idcol=cur.getColumnIndex(MediaStore.Video.Media._ID);
                    int dislay_name = cur
                            .getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                    int path = cur
                            .getColumnIndex(MediaStore.Video.Media.DATA);
                    int duration=cur.getColumnIndex(MediaStore.Video.Media.DURATION);

                    do {
                        // Each Video gets the display name, the raw DURATION value run through
                        // TimeFormatter.formatDuration, the file path and the row id.
                        videos.add(new Video(cur.getString(dislay_name), TimeFormatter.formatDuration(cur.getLong(duration)), cur.getString(path),cur.getLong(idcol)));
                    } while (cur.moveToNext());
                    VideoAdapter videoAdapter = new VideoAdapter(videos,context);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                    videoList.setLayoutManager(layoutManager);
                    videoList.setAdapter(videoAdapter);


                }

                // The cursor is closed whether or not any rows were found.
                cur.close();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.private_video, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(context, MainActivity.class);
                startActivity(i);
                finish();
                return false;
            case R.id.select:
                return true;
            case R.id.sortby:
                return true;
            case R.id.modify_pin:
                Intent intent=new Intent(context,SetpinActivity.class);
                // The "modify" extra makes SetpinActivity ask for the current PIN before it
                // accepts a new one. This activity is not finished, so it stays underneath.
                intent.putExtra("flag","modify");
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
