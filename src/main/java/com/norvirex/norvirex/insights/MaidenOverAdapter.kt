/*
 * Binds maiden-over records to rows of the given layout, showing each over's number, batsmen and
 * bowlers.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphDataMaidenOverInInning

class MaidenOverAdapter(mContext: Context,layout: Int, data: List<GraphDataMaidenOverInInning>?) : BaseQuickAdapter<GraphDataMaidenOverInInning, BaseViewHolder>(layout, data) {
    override fun convert(holder: BaseViewHolder?, item: GraphDataMaidenOverInInning?) {
        // The over value is shown after toInt(). The !! operators make a null holder or item
        // throw.
        holder!!.setText(R.id.tvOverNumber, item!!.over.toInt().toString())
        holder.setText(R.id.tvBatsman, AppUtils.joinPlayerNames(item.batsmenList))
        holder.setText(R.id.tvBowler, AppUtils.joinPlayerNames(item.bowlersList))
    }

}
