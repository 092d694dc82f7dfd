/*
 * Binds round rows in one of three modes chosen at construction. Multi-select follows each Round's
 * isSelected flag, single-select follows selectedPosition, and when neither flag is set each row
 * shows a delete icon whose clicks go to the host. toggleRound is where selection changes: it
 * flips the round's flag, keeps selectedRounds in step and then rebinds all rows. The host can
 * seed or read the selection through the accessors for selectedRounds and selectedPosition.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.view.View
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.model.Round
import com.norvirex.superdad.R

class RoundSelectionAdapter(
    layoutResId: Int,
    data: List<Round>,
    mContext: Activity,
    private val singleSelect: Boolean,
    private val multiSelect: Boolean
) : BaseQuickAdapter<Round, BaseViewHolder>(layoutResId, data) {
    /**
     * Rounds currently chosen, kept in step with the isSelected flags by toggleRound.
     * setSelectedRounds stores the caller's list itself, so later toggles add to and remove from
     * that same list.
     */
    private var selectedRounds = arrayListOf<Round>()
    /**
     * Adapter index of the last toggled row; in single-select mode it drops back to -1 when that
     * row is deselected.
     */
    private var selectedPosition = -1

    fun setSelectedRounds(rounds: ArrayList<Round>) {
        selectedRounds = rounds
    }

    fun getSelectedRounds(): ArrayList<Round> = selectedRounds

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun getSelectedPosition(): Int = selectedPosition

    /** The picked row (-1 for none), as MapRoundsGroupsActivityKt reads it. */
    val selectedPos: Int
        get() = selectedPosition

    override fun convert(holder: BaseViewHolder?, item: Round?) {
        holder!!.setText(R.id.tvName, item!!.roundName)
        // multiSelect is checked first, so when both flags are true the rows follow isSelected and
        // selectedPosition has no effect on how they are drawn.
        if (multiSelect) {
            // Multi-select follows each round's own selected flag
            if (getData()[holder.getAdapterPosition()].isSelected) {
                highlightCard(holder)
                holder.setImageResource(
                    com.norvirex.norvirex.R.id.ivTick,
                    com.norvirex.norvirex.R.drawable.player_selection_active
                )
            } else {
                resetCard(holder)
                holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.player_selection)
            }
        } else if (singleSelect) {
            // Single-select highlights only the row at the selected position
            if (selectedPosition >= 0) {
                if (selectedPosition == holder.getAdapterPosition()) {
                    highlightCard(holder)
                    holder.setImageResource(
                        com.norvirex.norvirex.R.id.ivTick,
                        com.norvirex.norvirex.R.drawable.player_selection_active
                    )
                } else {
                    resetCard(holder)
                    holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.player_selection)
                }
            } else {
                resetCard(holder)
                holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.player_selection)
            }
        } else {
            // When neither mode is set, no highlighting is applied, and the tick view shows a
            // delete icon whose click is passed on as a child click.
            holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.delete)
            holder.addOnClickListener(com.norvirex.norvirex.R.id.ivTick)
        }
    }

    /**
     * This is the same green/10 and white/4 pair used by the other selection adapters, and
     * resetCard undoes it.
     */
    private fun highlightCard(holder: BaseViewHolder) {
        val card = holder.getView<View>(com.norvirex.norvirex.R.id.card_view) as CardView
        card.setCardBackgroundColor(
            androidx.core.content.ContextCompat.getColor(
                mContext,
                com.norvirex.norvirex.R.color.green_background_color
            )
        )
        card.cardElevation = 10f // Add elevation when selected
    }

    private fun resetCard(holder: BaseViewHolder) {
        // Reset the highlighting for other views
        val card = holder.getView<View>(com.norvirex.norvirex.R.id.card_view) as CardView
        card.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white))
        card.cardElevation = 4f // Reset elevation
    }

    /**
     * Example in single-select with rounds A, B, C and A selected: toggleRound(1, B) clears every
     * flag and the list, then marks B and adds it, leaving selectedPosition 1. Calling
     * toggleRound(1, B) again unmarks B, removes it and sets selectedPosition to -1. In
     * multi-select, other rows are left alone. The flag is read from the data at position while
     * round is what gets added or removed, so both must refer to the same item.
     */
    fun toggleRound(position: Int, round: Round) {
        selectedPosition = position
        if (getData()[position].isSelected) {
            getData()[position].isSelected = false
            selectedRounds.remove(round)
            if (singleSelect && !multiSelect) selectedPosition = -1
        } else {
            if (singleSelect && !multiSelect) {
                getData().forEach { it.isSelected = false }
                selectedRounds.clear()
            }
            getData()[position].isSelected = true
            selectedRounds.add(round)
        }
        notifyDataSetChanged()
    }
}
