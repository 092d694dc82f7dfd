/*
 * Both lists start empty, so a response missing either key still gives an empty list of
 * PricingPlan or PaymentType rather than null.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The plans and payment types of the insights purchase screen, mapped by Gson.
 */
class InsightPricingPlanPaymentKt {
    @SerializedName("pricing_plan")
    @Expose
    var pricingPlan: ArrayList<PricingPlan> = ArrayList()

    @SerializedName("payment_type")
    @Expose
    var paymentType: ArrayList<PaymentType> = ArrayList()
}
