/*
 * Gson target whose four properties come from the reply keys. graph_data is parsed into the nested
 * GraphData rows of inning, team, over slot and boundary counts.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BoundaryComparisonModel {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig = GraphConfig()

    @SerializedName("match_info")
    @Expose
    var matchInfo: MatchInfo = MatchInfo()

    @SerializedName("statement")
    @Expose
    var statement: ArrayList<String> = ArrayList()

    @SerializedName("graph_data")
    @Expose
    var graphData: ArrayList<GraphData> = ArrayList()

    class GraphData {
        @SerializedName("inning")
        @Expose
        var inning: Int = 0

        @SerializedName("team_id")
        @Expose
        var teamId: Int = 0

        @SerializedName("over_slot")
        @Expose
        var overSlot: String = ""

        // A Kotlin property cannot be named 4s or 6s, so SerializedName maps those keys onto fours
        // and sixes, and get4s and get6s return them under the key names.
        @SerializedName("4s")
        @Expose
        var fours: Int = 0

        @SerializedName("6s")
        @Expose
        var sixes: Int = 0

        fun get4s(): Int = fours

        fun get6s(): Int = sixes
    }
}
