package com.norvirex.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;


import com.norvirex.norvirex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void emptyStringsAreNullEmptyOrBlank() {
        assertTrue(AppUtils.isEmptyString(null));
        assertTrue(AppUtils.isEmptyString(""));
        assertTrue(AppUtils.isEmptyString(" \t\n"));
        assertFalse(AppUtils.isEmptyString(" a "));
    }

    @Test
    public void formatDateReformatsServerDatesAndGivesEmptyForBadInput() {
        assertEquals("05 Mar, 2020", AppUtils.formatDate("2020-03-05T14:30:00", "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        assertEquals("", AppUtils.formatDate("05/03/2020", "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        assertEquals("", AppUtils.formatDate(null, "yyyy-MM-dd", "dd MMM"));
        assertTrue(AppUtils.isDateRangeInvalid("2020-03-05", "2020-03-04"));
        assertFalse(AppUtils.isDateRangeInvalid("2020-03-05", "2020-03-05"));
    }

    @Test
    public void oversCountBallsInSixes() {
        assertEquals("13.0", AppUtils.formatOvers("12.5", false));
        assertEquals("12.5", AppUtils.formatOvers("12.5", true));
        assertEquals("3.1", AppUtils.formatOvers("3", false));
        // 3.2 overs are 20 balls: 20 runs give 6 an over
        assertEquals(6f, AppUtils.calculateEconomy(20, "3.2"), 0.0001f);
        assertEquals(0f, AppUtils.calculateEconomy(20, "0"), 0f);
        assertEquals(4f, AppUtils.calculateRunRate(30, 7.5f), 0.0001f);
        assertEquals(0f, AppUtils.calculateRunRate(30, 0f), 0f);
    }

    @Test
    public void preferencesRoundTripAndDefaults() {
        PreferenceStore store = PreferenceStore.getInstance(context, PrefKeys.norvirexPref);
        assertEquals("", store.getString("my_player_ids"));
        store.putString("my_player_ids", "4,9");
        store.putValue("key_eco_latitude", 18.5204d);
        store.putValue("pref_city_id", 7);
        store.putBoolean("pref_is_set_pin", true);

        PreferenceStore again = PreferenceStore.getInstance(context, PrefKeys.norvirexPref);
        assertEquals("4,9", again.getString("my_player_ids"));
        assertEquals(18.5204d, again.getDouble("key_eco_latitude"), 0d);
        assertEquals(7, again.getInteger("pref_city_id"));
        assertTrue(again.getBoolean("pref_is_set_pin", false));
        again.remove("my_player_ids");
        assertEquals("", store.getString("my_player_ids"));
    }

    @Test
    public void notificationRoutesOnlyToScreensInTheBuild() {
        assertNull(AppUtils.getNotificationIntent(context, "NO_SUCH_TYPE", "1", 2, true, true));
        assertNull(AppUtils.getNotificationIntent(context, null, "1", 2, true, true));
        Intent feed = AppUtils.getNotificationIntent(context, "admin_newsfeed", "55", 0, true, false);
        if (isInBuild("com.norvirex.norvirex.newsfeed.NewsFeedDetailActivity")) {
            assertEquals("55", feed.getStringExtra("EXTRA_DEEPLINK_FEED_ID"));
            assertTrue(feed.getBooleanExtra("extra_from_notification", false));
        } else {
            assertNull(feed);
        }
    }

    @Test
    public void appDialogHandsTheTappedButtonToTheListener() {
        final List<Integer> clicked = new ArrayList<>();
        Context themed = new ContextThemeWrapper(context, androidx.appcompat.R.style.Theme_AppCompat_Light);
        AppUtils.showPermissionDialog(themed, 0, "Permission", "Files are needed", "OK", "Not now",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicked.add(v.getId());
                    }
                });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnPositive).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(1, clicked.size());
        assertEquals(R.id.btnPositive, (int) clicked.get(0));
    }

    private static boolean isInBuild(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
