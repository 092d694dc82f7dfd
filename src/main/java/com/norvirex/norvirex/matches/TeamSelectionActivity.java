package com.norvirex.norvirex.matches;

import com.norvirex.norvirex.BaseActivity;

/**
 * A screen that picks a team for a match (MyMatchTeamSelection). Its tournament teams tab
 * (TournamentTeamFragment) checks for it: there a tap picks the team instead of opening it.
 */
public class TeamSelectionActivity extends BaseActivity {
}
