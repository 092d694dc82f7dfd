/*
 * Gson target whose graph_config, match_info, statement and graph_data keys fill the four
 * properties. An absent key keeps the empty default rather than null.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BestBatsmanInInningModel {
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
    var graphData: ArrayList<TopBatsman> = ArrayList()
}
