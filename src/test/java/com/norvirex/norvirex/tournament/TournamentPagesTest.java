/*
 * Robolectric tests of MainActivity opened with a tournament id. They read the About page's detail
 * rows, use the top menu to switch the pager to the Points Table and check its empty state, then
 * check the News page, all from a new stub server per test. A second test opens MainActivity
 * without a tournament and expects it to start AssociationMainActivity and finish itself. Taps
 * reuse the helpers of TournamentMatchesActivityTest.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tournament host opened from the home: its About page from the server, its top menu showing the pages it names,
 * the News page; opened with no tournament it is the home.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentPagesTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** "title: value" of each detail row of the About page. */
    private static List<String> rows(LinearLayout detail) {
        // Children with no tvValue view are skipped. A child that has tvValue but no tvTitle would
        // throw a NullPointerException on the cast below.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < detail.getChildCount(); i++) {
            View value = detail.getChildAt(i).findViewById(R.id.tvValue);
            if (value != null) {
                rows.add(((android.widget.TextView) detail.getChildAt(i).findViewById(R.id.tvTitle)).getText() + ": "
                        + ((android.widget.TextView) value).getText());
            }
        }
        return rows;
    }

    @Test
    public void tournamentHostShowsTheTournamentAndItsNewsAndItsMenuLeadsToTheHomeTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tournamentId", 1);
        MainActivity host = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Only the server is idled, for 1500 ms, long enough for the About page's load to answer.
        TestServer.idleFor(1500);

        ViewPager pager = (ViewPager) host.findViewById(R.id.viewPager);
        // Position 0 is the About page in this host's seven-page pager.
        AboutUsFragment about = (AboutUsFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        assertEquals("Riverside Premier League", String.valueOf(host.getTitle()));
        assertEquals(Arrays.asList("Name: Riverside Premier League", "Date: 02 Nov, 2026 to 20 Dec, 2026",
                "Locations: Ahmedabad - Riverside Oval, Sabarmati Ground", "Ball Type: Leather"), rows(about.layTournamentDetail));
        assertEquals(Arrays.asList("Name: Riverside District Cricket Association"), rows(about.layOrganizerDetail));
        assertEquals("1", String.valueOf(about.tvTotalViewer.getText()));

        // the top menu names the pages: a tap on "Points Table" shows it, loaded from the server (no result yet)
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("Points Table", String.valueOf(pager.getAdapter().getPageTitle(1)));
        // Taps the whole of row 1 (childId 0) in the top menu. The assertion that follows shows
        // that the menu's row index is the pager position it opens.
        TournamentMatchesActivityTest.tapRow(about.rvTopBar, 1, 0);
        assertEquals(1, pager.getCurrentItem());
        StandingsFragment standings = (StandingsFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // no result yet: the page says the table comes with the results
        assertEquals(View.VISIBLE, standings.viewEmpty.getVisibility());
        assertEquals("No standings yet", String.valueOf(standings.tvTitle.getText()));

        // the News page lists the tournament's own news, newest first
        pager.setCurrentItem(6);
        TestServer.idleFor(1500);
        TournamentNewsFragment news = (TournamentNewsFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(6);
        assertEquals(2, news.newsAdapter.getData().size());
        assertEquals("Strikers top the Premier League table", news.newsAdapter.getData().get(0).getTitle());
    }

    @Test
    public void withNoTournamentItIsTheHome() {
        // The Intent carries no tournamentId, only extra_is_quiz set to false.
        Intent forgot = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("extra_is_quiz", false);
        MainActivity host = Robolectric.buildActivity(MainActivity.class, forgot).setup().get();
        // The intent that MainActivity started during setup() is recorded by its shadow and
        // returned here.
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(AssociationMainActivity.class.getName(), home.getComponent().getClassName());
        // isFinishing is true because the activity called finish() on itself after starting the
        // home screen.
        assertTrue(host.isFinishing());
    }
}
