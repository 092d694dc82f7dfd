/*
 * Reports TYPE_FAQ as its item type, so a multi-type list adapter can map every entry to one
 * layout.
 */
package com.norvirex.norvirex.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A question and its answer of the insights FAQ.
 */
class FaqsQueAnsModel(var question: String, var answer: String) : MultiItemEntity {

    override fun getItemType(): Int = TYPE_FAQ

    companion object {
        const val TYPE_FAQ = 1
    }
}
