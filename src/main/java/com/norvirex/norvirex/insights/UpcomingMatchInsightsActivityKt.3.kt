package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.TossInsightsData
import com.norvirex.norvirex.tournament.TabPagerAdapter
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend

/**
 * Screen for match insights: two pagers, batting and bowling, each with two pages. Charts get a
 * shared pie style with labels and legend hidden.
 */
class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener,
    Tooltip.ActivityResultListener, InsightsCallback {

    private var matchId: Int = 0
    private var filterList: ArrayList<FilterModel>? = null

    private lateinit var statesPagerAdapter: TabPagerAdapter
    private lateinit var statesPagerAdapterBowler: TabPagerAdapter
    private var typeface: Typeface? = null

    lateinit var tossInsightsData: TossInsightsData
    lateinit var suggestedBattingOrder: SuggestedBattingOrder

    /**
     * Throws on a null chart because of the !! below. The chart starts INVISIBLE, so the caller
     * must show it once data is set.
     */
    private fun stylePieChart(chart: PieChart?) {
        chart!!.apply {
            description.isEnabled = false
            isDrawHoleEnabled = false
            rotationAngle = 0f
            isHighlightPerTapEnabled = true
            legend.apply {
                verticalAlignment = Legend.LegendVerticalAlignment.CENTER
                horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
                orientation = Legend.LegendOrientation.VERTICAL
                setDrawInside(false)
                isEnabled = false
                textColor = this@UpcomingMatchInsightsActivityKt.resources.getColor(R.color.white)
                setTypeface(this@UpcomingMatchInsightsActivityKt.typeface)
                textSize = 14f
            }
            setEntryLabelColor(this@UpcomingMatchInsightsActivityKt.resources.getColor(R.color.pie_text))
            setEntryLabelTypeface(this@UpcomingMatchInsightsActivityKt.typeface)
            setEntryLabelTextSize(12f)
            isRotationEnabled = false
            setDrawEntryLabels(false)
            // Tag 1 is set here as a marker and is not read in this file.
            tag = 1
            visibility = View.INVISIBLE
        }

        // Runs after the pie settings so the info-text paint (the "no data" message) uses this
        // screen's size, color and typeface.
        applyChartStyle(chart)
    }

    fun applyChartStyle(chart: Chart<*>) {
        // Changes the chart's own Paint object in place, so nothing has to be passed back.
        val labels = chart.getPaint(Chart.PAINT_INFO)
        labels.textSize = dipToPx(16f)
        labels.color = resources.getColor(R.color.gray_sub_title)
        labels.typeface = typeface
    }

    /**
     * Converts dp to pixels for this screen's density, e.g. 16dp at density 3.0 gives 48px.
     */
    fun dipToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp,
            resources.displayMetrics
        )
    }

    /**
     * Page 0 shows the batting overview and page 1 the details. Fragments must be added before the
     * adapter is attached, or the pager reads a count of zero.
     */
    private fun setupBattingPager() {

        val adapter = TabPagerAdapter(this.supportFragmentManager, 2)
        statesPagerAdapter = adapter
        statesPagerAdapter.addFragment(SuggestedOrderFragment(), "")
        statesPagerAdapter.addFragment(SuggestedOrderFragment(), "")

        // keep all pages alive
        findViewById<WrapContentViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count

        // handle page selected listener
        findViewById<WrapContentViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    // Position 0 is the overview; any position other than 0 or 1 only runs
                    // applyDelayedPosition.
                    0 -> this@UpcomingMatchInsightsActivityKt.showBattingOverview()

                    1 -> this@UpcomingMatchInsightsActivityKt.showBattingDetails()
                }

                applyDelayedPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        // The adapter is attached last, after the listener, so the limit and listener are in place
        // before pages are built.
        findViewById<WrapContentViewPager>(R.id.viewPager).adapter = statesPagerAdapter
    }

    /**
     * Same setup as the batting pager, but for R.id.viewPagerBowling with its own adapter.
     */
    private fun setupBowlingPager() {

        val adapter = TabPagerAdapter(this.supportFragmentManager, 2)
        statesPagerAdapterBowler = adapter
        statesPagerAdapterBowler.addFragment(SuggestedOrderFragment(), "")
        statesPagerAdapterBowler.addFragment(SuggestedOrderFragment(), "")

        // keep all pages alive
        findViewById<WrapContentViewPager>(R.id.viewPagerBowling).offscreenPageLimit = adapter.count

        // handle page selected listener
        findViewById<WrapContentViewPager>(R.id.viewPagerBowling).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {

                when (position) {
                    0 -> showBowlingOverview()

                    1 -> showBowlingDetails()
                }
                // Uses the bowling position, but the follow-up runs through applyDelayedBatting.
                applyDelayedBatting(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        findViewById<WrapContentViewPager>(R.id.viewPagerBowling).adapter = statesPagerAdapterBowler
    }
}
