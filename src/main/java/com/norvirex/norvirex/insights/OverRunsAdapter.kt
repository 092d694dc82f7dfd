/*
 * Binds one ball of an over per row, showing its runs in a coloured badge and a short label beside
 * it. The badge colour is looked up from the batsman list passed in, by matching the ball's player
 * id.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverDataHighestRun
import com.norvirex.norvirex.model.PlayerDataItem

class OverRunsAdapter(
        private val batsmans: MutableList<PlayerDataItem>,
        private val mContext: Context,
        layoutResId: Int,
        data: List<OverDataHighestRun>?
) : BaseQuickAdapter<OverDataHighestRun, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, overDataHighestRun: OverDataHighestRun) {
        holder.setText(R.id.tvRunOver, overDataHighestRun.run!!.toString())
        // Label priority: a wicket shows "W", otherwise a non-empty extra code, otherwise the ball
        // value.
        if (overDataHighestRun.isOut != null && overDataHighestRun.isOut == 1) {
            holder.setText(R.id.tvExtraLabel, "W")
        } else if (!AppUtils.isEmptyString(overDataHighestRun.extraTypeCode)) {
            holder.setText(R.id.tvExtraLabel, overDataHighestRun.extraTypeCode)
            // For an extra where run is 0 and extraRun is 1, the badge shows 1 instead of 0.
            if (overDataHighestRun.run != null && overDataHighestRun.run == 0) {
                holder.setText(R.id.tvRunOver, overDataHighestRun.extraRun!!.toString())
            }
        } else {
            holder.setText(R.id.tvExtraLabel, overDataHighestRun.ball)
        }

        // Requires the badge's background to be a GradientDrawable; its fill colour is set on each
        // bind.
        val gradientDrawable = (holder.getView<TextView>(R.id.tvRunOver).background as GradientDrawable)
        gradientDrawable.setColor(getPlayerColor(overDataHighestRun.sbPlayerId))
    }

    /**
     * Linear search over the batsmen, where the first id match wins; with no match it returns 0,
     * which is a fully transparent colour.
     */
    private fun getPlayerColor(playerId: Int?): Int {
        for (i in 0 until (batsmans.size)) {
            if (playerId == batsmans[i].playerId) {
                return Color.parseColor(batsmans[i].colorName)
            }
        }
        return 0
    }
}
