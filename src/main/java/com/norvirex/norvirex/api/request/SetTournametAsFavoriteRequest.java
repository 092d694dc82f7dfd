/*
 * Gson writes this as tournament_id and is_favourite.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body marking a tournament as a favourite (1) or not (0); the caller reads isFavourite
 * back once the server has accepted it.
 */
public class SetTournametAsFavoriteRequest {

    private int tournamentId;
    /**
     * The field is public so the caller can read the requested value after the reply without a
     * getter.
     */
    public int isFavourite;

    public SetTournametAsFavoriteRequest(int tournamentId, int isFavourite) {
        this.tournamentId = tournamentId;
        this.isFavourite = isFavourite;
    }
}
