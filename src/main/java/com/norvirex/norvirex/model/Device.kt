/*
 * Gson fills this from the device list, and it is passed between Android components as a
 * Parcelable. The parcel constructor reads the fields in the same order writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A device registered for the user's insights plan; trackerId is what the server removes it by.
 */
class Device() : Parcelable {
    @SerializedName("tracker_id")
    @Expose
    var trackerId: Int? = null

    @SerializedName("device_id")
    @Expose
    var deviceId: String? = null

    @SerializedName("device_info")
    @Expose
    var deviceInfo: String? = null

    constructor(parcel: Parcel) : this() {
        // trackerId goes through readValue and writeValue rather than readInt, so a null id
        // survives the round trip.
        trackerId = parcel.readValue(Int::class.java.classLoader) as Int?
        deviceId = parcel.readString()
        // Reading order must match writeToParcel: trackerId, deviceId, deviceInfo. Reordering one
        // side corrupts every later field.
        deviceInfo = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(trackerId)
        dest.writeString(deviceId)
        dest.writeString(deviceInfo)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Device> {
            override fun createFromParcel(parcel: Parcel): Device = Device(parcel)

            override fun newArray(size: Int): Array<Device?> = arrayOfNulls(size)
        }
    }
}
