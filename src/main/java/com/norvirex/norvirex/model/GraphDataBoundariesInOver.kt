/*
 * Groups one inning's over-by-over data under a bowler and a side, together with the total. Each
 * overData entry is an OverDataHighestRun, and the list is empty when the key is absent.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GraphDataBoundariesInOver {
    @SerializedName("inning")
    @Expose
    var inning: Int = 0

    @SerializedName("team_id")
    @Expose
    var teamId: Int = 0

    @SerializedName("bowler_name")
    @Expose
    var bowlerName: String = ""

    @SerializedName("total_runs")
    @Expose
    var totalRuns: Int = 0

    @SerializedName("over_data")
    @Expose
    var overData: ArrayList<OverDataHighestRun> = ArrayList()
}
