package com.norvirex.norvirex.insights

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvirex.android.tooltip.Tooltip.ActivityResultListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestFiveOverModel
import com.norvirex.norvirex.model.BestPartnershipModel
import com.norvirex.norvirex.model.BoundaryComparisonModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.HighestRunInOverModel
import com.norvirex.norvirex.model.MaidenOverInInningModel
import com.norvirex.norvirex.model.MatchScoreModel
import com.norvirex.norvirex.model.OverComparisonModel
import com.norvirex.norvirex.model.RunComparisionModel
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_match_batting_insights.*
import java.util.ArrayList
import android.os.Handler
import android.os.Parcelable
import android.util.DisplayMetrics
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.orhanobut.logger.Logger
import android.content.Intent
import android.content.res.Resources
import android.graphics.PorterDuff
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import android.graphics.Color
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.chart.LabelValueFormatter
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.LargeValueFormatter
import android.graphics.drawable.GradientDrawable
import android.widget.LinearLayout
import com.norvirex.norvirex.chart.ChartMarkerView
import com.norvirex.norvirex.chart.BarValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.model.GraphDataBestFiveOver
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.norvirex.norvirex.model.GraphDataMaidenOverInInning
import com.norvirex.norvirex.model.TopBatsman
import com.norvirex.norvirex.model.GraphDataBestPartnership
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import android.view.View.GONE
import android.view.View.VISIBLE
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import com.norvirex.norvirex.ShareBottomSheetFragment

/**
 * Registers itself as the click listener for every info, share and filter icon and as the callback
 * of each tooltip it shows. onFilterSelected handles the same string tags, "0" to "6", that
 * showFilterDialog passes to the dialog as filterType.
 */
class MatchInsightsFragment : Fragment(), View.OnClickListener, NestedScrollView.OnScrollChangeListener, ActivityResultListener,
        InsightsCallback {
    /**
     * Replaced by a new Gson instance inside every response callback just before parsing, so no
     * parser state carries over between requests.
     */
    lateinit var gson: Gson
    /**
     * This model and those declared after it through matchScoreModel are each assigned only inside
     * their own response callback. Reading one before its request succeeds throws
     * UninitializedPropertyAccessException, so code that can run earlier first checks
     * isInitialized, as the info icon branches of onClick and the scroll listener do.
     */
    lateinit var bestPartnershipModel: BestPartnershipModel
    lateinit var bestBatsmanInInningModel: BestBatsmanInInningModel
    lateinit var maidenOverInInningModel: MaidenOverInInningModel
    lateinit var bestFiveOver: BestFiveOverModel
    lateinit var overComparisonModel: OverComparisonModel
    lateinit var boundaryComparisonModel: BoundaryComparisonModel
    lateinit var runComparisionModel: RunComparisionModel
    lateinit var highestRunInOverModel: HighestRunInOverModel
    lateinit var matchScoreModel: MatchScoreModel
    /**
     * The card the user asked to share; an onClick share branch sets it, and shareSelectedCard
     * then copies it into shareView, which createShareBitmap draws.
     */
    lateinit var fragmentView: View
    /**
     * Loaded in initViews and read by the axis styling, the chart value text and the tooltip, so
     * initViews must finish before styleBarChart runs; onViewCreated keeps that order.
     */
    private lateinit var typeface: Typeface
    /**
     * Taken from the host activity's "match_id" intent extra, defaulting to 0 when the extra is
     * absent, and sent with every insight request.
     */
    private var matchId = 0
    private var selectedImageView: SquaredImageView? = null
    private var teamABatsmanLegend: PlayerColorAdapter? = null
    private var teamBBatsmanLegend: PlayerColorAdapter? = null
    private var teamABowlerLegend: PlayerColorAdapter? = null
    private var teamBBowlerLegend: PlayerColorAdapter? = null
    private var teamABatsmanAdapter: TopBatsmanAdapter3? = null
    private var insightsLoader: TopBatsmanAdapter3? = null
    private var filterList: ArrayList<FilterModel>? = null
    private var runComparisonFilterIndex: Int? = 0
    private var highestRunOverFilterIndex: Int? = 0
    private var overComparisonFilterIndex: Int? = 0
    private var boundaryComparisonFilterIndex: Int? = 0
    private var maidenOverFilterIndex: Int? = 0
    private var bestBatsmanFilterIndex: Int? = 0
    private var bestPartnershipFilterIndex: Int? = 0
    /**
     * Text for the share sheet, captured from the model's graphConfig.shareText in the onClick
     * share branch and read later by shareImage, which may run only after the permission callback.
     */
    private var shareText: String? = null
    private var shareTitle: String? = null

    /**
     * Sets up every list, listener and tag the fragment relies on and starts the first network
     * request. It reads activity!! and the synthetic view properties, so it must run after the
     * view exists, which is why onViewCreated calls it.
     */
    private fun initViews() {
        // getIntExtra returns 0 when "match_id" is missing, and that 0 is then sent unchanged with
        // every request.
        matchId = activity!!.intent.getIntExtra("match_id", 0)
        // The string resource holds an asset path for the font file; createFromAsset fails if that
        // path does not exist under assets.
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))

        // The two over-by-over grids get their real layout manager later from a posted task,
        // because their width is still zero while the view is being created.
        setupGridLayout(recycleTeamA)
        setupGridLayout(recycleTeamB)

        // Horizontal layout manager
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Each RecyclerView gets its own LayoutManager instance, since RecyclerView refuses a
        // LayoutManager already attached to another RecyclerView.
        val linearLayoutManager2 = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val linearLayoutManager3 = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val linearLayoutManager4 = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        //Set layout manager horizontal
        recycleTeamABatsman.layoutManager = linearLayoutManager
        // These four horizontal lists hold the batsman and bowler legends that
        // showHighestRunInOver fills for each side.
        recycleTeamBBatsman.layoutManager = linearLayoutManager2
        recycleTeamABowler.layoutManager = linearLayoutManager3
        recycleTeamBBowler.layoutManager = linearLayoutManager4


        // Vertical layout manager
        val linearLayoutManager5 = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // A separate vertical manager again for each list, for the same reason as the horizontal
        // ones.
        val linearLayoutManager6 = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val linearLayoutManager7 = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val linearLayoutManager8 = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        // The maiden over lists may later receive a fixed height in bindMaidenOverData when they
        // hold more than four rows.
        recycleTeamAMaidenOver.layoutManager = linearLayoutManager5
        recycleTeamBMaidenOver.layoutManager = linearLayoutManager6
        recycleTeamABestBatsman.layoutManager = linearLayoutManager7
        recycleTeamBBestBatsman.layoutManager = linearLayoutManager8


        // With nested scrolling off, the best batsman lists do not scroll on their own and their
        // rows move with the outer NestedScrollView.
        recycleTeamABestBatsman.isNestedScrollingEnabled = false
        recycleTeamBBestBatsman.isNestedScrollingEnabled = false

        // All info, share and filter icons route to onClick, which tells them apart by view id.
        ivInfoRunComparision.setOnClickListener(this)
        ivInfoHighestRunOver.setOnClickListener(this)
        ivInfoOverComparision.setOnClickListener(this)
        ivInfoBoundaryComparision.setOnClickListener(this)
        ivInfoBestFiveOver.setOnClickListener(this)
        ivInfoMaidenOver.setOnClickListener(this)
        ivInfoBestBatsman.setOnClickListener(this)
        ivInfoBestPartnership.setOnClickListener(this)

        // Share icons for every card; the onClick branches copy the card, its share text and its
        // name before the share flow starts.
        ivShareRunComparision.setOnClickListener(this)
        ivShareMaidenOver.setOnClickListener(this)
        ivShareOverComparision.setOnClickListener(this)
        ivShareBoundaryComparision.setOnClickListener(this)
        ivShareBestFiveOver.setOnClickListener(this)
        ivShareHighestRunOver.setOnClickListener(this)
        ivShareBestBatsman.setOnClickListener(this)
        ivShareBestPartnership.setOnClickListener(this)

        // Filter icons exist for every card except best five overs, which is only loaded for a
        // first-innings match.
        ivFilterRunComparision.setOnClickListener(this)
        ivFilterHighestRunOver.setOnClickListener(this)
        ivFilterOverComparision.setOnClickListener(this)
        ivFilterBoundaryComparision.setOnClickListener(this)
        ivFilterMaidenOver.setOnClickListener(this)
        ivFilterBestBatsman.setOnClickListener(this)
        ivFilterBestPartnership.setOnClickListener(this)

        // Gives the filter icons their orange tint at start; onFilterSelected calls tintImage
        // again on the icon whose filter changed.
        tintImage(ivFilterRunComparision, 0)
        tintImage(ivFilterHighestRunOver, 0)
        tintImage(ivFilterBoundaryComparision, 0)
        tintImage(ivFilterMaidenOver, 0)
        tintImage(ivFilterBestBatsman, 0)
        tintImage(ivFilterBestPartnership, 0)

        // The first request; the run comparison request starts only from inside its callback, so
        // the two never run at the same time.
        loadMatchScoreInsights()


        // INVISIBLE rather than GONE keeps each card's space in the scroll content, so its height
        // and position can be measured before data arrives; GONE would collapse it to zero height
        // and consumeFirstFullView could never see it in full.
        layHighestRunOver.visibility = View.INVISIBLE
        layOverComparision.visibility = View.INVISIBLE
        layBoundaryComparision.visibility = View.INVISIBLE
        layBestFiveOver.visibility = View.INVISIBLE
        layMaidenOver.visibility = View.INVISIBLE
        layBestBatsman.visibility = View.INVISIBLE

        // Tag 1 means the card has not asked for its data yet; consumeFirstFullView turns it into
        // 0 the first time the card is fully visible, so each request is sent at most once.
        layHighestRunOver.tag = 1
        layOverComparision.tag = 1
        layBoundaryComparision.tag = 1
        layBestFiveOver.tag = 1
        layMaidenOver.tag = 1
        layBestBatsman.tag = 1

        // Nested scroll view scroll listener to load card data when card is visible and it's data is loaded for first time
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            // Runs on every scroll event in the view tree; each consumeFirstFullView call returns
            // true at most once per card, so repeated scrolling never re-sends a request.
            override fun onScrollChanged() {
                val scrollBounds = Rect()
                nestedScrollView!!.getHitRect(scrollBounds)

                if (consumeFirstFullView(layHighestRunOver)) {
                    loadHighestRunOverInsights()
                }

                if (consumeFirstFullView(layOverComparision)) {
                    loadOverComparisonInsights()
                }

                if (consumeFirstFullView(layBoundaryComparision)) {
                    loadBoundaryComparison()
                }

                // isInitialized comes first so matchScoreModel is never read before the score
                // arrives; while the score is missing consumeFirstFullView is not even called, the
                // tag stays 1 and a later scroll can still trigger the request. With the score
                // loaded, the tag is consumed on first full view, but the request is made only
                // when matchInning is 1.
                if (::matchScoreModel.isInitialized && consumeFirstFullView(layBestFiveOver) && matchScoreModel.matchInning == 1) {
                    loadBestFiveOver()
                } else if (::matchScoreModel.isInitialized && matchScoreModel.matchInning == 2) {
                    // When matchInning is 2 the best five overs card is removed on each scroll
                    // event, whether or not it has been seen.
                    cardBestFiveOver.visibility = View.GONE
                }

                if (consumeFirstFullView(layMaidenOver)) {
                    loadMaidenOver()
                }

                if (consumeFirstFullView(layBestBatsman)) {
                    loadBestBatsman()
                }
            }
        })
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_match_batting_insights, container, false)
    }

    /**
     * initViews must come before styleBarChart, since the axis styling reads typeface, which
     * initViews assigns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()

        styleBarChart(chartRunComparision)
        styleBarChart(chartOverComparision)
        styleBarChart(chartBoundaryComparision)
    }
    /**
     * Holds the graphConfig.name of the card being shared; shareImage passes it as
     * "extra_share_content_name".
     */
    private var matchDate: String? = null
    /**
     * Rebuilt by initFilters before every dialog, then handed to the dialog as a parcelable list.
     */
    private var filterDataList: ArrayList<FilterModel>? = null

    /**
     * Selected filter per card: 0 selects the first dialog option and any other value selects the
     * second. These are passed to the dialog as selectedFilter and replaced in onFilterSelected;
     * onClick unwraps them with !!, so they must hold a value when a filter icon is tapped.
     */
    private var runComparisonFilter: Int? = 0
    /**
     * Selected filter of the highest run in over card, tag "1"; 0 reads entries 0 and 1 of its
     * graph data, any other value entries 2 and 3.
     */
    private var displayState: Int? = 0
    /**
     * Selected filter of the over comparison chart, tag "2"; 0 plots innings 1 and 2, any other
     * value innings 3 and 4.
     */
    private var comparisonMode: Int? = 0
    private var maidenOverFilter: Int? = 0
    private var bestBatsmanFilter: Int? = 0
    private var bestPartnershipFilter: Int? = 0
    /**
     * Despite the name, this holds the boundary comparison chart's filter, tag "6", and
     * drawBoundaryComparisonChart reads it to choose innings.
     */
    private var bestFiveOverInningFilter: Int? = 0

    /**
     * Posts the work so it runs after the current main-thread message, by which time the
     * RecyclerView has been measured; reading width directly in initViews would give 0.
     */
    fun setupGridLayout(view: RecyclerView) {
        var dpWidth = 1
        Handler().post {
            val displayMetrics: DisplayMetrics = activity!!.resources.displayMetrics
            // Converts pixels to dp: a view 1080 px wide at density 3.0 is 360 dp, which yields
            // 360 / 43 = 8 columns after integer division.
            dpWidth = (view.width / displayMetrics.density).toInt()
            Logger.e("width ", ">> $dpWidth")
            // one column per 43dp of width, 5 when the width is not known yet
            val spanCount = if (dpWidth > 0) dpWidth / 43 else 5

            // Replaces whatever layout manager the view had; the grid adapters are set later by
            // showHighestRunInOver, so the order of the two does not matter.
            view.layoutManager = GridLayoutManager(activity, spanCount)
        }
    }

    /**
     * Reports true once per view, the first time the whole height is visible: it needs tag 1 and a
     * visible rect at least as tall as the view, then sets the tag to 0. Example: a 600 px card
     * with 400 px on screen gives false; once all 600 px show it gives true, and every later call
     * gives false because the tag is now 0. It expects a non-null view whose tag is an Int, as
     * initViews sets up.
     */
    private fun consumeFirstFullView(v: View?): Boolean {
        val bounds = Rect()

        if (v!!.getLocalVisibleRect(bounds)) {
            if (v.getTag() as Int == 1 && bounds.height() >= (v.height)) {
                v.setTag(0)
                return true
            }
        }
        return false
    }

    /**
     * Logs the distance between the bottom of the scroll content and the bottom of the visible
     * area: with a last child ending at 3000, a view height of 1800 and scrollY 1000 it logs 200,
     * and 0 means scrolled to the end.
     */
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        Logger.d("Diff > ${v!!.getChildAt(v.getChildCount() - 1).bottom - (v.height + v.scrollY)}")

    }

    /**
     * Three kinds of branch: filter icons open the dialog with a tag and the card's current
     * selection, info icons show the model's helpText once the model is loaded, and share icons
     * capture the card, its share text and its name and start the share flow.
     */
    override fun onClick(v: View?) {

        when (v!!.id) {
            R.id.ivFilterRunComparision -> {
                // Tag strings map cards to state in onFilterSelected: "0" run comparison, "1"
                // highest run over, "2" over comparison, "3" maiden over, "4" best batsman, "5"
                // best partnership, "6" boundary comparison.
                showFilterDialog("0", runComparisonFilter!!)
            }
            R.id.ivFilterHighestRunOver -> {
                showFilterDialog("1", displayState!!)
            }
            R.id.ivFilterOverComparision -> {
                showFilterDialog("2", comparisonMode!!)
            }
            R.id.ivFilterBoundaryComparision -> {
                // The boundary comparison icon uses tag "6" and the value kept in
                // bestFiveOverInningFilter, which is the field drawBoundaryComparisonChart reads.
                showFilterDialog("6", bestFiveOverInningFilter!!)
            }
            R.id.ivFilterMaidenOver -> {
                showFilterDialog("3", maidenOverFilter!!)
            }
            R.id.ivFilterBestBatsman -> {
                showFilterDialog("4", bestBatsmanFilter!!)
            }
            R.id.ivFilterBestPartnership -> {
                showFilterDialog("5", bestPartnershipFilter!!)
            }

            R.id.ivInfoHighestRunOver -> {
                if (this::highestRunInOverModel.isInitialized) {
                    // Looks the icon up again by id and passes it on, so showTooltip can store it
                    // and switch it to the green help drawable while the tooltip is open.
                    val ivShareImage = requireView().findViewById<SquaredImageView>(R.id.ivInfoHighestRunOver)
                    showTooltip(ivShareImage, highestRunInOverModel.graphConfig.helpText, 0)
                }
            }
            R.id.ivInfoRunComparision -> {
                if (this::runComparisionModel.isInitialized) {
                    val ivShareImage = requireView().findViewById<SquaredImageView>(R.id.ivInfoRunComparision)
                    showTooltip(ivShareImage, runComparisionModel.graphConfig.helpText, 0)
                }
            }
            R.id.ivInfoOverComparision -> {
                if (this::overComparisonModel.isInitialized) {
                    val ivShareImage = requireView().findViewById<SquaredImageView>(R.id.ivInfoOverComparision)
                    showTooltip(ivShareImage, overComparisonModel.graphConfig.helpText, 0)
                }
            }
            R.id.ivInfoBoundaryComparision -> {
                if (this::boundaryComparisonModel.isInitialized) {
                    val ivShareImage = requireView().findViewById<SquaredImageView>(R.id.ivInfoBoundaryComparision)
                    showTooltip(ivShareImage, boundaryComparisonModel.graphConfig.helpText, 0)
                }
            }

            // The run comparison and best partnership cards show before their data arrives, so
            // their share branches first check that it is loaded.
            R.id.ivShareRunComparision -> {
                if (this::runComparisionModel.isInitialized) {
                    // The CardView is what ends up in the bitmap, not just the chart; shareText
                    // and matchDate are captured now because shareImage may run later, after the
                    // permission dialog.
                    var view = requireView().findViewById<CardView>(R.id.cardRunComparision)
                    fragmentView = view
                    shareText = runComparisionModel.graphConfig.shareText
                    matchDate = runComparisionModel.graphConfig.name
                    shareSelectedCard()
                }
            }
            R.id.ivShareHighestRunOver -> {
                var view = requireView().findViewById<CardView>(R.id.cardHighestRunOver)
                fragmentView = view
                shareText = highestRunInOverModel.graphConfig.shareText
                matchDate = highestRunInOverModel.graphConfig.name
                shareSelectedCard()
            }
            R.id.ivShareOverComparision -> {
                var view = requireView().findViewById<CardView>(R.id.cardOverComparision)
                fragmentView = view
                shareText = overComparisonModel.graphConfig.shareText
                matchDate = overComparisonModel.graphConfig.name
                shareSelectedCard()
            }
            R.id.ivShareBoundaryComparision -> {
                var view = requireView().findViewById<CardView>(R.id.cardBoundaryComparision)
                fragmentView = view
                shareText = boundaryComparisonModel.graphConfig.shareText
                matchDate = boundaryComparisonModel.graphConfig.name
                shareSelectedCard()
            }
            R.id.ivInfoMaidenOver -> {
                if (this::maidenOverInInningModel.isInitialized) {
                    val view = requireView().findViewById<SquaredImageView>(R.id.ivInfoMaidenOver)
                    showTooltip(view, maidenOverInInningModel.graphConfig.helpText, 0)
                }

            }
            R.id.ivShareMaidenOver -> {
                var view = requireView().findViewById<CardView>(R.id.cardMaidenOver)
                fragmentView = view
                shareText = maidenOverInInningModel.graphConfig.shareText
                matchDate = maidenOverInInningModel.graphConfig.name
                shareSelectedCard()
            }
            R.id.ivInfoBestBatsman -> {
                if (this::bestBatsmanInInningModel.isInitialized) {
                    val view = requireView().findViewById<SquaredImageView>(R.id.ivInfoBestBatsman)
                    showTooltip(view, bestBatsmanInInningModel.graphConfig.helpText, 0)
                }
            }
            R.id.ivShareBestBatsman -> {
                var view = requireView().findViewById<CardView>(R.id.cardBestBatsman)
                fragmentView = view
                shareText = bestBatsmanInInningModel.graphConfig.shareText
                matchDate = bestBatsmanInInningModel.graphConfig.name
                shareSelectedCard()
            }
            R.id.ivInfoBestPartnership -> {
                if (this::bestPartnershipModel.isInitialized) {
                    val view = requireView().findViewById<SquaredImageView>(R.id.ivInfoBestPartnership)
                    showTooltip(view, bestPartnershipModel.graphConfig.helpText, 0)
                }
            }
            R.id.ivShareBestPartnership -> {
                if (this::bestPartnershipModel.isInitialized) {
                    var view = requireView().findViewById<CardView>(R.id.cardBestPartnership)
                    fragmentView = view
                    shareText = bestPartnershipModel.graphConfig.shareText
                    matchDate = bestPartnershipModel.graphConfig.name
                    shareSelectedCard()
                }
            }
            R.id.ivInfoBestFiveOver -> {
                if (this::bestFiveOver.isInitialized) {
                    val view = requireView().findViewById<SquaredImageView>(R.id.ivInfoBestFiveOver)
                    showTooltip(view, bestFiveOver.graphConfig.helpText, 0)
                }
            }
            R.id.ivShareBestFiveOver -> {
                var view = requireView().findViewById<CardView>(R.id.cardBestFiveOver)
                fragmentView = view
                shareText = bestFiveOver.graphConfig.shareText
                matchDate = bestFiveOver.graphConfig.name
                shareSelectedCard()
            }
        }
    }

    /**
     * Hides the info and share icons before capture so they are not drawn into the image. They
     * come back in shareImage, on a denied permission, on the dialog's negative button, or when
     * building the bitmap fails.
     */
    private fun shareSelectedCard() {
        shareView = fragmentView
        setIconsVisible(false)
        checkStoragePermissionAndShare()
    }

    /**
     * Stores the chosen position, re-tints that card's filter icon and redraws the card from its
     * already loaded model; no request is made. Example: position 1 under tag "3" sets
     * maidenOverFilter to 1, and bindMaidenOverData then lists innings 3 and 4.
     */
    override fun onFilterSelected(position: Int?, tag: String?) {
        if (tag.equals("0", true)) {
            runComparisonFilter = position
            val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivFilterRunComparision)
            tintImage(iconShare, position)
            drawRunComparisonChart()
        } else if (tag.equals("1", true)) {
            displayState = position
            val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivFilterHighestRunOver)
            tintImage(iconShare, position)
            showHighestRunInOver()
        } else if (tag.equals("2", true)) {
            comparisonMode = position
            val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivFilterOverComparision)
            tintImage(iconShare, position)
            showOverComparisonChart()
        } else if (tag.equals("3", true)) {
            maidenOverFilter = position
            val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivFilterMaidenOver)
            tintImage(iconShare, position)
            bindMaidenOverData()
        } else if (tag.equals("4", true)) {
            bestBatsmanFilter = position
            val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivFilterBestBatsman)
            tintImage(iconShare, position)
            bindBestBatsmanCards()
        } else if (tag.equals("5", true)) {
            bestPartnershipFilter = position
            val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivFilterBestPartnership)
            tintImage(iconShare, position)
            bindBestPartnership()
        } else if (tag.equals("6", true)) {
            bestFiveOverInningFilter = position
            val iconShare = requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundaryComparision)
            tintImage(iconShare, position)
            drawBoundaryComparisonChart()
        }
    }

    /**
     * Always rebuilds the two options first, then passes the title, tag, options and current
     * selection in the arguments bundle. setTargetFragment(this, 0) ties the dialog to this
     * fragment, and it is shown on the activity's fragment manager under "fragment_alert".
     */
    private fun showFilterDialog(filterType: String, selectedFilter: Int) {

        initFilters()
        val magicFilterBottomSheet = GraphDataFilterDialog2.newInstance()
        magicFilterBottomSheet.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val args = Bundle()
        args.putString("dialog_title", getString(R.string.select_filter_type))
        args.putString("filterType", filterType)
        // putParcelableArrayList needs FilterModel to implement Parcelable for this cast to hold
        // when the bundle is written.
        args.putParcelableArrayList("filter_data", filterDataList as ArrayList<out Parcelable>)
        args.putInt("selectedFilter", selectedFilter)
        magicFilterBottomSheet.arguments = args
        magicFilterBottomSheet.isCancelable = true
        magicFilterBottomSheet.setTargetFragment(this, 0)
        magicFilterBottomSheet.show(activity!!.supportFragmentManager, "fragment_alert")
    }


    /**
     * Creates the list once, then clears and refills it on each call so it always holds exactly
     * two options. Their positions 0 and 1 are the values the bind methods test: 0 for the
     * first-innings pair and anything else for the second. The boolean is true only on the first
     * entry.
     */
    private fun initFilters() {
        if (filterDataList == null) {
            filterDataList = ArrayList()
        }
        filterDataList?.let {
            it.clear()
            it.add(FilterModel("Both Team 1st Inning", true))
            it.add(FilterModel("Both Team 2nd Inning", false))
        }
    }

    /**
     * Turns off grid background, description, borders, zooming, highlighting, markers and touch
     * for all three charts. showOverComparisonChart and drawBoundaryComparisonChart turn markers,
     * highlighting and touch back on for their own charts when they draw.
     */
    private fun styleBarChart(barChart: BarChart?) {
        // no grid background
        barChart!!.setDrawGridBackground(false)

        // disable description text
        barChart.description.isEnabled = false

        // With setDrawValueAboveBar(true), value labels sit above each bar;
        // drawBoundaryComparisonChart later sets this to false so stacked values go inside the
        // bars.
        barChart.setDrawBorders(false)

        barChart.setPinchZoom(false)
        barChart.setScaleEnabled(false)
        barChart.setDrawValueAboveBar(true)
        barChart.setDoubleTapToZoomEnabled(false)
        barChart.isHighlightFullBarEnabled = false
        barChart.setDrawMarkers(false)
        barChart.setHighlightPerTapEnabled(false)
        barChart.setHighlightPerDragEnabled(false)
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
        barChart.tag = 1
        barChart.legend.isEnabled = false
        styleChart(barChart)
    }

    /**
     * Granularity 1 keeps one label per whole x index, matching the label lists the draw methods
     * pass to LabelValueFormatter, where index n names the n-th group. centerAxisLabels places
     * each label at the centre of a grouped pair rather than at its left edge.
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
        xAxis.centerAxisLabels = true
    }

    /**
     * axisMinimum 0 makes bars grow from zero even when all values are small; spaceTop adds 15
     * percent headroom above the tallest bar for value labels; setLabelCount(8, false) asks for
     * about eight labels without forcing exactly eight.
     */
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
        leftAxis.axisMinimum = 0f
        leftAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
    }

    /**
     * PAINT_INFO is the paint used for the chart's "no data" message, so this sets its size,
     * colour and font to match the rest of the screen.
     */
    fun styleChart(chart: Chart<*>) {
        val l = chart.getPaint(Chart.PAINT_INFO)
        // Text size is in pixels, so 16 dp is converted first: 32 px at density 2.0.
        l.textSize =
            dpToPx(16f)
        l.color = context!!.resources.getColor(R.color.gray_sub_title)
        l.typeface = typeface
    }

    /**
     * Uses the display density: at density 2.0, 16 dp becomes 32 px and 150 dp becomes 300 px.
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
     * SRC_IN replaces every non-transparent pixel of the icon with the orange colour while keeping
     * its shape.
     */
    fun tintImage(imageView: SquaredImageView, resId: Int?) {
        imageView.setColorFilter(
            ContextCompat.getColor(
                activity!!,
                R.color.orange
            ), PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * Fills the score header from matchScoreModel, which must already be set; only
     * loadMatchScoreInsights calls it, right after parsing.
     */
    private fun bindMatchScore() {
        tvTeamAName.text = matchScoreModel.teamA.name
        tvTeamBName.text = matchScoreModel.teamB.name
        tvTeamAScore.text = matchScoreModel.teamA.summary
        tvTeamBScore.text = matchScoreModel.teamB.summary
        tvMatchSummary.text = matchScoreModel.matchSummary
        // Overs in brackets, such as "(20.0)", appear only when matchInning is 1; for any other
        // value, including null, the over views are hidden.
        if (matchScoreModel.matchInning != null && matchScoreModel.matchInning == 1) {
            tvTeamAOvers.text = "(" + matchScoreModel.teamA.oversPlayed + ")"
            tvTeamBOvers.text = "(" + matchScoreModel.teamB.oversPlayed + ")"
        } else {
            tvTeamAOvers.visibility = View.GONE
            tvTeamBOvers.visibility = View.GONE
        }
    }

    /**
     * Redraws the run comparison chart from runComparisionModel and runComparisonFilter: six
     * categories (dots, singles, twos, threes, fours and sixes) with one bar per team in each.
     * Every step is inside a try whose catch does nothing, so a short graphData list, a failed
     * cast or an unparseable colour stops drawing at that point and leaves the chart as far as it
     * got.
     */
    private fun drawRunComparisonChart() {
        try {
            val cardRunComparisionfinished =
                requireView().findViewById<CardView>(R.id.cardRunComparision)

            // The card is made visible first, so it appears even if building the data later fails.
            cardRunComparisionfinished.visibility = View.VISIBLE
            // clear removes the previous data and the highlight state, so a filter change starts
            // from an empty chart instead of adding to the old one.
            requireView().findViewById<BarChart>(R.id.chartRunComparision).clear()
            requireView().findViewById<BarChart>(R.id.chartRunComparision).invalidate()
            requireView().findViewById<BarChart>(R.id.chartRunComparision).resetTracking()

            val yValsTeamA = ArrayList<BarEntry>()
            val yValsTeamB = ArrayList<BarEntry>()
            // The label list is indexed by x position: x 0 is "Dots" and x 5 is "6s"; there is no
            // 5s category, so the six entries per team use x 0 to 5.
            val xVals = ArrayList<String>()
            xVals.add("Dots")
            xVals.add("1s")
            xVals.add("2s")
            xVals.add("3s")
            xVals.add("4s")
            xVals.add("6s")

            // Filter 0 compares graph entries 0 and 1; any other filter uses entries 2 and 3 when present
            if (runComparisonFilter == 0) {
                // Entries 0 and 1 go to team A and team B by matching teamId, not by position, so
                // team A's colour always lands on team A's bars. Example: if entry 0 has team B's
                // id, the else branch gives entry 1 to team A and entry 0 to team B.
                if (runComparisionModel.matchInfo.teamAId == (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).teamId) {
                    yValsTeamA.add(BarEntry(0f, (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).get0s().toFloat()))
                    yValsTeamA.add(BarEntry(1f, (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).get1s().toFloat()))
                    yValsTeamA.add(BarEntry(2f, (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).get2s().toFloat()))
                    yValsTeamA.add(BarEntry(3f, (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).get3s().toFloat()))
                    yValsTeamA.add(BarEntry(4f, (runComparisionModel.graphData[0] as com.norvirex.norvirex.model.GraphDataRunComparision).get4s().toFloat()))
                    // get6s is plotted at x 5, the slot labelled "6s" in xVals.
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
                // Entries 2 and 3 are read only if present; a team with no entry leaves its list
                // empty and its dataset is skipped below. Example: with three entries where entry
                // 2 belongs to team B, only team B's bars are built.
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

            // LabelValueFormatter turns each x index into its category name from xVals.
            val xAxis: XAxis = requireView().findViewById<BarChart>(R.id.chartRunComparision).xAxis

            xAxis.valueFormatter = LabelValueFormatter(xVals)

            // Starts with an empty BarData and adds a dataset only for a team that has entries, so
            // the legend views and colours are touched only for teams actually drawn.
            val set = BarData()

            // Team A uses graphConfig.color[0] for both the legend swatch and the bars;
            // Color.parseColor throws on a string it cannot read, which the outer catch swallows.
            if (yValsTeamA.size > 0) {
                requireView().findViewById<TextView>(R.id.tvRunComparisonA).text =
                    runComparisionModel.matchInfo.teamAName
                requireView().findViewById<SquaredImageView>(R.id.ivRunComparisonA)
                    .setBackgroundColor(Color.parseColor(runComparisionModel.graphConfig.color[0]))
                val teamA = BarDataSet(yValsTeamA, runComparisionModel.matchInfo.teamAName)
                teamA.setDrawValues(false)
                teamA.color = Color.parseColor(runComparisionModel.graphConfig.color[0])
                teamA.setDrawIcons(true)
                set.addDataSet(teamA)
            }

            // Team B uses graphConfig.color[1], so the config needs at least two colours whenever
            // both teams have data.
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
            // These BarData calls apply to every dataset already added, so setDrawValues(true)
            // here overrides the setDrawValues(false) set on each dataset above, and values are
            // drawn in white at 12 sp with the large value formatter.
            set.setValueFormatter(LargeValueFormatter())
            set.setValueTypeface(typeface)
            set.setValueTextColor(Color.WHITE)
            set.setDrawValues(true)
            set.setValueTextSize(12f)

            // The data is attached first; barWidth is then set on that same BarData, which the
            // axis limits below read back through barData.
            requireView().findViewById<BarChart>(R.id.chartRunComparision).data = set
            set.barWidth = 0.40f
            // Starting the axis at minus half a bar width leaves room for the first bar: with
            // width 0.40 the axis starts at -0.2.
            requireView().findViewById<BarChart>(R.id.chartRunComparision).xAxis.axisMinimum =
                requireView().findViewById<BarChart>(R.id.chartRunComparision).barData.barWidth / -2f
            // The axis ends half a bar before the larger team's entry count: six categories give 6
            // - 0.2 = 5.8.
            requireView().findViewById<BarChart>(R.id.chartRunComparision).xAxis.axisMaximum =
                (if (yValsTeamA.size > yValsTeamB.size) yValsTeamA.size else yValsTeamB.size).toFloat() - requireView().findViewById<BarChart>(
                    R.id.chartRunComparision
                ).barData.barWidth / 2

            // With two datasets each group takes (0.40 + 0.03) × 2 + 0.14 = 1.0 x units, so group
            // n covers exactly one slot of the axis range above. groupBars needs at least two
            // datasets; with one it throws, the catch swallows it, and the bars stay ungrouped and
            // unanimated.
            requireView().findViewById<BarChart>(R.id.chartRunComparision).groupBars(
                requireView().findViewById<BarChart>(R.id.chartRunComparision).barData.barWidth / -2, 0.14f, 0.03f
            )
            /*animation add*/
            requireView().findViewById<BarChart>(R.id.chartRunComparision).invalidate()
            // Animates both axes over 1500 ms each.
            requireView().findViewById<BarChart>(R.id.chartRunComparision).animateXY(1500, 1500)
        } catch (ex: Exception) {
        }
    }

    /**
     * The info icon whose tooltip is open; showTooltip sets it, onTooltipShown turns it green and
     * onTooltipHidden turns it gray and clears it.
     */
    private var squaredImageView: SquaredImageView? = null

    /**
     * Adapters for the two over-by-over grids, rebuilt on every showHighestRunInOver call.
     */
    private var teamARunAdapter: OverRunsAdapter? = null
    private var teamBRunAdapter: OverRunsAdapter? = null


    /**
     * @method showHighestRunInOver()
     * @description display highest run in over moment
     */
    private fun showHighestRunInOver() {
        // Shows the card and clears the INVISIBLE state from initViews before anything else, so
        // the card stays shown with just its title when graphData is empty.
        cardHighestRunOver.visibility = View.VISIBLE
        layHighestRunOver.visibility = View.VISIBLE

        tvHighestRunOverTitle.text = highestRunInOverModel.graphConfig.name

        if (highestRunInOverModel.graphData.size == 0) {
            return
        }
        // over Number
        val overIndexA = if (displayState == 0) 0 else 2
        // Example: displayState 0 reads entries 0 and 1 for the over numbers; any other value
        // reads entries 2 and 3.
        val overIndexB = if (displayState == 0) 1 else 3
        // The size checks guard both the entry index and its overData list; the label uses the
        // first over in overData, formatted through the over_number string.
        if (highestRunInOverModel.graphData.size > overIndexA && highestRunInOverModel.graphData[overIndexA].overData.size > 0) {
            tvOverNumberTeamA.visibility = View.VISIBLE
            tvOverNumberTeamA.text = getString(
                R.string.over_number,
                highestRunInOverModel.graphData[overIndexA].overData[0].currentOver.toString()
            )
        } else {
            tvOverNumberTeamA.visibility = View.GONE
        }

        // Reads the entry that matches the selected filter, hiding the label when that entry is
        // missing or has no over data.
        if (highestRunInOverModel.graphData.size > overIndexB && highestRunInOverModel.graphData[overIndexB].overData.size > 0) {
            tvOverNumberTeamB.visibility = View.VISIBLE
            tvOverNumberTeamB.text = getString(
                R.string.over_number,
                highestRunInOverModel.graphData[overIndexB].overData[0].currentOver.toString()
            )
        } else {
            tvOverNumberTeamB.visibility = View.GONE
        }

        // The first-option branch reads entries 0 and 1 directly and so needs at least two; with
        // only one, indexing entry 1 throws, and this method has no try around it.
        if (displayState == 0) {
            // Team A title
            tvTeamARunOverTitle.text = getString(
                R.string.title_team_name_for,
                highestRunInOverModel.matchInfo.teamAName
            )
            // Team B title
            tvTeamBRunOverTitle.text = getString(
                R.string.title_team_name_for,
                highestRunInOverModel.matchInfo.teamBName
            )
            // Both side cards are shown here because this branch always fills both sides.
            cardTeamAOver.visibility = View.VISIBLE
            cardTeamBOver.visibility = View.VISIBLE


            (tvTotalRunTeamA.background as GradientDrawable).setColor(Color.parseColor("#14212A"))
            (tvTotalRunTeamB.background as GradientDrawable).setColor(Color.parseColor("#14212A"))
            // Assigns colours by position: the i-th batsman takes colors[i], so graphConfig.color
            // needs at least as many entries as batsmen. The colour is written into the model
            // objects, which the adapters below read.
            val colors = highestRunInOverModel.graphConfig.color
            for ((index, batsmanColor) in highestRunInOverModel.graphData[0].batsmenData.withIndex()) {
                batsmanColor.colorName = colors[index]
            }

            // Every bowler gets the same bowler_active drawable; the index is not used.
            for ((index, bowlerColor) in highestRunInOverModel.graphData[0].bowlerData.withIndex()) {
                bowlerColor.resourceId = R.drawable.bowler_active

            }
            for ((index, batsmanColor) in highestRunInOverModel.graphData[1].batsmenData.withIndex()) {
                batsmanColor.colorName = colors[index]
            }

            for ((index, bowlerColor) in highestRunInOverModel.graphData[1].bowlerData.withIndex()) {
                bowlerColor.resourceId = R.drawable.bowler_active
            }
            // Total runs of each side's over, shown in the rounded badges that were just given a
            // solid background colour.
            tvTotalRunTeamA.text = highestRunInOverModel.graphData[0].totalRun.toString()
            tvTotalRunTeamB.text = highestRunInOverModel.graphData[1].totalRun.toString()

            // Run Oveer Data Team A
            teamARunAdapter = OverRunsAdapter(
                highestRunInOverModel.graphData[0].batsmenData,
                activity!!,
                R.layout.raw_hieghest_run_in_over,
                highestRunInOverModel.graphData[0].overData
            )
            recycleTeamA.adapter = teamARunAdapter
            // Run Oveer Data Team B
            teamBRunAdapter = OverRunsAdapter(
                highestRunInOverModel.graphData[1].batsmenData,
                activity!!,
                R.layout.raw_hieghest_run_in_over,
                highestRunInOverModel.graphData[1].overData
            )
            recycleTeamB.adapter = teamBRunAdapter

            // Team A Batsman Name
            teamABatsmanLegend = PlayerColorAdapter(
                activity!!,
                R.layout.raw_player_legend,
                highestRunInOverModel.graphData[0].batsmenData
            )
            recycleTeamABatsman.adapter = teamABatsmanLegend

            // Team A Bowler Name
            teamABowlerLegend = PlayerColorAdapter(
                activity!!,
                R.layout.raw_player_legend,
                highestRunInOverModel.graphData[0].bowlerData
            )
            recycleTeamABowler.adapter = teamABowlerLegend

            // Team B Batsman Name
            teamBBatsmanLegend = PlayerColorAdapter(
                activity!!,
                R.layout.raw_player_legend,
                highestRunInOverModel.graphData[1].batsmenData
            )
            recycleTeamBBatsman.adapter = teamBBatsmanLegend

            // Team B Bowler Name
            teamBBowlerLegend = PlayerColorAdapter(
                activity!!,
                R.layout.raw_player_legend,
                highestRunInOverModel.graphData[1].bowlerData
            )
            recycleTeamBBowler.adapter = teamBBowlerLegend

        } else {
            // The second-option branch fills each side only if its entry exists and hides that
            // side's card otherwise. The title follows the team that owns the entry: if entry 2
            // has team B's id, card A is titled with team B's name.
            val colors = highestRunInOverModel.graphConfig.color

            if (highestRunInOverModel.graphData.size > 2) {
                cardTeamAOver.visibility = View.VISIBLE
                if (highestRunInOverModel.matchInfo.teamAId == highestRunInOverModel.graphData[2].teamId) {
                    // Team A title
                    tvTeamARunOverTitle.text = getString(
                        R.string.title_team_name_for,
                        highestRunInOverModel.matchInfo.teamAName
                    )
                } else {
                    tvTeamARunOverTitle.text = getString(
                        R.string.title_team_name_for,
                        highestRunInOverModel.matchInfo.teamBName
                    )
                }
                tvTotalRunTeamA.text = highestRunInOverModel.graphData[2].totalRun.toString()
                (tvTotalRunTeamA.background as GradientDrawable).setColor(Color.parseColor("#14212A"))
                // Same colour rule as the first branch: batsman i in entry 2 takes colors[i].
                for ((index, batsmanColor) in highestRunInOverModel.graphData[2].batsmenData.withIndex()) {
                    batsmanColor.colorName = colors[index]
                }

                for ((index, bowlerColor) in highestRunInOverModel.graphData[2].bowlerData.withIndex()) {
                    bowlerColor.resourceId = R.drawable.bowler_active

                }
                // Run Oveer Data Team A
                teamARunAdapter = OverRunsAdapter(
                    highestRunInOverModel.graphData[2].batsmenData,
                    activity!!,
                    R.layout.raw_hieghest_run_in_over,
                    highestRunInOverModel.graphData[2].overData
                )
                recycleTeamA.adapter = teamARunAdapter

                // Team A Batsman Name
                teamABatsmanLegend = PlayerColorAdapter(
                    activity!!,
                    R.layout.raw_player_legend,
                    highestRunInOverModel.graphData[2].batsmenData
                )
                recycleTeamABatsman.adapter = teamABatsmanLegend

                // Team A Bowler Name
                teamABowlerLegend = PlayerColorAdapter(
                    activity!!,
                    R.layout.raw_player_legend,
                    highestRunInOverModel.graphData[2].bowlerData
                )
                recycleTeamABowler.adapter = teamABowlerLegend
            } else {
                cardTeamAOver.visibility = View.GONE
            }

            if (highestRunInOverModel.graphData.size > 3) {
                // Card B's title is team B's name when entry 3 belongs to team B, otherwise team
                // A's name.
                if (highestRunInOverModel.matchInfo.teamBId == highestRunInOverModel.graphData[3].teamId) {
                    // Team B title
                    tvTeamBRunOverTitle.text = getString(
                        R.string.title_team_name_for,
                        highestRunInOverModel.matchInfo.teamBName
                    )
                } else {
                    tvTeamBRunOverTitle.text = getString(
                        R.string.title_team_name_for,
                        highestRunInOverModel.matchInfo.teamAName
                    )
                }
                cardTeamBOver.visibility = View.VISIBLE
                tvTotalRunTeamB.text = highestRunInOverModel.graphData[3].totalRun.toString()
                (tvTotalRunTeamB.background as GradientDrawable).setColor(Color.parseColor("#14212A"))
                for ((index, batsmanColor) in highestRunInOverModel.graphData[3].batsmenData.withIndex()) {
                    batsmanColor.colorName = colors[index]
                }

                for ((index, bowlerColor) in highestRunInOverModel.graphData[3].bowlerData.withIndex()) {
                    bowlerColor.resourceId = R.drawable.bowler_active
                }
                // Run Oveer Data Team B
                teamBRunAdapter = OverRunsAdapter(
                    highestRunInOverModel.graphData[3].batsmenData,
                    activity!!,
                    R.layout.raw_hieghest_run_in_over,
                    highestRunInOverModel.graphData[3].overData
                )
                recycleTeamB.adapter = teamBRunAdapter


                // Team B Batsman Name
                teamBBatsmanLegend = PlayerColorAdapter(
                    activity!!,
                    R.layout.raw_player_legend,
                    highestRunInOverModel.graphData[3].batsmenData
                )
                recycleTeamBBatsman.adapter = teamBBatsmanLegend

                // Team B Bowler Name
                teamBBowlerLegend = PlayerColorAdapter(
                    activity!!,
                    R.layout.raw_player_legend,
                    highestRunInOverModel.graphData[3].bowlerData
                )
                recycleTeamBBowler.adapter = teamBBowlerLegend
            } else {
                cardTeamBOver.visibility = View.GONE
            }


        }

    }


    /**
     * Redraws the over comparison chart from overComparisonModel and comparisonMode, with one bar
     * per over slot for each team, run/wicket text on top and a tap marker. All of it is inside a
     * try whose catch does nothing, so a failure leaves the chart partly built.
     */
    private fun showOverComparisonChart() {

        try {

            requireView().findViewById<CardView>(R.id.cardOverComparision).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layOverComparision).visibility = View.VISIBLE

            /*custom marker view*/
            requireView().findViewById<BarChart>(R.id.chartOverComparision).setDrawMarkers(true)
            // The marker gets a reference to its chart so it can be placed inside the chart's
            // bounds when a bar is highlighted.
            val markerView = ChartMarkerView(context)
            markerView.chartView = requireView().findViewById<BarChart>(R.id.chartOverComparision)
            requireView().findViewById<BarChart>(R.id.chartOverComparision).marker = markerView
            requireView().findViewById<BarChart>(R.id.chartOverComparision).setHighlightPerTapEnabled(true)
            requireView().findViewById<BarChart>(R.id.chartOverComparision).setHighlightPerDragEnabled(true)

            // Clearing drops the old data and highlights before the new entries are added, so
            // switching modes does not mix innings.
            requireView().findViewById<BarChart>(R.id.chartOverComparision).clear()
            requireView().findViewById<BarChart>(R.id.chartOverComparision).invalidate()
            requireView().findViewById<BarChart>(R.id.chartOverComparision).resetTracking()
            requireView().findViewById<BarChart>(R.id.chartOverComparision).setTouchEnabled(true)

            val graphValuesA = ArrayList<BarEntry>()
            val graphValuesB = ArrayList<BarEntry>()
            val labels = ArrayList<String>()
            val labelsRunA = ArrayList<String>()
            val labelsRunB = ArrayList<String>()
            // Each team has its own x counter, so each team's n-th over slot lands at x = n - 1
            // and the two teams' bars line up slot by slot.
            var xAxisValueA: Float = 0.0f
            var xAxisValueB = 0.0f

            // Any mode other than 0 compares innings 3 and 4, mode 0 compares innings 1 and 2
            if (comparisonMode != 0) {
                for (i in overComparisonModel.graphData.indices) {
                    if (overComparisonModel.graphData[i].inning == 3) {
                        labels.add(overComparisonModel.graphData[i].overSlot)
                        if (overComparisonModel.graphData[i].teamId == overComparisonModel.matchInfo.teamAId) {
                            // Text shown on top of the bar: 45 runs with 2 wickets gives "45/2",
                            // while 45 runs with no wicket gives just "45".
                            labelsRunA.add("" + overComparisonModel.graphData[i].totalRun.toString() + if (overComparisonModel.graphData[i].totalWicket > 0) "/" + overComparisonModel.graphData[i].totalWicket else "")
                            // The third BarEntry argument is the entry's data, a run/wicket string
                            // built from run_wickets_marker; the bar height is the run total.
                            graphValuesA.add(BarEntry(xAxisValueA, overComparisonModel.graphData[i].totalRun.toFloat(), getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                            xAxisValueA++

                        } else {
                            labelsRunB.add("" + overComparisonModel.graphData[i].totalRun.toString() + if (overComparisonModel.graphData[i].totalWicket > 0) "/" + overComparisonModel.graphData[i].totalWicket else "")
                            graphValuesB.add(BarEntry(xAxisValueA, overComparisonModel.graphData[i].totalRun.toFloat(), getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                            xAxisValueA++
                        }
                    } else if (overComparisonModel.graphData[i].inning == 4) {
                        // Fourth-innings entries are routed by team id, so a fourth innings batted
                        // by team A still goes into team A's list.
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
                    // In mode 0 there is no team test: every first-innings slot goes to team A's
                    // list and every second-innings slot to team B's, and only first-innings slots
                    // add axis labels.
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

            // The x labels come only from the first innings in the pair (inning 1 or 3), indexed
            // by x position.
            requireView().findViewById<BarChart>(R.id.chartOverComparision).xAxis.valueFormatter = LabelValueFormatter(labels)

            // Only teams with at least one bar get a dataset, legend text and legend colour, using
            // color[0] for team A and color[1] for team B.
            val data = BarData()
            if (graphValuesA.size > 0) {
                requireView().findViewById<TextView>(R.id.tvOverComparisionA).text = overComparisonModel.matchInfo.teamAName
                requireView().findViewById<SquaredImageView>(R.id.ivOverComparisionA).setBackgroundColor(Color.parseColor(overComparisonModel.graphConfig.color[0]))

                // Each dataset has its own LabelValueFormatter over its run strings, so the text
                // on a bar is "45/2" rather than the raw 45.0; no BarData-level formatter is set
                // later, so these stay in effect.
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
            // These BarData calls apply to every dataset, so drawing of values is switched on and
            // the 12 sp size replaces the 11 sp set on each dataset above.
            data.setValueTypeface(typeface)
            data.setValueTextColor(Color.WHITE)
            data.setDrawValues(true)
            data.setValueTextSize(12f)

            requireView().findViewById<BarChart>(R.id.chartOverComparision).data = data
            // Width 0.4 with groupBars(…, 0.14, 0.03) below gives groups exactly one x unit wide
            // when there are two datasets.
            requireView().findViewById<BarChart>(R.id.chartOverComparision).barData.barWidth = 0.4f

            requireView().findViewById<BarChart>(R.id.chartOverComparision).xAxis.axisMinimum = -data.barWidth / 2
            // The axis ends half a bar before the longer team's slot count: four slots give 4 -
            // 0.2 = 3.8.
            requireView().findViewById<BarChart>(R.id.chartOverComparision).xAxis.axisMaximum = (if (graphValuesA.size > graphValuesB.size) graphValuesA.size else graphValuesB.size) - (data.barWidth / 2)
            // groupBars throws when only one team has bars; the catch swallows it and the single
            // team's bars stay ungrouped and unanimated.
            requireView().findViewById<BarChart>(R.id.chartOverComparision).groupBars(-data.barWidth / 2, 0.14f, 0.03f)
            requireView().findViewById<BarChart>(R.id.chartOverComparision).invalidate()
            requireView().findViewById<BarChart>(R.id.chartOverComparision).animateXY(1500, 1500)
        } catch (e: Exception) {

        }

    }

    /**
     * Draws fours and sixes as stacked bars per over slot, one bar per team, for the innings pair
     * chosen by bestFiveOverInningFilter. Each stack is [fours, sixes]: 3 fours and 1 six give a
     * bar of height 4 split 3 and 1. Failures are printed and drawing stops at that point.
     */
    private fun drawBoundaryComparisonChart() {
        try {
            requireView().findViewById<CardView>(R.id.cardBoundaryComparision).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layBoundaryComparision).visibility = View.VISIBLE

            // Markers, tap and drag highlighting and touch are switched back on here, after
            // styleBarChart turned them off.
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).setDrawMarkers(true)
            val mv = ChartMarkerView(context)
            mv.setChartView(requireView().findViewById<BarChart>(R.id.chartBoundaryComparision))
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision)!!.marker = mv

            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).setHighlightPerTapEnabled(true)
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).setHighlightPerDragEnabled(true)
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
                // First-option entries have no team test: inning 1 goes to team A and inning 2 to
                // team B, and only inning 1 adds axis labels.
                for (i in 0 until boundaryComparisonModel.graphData.size) {
                    if (boundaryComparisonModel.graphData[i].inning == 1) {
                        xLabels.add(boundaryComparisonModel.graphData[i].overSlot)

                        // The marker string receives the sixes count first and the fours second,
                        // the order the four_six_marker resource is given its arguments.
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
                        // Axis labels come only from third-innings slots in this branch.
                        xLabels.add(boundaryComparisonModel.graphData[i].overSlot)

                        if (boundaryComparisonModel.graphData[i].teamId == boundaryComparisonModel.matchInfo.teamAId) {
                            yValsA.add(BarEntry(xIndexA, floatArrayOf(boundaryComparisonModel.graphData[i].get4s().toFloat(), boundaryComparisonModel.graphData[i].get6s().toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[i].get6s().toString(), boundaryComparisonModel.graphData[i].get4s().toString())))
                            xIndexA += 1
                        } else {
                            yValsB.add(BarEntry(xIndexA, floatArrayOf(boundaryComparisonModel.graphData[i].get4s().toFloat(), boundaryComparisonModel.graphData[i].get6s().toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[i].get6s().toString(), boundaryComparisonModel.graphData[i].get4s().toString())))
                            xIndexA += 1
                        }

                    } else if (boundaryComparisonModel.graphData[i].inning == 4) {

                        // Fourth-innings entries are routed by team id: team B's entries go to
                        // team B's list and any other to team A's.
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

            // Only teams with bars get a dataset; BarData is built from this list afterwards, so
            // empty teams are left out of the legend and grouping.
            val set = arrayListOf<IBarDataSet>()
            if (yValsA.size > 0) {
                requireView().findViewById<TextView>(R.id.tvBoundaryComparisionA).text = boundaryComparisonModel.matchInfo.teamAName
                requireView().findViewById<SquaredImageView>(R.id.ivBoundaryComparisionA).setBackgroundColor(Color.parseColor(boundaryComparisonModel.graphConfig.color[0]))
                // One colour per stack segment in stack order: the fours segment takes color[1]
                // and the sixes segment color[0], while team A's legend swatch uses color[0]. Team
                // B uses color[3] and color[2] the same way, so the config needs four colours when
                // both teams have data.
                val colors = ArrayList<Int>()
                colors.add(Color.parseColor(boundaryComparisonModel.graphConfig.color[1]))
                colors.add(Color.parseColor(boundaryComparisonModel.graphConfig.color[0]))
                val dataSet = BarDataSet(yValsA, boundaryComparisonModel.matchInfo.teamAName)
                dataSet.setDrawValues(false)

                dataSet.colors = colors
                dataSet.setDrawIcons(false)
                dataSet.setValueTypeface(typeface)
                dataSet.valueTextColor = Color.WHITE
                dataSet.valueTextSize = 11f
                // Names the two stack segments so the chart's own legend and markers can tell
                // fours from sixes.
                dataSet.stackLabels = arrayOf("4s", "6s")
                set.add(dataSet)
            }

            if (yValsB.size > 0) {
                requireView().findViewById<TextView>(R.id.tvBoundaryComparisionB).text = boundaryComparisonModel.matchInfo.teamBName
                requireView().findViewById<SquaredImageView>(R.id.ivBoundaryComparisionB).setBackgroundColor(Color.parseColor(boundaryComparisonModel.graphConfig.color[2]))
                val colors = ArrayList<Int>()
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
            // A single BarValueFormatter for both datasets; setDrawValues(true) on the BarData
            // overrides the false set on each dataset.
            data.setValueFormatter(BarValueFormatter())
            data.setValueTypeface(typeface)
            data.setValueTextColor(Color.WHITE)
            data.setDrawValues(true)
            data.setValueTextSize(12f)

            // Values go inside the bars rather than above them, where the two stacked segments can
            // each carry their own number.
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).setDrawValueAboveBar(false)
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).data = data

            val legend = requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).legend
            // Adds 6 units of horizontal space between legend entries.
            legend.xEntrySpace = 6f

            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).barData.barWidth = 0.4f
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).xAxis.axisMinimum = -data.barWidth / 2
            // Same range rule as the other charts: five slots with width 0.4 run from -0.2 to 4.8.
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).xAxis.axisMaximum = (if (yValsA.size > yValsB.size) yValsA.size else yValsB.size) - data.barWidth / 2

            // Groups the two teams' bars side by side in each slot; with one team only, this
            // throws and the catch prints it.
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).groupBars(-data.barWidth / 2, 0.14f, 0.03f)

            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).invalidate()
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).animateXY(1500, 1500)
        } catch (e: Exception) {
            // Printing the stack trace is the only handling, so the card stays visible with
            // whatever had been drawn.
            e.printStackTrace()
        }
    }

    // Fills the "best five overs" card; graphData[0] is team A, graphData[1] is team B
    private fun bindBestFiveOver() {
        // Shows the card and fills both sides directly from entries 0 and 1, so bestFiveOver must
        // hold at least two GraphDataBestFiveOver entries; there is no try here.
        requireView().findViewById<CardView>(R.id.cardBestFiveOver).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layBestFiveOver).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvBestFiveOverTitle).text = bestFiveOver.graphConfig.name
        requireView().findViewById<TextView>(R.id.tvTeamABestFiveOverTitle).text = getString(R.string.title_team_name_for, bestFiveOver.matchInfo.teamAName)
        requireView().findViewById<TextView>(R.id.tvTeamBBestFiveOverTitle).text = getString(R.string.title_team_name_for, bestFiveOver.matchInfo.teamBName)

        // The slot text is shown as it comes in; batsman and bowler names are combined into one
        // text each by AppUtils.joinPlayerNames.
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamAOv).text = (bestFiveOver.graphData[0] as GraphDataBestFiveOver).slot
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamABatsman).text = AppUtils.joinPlayerNames((bestFiveOver.graphData[0] as GraphDataBestFiveOver).batsmenList)
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamABowler).text = AppUtils.joinPlayerNames((bestFiveOver.graphData[0] as GraphDataBestFiveOver).bowlersList)

        // Counts are converted with toInt before display, which truncates any fraction: 12.0 shows
        // as "12".
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamARun).text = (bestFiveOver.graphData[0] as GraphDataBestFiveOver).runs.toInt().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamAWicket).text = (bestFiveOver.graphData[0] as GraphDataBestFiveOver).wicket.toInt().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamAZero).text = (bestFiveOver.graphData[0] as GraphDataBestFiveOver).get0s().toInt().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamAFour).text = (bestFiveOver.graphData[0] as GraphDataBestFiveOver).get4s().toInt().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamASix).text = (bestFiveOver.graphData[0] as GraphDataBestFiveOver).get6s().toInt().toString()

        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBOv).text = (bestFiveOver.graphData[1] as GraphDataBestFiveOver).slot
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBBatsman).text = AppUtils.joinPlayerNames((bestFiveOver.graphData[1] as GraphDataBestFiveOver).batsmenList)
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBBowler).text = AppUtils.joinPlayerNames((bestFiveOver.graphData[1] as GraphDataBestFiveOver).bowlersList)

        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBRun).text = (bestFiveOver.graphData[1] as GraphDataBestFiveOver).runs.toInt().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBWicket).text = (bestFiveOver.graphData[1] as GraphDataBestFiveOver).wicket.toInt().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBZero).text = (bestFiveOver.graphData[1] as GraphDataBestFiveOver).get0s().toInt().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBFour).text = (bestFiveOver.graphData[1] as GraphDataBestFiveOver).get4s().toInt().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBSix).text = (bestFiveOver.graphData[1] as GraphDataBestFiveOver).get6s().toInt().toString()
    }

    /**
     * Adapters for the two maiden over lists, rebuilt on every bindMaidenOverData call.
     */
    private var teamAMaidenOverAdapter: MaidenOverAdapter? = null
    private var teamBMaidenOverAdapter: MaidenOverAdapter? = null

    /**
     * Splits maiden overs by side for the chosen innings pair and shows a list or a "no data" text
     * per side. An empty graphData hides the whole card instead.
     */
    private fun bindMaidenOverData() {
        if (maidenOverInInningModel.graphData.size > 0) {
            requireView().findViewById<CardView>(R.id.cardMaidenOver).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layMaidenOver).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvMaidenOverTitle).text = maidenOverInInningModel.graphConfig.name
            requireView().findViewById<TextView>(R.id.tvTeamAMaidenOverTitle).text = getString(R.string.title_team_name_by, maidenOverInInningModel.matchInfo.teamAName)
            requireView().findViewById<TextView>(R.id.tvTeamBMaidenOverTitle).text = getString(R.string.title_team_name_by, maidenOverInInningModel.matchInfo.teamBName)

            // Fresh lists on each call, so switching the filter never adds to rows from an earlier
            // call.
            var teamAInInningMaidenOver = ArrayList<GraphDataMaidenOverInInning>()
            var teamBInInningMaidenOver = ArrayList<GraphDataMaidenOverInInning>()

            if (maidenOverFilter != 0) {
                // Third and fourth innings, split by the team that batted
                for (i in 0 until maidenOverInInningModel.graphData.size) {
                    // Third-innings overs go to team A when the row's teamId is team A's id and to
                    // team B otherwise.
                    if (maidenOverInInningModel.graphData[i].inning == 3) {
                        if (maidenOverInInningModel.graphData[i].teamId == maidenOverInInningModel.matchInfo.teamAId) {
                            teamAInInningMaidenOver.add(maidenOverInInningModel.graphData[i])
                        } else {
                            teamBInInningMaidenOver.add(maidenOverInInningModel.graphData[i])
                        }
                    } else if (maidenOverInInningModel.graphData[i].inning == 4) {
                        // Fourth-innings overs go to team B when the teamId is team B's id and to
                        // team A otherwise.
                        if (maidenOverInInningModel.graphData[i].teamId == maidenOverInInningModel.matchInfo.teamBId) {
                            teamBInInningMaidenOver.add(maidenOverInInningModel.graphData[i])
                        } else {
                            teamAInInningMaidenOver.add(maidenOverInInningModel.graphData[i])
                        }
                    }
                }
            } else {
                // For the first pair, inning 1 always fills team A's list and inning 2 team B's,
                // with no team test.
                for (i in 0 until maidenOverInInningModel.graphData.size) {
                    if (maidenOverInInningModel.graphData[i].inning == 1) {
                        teamAInInningMaidenOver.add(maidenOverInInningModel.graphData[i])
                    } else if (maidenOverInInningModel.graphData[i].inning == 2) {
                        teamBInInningMaidenOver.add(maidenOverInInningModel.graphData[i])
                    }
                }
            }

            // A side with rows shows its list and header and hides its "no data" text; a side
            // without rows does the reverse.
            if (teamAInInningMaidenOver.size > 0) {
                requireView().findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layTeamAMaidenOverheader).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.tvNoDataTeamAMaidenOver).visibility = View.GONE

                var layoutParamsTeamA: LinearLayout.LayoutParams
                // Example: five maiden overs at density 2.0 give a list fixed at 150 dp = 300 px;
                // four or fewer use WRAP_CONTENT and show every row at full height.
                if (teamAInInningMaidenOver.size > 4)
                    layoutParamsTeamA = LinearLayout.LayoutParams(MATCH_PARENT, dpToPx(150.0f).toInt())
                else
                    layoutParamsTeamA = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

                requireView().findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).layoutParams = layoutParamsTeamA
                teamAMaidenOverAdapter = MaidenOverAdapter(activity!!, R.layout.raw_maiden_over_match_insight, teamAInInningMaidenOver)
                requireView().findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).adapter = teamAMaidenOverAdapter

            } else {
                requireView().findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layTeamAMaidenOverheader).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.tvNoDataTeamAMaidenOver).visibility = View.VISIBLE
            }


            if (teamBInInningMaidenOver.size > 0) {
                requireView().findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layTeamBMaidenOverheader).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.tvNoDataTeamBMaidenOver).visibility = View.GONE

                var layoutParamsTeamB: LinearLayout.LayoutParams
                if (teamBInInningMaidenOver.size > 4)
                    layoutParamsTeamB = LinearLayout.LayoutParams(MATCH_PARENT, dpToPx(150.0f).toInt())
                else
                    layoutParamsTeamB = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

                requireView().findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).layoutParams = layoutParamsTeamB
                teamBMaidenOverAdapter = MaidenOverAdapter(activity!!, R.layout.raw_maiden_over_match_insight, teamBInInningMaidenOver)
                requireView().findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).adapter = teamBMaidenOverAdapter

            } else {
                requireView().findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layTeamBMaidenOverheader).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.tvNoDataTeamBMaidenOver).visibility = View.VISIBLE
            }
        } else {
            // With no graph data at all the whole maiden over card is removed rather than showing
            // two empty sides.
            requireView().findViewById<CardView>(R.id.cardMaidenOver).visibility = View.GONE
        }
    }

    // Binds the best batsman cards, splitting the graph data into team A and team B lists
    // and showing or hiding each card.
    private fun bindBestBatsmanCards() {
        // An empty graphData removes the whole card; otherwise the title and both side titles are
        // set before the batsmen are split.
        if (bestBatsmanInInningModel.graphData.size > 0) {

            requireView().findViewById<CardView>(R.id.cardBestBatsman).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layBestBatsman).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBestBatsmanTitle).text = bestBatsmanInInningModel.graphConfig.name
            requireView().findViewById<TextView>(R.id.tvTeamABestBatsmanTitle).text =
                getString(R.string.title_team_name_for, bestBatsmanInInningModel.matchInfo.teamAName)
            requireView().findViewById<TextView>(R.id.tvTeamBBestBatsmanTitle).text =
                getString(R.string.title_team_name_for, bestBatsmanInInningModel.matchInfo.teamBName)

            // Fresh lists on each call, so a filter change rebuilds each side from scratch.
            val teamABatsman: MutableList<TopBatsman> = ArrayList()
            val teamBBatsman: MutableList<TopBatsman> = ArrayList()

            // A missing or non-zero filter uses innings 3 and 4, otherwise innings 1 and 2
            if (bestBatsmanFilter == null || bestBatsmanFilter != 0) {
                // Third-innings rows go to team A when their teamId is team A's; fourth-innings
                // rows go to team B when their teamId is team B's, and other rows go to the other
                // side.
                for (i in bestBatsmanInInningModel.graphData.indices) {
                    if (bestBatsmanInInningModel.graphData[i].inning == 3) {
                        if (bestBatsmanInInningModel.graphData[i].teamId == bestBatsmanInInningModel.matchInfo.teamAId) {
                            teamABatsman.add(bestBatsmanInInningModel.graphData[i])
                        } else {
                            teamBBatsman.add(bestBatsmanInInningModel.graphData[i])
                        }

                    } else if (bestBatsmanInInningModel.graphData[i].inning == 4) {
                        if (bestBatsmanInInningModel.graphData[i].teamId == bestBatsmanInInningModel.matchInfo.teamBId) {
                            teamBBatsman.add(bestBatsmanInInningModel.graphData[i])
                        } else {
                            teamABatsman.add(bestBatsmanInInningModel.graphData[i])
                        }
                    }
                }
            } else {
                // For the first pair, inning 1 fills team A's list and inning 2 team B's, with no
                // team test.
                for (i in bestBatsmanInInningModel.graphData.indices) {
                    if (bestBatsmanInInningModel.graphData[i].inning == 1) {
                        teamABatsman.add(bestBatsmanInInningModel.graphData[i])

                    } else if (bestBatsmanInInningModel.graphData[i].inning == 2) {
                        teamBBatsman.add(bestBatsmanInInningModel.graphData[i])
                    }
                }
            }

            // Each side's card is shown only when it has batsmen; otherwise that side's card is
            // removed while the other side still shows.
            if (teamABatsman.size > 0) {
                requireView().findViewById<CardView>(R.id.cardTeamABestBatsman).visibility = View.VISIBLE
                // A new adapter replaces the old one on every call, so the list always reflects
                // the current filter.
                teamABatsmanAdapter =
                    TopBatsmanAdapter3(activity!!, R.layout.raw_top_player, teamABatsman, true)
                requireView().findViewById<RecyclerView>(R.id.recycleTeamABestBatsman).adapter = teamABatsmanAdapter
            } else
                requireView().findViewById<CardView>(R.id.cardTeamABestBatsman).visibility = View.GONE

            if (teamBBatsman.size > 0) {
                requireView().findViewById<CardView>(R.id.cardTeamBBestBatsman).visibility = View.VISIBLE
                insightsLoader =
                    TopBatsmanAdapter3(activity!!, R.layout.raw_top_player, teamBBatsman, true)
                requireView().findViewById<RecyclerView>(R.id.recycleTeamBBestBatsman).adapter = insightsLoader
            } else
                requireView().findViewById<CardView>(R.id.cardTeamBBestBatsman).visibility = View.GONE


        } else
            requireView().findViewById<CardView>(R.id.cardBestBatsman).visibility = View.GONE

    }

    // Filter 0 shows entries 0 and 1 as team A and team B; any other filter uses entries 2 and 3,
    // titling each card by the team the entry belongs to.
    private fun bindBestPartnership() {
        // Does nothing at all when graphData is empty, so the card keeps whatever visibility it
        // had. Each side fills names, pro badges, photos, the wicket, runs, balls, each player's
        // score and the over and run range from one GraphDataBestPartnership entry.
        if (bestPartnershipModel.graphData.size > 0) {
            cardBestPartnership.visibility = View.VISIBLE
            layBestPartnership.visibility = View.VISIBLE
            tvBestPartnershipTitle.text = bestPartnershipModel.graphConfig.name
            // For the first option both side cards are made visible once there is any entry, and
            // the team B fields are filled only when a second entry exists.
            if (bestPartnershipFilter == 0) {
                tvTeamABestPartnershipTitle.text = getString(R.string.title_team_name_for, bestPartnershipModel.matchInfo.teamAName)
                tvTeamBBestPartnershipTitle.text = getString(R.string.title_team_name_for, bestPartnershipModel.matchInfo.teamBName)
                if (bestPartnershipModel.graphData.size > 0) {
                    cardTeamABestPartnership.visibility = View.VISIBLE
                    cardTeamBBestPartnership.visibility = View.VISIBLE
                    // Entry 0 is shown as team A's partnership and entry 1 as team B's; both are
                    // cast to GraphDataBestPartnership.
                    val partnership = bestPartnershipModel.graphData[0] as GraphDataBestPartnership
                    // A pro badge shows only when its flag is exactly 1; any other value hides it.
                    ivProTeamAPlayerA.visibility = if (partnership.isPlayerAPro == 1) View.VISIBLE else View.GONE
                    ivProTeamAPlayerB.visibility = if (partnership.isPlayerBPro == 1) View.VISIBLE else View.GONE
                    tvTeamAPlayerAName.text = partnership.playerAName
                    tvTeamAPlayerBName.text = partnership.playerBName
                    // Team A's two players use color[0] and color[1] and team B's use color[2] and
                    // color[3], so the config needs four colours for both sides.
                    tvTeamAPlayerAName.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[0]))
                    tvTeamAPlayerBName.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[1]))
                    // An empty photo value falls back to the bundled placeholder. Otherwise the
                    // value is passed to AppUtils.loadImage together with the "m" and
                    // "user_profile/" arguments, and the other callers in this method pass the
                    // same arguments.
                    if (AppUtils.isEmptyString(partnership.playerAProfilePhoto))
                        // An empty photo value shows the bundled placeholder instead of calling
                        // the loader.
                        ivTeamAPlayerAPhoto.setImageResource(R.drawable.ic_placeholder_player)
                    else
                        AppUtils.loadImage(context, partnership.playerAProfilePhoto, ivTeamAPlayerAPhoto, true,
                            true, -1, false, null, "m", "user_profile/")
                    if (AppUtils.isEmptyString(partnership.playerBProfilePhoto))
                        ivTeamAPlayerBPhoto.setImageResource(R.drawable.ic_placeholder_player)
                    else
                        AppUtils.loadImage(context, partnership.playerBProfilePhoto, ivTeamAPlayerBPhoto, true,
                            true, -1, false, null, "m", "user_profile/")

                    // Example texts: forWicket 3 gives "3 Wicket", balls 40 gives "OFF 40", and a
                    // player with 25 runs from 18 balls gives "25(18)".
                    tvTeamAPartnershipForWicket.text = "${partnership.forWicket} Wicket"
                    tvTeamAPartnershipRuns.text = partnership.runs.toString()
                    tvTeamAPartnershipBalls.text = "OFF " + partnership.balls.toString()

                    tvTeamAPartnershipPlayerAScore.text = partnership.playerARuns.toString() + "(" + partnership.playerABalls.toString() + ")"
                    tvTeamAPartnershipPlayerBScore.text = partnership.playerBRuns.toString() + "(" + partnership.playerBBalls.toString() + ")"

                    tvTeamAPartnershipPlayerAScore.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[0]))
                    tvTeamAPartnershipPlayerBScore.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[1]))

                    // The over range and run range are shown as the strings they arrive as, with
                    // no formatting.
                    tvTeamAPartnershipStartOver.text = partnership.fromOver
                    tvTeamAPartnershipEndOver.text = partnership.toOver
                    tvTeamAPartnershipStartRun.text = partnership.fromRun
                    tvTeamAPartnershipEndRun.text = partnership.toRun
                }

                // Team B's side for the first option is filled only when a second entry exists.
                if (bestPartnershipModel.graphData.size > 1) {
                    val partnership = bestPartnershipModel.graphData[1] as GraphDataBestPartnership
                    ivProTeamBPlayerA.visibility = if (partnership.isPlayerAPro == 1) View.VISIBLE else View.GONE
                    ivProTeamBPlayerB.visibility = if (partnership.isPlayerBPro == 1) View.VISIBLE else View.GONE
                    tvTeamBPlayerAName.text = partnership.playerAName
                    tvTeamBPlayerBName.text = partnership.playerBName
                    tvTeamBPlayerAName.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[2]))
                    tvTeamBPlayerBName.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[3]))
                    if (AppUtils.isEmptyString(partnership.playerAProfilePhoto))
                        ivTeamBPlayerAPhoto.setImageResource(R.drawable.ic_placeholder_player)
                    else
                        AppUtils.loadImage(context, partnership.playerAProfilePhoto, ivTeamBPlayerAPhoto, true,
                            true, -1, false, null, "m", "user_profile/")
                    if (AppUtils.isEmptyString(partnership.playerBProfilePhoto))
                        ivTeamBPlayerBPhoto.setImageResource(R.drawable.ic_placeholder_player)
                    else
                        AppUtils.loadImage(context, partnership.playerBProfilePhoto, ivTeamBPlayerBPhoto, true,
                            true, -1, false, null, "m", "user_profile/")

                    tvTeamBPartnershipForWicket.text = "${partnership.forWicket} Wicket"
                    tvTeamBPartnershipRuns.text = partnership.runs.toString()
                    tvTeamBPartnershipBalls.text = "OFF " + partnership.balls.toString()

                    tvTeamBPartnershipPlayerAScore.text = partnership.playerARuns.toString() + "(" + partnership.playerABalls.toString() + ")"
                    tvTeamBPartnershipPlayerBScore.text = partnership.playerBRuns.toString() + "(" + partnership.playerBBalls.toString() + ")"

                    tvTeamBPartnershipPlayerAScore.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[2]))
                    tvTeamBPartnershipPlayerBScore.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[3]))

                    tvTeamBPartnershipStartOver.text = partnership.fromOver
                    tvTeamBPartnershipEndOver.text = partnership.toOver
                    tvTeamBPartnershipStartRun.text = partnership.fromRun
                    tvTeamBPartnershipEndRun.text = partnership.toRun
                }
            } else {
                // The second option reads entries 2 and 3; a missing entry hides that side's card.
                if (bestPartnershipModel.graphData.size > 2) {
                    val partnership = bestPartnershipModel.graphData[2] as GraphDataBestPartnership
                    // Card A is titled by the team that owns entry 2: if that is team B, card A
                    // shows team B's name.
                    if (partnership.teamId == bestPartnershipModel.matchInfo.teamAId)
                        tvTeamABestPartnershipTitle.text = getString(R.string.title_team_name_for, bestPartnershipModel.matchInfo.teamAName)
                    else
                        tvTeamABestPartnershipTitle.text = getString(R.string.title_team_name_for, bestPartnershipModel.matchInfo.teamBName)
                    cardTeamABestPartnership.visibility = View.VISIBLE
                    ivProTeamAPlayerA.visibility = if (partnership.isPlayerAPro == 1) View.VISIBLE else View.GONE
                    ivProTeamAPlayerB.visibility = if (partnership.isPlayerBPro == 1) View.VISIBLE else View.GONE
                    tvTeamAPlayerAName.text = partnership.playerAName
                    tvTeamAPlayerBName.text = partnership.playerBName
                    tvTeamAPlayerAName.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[0]))
                    tvTeamAPlayerBName.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[1]))
                    if (AppUtils.isEmptyString(partnership.playerAProfilePhoto))
                        ivTeamAPlayerAPhoto.setImageResource(R.drawable.ic_placeholder_player)
                    else
                        AppUtils.loadImage(context, partnership.playerAProfilePhoto, ivTeamAPlayerAPhoto, true,
                            true, -1, false, null, "m", "user_profile/")
                    if (AppUtils.isEmptyString(partnership.playerBProfilePhoto))
                        ivTeamAPlayerBPhoto.setImageResource(R.drawable.ic_placeholder_player)
                    else
                        AppUtils.loadImage(context, partnership.playerBProfilePhoto, ivTeamAPlayerBPhoto, true,
                            true, -1, false, null, "m", "user_profile/")

                    tvTeamAPartnershipForWicket.text = "${partnership.forWicket} Wicket"
                    tvTeamAPartnershipRuns.text = partnership.runs.toString()
                    tvTeamAPartnershipBalls.text = "OFF " + partnership.balls.toString()

                    tvTeamAPartnershipPlayerAScore.text = partnership.playerARuns.toString() + "(" + partnership.playerABalls.toString() + ")"
                    tvTeamAPartnershipPlayerBScore.text = partnership.playerBRuns.toString() + "(" + partnership.playerBBalls.toString() + ")"

                    tvTeamAPartnershipPlayerAScore.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[0]))
                    tvTeamAPartnershipPlayerBScore.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[1]))

                    tvTeamAPartnershipStartOver.text = partnership.fromOver
                    tvTeamAPartnershipEndOver.text = partnership.toOver
                    tvTeamAPartnershipStartRun.text = partnership.fromRun
                    tvTeamAPartnershipEndRun.text = partnership.toRun
                }
                else
                    cardTeamABestPartnership.visibility = View.GONE

                // Card B is titled with team B's name when entry 3 belongs to team B, otherwise
                // with team A's name.
                if (bestPartnershipModel.graphData.size > 3) {
                    val partnership = bestPartnershipModel.graphData[3] as GraphDataBestPartnership
                    if (partnership.teamId == bestPartnershipModel.matchInfo.teamBId)
                        tvTeamBBestPartnershipTitle.text = getString(R.string.title_team_name_for, bestPartnershipModel.matchInfo.teamBName)
                    else
                        tvTeamBBestPartnershipTitle.text = getString(R.string.title_team_name_for, bestPartnershipModel.matchInfo.teamAName)
                    cardTeamBBestPartnership.visibility = View.VISIBLE
                    ivProTeamBPlayerA.visibility = if (partnership.isPlayerAPro == 1) View.VISIBLE else View.GONE
                    ivProTeamBPlayerB.visibility = if (partnership.isPlayerBPro == 1) View.VISIBLE else View.GONE
                    tvTeamBPlayerAName.text = partnership.playerAName
                    tvTeamBPlayerBName.text = partnership.playerBName
                    tvTeamBPlayerAName.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[2]))
                    tvTeamBPlayerBName.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[3]))
                    if (AppUtils.isEmptyString(partnership.playerAProfilePhoto))
                        ivTeamBPlayerAPhoto.setImageResource(R.drawable.ic_placeholder_player)
                    else
                        AppUtils.loadImage(context, partnership.playerAProfilePhoto, ivTeamBPlayerAPhoto, true,
                            true, -1, false, null, "m", "user_profile/")
                    if (AppUtils.isEmptyString(partnership.playerBProfilePhoto))
                        ivTeamBPlayerBPhoto.setImageResource(R.drawable.ic_placeholder_player)
                    else
                        AppUtils.loadImage(context, partnership.playerBProfilePhoto, ivTeamBPlayerBPhoto, true,
                            true, -1, false, null, "m", "user_profile/")

                    tvTeamBPartnershipForWicket.text = "${partnership.forWicket} Wicket"
                    tvTeamBPartnershipRuns.text = partnership.runs.toString()
                    tvTeamBPartnershipBalls.text = "OFF " + partnership.balls.toString()

                    tvTeamBPartnershipPlayerAScore.text = partnership.playerARuns.toString() + "(" + partnership.playerABalls.toString() + ")"
                    tvTeamBPartnershipPlayerBScore.text = partnership.playerBRuns.toString() + "(" + partnership.playerBBalls.toString() + ")"

                    tvTeamBPartnershipPlayerAScore.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[2]))
                    tvTeamBPartnershipPlayerBScore.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[3]))

                    tvTeamBPartnershipStartOver.text = partnership.fromOver
                    tvTeamBPartnershipEndOver.text = partnership.toOver
                    tvTeamBPartnershipStartRun.text = partnership.fromRun
                    tvTeamBPartnershipEndRun.text = partnership.toRun
                }
                else
                    cardTeamBBestPartnership.visibility = View.GONE
            }
        }
    }

    /**
     * Cancels every insight request by the tag it was enqueued under, nine in total. Callbacks
     * that still arrive are also guarded by their isAdded checks.
     */
    override fun onDestroy() {
        super.onDestroy()
        ApiCallManager.cancelCall("get_batting_runcomparision_insights")
        ApiCallManager.cancelCall("get_highest_run_over_insights")
        ApiCallManager.cancelCall("get_batting_overcomparision_insights")
        ApiCallManager.cancelCall("get_best_five_over_insights")
        ApiCallManager.cancelCall("get_maiden_over_in_inning_insights")
        ApiCallManager.cancelCall("get_best_batsman_in_inning_insights")
        ApiCallManager.cancelCall("get_match_score_insights")
        ApiCallManager.cancelCall("get_best_partnership_in_inning_insights")
        ApiCallManager.cancelCall("get_boundary_comparison_insights")
    }

    /**
     * Shows a progress dialog only for this first request. On error it removes the score card, and
     * on success it binds the score and updates the host activity; either way it then requests the
     * run comparison.
     */
    private fun loadMatchScoreInsights() {
        val progressDialog = AppUtils.showProgress(activity, true)
        ApiCallManager.enqueue(
            "get_match_score_insights",
            NorviRex.client.getMatchScoreInsight(
                AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2,
                matchId
            ),
            object : CallbackAdapter() {
                // Returning when the fragment is no longer added keeps requireView and the
                // activity casts below from running on a detached fragment.
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    AppUtils.dismissProgress(progressDialog)
                    // An error still starts the run comparison request, so one failed card does
                    // not stop the chain.
                    if (err != null) {
                        Logger.e("err $err")
                        requireView().findViewById<CardView>(R.id.cardMatchScore).visibility = View.GONE
                        loadRunComparisonInsights()
                    } else {
                        gson = Gson()
                        // Expects the response data to be a JsonObject; a null response or data of
                        // any other type makes this cast throw, and there is no try around it.
                        val responseObj = response?.data as JsonObject
                        Logger.e("get_match_score_insights " + responseObj.toString())
                        matchScoreModel = gson.fromJson(
                            responseObj.toString(),
                            MatchScoreModel::class.java
                        )
                        // The host must be a PastMatchInsightActivityKT, since the cast below is
                        // unchecked; the title becomes the two team names joined by " vs ".
                        if (isAdded) {
                            (activity as PastMatchInsightActivityKT).setSelectedTitle(matchScoreModel.teamA.name + " vs " + matchScoreModel.teamB.name)
                            bindMatchScore()
                            (activity as PastMatchInsightActivityKT).updateMatchScore(matchScoreModel)
                            // Started only after the score is bound, so the two requests never
                            // overlap.
                            loadRunComparisonInsights()
                        }
                    }
                }
            }
        )
    }

    /**
     * Requests run comparison data and, on success, sets the card's title and axis texts, draws
     * the chart and shows the filter icon and statement list. On error only the card is removed.
     */
    private fun loadRunComparisonInsights() {
        ApiCallManager.enqueue(
            "get_batting_runcomparision_insights",
            NorviRex.client.getMatchBattingRunComparisonInsight(
                AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2,
                matchId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.e("err $err")
                        requireView().findViewById<CardView>(R.id.cardRunComparision).visibility = View.GONE
                    } else {
                        gson = Gson()
                        val responseObj = response?.data as JsonObject
                        Logger.e("get_batting_runcomparision_insights " + responseObj.toString())
                        runComparisionModel = gson.fromJson(
                            responseObj.toString(),
                            RunComparisionModel::class.java
                        )
                        requireView().findViewById<TextView>(R.id.tvRunComparisionTitle).apply {
                            text = runComparisionModel.graphConfig.name
                        }
                        requireView().findViewById<TextView>(R.id.tvRunComparisionXaxis).apply {
                            text = runComparisionModel.graphConfig.xAxisText
                        }
                        requireView().findViewById<VerticalTextView>(R.id.tvRunComparisionYaxis)
                            .apply {
                                text = runComparisionModel.graphConfig.yAxisText
                            }

                        // Draws with the current runComparisonFilter, which is still 0 at this
                        // point unless the user chose otherwise, so the first pair shows first.
                        drawRunComparisonChart()

                        // The filter icon is hidden when matchInfo.inning is 1 and shown for any
                        // other value.
                        if (runComparisionModel.matchInfo.inning == 1) {
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterRunComparision).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterRunComparision).visibility =
                                View.VISIBLE
                        }
                        // The statement list is filled only when there are statements; otherwise
                        // it keeps its layout visibility.
                        if (runComparisionModel.statement.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.recycleStatementRunComparision).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recycleStatementRunComparision).isNestedScrollingEnabled =
                                false
                            requireView().findViewById<RecyclerView>(R.id.recycleStatementRunComparision).layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            // Each statement list gets its own vertical layout manager and adapter
                            // built from the model's statement list.
                            var adapter = StatementAdapter(
                                activity,
                                R.layout.raw_insights_statements,
                                runComparisionModel.statement
                            )
                            requireView().findViewById<RecyclerView>(R.id.recycleStatementRunComparision).adapter =
                                adapter
                        }
                    }
                }
            }
        )
    }

    /**
     * Requests highest run in over data; on success it shows the card, then sets the filter icon
     * and statements. On error the card is removed.
     */
    private fun loadHighestRunOverInsights() {
        ApiCallManager.enqueue(
            "get_highest_run_over_insights",
            NorviRex.client.getMatchHighestRunInOverInsight(
                AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2,
                matchId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.e("err $err")
                        requireView().findViewById<CardView>(R.id.cardHighestRunOver).visibility = View.GONE
                    } else {
                        gson = Gson()
                        val responseObj = response?.data as JsonObject
                        Logger.e("get_highest_run_over_insights " + responseObj.toString())
                        highestRunInOverModel = gson.fromJson(
                            responseObj.toString(),
                            HighestRunInOverModel::class.java
                        )

                        // showHighestRunInOver has no try, so an exception inside it propagates
                        // out of this callback before the filter icon and statements are set.
                        showHighestRunInOver()

                        // Same rule as the other cards: no filter icon when matchInfo.inning is 1.
                        if (highestRunInOverModel.matchInfo.inning == 1) {
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterHighestRunOver).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterHighestRunOver).visibility =
                                View.VISIBLE
                        }
                        if (highestRunInOverModel.statement.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.recycleStatementHighestRun).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recycleStatementHighestRun).isNestedScrollingEnabled =
                                false
                            requireView().findViewById<RecyclerView>(R.id.recycleStatementHighestRun).layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            var adapter = StatementAdapter(
                                activity,
                                R.layout.raw_insights_statements,
                                highestRunInOverModel.statement
                            )
                            requireView().findViewById<RecyclerView>(R.id.recycleStatementHighestRun).adapter =
                                adapter
                        }
                    }
                }
            }
        )
    }

    /**
     * Requests over comparison data; on success it sets title and axis texts, draws the chart,
     * sets the filter icon and fills statements. On error the card is removed.
     */
    private fun loadOverComparisonInsights() {
        ApiCallManager.enqueue(
            "get_batting_overcomparision_insights",
            NorviRex.client.getMatchBattingOverComparisonInsight(
                AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2,
                matchId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.e("err $err")
                        requireView().findViewById<CardView>(R.id.cardOverComparision).visibility = View.GONE
                    } else {
                        gson = Gson()
                        val responseObj = response?.data as JsonObject
                        Logger.e("get_batting_overcomparision_insights " + responseObj.toString())
                        overComparisonModel = gson.fromJson(
                            responseObj.toString(),
                            OverComparisonModel::class.java
                        )
                        requireView().findViewById<TextView>(R.id.tvOverComparisionTitle).apply {
                            text = overComparisonModel.graphConfig.name
                        }
                        requireView().findViewById<TextView>(R.id.tvOverComparisionXaxis).apply {
                            text = overComparisonModel.graphConfig.xAxisText
                        }
                        requireView().findViewById<VerticalTextView>(R.id.tvOverComparisionYaxis)
                            .apply {
                                text = overComparisonModel.graphConfig.yAxisText
                            }

                        // Draws with the current comparisonMode, so a mode chosen before the data
                        // arrived still applies.
                        showOverComparisonChart()

                        if (overComparisonModel.matchInfo.inning == 1) {
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterOverComparision).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterOverComparision).visibility =
                                View.VISIBLE
                        }
                        if (overComparisonModel.statement.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.recycleStatementOverComparision).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recycleStatementOverComparision).isNestedScrollingEnabled =
                                false
                            requireView().findViewById<RecyclerView>(R.id.recycleStatementOverComparision).layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            var adapter = StatementAdapter(
                                activity,
                                R.layout.raw_insights_statements,
                                overComparisonModel.statement
                            )
                            requireView().findViewById<RecyclerView>(R.id.recycleStatementOverComparision).adapter =
                                adapter
                        }
                    }
                }
            }
        )
    }

    /**
     * Requests boundary comparison data through NorviRex.authClient; on error the card is removed
     * and the callback returns early.
     */
    private fun loadBoundaryComparison() {

        ApiCallManager.enqueue("get_boundary_comparison_insights", NorviRex.authClient.getBoundaryComparisonInsight(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorRes: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }

                // The early return skips parsing and binding, so boundaryComparisonModel stays
                // unset and its info icon does nothing.
                if (errorRes != null) {
                    Logger.d("err $errorRes")
                    requireView().findViewById<CardView>(R.id.cardBoundaryComparision).visibility = GONE

                    return
                }

                gson = Gson()
                // getData must return a JsonObject; anything else makes the cast throw.
                val data = baseResponse?.getData() as JsonObject
                Logger.d("get_boundary_comparison_insights $data")
                boundaryComparisonModel = gson.fromJson(data.toString(), BoundaryComparisonModel::class.java)

                requireView().findViewById<TextView>(R.id.tvBoundaryComparisionTitle).text = boundaryComparisonModel.graphConfig.name
                requireView().findViewById<TextView>(R.id.tvBoundaryComparisionXaxis).text = boundaryComparisonModel.graphConfig.xAxisText
                requireView().findViewById<VerticalTextView>(R.id.tvBoundaryComparisionYaxis).text = boundaryComparisonModel.graphConfig.yAxisText

                // Draws with bestFiveOverInningFilter, the field the boundary card's filter writes
                // to under tag "6".
                drawBoundaryComparisonChart()

                if (boundaryComparisonModel.matchInfo.inning == 1) {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundaryComparision).visibility = GONE
                } else {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundaryComparision).visibility = VISIBLE
                }

                if (boundaryComparisonModel.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundaryComparision).visibility = VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundaryComparision).isNestedScrollingEnabled = false

                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundaryComparision).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                    val adapter3 = StatementAdapter(activity, R.layout.raw_insights_statements, boundaryComparisonModel.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundaryComparision).adapter = adapter3
                }
            }
        }
        )
    }

    /**
     * Requests best five overs only from the scroll listener, and only when matchInning is 1; on
     * success it binds the card and fills statements, with no filter icon to set.
     */
    private fun loadBestFiveOver() {

        ApiCallManager.enqueue("get_best_five_over_insights", NorviRex.authClient.getBestFiveOvers(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorRes: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }

                if (errorRes != null) {
                    Logger.d("err $errorRes")
                    requireView().findViewById<CardView>(R.id.cardBestFiveOver).visibility = GONE

                    return
                }

                gson = Gson()
                val data = baseResponse?.getData() as JsonObject
                Logger.d("get_best_five_over_insights $data")
                bestFiveOver = gson.fromJson(data.toString(), BestFiveOverModel::class.java)

                // bindBestFiveOver reads entries 0 and 1 without a try, so statements below are
                // set only if binding succeeds.
                bindBestFiveOver()

                if (bestFiveOver.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).visibility = VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).isNestedScrollingEnabled = false

                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                    val adapter3 = StatementAdapter(activity, R.layout.raw_insights_statements, bestFiveOver.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).adapter = adapter3
                }
            }
        }
        )
    }

    /**
     * Requests maiden overs; on success it binds the lists, sets the filter icon and fills
     * statements, and on error it removes the card.
     */
    private fun loadMaidenOver() {

        ApiCallManager.enqueue("get_maiden_over_in_inning_insights", NorviRex.authClient.getMaidenOversInInning(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorRes: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }

                if (errorRes != null) {
                    Logger.d("err $errorRes")
                    requireView().findViewById<CardView>(R.id.cardMaidenOver).visibility = GONE

                    return
                }

                gson = Gson()
                val data = baseResponse?.getData() as JsonObject
                Logger.d("get_maiden_over_in_inning_insights $data")
                maidenOverInInningModel = gson.fromJson(data.toString(), MaidenOverInInningModel::class.java)
                // Binds with the current maidenOverFilter, then the filter icon is shown or hidden
                // by matchInfo.inning.
                bindMaidenOverData()

                if (maidenOverInInningModel.matchInfo.inning == 1) {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterMaidenOver).visibility = GONE
                } else {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterMaidenOver).visibility = VISIBLE
                }

                if (maidenOverInInningModel.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementMaidenOver).visibility = VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementMaidenOver).isNestedScrollingEnabled = false

                    requireView().findViewById<RecyclerView>(R.id.recycleStatementMaidenOver).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                    val adapter3 = StatementAdapter(activity, R.layout.raw_insights_statements, maidenOverInInningModel.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementMaidenOver).adapter = adapter3
                }
            }
        }
        )
    }

    /**
     * Requests best batsmen; success and error both go on to request best partnerships, the only
     * place that request starts, so partnerships load only after this card has been fully seen.
     */
    private fun loadBestBatsman() {

        ApiCallManager.enqueue("get_best_batsman_in_inning_insights", NorviRex.authClient.getBestBatsmanInInning(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorRes: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }

                if (errorRes != null) {
                    Logger.d("err $errorRes")
                    requireView().findViewById<CardView>(R.id.cardBestBatsman).visibility = GONE

                    // The error path still starts the partnership request before returning, so one
                    // failed card does not stop the next.
                    loadBestPartnership()
                    return
                }

                gson = Gson()
                val data = baseResponse?.getData() as JsonObject
                Logger.d("get_best_batsman_in_inning_insights $data")
                bestBatsmanInInningModel = gson.fromJson(data.toString(), BestBatsmanInInningModel::class.java)

                // The filter icon is set before binding here, the reverse of the maiden over
                // order.
                if (bestBatsmanInInningModel.matchInfo.inning == 1) {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBestBatsman).visibility = GONE
                } else {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBestBatsman).visibility = VISIBLE
                }

                bindBestBatsmanCards()

                if (bestBatsmanInInningModel.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestBatsman).visibility = VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestBatsman).isNestedScrollingEnabled = false

                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestBatsman).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                    val adapter3 = StatementAdapter(activity, R.layout.raw_insights_statements, bestBatsmanInInningModel.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestBatsman).adapter = adapter3
                }

                // Called after the best batsman card is fully bound, so the two requests never
                // overlap.
                loadBestPartnership()
            }
        }
        )
    }

    /**
     * Requests best partnerships; on success it sets the filter icon, binds both sides and fills
     * statements, and on error it removes the card.
     */
    private fun loadBestPartnership() {

        ApiCallManager.enqueue("get_best_partnership_in_inning_insights", NorviRex.authClient.getBestPartnershipInInning(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorRes: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }

                if (errorRes != null) {
                    Logger.d("err $errorRes")
                    requireView().findViewById<CardView>(R.id.cardBestPartnership).visibility = GONE

                    return
                }

                gson = Gson()
                val data = baseResponse?.getData() as JsonObject
                Logger.d("get_best_partnership_in_inning_insights $data")
                bestPartnershipModel = gson.fromJson(data.toString(), BestPartnershipModel::class.java)

                if (bestPartnershipModel.matchInfo.inning == 1) {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBestPartnership).visibility = GONE
                } else {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBestPartnership).visibility = VISIBLE
                }

                // Reapplies the current partnership filter to the new bestPartnershipModel data.
                bindBestPartnership()

                if (bestPartnershipModel.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementPartnerShip).visibility = VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementPartnerShip).isNestedScrollingEnabled = false

                    requireView().findViewById<RecyclerView>(R.id.recycleStatementPartnerShip).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                    val adapter3 = StatementAdapter(activity, R.layout.raw_insights_statements, bestPartnershipModel.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementPartnerShip).adapter = adapter3
                }
            }
        }
        )
    }
    /**
     * The view drawn into the share bitmap, set only by shareSelectedCard; createShareBitmap reads
     * it and throws if no card was chosen first.
     */
    lateinit var shareView: View

    /**
     * GONE children are skipped when a parent draws, so hiding the icons here keeps them out of
     * the captured card even before the next layout pass.
     */
    private fun setIconsVisible(isVisible: Boolean){
        requireView().findViewById<SquaredImageView>(R.id.ivInfoRunComparision).visibility = if(isVisible)View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareRunComparision).visibility = if(isVisible)View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoHighestRunOver).visibility = if(isVisible)View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareHighestRunOver).visibility = if(isVisible)View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoOverComparision).visibility = if(isVisible)View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareOverComparision).visibility = if(isVisible)View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoBestFiveOver).visibility = if(isVisible)View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareBestFiveOver).visibility = if(isVisible)View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoMaidenOver).visibility = if(isVisible)View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareMaidenOver).visibility = if(isVisible)View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoBestBatsman).visibility = if(isVisible)View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareBestBatsman).visibility = if(isVisible)View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoBestPartnership).visibility = if(isVisible)View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareBestPartnership).visibility = if(isVisible)View.VISIBLE else View.GONE
    }

    /**
     * Calls shareImage directly below API 23, where permissions are granted at install time. On
     * newer versions it shares if WRITE_EXTERNAL_STORAGE is already granted, and otherwise shows
     * an explanation dialog before asking.
     */
    private fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            shareImage()
        } else {
            // Marshmallow+
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareImage()
            } else {
                // The positive button requests the permission with code 102, which
                // onRequestPermissionsResult matches; the negative button only brings the icons
                // back, since no share will happen.
                val listener = View.OnClickListener { v ->
                    when (v.id) {
                        com.norvirex.superdad.R.id.btnPositive -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                        com.norvirex.superdad.R.id.btnNegative -> {
                            setIconsVisible(true)
                        }
                    }
                }
                // The dialog shows the file permission message with a positive and a negative
                // button, both routed to the listener above.
                AppUtils.showPermissionDialog(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    listener
                )
            }
        }
    }

    /**
     * Handles only request code 102, and checks the permission state again instead of reading
     * grantResults.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            // Granted means the card is captured now, still with its icons hidden from
            // shareSelectedCard.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareImage()
            } else {
                // On denial the icons come back and a toast explains that the permission was not
                // granted.
                setIconsVisible(true)
                AppUtils.showToast(
                    activity,
                    getString(R.string.permission_not_granted),
                    1,
                    false
                )
            }
        }
    }

    /**
     * Builds the share bitmap and opens the share bottom sheet with the share text, content type
     * and the card name as arguments. Icons are restored right after show, since the bitmap was
     * already captured; any exception is printed and the icons are restored as well.
     */
    private fun shareImage() {
        try {
            // createShareBitmap returns null when drawing fails, and that null is passed to
            // ShareBottomSheetFragment.newInstance as it is.
            val getBitmap = createShareBitmap()
            val bundle = Bundle()
            bundle.putString(
                "extra_share_type",
                "image/*"
            )
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString(
                "extra_share_content_type",
                "Past Match Batting Insights"
            )
            // The card name captured in onClick is sent as the content name.
            bundle.putString("extra_share_content_name", matchDate)

            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(getBitmap)
            shareBottomSheetFragment.arguments = bundle
            shareBottomSheetFragment.show(requireActivity().supportFragmentManager, shareBottomSheetFragment.tag)
            setIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisible(true)
        }
    }

    /**
     * Stacks four pieces on one dark background: the white logo centred at the top, a header strip
     * 120 px tall with the screen title, the card itself and an 80 px strip with the site link
     * text. The total height is card + header + logo + link: a 900 px card and a 100 px logo give
     * 900 + 120 + 100 + 80 = 1200 px. Any failure is printed, the icons are restored and null is
     * returned.
     */
    private fun createShareBitmap(): Bitmap? {
        try {
            // The card must already be laid out: a width or height of 0 makes createBitmap throw,
            // which the catch turns into a null result.
            val destImage =
                Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val c = Canvas(destImage)

            val bmLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            // Draws the card as it is on screen now, with the icons already hidden.
            shareView.draw(c)
            // The link strip is as wide as the card and 80 px tall, with transparent pixels where
            // nothing is drawn.
            val linkImage = Bitmap.createBitmap(
                c.width,
                80,
                Bitmap.Config.ARGB_8888
            )
            var canvas = Canvas(linkImage)

            var fontFamily = getString(R.string.font_sourcesans_pro_regular)
            val paint = createTextPaint(R.color.white, 40f, fontFamily)
            // With the paint's CENTER alignment, x at half the width centres the text; the y of 30
            // is the text baseline, not its top.
            var xPos = canvas.width/2
            canvas.drawText(getString(R.string.website_link), xPos.toFloat(), 30f, paint)

            // The header strip is filled with the dark gray colour and carries the screen title
            // centred at baseline 70.
            val topImage = Bitmap.createBitmap(
                c.width,
                120,
                Bitmap.Config.ARGB_8888
            )
            val canvas2 = Canvas(topImage)
            canvas2.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_gray))

            xPos = canvas.width/2
            // Borrows the pixel text size of the run comparison card's title, so the header text
            // matches the card titles on this screen.
            var textSize = requireView().findViewById<TextView>(R.id.tvRunComparisionTitle).textSize
            fontFamily = getString(R.string.font_sourcesans_pro_semibold)
            val titlePaint = createTextPaint(R.color.white, textSize, fontFamily)
            canvas2.drawText(getString(R.string.menu_match_insight), xPos.toFloat(), 70f, titlePaint)
            // The merged bitmap is as wide as the card, and every piece below is drawn at its own
            // y offset onto it.
            val mergedImage =
                Bitmap.createBitmap(
                    destImage.width,
                    destImage.height + topImage.height + bmLogo.height + canvas.height,
                    Bitmap.Config.ARGB_8888
                )
            val canvas1 = Canvas(mergedImage)
            canvas1.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
            // Centres the logo: a 1080 px card and a 300 px logo give x = 540 - 150 = 390.
            val x: Float = (destImage.width / 2 - bmLogo.width / 2).toFloat()
            canvas1.drawBitmap(bmLogo, x, 10f, null)
            // Drawn in order logo, header, card, then link, so where two pieces overlap the later
            // one paints over the earlier.
            canvas1.drawBitmap(topImage, 0f, bmLogo.height + 25f, null)
            canvas1.drawBitmap(
                destImage,
                0.toFloat(),
                topImage.height.toFloat() + bmLogo.height + 10,
                null
            )
            canvas1.drawBitmap(
                linkImage,
                0.toFloat(),
                topImage.height.toFloat() + bmLogo.height + destImage.height + 25,
                null
            )


            return mergedImage
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisible(true)
        }
        return null
    }

    /**
     * Resolves fontColor as a colour resource id and fontFamily as an asset path, loading a new
     * Typeface on every call. CENTER alignment means the x given to drawText is the middle of the
     * text.
     */
    fun createTextPaint(fontColor: Int, textSize: Float, fontFamily: String): Paint {
        val face =
            Typeface.createFromAsset(requireActivity().assets, fontFamily)
        val paint = Paint()
        paint.color = ContextCompat.getColor(requireActivity(), fontColor)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = face
        paint.textSize = textSize
        return paint
    }

    /**
     * Turns the stored info icon green while its tooltip is open; nothing happens if no icon was
     * recorded.
     */
    override fun onTooltipShown(tooltipHandle: Tooltip.TooltipHandle?) {
        squaredImageView?.setImageResource(R.drawable.ic_help_green_18)
    }

    /**
     * Turns the icon back to gray and forgets it, so the next tooltip starts without a stale
     * reference.
     */
    override fun onTooltipHidden(tooltipHandle: Tooltip.TooltipHandle?) {
        squaredImageView?.setImageResource(R.drawable.help_gray_18)
        squaredImageView = null
    }

    override fun onTooltipFailed(tooltipHandle: Tooltip.TooltipHandle?) {

    }

    override fun onTooltipClose(
        tooltipHandle: Tooltip.TooltipHandle?,
        wasInterrupted: Boolean,
        wasClosedOnClick: Boolean
    ) {

    }

    /**
     * Records the anchor as the active info icon when it is a SquaredImageView, then builds a
     * tooltip below it with an arrow, no overlay, kept inside the screen, and this fragment as its
     * callback. The gravity argument is passed as the second value of withAnimation.
     */
    fun showTooltip(view: View, msg: String, gravity: Long) {
        if (view is SquaredImageView) {
            squaredImageView = view
        }

        Tooltip.make(
            requireActivity(),
            Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Position.BOTTOM)
                .withAnimation(Tooltip.Animation2.DEFAULT, gravity)
                .withArrow(true).text(msg)
                .withCallback(this)
                .withOverlay(false)
                .fitToScreen(true)
                .typeface(typeface)
                .build()
        ).show()
    }
}
