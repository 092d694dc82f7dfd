/*
 * Gson fills one ball's record. isOut is an int flag rather than a boolean, and extras come as a
 * type code with their own run count, kept apart from run.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One ball of the over with the most runs.
 */
class OverDataHighestRun {
    @SerializedName("ball")
    @Expose
    var ball: String = ""

    @SerializedName("run")
    @Expose
    var run: Int = 0

    @SerializedName("is_out")
    @Expose
    var isOut: Int = 0

    @SerializedName("extra_type_code")
    @Expose
    var extraTypeCode: String = ""

    @SerializedName("extra_run")
    @Expose
    var extraRun: Int = 0

    @SerializedName("sb_player_id")
    @Expose
    var sbPlayerId: Int = 0

    @SerializedName("current_over")
    @Expose
    var currentOver: Int = 0
}
