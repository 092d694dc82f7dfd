/*
 * Gson fills a payment section's title and its device list. Both start non-null, so a missing key
 * leaves an empty value.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentDetails {
    @SerializedName("title")
    @Expose
    var title: String = ""

    @SerializedName("devices")
    @Expose
    var devices: ArrayList<Device> = ArrayList()
}
