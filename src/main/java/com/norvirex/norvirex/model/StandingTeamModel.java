/*
 * Gson fills these public fields by key. Unlike Standing, points is an int here, so a non-numeric
 * points value fails parsing, while netRr stays text.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A team row of a group's standing for the net run rate calculator, mapped by Gson.
 */
public class StandingTeamModel {
    @SerializedName("team_id")
    @Expose
    public int teamId;
    @SerializedName("team_name")
    @Expose
    public String teamName;
    @SerializedName("net_rr")
    @Expose
    public String netRr;
    @SerializedName("points")
    @Expose
    public int points;

    public StandingTeamModel() {
    }
}
