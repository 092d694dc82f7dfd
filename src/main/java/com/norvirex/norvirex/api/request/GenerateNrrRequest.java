/*
 * Carries a tournament id, team id, position, next-match opponent, type, target and over count as
 * plain ints, all set once through the constructor.
 */
package com.norvirex.norvirex.api.request;

public class GenerateNrrRequest {
    private int tournamentId;
    private int teamId;
    private int position;
    private int nextMatchAgainst;
    private int type;
    private int target;
    private int over;

    public GenerateNrrRequest(int tournamentId, int teamId, int position, int nextMatchAgainst, int type, int target, int over) {
        this.tournamentId = tournamentId;
        this.teamId = teamId;
        this.position = position;
        this.nextMatchAgainst = nextMatchAgainst;
        this.type = type;
        this.target = target;
        this.over = over;
    }
}
