/*
 * Supplies PlayerComparisonFragment with the server call for two players' batting comparison. It
 * passes the device id, token, both players and every filter to getPlayerBattingComparison
 * unchanged and in the same order.
 */
package com.norvirex.norvirex.insights

import com.google.gson.JsonObject
import com.norvirex.norvirex.NorviRex
import retrofit2.Call

/** The batting tab of the player comparison. */
class BattingComparisonFragment : PlayerComparisonFragment() {

    override fun comparisonCall(udid: String?, token: String?, playerId: Int, secondPlayerId: Int, teamId: String?,
                                tournamentId: String?, ballType: String?, matchInning: String?,
                                matchOver: String?): Call<JsonObject> {
        return NorviRex.client.getPlayerBattingComparison(udid, token, playerId, secondPlayerId, teamId, tournamentId,
                ballType, matchInning, matchOver)
    }
}
