/*
 * The init block reads id, name and the group flag from JSON, where missing keys give 0 or an
 * empty string; isSelected is never read from JSON, starts false and changes only through its
 * setter.
 */
package com.norvirex.norvirex.model

import org.json.JSONObject

/**
 * A round of a tournament (league, knock-out ...); hasGroup is 1 when the round is played in
 * groups.
 */
class Round(json: JSONObject) {
    var roundId: Int = 0
    var roundName: String = ""
    var hasGroup: Int = 0
    var isSelected: Boolean = false

    init {
        roundId = json.optInt("round_id")
        roundName = json.optString("round_name")
        hasGroup = json.optInt("has_group")
    }
}
