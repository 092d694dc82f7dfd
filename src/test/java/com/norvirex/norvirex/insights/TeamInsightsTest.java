package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.model.Team;
import com.norvirex.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A team's insights (TeamInsighsActivity, extra teamId, as the team's stats tab opens them for a Pro user): Harbour
 * Strikers' past matches 5, 6 and 7 in the seed (won 5 and 7), and the comparison with Riverside Rangers, picked in
 * the compare tab, side by side.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamInsightsTest {

    private StubServer server;
    private ActivityController<TeamInsighsActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    private static <T extends Fragment> T find(Iterable<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void showsTheTeamsFiguresAndComparesItWithAnotherTeam() throws Exception {
        InsightsUser.pro(server, "9876523004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamInsighsActivity.class);
        intent.putExtra("teamId", "1");
        controller = Robolectric.buildActivity(TeamInsighsActivity.class, intent);
        controller.get().setTheme(R.style.AppTheme_NoActionBar); // the manifest's theme for this screen
        controller.setup();
        TestServer.idleFor(2000);
        TeamInsighsActivity activity = controller.get();

        assertEquals("3", ((TextView) activity.findViewById(R.id.txtTotalMatches)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.txtTotalTournaments)).getText().toString());
        TeamInsightsFragment insights = find(activity.getSupportFragmentManager().getFragments(), TeamInsightsFragment.class);
        assertNotNull(insights);
        RecyclerView rows = insights.requireView().findViewById(R.id.rvInsightRows);
        assertEquals("2", InsightsUser.rowText(rows, "Won", R.id.tvValue));
        assertEquals("1", InsightsUser.rowText(rows, "Lost", R.id.tvValue));
        assertEquals("241", InsightsUser.rowText(rows, "Highest total", R.id.tvValue));

        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestServer.idleFor(300);
        CompareTeamFragment compare = find(activity.getSupportFragmentManager().getFragments(), CompareTeamFragment.class);
        assertNotNull(compare);
        Team rangers = new Team(new JSONObject("{\"team_id\": 3, \"team_name\": \"Riverside Rangers\"}"));
        compare.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("Selected Team", rangers));
        TestServer.idleFor(1500);

        RecyclerView pairs = compare.requireView().findViewById(R.id.rvInsightRows);
        assertEquals("Harbour Strikers won matches 5 and 7", "2", InsightsUser.rowText(pairs, "Won against each other", R.id.tvPlayerA));
        assertEquals("Riverside Rangers won match 6", "1", InsightsUser.rowText(pairs, "Won against each other", R.id.tvPlayerB));
    }
}
