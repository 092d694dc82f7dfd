/*
 * Gson fills one of a team's recent matches by key, and a missing key leaves its field null. Every
 * field is a string. oppositeTeamName and wonTeamId have no setters, so only parsing sets them.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamLastMatches {
    /**
     * Kept as the raw text received; no date parsing happens here.
     */
    @SerializedName("match_date_time")
    @Expose
    private String matchDateTime;
    @SerializedName("opposite_team_name")
    @Expose
    private String oppositeTeamName;
    @SerializedName("match_result")
    @Expose
    private String matchResult;
    @SerializedName("win_by")
    @Expose
    private String winBy;
    /**
     * This is text, not an int, so compare it with a team id only after parsing it, or else
     * compare both as strings.
     */
    @SerializedName("won_team_id")
    @Expose
    private String wonTeamId;
    @SerializedName("overs")
    @Expose
    private String overs;

    public TeamLastMatches() {
    }

    public String getMatchDateTime() {
        return matchDateTime;
    }

    public void setMatchDateTime(String matchDateTime) {
        this.matchDateTime = matchDateTime;
    }

    public String getOppositeTeamName() {
        return oppositeTeamName;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }

    public String getWinBy() {
        return winBy;
    }

    public void setWinBy(String winBy) {
        this.winBy = winBy;
    }

    public String getWonTeamId() {
        return wonTeamId;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }
}
