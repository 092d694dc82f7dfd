/*
 * Holds one over's figures as Gson fills them. The keys "0s", "4s" and "6s" cannot be Kotlin
 * names, so the fields take word names, and get0s, get4s and get6s give accessors spelled after
 * the keys.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One of the best five overs of an inning, mapped by Gson.
 */
class GraphDataBestFiveOver {
    @SerializedName("team_id")
    @Expose
    var teamId: Int = 0

    @SerializedName("slot")
    @Expose
    var slot: String = ""

    @SerializedName("runs")
    @Expose
    var runs: Int = 0

    @SerializedName("wicket")
    @Expose
    var wicket: Int = 0

    @SerializedName("0s")
    @Expose
    var zeros: Int = 0

    @SerializedName("4s")
    @Expose
    var fours: Int = 0

    @SerializedName("6s")
    @Expose
    var sixes: Int = 0

    @SerializedName("batsmen_list")
    @Expose
    var batsmenList: ArrayList<String> = ArrayList()

    @SerializedName("bowlers_list")
    @Expose
    var bowlersList: ArrayList<String> = ArrayList()

    /**
     * Returns the count Gson read from "0s"; get4s and get6s work the same way.
     */
    fun get0s(): Int = zeros

    fun get4s(): Int = fours

    fun get6s(): Int = sixes
}
