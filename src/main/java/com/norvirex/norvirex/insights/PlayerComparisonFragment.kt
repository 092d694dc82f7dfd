/*
 * Subclasses supply only the Retrofit call. setData fills that call with the device id, the access
 * token, both player ids and the filters, then hands it to loadRows of InsightRowsFragment. The
 * result comes back through onRowsLoaded, which reports to the parent PlayerCompareFragment.
 */
package com.norvirex.norvirex.insights

import com.google.gson.JsonObject
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import retrofit2.Call

/**
 * A tab of PlayerCompareFragment: the player's figures beside the compared player's, under the profile's filters
 * (team, tournament, ball type, innings, overs). Tells the host whether the tab has something to share.
 */
abstract class PlayerComparisonFragment : InsightRowsFragment() {

    protected abstract fun comparisonCall(udid: String?, token: String?, playerId: Int, secondPlayerId: Int,
                                          teamId: String?, tournamentId: String?, ballType: String?,
                                          matchInning: String?, matchOver: String?): Call<JsonObject>

    fun setData(insights: PlayerInsights?, player: Player?, teamId: String?, tournamentId: String?, ballType: String?,
                matchInning: String?, matchOver: String?) {
        // Without both the insights and the compared player there is no pair to compare, so
        // nothing is loaded and the rows already shown stay as they are.
        if (insights == null || player == null) {
            return
        }
        // The simple class name differs for each subclass, so each tab's request gets its own
        // name.
        loadRows(javaClass.simpleName, comparisonCall(AppUtils.getDeviceId(NorviRex.getInstance()), NorviRex.getInstance().accessToken2,
                insights.playerId, player.pkPlayerId, teamId, tournamentId, ballType, matchInning, matchOver))
    }

    override fun onRowsLoaded(hasRows: Boolean) {
        // Nothing is reported when this tab is not nested in a PlayerCompareFragment.
        val host = parentFragment as? PlayerCompareFragment ?: return
        // BattingComparisonFragment sets the first flag and every other subclass sets the second.
        // The bottom bar follows whichever tab reported last.
        if (this is BattingComparisonFragment) {
            host.firstTabFlag = hasRows
        } else {
            host.secondTabFlag = hasRows
        }
        host.setBottomBarVisible(hasRows)
    }
}
