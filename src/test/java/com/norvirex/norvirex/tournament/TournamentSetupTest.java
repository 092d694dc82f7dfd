/*
 * Drives the organizer's setup through three screens in a fixed order, all against one StubServer
 * that is started and signed into before the test and stopped after it. The matches page opens the
 * rounds screen from its navigation menu, and then the groups screen; each is saved with its Done
 * button. The mapping screen is then built directly for match 2 and assigned to the round and
 * group just created. The order matters: the groups screen is expected to list exactly the rounds
 * ticked before it, and the mapping reads back the group made before it. Each step is followed by
 * settle so the server's answer is applied before the next check.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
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

/**
 * The Premier League's organizer (its organizer's number) sets up its rounds and a group from the settings of its page,
 * then puts a match into that round and group.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentSetupTest {

    /**
     * Started in signIn and stopped in stopServer; the test's last checks read the saved match
     * straight from its store.
     */
    private StubServer server;

    /**
     * Signs in before any screen is built, so the matches page opens for a signed-in user whose
     * canEditTeams the test then requires to be true.
     */
    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        TestServer.signIn(server, "9000000005");
    }

    /**
     * The current user is cleared before the server stops, so the sign-in made by signIn does not
     * carry into the next test in the same process.
     */
    @After
    public void stopServer() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    /**
     * Takes the intent the previous screen last started, checks that it names the expected screen
     * class, and builds that screen from the same intent so it gets the extras the app put on it;
     * if no screen was started, next is null and the getComponent call fails before the assertion.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        TournamentMatchesActivityTest.settle();
        return opened;
    }

    private static RecyclerView list(Activity screen, int id) {
        return (RecyclerView) screen.findViewById(id);
    }

    @Test
    public void organizerAddsRoundsAndAGroupThenMapsAMatchToThem() throws Exception {
        // The matches page takes the extra key tournamentId, while the mapping screen below takes
        // tournament_id; both refer to tournament 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentMatchesActivity.class)
                .putExtra("title", "Riverside Premier League").putExtra("tournamentId", 1);
        TournamentMatchesActivity page = Robolectric.buildActivity(TournamentMatchesActivity.class, intent).setup().get();
        TournamentMatchesActivityTest.settle();
        assertTrue(page.canEditTeams);

        // Rounds: League (played in groups) and Final ticked
        page.navigationView.getMenu().performIdentifierAction(R.id.action_tournament_rounds, 0);
        TournamentRoundsActivityKt rounds = follow(page, TournamentRoundsActivityKt.class);
        // Rows 0 and 3 of the round list are ticked, the first and fourth rounds offered; the
        // groups screen later has to show exactly these two.
        TournamentMatchesActivityTest.tapRow(list(rounds, R.id.rvRoundRobin), 0, 0);
        TournamentMatchesActivityTest.tapRow(list(rounds, R.id.rvRoundRobin), 3, 0);
        rounds.findViewById(R.id.btnDone).performClick();
        TournamentMatchesActivityTest.settle();
        // isFinishing shows that Done saved the rounds and closed the screen instead of staying
        // open on an error.
        assertTrue(rounds.isFinishing());

        // a group of the League: Group A, Riverside Rangers and Old Town Royals
        page.navigationView.getMenu().performIdentifierAction(R.id.action_tournament_groups, 0);
        TournamentGroupsActivityKt groups = follow(page, TournamentGroupsActivityKt.class);
        // Two rows, one for each round ticked above.
        assertEquals(2, list(groups, R.id.rvRoundRobin).getAdapter().getItemCount());
        // Row 0 picks the first round as the group's round; the group is then named and team rows
        // 2 and 3 are ticked.
        TournamentMatchesActivityTest.tapRow(list(groups, R.id.rvRoundRobin), 0, 0);
        ((TextView) groups.findViewById(R.id.edtGroupName)).setText("Group A");
        TournamentMatchesActivityTest.tapRow(list(groups, R.id.rvTeams), 2, 0);
        TournamentMatchesActivityTest.tapRow(list(groups, R.id.rvTeams), 3, 0);
        groups.findViewById(R.id.btnDone).performClick();
        TournamentMatchesActivityTest.settle();
        assertTrue(groups.isFinishing());

        // the upcoming Rangers v Royals match goes into the League's Group A
        Intent map = new Intent(RuntimeEnvironment.getApplication(), MapRoundsGroupsActivityKt.class)
                .putExtra("tournament_id", 1).putExtra("matchId", 2);
        // Built directly rather than through the matches page; matchId 2 is the match whose round
        // and group names are checked in the store at the end.
        MapRoundsGroupsActivityKt mapping = Robolectric.buildActivity(MapRoundsGroupsActivityKt.class, map).setup().get();
        TournamentMatchesActivityTest.settle();
        // The first round is picked, and settle lets the screen load that round's groups before
        // row 0 of the second list, the group, is tapped.
        TournamentMatchesActivityTest.tapRow(list(mapping, R.id.rvRoundRobin), 0, 0);
        TournamentMatchesActivityTest.settle();
        TournamentMatchesActivityTest.tapRow(list(mapping, R.id.rvKnockOut), 0, 0);
        mapping.findViewById(R.id.btnDone).performClick();
        TournamentMatchesActivityTest.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(mapping).getResultCode());
        // The result carries the chosen group's id as the string "1", the only group created on
        // this server.
        assertEquals("1", shadowOf(mapping).getResultIntent().getStringExtra("tournament_group_id"));
        // The store keeps the round and group names on the match record itself, so the test can
        // check them without looking up ids.
        JsonObject match = server.getStore().first("match", "match_id", "2");
        assertEquals("League", match.get("tournament_round_name").getAsString());
        assertEquals("Group A", match.get("tournament_group_name").getAsString());
    }
}
