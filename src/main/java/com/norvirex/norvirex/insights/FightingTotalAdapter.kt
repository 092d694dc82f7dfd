/*
 * Binds FightingTotalTeamGround items into the rows of a BaseQuickAdapter, whose convert runs for
 * each bound row. Rows at positions 0 to 2 get a title and a summary line. Rows at position 3 or
 * later get only the two run texts, which every row receives at the end. The summary is either a
 * no-data text or an HTML string of ground, overs and match count, joined by separatorHtml and
 * parsed with Html.fromHtml.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotalTeamGround

/**
 * The three branches on helper.getLayoutPosition() fill the same views. They differ only in the no-data word and
 * in the empty-ground fallback.
 */
class FightingTotalAdapter(layoutId: Int, list: List<FightingTotalTeamGround>?, mContext: Activity) : BaseQuickAdapter<FightingTotalTeamGround, BaseViewHolder>(layoutId, list) {
    /**
     * The &#160 entities are non-breaking spaces, which HTML rendering does not collapse around
     * the grey pipe.
     */
    private val separatorHtml = "<font color='#a1a6aa'>&#160&#160 | &#160&#160</font>"
    /**
     * Holds the summary HTML last built by convert; it is assigned only when overs is non-null, so
     * reading it before such a row is bound throws.
     */
    lateinit var topInfo:String
    /**
     * The branch depends on getLayoutPosition, which is where the row sits in the RecyclerView
     * when it is bound.
     */
    override fun convert(helper: BaseViewHolder?, data: FightingTotalTeamGround?) {
        if (helper!!.getLayoutPosition() == 0) {
            helper.setText(R.id.tvFightingTotalName, data!!.title)
            // A null overs means no statistics: the item's blankStatText is shown if it is
            // non-empty, and otherwise no_data_fighting_total formatted with "ground".
            if (data.overs == null) {
                if (AppUtils.isEmptyString(data.blankStatText))
                    helper.setText(R.id.tvGroundOverMatches, mContext.getString(R.string.no_data_fighting_total, "ground"))
                else
                    helper.setText(R.id.tvGroundOverMatches, data.blankStatText)
            } else {
                // An overs value of -1 selects the two_inning string, and any other value is
                // printed with a suffix, so 20 becomes "20 Ov.".
                val totalOvers = if (data.overs != null && data.overs == -1) {
                    mContext.getString(R.string.two_inning)
                } else
                    data.overs.toString() + " Ov."
                // For example, overs 20 and matches 12 give the ground in green, then "20 Ov." and
                // then "12 Matches", with a grey pipe between each pair.
                topInfo = "<font color='#14b393'>${data.ground}</font>$separatorHtml$totalOvers $separatorHtml${data.matches} Matches"
                helper.setText(R.id.tvGroundOverMatches,Html.fromHtml( topInfo))
            }
        } else if (helper.getLayoutPosition() == 1) {
            helper.setText(R.id.tvFightingTotalName, data!!.title)
            if (data.overs == null) {
                if (AppUtils.isEmptyString(data.blankStatText))
                    helper.setText(R.id.tvGroundOverMatches, mContext.getString(R.string.no_data_fighting_total, "team"))
                else
                    helper.setText(R.id.tvGroundOverMatches, data.blankStatText)
            } else {
                val totalOvers = if (data.overs != null && data.overs == -1) {
                    mContext.getString(R.string.two_inning)
                } else
                    data.overs.toString() + " Ov."
                // An empty ground is replaced by the overall_record string.
                val groundName = if(AppUtils.isEmptyString(data.ground))mContext.getString(R.string.overall_record) else data.ground
                topInfo = "<font color='#14b393'>$groundName</font>$separatorHtml$totalOvers $separatorHtml${data.matches} Matches"
                helper.setText(R.id.tvGroundOverMatches,Html.fromHtml( topInfo))
            }
        }else if (helper.getLayoutPosition() == 2) {
            helper.setText(R.id.tvFightingTotalName, data!!.title)
            if (data.overs == null) {
                if (AppUtils.isEmptyString(data.blankStatText))
                    helper.setText(R.id.tvGroundOverMatches, mContext.getString(R.string.no_data_fighting_total, "team"))
                else
                    helper.setText(R.id.tvGroundOverMatches, data.blankStatText)
            } else {
                val totalOvers = if (data.overs != null && data.overs == -1) {
                    mContext.getString(R.string.two_inning)
                } else
                    data.overs.toString() + " Ov."
                val groundName = if(AppUtils.isEmptyString(data.ground))mContext.getString(R.string.overall_record) else data.ground
                topInfo = "<font color='#14b393'>$groundName</font>$separatorHtml$totalOvers $separatorHtml${data.matches} Matches"
                helper.setText(R.id.tvGroundOverMatches,Html.fromHtml( topInfo))
            }
        }
        // The run texts are set after the branches for every position; for rows past position 2
        // this is the first place data is dereferenced, so a null item fails here.
        helper.setText(R.id.tvBatFirstRun, data!!.bat1)
        helper.setText(R.id.tvBatSecondRun, data.bat2)
    }

}
