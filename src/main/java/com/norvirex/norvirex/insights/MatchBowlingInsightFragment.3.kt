package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.LabelValueFormatter
import com.norvirex.norvirex.model.BestFiveOverModel
import com.norvirex.norvirex.model.ExtraRunGivenModel
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.LargeValueFormatter
import kotlinx.android.synthetic.main.fragment_match_bowling_insight.*

class MatchBowlingInsightFragment : Fragment(), View.OnClickListener, Tooltip.ActivityResultListener, InsightsCallback {

    private var typeface: Typeface? = null
    lateinit var bestFiveOver: BestFiveOverModel
    private lateinit var extraRunGivenModel: ExtraRunGivenModel
    private var extraRunFilter:Int?=0

    // Draws the extras (wides, no balls, byes, leg byes, penalty) given by each team as grouped bars.
    // Filter 0 uses the first two graph entries, any other filter the third and fourth.
    private fun loadExtraRunChart() {
        try {
            val cardExtraGiven = requireView().findViewById<CardView>(R.id.cardExtraGiven)
            cardExtraGiven.visibility = View.VISIBLE
            // Drop the previous data set and touch tracking first, so switching the filter never
            // leaves the old bars or a stale highlight on screen.
            chartExtraRunGiven.clear()
            chartExtraRunGiven.invalidate()
            chartExtraRunGiven.resetTracking()
            val a = ArrayList<BarEntry>()
            val b = ArrayList<BarEntry>()

            val aaLabel = ArrayList<String>()
            // Axis labels are looked up by x index, so axisText must list the categories in the
            // same order as the x values 0–4 below.
            aaLabel.addAll(extraRunGivenModel.graphConfig.axisText)
            var teamAName = ""
            var teamBName = ""
            if (extraRunFilter==0) {
                // Series a always takes graphConfig.color[0] and series b color[1]. When the first
                // entry is not team A, the entries and the legend names are swapped.
                if (extraRunGivenModel!!.graphData[0].teamId == extraRunGivenModel.matchInfo.teamAId) {
                    teamAName = extraRunGivenModel.matchInfo.teamAName!!
                    teamBName = extraRunGivenModel.matchInfo.teamBName!!
                    // The x positions fix the category order: wides, no balls, byes, leg byes,
                    // penalty.
                    a.add(BarEntry(0f, extraRunGivenModel.graphData[0].wides.toFloat()))
                    a.add(BarEntry(1f, extraRunGivenModel.graphData[0].noBalls.toFloat()))
                    a.add(BarEntry(2f, extraRunGivenModel.graphData[0].byes.toFloat()))
                    a.add(BarEntry(3f, extraRunGivenModel.graphData[0].legByes.toFloat()))
                    a.add(BarEntry(4f, extraRunGivenModel.graphData[0].penalty.toFloat()))

                    b.add(BarEntry(0f, extraRunGivenModel.graphData[1].wides.toFloat()))
                    b.add(BarEntry(1f, extraRunGivenModel.graphData[1].noBalls.toFloat()))
                    b.add(BarEntry(2f, extraRunGivenModel.graphData[1].byes.toFloat()))
                    b.add(BarEntry(3f, extraRunGivenModel.graphData[1].legByes.toFloat()))
                    b.add(BarEntry(4f, extraRunGivenModel.graphData[1].penalty.toFloat()))
                } else {
                    teamBName = extraRunGivenModel.matchInfo.teamAName!!
                    teamAName = extraRunGivenModel.matchInfo.teamBName!!
                    b.add(BarEntry(0f, extraRunGivenModel.graphData[0].wides.toFloat()))
                    b.add(BarEntry(1f, extraRunGivenModel.graphData[0].noBalls.toFloat()))
                    b.add(BarEntry(2f, extraRunGivenModel.graphData[0].byes.toFloat()))
                    b.add(BarEntry(3f, extraRunGivenModel.graphData[0].legByes.toFloat()))
                    b.add(BarEntry(4f, extraRunGivenModel.graphData[0].penalty.toFloat()))

                    a.add(BarEntry(0f, extraRunGivenModel.graphData[1].wides.toFloat()))
                    a.add(BarEntry(1f, extraRunGivenModel.graphData[1].noBalls.toFloat()))
                    a.add(BarEntry(2f, extraRunGivenModel.graphData[1].byes.toFloat()))
                    a.add(BarEntry(3f, extraRunGivenModel.graphData[1].legByes.toFloat()))
                    a.add(BarEntry(4f, extraRunGivenModel.graphData[1].penalty.toFloat()))
                }
            } else {
                teamAName = extraRunGivenModel.matchInfo.teamAName!!
                teamBName = extraRunGivenModel.matchInfo.teamBName!!
                // Entries 2 and 3 are optional. When one is missing, its series stays empty and is
                // skipped below, so the chart shows a single set.
                if (extraRunGivenModel.graphData.size>2) {
                    if (extraRunGivenModel!!.graphData[2].teamId == extraRunGivenModel.matchInfo.teamAId) {
                        a.add(BarEntry(0f, extraRunGivenModel.graphData[2].wides.toFloat()))
                        a.add(BarEntry(1f, extraRunGivenModel.graphData[2].noBalls.toFloat()))
                        a.add(BarEntry(2f, extraRunGivenModel.graphData[2].byes.toFloat()))
                        a.add(BarEntry(3f, extraRunGivenModel.graphData[2].legByes.toFloat()))
                        a.add(BarEntry(4f, extraRunGivenModel.graphData[2].penalty.toFloat()))

                    } else {
                        b.add(BarEntry(0f, extraRunGivenModel.graphData[2].wides.toFloat()))
                        b.add(BarEntry(1f, extraRunGivenModel.graphData[2].noBalls.toFloat()))
                        b.add(BarEntry(2f, extraRunGivenModel.graphData[2].byes.toFloat()))
                        b.add(BarEntry(3f, extraRunGivenModel.graphData[2].legByes.toFloat()))
                        b.add(BarEntry(4f, extraRunGivenModel.graphData[2].penalty.toFloat()))
                    }
                }
                if (extraRunGivenModel.graphData.size>3) {
                    if (extraRunGivenModel!!.graphData[3].teamId == extraRunGivenModel.matchInfo.teamBId) {
                        b.add(BarEntry(0f, extraRunGivenModel.graphData[3].wides.toFloat()))
                        b.add(BarEntry(1f, extraRunGivenModel.graphData[3].noBalls.toFloat()))
                        b.add(BarEntry(2f, extraRunGivenModel.graphData[3].byes.toFloat()))
                        b.add(BarEntry(3f, extraRunGivenModel.graphData[3].legByes.toFloat()))
                        b.add(BarEntry(4f, extraRunGivenModel.graphData[3].penalty.toFloat()))

                    } else {
                        a.add(BarEntry(0f, extraRunGivenModel.graphData[3].wides.toFloat()))
                        a.add(BarEntry(1f, extraRunGivenModel.graphData[3].noBalls.toFloat()))
                        a.add(BarEntry(2f, extraRunGivenModel.graphData[3].byes.toFloat()))
                        a.add(BarEntry(3f, extraRunGivenModel.graphData[3].legByes.toFloat()))
                        a.add(BarEntry(4f, extraRunGivenModel.graphData[3].penalty.toFloat()))
                    }
                }
            }
            // Any exception here, such as a short graphData, a null name or a bad colour string,
            // is swallowed. The card stays visible with the cleared chart.
            chartExtraRunGiven!!.xAxis.valueFormatter = LabelValueFormatter(aaLabel)
            val data = BarData()
            if (a.size > 0) {
                // The legend text comes straight from matchInfo, not from the possibly swapped
                // teamAName.
                tvExtraGivenA.text = extraRunGivenModel.matchInfo.teamAName
                ivExtraGivenA.setBackgroundColor(Color.parseColor(extraRunGivenModel.graphConfig.color[0]))
                val dataSet = BarDataSet(a, teamAName)
                dataSet.setDrawValues(false)

                dataSet.color = Color.parseColor(extraRunGivenModel.graphConfig.color[0])
                dataSet.setDrawIcons(true)
                data.addDataSet(dataSet)
            }
            if (b.size > 0) {
                tvExtraGivenB.text = extraRunGivenModel.matchInfo.teamBName
                ivExtraGivenB.setBackgroundColor(Color.parseColor(extraRunGivenModel.graphConfig.color[1]))
                val dataSetB = BarDataSet(b, teamBName)
                dataSetB.setDrawValues(false)

                dataSetB.color = Color.parseColor(extraRunGivenModel.graphConfig.color[1])
                dataSetB.setDrawIcons(true)
                data.addDataSet(dataSetB)
            }

            data.setValueFormatter(LargeValueFormatter())
            data.setValueTypeface(typeface)
            data.setValueTextColor(Color.WHITE)
            // This turns value labels back on for every data set, overriding setDrawValues(false)
            // on each set above.
            data.setDrawValues(true)
            data.setValueTextSize(12f)

            chartExtraRunGiven.data = data
            // Bar width and spacing are chosen so that two sets fill one x unit per group: (0.4 +
            // 0.03) * 2 + 0.14 = 1.0. With only one set a group spans 0.57.
            val barWidth = 0.4f
            chartExtraRunGiven.barData.barWidth = barWidth

            // restrict the x-axis range
            chartExtraRunGiven.xAxis.axisMinimum = -(chartExtraRunGiven.barData.barWidth / 2f)

            // With 5 categories the axis ends at 5 - 0.2 = 4.8, so groups of width 1 starting at
            // -0.2 cover the axis exactly.
            chartExtraRunGiven.xAxis.axisMaximum =
                (if (a.size > b.size) a.size else b.size).toFloat() - chartExtraRunGiven.barData.barWidth / 2f
            val groupSpace = 0.14f
            val barSpace = 0.03f

            // Grouping must follow setting data and barWidth, because it repositions the entries
            // that are already in barData.
            chartExtraRunGiven.groupBars(
                -(chartExtraRunGiven.barData.barWidth / 2f),
                groupSpace,
                barSpace
            )

            chartExtraRunGiven.invalidate()
            chartExtraRunGiven.animateXY(1500, 1500)
        } catch (e: Exception) {
        }
    }
}
