/*
 * Two tests on the upcoming-match insights screen. One reads the header and the toss record
 * straight from the seed. The other first records a toss through TossActivity, then checks that
 * the insights count it. Both open the screen through the session's open with a match_id extra and
 * read TextViews through the text helper.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.matches.TossActivity;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Team;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The insights before the seed's upcoming match 3 (Harbour Strikers v Riverside Rangers at Harbour Park), for a Pro
 * user: the match header and how each side did after winning the toss in its past matches (Harbour Strikers won it
 * in match 6, batted and lost, and in match 7, fielded and won; Riverside Rangers never won it).
 */
@RunWith(RobolectricTestRunner.class)
public class UpcomingMatchInsightsTest {

    @Rule
    public final InsightsUser.Session session = new InsightsUser.Session();

    /**
     * Casts the view found by id to TextView and returns its text as a plain String for
     * assertEquals.
     */
    private static String text(UpcomingMatchInsightsActivityKt activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMatchAndTheTossRecordOfBothSides() throws Exception {
        InsightsUser.pro(session.server, "9876523002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpcomingMatchInsightsActivityKt.class);
        intent.putExtra("match_id", 3);
        UpcomingMatchInsightsActivityKt activity = session.open(UpcomingMatchInsightsActivityKt.class, intent, R.style.AppTheme, 2000);

        assertEquals("Harbour Strikers", text(activity, R.id.tvTeamAName));
        assertEquals("Riverside Rangers", text(activity, R.id.tvTeamBName));
        assertEquals("Individual", text(activity, R.id.tvTournamentName));
        // Team A won the toss once choosing to bat (match 6) and lost, so WonBatFirst is 1 and
        // BatFirstWin is 0. It won the toss once choosing to field (match 7) and won, so both
        // field-first figures are 1.
        assertEquals("1", text(activity, R.id.tvTeamAWonBatFirst));
        assertEquals("0", text(activity, R.id.tvTeamABatFirstWin));
        assertEquals("1", text(activity, R.id.tvTeamAWonFieldFirst));
        assertEquals("1", text(activity, R.id.tvTeamAFieldFirstWin));
        // Team B never won a toss, so its count stays 0.
        assertEquals("0", text(activity, R.id.tvTeamBWonFieldFirst));
    }

    /**
     * Builds a team carrying only the id and name that TossActivity gets here.
     */
    private static Team team(int id, String name) {
        Team team = new Team();
        team.setPk_teamID(id);
        team.setName(name);
        return team;
    }

    /** Sabarmati Sixers' admin sets the toss of match 4 in the app: they won it and bowled, and went on to win the match. */
    @Test
    public void aTossSetInTheAppCountsAsTheChoiceMade() throws Exception {
        // A different user sets the toss from the Pro user who reads the insights later.
        TestServer.signIn(session.server, "9000000003");
        Intent toss = new Intent(RuntimeEnvironment.getApplication(), TossActivity.class)
                .putExtra("team_A", team(2, "Sabarmati Sixers")).putExtra("team_B", team(4, "Old Town Royals"))
                .putExtra("match", new Match(new JSONObject().put("match_id", 4)));
        // An idle of 0 is passed: the toss screen needs no answer before the clicks.
        TossActivity set = session.open(TossActivity.class, toss, R.style.AppTheme, 0);
        // Picks team A as toss winner, then the bowl choice, then play. The main looper idles
        // after each click so its effect is in place before the next one.
        for (int id : new int[]{R.id.rel_teamA, R.id.rel_child_bowl, R.id.btnPlay}) {
            set.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        TestServer.idleFor(1000);
        // The activity finishing after play is the sign that the toss was saved.
        assertTrue("the toss is recorded", set.isFinishing());

        // Signing in as the Pro user replaces the toss setter before the insights open.
        InsightsUser.pro(session.server, "9876523002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpcomingMatchInsightsActivityKt.class).putExtra("match_id", 1);
        UpcomingMatchInsightsActivityKt activity = session.open(UpcomingMatchInsightsActivityKt.class, intent, R.style.AppTheme, 2000);
        // Match 1 has the Sixers as team B, so their record now includes match 4. They won the
        // toss and fielded (0 batting first, 1 fielding first), then won the match (field-first
        // win 1).
        assertEquals("Sabarmati Sixers", text(activity, R.id.tvTeamBName));
        assertEquals("0", text(activity, R.id.tvTeamBWonBatFirst));
        assertEquals("1", text(activity, R.id.tvTeamBWonFieldFirst));
        assertEquals("1", text(activity, R.id.tvTeamBFieldFirstWin));
    }
}
