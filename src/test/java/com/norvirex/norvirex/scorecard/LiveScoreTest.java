package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.database.DbContract.BattingTable;
import com.norvirex.norvirex.database.DbContract.BowlingTable;
import com.norvirex.norvirex.database.DbContract.MatchTable;
import com.norvirex.norvirex.database.DbContract.PlayingSquadTable;
import com.norvirex.norvirex.database.DbContract.ScoreTable;
import com.norvirex.norvirex.sync.SyncIntentService;
import com.norvirex.stubserver.Broker;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live score: a viewer's scoreboard of a live match follows the scorer's syncs, through the server and the broker. */
@RunWith(RobolectricTestRunner.class)
public class LiveScoreTest {

    private static Broker broker;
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
        server.setBroker(broker.getTcpUrl());
        TestServer.bindMqttService();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void row(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        NorviRex.database.insert(table, values);
    }

    /** The scorer's app: the second innings of the seed's live match 1 as scored so far, then synced as MatchResumeManager does. */
    private void scorerSyncs() throws Exception {
        String udid = AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication());
        TestServer.call(NorviRex.authClient.signin(udid, new SigninRequest("9000000001", "+91")));
        String token = TestServer.call(NorviRex.authClient.verifyOtp(udid,
                new VerifyOtpRequest("+91", "9000000001", server.getOtp("+91", "9000000001")))).response.getAccessToken();
        row(MatchTable.TABLE_NAME, MatchTable.COLUMN_PK_MATCH_ID, 1, MatchTable.COLUMN_FK_A_TEAM_ID, 1,
                MatchTable.COLUMN_FK_B_TEAM_ID, 2, MatchTable.COLUMN_OVERS, 20, MatchTable.COLUMN_CURRENT_INNING, 2);
        row(ScoreTable.TABLE_NAME, ScoreTable.COLUMN_FK_MATCH_ID, 1, ScoreTable.COLUMN_FK_TEAM_ID, 2, ScoreTable.COLUMN_INNING, 2,
                ScoreTable.COLUMN_TOTAL_RUN, 130, ScoreTable.COLUMN_TOTAL_WICKET, 4, ScoreTable.COLUMN_OVERS_PLAYED, "16.2",
                ScoreTable.COLUMN_FK_STRIKER_ID, 21, ScoreTable.COLUMN_FK_NON_STRIKER_ID, 22, ScoreTable.COLUMN_FK_BOWLER_ID, 11);
        row(BattingTable.TABLE_NAME, BattingTable.COLUMN_FK_MATCH_ID, 1, BattingTable.COLUMN_INNING, 2, BattingTable.COLUMN_FK_PLAYER_ID, 21,
                BattingTable.COLUMN_RUN_SCORED, 48, BattingTable.COLUMN_BALL_FACED, 30, BattingTable.COLUMN_STATUS, "SB", BattingTable.COLUMN_IS_OUT, 0);
        row(BattingTable.TABLE_NAME, BattingTable.COLUMN_FK_MATCH_ID, 1, BattingTable.COLUMN_INNING, 2, BattingTable.COLUMN_FK_PLAYER_ID, 22,
                BattingTable.COLUMN_RUN_SCORED, 12, BattingTable.COLUMN_BALL_FACED, 9, BattingTable.COLUMN_STATUS, "NSB", BattingTable.COLUMN_IS_OUT, 0);
        row(BowlingTable.TABLE_NAME, BowlingTable.COLUMN_FK_MATCH_ID, 1, BowlingTable.COLUMN_INNING, 2, BowlingTable.COLUMN_FK_PLAYER_ID, 11,
                BowlingTable.COLUMN_OVERS, "3.2", BowlingTable.COLUMN_RUN, 30, BowlingTable.COLUMN_WICKETS, 1);
        row(PlayingSquadTable.TABLE_NAME, PlayingSquadTable.COLUMN_SQUAD_ID, 1, PlayingSquadTable.COLUMN_TEAM_ID, 2,
                PlayingSquadTable.COLUMN_PLAYER_ID, 21, PlayingSquadTable.COLUMN_PLAYER_NAME, "Chase Opener");

        Bundle bundle = new Bundle();
        bundle.putInt("match_id", 1);
        bundle.putInt("current_inning", 2);
        bundle.putString("access_token", token);
        Intent intent = new Intent("android.intent.action.SYNC", null, RuntimeEnvironment.getApplication(), SyncIntentService.class);
        intent.putExtra("bundle", bundle);
        Robolectric.buildIntentService(SyncIntentService.class, intent).create().handleIntent();
    }

    private static void waitFor(TextView view, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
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
        waitFor(battingScore, "122/4");
        long end = System.currentTimeMillis() + 15000;
        while (!NorviRex.getInstance().isConnected() && System.currentTimeMillis() < end) {
            TestServer.idleFor(50);
        }
        assertTrue("not connected to the broker", NorviRex.getInstance().isConnected());
        TestServer.idleFor(500);

        scorerSyncs();

        waitFor(battingScore, "130/4");
        LinearLayout batsmen = summary.findViewById(R.id.lnr_teamA);
        assertEquals(2, batsmen.getChildCount());
        assertEquals("Chase Opener*", ((TextView) batsmen.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
    }
}
