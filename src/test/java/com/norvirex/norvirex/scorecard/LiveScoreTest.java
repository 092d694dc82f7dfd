/*
 * Covers the live scoreboard end to end. One broker runs for the whole class, and each test gets a
 * fresh server pointed at it, with the app's messaging service bound. The scorer's side is played
 * by inserting rows into the app's local tables and running SyncIntentService, which sends them to
 * the server. The viewer's side is ScoreBoardActivity for the same match, whose tabs are read once
 * the new values arrive. Updates come back on other threads, so tests wait with await and waitFor,
 * which poll for up to 15 seconds, instead of idling for a fixed time.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.database.DbContract.BallStatisticsTable;
import com.norvirex.norvirex.database.DbContract.BattingTable;
import com.norvirex.norvirex.database.DbContract.BowlingTable;
import com.norvirex.norvirex.database.DbContract.MatchTable;
import com.norvirex.norvirex.database.DbContract.OverSummaryTable;
import com.norvirex.norvirex.database.DbContract.PlayingSquadTable;
import com.norvirex.norvirex.database.DbContract.ScoreTable;
import com.norvirex.norvirex.sync.SyncIntentService;
import com.norvirex.stubserver.Broker;
import com.norvirex.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppTask;

/** The live score: a viewer's scoreboard of a live match follows the scorer's syncs, through the server and the broker. */
@RunWith(RobolectricTestRunner.class)
public class LiveScoreTest {

    /**
     * Static and shared by every test: started once in startBroker and stopped once in stopBroker.
     * Each test's server is given its TCP URL.
     */
    private static Broker broker;
    /**
     * Fresh for each test, so store contents such as chat messages never carry over from one test
     * to the next.
     */
    private StubServer server;

    @BeforeClass
    public static void startBroker() throws Exception {
        broker = TestServer.startBroker();
    }

    @AfterClass
    public static void stopBroker() {
        broker.stop();
    }

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
        // The broker URL is set before any test code runs, so every server call a test makes
        // already has the broker in place.
        server.setBroker(broker.getTcpUrl());
        TestServer.bindMqttService();
    }

    @After
    public void stopServer() throws Exception {
        // the next test's app has its own client: this one's may not go on taking the match's topics
        NorviRex.getInstance().disconnect();
        // The 300 ms idle gives the disconnect time to finish before the server goes down.
        TestServer.idleFor(300);
        server.stop();
    }

    /**
     * Turns alternating column and value arguments into one row, each value stored as its
     * String.valueOf, so 20 and "16.2" both go in as strings. The arguments must come in an even
     * number.
     */
    static void row(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        NorviRex.database.insert(table, values);
    }

    /** Signs in 9000000001 (the seed's Arjun Mehta) through the app's client; the session's token. */
    private String signIn() throws Exception {
        // Only the access_token member of the sign-in response is returned.
        return TestServer.signIn(server, "9000000001").get("access_token").getAsString();
    }

    /** The scorer's app: the second innings of the seed's live match 1 as scored so far, then synced as MatchResumeManager does. */
    private void scorerSyncs() throws Exception {
        // Signing in comes first because the sync at the end needs the token.
        String token = signIn();
        // Match 1 between teams 1 and 2, 20 overs a side, now in its second innings.
        row(MatchTable.TABLE_NAME, MatchTable.COLUMN_PK_MATCH_ID, 1, MatchTable.COLUMN_FK_A_TEAM_ID, 1,
                MatchTable.COLUMN_FK_B_TEAM_ID, 2, MatchTable.COLUMN_OVERS, 20, MatchTable.COLUMN_CURRENT_INNING, 2);
        // The score row gives 130/4 after 16.2 overs, with player 21 on strike, player 22 at the
        // other end and player 11 bowling; the summary's "130/4" comes from these totals.
        row(ScoreTable.TABLE_NAME, ScoreTable.COLUMN_FK_MATCH_ID, 1, ScoreTable.COLUMN_FK_TEAM_ID, 2, ScoreTable.COLUMN_INNING, 2,
                ScoreTable.COLUMN_TOTAL_RUN, 130, ScoreTable.COLUMN_TOTAL_WICKET, 4, ScoreTable.COLUMN_OVERS_PLAYED, "16.2",
                ScoreTable.COLUMN_FK_STRIKER_ID, 21, ScoreTable.COLUMN_FK_NON_STRIKER_ID, 22, ScoreTable.COLUMN_FK_BOWLER_ID, 11);
        // Status SB marks the striker and NSB the non-striker. The summary lists the SB batsman
        // first, with an asterisk after his name.
        row(BattingTable.TABLE_NAME, BattingTable.COLUMN_FK_MATCH_ID, 1, BattingTable.COLUMN_INNING, 2, BattingTable.COLUMN_FK_PLAYER_ID, 21,
                BattingTable.COLUMN_RUN_SCORED, 48, BattingTable.COLUMN_BALL_FACED, 30, BattingTable.COLUMN_STATUS, "SB", BattingTable.COLUMN_IS_OUT, 0);
        row(BattingTable.TABLE_NAME, BattingTable.COLUMN_FK_MATCH_ID, 1, BattingTable.COLUMN_INNING, 2, BattingTable.COLUMN_FK_PLAYER_ID, 22,
                BattingTable.COLUMN_RUN_SCORED, 12, BattingTable.COLUMN_BALL_FACED, 9, BattingTable.COLUMN_STATUS, "NSB", BattingTable.COLUMN_IS_OUT, 0);
        row(BowlingTable.TABLE_NAME, BowlingTable.COLUMN_FK_MATCH_ID, 1, BowlingTable.COLUMN_INNING, 2, BowlingTable.COLUMN_FK_PLAYER_ID, 11,
                BowlingTable.COLUMN_OVERS, "3.2", BowlingTable.COLUMN_RUN, 30, BowlingTable.COLUMN_WICKETS, 1);
        // the summaries of overs 12 to 16, as the scorer writes each at its end (over 17 is under way): over, runs, wickets
        for (int[] over : new int[][]{{12, 9, 0}, {13, 7, 1}, {14, 11, 0}, {15, 6, 0}, {16, 5, 0}}) {
            // These overs add up to 9+7+11+6+5 = 38 runs and 0+1+0+0+0 = 1 wicket. Five overs are
            // 30 balls, so the summary's last-five-overs rate is 38 / 5 = 7.60 an over.
            row(OverSummaryTable.TABLE_NAME, OverSummaryTable.COLUMN_FK_MATCH_ID, 1, OverSummaryTable.COLUMN_FK_TEAM_ID, 2, OverSummaryTable.COLUMN_INNING, 2,
                    OverSummaryTable.COLUMN_OVER, over[0], OverSummaryTable.COLUMN_RUNS, over[1], OverSummaryTable.COLUMN_WICKETS, over[2]);
        }
        // Player 21's only name in the local rows is this squad entry, which is the name the
        // summary shows for him.
        row(PlayingSquadTable.TABLE_NAME, PlayingSquadTable.COLUMN_SQUAD_ID, 1, PlayingSquadTable.COLUMN_TEAM_ID, 2,
                PlayingSquadTable.COLUMN_PLAYER_ID, 21, PlayingSquadTable.COLUMN_PLAYER_NAME, "Chase Opener");

        sync(token);
    }

    /**
     * Innings 2 of match 1 is fixed. handleIntent runs the service's work on this thread; callers
     * then wait for what the server passes on.
     */
    private static void sync(String token) {
        Bundle bundle = new Bundle();
        bundle.putInt("match_id", 1);
        bundle.putInt("current_inning", 2);
        bundle.putString("access_token", token);
        Intent intent = new Intent("android.intent.action.SYNC", null, RuntimeEnvironment.getApplication(), SyncIntentService.class);
        intent.putExtra("bundle", bundle);
        Robolectric.buildIntentService(SyncIntentService.class, intent).create().handleIntent();
    }

    /** A ball of the scorer's app: over (1 for balls 0.1 to 0.6), ball, bowler, striker, non-striker, runs off the bat, extra type (0 none, 1 wide), extra runs, out. */
    private static void ball(int over, String ball, int bowler, int striker, int nonStriker, int run, int extraType, int extraRun, boolean out) {
        // A non-zero extraType marks the ball as not counted and sets its extra-type run to 1. A
        // run of 4 or more marks a boundary, and out records dismiss type 2, the striker as the
        // out player and player 2 as fielder. For example, ball(1, "0.2", 2, 4, 3, 0, 1, 0, false)
        // is a wide, so the ball label 0.2 is used again for the next delivery.
        row(BallStatisticsTable.TABLE_NAME, BallStatisticsTable.COLUMN_FK_MATCH_ID, 1, BallStatisticsTable.COLUMN_FK_TEAM_ID, 2,
                BallStatisticsTable.COLUMN_INNING, 2, BallStatisticsTable.COLUMN_CURRENT_OVER, over, BallStatisticsTable.COLUMN_BALL, ball,
                BallStatisticsTable.COLUMN_FK_BOWLER_PLAYER_ID, bowler, BallStatisticsTable.COLUMN_FK_STRIKER_PLAYER_ID, striker,
                BallStatisticsTable.COLUMN_FK_NON_STRIKER_PLAYER_ID, nonStriker, BallStatisticsTable.COLUMN_RUN, run,
                BallStatisticsTable.COLUMN_FK_EXTRA_TYPE_ID, extraType, BallStatisticsTable.COLUMN_EXTRA_TYPE_RUN, extraType == 0 ? 0 : 1,
                BallStatisticsTable.COLUMN_EXTRA_RUN, extraRun, BallStatisticsTable.COLUMN_IS_COUNT_BALL, extraType == 0 ? 1 : 0,
                BallStatisticsTable.COLUMN_IS_BOUNDARY, run >= 4 ? 1 : 0, BallStatisticsTable.COLUMN_IS_OUT, out ? 1 : 0,
                BallStatisticsTable.COLUMN_FK_DISMISS_TYPE_ID, out ? 2 : 0, BallStatisticsTable.COLUMN_FK_OUT_PLAYER_ID, out ? striker : 0,
                BallStatisticsTable.COLUMN_FK_FIELDER_ID, out ? 2 : 0);
    }

    /**
     * The scorer's app: match 1's chase scored ball by ball, 1.3 overs (Kiran Rao's over of 13 with a wide, then
     * Arjun Mehta's: Sameer Shah caught by Kiran Rao at 13, a no ball and a single, 15/1), then synced.
     */
    private void scorerSyncsBalls() throws Exception {
        String token = signIn();
        row(MatchTable.TABLE_NAME, MatchTable.COLUMN_PK_MATCH_ID, 1, MatchTable.COLUMN_FK_A_TEAM_ID, 1,
                MatchTable.COLUMN_FK_B_TEAM_ID, 2, MatchTable.COLUMN_OVERS, 20, MatchTable.COLUMN_CURRENT_INNING, 2);
        // The score row gives 15/1 with 2 extras after 1.3 overs: one wide and one no ball.
        row(ScoreTable.TABLE_NAME, ScoreTable.COLUMN_FK_MATCH_ID, 1, ScoreTable.COLUMN_FK_TEAM_ID, 2, ScoreTable.COLUMN_INNING, 2,
                ScoreTable.COLUMN_TOTAL_RUN, 15, ScoreTable.COLUMN_TOTAL_WICKET, 1, ScoreTable.COLUMN_TOTAL_EXTRA, 2, ScoreTable.COLUMN_OVERS_PLAYED, "1.3",
                ScoreTable.COLUMN_FK_STRIKER_ID, 21, ScoreTable.COLUMN_FK_NON_STRIKER_ID, 3, ScoreTable.COLUMN_FK_BOWLER_ID, 1);
        // Over 1, bowled by player 2: 1, 4, a wide, 0, 1, 6, 0. That is 12 off the bat plus 1 for
        // the wide, 13 in all, which matches that bowler's row below.
        ball(1, "0.1", 2, 3, 4, 1, 0, 0, false);
        ball(1, "0.2", 2, 4, 3, 4, 0, 0, false);
        ball(1, "0.2", 2, 4, 3, 0, 1, 0, false);
        ball(1, "0.3", 2, 4, 3, 0, 0, 0, false);
        ball(1, "0.4", 2, 4, 3, 1, 0, 0, false);
        ball(1, "0.5", 2, 3, 4, 6, 0, 0, false);
        ball(1, "0.6", 2, 3, 4, 0, 0, 0, false);
        // Over 2, bowled by player 1: a dot ball, then player 4 out at 1.2 with the team on 13.
        // Then comes a no ball (extra type 2), which uses 1.2 again, and a single: 13 + 1 + 1 = 15
        // at 1.3.
        ball(2, "1.1", 1, 4, 3, 0, 0, 0, false);
        ball(2, "1.2", 1, 4, 3, 0, 0, 0, true);
        ball(2, "1.2", 1, 21, 3, 0, 2, 0, false);
        ball(2, "1.3", 1, 21, 3, 1, 0, 0, false);
        // Player 3 faced 0.1, 0.5 and 0.6: 1 + 6 + 0 is 7 off 3 balls, with one six.
        row(BattingTable.TABLE_NAME, BattingTable.COLUMN_FK_MATCH_ID, 1, BattingTable.COLUMN_FK_TEAM_ID, 2, BattingTable.COLUMN_INNING, 2,
                BattingTable.COLUMN_FK_PLAYER_ID, 3, BattingTable.COLUMN_RUN_SCORED, 7, BattingTable.COLUMN_BALL_FACED, 3, BattingTable.COLUMN_SIXES, 1,
                BattingTable.COLUMN_STATUS, "NSB", BattingTable.COLUMN_IS_OUT, 0);
        // Player 4 faced 0.2, 0.3, 0.4, 1.1 and 1.2: 4 + 0 + 1 + 0 + 0 is 5 off 5 balls, with one
        // four; the wide is not counted as a ball faced.
        row(BattingTable.TABLE_NAME, BattingTable.COLUMN_FK_MATCH_ID, 1, BattingTable.COLUMN_FK_TEAM_ID, 2, BattingTable.COLUMN_INNING, 2,
                BattingTable.COLUMN_FK_PLAYER_ID, 4, BattingTable.COLUMN_RUN_SCORED, 5, BattingTable.COLUMN_BALL_FACED, 5, BattingTable.COLUMN_FOURS, 1,
                BattingTable.COLUMN_STATUS, "OUT", BattingTable.COLUMN_IS_OUT, 1, BattingTable.COLUMN_FK_DISMISS_TYPE_ID, 2,
                BattingTable.COLUMN_FK_BOWLER_ID, 1, BattingTable.COLUMN_FK_FIELDER_ID, 2);
        // Player 21 faced the no ball and the single at 1.3, so he has 1 run off 2 balls.
        row(BattingTable.TABLE_NAME, BattingTable.COLUMN_FK_MATCH_ID, 1, BattingTable.COLUMN_FK_TEAM_ID, 2, BattingTable.COLUMN_INNING, 2,
                BattingTable.COLUMN_FK_PLAYER_ID, 21, BattingTable.COLUMN_RUN_SCORED, 1, BattingTable.COLUMN_BALL_FACED, 2,
                BattingTable.COLUMN_STATUS, "SB", BattingTable.COLUMN_IS_OUT, 0);
        row(BowlingTable.TABLE_NAME, BowlingTable.COLUMN_FK_MATCH_ID, 1, BowlingTable.COLUMN_FK_TEAM_ID, 1, BowlingTable.COLUMN_INNING, 2,
                BowlingTable.COLUMN_FK_PLAYER_ID, 2, BowlingTable.COLUMN_OVERS, "1.0", BowlingTable.COLUMN_RUN, 13, BowlingTable.COLUMN_WIDE, 1);
        // The no ball's 1 plus the single's 1 makes this bowler's 2 runs, so his figures read
        // 0.3-0-2-1 in the commentary.
        row(BowlingTable.TABLE_NAME, BowlingTable.COLUMN_FK_MATCH_ID, 1, BowlingTable.COLUMN_FK_TEAM_ID, 1, BowlingTable.COLUMN_INNING, 2,
                BowlingTable.COLUMN_FK_PLAYER_ID, 1, BowlingTable.COLUMN_OVERS, "0.3", BowlingTable.COLUMN_RUN, 2, BowlingTable.COLUMN_WICKETS, 1,
                BowlingTable.COLUMN_NO_BALL, 1);
        // The fall-of-wicket table is written with raw column names: player 4 was the first
        // wicket, with the team on 13 at 1.2.
        row(com.norvirex.norvirex.database.DbContract.FallOfWicketTable.TABLE_NAME, "match_id", 1, "team_id", 2, "inning", 2,
                "player_id", 4, "wicket_no", 1, "team_run", 13, "over", "1.2");
        row(PlayingSquadTable.TABLE_NAME, PlayingSquadTable.COLUMN_SQUAD_ID, 1, PlayingSquadTable.COLUMN_TEAM_ID, 2,
                PlayingSquadTable.COLUMN_PLAYER_ID, 21, PlayingSquadTable.COLUMN_PLAYER_NAME, "Chase Opener");
        sync(token);
    }

    private static ScoreBoardActivity openLiveViewer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class);
        intent.putExtra("match_id", 1);
        intent.putExtra("isLiveMatch", true);
        intent.putExtra("team1", "Harbour Strikers");
        intent.putExtra("team2", "Sabarmati Sixers");
        // setup takes the viewer through to resumed, so it starts loading and listening as soon as
        // this returns.
        return Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
    }

    /** Waits (at most 15 s) until the condition holds. */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each round idles the server for 50 ms and checks the condition again, until it holds or
        // 15 seconds of wall-clock time pass. The final assert makes a timeout fail the test.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            TestServer.idleFor(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // An exact 1080 by 4000 size, whatever the content, gives views to every row that fits;
        // getChildAt is then used by screen order, newest first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static void waitFor(TextView view, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // Stops as soon as the text matches; on a timeout the assert reports the expected text
        // against what the view is showing.
        while (!text.contentEquals(view.getText()) && System.currentTimeMillis() < end) {
            TestServer.idleFor(50);
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void theSummaryOfALiveMatchShowsEachSyncOfTheScorer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class);
        intent.putExtra("match_id", 1);
        intent.putExtra("isLiveMatch", true);
        intent.putExtra("team1", "Harbour Strikers");
        intent.putExtra("team2", "Sabarmati Sixers");
        ScoreBoardActivity viewer = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        View summary = viewer.pagerAdapter.getFragment(ScoreBoardActivity.TAB_SUMMARY).getView();
        TextView battingScore = summary.findViewById(R.id.tvTeamAScore);
        // "122/4" is shown before this test syncs anything; it is what the server already holds
        // for match 1 when the screen loads.
        waitFor(battingScore, "122/4");
        long end = System.currentTimeMillis() + 15000;
        // The sync must come after the viewer has connected, and after the 500 ms that follow, or
        // the update it triggers could go out before the viewer is listening.
        while (!NorviRex.getInstance().isConnected() && System.currentTimeMillis() < end) {
            TestServer.idleFor(50);
        }
        assertTrue("not connected to the broker", NorviRex.getInstance().isConnected());
        TestServer.idleFor(500);

        scorerSyncs();

        waitFor(battingScore, "130/4");
        LinearLayout batsmen = summary.findViewById(R.id.lnr_teamA);
        // Two rows: the SB batsman first, marked with an asterisk, then the NSB one.
        assertEquals(2, batsmen.getChildCount());
        assertEquals("Chase Opener*", ((TextView) batsmen.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        // the last 5 overs: overs 12 to 16 of the chase at 16.2 (over 17 under way), 38 runs and 1 wicket off 30 balls
        assertEquals("38/1 (7.60)", ((TextView) summary.findViewById(R.id.tvLast5OverRR)).getText().toString());
    }

    /**
     * After the scorer syncs the chase ball by ball, the viewer's tabs show it: the summary the chase worked out by the
     * server (target 163: 148 needed in 111 balls, 8.00 an over), the commentary's balls and over summaries with the
     * way out, the scorecard's way out, the analysis' ways out and the MVP's fielding point for the catch.
     */
    @Test
    public void theViewersTabsShowTheSyncedBalls() throws Exception {
        // Here the sync runs before the viewer opens, so every tab reads the server's stored state
        // when it loads.
        scorerSyncsBalls();
        ScoreBoardActivity viewer = openLiveViewer();
        View summary = viewer.pagerAdapter.getFragment(ScoreBoardActivity.TAB_SUMMARY).getView();
        // Target 163 less 15 is 148 needed. The innings has 120 balls and 1.3 overs is 9 of them,
        // so 111 remain, and 148 × 6 / 111 = 8.00 an over.
        waitFor(summary.findViewById(R.id.txtWinBy), "Sabarmati Sixers need 148 runs in 111 balls");
        assertEquals("163", ((TextView) summary.findViewById(R.id.tvTarget)).getText().toString());
        assertEquals("8.00", ((TextView) summary.findViewById(R.id.tvRROrProjectedScore)).getText().toString());
        // the two batsmen in since the wicket at 13: 2 runs off the 2 balls they faced, the no ball among them
        assertEquals("2(2)", ((TextView) summary.findViewById(R.id.tvCurrentPartnership)).getText().toString());

        viewer.selectTab(ScoreBoardActivity.TAB_COMMENTARY);
        // the full commentary's page: two over summaries and eleven balls
        RecyclerView[] full = new RecyclerView[1];
        // full is a one-element array so the lambda can set it. A page qualifies when its list
        // holds 13 items: 2 over summaries plus 11 deliveries.
        await(() -> {
            for (Fragment page : viewer.getSupportFragmentManager().getFragments()) {
                RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.rvMatches);
                full[0] = list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 13 ? list : full[0];
            }
            return full[0] != null;
        });
        // Newest first, child 0 is the end of over 2, then the single at 1.3, the no ball, and at
        // child 3 the wicket, which is labelled C.
        RecyclerView balls = laidOut(full[0]);
        // newest first: the end of over 2, its four balls, the end of over 1 ...
        assertEquals("End of over: 2 | 2 Runs 1 Wkt  | Sabarmati Sixers: 15/1", ((TextView) balls.getChildAt(0).findViewById(R.id.tvEndOfOver)).getText().toString());
        // The bowler's figures read overs-maidens-runs-wickets, taken from the 0.3 over, 2 run, 1
        // wicket bowling row.
        assertEquals("0.3-0-2-1", ((TextView) balls.getChildAt(0).findViewById(R.id.tvRunWicket3)).getText().toString());
        assertEquals("Kiran Rao", ((TextView) balls.getChildAt(0).findViewById(R.id.tvPlayerName4)).getText().toString());
        assertEquals("Sameer Shah c Kiran Rao b Arjun Mehta", ((TextView) balls.getChildAt(3).findViewById(R.id.tvOutDetail)).getText().toString());
        assertEquals("C", ((TextView) balls.getChildAt(3).findViewById(R.id.tvBallLabel)).getText().toString());

        TeamScoreCardFragment scoreCard = (TeamScoreCardFragment) viewer.pagerAdapter.getFragment(ScoreBoardActivity.TAB_SCORECARD);
        // The second-innings child fragment exists only once the scorecard has loaded, and its
        // arguments carry the innings as JSON.
        await(() -> scoreCard.getChildFragmentManager().findFragmentById(R.id.lay2ndInn) != null);
        JSONArray batting = new JSONObject(scoreCard.getChildFragmentManager().findFragmentById(R.id.lay2ndInn).getArguments().getString("json_data")).getJSONArray("batting");
        assertEquals("c Kiran Rao b Arjun Mehta", batting.getJSONObject(1).getString("how_to_out"));

        viewer.selectTab(ScoreBoardActivity.TAB_ANALYSIS);
        GraphFragment analysis = (GraphFragment) viewer.pagerAdapter.getFragment(ScoreBoardActivity.TAB_ANALYSIS);
        // The chart has data only after the analysis tab has loaded; dismiss type 2 on the out
        // ball is shown as Caught.
        await(() -> analysis.chartWickets.getData() != null && analysis.chartWickets.getData().getEntryCount() > 0);
        assertEquals("Caught", analysis.chartWickets.getData().getDataSet().getEntryForIndex(0).getLabel());

        viewer.selectTab(ScoreBoardActivity.TAB_MVP);
        RecyclerView players = viewer.pagerAdapter.getFragment(ScoreBoardActivity.TAB_MVP).getView().findViewById(R.id.recycle_MVPPlayer);
        await(() -> players.getChildCount() > 0);
        String kiranFielding = null;
        // laidOut is called again on every pass of the loop, so child views exist before each
        // row's name is read.
        for (int i = 0; i < laidOut(players).getChildCount(); i++) {
            if ("Kiran Rao".contentEquals(((TextView) players.getChildAt(i).findViewById(R.id.tvPlayerName)).getText())) {
                kiranFielding = ((TextView) players.getChildAt(i).findViewById(R.id.tvFielding)).getText().toString();
            }
        }
        // The catching fielder's fielding points read 1.00.
        assertEquals("1.00", kiranFielding);
    }

    /** A batsman in of the live match 8 known only from its synced squad (Omkar Jadhav): a tap on his row shows his profile. */
    @Test
    public void aSquadPlayerTappedInTheSummaryShowsHisProfile() throws Exception {
        // Match 8 is a different live match from the server's data, and this player is known only
        // from its synced squad.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class).putExtra("match_id", 8)
                .putExtra("isLiveMatch", true).putExtra("team1", "Harbour Strikers").putExtra("team2", "Riverside Rangers");
        ScoreBoardActivity viewer = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        LinearLayout batsmen = viewer.pagerAdapter.getFragment(ScoreBoardActivity.TAB_SUMMARY).getView().findViewById(R.id.lnr_teamA);
        await(() -> batsmen.getChildCount() == 2);
        assertEquals("Omkar Jadhav*", ((TextView) batsmen.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        batsmen.getChildAt(0).performClick();
        androidx.fragment.app.DialogFragment[] mini = new androidx.fragment.app.DialogFragment[1];
        // mini is a one-element array so the lambda can keep the dialog it finds. The wait ends
        // only when the dialog exists, has a view and shows the player's name.
        await(() -> (mini[0] = (androidx.fragment.app.DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("fragment_player_profile")) != null
                && mini[0].getView() != null && "Omkar Jadhav".contentEquals(((TextView) mini[0].getView().findViewById(R.id.tvPlayerName)).getText()));
        // The profile dialog's stats list has three rows.
        assertEquals(3, ((RecyclerView) mini[0].getView().findViewById(R.id.recycleStats)).getAdapter().getItemCount());
    }

    /** The live score pinned from the summary: the service posts it as a notification, and each sync of the scorer updates it. */
    @Test
    public void aPinnedLiveScorePostsItsNotificationOnEachSync() throws Exception {
        ScoreBoardActivity viewer = openLiveViewer();
        View summary = viewer.pagerAdapter.getFragment(ScoreBoardActivity.TAB_SUMMARY).getView();
        waitFor(summary.findViewById(R.id.tvTeamAScore), "122/4");
        await(() -> NorviRex.getInstance().isConnected());
        // the viewer is the app's top activity, as Android reports it to the service
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // An app task whose top activity is the viewer is given to the activity manager, so the
        // service sees the scoreboard as the app's top screen.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.topActivity = viewer.getComponentName();
        shadowOf(task).setTaskInfo(info);
        shadowOf(manager).setAppTasks(java.util.Collections.singletonList(task));

        summary.findViewById(R.id.tvPinScore).performClick();
        Intent pinned = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services may have been started before the pin, so started intents are popped until
        // the notification service's turns up.
        while (!pinned.getComponent().getClassName().endsWith("MatchScoreNotificationService")) {
            pinned = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Robolectric does not run started services, so the service is built from that intent and
        // its start command is run by hand with start id 1.
        Robolectric.buildService(MatchScoreNotificationService.class, pinned).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1 shows team B's score as runs/wickets followed by the overs in brackets.
        assertEquals("122/4 (15.0)", teamBScore(shadowOf(notifications).getNotification(1)));
        TestServer.idleFor(500);

        scorerSyncs();
        // After the sync the same notification id is updated in place to the new score.
        await(() -> "130/4 (16.2)".equals(teamBScore(shadowOf(notifications).getNotification(1))));
    }

    private static String teamBScore(Notification notification) {
        // apply inflates the notification's remote views into a real view under a throwaway
        // parent, so its text can be read.
        View shown = notification.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) shown.findViewById(R.id.tvTeamBScore)).getText().toString();
    }

    /**
     * The summary's views line, the match's viewers now and in all (this device, which asked for its score), opens the
     * match's chat. A message sent there goes out on its topic; the server keeps it, and the chat opened again lists it.
     */
    @Test
    public void theViewsLineOpensTheChatWhichKeepsItsHistory() throws Exception {
        // Signing in first means the chat messages carry this user's name; the returned token is
        // not used here.
        signIn();
        ScoreBoardActivity viewer = openLiveViewer();
        View summary = viewer.pagerAdapter.getFragment(ScoreBoardActivity.TAB_SUMMARY).getView();
        // Both the live count and the total count are 1, because this device is the only one that
        // asked for the score.
        waitFor(summary.findViewById(R.id.tvLiveViews), "1");
        waitFor(summary.findViewById(R.id.tvTotalViews), "1");
        summary.findViewById(R.id.layLiveViews).performClick();
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(MatchChatActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MatchChatActivity> chat = Robolectric.buildActivity(MatchChatActivity.class, intent).setup();
        // The empty view becomes visible once the history request comes back with nothing.
        await(() -> chat.get().viewEmpty.getVisibility() == View.VISIBLE); // no history yet
        ((android.widget.EditText) chat.get().findViewById(R.id.edtChat)).setText("What a catch!");
        chat.get().findViewById(R.id.ivSend).performClick();
        // The message must first be kept by the server, as a single record for match 1.
        await(() -> server.getStore().where("match_chat", "match_id", "1").size() == 1);
        await(() -> chat.get().chats.size() == 1); // it came back on the topic
        // The chat is closed completely, so only the stored history can fill the screen that is
        // opened next.
        chat.pause().stop().destroy();

        MatchChatActivity reopened = Robolectric.buildActivity(MatchChatActivity.class, intent).setup().get();
        await(() -> reopened.chats.size() == 1);
        assertEquals("What a catch!", reopened.chats.get(0).getTextMsg());
        assertEquals("Arjun Mehta", reopened.chats.get(0).getUserName());
        // its row shows when it was sent as notifications show their times (14 Dec, 02:46 PM)
        reopened.recycleChat.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        reopened.recycleChat.layout(0, 0, 1080, reopened.recycleChat.getMeasuredHeight());
        String sent = ((TextView) reopened.recycleChat.getChildAt(0).findViewById(R.id.tvTime)).getText().toString();
        // The pattern checks the time's format (a two-digit day, a three-letter month, then hh:mm
        // with AM or PM) without fixing its value.
        assertTrue(sent, sent.matches("\\d{2} [A-Z][a-z]{2}, \\d{2}:\\d{2} [AP]M"));
    }
}
