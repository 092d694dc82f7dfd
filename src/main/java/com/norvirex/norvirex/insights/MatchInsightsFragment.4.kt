package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.LabelValueFormatter
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestPartnershipModel
import com.norvirex.norvirex.model.RunComparisionModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.LargeValueFormatter

/**
 * Fragment that draws the match insight cards. Run comparison reads runComparisionModel, which
 * must be assigned before drawRunComparisonChart runs or the lateinit access throws.
 */
class MatchInsightsFragment : Fragment(), View.OnClickListener, NestedScrollView.OnScrollChangeListener, Tooltip.ActivityResultListener, InsightsCallback {

    private var typeface: Typeface? = null
    /**
     * A value of 0 selects the first pair of graph entries. Any other value, null included,
     * selects entries 2 and 3.
     */
    private var runComparisonFilter: Int? = 0

    lateinit var bestPartnership: BestPartnershipModel
    lateinit var bestBatsmanInInning: BestBatsmanInInningModel
    lateinit var runComparisionModel: RunComparisionModel

    private fun drawRunComparisonChart() {
        try {
            val cardRunComparisionfinished =
                requireView().findViewById<CardView>(R.id.cardRunComparision)

            // The card is shown before any data is read. If an exception is caught later, the card
            // stays visible with a cleared chart.
            cardRunComparisionfinished.visibility = View.VISIBLE
            // Clearing drops data from the previous draw, so switching the filter does not stack
            // new bars on old ones. resetTracking also resets any touch gesture still in progress
            // on the chart.
            requireView().findViewById<BarChart>(R.id.chartRunComparision).clear()
            requireView().findViewById<BarChart>(R.id.chartRunComparision).invalidate()
            requireView().findViewById<BarChart>(R.id.chartRunComparision).resetTracking()

            // Each list holds one entry per run category, with x positions 0 to 5 in the same
            // order as xVals.
            val yValsTeamA = ArrayList<BarEntry>()
            val yValsTeamB = ArrayList<BarEntry>()
            // The label order must match the BarEntry x positions used below: Dots at 0 and 6s at
            // 5. There is no 5s category, so 6s sits at index 5.
            val xVals = ArrayList<String>()
            xVals.add("Dots")
            xVals.add("1s")
            xVals.add("2s")
            xVals.add("3s")
            xVals.add("4s")
            xVals.add("6s")

            // Filter 0 compares graph entries 0 and 1; any other filter uses entries 2 and 3 when present
            if (runComparisonFilter == 0) {
                if (runComparisionModel.matchInfo.teamAId == (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).teamId) {
                    yValsTeamA.add(BarEntry(0f, (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).get0s().toFloat()))
                    yValsTeamA.add(BarEntry(1f, (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).get1s().toFloat()))
                    yValsTeamA.add(BarEntry(2f, (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).get2s().toFloat()))
                    yValsTeamA.add(BarEntry(3f, (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).get3s().toFloat()))
                    yValsTeamA.add(BarEntry(4f, (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).get4s().toFloat()))
                    yValsTeamA.add(BarEntry(5f, (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).get6s().toFloat()))
                    yValsTeamB.add(BarEntry(0f, (runComparisionModel.graphData[1] as com.norvirex.norvirex.model.GraphDataRunComparision).get0s().toFloat()))
                    yValsTeamB.add(BarEntry(1f, (runComparisionModel.graphData[1] as com.norvirex.norvirex.model.GraphDataRunComparision).get1s().toFloat()))
                    yValsTeamB.add(BarEntry(2f, (runComparisionModel.graphData[1] as com.norvirex.norvirex.model.GraphDataRunComparision).get2s().toFloat()))
                    yValsTeamB.add(BarEntry(3f, (runComparisionModel.graphData[1] as com.norvirex.norvirex.model.GraphDataRunComparision).get3s().toFloat()))
                    yValsTeamB.add(BarEntry(4f, (runComparisionModel.graphData[1] as com.norvirex.norvirex.model.GraphDataRunComparision).get4s().toFloat()))
                    yValsTeamB.add(BarEntry(5f, (runComparisionModel.graphData[1] as com.norvirex.norvirex.model.GraphDataRunComparision).get6s().toFloat()))
                } else {
                    yValsTeamA.add(BarEntry(0f, (runComparisionModel.graphData[1] as com.norvirex.norvirex.model.GraphDataRunComparision).get0s().toFloat()))
                    yValsTeamA.add(BarEntry(1f, (runComparisionModel.graphData[1] as com.norvirex.norvirex.model.GraphDataRunComparision).get1s().toFloat()))
                    yValsTeamA.add(BarEntry(2f, (runComparisionModel.graphData[1] as com.norvirex.norvirex.model.GraphDataRunComparision).get2s().toFloat()))
                    yValsTeamA.add(BarEntry(3f, (runComparisionModel.graphData[1] as com.norvirex.norvirex.model.GraphDataRunComparision).get3s().toFloat()))
                    yValsTeamA.add(BarEntry(4f, (runComparisionModel.graphData[1] as com.norvirex.norvirex.model.GraphDataRunComparision).get4s().toFloat()))
                    yValsTeamA.add(BarEntry(5f, (runComparisionModel.graphData[1] as com.norvirex.norvirex.model.GraphDataRunComparision).get6s().toFloat()))
                    yValsTeamB.add(BarEntry(0f, (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).get0s().toFloat()))
                    yValsTeamB.add(BarEntry(1f, (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).get1s().toFloat()))
                    yValsTeamB.add(BarEntry(2f, (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).get2s().toFloat()))
                    yValsTeamB.add(BarEntry(3f, (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).get3s().toFloat()))
                    yValsTeamB.add(BarEntry(4f, (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).get4s().toFloat()))
                    yValsTeamB.add(BarEntry(5f, (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).get6s().toFloat()))
                }
            } else {
                // Entry 2 goes to team A when its teamId matches teamAId, and to team B otherwise.
                if (runComparisionModel.graphData.size > 2) {
                    if (runComparisionModel.matchInfo.teamAId == (runComparisionModel.graphData[2] as com.norvirex.norvirex.model.GraphDataRunComparision).teamId) {
                        yValsTeamA.add(BarEntry(0f, (runComparisionModel.graphData[2] as com.norvirex.norvirex.model.GraphDataRunComparision).get0s().toFloat()))
                        yValsTeamA.add(BarEntry(1f, (runComparisionModel.graphData[2] as com.norvirex.norvirex.model.GraphDataRunComparision).get1s().toFloat()))
                        yValsTeamA.add(BarEntry(2f, (runComparisionModel.graphData[2] as com.norvirex.norvirex.model.GraphDataRunComparision).get2s().toFloat()))
                        yValsTeamA.add(BarEntry(3f, (runComparisionModel.graphData[2] as com.norvirex.norvirex.model.GraphDataRunComparision).get3s().toFloat()))
                        yValsTeamA.add(BarEntry(4f, (runComparisionModel.graphData[2] as com.norvirex.norvirex.model.GraphDataRunComparision).get4s().toFloat()))
                        yValsTeamA.add(BarEntry(5f, (runComparisionModel.graphData[2] as com.norvirex.norvirex.model.GraphDataRunComparision).get6s().toFloat()))
                    } else {
                        yValsTeamB.add(BarEntry(0f, (runComparisionModel.graphData[2] as com.norvirex.norvirex.model.GraphDataRunComparision).get0s().toFloat()))
                        yValsTeamB.add(BarEntry(1f, (runComparisionModel.graphData[2] as com.norvirex.norvirex.model.GraphDataRunComparision).get1s().toFloat()))
                        yValsTeamB.add(BarEntry(2f, (runComparisionModel.graphData[2] as com.norvirex.norvirex.model.GraphDataRunComparision).get2s().toFloat()))
                        yValsTeamB.add(BarEntry(3f, (runComparisionModel.graphData[2] as com.norvirex.norvirex.model.GraphDataRunComparision).get3s().toFloat()))
                        yValsTeamB.add(BarEntry(4f, (runComparisionModel.graphData[2] as com.norvirex.norvirex.model.GraphDataRunComparision).get4s().toFloat()))
                        yValsTeamB.add(BarEntry(5f, (runComparisionModel.graphData[2] as com.norvirex.norvirex.model.GraphDataRunComparision).get6s().toFloat()))
                    }
                }
                // Entry 3 is tested against teamBId rather than teamAId. It goes to team B on a
                // match and to team A otherwise.
                if (runComparisionModel.graphData.size > 3) {
                    if (runComparisionModel.matchInfo.teamBId == (runComparisionModel.graphData[3] as com.norvirex.norvirex.model.GraphDataRunComparision).teamId) {
                        yValsTeamB.add(BarEntry(0f, (runComparisionModel.graphData[3] as com.norvirex.norvirex.model.GraphDataRunComparision).get0s().toFloat()))
                        yValsTeamB.add(BarEntry(1f, (runComparisionModel.graphData[3] as com.norvirex.norvirex.model.GraphDataRunComparision).get1s().toFloat()))
                        yValsTeamB.add(BarEntry(2f, (runComparisionModel.graphData[3] as com.norvirex.norvirex.model.GraphDataRunComparision).get2s().toFloat()))
                        yValsTeamB.add(BarEntry(3f, (runComparisionModel.graphData[3] as com.norvirex.norvirex.model.GraphDataRunComparision).get3s().toFloat()))
                        yValsTeamB.add(BarEntry(4f, (runComparisionModel.graphData[3] as com.norvirex.norvirex.model.GraphDataRunComparision).get4s().toFloat()))
                        yValsTeamB.add(BarEntry(5f, (runComparisionModel.graphData[3] as com.norvirex.norvirex.model.GraphDataRunComparision).get6s().toFloat()))
                    } else {
                        yValsTeamA.add(BarEntry(0f, (runComparisionModel.graphData[3] as com.norvirex.norvirex.model.GraphDataRunComparision).get0s().toFloat()))
                        yValsTeamA.add(BarEntry(1f, (runComparisionModel.graphData[3] as com.norvirex.norvirex.model.GraphDataRunComparision).get1s().toFloat()))
                        yValsTeamA.add(BarEntry(2f, (runComparisionModel.graphData[3] as com.norvirex.norvirex.model.GraphDataRunComparision).get2s().toFloat()))
                        yValsTeamA.add(BarEntry(3f, (runComparisionModel.graphData[3] as com.norvirex.norvirex.model.GraphDataRunComparision).get3s().toFloat()))
                        yValsTeamA.add(BarEntry(4f, (runComparisionModel.graphData[3] as com.norvirex.norvirex.model.GraphDataRunComparision).get4s().toFloat()))
                        yValsTeamA.add(BarEntry(5f, (runComparisionModel.graphData[3] as com.norvirex.norvirex.model.GraphDataRunComparision).get6s().toFloat()))
                    }
                }
            }

            val xAxis: XAxis = requireView().findViewById<BarChart>(R.id.chartRunComparision).xAxis

            // The x values are read as indexes into xVals, which is how each group gets its
            // category name.
            xAxis.valueFormatter = LabelValueFormatter(xVals)

            val set = BarData()

            // A team's legend, swatch and bar set are only filled when it has entries. With a
            // missing third or fourth graph entry, that team's legend views keep whatever they
            // showed before.
            if (yValsTeamA.size > 0) {
                requireView().findViewById<TextView>(R.id.tvRunComparisonA).text =
                    runComparisionModel.matchInfo.teamAName
                // Team A always takes color[0] and team B color[1], in the #RRGGBB form
                // Color.parseColor accepts. A string it cannot parse throws
                // IllegalArgumentException, which ends the drawing through the catch below.
                requireView().findViewById<SquaredImageView>(R.id.ivRunComparisonA)
                    .setBackgroundColor(Color.parseColor(runComparisionModel.graphConfig.color[0]))
                val teamA = BarDataSet(yValsTeamA, runComparisionModel.matchInfo.teamAName)
                // Per-set value drawing is turned back on by the BarData settings applied later.
                teamA.setDrawValues(false)
                teamA.color = Color.parseColor(runComparisionModel.graphConfig.color[0])
                teamA.setDrawIcons(true)
                set.addDataSet(teamA)
            }

            if (yValsTeamB.size > 0) {
                requireView().findViewById<TextView>(R.id.tvRunComparisonB).text =
                    runComparisionModel.matchInfo.teamBName
                requireView().findViewById<SquaredImageView>(R.id.ivRunComparisonB)
                    .setBackgroundColor(Color.parseColor(runComparisionModel.graphConfig.color[1]))
                val teamB = BarDataSet(yValsTeamB, runComparisionModel.matchInfo.teamBName)
                teamB.setDrawValues(false)
                teamB.color = Color.parseColor(runComparisionModel.graphConfig.color[1])
                teamB.setDrawIcons(true)
                set.addDataSet(teamB)
            }
            // These BarData setters apply to every data set already added, so they must run after
            // both addDataSet calls. setDrawValues(true) here turns values back on for each team
            // set after the per-set false above.
            set.setValueFormatter(LargeValueFormatter())
            set.setValueTypeface(typeface)
            set.setValueTextColor(Color.WHITE)
            set.setDrawValues(true)
            set.setValueTextSize(12f)

            requireView().findViewById<BarChart>(R.id.chartRunComparision).data = set
            // The width is set after the data is attached, and the axis lines below read it back
            // through barData. The 0.40 value and those lines must agree.
            set.barWidth = 0.40f
            // Starting the axis at half a bar width to the left, 0.40 / -2 = -0.2, lines the axis
            // up with the groupBars start value below.
            requireView().findViewById<BarChart>(R.id.chartRunComparision).xAxis.axisMinimum =
                requireView().findViewById<BarChart>(R.id.chartRunComparision).barData.barWidth / -2f
            // The axis ends at the longer list's size minus half a bar width. With six categories
            // that is 6 - 0.2 = 5.8. Using the larger size keeps every bar in view when one team
            // has no entries.
            requireView().findViewById<BarChart>(R.id.chartRunComparision).xAxis.axisMaximum =
                (if (yValsTeamA.size > yValsTeamB.size) yValsTeamA.size else yValsTeamB.size).toFloat() - requireView().findViewById<BarChart>(
                    R.id.chartRunComparision
                ).barData.barWidth / 2

            // With barWidth 0.40, barSpace 0.03 and groupSpace 0.14, one group of two bars spans 2
            // × (0.40 + 0.03) + 0.14 = 1.0 x unit. That keeps each run category on its own whole x
            // step. Changing any of the three values, or the 0.40 width, shifts groups off the
            // axis range set above.
            requireView().findViewById<BarChart>(R.id.chartRunComparision).groupBars(
                requireView().findViewById<BarChart>(R.id.chartRunComparision).barData.barWidth / -2, 0.14f, 0.03f
            )
            /*animation add*/
            requireView().findViewById<BarChart>(R.id.chartRunComparision).invalidate()
            // Bars animate along both axes over 1500 ms each. This runs after the data, widths and
            // grouping are final.
            requireView().findViewById<BarChart>(R.id.chartRunComparision).animateXY(1500, 1500)
        } catch (ex: Exception) {
        }
    }


}
