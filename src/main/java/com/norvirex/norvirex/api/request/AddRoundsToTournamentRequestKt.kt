package com.norvirex.norvirex.api.request

import com.google.gson.JsonArray

/**
 * Body of tournament/add-tournament-round: the rounds (ids) a tournament is played in.
 */
class AddRoundsToTournamentRequestKt(
    private val roundIds: JsonArray,
    private val tournamentId: String
)
