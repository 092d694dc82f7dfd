package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.chart.ChartMarkerView
import com.norvirex.norvirex.chart.LabelValueFormatter
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestPartnershipModel
import com.norvirex.norvirex.model.OverComparisonModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson

class MatchInsightsFragment : Fragment(), View.OnClickListener, NestedScrollView.OnScrollChangeListener, Tooltip.ActivityResultListener, InsightsCallback {

    lateinit var overComparisonModel: OverComparisonModel
    lateinit var gson: Gson
    private var typeface: Typeface? = null
    lateinit var bestPartnership: BestPartnershipModel
    lateinit var bestBatsmanInInning: BestBatsmanInInningModel
    private var comparisonMode: Int? = 0


    /**
     * Builds a grouped bar chart of runs per over slot, one bar set per team, from
     * overComparisonModel. Any exception, such as a bad colour string or a missing colour entry,
     * is caught and ignored, which can leave the chart half built.
     */
    private fun showOverComparisonChart() {

        try {

            requireView().findViewById<CardView>(R.id.cardOverComparision).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layOverComparision).visibility = View.VISIBLE

            /*custom marker view*/
            requireView().findViewById<BarChart>(R.id.chartOverComparision).setDrawMarkers(true)
            val markerView = ChartMarkerView(context)
            // The marker is given the chart so it can position itself within the chart's bounds
            // when a bar is highlighted.
            markerView.chartView = requireView().findViewById<BarChart>(R.id.chartOverComparision)
            requireView().findViewById<BarChart>(R.id.chartOverComparision).marker = markerView
            requireView().findViewById<BarChart>(R.id.chartOverComparision).setHighlightPerTapEnabled(true)
            requireView().findViewById<BarChart>(R.id.chartOverComparision).setHighlightPerDragEnabled(true)

            // Old data and touch state are cleared first so that running this again for the other
            // mode does not mix in bars or highlights from before.
            requireView().findViewById<BarChart>(R.id.chartOverComparision).clear()
            requireView().findViewById<BarChart>(R.id.chartOverComparision).invalidate()
            requireView().findViewById<BarChart>(R.id.chartOverComparision).resetTracking()
            requireView().findViewById<BarChart>(R.id.chartOverComparision).setTouchEnabled(true)

            val graphValuesA = ArrayList<BarEntry>()
            val graphValuesB = ArrayList<BarEntry>()
            val labels = ArrayList<String>()
            val labelsRunA = ArrayList<String>()
            val labelsRunB = ArrayList<String>()
            // Each counter gives the next x slot (0, 1, 2, …) in its innings. The x slot, not the
            // team, decides which bars share a group.
            var xAxisValueA: Float = 0.0f
            var xAxisValueB = 0.0f

            // Any mode other than 0 compares innings 3 and 4, mode 0 compares innings 1 and 2
            if (comparisonMode != 0) {
                // In this branch, innings 3 rows advance only xAxisValueA and innings 4 rows
                // advance only xAxisValueB, whichever team each row belongs to.
                for (i in overComparisonModel.graphData.indices) {
                    if (overComparisonModel.graphData[i].inning == 3) {
                        // X-axis labels come only from the first innings of the pair, so the slot
                        // names follow that innings' order and count.
                        labels.add(overComparisonModel.graphData[i].overSlot)
                        if (overComparisonModel.graphData[i].teamId == overComparisonModel.matchInfo.teamAId) {
                            // Bar label text is runs, with "/wickets" added only when wickets are
                            // above 0. For example, 15 runs and 2 wickets gives "15/2", and 12
                            // runs and 0 wickets gives "12".
                            labelsRunA.add("" + overComparisonModel.graphData[i].totalRun.toString() + if (overComparisonModel.graphData[i].totalWicket > 0) "/" + overComparisonModel.graphData[i].totalWicket else "")
                            graphValuesA.add(BarEntry(xAxisValueA, overComparisonModel.graphData[i].totalRun.toFloat(), getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                            xAxisValueA++

                        } else {
                            labelsRunB.add("" + overComparisonModel.graphData[i].totalRun.toString() + if (overComparisonModel.graphData[i].totalWicket > 0) "/" + overComparisonModel.graphData[i].totalWicket else "")
                            graphValuesB.add(BarEntry(xAxisValueA, overComparisonModel.graphData[i].totalRun.toFloat(), getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                            xAxisValueA++
                        }
                    } else if (overComparisonModel.graphData[i].inning == 4) {
                        if (overComparisonModel.graphData[i].teamId == overComparisonModel.matchInfo.teamBId) {
                            labelsRunB.add("" + overComparisonModel.graphData[i].totalRun.toString() + if (overComparisonModel.graphData[i].totalWicket > 0) "/" + overComparisonModel.graphData[i].totalWicket else "")
                            graphValuesB.add(BarEntry(xAxisValueB, overComparisonModel.graphData[i].totalRun.toFloat(), getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                            xAxisValueB++
                        } else {
                            labelsRunA.add("" + overComparisonModel.graphData[i].totalRun.toString() + if (overComparisonModel.graphData[i].totalWicket > 0) "/" + overComparisonModel.graphData[i].totalWicket else "")
                            graphValuesA.add(BarEntry(xAxisValueB, overComparisonModel.graphData[i].totalRun.toFloat(), getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                            xAxisValueB++
                        }
                    }
                }

            } else {
                for (i in overComparisonModel.graphData.indices) {
                    if (overComparisonModel.graphData[i].inning == 1) {
                        labels.add(overComparisonModel.graphData[i].overSlot)
                        labelsRunA.add("" + overComparisonModel.graphData[i].totalRun.toString() + if (overComparisonModel.graphData[i].totalWicket > 0) "/" + overComparisonModel.graphData[i].totalWicket else "")

                        graphValuesA.add(BarEntry(xAxisValueA, overComparisonModel.graphData[i].totalRun.toFloat(), getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                        xAxisValueA++
                    } else if (overComparisonModel.graphData[i].inning == 2) {
                        labelsRunB.add("" + overComparisonModel.graphData[i].totalRun.toString() + if (overComparisonModel.graphData[i].totalWicket > 0) "/" + overComparisonModel.graphData[i].totalWicket else "")
                        graphValuesB.add(BarEntry(xAxisValueB, overComparisonModel.graphData[i].totalRun.toFloat(), getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                        xAxisValueB++
                    }
                }
            }

            requireView().findViewById<BarChart>(R.id.chartOverComparision).xAxis.valueFormatter = LabelValueFormatter(labels)

            val data = BarData()
            // A team with no rows gets no data set, and its name and colour views are left
            // unchanged.
            if (graphValuesA.size > 0) {
                requireView().findViewById<TextView>(R.id.tvOverComparisionA).text = overComparisonModel.matchInfo.teamAName
                // graphConfig.color must hold at least two parseable colour strings. Index 0 is
                // for team A and index 1 is for team B.
                requireView().findViewById<SquaredImageView>(R.id.ivOverComparisionA).setBackgroundColor(Color.parseColor(overComparisonModel.graphConfig.color[0]))

                val bardatasetA = BarDataSet(graphValuesA, overComparisonModel.matchInfo.teamAName)
                bardatasetA.setDrawValues(false)
                bardatasetA.color = Color.parseColor(overComparisonModel.graphConfig.color[0])
                /*custom values on top*/
                bardatasetA.valueFormatter = LabelValueFormatter(labelsRunA)
                bardatasetA.setDrawIcons(false)
                bardatasetA.setValueTypeface(typeface)
                bardatasetA.setValueTextColor(Color.WHITE)
                bardatasetA.setValueTextSize(11f)
                data.addDataSet(bardatasetA)
            }

            if (graphValuesB.size > 0) {
                requireView().findViewById<TextView>(R.id.tvOverComparisionB).text = overComparisonModel.matchInfo.teamBName
                requireView().findViewById<SquaredImageView>(R.id.ivOverComparisionB).setBackgroundColor(Color.parseColor(overComparisonModel.graphConfig.color[1]))

                val bardatasetB = BarDataSet(graphValuesB, overComparisonModel.matchInfo.teamBName)
                bardatasetB.setDrawValues(false)
                bardatasetB.color = Color.parseColor(overComparisonModel.graphConfig.color[1])
                bardatasetB.setDrawIcons(false)
                bardatasetB.setValueTypeface(typeface)
                bardatasetB.setValueTextColor(Color.WHITE)
                bardatasetB.setValueTextSize(11f)
                /*custom values on top*/
                bardatasetB.valueFormatter = LabelValueFormatter(labelsRunB)
                data.addDataSet(bardatasetB)
            }
            data.setValueTypeface(typeface)
            data.setValueTextColor(Color.WHITE)
            // The data-level settings apply to every set already added, so they override the
            // per-set setDrawValues(false) and the 11f text size. Values are drawn at 12f.
            data.setDrawValues(true)
            data.setValueTextSize(12f)

            requireView().findViewById<BarChart>(R.id.chartOverComparision).data = data
            requireView().findViewById<BarChart>(R.id.chartOverComparision).barData.barWidth = 0.4f

            // The first group starts at -barWidth/2 = -0.2, so the first bar is centred near x =
            // 0.
            requireView().findViewById<BarChart>(R.id.chartOverComparision).xAxis.axisMinimum = -data.barWidth / 2
            // With n slots in the longer innings, the axis ends at n - 0.2. For 6 overs, groups of
            // width 1.0 starting at -0.2 end at 5.8. If both lists are empty, the maximum becomes
            // -0.2.
            requireView().findViewById<BarChart>(R.id.chartOverComparision).xAxis.axisMaximum = (if (graphValuesA.size > graphValuesB.size) graphValuesA.size else graphValuesB.size) - (data.barWidth / 2)
            // With two sets, one group width is (0.4 + 0.03) * 2 + 0.14 = 1.0. Each over slot
            // therefore fills exactly one x unit, which keeps it aligned with the labels and axis
            // bounds. Changing barWidth, the group space or the bar space without keeping this sum
            // at 1.0 shifts the groups away from their labels. This call must come after the data
            // is set and the bar width is assigned.
            requireView().findViewById<BarChart>(R.id.chartOverComparision).groupBars(-data.barWidth / 2, 0.14f, 0.03f)
            requireView().findViewById<BarChart>(R.id.chartOverComparision).invalidate()
            requireView().findViewById<BarChart>(R.id.chartOverComparision).animateXY(1500, 1500)
        } catch (e: Exception) {

        }

    }
}
