/*
 * Binds one SpinVsPaceData per row into type, innings, overs, wickets, average, strike rate and
 * economy cells. The innings value goes into the tvMatches view.
 */
package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.SpinVsPaceData

class SpinVsPaceAdapter(layoutResId: Int, private val spinVsPaceData: List<SpinVsPaceData>) :
    BaseQuickAdapter<SpinVsPaceData, BaseViewHolder>(layoutResId, spinVsPaceData) {
    override fun convert(helper: BaseViewHolder, item: SpinVsPaceData) {
        item.run {
            helper.setText(R.id.tvType, type)
            // Each value after type is force-unwrapped, so all of them must be non-null when the
            // row is bound.
            helper.setText(com.norvirex.superdad.R.id.tvMatches, innings!!)
            helper.setText(com.norvirex.superdad.R.id.tvOvers, overs!!)
            helper.setText(R.id.tvWickets, wickets!!)
            helper.setText(R.id.tvAvg, avg!!)
            // The strike rate comes from getSR() rather than a property.
            helper.setText(R.id.tvSr, getSR()!!)
            helper.setText(R.id.tvEconomy, economy!!)
        }
    }

    override fun getItemCount() = spinVsPaceData.size
}
