/*
 * Gson target for the toss-insights graph, holding the chart settings, the match header and each
 * team's TossInsights under graph_data as team_a and team_b.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TossInsightsData {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig = GraphConfig()

    @SerializedName("match_info")
    @Expose
    var matchInfo: MatchInfo = MatchInfo()

    @SerializedName("graph_data")
    @Expose
    var graphData: GraphData = GraphData()

    /**
     * Nested, not inner, so Gson can build it on its own. A side missing from the JSON keeps an
     * all-zero TossInsights.
     */
    class GraphData {
        @SerializedName("team_a")
        @Expose
        var teamA: TossInsights = TossInsights()

        @SerializedName("team_b")
        @Expose
        var teamB: TossInsights = TossInsights()
    }
}
