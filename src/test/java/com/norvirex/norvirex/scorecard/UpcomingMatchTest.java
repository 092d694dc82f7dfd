/*
 * Opens the upcoming-match screen in two ways against a server that TestServer.start runs for each
 * test: once with the full set of extras the matches list sends, and once from a notification
 * intent that carries only the match id. Each test polls TestServer.idleFor in 50 ms steps until
 * the views it checks are filled or 15 seconds pass, then asserts the texts. The server is stopped
 * in finally, so a failed assertion does not leave it running into the next test.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A match not started, opened as the upcoming matches list opens it: its info, squads and tournament's points table. */
@RunWith(RobolectricTestRunner.class)
public class UpcomingMatchTest {

    @Test
    public void anUpcomingMatchShowsItsInfoSquadsAndPointsTable() throws Exception {
        // Started before the try, so the finally block always has a live server to stop.
        StubServer server = TestServer.start();
        try {
            // the seed's match 2 of the Riverside Premier League, as MatchesUpcomingFragment.openMatch sends it
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpcomingMatchInfoActivityKt.class)
                    .putExtra("matchId", 2).putExtra("team1", "Riverside Rangers").putExtra("team2", "Old Town Royals")
                    .putExtra("team_A", 3).putExtra("team_B", 4).putExtra("tournament_id", 1).putExtra("tournament_round_id", 1);
            // setup() takes the activity through create, start and resume, so its requests are
            // already in flight when the wait loop begins.
            UpcomingMatchInfoActivityKt activity = Robolectric.buildActivity(UpcomingMatchInfoActivityKt.class, intent).setup().get();
            TextView ground = activity.findViewById(R.id.tvGround);
            LinearLayout squadA = activity.findViewById(R.id.lnrTeamASquad), squadB = activity.findViewById(R.id.lnrTeamBSquad);
            // Waits for all three views at once: a non-empty ground name and at least one row in
            // each squad. If 15 s pass, the loop simply ends and the assertions below fail with
            // the values actually shown, rather than the test hanging.
            for (long end = System.currentTimeMillis() + 15000; (ground.getText().length() == 0 || squadA.getChildCount() == 0
                    || squadB.getChildCount() == 0) && System.currentTimeMillis() < end; ) {
                TestServer.idleFor(50);
            }
            assertEquals("Sabarmati Ground, Ahmedabad", ground.getText().toString());
            assertEquals("Riverside Premier League (League)", ((TextView) activity.findViewById(R.id.tvTournamentName)).getText().toString());
            assertEquals("Match of 20 overs (Leather ball)", ((TextView) activity.findViewById(R.id.tvMatchType)).getText().toString());
            // not started: each side's squad is its team's members
            assertEquals("Rohan Iyer", ((TextView) squadA.getChildAt(0)).getText().toString());
            assertEquals("Nikhil Desai", ((TextView) squadB.getChildAt(0)).getText().toString());
            // the league has no finished match yet: its points table says it has no standings yet
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
            TestServer.idleFor(1500);
            // standings is a fragment held by the activity; its view exists only once that
            // fragment has been created.
            View table = activity.standings.getView();
            assertEquals(View.VISIBLE, table.findViewById(R.id.viewEmpty).getVisibility());
            assertEquals("No standings yet", ((TextView) table.findViewById(R.id.tvTitle)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** Its notification (UPCOMING_MATCH, mapping id 2) opens it by the match's id alone: the teams and points table are the match's. */
    @Test
    public void anUpcomingMatchOpenedFromItsNotificationShowsItsTeams() throws Exception {
        StubServer server = TestServer.start();
        try {
            // Built by the same AppUtils call the app uses for notifications, so the screen gets
            // the match id alone and must fetch the team names and tournament itself.
            Intent intent = com.norvirex.android.util.AppUtils.getNotificationIntent(RuntimeEnvironment.getApplication(), "UPCOMING_MATCH", "2", 2, true, true);
            UpcomingMatchInfoActivityKt activity = Robolectric.buildActivity(UpcomingMatchInfoActivityKt.class, intent).setup().get();
            TextView teamB = activity.findViewById(R.id.tvTeamBName);
            // Waits only on team B's name; the title and team A assertions below assume they are
            // filled by the time it is.
            for (long end = System.currentTimeMillis() + 15000; teamB.getText().length() == 0 && System.currentTimeMillis() < end; ) {
                TestServer.idleFor(50);
            }
            // The title joins the two team names with " v ".
            assertEquals("Riverside Rangers v Old Town Royals", String.valueOf(activity.getTitle()));
            assertEquals("Riverside Rangers", ((TextView) activity.findViewById(R.id.tvTeamAName)).getText().toString());
            assertEquals("Old Town Royals", teamB.getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.layStandings).getVisibility());
        } finally {
            server.stop();
        }
    }
}
