/*
 * The same Gson body serves both creating and updating a match. The caller chooses the endpoint,
 * and only matchId tells the two uses apart.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body of match/create-match and match/update-match (matches.StartMatchActivityNew): the two teams, the
 * overs, the ball type, the innings a side (1 limited overs, 2 a test match, also the match type id) and the
 * tournament and round; matchId names the match that update-match changes (null for a new match).
 */
public class CreateMatchRequest {
    /**
     * This is a boxed Integer so it can be null; Gson leaves null fields out, so the body for a
     * new match carries no match_id at all.
     */
    private Integer matchId;
    private int teamAId;
    private int teamBId;
    private String overs;
    private String ballType;
    private int matchInning;
    private int matchTypeId;
    private int tournamentId;
    private int tournamentRoundId;

    public CreateMatchRequest(Integer matchId, int teamAId, int teamBId, String overs, String ballType, int matchInning,
                              int tournamentId, int tournamentRoundId) {
        this.matchId = matchId;
        this.teamAId = teamAId;
        this.teamBId = teamBId;
        this.overs = overs;
        this.ballType = ballType;
        this.matchInning = matchInning;
        // matchTypeId has no parameter of its own and always equals matchInning; for example, 2
        // innings gives match_type_id 2.
        this.matchTypeId = matchInning;
        this.tournamentId = tournamentId;
        this.tournamentRoundId = tournamentRoundId;
    }
}
