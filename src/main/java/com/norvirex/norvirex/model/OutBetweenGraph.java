/*
 * Gson fills one graph row from the keys named in SerializedName, leaving absent ints at 0 and
 * strings at null. Being Serializable, a row can be put whole into a Bundle or Intent extra.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The wickets that fell to one type of bowling in an inning, mapped by Gson.
 */
public class OutBetweenGraph implements Serializable {
    /**
     * inning is a boxed Integer, so a row without the key keeps null rather than 0. Unboxing it
     * into an int then throws a NullPointerException.
     */
    @SerializedName("inning")
    @Expose
    private Integer inning;
    @SerializedName("team_id")
    @Expose
    private int teamId;
    @SerializedName("total_count")
    @Expose
    private int totalCount;
    /**
     * bowlingTypeId is text although it is an id, so it must be compared as a string.
     */
    @SerializedName("bowling_type_id")
    @Expose
    private String bowlingTypeId;
    /**
     * The name has no setter. Only Gson's reflection fills it.
     */
    @SerializedName("bowling_type_name")
    @Expose
    private String bowlingTypeName;

    public OutBetweenGraph() {
    }

    public Integer getInning() {
        return inning;
    }

    public void setInning(Integer inning) {
        this.inning = inning;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getBowlingTypeId() {
        return bowlingTypeId;
    }

    public void setBowlingTypeId(String bowlingTypeId) {
        this.bowlingTypeId = bowlingTypeId;
    }

    public String getBowlingTypeName() {
        return bowlingTypeName;
    }
}
