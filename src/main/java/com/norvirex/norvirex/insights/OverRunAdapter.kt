/*
 * Fills one cell per ball of an over with the run count, a label, and a background tinted by the
 * runs. The label is "W" for an out ball. Otherwise it is the extra type code, or the ball value
 * when there is no code.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverDataHighestRun

class OverRunAdapter(
    private var context: Context,
    layoutResId: Int,
    list: List<OverDataHighestRun>?
) :
    BaseQuickAdapter<OverDataHighestRun, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder?, run: OverDataHighestRun?) {
        helper!!
        // Inside this block `this` is the ball, so this.run reads its run field, not the
        // parameter.
        run!!.run {
            helper.setText(R.id.tvRunOver, this.run.toString())

            if (this.isOut == 1) {
                helper.setText(R.id.tvExtraLabel, "W")
            } else {
                if (!AppUtils.isEmptyString(this.extraTypeCode)) {
                    helper.setText(R.id.tvExtraLabel, this.extraTypeCode)
                    // For an extra with no runs off the bat, e.g. run 0 and extraRun 1, the cell
                    // shows 1 beside the extra code.
                    if (this.run == 0) {
                        helper.setText(R.id.tvRunOver, this.extraRun.toString())
                    }
                } else {
                    helper.setText(R.id.tvExtraLabel, ball)
                }
            }

            val tvRun = helper.getView<TextView>(R.id.tvRunOver)
            val shape = tvRun.background as GradientDrawable
            shape.setColor(colorForRun(this.run))
        }
    }

    /**
     * Only 4 and 6 get their own colors; null and every other value share the else color.
     */
    private fun colorForRun(integer: Int?): Int {
        when (integer) {
            4 -> {
                return Color.parseColor("#F99F09")
            }
            6 -> {
                return Color.parseColor("#B2C420")
            }
            else -> {
                return Color.parseColor("#72797F")
            }
        }
    }
}
