package com.norvirex.norvirex.scorecard;

import android.os.Bundle;

import com.norvirex.norvirex.BaseActivity;

/**
 * Players of one team of a match, opened from the info tab with match_id, team_A, team_B and position (0 = team A,
 * 1 = team B): titled with that team's name.
 */
public class MatchTeamPlayerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getIntExtra("position", 0) == 0 ? getIntent().getStringExtra("team_A") : getIntent().getStringExtra("team_B"));
    }
}
