/*
 * Keeps two picks as state, tossWinner and choice, which the card tap handlers set. Each handler
 * highlights the tapped card and clears the other one, and the bat/bowl row stays hidden until a
 * winner is picked. btnPlay checks both picks and sends them to the server behind a progress
 * dialog. It works out the batting side only after the server accepts.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.UpdateTossDetailsRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Team;

import butterknife.ButterKnife;

/**
 * The toss of a match being set up (extras team_A, team_B, match): the scorer taps the team that
 * won the toss, then its choice, bat or bowl; Play records it with match/update-toss-details and
 * answers RESULT_OK with toss_won_team_id and batting_team_id.
 */
public class TossActivity extends BaseActivity {

    CircleImageView ivTeamA;
    CircleImageView ivTeamB;
    TextView tvSelectedTeamA;
    TextView tvSelectedTeamB;
    TextView tvBat;
    TextView tvBall;
    LinearLayout LayoutForOptSelection;
    LinearLayout relTeamA;
    LinearLayout rel_ivTeamB;
    LinearLayout relBat;
    LinearLayout relBall;
    RelativeLayout rel_child_bat;
    RelativeLayout rel_child_bowl;
    FloatingActionButton fabCamera;

    Team teamA;
    Team teamB;
    Match match;
    /** The team that won the toss, or null before a tap. */
    Team tossWinner;
    /** "BAT" or "BOWL", or null before a tap. */
    String choice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toss);
        ButterKnife.bind(this);
        // All three extras must be present: the teams' names are read right away, and the match id
        // is read when Play is pressed.
        teamA = getIntent().getParcelableExtra("team_A");
        teamB = getIntent().getParcelableExtra("team_B");
        match = getIntent().getParcelableExtra("match");
        tvSelectedTeamA.setText(teamA.getName());
        tvSelectedTeamB.setText(teamB.getName());
        AppUtils.loadImage(this, teamA.getTeamLogoUrl(), ivTeamA, false, false, R.drawable.ic_placeholder_player, false, null, "s", "");
        AppUtils.loadImage(this, teamB.getTeamLogoUrl(), ivTeamB, false, false, R.drawable.ic_placeholder_player, false, null, "s", "");
        LayoutForOptSelection.setVisibility(View.GONE);
        fabCamera.setVisibility(View.GONE);
    }

    void rel_teamA(View view) {
        selectWinner(teamA, relTeamA, rel_ivTeamB);
    }

    void rel_teamB(View view) {
        selectWinner(teamB, rel_ivTeamB, relTeamA);
    }

    /**
     * Only one team is highlighted at a time. Picking the other team replaces tossWinner but keeps
     * any bat or bowl choice already made.
     */
    private void selectWinner(Team team, View chosen, View other) {
        tossWinner = team;
        chosen.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        other.setBackgroundColor(Color.TRANSPARENT);
        LayoutForOptSelection.setVisibility(View.VISIBLE);
    }

    /**
     * choice holds one of two literal strings. btnPlay sends it unchanged and compares it with
     * BAT.
     */
    void rel_child_bat(View view) {
        choice = "BAT";
        relBat.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        relBall.setBackgroundColor(Color.TRANSPARENT);
    }

    void rel_child_bowl(View view) {
        choice = "BOWL";
        relBall.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        relBat.setBackgroundColor(Color.TRANSPARENT);
    }

    void btnPlay(View view) {
        // The checks run in order, so a missing winner is reported before a missing choice, and
        // nothing is sent until both picks exist.
        if (tossWinner == null) {
            AppUtils.showToast(this, getString(R.string.error_select_toss_winner), 1, false);
            return;
        }
        if (choice == null) {
            AppUtils.showToast(this, getString(R.string.error_select_toss_choice), 1, false);
            return;
        }
        final ProgressDialog progress = AppUtils.showProgress(this, false);
        UpdateTossDetailsRequest request = new UpdateTossDetailsRequest(match.getPkMatchId(), tossWinner.getPk_teamID(), choice);
        ApiCallManager.enqueue("update_toss", NorviRex.client.updateTossDetails(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // The dialog is dismissed on both outcomes, so after a failure the scorer can
                // press Play again.
                progress.dismiss();
                if (errorResponse != null) {
                    AppUtils.showToast(TossActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                // Teams are compared by reference with the extras read in onCreate. For example,
                // if team B wins and chooses BOWL, the loser is team A, so batting_team_id is team
                // A's id while toss_won_team_id is team B's.
                Team loser = tossWinner == teamA ? teamB : teamA;
                Team batting = "BAT".equals(choice) ? tossWinner : loser;
                // The launch intent is reused as the result, so the caller also gets back team_A,
                // team_B and match alongside the two ids.
                setResult(Activity.RESULT_OK, getIntent().putExtra("toss_won_team_id", tossWinner.getPk_teamID())
                        .putExtra("batting_team_id", batting.getPk_teamID()));
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels a pending toss request.
        ApiCallManager.cancelCall("update_toss");
    }
}
