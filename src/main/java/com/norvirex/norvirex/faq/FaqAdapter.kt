/*
 * Keeps each question's answer open or closed as the user left it, even when rows are recycled.
 * convert sets the text and line spacing, restores the stored or starting visibility, and installs
 * the tap that flips the answer and records the new state.
 */
package com.norvirex.norvirex.faq

import android.view.View
import android.widget.TextView
import java.util.IdentityHashMap
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FaqsQueAnsModel

/**
 * FAQ list of the insights screens: each question with its answer under it; a tap on a row shows or hides the
 * answer. useLineSpacing gives the text more line height (set for Hindi).
 */
class FaqAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    var useLineSpacing: Boolean = false

    private var defaultAnswerVisibility: Int? = null
    /**
     * Keyed by object identity, not equals: two questions with equal text keep separate states,
     * and a list of fresh model objects starts with every answer at its default.
     */
    private val answerVisibility = IdentityHashMap<FaqsQueAnsModel, Int>()

    init {
        addItemType(FaqsQueAnsModel.TYPE_FAQ, R.layout.raw_faq)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val faq = item as FaqsQueAnsModel
        helper.setText(R.id.tvQuestion, faq.question)
        helper.setText(R.id.tvAnswer, faq.answer)
        val tvQuestion = helper.getView<TextView>(R.id.tvQuestion)
        val tvAnswer = helper.getView<TextView>(R.id.tvAnswer)
        val spacing = if (useLineSpacing) 1.3f else 1f
        tvQuestion.setLineSpacing(0f, spacing)
        tvAnswer.setLineSpacing(0f, spacing)
        // Read once, from the first row bound, before any tap could change it; later rows may be
        // recycled views still showing another question's state, so they use this value instead.
        val defaultVisibility = defaultAnswerVisibility ?: tvAnswer.visibility.also { defaultAnswerVisibility = it }
        tvAnswer.visibility = answerVisibility[faq] ?: defaultVisibility
        helper.itemView.setOnClickListener {
            val visibility = if (tvAnswer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            tvAnswer.visibility = visibility
            answerVisibility[faq] = visibility
        }
    }
}
