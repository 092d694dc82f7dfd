/*
 * Holds one side's toss counts as Gson fills them; a key missing from the JSON leaves its count at
 * 0.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * How often a side chose to bat or field on winning the toss, and how often that won.
 */
class TossInsights : Serializable {
    @SerializedName("toss_won_bat_first")
    @Expose
    var tossWonBatFirst: Int = 0

    @SerializedName("toss_won_field_first")
    @Expose
    var tossWonFieldFirst: Int = 0

    /**
     * No rate is stored, so a share such as 3 of 5 bat-first tosses won has to be derived from two
     * of these counts.
     */
    @SerializedName("toss_won_bat_first_and_win")
    @Expose
    var tossWonBatFirstAndWin: Int = 0

    @SerializedName("toss_won_field_first_and_win")
    @Expose
    var tossWonFieldFirstAndWin: Int = 0
}
