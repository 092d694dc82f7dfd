/*
 * setData builds the call from the device id, access token, tournament, ground and filterType. It
 * hands the call to loadRows of InsightRowsFragment, which fetches and shows the rows.
 */
package com.norvirex.norvirex.insights

import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex

/** A page of the tournament ground insights: the ground in this tournament ("tournament") or in all ("overall"). */
class TournamentInsightsFragment : InsightRowsFragment() {

    fun setData(tournamentId: Int, groundId: Int, filterType: String) {
        loadRows("getTournamentInsightsData", NorviRex.client.getTournamentInsightsData(AppUtils.getDeviceId(NorviRex.getInstance()),
                NorviRex.getInstance().accessToken2, tournamentId, groundId, filterType))
    }
}
