/*
 * Opens WhatsNewActivity once for a new user and once for a returning one, and compares the
 * picture each one shows. picture() checks that the spinner and the list stay hidden, taps Start,
 * and requires the screen to finish with RESULT_OK. It then returns the resource id of the shown
 * drawable for the caller to compare.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What's new: a new user sees the welcome picture, anyone else what is new; Start closes it with OK. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewTest {

    private static int picture(boolean newUser) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhatsNewActivity.class).putExtra("new_user", newUser);
        WhatsNewActivity activity = Robolectric.buildActivity(WhatsNewActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycleview).getVisibility());
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The drawable's shadow records the resource id it was created from, which identifies the
        // picture without comparing bitmaps. The view can still be read because finishing does not
        // destroy the activity here.
        return shadowOf(((ImageView) activity.findViewById(R.id.ivWhatsNew)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsThePictureForTheUserAndStartCloses() {
        assertEquals(R.drawable.welcome_screen, picture(true));
        assertEquals(R.drawable.whats_new, picture(false));
    }
}
