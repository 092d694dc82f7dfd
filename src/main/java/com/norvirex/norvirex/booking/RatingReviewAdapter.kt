/*
 * Binds RatingReviewModel rows for a BaseQuickAdapter list, choosing a shape for each item by
 * isReview. A review row gets a name, date, comment, star bar and photo; a summary row gets a
 * rating label, a count and a coloured progress bar. All summary bars share maxProgress, which
 * convert reads at bind time, so rows bound before a setMaxProgress call keep the old scale until
 * they are rebound.
 */
package com.norvirex.norvirex.booking

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.progressbar.TextRoundCornerProgressBar
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.model.RatingReviewModel
import com.norvirex.superdad.R

class RatingReviewAdapter(layoutResId: Int, data: ArrayList<RatingReviewModel>) :
        BaseQuickAdapter<RatingReviewModel, BaseViewHolder>(layoutResId, data) {

    private var maxProgress:Float = 100f

    fun setMaxProgress(progress:Float){
        maxProgress = progress
    }

    override fun convert(helper: BaseViewHolder, item: RatingReviewModel) {
        // isReview, rating and ratingCount are force-unwrapped, so a null in any of them throws
        // when its row is bound.
        if (item.isReview!!) {
            helper.setText(R.id.tvName, item.playerName)
            helper.setText(com.norvirex.norvirex.R.id.tvDate, item.createdDate)
            helper.setText(com.norvirex.norvirex.R.id.tvComment, item.comment)

            val rating = helper.getView<AppCompatRatingBar>(R.id.ratingBar)
            // The star count is set to the rating itself, so a rating of 4 draws four stars, all
            // filled.
            rating.numStars = item.rating!!
            rating.rating = item.rating!!.toFloat()
            if (item.profilePhoto == null) {
                helper.setImageResource(R.id.imgPlayer, com.norvirex.norvirex.R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(mContext, item.profilePhoto, (helper.getView<View>(R.id.imgPlayer) as ImageView), true, true, -1, false, null, "m", "user_profile/")
            }
        } else {
            helper.setText(com.norvirex.norvirex.R.id.tvRating, item.rating.toString())
            // The count is truncated for its label, so 12.0 shows as "12", while the bar gets the
            // raw value measured against maxProgress.
            helper.setText(com.norvirex.norvirex.R.id.tvRatingCount, item.ratingCount!!.toInt().toString())

            val progress = helper.getView<TextRoundCornerProgressBar>(com.norvirex.norvirex.R.id.progressRating)
            // Color.parseColor throws IllegalArgumentException when item.color is not a colour
            // string it can parse.
            progress.setProgressColor(Color.parseColor(item.color))
            progress.setProgressBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.light_divider))
            progress.setMax(maxProgress)
            progress.setProgress(item.ratingCount!!)
            progress.animateProgress(0f, progress.progress)
        }
    }
}
