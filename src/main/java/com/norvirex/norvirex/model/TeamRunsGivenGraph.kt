/*
 * Gson fills team id, name and runs by key, and missing keys keep 0 or an empty name. Serializable
 * lets it be passed whole.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TeamRunsGivenGraph : Serializable {
    @SerializedName("team_id")
    @Expose
    var teamId: Int = 0

    @SerializedName("team_name")
    @Expose
    var teamName: String = ""

    @SerializedName("runs")
    @Expose
    var runs: Int = 0
}
