/*
 * Shows one image full screen in a zoomable photo view, using a URL passed in the launching
 * intent.
 */
package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.android.util.AppUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows a profile picture in full screen.
 */
public class ImageDetailActivity extends AppCompatActivity {

    PhotoView photoView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_view);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        photoView = (PhotoView) findViewById(R.id.iv_preview_image);

        // The extra defaults to "" when absent. If AppUtils.isEmptyString reports the URL as
        // empty, a bundled drawable is shown and the spinner hidden; otherwise GlideHelper loads
        // the URL into the photo view.
        String url = getIntent().getExtras().getString("userPicUrl", "");
        if (AppUtils.isEmptyString(url)) {
            photoView.setImageResource(R.drawable.about);
            progressBar.setVisibility(View.GONE);
        } else {
            GlideHelper.with(this).loadString(url).into(photoView);
        }
    }
}
