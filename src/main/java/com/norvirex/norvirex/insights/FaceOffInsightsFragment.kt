/*
 * Loads one side of a face-off between two players into the inherited rows and reports to its
 * parent page whether that side has rows. The batsman argument picks both the server call and
 * which of the host's setters receives the result.
 */
package com.norvirex.norvirex.insights

import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex

/**
 * One page of the face-off (argument "batsman": true for the player batting against the other player, false for
 * bowling to him): the rows the server gives for the two players. Tells PlayerFaceOffFragment whether the page has
 * something to share.
 */
class FaceOffInsightsFragment : InsightRowsFragment() {

    /**
     * Missing arguments, or a missing key, count as the batting side.
     */
    private fun isBatsman(): Boolean = arguments?.getBoolean("batsman", true) ?: true

    fun setFaceOffData(playerName: String, playerId: Int, otherPlayerId: Int, otherPlayerName: String) {
        val udid = AppUtils.getDeviceId(NorviRex.getInstance())
        val token = NorviRex.getInstance().accessToken2
        if (isBatsman()) {
            loadRows("getPlayerFaceOffBattingInsight",
                    NorviRex.client.getPlayerFaceOffBattingInsight(udid, token, playerId, otherPlayerId))
        } else {
            loadRows("getPlayerFaceOffBowlingInsight",
                    NorviRex.client.getPlayerFaceOffBowlingInsight(udid, token, playerId, otherPlayerId))
        }
    }

    override fun onRowsLoaded(hasRows: Boolean) {
        // Nothing is reported when the page is not nested in a PlayerFaceOffFragment.
        val host = parentFragment as? PlayerFaceOffFragment ?: return
        if (isBatsman()) {
            host.setBattingSelected(hasRows)
        } else {
            host.setBowlingSelected(hasRows)
        }
    }
}
