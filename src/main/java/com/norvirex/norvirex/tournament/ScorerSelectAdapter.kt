/*
 * Binds scorer entries into cards showing the name, a pro tag, the profile photo or a fallback
 * image, and a delete button. Callers assign currentUserId and ownerId, which decide for each row
 * whether delete is shown; changing them needs a redraw to take effect. When multiSelect is set,
 * the highlight follows each item's isSelected flag, which this adapter only reads.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.view.View

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ScorerModelKt

import java.util.ArrayList

class ScorerSelectAdapter(layoutResId: Int, data: List<ScorerModelKt?>, mContext: Activity, private var multiSelect: Boolean) : BaseQuickAdapter<ScorerModelKt, BaseViewHolder>(layoutResId, data) {

    private val selectedScorers = ArrayList<ScorerModelKt>() //to hold only the selected data.

    var currentUserId = ""
    var ownerId = ""

    override fun convert(helper: BaseViewHolder?, item: ScorerModelKt?) {
        helper!!.setText(R.id.tvTeamName, item!!.name)
        // setGone's second argument means visible, so the pro tag shows only when isPlayerPro is
        // 1.
        helper.setGone(R.id.ivProTag, item.isPlayerPro == 1)

        // A blank value, empty or whitespace only, falls back to the bundled image instead of a
        // network load.
        if (!item.profilePhoto.isBlank()) {
            val imageSquare = helper.getView<SquaredImageView>(R.id.imgTeamLogo)
            AppUtils.loadImage(mContext, item.profilePhoto, imageSquare, true, true, -1, false, null, "m", "user_profile/")

        } else {
            helper.setImageResource(R.id.imgTeamLogo, R.drawable.about)
        }
        // Registered on every row, even where the button ends up hidden below.
        helper.addOnClickListener(R.id.btnDelete)
        // If the viewer is the owner, delete is hidden on the viewer's own entry and shown on all
        // others; if not, it is hidden on every row. For example, owner A viewing entries A and B
        // sees delete only on B.
        if(ownerId == currentUserId){
            if(currentUserId == item.userId) {
                helper.setGone(R.id.btnDelete, false)
            }else{
                helper.setGone(R.id.btnDelete, true)
            }
        }else{
            helper.setGone(R.id.btnDelete, false)
        }
        if (multiSelect) {
            if (getData()[helper.getAdapterPosition()].isSelected) {
                highlightCard(helper)
            } else {
                resetCardStyle(helper)
            }
        }
    }

    private fun highlightCard(helper: BaseViewHolder) {
        // Casts the row root itself, so the item layout's root view must be a CardView.
        val card = this.let { helper.itemView as CardView }
        card!!.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
        helper.getView<View>(R.id.imgSelected).visibility = View.VISIBLE
        helper.getView<View>(R.id.cvSelectedBackground).visibility = View.VISIBLE
        card.setCardElevation(10f)
    }

    private fun resetCardStyle(helper: BaseViewHolder) {
        val card = this.let { helper.itemView as CardView }
        card!!.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background))
        // Hiding both selection overlays is needed because a recycled card may still show them
        // from a selected item.
        helper.getView<View>(R.id.imgSelected).visibility = View.GONE
        helper.getView<View>(R.id.cvSelectedBackground).visibility = View.GONE
        card.setCardElevation(4f)
    }
}
