/*
 * Shows score-on-ground entries in one of two layouts, chosen by each item's type. The list layout
 * shows the score, the overs and a "team vs team" line with one team highlighted. The grid layout
 * holds a nested two-column RecyclerView of values. Both layouts are registered in init. The
 * nested grid's layout manager is attached once, when its holder is created. Each bind then fills
 * the text and gives the nested list a new TitleValueWithDividerAdapter.
 */
package com.norvirex.norvirex.insights

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ScoreOnGroundData

class ScoreOnGroundAdapter(private val scoreOnGroundData: List<ScoreOnGroundData>) :
    BaseMultiItemQuickAdapter<ScoreOnGroundData, BaseViewHolder>(scoreOnGroundData) {

    init {
        addItemType(
            ScoreOnGroundData.newInstance().TYPE_LIST,
            R.layout.raw_score_on_ground
        )
        addItemType(
            ScoreOnGroundData.newInstance().TYPE_GRID,
            R.layout.raw_score_on_ground_grid
        )
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        if (viewType == ScoreOnGroundData.newInstance().TYPE_GRID) {
            val rvData = viewHolder.getView<RecyclerView>(R.id.rvAverageScore)
            // This is set at creation rather than in convert, so a recycled grid holder keeps its
            // single GridLayoutManager across binds.
            rvData!!.layoutManager = GridLayoutManager(mContext, 2)
        }
        return viewHolder
    }

    override fun convert(holder: BaseViewHolder, item: ScoreOnGroundData) {
        holder.setText(com.norvirex.superdad.R.id.tvTitle, item.title.toString())
        if (holder.itemViewType == ScoreOnGroundData.newInstance().TYPE_LIST) {
            // Example: totalRun 150, totalWicket 3 and overPlayed 20 give "150/3". With overPlayed
            // 0, only "150" is shown.
            holder.setText(
                R.id.tvScore,
                item.totalRun.toString() + if (item.overPlayed.toString()
                        .equals("0", true)
                ) "" else "/" + item.totalWicket
            )
            holder.setText(com.norvirex.superdad.R.id.tvOvers, getOversText(item))
            // Stays empty when highlightTeamId matches neither team id, so AppUtils.highlight
            // receives an empty name.
            var highlightTeamName: String? = ""
            if (item.highlightTeamId == item.teamAId) {
                highlightTeamName = item.teamAName
            } else if (item.highlightTeamId == item.teamBId) {
                highlightTeamName = item.teamBName
            }
            holder.setText(
                R.id.tvTeamName, AppUtils.highlight(
                    mContext, "${item.teamAName} vs ${item.teamBName}",
                    highlightTeamName
                )
            )
            holder.addOnClickListener(R.id.tvMatchScoreCard)
        } else if (holder.itemViewType == ScoreOnGroundData.newInstance().TYPE_GRID) {
            val rvData = holder.getView<RecyclerView>(R.id.rvAverageScore)
            if (rvData != null) {
                // Grid items must carry non-null data, or the !! throws.
                val adapter = TitleValueWithDividerAdapter(
                    mContext,
                    R.layout.raw_team_grid,
                    item.data!!
                )
                adapter.showDividers = true
                rvData.adapter = adapter
            }
        }
    }

    /**
     * Examples: overPlayed 0 gives "". matchInning 2 with scoreInning 3 gives "(Test -3rd
     * Inning)". Any other case, for example overPlayed 18.4, gives "(18.4 Ov )".
     */
    private fun getOversText(data: ScoreOnGroundData): String {
        return if (data.overPlayed.toString().equals("0", true)) {
            ""
        } else {
            // Inning 2 of a match is shown as a Test inning instead of overs
            if (data.matchInning != null && data.matchInning == 2) {
                "(Test -" + getInningOrdinal(data.scoreInning) + " Inning)"
            } else {
                "(${data.overPlayed} Ov )"
            }
        }
    }

    /**
     * Returns "" for null and for any value outside 1 to 4.
     */
    private fun getInningOrdinal(inning: Int?): String {
        when (inning) {
            1 -> return "1st"
            2 -> return "2nd"
            3 -> return "3rd"
            4 -> return "4th"
        }

        return ""
    }
}
