/*
 * Gson writes match_id, toss_won_team_id and toss_choice. The choice is a free String, and nothing
 * here checks it against "BAT" or "BOWL".
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body recording a match's toss (matches.TossActivity): the team that won it and what it
 * chose ("BAT" or "BOWL").
 */
public class UpdateTossDetailsRequest {

    private int matchId;
    private int tossWonTeamId;
    private String tossChoice;

    public UpdateTossDetailsRequest(int matchId, int tossWonTeamId, String tossChoice) {
        this.matchId = matchId;
        this.tossWonTeamId = tossWonTeamId;
        this.tossChoice = tossChoice;
    }
}
