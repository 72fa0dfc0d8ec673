/*
 * Plays one video file: the "videoname" extra titles the action bar, and the "file_uri" extra, a
 * file path, feeds a VideoView with standard media controls. Playback starts as soon as the
 * activity is created.
 */
package com.zallalor.timber.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import free.online.hd.media.offline.song.ultra.star.com.R;

/**
 * Plays the file in the extra "file_uri", with the extra "videoname" as its title.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        getSupportActionBar().setTitle(getIntent().getStringExtra("videoname"));
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("file_uri"));
        // Calling start before the file is prepared is allowed; the view begins playing once the
        // file is ready.
        videoView.start();
    }
}
