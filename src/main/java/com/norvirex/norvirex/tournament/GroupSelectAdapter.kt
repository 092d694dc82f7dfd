/*
 * Binds group items into cards with a tick image and picks one of three display modes from the two
 * flags given at construction. With multiSelect set, each item's own isSelected flag decides the
 * highlight. Otherwise, with singleSelect set, only the row at selectedPosition is highlighted.
 * With neither flag set, the tick becomes a delete icon whose clicks go to the adapter's
 * child-click listener. toggleSelection flips an item's flag, records the position, keeps the
 * chosen-group list in step and redraws every row.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.view.View

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.model.GroupsModelKt
import com.norvirex.superdad.R

import java.util.ArrayList

class GroupSelectAdapter(layoutResId: Int, data: List<GroupsModelKt?>, mContext: Activity, private var singleSelect: Boolean, private var multiSelect: Boolean) : BaseQuickAdapter<GroupsModelKt, BaseViewHolder>(layoutResId, data) {
    /**
     * Starts at 0, so in single-select mode the first row shows as selected until a toggle changes
     * it; any negative value leaves every row plain.
     */
    var selectedPosition: Int = 0
    private val selectedGroups = ArrayList<GroupsModelKt>() //to hold only the selected data.
    override fun convert(helper: BaseViewHolder?, item: GroupsModelKt?) {
        helper!!.setText(R.id.tvName, item!!.groupName)
        if(multiSelect){
            // Selection is read from the backing list at the holder's adapter position rather than
            // from item, so the flag set by toggleSelection is what decides the look.
            if (getData()[helper.getAdapterPosition()].isSelected) {
                highlightCard(helper)
                helper.setImageResource(R.id.ivTick, R.drawable.player_selection_active)
            } else {
                resetCardStyle(helper)
                helper.setImageResource(R.id.ivTick, R.drawable.player_selection)
            }
        }else{
            if (singleSelect) {
                if (selectedPosition >= 0) {
                    if (selectedPosition == helper.getAdapterPosition()) {
                        highlightCard(helper)
                        helper.setImageResource(R.id.ivTick, R.drawable.player_selection_active)
                    } else {
                        resetCardStyle(helper)
                        helper.setImageResource(R.id.ivTick, R.drawable.player_selection)
                    }
                } else {
                    resetCardStyle(helper)
                    helper.setImageResource(R.id.ivTick, R.drawable.player_selection)
                }
            } else {
                helper.setImageResource(R.id.ivTick, R.drawable.delete)
                helper.addOnClickListener(R.id.ivTick)
            }
        }
    }

    /**
     * Green background with elevation 10 pairs with resetCardStyle's white and 4; both are needed
     * because recycled cards keep whatever style they last had.
     */
    private fun highlightCard(helper: BaseViewHolder) {
        val card = this.let { helper.getView<View>(R.id.card_view) as CardView }
        card!!.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
        card.setCardElevation(10f)
    }

    private fun resetCardStyle(helper: BaseViewHolder) {
        val card = this.let { helper.getView<View>(R.id.card_view) as CardView }
        card!!.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        card.setCardElevation(4f)
    }

    /**
     * Flips the flag in the backing list at pos but adds or removes round in selectedGroups, so
     * both must refer to the same item. Tapping position 2 twice sets isSelected true and then
     * false, and round is added and then removed.
     */
    fun toggleSelection(pos: Int, round: GroupsModelKt) {
        // Set on deselect as well, so single-select mode highlights the last tapped row whatever
        // its flag says.
        selectedPosition = pos
        if (getData()[pos].isSelected) {
            getData()[pos].isSelected = false
            selectedGroups.remove(round)
        } else {
            getData()[pos].isSelected = true
            selectedGroups.add(round)
        }
        // Redraws all rows, not just pos, so the row that was highlighted before in single-select
        // mode is reset too.
        notifyDataSetChanged()
    }


}
