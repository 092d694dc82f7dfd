/*
 * Holds one team's figures, built from a JsonObject by fromJson and read through getters. matches
 * is the only numeric count; won, lost, tied, no_result, points and net_rr stay strings, so Gson
 * keeps a numeric JSON value as its text.
 */
package com.norvirex.norvirex.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A team's row in a group's points table, mapped by Gson; index is its place in the table.
 */
public class Standing {
    private int index;
    @SerializedName("team_name")
    @Expose
    private String teamName;
    @SerializedName("matches")
    @Expose
    private int matches;
    @SerializedName("won")
    @Expose
    private String won;
    @SerializedName("lost")
    @Expose
    private String lost;
    @SerializedName("tied")
    @Expose
    private String tied;
    @SerializedName("no_result")
    @Expose
    private String noResult;
    @SerializedName("points")
    @Expose
    private String points;
    @SerializedName("net_rr")
    @Expose
    private String netRr;

    public Standing() {
    }

    public static Standing fromJson(JsonObject object) {
        return new Gson().fromJson(object, Standing.class);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getMatches() {
        return matches;
    }

    public void setMatches(int matches) {
        this.matches = matches;
    }

    public String getWon() {
        return won;
    }

    public String getLost() {
        return lost;
    }

    public String getTied() {
        return tied;
    }

    public String getNoResult() {
        return noResult;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getNetRr() {
        return netRr;
    }

    public void setNetRr(String netRr) {
        this.netRr = netRr;
    }
}
