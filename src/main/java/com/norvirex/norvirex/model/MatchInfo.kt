/*
 * Holds both team ids and names, the inning, and win counts when batting or bowling first. It is
 * Serializable so it can be passed whole between components.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The two teams and the record that an insight graph is about, mapped by Gson.
 */
class MatchInfo : Serializable {
    /**
     * Nullable, so a missing id stays null and can be told apart from an id of 0; the other fields
     * default to an empty string or 0.
     */
    @SerializedName("team_a_id")
    @Expose
    var teamAId: Int? = null

    @SerializedName("team_b_id")
    @Expose
    var teamBId: Int? = null

    @SerializedName("team_a_name")
    @Expose
    var teamAName: String = ""

    @SerializedName("team_b_name")
    @Expose
    var teamBName: String = ""

    @SerializedName("inning")
    @Expose
    var inning: Int = 0

    @SerializedName("total_matches")
    @Expose
    var totalMatches: Int = 0

    @SerializedName("won_count_bat_first")
    @Expose
    var wonCountBatFirst: Int = 0

    @SerializedName("won_count_bowl_first")
    @Expose
    var wonCountBowlFirst: Int = 0
}
