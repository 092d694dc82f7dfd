/*
 * Opens tournament 3's insights as a Pro user and waits 2500 ms, longer than the other screens,
 * before reading the ground name. The ground's figures sit two fragment levels down, in the ground
 * fragment's child manager, and are read through InsightsUser.rowText. The test then selects the
 * teams tab and collects the team names from every TournamentTeamFragment's quick adapter, in list
 * order.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.tournament.TournamentTeamFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tournament's ground insights (TournamentInsightsActivityKt, extra tournament_id) for a Pro user: the seed's
 * Tennis Ball Trophy has one ground, Sabarmati Ground, and one past match there (match 4: Old Town Royals 86,
 * Sabarmati Sixers 87 chasing); its teams tab lists the tournament's two teams.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentInsightsTest {

    @Rule
    public final InsightsUser.Session session = new InsightsUser.Session();

    @Test
    public void showsTheGroundAndItsMatchesInTheTournament() throws Exception {
        InsightsUser.pro(session.server, "9876523007");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentInsightsActivityKt.class);
        intent.putExtra("tournament_id", 3);
        TournamentInsightsActivityKt activity = session.open(TournamentInsightsActivityKt.class, intent, R.style.AppTheme, 2500);

        assertEquals("Sabarmati Ground", ((TextView) activity.findViewById(R.id.tvGroundName)).getText().toString());
        // The outer find gets the ground fragment, and the inner find searches its child fragments
        // for the tournament figures. The outer one must exist for the inner search to run.
        TournamentInsightsFragment inTournament = InsightsUser.find(InsightsUser.find(activity.getSupportFragmentManager().getFragments(),
                TournamentGroundInsightsFragment.class).getChildFragmentManager().getFragments(), TournamentInsightsFragment.class);
        assertNotNull(inTournament);
        RecyclerView rows = inTournament.requireView().findViewById(R.id.rvInsightRows);
        // With a single match, the average first-innings total is just that match's first innings,
        // 86. The one win chasing is the 87 made in reply.
        assertEquals("1", InsightsUser.rowText(rows, "Matches", R.id.tvValue));
        assertEquals("86", InsightsUser.rowText(rows, "Average first-innings total", R.id.tvValue));
        assertEquals("1", InsightsUser.rowText(rows, "Won chasing", R.id.tvValue));
        assertEquals("10.81", InsightsUser.rowText(rows, "Runs an over", R.id.tvValue));

        // the teams tab lists the tournament's teams, each leading to its team insights
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The idle lets the teams page fill its list before the adapters are read.
        TestServer.idleFor(1500);
        List<String> teams = new ArrayList<>();
        // Every TournamentTeamFragment present adds its names to one list, so the check below also
        // fails if a second such fragment adds entries.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TournamentTeamFragment) {
                RecyclerView grid = fragment.requireView().findViewById(R.id.rvMatches);
                for (Object team : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) {
                    teams.add(((Team) team).getName());
                }
            }
        }
        // List equality checks the order as well as the names.
        assertEquals(Arrays.asList("Sabarmati Sixers", "Old Town Royals"), teams);
    }
}
