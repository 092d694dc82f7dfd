/*
 * Carries one partnership's total and each partner's share as Gson fills them. Every field starts
 * at zero or an empty string, so a key absent from the response keeps that default.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A partnership of the best-partnerships graph, mapped by Gson.
 */
class GraphDataBestPartnership {
    @SerializedName("team_id")
    @Expose
    var teamId: Int = 0

    @SerializedName("for_wicket")
    @Expose
    var forWicket: Int = 0

    @SerializedName("runs")
    @Expose
    var runs: Int = 0

    @SerializedName("balls")
    @Expose
    var balls: Int = 0

    @SerializedName("player_a_name")
    @Expose
    var playerAName: String = ""

    @SerializedName("player_b_name")
    @Expose
    var playerBName: String = ""

    @SerializedName("player_a_profile_photo")
    @Expose
    var playerAProfilePhoto: String = ""

    @SerializedName("player_b_profile_photo")
    @Expose
    var playerBProfilePhoto: String = ""

    /**
     * Gson needs a number under these keys, because a JSON true or false will not parse into an
     * Int.
     */
    @SerializedName("is_player_a_pro")
    @Expose
    var isPlayerAPro: Int = 0

    @SerializedName("is_player_b_pro")
    @Expose
    var isPlayerBPro: Int = 0

    @SerializedName("player_a_runs")
    @Expose
    var playerARuns: Int = 0

    @SerializedName("player_b_runs")
    @Expose
    var playerBRuns: Int = 0

    @SerializedName("player_a_balls")
    @Expose
    var playerABalls: Int = 0

    @SerializedName("player_b_balls")
    @Expose
    var playerBBalls: Int = 0

    /**
     * The over and run bounds stay strings exactly as received, and no arithmetic is done on them
     * here.
     */
    @SerializedName("from_over")
    @Expose
    var fromOver: String = ""

    @SerializedName("to_over")
    @Expose
    var toOver: String = ""

    @SerializedName("from_run")
    @Expose
    var fromRun: String = ""

    @SerializedName("to_run")
    @Expose
    var toRun: String = ""
}
