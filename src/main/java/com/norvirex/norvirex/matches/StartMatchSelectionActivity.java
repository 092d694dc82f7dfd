/*
 * Leaves the match setup itself to the parent class and changes only its input and its title. The
 * first tournament's id is copied into the launch intent before the parent's onCreate runs, and
 * that tournament's name replaces the title afterwards.
 */
package com.norvirex.norvirex.matches;

import android.os.Bundle;

import com.norvirex.norvirex.model.TournamentModel;

import java.util.ArrayList;

/**
 * Adds a match to a tournament (extras tournaments, is_from_tournament, from the tournament's matches page): the
 * match is set up as in StartMatchActivityNew, its two teams picked with MyMatchTeamSelection among the tournament's
 * teams (the second one checked against the first), each with its playing squad, captain and keeper.
 */
public class StartMatchSelectionActivity extends StartMatchActivityNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ArrayList<TournamentModel> tournaments = getIntent().getParcelableArrayListExtra("tournaments");
        if (tournaments != null && !tournaments.isEmpty()) {
            // This is written before super.onCreate so the extra is already on the intent when the
            // parent starts. Only the first list entry counts, and a null or empty list adds
            // nothing.
            getIntent().putExtra("tournament_id", tournaments.get(0).getTournamentId());
        }
        super.onCreate(savedInstanceState);
        if (tournaments != null && !tournaments.isEmpty()) {
            setTitle(tournaments.get(0).getName());
        }
    }
}
