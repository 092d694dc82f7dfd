/*
 * Gson-mapped model that compares toss data for two teams: a graph configuration, one TossInsights
 * per team and three statement lists. Its Parcel layout differs from the declaration order:
 * writeToParcel puts the two team objects right after the graph config and before the lists, and
 * the Parcel constructor reads them back in that same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TossCompareModel() : Parcelable {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("statements")
    @Expose
    var statements: List<TitleValueModel>? = null

    @SerializedName("statements_team_a")
    @Expose
    var statementsTeamA: List<TitleValueModel>? = null

    @SerializedName("statements_team_b")
    @Expose
    var statementsTeamB: List<TitleValueModel>? = null

    @SerializedName("team_a")
    @Expose
    var teamA: TossInsights? = null

    @SerializedName("team_b")
    @Expose
    var teamB: TossInsights? = null

    protected constructor(`in`: Parcel) : this() {
        // The first three values go through writeValue and readValue, which tag each value with
        // its type, so each can come back null.
        this.graphConfig = `in`.readValue(GraphConfig::class.java.getClassLoader()) as GraphConfig?
        this.teamA = `in`.readValue(GraphConfig::class.java.getClassLoader()) as TossInsights?
        this.teamB = `in`.readValue(GraphConfig::class.java.getClassLoader()) as TossInsights?
        this.statements = ArrayList<TitleValueModel>().also { `in`.readList(it, TitleValueModel::class.java.getClassLoader()) }
        // A list written as null comes back as an empty ArrayList rather than null.
        this.statementsTeamA = ArrayList<TitleValueModel>().also { `in`.readList(it, TitleValueModel::class.java.getClassLoader()) }
        this.statementsTeamB = ArrayList<TitleValueModel>().also { `in`.readList(it, TitleValueModel::class.java.getClassLoader()) }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here is graphConfig, teamA, teamB, statements, statementsTeamA, statementsTeamB,
     * and it must stay in step with the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeValue(teamA)
        dest.writeValue(teamB)
        dest.writeList(statements)
        dest.writeList(statementsTeamA)
        dest.writeList(statementsTeamB)
    }

    companion object {
        /**
         * Static CREATOR field used by Android to rebuild instances from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TossCompareModel> = object : Parcelable.Creator<TossCompareModel> {
            override fun createFromParcel(parcel: Parcel): TossCompareModel {
                return TossCompareModel(parcel)
            }

            override fun newArray(size: Int): Array<TossCompareModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
