/*
 * Gson writes team_a_id, team_b_id and tournament_id. Because these are primitive ints, a
 * tournament id of 0 is still sent rather than left out.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body asking whether the user may create a match between two teams.
 */
public class CheckUserCreateMatchRequest {

    private int teamAId;
    private int teamBId;
    private int tournamentId;

    public CheckUserCreateMatchRequest(int teamAId, int teamBId, int tournamentId) {
        this.teamAId = teamAId;
        this.teamBId = teamBId;
        this.tournamentId = tournamentId;
    }
}
