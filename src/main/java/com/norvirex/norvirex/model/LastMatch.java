/*
 * Carries a past match's summary as Gson fills it: team names, result, toss and overs as strings,
 * plus the spell and out-type lists. A field with no key in the response stays null, and that
 * includes both lists, which are null rather than empty.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A recent match of a team or player in the insights, mapped by Gson.
 */
public class LastMatch {
    /**
     * The date and time stay the raw string, with no parsing or time zone applied here.
     */
    @SerializedName("match_date_time")
    @Expose
    private String matchDateTime;
    @SerializedName("team_a_name")
    @Expose
    private String teamAName;
    @SerializedName("team_b_name")
    @Expose
    private String teamBName;
    /**
     * playerTeamName, spell and outTypeList have getters but no setters, so they can be filled
     * only through Gson's field access and not through this class's methods.
     */
    @SerializedName("player_team_name")
    @Expose
    private String playerTeamName;
    @SerializedName("match_result")
    @Expose
    private String matchResult;
    @SerializedName("win_by")
    @Expose
    private String winBy;
    @SerializedName("winning_team_name")
    @Expose
    private String winningTeamName;
    @SerializedName("toss_won_team_name")
    @Expose
    private String tossWonTeamName;
    @SerializedName("overs")
    @Expose
    private String overs;
    /**
     * A list of strings, one entry per item as sent; nothing here joins or formats them.
     */
    @SerializedName("spell")
    @Expose
    private ArrayList<String> spell;
    /**
     * The field name differs from the out_type key, and SerializedName alone ties them, so
     * changing the key there changes which JSON value fills this list.
     */
    @SerializedName("out_type")
    @Expose
    private ArrayList<String> outTypeList;

    public LastMatch() {
    }

    public String getMatchDateTime() {
        return matchDateTime;
    }

    public void setMatchDateTime(String matchDateTime) {
        this.matchDateTime = matchDateTime;
    }

    public String getTeamAName() {
        return teamAName;
    }

    public void setTeamAName(String teamAName) {
        this.teamAName = teamAName;
    }

    public String getTeamBName() {
        return teamBName;
    }

    public void setTeamBName(String teamBName) {
        this.teamBName = teamBName;
    }

    public String getPlayerTeamName() {
        return playerTeamName;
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

    public String getWinningTeamName() {
        return winningTeamName;
    }

    public void setWinningTeamName(String winningTeamName) {
        this.winningTeamName = winningTeamName;
    }

    public String getTossWonTeamName() {
        return tossWonTeamName;
    }

    public void setTossWonTeamName(String tossWonTeamName) {
        this.tossWonTeamName = tossWonTeamName;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public ArrayList<String> getSpell() {
        return spell;
    }

    public ArrayList<String> getOutTypeList() {
        return outTypeList;
    }
}
