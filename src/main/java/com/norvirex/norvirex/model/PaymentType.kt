/*
 * Gson fills one payment option: a numeric id, 0 when absent, and a display name.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentType {
    @SerializedName("payment_type_id")
    @Expose
    var paymentTypeId: Int = 0

    @SerializedName("name")
    @Expose
    var name: String = ""
}
