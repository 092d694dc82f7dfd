/*
 * Count for one dismissal type within one team's inning, read from JSON. Every field has a setter,
 * so a screen can build or adjust rows itself.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

public class MatchGraphWickets {
    private int inning;
    private int teamId;
    private String dismissType;
    private int totalCount;

    public MatchGraphWickets() {
    }

    /**
     * Missing keys give a count of 0 and an empty dismiss type rather than null.
     */
    public MatchGraphWickets(JSONObject json) {
        inning = json.optInt("inning");
        teamId = json.optInt("team_id");
        dismissType = json.optString("dismiss_type");
        totalCount = json.optInt("total_count");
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

    public String getDismissType() {
        return dismissType;
    }

    public void setDismissType(String dismissType) {
        this.dismissType = dismissType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
