/*
 * Holds a graph configuration and a list of runs-given points, parsed by Gson from graph_config
 * and graph_data and passed between Android components as a Parcelable. writeToParcel writes the
 * config first and then the list, and the Parcel constructor reads them back in that order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AverageRunsModel() : Parcelable {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("graph_data")
    @Expose
    var graphData: ArrayList<TeamRunsGivenGraph>? = null

    protected constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        // readList fills the given list, so it must exist first
        graphData = ArrayList()
        parcel.readList(this.graphData!!, TeamRunsGivenGraph::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
        // A null list is written as a length of -1, and readList adds nothing for it, so a null
        // graphData comes back as an empty list.
        parcel.writeList(this.graphData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AverageRunsModel> = object : Parcelable.Creator<AverageRunsModel> {
            override fun createFromParcel(parcel: Parcel): AverageRunsModel {
                return AverageRunsModel(parcel)
            }

            override fun newArray(size: Int): Array<AverageRunsModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
