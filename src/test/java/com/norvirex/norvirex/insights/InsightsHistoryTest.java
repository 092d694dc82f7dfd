package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.stubserver.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The insights the user explored (InsightsHistoryActivityKt): a Pro user who opened the insights of match 6 finds it
 * in the matches tab; a team's matches are kept when the matches tab is given that team.
 */
@RunWith(RobolectricTestRunner.class)
public class InsightsHistoryTest {

    private StubServer server;
    private ActivityController<?> controller;

    @Before
    public void signInPro() throws Exception {
        server = TestServer.start();
        InsightsUser.pro(server, "9876523011");
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    private InsightsHistoryActivityKt openHistory() {
        ActivityController<InsightsHistoryActivityKt> history = Robolectric.buildActivity(InsightsHistoryActivityKt.class,
                new Intent(RuntimeEnvironment.getApplication(), InsightsHistoryActivityKt.class));
        controller = history;
        history.get().setTheme(R.style.AppTheme_NoActionBar);
        history.setup();
        // The first tab loads half a second after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return history.get();
    }

    private static PlayerMatchesFragment matchesTab(InsightsHistoryActivityKt activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlayerMatchesFragment) {
                return (PlayerMatchesFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void theMatchesTabListsTheExploredMatches() throws Exception {
        Intent insights = new Intent(RuntimeEnvironment.getApplication(), PastMatchInsightActivityKT.class).putExtra("match_id", 6);
        ActivityController<PastMatchInsightActivityKT> match = InsightsUser.open(PastMatchInsightActivityKT.class, insights);
        TestServer.idleFor(1500);
        match.pause().stop().destroy();

        InsightsHistoryActivityKt activity = openHistory();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        TestServer.idleFor(1500);
        PlayerMatchesFragment matches = matchesTab(activity);
        assertNotNull(matches);
        RecyclerView rows = matches.requireView().findViewById(R.id.rvInsightRows);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Harbour Strikers vs Riverside Rangers", InsightsUser.rowText(rows, "Harbour Strikers vs Riverside Rangers", R.id.tvTitle));
    }

    @Test
    public void aTeamKeepsOnlyItsMatches() throws Exception {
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
