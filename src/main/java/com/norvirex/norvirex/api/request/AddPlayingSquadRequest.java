/*
 * A plain Gson body written as match_id, team_id and players. The players array goes out exactly
 * as the caller built it, so its element keys must already be snake_case.
 */
package com.norvirex.norvirex.api.request;

import com.google.gson.JsonArray;

/**
 * Request body of match/add-playing-squad (matches.StartMatchActivityNew): a side's playing squad in a match, each
 * player {player_id, player_name, is_captain, is_wicket_keeper, is_substitute}.
 */
public class AddPlayingSquadRequest {
    private int matchId;
    private int teamId;
    private JsonArray players;

    public AddPlayingSquadRequest(int matchId, int teamId, JsonArray players) {
        this.matchId = matchId;
        this.teamId = teamId;
        this.players = players;
    }
}
