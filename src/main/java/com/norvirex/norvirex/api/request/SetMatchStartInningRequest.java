/*
 * Holds match id, team id, inning and match-end flag, all as strings, set through the constructor.
 */
package com.norvirex.norvirex.api.request;

public class SetMatchStartInningRequest {

    private String matchId;
    private String teamId;
    private String inning;
    private String isMatchEnd;

    public SetMatchStartInningRequest(String matchId, String teamId, String inning, String isMatchEnd) {
        this.matchId = matchId;
        this.teamId = teamId;
        this.inning = inning;
        this.isMatchEnd = isMatchEnd;
    }
}
