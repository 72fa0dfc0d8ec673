/*
 * Builds the list of videos that sit directly in one folder. It queries the media store for rows
 * whose file path lies inside the folder given by the "path" extra but not in any subfolder. It
 * turns each row into a Video with a formatted duration and hands the list to a VideoAdapter in a
 * vertical RecyclerView. The "name" extra titles the action bar.
 */
package com.zallalor.timber.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zallalor.timber.adapters.VideoAdapter;
import com.zallalor.timber.helpers.TimeFormatter;
import com.zallalor.timber.models.Video;

import free.online.hd.media.offline.song.ultra.star.com.R;

import java.util.ArrayList;

/**
 * Lists the videos of the folder in the extras "path" and "name".
 */
public class VideoActiity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME};
        // The same match that VideoFolderFragment counts the folder's videos with
        String selection = MediaStore.Video.Media.DATA + " like? and " + MediaStore.Video.Media.DATA + " not like?";
        // For path /sdcard/Movies the patterns are /sdcard/Movies/% and /sdcard/Movies/%/%, so
        // /sdcard/Movies/a.mp4 is kept and /sdcard/Movies/Films/a.mp4, one level down, is dropped.
        String[] selectionArgs = new String[]{getIntent().getStringExtra("path") + "/%",
                getIntent().getStringExtra("path") + "/%/%"};
        // A null sort order leaves the row order to the provider.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, null);
        ArrayList<Video> videos = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection: 3 is the display name, 1 the duration in
                // ms, 2 the path and 0 the row id.
                videos.add(new Video(cursor.getString(3), TimeFormatter.formatDuration(cursor.getLong(1)),
                        cursor.getString(2), cursor.getLong(0)));
            }
            // The cursor is read fully into the list before it is closed, so the adapter never
            // touches it.
            cursor.close();
        }
        RecyclerView videoList = (RecyclerView) findViewById(R.id.video_list);
        videoList.setLayoutManager(new LinearLayoutManager(this));
        videoList.setAdapter(new VideoAdapter(videos, this));
    }
}
