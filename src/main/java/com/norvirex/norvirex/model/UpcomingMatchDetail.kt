/*
 * Gson fills the header and walks down into the nested types. Each side's TeamScore holds a list
 * of Inning entries, and each Inning holds a Summary with its run rate. Every property has a
 * default, so a key missing at any level leaves an empty string, 0, or an empty object or list.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The header of a match's insights: the match, and each side's score by inning, mapped by Gson.
 */
class UpcomingMatchDetail {
    @SerializedName("ball_type")
    @Expose
    var ballType: String = ""

    @SerializedName("match_inning")
    @Expose
    var matchInning: Int = 0

    @SerializedName("current_inning")
    @Expose
    var currentInning: Int = 0

    @SerializedName("tournament_name")
    @Expose
    var tournamentName: String = ""

    @SerializedName("city_name")
    @Expose
    var cityName: String = ""

    @SerializedName("start_datetime")
    @Expose
    var startDatetime: String = ""

    @SerializedName("overs")
    @Expose
    var overs: String = ""

    @SerializedName("team_a_name")
    @Expose
    var teamAName: String = ""

    @SerializedName("team_b_name")
    @Expose
    var teamBName: String = ""

    /**
     * rrr and overs stay as the server's text, so nothing is rounded or parsed here.
     */
    @SerializedName("rrr")
    @Expose
    var rrr: String = ""

    @SerializedName("match_summary")
    @Expose
    var matchSummary: String = ""

    @SerializedName("team_a")
    @Expose
    var teamAScore: TeamScore = TeamScore()

    @SerializedName("team_b")
    @Expose
    var teamBScore: TeamScore = TeamScore()

    /**
     * Kotlin nested classes are static, so Gson can create TeamScore, Inning and Summary without
     * an outer instance.
     */
    class TeamScore {
        @SerializedName("name")
        @Expose
        var name: String = ""

        @SerializedName("summary")
        @Expose
        var summary: String = ""

        @SerializedName("overs_played")
        @Expose
        var oversPlayed: String = ""

        @SerializedName("innings")
        @Expose
        var innings: ArrayList<Inning> = ArrayList()
    }

    class Inning {
        @SerializedName("inning")
        @Expose
        var inning: Int = 0

        @SerializedName("total_run")
        @Expose
        var totalRun: Int = 0

        @SerializedName("overs_played")
        @Expose
        var oversPlayed: String = ""

        /**
         * Both revised values stay 0 when their keys are absent, so a reader cannot tell an absent
         * revision from one sent as 0.
         */
        @SerializedName("revised_target")
        @Expose
        var revisedTarget: Int = 0

        @SerializedName("revised_overs")
        @Expose
        var revisedOvers: Int = 0

        @SerializedName("summary")
        @Expose
        var summary: Summary = Summary()
    }

    class Summary {
        @SerializedName("rr")
        @Expose
        var rr: String = ""
    }
}
