/*
 * Shows the bowling insights of one match as five cards: extras conceded, wicket types, best five
 * overs, boundaries in an over, and the card filled from getBestBowlersInInning. setupViews starts
 * a chain of requests in which each successful callback parses its JSON with Gson into a model
 * field, binds its card, then requests the next insight. A scroll listener can also request a card
 * the first time that card is fully on screen. Filter choices come back through onFilterSelected
 * and rebind a card from its stored model without a new request. Sharing hides the icons, checks
 * the storage permission, draws the chosen card into a larger bitmap and hands it to a share
 * bottom sheet.
 */
package com.norvirex.norvirex.insights

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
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
import android.graphics.PorterDuff
import android.os.Parcelable
import android.util.TypedValue
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import android.graphics.Color
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.norvirex.chart.LabelValueFormatter
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.LargeValueFormatter
import com.norvirex.norvirex.chart.ChartMarkerView
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayerDataItem
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.utils.MPPointF
import android.widget.LinearLayout
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.model.GraphDataBestFiveOver
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.norvirex.model.GraphDataBoundariesInOver
import com.norvirex.norvirex.model.TopBatsman
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import androidx.core.view.isVisible
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.MatchScoreModel
import java.util.HashMap





/**
 * Fragment that is its own click listener for every icon, tooltip callback for the help tooltips,
 * and InsightsCallback target for the filter dialog. Its five model fields are assigned only from
 * network callbacks. Any code that reads a model must run after that card's response has arrived,
 * or must check it with isInitialized.
 */
class MatchBowlingInsightFragment : Fragment(), View.OnClickListener, ActivityResultListener, InsightsCallback {

    /**
     * Card picked by the last share tap in onClick. refreshAfterShare copies it into shareView,
     * which is the view createShareBitmap draws.
     */
    lateinit var fragmentView: View
    /**
     * Replaced by a new Gson in every successful callback just before parsing, so no reader
     * depends on an earlier instance.
     */
    lateinit var gson: Gson
    /**
     * Match id read from the activity intent extra "match_id", or 0 when the extra is absent. It
     * is sent unchanged with every one of the five insight requests.
     */
    private var matchId = 0
    /**
     * Text for the share sheet. It is set from the tapped card's graphConfig.shareText and read in
     * shareAsImage under the key "extra_share_text".
     */
    private var shareText: String? = null
    /**
     * Options shown by the filter dialog. initFilterData clears and refills this list before each
     * dialog, so it never holds more than the two entries added there.
     */
    private var filterModels: ArrayList<FilterModel>? = null
    /**
     * Card name sent to the share sheet as "extra_share_content_name". It comes from
     * graphConfig.name of the card being shared.
     */
    private var shareContentName: String? = null
    /**
     * Font loaded in setupViews. onViewCreated calls setupViews before the chart styling methods,
     * which pass this typeface to axes, legends and labels; with the opposite order they would
     * receive null.
     */
    private var typeface: Typeface? = null
    /**
     * Assigned only inside the extras callback. onClick, the scroll listener and loadExtraRunChart
     * read it, and reading a lateinit property before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var extraRunGivenModel: ExtraRunGivenModel
    private lateinit var typeOfWicketsModel: TypeOfWicketsModel
    /**
     * Assigned in the best-five-overs callback and read by showBestFiveOver and the matching info
     * and share branches of onClick.
     */
    lateinit var bestFiveOver: BestFiveOverModel
    lateinit var boundariesInOverModel: BoundariesInOverModel
    /**
     * Holds the response of getBestBowlersInInning, parsed as BestBatsmanInInningModel.
     * bindBestBatsmanInInning and the best-batsman icons read it.
     */
    lateinit var bestBowlerInInningModel: BestBatsmanInInningModel
    /**
     * Selection of each card's filter dialog. 0 selects entries from innings 1 and 2. Any other
     * value selects innings above 2; for the extras card it selects graph entries 2 and 3 instead.
     * The value is also passed back to the dialog as the current choice.
     */
    private var extraRunFilter: Int? = 0
    private var inningsPhase: Int? = 0
    private var bestBatsmanFilter: Int? = 0
    private var boundariesFilterCount: Int? = 0
    /**
     * Adapters for the two team lists of the best-batsman card. They are replaced on every bind,
     * so a filter change swaps in a new adapter rather than updating the old one.
     */
    private var teamAAdapter: TopBatsmanAdapter3? = null
    private var teamBAdapter: TopBatsmanAdapter3? = null
    /**
     * Help icon whose tooltip is open. onTooltipShown turns it green and onTooltipHidden restores
     * the grey icon and clears this reference.
     */
    private var infoImageView: SquaredImageView? = null
    /**
     * Kept in a field so onDestroyView can pass the same listener instance to
     * removeOnScrollChangedListener.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    /**
     * Inflates without attaching to the container, because the fragment manager adds the returned
     * view itself. The synthetic view properties used below resolve against this view once it
     * exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_match_bowling_insights, container, false)
    }

    /**
     * Runs setupViews first, because the chart styling that follows reads the typeface it loads.
     * It then styles the extras bar chart and both half-pie charts before any data can arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        styleBarChart(chartExtraRunGiven)
        setStyleToChart(chartTypeOfWicketsTeamA)
        setStyleToChart(chartTypeOfWicketsTeamB)
    }

    /**
     * Wires the whole screen and starts loading. It reads the match id and font, gives each list
     * its own layout manager, registers all click listeners, marks four sections as not yet
     * loaded, installs the scroll listener and finally requests the extras insight.
     */
    private fun setupViews() {
        // The activity is asserted non-null. This is valid here because onViewCreated runs only
        // while the fragment is attached.
        matchId = activity!!.intent.getIntExtra("match_id", 0)

        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))

        // Each RecyclerView gets its own LinearLayoutManager. A layout manager already attached to
        // one RecyclerView makes setLayoutManager on a second one throw IllegalArgumentException.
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

        // With nested scrolling off, these vertical lists hand their scrolling to the outer
        // NestedScrollView, so the page scrolls as one piece.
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

        // Gives all four filter icons the same orange tint at start. onFilterSelected applies the
        // same tint again after each choice.
        tintFilterIcon(ivFilterExtraGiven, 0)
        tintFilterIcon(ivFilterTypeOfWickets, 0)
        tintFilterIcon(ivFilterBestBatsman, 0)
        tintFilterIcon(ivFilterBoundariesInOver, 0)

        // INVISIBLE rather than GONE keeps each section's height in the layout.
        // checkAndMarkViewVisible compares the visible part against view.height, and a GONE view
        // would measure 0 and never report as visible.
        layTypeOfWickets.visibility = View.INVISIBLE
        layBestFiveOver.visibility = View.INVISIBLE
        layBoundariesInOver.visibility = View.INVISIBLE
        layBestBatsman.visibility = View.INVISIBLE

        // Tag 1 marks a section whose scroll-triggered load has not fired yet.
        // checkAndMarkViewVisible sets it to 0 the first time it returns true.
        layTypeOfWickets.tag = 1
        layBestFiveOver.tag = 1
        layBoundariesInOver.tag = 1
        layBestBatsman.tag = 1

        // Each section is loaded the first time it scrolls fully into view
        scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
                val scrollBounds = Rect()
                nestedScrollView!!.getHitRect(scrollBounds)
                // Each section's check is independent. One scroll event can start several loads
                // when several sections are fully visible at once, for example on a tall screen.
                if (checkAndMarkViewVisible(layTypeOfWickets)) {
                    loadTypeOfWickets()
                }
                // The visibility check runs first, so the section's tag is reset to 0 even when
                // extraRunGivenModel is not yet set or its inning is not 1. In those cases no load
                // starts, and later scrolls find the tag already 0.
                if (checkAndMarkViewVisible(layBestFiveOver) && ::extraRunGivenModel.isInitialized && extraRunGivenModel.matchInfo!!.inning == 1) {
                    loadBestFiveOver()
                } else if (::extraRunGivenModel.isInitialized && extraRunGivenModel.matchInfo!!.inning == 2) {
                    // This branch runs whenever the first condition is false and the extras
                    // response reported inning 2. It therefore re-hides the best-five-overs card
                    // on every scroll event, whatever that card's visibility state is.
                    cardBestFiveOver.visibility = View.GONE
                }
                if (checkAndMarkViewVisible(layBoundariesInOver)) {
                    loadBoundariesInOver()
                }
                if (checkAndMarkViewVisible(layBestBatsman)) {
                    fetchBestBowlerInInning()
                }
            }
        // Registered on the scroll view's own tree observer, so the lambda runs on every scroll
        // change of that observer's tree.
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
        // The extra-runs card heads the page: its load starts the chain of the cards below
        loadExtraRunGiven()
    }

    // Returns true only once: when a view still tagged 1 is fully visible, its tag is reset to 0
    private fun checkAndMarkViewVisible(view: View?): Boolean {
        if (view != null) {
            val scrollBound = Rect()
            // getLocalVisibleRect returns false when no part of the view is on screen, which
            // covers sections scrolled fully off either edge.
            if (!view.getLocalVisibleRect(scrollBound)) {
                return false
            }
            return if (view.tag != null) {
                if (view.tag as Int == 1) {
                    // The whole height must be visible. For a section 400 px tall with 300 px
                    // showing, the check fails and the tag stays 1. When all 400 px show, the tag
                    // becomes 0 and true is returned once.
                    if (scrollBound.height() >= view.height) {
                        view.tag = 0
                        true
                    } else false
                } else false
            } else false
        }
        return false
    }

    /**
     * Sets up the extras bar chart as a display-only chart: no zoom, no touch, no highlight, no
     * markers. It has a bottom x axis, a left y axis starting at 0 and no right axis. The legend
     * is set to enabled and then to disabled, and the later call is the one that stays.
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
        // With touch disabled the chart ignores taps and drags, so the highlight and marker
        // settings above have no visible effect on this chart.
        chart.setTouchEnabled(false)
        val xAxis: XAxis = chart.xAxis
        styleXAxis(xAxis)
        val leftAxis: YAxis = chart.axisLeft
        styleYAxis(leftAxis)
        val rightAxis: YAxis = chart.axisRight
        rightAxis.isEnabled = false
        val l: Legend = chart.legend
        l.isEnabled = true
        // Extra 5 units at the bottom keep the bottom-axis labels clear of the chart edge.
        chart.setExtraBottomOffset(5f)
        chart.tag = 1
        chart.legend.isEnabled = false

        applyChartStyle(chart)
    }

    /**
     * Granularity 1 keeps labels on whole-number x values, which is where loadExtraRunChart places
     * its five extras categories (0 to 4). setCenterAxisLabels moves each label between grid
     * positions, which suits the grouped bars placed by groupBars.
     */
    private fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        xAxis.setCenterAxisLabels(true)
    }

    /**
     * Left-axis style. Eight labels are requested without forcing the count, so the library may
     * choose fewer round values. The minimum is fixed at 0 because all plotted extras counts are
     * non-negative.
     */
    private fun styleYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.granularity = 1f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART

        // spaceTop is a percentage of the range. With a largest bar of 10, the axis extends to
        // about 11.5, leaving room above the tallest bar.
        yAxis.spaceTop = 15f
        yAxis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawGridLines(true)
        yAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        yAxis.axisMinimum = 0f

        yAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
    }

    /**
     * Sets up a pie chart as a half donut. Slices sweep 180 degrees starting from the left, and
     * the team name is drawn in the hole. Entry labels and the built-in legend are off, because
     * bindTypeOfWickets fills a separate legend list. Rotation is enabled and later disabled; the
     * later call stays.
     */
    private fun setStyleToChart(chart: PieChart?) {
        chart!!.description.isEnabled = false
        chart.isDrawHoleEnabled = true
        chart.setExtraOffsets(5f, 10f, 5f, 5f)
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true
        // maxAngle 180 limits the whole pie to a semicircle. rotationAngle 180 starts the first
        // slice at the left side.
        chart.maxAngle = 180f // HALF CHART
        chart.rotationAngle = 180f
        chart.setDrawCenterText(true)
        chart.setCenterTextTypeface(typeface)
        chart.setCenterTextColor(context!!.resources.getColor(R.color.white))
        chart.setCenterTextSize(14f)

        chart.setHoleColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        chart.setTransparentCircleColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        chart.setTransparentCircleAlpha(110)
        // The hole covers 58 percent of the radius and the translucent ring 61 percent, leaving a
        // thin 3 percent band of the hole colour at alpha 110 around it.
        chart.holeRadius = 58f
        chart.transparentCircleRadius = 61f
        val l = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.textColor = context!!.resources.getColor(R.color.white)
        l.typeface = typeface
        l.textSize = 14f
        l.setDrawInside(true)
        l.isEnabled = false

        // entry label styling
        chart.setEntryLabelColor(context!!.resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        chart.isRotationEnabled = false
        // Slice names are not drawn on the slices. Names appear through the marker view set in
        // drawPieChart and through the legend list.
        chart.setDrawEntryLabels(false)
        chart.tag = 1

        applyChartStyle(chart)
    }

    /**
     * Applies the app font, a grey colour and a 16 dp size to the paint the chart uses for its "no
     * data" message, such as the text set by drawPieChart when a team has no dismissals.
     */
    fun applyChartStyle(chart: Chart<*>) {
        // Styles the "no data" info text paint
        val infoPaint = chart.getPaint(Chart.PAINT_INFO)
        infoPaint.textSize = dpToPx(16f)
        infoPaint.color = context!!.resources.getColor(R.color.gray_sub_title)
        infoPaint.typeface = typeface
    }

    /**
     * Converts density-independent pixels to pixels with the current display metrics. On a screen
     * with density 2.0, 16 dp becomes 32 px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    /**
     * Routes each icon by its view id. Info icons open a tooltip with the card's help text when
     * its model is loaded. Share icons record the card and its texts and start the share flow.
     * Filter icons open the filter dialog with the card's code and current selection.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivInfoExtraGiven -> {
                if (::extraRunGivenModel.isInitialized) {
                    // The view found by id is the same icon that was clicked. Casting it to
                    // SquaredImageView lets showTooltip store it for the icon swap in the tooltip
                    // callbacks.
                    val anchorView: View = requireView().findViewById<View>(R.id.ivInfoExtraGiven) as SquaredImageView
                    val strToolTip: String = extraRunGivenModel.graphConfig.helpText
                    showTooltip(anchorView, strToolTip, 0)
                }
            }

            R.id.ivShareExtraGiven -> {
                if (::extraRunGivenModel.isInitialized) {
                    // Only the extras share branch checks its model first; a tap before the
                    // response arrives does nothing here.
                    fragmentView = requireView().findViewById<View>(R.id.cardExtraGiven) as CardView
                    shareText = extraRunGivenModel.graphConfig.shareText
                    shareContentName = extraRunGivenModel.graphConfig.name
                    refreshAfterShare()
                }
            }

            R.id.ivFilterExtraGiven -> {
                // Code "0" tells onFilterSelected, when the dialog answers, to update
                // extraRunFilter and redraw the extras chart.
                showFilterDialog(filterType = "0", extraRunFilter!!)
            }

            R.id.ivInfoTypeOfWickets -> {
                if (::typeOfWicketsModel.isInitialized) {
                    val anchorView: View = requireView().findViewById<View>(R.id.ivInfoTypeOfWickets) as SquaredImageView
                    val strToolTip: String = typeOfWicketsModel.graphConfig.helpText
                    showTooltip(anchorView, strToolTip, 0)
                }
            }

            R.id.ivShareTypeOfWickets -> {
                fragmentView = requireView().findViewById<View>(R.id.cardTypeOfWickets) as CardView
                shareText = typeOfWicketsModel.graphConfig.shareText
                shareContentName = typeOfWicketsModel.graphConfig.name
                refreshAfterShare()

            }

            R.id.ivFilterTypeOfWickets -> {
                showFilterDialog("1", inningsPhase!!)
            }

            R.id.ivInfoBestFiveOver -> {
                if (::bestFiveOver.isInitialized) {
                    val anchorView: View = requireView().findViewById<View>(R.id.ivInfoBestFiveOver) as SquaredImageView
                    val strToolTip: String = bestFiveOver.graphConfig.helpText
                    showTooltip(anchorView, strToolTip, 0)
                }
            }

            R.id.ivShareBestFiveOver -> {
                fragmentView = requireView().findViewById<View>(R.id.cardBestFiveOver) as CardView
                shareText = bestFiveOver.graphConfig.shareText
                shareContentName = bestFiveOver.graphConfig.name
                refreshAfterShare()

            }

            R.id.ivInfoBestBatsman -> {
                if (::bestBowlerInInningModel.isInitialized) {
                    val anchorView: View = requireView().findViewById<View>(R.id.ivInfoBestBatsman) as SquaredImageView
                    val strToolTip: String = bestBowlerInInningModel.graphConfig.helpText
                    showTooltip(anchorView, strToolTip, 0)
                }
            }

            R.id.ivShareBestBatsman -> {
                fragmentView = requireView().findViewById<View>(R.id.cardBestBatsman) as CardView
                shareText = bestBowlerInInningModel.graphConfig.shareText
                shareContentName = bestBowlerInInningModel.graphConfig.name
                refreshAfterShare()
            }

            R.id.ivFilterBestBatsman -> {
                showFilterDialog("2", bestBatsmanFilter!!)
            }

            R.id.ivInfoBoundariesInOver -> {
                if (::boundariesInOverModel.isInitialized) {
                    val anchorView: View = requireView().findViewById<View>(R.id.ivInfoBoundariesInOver) as SquaredImageView
                    val strToolTip: String = boundariesInOverModel.graphConfig.helpText
                    showTooltip(anchorView, strToolTip, 0)
                }
            }

            R.id.ivShareBoundariesInOver -> {
                fragmentView = requireView().findViewById<View>(R.id.cardBoundariesInOver) as CardView
                shareText = boundariesInOverModel.graphConfig.shareText
                shareContentName = boundariesInOverModel.graphConfig.name
                refreshAfterShare()

            }
            R.id.ivFilterBoundariesInOver -> {
                showFilterDialog("3", boundariesFilterCount!!)
            }
        }
    }

    /**
     * Hides the info and share icons before capture so they do not appear in the shared image.
     * Every later path restores them: the permission dialog's negative button, a denied
     * permission, or shareAsImage.
     */
    private fun refreshAfterShare() {
        shareView = fragmentView
        setShareIconsVisibility(false)
        checkStoragePermissionAndShare()
    }


    /**
     * Receives the filter dialog's choice. The type code matches the string given to
     * showFilterDialog ("0" extras, "1" wicket types, "2" best batsman, "3" boundaries) and is
     * compared case-insensitively. Each branch stores the choice, re-tints the icon and rebinds
     * the card from its stored model, without a new request.
     */
    override fun onFilterSelected(selectedFilter: Int?, filterType: String?) {
        if (filterType.equals("0", true)) {
            extraRunFilter = selectedFilter
            tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterExtraGiven), selectedFilter)
            loadExtraRunChart()
        } else if (filterType.equals("1", true)) {
            inningsPhase = selectedFilter
            tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets), selectedFilter)
            bindTypeOfWickets()

        } else if (filterType.equals("2", true)) {
            bestBatsmanFilter = selectedFilter
            tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterBestBatsman), selectedFilter)
            bindBestBatsmanInInning()
        } else if (filterType.equals("3", true)) {
            boundariesFilterCount = selectedFilter
            tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundariesInOver), selectedFilter)
            bindBoundariesInOver()
        }
    }

    /**
     * Tints the icon orange with SRC_IN, which replaces the icon's colour while keeping its alpha
     * shape.
     */
    fun tintFilterIcon(imageView: SquaredImageView, selectedFilter: Int?) {
        imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Opens the filter dialog as a cancellable, untitled DialogFragment. Its arguments carry the
     * title, the card code, the two options and the current selection. setTargetFragment lets the
     * dialog reach this fragment, whose InsightsCallback method onFilterSelected handles the
     * result.
     */
    private fun showFilterDialog(filterType: String, selectedFilter: Int) {
        initFilterData()
        val fragment = GraphDataFilterDialog2.newInstance()

        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val args = Bundle()
        args.putString("dialog_title", getString(R.string.select_filter_type))
        args.putString("filterType", filterType)
        // The bundle stores the list as a Parcelable list, so each FilterModel has to be
        // Parcelable for the arguments to survive saving and restoring.
        args.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
        args.putInt("selectedFilter", selectedFilter)
        fragment.arguments = args
        fragment.isCancelable = true
        fragment.setTargetFragment(this, 0)
        fragment.show(activity!!.supportFragmentManager, "fragment_alert")
    }

    /**
     * Refills the two options in a fixed order, so option 0 is the first-inning entry and option 1
     * the second. This matches the binders, where 0 selects innings 1 and 2 and any other value
     * the innings above 2.
     */
    private fun initFilterData() {
        if (filterModels == null) {
            filterModels = ArrayList()
        }
        filterModels?.let {
            it.clear()
            it.add(
                FilterModel(
                    filterName = "Both Team 1st Inning",
                    true
                )
            )
            it.add(
                FilterModel(
                    filterName = "Both Team 2nd Inning",
                    false
                )
            )
        }
    }

    // Draws the extras (wides, no balls, byes, leg byes, penalty) given by each team as grouped bars.
    // Filter 0 uses the first two graph entries, any other filter the third and fourth.
    private fun loadExtraRunChart() {
        // Any exception in this block is caught and ignored, such as an index past graphData or a
        // colour string that Color.parseColor rejects. The chart then stays as cleared just below.
        try {
            val cardExtraGiven = requireView().findViewById<CardView>(R.id.cardExtraGiven)
            cardExtraGiven.visibility = View.VISIBLE
            // Clears the old data first, so a redraw after a filter change starts from an empty
            // chart instead of mixing data sets.
            chartExtraRunGiven.clear()
            chartExtraRunGiven.invalidate()
            chartExtraRunGiven.resetTracking()
            val a = ArrayList<BarEntry>()
            val b = ArrayList<BarEntry>()

            val aaLabel = ArrayList<String>()
            // The axis labels come from the response. Label i names category i, and the code fills
            // the categories as 0 wides, 1 no balls, 2 byes, 3 leg byes and 4 penalty.
            aaLabel.addAll(extraRunGivenModel.graphConfig.axisText)
            var teamAName = ""
            var teamBName = ""
            // Filter 0 reads graph entries 0 and 1. When entry 0's team id equals teamAId, entry 0
            // fills series a and entry 1 fills series b; otherwise entry 0 fills b and entry 1
            // fills a.
            if (extraRunFilter==0) {
                if (extraRunGivenModel!!.graphData[0].teamId == extraRunGivenModel.matchInfo.teamAId) {
                    teamAName = extraRunGivenModel.matchInfo.teamAName!!
                    teamBName = extraRunGivenModel.matchInfo.teamBName!!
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
                // The size guards skip entries the response does not contain. With only three
                // graph entries, just entry 2 is plotted and the other series stays empty. An
                // empty series adds no data set below.
                if (extraRunGivenModel.graphData.size>2) {
                    // Entry 2 goes to series a when it belongs to team A, otherwise to b. Entry 3
                    // goes to b when it belongs to team B, otherwise to a.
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
            // Maps each x value to the matching axisText entry, so x = 2 shows the third label
            // from the response.
            chartExtraRunGiven!!.xAxis.valueFormatter = LabelValueFormatter(aaLabel)
            val data = BarData()
            if (a.size > 0) {
                // The legend row beside the chart uses matchInfo.teamAName directly and colour 0.
                // Series a's data set takes its label from teamAName as chosen above.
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

            // Values are drawn in white with the app font. LargeValueFormatter shortens large
            // counts, while small counts such as 7 print unchanged.
            data.setValueFormatter(LargeValueFormatter())
            data.setValueTypeface(typeface)
            data.setValueTextColor(Color.WHITE)
            data.setDrawValues(true)
            data.setValueTextSize(12f)

            chartExtraRunGiven.data = data
            // Group arithmetic for two series: 2 × (0.4 bar + 0.03 space) + 0.14 group space =
            // 1.0. Each category therefore takes exactly one x unit, matching axis granularity 1.
            val barWidth = 0.4f
            chartExtraRunGiven.barData.barWidth = barWidth

            // restrict the x-axis range
            chartExtraRunGiven.xAxis.axisMinimum = -(chartExtraRunGiven.barData.barWidth / 2f)

            // The axis runs from -0.2 to (longest series − 0.2). With five categories that is -0.2
            // to 4.8, exactly five one-unit groups starting where groupBars puts the first one.
            chartExtraRunGiven.xAxis.axisMaximum =
                (if (a.size > b.size) a.size else b.size).toFloat() - chartExtraRunGiven.barData.barWidth / 2f
            val groupSpace = 0.14f
            val barSpace = 0.03f

            // groupBars lays the data sets side by side inside each group, starting at x = -0.2.
            // It rewrites the bar positions set by the BarEntry x values above.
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

    // Fills the legend and the two team pie charts; phase 0 shows innings 1-2, any other phase the later innings.
    private fun bindTypeOfWickets() {
        // Makes the section visible. It may still be INVISIBLE when the first response arrives
        // before the scroll listener ever fired.
        layTypeOfWickets.visibility = View.VISIBLE

        val teamAEntityList = ArrayList<PieEntry>()
        val teamBEntityList = ArrayList<PieEntry>()
        val teamAColorList = ArrayList<Int>()
        val teamBColorList = ArrayList<Int>()
        val dismissTypeList = ArrayList<Int>()
        val dismissTypeNameList=ArrayList<String>()
        tvTypeOfWicketsTitle.setText(typeOfWicketsModel.graphConfig.name)
        var teamAName = ""
        var teamBName = ""
        // Each graph entry is cast to OutTypeGraph and kept only when its inning matches the
        // filter (≤ 2 for phase 0, > 2 otherwise) and its team id equals teamAId or teamBId.
        // Entries with any other team id are skipped.
        for (index in 0 until typeOfWicketsModel.graphData.size) {
            val count = (typeOfWicketsModel.graphData[index] as OutTypeGraph).totalCount
            val name = (typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissType!!

            if (inningsPhase != 0) {
                if ((typeOfWicketsModel.graphData[index] as OutTypeGraph).inning!! > 2) {
                    if ((typeOfWicketsModel.graphData[index] as OutTypeGraph).teamId == typeOfWicketsModel.matchInfo.teamAId) {
                        teamAName = typeOfWicketsModel.matchInfo.teamAName!!
                        val desc = "$name: $count"
                        teamAEntityList.add(PieEntry(count.toFloat(), name, desc))
                        // Dismiss type ids start at 1, so id 1 uses color[0] and id 3 uses
                        // color[2]. The same lookup below gives the legend the same colour.
                        teamAColorList.add(Color.parseColor(typeOfWicketsModel.graphConfig.color[(typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissTypeId!! - 1]))
                        dismissTypeNameList.add((typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissType!!)
                        dismissTypeList.add((typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissTypeId!!)
                    } else if ((typeOfWicketsModel.graphData[index] as OutTypeGraph).teamId == typeOfWicketsModel.matchInfo.teamBId) {
                        teamBName = typeOfWicketsModel.matchInfo.teamBName!!
                        val desc = "$name: $count"
                        teamBEntityList.add(PieEntry(count.toFloat(), name, desc))
                        teamBColorList.add(Color.parseColor(typeOfWicketsModel.graphConfig.color[(typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissTypeId!! - 1]))
                        dismissTypeNameList.add((typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissType!!)
                        dismissTypeList.add((typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissTypeId!!)
                    }
                }
            } else {
                if ((typeOfWicketsModel.graphData[index] as OutTypeGraph).inning!! <= 2) {

                    if ((typeOfWicketsModel.graphData[index] as OutTypeGraph).teamId == typeOfWicketsModel.matchInfo.teamAId) {
                        teamAName = typeOfWicketsModel.matchInfo.teamAName!!
                        val desc = "$name: $count"
                        teamAEntityList.add(PieEntry(count.toFloat(), name, desc))
                        teamAColorList.add(Color.parseColor(typeOfWicketsModel.graphConfig.color[(typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissTypeId!! - 1]))
                        dismissTypeNameList.add((typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissType!!)
                        dismissTypeList.add((typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissTypeId!!)
                    } else if ((typeOfWicketsModel.graphData[index] as OutTypeGraph).teamId == typeOfWicketsModel.matchInfo.teamBId) {
                        teamBName = typeOfWicketsModel.matchInfo.teamBName!!
                        val desc = "$name: $count"
                        teamBEntityList.add(PieEntry(count.toFloat(), name, desc))
                        teamBColorList.add(Color.parseColor(typeOfWicketsModel.graphConfig.color[(typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissTypeId!! - 1]))
                        dismissTypeNameList.add((typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissType!!)
                        dismissTypeList.add((typeOfWicketsModel.graphData[index] as OutTypeGraph).dismissTypeId!!)
                    }
                }
            }
        }

        // The legend gets one row per kept graph entry, in loop order. A dismissal type recorded
        // for both teams therefore appears twice, with the same name and colour.
        val dismissTypeListItem=dismissTypeList.toList()
        val dismissTypeNameListItem=dismissTypeNameList.toList()
        val legendList=ArrayList<PlayerDataItem>()
        dismissTypeNameListItem.forEachIndexed { i, name ->
            legendList.add(PlayerDataItem(name, color = typeOfWicketsModel.graphConfig.color[dismissTypeListItem[i] - 1]))
        }

        // A new legend adapter replaces the old one on every bind, so a filter change rebuilds the
        // legend from scratch.
        val legendAdapter = PlayerColorAdapter(activity!!, R.layout.raw_player_legend,legendList)
        recycleTypeOfWicketLegend.adapter=legendAdapter

        val chartTypeOfWicketsA = chartTypeOfWicketsTeamA
        // The three trailing newlines add empty lines under the name, so the name sits above the
        // hole's centre inside the visible half of the donut. A team with no kept entries gets an
        // empty name.
        chartTypeOfWicketsA.setCenterText(teamAName + "\n" + "\n" + "\n")
        val chartTypeOfWicketsB = chartTypeOfWicketsTeamB
        chartTypeOfWicketsB.setCenterText(teamBName + "\n" + "\n" + "\n")

        // Each chart gets its own entries and colours. Index i of the colour list belongs to entry
        // i because both lists were filled in the same step.
        drawPieChart(chartTypeOfWicketsTeamA, teamAEntityList, teamAColorList, teamAName)
        drawPieChart(chartTypeOfWicketsTeamB, teamBEntityList, teamBColorList, teamBName)
    }

    /**
     * Draws one team's half donut. Old data is cleared first. With entries, it attaches a marker
     * view, builds the data set with the given colours and animates it. With none, it sets the "no
     * type of wickets" text, which the cleared chart then shows.
     */
    private fun drawPieChart(chartTypeOfWickets: PieChart?, pieEntryList: ArrayList<PieEntry>?, colorList: ArrayList<Int>, teamName: String) {
        if (!chartTypeOfWickets!!.isEmpty)
            chartTypeOfWickets.clear()

        // An empty list skips the data set entirely. The chart therefore stays empty, and the
        // library shows the no-data text instead of an empty pie.
        if (pieEntryList!!.size > 0) {
            val mv = ChartMarkerView(activity)
            mv.setChartView(chartTypeOfWickets) // For bounds control
            chartTypeOfWickets.marker = mv
            val dataSet = PieDataSet(pieEntryList, teamName)
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            dataSet.colors = colorList
            val data = PieData(dataSet)
            // DefaultValueFormatter(0) prints values with no decimals, so a count of 3 shows as
            // "3", not "3.0".
            data.setValueFormatter(DefaultValueFormatter(0))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            chartTypeOfWickets.setData(data)
            chartTypeOfWickets.invalidate()
            chartTypeOfWickets.animateXY(1500, 1500)
        } else {
            chartTypeOfWickets.setNoDataText(getString(R.string.no_type_of_wickets))
        }
    }

     /**
      * Fills both halves of the best-five-overs card from graph entries 0 and 1, cast to
      * GraphDataBestFiveOver. When entry 0 belongs to team A, the upper rows show entry 0 and the
      * lower rows entry 1. Otherwise the entries swap places and so do the two team-name titles.
      */
     private fun showBestFiveOver() {
            requireView().findViewById<CardView>(R.id.cardBestFiveOver).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layBestFiveOver).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBestFiveOverTitle).text = bestFiveOver.graphConfig.name
            // Each row shows the over slot, batsmen and bowlers joined by
            // AppUtils.joinPlayerNames, runs, wickets, and the get0s, get4s and get6s counts in
            // the Zero, Four and Six cells.
            if ((bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).teamId == bestFiveOver.matchInfo.teamAId) {
                /*1st team*/
                requireView().findViewById<TextView>(R.id.tvTeamABestFiveOverTitle).text = getString(R.string.title_team_name_for, bestFiveOver.matchInfo.teamAName)
                requireView().findViewById<TextView>(R.id.tvTeamBBestFiveOverTitle).text = getString(R.string.title_team_name_for, bestFiveOver.matchInfo.teamBName)
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamAOv).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).slot
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamABatsman).text = AppUtils.joinPlayerNames((bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).batsmenList)
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamABowler).text = AppUtils.joinPlayerNames((bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).bowlersList)
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamARun).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).runs.toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamAWicket).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).wicket.toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamAZero).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).get0s().toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamAFour).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).get4s().toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamASix).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).get6s().toString()


                /*2nd team*/
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBOv).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).slot
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBBatsman).text = AppUtils.joinPlayerNames((bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).batsmenList)
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBBowler).text = AppUtils.joinPlayerNames((bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).bowlersList)
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBRun).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).runs.toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBWicket).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).wicket.toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBZero).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).get0s().toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBFour).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).get4s().toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBSix).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).get6s().toString()

            } else {
                /*1st team*/
                requireView().findViewById<TextView>(R.id.tvTeamABestFiveOverTitle).text = getString(R.string.title_team_name_for, bestFiveOver.matchInfo.teamBName)
                requireView().findViewById<TextView>(R.id.tvTeamBBestFiveOverTitle).text = getString(R.string.title_team_name_for, bestFiveOver.matchInfo.teamAName)
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamAOv).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).slot
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamABatsman).text = AppUtils.joinPlayerNames((bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).batsmenList)
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamABowler).text = AppUtils.joinPlayerNames((bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).bowlersList)
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamARun).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).runs.toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamAWicket).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).wicket.toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamAZero).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).get0s().toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamAFour).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).get4s().toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamASix).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).get6s().toString()


                /*2nd team*/
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBOv).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).slot
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBBatsman).text = AppUtils.joinPlayerNames((bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).batsmenList)
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBBowler).text = AppUtils.joinPlayerNames((bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).bowlersList)
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBRun).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).runs.toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBWicket).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).wicket.toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBZero).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).get0s().toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBFour).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).get4s().toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBSix).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).get6s().toString()
            }
    }


    /**
     * Fills the two team lists of the boundaries card from the stored model. Entries are split by
     * the innings filter, and then by team: an entry whose team id equals teamAId goes to team A,
     * and every other entry goes to team B.
     */
    private fun bindBoundariesInOver() {
        requireView().findViewById<CardView>(R.id.cardBoundariesInOver).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layBoundariesInOver).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvBoundariesInOverTitle).text = boundariesInOverModel.graphConfig.name
        requireView().findViewById<TextView>(R.id.tvTeamABoudariesInOverTitle).text = getString(R.string.title_team_name_by, boundariesInOverModel.matchInfo.teamAName)
        requireView().findViewById<TextView>(R.id.tvTeamBBoudariesInOverTitle).text = getString(R.string.title_team_name_by, boundariesInOverModel.matchInfo.teamBName)

        val filterTeamA = arrayListOf<GraphDataBoundariesInOver>()
        val filterTeamB = arrayListOf<GraphDataBoundariesInOver>()
        // A non-zero filter shows the innings after the second, otherwise the first two
        if (boundariesFilterCount != 0) {
            // With a non-zero filter only entries with inning above 2 are kept. For example, an
            // entry from inning 3 is kept and one from inning 2 is dropped.
            for (i in 0 until boundariesInOverModel.graphData.size) {
                if ((boundariesInOverModel.graphData[i] as GraphDataBoundariesInOver).inning > 2) {
                    if ((boundariesInOverModel.graphData[i] as GraphDataBoundariesInOver).teamId == boundariesInOverModel.matchInfo.teamAId) {
                        filterTeamA.add(boundariesInOverModel.graphData[i])
                    }else {
                        filterTeamB.add(boundariesInOverModel.graphData[i])
                    }
                }
            }
        } else {
            for (i in 0 until boundariesInOverModel.graphData.size) {
                if ((boundariesInOverModel.graphData[i] as GraphDataBoundariesInOver).inning <= 2) {
                    if ((boundariesInOverModel.graphData[i] as GraphDataBoundariesInOver).teamId == boundariesInOverModel.matchInfo.teamAId) {
                        filterTeamA.add(boundariesInOverModel.graphData[i])
                    }else {
                        filterTeamB.add(boundariesInOverModel.graphData[i])
                    }
                }
            }
        }


        // A team with kept entries shows its list with a new adapter. A team without any shows the
        // no-data text and hides the list, so stale rows from an earlier filter never remain
        // visible.
        if (filterTeamA.size>0) {
            requireView().findViewById<RecyclerView>(R.id.recycleTeamA).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNoDataTeamABoundari).visibility = View.GONE
            val boundariesInOverAdapter = BoundariesInOverAdapter(R.layout.raw_boundaries_in_over, filterTeamA, activity!!)
            requireView().findViewById<RecyclerView>(R.id.recycleTeamA).adapter = boundariesInOverAdapter
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycleTeamA).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvNoDataTeamABoundari).visibility = View.VISIBLE
        }

        if (filterTeamB.size>0) {
            requireView().findViewById<RecyclerView>(R.id.recycleTeamB).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNoDataTeamBBoundari).visibility = View.GONE
            val boundariesInOverAdapter = BoundariesInOverAdapter(R.layout.raw_boundaries_in_over, filterTeamB, activity!!)
            requireView().findViewById<RecyclerView>(R.id.recycleTeamB).adapter = boundariesInOverAdapter
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycleTeamB).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvNoDataTeamBBoundari).visibility = View.VISIBLE
        }
    }

    /**
     * Fills the best-batsman card from the stored model. An empty graphData hides the whole card.
     * Otherwise entries are split by the innings filter and by team id, and entries matching
     * neither team are dropped.
     */
    private fun bindBestBatsmanInInning() {
        if (bestBowlerInInningModel.graphData.size > 0) {
            requireView().findViewById<CardView>(R.id.cardBestBatsman).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layBestBatsman).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBestBatsmanTitle).text = bestBowlerInInningModel.graphConfig.name
            var teamNameA = ""
            var teamNameB = ""
            val filterTeamA = arrayListOf<TopBatsman>()
            val filterTeamB = arrayListOf<TopBatsman>()
            // A non-zero filter shows the innings after the second, otherwise the first two
            if (bestBatsmanFilter != 0) {
                for (i in 0 until bestBowlerInInningModel.graphData.size) {
                    if ((bestBowlerInInningModel.graphData[i] as TopBatsman).inning > 2) {
                        // A team name is set only when at least one entry for that team passes the
                        // filter. The title of a team with no entries is formatted with an empty
                        // name.
                        if ((bestBowlerInInningModel.graphData[i] as TopBatsman).teamId == bestBowlerInInningModel.matchInfo.teamAId) {
                            teamNameA = bestBowlerInInningModel.matchInfo.teamAName!!
                            filterTeamA.add(bestBowlerInInningModel.graphData[i])
                        } else if ((bestBowlerInInningModel.graphData[i] as TopBatsman).teamId == bestBowlerInInningModel.matchInfo.teamBId) {
                            filterTeamB.add(bestBowlerInInningModel.graphData[i])
                            teamNameB = bestBowlerInInningModel.matchInfo.teamBName!!
                        }
                    }
                }
            } else {
                for (i in 0 until bestBowlerInInningModel.graphData.size) {
                    if ((bestBowlerInInningModel.graphData[i] as TopBatsman).inning <= 2) {
                        if ((bestBowlerInInningModel.graphData[i] as TopBatsman).teamId == bestBowlerInInningModel.matchInfo.teamAId) {
                            filterTeamA.add(bestBowlerInInningModel.graphData[i])
                            teamNameA = bestBowlerInInningModel.matchInfo.teamAName!!
                        } else if ((bestBowlerInInningModel.graphData[i] as TopBatsman).teamId == bestBowlerInInningModel.matchInfo.teamBId) {
                            filterTeamB.add(bestBowlerInInningModel.graphData[i])
                            teamNameB = bestBowlerInInningModel.matchInfo.teamBName!!
                        }
                    }
                }
            }

            requireView().findViewById<TextView>(R.id.tvTeamABestBatsmanTitle).text = getString(R.string.title_team_name_for, teamNameA)
            requireView().findViewById<TextView>(R.id.tvTeamBBestBatsmanTitle).text = getString(R.string.title_team_name_for, teamNameB)

            // Each team's inner card is shown with a new TopBatsmanAdapter3 when it has entries
            // and hidden otherwise. The last argument false is passed to every adapter built here.
            if (filterTeamA.size> 0) {
                requireView().findViewById<CardView>(R.id.cardTeamABestBatsman).visibility = View.VISIBLE
                teamAAdapter =
                    TopBatsmanAdapter3(
                        activity!!,
                        R.layout.raw_top_player,
                        filterTeamA, false
                    )
                requireView().findViewById<RecyclerView>(R.id.recycleTeamABestBatsman).adapter =
                    teamAAdapter
            } else {
                requireView().findViewById<CardView>(R.id.cardTeamABestBatsman).visibility =
                    View.GONE
            }
            if (filterTeamB.size> 0) {
                requireView().findViewById<CardView>(R.id.cardTeamBBestBatsman).visibility = View.VISIBLE
                teamBAdapter =
                    TopBatsmanAdapter3(
                        activity!!,
                        R.layout.raw_top_player,
                        filterTeamB, false
                    )
                requireView().findViewById<RecyclerView>(R.id.recycleTeamBBestBatsman).adapter =
                    teamBAdapter
            } else {
                requireView().findViewById<CardView>(R.id.cardTeamBBestBatsman).visibility =
                    View.GONE
            }
        } else {
            requireView().findViewById<CardView>(R.id.cardBestBatsman).visibility = View.GONE
        }
    }


    /**
     * Cancels the five requests by the same tags they were enqueued with. A callback that still
     * runs is handled by the isAdded check at its start.
     */
    override fun onDestroy() {
        super.onDestroy()
        ApiCallManager.cancelCall("get_bowling_extra_run_given_insights")
        ApiCallManager.cancelCall("get_bowling_type_of_wickets_insights")
        ApiCallManager.cancelCall("get_bowling_best_five_over_insights")
        ApiCallManager.cancelCall("get_best_bowler_in_inning_insights")
        ApiCallManager.cancelCall("get_boundaries_in_an_over_insights")
    }

    /**
     * First link of the request chain, and the only request that shows a progress indicator. On
     * success it fills the extras card texts, sets the filter icon's visibility, draws the chart,
     * requests the wicket types insight and shows any statements.
     */
    fun loadExtraRunGiven() {
        val pd = AppUtils.showProgress(activity, true)
        val call =
            NorviRex.authClient.getExtraRunGivenBowlingInsight(
                AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2,
                matchId
            )
        // The tag must match the one cancelled in onDestroy. The response is handled in
        // onApiResponse, where exactly one of error and baseResponse is read.
        ApiCallManager.enqueue("get_bowling_extra_run_given_insights", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // The callback can arrive after the fragment has left its activity. Returning here
                // avoids requireView and resource lookups, which would throw in that state.
                if (!isAdded) return
                AppUtils.dismissProgress(pd)
                // A failed request hides the card and returns before loadTypeOfWickets. On that
                // path only the scroll listener can start the later requests.
                if (error != null) {
                    Logger.d("err $error")
                    requireView().findViewById<CardView>(R.id.cardExtraGiven).visibility = View.GONE
                    return
                }
                gson = Gson()
                val obj = baseResponse?.getData() as JsonObject
                Logger.d("get_bowling_extra_run_given_insights $obj")
                // The data object is turned back into a string and parsed into the typed model.
                // From this assignment on, the isInitialized checks on extraRunGivenModel pass.
                extraRunGivenModel =
                    gson.fromJson(obj.toString(), ExtraRunGivenModel::class.java)
                requireView().findViewById<TextView>(R.id.tvExtraGivenTitle).text =
                    extraRunGivenModel.graphConfig.name
                requireView().findViewById<TextView>(R.id.tvExtraRunGivenXaxis).text =
                    extraRunGivenModel.graphConfig.xAxisText
                requireView().findViewById<VerticalTextView>(R.id.tvExtraRunGivenYaxis).text =
                    extraRunGivenModel.graphConfig.yAxisText
                // A match that reports inning 1 has no later innings to filter, so the filter icon
                // is hidden; any other value, including null, shows it.
                if (extraRunGivenModel.matchInfo.inning != null && extraRunGivenModel.matchInfo.inning == 1) {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterExtraGiven).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterExtraGiven).visibility =
                        View.VISIBLE
                }
                // Draws with the current extraRunFilter, which is 0 on the first load, so graph
                // entries 0 and 1 are plotted.
                loadExtraRunChart()
                // Request the next insight once this one has arrived
                loadTypeOfWickets()
                // The statements list appears only when the response has statements. Otherwise it
                // keeps whatever visibility the layout gives it.
                if(extraRunGivenModel.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementExtraGiven).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementExtraGiven).isNestedScrollingEnabled =
                        false
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementExtraGiven).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    val adapter = StatementAdapter(activity, R.layout.raw_insights_statements, extraRunGivenModel.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementExtraGiven).adapter = adapter
                }
            }
        })
    }

    /**
     * Second link: it loads the wicket types insight, binds both half donuts with the current
     * innings phase, sets the filter icon, requests best five overs and shows any statements. The
     * scroll listener can also call it when its section first comes fully into view.
     */
    private fun loadTypeOfWickets() {
        val call =
            NorviRex.authClient.getTypeOfWicketsBowlingInsight(
                AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2,
                matchId
            )
        ApiCallManager.enqueue("get_bowling_type_of_wickets_insights", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) return
                if (error != null) {
                    Logger.d("err $error")
                    requireView().findViewById<CardView>(R.id.cardTypeOfWickets).visibility = View.GONE
                    return
                }
                gson = Gson()
                val obj = baseResponse?.getData() as JsonObject
                Logger.d("get_bowling_type_of_wickets_insights $obj")
                typeOfWicketsModel =
                    gson.fromJson(obj.toString(), TypeOfWicketsModel::class.java)
                // The bind runs before the filter icon update. The pies reflect inningsPhase,
                // which is still 0 unless the user has already chosen a filter.
                bindTypeOfWickets()
                if (typeOfWicketsModel.matchInfo.inning != null && typeOfWicketsModel.matchInfo.inning == 1) {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility =
                        View.VISIBLE
                }
                // Request the next insight once this one has arrived
                loadBestFiveOver()
                if(typeOfWicketsModel.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementTypeOfWickets).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementTypeOfWickets).isNestedScrollingEnabled =
                        false
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementTypeOfWickets).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    val adapter = StatementAdapter(activity, R.layout.raw_insights_statements, typeOfWicketsModel.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementTypeOfWickets).adapter = adapter
                }

            }
        })
    }

    /**
     * Third link: it loads the best-five-overs insight and fills the card through
     * showBestFiveOver. That method reads graph entries 0 and 1, so a response with fewer entries
     * fails there, before the next request is made.
     */
    private fun loadBestFiveOver() {
        val call =
            NorviRex.authClient.getBestBowlingFiveOvers(
                AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2,
                matchId
            )
        ApiCallManager.enqueue("get_bowling_best_five_over_insights", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) return
                if (error != null) {
                    Logger.d("err $error")
                    requireView().findViewById<CardView>(R.id.cardBestFiveOver).visibility = View.GONE
                    return
                }
                gson = Gson()
                val obj = baseResponse?.getData() as JsonObject
                Logger.d("get_bowling_best_five_over_insights $obj")
                bestFiveOver =
                    gson.fromJson(obj.toString(), BestFiveOverModel::class.java)
                // Binding comes before the request for boundaries, so the next request starts only
                // after this card has been filled without an exception.
                showBestFiveOver()
                // Request the next insight once this one has arrived
                loadBoundariesInOver()
                if(bestFiveOver.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).isNestedScrollingEnabled =
                        false
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    val adapter = StatementAdapter(activity, R.layout.raw_insights_statements, bestFiveOver.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).adapter = adapter
                }
            }
        })
    }


    /**
     * Last step shown in this chain. On success it hands off to fetchBestBowlerInInning().
     */
    private fun loadBoundariesInOver() {
        val call =
            NorviRex.authClient.getBoundariesInOver(
                AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2,
                matchId
            )
        // Runs under the tag "get_boundaries_in_an_over_insights", which onDestroy cancels along
        // with the other four.
        ApiCallManager.enqueue("get_boundaries_in_an_over_insights", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) return
                // On failure the return skips fetchBestBowlerInInning().
                if (error != null) {
                    Logger.d("err $error")
                    requireView().findViewById<CardView>(R.id.cardBoundariesInOver).visibility = View.GONE
                    return
                }
                gson = Gson()
                val obj = baseResponse?.getData() as JsonObject
                Logger.d("get_boundaries_in_an_over_insights $obj")
                boundariesInOverModel =
                    gson.fromJson(obj.toString(), BoundariesInOverModel::class.java)
                // Binds with the current boundariesFilterCount before updating the filter icon, so
                // the lists reflect any filter chosen before this response arrived.
                bindBoundariesInOver()
                if (boundariesInOverModel.matchInfo.inning != null && boundariesInOverModel.matchInfo.inning == 1) {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundariesInOver).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundariesInOver).visibility =
                        View.VISIBLE
                }
                // Request the next insight once this one has arrived
                fetchBestBowlerInInning()
                if(boundariesInOverModel.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundariesInOver).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundariesInOver).isNestedScrollingEnabled =
                        false
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundariesInOver).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    val adapter = StatementAdapter(activity, R.layout.raw_insights_statements, boundariesInOverModel.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundariesInOver).adapter = adapter
                }
            }
        })
    }
    /**
     * View drawn into the share bitmap. It is assigned in refreshAfterShare, so createShareBitmap
     * must only run after a share tap.
     */
    lateinit var shareView: View

    /**
     * Maps view ids to views of the current root view. clearViewCache empties it in onDestroyView,
     * so a recreated view never receives views from the old hierarchy.
     */
    private var cachedViews: HashMap<Int, View?>? = null

    /**
     * Last request of the chain. It loads the best bowlers insight, binds the best-batsman card,
     * sets the filter icon and shows statements. Unlike the earlier callbacks, it looks views up
     * through findCachedView.
     */
    private fun fetchBestBowlerInInning() {
        ApiCallManager.enqueue("get_best_bowler_in_inning_insights",
                NorviRex.authClient.getBestBowlersInInning(
                        AppUtils.getDeviceId(activity),
                        NorviRex.getInstance().getAccessToken2(),
                        matchId),
                object : CallbackAdapter() {
                    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                        if (!isAdded)
                            return

                        // On error only this card is hidden. No further request follows in either
                        // case.
                        if (errorResponse != null) {
                            Logger.d("err $errorResponse")
                            (findCachedView(R.id.cardBestBatsman) as CardView).visibility = View.GONE
                            return
                        }
                        gson = Gson()
                        val jsonObject = baseResponse?.data as JsonObject
                        Logger.d("get_best_bowler_in_inning_insights " + jsonObject.toString())
                        // The response is parsed into BestBatsmanInInningModel, the same model
                        // type the best-batsman card and its icons read.
                        bestBowlerInInningModel = gson.fromJson(jsonObject.toString(), BestBatsmanInInningModel::class.java)
                        bindBestBatsmanInInning()
                        // Only inning 1 hides the filter icon here; every other value, null
                        // included, shows it.
                        if (bestBowlerInInningModel.matchInfo.inning == 1) {
                            (findCachedView(R.id.ivFilterBestBatsman) as SquaredImageView).visibility = View.GONE
                        } else
                            (findCachedView(R.id.ivFilterBestBatsman) as SquaredImageView).visibility = View.VISIBLE

                        if (bestBowlerInInningModel.statement.size > 0) {
                            (findCachedView(R.id.recycleStatementBestBowler) as RecyclerView).visibility = View.VISIBLE
                            (findCachedView(R.id.recycleStatementBestBowler) as RecyclerView).isNestedScrollingEnabled = false
                            (findCachedView(R.id.recycleStatementBestBowler) as RecyclerView).layoutManager = LinearLayoutManager(
                                    activity,
                                    LinearLayoutManager.VERTICAL, false)
                            val stateMentAdapter =
                                    StatementAdapter(activity, R.layout.raw_insights_statements,
                                            bestBowlerInInningModel.statement)
                            (findCachedView(R.id.recycleStatementBestBowler) as RecyclerView).adapter = stateMentAdapter
                        }

                    }
                })
    }

    /**
     * Opens a help tooltip below the anchor, fitted to the screen, without an overlay, using the
     * app font. A SquaredImageView anchor is remembered so the callbacks can swap its icon. The
     * position argument is passed to withAnimation; every caller in this class passes 0.
     */
    fun showTooltip(view: View, msg: String, position: Long) {
        if (view is SquaredImageView) {
            infoImageView = view
        }

        // Passing this as the callback routes the tooltip's events to onTooltipShown,
        // onTooltipHidden, onTooltipClose and onTooltipFailed below.
        Tooltip.make(activity!!, Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Position.BOTTOM)
                .withAnimation(Tooltip.Animation2.DEFAULT, position)
                .withArrow(true)
                .text(msg)
                .withCallback(this)
                .withOverlay(false)
                .fitToScreen(true)
                .typeface(typeface)
                .build()).show()
    }

    override fun onTooltipFailed(tooltip: Tooltip.TooltipHandle?) {

    }

    /**
     * Marks the help icon as active by switching it to the green drawable while its tooltip is
     * open.
     */
    override fun onTooltipShown(tooltip: Tooltip.TooltipHandle?) {
        infoImageView?.setImageResource(R.drawable.ic_help_green_18)
    }

    /**
     * Restores the grey icon and drops the reference, so a later tooltip without an image anchor
     * cannot recolour a stale icon.
     */
    override fun onTooltipHidden(tooltip: Tooltip.TooltipHandle?) {
        if (infoImageView != null) {
            infoImageView?.setImageResource(R.drawable.help_gray_18)
            infoImageView = null
        }
    }

    /**
     * Shows or hides the info and share icons of the extras, wicket types, best-five-overs and
     * best-batsman cards. Setting isVisible to false makes them GONE, so they are absent from the
     * card when it is drawn into the share bitmap.
     */
    private fun setShareIconsVisibility(visibility: Boolean) {
        (findCachedView(R.id.ivInfoExtraGiven) as SquaredImageView).isVisible = visibility
        (findCachedView(R.id.ivShareExtraGiven) as SquaredImageView).isVisible = visibility

        (findCachedView(R.id.ivInfoTypeOfWickets) as SquaredImageView).isVisible = visibility
        (findCachedView(R.id.ivShareTypeOfWickets) as SquaredImageView).isVisible = visibility

        (findCachedView(R.id.ivInfoBestFiveOver) as SquaredImageView).isVisible = visibility
        (findCachedView(R.id.ivShareBestFiveOver) as SquaredImageView).isVisible = visibility

        (findCachedView(R.id.ivInfoBestBatsman) as SquaredImageView).isVisible = visibility
        (findCachedView(R.id.ivShareBestBatsman) as SquaredImageView).isVisible = visibility
    }

    /**
     * Shares at once where the storage permission is already granted, or on API levels below 23,
     * where no runtime permission is requested. Otherwise it shows the app's permission dialog:
     * the positive button requests the permission and the negative one restores the icons.
     */
    private fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareAsImage()
        } else {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareAsImage()
            } else {
                // The ids come from a different R class than the rest of this fragment; they must
                // match the buttons inside the dialog built by AppUtils.showPermissionDialog.
                val listener = View.OnClickListener { view ->
                    when (view.id) {
                        com.norvirex.superdad.R.id.btnPositive -> {
                            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                        }
                        com.norvirex.superdad.R.id.btnNegative -> {
                            setShareIconsVisibility(true)
                        }
                    }
                }

                AppUtils.showPermissionDialog(activity as Activity?, R.drawable.files_graphic, getString(R.string.permission_title),
                        getString(R.string.file_permission_msg),
                        getString(R.string.im_ok), getString(R.string.not_now), listener)
            }
        }
    }

    /**
     * Handles only request code 102, the code used by the positive button above. It re-checks the
     * permission rather than reading grantResults and either shares or restores the icons with a
     * toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareAsImage()
            } else {
                setShareIconsVisibility(true)
                AppUtils.showToast(activity, getString(R.string.permission_not_granted), 1, false)
            }
        }
    }

    /**
     * Builds the share bottom sheet around the bitmap with the share type, title, text, content
     * type and card name. The bitmap may be null when createShareBitmap failed. Any exception is
     * printed and the icons are restored.
     */
    private fun shareAsImage() {
        try {
            val textToShare = shareText
            val bundle = Bundle()
            // createShareBitmap runs here, synchronously, before the sheet is shown. This is why
            // the icons can be made visible again right after show without appearing in the image.
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(createShareBitmap())
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", textToShare)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Past Match Bowling Insights")
            bundle.putString("extra_share_content_name", shareContentName)
            shareBottomSheetFragment.arguments = bundle
            shareBottomSheetFragment.show(activity!!.supportFragmentManager, shareBottomSheetFragment.tag)
            setShareIconsVisibility(true)

        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisibility(true)
        }
    }

    // Stacks the logo, the title header, the captured view and the website link into one bitmap.
    private fun createShareBitmap(): Bitmap? {
        try {
            // The canvas matches the card's laid-out size. A card that has never been laid out has
            // width or height 0, and createBitmap then throws, which the catch below handles.
            val bitmap = Bitmap.createBitmap(shareView.width, shareView!!.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            shareView.draw(canvas)

            // An 80 px strip holding the website link, centred horizontally with its baseline at y
            // = 30.
            val link = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            var canvas1 = Canvas(link)

            val typefaceName = getString(R.string.font_sourcesans_pro_regular)
            val paintLink = createPaint(R.color.white, 40f, typefaceName)

            canvas1.drawText(getString(R.string.website_link), (canvas1.width / 2).toFloat(), 30f, paintLink)

            // A 120 px dark-grey header strip with the insight title centred at baseline y = 70,
            // in the semibold font at the same size as the extras card title.
            val profileName = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val canvasHeader = Canvas(profileName)

            canvasHeader.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val textSize = (findCachedView(R.id.tvExtraGivenTitle) as TextView).textSize
            val headerTypefaceName = getString(R.string.font_sourcesans_pro_semibold)
            val paint = createPaint(R.color.white, textSize, headerTypefaceName)
            canvasHeader.drawText(getString(R.string.menu_match_insight), (canvas1.width / 2).toFloat(), 70f, paint)


            // Total height is header + card + logo + link strip. For a 600 px card and a 100 px
            // logo that is 120 + 600 + 100 + 80 = 900 px; the width stays the card's width.
            val shareBitmap = Bitmap.createBitmap(bitmap.width, profileName.height + bitmap.height + icon.height + link.height, Bitmap.Config.ARGB_8888)
            canvas1 = Canvas(shareBitmap)

            canvas1.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            // From the top: logo centred at y = 10, header at logo height + 25, card at header +
            // logo + 10, link strip at header + logo + card + 25, all on the dark background
            // filled just before.
            canvas1.drawBitmap(icon, ((bitmap.width / 2) - icon.width / 2).toFloat(), 10f, null)
            canvas1.drawBitmap(profileName, 0f, (icon.height + 25).toFloat(), null)
            canvas1.drawBitmap(bitmap, 0f, (profileName.height + icon.height + 10).toFloat(), null)
            canvas1.drawBitmap(link, 0f, (profileName.height + icon.height + bitmap.height + 25).toFloat(), null)
            return shareBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisibility(true)
            return null
        }
    }

    /**
     * Returns a centre-aligned paint, so the x passed to drawText is the text's midpoint. The
     * colour argument is a resource id resolved through ContextCompat, and the font is loaded from
     * assets on each call.
     */
    fun createPaint(color: Int, textSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = textSize
        return paint
    }

    /**
     * Fills the score header from a MatchScoreModel: names, score summaries and the match summary.
     * Overs are shown in parentheses only when matchInning is 1; for example oversPlayed "18.4"
     * shows as "(18.4)". Otherwise both overs views are hidden.
     */
    fun bindMatchScore(matchScoreModel: MatchScoreModel) {
        (findCachedView(R.id.tvTeamAName) as TextView).text = matchScoreModel.teamA.name
        (findCachedView(R.id.tvTeamBName) as TextView).text = matchScoreModel.teamB.name
        (findCachedView(R.id.tvTeamAScore) as TextView).text = matchScoreModel.teamA.summary
        (findCachedView(R.id.tvTeamBScore) as TextView).text = matchScoreModel.teamB.summary

        (findCachedView(R.id.tvMatchSummary) as TextView).text = matchScoreModel.matchSummary
        if (matchScoreModel.matchInning == 1) {
            (findCachedView(R.id.tvTeamAOvers) as TextView).text = "(" + matchScoreModel.teamA.oversPlayed + ")"
            (findCachedView(R.id.tvTeamBOvers) as TextView).text = "(" + matchScoreModel.teamB.oversPlayed + ")"
        } else {
            (findCachedView(R.id.tvTeamAOvers) as TextView).visibility = View.GONE
            (findCachedView(R.id.tvTeamBOvers) as TextView).visibility = View.GONE
        }
    }

    override fun onTooltipClose(tooltip: Tooltip.TooltipHandle?, fadeIn: Boolean, fromUser: Boolean) {
    }

    /**
     * Drops all cached views. After this, findCachedView looks each id up again in the current
     * root view.
     */
    fun clearViewCache() {
        cachedViews?.clear()
    }

    // Looks views up by id once and keeps them until the view is destroyed.
    fun findCachedView(id: Int): View? {
        // A view looked up as null is stored as null, and the next call sees null and searches
        // again. A miss therefore does not stop a later lookup from finding the view.
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        var v = cachedViews!![id]
        if (v == null) {
            // Without a root view, for example after onDestroyView, it returns null and caches
            // nothing; callers that cast the result then fail.
            val rootView = view ?: return null
            v = rootView.findViewById(id)
            cachedViews!![id] = v
        }
        return v
    }

    /**
     * Removes the scroll listener, lets the superclass tear down the view, then empties the view
     * cache, so nothing keeps references to the destroyed hierarchy.
     */
    override fun onDestroyView() {
        // The listener is removed from the decor view's tree observer. The safe calls skip the
        // removal when the activity, window or decor view is null.
        scrollChangedListener?.let { activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it) }
        super.onDestroyView()
        clearViewCache()
    }
}
