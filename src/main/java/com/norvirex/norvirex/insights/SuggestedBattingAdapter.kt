/*
 * Shows a suggested batting order divided into sections. Header entries get only their header
 * text, which is also logged. Body entries get a flat card for one batsman. A positive playerId
 * shows the photo (or a default), an "Avg | SR" line, and clickable photo, name and wagon-wheel
 * views. Any other id shows an unknown-player image with those details hidden. Separately, the
 * status picks an overlay: red with the status text for OUT, green with a tick for SB, NSB or NOT
 * OUT, and none for anything else.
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
import com.norvirex.norvirex.model.SuggestedBattingSection
import com.orhanobut.logger.Logger

class SuggestedBattingAdapter(
    private var batsmans: List<SuggestedBattingSection>, mContext: Context, bodyLayoutId: Int,
    headerLayoutId: Int
) : BaseSectionQuickAdapter<SuggestedBattingSection, BaseViewHolder>(bodyLayoutId, headerLayoutId, batsmans) {
    /**
     * Holds the constructor context for the card color. Inside convert, the bare name mContext
     * refers to the base class field instead.
     */
    private var context: Context = mContext

    override fun convertHead(holder: BaseViewHolder?, data: SuggestedBattingSection?) {
        holder!!.setText(R.id.tvHeader, data!!.header)
        Logger.d(data.header)
    }

    override fun convert(holder: BaseViewHolder?, data: SuggestedBattingSection?) {
        val card: CardView = holder!!.getView(R.id.card_view)
        card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.dark_bold_text))
        card.radius = 0F
        holder.setGone(com.norvirex.superdad.R.id.viewDivider, true)
        holder.setText(com.norvirex.superdad.R.id.tvPlayerName, data!!.t.playerName)
        val ivPlayer = holder.getView<ImageView>(R.id.ivPlayer)
        // Entries without a real player id are empty batting slots
        if (data.t.playerId!! > 0) {
            if (data.t.profilePhoto == null) {
                holder.setImageResource(R.id.ivPlayer, R.drawable.default_player)
            } else {
                AppUtils.loadImage(
                    mContext, data.t.profilePhoto,
                    ivPlayer, true, true, -1, false, null, "s", "user_profile/"
                )
            }

            holder.setGone(R.id.ivTopPlayerWagonWheel, true)
            holder.setGone(R.id.tvTopPlayerWagonWheel, true)
            holder.setGone(R.id.tvPlayerData, true)
            holder.addOnClickListener(R.id.ivPlayer)
            holder.addOnClickListener(com.norvirex.superdad.R.id.tvPlayerName)
            holder.addOnClickListener(R.id.ivTopPlayerWagonWheel)
            holder.addOnClickListener(R.id.tvTopPlayerWagonWheel)
            val textView: TextView = holder.getView(R.id.tvPlayerData)
            // Example: average 45.2 and sr 130.5 give "Avg: 45.2 | SR: 130.5". The "|" marker, the
            // gray_text color and 1F are passed to AppUtils.getSpannableText for the first part.
            textView.text = AppUtils.getSpannableText(
                mContext,
                "Avg: ${data.t.average} | ",
                "|",
                ContextCompat.getColor(mContext, R.color.gray_text),
                1F
            )
            textView.append("SR: ${data.t.sr}")
        } else {
            holder.setGone(R.id.ivTopPlayerWagonWheel, false)
            holder.setGone(R.id.tvTopPlayerWagonWheel, false)
            holder.setGone(R.id.tvPlayerData, false)
            holder.setImageResource(R.id.ivPlayer, R.drawable.user_unknown)
        }

        // All status comparisons ignore case, so "out" or "Not Out" also match. A null status
        // matches none of them and ends in the last branch.
        if (data.t.status.equals("OUT", true)) {
            holder.setBackgroundRes(R.id.ivPlayerLayer, R.color.red_link)
            holder.setGone(R.id.ivPlayerLayer, true)
            holder.setGone(R.id.tvPlayerStatus, true)
            holder.setGone(R.id.ivPlayerNotOut, false)
            holder.setText(R.id.tvPlayerStatus, data.t.status)
        } else if (data.t.status.equals("SB", true) ||
            data.t.status.equals("NSB", true) || data.t.status.equals("NOT OUT", true)
        ) {
            holder.setBackgroundRes(R.id.ivPlayerLayer, R.color.green_color)
            holder.setGone(R.id.ivPlayerLayer, true)
            holder.setGone(R.id.ivPlayerNotOut, true)
            holder.setImageResource(R.id.ivPlayerNotOut, R.drawable.ic_success)
            holder.setGone(R.id.tvPlayerStatus, false)
        } else {
            holder.setGone(R.id.ivPlayerLayer, false)
            holder.setGone(R.id.tvPlayerStatus, false)
            holder.setGone(R.id.ivPlayerNotOut, false)
        }
    }
}
