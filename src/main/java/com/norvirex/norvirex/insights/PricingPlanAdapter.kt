/*
 * Lists pricing plans as cards showing the price, the plan name after a "/", and the description.
 * One adapter position is marked as selected. Each bind compares the holder's position with that
 * value and applies either the green selected style or the plain one. Callers move the selection
 * with setSelectedPosition, which redraws the whole list so both the old and the new card change.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PricingPlan

class PricingPlanAdapter(resId: Int, pageList: List<PricingPlan>?, mContext: Activity) :
    BaseQuickAdapter<PricingPlan, BaseViewHolder>(resId, pageList) {
    /**
     * An adapter position, not an item id. 0 selects the first plan until it is changed, and a
     * value outside the list leaves every card unselected.
     */
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder?, item: PricingPlan?) {
        helper!!.setText(R.id.tvPlanPrice, item!!.price)
        helper.setText(R.id.tvPlanType, "/" + item.planName)
        helper.setText(R.id.tvPlanDescription, item.description)
        if (selectedPosition == helper.adapterPosition) {
            setSelectedStyle(helper)
        } else {
            setUnselectedStyle(helper)
        }
    }

    private fun setSelectedStyle(helper: BaseViewHolder) {
        val card = helper.getView(R.id.card_view) as CardView
        val ivMark = helper.getView(R.id.ivPlanSelection) as ImageView
        ivMark.setImageResource(R.drawable.player_selection_active)
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
    }

    private fun setUnselectedStyle(helper: BaseViewHolder) {
        val card = helper.getView(R.id.card_view) as CardView
        val ivMark = helper.getView(R.id.ivPlanSelection) as ImageView
        ivMark.setImageResource(R.drawable.player_selection)
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background))
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        // A full refresh is needed because the previously selected card must also be restyled, not
        // just the new one.
        notifyDataSetChanged()
    }
}
