package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.norvirex.android.tooltip.Tooltip.ActivityResultListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.BarValueFormatter
import com.norvirex.norvirex.chart.ChartMarkerView
import com.norvirex.norvirex.chart.LabelValueFormatter
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestPartnershipModel
import com.norvirex.norvirex.model.BoundaryComparisonModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.Gson

class MatchInsightsFragment : Fragment(), View.OnClickListener, NestedScrollView.OnScrollChangeListener, ActivityResultListener, InsightsCallback {
    lateinit var gson: Gson

    private var bestFiveOverInningFilter: Int? = 0

    lateinit var boundaryComparisonModel: BoundaryComparisonModel
    lateinit var bestBatsmanInInning: BestBatsmanInInningModel
    lateinit var bestPartnership: BestPartnershipModel
    private var typeface: Typeface? = null

    /**
     * Fills the boundary comparison bar chart from boundaryComparisonModel. The lateinit model
     * must be set and the view created before this is called. Otherwise the exception is caught
     * and the chart is left partly configured.
     */
    private fun drawBoundaryComparisonChart() {
        try {
            requireView().findViewById<CardView>(R.id.cardBoundaryComparision).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layBoundaryComparision).visibility = View.VISIBLE

            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).setDrawMarkers(true)
            val mv = ChartMarkerView(context)
            mv.setChartView(requireView().findViewById<BarChart>(R.id.chartBoundaryComparision))
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision)!!.marker = mv

            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).setHighlightPerTapEnabled(true)
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).setHighlightPerDragEnabled(true)
            // The chart is cleared and its touch tracking reset so that redrawing after a filter
            // change does not keep earlier entries or a stale highlight.
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).clear()
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).invalidate()
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).resetTracking()
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).setTouchEnabled(true)
            val yValsA = arrayListOf<BarEntry>()
            val yValsB = arrayListOf<BarEntry>()
            var xIndexA = 0F
            var xIndexB = 0F
            val xLabels = arrayListOf<String>()

            // Filter 0 compares the first two innings, any other value the third and fourth
            if (bestFiveOverInningFilter == 0) {
                for (i in 0 until boundaryComparisonModel.graphData.size) {
                    if (boundaryComparisonModel.graphData[i].inning == 1) {
                        xLabels.add(boundaryComparisonModel.graphData[i].overSlot)

                        // Each entry is a two-part stack, 4s at the bottom and 6s on top. The
                        // marker string takes the sixes count first, then the fours count.
                        yValsA.add(BarEntry(xIndexA, floatArrayOf(boundaryComparisonModel.graphData[i].get4s().toFloat(), boundaryComparisonModel.graphData[i].get6s().toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[i].get6s().toString(), boundaryComparisonModel.graphData[i].get4s().toString())))
                        xIndexA += 1
                    } else if (boundaryComparisonModel.graphData[i].inning == 2) {
                        yValsB.add(BarEntry(xIndexB, floatArrayOf(boundaryComparisonModel.graphData[i].get4s().toFloat(), boundaryComparisonModel.graphData[i].get6s().toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[i].get6s().toString(), boundaryComparisonModel.graphData[i].get4s().toString())))
                        xIndexB += 1
                    }
                }
            } else {
                for (i in 0 until boundaryComparisonModel.graphData.size) {
                    if (boundaryComparisonModel.graphData[i].inning == 3) {
                        // X labels come only from innings 3 here, as they come only from innings 1
                        // above. Slots that exist only in the other innings get no label.
                        xLabels.add(boundaryComparisonModel.graphData[i].overSlot)

                        // In the third innings both teams share the xIndexA counter, so a bar's x
                        // position is its order within the innings, whichever team list it lands
                        // in.
                        if (boundaryComparisonModel.graphData[i].teamId == boundaryComparisonModel.matchInfo.teamAId) {
                            yValsA.add(BarEntry(xIndexA, floatArrayOf(boundaryComparisonModel.graphData[i].get4s().toFloat(), boundaryComparisonModel.graphData[i].get6s().toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[i].get6s().toString(), boundaryComparisonModel.graphData[i].get4s().toString())))
                            xIndexA += 1
                        } else {
                            yValsB.add(BarEntry(xIndexA, floatArrayOf(boundaryComparisonModel.graphData[i].get4s().toFloat(), boundaryComparisonModel.graphData[i].get6s().toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[i].get6s().toString(), boundaryComparisonModel.graphData[i].get4s().toString())))
                            xIndexA += 1
                        }

                    } else if (boundaryComparisonModel.graphData[i].inning == 4) {

                        // In the fourth innings both teams share the xIndexB counter in the same
                        // way.
                        if (boundaryComparisonModel.graphData[i].teamId == boundaryComparisonModel.matchInfo.teamBId) {
                            yValsB.add(BarEntry(xIndexB, floatArrayOf(boundaryComparisonModel.graphData[i].get4s().toFloat(), boundaryComparisonModel.graphData[i].get6s().toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[i].get6s().toString(), boundaryComparisonModel.graphData[i].get4s().toString())))
                            xIndexB += 1

                        } else {
                            yValsA.add(BarEntry(xIndexB, floatArrayOf(boundaryComparisonModel.graphData[i].get4s().toFloat(), boundaryComparisonModel.graphData[i].get6s().toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[i].get6s().toString(), boundaryComparisonModel.graphData[i].get4s().toString())))
                            xIndexB += 1
                        }
                    }
                }
            }

            val xAxis = requireView().findViewById<BarChart>(R.id.chartBoundaryComparision)!!.xAxis
            xAxis.valueFormatter = LabelValueFormatter(xLabels)

            val set = arrayListOf<IBarDataSet>()
            // A team's data set and legend label are added only when it has at least one bar. If
            // neither team has bars, the chart gets an empty BarData.
            if (yValsA.size > 0) {
                requireView().findViewById<TextView>(R.id.tvBoundaryComparisionA).text = boundaryComparisonModel.matchInfo.teamAName
                // graphConfig.color needs at least four entries. Indexes 0 and 1 are used for team
                // A and 2 and 3 for team B. A shorter list or a bad colour string throws and is
                // swallowed by the catch below.
                requireView().findViewById<SquaredImageView>(R.id.ivBoundaryComparisionA).setBackgroundColor(Color.parseColor(boundaryComparisonModel.graphConfig.color[0]))
                val colors = ArrayList<Int>()
                // Stack colours follow the order of the entry's float array: color[1] for the 4s
                // segment and color[0] for the 6s segment, which also fills the team's legend
                // square.
                colors.add(Color.parseColor(boundaryComparisonModel.graphConfig.color[1]))
                colors.add(Color.parseColor(boundaryComparisonModel.graphConfig.color[0]))
                val dataSet = BarDataSet(yValsA, boundaryComparisonModel.matchInfo.teamAName)
                dataSet.setDrawValues(false)

                dataSet.colors = colors
                dataSet.setDrawIcons(false)
                dataSet.setValueTypeface(typeface)
                dataSet.valueTextColor = Color.WHITE
                dataSet.valueTextSize = 11f
                // These labels name the two stack segments in the legend and must stay in the same
                // order as the float arrays: 4s, then 6s.
                dataSet.stackLabels = arrayOf("4s", "6s")
                set.add(dataSet)
            }

            if (yValsB.size > 0) {
                requireView().findViewById<TextView>(R.id.tvBoundaryComparisionB).text = boundaryComparisonModel.matchInfo.teamBName
                requireView().findViewById<SquaredImageView>(R.id.ivBoundaryComparisionB).setBackgroundColor(Color.parseColor(boundaryComparisonModel.graphConfig.color[2]))
                val colors = ArrayList<Int>()
                // Team B uses the same layout, with color[3] for 4s and color[2] for 6s and the
                // legend square.
                colors.add(Color.parseColor(boundaryComparisonModel.graphConfig.color[3]))
                colors.add(Color.parseColor(boundaryComparisonModel.graphConfig.color[2]))

                val dataSet2 = BarDataSet(yValsB, boundaryComparisonModel.matchInfo.teamBName)
                dataSet2.setDrawValues(false)
                dataSet2.colors = colors
                dataSet2.setDrawIcons(false)
                dataSet2.setValueTypeface(typeface)
                dataSet2.valueTextColor = Color.WHITE
                dataSet2.valueTextSize = 11f
                dataSet2.stackLabels = arrayOf("4s", "6s")
                set.add(dataSet2)
            }
            val data = BarData(set)
            data.setValueFormatter(BarValueFormatter())
            data.setValueTypeface(typeface)
            data.setValueTextColor(Color.WHITE)
            data.setDrawValues(true)
            data.setValueTextSize(12f)

            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).setDrawValueAboveBar(false)
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).data = data

            val legend = requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).legend
            legend.xEntrySpace = 6f

            // The bar width must be set before the axis bounds and groupBars below, since both
            // read data.barWidth.
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).barData.barWidth = 0.4f
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).xAxis.axisMinimum = -data.barWidth / 2
            // The axis ends half a bar short of the longer team's slot count, matching the
            // -barWidth/2 start. For example, 5 slots give an axis from -0.2 to 4.8.
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).xAxis.axisMaximum = (if (yValsA.size > yValsB.size) yValsA.size else yValsB.size) - data.barWidth / 2

            // groupBars needs groupSpace + sets × (barWidth + barSpace) to equal 1 so each over
            // slot spans one x unit. With two sets that is 0.14 + 2 × (0.4 + 0.03) = 1.0. Changing
            // any of these three values or the bar width shifts the groups off the axis bounds set
            // above.
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).groupBars(-data.barWidth / 2, 0.14f, 0.03f)

            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).invalidate()
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).animateXY(1500, 1500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
