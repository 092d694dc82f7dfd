/*
 * Holds one scoring shot as Gson reads it, and is Serializable so that WagonWheelData can write
 * whole lists of shots into a Parcel. Flags stay ints as sent, and angle and share stay text.
 * Reads go through getters, with two accessor pairs over the boundary and out flags.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One scoring shot of the wagon wheel and types-of-runs graphs, mapped by Gson.
 */
public class WagonWheelDataItem implements Serializable {
    /**
     * A boxed Integer, so it is null when inning is missing, while the int fields read 0. Unboxing
     * a null inning throws NullPointerException.
     */
    @SerializedName("inning")
    @Expose
    private Integer inning;
    @SerializedName("team_id")
    @Expose
    private int teamId;
    @SerializedName("bat_player_id")
    @Expose
    private int batPlayerId;
    @SerializedName("bowl_player_id")
    @Expose
    private int bowlPlayerId;
    @SerializedName("run")
    @Expose
    private int run;
    @SerializedName("extra_run")
    @Expose
    private int extraRun;
    /**
     * Degrees and percentage stay as the server's strings, so any numeric use has to parse them
     * first.
     */
    @SerializedName("wagon_degrees")
    @Expose
    private String wagonDegrees;
    @SerializedName("wagon_percentage")
    @Expose
    private String wagonPercentage;
    @SerializedName("is_boundary")
    @Expose
    private int boundary;
    @SerializedName("is_out")
    @Expose
    private int out;
    @SerializedName("wagon_part")
    @Expose
    private String wagonPart;
    @SerializedName("batting_hand")
    @Expose
    private String battingHand;
    /**
     * The bowling type id is kept as a String here, so comparing it with an int id needs a
     * conversion.
     */
    @SerializedName("bowling_type_id")
    @Expose
    private String bowlingTypeId;
    @SerializedName("bowling_type_name")
    @Expose
    private String bowlingTypeName;

    public WagonWheelDataItem() {
    }

    /**
     * Returns the raw int flag, the same value getIsBoundary returns, since both read one field.
     */
    public int isBoundary() {
        return boundary;
    }

    /**
     * Reads the same field as getIsOut, so either accessor sees a change made through setIsOut.
     */
    public int isOut() {
        return out;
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

    public int getBatPlayerId() {
        return batPlayerId;
    }

    public int getBowlPlayerId() {
        return bowlPlayerId;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getExtraRun() {
        return extraRun;
    }

    public void setExtraRun(int extraRun) {
        this.extraRun = extraRun;
    }

    public String getWagonDegrees() {
        return wagonDegrees;
    }

    public void setWagonDegrees(String wagonDegrees) {
        this.wagonDegrees = wagonDegrees;
    }

    public String getWagonPercentage() {
        return wagonPercentage;
    }

    public void setWagonPercentage(String wagonPercentage) {
        this.wagonPercentage = wagonPercentage;
    }

    public int getIsBoundary() {
        return boundary;
    }

    public void setIsBoundary(int boundary) {
        this.boundary = boundary;
    }

    public int getIsOut() {
        return out;
    }

    public void setIsOut(int out) {
        this.out = out;
    }

    public String getWagonPart() {
        return wagonPart;
    }

    public void setWagonPart(String wagonPart) {
        this.wagonPart = wagonPart;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public String getBowlingTypeId() {
        return bowlingTypeId;
    }

    public void setBowlingTypeId(String bowlingTypeId) {
        this.bowlingTypeId = bowlingTypeId;
    }

    /**
     * The bowling type name and the two player ids have no setters, so only Gson or Java
     * deserialization fills them.
     */
    public String getBowlingTypeName() {
        return bowlingTypeName;
    }
}
