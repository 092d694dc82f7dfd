/*
 * Runs GlobalSearchActivity against a StubServer that each test starts and stops. Each test types
 * into edtSearch, presses ivCross to search, lets the main looper and the server catch up, and
 * then reads the first page of pagerAdapter. The matches test compares the MatchesAdapter data
 * with the server's stored matches, filtered the same way. The other tests read the screen's texts
 * through Screens.texts, open the team-list dialog, or check the empty-result message.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.search.TeamListFragment;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** GlobalSearchActivity, opened from MatchesActivity's search, lists the seed matches whose team name holds the typed text. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {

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
    public void matchesSearchListsTheMatchesOfTheTypedTeam() throws Exception {
        // As MatchesActivity's search action opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class);
        // The extra holds the title_matches string itself, so the screen chooses the matches
        // search by that text and shows a single tab.
        intent.putExtra("extra_search_type", RuntimeEnvironment.getApplication().getString(R.string.title_matches));
        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class, intent).setup().get();

        // Part of "Harbour Strikers", in another case, then the search button.
        activity.edtSearch.setText("harbour");
        activity.ivCross.performClick();
        // The search waits 1.5 s, the pages are filled 1 s after the answer.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(500);
        }

        assertEquals("one tab: matches", 1, activity.pagerAdapter.getCount());
        GlobalSearchFragment page = (GlobalSearchFragment) activity.pagerAdapter.getExistingFragment(0);
        assertNotNull(page);
        RecyclerView list = page.recyclerView;
        List<String> shown = new ArrayList<>();
        for (MultipleMatchItem match : ((MatchesAdapter) list.getAdapter()).getData()) {
            shown.add(match.getMatchId() + " " + match.getTeamA() + " v " + match.getTeamB());
        }
        // the seed's matches of Harbour Strikers, in the seed's order
        List<String> harbour = new ArrayList<>();
        // The expected list comes from the store in its own order, using a case-sensitive
        // "Harbour" check while the typed text is lowercase. Equality therefore shows that the
        // search ignores case and keeps that order.
        for (com.google.gson.JsonObject match : server.getStore().all("match")) {
            if ((match.get("team_a").getAsString() + match.get("team_b").getAsString()).contains("Harbour")) {
                harbour.add(match.get("match_id").getAsString() + " " + match.get("team_a").getAsString() + " v " + match.get("team_b").getAsString());
            }
        }
        // Requires the two known seed matches to be present, so the equality below cannot pass on
        // two empty lists.
        assertTrue(shown.containsAll(Arrays.asList("1 Harbour Strikers v Sabarmati Sixers", "3 Harbour Strikers v Riverside Rangers")));
        assertEquals(harbour, shown);
    }

    @Test
    public void searchShowsThePlayersAndTeamsFound() throws Exception {
        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
        activity.edtSearch.setText("ar");
        activity.ivCross.performClick();
        // Settles three times, so the delayed search and its answers have arrived before the texts
        // are read.
        for (int i = 0; i < 3; i++) {
            Screens.settle();
        }
        String shown = Screens.texts(activity);
        // the player's skill as its label, as other screens say it
        assertTrue(shown, shown.contains("Arjun Mehta | Mumbai | Batsman"));
        assertTrue(shown, shown.contains("Harbour Strikers | Mumbai | Arjun Mehta | View members"));

        // the found player's Teams: a dialog lists the teams they are a member of
        RecyclerView players = ((GlobalSearchFragment) activity.pagerAdapter.getExistingFragment(0)).recyclerView;
        // Taps the teams view in the first player row. The dialog fragment is then looked up with
        // the verify string as its tag, the tag under which the screen shows it.
        Screens.tap(players, players.getChildAt(0).findViewById(R.id.tvTeams));
        TeamListFragment teams = (TeamListFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.verify));
        List<String> listed = new ArrayList<>();
        StartApp.collectTexts(teams.getDialog().getWindow().getDecorView(), listed);
        // The dialog's texts in view order are heading, caption, then one row per team, so a
        // player in one team gives exactly three entries.
        assertEquals(Arrays.asList("Arjun Mehta's Teams", "The teams this player is a member of.", "Harbour Strikers"), listed);
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() throws Exception {
        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
        // A text that matches nothing must still finish the search and show the search_error
        // message instead of an empty list.
        activity.edtSearch.setText("zzqv");
        activity.ivCross.performClick();
        for (int i = 0; i < 3; i++) {
            Screens.settle();
        }
        String shown = Screens.texts(activity);
        assertTrue(shown, shown.contains(activity.getString(R.string.search_error)));
    }
}
