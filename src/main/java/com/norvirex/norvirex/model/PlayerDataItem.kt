/*
 * Describes one player picked for a graph, mapped by Gson through the SerializedName keys or built
 * in code from a name, or from ids plus a name. Only the ids are nullable and the rest start empty
 * or 0; color carries no @Expose, so a Gson built to require @Expose neither reads nor writes it.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A player of a graph's filter or legend; color is the legend colour of the player's entry.
 */
class PlayerDataItem(@SerializedName("player_name") @Expose var playerName: String = "", var color: String = "") : Serializable {
    @SerializedName("player_id")
    @Expose
    var playerId: Int? = null

    @SerializedName("team_id")
    @Expose
    var teamId: Int? = null

    @SerializedName("color_name")
    @Expose
    var colorName: String = ""

    @SerializedName("resource_id")
    @Expose
    var resourceId: Int = 0

    @SerializedName("batting_hand")
    @Expose
    var battingHand: String = ""

    @SerializedName("bowling_type_code")
    @Expose
    var bowlingTypeCode: String = ""

    /**
     * Delegates with only the name, so color and the other strings stay empty while both ids
     * become non-null.
     */
    constructor(playerId: Int, teamId: Int, playerName: String) : this(playerName) {
        this.playerId = playerId
        this.teamId = teamId
    }
}
