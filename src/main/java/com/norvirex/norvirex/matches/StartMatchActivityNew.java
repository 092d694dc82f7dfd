package com.norvirex.norvirex.matches;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Team;

/**
 * The start-a-match hub: the two teams of the match being set up (extras selected_team_a/b and
 * match when a scheduled match is resumed from MatchResumeManager, none from MatchesActivity).
 * MatchDelayDialogFragment reports a pause of play to it.
 */
public class StartMatchActivityNew extends AppCompatActivity {
    Team teamA, teamB;
    Match match;
    /** The reason of the last pause of play, as MatchDelayDialogFragment gave it. */
    String pauseReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_match);
        teamA = getIntent().getParcelableExtra("selected_team_a");
        teamB = getIntent().getParcelableExtra("selected_team_b");
        match = getIntent().getParcelableExtra("match");
        ((TextView) findViewById(R.id.tvTeamAName)).setText(teamA != null ? teamA.getName() : getString(R.string.select_team));
        ((TextView) findViewById(R.id.tvTeamBName)).setText(teamB != null ? teamB.getName() : getString(R.string.select_team));
    }

    public void pauseInning(String reason, String description) {
        pauseReason = reason;
        AppUtils.showToast(this, AppUtils.isEmptyString(description) ? reason : reason + ": " + description, 1, false);
    }
}
