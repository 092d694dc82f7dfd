package com.norvirex.norvirex.api.request

import com.google.gson.JsonArray

/**
 * Request body adding teams (an array of team ids) to a tournament.
 */
class AddTeamsToTournamentRequestKt(
    private val teamIds: JsonArray,
    private val tournamentId: String
)
