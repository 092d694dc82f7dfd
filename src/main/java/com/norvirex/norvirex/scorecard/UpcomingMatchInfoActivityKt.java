package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.norvirex.R;

/**
 * The info of a match that has not started (or was abandoned before a ball): the two teams, as the match lists
 * send them (extras matchId, team1, team2, team_A, team_B, tournament_id, tournament_round_id).
 */
public class UpcomingMatchInfoActivityKt extends AppCompatActivity {
    int matchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_match);
        matchId = getIntent().getIntExtra("matchId", 0);
        setTitle(getIntent().getStringExtra("team1") + " v " + getIntent().getStringExtra("team2"));
        ((TextView) findViewById(R.id.tvTeamAName)).setText(getIntent().getStringExtra("team1"));
        ((TextView) findViewById(R.id.tvTeamBName)).setText(getIntent().getStringExtra("team2"));
    }
}
