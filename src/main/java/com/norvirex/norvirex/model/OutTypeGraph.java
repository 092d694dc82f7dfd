/*
 * One row of an out-type graph, filled by Gson from the keys in SerializedName. Each row names a
 * way of getting out, or a bowling type. It gives a total count plus separate counts for players A
 * and B, tagged with inning and team. Some fields have setters, while the rest have getters only
 * and are set solely by Gson. Absent ints stay 0 and absent strings stay null.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How many players were out in one way (or between bowling types), for each side; mapped by Gson.
 */
public class OutTypeGraph implements Serializable {
    /**
     * Boxed like this, inning is null when the key is missing, and unboxing it to int then throws.
     */
    @SerializedName("inning")
    @Expose
    private Integer inning;
    @SerializedName("team_id")
    @Expose
    private int teamId;
    @SerializedName("dismiss_type")
    @Expose
    private String dismissType;
    @SerializedName("dismiss_type_id")
    @Expose
    private int dismissTypeId;
    @SerializedName("total_count")
    @Expose
    private int totalCount;
    /**
     * The A and B counts are read independently. Nothing here checks that they add up to
     * totalCount.
     */
    @SerializedName("total_count_player_a")
    @Expose
    private int totalCountPlayerA;
    @SerializedName("total_count_player_b")
    @Expose
    private int totalCountPlayerB;
    @SerializedName("fielding_type")
    @Expose
    private String fieldingType;
    /**
     * bowlingTypeId is a String while dismissTypeId is an int, so the two ids need different
     * comparisons.
     */
    @SerializedName("bowling_type_id")
    @Expose
    private String bowlingTypeId;
    @SerializedName("bowling_type_name")
    @Expose
    private String bowlingTypeName;

    /**
     * Gson can call this no-argument constructor, so fields missing from the JSON keep their Java
     * defaults.
     */
    public OutTypeGraph() {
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

    public String getDismissType() {
        return dismissType;
    }

    public void setDismissType(String dismissType) {
        this.dismissType = dismissType;
    }

    public int getDismissTypeId() {
        return dismissTypeId;
    }

    public void setDismissTypeId(int dismissTypeId) {
        this.dismissTypeId = dismissTypeId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCountPlayerA() {
        return totalCountPlayerA;
    }

    public int getTotalCountPlayerB() {
        return totalCountPlayerB;
    }

    public String getFieldingType() {
        return fieldingType;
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
