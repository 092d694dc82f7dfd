package com.norvirex.norvirex.insights

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.norvirex.android.tooltip.Tooltip.ActivityResultListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestFiveOverModel
import com.norvirex.norvirex.model.BoundariesInOverModel
import com.norvirex.norvirex.model.ExtraRunGivenModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.TypeOfWicketsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_match_bowling_insights.*

import java.util.ArrayList

/**
 * Match bowling insights screen whose sections are loaded lazily as the user scrolls them fully
 * into view.
 */
class MatchBowlingInsightFragment : Fragment(), View.OnClickListener, ActivityResultListener, InsightsCallback {

    lateinit var fragmentView: View
    lateinit var gson: Gson
    private var matchId = 0
    private var shareText: String? = null
    private var filterModels: ArrayList<FilterModel>? = null
    private var shareContentName: String? = null
    private var typeface: Typeface? = null
    private lateinit var extraRunGivenModel: ExtraRunGivenModel
    private lateinit var typeOfWicketsModel: TypeOfWicketsModel
    lateinit var bestFiveOver: BestFiveOverModel
    lateinit var boundariesInOverModel: BoundariesInOverModel
    lateinit var bestBowlerInInningModel: BestBatsmanInInningModel
    private var extraRunFilter: Int? = 0
    private var inningsPhase: Int? = 0
    private var bestBatsmanFilter: Int? = 0
    private var boundariesFilterCount: Int? = 0
    private var teamAAdapter: TopBatsmanAdapter3? = null
    private var teamBAdapter: TopBatsmanAdapter3? = null
    private var infoImageView: SquaredImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_match_bowling_insights, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        styleBarChart(chartExtraRunGiven)
        setupPieChart(chartTypeOfWicketsTeamA)
        setupPieChart(chartTypeOfWicketsTeamB)
    }

    private fun setupViews() {
        // A missing extra leaves the match id at 0.
        matchId = activity!!.intent.getIntExtra("match_id", 0)

        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))

        val horizontal = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val teamABestBatsman = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val teamBBestBatsman = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val teamA = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val teamB = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        recycleTypeOfWicketLegend.layoutManager = horizontal
        recycleTeamABestBatsman.layoutManager = teamABestBatsman
        recycleTeamBBestBatsman.layoutManager = teamBBestBatsman
        recycleTeamA.layoutManager = teamA
        recycleTeamB.layoutManager = teamB

        // The lists move with the outer scroll view instead of scrolling on their own.
        recycleTeamABestBatsman.isNestedScrollingEnabled = false
        recycleTeamBBestBatsman.isNestedScrollingEnabled = false
        recycleTeamA.isNestedScrollingEnabled = false
        recycleTeamB.isNestedScrollingEnabled = false

        ivInfoExtraGiven.setOnClickListener(this)
        ivInfoTypeOfWickets.setOnClickListener(this)
        ivInfoBestBatsman.setOnClickListener(this)
        ivInfoBoundariesInOver.setOnClickListener(this)
        ivInfoBestFiveOver.setOnClickListener(this)
        ivShareExtraGiven.setOnClickListener(this)
        ivShareTypeOfWickets.setOnClickListener(this)
        ivShareBestBatsman.setOnClickListener(this)
        ivShareBoundariesInOver.setOnClickListener(this)
        ivShareBestFiveOver.setOnClickListener(this)
        ivFilterExtraGiven.setOnClickListener(this)
        ivFilterTypeOfWickets.setOnClickListener(this)
        ivFilterBestBatsman.setOnClickListener(this)
        ivFilterBoundariesInOver.setOnClickListener(this)

        tintFilterIcon(ivFilterExtraGiven, 0)
        tintFilterIcon(ivFilterTypeOfWickets, 0)
        tintFilterIcon(ivFilterBestBatsman, 0)
        tintFilterIcon(ivFilterBoundariesInOver, 0)

        // INVISIBLE rather than GONE keeps each section's measured height, which the
        // full-visibility test compares against.
        layTypeOfWickets.visibility = View.INVISIBLE
        layBestFiveOver.visibility = View.INVISIBLE
        layBoundariesInOver.visibility = View.INVISIBLE
        layBestBatsman.visibility = View.INVISIBLE

        // Tag 1 marks a section as not yet loaded; the scroll listener loads it once and sets the
        // tag to 0.
        layTypeOfWickets.tag = 1
        layBestFiveOver.tag = 1
        layBoundariesInOver.tag = 1
        layBestBatsman.tag = 1

        // Each section is loaded the first time it scrolls fully into view
        nestedScrollView.viewTreeObserver
            .addOnScrollChangedListener {
                val scrollBounds = Rect()
                nestedScrollView!!.getHitRect(scrollBounds)
                if (checkAndMarkViewVisible(layTypeOfWickets)) {
                    loadTypeOfWickets()
                }
                // The best-five-over card is loaded only for a first innings and only after the
                // extra-runs data exists.
                if (checkAndMarkViewVisible(layBestFiveOver) && ::extraRunGivenModel.isInitialized && extraRunGivenModel.matchInfo!!.inning == 1) {
                    loadBestFiveOver()
                } else if (::extraRunGivenModel.isInitialized && extraRunGivenModel.matchInfo!!.inning == 2) {
                    cardBestFiveOver.visibility = View.GONE
                }
                if (checkAndMarkViewVisible(layBoundariesInOver)) {
                    loadBoundariesInOver()
                }
                if (checkAndMarkViewVisible(layBestBatsman)) {
                    fetchBestBowlerInInning()
                }
            }
    }

    // Returns true only once: when a view still tagged 1 is fully visible, its tag is reset to 0
    private fun checkAndMarkViewVisible(view: View?): Boolean {
        if (view != null) {
            val scrollBound = Rect()
            if (!view.getLocalVisibleRect(scrollBound)) {
                return false
            }
            return if (view.tag != null) {
                if (view.tag as Int == 1) {
                    // Fires only when the whole height is on screen, e.g. a 600px card showing
                    // 599px still waits.
                    if (scrollBound.height() >= view.height) {
                        // Clearing the tag means later scroll events never load this section
                        // again.
                        view.tag = 0
                        true
                    } else false
                } else false
            } else false
        }
        return false
    }

    /**
     * Sets up a static bar chart: zoom, highlighting and touch are all off, and the right axis and
     * legend are hidden.
     */
    private fun styleBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false

        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDrawValueAboveBar(true)
        chart.isDoubleTapToZoomEnabled = false
        chart.setHighlightFullBarEnabled(false)
        chart.setDrawMarkers(false)
        chart.setHighlightPerTapEnabled(false)
        chart.setHighlightPerDragEnabled(false)
        chart.setTouchEnabled(false)
        val xAxis: XAxis = chart.xAxis
        styleXAxis(xAxis)
        val leftAxis: YAxis = chart.axisLeft
        styleYAxis(leftAxis)
        val rightAxis: YAxis = chart.axisRight
        rightAxis.isEnabled = false
        val l: Legend = chart.legend
        l.isEnabled = true
        chart.setExtraBottomOffset(5f)
        chart.tag = 1
        chart.legend.isEnabled = false

        applyChartStyle(chart)
    }

    private fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        // A granularity of 1 keeps one x label per whole-number position, with labels centred
        // between positions.
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        xAxis.setCenterAxisLabels(true)
    }

    private fun styleYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        // Asks for about 8 labels without forcing exactly 8, so steps can stay whole numbers.
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.granularity = 1f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART

        // Leaves 15% headroom above the tallest bar for the value drawn above it.
        yAxis.spaceTop = 15f
        yAxis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawGridLines(true)
        yAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        // Bars always start from zero, so a small count is not drawn as a large bar.
        yAxis.axisMinimum = 0f

        yAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
    }

}
