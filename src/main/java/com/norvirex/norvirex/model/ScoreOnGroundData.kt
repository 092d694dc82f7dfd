/*
 * Each row reports its item_type through getItemType, which a MultiItemEntity adapter uses to pick
 * the row's layout; Gson builds rows through the no-argument constructor, so nullable fields
 * absent from the JSON stay null.
 */
package com.norvirex.norvirex.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A row of the scores-on-a-ground insight, mapped by Gson: a match's score (TYPE_LIST) or a grid
 * of averages (TYPE_GRID, whose values are in data).
 */
class ScoreOnGroundData : MultiItemEntity {
    /**
     * Instance values, not constants: code needs an object to read them, and each row carries its
     * own copy.
     */
    val TYPE_LIST = 1
    val TYPE_GRID = 2

    /**
     * Starts at TYPE_LIST before Gson applies the JSON, so a row without item_type is a list row;
     * item_type 2 makes getItemType return 2, the grid type.
     */
    @SerializedName("item_type") @Expose var type: Int = TYPE_LIST
    @SerializedName("title") @Expose var title: String? = null
    @SerializedName("total_run") @Expose var totalRun: Int? = null
    @SerializedName("total_wicket") @Expose var totalWicket: Int? = null
    @SerializedName("over_played") @Expose var overPlayed: String? = null
    @SerializedName("match_inning") @Expose var matchInning: Int? = null
    @SerializedName("score_inning") @Expose var scoreInning: Int? = null
    @SerializedName("highlight_team_id") @Expose var highlightTeamId: Int? = null
    @SerializedName("team_a_id") @Expose var teamAId: Int? = null
    @SerializedName("team_b_id") @Expose var teamBId: Int? = null
    @SerializedName("team_a_name") @Expose var teamAName: String? = null
    @SerializedName("team_b_name") @Expose var teamBName: String? = null
    @SerializedName("data") @Expose var data: ArrayList<TitleValueModel>? = null

    override fun getItemType(): Int = type

    companion object {
        /**
         * Same as calling the constructor: a list row with every other field null.
         */
        fun newInstance(): ScoreOnGroundData = ScoreOnGroundData()
    }
}
