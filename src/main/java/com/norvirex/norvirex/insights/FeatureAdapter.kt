package com.norvirex.norvirex.insights

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R

class FeatureAdapter(
    mContext: Context,
    layoutResId: Int,
    list: List<String>?
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, list) {

    /**
     * A null item leaves the row unbound, so a recycled view keeps the text of its earlier item.
     */
    override fun convert(helper: BaseViewHolder?, item: String?) {
        item?.let { feature ->
            helper!!.setText(R.id.tvFeature, feature)
        }
    }
}
