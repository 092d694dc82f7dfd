/*
 * Gson maps the fighting-total response into shared graph config and match info, the over limits
 * offered as filters, and three FightingTotalTeamGround rows for the ground and each team. Every
 * nested object starts non-null, so an absent key yields empty defaults.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The fighting totals on a ground and for each side, by overs, mapped by Gson.
 */
class FightingTotal {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig = GraphConfig()

    @SerializedName("match_info")
    @Expose
    var matchInfo: MatchInfo = MatchInfo()

    @SerializedName("filter_data")
    @Expose
    var filterData: FilterData = FilterData()

    @SerializedName("graph_data")
    @Expose
    var graphData: GraphData = GraphData()

    /**
     * The over limits are plain ints in the order the server sends them.
     */
    class FilterData {
        @SerializedName("overs")
        @Expose
        var overs: ArrayList<Int> = ArrayList()
    }

    class GraphData {
        @SerializedName("ground")
        @Expose
        var ground: FightingTotalTeamGround = FightingTotalTeamGround()

        @SerializedName("team_a")
        @Expose
        var teamA: FightingTotalTeamGround = FightingTotalTeamGround()

        @SerializedName("team_b")
        @Expose
        var teamB: FightingTotalTeamGround = FightingTotalTeamGround()
    }
}
