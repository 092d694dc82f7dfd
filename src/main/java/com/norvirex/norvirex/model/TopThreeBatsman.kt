/*
 * Gson target for a top-batsmen graph, holding the chart settings, the match header and, under
 * graph_data, each team's batsmen in two lists.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TopThreeBatsman {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig = GraphConfig()

    @SerializedName("match_info")
    @Expose
    var matchInfo: MatchInfo = MatchInfo()

    @SerializedName("graph_data")
    @Expose
    var graphDataBestBatsman: TeamBatsmen = TeamBatsmen()

    /**
     * A Kotlin nested class is static, so Gson can build it without an outer instance. A team list
     * missing from the JSON stays empty.
     */
    class TeamBatsmen {
        @SerializedName("team_a")
        @Expose
        var teamA: ArrayList<TopBatsman> = ArrayList()

        @SerializedName("team_b")
        @Expose
        var teamB: ArrayList<TopBatsman> = ArrayList()
    }
}
