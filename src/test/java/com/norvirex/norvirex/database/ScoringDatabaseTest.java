package com.norvirex.norvirex.database;

import android.app.Application;
import android.content.ContentValues;


import com.norvirex.norvirex.database.DbContract.BallStatisticsTable;
import com.norvirex.norvirex.database.DbContract.PlayingSquadTable;
import com.norvirex.norvirex.database.DbContract.ScoreTable;
import com.norvirex.norvirex.database.DbContract.TeamTable;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The scoring computations over a match's stored balls, batting rows and scores. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScoringDatabaseTest {

    private static final int MATCH = 7, HOME = 1, AWAY = 2, BOWLER = 21;

    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        db = new AppDatabase(RuntimeEnvironment.getApplication());
    }

    private void ball(int inning, int over, String ball, int run, int extraRun, String extraCode, int isOut) {
        ContentValues values = new ContentValues();
        values.put(BallStatisticsTable.COLUMN_FK_MATCH_ID, MATCH);
        values.put(BallStatisticsTable.COLUMN_FK_TEAM_ID, HOME);
        values.put(BallStatisticsTable.COLUMN_INNING, inning);
        values.put(BallStatisticsTable.COLUMN_CURRENT_OVER, over);
        values.put(BallStatisticsTable.COLUMN_BALL, ball);
        values.put(BallStatisticsTable.COLUMN_FK_BOWLER_PLAYER_ID, BOWLER);
        values.put(BallStatisticsTable.COLUMN_RUN, run);
        values.put(BallStatisticsTable.COLUMN_EXTRA_RUN, extraRun);
        values.put(BallStatisticsTable.COLUMN_FK_EXTRA_TYPE_ID, extraCode == null ? 0 : db.getExtraTypeId(extraCode));
        values.put(BallStatisticsTable.COLUMN_EXTRA_TYPE_RUN, "WD".equals(extraCode) || "NB".equals(extraCode) ? 1 : 0);
        values.put(BallStatisticsTable.COLUMN_IS_COUNT_BALL, "WD".equals(extraCode) || "NB".equals(extraCode) ? 0 : 1);
        values.put(BallStatisticsTable.COLUMN_IS_OUT, isOut);
        db.insert(BallStatisticsTable.TABLE_NAME, values);
    }

    private void score(int teamId, int inning, int runs, int wickets, int revisedTarget) {
        ContentValues values = new ContentValues();
        values.put(ScoreTable.COLUMN_FK_MATCH_ID, MATCH);
        values.put(ScoreTable.COLUMN_FK_TEAM_ID, teamId);
        values.put(ScoreTable.COLUMN_INNING, inning);
        values.put(ScoreTable.COLUMN_TOTAL_RUN, runs);
        values.put(ScoreTable.COLUMN_TOTAL_WICKET, wickets);
        values.put(ScoreTable.COLUMN_REVISED_TARGET, revisedTarget);
        db.insert(ScoreTable.TABLE_NAME, values);
    }

    private void playMatch(int firstRuns, int chaseRuns, int chaseWickets, int revisedTarget) {
        ContentValues[] teams = new ContentValues[2];
        for (int i = 0; i < 2; i++) {
            teams[i] = new ContentValues();
            teams[i].put(TeamTable.ID_COLUMN, i + 1);
            teams[i].put(TeamTable.COLUMN_NAME, i == 0 ? "Home XI" : "Away XI");
        }
        db.insert(TeamTable.TABLE_NAME, teams);
        for (int player = 1; player <= 12; player++) {
            ContentValues squad = new ContentValues();
            squad.put(PlayingSquadTable.COLUMN_SQUAD_ID, MATCH);
            squad.put(PlayingSquadTable.COLUMN_TEAM_ID, AWAY);
            squad.put(PlayingSquadTable.COLUMN_PLAYER_ID, player);
            squad.put(PlayingSquadTable.COLUMN_IS_SUBSTITUTE, player == 12 ? 1 : 0);
            db.insert(PlayingSquadTable.TABLE_NAME, squad);
        }
        score(HOME, 1, firstRuns, 6, 0);
        score(AWAY, 2, chaseRuns, chaseWickets, revisedTarget);
    }

    private MatchScore inning(int inning) {
        for (MatchScore score : db.getMatchScores(MATCH)) {
            if (score.getInning() == inning) {
                return score;
            }
        }
        return null;
    }

    @Test
    public void overSummarySumsTheBowlersBallsOfThatOver() {
        ball(1, 3, "2.1", 4, 0, null, 0);
        ball(1, 3, "2.2", 0, 1, "WD", 0);
        ball(1, 3, "2.2", 0, 2, "LB", 0);
        ball(1, 3, "2.3", 0, 0, null, 1);
        ball(1, 4, "3.1", 6, 0, null, 0);
        ball(2, 3, "2.1", 1, 0, null, 0);

        EndOverSummary summary = db.getEndOverSummary(MATCH, HOME, BOWLER, 3, 1);
        assertEquals(4, summary.getRuns());
        assertEquals(3, summary.getExtraRun());
        assertEquals(1, summary.getExtraTypeRuns());
        assertEquals(1, summary.getWickets());
        assertNull(db.getEndOverSummary(MATCH, HOME, BOWLER, 5, 1));

        assertEquals("4", db.getLastOver(HOME, MATCH, 1));
        assertEquals("0", db.getLastOver(AWAY, MATCH, 1));
        assertEquals(1, db.getBallsOfOver(HOME, MATCH, "4").size());
    }

    @Test
    public void exportForSyncGivesTheInningsRowsKeyedByColumn() throws Exception {
        ball(1, 1, "0.1", 2, 0, null, 0);
        ball(1, 1, "0.2", 0, 1, "NB", 0);
        ball(2, 1, "0.1", 1, 0, null, 0);

        JSONArray balls = db.getBallData(MATCH, 1);
        assertEquals(2, balls.length());
        JSONObject first = balls.getJSONObject(0);
        assertEquals(2, first.getInt(BallStatisticsTable.COLUMN_RUN));
        assertEquals("0.1", first.getString(BallStatisticsTable.COLUMN_BALL));

        ContentValues match = new ContentValues();
        match.put(DbContract.MatchTable.COLUMN_PK_MATCH_ID, MATCH);
        match.put(DbContract.MatchTable.COLUMN_CURRENT_INNING, 1);
        db.insert(DbContract.MatchTable.TABLE_NAME, match);
        ContentValues next = new ContentValues();
        next.put(DbContract.MatchTable.COLUMN_CURRENT_INNING, 2);
        db.updateMatch(MATCH, next);
        assertEquals(2, db.getMatchData(MATCH).getJSONObject(0).getInt(DbContract.MatchTable.COLUMN_CURRENT_INNING));

        JSONArray extras = db.getExtraRunData(MATCH, 1);
        assertEquals(1, extras.length());
        assertEquals(db.getExtraTypeId("NB"), extras.getJSONObject(0).getInt(BallStatisticsTable.COLUMN_FK_EXTRA_TYPE_ID));
    }

    @Test
    public void matchResultComparesTheChaseWithTheFirstInnings() {
        playMatch(150, 151, 3, 0);
        assertEquals("Away XI won by 7 wickets", db.getMatchResult(inning(1)));
        assertEquals("", db.getMatchResult(inning(2)));

        db.clearTable(ScoreTable.TABLE_NAME);
        playMatch(150, 139, 10, 0);
        assertEquals("Home XI won by 11 runs", db.getMatchResult(inning(1)));

        db.clearTable(ScoreTable.TABLE_NAME);
        playMatch(150, 150, 4, 0);
        assertEquals("Match tied", db.getMatchResult(inning(1)));
    }

    @Test
    public void revisedTargetIsReachedAtItsValue() {
        playMatch(150, 120, 2, 120);
        assertEquals("Away XI won by 8 wickets", db.getMatchResult(inning(1)));
    }

    @Test
    public void newBatsmenTakeTheNextPositionAndTheCrease() {
        score(HOME, 1, 0, 0, 0);
        MatchScore batting = inning(1);
        Player[] players = new Player[3];
        for (int i = 0; i < 3; i++) {
            PlayerBattingInfo info = new PlayerBattingInfo();
            info.setFkMatchId(MATCH);
            info.setFkTeamId(HOME);
            info.setFkPlayerId(100 + i);
            info.setInning(1);
            info.setStatus("");
            info.setPosition(db.getLastBattingPosition(MATCH, HOME, 1) + 1);
            PlayerBattingInfo stored = db.insertBattingInfo(info);
            assertEquals(i + 1, db.getBattingInfo(MATCH, HOME, 100 + i, 1).getPosition());
            assertEquals(stored.getPkPlayerBatId(), db.getBattingInfo(MATCH, HOME, 100 + i, 1).getPkPlayerBatId());
            players[i] = new Player();
            players[i].setPkPlayerId(100 + i);
        }

        db.updateCurrentBatsmen(batting, players[0], players[1]);
        db.updateCurrentBatsmen(batting, players[2], players[1]);
        assertEquals("", db.getBattingInfo(MATCH, HOME, 100, 1).getStatus());
        assertEquals("NSB", db.getBattingInfo(MATCH, HOME, 101, 1).getStatus());
        assertEquals("SB", db.getBattingInfo(MATCH, HOME, 102, 1).getStatus());
        assertEquals(102, inning(1).getFkStrikerId());
        assertEquals(101, inning(1).getFkNonStrikerId());
    }
}
