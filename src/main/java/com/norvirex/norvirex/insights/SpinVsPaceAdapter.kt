package com.norvirex.norvirex.insights

import com.chad.library.a.a.b_2
import com.chad.library.a.a.d_2
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.SpinVsPaceData

class SpinVsPaceAdapter(layoutResId: Int, private val spinVsPaceData: List<SpinVsPaceData>) :
    b_2<SpinVsPaceData, d_2>(layoutResId, spinVsPaceData) {
    override fun a(helper: d_2, item: SpinVsPaceData) {
        // Every stat except type is force-unwrapped, so a null in any of them throws while the row
        // is bound.
        item.run {
            helper.a(R.id.tvType, type)
            helper.a(com.norvirex.superdad.R.id.tvMatches, innings!!)
            helper.a(com.norvirex.superdad.R.id.tvOvers, overs!!)
            helper.a(R.id.tvWickets, wickets!!)
            helper.a(R.id.tvAvg, avg!!)
            // The strike rate comes from getSR() and not from a stored field.
            helper.a(R.id.tvSr, getSR()!!)
            helper.a(R.id.tvEconomy, economy!!)
        }
    }

    override fun a() = spinVsPaceData.size
}
