/*
 * BaseQuickAdapter inflates layoutResId for each string, and convert puts that string into the
 * row's tvTitle view. The layout passed in must therefore contain that id.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R

/** One line a row of what the match insights include (the batting or the bowling list of GoMatchInsightActivityKt). */
class WhatsIncludedAdapter(context: Activity, layoutResId: Int, data: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tvTitle, item)
    }
}
