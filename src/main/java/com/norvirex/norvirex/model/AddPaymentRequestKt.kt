/*
 * Carries a payment request in two forms: Gson maps each property to the snake_case JSON key in
 * its annotation, and Parcelable lets the same object move between Android components. The
 * secondary constructor fills all six properties. writeToParcel flattens them in a fixed order,
 * and CREATOR rebuilds an instance through the Parcel constructor, which reads them back in that
 * same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddPaymentRequestKt() : Parcelable {

    @SerializedName("plan_id")
    @Expose
    var planId: Int? = null

    @SerializedName("payment_id")
    @Expose
    var paymentId: Int? = null

    @SerializedName("amount")
    @Expose
    var amount: String? = null

    @SerializedName("match_id")
    @Expose
    var matchId: Int? = null

    /**
     * Both coupon ids start at -1 rather than null, so an instance built with the no-arg
     * constructor still carries -1 for them until a caller sets them.
     */
    @SerializedName("coupon_master_id")
    @Expose
    var couponMasterId: Int? = -1

    @SerializedName("user_coupon_mapping_id")
    @Expose
    var userCouponMappingId: Int? = -1

    constructor(
        planId: Int?,
        paymentId: Int?,
        amount: String?,
        matchId: Int?,
        couponMasterId: Int?,
        userCouponMappingId: Int?
    ) : this() {
        this.planId = planId
        this.paymentId = paymentId
        this.amount = amount
        this.matchId = matchId
        this.couponMasterId = couponMasterId
        this.userCouponMappingId = userCouponMappingId

    }

    /**
     * Reads must follow writeToParcel's order exactly. Swapping two reads puts one field's value
     * into another or fails the cast. A null that was written comes back as null.
     */
    protected constructor(`in`: Parcel) : this() {
        planId = `in`.readValue(Int::class.java.classLoader) as Int?
        paymentId = `in`.readValue(Int::class.java.classLoader) as Int?
        amount = `in`.readValue(String::class.java.classLoader) as String?
        matchId = `in`.readValue(Int::class.java.classLoader) as Int?
        couponMasterId = `in`.readValue(Int::class.java.classLoader) as Int?
        userCouponMappingId = `in`.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(planId)
        dest.writeValue(paymentId)
        dest.writeValue(amount)
        dest.writeValue(matchId)
        dest.writeValue(couponMasterId)
        dest.writeValue(userCouponMappingId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField

        val CREATOR: Parcelable.Creator<AddPaymentRequestKt> = object : Parcelable.Creator<AddPaymentRequestKt> {


            override fun createFromParcel(`in`: Parcel): AddPaymentRequestKt {
                return AddPaymentRequestKt(`in`)
            }

            override fun newArray(size: Int): Array<AddPaymentRequestKt?> {
                return arrayOfNulls(size)
            }

        }
    }

}
