package com.norvirex.norvirex.insights

import android.content.Intent
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestPartnershipModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.MatchScoreModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_match_insights.*
import java.util.ArrayList

class MatchInsightsFragment : Fragment(), View.OnClickListener,
    NestedScrollView.OnScrollChangeListener, Tooltip.ActivityResultListener, InsightsCallback {
    lateinit var matchScoreModel: MatchScoreModel
    private var filterDataList: ArrayList<FilterModel>? = null
    private var typeface: Typeface? = null
    lateinit var bestPartnership: BestPartnershipModel
    lateinit var gson: Gson
    lateinit var bestBatsmanInInning: BestBatsmanInInningModel


    /**
     * The list is created once and then cleared before refilling, so repeated calls leave exactly
     * two entries with the first one selected.
     */
    private fun initFilters() {
        if (filterDataList == null) {
            filterDataList = ArrayList()
        }
        filterDataList?.let {
            it.clear()
            it.add(FilterModel("Both Team 1st Inning", true))
            it.add(FilterModel("Both Team 2st Inning", false))
        }
    }

    private fun styleBarChart(barChart: BarChart?) {
        // no grid background
        barChart!!.setDrawGridBackground(false)

        // disable description text
        barChart.description.isEnabled = false

        barChart.setDrawBorders(false)

        barChart.setPinchZoom(false)
        barChart.setScaleEnabled(false)
        barChart.setDrawValueAboveBar(true)
        barChart.setDoubleTapToZoomEnabled(false)
        barChart.isHighlightFullBarEnabled = false
        barChart.setDrawMarkers(false)
        barChart.setHighlightPerTapEnabled(false)
        barChart.setHighlightPerDragEnabled(false)
        // Touch is disabled altogether, so the chart is display only and the zoom and highlight
        // settings above do not react to any gesture.
        barChart.setTouchEnabled(false)
        val xAxis = barChart.xAxis
        styleXAxis(xAxis)
        val leftAxis = barChart.axisLeft
        styleYAxis(leftAxis)

        //disable right axis
        val rightAxis = barChart.axisRight
        rightAxis.isEnabled = false

        val l = barChart.legend
        l.isEnabled = true
        barChart.extraBottomOffset = 5f
        // The tag value 1 marks this chart for code that reads the tag elsewhere; the legend
        // enabled two lines up is turned off again here, so no legend is drawn.
        barChart.tag = 1
        barChart.legend.isEnabled = false
        styleChart(barChart)
    }

    private fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f

        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        // Centred labels together with granularity 1 place each label between whole x values,
        // which suits grouped bars.
        xAxis.centerAxisLabels = true
    }

    private fun styleYAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.granularity = 1f

        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        // The y axis always starts at zero, so bars are measured from a fixed baseline; spaceTop
        // adds 15 percent of headroom above the tallest bar for the value labels drawn above the
        // bars.
        leftAxis.axisMinimum = 0f
        leftAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
    }

    fun styleChart(chart: Chart<*>) {
        // PAINT_INFO is the paint used for the chart's info text, such as the message shown when
        // there is no data.
        val l = chart.getPaint(Chart.PAINT_INFO)
        l.textSize =
            dpToPx(16f)
        l.color = context!!.resources.getColor(R.color.gray_sub_title)
        l.typeface = typeface
    }

    /**
     * Converts density-independent pixels to screen pixels for the current display, for example
     * 16dp becomes 32px at density 2.0; it reads resources, so it needs the fragment to be
     * attached.
     */
    fun dpToPx(dp: Float): Float {
        val r: Resources = resources
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            r.displayMetrics
        )
        return px
    }

    /**
     * resId is not used; the image is always tinted orange, and SRC_IN keeps the image's alpha
     * while replacing its colour.
     */
    fun tintImage(imageView: SquaredImageView, resId: Int?) {
        imageView.setColorFilter(
            ContextCompat.getColor(
                activity!!,
                R.color.orange
            ), PorterDuff.Mode.SRC_IN
        )
    }

    private fun bindMatchScore() {
        tvTeamAName.text = matchScoreModel.teamA.name
        tvTeamBName.text = matchScoreModel.teamB.name
        tvTeamAScore.text = matchScoreModel.teamA.summary
        tvTeamBScore.text = matchScoreModel.teamB.summary
        tvMatchSummary.text = matchScoreModel.matchSummary
        // The null check comes first because matchInning is nullable and is compared with the
        // literal 1; when it is null or not 1, the overs views are hidden instead of being filled.
        if (matchScoreModel.matchInning != null && matchScoreModel.matchInning == 1) {
            tvTeamAOvers.text = "(" + matchScoreModel.teamA.oversPlayed + ")"
            tvTeamBOvers.text = "(" + matchScoreModel.teamB.oversPlayed + ")"
        } else {
            tvTeamAOvers.visibility = View.GONE
            tvTeamBOvers.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        TODO("Not yet implemented")
    }

    override fun onClick(v: View?) {
        TODO("Not yet implemented")
    }

    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        TODO("Not yet implemented")
    }

    override fun onLoadMoreInsightsMatchList(number: Int) {
        TODO("Not yet implemented")
    }

}
