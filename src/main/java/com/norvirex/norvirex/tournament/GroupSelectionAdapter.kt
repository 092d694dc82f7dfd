/*
 * Binds each group row: round and group names, plus a nested horizontal list of that group's teams
 * shown as fixed-width team cards. The host passes itemWidth when it builds the adapter and
 * switches modes with setEditMode. toggleGroupSelection stores the tapped row in selectedPosition
 * and redraws every row. convert then highlights that row only while edit mode is on, and
 * getSelectedPosition hands the same index back to the host.
 */
package com.norvirex.norvirex.tournament

import android.view.Gravity
import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.GravitySnapHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GroupsModelKt

class GroupSelectionAdapter(
    layoutResId: Int,
    data: MutableList<GroupsModelKt>,
    private var itemWidth: Int
) : BaseQuickAdapter<GroupsModelKt, BaseViewHolder>(layoutResId, data) {

    /**
     * Adapter index of the last row passed to toggleGroupSelection; -1 means none, and convert
     * then highlights no row.
     */
    private var selectedPosition = -1
    private var editMode = false

    fun getSelectedPosition(): Int = selectedPosition
    /**
     * This only stores the flag and doesn't notify, so rows already on screen change only when
     * they are next bound, because convert reads editMode at bind time.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    override fun convert(holder: BaseViewHolder?, item: GroupsModelKt?) {
        holder!!.setText(R.id.tvRoundName, item!!.roundName)
        holder.setText(R.id.tvGroupName, item.groupName)
        // Each bind builds a new layout manager, snap helper and team adapter for the nested list,
        // so the list is rebuilt from the current group's teams.
        val layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        val teamRV = holder.getView<View>(com.norvirex.superdad.R.id.rvTeams) as RecyclerView
        teamRV.setLayoutManager(layoutManager)

        // Clear any fling listener left from an earlier bind before attaching the snap helper
        teamRV.setOnFlingListener(null)

        // Use GravitySnapHelper to snap items to the start of the RecyclerView
        val snapHelper = GravitySnapHelper(Gravity.START, false)
        snapHelper.attachToRecyclerView(teamRV)

        // Set up fixed width adapter
        val adapter = TeamSelectionAdapter(R.layout.raw_team_data_grid_activity, item.teams, true)
        adapter.setUseFixedWidth(true)
        adapter.setCardWidth(itemWidth)  // Set the fixed width
        teamRV.setAdapter(adapter)

        // Edit mode passes false and normal mode true to setGone for both icons. The click
        // listeners for the delete and edit icons are registered only in the non-edit branch, so
        // their clicks reach the host's item-child click handler only then.
        if (editMode) {
            holder.setGone(R.id.ivDelete, false)
            holder.setGone(R.id.ivEdit, false)
        } else {
            holder.setGone(R.id.ivDelete, true)
            holder.setGone(R.id.ivEdit, true)
            holder.addOnClickListener(R.id.ivDelete)
            holder.addOnClickListener(R.id.ivEdit)
        }
        // A row is highlighted only when edit mode is on, a selection exists (selectedPosition >=
        // 0) and it matches this row. For example, selectedPosition 2 highlights only the row at
        // adapter position 2; every other case resets the card, which also clears colours left on
        // a recycled view.
        if (editMode) {
            if (selectedPosition >= 0) {
                if (selectedPosition == holder.getAdapterPosition()) {
                    highlightCard(holder)
                } else {
                    resetCard(holder)
                }
            } else {
                resetCard(holder)
            }
        } else {
            resetCard(holder)
        }
    }

    /**
     * The selected look is a green background at elevation 10, and resetCard restores white at
     * elevation 4, so the two set the same properties and undo each other.
     */
    private fun highlightCard(holder: BaseViewHolder) {
        val card = holder.getView<View>(R.id.card_view) as CardView
        card.setCardBackgroundColor(
            androidx.core.content.ContextCompat.getColor(
                mContext,
                R.color.green_background_color
            )
        )
        card.cardElevation = 10f // Add elevation when selected
    }

    private fun resetCard(holder: BaseViewHolder) {
        // Reset the highlighting for other views
        val card = holder.getView<View>(R.id.card_view) as CardView
        card.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white))
        card.cardElevation = 4f // Reset elevation
    }

    /**
     * This overwrites selectedPosition instead of toggling it, so tapping the same row twice keeps
     * it highlighted while its isSelected flag flips back. Highlighting depends only on
     * selectedPosition, and notifyDataSetChanged rebinds every row so the previous highlight is
     * cleared. position must be a valid index into the data.
     */
    fun toggleGroupSelection(position: Int) {
        selectedPosition = position
        getData()[position].isSelected = !getData()[position].isSelected
        notifyDataSetChanged()
    }
}
