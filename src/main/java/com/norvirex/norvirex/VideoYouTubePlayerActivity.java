/*
 * Has no screen of its own: builds the YouTube watch URL and hands it to ACTION_VIEW, then
 * finishes.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Plays one YouTube video: extra "extra_video_id" is the video's id, "video_seek_seconds" where to start. The video
 * opens in the YouTube app or site, from that second; this screen then closes.
 */
public class VideoYouTubePlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = "https://www.youtube.com/watch?v=" + getIntent().getStringExtra("extra_video_id")
                + "&t=" + getIntent().getIntExtra("video_seek_seconds", 0);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        finish();
    }
}
