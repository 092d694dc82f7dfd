/*
 * Gives each grid position the spanSize of the TitleValueModel at that index, so items must line
 * up with the adapter's positions.
 */
package com.norvirex.norvirex.insights

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.norvirex.model.TitleValueModel

class SpanSizeLookup(private val items: List<TitleValueModel>) : BaseQuickAdapter.SpanSizeLookup {
    override fun getSpanSize(layoutManager: GridLayoutManager?, position: Int): Int {
        return items[position].spanSize
    }
}
