/*
 * Fills the inherited row list from one of two server calls for the given role type, history or
 * trial. Both send the role type with two nulls and 20, and each call's tag is kept so leaving the
 * page cancels it.
 */
package com.norvirex.norvirex.insights

import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex

/** The players' or teams' insights the user has explored (Pro), or those open to try (trial); one row each. */
class InsightHistoryFragment : InsightRowsFragment() {

    fun loadInsights(roleType: String, isPlayers: Boolean) {
        loadRows("getInsightHistory", NorviRex.client.getInsightHistory(AppUtils.getDeviceId(NorviRex.getInstance()),
                NorviRex.getInstance().accessToken2, roleType, null, null, 20))
    }

    fun loadTrialInsights(roleType: String, isPlayers: Boolean) {
        loadRows("getInsightTrialData", NorviRex.client.getInsightTrialData(AppUtils.getDeviceId(NorviRex.getInstance()),
                NorviRex.getInstance().accessToken2, roleType, null, null, 20))
    }
}
