/*
 * Gson writes the fields as players and team_id; teamId is a String here, so it is sent as a
 * quoted JSON string.
 */
package com.norvirex.norvirex.api.request;

import com.google.gson.JsonArray;

/**
 * Request body adding players (an array of player ids) to a team.
 */
public class AddPlayerToTeamRequest {

    private JsonArray players;
    private String teamId;

    public AddPlayerToTeamRequest(JsonArray players, String teamId) {
        this.players = players;
        this.teamId = teamId;
    }
}
