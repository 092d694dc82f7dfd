/*
 * The kind strings are instance values, not constants, so reading them needs an instance, which
 * newInstance gives. They are the exact strings that HighlightsPlayerData.getItemType compares
 * highlightType against.
 */
package com.norvirex.norvirex.model

/**
 * The kinds of highlight a player or team can hold, as the server names them in
 * "highlight_type". HighlightsPlayerData turns a kind into its row layout.
 */
class HighlightsData {
    val TYPE_BATTING = "batting"
    val TYPE_BOWLING = "bowling"
    val TYPE_DUO = "duo"
    val TYPE_FASTEST_FIFTY = "fastest_fifty"
    val TYPE_FASTEST_CENTURY = "fastest_century"
    val TYPE_TEAM_FASTEST_FIFTY = "team_fastest_fifty"
    val TYPE_TEAM_FASTEST_CENTURY = "team_fastest_century"
    val TYPE_TEAM_MOST_RUNS_SCORED = "team_most_runs_scored"
    val TYPE_MOST_RUNS_GIVEN = "most_runs_given"
    val TYPE_MOST_RUNS_SCORED = "most_runs_scored"

    companion object {
        fun newInstance(): HighlightsData = HighlightsData()
    }
}
