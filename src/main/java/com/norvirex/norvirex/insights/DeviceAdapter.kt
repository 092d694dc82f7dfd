/*
 * Binds each Device to a card showing its info text and a remove button. Clicks on the remove
 * button go to the adapter's child-click listener. The button is hidden on the row whose deviceId
 * matches AppUtils.getDeviceId, ignoring case. Every card gets the same background color.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Device

class DeviceAdapter(resId: Int, pageList: List<Device>?, mContext: Activity) :
    BaseQuickAdapter<Device, BaseViewHolder>(resId, pageList) {
    override fun convert(helper: BaseViewHolder?, item: Device?) {
        helper!!.setText(R.id.tvDeviceName, item!!.deviceInfo)
        helper.addOnClickListener(R.id.btnRemove)
        // The device in use cannot be removed
        if (AppUtils.getDeviceId(mContext).equals(item.deviceId, true)) {
            // setGone with false makes the view GONE and true makes it visible, so a match hides
            // the button.
            helper.setGone(R.id.btnRemove, false)
        } else {
            helper.setGone(R.id.btnRemove, true)
        }
        setCardViewStyle(helper)
    }

    private fun setCardViewStyle(helper: BaseViewHolder) {
        val card = helper.getView(R.id.card_view) as CardView
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background))
    }
}
