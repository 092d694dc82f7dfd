/*
 * Describes one maiden over as Gson fills it: the over as text and the names of the batsmen and
 * bowlers. Both lists stay empty when the response omits them.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GraphDataMaidenOverInInning {
    @SerializedName("inning")
    @Expose
    var inning: Int = 0

    @SerializedName("team_id")
    @Expose
    var teamId: Int = 0

    @SerializedName("over")
    @Expose
    var over: String = ""

    @SerializedName("batsmen_list")
    @Expose
    var batsmenList: ArrayList<String> = ArrayList()

    @SerializedName("bowlers_list")
    @Expose
    var bowlersList: ArrayList<String> = ArrayList()
}
