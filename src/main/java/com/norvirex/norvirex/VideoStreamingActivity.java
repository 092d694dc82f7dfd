/*
 * Creates a VideoView in code as the whole content, attaches a media controller and starts
 * playback from the URL extra.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a match or tournament video full screen; extra "extra_video_url" is the video's address.
 */
public class VideoStreamingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        String url = getIntent().getStringExtra("extra_video_url");
        // Without the extra the screen stays blank and nothing plays.
        if (url != null) {
            // The controller provides play, pause and seeking over the video.
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }
}
