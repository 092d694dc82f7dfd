/*
 * Fills each list row from a NewsfeedCommonType item in one of two layouts, chosen once by the
 * isQuiz constructor flag. Every row hides the like and share controls and the divider, and shows
 * the published date. Quiz rows show a title, plain description, and an image sized from the
 * screen width. Poll rows show a label, an HTML description, and a poll background. The start
 * buttons are registered as child views, so their taps reach the adapter's child click listener.
 */
package com.norvirex.norvirex.quiz

import android.text.Html
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.NewsfeedCommonType

class QuizPollAdapter(layoutResId: Int, data: List<NewsfeedCommonType>, private val isQuiz: Boolean):
    BaseQuickAdapter<NewsfeedCommonType, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: NewsfeedCommonType) {
        helper.setVisible(R.id.lnrLikeShare, false)
        helper.setVisible(R.id.layLikes, false)
        helper.setVisible(R.id.ivDividerShare, false)

        if (isQuiz) {
            helper.setVisible(R.id.tvTitleQuiz, false)
            helper.setText(R.id.tvTitle, item.title)
            val description = item.description
            helper.setText(R.id.tvDesc, description.trim())
            // An empty photo shows a placeholder instead of starting an image load.
            if (AppUtils.isEmptyString(item.photo)) {
                helper.setImageResource(R.id.ivImage, R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(
                    mContext,
                    item.photo,
                    helper.getView(R.id.ivImage),
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "l",
                    "survey_media/"
                )
            }
            // Registering the button routes its taps to the adapter's child click listener rather
            // than the row click.
            helper.addOnClickListener(R.id.btnStartQuiz)

            val dm = mContext.resources.displayMetrics
            // The image is 60% as tall as the screen is wide; for example, 1080 px gives 1080 * 60
            // / 100 = 648 px. Multiplying first keeps integer truncation to a single step.
            val h = (dm.widthPixels * 60 / 100)
            helper.getView<ImageView>(R.id.ivImage).layoutParams.height = h
            helper.getView<ImageView>(R.id.ivImage).layoutParams.width = dm.widthPixels
        } else {
            helper.setVisible(R.id.tvTitlePoll, false)
            helper.setText(R.id.tvLabel, mContext.getString(R.string.poll))
            helper.setText(R.id.tvTitle, item.title)
            val description = item.description
            // Poll descriptions are rendered as HTML, while quiz descriptions are shown as plain
            // text.
            helper.setText(R.id.tvDetail, Html.fromHtml(description.trim()))
            helper.setTextColor(R.id.tvDetail,
                    ContextCompat.getColor(mContext,R.color.black_text))
            helper.setBackgroundRes(R.id.layCenterCard, R.color.poll_bg)
            helper.addOnClickListener(R.id.btnStartPoll)
        }
        helper.setVisible(R.id.ivDivider, false)
        // Shows the date string exactly as received, with no formatting.
        helper.setText(R.id.tvDateTime, item.publishedDate)
    }
}
