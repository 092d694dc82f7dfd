/*
 * Binds a sectioned list of suggested bowlers: header rows get only their title, item rows a dark
 * square card with name, photo, wicket-type views and an average, strike rate and economy line.
 * Rows with a positive playerId are filled in and made clickable; others collapse to a placeholder
 * image.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.SuggestedBowlingOrderData
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.orhanobut.logger.Logger

class SuggestedBowlingSectionAdapter(batsmans: List<SuggestedBowlingSection>, mContext: Context, layout: Int, header: Int) :
        BaseSectionQuickAdapter<SuggestedBowlingSection, BaseViewHolder>(layout, header, batsmans) {
    private val sections: List<SuggestedBowlingSection> = batsmans
    private val context:Context = mContext

    override fun convertHead(holder: BaseViewHolder?, section: SuggestedBowlingSection?){
        // Header rows carry only a title; both arguments are forced non-null.
        holder!!.setText(R.id.tvHeader,section!!.header)
        Logger.d(section.header)
    }

    override fun convert(holder: BaseViewHolder?, section: SuggestedBowlingSection?){
        val cardView = holder!!.getView(R.id.card_view) as CardView

        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.dark_bold_text))
        cardView.radius = (0.0F)

        // In this holder API setGone(id, true) shows the view and false hides it, so the divider
        // is always visible.
        holder.setGone(com.norvirex.superdad.R.id.viewDivider, true)
        holder.setText(com.norvirex.superdad.R.id.tvPlayerName, section!!.t.playerName)
        val ivPlayerPhoto = holder.getView(R.id.ivPlayer) as ImageView
        // A null playerId throws here; ids of zero or below take the placeholder branch.
        if(section.t.playerId!! >0) {
            if (section.t.profilePhoto == null)
                holder.setImageResource(R.id.ivPlayer, R.drawable.default_player)
            else
                AppUtils.loadImage(mContext, section.t.profilePhoto, ivPlayerPhoto, true, true, -1, false, null, "s", "user_profile/")

            // The item must actually be SuggestedBowlingOrderData with a non-null wk list; the
            // wicket views appear only when that list has entries.
            val wkList = (section.t as SuggestedBowlingOrderData).wk
            holder.setGone(R.id.ivTopPlayerTypesOfWickets, wkList!!.size>0)
            holder.setGone(R.id.tvTopPlayerTypesOfWickets,wkList.size>0)
            holder.setGone(R.id.tvPlayerData, true)
            // These taps reach the adapter's child-click listener rather than the row click.
            holder.addOnClickListener(R.id.ivPlayer)
            holder.addOnClickListener(com.norvirex.superdad.R.id.tvPlayerName)
            holder.addOnClickListener(R.id.ivTopPlayerTypesOfWickets)
            holder.addOnClickListener(R.id.tvTopPlayerTypesOfWickets)

            val tvRunsFours = holder.getView(R.id.tvPlayerData) as TextView
            // Builds one line such as "Avg: 24.5 | SR: 18.2 | Eco: 6.1", with the bar separators
            // passed to getSpannableText to be drawn in gray.
            tvRunsFours.text = AppUtils.getSpannableText(mContext, "Avg: " + section.t.avg + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1f)
            tvRunsFours.append(AppUtils.getSpannableText(mContext, "SR: " + section.t.sr + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1f))
            tvRunsFours.append("Eco: " + section.t.eco)
        }else{
            // Unknown players hide the wicket views and stats and register no click targets.
            holder.setGone(R.id.ivTopPlayerTypesOfWickets, false)
            holder.setGone(R.id.tvTopPlayerTypesOfWickets, false)
            holder.setGone(R.id.tvPlayerData, false)

            holder.setImageResource(R.id.ivPlayer, R.drawable.user_unknown)
        }
    }


}
