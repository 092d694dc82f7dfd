/*
 * Gson maps the extras insight response: shared graph config and match info, statement lines, and
 * one entry per team with its wides, no-balls, byes, leg-byes and penalty runs. Every property
 * starts as an empty object or list and every count at 0, so an absent key yields these defaults,
 * not null.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExtraRunGivenModel {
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

    /**
     * This nested GraphData is separate from the top-level GraphData class in this package and
     * holds only extras counts.
     */
    class GraphData {
        @SerializedName("team_id")
        @Expose
        var teamId: Int = 0

        @SerializedName("wides")
        @Expose
        var wides: Int = 0

        @SerializedName("no_balls")
        @Expose
        var noBalls: Int = 0

        @SerializedName("byes")
        @Expose
        var byes: Int = 0

        @SerializedName("leg_byes")
        @Expose
        var legByes: Int = 0

        @SerializedName("penalty")
        @Expose
        var penalty: Int = 0
    }
}
