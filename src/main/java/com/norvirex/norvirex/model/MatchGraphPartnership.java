/*
 * Partnership of players A and B in one inning of one team, read from JSON with each player's runs
 * and balls kept side by side.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

public class MatchGraphPartnership {
    private int inning;
    private int teamId;
    private String playerNameA;
    private String playerNameB;
    private int playerRunA;
    private int playerRunB;
    private int playerBallA;
    private int playerBallB;
    private int totalRuns;
    private int totalBalls;

    /**
     * Leaves names null and numbers 0, unlike the JSON constructor.
     */
    public MatchGraphPartnership() {
    }

    /**
     * Totals are read as sent, not summed from the A and B figures, so they can differ from
     * playerRunA + playerRunB. Missing numbers give 0 and missing names an empty string.
     */
    public MatchGraphPartnership(JSONObject json) {
        inning = json.optInt("inning");
        teamId = json.optInt("team_id");
        playerNameA = json.optString("player_name_a");
        playerNameB = json.optString("player_name_b");
        playerRunA = json.optInt("player_run_a");
        playerRunB = json.optInt("player_run_b");
        playerBallA = json.optInt("player_ball_a");
        playerBallB = json.optInt("player_ball_b");
        totalRuns = json.optInt("total_runs");
        totalBalls = json.optInt("total_balls");
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getPlayerNameA() {
        return playerNameA;
    }

    public String getPlayerNameB() {
        return playerNameB;
    }

    public int getPlayerRunA() {
        return playerRunA;
    }

    public int getPlayerRunB() {
        return playerRunB;
    }

    public int getPlayerBallA() {
        return playerBallA;
    }

    public int getPlayerBallB() {
        return playerBallB;
    }

    /**
     * Only totalRuns, inning and teamId have setters, so the per-player figures stay fixed once
     * parsed.
     */
    public int getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(int totalRuns) {
        this.totalRuns = totalRuns;
    }

    public int getTotalBalls() {
        return totalBalls;
    }
}
