/*
 * Every property is a nullable String, so an absent key stays null and each figure is text exactly
 * as sent.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A batsman's or bowler's record against spin or against pace, mapped by Gson.
 */
class SpinVsPaceData {
    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("innings")
    @Expose
    var innings: String? = null

    @SerializedName("overs")
    @Expose
    var overs: String? = null

    @SerializedName("wickets")
    @Expose
    var wickets: String? = null

    @SerializedName("avg")
    @Expose
    var avg: String? = null

    /**
     * The key is upper-case SR; the property is private, so it is read only through getSR.
     */
    @SerializedName("SR")
    @Expose
    private var sr: String? = null

    @SerializedName("economy")
    @Expose
    var economy: String? = null

    /**
     * Kotlin callers call getSR() as a function, not as a property.
     */
    fun getSR(): String? = sr
}
