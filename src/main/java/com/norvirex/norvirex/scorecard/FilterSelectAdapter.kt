/*
 * Binds FilterModel items to selectable cards in a list, in one of two modes fixed at
 * construction. In multi-select mode each row's look follows its model's isCheck flag. In
 * single-select mode only the row whose id equals selectedId is highlighted. toggleSelection
 * changes the flag and the selection fields, then rebinds every row through notifyDataSetChanged,
 * which runs convert again to repaint each card.
 */
package com.norvirex.norvirex.scorecard

import android.app.Activity
import android.view.View

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.superdad.R

class FilterSelectAdapter(
    layoutResId: Int,
    data: List<FilterModel>,
    mContext: Activity,
    private var multiSelect: Boolean
) : BaseQuickAdapter<FilterModel, BaseViewHolder>(layoutResId, data) {

    /**
     * Written only by convert, when the single-select match is bound, and by toggleSelection;
     * outside code reads the last position recorded.
     */
    var selectedPosition: Int = 0
        private set
    /**
     * Id of the single-select choice; the starting value "-1" highlights nothing unless an item
     * carries that id.
     */
    var selectedId: String = "-1"
    /**
     * Holds the models toggled on through toggleSelection, kept alongside their isCheck flags.
     */
    private var selectedItems = ArrayList<FilterModel>()

    override fun convert(holder: BaseViewHolder?, item: FilterModel?) {

        holder!!.setText(R.id.tvName, item!!.name)

        if (multiSelect) {
            // Reads the flag from the adapter's data at the holder's position rather than from
            // item.
            if (data[holder.adapterPosition].isCheck) {
                highlightCard(holder)
                holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.player_selection_active)
            } else {
                resetCard(holder)
                holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.player_selection)
            }
        } else {
            // Single mode compares ids rather than positions, so a row stays highlighted across
            // rebinding as long as its id matches.
            if (selectedId == item.id) {
                selectedPosition = holder.adapterPosition
                highlightCard(holder)
                holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.player_selection_active)

            } else {
                resetCard(holder)
                holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.player_selection)
            }
            holder.setGone(com.norvirex.norvirex.R.id.ivTick, false)
        }
    }

    private fun highlightCard(holder: BaseViewHolder) {
        val cardView = (holder.getView<View>(com.norvirex.norvirex.R.id.card_view) as CardView)
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.green_background_color))
        // Elevation 10 here versus 4 in resetCard lifts the chosen card above the rest.
        cardView.cardElevation = 10f
    }

    private fun resetCard(holder: BaseViewHolder) {
        val cardView = (holder.getView<View>(com.norvirex.norvirex.R.id.card_view) as CardView)
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white))
        cardView.cardElevation = 4f
    }


    fun toggleSelection(position: Int, round: FilterModel) {
        val model = data[position]
        if (model.isCheck) {

                model.isCheck = false
                // remove depends on FilterModel equality; if round is not in the list, the list is
                // left unchanged.
                selectedItems.remove(round)

        }
        else {

                model.isCheck = true
                selectedItems.add(round)

        }

        // Both fields are updated in either mode, so a single-select caller can use this too,
        // although it also flips isCheck.
        selectedPosition = position
        selectedId = data[position].id
        // Rebinds every row rather than only this position, because in single mode the previously
        // highlighted row must also be reset.
        notifyDataSetChanged()
    }
}
