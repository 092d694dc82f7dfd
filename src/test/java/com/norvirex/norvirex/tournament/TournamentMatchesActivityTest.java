package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.model.StandingSection;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The tournament screen, opened as the tournament list opens it: its matches, points table and teams from the server. */
@RunWith(RobolectricTestRunner.class)
public class TournamentMatchesActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tournamentScreenListsItsMatchesPointsTableAndTeams() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentMatchesActivity.class)
                .putExtra("title", "Riverside Under-19 Cup").putExtra("tournamentId", 2)
                .putExtra("tournament_logo", "").putExtra("tournament_cover", "");
        TournamentMatchesActivity host = Robolectric.buildActivity(TournamentMatchesActivity.class, intent).setup().get();
        TestServer.idleFor(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.idleFor(1000);

        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) host.findViewById(R.id.pagerPlayer)).getAdapter();
        assertEquals(5, pages.getCount());
        TournamentMatchesFragment matches = (TournamentMatchesFragment) pages.getItem(0);
        assertEquals(1, matches.matchAdapter.getData().size());
        assertEquals(5, matches.matchAdapter.getData().get(0).getMatchId());

        // the one past match: Harbour Strikers beat Riverside Rangers, 241 in 50 overs to 218 in 47.2
        StandingsFragment standings = (StandingsFragment) pages.getItem(1);
        StandingSectionAdapter table = (StandingSectionAdapter) standings.recyclerView.getAdapter();
        assertEquals("Final", ((StandingSection) table.getData().get(0)).header);
        StandingSection first = (StandingSection) table.getData().get(1);
        assertEquals("Harbour Strikers", first.t.getTeamName());
        assertEquals("2", first.t.getPoints());
        assertEquals("+0.214", first.t.getNetRr());
        assertEquals("-0.214", ((StandingSection) table.getData().get(2)).t.getNetRr());

        // the Teams page shows the tournament's two teams
        ((ViewPager) host.findViewById(R.id.pagerPlayer)).setCurrentItem(2);
        TestServer.idleFor(500);
        TournamentTeamFragment teams = (TournamentTeamFragment) pages.getItem(2);
        assertEquals(2, ((com.chad.library.adapter.base.BaseQuickAdapter) teams.recyclerView.getAdapter()).getData().size());
    }
}
