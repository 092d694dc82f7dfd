/*
 * Opens team 1's insights as a Pro user and reads the header counts and the first tab's insight
 * rows. It then switches to the compare tab and hands the compare fragment the picked team through
 * onActivityResult. The compare rows are read only after the server has answered. They come as
 * pairs: the tvPlayerA column holds the opened team's value and tvPlayerB the picked team's.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.model.Team;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A team's insights (TeamInsighsActivity, extra teamId, as the team's stats tab opens them for a Pro user): Harbour
 * Strikers' past matches 5, 6 and 7 in the seed (won 5 and 7), and the comparison with Riverside Rangers, picked in
 * the compare tab, side by side.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamInsightsTest {

    @Rule
    public final InsightsUser.Session session = new InsightsUser.Session();

    @Test
    public void showsTheTeamsFiguresAndComparesItWithAnotherTeam() throws Exception {
        InsightsUser.pro(session.server, "9876523004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamInsighsActivity.class);
        // The team id goes in as a String here, unlike the int ids the player screens take.
        intent.putExtra("teamId", "1");
        // the manifest's theme for this screen
        TeamInsighsActivity activity = session.open(TeamInsighsActivity.class, intent, R.style.AppTheme_NoActionBar, 2000);

        // Three past matches, all in one tournament.
        assertEquals("3", ((TextView) activity.findViewById(R.id.txtTotalMatches)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.txtTotalTournaments)).getText().toString());
        TeamInsightsFragment insights = InsightsUser.find(activity.getSupportFragmentManager().getFragments(), TeamInsightsFragment.class);
        assertNotNull(insights);
        RecyclerView rows = insights.requireView().findViewById(R.id.rvInsightRows);
        // Two won and one lost make up the three matches counted above.
        assertEquals("2", InsightsUser.rowText(rows, "Won", R.id.tvValue));
        assertEquals("1", InsightsUser.rowText(rows, "Lost", R.id.tvValue));
        assertEquals("241", InsightsUser.rowText(rows, "Highest total", R.id.tvValue));

        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 attaches the compare fragment. The short idle lets it be added before it
        // is looked up.
        TestServer.idleFor(300);
        CompareTeamFragment compare = InsightsUser.find(activity.getSupportFragmentManager().getFragments(), CompareTeamFragment.class);
        assertNotNull(compare);
        // Built from JSON holding only team_id 3 and team_name.
        Team rangers = new Team(new JSONObject("{\"team_id\": 3, \"team_name\": \"Riverside Rangers\"}"));
        // Request code 3 with the "Selected Team" extra delivers the pick without opening the team
        // list.
        compare.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("Selected Team", rangers));
        TestServer.idleFor(1500);

        RecyclerView pairs = compare.requireView().findViewById(R.id.rvInsightRows);
        assertEquals("Harbour Strikers won matches 5 and 7", "2", InsightsUser.rowText(pairs, "Won against each other", R.id.tvPlayerA));
        assertEquals("Riverside Rangers won match 6", "1", InsightsUser.rowText(pairs, "Won against each other", R.id.tvPlayerB));
    }
}
