/*
 * Gson fills four ints for each ball of the graph data. A missing key leaves 0, which cannot be
 * told apart from a real run of 0. Player ids have getters only, so after parsing only team and
 * run can be changed.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One ball of the ball-by-ball graph data of a match, mapped by Gson.
 */
public class GraphData {
    @SerializedName("team_id")
    @Expose
    private int teamId;
    @SerializedName("run")
    @Expose
    private int run;
    @SerializedName("bat_player_id")
    @Expose
    private int batPlayerId;
    @SerializedName("bowl_player_id")
    @Expose
    private int bowlPlayerId;

    public GraphData() {
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getBatPlayerId() {
        return batPlayerId;
    }

    public int getBowlPlayerId() {
        return bowlPlayerId;
    }
}
