package com.norvirex.norvirex.insights

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.a.a.b_2
import com.norvirex.norvirex.model.TitleValueModel

internal class SpanSizeLookup(private val items: List<TitleValueModel>) : b_2.e {
    /**
     * Each position's span count comes from its item's spanSize, so items must stay in step with
     * the adapter's data.
     */
    override fun a(gridLayoutManager: GridLayoutManager, i: Int) = items[i].spanSize
}
