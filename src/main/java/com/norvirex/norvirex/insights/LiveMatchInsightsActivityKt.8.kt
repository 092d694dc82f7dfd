package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.ChartMarkerView
import com.norvirex.norvirex.model.MatchGraphData
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import kotlinx.android.synthetic.main.activity_live_match_insights.*

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, Tooltip.ActivityResultListener, InsightsCallback {

    lateinit var liveMatchDetail: UpcomingMatchDetail
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder

    lateinit var overWiseRunComparision: OverWiseRunComparision
    private var selectedPosition = -1

    lateinit var wicketTakingBowlersAdapterTeamB: TopBatsmanAdapter


    private fun updateOverComparison(
        isTeamAChecked: Boolean,
        isTeamBChecked: Boolean
    ) {
        val teamAData = ArrayList<MatchGraphData>()
        val teamBData = ArrayList<MatchGraphData>()

        // Split the graph points into the two team series for the current pair of innings
        for (position in 0 until overWiseRunComparision.graphData.size) {
            // Only innings 2 and 4 fill the series; for any other currentInning both lists stay
            // empty and the chart ends up cleared.
            if (liveMatchDetail.currentInning == 2) {
                // In a second innings, team A's first-innings points become series A and every
                // innings-2 point becomes series B, whatever its teamId.
                if (overWiseRunComparision.matchInfo!!.teamAId == overWiseRunComparision.graphData[position].teamId
                    && overWiseRunComparision.graphData[position].inning == 1
                ) {
                    teamAData.add(overWiseRunComparision.graphData[position])
                } else if (overWiseRunComparision.graphData[position].inning == 2) {
                    teamBData.add(overWiseRunComparision.graphData[position])
                }
            } else if (liveMatchDetail.currentInning == 4) {
                // In a fourth innings, a team's innings-3 and innings-4 points go into the same
                // series, so one team's line can carry both innings.
                if (overWiseRunComparision.matchInfo!!.teamAId == overWiseRunComparision.graphData[position].teamId
                    && overWiseRunComparision.graphData[position].inning == 3
                ) {
                    teamAData.add(overWiseRunComparision.graphData[position])
                } else if (overWiseRunComparision.matchInfo!!.teamAId == overWiseRunComparision.graphData[position].teamId
                    && overWiseRunComparision.graphData[position].inning == 4
                ) {
                    teamAData.add(overWiseRunComparision.graphData[position])
                } else if (overWiseRunComparision.matchInfo!!.teamBId == overWiseRunComparision.graphData[position].teamId
                    && overWiseRunComparision.graphData[position].inning == 3
                ) {
                    teamBData.add(overWiseRunComparision.graphData[position])
                } else if (overWiseRunComparision.matchInfo!!.teamBId == overWiseRunComparision.graphData[position].teamId
                    && overWiseRunComparision.graphData[position].inning == 4
                ) {
                    teamBData.add(overWiseRunComparision.graphData[position])
                }
            }
        }

        // Clearing first drops the previous selection's data, so toggling a team off does not
        // leave its old line on the chart.
        chartOverComparision.clear()


        val mv = ChartMarkerView(this@LiveMatchInsightsActivityKt)
        mv.chartView = chartOverComparision
        chartOverComparision!!.marker = mv

        val dataSets = ArrayList<ILineDataSet>()
        val teamARunsByOver = ArrayList<Entry>()
        val teamBRunsByOver = ArrayList<Entry>()

        if (isTeamAChecked) {
            tvOverComparisionTeamAName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            for (i in teamAData.indices) {
                var toolTip = overWiseRunComparision.matchInfo!!.teamAName + " : " + teamAData[i].totalScore.toString() + "(" + teamAData[i].over + ")"
                // Points are paired by list index, not by over number, so the second team's line
                // is added only while it has a point at this index.
                if (i < teamBData.size)
                    toolTip += "\n" + overWiseRunComparision.matchInfo!!.teamBName + " : " + teamBData[i].totalScore.toString() + "(" + teamBData[i].over + ")"

                teamARunsByOver.add(
                    Entry(
                        teamAData[i].over.toFloat(),
                        teamAData[i].totalScore.toFloat(),
                        this@LiveMatchInsightsActivityKt.resources.getDrawable(R.drawable.chart_dots),
                        toolTip
                    )
                )
            }
            // A series with no points is never added, so an empty team does not take a legend
            // entry.
            if (teamARunsByOver.size > 0) {
                dataSets.add(
                    createLineDataSet(
                        teamARunsByOver,
                        overWiseRunComparision.matchInfo!!.teamAName,
                        Color.parseColor(overWiseRunComparision.graphConfig!!.color[0])
                    )
                )
            }
        } else {
            // A flag value of 0 removes the underline that marks a team as selected.
            tvOverComparisionTeamAName.paintFlags = 0
        }

        if (isTeamBChecked) {
            tvOverComparisionTeamBName.paintFlags = Paint.UNDERLINE_TEXT_FLAG

            for (i in teamBData.indices) {
                // The tooltip starts empty when team A has no point at this index.
                var toolTip = ""
                if (i < teamAData.size)
                    toolTip = overWiseRunComparision.matchInfo!!.teamAName + " : " + teamAData[i].totalScore.toString() + "(" + teamAData[i].over + ")"
                // The newline is added only when the tooltip is still empty, so a non-empty team A
                // line is joined to team B's text with no separator.
                toolTip += (if (!AppUtils.isEmptyString(toolTip)) "" else "\n") + overWiseRunComparision.matchInfo!!.teamBName + " : " + teamBData[i].totalScore.toString() + "(" + teamBData[i].over + ")"

                teamBRunsByOver.add(
                    Entry(
                        teamBData[i].over.toFloat(),
                        teamBData[i].totalScore.toFloat(),
                        this@LiveMatchInsightsActivityKt.resources.getDrawable(R.drawable.chart_dots),
                        toolTip
                    )
                )
            }
            if (teamBRunsByOver.size > 0) {
                dataSets.add(
                    createLineDataSet(
                        teamBRunsByOver,
                        overWiseRunComparision.matchInfo!!.teamBName,
                        Color.parseColor(overWiseRunComparision.graphConfig!!.color[1])
                    )
                )
            }
        } else {
            tvOverComparisionTeamBName.paintFlags = 0
        }

        // With neither team selected, or both selected series empty, the chart is cleared instead
        // of being given an empty LineData.
        if (dataSets.size > 0) {
            // Create a data object with the data sets
            val data = LineData(dataSets)

            chartOverComparision!!.data = data

            chartOverComparision!!.invalidate()
            // Highlighting is enabled only after data is set, because chart.data is read back
            // here.
            chartOverComparision!!.data.setHighlightEnabled(true)

            // Animates along x for 500 ms; a y duration of 0 means the values are not animated
            // vertically.
            chartOverComparision!!.animateXY(500, 0)


        } else {
            chartOverComparision!!.clear()
        }
    }

    // Builds a styled line data set for one team
    private fun createLineDataSet(teamARunsByOver: ArrayList<Entry>, teamAName: String?, color: Int): LineDataSet {
        // The label becomes the legend text for this line.
        val set1 = LineDataSet(teamARunsByOver, teamAName)
        // Per-point value labels are hidden; the marker view shows the values.
        set1.setDrawValues(false)
        set1.color = color


        set1.setCircleColor(Color.BLACK)
        set1.lineWidth = 2f
        set1.circleRadius = 3f
        set1.setDrawCircles(true)
        return set1
    }

    /**
     * Suggested Bowling Order
     * Implementation of Bowling Order dashboard view
     * */
    private fun setupBowlingOrder() {
        layBowlingOrder.visibility = View.VISIBLE
        // Tag 0 is set before the pager is built.
        layBowlingOrder.tag = 0

        tvBowlingOrder.text = suggestedBowlingOrder.graphConfig!!.name
        txtFielder1Bowling.text = suggestedBowlingOrder.matchInfo!!.teamAName
        txtFielder2Bowling.text = suggestedBowlingOrder.matchInfo!!.teamBName

        setupBowlingPager()
        // Page 0 is selected by hand, so the first page's content is shown before any swipe
        // happens.
        onBowlingPageSelected(0)
    }

}
