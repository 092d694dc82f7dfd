/*
 * A single-field body that Gson writes as player_id, quoted because it is a String.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body naming one player (follow / unfollow).
 */
public class PlayerIdRequest {

    private String playerId;

    public PlayerIdRequest(String playerId) {
        this.playerId = playerId;
    }
}
