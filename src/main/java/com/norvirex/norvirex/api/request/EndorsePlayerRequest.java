/*
 * Both the match id and the tournament id are Strings, so either can be null and is then dropped
 * by Gson. playerId and action are ints and are always sent.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body for liking (or unliking) a player's award in a match or tournament.
 */
public class EndorsePlayerRequest {

    private String matchId;
    private String tournamentId;
    private String type;
    private int playerId;
    private int action;

    public EndorsePlayerRequest(String matchId, String tournamentId, String type, int playerId, int action) {
        this.matchId = matchId;
        this.tournamentId = tournamentId;
        this.type = type;
        this.playerId = playerId;
        this.action = action;
    }
}
