/*
 * Request body reporting a payment result: customer, order and match identifiers, a checksum, the
 * payment response as a Gson JsonObject, a status and two coupon identifiers. Gson maps fields by
 * their @SerializedName keys. For Parcel transport every field goes through writeValue and
 * readValue in one fixed order. The JsonObject travels as its JSON text and is parsed back on
 * read.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdatePaymentRequestKt() : Parcelable {
    @SerializedName("cust_id")
    @Expose
    var custId: String? = null

    @SerializedName("order_id")
    @Expose
    var orderId: String? = null

    @SerializedName("match_id")
    @Expose
    var matchId: Int? = null

    @SerializedName("checksum")
    @Expose
    var checksum: String? = null

    @SerializedName("payment_response")
    @Expose
    var paymentResponse: JsonObject? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    /**
     * -1 only when built through the no-arg constructor; the other constructors overwrite both
     * coupon ids, possibly with null.
     */
    @SerializedName("coupon_master_id")
    @Expose
    var couponMasterId: Int? = -1

    @SerializedName("user_coupon_mapping_id")
    @Expose
    var userCouponMappingId: Int? = -1

    protected constructor(`in`: Parcel) : this() {

        // Reads follow writeToParcel's order exactly; the fifth value is the response's JSON text,
        // parsed into a JsonObject only when it is non-null.
        this.custId = `in`.readValue(String::class.java.classLoader) as String?
        this.orderId = `in`.readValue(String::class.java.classLoader) as String?
        this.matchId = `in`.readValue(Int::class.java.classLoader) as Int?
        this.checksum = `in`.readValue(String::class.java.classLoader) as String?
        this.paymentResponse = (`in`.readValue(String::class.java.classLoader) as String?)?.let { JsonParser().parse(it).asJsonObject }
        this.status = `in`.readValue(String::class.java.classLoader) as String?
        this.couponMasterId = `in`.readValue(Int::class.java.classLoader) as Int?
        this.userCouponMappingId = `in`.readValue(Int::class.java.classLoader) as Int?
    }

    /**
     * Copies each argument as given, so passing null for a coupon id replaces the -1 default with
     * null.
     */
    constructor(
        custId: String?,
        orderId: String?,
        matchId: Int?,
        checksum: String?,
        paymentResponse: JsonObject?,
        status: String?,
        couponMasterId: Int?,
        userCouponMappingId: Int?

    ) : this() {
        this.custId = custId
        this.orderId = orderId
        this.matchId = matchId
        this.checksum = checksum
        this.paymentResponse = paymentResponse
        this.status = status
        this.couponMasterId = couponMasterId
        this.userCouponMappingId = userCouponMappingId
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each writeValue records a type tag with the value, so null fields survive the round trip
        // as null.
        dest.writeValue(custId)
        dest.writeValue(orderId)
        dest.writeValue(matchId)
        dest.writeValue(checksum)
        // The response is written as its JSON text, or as null; after reading, paymentResponse is
        // a newly parsed object with the same content.
        dest.writeValue(paymentResponse?.toString())
        dest.writeValue(status)
        dest.writeValue(couponMasterId)
        dest.writeValue(userCouponMappingId)

    }

    companion object {
        /**
         * Static CREATOR field through which Android recreates this request from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UpdatePaymentRequestKt> = object : Parcelable.Creator<UpdatePaymentRequestKt> {
            override fun createFromParcel(parcel: Parcel): UpdatePaymentRequestKt {
                return UpdatePaymentRequestKt(parcel)
            }

            override fun newArray(size: Int): Array<UpdatePaymentRequestKt?> {
                return arrayOfNulls(size)
            }
        }
    }

}
