package com.norvirex.norvirex.insights

import android.view.View
import androidx.core.content.ContextCompat
import com.norvirex.android.util.AppUtils
import com.norvirex.android.tooltip.Tooltip.ActivityResultListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.UpcomingMatchDetail
import kotlinx.android.synthetic.main.activity_live_match_insights.*

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, ActivityResultListener,
    InsightsCallback {

    lateinit var liveMatchDetail: UpcomingMatchDetail
    lateinit var overWiseRunComparision: OverWiseRunComparision


    // Requires liveMatchDetail to be set with non-null teamAScore, teamBScore and overs, or the !!
    // operators throw; fills the header, then passes the chase figures to updateTargetScore.
    private fun populateScoreboard() {
        tvTournamentName.text = if (AppUtils.isEmptyString(liveMatchDetail.tournamentName))
            getString(R.string.individual)
        else
            liveMatchDetail.tournamentName

        // The " | " separators are drawn in gray by getSpannableText, so city, date and overs
        // read as separate fields.
        tvCityDateOver.text = AppUtils.getSpannableText(this, liveMatchDetail.cityName + "  |  ", " | ", ContextCompat.getColor(this, R.color.gray_text), 1.0f)
        tvCityDateOver.append(
            AppUtils.getSpannableText(
                this,
                AppUtils.formatDate(liveMatchDetail.startDatetime, "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy") + "  |  ",
                " | ",
                ContextCompat.getColor(this, R.color.gray_text),
                1.0f
            )
        )
        var overs = ""
        // A positive overs value means a limited-overs match, and that number seeds overs;
        // otherwise the two-innings label is shown and overs stays empty.
        if (liveMatchDetail.overs!! > 0) {
            tvCityDateOver.append(liveMatchDetail.overs.toString() + " Ov.")
            overs = liveMatchDetail.overs.toString()
        } else {
            tvCityDateOver.append(
                getString(R.string.two_inning)
            )
        }

        tvTeamAName.text = liveMatchDetail.teamAScore!!.name
        tvTeamBName.text = liveMatchDetail.teamBScore!!.name

        var teamRun = ""
        var teamOver = ""
        var revisedTarget = ""
        var crr = ""
        var rrr = ""
        val inning = liveMatchDetail.matchInning


        // Single-innings match: only the batting side's first innings drives the target figures
        if (inning != null && inning == 1) {
            tvTeamAScore.text = liveMatchDetail.teamAScore!!.summary
            tvTeamBScore.text = liveMatchDetail.teamBScore!!.summary

            tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.white))

            // Only the first entry of innings is read, because a single-innings match gives each
            // side at most one; the empty check avoids an index error before a side has batted.
            if (liveMatchDetail.teamAScore!!.innings.isNotEmpty() && liveMatchDetail.currentInning == liveMatchDetail.teamAScore!!.innings[0].inning) {
                tvTeamAOvers.text = "(${liveMatchDetail.teamAScore!!.oversPlayed})"
                tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                teamRun = liveMatchDetail.teamAScore!!.innings[0].totalRun.toString()
                teamOver = liveMatchDetail.teamAScore!!.innings[0].oversPlayed.toString()
                // With no positive revised target, the target is the other side's first-innings
                // total plus one, so a total of 150 gives 151.
                revisedTarget = if (liveMatchDetail.teamAScore!!.innings[0].revisedTarget!! > 0)
                    liveMatchDetail.teamBScore!!.innings[0].revisedTarget.toString()
                else
                    (liveMatchDetail.teamBScore!!.innings[0].totalRun!! + 1).toString()

                // A non-zero revised overs value replaces the match overs, so the target is shown
                // against the shortened innings.
                if (!AppUtils.isEmptyString(liveMatchDetail.teamAScore!!.innings[0].revisedOvers.toString()) && liveMatchDetail.teamAScore!!.innings[0].revisedOvers != 0) {
                    overs = liveMatchDetail.teamAScore!!.innings[0].revisedOvers.toString()
                }

                crr = liveMatchDetail.teamAScore!!.innings[0].summary!!.rr.toString()
                rrr = liveMatchDetail.rrr!!
            } else if (liveMatchDetail.teamBScore!!.innings.isNotEmpty() && liveMatchDetail.currentInning == liveMatchDetail.teamBScore!!.innings[0].inning) {
                tvTeamBOvers.text = "(${liveMatchDetail.teamBScore!!.oversPlayed})"
                tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                teamRun = liveMatchDetail.teamBScore!!.innings[0].totalRun.toString()
                teamOver = liveMatchDetail.teamBScore!!.innings[0].oversPlayed.toString()
                // Mirrors the team A branch with the sides swapped: a total of 150 by team A gives
                // team B a target of 151.
                revisedTarget = if (liveMatchDetail.teamBScore!!.innings[0].revisedTarget!! > 0)
                    liveMatchDetail.teamAScore!!.innings[0].revisedTarget.toString()
                else
                    (liveMatchDetail.teamAScore!!.innings[0].totalRun!! + 1).toString()

                // Same rule as for team A: a non-zero revised overs value replaces the match
                // overs.
                if (!AppUtils.isEmptyString(liveMatchDetail.teamBScore!!.innings[0].revisedOvers.toString()) && liveMatchDetail.teamBScore!!.innings[0].revisedOvers != 0) {
                    overs = liveMatchDetail.teamBScore!!.innings[0].revisedOvers.toString()
                }

                crr = liveMatchDetail.teamBScore!!.innings[0].summary!!.rr.toString()
                rrr = liveMatchDetail.rrr!!
            } else {
                // Neither side's first innings is current, so any overs text from an earlier
                // refresh is cleared.
                tvTeamAOvers.text = ""
                tvTeamBOvers.text = ""
            }

        } else {
            // Multi-innings match: highlight whichever team is batting the current innings
            tvTeamAScore.text = liveMatchDetail.teamAScore!!.summary
            tvTeamBScore.text = liveMatchDetail.teamBScore!!.summary

            // Both scores are reset to white first, so only the side batting in currentInning ends
            // up green after the loops below.
            tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTeamAOvers.text = ""
            tvTeamBOvers.text = ""
            // Stops at the first innings matching currentInning; the team B loop is separate, so
            // each side is checked on its own.
            for (i in liveMatchDetail.teamAScore!!.innings.indices) {
                if (liveMatchDetail.currentInning == liveMatchDetail.teamAScore!!.innings[i].inning) {
                    tvTeamAOvers.text = "(${liveMatchDetail.teamAScore!!.innings[i].oversPlayed})"
                    tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                    break
                }
            }
            for (i in liveMatchDetail.teamBScore!!.innings.indices) {
                if (liveMatchDetail.currentInning == liveMatchDetail.teamBScore!!.innings[i].inning) {
                    tvTeamBOvers.text = "(${liveMatchDetail.teamBScore!!.innings[i].oversPlayed})"
                    tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                    break
                }
            }
        }
        tvMatchSummury.text = liveMatchDetail.matchSummary
        // In a multi-innings match, or when no first innings matches currentInning, every value
        // here stays an empty string, except overs from the match length.
        updateTargetScore(teamRun, teamOver, revisedTarget, crr, rrr, overs)
    }


}
