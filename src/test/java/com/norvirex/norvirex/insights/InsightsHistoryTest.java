/*
 * Robolectric tests of the insights history screen, run against the test server held by the
 * session rule. Before each test, a Pro user is signed in. A test first opens a match or player
 * insights screen and closes it so that the visit exists. It then opens the history screen, waits
 * for the delayed first tab, lets the server answer, and reads the title of each row in the tab's
 * list. The third test skips the visit and instead calls the matches tab's trial-data fetch
 * directly.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The insights the user explored (InsightsHistoryActivityKt): a Pro user who opened the insights of match 6 finds it
 * in the matches tab, and one who opened a player's finds him in the players tab once the screen is turned; a team's
 * matches are kept when the matches tab is given that team.
 */
@RunWith(RobolectricTestRunner.class)
public class InsightsHistoryTest {

    /**
     * Gives each test its own server and opens and closes activities on it; session.server and
     * session.open/close are used throughout.
     */
    @Rule
    public final InsightsUser.Session session = new InsightsUser.Session();

    /**
     * Runs before every test, so every scenario is seen by a Pro user signed in with this phone
     * number.
     */
    @Before
    public void signInPro() throws Exception {
        InsightsUser.pro(session.server, "9876523011");
    }

    /**
     * The trailing 0 passed to session.open here, against 1500 for the insights screens, leaves
     * the waiting to the 600 ms looper idle that follows.
     */
    private InsightsHistoryActivityKt openHistory() throws InterruptedException {
        InsightsHistoryActivityKt history = session.open(InsightsHistoryActivityKt.class,
                new Intent(RuntimeEnvironment.getApplication(), InsightsHistoryActivityKt.class), R.style.AppTheme_NoActionBar, 0);
        // The first tab loads half a second after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return history;
    }

    /**
     * Looks up the matches page among the activity's fragments. The callers assert it is not null
     * before using it.
     */
    private static PlayerMatchesFragment matchesTab(InsightsHistoryActivityKt activity) {
        return InsightsUser.find(activity.getSupportFragmentManager().getFragments(), PlayerMatchesFragment.class);
    }

    @Test
    public void theMatchesTabListsTheExploredMatches() throws Exception {
        // Opening match 6's insights and closing the session is what puts that match into the
        // history the next screen lists.
        Intent insights = new Intent(RuntimeEnvironment.getApplication(), PastMatchInsightActivityKT.class).putExtra("match_id", 6);
        session.open(PastMatchInsightActivityKT.class, insights, R.style.AppTheme, 1500);
        session.close();

        InsightsHistoryActivityKt activity = openHistory();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        TestServer.idleFor(1500);
        PlayerMatchesFragment matches = matchesTab(activity);
        assertNotNull(matches);
        RecyclerView rows = matches.requireView().findViewById(R.id.rvInsightRows);
        // Only match 6 was visited, so exactly one row is expected.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Harbour Strikers vs Riverside Rangers", InsightsUser.rowText(rows, "Harbour Strikers vs Riverside Rangers", R.id.tvTitle));
    }

    @Test
    public void thePlayersTabStillListsThemOnceTheScreenIsTurned() throws Exception {
        Intent insights = new Intent(RuntimeEnvironment.getApplication(), PlayerInsighsActivity.class).putExtra("playerId", 1);
        session.open(PlayerInsighsActivity.class, insights, R.style.AppTheme, 1500);
        session.close();

        // Built through a controller instead of session.open so the test can call recreate on the
        // same activity.
        ActivityController<InsightsHistoryActivityKt> history = Robolectric.buildActivity(InsightsHistoryActivityKt.class,
                new Intent(RuntimeEnvironment.getApplication(), InsightsHistoryActivityKt.class));
        // The theme is set before setup, because setup runs onCreate, which inflates the screen
        // with whatever theme is current.
        history.get().setTheme(R.style.AppTheme_NoActionBar);
        history.setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Recreate stands in for turning the screen. The second 600 ms idle lets the restored
        // first tab run its delayed load again.
        history.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestServer.idleFor(1500);
        InsightHistoryFragment players = InsightsUser.find(history.get().getSupportFragmentManager().getFragments(), InsightHistoryFragment.class);
        RecyclerView rows = players.requireView().findViewById(R.id.rvInsightRows);
        String shown = InsightsUser.rowText(rows, "Arjun Mehta", R.id.tvTitle);
        // The activity is torn down before the assertion, so a wrong title still leaves no live
        // activity behind for later tests.
        history.pause().stop().destroy();
        assertEquals("Arjun Mehta", shown);
    }

    @Test
    public void aTeamKeepsOnlyItsMatches() throws Exception {
        // No insights were visited in this test, so the rows come only from the trial-data fetch
        // below.
        PlayerMatchesFragment matches = matchesTab(openHistory());
        assertNotNull(matches);
        // the matches open to try: the past matches 4 to 7 with synced innings; Sabarmati Sixers played only match 4
        matches.fetchInsightTrialData(2, null, true);
        TestServer.idleFor(1500);
        RecyclerView rows = matches.requireView().findViewById(R.id.rvInsightRows);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Sabarmati Sixers vs Old Town Royals", InsightsUser.rowText(rows, "Sabarmati Sixers vs Old Town Royals", R.id.tvTitle));
    }
}
