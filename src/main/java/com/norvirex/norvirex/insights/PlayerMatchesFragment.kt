/*
 * Both loaders hand loadRows a named server call, the filter flag and a row predicate built by
 * matchesOf. They differ only in the endpoint, and the trial call asks for the "match" kind.
 */
package com.norvirex.norvirex.insights

import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import org.json.JSONObject

/**
 * The matches whose insights the user has explored, or the matches open to try (trial); one row each. A teamId or
 * playerId keeps only the matches of that team, or with that player in a squad; filter: the list is loaded again for
 * changed filters, so the rows shown so far go first.
 */
class PlayerMatchesFragment : InsightRowsFragment() {

    fun fetchMatchHistory(teamId: Int?, playerId: Int?, filter: Boolean) {
        loadRows("getMatchInsightHistory", NorviRex.client.getMatchInsightHistory(AppUtils.getDeviceId(NorviRex.getInstance()),
                NorviRex.getInstance().accessToken2, null, null, 20), filter, matchesOf(teamId, playerId))
    }

    fun fetchInsightTrialData(teamId: Int?, playerId: Int?, filter: Boolean) {
        loadRows("getInsightTrialData", NorviRex.client.getInsightTrialData(AppUtils.getDeviceId(NorviRex.getInstance()),
                NorviRex.getInstance().accessToken2, "match", null, null, 20), filter, matchesOf(teamId, playerId))
    }

    /**
     * A row passes only when both conditions hold. For example, teamId 5 with a null playerId
     * keeps a row with team_a_id 3 and team_b_id 5. Adding playerId 9 also requires 9 in
     * player_ids, so a row without that array is dropped. optInt reads a missing key as 0.
     */
    private fun matchesOf(teamId: Int?, playerId: Int?): (JSONObject) -> Boolean = { row ->
        val players = row.optJSONArray("player_ids")
        (teamId == null || row.optInt("team_a_id") == teamId || row.optInt("team_b_id") == teamId) &&
                (playerId == null || (players != null && (0 until players.length()).any { players.optInt(it) == playerId }))
    }
}
