/*
 * Binds each challenge notification into a list row: builds the message with the team name
 * highlighted, shows the logo or a default picture, and picks the visible action button from the
 * item's status. Clicks on the picture, message and both buttons go through the adapter's
 * child-click registration, and the picture also gets its own listener for the full image.
 */
package com.norvirex.norvirex.team

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ChallengesKt
import com.norvirex.norvirex.model.SpannableTextKt

class ChallengeNotificationAdapter(private val context: Context, private val notifications: List<ChallengesKt>) :
    BaseQuickAdapter<ChallengesKt, BaseViewHolder>(R.layout.raw_notification, notifications) {
    override fun convert(holder: BaseViewHolder, item: ChallengesKt) {
        val span = ArrayList<SpannableTextKt>()
        // teamName is force-unwrapped, so a null name throws here, while an empty name only skips
        // the highlight span.
        if (!AppUtils.isEmptyString(item.teamName!!))
            span.add(
                SpannableTextKt(
                    item.teamName!!,
                    ContextCompat.getColor(mContext, R.color.win_team),
                    1.0f
                )
            )
        // statement is force-unwrapped too; the span list is handed to AppUtils.formatMessage,
        // which applies the team-name colour.
        holder.setText(R.id.tvMag, AppUtils.formatMessage(mContext, item.statement!!, span))
        holder.setText(R.id.tvAgo, item.ago)

        holder.setVisible(R.id.layoutButton, true)

        var imgProfile = holder.getView<ImageView>(com.norvirex.superdad.R.id.imgPlayer)

        // An empty logo loads with R.drawable.default_player in the placeholder position, whereas
        // a real logo passes -1 there.
        if (AppUtils.isEmptyString(item.logo)) {
            AppUtils.loadImage(
                mContext,
                "",
                imgProfile,
                true,
                true,
                R.drawable.default_player, false, null, "", ""
            )
        } else {
            AppUtils.loadImage(mContext, item.logo, imgProfile, true, true, -1, false, null, "", "")
        }

        holder.addOnClickListener(com.norvirex.superdad.R.id.imgPlayer)
        holder.addOnClickListener(R.id.tvMag)
        holder.addOnClickListener(R.id.btnAccept)
        holder.addOnClickListener(R.id.btnIgnore)

        imgProfile.setOnClickListener {
            AppUtils.showFullImage(context, item.logo)
        }

        // Status is compared ignoring case: CALL shows only Accept as call captain, ACCEPT shows
        // only Accept as view challenge, and SEND shows only Ignore as cancel challenge. Any other
        // status leaves both buttons as the layout or a reused row last left them.
        if (item.status.equals("CALL", true)) {
            holder.setVisible(R.id.btnAccept, true)
            holder.setVisible(R.id.btnIgnore, false)
            holder.setText(R.id.btnAccept, mContext.getString(R.string.btn_call_captain))
        } else if (item.status.equals("ACCEPT", true)) {
            holder.setText(R.id.btnAccept, mContext.getString(R.string.btn_view_challenge))
            holder.setVisible(R.id.btnAccept, true)
            holder.setVisible(R.id.btnIgnore, false)
        } else if (item.status.equals("SEND", true)) {
            holder.setText(R.id.btnIgnore, mContext.getString(R.string.btn_cancel_challenge))
            holder.setVisible(R.id.btnAccept, false)
            holder.setVisible(R.id.btnIgnore, true)
        }
    }
}
