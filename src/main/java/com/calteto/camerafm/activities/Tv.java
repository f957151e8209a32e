/*
 * Builds one VideoView in code, sets it as the whole content and attaches the standard
 * MediaController to it.
 */
package com.calteto.camerafm.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.calteto.camerafm.Config;

/**
 * Plays the station's TV stream, Config.TV_URL.
 */
public class Tv extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(Config.TV_URL));
        // start is called before the stream is prepared; VideoView keeps the request and begins
        // playback once preparation finishes.
        videoView.start();
    }
}
