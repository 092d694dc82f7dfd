/*
 * Keeps the live innings in fields (match, both score rows, striker, non-striker, bowler with
 * their figure rows, currentOver and ballsInOver) and routes every scoring action through
 * recordBall. recordBall writes the ball row first, then derives the team score, batting and
 * bowling figures, fall of wicket, over summary and partnerships from it. undoLastBall reads the
 * newest stored ball and reverses each of those writes, so the two must change together. Wicket
 * screens and the extras dialog return through onActivityResult and addExtraRun, which build the
 * same recordBall arguments; popups are gated by isOverCompletePopupOpen; and every change ends
 * with a sync.
 */
package com.norvirex.norvirex.scorecard;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.database.AppDatabase;
import com.norvirex.norvirex.database.DbContract.BallStatisticsTable;
import com.norvirex.norvirex.database.DbContract.BattingTable;
import com.norvirex.norvirex.database.DbContract.BowlingTable;
import com.norvirex.norvirex.database.DbContract.FallOfWicketTable;
import com.norvirex.norvirex.database.DbContract.MatchTable;
import com.norvirex.norvirex.database.DbContract.OverSummaryTable;
import com.norvirex.norvirex.database.DbContract.PartnershipTable;
import com.norvirex.norvirex.database.DbContract.PlayingSquadTable;
import com.norvirex.norvirex.database.DbContract.ScoreTable;
import com.norvirex.norvirex.matches.MatchResumeManager;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.sync.SyncIntentService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import butterknife.ButterKnife;

/**
 * Ball-by-ball scoring of a match, started by StartInningsActivity and matches.MatchResumeManager with the match, both
 * sides' score rows (bat_match_detail, bowl_match_detail), the sides (team_A batting, team_B bowling), the batsmen
 * (striker, non_striker) and the bowler (select_bowler). Each ball goes into the local database (ball row, side's
 * score, batsman's and bowler's figures, each over's summary, each wicket's fall), and the sync service uploads the
 * innings after each ball. OUT picks the way out and its screen (CaughtOutActivity, RunOutActivity, or the next
 * batsman straight away with TeamPlayerActivity), UNDO takes the last ball back; the end of an over asks for the next
 * bowler; the end of an innings starts the next one through MatchResumeManager or ends the match with its result.
 * The extras, end-of-over, end-of-innings, penalty, DL and event dialogs of this package report back here.
 */
public class MatchScoreCardActivity extends BaseActivity implements OverCompleteFragment.OverCompleteListener,
        EndInningDialogFragment.EndInningListener, PenaltyRunFragment.PenaltyRunListener,
        MatchEventDialogFragment.OnReasonSelectedListener, ChangeMaxOverFragment.OverSelectionListener, View.OnClickListener {

    /**
     * Static, so shared by every instance. It is set when either popup is shown and cleared by
     * onStartNextOver, onContinueThisOver and onLastOverSelected; onActivityResult reads it so
     * that a wicket ending the innings does not open a second innings popup.
     */
    public static boolean isOverCompletePopupOpen = false;
    /**
     * The base for every conversion between "overs.balls" strings and ball counts.
     */
    static final int BALLS_PER_OVER = 6;
    /**
     * The one run a wide or no ball adds on top of whatever was run or hit.
     */
    static final int WD_NB_PENALTY = 1;
    /**
     * CAUGHT, RUN_OUT and NEXT_BATSMAN results are all handled alike in onActivityResult, by
     * building a Dismissal; only the bowler and wagon wheel requests have their own branches.
     */
    static final int REQUEST_CAUGHT = 1, REQUEST_RUN_OUT = 2, REQUEST_NEXT_BATSMAN = 3, REQUEST_NEXT_BOWLER = 4, REQUEST_WAGON_WHEEL = 5;
    /** The ways out, as the server's table dismiss_type numbers them (R.array.dismissal_types lists them in this order). */
    static final int BOWLED = 1, CAUGHT = 2, CAUGHT_BEHIND = 3, LBW = 4, STUMPED = 5, RUN_OUT = 6, HIT_WICKET = 7, HIT_BALL_TWICE = 8;

    RelativeLayout layPlayerA, layPlayerB;
    TextView btnUndo, btnZero, btnOne, btnTwo, btnThree, btnFour, btnSix, btnFiveOrSeven, btnOut, btnWide, btnNoBall, btnBYE, btnLB;
    LinearLayout layFour, laySix;
    TextView tvTitle, tvRunStatics, tvTarget, tvOverStatics, tvTrivia, tvStrikerName, tvNonStrikerName, tvStrikerRunAndBall,
            tvNonStrikerRunAndBall, tvBowlerName, tvBowlerStat;
    CircleImageView btnHighlightStriker, btnHighlightNonStriker;
    ProgressBar progressBarSync;
    DrawerLayout drawer;
    NavigationView navigationView;
    RecyclerView lvItems;
    ImageView ivLowBattery;
    ImageButton btnRecord, btnShare, btnSetting;

    Match match;
    /**
     * batScore is written on every ball; bowlScore supplies the bowling side's team id and takes
     * penalty runs.
     */
    MatchScore batScore, bowlScore;
    /**
     * Swapped in place as strike changes; each batsman carries his batting row and the bowler his
     * bowling row, which showScore reads.
     */
    Player striker, nonStriker, bowler;
    Team battingTeam, bowlingTeam;
    AppDatabase database;
    /** Legal balls of the over being bowled, and that over's number (0 = the first over). */
    int ballsInOver, currentOver;
    /** The way out picked on OUT, while its screen is open. */
    int dismissType;

    /** A wicket on a ball: the way out, the batsman out, the fielder (or null) and the batsman in (null when none comes). */
    static class Dismissal {
        final int type;
        final Player batsman, fielder, next;

        Dismissal(int type, Player batsman, Player fielder, Player next) {
            this.type = type;
            this.batsman = batsman;
            this.fielder = fielder;
            this.next = next;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_score_card);
        ButterKnife.bind(this);
        database = NorviRex.getInstance().getHelper();
        // All these extras are required: batScore, the batsmen and the bowler are dereferenced
        // straight away.
        match = getIntent().getParcelableExtra("match");
        batScore = getIntent().getParcelableExtra("bat_match_detail");
        bowlScore = getIntent().getParcelableExtra("bowl_match_detail");
        striker = getIntent().getParcelableExtra("striker");
        nonStriker = getIntent().getParcelableExtra("non_striker");
        bowler = getIntent().getParcelableExtra("select_bowler");
        battingTeam = getIntent().getParcelableExtra("team_A");
        bowlingTeam = getIntent().getParcelableExtra("team_B");
        tvTitle.setText(getIntent().getStringExtra("team_name"));
        // Resumes mid-innings: "4.3" overs played is 27 balls, so currentOver 4 and ballsInOver 3.
        int balls = toBalls(batScore.getOversPlayed());
        currentOver = balls / BALLS_PER_OVER;
        ballsInOver = balls % BALLS_PER_OVER;
        // Both rows are loaded, or created, before showScore reads them.
        striker.setBattingInfo(battingRow(striker));
        nonStriker.setBattingInfo(battingRow(nonStriker));
        // Records who is at the crease on the score row, so a resumed innings starts from the same
        // pair.
        database.updateCurrentBatsmen(batScore, striker, nonStriker);
        // Also creates the bowler's row for this innings if he has none.
        setBowler(bowler);
        for (View v : new View[]{btnZero, btnOne, btnTwo, btnThree, btnFour, btnSix, btnFiveOrSeven, btnWide, btnNoBall, btnBYE, btnLB, btnOut, btnUndo})
            v.setOnClickListener(this);
        setUpSettings();
        showScore();
        // Sync only on a fresh start, not when the activity is recreated from saved state.
        if (savedInstanceState == null)
            sync(0, false);
    }

    /** The settings drawer (settings button, or "inning settings" on the over-complete popup): the match's dialogs. */
    static final int SETTING_OVERS = 1, SETTING_PENALTY = 2, SETTING_DL = 3, SETTING_NOTES = 4, SETTING_EVENT = 5,
            SETTING_END_INNING = 6, SETTING_END_MATCH = 7;

    /**
     * The menu item ids are the SETTING constants, so the listener hands them straight to
     * openSetting.
     */
    void setUpSettings() {
        Menu menu = navigationView.getMenu();
        menu.add(Menu.NONE, SETTING_OVERS, 0, R.string.menu_change_overs);
        menu.add(Menu.NONE, SETTING_PENALTY, 1, R.string.mnu_title_penalty_runs);
        menu.add(Menu.NONE, SETTING_DL, 2, R.string.menu_dl_method);
        menu.add(Menu.NONE, SETTING_NOTES, 3, R.string.menu_match_notes);
        menu.add(Menu.NONE, SETTING_EVENT, 4, R.string.menu_match_event);
        menu.add(Menu.NONE, SETTING_END_INNING, 5, R.string.menu_end_inning);
        menu.add(Menu.NONE, SETTING_END_MATCH, 6, R.string.mnu_title_end_match);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                drawer.closeDrawers();
                // End match goes through the reason dialog first; every other item opens its
                // dialog at once.
                if (item.getItemId() == SETTING_END_MATCH)
                    askEndMatchReason();
                else
                    openSetting(item.getItemId(), "");
                return true;
            }
        });
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(navigationView);
            }
        });
    }

    /** The arguments the dialogs read: the match, both sides' score rows and teams. */
    Bundle matchArguments() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("match", match);
        bundle.putParcelable("bat_match_detail", batScore);
        bundle.putParcelable("bowl_match_detail", bowlScore);
        bundle.putParcelable("team_A", battingTeam);
        bundle.putParcelable("team_B", bowlingTeam);
        return bundle;
    }

    /** Opens the setting's dialog; endReason is what the end-match dialog is told ("" works the result out from the scores). */
    void openSetting(int setting, String endReason) {
        // Every dialog receives the match, both score rows and both teams, plus any extras its
        // case adds.
        DialogFragment dialog;
        Bundle bundle = matchArguments();
        switch (setting) {
            case SETTING_OVERS:
                dialog = ChangeMaxOverFragment.newInstance();
                // Overs already started; currentOver is the zero-based over in progress.
                bundle.putInt("over_completed", currentOver);
                // An empty overs value is sent as 0.
                bundle.putInt("match_overs", AppUtils.isEmptyString(match.getOvers()) ? 0 : Integer.parseInt(match.getOvers()));
                break;
            case SETTING_PENALTY:
                dialog = PenaltyRunFragment.newInstance(this);
                break;
            case SETTING_DL:
                dialog = DLMethodDialogFragment.newInstance(getString(R.string.menu_dl_method));
                break;
            case SETTING_NOTES:
                dialog = MatchNotesDialogFragment.newInstance("");
                break;
            case SETTING_EVENT:
                dialog = MatchEventDialogFragment.newInstance();
                break;
            case SETTING_END_INNING:
                dialog = EndInningDialogFragment.newInstance(getString(R.string.menu_end_inning));
                break;
            // Reached by SETTING_END_MATCH and by any id without its own case; the reason is
            // stored under two keys, and "" means the result is worked out from the scores.
            default:
                bundle.putString("extra_end_reason", endReason);
                bundle.putString("wonBy", endReason);
                dialog = EndMatchDialogFragment.newInstance();
        }
        dialog.setArguments(bundle);
        // The tag includes the setting id, e.g. "setting_2" for penalty runs.
        dialog.show(getSupportFragmentManager(), "setting_" + setting);
    }

    /** End match from the drawer: drawn, or a reason typed (empty: the result from the scores), then the result. */
    void askEndMatchReason() {
        // The shared end-match layout; its two batsman views are hidden because only a reason is
        // asked for here.
        View view = getLayoutInflater().inflate(R.layout.raw_dialog_end_match, null);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle).setView(view).create();
        ((android.widget.TextView) view.findViewById(com.norvirex.superdad.R.id.tvTitle)).setText(R.string.mnu_title_end_match);
        ((android.widget.TextView) view.findViewById(R.id.tvMessage2)).setText(R.string.msg_end_match_reason);
        view.findViewById(R.id.viewBatsman1).setVisibility(View.GONE);
        view.findViewById(R.id.viewBatsman2).setVisibility(View.GONE);
        final EditText edtReason = view.findViewById(R.id.edtReason);
        final CheckBox cbMatchDrawn = view.findViewById(R.id.cbMatchDrawn);
        view.findViewById(com.norvirex.superdad.R.id.btnNegative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(com.norvirex.superdad.R.id.btnPositive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Example: box ticked gives "Drawn" whatever was typed; unticked with an empty box
                // gives "", so the result comes from the scores.
                openSetting(SETTING_END_MATCH, cbMatchDrawn.isChecked() ? "Drawn" : edtReason.getText().toString().trim());
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Plain runs are legal balls with no extra; only four and six are flagged boundaries.
        if (id == R.id.btnZero) recordBall(0, 0, 0, 0, true, false, null);
        else if (id == R.id.btnOne) recordBall(1, 0, 0, 0, true, false, null);
        else if (id == R.id.btnTwo) recordBall(2, 0, 0, 0, true, false, null);
        else if (id == R.id.btnThree) recordBall(3, 0, 0, 0, true, false, null);
        else if (id == R.id.btnFour) recordBall(4, 0, 0, 0, true, true, null);
        else if (id == R.id.btnSix) recordBall(6, 0, 0, 0, true, true, null);
        else if (id == R.id.btnOut) askDismissal();
        else if (id == R.id.btnUndo) undoLastBall();
        else {
            // Every other button is an extra. The wide value ends in a space, which the trim in
            // addExtraRun removes before matching; the 5-or-7 button is the fallback.
            String runType = id == R.id.btnWide ? "run_type_WIDE " : id == R.id.btnNoBall ? "run_type_NB"
                    : id == R.id.btnBYE ? "run_type_BYE" : id == R.id.btnLB ? "run_type_LBW" : "run_type_FIVEORSEVEN";
            // The dialog reports back through addExtraRun.
            ExtraRunDialogFragment.newInstance(runType, "", match.getPkMatchId()).show(getSupportFragmentManager(), "extra_run");
        }
    }

    /**
     * The extras dialog's result. runs are the runs run (or hit, for a no ball from the bat, or 5/7); a wide or no ball
     * adds its one-run penalty; byes and leg byes on a no ball are extras, not the batsman's.
     */
    public void addExtraRun(String runType, String runs, boolean isBye, boolean isLegBye, boolean isBoundary) {
        // An empty value counts as 0 runs.
        int run = AppUtils.isEmptyString(runs) ? 0 : Integer.parseInt(runs);
        // trim lets the wide button's value, trailing space and all, reach its case.
        switch (runType.trim()) {
            case "run_type_WIDE":
                // Example: a wide with 2 run gives recordBall(0, WD, 2, 1): team +3, nothing to
                // the batsman, 3 wides on the bowler, and not a legal ball.
                recordBall(0, database.getExtraTypeId("WD"), run, WD_NB_PENALTY, false, isBoundary, null);
                break;
            case "run_type_NB":
                // Byes or leg byes off a no ball are stored under the B or LB type with the runs
                // as extra runs; the penalty still applies and the ball still does not count.
                if (isBye || isLegBye)
                    recordBall(0, database.getExtraTypeId(isBye ? "B" : "LB"), run, WD_NB_PENALTY, false, isBoundary, null);
                else
                    recordBall(run, database.getExtraTypeId("NB"), 0, WD_NB_PENALTY, false, isBoundary, null);
                break;
            case "run_type_BYE":
                // Byes and leg byes are legal balls, and their runs are extras.
                recordBall(0, database.getExtraTypeId("B"), run, 0, true, isBoundary, null);
                break;
            case "run_type_LBW":
                recordBall(0, database.getExtraTypeId("LB"), run, 0, true, isBoundary, null);
                break;
            default:
                // Five or seven are stored as runs off the bat on a legal ball.
                recordBall(run, 0, 0, 0, true, isBoundary, null);
        }
    }

    /**
     * Stores one delivery and brings the side's score, the striker's and the bowler's figures up to date. run = off the
     * bat, extraRun = byes/leg byes/wides run, extraTypeRun = the wide/no-ball penalty; a legal ball (countBall) moves
     * the over on. Odd runs change ends, and so does the end of an over. A wicket (out) marks the batsman out, the
     * bowler's wicket when it is his, the fall of the wicket, and brings the next batsman in at his end. Then the over
     * is summed when it is done, the innings' end or the over-complete popup shows, and the innings is synced.
     */
    void recordBall(int run, int extraTypeId, int extraRun, int extraTypeRun, boolean countBall, boolean boundary, Dismissal out) {
        // Compared against the WD id looked up in the database; extra type 0 means no extra.
        boolean isWide = extraTypeId != 0 && extraTypeId == database.getExtraTypeId("WD");
        // Any penalty that is not a wide marks a no ball, including one stored under the B or LB
        // type.
        boolean isNoBall = extraTypeRun > 0 && !isWide;
        ContentValues ball = new ContentValues();
        ball.put(BallStatisticsTable.COLUMN_FK_MATCH_ID, match.getPkMatchId());
        ball.put(BallStatisticsTable.COLUMN_FK_TEAM_ID, bowlScore.getFkTeamId());
        ball.put(BallStatisticsTable.COLUMN_INNING, batScore.getInning());
        // Example: currentOver 3, ballsInOver 2, a legal ball is stored as over 4, ball "3.3"; a
        // wide at the same point is "3.2".
        ball.put(BallStatisticsTable.COLUMN_CURRENT_OVER, currentOver + 1);
        ball.put(BallStatisticsTable.COLUMN_BALL, currentOver + "." + (ballsInOver + (countBall ? 1 : 0)));
        ball.put(BallStatisticsTable.COLUMN_FK_BOWLER_PLAYER_ID, bowler.getPkPlayerId());
        ball.put(BallStatisticsTable.COLUMN_FK_STRIKER_PLAYER_ID, striker.getPkPlayerId());
        ball.put(BallStatisticsTable.COLUMN_FK_NON_STRIKER_PLAYER_ID, nonStriker.getPkPlayerId());
        ball.put(BallStatisticsTable.COLUMN_RUN, run);
        ball.put(BallStatisticsTable.COLUMN_EXTRA_RUN, extraRun);
        ball.put(BallStatisticsTable.COLUMN_FK_EXTRA_TYPE_ID, extraTypeId);
        ball.put(BallStatisticsTable.COLUMN_EXTRA_TYPE_RUN, extraTypeRun);
        ball.put(BallStatisticsTable.COLUMN_IS_COUNT_BALL, countBall ? 1 : 0);
        ball.put(BallStatisticsTable.COLUMN_IS_BOUNDARY, boundary ? 1 : 0);
        ball.put(BallStatisticsTable.COLUMN_IS_OUT, out == null ? 0 : 1);
        if (out != null) {
            ball.put(BallStatisticsTable.COLUMN_FK_DISMISS_TYPE_ID, out.type);
            ball.put(BallStatisticsTable.COLUMN_FK_OUT_PLAYER_ID, out.batsman.getPkPlayerId());
            ball.put(BallStatisticsTable.COLUMN_FK_FIELDER_ID, out.fielder == null ? 0 : out.fielder.getPkPlayerId());
        }
        ball.put(BallStatisticsTable.COLUMN_CREATED_DATE, now());
        // Inserted before anything else, so a wagon wheel result updating the match's newest ball
        // row hits this one.
        database.insert(BallStatisticsTable.TABLE_NAME, ball);
        // a run off the bat, with the match's wagon wheel on: the scorer marks where the shot went (kept on this ball)
        if (run > 0 && out == null && PreferenceStore.getInstance(this, PrefKeys.norvirexPref).getBoolean("waagon_eneble-" + match.getPkMatchId(), true))
            startActivityForResult(new Intent(this, WagonWheelActivityKt.class).putExtra("extra_wagon_run", String.valueOf(run))
                    .putExtra("match_id", match.getPkMatchId()).putExtra("wagon_is_boundary", boundary).putExtra("striker", striker), REQUEST_WAGON_WHEEL);

        // Only legal balls advance the over.
        if (countBall)
            ballsInOver++;
        // Example: ballsInOver 5 plus a legal ball reaches 6, so currentOver goes up and
        // ballsInOver returns to 0.
        boolean overDone = ballsInOver == BALLS_PER_OVER;
        if (overDone) {
            currentOver++;
            ballsInOver = 0;
        }
        // Example: a no ball hit for 4 adds 5 to the total and 1 to extras.
        batScore.setTotalRun(batScore.getTotalRun() + run + extraRun + extraTypeRun);
        batScore.setTotalExtra(batScore.getTotalExtra() + extraRun + extraTypeRun);
        // Example: currentOver 4 and ballsInOver 0 store "4".
        batScore.setOversPlayed(overs(currentOver * BALLS_PER_OVER + ballsInOver));
        // Counted before dismiss runs, so the fall row gets the new wicket number.
        if (out != null)
            batScore.setTotalWicket(batScore.getTotalWicket() + 1);
        database.updateMatchScore(batScore.getPkMatchDetId(), batScore.getContentValueScoreUpdate());

        // A wide is not a ball faced, so the striker's row is left alone.
        if (!isWide) {
            PlayerBattingInfo bat = striker.getBattingInfo();
            ContentValues values = new ContentValues();
            values.put(BattingTable.COLUMN_RUN_SCORED, bat.getRunScored() + run);
            values.put(BattingTable.COLUMN_BALL_FACED, bat.getBallFaced() + 1);
            values.put(BattingTable.COLUMN_FOURS, bat.getFours() + (boundary && run == 4 ? 1 : 0));
            values.put(BattingTable.COLUMN_SIXES, bat.getSixes() + (boundary && run == 6 ? 1 : 0));
            values.put(BattingTable.COLUMN_MODIFIED_DATE, now());
            database.updateBattingInfo(bat.getPkPlayerBatId(), values);
            // Re-read so the next ball adds to what was just stored.
            striker.setBattingInfo(battingRow(striker));
        }

        PlayerBowlingInfo bowl = bowler.getBowlingInfo();
        // Byes and leg byes are not the bowler's; wides and no balls (penalty and what was run or hit off them) are.
        boolean byes = extraTypeId != 0 && !isWide && !(isNoBall && extraRun == 0);
        bowl.setRun(bowl.getRun() + run + extraTypeRun + (byes ? 0 : extraRun));
        // Example: bowler on "3.5" plus a legal ball is 24 balls, stored as "4".
        int bowled = toBalls(bowl.getOvers()) + (countBall ? 1 : 0);
        bowl.setOvers(overs(bowled));
        // Run out, hit ball twice and any other type leave the bowler's wickets as they are.
        if (out != null && isBowlersWicket(out.type))
            bowl.setWickets(bowl.getWickets() + 1);
        updateBowling(bowl);
        // Example: a wide with 2 run adds 3 to wides; a no ball adds 1 to no balls.
        addWidesAndNoBalls(bowl, isWide ? extraRun + extraTypeRun : 0, isNoBall ? extraTypeRun : 0);

        // Only runs actually run change ends: off the bat plus byes or wide runs. E.g. 3 byes
        // swap, a no ball hit for 1 swaps, the penalty alone never does.
        if ((run + (byes || isWide ? extraRun : 0)) % 2 == 1)
            swapStrike();
        // Combined with the line above, a single off the last ball swaps twice, so the batsman who
        // ran it faces the next over.
        if (overDone)
            swapStrike();
        // After the swaps, so the incoming batsman takes whichever end the out batsman stands at
        // once ends and overs have changed.
        if (out != null)
            dismiss(out);
        // currentOver was already increased, so it equals the finished over's number counted from
        // 1, matching the over stored on its balls.
        if (overDone)
            sumOver(currentOver);
        showScore();
        // The innings-complete popup takes precedence over the over-complete one.
        if (isInningsOver())
            showInningsComplete();
        else if (overDone)
            showOverComplete(currentOver);
        // Rebuilt from all balls every time, so it also stays right after an undo.
        keepPartnerships();
        sync(0, false);
    }

    /** Bowled, caught, caught behind, LBW, stumped and hit wicket are the bowler's wickets. */
    static boolean isBowlersWicket(int type) {
        return type == BOWLED || type == CAUGHT || type == CAUGHT_BEHIND || type == LBW || type == STUMPED || type == HIT_WICKET;
    }

    /**
     * Writes the whole figures row from the object, so the object must already hold the new
     * totals.
     */
    void updateBowling(PlayerBowlingInfo bowl) {
        ContentValues values = new ContentValues();
        values.put(BowlingTable.COLUMN_RUN, bowl.getRun());
        values.put(BowlingTable.COLUMN_OVERS, bowl.getOvers());
        values.put(BowlingTable.COLUMN_WICKETS, bowl.getWickets());
        values.put(BowlingTable.COLUMN_MAIDENS, bowl.getMaidens());
        values.put(BowlingTable.COLUMN_MODIFIED_DATE, now());
        database.update(BowlingTable.TABLE_NAME, values, BowlingTable.PK_PLAYER_BOWL_ID + " = ?", new String[]{String.valueOf(bowl.getPkPlayerBowlId())});
    }

    /** The runs of wides (penalty and what was run) and the no-ball penalties on the bowler's row: the extras line of the scorecard. */
    void addWidesAndNoBalls(PlayerBowlingInfo bowl, int wides, int noBalls) {
        // Adds in SQL rather than from the object, so negative amounts from undo subtract.
        database.getWritableDatabase().execSQL("UPDATE " + BowlingTable.TABLE_NAME + " SET " + BowlingTable.COLUMN_WIDE + " = " + BowlingTable.COLUMN_WIDE + " + ?, "
                + BowlingTable.COLUMN_NO_BALL + " = " + BowlingTable.COLUMN_NO_BALL + " + ? WHERE " + BowlingTable.PK_PLAYER_BOWL_ID + " = ?",
                new Object[]{wides, noBalls, bowl.getPkPlayerBowlId()});
    }

    /** The batsman is out: his row, his squad row and the fall of the wicket; the next batsman (if any) comes in at his end. */
    void dismiss(Dismissal out) {
        // The out batsman may be the non-striker, e.g. on a run out, so his row is looked up by
        // player.
        PlayerBattingInfo bat = battingRow(out.batsman);
        ContentValues values = new ContentValues();
        values.put(BattingTable.COLUMN_IS_OUT, 1);
        values.put(BattingTable.COLUMN_STATUS, "OUT");
        values.put(BattingTable.COLUMN_FK_DISMISS_TYPE_ID, out.type);
        // The bowler is credited only for his own kinds of wicket; otherwise 0 is stored.
        values.put(BattingTable.COLUMN_FK_BOWLER_ID, isBowlersWicket(out.type) ? bowler.getPkPlayerId() : 0);
        values.put(BattingTable.COLUMN_FK_FIELDER_ID, out.fielder == null ? 0 : out.fielder.getPkPlayerId());
        values.put(BattingTable.COLUMN_MODIFIED_DATE, now());
        database.updateBattingInfo(bat.getPkPlayerBatId(), values);
        // Marks him out and no longer batting in the squad.
        squadRow(out.batsman, 1, 0);
        ContentValues fall = new ContentValues();
        fall.put(FallOfWicketTable.COLUMN_FK_MATCH_ID, match.getPkMatchId());
        fall.put(FallOfWicketTable.COLUMN_FK_TEAM_ID, batScore.getFkTeamId());
        fall.put(FallOfWicketTable.COLUMN_INNING, batScore.getInning());
        fall.put(FallOfWicketTable.COLUMN_FK_PLAYER_ID, out.batsman.getPkPlayerId());
        // Wicket number, team runs and overs were all updated for this ball before dismiss runs,
        // e.g. the 3rd wicket at 45 in "7.2".
        fall.put(FallOfWicketTable.COLUMN_WICKET_NO, batScore.getTotalWicket());
        fall.put(FallOfWicketTable.COLUMN_TEAM_RUN, batScore.getTotalRun());
        fall.put(FallOfWicketTable.COLUMN_OVER, batScore.getOversPlayed());
        database.insert(FallOfWicketTable.TABLE_NAME, fall);
        // No incoming batsman (the last wicket): the out player stays in the crease fields, and
        // isInningsOver decides what follows.
        if (out.next == null)
            return;
        out.next.setBattingInfo(battingRow(out.next));
        squadRow(out.next, 0, 1);
        // The newcomer takes the end of the batsman who is out.
        if (striker.getPkPlayerId() == out.batsman.getPkPlayerId())
            striker = out.next;
        else
            nonStriker = out.next;
        database.updateCurrentBatsmen(batScore, striker, nonStriker);
    }

    /**
     * The squad id column is matched against the match id, together with the batting side and the
     * player.
     */
    void squadRow(Player player, int isOut, int isBatting) {
        ContentValues values = new ContentValues();
        values.put(PlayingSquadTable.COLUMN_IS_OUT, isOut);
        values.put(PlayingSquadTable.COLUMN_IS_BATTING, isBatting);
        database.update(PlayingSquadTable.TABLE_NAME, values, PlayingSquadTable.COLUMN_SQUAD_ID + " = ? AND " + PlayingSquadTable.COLUMN_TEAM_ID
                + " = ? AND " + PlayingSquadTable.COLUMN_PLAYER_ID + " = ?", args(match.getPkMatchId(), batScore.getFkTeamId(), player.getPkPlayerId()));
    }

    /** The over just bowled (its number from 1) as a summary row: runs, wickets, extras and each ball ("1 4 wd W ..."); a whole maiden is the bowler's. */
    void sumOver(int over) {
        // Fetched by the over number stored on each ball, which counts from 1.
        ArrayList<BallStatistics> balls = database.getBallsOfOver(batScore.getFkTeamId(), match.getPkMatchId(), String.valueOf(over));
        int runs = 0, wickets = 0, extras = 0, conceded = 0;
        StringBuilder summary = new StringBuilder();
        for (BallStatistics ball : balls) {
            // Total runs include every extra; extras are the runs that are not off the bat.
            runs += ball.getRun() + ball.getExtraRun() + ball.getExtraTypeRun();
            extras += ball.getExtraRun() + ball.getExtraTypeRun();
            wickets += ball.getIsOut();
            // conceded uses bowlerRuns, so byes and leg byes do not spoil a maiden.
            conceded += bowlerRuns(ball);
            // Space-separated labels, e.g. "1 4 wd 2b W".
            summary.append(summary.length() == 0 ? "" : " ").append(ballLabel(ball));
        }
        ContentValues values = new ContentValues();
        values.put(OverSummaryTable.COLUMN_FK_MATCH_ID, match.getPkMatchId());
        values.put(OverSummaryTable.COLUMN_FK_TEAM_ID, batScore.getFkTeamId());
        values.put(OverSummaryTable.COLUMN_INNING, batScore.getInning());
        values.put(OverSummaryTable.COLUMN_FK_BOWLER_ID, bowler.getPkPlayerId());
        values.put(OverSummaryTable.COLUMN_OVER, over);
        values.put(OverSummaryTable.COLUMN_RUNS, runs);
        values.put(OverSummaryTable.COLUMN_WICKETS, wickets);
        values.put(OverSummaryTable.COLUMN_EXTRAS, extras);
        values.put(OverSummaryTable.COLUMN_SUMMARY, summary.toString());
        database.insert(OverSummaryTable.TABLE_NAME, values);
        // A maiden needs nothing conceded and a full over; from closeInnings a part over leaves
        // ballsInOver above 0, so it never earns one.
        if (conceded == 0 && ballsInOver == 0) {
            bowler.getBowlingInfo().setMaidens(bowler.getBowlingInfo().getMaidens() + 1);
            updateBowling(bowler.getBowlingInfo());
        }
    }

    /**
     * The innings' partnerships, worked out again from its balls (an undone ball leaves them too): a row for each pair at
     * the crease in turn, with each one's runs and balls faced and the pair's runs (extras too) and balls; A is the
     * batsman who came in (of the openers, the first striker), B the one who was in.
     */
    void keepPartnerships() {
        // This innings' rows are deleted and written again from its stored balls.
        database.getWritableDatabase().delete(PartnershipTable.TABLE_NAME, PartnershipTable.COLUMN_FK_MATCH_ID + " = ? AND " + PartnershipTable.COLUMN_INNING + " = ?",
                args(match.getPkMatchId(), batScore.getInning()));
        JSONArray balls = database.getBallData(match.getPkMatchId(), batScore.getInning());
        String[] a = {PartnershipTable.COLUMN_FK_PLAYER_A_ID, PartnershipTable.COLUMN_IS_PLAYER_A_PRO, PartnershipTable.COLUMN_PLAYER_A_RUN, PartnershipTable.COLUMN_PLAYER_A_BALL};
        String[] b = {PartnershipTable.COLUMN_FK_PLAYER_B_ID, PartnershipTable.COLUMN_IS_PLAYER_B_PRO, PartnershipTable.COLUMN_PLAYER_B_RUN, PartnershipTable.COLUMN_PLAYER_B_BALL};
        ContentValues pair = null;
        for (int i = 0; i < balls.length(); i++) {
            BallStatistics ball = new BallStatistics(balls.optJSONObject(i));
            int facing = ball.getFkStrikerPlayerId(), partner = ball.getFkNonStrikerPlayerId();
            // Whether the ball's striker belongs to the pair being counted.
            boolean facingWasIn = pair != null && (pair.getAsInteger(a[0]) == facing || pair.getAsInteger(b[0]) == facing);
            boolean partnerWasIn = pair != null && (pair.getAsInteger(a[0]) == partner || pair.getAsInteger(b[0]) == partner);
            // A new pair starts on the first ball, or whenever either batsman was not in the
            // previous pair.
            if (!facingWasIn || !partnerWasIn) {
                if (pair != null)
                    database.insert(PartnershipTable.TABLE_NAME, pair);
                pair = new ContentValues();
                pair.put(PartnershipTable.COLUMN_FK_MATCH_ID, match.getPkMatchId());
                pair.put(PartnershipTable.COLUMN_FK_TEAM_ID, batScore.getFkTeamId());
                pair.put(PartnershipTable.COLUMN_INNING, batScore.getInning());
                // Example: when the striker was already in and his partner is new, the partner
                // becomes A; on the first ball the striker is A.
                int[] ids = facingWasIn ? new int[]{partner, facing} : new int[]{facing, partner};
                for (String[] batsman : new String[][]{a, b}) {
                    Player player = player(ids[batsman == a ? 0 : 1]);
                    pair.put(batsman[0], ids[batsman == a ? 0 : 1]);
                    // The pro flag comes from the player object, 0 when the player cannot be
                    // found.
                    pair.put(batsman[1], player == null ? 0 : player.getIsPlayerPro());
                    pair.put(batsman[2], 0);
                    pair.put(batsman[3], 0);
                }
                pair.put(PartnershipTable.COLUMN_RUN, 0);
                pair.put(PartnershipTable.COLUMN_BALL, 0);
            }
            // Runs and balls go to whichever of A or B faced this ball.
            String[] batsman = pair.getAsInteger(a[0]) == facing ? a : b;
            // A wide counts as no ball faced, for the batsman and the pair.
            int faced = ball.getFkExtraTypeId() == database.getExtraTypeId("WD") ? 0 : 1;
            pair.put(batsman[2], pair.getAsInteger(batsman[2]) + ball.getRun());
            pair.put(batsman[3], pair.getAsInteger(batsman[3]) + faced);
            // Each batsman gets only runs off the bat; the pair's total also takes byes, wides and
            // penalties.
            pair.put(PartnershipTable.COLUMN_RUN, pair.getAsInteger(PartnershipTable.COLUMN_RUN) + ball.getRun() + ball.getExtraRun() + ball.getExtraTypeRun());
            pair.put(PartnershipTable.COLUMN_BALL, pair.getAsInteger(PartnershipTable.COLUMN_BALL) + faced);
        }
        // The last open pair is stored here, since the loop stores a pair only when the next one
        // starts; no balls means no rows.
        if (pair != null)
            database.insert(PartnershipTable.TABLE_NAME, pair);
    }

    /** What the ball cost the bowler: off the bat, the wide/no-ball penalty and what was run off a wide or no ball. */
    int bowlerRuns(BallStatistics ball) {
        // Example: a no ball with 2 byes is stored under B, so its extraRun is left out and only
        // the 1 penalty is counted.
        boolean wide = ball.getFkExtraTypeId() == database.getExtraTypeId("WD");
        boolean noBall = ball.getFkExtraTypeId() == database.getExtraTypeId("NB");
        return ball.getRun() + ball.getExtraTypeRun() + (wide || noBall || ball.getFkExtraTypeId() == 0 ? ball.getExtraRun() : 0);
    }

    String ballLabel(BallStatistics ball) {
        // Wide, bye and leg-bye types are checked before the penalty, so a no ball stored as B
        // reads "b"; a plain no ball reads "nb".
        String extra = ball.getFkExtraTypeId() == database.getExtraTypeId("WD") ? "wd" : ball.getFkExtraTypeId() == database.getExtraTypeId("B") ? "b"
                : ball.getFkExtraTypeId() == database.getExtraTypeId("LB") ? "lb" : ball.getExtraTypeRun() > 0 ? "nb" : "";
        int runs = ball.getRun() + ball.getExtraRun();
        // Example: 2 byes give "2b", a wide with nothing run gives "wd", a dot ball "0".
        String label = extra.isEmpty() ? String.valueOf(runs) : (runs > 0 ? runs : "") + extra;
        // A dot-ball wicket reads "W"; otherwise "W" is appended, e.g. "1W" or "wdW".
        return ball.getIsOut() == 1 ? label.equals("0") ? "W" : label + "W" : label;
    }

    /** The player of that id: one at the crease or bowling, else as stored. */
    Player player(int playerId) {
        // The objects in play come first, so their in-memory figures are the ones used.
        for (Player player : new Player[]{striker, nonStriker, bowler})
            if (player.getPkPlayerId() == playerId)
                return player;
        return database.getPlayer(playerId);
    }

    /**
     * Each swap is stored at once as the current pair on the score row.
     */
    void swapStrike() {
        Player temp = striker;
        striker = nonStriker;
        nonStriker = temp;
        database.updateCurrentBatsmen(batScore, striker, nonStriker);
    }

    void showOverComplete(int over) {
        // A ball that carries only the over number, for the popup to read.
        BallStatistics ball = new BallStatistics();
        ball.setCurrentOver(over);
        Bundle bundle = matchArguments();
        bundle.putBoolean("is_over_complete", true);
        bundle.putParcelable("select_bowler", bowler);
        bundle.putParcelable("striker", striker);
        bundle.putParcelable("non_striker", nonStriker);
        bundle.putParcelable("extra_ball_statistics", ball);
        OverCompleteFragment fragment = OverCompleteFragment.newInstance();
        fragment.setArguments(bundle);
        isOverCompletePopupOpen = true;
        fragment.show(getSupportFragmentManager(), "over_complete");
    }

    /** The end-of-innings popup: the next innings, or End Match once the result is decided. */
    void showInningsComplete() {
        Bundle bundle = matchArguments();
        bundle.putBoolean("is_over_complete", false);
        OverCompleteFragment fragment = OverCompleteFragment.newInstance();
        fragment.setArguments(bundle);
        // Set before show, so a wicket screen's end_inning result does not open this popup a
        // second time.
        isOverCompletePopupOpen = true;
        fragment.show(getSupportFragmentManager(), "innings_complete");
    }

    /** The innings' overs in balls: the revised (DL / reduced) overs when set, else the match's; 0 for no limit. */
    int oversLimitBalls() {
        // Example: "20" overs gives 120 balls; an empty value gives 0.
        return toBalls(AppUtils.isEmptyString(batScore.getRevisedOvers()) ? match.getOvers() : batScore.getRevisedOvers());
    }

    /**
     * The runs the batting side needs in the last innings of the match: a revised target when set, else one more than
     * the other side made less what this side made before; 0 in an earlier innings.
     */
    int target() {
        // Example: with match inning 1, only innings 2 has a target; with 2, only innings 4; a
        // match inning of 0 is treated as 1.
        if (batScore.getInning() < Math.max(1, match.getInning()) * 2)
            return 0;
        if (batScore.getRevisedTarget() > 0)
            return batScore.getRevisedTarget();
        // Example: the other side 150 in one innings gives 151; in a two-innings match, 300 + 200
        // against this side's earlier 250 gives 1 + 500 − 250 = 251.
        int target = 1;
        for (MatchScore score : database.getMatchScores(match.getPkMatchId())) {
            if (score.getPkMatchDetId() != batScore.getPkMatchDetId())
                target += score.getFkTeamId() == batScore.getFkTeamId() ? -score.getTotalRun() : score.getTotalRun();
        }
        return target;
    }

    /** All out (the squad less one), the overs bowled, or the target reached. */
    boolean isInningsOver() {
        // Example: a squad of 11 is all out at 10 wickets; a squad of 0 or 1 never counts as all
        // out.
        int squad = database.getPlayerCount(match.getPkMatchId(), batScore.getFkTeamId());
        return (squad > 1 && batScore.getTotalWicket() >= squad - 1)
                || (oversLimitBalls() > 0 && toBalls(batScore.getOversPlayed()) >= oversLimitBalls())
                || (target() > 0 && batScore.getTotalRun() >= target());
    }

    void showScore() {
        tvRunStatics.setText(batScore.getTotalRun() + "/" + batScore.getTotalWicket());
        // Example: "(4.3/20)"; with no limit the second part reads "0".
        tvOverStatics.setText("(" + batScore.getOversPlayed() + "/" + overs(oversLimitBalls()) + ")");
        // Blank when there is no target.
        tvTarget.setText(target() > 0 ? getString(R.string.target_runs, target()) : "");
        tvStrikerName.setText(striker.getName());
        tvStrikerRunAndBall.setText(striker.getBattingInfo().getRunScored() + "(" + striker.getBattingInfo().getBallFaced() + ")");
        tvNonStrikerName.setText(nonStriker.getName());
        tvNonStrikerRunAndBall.setText(nonStriker.getBattingInfo().getRunScored() + "(" + nonStriker.getBattingInfo().getBallFaced() + ")");
        tvBowlerName.setText(bowler.getName());
        PlayerBowlingInfo bowl = bowler.getBowlingInfo();
        tvBowlerStat.setText(bowl.getOvers() + "-" + bowl.getMaidens() + "-" + bowl.getRun() + "-" + bowl.getWickets());
    }

    /** The batsman's row in this inning, created (at the next batting position) when he has none yet. */
    PlayerBattingInfo battingRow(Player player) {
        // Example: with 2 batsmen already in, a new row gets position 3.
        PlayerBattingInfo info = database.getBattingInfo(match.getPkMatchId(), batScore.getFkTeamId(), player.getPkPlayerId(), batScore.getInning());
        if (info != null)
            return info;
        info = new PlayerBattingInfo();
        info.setFkMatchId(match.getPkMatchId());
        info.setFkTeamId(batScore.getFkTeamId());
        info.setFkPlayerId(player.getPkPlayerId());
        info.setInning(batScore.getInning());
        info.setPosition(database.getLastBattingPosition(match.getPkMatchId(), batScore.getFkTeamId(), batScore.getInning()) + 1);
        // The row insertBattingInfo returns becomes the player's row.
        return database.insertBattingInfo(info);
    }

    /** The bowler's row in this inning: the stored one, or a new one. */
    PlayerBowlingInfo bowlingRow(Player player) {
        PlayerBowlingInfo info = database.getBowlingInfo(match.getPkMatchId(), bowlScore.getFkTeamId(), player.getPkPlayerId(), batScore.getInning());
        if (info != null)
            return info;
        info = new PlayerBowlingInfo();
        info.setFkMatchId(match.getPkMatchId());
        info.setFkTeamId(bowlScore.getFkTeamId());
        info.setFkPlayerId(player.getPkPlayerId());
        info.setInning(batScore.getInning());
        // A new bowler starts at "0" overs, which toBalls reads as 0.
        info.setOvers("0");
        return database.insertBowlingInfo(info);
    }

    /** The bowler of the over from now on, with his figures of the inning, also on the side's score row. */
    void setBowler(Player player) {
        // The bowler's id is also written to the side's score row, so the current bowler is
        // stored.
        bowler = player;
        bowler.setBowlingInfo(bowlingRow(bowler));
        ContentValues values = new ContentValues();
        values.put(ScoreTable.COLUMN_FK_BOWLER_ID, bowler.getPkPlayerId());
        database.updateMatchScore(batScore.getPkMatchDetId(), values);
    }

    /** "4.3" overs → 27 balls. */
    static int toBalls(String overs) {
        // Empty is 0 balls; "4" with no ball part is 24.
        if (AppUtils.isEmptyString(overs))
            return 0;
        String[] parts = overs.split("\\.");
        return Integer.parseInt(parts[0]) * BALLS_PER_OVER + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
    }

    /** 27 balls → "4.3", 24 → "4". */
    static String overs(int balls) {
        // 0 balls give "0"; a whole number of overs has no ball part.
        return balls / BALLS_PER_OVER + (balls % BALLS_PER_OVER > 0 ? "." + balls % BALLS_PER_OVER : "");
    }

    public static String now() {
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Turns each value into a string, as selection arguments must be.
     */
    static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++)
            args[i] = String.valueOf(values[i]);
        return args;
    }

    /** Has the sync service upload the current innings (and the match's end), as MatchResumeManager starts it. */
    void sync(int isMatchEnd, boolean inningEnd) {
        Bundle bundle = new Bundle();
        bundle.putInt("match_id", match.getPkMatchId());
        bundle.putInt("teamId_A", match.getFkATeamID());
        bundle.putInt("teamId_B", match.getFkBTeamID());
        bundle.putInt("is_match_end", isMatchEnd);
        bundle.putInt("current_inning", batScore.getInning());
        // 1 at any over boundary, including before the first ball.
        bundle.putInt("is_over_complete", ballsInOver == 0 ? 1 : 0);
        bundle.putBoolean("is_inning_end", inningEnd);
        bundle.putBoolean("leave_scoring", false);
        bundle.putString("access_token", NorviRex.getInstance().getAccessToken2());
        // The explicit class means only SyncIntentService receives it; the action string travels
        // with it.
        Intent intent = new Intent("android.intent.action.SYNC", null, this, SyncIntentService.class);
        intent.putExtra("bundle", bundle);
        startService(intent);
    }

    /**
     * A logging failure is printed and otherwise ignored.
     */
    public void logAnalyticsEvent(String event) {
        try {
            AnalyticsHelper.getInstance(this).logEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- wickets ----

    /** OUT: the ways out; each opens its screen, or asks for the next batsman straight away. */
    void askDismissal() {
        // Example: the first list item (index 0) is BOWLED (1); list order must stay in step with
        // the constants.
        new AlertDialog.Builder(this).setTitle(R.string.title_how_out).setItems(R.array.dismissal_types, (dialog, which) -> {
            dismissType = which + 1;
            // Run outs get their own screen, which also says which batsman is out.
            if (dismissType == RUN_OUT) {
                startActivityForResult(outIntent(RunOutActivity.class).putExtra("title", getResources().getStringArray(R.array.dismissal_types)[which]), REQUEST_RUN_OUT);
            } else if (dismissType == BOWLED || dismissType == LBW || dismissType > HIT_BALL_TWICE) {
                // Example: squad of 11, 8 down: 8 < 9, so the next batsman is asked for; at 9 down
                // this is the last wicket and is recorded with no next batsman.
                if (batScore.getTotalWicket() < database.getPlayerCount(match.getPkMatchId(), batScore.getFkTeamId()) - 2)
                    startActivityForResult(outIntent(TeamPlayerActivity.class).putExtra("select_bowler", TeamPlayerActivity.MODE_NEXT_BATSMAN)
                            .putExtra("teamId", batScore.getFkTeamId()), REQUEST_NEXT_BATSMAN);
                else
                    recordBall(0, 0, 0, 0, true, false, new Dismissal(dismissType, striker, null, null));
            } else {
                // Caught, caught behind, stumped, hit wicket and hit ball twice pick a fielder;
                // only stumped and hit ball twice show the ball checkbox.
                startActivityForResult(outIntent(CaughtOutActivity.class).putExtra("activity_title", getResources().getStringArray(R.array.dismissal_types)[which])
                        .putExtra("isVisibleCheckBoxForBall", dismissType == STUMPED || dismissType == HIT_BALL_TWICE), REQUEST_CAUGHT);
            }
        }).show();
    }

    /** The extras the wicket screens read. */
    Intent outIntent(Class<?> screen) {
        // The bowling side's id goes under "teamId", so players are offered from the fielding
        // side.
        return new Intent(this, screen).putExtra("match", match).putExtra("bat_match_detail", batScore).putExtra("striker", striker)
                .putExtra("non_striker", nonStriker).putExtra("teamId", bowlScore.getFkTeamId()).putExtra("team_name", bowlingTeam == null ? "" : bowlingTeam.getName())
                .putExtra("bowler_id", bowler.getPkPlayerId()).putExtra("match_id", match.getPkMatchId()).putExtra("match_overs", overs(oversLimitBalls()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen records nothing; dismissType keeps its value until the next OUT.
        if (resultCode != RESULT_OK || data == null)
            return;
        if (requestCode == REQUEST_WAGON_WHEEL) {
            // zeros: no area marked (the wheel cancelled or turned off)
            double angle = data.getDoubleExtra("extra_wagon_angle", 0), percentage = data.getDoubleExtra("extra_wagon_percentage", 0);
            ContentValues wagon = new ContentValues();
            // Stored as "angle,percentage", e.g. "45.0,60.0"; both zero is stored as "".
            wagon.put(BallStatisticsTable.COLUMN_WAGON_WHEEL, angle == 0 && percentage == 0 ? "" : angle + "," + percentage);
            // Updates the newest ball row of the match, which is the ball that opened the wheel if
            // no other ball was recorded in between.
            database.update(BallStatisticsTable.TABLE_NAME, wagon, BallStatisticsTable.COLUMN_PK_MATCH_STAT_ID + " = (SELECT MAX(" + BallStatisticsTable.COLUMN_PK_MATCH_STAT_ID
                    + ") FROM " + BallStatisticsTable.TABLE_NAME + " WHERE " + BallStatisticsTable.COLUMN_FK_MATCH_ID + " = ?)", new String[]{String.valueOf(match.getPkMatchId())});
            return;
        }
        if (requestCode == REQUEST_NEXT_BOWLER) {
            // Without a selection the bowler stays as he was.
            if (data.hasExtra("Selected Player")) {
                setBowler((Player) data.getParcelableExtra("Selected Player"));
                showScore();
                sync(0, false);
            }
            return;
        }
        // The striker is out unless the screen names another batsman.
        Player batsman = data.hasExtra("dismissed_batsman") ? (Player) data.getParcelableExtra("dismissed_batsman") : striker;
        // Missing fielder or incoming batsman extras come back as null; a null incoming batsman
        // means nobody comes in.
        Dismissal out = new Dismissal(dismissType, batsman, (Player) data.getParcelableExtra("fielder1"), (Player) data.getParcelableExtra("Selected Player"));
        int extraTypeId = data.getIntExtra("extra_type_ID", 0);
        int run = data.getIntExtra("run", 0);
        // The same cases as addExtraRun, with the wicket attached.
        if (extraTypeId == 0)
            recordBall(run, 0, 0, 0, true, false, out);
        else if (extraTypeId == database.getExtraTypeId("WD"))
            recordBall(0, extraTypeId, run, WD_NB_PENALTY, false, false, out);
        else if (extraTypeId == database.getExtraTypeId("NB")) {
            if (data.getBooleanExtra("extra_is_bye_run", false) || data.getBooleanExtra("extra_is_leg_bye_run", false))
                recordBall(0, database.getExtraTypeId(data.getBooleanExtra("extra_is_bye_run", false) ? "B" : "LB"), run, WD_NB_PENALTY, false, false, out);
            else
                recordBall(run, extraTypeId, 0, WD_NB_PENALTY, false, false, out);
        } else
            recordBall(0, extraTypeId, run, 0, true, false, out);
        // A screen can also end the innings; the popup flag keeps recordBall's own innings popup
        // from being shown twice.
        if (data.getBooleanExtra("end_inning", false) && !isOverCompletePopupOpen)
            onInningEndResult(true, data.getIntExtra("is_declare", 0));
    }

    // ---- undo ----

    /** Takes the last ball of the innings back: the score, the batsman's and bowler's figures, a wicket, a summed over, and who was in and bowling. */
    void undoLastBall() {
        // The balls of the side's last over; an innings with none shows a toast and changes
        // nothing.
        ArrayList<BallStatistics> balls = database.getBallsOfOver(batScore.getFkTeamId(), match.getPkMatchId(),
                database.getLastOver(batScore.getFkTeamId(), match.getPkMatchId(), batScore.getInning()));
        if (balls.isEmpty()) {
            AppUtils.showToast(this, getString(R.string.msg_nothing_to_undo), 1, false);
            return;
        }
        BallStatistics ball = balls.get(balls.size() - 1);
        boolean wide = ball.getFkExtraTypeId() == database.getExtraTypeId("WD");
        // A legal ball at a whole number of overs means it completed an over, which was summed.
        if (ball.getIsCountBall() == 1 && toBalls(batScore.getOversPlayed()) % BALLS_PER_OVER == 0) {
            // the over had been summed: its row goes, and so does a maiden it gave
            int conceded = 0;
            for (BallStatistics each : balls)
                conceded += bowlerRuns(each);
            PlayerBowlingInfo overBowler = database.getBowlingInfo(match.getPkMatchId(), bowlScore.getFkTeamId(), ball.getFkBowlerPlayerId(), batScore.getInning());
            // The maiden is taken back only when that over conceded nothing and the bowler's row
            // exists.
            if (conceded == 0 && overBowler != null) {
                overBowler.setMaidens(overBowler.getMaidens() - 1);
                updateBowling(overBowler);
            }
            database.getWritableDatabase().delete(OverSummaryTable.TABLE_NAME, OverSummaryTable.COLUMN_FK_MATCH_ID + " = ? AND " + OverSummaryTable.COLUMN_FK_TEAM_ID
                    + " = ? AND " + OverSummaryTable.COLUMN_INNING + " = ? AND " + OverSummaryTable.COLUMN_OVER + " = ?",
                    args(match.getPkMatchId(), batScore.getFkTeamId(), batScore.getInning(), ball.getCurrentOver()));
        }
        // Example: "4" played and a legal last ball give 23 balls: currentOver 3, ballsInOver 5,
        // "3.5".
        int balls_ = toBalls(batScore.getOversPlayed()) - ball.getIsCountBall();
        currentOver = balls_ / BALLS_PER_OVER;
        ballsInOver = balls_ % BALLS_PER_OVER;
        batScore.setOversPlayed(overs(balls_));
        batScore.setTotalRun(batScore.getTotalRun() - ball.getRun() - ball.getExtraRun() - ball.getExtraTypeRun());
        batScore.setTotalExtra(batScore.getTotalExtra() - ball.getExtraRun() - ball.getExtraTypeRun());
        batScore.setTotalWicket(batScore.getTotalWicket() - ball.getIsOut());
        database.updateMatchScore(batScore.getPkMatchDetId(), batScore.getContentValueScoreUpdate());

        // The pair and bowler are restored from the ball itself, so strike changes made by that
        // ball are undone too.
        Player ballStriker = player(ball.getFkStrikerPlayerId()), ballNonStriker = player(ball.getFkNonStrikerPlayerId());
        Player ballBowler = player(ball.getFkBowlerPlayerId()), out = player(ball.getFkOutPlayerId());
        striker = ballStriker;
        nonStriker = ballNonStriker;
        // Mirrors recordBall: a wide never touched the batsman's row.
        if (!wide) {
            PlayerBattingInfo bat = battingRow(striker);
            ContentValues values = new ContentValues();
            values.put(BattingTable.COLUMN_RUN_SCORED, bat.getRunScored() - ball.getRun());
            values.put(BattingTable.COLUMN_BALL_FACED, bat.getBallFaced() - 1);
            values.put(BattingTable.COLUMN_FOURS, bat.getFours() - (ball.getIsBoundary() == 1 && ball.getRun() == 4 ? 1 : 0));
            values.put(BattingTable.COLUMN_SIXES, bat.getSixes() - (ball.getIsBoundary() == 1 && ball.getRun() == 6 ? 1 : 0));
            database.updateBattingInfo(bat.getPkPlayerBatId(), values);
        }
        // Before the rows are re-read, since undoWicket can delete the incoming batsman's row.
        if (ball.getIsOut() == 1)
            undoWicket(ball, out);
        striker.setBattingInfo(battingRow(striker));
        nonStriker.setBattingInfo(battingRow(nonStriker));
        database.updateCurrentBatsmen(batScore, striker, nonStriker);

        // The bowler of that ball, who may no longer be bowling if the over had ended and a new
        // bowler was picked.
        PlayerBowlingInfo bowl = bowlingRow(ballBowler);
        bowl.setRun(bowl.getRun() - bowlerRuns(ball));
        bowl.setOvers(overs(toBalls(bowl.getOvers()) - ball.getIsCountBall()));
        bowl.setWickets(bowl.getWickets() - (ball.getIsOut() == 1 && isBowlersWicket(ball.getFkDismissTypeId()) ? 1 : 0));
        updateBowling(bowl);
        // Negative amounts reverse what addWidesAndNoBalls added for the ball.
        addWidesAndNoBalls(bowl, wide ? -ball.getExtraRun() - ball.getExtraTypeRun() : 0, wide ? 0 : -ball.getExtraTypeRun());
        // Deleted before keepPartnerships so the rebuild leaves it out.
        database.getWritableDatabase().delete(BallStatisticsTable.TABLE_NAME, BallStatisticsTable.COLUMN_PK_MATCH_STAT_ID + " = ?", args(ball.getPkMatchStatId()));
        // The bowler of the undone ball bowls again.
        setBowler(ballBowler);
        showScore();
        keepPartnerships();
        sync(0, false);
    }

    /** The batsman out on the undone ball is in again; the fall of that wicket goes, and so does the batsman who came in for him. */
    void undoWicket(BallStatistics ball, Player out) {
        // The match, side and innings filter shared by both queries below.
        String inning = MatchTable.COLUMN_PK_MATCH_ID + " = ? AND " + ScoreTable.COLUMN_FK_TEAM_ID + " = ? AND " + ScoreTable.COLUMN_INNING + " = ?";
        database.getWritableDatabase().delete(FallOfWicketTable.TABLE_NAME, inning + " AND " + FallOfWicketTable.COLUMN_FK_PLAYER_ID + " = ?",
                args(match.getPkMatchId(), batScore.getFkTeamId(), batScore.getInning(), ball.getFkOutPlayerId()));
        ContentValues values = new ContentValues();
        values.put(BattingTable.COLUMN_IS_OUT, 0);
        values.put(BattingTable.COLUMN_STATUS, "");
        values.put(BattingTable.COLUMN_FK_DISMISS_TYPE_ID, 0);
        values.put(BattingTable.COLUMN_FK_BOWLER_ID, 0);
        values.put(BattingTable.COLUMN_FK_FIELDER_ID, 0);
        database.updateBattingInfo(battingRow(out).getPkPlayerBatId(), values);
        squadRow(out, 0, 1);
        // the last batsman in, unless he was at the crease for that ball, came in for him and has faced nothing
        Cursor in = database.getReadableDatabase().query(BattingTable.TABLE_NAME, new String[]{BattingTable.COLUMN_PK_PLAYER_BAT_ID, BattingTable.COLUMN_FK_PLAYER_ID},
                inning + " AND " + BattingTable.COLUMN_POSITION + " = ? AND " + BattingTable.COLUMN_BALL_FACED + " = 0",
                args(match.getPkMatchId(), batScore.getFkTeamId(), batScore.getInning(),
                        database.getLastBattingPosition(match.getPkMatchId(), batScore.getFkTeamId(), batScore.getInning())), null, null, null);
        try {
            // Removed only when that batsman was not at the crease for the undone ball; the out
            // batsman's own row is kept.
            if (in.moveToFirst() && in.getInt(1) != ball.getFkStrikerPlayerId() && in.getInt(1) != ball.getFkNonStrikerPlayerId()) {
                database.getWritableDatabase().delete(BattingTable.TABLE_NAME, BattingTable.COLUMN_PK_PLAYER_BAT_ID + " = ?", args(in.getInt(0)));
                ContentValues squad = new ContentValues();
                squad.put(PlayingSquadTable.COLUMN_IS_BATTING, 0);
                database.update(PlayingSquadTable.TABLE_NAME, squad, PlayingSquadTable.COLUMN_SQUAD_ID + " = ? AND " + PlayingSquadTable.COLUMN_TEAM_ID
                        + " = ? AND " + PlayingSquadTable.COLUMN_PLAYER_ID + " = ?", args(match.getPkMatchId(), batScore.getFkTeamId(), in.getInt(1)));
            }
        } finally {
            // Closed even if the delete throws.
            in.close();
        }
    }

    // ---- innings and match ----

    /** Declare / end innings chosen in DeclareInningFragment (or TeamPlayerActivity's End innings). */
    public void onInningEndResult(boolean isEnd, int isDeclare) {
        // false leaves the innings running.
        if (isEnd) {
            // The declare flag is stored before the popup appears.
            batScore.setIsDeclare(isDeclare);
            database.updateMatchScore(batScore.getPkMatchDetId(), batScore.getContentValueScoreUpdate());
            showInningsComplete();
        }
    }

    /** The DL / overs-reduced decision: the dialog stored it; the match goes on with the new values, its innings ends or the match does. */
    public void applyDLMethod(int resultType, Match match, MatchScore batScore, MatchScore bowlScore, int selectedTeamId, int winRuns) {
        // The dialog has stored the new values; only the fields are replaced here.
        this.match = match;
        this.batScore = batScore;
        this.bowlScore = bowlScore;
        showScore();
        // 3 shows the innings popup; 4 opens the end-match dialog; any other value just continues
        // play.
        if (resultType == 3)
            showInningsComplete();
        else if (resultType == 4)
            openSetting(SETTING_END_MATCH, "");
        sync(0, false);
    }

    /**
     * End match: from the end-of-innings popup (no reason yet) the result is shown first; from the end-match dialog
     * (its reason and margin) the match is closed: the innings ends, the match's result is kept and synced as ended,
     * and the screen answers isFinishActivity.
     */
    @Override
    public void onEndMatch(String outBy, String caughtBy, int wicketId) {
        // A null outBy comes from the end-of-innings popup: the result dialog opens first and
        // calls back with a reason.
        if (outBy == null) {
            openSetting(SETTING_END_MATCH, "");
            return;
        }
        // Order: close the innings, store the status, sync with the match-end flag, then return
        // and finish.
        closeInnings();
        ContentValues values = new ContentValues();
        values.put(MatchTable.COLUMN_STATUS, outBy);
        database.updateMatch(match.getPkMatchId(), values);
        sync(1, true);
        // The caller learns both that the match ended and that it should close too.
        setResult(RESULT_OK, new Intent().putExtra("end_match", true).putExtra("isFinishActivity", true));
        finish();
    }

    void closeInnings() {
        // Example: ended at 17.4, currentOver 17, so over 18 is summed, the number stored on those
        // balls.
        if (ballsInOver > 0) // ended inside an over (won, all out, declared): that over is summed too
            sumOver(currentOver + 1);
        ContentValues values = new ContentValues();
        values.put(ScoreTable.COLUMN_INNING_END_TIME, now());
        database.updateMatchScore(batScore.getPkMatchDetId(), values);
    }

    /** The over is done: the next bowler, who did not bowl it. */
    @Override
    public void onStartNextOver() {
        // Cleared here so a later wicket screen's end_inning can open the innings popup.
        isOverCompletePopupOpen = false;
        // The current bowler's id goes with the request for the next one.
        Intent intent = new Intent(this, TeamPlayerActivity.class).putExtra("select_bowler", TeamPlayerActivity.MODE_BOWLER)
                .putExtra("match_id", match.getPkMatchId()).putExtra("teamId", bowlScore.getFkTeamId()).putExtra("bowler_id", bowler.getPkPlayerId())
                .putExtra("team_name", bowlingTeam == null ? "" : bowlingTeam.getName());
        startActivityForResult(intent, REQUEST_NEXT_BOWLER);
    }

    @Override
    public void onContinueThisOver() {
        isOverCompletePopupOpen = false;
    }

    @Override
    public void onMatchEvent() {
        openSetting(SETTING_EVENT, "");
    }

    @Override
    public void onOpenInningSettings() {
        drawer.openDrawer(navigationView);
    }

    @Override
    public void onEndInning() {
        showInningsComplete();
    }

    /** Start next innings: this one closes and is synced, and MatchResumeManager starts the next with the sides swapped. */
    @Override
    public void onStartNextInning(boolean isDec) {
        // The innings is closed and synced before the next one starts, then this screen returns
        // end_inning and closes.
        closeInnings();
        sync(0, true);
        new MatchResumeManager(this, getLayoutInflater(), null).startNextInnings(match, batScore, bowlScore, battingTeam, bowlingTeam);
        setResult(RESULT_OK, new Intent().putExtra("end_inning", true));
        finish();
    }

    @Override
    public void onMatchTied() {
        // A tie ends the match with "Tie" as its status.
        onEndMatch("Tie", "Tie", 0);
    }

    @Override
    public void onLastOverSelected() {
        isOverCompletePopupOpen = false;
    }

    @Override
    public void onEndInning(String reason, int allButhsmen) {
        showInningsComplete();
    }

    @Override
    public void onPenaltyRunAdded(int teamId, int penaltyRuns) {
        // Runs for the bowling side's id go to bowlScore; any other id goes to the batting side.
        MatchScore score = teamId == bowlScore.getFkTeamId() ? bowlScore : batScore;
        score.setPenaltyRun(score.getPenaltyRun() + penaltyRuns);
        // The total includes the penalty runs, so they also count toward target checks.
        score.setTotalRun(score.getTotalRun() + penaltyRuns);
        database.updateMatchScore(score.getPkMatchDetId(), score.getContentValueScoreUpdate());
        showScore();
        sync(0, false);
    }

    /** A match event (lunch, rain, drinks, ...): shown on the screen and kept as a note of the innings, which syncs it. */
    @Override
    public void onEventSelected(String reason, String desc) {
        // Example: "Rain" with description "heavy" shows "Rain: heavy"; no description shows just
        // "Rain".
        tvTrivia.setText(AppUtils.isEmptyString(desc) ? reason : reason + ": " + desc);
        try {
            // Stored as JSON under the OTHER note type, so the next sync carries it.
            database.addMatchNote(match, batScore, new JSONObject().put("event", reason).put("description", desc).toString(), database.getMatchNoteTypeId("OTHER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sync(0, false);
    }

    @Override
    public void onOverSelected(String over) {
        // Kept on the match object and in the match row.
        match.setOvers(over);
        ContentValues values = new ContentValues();
        values.put(MatchTable.COLUMN_OVERS, over);
        database.updateMatch(match.getPkMatchId(), values);
        showScore();
        // Fewer overs can end the innings at once, e.g. cutting to 15 with 15 already played.
        if (isInningsOver())
            showInningsComplete();
        sync(0, false);
    }
}
