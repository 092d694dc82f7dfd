/*
 * Both loaders build a named server call, passing null, null and 20 after the token, with the
 * trial call asking for the "tournament" kind. Each hands its call to loadRows without any row
 * predicate, and the two differ only in the endpoint.
 */
package com.norvirex.norvirex.insights

import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex

/** The tournaments whose insights the user has explored, or the tournaments open to try (trial); one row each. */
class TournamentInsightsFragment2 : InsightRowsFragment() {

    fun loadTournamentHistory(teamId: Int?, playerId: Int?, fromFilter: Boolean) {
        loadRows("getTournamentInsightHistory", NorviRex.client.getTournamentInsightHistory(AppUtils.getDeviceId(NorviRex.getInstance()),
                NorviRex.getInstance().accessToken2, null, null, 20))
    }

    fun loadInsightTrialData(teamId: Int?, playerId: Int?, fromFilter: Boolean) {
        loadRows("getInsightTrialData", NorviRex.client.getInsightTrialData(AppUtils.getDeviceId(NorviRex.getInstance()),
                NorviRex.getInstance().accessToken2, "tournament", null, null, 20))
    }
}
