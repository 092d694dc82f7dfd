/*
 * Lets each grid cell take as many columns as its TitleValueModel asks for.
 */
package com.norvirex.norvirex.insights.primary

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.norvirex.model.TitleValueModel

internal class TitleValueSpanSizeLookup(private val list: List<*>) :BaseQuickAdapter.SpanSizeLookup {
    override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
        // An entry that is not a TitleValueModel throws ClassCastException; a spanSize of 2 fills
        // two columns.
        return (list[position] as TitleValueModel).spanSize
    }
}
