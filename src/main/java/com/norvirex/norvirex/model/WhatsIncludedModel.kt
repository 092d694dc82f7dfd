/*
 * Gson fills the offer screen's texts from JSON. Every property defaults to an empty string or an
 * empty list, so a missing key leaves an empty value rather than null.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The texts of the insights offer screen, mapped by Gson.
 */
class WhatsIncludedModel {
    @SerializedName("text_line_1")
    @Expose
    var textLine1: String = ""

    @SerializedName("text_line_2")
    @Expose
    var textLine2: String = ""

    @SerializedName("accordian_1_title")
    @Expose
    var accordian1Title: String = ""

    @SerializedName("accordian_2_title")
    @Expose
    var accordian2Title: String = ""

    @SerializedName("title_1")
    @Expose
    var title1: String = ""

    @SerializedName("title_2")
    @Expose
    var title2: String = ""

    @SerializedName("button_1")
    @Expose
    var button1: String = ""

    @SerializedName("button_2")
    @Expose
    var button2: String = ""

    /**
     * Batting and bowling are plain lists of lines kept in the server's order. headerTextList is
     * read from the key header_text, not from its own name.
     */
    @SerializedName("batting")
    @Expose
    var batting: ArrayList<String> = ArrayList()

    @SerializedName("bowling")
    @Expose
    var bowling: ArrayList<String> = ArrayList()

    @SerializedName("header_text")
    @Expose
    var headerTextList: ArrayList<String> = ArrayList()
}
