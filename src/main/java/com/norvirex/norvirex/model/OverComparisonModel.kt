/*
 * Holds an over comparison graph as Gson reads it: graph settings, match details and statement
 * lines. It also holds one GraphData row per team, inning and over slot, with the runs and wickets
 * of that slot. Every property starts non-null, so an absent key leaves an empty list or a default
 * object.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OverComparisonModel {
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

        @SerializedName("total_run")
        @Expose
        var totalRun: Int = 0

        @SerializedName("total_wicket")
        @Expose
        var totalWicket: Int = 0
    }
}
