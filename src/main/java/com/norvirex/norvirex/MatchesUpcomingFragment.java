/*
 * Reuses the live tab's loading, paging and filtering, changing only the match type sent (2), the
 * empty message and the screen a tap opens. Its request tag comes from that match type, so its
 * calls are cancelled apart from the live tab's.
 */
package com.norvirex.norvirex;

import android.content.Intent;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;

/**
 * The "Upcoming" tab of MatchesActivity: the live tab's list for scheduled matches; a tap opens the
 * match info screen.
 */
public class MatchesUpcomingFragment extends MatchesLiveFragment {

    @Override
    int getMatchType() {
        return 2;
    }

    @Override
    int getEmptyMessage() {
        return R.string.error_upcoming_matches;
    }

    /** Called by MatchesActivity with the tab's filter. */
    public void loadMatchesDelayed(String cityIds, String ballTypes, String matchTypeIds, boolean clear) {
        // Same as setDataDelayed: stores the filter and loads the first page after the delay.
        setDataDelayed(cityIds, ballTypes, matchTypeIds, clear);
    }

    @Override
    void openMatch(MultipleMatchItem match) {
        // Extras for the match info screen. The keys differ from the scoreboard's (matchId,
        // team_A, team_B), and the tournament and round ids are added.
        Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
        intent.putExtra("matchId", match.getMatchId());
        intent.putExtra("team1", match.getTeamA());
        intent.putExtra("team2", match.getTeamB());
        intent.putExtra("team_A", match.getTeamAId());
        intent.putExtra("team_B", match.getTeamBId());
        intent.putExtra("tournament_id", match.getTournamentId());
        intent.putExtra("tournament_round_id", match.getTournamentRoundId());
        startActivity(intent);
        AppUtils.animateActivityTransition(getActivity(), true);
    }
}
