/*
 * Drives the match scoring screen under Robolectric and checks that each scoring action reaches
 * both the local database and the screen's views. The short tests share one fixture: setUp writes
 * a match and its two score rows straight into the app's database and opens MatchScoreCardActivity
 * with the players and teams as intent extras, and tap, battingScore and batting read the outcome
 * back. The longer tests start a stub server and build a tournament match through every set-up
 * screen with setUpMatch. They pass results between screens with open, back and next, which must
 * be called in the order the screens were started. runSyncs then runs the queued sync services, so
 * the server's summaries and graphs can be compared with what the phone scored.
 */
package com.norvirex.norvirex.scorecard;

import android.content.ContentValues;
import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.api.TestServer;
import androidx.appcompat.app.AlertDialog;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.MatchesAdapter;
import com.norvirex.norvirex.MatchesMyMatchesFragment;
import com.norvirex.norvirex.model.MultipleMatchItem;
import org.robolectric.android.controller.ActivityController;
import com.norvirex.norvirex.matches.CaptainSelectionActivity;
import com.norvirex.norvirex.matches.MyMatchTeamSelection;
import com.norvirex.norvirex.matches.MyTeamsFragment;
import com.norvirex.norvirex.matches.PlayingSquadActivityNew;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.matches.StartMatchSelectionActivity;
import com.norvirex.norvirex.matches.Taps;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.matches.TossActivity;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.tournament.TournamentTeamFragment;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.sync.SyncIntentService;
import com.norvirex.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ball-by-ball scoring: each ball recorded on the scoring screen lands in the local database and on the screen. */
@RunWith(RobolectricTestRunner.class)
public class MatchScoringTest {
    /**
     * Ids used by the fixture. HOME bats in innings 1 and AWAY in innings 2; STRIKER, NON_STRIKER
     * and BOWLER are the three players handed to the scoring screen.
     */
    static final int MATCH = 501, HOME = 11, AWAY = 12, STRIKER = 101, NON_STRIKER = 102, BOWLER = 201;

    /**
     * The app's database helper and the scoring screen, both replaced by setUp before every test.
     */
    AppDatabase db;
    MatchScoreCardActivity activity;

    @Before
    public void setUp() throws Exception {
        // Rows go into the app-wide helper, so the activity reads the same match that the test
        // inserts here.
        db = NorviRex.getInstance().getHelper();
        // The match row has 20 overs with the first innings current; the 20 is the limit later
        // shown as "/20" in the over counter.
        ContentValues match = new ContentValues();
        match.put(MatchTable.COLUMN_PK_MATCH_ID, MATCH);
        match.put(MatchTable.COLUMN_FK_A_TEAM_ID, HOME);
        match.put(MatchTable.COLUMN_FK_B_TEAM_ID, AWAY);
        match.put(MatchTable.COLUMN_OVERS, "20");
        match.put(MatchTable.COLUMN_INNING, 1);
        match.put(MatchTable.COLUMN_CURRENT_INNING, 1);
        db.insert(MatchTable.TABLE_NAME, match);
        // The same match as JSON plus both team names is parcelled into the intent as a Match,
        // because the database row alone carries no names.
        JSONObject matchJson = new JSONObject().put(MatchTable.COLUMN_PK_MATCH_ID, MATCH).put(MatchTable.COLUMN_FK_A_TEAM_ID, HOME)
                .put(MatchTable.COLUMN_FK_B_TEAM_ID, AWAY).put(MatchTable.COLUMN_OVERS, "20").put(MatchTable.COLUMN_INNING, 1).put(MatchTable.COLUMN_CURRENT_INNING, 1)
                .put("team_a_name", "Home XI").put("team_b_name", "Away XI");
        // The batting side's score row for innings 1 starts at "0" overs, and battingScore finds
        // it again by its team id.
        MatchScore bat = db.insertMatchScore(new MatchScore(new JSONObject().put(ScoreTable.COLUMN_FK_MATCH_ID, MATCH)
                .put(ScoreTable.COLUMN_FK_TEAM_ID, HOME).put(ScoreTable.COLUMN_INNING, 1).put(ScoreTable.COLUMN_OVERS_PLAYED, "0")));
        // The fielding side's row is innings 2; the penalty test checks that runs given to AWAY
        // land here and not on the batting total.
        MatchScore bowl = db.insertMatchScore(new MatchScore(new JSONObject().put(ScoreTable.COLUMN_FK_MATCH_ID, MATCH)
                .put(ScoreTable.COLUMN_FK_TEAM_ID, AWAY).put(ScoreTable.COLUMN_INNING, 2).put(ScoreTable.COLUMN_OVERS_PLAYED, "0")));

        // Every extra below is put on the intent the scoring screen is built from; the openers and
        // bowler are the ones whose names and figures the tests assert.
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
        // setup() takes the activity through create, start and resume, so its views are filled
        // before any test taps.
        activity = Robolectric.buildActivity(MatchScoreCardActivity.class, intent).setup().get();
    }

    /**
     * Builds a Player from just an id and a name, the only fields the fixture needs.
     */
    static Player player(int id, String name) throws Exception {
        return new Player(new JSONObject().put(PlayerTable.COLUMN_PK_PLAYER_ID, id).put(PlayerTable.COLUMN_NAME, name));
    }

    /**
     * Re-reads the score rows on every call, so each assertion sees what the last action wrote
     * rather than a held object. It throws when there is no HOME row.
     */
    MatchScore battingScore() {
        for (MatchScore score : db.getMatchScores(MATCH))
            if (score.getFkTeamId() == HOME)
                return score;
        throw new AssertionError("no score row");
    }

    /**
     * Batting figures of one HOME player in innings 1, read fresh from the database.
     */
    PlayerBattingInfo batting(int playerId) {
        return db.getBattingInfo(MATCH, HOME, playerId, 1);
    }

    /**
     * Clicks a view by id and then drains the main looper, so work the click posts has run before
     * the test asserts.
     */
    void tap(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aBoundaryIsStoredAndShown() {
        // A four gives the team 4 runs off 0.1 overs and the striker 4 off 1 ball with one four.
        // The bowler line "0.1-0-4-0" reads overs, a second field that stays 0 in every test here,
        // runs and wickets.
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
        // A single swaps the batsmen, so the second opener faces the next five balls.
        tap(R.id.btnOne);
        assertEquals("Opener Two", activity.tvStrikerName.getText().toString());
        // Five twos keep the strike, so the total is 1 + 5 × 2 = 11 off six legal balls, which is
        // why the overs read "1".
        for (int i = 0; i < 5; i++)
            tap(R.id.btnTwo);

        MatchScore score = battingScore();
        assertEquals(11, score.getTotalRun());
        assertEquals("1", score.getOversPlayed());
        // 6 legal balls: the over is done, the batsmen change ends and the over-complete popup opens.
        assertEquals("Opener One", activity.tvStrikerName.getText().toString());
        assertTrue(MatchScoreCardActivity.isOverCompletePopupOpen);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("over_complete"));
        // The over summary for BOWLER, innings 1, over 1 holds all 11 runs; the non-striker's 10
        // are his five twos.
        assertEquals(11, db.getEndOverSummary(MATCH, HOME, BOWLER, 1, 1).getRuns());
        assertEquals(10, batting(NON_STRIKER).getRunScored());
    }

    @Test
    public void extrasGoToTheTeamAndOnlyWidesAndNoBallsToTheBowler() {
        // A wide with 1 run gives the team 2, all of them extras. It is not a legal ball ("0"
        // overs) and is not counted as faced by the striker.
        activity.addExtraRun("run_type_WIDE ", "1", true, false, false);
        MatchScore score = battingScore();
        assertEquals(2, score.getTotalRun());
        assertEquals(2, score.getTotalExtra());
        assertEquals("0", score.getOversPlayed());
        assertEquals(0, batting(STRIKER).getBallFaced());
        // one run run on the wide: the batsmen crossed
        assertEquals("Opener Two", activity.tvStrikerName.getText().toString());

        // Two leg byes take the total to 2 + 2 = 4 and count as a legal ball (0.1). The ball
        // counts as faced by the batsman on strike, but the runs are not his.
        activity.addExtraRun("run_type_LBW", "2", false, false, false);
        score = battingScore();
        assertEquals(4, score.getTotalRun());
        assertEquals("0.1", score.getOversPlayed());
        assertEquals(1, batting(NON_STRIKER).getBallFaced());
        assertEquals(0, batting(NON_STRIKER).getRunScored());

        // A no ball with 4 takes the total from 4 to 9, so the team gets 5 for it. The ball is not
        // legal (still 0.1), and the 4 go to the batsman on strike; the bowler line adds 2 + 5 =
        // 7.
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
        // The no-ball button opens the extras dialog fragment tagged "extra_run"; its fields are
        // set directly before Done.
        tap(R.id.btnNoBall);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("extra_run").getView();
        ((TextView) dialog.findViewById(R.id.etRun)).setText("4");
        // Typing 4 ticks the boundary box on its own; only then does the test mark the runs as off
        // the bat.
        assertTrue(((CompoundButton) dialog.findViewById(R.id.cbBoundary)).isChecked());
        ((CompoundButton) dialog.findViewById(R.id.cbFromBat)).setChecked(true);
        dialog.findViewById(R.id.btnDone).performClick();
        ShadowLooper.idleMainLooper();

        // One no-ball run plus four off the bat gives the team 5, of which 1 is extras. No legal
        // ball is counted, and the four is credited to the striker.
        MatchScore score = battingScore();
        assertEquals(5, score.getTotalRun());
        assertEquals(1, score.getTotalExtra());
        assertEquals("0", score.getOversPlayed());
        assertEquals(4, batting(STRIKER).getRunScored());
        assertEquals(1, batting(STRIKER).getFours());
    }

    /** A run out off a no ball on which two byes were run: the penalty and the byes go to the team and its extras. */
    @Test
    public void aRunOutOffANoBallKeepsTheByesRun() {
        // The wicket button opens an AlertDialog list of ways out; the run-out item's position is
        // RUN_OUT less one. The run-out screen's answer is then fed back as its result: extra type
        // NB, 2 runs, flagged as byes.
        tap(R.id.btnOut);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, MatchScoreCardActivity.RUN_OUT - 1, 0);
        ShadowLooper.idleMainLooper();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("extra_type_ID", db.getExtraTypeId("NB")).putExtra("run", 2).putExtra("extra_is_bye_run", true));
        ShadowLooper.idleMainLooper();

        // 1 for the no ball plus the 2 byes gives 3, all of them extras, with the wicket counted.
        MatchScore score = battingScore();
        assertEquals(3, score.getTotalRun());
        assertEquals(3, score.getTotalExtra());
        assertEquals(1, score.getTotalWicket());
    }

    /** A wicket and a run are taken back ball by ball: the score, the batsman's and bowler's figures and the fall of the wicket. */
    @Test
    public void undoTakesBackAWicketThenARun() {
        // A four, then a wicket at list position 0; the ball count goes to 0.2 and the bowler gets
        // the wicket.
        tap(R.id.btnFour);
        tap(R.id.btnOut);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // bowled
        ShadowLooper.idleMainLooper();
        assertEquals("4/1", activity.tvRunStatics.getText().toString());
        assertEquals(1, batting(STRIKER).getIsOut());
        assertEquals("0.2-0-4-1", activity.tvBowlerStat.getText().toString());
        assertEquals(1, db.getWicketData(MATCH, 1).length());

        // The first undo removes only the wicket ball: the score goes back to 4/0 at 0.1, the
        // striker is not out, the bowler loses his wicket and no fall-of-wicket row is left.
        tap(R.id.btnUndo);
        assertEquals("4/0", activity.tvRunStatics.getText().toString());
        assertEquals("(0.1/20)", activity.tvOverStatics.getText().toString());
        assertEquals(0, batting(STRIKER).getIsOut());
        assertEquals("Opener One", activity.tvStrikerName.getText().toString());
        assertEquals("0.1-0-4-0", activity.tvBowlerStat.getText().toString());
        assertEquals(0, db.getWicketData(MATCH, 1).length());

        // The second undo removes the four and its ball row; a third finds nothing and shows the
        // nothing-to-undo toast.
        tap(R.id.btnUndo);
        assertEquals("0/0", activity.tvRunStatics.getText().toString());
        assertEquals(0, batting(STRIKER).getRunScored());
        assertEquals(0, db.getBallData(MATCH, 1).length());
        tap(R.id.btnUndo);
        assertEquals(activity.getString(R.string.msg_nothing_to_undo), ShadowToast.getTextOfLatestToast());
    }

    /** The drawer's overs change shows on the score at once; a match event is shown and kept as a note of the innings. */
    @Test
    public void theOversChangeAndAnEventShowOnTheScore() {
        // Drawer actions are run through the menu by id, and each shows a fragment tagged
        // "setting_" plus that id.
        activity.navigationView.getMenu().performIdentifierAction(MatchScoreCardActivity.SETTING_OVERS, 0);
        ShadowLooper.idleMainLooper();
        View overs = activity.getSupportFragmentManager().findFragmentByTag("setting_" + MatchScoreCardActivity.SETTING_OVERS).getView();
        ((android.widget.Spinner) overs.findViewById(R.id.spOverPicker)).setSelection(9); // 10 overs
        // OK applies the picked overs, and the counter shows them at once as "(0/10)".
        overs.findViewById(R.id.btnOk).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("(0/10)", activity.tvOverStatics.getText().toString());

        activity.navigationView.getMenu().performIdentifierAction(MatchScoreCardActivity.SETTING_EVENT, 0);
        ShadowLooper.idleMainLooper();
        android.app.Dialog event = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("setting_" + MatchScoreCardActivity.SETTING_EVENT)).getDialog();
        // OK with no event picked only shows the validation toast. After choosing rain, the event
        // text is shown and one setting row is kept for the match.
        event.findViewById(R.id.btnOk).performClick();
        assertEquals(activity.getString(R.string.event_validation), ShadowToast.getTextOfLatestToast());
        ((CompoundButton) event.findViewById(R.id.rbRain)).setChecked(true);
        event.findViewById(R.id.btnOk).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Rain", activity.tvTrivia.getText().toString());
        assertEquals(1, db.getMatchSettingData(MATCH).length());
    }

    /** The drawer's match notes: an old ball changed because it was lost, and a note typed under Other, kept with their types. */
    @Test
    public void scorerNotesAreKeptWithTheirTypes() throws Exception {
        // One ball is bowled first, so the old-ball note records the over it came in, "0.1".
        tap(R.id.btnOne);
        // The notes dialog is opened twice, first for a lost old ball and then for a typed Other
        // note; each OK stores one row.
        for (int note = 0; note < 2; note++) {
            activity.navigationView.getMenu().performIdentifierAction(MatchScoreCardActivity.SETTING_NOTES, 0);
            ShadowLooper.idleMainLooper();
            android.app.Dialog notes = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("setting_" + MatchScoreCardActivity.SETTING_NOTES)).getDialog();
            assertEquals(activity.getString(R.string.opt_old_ball_change),
                    ((TextView) notes.findViewById(R.id.viewOldBall).findViewById(R.id.tvPlayerName)).getText().toString());
            if (note == 0) {
                notes.findViewById(R.id.viewOldBall).performClick();
                ((CompoundButton) notes.findViewById(R.id.rbLostBall)).setChecked(true);
            } else {
                notes.findViewById(R.id.viewOther).performClick();
                ((TextView) notes.findViewById(R.id.edtMatchNote)).setText("Floodlights on");
            }
            notes.findViewById(R.id.btnOk).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Rows come back in the order they were kept, each with its note type id and a json_data
        // string that is parsed again here.
        org.json.JSONArray kept = db.getMatchSettingData(MATCH);
        assertEquals(2, kept.length());
        assertEquals(db.getMatchNoteTypeId("OLDBALL-LOST"), kept.getJSONObject(0).getInt("note_type_id"));
        assertEquals("0.1", new JSONObject(kept.getJSONObject(0).getString("json_data")).getString("over"));
        assertEquals(db.getMatchNoteTypeId("OTHER"), kept.getJSONObject(1).getInt("note_type_id"));
        // The typed text is stored with an "other: " prefix under the key "other".
        assertEquals("other: Floodlights on", new JSONObject(kept.getJSONObject(1).getString("json_data")).getString("other"));
    }

    /** Penalty runs from the drawer go to the team picked: the batting side's at once, the fielding side's into its innings. */
    @Test
    public void penaltyRunsAreAddedToTheTeamPicked() {
        // A four comes before the penalty, so the batting side's 5 penalty runs take the total
        // from 4 to 9.
        tap(R.id.btnFour);
        activity.navigationView.getMenu().performIdentifierAction(MatchScoreCardActivity.SETTING_PENALTY, 0);
        ShadowLooper.idleMainLooper();
        android.app.Dialog penalty = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("setting_" + MatchScoreCardActivity.SETTING_PENALTY)).getDialog();
        View home = penalty.findViewById(R.id.viewTeamA);
        assertEquals("Home XI", ((TextView) home.findViewById(R.id.tvPlayerName)).getText().toString());
        ((TextView) penalty.findViewById(R.id.etRuns)).setText("5");
        // OK with runs but no team picked is refused with a toast; the same dialog is used again
        // after picking the first team.
        penalty.findViewById(R.id.btnOk).performClick();
        assertEquals(activity.getString(R.string.error_msg_please_select_any_team), ShadowToast.getTextOfLatestToast());
        home.performClick();
        penalty.findViewById(R.id.btnOk).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("9/0", activity.tvRunStatics.getText().toString());
        assertEquals(5, battingScore().getPenaltyRun());

        activity.navigationView.getMenu().performIdentifierAction(MatchScoreCardActivity.SETTING_PENALTY, 0);
        ShadowLooper.idleMainLooper();
        penalty = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("setting_" + MatchScoreCardActivity.SETTING_PENALTY)).getDialog();
        // The second time, the penalty goes to the second team: the batting total stays 9/0 and
        // the AWAY score row gets the 5.
        penalty.findViewById(R.id.viewTeamB).performClick();
        ((TextView) penalty.findViewById(R.id.etRuns)).setText("5");
        penalty.findViewById(R.id.btnOk).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("9/0", activity.tvRunStatics.getText().toString());
        for (MatchScore score : db.getMatchScores(MATCH))
            if (score.getFkTeamId() == AWAY)
                assertEquals(5, score.getTotalRun());
    }

    /** The DL dialog in the first innings: continuing with fewer overs checks them against the match's, then shows and keeps them. */
    @Test
    public void theDlDialogReducesTheOversOfTheFirstInnings() {
        // A four is scored first, so the revised overs show as "(0.1/12)".
        tap(R.id.btnFour);
        activity.navigationView.getMenu().performIdentifierAction(MatchScoreCardActivity.SETTING_DL, 0);
        ShadowLooper.idleMainLooper();
        android.app.Dialog dl = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("setting_" + MatchScoreCardActivity.SETTING_DL)).getDialog();
        // Choosing Continue shows the overs field and hides the runs block. 25 overs, more than
        // the match's 20, are refused with a toast, while 12 are accepted and saved as revised
        // overs on the batting score row.
        dl.findViewById(R.id.viewContinue).performClick();
        assertEquals(View.VISIBLE, dl.findViewById(R.id.edtOversCont).getVisibility());
        assertEquals(View.GONE, dl.findViewById(R.id.layRunCont).getVisibility());
        ((TextView) dl.findViewById(R.id.edtOversCont)).setText("25");
        dl.findViewById(R.id.btnOk).performClick();
        assertEquals(activity.getString(R.string.error_reduse_over_not_more), ShadowToast.getTextOfLatestToast());
        ((TextView) dl.findViewById(R.id.edtOversCont)).setText("12");
        dl.findViewById(R.id.btnOk).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("(0.1/12)", activity.tvOverStatics.getText().toString());
        assertEquals("12", battingScore().getRevisedOvers());
    }

    @Test
    public void theSettingsDrawerEndsADrawnMatchThroughTheEndMatchDialog() {
        tap(R.id.btnFour);
        // Ending from the drawer first asks for a reason in a plain dialog; the end-match fragment
        // appears only after its positive button.
        activity.navigationView.getMenu().performIdentifierAction(MatchScoreCardActivity.SETTING_END_MATCH, 0);
        ShadowLooper.idleMainLooper();
        // first the reason: drawn
        android.app.Dialog reason = ShadowDialog.getLatestDialog();
        ((CompoundButton) reason.findViewById(R.id.cbMatchDrawn)).setChecked(true);
        reason.findViewById(com.norvirex.superdad.R.id.btnPositive).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("setting_" + MatchScoreCardActivity.SETTING_END_MATCH).getView();
        // The end-match fragment shows the batting side's 4 and a drawn result built from the two
        // team names.
        assertEquals("4", ((TextView) dialog.findViewById(R.id.tvBatTeamRun)).getText().toString());
        assertEquals("Drawn between Home XI and Away XI", ((TextView) dialog.findViewById(R.id.tvResult)).getText().toString());

        // Ending finishes the screen and sets isFinishActivity in its result.
        dialog.findViewById(R.id.btnEndMatch).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isFinishActivity", false));
        // the match is kept as drawn and synced as ended
        assertEquals("Drawn", db.getMatchData(MATCH).optJSONObject(0).optString(MatchTable.COLUMN_STATUS));
        Intent sync = null;
        // Drains every started service and keeps the last one, which must carry is_match_end 1 in
        // its bundle.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            sync = started;
        }
        assertEquals(1, sync.getBundleExtra("bundle").getInt("is_match_end"));
    }

    // ---- a whole match, from setting it up for a tournament to its result on the server ----

    /** The screen the given one started for a result, built; the request is kept to hand the result back. */
    static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // Peeks rather than takes the start request, so that back can later take the same request
        // and hand the screen's result to it. open must therefore come before back for each
        // screen.
        Intent started = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Builds the started screen from the very intent it was started with, so its extras reach
        // it unchanged.
        T screen = Robolectric.buildActivity(type, started).setup().get();
        TestServer.idleFor(600);
        return screen;
    }

    /** The screen has finished: its result reaches the screen (or fragment) that started it, as Android hands it back. */
    static void back(Activity to, Activity screen) throws Exception {
        // The screen must have finished, otherwise it has no result to hand back.
        assertTrue(screen.getClass().getSimpleName() + " finished", screen.isFinishing());
        // Takes the oldest unread start request of the opener; with nested screens, back is called
        // innermost first, as pickSquad does.
        ShadowActivity.IntentForResult request = shadowOf(to).getNextStartedActivityForResult();
        // The result code and intent the screen set are delivered to the opener as its own result.
        shadowOf(to).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TestServer.idleFor(600);
    }

    /** The screen the given one started (for no result, or forwarding its result), built. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the request off the queue, so a second next on the same screen gets the following
        // start.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Clicks and then calls TestServer.idleFor with 600, as every screen step of the full-match
     * tests does.
     */
    static void click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        TestServer.idleFor(600);
    }

    /** A view of the dialog fragment in front (the over's or innings' end, the result). */
    static View dialogView(MatchScoreCardActivity screen, String tag) {
        // Drains the main looper first, so a dialog fragment shown by the last action has been
        // added before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Android runs each sync the scoring screens started. */
    static void runSyncs() throws Exception {
        // Each started service intent is handed in turn to a fresh SyncIntentService until none is
        // left. Services queued by earlier tests would run here too, which is why the server tests
        // drain the queue at their start.
        for (Intent sync; (sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildIntentService(SyncIntentService.class, sync).create().handleIntent();
            TestServer.idleFor(300);
        }
    }

    /** Picks the team's playing squad (all its players) and its captain on the squad screens. */
    static void pickSquad(Activity opener) throws Exception {
        // Rows 1 and 2 of the squad list are tapped, and the setup asserts "2 players" afterwards.
        PlayingSquadActivityNew squad = open(opener, PlayingSquadActivityNew.class);
        RecyclerView players = squad.findViewById(R.id.rvPlayers);
        Taps.row(players, 1, 0);
        Taps.row(players, 2, 0);
        click(squad, R.id.btnNext);
        // The captain screen is opened from the squad screen, so it is handed back first, then the
        // squad screen to the opener.
        CaptainSelectionActivity captain = open(squad, CaptainSelectionActivity.class);
        Taps.row(captain.findViewById(R.id.recyclerCaptain), 0, 0);
        click(captain, R.id.btnDonePlayingSquad);
        back(squad, captain);
        back(opener, squad);
    }

    /** Picks a player of a squad on TeamPlayerActivity (openers, bowler, fielder). */
    static void pickPlayer(Activity opener, int row) throws Exception {
        // Picks the player at the given row of the player list and hands the choice back; the
        // tests use row 0 or 1.
        TeamPlayerActivity players = open(opener, TeamPlayerActivity.class);
        Taps.row(players.findViewById(R.id.rvPlayers), row, 0);
        back(opener, players);
    }

    /** A run's shot on the wagon wheel: the scorer turns the wheel off for this match with its switch. */
    static void wheelOff(MatchScoreCardActivity scoring) throws Exception {
        // The first run off the bat opens the wagon wheel. Switching it off asks for confirmation,
        // after which the screen finishes and later runs open no wheel.
        WagonWheelActivityKt wheel = open(scoring, WagonWheelActivityKt.class);
        ((CompoundButton) wheel.findViewById(R.id.switchWagon)).setChecked(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        back(scoring, wheel);
    }

    /**
     * A tournament match set up on the screens as the tournament's matches page starts it: Harbour Strikers (from the
     * scorer's teams, or the tournament's first team) and Sabarmati Sixers with two players each, two overs a side,
     * Harbour Strikers win the toss and bat; the scoring screen with its openers and bowler.
     */
    static MatchScoreCardActivity setUpMatch(StubServer server, boolean myTeam) throws Exception {
        // the tournament's matches page adds a match as TournamentMatchesFragment.addMatch starts it
        ArrayList<TournamentModel> tournaments = new ArrayList<>();
        // The page is started with one tournament and is_from_tournament set, as the tournament's
        // matches page does.
        tournaments.add(new TournamentModel(new JSONObject().put("tournament_id", 1).put("name", "Riverside Premier League")));
        StartMatchSelectionActivity setUp = Robolectric.buildActivity(StartMatchSelectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartMatchSelectionActivity.class)
                        .putParcelableArrayListExtra("tournaments", tournaments).putExtra("is_from_tournament", true)).setup().get();

        // the first team: my teams (Harbour Strikers) or the tournament's teams, then its squad and captain
        click(setUp, R.id.tvTeamAName);
        // Tab 1 lists the scorer's teams and tab 0 the tournament's teams. After
        // TestServer.idleFor(1000), the loop finds that tab's fragment among the page's fragments.
        MyMatchTeamSelection teams = open(setUp, MyMatchTeamSelection.class);
        ((TabLayout) teams.findViewById(R.id.tabLayout)).getTabAt(myTeam ? 1 : 0).select();
        TestServer.idleFor(1000);
        Fragment mine = null;
        for (Fragment page : teams.getSupportFragmentManager().getFragments())
            if ((myTeam ? MyTeamsFragment.class : TournamentTeamFragment.class).isInstance(page)) mine = page;
        // The first row of that list is picked and Done confirms it; the squad screens follow from
        // the team screen.
        Taps.row(mine.getView().findViewById(myTeam ? R.id.rvTeams : R.id.rvMatches), 0, 0);
        mine.getView().findViewById(R.id.btnDone).performClick();
        TestServer.idleFor(600);
        pickSquad(teams);
        back(setUp, teams);
        assertEquals("Harbour Strikers", ((TextView) setUp.findViewById(R.id.tvTeamAName)).getText().toString());
        assertEquals("2 players, captain Arjun Mehta", ((TextView) setUp.findViewById(R.id.tvTeamASquad)).getText().toString());

        // the second team from the tournament's teams (the first one left out): Sabarmati Sixers
        click(setUp, R.id.tvTeamBName);
        // The second team comes from the tournament tab. Its first row is taken, which the
        // asserted name shows is not the first team.
        teams = open(setUp, MyMatchTeamSelection.class);
        TournamentTeamFragment tournamentTeams = null;
        for (Fragment page : teams.getSupportFragmentManager().getFragments())
            if (page instanceof TournamentTeamFragment) tournamentTeams = (TournamentTeamFragment) page;
        RecyclerView tournamentList = tournamentTeams.getView().findViewById(R.id.rvMatches);
        Taps.row(tournamentList, 0, 0);
        tournamentTeams.getView().findViewById(R.id.btnDone).performClick();
        TestServer.idleFor(600);
        pickSquad(teams);
        back(setUp, teams);
        assertEquals("Sabarmati Sixers", ((TextView) setUp.findViewById(R.id.tvTeamBName)).getText().toString());

        // two overs a side, leather; the toss: Harbour Strikers win and bat
        ((TextView) setUp.findViewById(R.id.edtOvers)).setText("2");
        // With two overs a side entered, the start button leads to the toss screen.
        click(setUp, R.id.btnStartMatch);
        TossActivity toss = open(setUp, TossActivity.class);
        // The first team wins the toss and chooses to bat, and Play returns to the set-up screen.
        click(toss, R.id.rel_teamA);
        click(toss, R.id.rel_child_bat);
        click(toss, R.id.btnPlay);
        back(setUp, toss);
        // The last stored match is the one just made, and its second team and batting-first team
        // id are checked.
        List<com.google.gson.JsonObject> matches = server.getStore().all("match");
        com.google.gson.JsonObject stored = matches.get(matches.size() - 1);
        assertEquals("Sabarmati Sixers", stored.get("team_b").getAsString());
        assertEquals(1, stored.get("bat_first_team_id").getAsInt());

        // the openers and the bowler
        StartInningsActivity innings = next(setUp, StartInningsActivity.class);
        // The innings screen is started without a result request, so next takes it. Rows 0 and 1
        // of the batting squad open, and row 0 of the other squad bowls.
        click(innings, R.id.tvStriker);
        pickPlayer(innings, 0);
        click(innings, R.id.tvNonStriker);
        pickPlayer(innings, 1);
        click(innings, R.id.tvBowler);
        pickPlayer(innings, 0);
        click(innings, R.id.btnStartInnings);
        // The scoring screen is started the same way, from the innings screen.
        MatchScoreCardActivity scoring = next(innings, MatchScoreCardActivity.class);
        assertEquals("Arjun Mehta", scoring.tvStrikerName.getText().toString());
        assertEquals("Dev Patel", scoring.tvBowlerName.getText().toString());
        return scoring;
    }

    @Test
    public void aTournamentMatchIsSetUpScoredToItsEndAndTheServerShowsTheResult() throws Exception {
        StubServer server = TestServer.start();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;
        // Services started before this point were thrown away just above, so runSyncs later runs
        // only this match's syncs.
        try {
            TestServer.signIn(server, "9000000001"); // the scorer, Arjun Mehta, admin of Harbour Strikers
            MatchScoreCardActivity scoring = setUpMatch(server, true);
            StartInningsActivity innings;
            List<com.google.gson.JsonObject> matches = server.getStore().all("match");
            // Kept to read the match id for the server's summary, scorecard and graphs.
            com.google.gson.JsonObject stored = matches.get(matches.size() - 1);

            // the first over: a single, a wide (its dialog), a four, three dots and a two
            click(scoring, R.id.btnOne);
            // The wheel opens after the first run off the bat and is switched off, so the later
            // balls open no wheel.
            wheelOff(scoring);
            // Done on the wide dialog with its defaults adds 1, so the over comes to 1 + 1 + 4 + 0
            // + 0 + 0 + 2 = 8 off six legal balls.
            click(scoring, R.id.btnWide);
            dialogView(scoring, "extra_run").findViewById(R.id.btnDone).performClick();
            for (int id : new int[]{R.id.btnFour, R.id.btnZero, R.id.btnZero, R.id.btnZero, R.id.btnTwo})
                click(scoring, id);
            assertEquals("8/0", scoring.tvRunStatics.getText().toString());
            assertEquals("(1/2)", scoring.tvOverStatics.getText().toString());
            // the over is done: its summary, the wide's run among the runs and the extras; the next bowler, who did not bowl it
            View over = dialogView(scoring, "over_complete");
            // The summary's spaces are non-breaking, so they are replaced before comparing.
            assertEquals("Runs:8  Wickets:0  Extras:1", ((TextView) over.findViewById(R.id.tvRunsWicketsExtra)).getText().toString().replace('\u00a0', ' '));
            // Starting the next over opens the bowler list; row 0 is taken, and the asserted name
            // differs from the first over's bowler.
            over.findViewById(R.id.btnStartNextOver).performClick();
            TestServer.idleFor(300);
            pickPlayer(scoring, 0);
            assertEquals("Sameer Shah", scoring.tvBowlerName.getText().toString());

            // a catch: the striker out, caught by Dev Patel; the side is all out
            click(scoring, R.id.btnOut);
            // Position 1 of the ways-out list leads to the catch screen, where the fielder is
            // picked before Out.
            AlertDialog ways = (AlertDialog) ShadowDialog.getLatestDialog();
            ways.getListView().performItemClick(null, 1, 1);
            TestServer.idleFor(300);
            CaughtOutActivity caught = open(scoring, CaughtOutActivity.class);
            click(caught, R.id.cardFielder1);
            pickPlayer(caught, 0);
            click(caught, R.id.btn_out);
            back(scoring, caught);
            // With one wicket the two-player side is all out, and the innings-complete dialog
            // offers the next innings.
            assertEquals("8/1", scoring.tvRunStatics.getText().toString());
            // the innings is complete: the next one, the sides swapped
            dialogView(scoring, "innings_complete").findViewById(R.id.btnStartNextOver).performClick();
            TestServer.idleFor(300);
            // The second innings screen is started for a result, so open is used here rather than
            // next.
            innings = open(scoring, StartInningsActivity.class);
            click(innings, R.id.tvStriker);
            pickPlayer(innings, 0);
            click(innings, R.id.tvNonStriker);
            pickPlayer(innings, 1);
            click(innings, R.id.tvBowler);
            pickPlayer(innings, 0);
            click(innings, R.id.btnStartInnings);
            scoring = next(innings, MatchScoreCardActivity.class);
            // The target is the first innings' 8 plus one.
            assertEquals("Target 9", scoring.tvTarget.getText().toString());

            // the chase: a no ball (its dialog), six and four; the match is won and ended with its result
            click(scoring, R.id.btnNoBall);
            dialogView(scoring, "extra_run").findViewById(R.id.btnDone).performClick();
            click(scoring, R.id.btnSix);
            click(scoring, R.id.btnFour);
            View end = dialogView(scoring, "innings_complete");
            assertEquals(scoring.getString(R.string.mnu_title_end_match), ((TextView) end.findViewById(R.id.btnStartNextOver)).getText().toString());
            end.findViewById(R.id.btnStartNextOver).performClick();
            // The end-match fragment shows the result, and ending it finishes the scoring screen.
            View result = dialogView(scoring, "setting_" + MatchScoreCardActivity.SETTING_END_MATCH);
            assertEquals("Sabarmati Sixers won by 1 wicket", ((TextView) result.findViewById(R.id.tvResult)).getText().toString());
            result.findViewById(R.id.btnEndMatch).performClick();
            TestServer.idleFor(300);
            assertTrue(scoring.isFinishing());

            // the syncs reach the server, which shows the result with the match
            runSyncs();
            // The syncs run only now, so the server learns the whole match from them.
            com.google.gson.JsonObject summary = (com.google.gson.JsonObject) TestServer.call(NorviRex.client.getMatchSummary(AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication()), null,
                    stored.get("match_id").getAsString())).response.getData();
            assertEquals("past", summary.get("status").getAsString());
            // as the scorer's phone worked it out: each of the squad counted once, though every sync carries the squad
            assertEquals("Sabarmati Sixers won by 1 wicket", summary.getAsJsonObject("match_summary").get("summary").getAsString());
            // the full scorecard's extras, from the bowlers' rows: the first innings' wide, the chase's no ball
            int matchId = stored.get("match_id").getAsInt();
            // The same device id is used for every server call below.
            String udid = AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication());
            com.google.gson.JsonObject card = (com.google.gson.JsonObject) TestServer.call(NorviRex.client.getScorecard(udid, null, matchId)).response.getData();
            // team_a's innings shows w 1, the wide from the first innings; team_b's shows nb 1,
            // the no ball from the chase. Both come from the bowlers' rows.
            for (String[] side : new String[][]{{"team_a", "(b/lb 0, w 1, nb 0)"}, {"team_b", "(b/lb 0, w 0, nb 1)"}})
                assertEquals(side[1], card.getAsJsonObject(side[0]).getAsJsonArray("innings").get(0).getAsJsonObject()
                        .getAsJsonObject("extras").get("summary").getAsString());
            // the analysis: each over of each innings, those it ended in too (all out at 1.1, won at 0.3), and each partnership
            assertEquals("1 1 8, 1 2 0, 2 1 11", graph(NorviRex.client.getMatchOverSummaryGraph(udid, null, matchId), "inning", "over", "runs"));
            // Each partnership row lists the inning, both batsmen's names, runs and balls, then
            // the stand's runs and balls.
            assertEquals("1 Arjun Mehta 1 2 Kiran Rao 6 5 8 7, 2 Dev Patel 10 3 Sameer Shah 0 0 11 3", graph(NorviRex.client.getPartnershipGraph(udid, null, matchId), "inning",
                    "player_name_a", "player_run_a", "player_ball_a", "player_name_b", "player_run_b", "player_ball_b", "total_runs", "total_balls"));
        } finally {
            // The stub server is stopped even when an assertion fails, so later tests can start
            // their own.
            server.stop();
        }
    }

    /** Each row of a graph's answer (graph_data): its values of the keys. */
    static String graph(retrofit2.Call<com.google.gson.JsonObject> call, String... keys) throws Exception {
        // For each row, the keys' values are joined by spaces, with ", " before every row but the
        // first. For example, rows (1, 1, 8) and (1, 2, 0) give "1 1 8, 1 2 0".
        StringBuilder rows = new StringBuilder();
        for (com.google.gson.JsonElement row : ((com.google.gson.JsonObject) TestServer.call(call).response.getData()).getAsJsonArray("graph_data"))
            for (String key : keys)
                rows.append(key.equals(keys[0]) ? rows.length() == 0 ? "" : ", " : " ").append(row.getAsJsonObject().get(key).getAsString());
        return rows.toString();
    }

    /** A run off the bat opens the wagon wheel (the match's setting is on): where the scorer marks the shot is kept on the ball. */
    @Test
    public void aShotMarkedOnTheWagonWheelIsKeptOnItsBall() throws Exception {
        tap(R.id.btnFour);
        // The four starts the wagon wheel for a result, since the fixture's match has it on; the
        // request is kept so the result can be returned by hand.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WagonWheelActivityKt.class.getName(), request.intent.getComponent().getClassName());
        WagonWheelActivityKt wheel = Robolectric.buildActivity(WagonWheelActivityKt.class, request.intent).setup().get();
        View ground = wheel.findViewById(R.id.ivGround);
        // the scorer taps up and to the right of the pitch, in the middle of the 400 x 400 ground
        long now = android.os.SystemClock.uptimeMillis();
        // A tap at (300, 100) is 100 right of and 100 above the middle of a 400 by 400 ground, so
        // the first stored field is expected near 45 and the second to be positive.
        ground.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 300, 100, 0));
        ground.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 300, 100, 0));
        // The ground is drawn twice onto a 400 by 400 bitmap, and the main looper is advanced 500
        // ms before Done is pressed.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888));
        ground.draw(canvas);
        ground.draw(canvas);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        wheel.findViewById(R.id.btnDone).performClick();
        // The wheel's result goes back to the scoring screen, which writes it as a comma-separated
        // value on the first ball's row.
        shadowOf(activity).receiveResult(request.intent, shadowOf(wheel).getResultCode(), shadowOf(wheel).getResultIntent());
        String wagon = db.getBallData(MATCH, 1).getJSONObject(0).getString(com.norvirex.norvirex.database.DbContract.BallStatisticsTable.COLUMN_WAGON_WHEEL);
        assertEquals(45.0, Double.parseDouble(wagon.split(",")[0]), 0.5);
        assertTrue(Double.parseDouble(wagon.split(",")[1]) > 0);
    }

    @Test
    public void aMatchScoredOnAnotherPhoneIsResumedFromMyMatches() throws Exception {
        StubServer server = TestServer.start();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;
        try {
            TestServer.signIn(server, "9000000001");
            MatchScoreCardActivity scoring = setUpMatch(server, true);
            // A single, a four and a dot make 5 runs off 0.3, with the second opener on strike
            // holding 4 off 2.
            click(scoring, R.id.btnOne);
            wheelOff(scoring);
            click(scoring, R.id.btnFour);
            click(scoring, R.id.btnZero);
            runSyncs();
            List<com.google.gson.JsonObject> matches = server.getStore().all("match");
            int matchId = matches.get(matches.size() - 1).get("match_id").getAsInt();
            // resumeFromMyMatches wipes this phone's copy, so the resumed screen can only be
            // filled from the server.
            ActivityController<MatchesActivity> controller = resumeFromMyMatches(matchId);
            MatchesActivity list = controller.get();
            RecyclerView myMatches = myMatches(list);
            List<MultipleMatchItem> shown = ((MatchesAdapter) myMatches.getAdapter()).getData();

            // Resume scoring starts the scoring screen for a result from the list screen.
            MatchScoreCardActivity resumed = open(list, MatchScoreCardActivity.class);
            assertEquals("5/0", resumed.tvRunStatics.getText().toString());
            assertEquals("(0.3/2)", resumed.tvOverStatics.getText().toString());
            assertEquals("Kiran Rao", resumed.tvStrikerName.getText().toString());
            assertEquals("4(2)", resumed.tvStrikerRunAndBall.getText().toString());
            assertEquals("Dev Patel", resumed.tvBowlerName.getText().toString());
            // scoring goes on from there and reaches the server
            click(resumed, R.id.btnSix);
            runSyncs();
            com.google.gson.JsonObject live = (com.google.gson.JsonObject) TestServer.call(NorviRex.client.getMiniScorecard(
                    AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication()), null, String.valueOf(matchId))).response.getData();
            assertEquals("11/0", live.getAsJsonObject("team_a").getAsJsonArray("innings").get(0).getAsJsonObject().get("score_summary").getAsString());

            // an upcoming match of the scorer's team starts with its set-up: its teams and overs
            int row = 0;
            while (shown.get(row).getType() != 2) row++;
            // The first row of type 2 is taken as the upcoming match; tapping it and then Resume
            // opens the set-up screen with that row's teams.
            MultipleMatchItem upcoming = shown.get(row);
            Taps.row(myMatches, row, 0);
            TestServer.idleFor(800);
            ShadowDialog.getLatestDialog().findViewById(R.id.btnResume).performClick();
            TestServer.idleFor(800);
            StartMatchActivityNew setUp = open(list, StartMatchActivityNew.class);
            assertEquals(upcoming.getTeamA(), ((TextView) setUp.findViewById(R.id.tvTeamAName)).getText().toString());
            assertEquals(upcoming.getTeamB(), ((TextView) setUp.findViewById(R.id.tvTeamBName)).getText().toString());
            // The list screen is destroyed so it does not outlive the test.
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** This phone keeps nothing of the match: My matches lists it live, and the scorer taps it and Resume scoring. */
    ActivityController<MatchesActivity> resumeFromMyMatches(int matchId) throws Exception {
        // This match's rows are deleted from each listed table, so the phone keeps nothing of it.
        for (String table : new String[]{MatchTable.TABLE_NAME, ScoreTable.TABLE_NAME, "batting", "bowling", "ball_statistics", "playing_squad",
                "over_summary", "fall_of_wicket"})
            db.deleteByMatchId(table, matchId);
        ActivityController<MatchesActivity> controller = Robolectric.buildActivity(MatchesActivity.class);
        // The theme is set before setup, so it applies when the screen builds its views.
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        MatchesActivity list = controller.setup().get();
        // Three rounds of 600 ms on the main looper plus TestServer.idleFor(400) let the list fill
        // from the server before it is read.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
            TestServer.idleFor(400);
        }
        List<MultipleMatchItem> shown = ((MatchesAdapter) myMatches(list).getAdapter()).getData();
        int row = 0;
        while (shown.get(row).getMatchId() != matchId) row++;
        // The loop above walks the shown rows to the match's id; if the match is not listed, get
        // runs past the end and throws.
        Taps.row(myMatches(list), row, 0);
        TestServer.idleFor(800);
        // Tapping the row shows a dialog, and its Resume button starts the scoring screen, which
        // the caller then opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnResume).performClick();
        TestServer.idleFor(800);
        return controller;
    }

    static RecyclerView myMatches(MatchesActivity list) {
        // Searches the list screen's fragments for the My matches page and throws when it is
        // absent.
        for (Fragment page : list.getSupportFragmentManager().getFragments())
            if (page instanceof MatchesMyMatchesFragment) return page.getView().findViewById(R.id.rvMatches);
        throw new AssertionError("no My matches page");
    }

    /**
     * The first over ends, the scorer picks Sameer Shah for the second and the phone loses the match: resumed, he bowls
     * it. Resumed in an over, its bowler bowls on. The scorer, Rohan Iyer, the tournament's organiser who plays for
     * Riverside Rangers, scores two other teams' match: My matches lists it for him to resume.
     */
    @Test
    public void aMatchResumedAtAnOversEndHasTheBowlerPickedForTheNextOver() throws Exception {
        StubServer server = TestServer.start();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;
        try {
            // The scorer signs in with another account, and the teams come from the tournament
            // tab.
            TestServer.signIn(server, "9000000005");
            MatchScoreCardActivity scoring = setUpMatch(server, false);
            // A single and five dots make six legal balls, ending the first over.
            click(scoring, R.id.btnOne);
            wheelOff(scoring);
            for (int ball = 0; ball < 5; ball++)
                click(scoring, R.id.btnZero);
            dialogView(scoring, "over_complete").findViewById(R.id.btnStartNextOver).performClick();
            TestServer.idleFor(300);
            // The next over's bowler is picked before syncing, so the server already has him when
            // the match is resumed.
            pickPlayer(scoring, 0);
            assertEquals("Sameer Shah", scoring.tvBowlerName.getText().toString());
            runSyncs();
            List<com.google.gson.JsonObject> matches = server.getStore().all("match");
            ActivityController<MatchesActivity> controller = resumeFromMyMatches(matches.get(matches.size() - 1).get("match_id").getAsInt());

            MatchScoreCardActivity resumed = open(controller.get(), MatchScoreCardActivity.class);
            // Resumed at the over's end, the counter reads one full over and the picked bowler has
            // bowled nothing yet.
            assertEquals("(1/2)", resumed.tvOverStatics.getText().toString());
            assertEquals("Sameer Shah", resumed.tvBowlerName.getText().toString());
            assertEquals("0-0-0-0", resumed.tvBowlerStat.getText().toString());
            controller.pause().stop().destroy();

            // the over's last ball taken back: Dev Patel, who bowled it, bowls on; resumed again, he still does
            click(resumed, R.id.btnUndo);
            runSyncs();
            controller = resumeFromMyMatches(matches.get(matches.size() - 1).get("match_id").getAsInt());
            resumed = open(controller.get(), MatchScoreCardActivity.class);
            assertEquals("(0.5/2)", resumed.tvOverStatics.getText().toString());
            assertEquals("Dev Patel", resumed.tvBowlerName.getText().toString());
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
