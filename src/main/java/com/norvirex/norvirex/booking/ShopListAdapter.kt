/*
 * Binds each CricketShopsModel to a list row built with the quick-adapter library, filling in the
 * name, address, image, rating, promoted badge and distance. The contact button's click is
 * registered through addOnClickListener, so it reaches the adapter's child-click handling rather
 * than the row click.
 */
package com.norvirex.norvirex.booking

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.model.CricketShopsModel
import com.norvirex.superdad.R

class ShopListAdapter : BaseQuickAdapter<CricketShopsModel, BaseViewHolder> {

    constructor(layoutResId: Int, data: List<CricketShopsModel>, mContext: Activity) : super(layoutResId, data)

    /**
     * Both helper and model are forced non-null, and so are totalRating, rating and isPromote
     * whenever their branches run.
     */
    override fun convert(helper: BaseViewHolder?, model: CricketShopsModel?) {
        helper!!.setText(R.id.txt_name, model!!.shopName)
        helper.setText(R.id.txt_location, model.address)
        val gm = helper.getView<ImageView>(R.id.img_bg)
        // An empty media value shows a placeholder; otherwise the image is loaded through
        // AppUtils.loadImage.
        if (AppUtils.isEmptyString(model.media)) {
            gm.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(mContext, model.media, gm, true, true, -1, false, null, "l", "ground_media/")
        }

        helper.addOnClickListener(R.id.btn_contact)
        val ratings = model.totalRating!!
        // For example, totalRating 12 with rating 4.5 shows "4.5/5" and "12 Reviews". Zero or
        // negative totals hide the rating row.
        if (ratings > 0) {
            helper.setVisible(R.id.lnrRating, true)
            helper.setText(R.id.tvRatings, "${model.rating!!}/5")
            helper.setText(R.id.tvTotalRatings, "$ratings Reviews")
        } else {
            helper.setVisible(R.id.lnrRating, false)
        }

        // Only the value 1 shows the promoted badge.
        if (model.isPromote!! == 1) {
            helper.setVisible(R.id.ivIsPromoted, true)
        } else {
            helper.setVisible(R.id.ivIsPromoted, false)
        }

        // The distance string is parsed as a float, so "0" or "0.0" hides the field, while "2.5"
        // shows "2.5Km". A non-numeric string throws NumberFormatException.
        if (AppUtils.isEmptyString(model.distance) || model.distance!!.toFloat() ==0f ) {
            helper.setVisible(R.id.tvDistance, false)
        } else {
            helper.setVisible(R.id.tvDistance, true)
            helper.setText(R.id.tvDistance, "${model.distance.toString()}Km")
        }
    }
}
