/*
 * The match id is a String while the tournament id is an int; Gson writes them as match_id and
 * tournament_id.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body asking whether the user holds the scoring token of a match.
 */
public class CheckUserTokenRequest {

    private String matchId;
    private int tournamentId;

    public CheckUserTokenRequest(String matchId, int tournamentId) {
        this.matchId = matchId;
        this.tournamentId = tournamentId;
    }
}
