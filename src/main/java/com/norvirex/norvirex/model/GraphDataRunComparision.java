/*
 * Holds one side's counts for the keys "0s" to "6s" in an inning. Gson sets the private fields
 * directly by reflection, so the counts need no setters. Serializable lets an instance be written
 * with Java serialization, for example into a Bundle.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A side's runs of one inning by type of scoring shot, mapped by Gson.
 */
public class GraphDataRunComparision implements Serializable {
    @SerializedName("team_id")
    @Expose
    private int teamId;
    @SerializedName("inning")
    @Expose
    private int inning;
    @SerializedName("0s")
    @Expose
    private int zeros;
    @SerializedName("1s")
    @Expose
    private int ones;
    @SerializedName("2s")
    @Expose
    private int twos;
    @SerializedName("3s")
    @Expose
    private int threes;
    @SerializedName("4s")
    @Expose
    private int fours;
    @SerializedName("6s")
    @Expose
    private int sixes;

    /**
     * Gives code an empty instance whose team and inning can then be set, and leaves every count
     * at 0.
     */
    public GraphDataRunComparision() {
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    /**
     * The counts have getters only, so once Gson has filled them they cannot be changed through
     * this class.
     */
    public int get0s() {
        return zeros;
    }

    public int get1s() {
        return ones;
    }

    public int get2s() {
        return twos;
    }

    public int get3s() {
        return threes;
    }

    public int get4s() {
        return fours;
    }

    public int get6s() {
        return sixes;
    }
}
