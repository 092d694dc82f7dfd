/*
 * Reads one challenge object into properties in the init block, so every instance needs a
 * JSONObject. Missing keys give 0 or empty strings.
 */
package com.norvirex.norvirex.model

import org.json.JSONObject

/**
 * A match challenge between two teams, as the team's challenge list shows it.
 */
class ChallengesKt(json: JSONObject) {
    var teamId: Int = 0
    var teamName: String = ""
    var statement: String = ""
    var ago: String = ""
    var logo: String = ""
    var status: String = ""
    var mobile: String = ""
    var arrangeMatchId: Int? = null

    init {
        teamId = json.optInt("team_id")
        teamName = json.optString("team_name")
        statement = json.optString("statement")
        ago = json.optString("ago")
        logo = json.optString("logo")
        status = json.optString("status")
        mobile = json.optString("mobile")
        // Null when the key is absent, so callers can tell "no arranged match" from id 0. A
        // present key with a non-numeric value still gives 0.
        arrangeMatchId = if (json.has("arrange_match_id")) json.optInt("arrange_match_id") else null
    }
}
