/*
 * Gson fills the nullable fields from one highlight object. A multi-type adapter reads
 * getItemType, which comes from MultiItemEntity, to pick the row layout. getItemType maps the
 * highlight_type string through the names in HighlightsData to the numbers 1 to 10 declared here.
 * A field that a kind does not use stays null, because Gson sets only the keys that are present.
 */
package com.norvirex.norvirex.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A highlight of the insights: a player's (or team's) best performance, or a partnership (duo),
 * mapped by Gson. Its item type, the row layout, follows its "highlight_type" (see HighlightsData);
 * an unknown kind is 0.
 */
class HighlightsPlayerData : MultiItemEntity {
    /**
     * These layout numbers each match the HighlightsData string of the same name, and 0 is left
     * for an unrecognised kind. They are instance values, so reading them needs an instance.
     */
    val TYPE_BATTING = 1
    val TYPE_BOWLING = 2
    val TYPE_DUO = 3
    val TYPE_FASTEST_FIFTY = 4
    val TYPE_FASTEST_CENTURY = 5
    val TYPE_TEAM_FASTEST_FIFTY = 6
    val TYPE_TEAM_FASTEST_CENTURY = 7
    val TYPE_TEAM_MOST_RUNS_SCORED = 8
    val TYPE_MOST_RUNS_GIVEN = 9
    val TYPE_MOST_RUNS_SCORED = 10

    /**
     * Stays null when the key is absent; getItemType then gives 0.
     */
    @SerializedName("highlight_type") @Expose var highlightType: String? = null
    @SerializedName("title") @Expose var title: String? = null
    @SerializedName("extra_note") @Expose var extraNote: String? = null
    @SerializedName("name") @Expose var name: String? = null
    @SerializedName("profile_photo") @Expose var profilePhoto: String? = null
    /**
     * Numbers are boxed and nullable, so a missing key stays null and is told apart from a real
     * zero.
     */
    @SerializedName("is_player_pro") @Expose var isPlayerPro: Int? = null
    @SerializedName("team_name") @Expose var teamName: String? = null
    @SerializedName("logo") @Expose var logo: String? = null
    @SerializedName("team_a_name") @Expose var teamAName: String? = null
    @SerializedName("team_b_name") @Expose var teamBName: String? = null
    @SerializedName("match_over") @Expose var matchOver: String? = null
    @SerializedName("runs") @Expose var runs: Int? = null
    @SerializedName("balls") @Expose var balls: Int? = null
    @SerializedName("4s") @Expose var fours: Int? = null
    @SerializedName("6s") @Expose var sixes: Int? = null
    /**
     * sr, overs and economy stay strings as sent, so no number parsing happens here.
     */
    @SerializedName("SR") @Expose var sr: String? = null
    @SerializedName("overs") @Expose var overs: String? = null
    @SerializedName("maidens") @Expose var maidens: Int? = null
    @SerializedName("wickets") @Expose var wickets: Int? = null
    @SerializedName("economy") @Expose var economy: String? = null
    @SerializedName("extras") @Expose var extras: Int? = null
    /**
     * From for_wicket on, the fields describe a partnership as GraphDataBestPartnership does.
     * Here, though, for_wicket is a string and every field may be null.
     */
    @SerializedName("for_wicket") @Expose var forWicket: String? = null
    @SerializedName("from_over") @Expose var fromOver: String? = null
    @SerializedName("to_over") @Expose var toOver: String? = null
    @SerializedName("from_run") @Expose var fromRun: String? = null
    @SerializedName("to_run") @Expose var toRun: String? = null
    @SerializedName("player_a_name") @Expose var playerAName: String? = null
    @SerializedName("player_b_name") @Expose var playerBName: String? = null
    @SerializedName("player_a_profile_photo") @Expose var playerAProfilePhoto: String? = null
    @SerializedName("player_b_profile_photo") @Expose var playerBProfilePhoto: String? = null
    @SerializedName("is_player_a_pro") @Expose var isPlayerAPro: Int? = null
    @SerializedName("is_player_b_pro") @Expose var isPlayerBPro: Int? = null
    @SerializedName("player_a_runs") @Expose var playerARuns: Int? = null
    @SerializedName("player_b_runs") @Expose var playerBRuns: Int? = null
    @SerializedName("player_a_balls") @Expose var playerABalls: Int? = null
    @SerializedName("player_b_balls") @Expose var playerBBalls: Int? = null

    /**
     * Compares highlightType with each kind in turn. when uses equals, so the match is exact and
     * case-sensitive, and null or any other value gives 0. For example, "duo" gives 3.
     */
    override fun getItemType(): Int {
        // A fresh HighlightsData is made on every call only to read its strings.
        val kinds = HighlightsData.newInstance()
        return when (highlightType) {
            kinds.TYPE_BATTING -> TYPE_BATTING
            kinds.TYPE_BOWLING -> TYPE_BOWLING
            kinds.TYPE_DUO -> TYPE_DUO
            kinds.TYPE_FASTEST_FIFTY -> TYPE_FASTEST_FIFTY
            kinds.TYPE_FASTEST_CENTURY -> TYPE_FASTEST_CENTURY
            kinds.TYPE_TEAM_FASTEST_FIFTY -> TYPE_TEAM_FASTEST_FIFTY
            kinds.TYPE_TEAM_FASTEST_CENTURY -> TYPE_TEAM_FASTEST_CENTURY
            kinds.TYPE_TEAM_MOST_RUNS_SCORED -> TYPE_TEAM_MOST_RUNS_SCORED
            kinds.TYPE_MOST_RUNS_GIVEN -> TYPE_MOST_RUNS_GIVEN
            kinds.TYPE_MOST_RUNS_SCORED -> TYPE_MOST_RUNS_SCORED
            else -> 0
        }
    }

    companion object {
        fun newInstance(): HighlightsPlayerData = HighlightsPlayerData()
    }
}
