package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TournamentModel;

import java.util.ArrayList;

/**
 * Adds a match to a tournament (extras tournaments, is_from_tournament, from the tournament's
 * matches page): the two teams are picked with MyMatchTeamSelection (the second one checked
 * against the first), then the match is set up in StartMatchActivityNew.
 */
public class StartMatchSelectionActivity extends BaseActivity implements View.OnClickListener {

    int tournamentId;
    Team teamA, teamB;
    private TextView tvTeamAName, tvTeamBName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_match);
        ArrayList<TournamentModel> tournaments = getIntent().getParcelableArrayListExtra("tournaments");
        if (tournaments != null && !tournaments.isEmpty()) {
            tournamentId = tournaments.get(0).getTournamentId();
            setTitle(tournaments.get(0).getName());
        }
        tvTeamAName = findViewById(R.id.tvTeamAName);
        tvTeamBName = findViewById(R.id.tvTeamBName);
        tvTeamAName.setText(R.string.select_team);
        tvTeamBName.setText(R.string.select_team);
        tvTeamAName.setOnClickListener(this);
        tvTeamBName.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == tvTeamBName && teamA == null) {
            AppUtils.showToast(this, getString(R.string.msg_select_teams), 1, false);
            return;
        }
        Intent intent = new Intent(this, MyMatchTeamSelection.class);
        intent.putExtra("tournament_id", tournamentId);
        if (view == tvTeamBName) {
            intent.putExtra("teamId", teamA.getPk_teamID());
        }
        startActivityForResult(intent, view == tvTeamAName ? 1 : 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra("Selected Team")) {
            return;
        }
        Team team = data.getParcelableExtra("Selected Team");
        if (requestCode == 1) {
            teamA = team;
            tvTeamAName.setText(team.getName());
        } else {
            teamB = team;
            tvTeamBName.setText(team.getName());
        }
        if (teamA != null && teamB != null) {
            Intent start = new Intent(this, StartMatchActivityNew.class);
            start.putExtra("selected_team_a", teamA);
            start.putExtra("selected_team_b", teamB);
            start.putExtra("tournament_id", tournamentId);
            startActivity(start);
            finish();
        }
    }
}
