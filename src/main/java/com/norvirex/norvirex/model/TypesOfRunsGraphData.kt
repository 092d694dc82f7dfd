/*
 * Every count is 0 until Gson finds its key, so a run type the server leaves out reads as zero.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The runs a batsman or team scored by type (ones, twos, boundaries ...), mapped by Gson.
 */
class TypesOfRunsGraphData : Serializable {
    /**
     * The JSON keys start with a digit, which a Kotlin name cannot, so SerializedName maps them.
     * There is no key for fives.
     */
    @SerializedName("0s")
    @Expose
    var zeros: Int = 0

    @SerializedName("1s")
    @Expose
    var ones: Int = 0

    @SerializedName("2s")
    @Expose
    var twos: Int = 0

    @SerializedName("3s")
    @Expose
    var threes: Int = 0

    @SerializedName("4s")
    @Expose
    var fours: Int = 0

    @SerializedName("6s")
    @Expose
    var sixes: Int = 0
}
