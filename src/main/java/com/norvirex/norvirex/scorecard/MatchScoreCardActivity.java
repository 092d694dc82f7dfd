package com.norvirex.norvirex.scorecard;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.norvirex.android.util.AppUtils;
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
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import butterknife.ButterKnife;

/**
 * Ball-by-ball scoring of a match, started by matches.MatchResumeManager with the match, both sides' score rows
 * (bat_match_detail, bowl_match_detail), the batsmen (striker, non_striker) and the bowler (select_bowler). Each ball
 * goes into the local database (ball row, side's score, batsman's and bowler's figures), which the sync service uploads;
 * the extras, end-of-over, end-of-innings, penalty, DL and event dialogs of this package report back here.
 */
public class MatchScoreCardActivity extends BaseActivity implements OverCompleteFragment.OverCompleteListener,
        EndInningDialogFragment.EndInningListener, PenaltyRunFragment.PenaltyRunListener,
        MatchEventDialogFragment.OnReasonSelectedListener, ChangeMaxOverFragment.OverSelectionListener, View.OnClickListener {

    public static boolean isOverCompletePopupOpen = false;
    static final int BALLS_PER_OVER = 6;
    static final int WD_NB_PENALTY = 1;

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
    MatchScore batScore, bowlScore;
    Player striker, nonStriker, bowler;
    AppDatabase database;
    /** Legal balls of the over being bowled, and that over's number (0 = the first over). */
    int ballsInOver, currentOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_score_card);
        ButterKnife.bind(this);
        database = NorviRex.getInstance().getHelper();
        match = getIntent().getParcelableExtra("match");
        batScore = getIntent().getParcelableExtra("bat_match_detail");
        bowlScore = getIntent().getParcelableExtra("bowl_match_detail");
        striker = getIntent().getParcelableExtra("striker");
        nonStriker = getIntent().getParcelableExtra("non_striker");
        bowler = getIntent().getParcelableExtra("select_bowler");
        tvTitle.setText(getIntent().getStringExtra("team_name"));
        int balls = toBalls(batScore.getOversPlayed());
        currentOver = balls / BALLS_PER_OVER;
        ballsInOver = balls % BALLS_PER_OVER;
        striker.setBattingInfo(battingRow(striker));
        nonStriker.setBattingInfo(battingRow(nonStriker));
        database.updateCurrentBatsmen(batScore, striker, nonStriker);
        bowler.setBowlingInfo(bowlingRow(bowler));
        for (View v : new View[]{btnZero, btnOne, btnTwo, btnThree, btnFour, btnSix, btnFiveOrSeven, btnWide, btnNoBall, btnBYE, btnLB})
            v.setOnClickListener(this);
        setUpSettings();
        showScore();
    }

    /** The settings drawer (settings button, or "inning settings" on the over-complete popup): the match's dialogs. */
    static final int SETTING_OVERS = 1, SETTING_PENALTY = 2, SETTING_DL = 3, SETTING_NOTES = 4, SETTING_EVENT = 5,
            SETTING_END_INNING = 6, SETTING_END_MATCH = 7;

    void setUpSettings() {
        Menu menu = navigationView.getMenu();
        menu.add(Menu.NONE, SETTING_OVERS, 0, R.string.menu_change_overs);
        menu.add(Menu.NONE, SETTING_PENALTY, 1, R.string.menu_penalty_runs);
        menu.add(Menu.NONE, SETTING_DL, 2, R.string.menu_dl_method);
        menu.add(Menu.NONE, SETTING_NOTES, 3, R.string.menu_match_notes);
        menu.add(Menu.NONE, SETTING_EVENT, 4, R.string.menu_match_event);
        menu.add(Menu.NONE, SETTING_END_INNING, 5, R.string.menu_end_inning);
        menu.add(Menu.NONE, SETTING_END_MATCH, 6, R.string.menu_end_match);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                drawer.closeDrawers();
                openSetting(item.getItemId());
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
        bundle.putParcelable("team_A", getIntent().getParcelableExtra("team_A"));
        bundle.putParcelable("team_B", getIntent().getParcelableExtra("team_B"));
        return bundle;
    }

    void openSetting(int setting) {
        DialogFragment dialog;
        Bundle bundle = matchArguments();
        switch (setting) {
            case SETTING_OVERS:
                dialog = ChangeMaxOverFragment.newInstance();
                bundle.putInt("over_completed", currentOver);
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
            default:
                // no reason given: the dialog works the result out from the scores
                bundle.putString("extra_end_reason", "");
                dialog = EndMatchDialogFragment.newInstance();
        }
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "setting_" + setting);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnZero) recordBall(0, 0, 0, 0, true, false);
        else if (id == R.id.btnOne) recordBall(1, 0, 0, 0, true, false);
        else if (id == R.id.btnTwo) recordBall(2, 0, 0, 0, true, false);
        else if (id == R.id.btnThree) recordBall(3, 0, 0, 0, true, false);
        else if (id == R.id.btnFour) recordBall(4, 0, 0, 0, true, true);
        else if (id == R.id.btnSix) recordBall(6, 0, 0, 0, true, true);
        else {
            String runType = id == R.id.btnWide ? "run_type_WIDE " : id == R.id.btnNoBall ? "run_type_NB"
                    : id == R.id.btnBYE ? "run_type_BYE" : id == R.id.btnLB ? "run_type_LBW" : "run_type_FIVEORSEVEN";
            ExtraRunDialogFragment.newInstance(runType, "", match.getPkMatchId()).show(getSupportFragmentManager(), "extra_run");
        }
    }

    /**
     * The extras dialog's result. runs are the runs run (or hit, for a no ball from the bat, or 5/7); a wide or no ball
     * adds its one-run penalty; byes and leg byes on a no ball are extras, not the batsman's.
     */
    public void addExtraRun(String runType, String runs, boolean isBye, boolean isLegBye, boolean isBoundary) {
        int run = AppUtils.isEmptyString(runs) ? 0 : Integer.parseInt(runs);
        switch (runType.trim()) {
            case "run_type_WIDE":
                recordBall(0, database.getExtraTypeId("WD"), run, WD_NB_PENALTY, false, isBoundary);
                break;
            case "run_type_NB":
                if (isBye || isLegBye)
                    recordBall(0, database.getExtraTypeId(isBye ? "B" : "LB"), run, WD_NB_PENALTY, false, isBoundary);
                else
                    recordBall(run, database.getExtraTypeId("NB"), 0, WD_NB_PENALTY, false, isBoundary);
                break;
            case "run_type_BYE":
                recordBall(0, database.getExtraTypeId("B"), run, 0, true, isBoundary);
                break;
            case "run_type_LBW":
                recordBall(0, database.getExtraTypeId("LB"), run, 0, true, isBoundary);
                break;
            default:
                recordBall(run, 0, 0, 0, true, isBoundary);
        }
    }

    /**
     * Stores one delivery and brings the side's score, the striker's and the bowler's figures up to date. run = off the
     * bat, extraRun = byes/leg byes/wides run, extraTypeRun = the wide/no-ball penalty; a legal ball (countBall) moves
     * the over on. Odd runs change ends, and so does the end of an over, which then opens the over-complete popup.
     */
    void recordBall(int run, int extraTypeId, int extraRun, int extraTypeRun, boolean countBall, boolean boundary) {
        boolean isWide = extraTypeId != 0 && extraTypeId == database.getExtraTypeId("WD");
        boolean isNoBall = extraTypeRun > 0 && !isWide;
        ContentValues ball = new ContentValues();
        ball.put(BallStatisticsTable.COLUMN_FK_MATCH_ID, match.getPkMatchId());
        ball.put(BallStatisticsTable.COLUMN_FK_TEAM_ID, batScore.getFkTeamId());
        ball.put(BallStatisticsTable.COLUMN_INNING, batScore.getInning());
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
        ball.put(BallStatisticsTable.COLUMN_CREATED_DATE, now());
        database.insert(BallStatisticsTable.TABLE_NAME, ball);

        if (countBall)
            ballsInOver++;
        boolean overDone = ballsInOver == BALLS_PER_OVER;
        if (overDone) {
            currentOver++;
            ballsInOver = 0;
        }
        batScore.setTotalRun(batScore.getTotalRun() + run + extraRun + extraTypeRun);
        batScore.setTotalExtra(batScore.getTotalExtra() + extraRun + extraTypeRun);
        batScore.setOversPlayed(currentOver + (ballsInOver > 0 ? "." + ballsInOver : ""));
        database.updateMatchScore(batScore.getPkMatchDetId(), batScore.getContentValueScoreUpdate());

        if (!isWide) {
            PlayerBattingInfo bat = striker.getBattingInfo();
            ContentValues values = new ContentValues();
            values.put(BattingTable.COLUMN_RUN_SCORED, bat.getRunScored() + run);
            values.put(BattingTable.COLUMN_BALL_FACED, bat.getBallFaced() + 1);
            values.put(BattingTable.COLUMN_FOURS, bat.getFours() + (boundary && run == 4 ? 1 : 0));
            values.put(BattingTable.COLUMN_SIXES, bat.getSixes() + (boundary && run == 6 ? 1 : 0));
            values.put(BattingTable.COLUMN_MODIFIED_DATE, now());
            database.updateBattingInfo(bat.getPkPlayerBatId(), values);
            striker.setBattingInfo(battingRow(striker));
        }

        PlayerBowlingInfo bowl = bowler.getBowlingInfo();
        // Byes and leg byes are not the bowler's; wides and no balls (penalty and what was run or hit off them) are.
        boolean byes = extraTypeId != 0 && !isWide && !(isNoBall && extraRun == 0);
        bowl.setRun(bowl.getRun() + run + extraTypeRun + (byes ? 0 : extraRun));
        int bowled = toBalls(bowl.getOvers()) + (countBall ? 1 : 0);
        bowl.setOvers(bowled / BALLS_PER_OVER + (bowled % BALLS_PER_OVER > 0 ? "." + bowled % BALLS_PER_OVER : ""));
        ContentValues values = new ContentValues();
        values.put(BowlingTable.COLUMN_RUN, bowl.getRun());
        values.put(BowlingTable.COLUMN_OVERS, bowl.getOvers());
        values.put(BowlingTable.COLUMN_MODIFIED_DATE, now());
        database.update(BowlingTable.TABLE_NAME, values, BowlingTable.PK_PLAYER_BOWL_ID + " = ?", new String[]{String.valueOf(bowl.getPkPlayerBowlId())});

        if ((run + (byes || isWide ? extraRun : 0)) % 2 == 1)
            swapStrike();
        if (overDone) {
            swapStrike();
            showOverComplete(ball);
        }
        showScore();
    }

    void swapStrike() {
        Player temp = striker;
        striker = nonStriker;
        nonStriker = temp;
        database.updateCurrentBatsmen(batScore, striker, nonStriker);
    }

    void showOverComplete(ContentValues ballValues) {
        BallStatistics ball = new BallStatistics();
        ball.setCurrentOver(ballValues.getAsInteger(BallStatisticsTable.COLUMN_CURRENT_OVER));
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_over_complete", true);
        bundle.putParcelable("bat_match_detail", batScore);
        bundle.putParcelable("bowl_match_detail", bowlScore);
        bundle.putParcelable("match", match);
        bundle.putParcelable("select_bowler", bowler);
        bundle.putParcelable("striker", striker);
        bundle.putParcelable("non_striker", nonStriker);
        bundle.putParcelable("extra_ball_statistics", ball);
        OverCompleteFragment fragment = OverCompleteFragment.newInstance();
        fragment.setArguments(bundle);
        isOverCompletePopupOpen = true;
        fragment.show(getSupportFragmentManager(), "over_complete");
    }

    void showScore() {
        tvRunStatics.setText(batScore.getTotalRun() + "/" + batScore.getTotalWicket());
        tvOverStatics.setText("(" + batScore.getOversPlayed() + "/" + match.getOvers() + ")");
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
        PlayerBattingInfo info = database.getBattingInfo(match.getPkMatchId(), batScore.getFkTeamId(), player.getPkPlayerId(), batScore.getInning());
        if (info != null)
            return info;
        info = new PlayerBattingInfo();
        info.setFkMatchId(match.getPkMatchId());
        info.setFkTeamId(batScore.getFkTeamId());
        info.setFkPlayerId(player.getPkPlayerId());
        info.setInning(batScore.getInning());
        info.setPosition(database.getLastBattingPosition(match.getPkMatchId(), batScore.getFkTeamId(), batScore.getInning()) + 1);
        return database.insertBattingInfo(info);
    }

    /** The bowler's row in this inning as handed in, or a new one. */
    PlayerBowlingInfo bowlingRow(Player player) {
        PlayerBowlingInfo info = player.getBowlingInfo();
        if (info != null && info.getPkPlayerBowlId() > 0)
            return info;
        info = new PlayerBowlingInfo();
        info.setFkMatchId(match.getPkMatchId());
        info.setFkTeamId(bowlScore.getFkTeamId());
        info.setFkPlayerId(player.getPkPlayerId());
        info.setInning(batScore.getInning());
        info.setOvers("0");
        return database.insertBowlingInfo(info);
    }

    /** "4.3" overs → 27 balls. */
    static int toBalls(String overs) {
        if (AppUtils.isEmptyString(overs))
            return 0;
        String[] parts = overs.split("\\.");
        return Integer.parseInt(parts[0]) * BALLS_PER_OVER + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }

    public void logAnalyticsEvent(String event) {
        try {
            AnalyticsHelper.getInstance(this).logEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Declare / end innings chosen in DeclareInningFragment. */
    public void onInningEndResult(boolean isEnd, int isDeclare) {
        if (isEnd) {
            batScore.setIsDeclare(isDeclare);
            database.updateMatchScore(batScore.getPkMatchDetId(), batScore.getContentValueScoreUpdate());
            onEndInning();
        }
    }

    /** The DL / overs-reduced decision: the dialog stored it; the match goes on with the new values or its innings ends. */
    public void applyDLMethod(int resultType, Match match, MatchScore batScore, MatchScore bowlScore, int selectedTeamId, int winRuns) {
        this.match = match;
        this.batScore = batScore;
        this.bowlScore = bowlScore;
        if (resultType == 3 || resultType == 4)
            onEndInning();
        else
            showScore();
    }

    @Override
    public void onEndMatch(String outBy, String caughtBy, int wicketId) {
        setResult(RESULT_OK, getIntent().putExtra("end_match", true));
        finish();
    }

    @Override
    public void onStartNextOver() {
        isOverCompletePopupOpen = false;
    }

    @Override
    public void onContinueThisOver() {
        isOverCompletePopupOpen = false;
    }

    @Override
    public void onMatchEvent() {
        openSetting(SETTING_EVENT);
    }

    @Override
    public void onOpenInningSettings() {
        drawer.openDrawer(navigationView);
    }

    @Override
    public void onEndInning() {
        database.updateMatchScore(batScore.getPkMatchDetId(), batScore.getContentValueScoreUpdate());
        setResult(RESULT_OK, getIntent().putExtra("end_inning", true));
        finish();
    }

    @Override
    public void onStartNextInning(boolean isDec) {
        onEndInning();
    }

    @Override
    public void onMatchTied() {
        onEndMatch("", "", 0);
    }

    @Override
    public void onLastOverSelected() {
        isOverCompletePopupOpen = false;
    }

    @Override
    public void onEndInning(String reason, int allButhsmen) {
        onEndInning();
    }

    @Override
    public void onPenaltyRunAdded(int teamId, int penaltyRuns) {
        MatchScore score = teamId == bowlScore.getFkTeamId() ? bowlScore : batScore;
        score.setPenaltyRun(score.getPenaltyRun() + penaltyRuns);
        score.setTotalRun(score.getTotalRun() + penaltyRuns);
        database.updateMatchScore(score.getPkMatchDetId(), score.getContentValueScoreUpdate());
        showScore();
    }

    @Override
    public void onEventSelected(String reason, String desc) {
        tvTrivia.setText(AppUtils.isEmptyString(desc) ? reason : reason + ": " + desc);
    }

    @Override
    public void onOverSelected(String over) {
        ContentValues values = new ContentValues();
        values.put(com.norvirex.norvirex.database.DbContract.MatchTable.COLUMN_OVERS, over);
        database.updateMatch(match.getPkMatchId(), values);
        showScore();
    }
}
