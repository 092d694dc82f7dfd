package com.norvirex.norvirex.insights

import android.util.TypedValue
import android.graphics.Typeface
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.norvirex.norvirex.tournament.TabPagerAdapter

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, Tooltip.ActivityResultListener, InsightsCallback {
    lateinit var wicketTakingBowlersAdapterTeamA: TopBatsmanAdapter
    lateinit var wicketTakingBowlersAdapterTeamB: TopBatsmanAdapter
    lateinit var statesPagerAdapter: TabPagerAdapter
    lateinit var statesPagerAdapterBowler: TabPagerAdapter

    lateinit var overWiseRunComparision: OverWiseRunComparision
    private var typeface: Typeface? = null

    private fun setupBattingPager() {
        val fm = supportFragmentManager
        statesPagerAdapter = TabPagerAdapter(fm, 2)
        statesPagerAdapter.addFragment(SuggestedOrderFragment(), "")
        statesPagerAdapter.addFragment(SuggestedOrderFragment(), "")
        val viewPager = findViewById<WrapContentViewPager>(R.id.viewPager)
        // Keeping every page alive (2 here) means swiping never destroys a SuggestedOrderFragment,
        // so each page keeps its state when it is selected again.
        viewPager.offscreenPageLimit = statesPagerAdapter.count

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {

                // Positions follow the order of addFragment above. Adding or reordering pages must
                // be matched in this when block.
                when (position) {
                    0 -> refreshBattingOrder()
                    1 -> refreshFightingTotal()
                }
                // This runs for every position, including ones the when block does not handle.
                updateSection(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The listener is added before the adapter is set. onPageSelected fires only on a page
        // change, so the first page is not refreshed from here when the pager opens.
        viewPager.adapter = statesPagerAdapter
    }

    private fun setupBowlingPager() {
        val fm = supportFragmentManager
        statesPagerAdapterBowler = TabPagerAdapter(fm, 2)
        statesPagerAdapterBowler.addFragment(SuggestedOrderFragment(), "")
        statesPagerAdapterBowler.addFragment(SuggestedOrderFragment(), "")
        val viewPager = findViewById<WrapContentViewPager>(R.id.viewPagerBowling)
        // Same reasoning as the batting pager. Both pages stay attached, so their panels are not
        // rebuilt on every swipe.
        viewPager.offscreenPageLimit = statesPagerAdapterBowler.count

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {

                // Page 0 is the bowling order and page 1 the batting panel. This mapping must stay
                // in step with the two addFragment calls above.
                when (position) {
                    0 -> refreshBowlingOrderPanel()
                    1 -> refreshBattingOrderPanel()
                }
                updateOverSection(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        viewPager.adapter = statesPagerAdapterBowler
    }

    private fun styleLineChart(lineChart: LineChart?) {
        // background color
        lineChart!!.setDrawGridBackground(false)

        // disable description text
        lineChart.description.isEnabled = false

        // enable touch gestures
        lineChart.setTouchEnabled(true)

        lineChart.setDrawBorders(false)

        // enable dragging, disable scaling
        lineChart.isDragEnabled = true
        lineChart.setScaleEnabled(false)

        // disable pinch and double-tap zoom
        lineChart.setPinchZoom(false)
        lineChart.setDoubleTapToZoomEnabled(false)

        val xAxis = lineChart.xAxis

        styleXAxis(xAxis)

        val leftAxis = lineChart.axisLeft

        styleYAxis(leftAxis)

        val rightAxis: YAxis = lineChart.axisRight
        rightAxis.isEnabled = false

        val legend = lineChart.legend
        // The legend is hidden, but it is still styled below so that enabling it later only needs
        // this flag.
        legend.isEnabled = false
        // Adds 5 of extra space under the chart so the bottom x-axis labels are not clipped.
        lineChart.extraBottomOffset = 5.0F
        styleLegend(legend)

        // Tag 1 marks the chart as styled. Anything else that reads the tag depends on this value.
        lineChart.tag = 1


        styleChart(lineChart)
    }

    private fun styleLegend(legend: Legend) {
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.form = Legend.LegendForm.SQUARE
        legend.textColor = resources.getColor(R.color.gray_sub_title)
        legend.formSize = 9f
        legend.typeface = typeface
        legend.stackSpace = 8f
        legend.textSize = 12f
        legend.yEntrySpace = 0f
        legend.xEntrySpace = 12f
    }

    private fun styleYAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        // The false flag lets the chart choose round label values near 8 labels instead of forcing
        // exactly 8.
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        // Leaves 15% headroom above the highest value so the top point is not drawn on the chart
        // edge.
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = resources.getColor(R.color.gray_sub_title)
        // Counts cannot be negative, so the axis starts at 0. Granularity 1 keeps labels on whole
        // numbers, for example 0, 1, 2 rather than 0.5.
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f
        leftAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true)
    }

    private fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    private fun styleChart(chart: Chart<*>) { // font
        val paint = chart
                .getPaint(Chart.PAINT_INFO)
        // The no-data text size is given in dp and converted, so it scales with screen density.
        // For example, 16dp becomes 32px at density 2.0.
        paint.textSize = dpToPx(16f)
        paint.color = resources.getColor(R.color.gray_sub_title)
        paint.typeface = typeface
    }

    fun dpToPx(dp: Float): Float {
        val r = resources
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                r.displayMetrics
        )
    }
}
