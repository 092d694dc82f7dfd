/*
 * Gson maps one plan's id, name, price and description; price stays a string exactly as sent, and
 * an absent key keeps 0 or an empty string.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PricingPlan {
    @SerializedName("plan_id")
    @Expose
    var planId: Int = 0

    @SerializedName("plan_name")
    @Expose
    var planName: String = ""

    @SerializedName("price")
    @Expose
    var price: String = ""

    @SerializedName("description")
    @Expose
    var description: String = ""
}
