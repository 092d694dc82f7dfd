package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.norvirex.android.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The full-screen picture: loaded through the app's own image requests, or the placeholder when there is none. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

    private ImageDetailActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class).putExtra("userPicUrl", url);
        return Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
    }

    @Test
    public void pictureIsRequestedThroughTheAppsRequestManager() {
        // a tap on a profile picture opens it through AppUtils.showFullImage
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.showFullImage(host, "file:///sdcard/NorviRex/profile.jpg");
        Intent started = shadowOf(host).getNextStartedActivity();
        ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class, started).setup().get();

        // Glide builds its request managers as the app's GlideRequests, which GlideHelper relies on
        assertTrue(Glide.with(activity) instanceof GlideRequests);
        assertNotNull(activity.photoView.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    @Test
    public void withoutAnAddressThePlaceholderShows() {
        ImageDetailActivity activity = open("");

        assertEquals(R.drawable.about, shadowOf(activity.photoView.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }
}
