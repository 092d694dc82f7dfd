package com.norvirex.norvirex.insights

import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex

/** The matches whose insights the user has explored, or the matches open to try (trial); one row each. */
class PlayerMatchesFragment : InsightRowsFragment() {

    fun fetchMatchHistory(teamId: Int?, playerId: Int?, filter: Boolean) {
        loadRows("getMatchInsightHistory", NorviRex.client.getMatchInsightHistory(AppUtils.getDeviceId(NorviRex.getInstance()),
                NorviRex.getInstance().accessToken2, null, null, 20))
    }

    fun fetchInsightTrialData(teamId: Int?, playerId: Int?, filter: Boolean) {
        loadRows("getInsightTrialData", NorviRex.client.getInsightTrialData(AppUtils.getDeviceId(NorviRex.getInstance()),
                NorviRex.getInstance().accessToken2, "match", null, null, 20))
    }
}
