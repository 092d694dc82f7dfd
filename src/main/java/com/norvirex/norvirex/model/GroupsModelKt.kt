/*
 * Builds a group and its Team list from JSON in one pass; isSelected starts false and comes from
 * no key.
 */
package com.norvirex.norvirex.model

import org.json.JSONObject

/**
 * A group of a tournament round with its teams. Two groups are equal when their ids are.
 */
class GroupsModelKt(json: JSONObject) {
    var groupId: String = ""
    var groupName: String = ""
    var roundName: String = ""
    var teams: ArrayList<Team> = ArrayList()
    var isSelected: Boolean = false

    init {
        groupId = json.optString("group_id")
        groupName = json.optString("group_name")
        roundName = json.optString("round_name")
        val array = json.optJSONArray("teams")
        // A missing "teams" array gives zero passes, so the !! runs only when the array exists,
        // and null entries are skipped.
        for (i in 0 until (array?.length() ?: 0)) {
            array!!.optJSONObject(i)?.let { teams.add(Team(it)) }
        }
    }

    /**
     * Name, round, teams and isSelected are ignored, so in a HashSet two groups that share an id
     * collapse into one.
     */
    override fun equals(other: Any?): Boolean = other is GroupsModelKt && other.groupId == groupId

    override fun hashCode(): Int = groupId.hashCode()
}
