/*
 * Gson fills each property from its key; all start with non-null defaults (false, 0, 0f or an
 * empty string), so a key missing from the response keeps that default.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A rating of a ground, academy or service provider, or the summary line of one star value; mapped
 * by Gson.
 */
class RatingReviewModel {
    @SerializedName("is_review")
    @Expose
    var isReview: Boolean = false

    @SerializedName("player_name")
    @Expose
    var playerName: String = ""

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String = ""

    @SerializedName("created_date")
    @Expose
    var createdDate: String = ""

    @SerializedName("comment")
    @Expose
    var comment: String = ""

    @SerializedName("rating")
    @Expose
    var rating: Int = 0

    /**
     * A Float, unlike the Int rating, so a fractional value in rating_count is kept.
     */
    @SerializedName("rating_count")
    @Expose
    var ratingCount: Float = 0f

    @SerializedName("color")
    @Expose
    var color: String = ""
}
