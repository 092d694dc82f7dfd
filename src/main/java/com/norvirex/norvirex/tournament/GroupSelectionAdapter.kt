package com.norvirex.norvirex.tournament

import android.view.Gravity
import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.a.a.b_2
import com.chad.library.a.a.d_2
import com.norvirex.android.view.GravitySnapHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GroupsModelKt

/**
 * itemWidth is passed to each nested team list so every team card gets the same fixed width.
 */
class GroupSelectionAdapter(
    layoutResId: Int,
    data: MutableList<GroupsModelKt>,
    private var itemWidth: Int
) : b_2<GroupsModelKt, d_2>(layoutResId, data) {

    private var selectedPosition = -1
    private var editMode = false

    fun getSelectedPosition(): Int = selectedPosition
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    override fun a(holder: d_2?, item: GroupsModelKt?) {
        holder!!.a(R.id.tvRoundName, item!!.roundName)
        holder.a(R.id.tvGroupName, item.groupName)
        // Builds a new layout manager, snap helper and team adapter on every bind, because a
        // recycled holder may be showing a different group's teams.
        val layoutManager = LinearLayoutManager(b_4, RecyclerView.HORIZONTAL, false)
        val teamRV = holder.d<View>(com.norvirex.superdad.R.id.rvTeams) as RecyclerView
        teamRV.setLayoutManager(layoutManager)

        // Clear any fling listener left from an earlier bind before attaching the snap helper
        teamRV.setOnFlingListener(null)

        // Use GravitySnapHelper to snap items to the start of the RecyclerView
        val snapHelper = GravitySnapHelper(Gravity.START, false)
        // attachToRecyclerView fails if a fling listener is already set, which is why it is
        // cleared just above.
        snapHelper.attachToRecyclerView(teamRV)

        // Set up fixed width adapter
        val adapter = TeamSelectionAdapter(R.layout.raw_team_data_grid_activity, item.teams, true)
        adapter.setUseFixedWidth(true)
        adapter.setCardWidth(itemWidth)  // Set the fixed width
        teamRV.setAdapter(adapter)

        // In edit mode the delete and edit icons are hidden; otherwise they are shown and wired to
        // the click handling.
        if (editMode) {
            holder.b(R.id.ivDelete, false)
            holder.b(R.id.ivEdit, false)
        } else {
            holder.b(R.id.ivDelete, true)
            holder.b(R.id.ivEdit, true)
            holder.c(R.id.ivDelete)
            holder.c(R.id.ivEdit)
        }
        // Highlighting only appears in edit mode; outside it every card is reset, even at
        // selectedPosition.
        if (editMode) {
            if (selectedPosition >= 0) {
                if (selectedPosition == holder.e()) {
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

    private fun highlightCard(holder: d_2) {
        val card = holder.d<View>(R.id.card_view) as CardView
        card.setCardBackgroundColor(
            androidx.core.content.a_2.c(
                b_4,
                R.color.green_background_color
            )
        )
        card.cardElevation = 10f // Add elevation when selected
    }

    private fun resetCard(holder: d_2) {
        // Reset the highlighting for other views
        val card = holder.d<View>(R.id.card_view) as CardView
        card.setCardBackgroundColor(androidx.core.content.a_2.c(b_4, R.color.white))
        card.cardElevation = 4f // Reset elevation
    }

    /**
     * Only the last toggled position is highlighted, while isSelected is flipped on the item
     * itself, so several items can carry the flag at once.
     */
    fun toggleGroupSelection(position: Int) {
        selectedPosition = position
        k()[position].isSelected = !k()[position].isSelected
        d()
    }
}
