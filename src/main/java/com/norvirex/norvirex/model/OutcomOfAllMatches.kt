/*
 * Gson fills the graph settings and match details of one outcome graph. Both start as default
 * objects, so a missing key leaves a non-null default.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OutcomOfAllMatches {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig = GraphConfig()

    @SerializedName("match_info")
    @Expose
    var matchInfo: MatchInfo = MatchInfo()
}
