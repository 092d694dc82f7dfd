package com.norvirex.norvirex.insights

import android.content.Context
import com.chad.library.a.a.b_2
import com.chad.library.a.a.d_2
import com.norvirex.norvirex.R

class FeatureAdapter(
    mContext: Context,
    layoutResId: Int,
    list: List<String>?
) : b_2<String, d_2>(layoutResId, list) {

    /**
     * A null item leaves the row unbound, so a recycled view keeps the text of its earlier item.
     */
    override fun a(helper: d_2?, item: String?) {
        item?.let { feature ->
            helper!!.a(R.id.tvFeature, feature)
        }
    }
}
