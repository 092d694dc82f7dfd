/*
 * Collects the two opening batsmen and the opening bowler for an innings, then hands off to live
 * scoring. onCreate reads the match, both sides' score rows and the two teams from the extras.
 * Each name field opens TeamPlayerActivity under its own request code, and onActivityResult stores
 * the answer in striker, nonStriker or bowler. startScoring checks the picks, writes them to the
 * local database and opens MatchScoreCardActivity with result forwarding before finishing, so the
 * scoring screen's result reaches whoever started this screen.
 */
package com.norvirex.norvirex.matches;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.database.DbContract;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;

/**
 * Start of an innings: StartMatchActivityNew, MatchResumeManager and the scoring screen open it with the batting
 * side (team_A), the bowling side (team_B), the match and both sides' score rows (bat_match_detail,
 * bowl_match_detail). The striker, the non-striker (squad players of the batting side not out) and the bowler (of
 * the bowling side) are picked with TeamPlayerActivity, each coming back as "Selected Player"; Start marks the
 * openers in, stamps the innings' start and bowler on the score row, has the match synced and opens the scoring
 * screen, which answers the screen that opened this one.
 */
public class StartInningsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each request code tells onActivityResult which of the three picks an answer fills.
     */
    static final int PICK_STRIKER = 1, PICK_NON_STRIKER = 2, PICK_BOWLER = 3;

    Match match;
    /**
     * Only batMatchDetail is written here, for its inning, team and row id; bowlMatchDetail is
     * only passed on.
     */
    MatchScore batMatchDetail, bowlMatchDetail;
    /**
     * team_A is always the batting side and team_B the bowling side, whichever side was A when the
     * match was set up.
     */
    Team battingTeam, bowlingTeam;
    /**
     * Null until picked; startScoring refuses to go on while any of the three is missing.
     */
    Player striker, nonStriker, bowler;
    TextView tvStriker, tvNonStriker, tvBowler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_innings);
        match = getIntent().getParcelableExtra("match");
        batMatchDetail = getIntent().getParcelableExtra("bat_match_detail");
        bowlMatchDetail = getIntent().getParcelableExtra("bowl_match_detail");
        battingTeam = getIntent().getParcelableExtra("team_A");
        bowlingTeam = getIntent().getParcelableExtra("team_B");
        // The title shows the inning number of the batting side's score row.
        setTitle(getString(R.string.title_start_innings, batMatchDetail.getInning()));
        ((TextView) findViewById(R.id.tvBattingTeam)).setText(getString(R.string.batting_side, battingTeam.getName()));
        ((TextView) findViewById(R.id.tvBowlingTeam)).setText(getString(R.string.bowler_of, bowlingTeam.getName()));
        tvStriker = findViewById(R.id.tvStriker);
        tvNonStriker = findViewById(R.id.tvNonStriker);
        tvBowler = findViewById(R.id.tvBowler);
        tvStriker.setOnClickListener(this);
        tvNonStriker.setOnClickListener(this);
        tvBowler.setOnClickListener(this);
        findViewById(R.id.btnStartInnings).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnStartInnings) {
            startScoring();
            return;
        }
        // Any other click comes from a name field; only the bowler field picks from the bowling
        // side, and the striker and non-striker fields both pick from the batting side in
        // next-batsman mode.
        boolean bowling = view == tvBowler;
        Intent intent = new Intent(this, TeamPlayerActivity.class);
        intent.putExtra("match_id", match.getPkMatchId());
        intent.putExtra("teamId", bowling ? bowlingTeam.getPk_teamID() : battingTeam.getPk_teamID());
        intent.putExtra("team_name", bowling ? bowlingTeam.getName() : battingTeam.getName());
        intent.putExtra("select_bowler", bowling ? TeamPlayerActivity.MODE_BOWLER : TeamPlayerActivity.MODE_NEXT_BATSMAN);
        // The request code records the tapped field; any view other than the two batsman fields
        // falls to PICK_BOWLER.
        startActivityForResult(intent, view == tvStriker ? PICK_STRIKER : view == tvNonStriker ? PICK_NON_STRIKER : PICK_BOWLER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or an answer without Selected Player, keeps the earlier choice and its
        // label.
        if (resultCode != RESULT_OK || data == null || !data.hasExtra("Selected Player")) {
            return;
        }
        Player selectedPlayer = data.getParcelableExtra("Selected Player");
        if (requestCode == PICK_STRIKER) {
            striker = selectedPlayer;
            tvStriker.setText(selectedPlayer.getName());
        } else if (requestCode == PICK_NON_STRIKER) {
            nonStriker = selectedPlayer;
            tvNonStriker.setText(selectedPlayer.getName());
        } else {
            bowler = selectedPlayer;
            tvBowler.setText(selectedPlayer.getName());
        }
    }

    void startScoring() {
        if (striker == null || nonStriker == null || bowler == null) {
            AppUtils.showToast(this, getString(R.string.error_select_openers_and_bowler), 1, false);
            return;
        }
        // Compared by id because each pick is a separate Player read from its own answer; the same
        // batsman picked for both ends is refused.
        if (striker.getPkPlayerId() == nonStriker.getPkPlayerId()) {
            AppUtils.showToast(this, getString(R.string.error_same_opener), 1, false);
            return;
        }
        // Each opener goes through updateNewBatsman with the match, the batting team and the
        // inning taken from the batting score row.
        NorviRex.database.updateNewBatsman(match.getPkMatchId(), batMatchDetail.getFkTeamId(), striker.getPkPlayerId(), batMatchDetail.getInning());
        NorviRex.database.updateNewBatsman(match.getPkMatchId(), batMatchDetail.getFkTeamId(), nonStriker.getPkPlayerId(), batMatchDetail.getInning());
        ContentValues values = new ContentValues();
        // The start time and the opening bowler are stored on the batting side's score row, found
        // by its row id.
        values.put(DbContract.ScoreTable.COLUMN_INNING_START_TIME, MatchScoreCardActivity.now());
        values.put(DbContract.ScoreTable.COLUMN_FK_BOWLER_ID, bowler.getPkPlayerId());
        NorviRex.database.updateMatchScore(batMatchDetail.getPkMatchDetId(), values);

        Intent intent = new Intent(this, MatchScoreCardActivity.class);
        intent.putExtra("team_name", battingTeam.getName());
        intent.putExtra("match", match);
        intent.putExtra("striker", striker);
        intent.putExtra("non_striker", nonStriker);
        intent.putExtra("select_bowler", bowler);
        intent.putExtra("team_A", battingTeam);
        intent.putExtra("team_B", bowlingTeam);
        intent.putExtra("bat_match_detail", batMatchDetail);
        intent.putExtra("bowl_match_detail", bowlMatchDetail);
        // With FLAG_ACTIVITY_FORWARD_RESULT the scoring screen's result goes to the activity that
        // started this one, which is why this screen can finish at once without setting a result
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        // Finishing keeps Back from returning to the opener picks once scoring has started.
        finish();
    }
}
