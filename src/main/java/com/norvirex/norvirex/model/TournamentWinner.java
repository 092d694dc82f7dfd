/*
 * Builds one winner card's data from a feed JSON object, or an empty one through the no-arg
 * constructor, and hands it out through getters.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * The winner or runner-up of a tournament, as the news feed shows it.
 */
public class TournamentWinner {
    private int tournamentId;
    private String tournamentName;
    private String teamName;
    private String teamLogo;
    private String oppositionTeamName;
    private String matchDateTime;

    public TournamentWinner() {
    }

    public TournamentWinner(JSONObject json) {
        // optInt yields 0 and optString an empty string for a missing key, so a JSON-built winner
        // has no null text. The no-arg constructor, by contrast, leaves every string null.
        tournamentId = json.optInt("tournament_id");
        tournamentName = json.optString("tournament_name");
        teamName = json.optString("team_name");
        teamLogo = json.optString("team_logo");
        oppositionTeamName = json.optString("opposition_team_name");
        // The match date and time are kept as the raw string, and no date parsing happens here.
        matchDateTime = json.optString("match_date_time");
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

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * The team logo and the opposition name have no setters, so only the JSON constructor can fill
     * them.
     */
    public String getTeamLogo() {
        return teamLogo;
    }

    public String getOppositionTeamName() {
        return oppositionTeamName;
    }

    public String getMatchDateTime() {
        return matchDateTime;
    }

    public void setMatchDateTime(String matchDateTime) {
        this.matchDateTime = matchDateTime;
    }
}
