/*
 * Gson fills graph_config, match_info and graph_data by key. Each starts as a new empty instance,
 * so a missing key leaves that empty object rather than null.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SuggestedBattingOrder {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig = GraphConfig()

    @SerializedName("match_info")
    @Expose
    var matchInfo: MatchInfo = MatchInfo()

    @SerializedName("graph_data")
    @Expose
    var graphDataSuggestedBatting: TopThreeBatsman.TeamBatsmen = TopThreeBatsman.TeamBatsmen()
}
