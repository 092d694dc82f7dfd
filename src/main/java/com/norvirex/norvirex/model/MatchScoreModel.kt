/*
 * Mapped by Gson from a match's insights JSON: an overall summary and inning count, plus a name,
 * summary and overs string for each of two sides.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The score line of a match in its insights, mapped by Gson.
 */
class MatchScoreModel {
    /**
     * These defaults hold when a key is absent, because Gson creates the object through the
     * no-argument constructor.
     */
    @SerializedName("match_summary")
    @Expose
    var matchSummary: String = ""

    @SerializedName("match_inning")
    @Expose
    var matchInning: Int = 0

    @SerializedName("team_a")
    @Expose
    var teamA: Side = Side()

    @SerializedName("team_b")
    @Expose
    var teamB: Side = Side()

    class Side {
        @SerializedName("name")
        @Expose
        var name: String = ""

        @SerializedName("summary")
        @Expose
        var summary: String = ""

        @SerializedName("overs_played")
        @Expose
        var oversPlayed: String = ""
    }
}
