package com.norvirex.norvirex.scorecard;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.database.AppDatabase;
import com.norvirex.norvirex.database.DbContract.MatchTable;
import com.norvirex.norvirex.database.DbContract.PlayerTable;
import com.norvirex.norvirex.database.DbContract.ScoreTable;
import com.norvirex.norvirex.database.DbContract.TeamTable;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.Team;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ball-by-ball scoring: each ball recorded on the scoring screen lands in the local database and on the screen. */
@RunWith(RobolectricTestRunner.class)
public class MatchScoringTest {
    static final int MATCH = 501, HOME = 11, AWAY = 12, STRIKER = 101, NON_STRIKER = 102, BOWLER = 201;

    AppDatabase db;
    MatchScoreCardActivity activity;

    @Before
    public void setUp() throws Exception {
        db = NorviRex.getInstance().getHelper();
        ContentValues match = new ContentValues();
        match.put(MatchTable.COLUMN_PK_MATCH_ID, MATCH);
        match.put(MatchTable.COLUMN_FK_A_TEAM_ID, HOME);
        match.put(MatchTable.COLUMN_FK_B_TEAM_ID, AWAY);
        match.put(MatchTable.COLUMN_OVERS, "20");
        match.put(MatchTable.COLUMN_INNING, 1);
        db.insert(MatchTable.TABLE_NAME, match);
        JSONObject matchJson = new JSONObject().put(MatchTable.COLUMN_PK_MATCH_ID, MATCH).put(MatchTable.COLUMN_FK_A_TEAM_ID, HOME)
                .put(MatchTable.COLUMN_FK_B_TEAM_ID, AWAY).put(MatchTable.COLUMN_OVERS, "20").put(MatchTable.COLUMN_INNING, 1)
                .put("team_a_name", "Home XI").put("team_b_name", "Away XI");
        MatchScore bat = db.insertMatchScore(new MatchScore(new JSONObject().put(ScoreTable.COLUMN_FK_MATCH_ID, MATCH)
                .put(ScoreTable.COLUMN_FK_TEAM_ID, HOME).put(ScoreTable.COLUMN_INNING, 1).put(ScoreTable.COLUMN_OVERS_PLAYED, "0")));
        MatchScore bowl = db.insertMatchScore(new MatchScore(new JSONObject().put(ScoreTable.COLUMN_FK_MATCH_ID, MATCH)
                .put(ScoreTable.COLUMN_FK_TEAM_ID, AWAY).put(ScoreTable.COLUMN_INNING, 2).put(ScoreTable.COLUMN_OVERS_PLAYED, "0")));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchScoreCardActivity.class);
        intent.putExtra("team_name", "Home XI");
        intent.putExtra("match", new Match(matchJson));
        intent.putExtra("striker", player(STRIKER, "Opener One"));
        intent.putExtra("non_striker", player(NON_STRIKER, "Opener Two"));
        intent.putExtra("select_bowler", player(BOWLER, "Quick Bowler"));
        intent.putExtra("team_A", new Team(new JSONObject().put(TeamTable.ID_COLUMN, HOME).put(TeamTable.COLUMN_NAME, "Home XI")));
        intent.putExtra("team_B", new Team(new JSONObject().put(TeamTable.ID_COLUMN, AWAY).put(TeamTable.COLUMN_NAME, "Away XI")));
        intent.putExtra("bat_match_detail", bat);
        intent.putExtra("bowl_match_detail", bowl);
        activity = Robolectric.buildActivity(MatchScoreCardActivity.class, intent).setup().get();
    }

    static Player player(int id, String name) throws Exception {
        return new Player(new JSONObject().put(PlayerTable.COLUMN_PK_PLAYER_ID, id).put(PlayerTable.COLUMN_NAME, name));
    }

    MatchScore battingScore() {
        for (MatchScore score : db.getMatchScores(MATCH))
            if (score.getFkTeamId() == HOME)
                return score;
        throw new AssertionError("no score row");
    }

    PlayerBattingInfo batting(int playerId) {
        return db.getBattingInfo(MATCH, HOME, playerId, 1);
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aBoundaryIsStoredAndShown() {
        tap(R.id.btnFour);

        MatchScore score = battingScore();
        assertEquals(4, score.getTotalRun());
        assertEquals("0.1", score.getOversPlayed());
        assertEquals(4, batting(STRIKER).getRunScored());
        assertEquals(1, batting(STRIKER).getBallFaced());
        assertEquals(1, batting(STRIKER).getFours());
        assertEquals("4/0", activity.tvRunStatics.getText().toString());
        assertEquals("4(1)", activity.tvStrikerRunAndBall.getText().toString());
        assertEquals("0.1-0-4-0", activity.tvBowlerStat.getText().toString());
    }

    @Test
    public void oddRunsAndTheEndOfTheOverChangeEndsAndTheOverIsSummed() {
        tap(R.id.btnOne);
        assertEquals("Opener Two", activity.tvStrikerName.getText().toString());
        for (int i = 0; i < 5; i++)
            tap(R.id.btnTwo);

        MatchScore score = battingScore();
        assertEquals(11, score.getTotalRun());
        assertEquals("1", score.getOversPlayed());
        // 6 legal balls: the over is done, the batsmen change ends and the over-complete popup opens.
        assertEquals("Opener One", activity.tvStrikerName.getText().toString());
        assertTrue(MatchScoreCardActivity.isOverCompletePopupOpen);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("over_complete"));
        assertEquals(11, db.getEndOverSummary(MATCH, HOME, BOWLER, 1, 1).getRuns());
        assertEquals(10, batting(NON_STRIKER).getRunScored());
    }

    @Test
    public void extrasGoToTheTeamAndOnlyWidesAndNoBallsToTheBowler() {
        activity.addExtraRun("run_type_WIDE ", "1", true, false, false);
        MatchScore score = battingScore();
        assertEquals(2, score.getTotalRun());
        assertEquals(2, score.getTotalExtra());
        assertEquals("0", score.getOversPlayed());
        assertEquals(0, batting(STRIKER).getBallFaced());
        // one run run on the wide: the batsmen crossed
        assertEquals("Opener Two", activity.tvStrikerName.getText().toString());

        activity.addExtraRun("run_type_LBW", "2", false, false, false);
        score = battingScore();
        assertEquals(4, score.getTotalRun());
        assertEquals("0.1", score.getOversPlayed());
        assertEquals(1, batting(NON_STRIKER).getBallFaced());
        assertEquals(0, batting(NON_STRIKER).getRunScored());

        activity.addExtraRun("run_type_NB", "4", false, false, true);
        score = battingScore();
        assertEquals(9, score.getTotalRun());
        assertEquals("0.1", score.getOversPlayed());
        assertEquals(4, batting(NON_STRIKER).getRunScored());
        // bowler: wide 2 + no ball 5, leg byes not his
        assertEquals("0.1-0-7-0", activity.tvBowlerStat.getText().toString());
    }

    @Test
    public void aNoBallHitForFourIsEnteredThroughTheExtrasDialog() {
        tap(R.id.btnNoBall);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("extra_run").getView();
        ((TextView) dialog.findViewById(R.id.etRun)).setText("4");
        assertTrue(((CompoundButton) dialog.findViewById(R.id.cbBoundary)).isChecked());
        ((CompoundButton) dialog.findViewById(R.id.cbFromBat)).setChecked(true);
        dialog.findViewById(R.id.btnDone).performClick();
        ShadowLooper.idleMainLooper();

        MatchScore score = battingScore();
        assertEquals(5, score.getTotalRun());
        assertEquals(1, score.getTotalExtra());
        assertEquals("0", score.getOversPlayed());
        assertEquals(4, batting(STRIKER).getRunScored());
        assertEquals(1, batting(STRIKER).getFours());
    }

    @Test
    public void theSettingsDrawerEndsTheMatchThroughTheEndMatchDialog() {
        tap(R.id.btnFour);
        activity.navigationView.getMenu().performIdentifierAction(MatchScoreCardActivity.SETTING_END_MATCH, 0);
        ShadowLooper.idleMainLooper();
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("setting_" + MatchScoreCardActivity.SETTING_END_MATCH).getView();
        assertEquals("4", ((TextView) dialog.findViewById(R.id.tvBatTeamRun)).getText().toString());

        dialog.findViewById(R.id.btnEndMatch).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("end_match", false));
    }
}
