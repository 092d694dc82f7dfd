/*
 * A parcelable filter choice whose id, name and ticked state are all mutable. The two-argument
 * constructor leaves id empty, so choices built that way differ only by name.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One choice of a filter list: an id, the name shown, and whether it is ticked.
 */
class FilterModel() : Parcelable {
    var id: String = ""
    var name: String = ""
    var isCheck: Boolean = false

    constructor(filterName: String, isCheck: Boolean) : this() {
        this.name = filterName
        this.isCheck = isCheck
    }

    constructor(id: String, name: String, isCheck: Boolean) : this() {
        this.id = id
        this.name = name
        this.isCheck = isCheck
    }

    constructor(parcel: Parcel) : this() {
        // A null string in the parcel becomes empty, which keeps the non-null properties non-null.
        // Fields are read in the order writeToParcel writes them.
        id = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        // The flag travels as one byte: 1 when ticked and 0 otherwise. Any non-zero byte reads
        // back as ticked.
        isCheck = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeByte(if (isCheck) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FilterModel> {
            override fun createFromParcel(parcel: Parcel): FilterModel = FilterModel(parcel)

            override fun newArray(size: Int): Array<FilterModel?> = arrayOfNulls(size)
        }
    }
}
