/*
 * Binds each PlayerDataItem to a legend row showing the player's name and a legend image. The
 * image is a solid color parsed from colorName, or the drawable whose id is resourceId when
 * colorName is empty.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.model.PlayerDataItem
import com.norvirex.superdad.R

class PlayerColorAdapter(mContext: Context, resId: Int, pageList: List<PlayerDataItem>?) :
    BaseQuickAdapter<PlayerDataItem, BaseViewHolder>(resId, pageList) {
    override fun convert(helper: BaseViewHolder?, item: PlayerDataItem?) {
        helper!!.setText(R.id.tvPlayerName, item!!.playerName)
        // Without a color name the legend shows the item's drawable instead
        if (AppUtils.isEmptyString(item.colorName)) {
            // resourceId must be non-null whenever colorName is empty, or the !! throws.
            helper.setImageResource(com.norvirex.norvirex.R.id.ivLegend, item.resourceId!!.toInt())
        } else {
            // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for strings it cannot parse.
            helper.setBackgroundColor(com.norvirex.norvirex.R.id.ivLegend, Color.parseColor(item.colorName))
        }
    }
}
