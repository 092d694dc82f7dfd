/*
 * Renders each string as HTML in the title of a card. It hides the value text and the divider that
 * the row layout also contains, and gives every card a 12 dp bottom margin.
 */
package com.norvirex.norvirex.insights

import android.os.Build
import android.text.Html
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R

class StatementAdapter(mContext: FragmentActivity?, layoutResId: Int, list: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setGone(R.id.tvValue, false)
        helper?.setGone(com.norvirex.superdad.R.id.ivDivider, false)
        val tvText: TextView = helper!!.getView(com.norvirex.superdad.R.id.tvTitle)
        // FROM_HTML_MODE_COMPACT needs API 24 (N). Older devices use the one-argument fromHtml
        // instead.
        tvText.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(item, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(item)
        }

        val cardView: CardView = helper.getView(R.id.card_view)
        // The cast works only while the card is the row's root view inside a RecyclerView. Other
        // layout params would throw ClassCastException.
        val params = cardView.layoutParams as RecyclerView.LayoutParams
        params.setMargins(0, 0, 0, AppUtils.dpToPx(mContext, 12))
        cardView.layoutParams = params
    }
}
