package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;

/**
 * Start of an innings: MatchResumeManager opens it with the teams, the match and the batting score
 * row (team_A, team_B, match, bat_match_detail, bowl_match_detail); a player picked in
 * MyPlayerFragment comes back as "Selected Player".
 */
public class StartInningsActivity extends AppCompatActivity {
    Match match;
    MatchScore batMatchDetail;
    Player selectedPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_match);
        match = getIntent().getParcelableExtra("match");
        batMatchDetail = getIntent().getParcelableExtra("bat_match_detail");
        if (match != null) {
            ((TextView) findViewById(R.id.tvTeamAName)).setText(match.getTeamAName());
            ((TextView) findViewById(R.id.tvTeamBName)).setText(match.getTeamBName());
        }
        if (match != null && batMatchDetail != null) {
            setTitle(AppUtils.getTeamName(match, batMatchDetail));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.hasExtra("Selected Player")) {
            selectedPlayer = data.getParcelableExtra("Selected Player");
        }
    }
}
