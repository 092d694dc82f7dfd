/*
 * Gson fills the payment order the server prepares. Identifiers, checksum, amount, callback and
 * environment settings are all kept as strings exactly as sent, along with the pricing plans and
 * payment types offered. Every property starts non-null, so a missing key leaves an empty string
 * or empty list.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The order the server prepared for a Paytm payment, mapped by Gson.
 */
class PayTmRequestParams {
    @SerializedName("customer_id")
    @Expose
    var customerId: String = ""

    @SerializedName("order_id")
    @Expose
    var orderId: String = ""

    /**
     * The checksum is passed on as received. Nothing here computes or checks it.
     */
    @SerializedName("checksum")
    @Expose
    var checksum: String = ""

    @SerializedName("mid")
    @Expose
    var mid: String = ""

    @SerializedName("channel_id")
    @Expose
    var channelId: String = ""

    @SerializedName("amount")
    @Expose
    var amount: String = ""

    @SerializedName("website")
    @Expose
    var website: String = ""

    @SerializedName("callback_url")
    @Expose
    var callbackUrl: String = ""

    @SerializedName("industry_type_id")
    @Expose
    var industryTypeId: String = ""

    /**
     * isProduction is text, not a boolean, so callers compare its value themselves.
     */
    @SerializedName("is_production")
    @Expose
    var isProduction: String = ""

    @SerializedName("pricing_plan")
    @Expose
    var pricingPlan: ArrayList<PricingPlan> = ArrayList()

    @SerializedName("payment_type")
    @Expose
    var paymentType: ArrayList<PaymentType> = ArrayList()
}
