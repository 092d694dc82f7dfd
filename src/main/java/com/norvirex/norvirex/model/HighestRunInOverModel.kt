/*
 * Wraps the highest-runs-in-an-over graph: config, match info, statement lines, and one GraphData
 * per team with its overs, batsmen and bowlers. Every field has a non-null default, so an absent
 * key leaves an empty object or list.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HighestRunInOverModel {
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
        @SerializedName("team_id")
        @Expose
        var teamId: Int = 0

        @SerializedName("total_run")
        @Expose
        var totalRun: Int = 0

        @SerializedName("over_data")
        @Expose
        var overData: ArrayList<OverDataHighestRun> = ArrayList()

        @SerializedName("batsmen_data")
        @Expose
        var batsmenData: ArrayList<PlayerDataItem> = ArrayList()

        @SerializedName("bowler_data")
        @Expose
        var bowlerData: ArrayList<PlayerDataItem> = ArrayList()
    }
}
