/*
 * Shows the main layout, fills the options menu from R.menu.main, and sends the private-videos
 * item to SetpinActivity; every other item gets the default handling.
 */
package com.zallalor.timber.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import free.online.hd.media.offline.song.ultra.star.com.R;

/**
 * The launcher: the video folders, and the way into the private videos.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating before calling super puts the main menu's items into the menu the activity
        // shows.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_private_videos:
                startActivity(new Intent(this, SetpinActivity.class));
                // Returning true marks the item handled so nothing else acts on it.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
