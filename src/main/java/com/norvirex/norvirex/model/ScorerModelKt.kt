/*
 * Holds one scorer's identity, contact details, photo and pro flag, and can be built from a JSON
 * object with snake_case keys, from five nullable arguments, or from a Parcel written by
 * writeToParcel. The Parcel constructor must read values in exactly the order and with the same
 * types that writeToParcel writes them: three strings, a byte for the selection flag, a string,
 * then an int.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ScorerModelKt() : Parcelable {
    lateinit var userId: String
    lateinit var name: String
    lateinit var mobile: String
    /**
     * Only the Parcel constructor or a caller sets this; the JSON and five-argument constructors
     * leave it false.
     */
    internal var isSelected: Boolean = false
    lateinit var profilePhoto: String
    internal var isPlayerPro: Int = 0

    constructor(parcel: Parcel) : this() {
        // readString yields null when a null was written, and !! turns that into a
        // NullPointerException instead of a null lateinit value.
        userId = parcel.readString()!!
        name = parcel.readString()!!
        mobile = parcel.readString()!!
        // The selection flag travels as a byte, 1 for true and 0 for false, matching writeByte
        // below.
        isSelected = parcel.readByte() != 0.toByte()
        profilePhoto = parcel.readString()!!
        isPlayerPro = parcel.readInt()
    }

    constructor(jsonObject: JSONObject) : this() {
        // optString and optInt never return null: a missing key gives an empty string or 0, so
        // every lateinit field is initialized here.
        userId = jsonObject.optString("user_id")
        name = jsonObject.optString("name")
        mobile = jsonObject.optString("mobile")
        profilePhoto = jsonObject.optString("profile_photo")
        isPlayerPro = jsonObject.optInt("is_player_pro")

    }

    /**
     * Reading a lateinit field that was never set throws, so instances from the no-arg constructor
     * must be filled before parceling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(name)
        parcel.writeString(mobile)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeString(profilePhoto)
        parcel.writeInt(isPlayerPro)
    }

    constructor(userId: String?, name: String?, profilePhoto: String?, mobile: String?, playerPro: Int?) : this() {
        // Each !! throws when its argument is null, so callers must pass non-null values despite
        // the nullable types; note that profilePhoto comes before mobile in the argument order.
        this.userId = userId!!
        this.name = name!!
        this.mobile = mobile!!
        this.profilePhoto = profilePhoto!!
        this.isPlayerPro = playerPro!!
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScorerModelKt> {
        override fun createFromParcel(parcel: Parcel): ScorerModelKt {
            return ScorerModelKt(parcel)
        }

        override fun newArray(size: Int): Array<ScorerModelKt?> {
            return arrayOfNulls(size)
        }
    }
}
