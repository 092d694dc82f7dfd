/*
 * Checks that turning off a notification switch and saving with Done removes that notification
 * from its category's summary. categories() opens a fresh category list and settles it. The test
 * taps the first category to capture the intent for its settings screen, builds that screen from
 * the intent, switches off its first switch, and presses Done. Reopening the categories then shows
 * a summary without the switched-off item. Each test signs in before and clears the user and stops
 * the stub server after.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.notification.NotificationCategoriesActivityKt;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notification categories list what the user gets; a category's switches, saved with Done, change that. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        TestServer.signIn(server, "9000000001");
    }

    @After
    public void stopServer() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    /**
     * Builds a new activity on every call, so the second call shows what the server holds after
     * saving rather than the first screen's state.
     */
    private NotificationCategoriesActivityKt categories() throws Exception {
        NotificationCategoriesActivityKt screen = Robolectric.buildActivity(NotificationCategoriesActivityKt.class).setup().get();
        Screens.settle();
        return screen;
    }

    @Test
    public void aSwitchTurnedOffAndSavedLeavesTheCategorysList() throws Exception {
        NotificationCategoriesActivityKt categories = categories();
        // The category summary lists the notifications that are on, comma-separated, after the
        // category name.
        assertTrue(Screens.texts(categories).contains("Matches | Match start, Wickets and milestones, Match result | Tournaments"));
        RecyclerView list = (RecyclerView) categories.findViewById(R.id.recycle_notification);
        // The first child is the Matches row, since the list has not been scrolled.
        Screens.tap(list, list.getChildAt(0));
        // The tap starts the settings screen for category 1; the intent is taken from the record
        // so the test can build that screen itself.
        Intent open = shadowOf(categories).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("categoryId", 0));

        NotificationSettingsActivityKt settings = Robolectric.buildActivity(NotificationSettingsActivityKt.class, open).setup().get();
        Screens.settle();
        // The first switch on this screen is "Match start".
        assertTrue(Screens.texts(settings).startsWith("Scores and results of the matches you follow | Match start"));
        RecyclerView switches = (RecyclerView) settings.findViewById(R.id.recycle_notification);
        // Tapping the first row switches "Match start" off.
        Screens.tap(switches, switches.getChildAt(0));
        settings.findViewById(R.id.btnDone).performClick();
        Screens.settle();
        // Done closes the screen once it has saved; the reopened list below shows whether the save
        // reached the server.
        assertTrue(settings.isFinishing());

        // "Match start" is now gone from the Matches summary and the other two remain.
        assertTrue(Screens.texts(categories()).contains("Matches | Wickets and milestones, Match result | Tournaments"));
    }
}
