/*
 * Binds team cards showing a name and a logo, with optional selection highlighting and an optional
 * fixed card width. When selectable is true, each card's look follows its Team's isSelected flag.
 * toggleTeam flips that flag and keeps selectedTeams in step, then rebinds all rows. The fixed
 * width is switched on through setUseFixedWidth and setCardWidth, as GroupSelectionAdapter does
 * for its nested team lists.
 */
package com.norvirex.norvirex.tournament

import android.view.View
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Team

class TeamSelectionAdapter(
    layoutResId: Int,
    data: List<Team>,
    private var selectable: Boolean
) : BaseQuickAdapter<Team, BaseViewHolder>(layoutResId, data) {

    private var selectedTeams = arrayListOf<Team>()
    private var useFixedWidth = false
    private var cardWidth = 0

    /**
     * Keeps the caller's list itself, so later toggles change that same list.
     */
    fun setSelectedTeams(teams: ArrayList<Team>) {
        selectedTeams = teams
    }

    fun getSelectedTeams(): ArrayList<Team> = selectedTeams

    fun setUseFixedWidth(fixedWidth: Boolean) {
        useFixedWidth = fixedWidth
    }

    fun setCardWidth(width: Int) {
        cardWidth = width
    }

    override fun convert(holder: BaseViewHolder?, item: Team?) {
        holder!!.setText(R.id.tvTeamName, item!!.name)
        // A team with a logo URL has it loaded into the image view. Without one, a bundled
        // drawable fills the view so a recycled view doesn't keep another team's logo.
        if (item.teamLogoUrl != null) {
            val squaredImageView = holder.getView<SquaredImageView>(R.id.imgTeamLogo)
            AppUtils.loadImage(
                mContext,
                item.teamLogoUrl,
                squaredImageView,
                true,
                true,
                -1,
                false,
                null,
                "m",
                "team_logo/"
            )
        } else {
            holder.setImageResource(R.id.imgTeamLogo, R.drawable.about)
        }
        // The flag is read from the data at the bound adapter position rather than from item;
        // during a normal bind both refer to the same row.
        if (selectable) {
            if (getData()[holder.getAdapterPosition()].isSelected) {
                highlightCard(holder)
            } else {
                resetCard(holder)
            }
        }

        // Writes the width straight into the card's existing layout params; with useFixedWidth
        // false, the width from the layout stays as it is. For example, setCardWidth(300) makes
        // each card 300 px wide.
        if (useFixedWidth) {
            val card = holder.getView<CardView>(R.id.card_view)
            card.getLayoutParams().width = cardWidth
        }
    }

    /**
     * Treats the row's root view as the CardView, while the width code looks up card_view by id.
     * Selection also shows the tick image and its background, which resetCard hides again with
     * GONE.
     */
    private fun highlightCard(holder: BaseViewHolder) {
        val card: CardView = holder.convertView as CardView
        card.setCardBackgroundColor(
            androidx.core.content.ContextCompat.getColor(
                mContext,
                R.color.green_background_color
            )
        )
        holder.getView<View>(R.id.imgSelected).setVisibility(View.VISIBLE)
        holder.getView<View>(R.id.cvSelectedBackground).setVisibility(View.VISIBLE)
        card.setCardElevation(10f) // Add elevation when selected
    }

    private fun resetCard(holder: BaseViewHolder) {
        // Reset the highlighting for other views
        val card: CardView = holder.convertView as CardView
        card.setCardBackgroundColor(
            androidx.core.content.ContextCompat.getColor(
                mContext,
                R.color.raw_background
            )
        )
        holder.getView<View>(R.id.imgSelected).setVisibility(View.GONE)
        holder.getView<View>(R.id.cvSelectedBackground).setVisibility(View.GONE)
        card.setCardElevation(4f) // Reset elevation
    }

    /**
     * Flips isSelected and adds or removes team from selectedTeams to match. There is no
     * single-select mode here, so any number of teams can be chosen. As in toggleRound, position
     * and team must refer to the same item.
     */
    fun toggleTeam(position: Int, team: Team) {
        if (getData()[position].isSelected) {
            getData()[position].isSelected = false
            selectedTeams.remove(team)
        } else {
            getData()[position].isSelected = true
            selectedTeams.add(team)
        }
        notifyDataSetChanged()
    }
}
