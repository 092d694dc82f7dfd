/*
 * Binds each NotificationCategory into the notification-settings row in one of two modes, fixed at
 * construction by showSwitch: a toggle row for a sub-category, or a row with an image and names.
 * The adapter-wide enabled flag gates both toggleActive and whether bound switches respond to
 * touch. The switch listener and toggleActive both write isActive straight into the list items, so
 * the caller reads the user's choices back from that list.
 */
package com.norvirex.norvirex.notification

import android.view.View

import androidx.appcompat.widget.SwitchCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.NotificationCategory

class NotificationCategoryAdapter(
    private val notifications: List<NotificationCategory>,
    private var showSwitch: Boolean
) : BaseQuickAdapter<NotificationCategory, BaseViewHolder>(
    R.layout.raw_notification_settings, notifications
) {
    /**
     * This is only read when a row is bound or toggled. setEnabled does not redraw rows, so
     * switches already on screen keep their old state until the adapter is refreshed.
     */
    private var enabled = true
    /**
     * Flips isActive and redraws only that row, and does nothing while disabled. position must be
     * a valid index into data.
     */
    fun toggleActive(position: Int) {
        if (enabled) {
            data[position].isActive = !data[position].isActive
            notifyItemChanged(position)
        }
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun convert(holder: BaseViewHolder, item: NotificationCategory) {
        // The two branches give the switch and the icon/arrow opposite visibility, so one layout
        // serves both modes.
        if (showSwitch) {
            val switchNotification =
                holder.getView<View>(R.id.switchNotification) as SwitchCompat

            //notification category change layout visibility hide/show
            holder.setGone(R.id.switchNotification, true)
            holder.setGone(R.id.ivIcon, false)
            holder.setGone(com.norvirex.superdad.R.id.ivArrow, false)
            holder.setText(R.id.tvNotificationType, item.subCategoryName)
            holder.setText(R.id.tvNotificationSubType, item.subCategoryDesc)
            switchNotification.isEnabled = enabled
            switchNotification.isClickable = enabled
            switchNotification.isChecked = item.isActive

            // Writes into the item at the holder's current position rather than the item captured
            // at bind time, so the write follows the row if items move.
            switchNotification.setOnCheckedChangeListener { _, isChecked -> data[holder.getAdapterPosition()].isActive = isChecked }
        } else {
            holder.setGone(R.id.ivIcon, true)
            holder.setGone(com.norvirex.superdad.R.id.ivArrow, true)
            val ivIcon =
                holder.getView<View>(R.id.ivIcon) as SquaredImageView

            holder.setText(R.id.tvNotificationType, item.categoryName)
            holder.setText(R.id.tvNotificationSubType, item.subCategoryName)
            // An empty photo still goes through loadImage, with an empty URL and default_player
            // where the other branch passes -1.
            if (AppUtils.isEmptyString(item.photo)) {
                AppUtils.loadImage(
                    mContext,
                    "",
                    ivIcon,
                    true,
                    true,
                    R.drawable.default_player,
                    false,
                    null,
                    "",
                    ""
                )
            } else {
                AppUtils.loadImage(
                    mContext,
                    item.photo,
                    ivIcon,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }
        }
    }

}
