/*
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Gson
 * uses it, so any key missing from the JSON keeps its empty string, zero or empty list.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A suggested bowler for a spell: his record and the wickets he took in that spell.
 */
class SuggestedBowlingOrderData(
    @SerializedName("player_name") @Expose var playerName: String = "",
    @SerializedName("player_id") @Expose var playerId: Int = 0
) {
    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String = ""

    @SerializedName("avg")
    @Expose
    var avg: String = ""

    @SerializedName("sr")
    @Expose
    var sr: String = ""

    @SerializedName("eco")
    @Expose
    var eco: String = ""

    @SerializedName("wk")
    @Expose
    var wk: ArrayList<String> = ArrayList()
}
