/*
 * Callbacks for picking a team, changing a selection by position and count, and clearing.
 */
package com.norvirex.norvirex.login;

import com.norvirex.norvirex.model.TeamPlayers;

public interface TeamSelectionListener {
    void onTeamSelected(TeamPlayers teamPlayers);

    void onSelectionChanged(int position, int count);

    void onCleared();
}
