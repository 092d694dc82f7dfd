/*
 * All four values are Strings, written as match_id, player_of_the_match, best_batsman and
 * best_bowler. So the "0" that keeps a hero as it is goes out as the string "0".
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body changing a match's heroes; a hero left as "0" stays as it is.
 */
public class UpdateNorviRexRequest {

    private String matchId;
    private String playerOfTheMatch;
    private String bestBatsman;
    private String bestBowler;

    public UpdateNorviRexRequest(String matchId, String playerOfTheMatch, String bestBatsman, String bestBowler) {
        this.matchId = matchId;
        this.playerOfTheMatch = playerOfTheMatch;
        this.bestBatsman = bestBatsman;
        this.bestBowler = bestBowler;
    }
}
