package com.norvirex.norvirex.insights

import android.content.Context
import com.chad.library.a.a.b_2
import com.chad.library.a.a.d_2
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphDataMaidenOverInInning

/**
 * Binds one maiden-over row. The mContext parameter is not stored or used.
 */
class MaidenOverAdapter(mContext: Context,layout: Int, data: List<GraphDataMaidenOverInInning>?) : b_2<GraphDataMaidenOverInInning, d_2>(layout, data) {
    override fun a(holder: d_2?, item: GraphDataMaidenOverInInning?) {
        // The over number is cut to a whole number before display, so 4.0 shows as "4".
        holder!!.a(R.id.tvOverNumber, item!!.over.toInt().toString())
        holder.a(R.id.tvBatsman, AppUtils.toCommaSeparated(item.batsmenList))
        holder.a(R.id.tvBowler, AppUtils.toCommaSeparated(item.bowlersList))
    }

}
