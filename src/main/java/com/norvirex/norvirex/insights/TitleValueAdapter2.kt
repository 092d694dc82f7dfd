/*
 * Binds TitleValueModel items whose type selects one of two layouts: 1 for a player insight card
 * and 2 for a statement row. Both layouts get the title and the value parsed as HTML. Type 1 cards
 * get a dp_12 margin and a description taken from extraNote or, failing that, from the inning
 * count. Type 2 rows show a divider only when a value is present, and a description only from
 * extraNote.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel

class TitleValueAdapter2(context: Context, itemPlayer: List<TitleValueModel>) :
    BaseMultiItemQuickAdapter<TitleValueModel, BaseViewHolder>(itemPlayer) {
    private val items: List<TitleValueModel> = itemPlayer
    private val typeface: Typeface =
        Typeface.createFromAsset(context.assets, context.getString(R.string.font_roboto_slab_bold))

    init {
        // 1: player insight card, 2: statement row
        addItemType(2, R.layout.raw_insights_statements)
        addItemType(1, R.layout.raw_player_insights)
    }

    /**
     * setInningCount does not refresh any rows, so the new count appears only on rows bound after
     * the call.
     */
    private var inningCount = 0

    fun setInningCount(inningCount: Int) {
        this.inningCount = inningCount
    }

    override fun convert(holder: BaseViewHolder, item: TitleValueModel) {
        holder.setText(com.norvirex.superdad.R.id.tvTitle, Html.fromHtml(item.text))
        holder.setText(R.id.tvValue, Html.fromHtml(item.value))


        if (holder.itemViewType == 1) {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // dp_12 is used for the left and bottom margins only. The top and right margins stay
            // 0.
            val margin = mContext.resources.getDimensionPixelSize(R.dimen.dp_12)
            params.setMargins(margin, 0, 0, mContext.resources.getDimensionPixelSize(R.dimen.dp_12))
            holder.getView<View>(R.id.cvPlayerStates).layoutParams = params

            if (!AppUtils.isEmptyString(item.extraNote)) {
                holder.setGone(com.norvirex.superdad.R.id.tvDescription, true)
                holder.setText(com.norvirex.superdad.R.id.tvDescription, item.extraNote)
            } else if (inningCount > 0) {
                holder.setGone(com.norvirex.superdad.R.id.tvDescription, true)
                holder.setText(
                    com.norvirex.superdad.R.id.tvDescription,
                    mContext.getString(R.string.last_inning_count, "" + inningCount)
                )
            } else {
                holder.setGone(com.norvirex.superdad.R.id.tvDescription, false)
            }
        } else if (holder.itemViewType == 2) {
            if (AppUtils.isEmptyString(item.value)) {
                holder.setGone(com.norvirex.superdad.R.id.ivDivider, false)
            } else {
                holder.setGone(com.norvirex.superdad.R.id.ivDivider, true)
            }

            // The description is shown only when the row has an extra note.
            if (!AppUtils.isEmptyString(item.extraNote)) {
                holder.setGone(com.norvirex.superdad.R.id.tvDescription, true)
                holder.setText(com.norvirex.superdad.R.id.tvDescription, item.extraNote)
            } else {
                holder.setGone(com.norvirex.superdad.R.id.tvDescription, false)
            }
        }
    }

    /**
     * Reports only the size of the list given to the constructor.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
