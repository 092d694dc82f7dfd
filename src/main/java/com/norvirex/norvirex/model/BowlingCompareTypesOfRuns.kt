/*
 * Bundles the data for a types-of-runs comparison: one graph configuration, four datasets for two
 * players and two teams, and two lists of title/value statements, each mapped from a JSON key by
 * Gson. As a Parcelable it writes the five single objects with writeValue and then the two lists
 * with writeList, and the Parcel constructor must read them in that exact sequence. writeValue
 * only accepts types that Parcel supports, so GraphConfig, TypesOfRunsGraphData and
 * TitleValueModel must be such types or writing throws.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BowlingCompareTypesOfRuns() : Parcelable {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("player_a")
    @Expose
    var playerA: TypesOfRunsGraphData? = null

    @SerializedName("player_b")
    @Expose
    var playerB: TypesOfRunsGraphData? = null

    @SerializedName("team_a")
    @Expose
    var teamA: TypesOfRunsGraphData? = null

    @SerializedName("team_b")
    @Expose
    var teamB: TypesOfRunsGraphData? = null

    @SerializedName("statements_team_a")
    @Expose
    var statementsTeamA: List<TitleValueModel>? = null

    @SerializedName("statements_team_b")
    @Expose
    var statementsTeamB: List<TitleValueModel>? = null

    protected constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        playerA = parcel.readValue(TypesOfRunsGraphData::class.java.classLoader) as TypesOfRunsGraphData?
        playerB = parcel.readValue(TypesOfRunsGraphData::class.java.classLoader) as TypesOfRunsGraphData?
        teamA = parcel.readValue(TypesOfRunsGraphData::class.java.classLoader) as TypesOfRunsGraphData?
        teamB = parcel.readValue(TypesOfRunsGraphData::class.java.classLoader) as TypesOfRunsGraphData?
        // readList fills the given lists, so they must exist first
        statementsTeamA = ArrayList()
        statementsTeamB = ArrayList()
        // Both lists are rebuilt as ArrayList even though they are declared as List. A list that
        // was null when written comes back empty rather than null.
        parcel.readList(this.statementsTeamA!!, TitleValueModel::class.java.classLoader)
        parcel.readList(this.statementsTeamB!!, TitleValueModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
        parcel.writeValue(playerA)
        parcel.writeValue(playerB)
        parcel.writeValue(teamA)
        parcel.writeValue(teamB)
        // Team A's statements go first. Reordering these writes without reordering the reads would
        // swap the two teams' statements.
        parcel.writeList(statementsTeamA)
        parcel.writeList(statementsTeamB)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BowlingCompareTypesOfRuns> = object : Parcelable.Creator<BowlingCompareTypesOfRuns> {
            override fun createFromParcel(parcel: Parcel): BowlingCompareTypesOfRuns {
                return BowlingCompareTypesOfRuns(parcel)
            }

            override fun newArray(size: Int): Array<BowlingCompareTypesOfRuns?> {
                return arrayOfNulls(size)
            }
        }
    }
}
