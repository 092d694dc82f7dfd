/*
 * Opens AssociationMainActivity against a StubServer that the test starts and stops. It moves the
 * ViewPager to page 2 and then to page 3, and after each Screens.settle it reads all screen text.
 * The first read finds the teams with their played, won and lost counts; the second finds the
 * players.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home's Teams and Players tabs list the association's teams, with their record, and its players. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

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
    public void teamsAndPlayersTabsListTheAssociationsTeamsAndPlayers() throws Exception {
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        // Page 2 is the teams page, as the assert after this move shows; page 3 below is the
        // players page.
        pager.setCurrentItem(2);
        Screens.settle();
        String teams = Screens.texts(home);
        // The expected strings join neighbouring texts with " | ", so each check also fixes the
        // order of name, city and the three counts.
        assertTrue(teams, teams.contains("Harbour Strikers | Mumbai | Played | 5 | Won | 2 | Lost | 1"));
        assertTrue(teams, teams.contains("Old Town Royals | Ahmedabad | Played | 1 | Won | 0 | Lost | 1"));

        pager.setCurrentItem(3);
        Screens.settle();
        String players = Screens.texts(home);
        assertTrue(players, players.contains("Arjun Mehta") && players.contains("Kiran Rao"));
    }
}
