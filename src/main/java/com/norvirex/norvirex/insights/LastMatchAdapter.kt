/*
 * Renders past matches, one row each, with a reformatted date, a "teamA vs teamB" title, a result
 * line, overs and the toss winner. For resulted matches the winner's name is colored inside the
 * title. An overs value of "-1" turns the overs cell into an underlined "T" registered as a
 * child-click target.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LastMatch

class LastMatchAdapter(
    layoutResId: Int,
    private val lastMatches: List<LastMatch>
) : BaseQuickAdapter<LastMatch, BaseViewHolder>(layoutResId, lastMatches) {

    override fun convert(holder: BaseViewHolder, item: LastMatch) {
        // Reparses the timestamp from the yyyy-MM-dd'T'HH:mm:ss form into
        // day/month/two-digit-year.
        holder.setText(R.id.tvDate, AppUtils.formatDate(item.matchDateTime, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yy"))

        val tvMatch = holder.getView<TextView>(R.id.tvMatch)

        val title = item.teamAName + " vs " + item.teamBName
        // Case-insensitive, so "resulted" or "RESULTED" also take this branch.
        if (item.matchResult.equals("Resulted", true)) {
            holder.setText(R.id.tvResult, "Won by " + item.winBy)

            // Highlight the winning team's name inside the match title
            val str = SpannableString(title)
            val fcsRed = ForegroundColorSpan(Color.parseColor("#14b393"))
            // The span covers the first occurrence of the winner's name; e.g. "Lions vs Tigers"
            // with winner "Tigers" spans 9 to 15, so winningTeamName has to occur in the title.
            str.setSpan(
                fcsRed,
                title.indexOf(item.winningTeamName),
                title.indexOf(item.winningTeamName) + item.winningTeamName.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            tvMatch.text = str
        } else {
            holder.setText(R.id.tvResult, item.matchResult)
            tvMatch.text = title
        }

        val tvOver = holder.getView<TextView>(com.norvirex.superdad.R.id.tvOvers)
        // Compared ignoring case, though "-1" has no letters, so only the exact string matches.
        if (item.overs.equals("-1", true)) {
            holder.setText(com.norvirex.superdad.R.id.tvOvers, "T")
            holder.addOnClickListener(com.norvirex.superdad.R.id.tvOvers)
            tvOver.paintFlags = tvOver.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            // Clears the underline a recycled view may carry from a "-1" row.
            tvOver.paintFlags = 0
            holder.setText(com.norvirex.superdad.R.id.tvOvers, item.overs + "")
        }

        holder.setText(R.id.tvTossWonBy, item.tossWonTeamName)
    }

    /**
     * The count follows the lastMatches list passed in.
     */
    override fun getItemCount() = lastMatches.size
}
