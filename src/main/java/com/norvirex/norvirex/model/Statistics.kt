/*
 * Gson-mapped container for a statistics payload: a graph configuration plus six lists of
 * title/value entries for two players, two teams, statements and face-off data. Gson fills the
 * fields through their @SerializedName keys. For passing between Android components, writeToParcel
 * and the Parcel constructor share one fixed seven-field layout: the graph config first, then the
 * lists in declaration order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Statistics() : Parcelable {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("player_a")
    @Expose
    var playerA: List<TitleValueModel>? = null

    @SerializedName("player_b")
    @Expose
    var playerB: List<TitleValueModel>? = null

    @SerializedName("team_a")
    @Expose
    var teamA: List<TitleValueModel>? = null

    @SerializedName("team_b")
    @Expose
    var teamB: List<TitleValueModel>? = null

    @SerializedName("statements")
    @Expose
    var statements: List<TitleValueModel>? = null

    @SerializedName("faceoff_data")
    @Expose
    var faceOffData: List<TitleValueModel>? = null

    protected constructor(`in`: Parcel) : this() {
        // readValue returns null when null was written, hence the nullable cast.
        this.graphConfig = `in`.readValue(GraphConfig::class.java.getClassLoader()) as GraphConfig?
        this.playerA = ArrayList<TitleValueModel>().also { `in`.readList(it, TitleValueModel::class.java.getClassLoader()) }
        // Each list is rebuilt as a new ArrayList filled by readList, so a list written as null
        // comes back empty, not null.
        this.playerB = ArrayList<TitleValueModel>().also { `in`.readList(it, TitleValueModel::class.java.getClassLoader()) }
        this.teamA = ArrayList<TitleValueModel>().also { `in`.readList(it, TitleValueModel::class.java.getClassLoader()) }
        this.teamB = ArrayList<TitleValueModel>().also { `in`.readList(it, TitleValueModel::class.java.getClassLoader()) }
        this.statements = ArrayList<TitleValueModel>().also { `in`.readList(it, TitleValueModel::class.java.getClassLoader()) }
        this.faceOffData = ArrayList<TitleValueModel>().also { `in`.readList(it, TitleValueModel::class.java.getClassLoader()) }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes graphConfig, playerA, playerB, teamA, teamB, statements, faceOffData; changing this
     * order without changing the constructor shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeList(playerA)
        dest.writeList(playerB)
        dest.writeList(teamA)
        dest.writeList(teamB)
        dest.writeList(statements)
        dest.writeList(faceOffData)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Statistics> = object : Parcelable.Creator<Statistics> {
            override fun createFromParcel(parcel: Parcel): Statistics {
                return Statistics(parcel)
            }

            override fun newArray(size: Int): Array<Statistics?> {
                return arrayOfNulls(size)
            }
        }
    }

}
