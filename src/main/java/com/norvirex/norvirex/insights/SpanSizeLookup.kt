package com.norvirex.norvirex.insights

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.norvirex.model.TitleValueModel

internal class SpanSizeLookup(private val items: List<TitleValueModel>) : BaseQuickAdapter.SpanSizeLookup {
    /**
     * Each position's span count comes from its item's spanSize, so items must stay in step with
     * the adapter's data.
     */
    override fun getSpanSize(gridLayoutManager: GridLayoutManager, i: Int) = items[i].spanSize
}
