/*
 * Holds one match as shown in the match lists and the feed, filled from a server JSON object and
 * passed on through Java serialization. The JSON constructor reads flat scalar fields plus one
 * innings array per side, which it turns into MatchInning lists. Everything else is a plain
 * getter, often paired with a setter. Because the class is Serializable, serializing it writes the
 * whole object graph, innings lists included.
 */
package com.norvirex.norvirex.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A match row of the match lists and the news feed; type is 1 live, 2 upcoming, 3 past.
 */
public class MultipleMatchItem implements Serializable {
    /**
     * type is the only field that tells live, upcoming and past apart. It is an int copied from
     * the type key with no check that it lies between 1 and 3.
     */
    private int type;
    private int matchId;
    private String teamA;
    private String teamB;
    private int teamAId;
    private int teamBId;
    private String teamALogo;
    private String teamBLogo;
    private String teamASummary;
    private String teamBSummary;
    /**
     * These lists are null on an object from the empty constructor and never null after the JSON
     * constructor. Serializing the item also serializes every MatchInning, which fails unless that
     * type is serializable.
     */
    private ArrayList<MatchInning> teamAInnings;
    private ArrayList<MatchInning> teamBInnings;
    private int batFirstTeamId;
    private String groundName;
    private String cityName;
    private String matchResult;
    private String winby;
    private String winningTeam;
    private String matchStartTime;
    private String matchSummary;
    private String matchEvent;
    private int matchInning;
    /**
     * matchInning and currentInning are separate values read from match_inning and current_inning,
     * kept side by side with no check between them.
     */
    private int currentInning;
    private String overs;
    private int tournamentId;
    private String tournamentName;
    private int tournamentRoundId;
    private String tournamentRoundName;
    private String buyOn;

    public MultipleMatchItem() {
    }

    /**
     * Missing scalar keys become 0 or an empty string, so even a partial JSON object yields an
     * item with no null text fields.
     */
    public MultipleMatchItem(JSONObject json) {
        type = json.optInt("type");
        matchId = json.optInt("match_id");
        teamA = json.optString("team_a");
        teamB = json.optString("team_b");
        teamAId = json.optInt("team_a_id");
        teamBId = json.optInt("team_b_id");
        teamALogo = json.optString("team_a_logo");
        teamBLogo = json.optString("team_b_logo");
        teamASummary = json.optString("team_a_summary");
        teamBSummary = json.optString("team_b_summary");
        // The list is created before the array is read, so a missing or non-array team_a_innings
        // key yields an empty list rather than null.
        teamAInnings = new ArrayList<>();
        JSONArray teamAInningsArray = json.optJSONArray("team_a_innings");
        // The null check sits in the loop condition, so when optJSONArray returns null the loop
        // ends before length is called.
        for (int i = 0; teamAInningsArray != null && i < teamAInningsArray.length(); i++) {
            JSONObject item = teamAInningsArray.optJSONObject(i);
            // Elements that are not JSON objects are skipped, so the list can be shorter than the
            // array. For example, an array holding an object, the number 5 and another object
            // yields two innings, and list positions need not match array positions.
            if (item != null) {
                teamAInnings.add(new MatchInning(item));
            }
        }
        // Follows the same rules as team A: an empty list when the key is missing, and non-object
        // elements skipped.
        teamBInnings = new ArrayList<>();
        JSONArray teamBInningsArray = json.optJSONArray("team_b_innings");
        for (int i = 0; teamBInningsArray != null && i < teamBInningsArray.length(); i++) {
            JSONObject item = teamBInningsArray.optJSONObject(i);
            if (item != null) {
                teamBInnings.add(new MatchInning(item));
            }
        }
        batFirstTeamId = json.optInt("bat_first_team_id");
        groundName = json.optString("ground_name");
        cityName = json.optString("city_name");
        matchResult = json.optString("match_result");
        // The field winby is read from the win_by key, and its getter and setter keep the winby
        // spelling.
        winby = json.optString("win_by");
        winningTeam = json.optString("winning_team");
        matchStartTime = json.optString("match_start_time");
        matchSummary = json.optString("match_summary");
        matchEvent = json.optString("match_event");
        matchInning = json.optInt("match_inning");
        currentInning = json.optInt("current_inning");
        overs = json.optString("overs");
        tournamentId = json.optInt("tournament_id");
        tournamentName = json.optString("tournament_name");
        tournamentRoundId = json.optInt("tournament_round_id");
        tournamentRoundName = json.optString("tournament_round_name");
        buyOn = json.optString("buy_on");
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public String getTeamA() {
        return teamA;
    }

    public void setTeamA(String teamA) {
        this.teamA = teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public void setTeamB(String teamB) {
        this.teamB = teamB;
    }

    public int getTeamAId() {
        return teamAId;
    }

    public void setTeamAId(int teamAId) {
        this.teamAId = teamAId;
    }

    public int getTeamBId() {
        return teamBId;
    }

    public void setTeamBId(int teamBId) {
        this.teamBId = teamBId;
    }

    public String getTeamALogo() {
        return teamALogo;
    }

    public void setTeamALogo(String teamALogo) {
        this.teamALogo = teamALogo;
    }

    public String getTeamBLogo() {
        return teamBLogo;
    }

    public void setTeamBLogo(String teamBLogo) {
        this.teamBLogo = teamBLogo;
    }

    /**
     * The team summaries have no setters, so they hold whatever the JSON constructor read, or null
     * after the empty constructor.
     */
    public String getTeamASummary() {
        return teamASummary;
    }

    public String getTeamBSummary() {
        return teamBSummary;
    }

    /**
     * Returns the held list itself, not a copy, so changes a caller makes to it show up in this
     * item.
     */
    public ArrayList<MatchInning> getTeamAInnings() {
        return teamAInnings;
    }

    /**
     * Stores the reference as given, so null is accepted and later reads return null.
     */
    public void setTeamAInnings(ArrayList<MatchInning> teamAInnings) {
        this.teamAInnings = teamAInnings;
    }

    public ArrayList<MatchInning> getTeamBInnings() {
        return teamBInnings;
    }

    public void setTeamBInnings(ArrayList<MatchInning> teamBInnings) {
        this.teamBInnings = teamBInnings;
    }

    public int getBatFirstTeamId() {
        return batFirstTeamId;
    }

    public void setBatFirstTeamId(int batFirstTeamId) {
        this.batFirstTeamId = batFirstTeamId;
    }

    public String getGroundName() {
        return groundName;
    }

    public void setGroundName(String groundName) {
        this.groundName = groundName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }

    public String getWinby() {
        return winby;
    }

    public void setWinby(String winby) {
        this.winby = winby;
    }

    /**
     * winningTeam, matchStartTime, matchEvent and tournamentRoundName have only getters, so they
     * stay as construction left them.
     */
    public String getWinningTeam() {
        return winningTeam;
    }

    public String getMatchStartTime() {
        return matchStartTime;
    }

    public String getMatchSummary() {
        return matchSummary;
    }

    public void setMatchSummary(String matchSummary) {
        this.matchSummary = matchSummary;
    }

    public String getMatchEvent() {
        return matchEvent;
    }

    public int getMatchInning() {
        return matchInning;
    }

    public void setMatchInning(int matchInning) {
        this.matchInning = matchInning;
    }

    public int getCurrentInning() {
        return currentInning;
    }

    public void setCurrentInning(int currentInning) {
        this.currentInning = currentInning;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public int getTournamentRoundId() {
        return tournamentRoundId;
    }

    public void setTournamentRoundId(int tournamentRoundId) {
        this.tournamentRoundId = tournamentRoundId;
    }

    public String getTournamentRoundName() {
        return tournamentRoundName;
    }

    public String getBuyOn() {
        return buyOn;
    }

    public void setBuyOn(String buyOn) {
        this.buyOn = buyOn;
    }
}
