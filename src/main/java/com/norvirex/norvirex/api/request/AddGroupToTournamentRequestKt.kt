package com.norvirex.norvirex.api.request

import com.google.gson.JsonArray

/**
 * Body of tournament/add-tournament-group-and-teams: a named group of one round of a tournament, with its teams.
 */
class AddGroupToTournamentRequestKt(
    private val tournamentId: String,
    private val roundId: Int,
    private val groupName: String,
    private val teamIds: JsonArray
)
