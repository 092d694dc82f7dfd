/*
 * Gson writes tournament_id, tournament_name, user and message.
 */
package com.norvirex.norvirex.api.request;

import com.norvirex.norvirex.model.User;

/**
 * Request body telling a tournament's organiser that the user is interested in it, with a message.
 */
public class TournamentInterest {

    private int tournamentId;
    private String tournamentName;
    /**
     * The whole User object is nested and serialised field by field with the same snake_case
     * naming; a null user is left out.
     */
    private User user;
    private String message;

    public TournamentInterest(int tournamentId, String tournamentName, User user, String message) {
        this.tournamentId = tournamentId;
        this.tournamentName = tournamentName;
        this.user = user;
        this.message = message;
    }
}
