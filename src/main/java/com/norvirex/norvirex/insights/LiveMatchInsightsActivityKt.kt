/*
 * Drives the live cricket match insights screen. It loads the match header first, then fetches
 * each insight card from the API and binds the results into RecyclerView adapters, two-page view
 * pagers and a line chart. The cards are batting and bowling order, fighting total, best batsmen
 * and bowlers, attacking batsmen, wicket takers, bowlers to attack, over comparison and target
 * score. Most sections start invisible with a view tag of 1 and are fetched once, the first time
 * the scroll listener finds them fully on screen. Each fetch callback stores its Gson-parsed model
 * in a lateinit field, which the info, share, tab and row-click handlers read later, so those
 * handlers depend on that fetch having succeeded. While the activity is resumed, a local broadcast
 * receiver takes MQTT messages that either redraw the scoreboard, batting order and over
 * comparison, or end the screen in favour of past-match insights; sharing renders one card into a
 * bitmap for a bottom sheet.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.crashlytics.android.Crashlytics
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.AnalyticsHelper
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.norvirex.norvirex.tournament.TabPagerAdapter
import com.google.gson.Gson
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_live_match_insights.*
import java.util.ArrayList
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.android.tooltip.Tooltip.ActivityResultListener
import com.norvirex.android.util.GridSpacingDecoration
import android.util.TypedValue
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.view.WrapContentViewPager
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import androidx.cardview.widget.CardView
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Parcelable
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.model.SuggestedBowlingOrderData
import org.json.JSONObject
import android.graphics.Paint
import com.norvirex.norvirex.chart.ChartMarkerView
import com.norvirex.norvirex.model.MatchGraphData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import android.widget.LinearLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import java.math.BigDecimal
import com.norvirex.norvirex.model.FightingTotalTeamGround
import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Build
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norvirex.android.tooltip.Tooltip.TooltipHandle
import com.norvirex.norvirex.ShareBottomSheetFragment

/**
 * View.OnClickListener serves every info, share, filter, swap and tab header view registered in
 * initView, all dispatched by id in onClick. Tooltip.ActivityResultListener lets the help icon
 * switch drawables while its tooltip is on screen. InsightsCallback is where onFilterSelected
 * comes from, which acts on an over filter choice keyed by a filter type string.
 */
class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, Tooltip.ActivityResultListener,
    InsightsCallback {
    /**
     * The card captured by createShareBitmap. Each share branch in onClick sets it before
     * refreshInsights runs, and reading it before any share click throws because it is lateinit.
     */
    internal lateinit var shareView: View
    /**
     * Read from the match_id intent extra in onCreate, falling back to 0 when the extra is
     * missing; every fetch sends it, and the match-over path forwards it to the past-match screen.
     * Only this class can assign it.
     */
    var matchId = 0
        private set
    /**
     * Built lazily by buildOverFilters from the fighting total's over list and then reused; once
     * it holds any entries it is not rebuilt, so the list reflects the first fighting total
     * response that opened the dialog.
     */
    private var filterModels: ArrayList<FilterModel>? = null
    /**
     * Index of the over filter last chosen, passed back to the filter dialog as selectedFilter; it
     * starts at 0 and is only changed by onFilterSelected.
     */
    private var inningsNumber = 0
    /**
     * These four hold the pager fragments after they have been given data. A null field means that
     * page still needs binding, which is the test onBattingPageSelected and onBowlingPageSelected
     * make.
     */
    private var battingChartTeamA: SuggestedOrderFragment? = null
    private var battingChartTeamB: SuggestedOrderFragment? = null
    private var bowlingChartTeamA: SuggestedOrderFragment? = null
    private var bowlingChartTeamB: SuggestedOrderFragment? = null
    /**
     * Rows for the team A bowling page: for each key in the bowling graph config, a header row
     * followed by that key's suggested bowlers or a single placeholder row. Rebuilt from scratch
     * on every successful bowling order fetch.
     */
    var bowlingSections: ArrayList<SuggestedBowlingSection>? = null
    /**
     * Rows for the team B bowling page, built by the same loop over the same keys, so both pages
     * carry matching headers in matching order.
     */
    var bowlingSectionsAlt: ArrayList<SuggestedBowlingSection>? = null
    /**
     * Keys from the bowling order graph config. Each key is both a section header and the name of
     * a JSON array looked up under team_a and team_b in graph_data.
     */
    var playerNames: ArrayList<String>? = null
    /**
     * Loaded from an asset path stored in resources during initView; the axis, legend and info
     * paint styling helpers and every help tooltip take it from here.
     */
    private var typeface: Typeface? = null
    /**
     * Share text and content name are set together by each share branch from that card's graph
     * config and passed into the share sheet arguments.
     */
    private var shareText: String? = null
    private var shareContentName: String? = null
    /**
     * The help icon whose tooltip is currently showing. onTooltipShown swaps it to the green
     * drawable; onTooltipHidden restores the gray one and clears the field so a later callback
     * does not touch a stale view.
     */
    private var logoView: SquaredImageView? = null

    /**
     * Last type read from a match event message, starting at -1. Once it becomes 3 every further
     * match event message is ignored, so the match-over dialog appears at most once per screen.
     */
    private var messageType = -1

    /**
     * Re-created in each callback before parsing; it carries no custom configuration, so a fresh
     * instance parses the same way as the previous one.
     */
    lateinit var gson: Gson
    /**
     * Graph config of the target score card, requested by updateTargetScore only while it is still
     * uninitialized. The info branch checks it; the share branch reads it directly.
     */
    lateinit var targetScoreConfig: GraphConfig
    lateinit var overWiseRunComparision: OverWiseRunComparision
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    /**
     * Filled when the swap icon switches to the actual order, and from live messages while
     * showActualOrder is true. The batting share branch and page binding read it only in that
     * state.
     */
    lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var fightingTotal: FightingTotal
    /**
     * Match header from get_live_match_detail, replaced by each live match_score message. Every
     * wagon wheel and types of wickets launch in initView reads its ballType and matchInning, so
     * those taps need the header to have loaded.
     */
    lateinit var liveMatchDetail: UpcomingMatchDetail
    /**
     * These five fields share the TopThreeBatsman model; each supplies graphConfig for titles and
     * help text, matchInfo for team names, and per-team player lists under graphDataBestBatsman.
     */
    lateinit var topThreeBatsman: TopThreeBatsman
    lateinit var attackingBatsman: TopThreeBatsman
    lateinit var wicketTakingBowlers: TopThreeBatsman
    lateinit var topThreeBowler: TopThreeBatsman
    lateinit var manageableBowler: TopThreeBatsman

    /**
     * True while the batting card shows the actual order. Flipped by the swap icon, set back to
     * false when the actual order fetch fails, and read by live messages to decide which batting
     * order payload to parse.
     */
    private var showActualOrder = false

    /**
     * Kept so updateTargetScore can remove the previous watcher before adding a new one.
     * updateTargetScore runs on every scoreboard refresh, and each watcher captures that call's
     * runs and overs values.
     */
    private var targetScoreWatcher: TextWatcher? = null


    private var insightsReceiver: InsightsReceiver? = null

    /**
     * Pager adapters created by setupBowlingPager and setupBattingPager; each holds two
     * SuggestedOrderFragment pages, team A at index 0 and team B at index 1.
     */
    lateinit var statesPagerAdapterBowler: TabPagerAdapter
    lateinit var statesPagerAdapter: TabPagerAdapter

    /**
     * Per-team row adapters assigned by the show methods. The item child click listeners in
     * initView read their data by the clicked position, so they rely on the adapter of that list
     * having been assigned first.
     */
    lateinit var bestBowlerAdapterTeamA: BatsmanStatsAdapter
    lateinit var bestBowlerAdapterTeamB: BatsmanStatsAdapter
    lateinit var bestBatsmanAdapterTeamA: BatsmanStatsAdapter
    lateinit var bestBatsmanAdapterTeamB: BatsmanStatsAdapter
    lateinit var manageableBowlerAdapterTeamA: BatsmanStatsAdapter
    lateinit var manageableBowlerAdapterTeamB: BatsmanStatsAdapter

    /**
     * TopBatsmanAdapter rows for attacking batsmen and wicket-taking bowlers; the row-click
     * listeners for those lists read player id and name from these fields by position.
     */
    lateinit var attackingPlayerAdapterTeamA: TopBatsmanAdapter
    lateinit var attackingPlayerAdapterTeamB: TopBatsmanAdapter
    lateinit var wicketTaikingBowlersAdapterTeamA: TopBatsmanAdapter
    lateinit var wicketTaikingBowlersAdapterTeamB: TopBatsmanAdapter
    lateinit var fightingTotalAdapter: FightingTotalAdapter

    /**
     * The layout must be set before initView and setupScrollListener touch the synthetic views,
     * and mMessageReceiver must exist before onResume registers it, which is why it is created
     * here and not at declaration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_match_insights)
        AnalyticsHelper.getInstance(this)
        Fabric.with(this, Crashlytics())

        // The title resource takes one format argument, filled here with the fixed text (Live).
        title = getString(R.string.title_match_insight, "(Live)")
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // A missing extra yields 0, which is still sent with every request rather than stopping
        // the screen.
        matchId = intent.getIntExtra("match_id", 0)
        // The same instance is registered in onResume and unregistered in onPause, so it must not
        // be replaced after this point.
        mMessageReceiver = InsightsReceiver()
        // viewMode is set on the shared NorviRex instance, so it outlives this screen. Other
        // screens reading it will see 1 after this activity opens.
        NorviRex.getInstance().viewMode = 1
        // initView must run before the first fetch returns, because the show methods attach
        // adapters to RecyclerViews whose layout managers and click listeners are set up there.
        initView()
        setupScrollListener()

        // Logging the visit is wrapped so an analytics failure only prints a stack trace and
        // cannot abort onCreate after the screen is built.
        try {
            AnalyticsHelper.getInstance(this).logEventWithParams("Live_Match_Insights_Visits")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts the header fetch, which chains into the over comparison and fighting total fetches,
     * then hides each lazily loaded section and tags it 1 so the scroll listener can fetch it
     * exactly once. The fighting total section is hidden and tagged but not watched by the
     * listener, because its fetch comes from that chain.
     */
    private fun setupScrollListener() {
        fetchLiveMatchDetail()
        // INVISIBLE keeps each section's measured height in the layout, which isLayoutNewlyVisible
        // compares against the visible part when deciding whether to load it.
        layBattingOrder.visibility = View.INVISIBLE
        layFightingTotal.visibility = View.INVISIBLE
        layBestBatsman.visibility = View.INVISIBLE
        layBestBowler.visibility = View.INVISIBLE
        layBowlersToAttack.visibility = View.INVISIBLE
        layAttackingBatsman.visibility = View.INVISIBLE
        layWicketTackingBowlers.visibility = View.INVISIBLE

        layBowlingOrder.visibility = View.INVISIBLE

        // Tag 1 is the not-yet-loaded marker that isLayoutNewlyVisible tests; each section's show
        // or setup method, and isLayoutNewlyVisible itself when it reports a section, set it to 0.
        layBattingOrder.tag = 1
        layFightingTotal.tag = 1
        layBestBatsman.tag = 1
        layBestBowler.tag = 1
        layBowlersToAttack.tag = 1
        layAttackingBatsman.tag = 1
        layWicketTackingBowlers.tag = 1

        layBowlingOrder.tag = 1

        // Runs on every scroll change of the NestedScrollView, so each check has to stay cheap;
        // the tag test is what stops a section from being fetched again on later scrolls.
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            val scrollBounds = Rect()
            nestedScrollView!!.getHitRect(scrollBounds)

            if (isLayoutNewlyVisible(layBattingOrder)) {
                fetchSuggestedBattingOrder()
            }
            if (isLayoutNewlyVisible(layBowlingOrder)) {
                fetchSuggestedBowlingOrder()
            }
            if (isLayoutNewlyVisible(layBestBatsman)) {
                fetchTopThreeBatsman()
            }
            if (isLayoutNewlyVisible(layBestBowler)) {
                fetchTopThreeBowlers()
            }
            if (isLayoutNewlyVisible(layAttackingBatsman)) {
                fetchAttackingBatsman()
            }
            if (isLayoutNewlyVisible(layWicketTackingBowlers)) {
                fetchWicketTackingBowlers()
            }
            if (isLayoutNewlyVisible(layBowlersToAttack)) {
                fetchManageableBowlers()
            }
        }

    }

    /**
     * Returns true only the first time the view is shown in full; its tag is then cleared
     * so the section is not loaded again.
     *
     * @param view view
     * @return true if the view has just become fully visible
     */
    private fun isLayoutNewlyVisible(view: View?): Boolean {
        val rect = Rect()
        val isVisible = view!!.getLocalVisibleRect(rect)
        if (!isVisible) {
            return false
        } else {
            // The cast throws unless the view carries an Int tag, so every view passed here must
            // first be tagged in setupScrollListener.
            if (view.tag as Int == 1) {
                // Example: a section 600 px tall with 400 px on screen gives a rect height of 400
                // and is skipped; once all 600 px are on screen the tag drops to 0 and the caller
                // fetches it. Partly visible sections never trigger a load.
                if (rect.height() >= view.height) {
                    view.tag = 0
                    return true
                }
            }
        }

        return false
    }

    /**
     * Reuses the shared search menu but shows only the info item; filter and search actions are
     * hidden on this screen.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_search, menu)
        val itemFilter = menu.findItem(R.id.action_filter)
        val itemSearch = menu.findItem(R.id.action_search)
        val itemInfo = menu.findItem(R.id.action_info)
        itemFilter.isVisible = false
        itemSearch.isVisible = false
        itemInfo.isVisible = true
        return true
    }

    /**
     * Up navigation reports RESULT_OK to the caller and then goes through onBackPressed, which
     * also resubscribes to match insights. Every item, handled or not, still falls through to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            onBackPressed()
        } else if (item.itemId == R.id.action_info) {
            showInfoDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The dialog has one OK action that just dismisses it; the empty string fills the second
     * button slot of AppUtils.showAlertDialog.
     */
    private fun showInfoDialog() {
        val dialogClickListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }

        AppUtils.showAlertDialog(
            this@LiveMatchInsightsActivityKt,
            getString(R.string.menu_match_insight),
            getString(
                R.string.info_match_insights
            ),
            getString(R.string.btn_ok), "", dialogClickListener, true
        )
    }

    /**
     * Wires click handling, layout managers and row-click listeners for every section before any
     * data arrives. Adapters are attached later by the show methods; the touch listeners added
     * here look their adapter up only when a row child is clicked.
     */
    private fun initView() {
        // The over comparison chart is styled once here; updateOverComparison later only replaces
        // its data and marker.
        styleLineChart(chartOverComparision)
        typeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        // Every view registered here must have a matching branch in onClick, which dispatches
        // purely on view id.
        ivFilterFightingTotal.setOnClickListener(this)
        txtFielder1.setOnClickListener(this)
        txtFielder2.setOnClickListener(this)
        txtFielder1Bowling.setOnClickListener(this)
        txtFielder2Bowling.setOnClickListener(this)
        ivSwapBattingOrder.setOnClickListener(this)
        ivInfoBattingOrder.setOnClickListener(this)
        ivShareBattingOrder.setOnClickListener(this)
        ivInfoFightingTotal.setOnClickListener(this)
        ivShareFightingTotal.setOnClickListener(this)
        ivInfoBestBatsman.setOnClickListener(this)
        ivShareBestBatsman.setOnClickListener(this)
        ivInfoBestBowler.setOnClickListener(this)
        ivShareBestBowler.setOnClickListener(this)
        ivInfoBowlersToAttack.setOnClickListener(this)
        ivShareBowlersToAttack.setOnClickListener(this)
        ivInfoAttackingBatsman.setOnClickListener(this)
        ivShareAttackingBatsman.setOnClickListener(this)
        ivInfoWicketTackingBowlers.setOnClickListener(this)
        ivShareWicketTackingBowlers.setOnClickListener(this)
        ivInfoBowlingOrder.setOnClickListener(this)
        ivShareBowlingOrder.setOnClickListener(this)
        ivInfoOverComparision.setOnClickListener(this)
        ivShareOverComparision.setOnClickListener(this)
        ivInfoTargetScore.setOnClickListener(this)
        ivShareTargetScore.setOnClickListener(this)

        val lmFightingTotal = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmBestBatsmanTeamA = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmBestBatsmanTeamB = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmBestBowlerTeamA = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmBestBowlerTeamB = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmManageableBowlerTeamA = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmManageableBowlerTeamB = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmAttackingBatsmanTeamA = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmAttackingBatsmanTeamB = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmWicketTakingBowlerTeamA = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val lmWicketTakingBowlerTeamB = LinearLayoutManager(this@LiveMatchInsightsActivityKt, RecyclerView.VERTICAL, false)

        recycleTeamABestBatsman.layoutManager = lmBestBatsmanTeamA
        recycleTeamBBestBatsman.layoutManager = lmBestBatsmanTeamB
        recycleTeamABestBowler.layoutManager = lmBestBowlerTeamA
        recycleTeamBBestBowler.layoutManager = lmBestBowlerTeamB
        recycleTeamABowlersToAttack.layoutManager = lmManageableBowlerTeamA
        recycleTeamBBowlersToAttack.layoutManager = lmManageableBowlerTeamB
        recycleTeamAAttackingBatsman.layoutManager = lmAttackingBatsmanTeamA
        recycleTeamBAttackingBatsman.layoutManager = lmAttackingBatsmanTeamB
        recycleTeamAWicketTackingBowlers.layoutManager = lmWicketTakingBowlerTeamA
        recycleTeamBWicketTackingBowlers.layoutManager = lmWicketTakingBowlerTeamB
        recycleFightingTotal.layoutManager = lmFightingTotal

        // Nested scrolling is off so these lists scroll with the outer NestedScrollView, whose
        // scroll changes drive the lazy loading of each section.
        recycleFightingTotal.isNestedScrollingEnabled = false;
        recycleTeamABestBatsman.isNestedScrollingEnabled = false;
        recycleTeamBBestBatsman.isNestedScrollingEnabled = false;
        recycleTeamABestBowler.isNestedScrollingEnabled = false;
        recycleTeamBBestBowler.isNestedScrollingEnabled = false;
        recycleTeamABowlersToAttack.isNestedScrollingEnabled = false;
        recycleTeamBBowlersToAttack.isNestedScrollingEnabled = false;
        recycleTeamAAttackingBatsman.isNestedScrollingEnabled = false;
        recycleTeamBAttackingBatsman.isNestedScrollingEnabled = false;
        recycleTeamAWicketTackingBowlers.isNestedScrollingEnabled = false;
        recycleTeamBWicketTackingBowlers.isNestedScrollingEnabled = false;
        val spacing = resources.getDimensionPixelSize(R.dimen.dp_8)
        // Only the fighting total list gets the spacing decoration; the spacing is the dp_8
        // dimension already converted to pixels by getDimensionPixelSize.
        recycleFightingTotal!!.addItemDecoration(GridSpacingDecoration(1, spacing, true, 0))

        // Best team batsman
        recycleTeamABestBatsman.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            // A child click on a best batsman row opens either the wagon wheel screen for that
            // player as a batsman, or the player's profile. teamId is sent as -1 in every launch
            // from these listeners, and ball type and innings come from the live match header.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when {
                    view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", bestBatsmanAdapterTeamA!!.getData()[position].playerId)
                        intent.putExtra("playerName", bestBatsmanAdapterTeamA!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", true)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    view.id == R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, bestBatsmanAdapterTeamA!!.getData()[position].playerId, null, null)
                    }
                }
            }

            // Taps on a row outside its child views do nothing; only the child views listed in
            // onItemChildClick react.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        recycleTeamBBestBatsman.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                when {
                    view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", bestBatsmanAdapterTeamB!!.getData()[position].playerId)
                        intent.putExtra("playerName", bestBatsmanAdapterTeamB!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", true)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    view.id == R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, bestBatsmanAdapterTeamB!!.getData()[position].playerId, null, null)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        // Bowler stats
        recycleTeamABestBowler.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            // Bowler rows add the types of wickets screen to the wagon wheel and profile actions;
            // both player screens receive isBatsman false and the same header-derived ball type
            // and innings.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", bestBowlerAdapterTeamA!!.getData()[position].playerId)
                        intent.putExtra("playerName", bestBowlerAdapterTeamA!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                        intent.putExtra("playerId", bestBowlerAdapterTeamA!!.getData()[position].playerId)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("playerName", bestBowlerAdapterTeamA!!.getData()[position].playerName)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, bestBowlerAdapterTeamA!!.getData()[position].playerId, null, null)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        recycleTeamBBestBowler.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", bestBowlerAdapterTeamB!!.getData()[position].playerId)
                        intent.putExtra("playerName", bestBowlerAdapterTeamB!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                        intent.putExtra("playerId", bestBowlerAdapterTeamB!!.getData()[position].playerId)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("playerName", bestBowlerAdapterTeamB!!.getData()[position].playerName)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, bestBowlerAdapterTeamB!!.getData()[position].playerId, null, null)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        // Manageable bowlers
        recycleTeamABowlersToAttack.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            // Bowlers to attack use the same three bowler actions, reading player id and name from
            // the manageable bowler adapter of the tapped team.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", manageableBowlerAdapterTeamA!!.getData()[position].playerId)
                        intent.putExtra("playerName", manageableBowlerAdapterTeamA!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                        intent.putExtra("playerId", manageableBowlerAdapterTeamA!!.getData()[position].playerId)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("playerName", manageableBowlerAdapterTeamA!!.getData()[position].playerName)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, manageableBowlerAdapterTeamA!!.getData()[position].playerId, null, null)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        recycleTeamBBowlersToAttack.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", manageableBowlerAdapterTeamB!!.getData()[position].playerId)
                        intent.putExtra("playerName", manageableBowlerAdapterTeamB!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                        intent.putExtra("playerId", manageableBowlerAdapterTeamB!!.getData()[position].playerId)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("playerName", manageableBowlerAdapterTeamB!!.getData()[position].playerName)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, manageableBowlerAdapterTeamB!!.getData()[position].playerId, null, null)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        // Attacking players
        recycleTeamAAttackingBatsman.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            // Attacking batsman rows open the wagon wheel as a batsman or the profile, reading
            // from the attacking player adapter of that team.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", attackingPlayerAdapterTeamA!!.getData()[position].playerId)
                        intent.putExtra("playerName", attackingPlayerAdapterTeamA!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", true)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, attackingPlayerAdapterTeamA!!.getData()[position].playerId, null, null)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        recycleTeamBAttackingBatsman.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", attackingPlayerAdapterTeamB!!.getData()[position].playerId)
                        intent.putExtra("playerName", attackingPlayerAdapterTeamB!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", true)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, attackingPlayerAdapterTeamB!!.getData()[position].playerId, null, null)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        recycleTeamAWicketTackingBowlers.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            // Wicket-taking bowler rows read from wicketTaikingBowlersAdapterTeamA, the adapter
            // that showWicketTakingBowlers assigns, and offer the bowler actions.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", wicketTaikingBowlersAdapterTeamA!!.getData()[position].playerId)
                        intent.putExtra("playerName", wicketTaikingBowlersAdapterTeamA!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                        intent.putExtra("playerId", wicketTaikingBowlersAdapterTeamA!!.getData()[position].playerId)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("playerName", wicketTaikingBowlersAdapterTeamA!!.getData()[position].playerName)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, wicketTaikingBowlersAdapterTeamA!!.getData()[position].playerId, null, null)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        recycleTeamBWicketTackingBowlers.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", wicketTaikingBowlersAdapterTeamB!!.getData()[position].playerId)
                        intent.putExtra("playerName", wicketTaikingBowlersAdapterTeamB!!.getData()[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets -> {
                        val intent = Intent(this@LiveMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                        intent.putExtra("playerId", wicketTaikingBowlersAdapterTeamB!!.getData()[position].playerId)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("playerName", wicketTaikingBowlersAdapterTeamB!!.getData()[position].playerName)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(this@LiveMatchInsightsActivityKt, wicketTaikingBowlersAdapterTeamB!!.getData()[position].playerId, null, null)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
    }
    lateinit var statsAdapter: BatsmanStatsAdapter
    lateinit var otherStatsAdapter: BatsmanStatsAdapter
    lateinit var topBatsmanAdapter: TopBatsmanAdapter
    lateinit var wicketTakingBowlersAdapterTeamA: TopBatsmanAdapter
    lateinit var wicketTakingBowlersAdapterTeamB: TopBatsmanAdapter

    /**
     * Builds the two-page batting pager, team A then team B, with the offscreen limit set to the
     * page count of 2 so neither fragment is destroyed while the other is shown. Selecting a page
     * recolors the tab headers and binds that page's data if it has not been bound.
     */
    private fun setupBattingPager() {
        val fm = supportFragmentManager
        statesPagerAdapter = TabPagerAdapter(fm, 2)
        statesPagerAdapter.addFragment(SuggestedOrderFragment(), "")
        statesPagerAdapter.addFragment(SuggestedOrderFragment(), "")
        val viewPager = findViewById<WrapContentViewPager>(R.id.viewPager)
        viewPager.offscreenPageLimit = statesPagerAdapter.count

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {

                when (position) {
                    0 -> selectBattingFirstTab()
                    1 -> selectBattingSecondTab()
                }
                onBattingPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The listener is attached before the adapter, and setting the adapter does not report a
        // page selection, so callers bind the current page themselves right after setup.
        viewPager.adapter = statesPagerAdapter
    }

    /**
     * Same structure as the batting pager but on viewPagerBowling. It runs from setupBowlingOrder
     * on each successful bowling order fetch, creating fresh fragments and a fresh adapter each
     * time.
     */
    private fun setupBowlingPager() {
        val fm = supportFragmentManager
        statesPagerAdapterBowler = TabPagerAdapter(fm, 2)
        statesPagerAdapterBowler.addFragment(SuggestedOrderFragment(), "")
        statesPagerAdapterBowler.addFragment(SuggestedOrderFragment(), "")
        val viewPager = findViewById<WrapContentViewPager>(R.id.viewPagerBowling)
        viewPager.offscreenPageLimit = statesPagerAdapterBowler.count

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {

                when (position) {
                    0 -> selectBowlingFirstTab()
                    1 -> selectBowlingSecondTab()
                }
                onBowlingPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        viewPager.adapter = statesPagerAdapterBowler
    }

    /**
     * Applies the fixed look of the over comparison chart: no description, grid background or
     * borders, dragging on but all zooming off, only the left axis drawn, and a little extra space
     * at the bottom. Axis, legend and info text styling are delegated to the helpers below.
     */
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
        // The chart's own legend is off; team names and colors appear instead in the separate
        // views that applyTeamLegend fills.
        legend.isEnabled = false
        lineChart.extraBottomOffset = 5.0F
        styleLegend(legend)

        lineChart.tag = 1


        styleChart(lineChart)
    }

    /**
     * Places a horizontal square-form legend above the chart, outside the plot area, with the
     * screen typeface and gray subtitle text color.
     */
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

    /**
     * The left axis starts at 0 and steps by whole runs, aiming for 8 labels without forcing that
     * count; spaceTop leaves 15 percent room above the highest value so the top point is not
     * clipped.
     */
    private fun styleYAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = resources.getColor(R.color.gray_sub_title)
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f
        leftAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true)
    }

    /**
     * Over numbers are drawn below the plot with no vertical grid lines; granularity 1 keeps
     * labels on whole overs so no label repeats for fractional positions.
     */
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

    /**
     * Styles the paint the chart uses for its info text, such as the no-data message drawn after
     * clear(); the size is 16 dp converted to pixels.
     */
    private fun styleChart(chart: Chart<*>) { // font
        val paint = chart
                .getPaint(Chart.PAINT_INFO)
        paint.textSize = dpToPx(16f)
        paint.color = resources.getColor(R.color.gray_sub_title)
        paint.typeface = typeface
    }

    /**
     * Converts density-independent pixels using the display metrics. Example: 16 dp on a screen
     * with density 2.0 gives 32 px, and on density 3.0 gives 48 px.
     */
    fun dpToPx(dp: Float): Float {
        val r = resources
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                r.displayMetrics
        )
    }

    /**
     * The model behind the wicket-taking bowlers card; the fetch, show, info and share paths all
     * use this field.
     */
    lateinit var wicketTaickingBowlers: TopThreeBatsman

    /**
     * Dispatches on the clicked view id. Info branches check isInitialized, so a tap before the
     * card's data loads does nothing. Share branches read their model without that check and so
     * rely on the card's data having loaded. Tab header branches only move the pager.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {

            R.id.ivInfoFightingTotal -> {
                if (::fightingTotal.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoFightingTotal)!!,
                        fightingTotal.graphConfig!!.helpText,
                        0
                    )
                }
            }

            R.id.ivInfoTargetScore -> {
                if (::targetScoreConfig.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoTargetScore)!!,
                        targetScoreConfig!!.helpText, 0
                    )
                }
            }
            R.id.ivInfoBowlingOrder -> {
                if (::suggestedBowlingOrder.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoBowlingOrder)!!,
                        suggestedBowlingOrder.graphConfig!!.helpText, 0
                    )
                }
            }
            R.id.ivInfoOverComparision -> {
                if (::overWiseRunComparision.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoOverComparision)!!,
                        overWiseRunComparision.graphConfig!!.helpText, 0
                    )
                }
            }
            R.id.ivInfoBestBowler -> {
                if (::topThreeBowler.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoBestBowler)!!,
                        topThreeBowler.graphConfig!!.helpText, 0
                    )
                }
            }
            R.id.ivInfoBestBatsman -> {
                if (::topThreeBatsman.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoBestBatsman)!!,
                        topThreeBatsman.graphConfig!!.helpText, 0
                    )
                }
            }
            R.id.ivInfoBattingOrder -> {
                if (::suggestedBattingOrder.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoBattingOrder)!!,
                        suggestedBattingOrder.graphConfig!!.helpText, 0
                    )
                }
            }
            R.id.ivInfoAttackingBatsman -> {
                if (::attackingBatsman.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoAttackingBatsman)!!,
                        attackingBatsman.graphConfig!!.helpText, 0
                    )
                }
            }
            R.id.ivInfoWicketTackingBowlers -> {
                if (::wicketTaickingBowlers.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoWicketTackingBowlers)!!,
                        wicketTaickingBowlers.graphConfig!!.helpText, 0
                    )
                }
            }
            R.id.ivInfoBowlersToAttack -> {
                if (::manageableBowler.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoBowlersToAttack)!!,
                        manageableBowler.graphConfig!!.helpText, 0
                    )
                }
            }

            // Each share branch records the card view plus its share text and name, then
            // refreshInsights hides the icons and starts the permission and share flow that ends
            // in showShareSheet.
            R.id.ivShareFightingTotal -> {
                shareView = findViewById<CardView>(R.id.cardFightingTotal)!!
                shareText = fightingTotal.graphConfig!!.shareText
                shareContentName = fightingTotal.graphConfig!!.name
                refreshInsights()
            }
            R.id.ivShareTargetScore -> {
                shareView = findViewById<CardView>(R.id.cardTargetScore)!!
                shareText = targetScoreConfig.shareText
                shareContentName = targetScoreConfig.name
                refreshInsights()
            }
            R.id.ivShareBowlingOrder -> {
                shareView = findViewById<CardView>(R.id.cardBowlingOrder)!!
                shareText = suggestedBowlingOrder.graphConfig!!.shareText
                shareContentName = suggestedBowlingOrder.graphConfig!!.name
                refreshInsights()
            }
            R.id.ivShareOverComparision -> {
                shareView = findViewById<CardView>(R.id.cardOverComparision)!!
                shareText = overWiseRunComparision.graphConfig!!.shareText
                shareContentName = overWiseRunComparision.graphConfig!!.name
                refreshInsights()
            }
            R.id.ivShareBestBowler -> {
                shareView = findViewById<CardView>(R.id.cardBestBowler)!!
                shareText = topThreeBowler.graphConfig!!.shareText
                shareContentName = topThreeBowler.graphConfig!!.name
                refreshInsights()
            }
            R.id.ivShareBestBatsman -> {
                shareView = findViewById<CardView>(R.id.cardBestBatsman)!!
                shareText = topThreeBatsman.graphConfig!!.shareText
                shareContentName = topThreeBatsman.graphConfig!!.name
                refreshInsights()
            }
            // The shared text and name follow whichever batting order is currently shown, as
            // tracked by showActualOrder.
            R.id.ivShareBattingOrder -> {
                shareView = findViewById<CardView>(R.id.cardBattingOrder)!!
                if (showActualOrder) {
                    shareText = actualSuggestedBattingOrder.graphConfig!!.shareText
                    shareContentName = actualSuggestedBattingOrder.graphConfig!!.name
                } else {
                    shareText = suggestedBattingOrder.graphConfig!!.shareText
                    shareContentName = suggestedBattingOrder.graphConfig!!.name
                }
                refreshInsights()
            }
            R.id.ivShareAttackingBatsman -> {
                shareView = findViewById<CardView>(R.id.cardAttackingBatsman)!!
                shareText = attackingBatsman.graphConfig!!.shareText
                shareContentName = attackingBatsman.graphConfig!!.name
                refreshInsights()
            }
            R.id.ivShareWicketTackingBowlers -> {
                shareView = findViewById<CardView>(R.id.cardWicketTackingBowlers)!!
                shareText = wicketTaickingBowlers.graphConfig!!.shareText
                shareContentName = wicketTaickingBowlers.graphConfig!!.name
                refreshInsights()
            }
            R.id.ivShareBowlersToAttack -> {
                shareView = findViewById<CardView>(R.id.cardBowlersToAttack)!!
                shareText = manageableBowler.graphConfig!!.shareText
                shareContentName = manageableBowler.graphConfig!!.name
                refreshInsights()
            }
            // Filter type 0 identifies the over filter, the only type onFilterSelected acts on;
            // the current inningsNumber is passed so the dialog receives the previous choice.
            R.id.ivFilterFightingTotal -> {
                showOverFilterDialog(
                    "0",
                    inningsNumber
                )
            }

            // Flips between suggested and actual order and fetches the matching data on every
            // flip; neither order is kept for reuse when the user swaps back.
            R.id.ivSwapBattingOrder -> {
                showActualOrder = !showActualOrder
                if (showActualOrder) {
                    fetchActualBattingOrder()
                } else {
                    fetchSuggestedBattingOrder()
                }

            }
            // Moving the pager fires its page listener, which recolors the tab headers and binds
            // that page if needed.
            R.id.txtFielder1 -> {
                findViewById<WrapContentViewPager>(R.id.viewPager)!!.setCurrentItem(0)
            }
            R.id.txtFielder2 -> {
                findViewById<WrapContentViewPager>(R.id.viewPager)!!.setCurrentItem(1)
            }
            R.id.txtFielder1Bowling -> {
                findViewById<WrapContentViewPager>(R.id.viewPagerBowling)!!.setCurrentItem(0)
            }

            R.id.txtFielder2Bowling -> {
                findViewById<WrapContentViewPager>(R.id.viewPagerBowling)!!.setCurrentItem(1)
            }
        }
    }

    /**
     * Refreshes no data: it hides the header icons so they are not drawn into the shared image,
     * then starts the permission flow that leads to showShareSheet. The negative dialog button, a
     * refused permission and the end of showShareSheet each show the icons again.
     */
    private fun refreshInsights() {
        setShareIconsVisible(false)
        requestStoragePermission()
    }

    /**
     * Builds the filter list on first use and hands it to GraphDataFilterDialog2 through
     * arguments: a title, the filter type, the FilterModel list as parcelables and the selected
     * index. It reads fightingTotal, so it needs a fighting total response to have arrived.
     */
    private fun showOverFilterDialog(filterType: String, selectedFilter: Int) {
        buildOverFilters()
        val filtersDialogFragment = GraphDataFilterDialog2.newInstance().also {
            it.setStyle(
                DialogFragment.STYLE_NO_TITLE,
                0
            )
        }

        val args = Bundle()
        args.putString("dialog_title", getString(R.string.select_over_type))
        args.putString("filterType", filterType)
        // This cast requires FilterModel to be Parcelable; the list itself is passed, not a copy
        // made here.
        args.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
        args.putInt("selectedFilter", selectedFilter)
        filtersDialogFragment.arguments = args
        filtersDialogFragment.isCancelable = true
        filtersDialogFragment.show(supportFragmentManager, "fragment_alert")
    }

    /**
     * For the over filter, the chosen index is stored, the filter icon is tinted to show a filter
     * is active, and the fighting total is fetched again with the over value at that index.
     * Example: overs [-1, 6, 10] and index 2 send 10; index 0 sends -1. A null index throws.
     */
    override fun onFilterSelected(selectedState: Int?, spin: String) {
        //Over filter selected
        if (spin.equals("0", ignoreCase = true)) {
            inningsNumber = selectedState!!
            applyOrangeTint(ivFilterFightingTotal);

            fetchFightingTotal(fightingTotal.filterData!!.overs!![selectedState].toString())
        }
    }

    /**
     * SRC_IN replaces the color of every non-transparent pixel with orange while keeping the
     * icon's shape; nothing in this class removes the tint again.
     */
    fun applyOrangeTint(imageView: SquaredImageView) {
        imageView.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.orange
            ), PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * Turns each over value into an unselected FilterModel label, so list order matches the overs
     * order used by onFilterSelected. Example: overs [-1, 6, 10] become the two innings string, 6
     * and 10.
     */
    private fun buildOverFilters() {
        if (filterModels == null)
            filterModels = ArrayList()

        // The size check keeps repeated dialog openings from appending the same entries again.
        if (filterModels != null && filterModels!!.size == 0) {
            for (i in fightingTotal.filterData!!.overs!!.indices) {
                // -1 stands for the two innings filter
                if (fightingTotal.filterData!!.overs!![i] == -1)
                    filterModels!!.add(FilterModel(getString(R.string.two_inning), false))
                else
                    filterModels!!.add(FilterModel("" + fightingTotal.filterData!!.overs!![i], false))
            }
        }
    }

    /**
     * The selected header gets white text on one background color and the other header gets the
     * other text and background pair; selectBattingSecondTab applies the same pair the other way
     * round, and the bowling pair does the same for its own headers.
     */
    private fun selectBattingFirstTab() {
        txtFielder1!!.setTextColor(Color.WHITE)
        txtFielder2!!.setTextColor(Color.parseColor("#2A373F"))
        txtFielder1!!.setBackgroundColor(Color.parseColor("#14212A"))
        txtFielder2!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
    }

    private fun selectBattingSecondTab() {
        txtFielder1!!.setTextColor(Color.parseColor("#2A373F"))
        txtFielder2!!.setTextColor(Color.WHITE)
        txtFielder1!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txtFielder2!!.setBackgroundColor(Color.parseColor("#14212A"))
    }

    private fun selectBowlingFirstTab() {
        txtFielder1Bowling!!.setTextColor(Color.WHITE)
        txtFielder2Bowling!!.setTextColor(Color.parseColor("#2A373F"))
        txtFielder1Bowling!!.setBackgroundColor(Color.parseColor("#14212A"))
        txtFielder2Bowling!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
    }

    private fun selectBowlingSecondTab() {
        txtFielder1Bowling!!.setTextColor(Color.parseColor("#2A373F"))
        txtFielder2Bowling!!.setTextColor(Color.WHITE)
        txtFielder1Bowling!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txtFielder2Bowling!!.setBackgroundColor(Color.parseColor("#14212A"))
    }

    /**
     * Binds a batting page only while its cached fragment field is null. showSuggestedBattingOrder
     * and showActualBattingOrder reset both fields before calling this, forcing a rebind of the
     * visible page. Page 0 takes team A and page 1 team B, from the actual or the suggested order
     * according to showActualOrder.
     */
    private fun onBattingPageSelected(position: Int) {
        println(" position $position")

        val fragment = statesPagerAdapter.getItem(position)

        if (position == 0 && fragment is SuggestedOrderFragment) {
            if (battingChartTeamA == null) {

                battingChartTeamA = statesPagerAdapter.getItem(position) as SuggestedOrderFragment

                // The fragment's view must exist before setBattingOrder is called, because the
                // fragment fills its own views with the data.
                if (battingChartTeamA != null && battingChartTeamA!!.view != null) {
                    if (showActualOrder) {
                        battingChartTeamA!!.setBattingOrder(
                            actualSuggestedBattingOrder.graphDataSuggestedBatting!!.teamA,
                            actualSuggestedBattingOrder.graphConfig!!.titles,
                            actualSuggestedBattingOrder.matchInfo!!.teamAId!!, liveMatchDetail,
                            showActualOrder
                        )
                    } else {
                        battingChartTeamA!!.setBattingOrder(
                            suggestedBattingOrder.graphDataSuggestedBatting!!.teamA,
                            suggestedBattingOrder.graphConfig!!.titles,
                            suggestedBattingOrder.matchInfo!!.teamAId!!, liveMatchDetail,
                            showActualOrder
                        )
                    }
                }
            }
        } else if (position == 1 && fragment is SuggestedOrderFragment) {
            if (battingChartTeamB == null) {

                battingChartTeamB = statesPagerAdapter.getItem(position) as SuggestedOrderFragment

                if (battingChartTeamB != null && battingChartTeamB!!.view != null) {
                    if (showActualOrder) {
                        battingChartTeamB!!.setBattingOrder(
                            actualSuggestedBattingOrder.graphDataSuggestedBatting!!.teamB,
                            actualSuggestedBattingOrder.graphConfig!!.titles,
                            actualSuggestedBattingOrder.matchInfo!!.teamBId!!, liveMatchDetail,
                            showActualOrder
                        )
                    } else {
                        battingChartTeamB!!.setBattingOrder(
                            suggestedBattingOrder.graphDataSuggestedBatting!!.teamB,
                            suggestedBattingOrder.graphConfig!!.titles,
                            suggestedBattingOrder.matchInfo!!.teamBId!!, liveMatchDetail,
                            showActualOrder
                        )
                    }
                }
            }
        }
    }

    /**
     * Binds bowlingSections to page 0 and bowlingSectionsAlt to page 1, each only while its cached
     * fragment field is null and the fragment already has a view.
     */
    private fun onBowlingPageSelected(position: Int) {
        println(" position $position")

        val fragment = statesPagerAdapterBowler.getItem(position)

        if (position == 0 && fragment is SuggestedOrderFragment) {
            if (bowlingChartTeamA == null) {
                bowlingChartTeamA = statesPagerAdapterBowler.getItem(position) as SuggestedOrderFragment

                if (bowlingChartTeamA != null && bowlingChartTeamA!!.view != null) {
                    bowlingChartTeamA!!.setBowlingOrder(bowlingSections)
                }
            }
        } else if (position == 1 && fragment is SuggestedOrderFragment) {
            if (bowlingChartTeamB == null) {

                bowlingChartTeamB = statesPagerAdapterBowler.getItem(position) as SuggestedOrderFragment

                if (bowlingChartTeamB != null && bowlingChartTeamB!!.view != null) {
                    bowlingChartTeamB!!.setBowlingOrder(bowlingSectionsAlt)
                }
            }
        }
    }
    lateinit var graphConfig: GraphConfig

    /**
     * First call in the loading chain. It shows a progress dialog, requests the match header,
     * parses it into liveMatchDetail and fills the scoreboard, then continues with either the over
     * comparison fetch, which itself goes on to the fighting total, or the fighting total
     * directly. On error the header and over comparison cards are hidden and the fighting total
     * still loads.
     */
    private fun fetchLiveMatchDetail() {
        val pd = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        ApiCallManager.enqueue("get_live_match_detail", NorviRex.authClient.getLiveMatchDetail(AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(pd)
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    findViewById<CardView>(R.id.cardMatchDetail).visibility = View.GONE
                    findViewById<CardView>(R.id.cardOverComparision).visibility = View.GONE
                    fetchFightingTotal("0")
                    return
                }

                gson = Gson()
                // The payload under data must be a JsonObject; the cast throws for any other
                // shape, including a null response.
                val json = baseResponse?.data as JsonObject

                Logger.d("get_live_match_detail" + json.toString())
                liveMatchDetail = gson.fromJson(json.toString(), UpcomingMatchDetail::class.java)
                populateScoreboard()
                // The over comparison card is shown only during the second or fourth innings
                if ((liveMatchDetail.currentInning == 2) || (liveMatchDetail.currentInning == 4)){
                    findViewById<CardView>(R.id.cardOverComparision).visibility = View.VISIBLE
                    fetchOverWiseRunComparision()
                } else {
                    findViewById<CardView>(R.id.cardOverComparision).visibility = View.GONE
                    fetchFightingTotal("0")
                }
            }
        })
    }

    /**
     * teamKey is the over filter value sent with the request: the loading chain passes 0 and
     * onFilterSelected passes the chosen over value. On error the whole fighting total card is
     * hidden, including when the error follows a filter change.
     */
    private fun fetchFightingTotal(teamKey : String) {
        val pd = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        ApiCallManager.enqueue("get_fighting_total_insights", NorviRex.authClient.getLiveFightingTotal(AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId, teamKey), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(pd)
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        findViewById<CardView>(R.id.cardFightingTotal).visibility = View.GONE
                        return
                    }

                    gson = Gson()
                    val json = baseResponse?.data as JsonObject

                Logger.d("get_fighting_total_insights " + json.toString())
                    fightingTotal = gson.fromJson(json.toString(), FightingTotal::class.java)
                    showFightingTotal()
            }
        })
    }

    /**
     * The section fetches share one shape: show progress, enqueue under a tag, dismiss progress in
     * the callback, hide the card on error, otherwise parse data into the model field and call the
     * matching show method, which also makes the section visible.
     */
    private fun fetchTopThreeBatsman() {
        val pd = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        ApiCallManager.enqueue("get_top_three_batsman", NorviRex.authClient.getLiveTopThreeBattingPerformance(AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(pd)
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    findViewById<CardView>(R.id.cardBestBatsman).visibility = View.GONE
                    return
                }

                gson = Gson()
                val json = baseResponse?.data as JsonObject

                Logger.d("get_top_three_batsman " + json.toString())
                topThreeBatsman = gson.fromJson(json.toString(), TopThreeBatsman::class.java)
                showBestBatsman()
            }
        })
    }

    /**
     * Top bowlers reuse the TopThreeBatsman model, so showBestBowlers reads the same
     * graphDataBestBatsman team lists as the batsman card.
     */
    private fun fetchTopThreeBowlers() {
        val pd = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        ApiCallManager.enqueue("get_top_three_bowling", NorviRex.authClient.getLiveTopThreeBowlingPerformance(AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(pd)
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    findViewById<CardView>(R.id.cardBestBowler).visibility = View.GONE
                    return
                }

                gson = Gson()
                val json = baseResponse?.data as JsonObject

                Logger.d("get_top_three_bowling " + json.toString())
                topThreeBowler = gson.fromJson(json.toString(), TopThreeBatsman::class.java)
                showBestBowlers()
            }
        })
    }

    private fun fetchManageableBowlers() {
        val pd = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        ApiCallManager.enqueue("get_manageable_bowlers", NorviRex.authClient.getLiveManageableBowlers(AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(pd)
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    findViewById<CardView>(R.id.cardBowlersToAttack).visibility = View.GONE
                    return
                }

                gson = Gson()
                val json = baseResponse?.data as JsonObject

                Logger.d("get_manageable_bowlers " + json.toString())
                manageableBowler = gson.fromJson(json.toString(), TopThreeBatsman::class.java)
                showBowlersToAttack()
            }
        })
    }

    private fun fetchAttackingBatsman() {
        val pd = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        ApiCallManager.enqueue("get_attacking_batsman", NorviRex.authClient.getLiveAttackingBatsman(AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(pd)
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    findViewById<CardView>(R.id.cardAttackingBatsman).visibility = View.GONE
                    return
                }

                gson = Gson()
                val json = baseResponse?.data as JsonObject

                Logger.d("get_attacking_batsman " + json.toString())
                attackingBatsman = gson.fromJson(json.toString(), TopThreeBatsman::class.java)
                showAttackingBatsmen()
            }
        })
    }

    private fun fetchWicketTackingBowlers() {
        val pd = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        ApiCallManager.enqueue("get_wicket_tacking_bowlers", NorviRex.authClient.getLiveWicketTackingBowlers(AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(pd)
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    findViewById<CardView>(R.id.cardWicketTackingBowlers).visibility = View.GONE
                    return
                }

                gson = Gson()
                val json = baseResponse?.data as JsonObject

                Logger.d("get_wicket_tacking_bowlers " + json.toString())

                wicketTaickingBowlers = gson.fromJson(json.toString(), TopThreeBatsman::class.java)
                showWicketTakingBowlers()

            }
        })
    }


    /**
     * Unlike the other section fetches, an error here only logs; the batting card keeps whatever
     * it showed before.
     */
    private fun fetchSuggestedBattingOrder() {
        val pd = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        ApiCallManager.enqueue("get_live_suggested_batting_order_insights", NorviRex.authClient.getLiveSuggestedBattingOrder(AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(pd)
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    return
                }

                gson = Gson()
                val json = baseResponse?.data as JsonObject

                Logger.d("get_live_suggested_batting_order_insights " + json.toString())

                suggestedBattingOrder = gson.fromJson(json.toString(), SuggestedBattingOrder::class.java)
                showSuggestedBattingOrder()
            }
        })
    }

    /**
     * On error showActualOrder goes back to false so the flag again matches the suggested order
     * still on screen; the swap icon tint is changed only by the show methods.
     */
    private fun fetchActualBattingOrder() {
        val pd = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        ApiCallManager.enqueue("get_live_actual_batting_order_insights", NorviRex.authClient.getLiveActualBattingOrder(AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(pd)
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    showActualOrder = false
                    return
                }

                gson = Gson()
                val json = baseResponse?.data as JsonObject

                Logger.d("get_live_actual_batting_order_insights " + json.toString())

                actualSuggestedBattingOrder = gson.fromJson(json.toString(), SuggestedBattingOrder::class.java)
                showActualBattingOrder()
            }
        })
    }


    /**
     * Parses the response twice: the typed model from data supplies config and match info, while
     * the raw org.json graph_data object supplies the per-key player arrays that become the two
     * section lists for the bowling pager.
     */
    private fun fetchSuggestedBowlingOrder() {
        val dialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get_live_suggested_bowling_order_insights", NorviRex.authClient.getLiveSuggestedBowlingOrder(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {

                AppUtils.dismissProgress(dialog)

                if (error != null) {
                    Logger.d("err $error")
                    findViewById<CardView>(R.id.cardBowlingOrder).visibility = View.GONE
                    return
                }

                gson = Gson()
                val json = response?.data as JsonObject
                Logger.d("get_live_suggested_bowling_order_insights $json")
                suggestedBowlingOrder = gson.fromJson(json.toString(), SuggestedBowlingOrder::class.java)

                // graph_data is read from response.jsonObject, the raw org.json form; get throws
                // JSONException when the key is missing, and optJSONObject below gives null for a
                // missing team.
                val graphData = response.jsonObject["graph_data"] as JSONObject
                val teamAData = graphData.optJSONObject("team_a")
                val teamBData = graphData.optJSONObject("team_b")
                // When graphConfig has no keys, playerNames is null and the else branch hides the
                // bowling card without setting up the pager.
                playerNames = suggestedBowlingOrder.graphConfig!!.keys as ArrayList<String>?
                bowlingSections = ArrayList()
                bowlingSectionsAlt = ArrayList()
                if (playerNames != null) {
                    // Each key gets a header row, followed by its suggested bowlers or a placeholder row
                    for (i in 0 until playerNames!!.size) {
                        val teamAJsonArray = teamAData.optJSONArray(playerNames!![i])
                        // Example: keys K1 and K2, with team_a holding two bowlers under K1 and
                        // nothing under K2, give five rows: header K1, two bowlers, header K2,
                        // placeholder.
                        bowlingSections!!.add(SuggestedBowlingSection(true, playerNames!![i]))
                        if (teamAJsonArray != null && teamAJsonArray.length() > 0) {
                            for (j in 0 until teamAJsonArray.length()) {
                                val data = gson.fromJson(teamAJsonArray[j].toString(), SuggestedBowlingOrderData::class.java)
                                bowlingSections!!.add(SuggestedBowlingSection(data))
                            }
                        } else {
                            // A missing or empty array still yields one placeholder row, so every
                            // header has at least one row beneath it.
                            val data = SuggestedBowlingOrderData(getString(R.string.no_suggested_player_for_position), -1)
                            bowlingSections!!.add(SuggestedBowlingSection(data))
                        }
                    }

                    // Team B repeats the same loop over the same keys against team_b.
                    for (i in 0 until playerNames!!.size) {
                        val teamBJsonArray = teamBData.optJSONArray(playerNames!![i])
                        bowlingSectionsAlt!!.add(SuggestedBowlingSection(true, playerNames!![i]))
                        if (teamBJsonArray != null && teamBJsonArray.length() > 0) {
                            for (j in 0 until teamBJsonArray.length()) {
                                val data = gson.fromJson(teamBJsonArray[j].toString(), SuggestedBowlingOrderData::class.java)
                                bowlingSectionsAlt!!.add(SuggestedBowlingSection(data))
                            }
                        } else {
                            val data = SuggestedBowlingOrderData(getString(R.string.no_suggested_player_for_position), -1)
                            bowlingSectionsAlt!!.add(SuggestedBowlingSection(data))
                        }
                    }

                    // Runs only after both lists are complete, because its first page bind hands
                    // bowlingSections straight to the fragment.
                    setupBowlingOrder()

                } else {
                    findViewById<CardView>(R.id.cardBowlingOrder).visibility = View.GONE
                }

            }
        })
    }

    /**
     * Second link of the loading chain during innings 2 or 4. Whether it succeeds or fails the
     * fighting total fetch follows; on success that happens only after the chart has been drawn.
     */
    private fun fetchOverWiseRunComparision() {
        val dialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get_over_wise_run_comparision", NorviRex.authClient.getOverWiseRunComparision(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {

                AppUtils.dismissProgress(dialog)

                if (error != null) {
                    Logger.d("err $error")
                    findViewById<CardView>(R.id.cardOverComparision).visibility = View.GONE
                    fetchFightingTotal("0")
                    return
                }

                gson = Gson()
                val json = response?.data as JsonObject
                Logger.d("get_over_wise_run_comparision $json")
                overWiseRunComparision = gson.fromJson(json.toString(), OverWiseRunComparision::class.java)
                showOverComparison()
                fetchFightingTotal("0")
            }
        })
    }

    /**
     * Reads only the graph_config object from the raw jsonObject; it supplies the card title here
     * and the help and share text used by onClick. An error leaves targetScoreConfig
     * uninitialized, so the next call to updateTargetScore requests it again.
     */
    private fun fetchTargetScore() {
        val dialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get_target_score", NorviRex.authClient.getLiveTargetScore(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {

                AppUtils.dismissProgress(dialog)

                if (error != null) {
                    Logger.d("err $error")
                    return
                }

                gson = Gson()
                val json = response?.jsonObject
                Logger.d("get_target_score$json")

                if (json != null) {
                    targetScoreConfig = gson.fromJson(json.optJSONObject("graph_config").toString(), GraphConfig::class.java)
                    findViewById<TextView>(R.id.tvTargetScore).text = targetScoreConfig.name
                }

            }
        })
    }

    /**
     * Draws the team series, shows the axis labels and share icon, copies titles from the graph
     * config, fills the legend views and, when there are statements, attaches a new
     * StatementAdapter. It needs both overWiseRunComparision and liveMatchDetail, since
     * updateOverComparison splits points by the current innings.
     */
    private fun showOverComparison() {
        updateOverComparison(true, true)
        findViewById<TextView>(R.id.tvOverComparisionXAxis)!!.visibility = View.VISIBLE
        findViewById<VerticalTextView>(R.id.tvOverComparisionYAxis)!!.visibility = View.VISIBLE
        findViewById<SquaredImageView>(R.id.ivShareOverComparision)!!.visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvOverComparision).text = overWiseRunComparision.graphConfig!!.name
        findViewById<TextView>(R.id.tvOverComparisionXAxis)!!.text = overWiseRunComparision.graphConfig!!.xAxisText
        findViewById<VerticalTextView>(R.id.tvOverComparisionYAxis)!!.text = overWiseRunComparision.graphConfig!!.yAxisText

        // The nested let calls only give names to the four looked-up views; none of them tests for
        // null, so applyTeamLegend receives them as found.
        findViewById<TextView>(R.id.tvOverComparisionTeamAName).let { tvTeamA ->
            findViewById<TextView>(R.id.tvOverComparisionTeamBName).let { tvTeamB ->
                findViewById<SquaredImageView>(R.id.ivOverComparisionLegendTeamA).let { ivTeamLegendA ->
                    findViewById<SquaredImageView>(R.id.ivOverComparisionLegendTeamB).let { ivTeamLegendB ->
                        applyTeamLegend(tvTeamA, tvTeamB, ivTeamLegendA, ivTeamLegendB, overWiseRunComparision.graphConfig!!)
                    }
                }
            }
        }

        if (overWiseRunComparision.statement.size > 0) {
            findViewById<RecyclerView>(R.id.recycleStatementOverComparision).visibility = View.VISIBLE

            findViewById<RecyclerView>(R.id.recycleStatementOverComparision).isNestedScrollingEnabled = false
            findViewById<RecyclerView>(R.id.recycleStatementOverComparision).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

            val adapter: StatementAdapter = StatementAdapter(this@LiveMatchInsightsActivityKt, R.layout.raw_insights_statements, overWiseRunComparision.statement)
            findViewById<RecyclerView>(R.id.recycleStatementOverComparision).adapter = adapter
        }

    }

    /**
     * Team names come from overWiseRunComparision.matchInfo, not from the graphConfig parameter,
     * which supplies only the colors. color needs at least two parseable entries: index 0 for team
     * A and 1 for team B, the same indexes updateOverComparison uses for the lines.
     */
    private fun applyTeamLegend(tvTeamA: TextView?, tvTeamB: TextView?, ivTeamLegendA: SquaredImageView?, ivTeamLegendB: SquaredImageView?, graphConfig: GraphConfig) {
        tvTeamA!!.text = overWiseRunComparision.matchInfo!!.teamAName
        tvTeamB!!.text = overWiseRunComparision.matchInfo!!.teamBName
        ivTeamLegendA!!.setBackgroundColor(Color.parseColor(graphConfig.color[0]))
        ivTeamLegendB!!.setBackgroundColor(Color.parseColor(graphConfig.color[1]))
    }
    private var selectedPosition = -1


    /**
     * Rebuilds the over comparison chart from scratch: it sorts graph points into two team series
     * by team and innings, turns each point into an entry carrying tooltip text, and replaces the
     * chart data. The flags choose which series are drawn and underline the matching team names;
     * the only caller passes true for both.
     */
    private fun updateOverComparison(
        isTeamAChecked: Boolean,
        isTeamBChecked: Boolean
    ) {
        val teamAData = ArrayList<MatchGraphData>()
        val teamBData = ArrayList<MatchGraphData>()

        // Split the graph points into the two team series for the current pair of innings
        for (position in 0 until overWiseRunComparision.graphData.size) {
            // In innings 2, team A's series is team A's inning-1 points and team B's series is
            // every inning-2 point. Example: (A, inning 1, over 5) goes to teamAData and (B,
            // inning 2, over 5) to teamBData.
            if (liveMatchDetail.currentInning == 2) {
                if (overWiseRunComparision.matchInfo!!.teamAId == overWiseRunComparision.graphData[position].teamId
                    && overWiseRunComparision.graphData[position].inning == 1
                ) {
                    teamAData.add(overWiseRunComparision.graphData[position])
                } else if (overWiseRunComparision.graphData[position].inning == 2) {
                    teamBData.add(overWiseRunComparision.graphData[position])
                }
            } else if (liveMatchDetail.currentInning == 4) {
                // In innings 4 each team's series holds its own points from innings 3 and 4,
                // matched by team id, so a team's third and fourth innings points share one line.
                if (overWiseRunComparision.matchInfo!!.teamAId == overWiseRunComparision.graphData[position].teamId
                    && overWiseRunComparision.graphData[position].inning == 3
                ) {
                    teamAData.add(overWiseRunComparision.graphData[position])
                } else if (overWiseRunComparision.matchInfo!!.teamAId == overWiseRunComparision.graphData[position].teamId
                    && overWiseRunComparision.graphData[position].inning == 4
                ) {
                    teamAData.add(overWiseRunComparision.graphData[position])
                } else if (overWiseRunComparision.matchInfo!!.teamBId == overWiseRunComparision.graphData[position].teamId
                    && overWiseRunComparision.graphData[position].inning == 3
                ) {
                    teamBData.add(overWiseRunComparision.graphData[position])
                } else if (overWiseRunComparision.matchInfo!!.teamBId == overWiseRunComparision.graphData[position].teamId
                    && overWiseRunComparision.graphData[position].inning == 4
                ) {
                    teamBData.add(overWiseRunComparision.graphData[position])
                }
            }
        }

        // Clearing first drops the previous data so a live refresh never mixes old and new points.
        chartOverComparision.clear()


        // A fresh marker is created on every update and linked back to this chart through
        // chartView.
        val mv = ChartMarkerView(this@LiveMatchInsightsActivityKt)
        mv.chartView = chartOverComparision
        chartOverComparision!!.marker = mv

        val dataSets = ArrayList<ILineDataSet>()
        val teamARunsByOver = ArrayList<Entry>()
        val teamBRunsByOver = ArrayList<Entry>()

        if (isTeamAChecked) {
            tvOverComparisionTeamAName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            for (i in teamAData.indices) {
                // Each team A entry's tooltip pairs it with team B at the same list index, not the
                // same over. Example: 42 runs at over 5 for A and 38 at over 5 for B give A :
                // 42(5), then a new line with B : 38(5).
                var toolTip = overWiseRunComparision.matchInfo!!.teamAName + " : " + teamAData[i].totalScore.toString() + "(" + teamAData[i].over + ")"
                // The guard drops the team B line once team B has fewer points than team A, as
                // when the chasing side has batted fewer overs.
                if (i < teamBData.size)
                    toolTip += "\n" + overWiseRunComparision.matchInfo!!.teamBName + " : " + teamBData[i].totalScore.toString() + "(" + teamBData[i].over + ")"

                teamARunsByOver.add(
                    Entry(
                        teamAData[i].over.toFloat(),
                        teamAData[i].totalScore.toFloat(),
                        this@LiveMatchInsightsActivityKt.resources.getDrawable(R.drawable.chart_dots),
                        toolTip
                    )
                )
            }
            // An empty series is left out of dataSets, so a team with no points adds no line.
            if (teamARunsByOver.size > 0) {
                dataSets.add(
                    createLineDataSet(
                        teamARunsByOver,
                        overWiseRunComparision.matchInfo!!.teamAName,
                        Color.parseColor(overWiseRunComparision.graphConfig!!.color[0])
                    )
                )
            }
        } else {
            tvOverComparisionTeamAName.paintFlags = 0
        }

        if (isTeamBChecked) {
            tvOverComparisionTeamBName.paintFlags = Paint.UNDERLINE_TEXT_FLAG

            for (i in teamBData.indices) {
                var toolTip = ""
                if (i < teamAData.size)
                    toolTip = overWiseRunComparision.matchInfo!!.teamAName + " : " + teamAData[i].totalScore.toString() + "(" + teamAData[i].over + ")"
                toolTip += (if (!AppUtils.isEmptyString(toolTip)) "" else "\n") + overWiseRunComparision.matchInfo!!.teamBName + " : " + teamBData[i].totalScore.toString() + "(" + teamBData[i].over + ")"

                teamBRunsByOver.add(
                    Entry(
                        teamBData[i].over.toFloat(),
                        teamBData[i].totalScore.toFloat(),
                        this@LiveMatchInsightsActivityKt.resources.getDrawable(R.drawable.chart_dots),
                        toolTip
                    )
                )
            }
            if (teamBRunsByOver.size > 0) {
                dataSets.add(
                    createLineDataSet(
                        teamBRunsByOver,
                        overWiseRunComparision.matchInfo!!.teamBName,
                        Color.parseColor(overWiseRunComparision.graphConfig!!.color[1])
                    )
                )
            }
        } else {
            tvOverComparisionTeamBName.paintFlags = 0
        }

        // With no series at all the chart is cleared and shows its info text, styled by
        // styleChart.
        if (dataSets.size > 0) {
            // Create a data object with the data sets
            val data = LineData(dataSets)

            chartOverComparision!!.data = data

            chartOverComparision!!.invalidate()
            chartOverComparision!!.data.setHighlightEnabled(true)

            // Animates along x over 500 ms and not along y, so each line draws left to right.
            chartOverComparision!!.animateXY(500, 0)


        } else {
            chartOverComparision!!.clear()
        }
    }

    // Builds a styled line data set for one team
    private fun createLineDataSet(teamARunsByOver: ArrayList<Entry>, teamAName: String?, color: Int): LineDataSet {
        // Both teams pass through here despite the team A parameter names. Values are not printed
        // on the line, the line is 2 wide and points are black circles of radius 3.
        val set1 = LineDataSet(teamARunsByOver, teamAName)
        set1.setDrawValues(false)
        set1.color = color


        set1.setCircleColor(Color.BLACK)
        set1.lineWidth = 2f
        set1.circleRadius = 3f
        set1.setDrawCircles(true)
        return set1
    }

    /**
     * Suggested Bowling Order
     * Implementation of Bowling Order dashboard view
     * */
    private fun setupBowlingOrder() {
        // Shows the section and sets its tag to 0 so scrolling does not fetch it again, fills the
        // title and tab headers, builds a fresh bowling pager and binds page 0 directly, because
        // setting the adapter does not report a page selection.
        layBowlingOrder.visibility = View.VISIBLE
        layBowlingOrder.tag = 0

        tvBowlingOrder.text = suggestedBowlingOrder.graphConfig!!.name
        txtFielder1Bowling.text = suggestedBowlingOrder.matchInfo!!.teamAName
        txtFielder2Bowling.text = suggestedBowlingOrder.matchInfo!!.teamBName

        setupBowlingPager()
        onBowlingPageSelected(0)
    }


    /**
     * Shows the card and titles, then for each team either attaches a TopBatsmanAdapter with false
     * as its last argument, where attacking batsmen pass true, or shows that team's no-data text.
     */
    private fun showWicketTakingBowlers() {

        findViewById<CardView>(R.id.cardWicketTackingBowlers).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layWicketTackingBowlers).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvWicketTackingBowlersTitle).text = wicketTaickingBowlers.graphConfig!!.name
        findViewById<TextView>(R.id.tvTeamAWicketTackingBowlersTitle).text = wicketTaickingBowlers.matchInfo!!.teamAName
        findViewById<TextView>(R.id.tvTeamBWicketTackingBowlersTitle).text = wicketTaickingBowlers.matchInfo!!.teamBName


        if (wicketTaickingBowlers.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            findViewById<CardView>(R.id.cardTeamAWicketTackingBowlers).visibility = View.VISIBLE
            wicketTaikingBowlersAdapterTeamA = TopBatsmanAdapter(
                this,
                R.layout.raw_attacking_player,
                wicketTaickingBowlers.graphDataBestBatsman!!.teamA!!,
                false
            )
            findViewById<RecyclerView>(R.id.recycleTeamAWicketTackingBowlers).adapter = wicketTaikingBowlersAdapterTeamA

        } else {
            findViewById<TextView>(R.id.tvNotDataTeamAWicketTaicking).visibility = View.VISIBLE
        }

        if (wicketTaickingBowlers.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            findViewById<CardView>(R.id.cardTeamBWicketTackingBowlers).visibility = View.VISIBLE
            wicketTaikingBowlersAdapterTeamB = TopBatsmanAdapter(
                this,
                R.layout.raw_attacking_player,
                wicketTaickingBowlers.graphDataBestBatsman!!.teamB!!,
                false
            )
            findViewById<RecyclerView>(R.id.recycleTeamBWicketTackingBowlers).adapter = wicketTaikingBowlersAdapterTeamB

        } else {
            findViewById<TextView>(R.id.tvNotDataTeamBWicketTaicking).visibility = View.VISIBLE
        }
    }

    /**
     * Same layout as the wicket-taking card but with true as the adapter's last argument; the
     * row-click listeners for these lists open batsman screens.
     */
    private fun showAttackingBatsmen() {
        findViewById<CardView>(R.id.cardAttackingBatsman).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layAttackingBatsman).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvAttackingBatsmanTitle).text = attackingBatsman.graphConfig!!.name
        findViewById<TextView>(R.id.tvTeamAAttackingBatsmanTitle).text = attackingBatsman.matchInfo!!.teamAName
        findViewById<TextView>(R.id.tvTeamBAttackingBatsmanTitle).text = attackingBatsman.matchInfo!!.teamBName

        if (attackingBatsman.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            findViewById<CardView>(R.id.cardTeamAAttackingBatsman).visibility = View.VISIBLE
            attackingPlayerAdapterTeamA = TopBatsmanAdapter(
                this,
                R.layout.raw_attacking_player,
                attackingBatsman.graphDataBestBatsman!!.teamA!!,
                true
            )
            findViewById<RecyclerView>(R.id.recycleTeamAAttackingBatsman).adapter = attackingPlayerAdapterTeamA

        } else {
            findViewById<TextView>(R.id.tvNotDataTeamAAttacking).visibility = View.VISIBLE
        }

        if (attackingBatsman.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            findViewById<CardView>(R.id.cardTeamBAttackingBatsman).visibility = View.VISIBLE
            attackingPlayerAdapterTeamB = TopBatsmanAdapter(
                this,
                R.layout.raw_attacking_player,
                attackingBatsman.graphDataBestBatsman!!.teamB!!,
                true
            )
            findViewById<RecyclerView>(R.id.recycleTeamBAttackingBatsman).adapter = attackingPlayerAdapterTeamB

        } else {
            findViewById<TextView>(R.id.tvNotDataTeamBAttacking).visibility = View.VISIBLE
        }

    }

    /**
     * Uses BatsmanStatsAdapter with flags false, true; best bowlers pass false, false and best
     * batsmen true, false, so these two flags are what tell the three lists apart.
     */
    private fun showBowlersToAttack() {
        findViewById<CardView>(R.id.cardBowlersToAttack).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layBowlersToAttack).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvBowlersToAttackTitle).text = manageableBowler.graphConfig!!.name
        findViewById<TextView>(R.id.tvTeamABowlersToAttackTitle).text = manageableBowler.matchInfo!!.teamAName
        findViewById<TextView>(R.id.tvTeamBBowlersToAttackTitle).text = manageableBowler.matchInfo!!.teamBName

        if (manageableBowler.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            findViewById<CardView>(R.id.cardTeamABowlersToAttack).visibility = View.VISIBLE
            manageableBowlerAdapterTeamA = BatsmanStatsAdapter(
                this,
                R.layout.raw_top_player,
                manageableBowler.graphDataBestBatsman!!.teamA!!,
                false, true
            )
            findViewById<RecyclerView>(R.id.recycleTeamABowlersToAttack).adapter = manageableBowlerAdapterTeamA
        } else {
            findViewById<TextView>(R.id.tvNotDataTeamABowlersToAttack).visibility = View.VISIBLE
        }

        if (manageableBowler.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            findViewById<CardView>(R.id.cardTeamBBowlersToAttack).visibility = View.VISIBLE
            manageableBowlerAdapterTeamB = BatsmanStatsAdapter(
                this,
                R.layout.raw_top_player,
                manageableBowler.graphDataBestBatsman!!.teamB!!,
                false, true
            )
            findViewById<RecyclerView>(R.id.recycleTeamBBowlersToAttack).adapter = manageableBowlerAdapterTeamB
        } else {
            findViewById<TextView>(R.id.tvNotDataTeamBBowlersToAttack).visibility = View.VISIBLE
        }

    }


    /**
     * Fills the match header and works out the strings passed to updateTargetScore: runs, overs
     * played, target, current and required run rate, and total overs. Outside the single-innings
     * case they stay empty apart from the scheduled overs.
     */
    private fun populateScoreboard() {
        // An empty tournament name falls back to the individual label.
        tvTournamentName.text = if (AppUtils.isEmptyString(liveMatchDetail.tournamentName))
            getString(R.string.individual)
        else
            liveMatchDetail.tournamentName

        // The " | " separators are drawn in gray by getSpannableText, so city, date and overs
        // read as separate fields.
        tvCityDateOver.text = AppUtils.getSpannableText(this, liveMatchDetail.cityName + "  |  ", " | ", ContextCompat.getColor(this, R.color.gray_text), 1.0f)
        tvCityDateOver.append(
            AppUtils.getSpannableText(
                this,
                AppUtils.formatDate(liveMatchDetail.startDatetime, "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy") + "  |  ",
                " | ",
                ContextCompat.getColor(this, R.color.gray_text),
                1.0f
            )
        )
        // overs starts as the scheduled over count and may be replaced by revised overs below.
        // Example: overs 20 appends 20 Ov.; text that is not a positive integer, which toIntOrNull
        // turns into 0, shows the two innings label and leaves overs empty.
        var overs = ""
        if ((liveMatchDetail.overs.toIntOrNull() ?: 0) > 0) {
            tvCityDateOver.append(liveMatchDetail.overs.toString() + " Ov.")
            overs = liveMatchDetail.overs.toString()
        } else {
            tvCityDateOver.append(
                getString(R.string.two_inning)
            )
        }

        tvTeamAName.text = liveMatchDetail.teamAScore!!.name
        tvTeamBName.text = liveMatchDetail.teamBScore!!.name

        var teamRun = ""
        var teamOver = ""
        var revisedTarget = ""
        var crr = ""
        var rrr = ""
        val inning = liveMatchDetail.matchInning


        // Single-innings match: only the batting side's first innings drives the target figures
        if (inning != null && inning == 1) {
            tvTeamAScore.text = liveMatchDetail.teamAScore!!.summary
            tvTeamBScore.text = liveMatchDetail.teamBScore!!.summary

            tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.white))

            // Team A is treated as batting when its first innings number equals currentInning. The
            // target is its revised target when positive, otherwise team B's first innings runs
            // plus one. Example: team B made 154 with no revised target, so the target is 155. A
            // null revised target throws.
            if (liveMatchDetail.teamAScore!!.innings.isNotEmpty() && liveMatchDetail.currentInning == liveMatchDetail.teamAScore!!.innings[0].inning) {
                tvTeamAOvers.text = "(${liveMatchDetail.teamAScore!!.oversPlayed})"
                tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                teamRun = liveMatchDetail.teamAScore!!.innings[0].totalRun.toString()
                teamOver = liveMatchDetail.teamAScore!!.innings[0].oversPlayed.toString()
                revisedTarget = if (liveMatchDetail.teamAScore!!.innings[0].revisedTarget!! > 0)
                    liveMatchDetail.teamAScore!!.innings[0].revisedTarget.toString()
                else
                    ((liveMatchDetail.teamBScore!!.innings.firstOrNull()?.totalRun ?: 0) + 1).toString()

                // Non-zero revised overs replace the scheduled total, so the required rate later
                // uses the shortened innings. Example: 20 scheduled, revised to 15, gives a total
                // of 15.
                if (!AppUtils.isEmptyString(liveMatchDetail.teamAScore!!.innings[0].revisedOvers.toString()) && liveMatchDetail.teamAScore!!.innings[0].revisedOvers != 0) {
                    overs = liveMatchDetail.teamAScore!!.innings[0].revisedOvers.toString()
                }

                crr = liveMatchDetail.teamAScore!!.innings[0].summary!!.rr.toString()
                rrr = liveMatchDetail.rrr!!
            } else if (liveMatchDetail.teamBScore!!.innings.isNotEmpty() && liveMatchDetail.currentInning == liveMatchDetail.teamBScore!!.innings[0].inning) {
                tvTeamBOvers.text = "(${liveMatchDetail.teamBScore!!.oversPlayed})"
                tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                teamRun = liveMatchDetail.teamBScore!!.innings[0].totalRun.toString()
                teamOver = liveMatchDetail.teamBScore!!.innings[0].oversPlayed.toString()
                revisedTarget = if (liveMatchDetail.teamBScore!!.innings[0].revisedTarget!! > 0)
                    liveMatchDetail.teamBScore!!.innings[0].revisedTarget.toString()
                else
                    ((liveMatchDetail.teamAScore!!.innings.firstOrNull()?.totalRun ?: 0) + 1).toString()

                if (!AppUtils.isEmptyString(liveMatchDetail.teamBScore!!.innings[0].revisedOvers.toString()) && liveMatchDetail.teamBScore!!.innings[0].revisedOvers != 0) {
                    overs = liveMatchDetail.teamBScore!!.innings[0].revisedOvers.toString()
                }

                crr = liveMatchDetail.teamBScore!!.innings[0].summary!!.rr.toString()
                rrr = liveMatchDetail.rrr!!
            } else {
                tvTeamAOvers.text = ""
                tvTeamBOvers.text = ""
            }

        } else {
            // Multi-innings match: highlight whichever team is batting the current innings
            tvTeamAScore.text = liveMatchDetail.teamAScore!!.summary
            tvTeamBScore.text = liveMatchDetail.teamBScore!!.summary

            tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTeamAOvers.text = ""
            tvTeamBOvers.text = ""
            // Each loop stops at the first innings matching currentInning; a team is highlighted
            // only if one of its innings matches.
            for (i in liveMatchDetail.teamAScore!!.innings.indices) {
                if (liveMatchDetail.currentInning == liveMatchDetail.teamAScore!!.innings[i].inning) {
                    tvTeamAOvers.text = "(${liveMatchDetail.teamAScore!!.innings[i].oversPlayed})"
                    tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                    break
                }
            }
            for (i in liveMatchDetail.teamBScore!!.innings.indices) {
                if (liveMatchDetail.currentInning == liveMatchDetail.teamBScore!!.innings[i].inning) {
                    tvTeamBOvers.text = "(${liveMatchDetail.teamBScore!!.innings[i].oversPlayed})"
                    tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                    break
                }
            }
        }
        tvMatchSummury.text = liveMatchDetail.matchSummary
        // Runs on every header load and on every live match_score message, so the target card is
        // rebuilt each time.
        updateTargetScore(teamRun, teamOver, revisedTarget, crr, rrr, overs)
    }

    /**
     * Hidden when matchInning is 2. Otherwise it fills the target card: during currentInning 2 the
     * target is fixed and the field is read-only; in other innings the user types a target and the
     * required rate is computed from it. The vs parameter carries the header's required run rate.
     */
    private fun updateTargetScore(runs: String, oversPlayed: String, target: String, currentRunRate: String, vs: String, totalOvers: String) {
        if (liveMatchDetail.matchInning == 2) {
            cardTargetScore.visibility = View.GONE
        } else {
            tvTargetScoreOvers.text = getString(R.string.total_overs, totalOvers)
            tvTargetScoreRun.text = runs
            tvTargetScoreOverPlayed.text = "($oversPlayed)"
            tvTargetScoreCRR.text = currentRunRate

            // In the chase the field shows the computed target and drops its background, padding
            // and minimum width so it reads as plain text, and it cannot be edited.
            if (liveMatchDetail.currentInning != null && liveMatchDetail.currentInning == 2) {
                edtTargetScore.setBackgroundResource(0)
                edtTargetScore.setText(target)
                edtTargetScore.minEms = 0
                edtTargetScore.setPadding(0, 0, 0, 0)
                edtTargetScore.isEnabled = false
                tvTargetScoreRRR.text = vs
                tvTargetScoreCRR.text = currentRunRate
            } else {
                edtTargetScore.isEnabled = true
                tvTargetScoreCRR.text = currentRunRate
                tvTargetScoreRRR.text = ""
                // On the keyboard Done action during innings 1 the typed target is checked and the
                // rate computed, with a toast when the target is not above the current runs or no
                // overs are left. Any Done press counts as handled.
                edtTargetScore.setOnEditorActionListener(object : android.widget.TextView.OnEditorActionListener {
                    override fun onEditorAction(v: android.widget.TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        var handled = false
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            AppUtils.hideKeyboard(this@LiveMatchInsightsActivityKt)

                            if (liveMatchDetail.currentInning != null && liveMatchDetail.currentInning == 1) {
                                if (!AppUtils.isEmptyString(runs) && !AppUtils.isEmptyString(edtTargetScore.text.toString()) && runs.toInt() < edtTargetScore.text.toString().toInt()) {
                                    // r is the remaining overs by plain subtraction of the two
                                    // over strings. Example: total 20 and played 12.3 give about
                                    // 7.7; target 180 against 100 runs leaves 80, which
                                    // AppUtils.calculateRunRate turns into the rate shown, rounded
                                    // to two decimals.
                                    val r = AppUtils.parseFloat(totalOvers) - AppUtils.parseFloat(oversPlayed)
                                    if (r > 0) {
                                        val rrr = edtTargetScore.text.toString().toInt() - runs.toInt()
                                        val b = AppUtils.calculateRunRate(rrr, r)
                                        tvTargetScoreRRR.text = b.roundToTwoDecimals().toString()

                                    } else {
                                        tvTargetScoreRRR.text = ""
                                        AppUtils.showToast(this@LiveMatchInsightsActivityKt, getString(R.string.error_no_balls_left) + "-- 1", 1, true)
                                    }

                                } else {
                                    tvTargetScoreRRR.text = ""
                                    AppUtils.showToast(this@LiveMatchInsightsActivityKt, getString(R.string.error_target_must_grater), 1, true)
                                }
                            }
                            handled = true
                        }
                        return handled
                    }
                })
                // Removing the previous watcher first keeps exactly one watcher on the field; each
                // call captures new runs and overs, and an older watcher would keep computing from
                // its own values.
                targetScoreWatcher?.let { edtTargetScore.removeTextChangedListener(it) }
                val watcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        // During the chase the watcher does nothing, since the field is disabled
                        // and holds the fixed target.
                        if (liveMatchDetail.currentInning != null && liveMatchDetail.currentInning == 2) {
                        } else {
                            if (!AppUtils.isEmptyString(runs) && !AppUtils.isEmptyString(edtTargetScore.text.toString()) && runs.toInt() < edtTargetScore.text.toString().toInt()) {
                                val r = AppUtils.parseFloat(totalOvers) - AppUtils.parseFloat(oversPlayed)
                                if (r > 0) {
                                    val rrr = edtTargetScore.text.toString().toInt() - runs.toInt()
                                    val b = AppUtils.calculateRunRate(rrr, r)
                                    tvTargetScoreRRR.text = b.roundToTwoDecimals().toString()
                                } else {
                                    tvTargetScoreRRR.text = ""
                                    AppUtils.showToast(this@LiveMatchInsightsActivityKt, getString(R.string.error_no_balls_left) + "-- 2", 1, true)
                                }

                            } else {
                                tvTargetScoreRRR.text = ""
                            }
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {/*nothing*/
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    }
                }
                targetScoreWatcher = watcher
                edtTargetScore.addTextChangedListener(watcher)

                // Recomputes once right away so a target already in the field gets a rate for the
                // new score; unlike the Done and watcher paths, no toast is shown here.
                if (liveMatchDetail.currentInning != null && liveMatchDetail.currentInning == 1) {
                    if (!AppUtils.isEmptyString(runs) && !AppUtils.isEmptyString(edtTargetScore.text.toString()) && runs.toInt() < edtTargetScore.text.toString().toInt()) {
                        val r = AppUtils.parseFloat(totalOvers) - AppUtils.parseFloat(oversPlayed)
                        if (r > 0) {
                            val rrr = edtTargetScore.text.toString().toInt() - runs.toInt()
                            val b = AppUtils.calculateRunRate(rrr, r)
                            tvTargetScoreRRR.text = b.roundToTwoDecimals().toString()
                        } else
                            tvTargetScoreRRR.text = ""


                    } else {
                        tvTargetScoreRRR.text = ""
                    }
                }
            }


            // The config is requested only while the field is still unset, so a successful fetch
            // stops further requests for the life of the screen.
            if (!::targetScoreConfig.isInitialized) {
                fetchTargetScore()
            }
        }
    }

    /**
     * Rounds through a BigDecimal built from the float's double value with HALF_UP. Example:
     * 10.386 becomes 10.39, while 2.675f is stored just below 2.675 and becomes 2.67.
     */
    private fun Float.roundToTwoDecimals(): Float {
        return BigDecimal(this.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
    }

    /**
     * Same show pattern as the other player cards, using BatsmanStatsAdapter with flags false,
     * false for both teams.
     */
    private fun showBestBowlers() {
        cardBestBowler.visibility = View.VISIBLE
        layBestBowler.visibility = View.VISIBLE
        tvBestBowlerTitle.text = topThreeBowler.graphConfig!!.name
        tvTeamABestBowlerTitle.text = topThreeBowler.matchInfo!!.teamAName
        tvTeamBBestBowlerTitle.text = topThreeBowler.matchInfo!!.teamBName

        if (topThreeBowler.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            cardTeamABestBowler.visibility = View.VISIBLE
            bestBowlerAdapterTeamA = BatsmanStatsAdapter(this, R.layout.raw_top_player, topThreeBowler.graphDataBestBatsman!!.teamA!!, false, false)
            recycleTeamABestBowler.adapter = bestBowlerAdapterTeamA
        } else
            tvNotDataTeamABestBowler.visibility = View.VISIBLE

        if (topThreeBowler.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            cardTeamBBestBowler.visibility = View.VISIBLE
            bestBowlerAdapterTeamB = BatsmanStatsAdapter(this, R.layout.raw_top_player, topThreeBowler.graphDataBestBatsman!!.teamB!!, false, false)
            recycleTeamBBestBowler.adapter = bestBowlerAdapterTeamB

        } else {
           tvNotDataTeamBBestBowler.visibility = View.VISIBLE
        }
    }

    private var isActualOrderRequested = false
  /**
   * Assigned by showFightingTotal on each fighting total response and attached to
   * recycleFightingTotal.
   */
  lateinit var fightingTotalAdapterKt: FightingTotalAdapter
  lateinit var upcomingMatchDetail: UpcomingMatchDetail

  /**
   * Best batsmen use BatsmanStatsAdapter with flags true, false; the row-click listeners for these
   * lists open batsman screens from these adapters.
   */
  private fun showBestBatsman() {
    cardBestBatsman.visibility = View.VISIBLE
    layBestBatsman.visibility = View.VISIBLE

    //title
    tvBestBatsmanTitle.text = topThreeBatsman.graphConfig!!.name

    //team title
    tvTeamABestBatsmanTitle.text = topThreeBatsman.matchInfo!!.teamAName
    tvTeamBBestBatsmanTitle.text = topThreeBatsman.matchInfo!!.teamBName

    //team A
    if (topThreeBatsman.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
      cardTeamABestBatsman.visibility = View.VISIBLE
      //team A player
      bestBatsmanAdapterTeamA =
          BatsmanStatsAdapter(
            this,
            R.layout.raw_top_player,
            topThreeBatsman.graphDataBestBatsman!!.teamA!!,
            true,
            false
          )
      recycleTeamABestBatsman.adapter = bestBatsmanAdapterTeamA
    } else {
      tvNotDataTeamABestBatsman.visibility = View.VISIBLE
    }

    //team B
    if (topThreeBatsman.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
      cardTeamBBestBatsman.visibility = View.VISIBLE
      //team B player
      bestBatsmanAdapterTeamB =
          BatsmanStatsAdapter(
            this,
            R.layout.raw_top_player,
            topThreeBatsman.graphDataBestBatsman!!.teamB!!,
            true,
            false
          )
      recycleTeamBBestBatsman.adapter = bestBatsmanAdapterTeamB
    } else {
      tvNotDataTeamBBestBatsman.visibility = View.VISIBLE
    }
  }

  /**
   * Shows three rows in a fixed order: ground, team A, team B, each given its title before being
   * added. Team rows take names from matchInfo and the ground row from a string resource. A new
   * adapter replaces the old one on every load, including after a filter change.
   */
  private fun showFightingTotal() {
    layFightingTotal.visibility=View.VISIBLE
    // Tag 0 marks this card as loaded, so scrolling does not fetch it again.
    layFightingTotal.tag=0

    tvFightingTotal.text = fightingTotal.graphConfig!!.name

    val fightingList = arrayListOf<FightingTotalTeamGround>()
    fightingTotal.graphData!!.ground!!.setTitle(getString(R.string.ground_title))
    fightingTotal.graphData!!.teamA!!.setTitle(fightingTotal.matchInfo!!.teamAName)
    fightingTotal.graphData!!.teamB!!.setTitle(fightingTotal.matchInfo!!.teamBName)
    fightingList.add(fightingTotal.graphData!!.ground!!)
    fightingList.add(fightingTotal.graphData!!.teamA!!)
    fightingList.add(fightingTotal.graphData!!.teamB!!)

    fightingTotalAdapterKt =
        FightingTotalAdapter(R.layout.raw_fighting_total_card, fightingList, this)
    recycleFightingTotal.adapter = fightingTotalAdapterKt
  }

  private fun showSuggestedBattingOrder() {
    // The gray tint marks the suggested order on the swap icon; showActualBattingOrder uses green
    // for the actual order.
    ivSwapBattingOrder.setColorFilter(
        ContextCompat.getColor(this, R.color.gray_divider),
        PorterDuff.Mode.SRC_IN
    )

    layBattingOrder.visibility = View.VISIBLE
    layBattingOrder.tag = 0
    tvBattingOrder.text = suggestedBattingOrder.graphConfig!!.name

    txtFielder1.text = suggestedBattingOrder.matchInfo!!.teamAName
    txtFielder2.text = suggestedBattingOrder.matchInfo!!.teamBName

    // The pager is created only once; later loads reuse it, clear the cached page fragments and
    // bind the page on screen, so a refresh or swap redraws that page and the other is bound when
    // selected.
    if (!::statesPagerAdapter.isInitialized) {
      setupBattingPager()
    }
    battingChartTeamA = null
    battingChartTeamB = null

    // viewPager is the synthetic view for R.id.viewPager, the same pager setupBattingPager looks
    // up by id.
    onBattingPageSelected(viewPager.currentItem)

  }

  //actual order
  private fun showActualBattingOrder() {
    // Mirrors showSuggestedBattingOrder with the actual order model and the green swap tint.
    ivSwapBattingOrder.setColorFilter(
        ContextCompat.getColor(this, R.color.green_color),
        PorterDuff.Mode.SRC_IN
    )
    layBattingOrder.visibility = View.VISIBLE
    layBattingOrder.tag = 0

    tvBattingOrder.text = actualSuggestedBattingOrder.graphConfig!!.name

    txtFielder1.text = actualSuggestedBattingOrder.matchInfo!!.teamAName
    txtFielder2.text = actualSuggestedBattingOrder.matchInfo!!.teamBName

    if (!::statesPagerAdapter.isInitialized) {
      setupBattingPager()
    }
    battingChartTeamA = null
    battingChartTeamB = null
    onBattingPageSelected(viewPager.currentItem)

  }

  /**
   * Remembers the anchor when it is a SquaredImageView so the tooltip callbacks can recolor it,
   * then shows a tooltip below the anchor with an arrow, no overlay, fitted to the screen and
   * using the screen typeface, closing on a touch anywhere.
   */
  fun showHelpTooltip(view: View, msg: String, duration: Long) {
    if (view is SquaredImageView) {
      logoView = view
    }
    val tooltip = Tooltip.Builder(101).withStyleId(R.style.ToolTipLayout).anchor(view, Tooltip.Position.BOTTOM)
        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE, duration).withArrow(true).text(msg)
        .withCallback(this).withOverlay(false)
        .fitToScreen(true)
        .typeface(typeface).build()
    Tooltip.make(this, tooltip).show()
  }

  /**
   * Turns the remembered help icon green while its tooltip is on screen.
   */
  override fun onTooltipShown(handle: Tooltip.TooltipHandle?) {
    if (logoView != null) {
      logoView!!.setImageResource(R.drawable.ic_help_green_18)
    }
  }

  /**
   * Restores the gray help icon and forgets it, so the next tooltip starts from a clean state.
   */
  override fun onTooltipHidden(handle: Tooltip.TooltipHandle?) {
    if (logoView != null) {
      logoView!!.setImageResource(R.drawable.help_gray_18)
      logoView = null
    }
  }

    /**
     * Created in onCreate; onResume registers and onPause unregisters this instance with the local
     * broadcast manager.
     */
    private lateinit var mMessageReceiver: InsightsReceiver

    /**
     * Shows or hides the filter, info and share icons of the batting order, fighting total, best
     * batsman, best bowler, bowlers to attack, attacking batsman and wicket-taking bowler cards,
     * so hidden icons are absent from the captured image. The bowling order, over comparison and
     * target score icons are not in this list.
     */
    private fun setShareIconsVisible(show: Boolean) {
        (findCachedView(R.id.ivFilterFightingTotal) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE
        (findCachedView(R.id.ivInfoBattingOrder) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE
        (findCachedView(R.id.ivShareBattingOrder) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE

        (findCachedView(R.id.ivInfoFightingTotal) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE
        (findCachedView(R.id.ivShareFightingTotal) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE

        (findCachedView(R.id.ivInfoBestBatsman) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE
        (findCachedView(R.id.ivShareBestBatsman) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE

        (findCachedView(R.id.ivInfoBestBowler) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE
        (findCachedView(R.id.ivShareBestBowler) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE

        (findCachedView(R.id.ivInfoBowlersToAttack) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE
        (findCachedView(R.id.ivShareBowlersToAttack) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE

        (findCachedView(R.id.ivInfoAttackingBatsman) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE
        (findCachedView(R.id.ivShareAttackingBatsman) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE

        (findCachedView(R.id.ivInfoWicketTackingBowlers) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE
        (findCachedView(R.id.ivShareWicketTackingBowlers) as SquaredImageView).visibility = if (show) View.VISIBLE else View.GONE
    }
    /**
     * Before API 23 the permission is granted at install, so sharing goes ahead. Later, a granted
     * permission shares at once; otherwise an explanation dialog appears whose positive button
     * requests the permission with code 102 and whose negative button shows the icons again.
     */
    private fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Pre-Marshmallow
            showShareSheet()
        } else {
            if (ContextCompat.checkSelfPermission(this@LiveMatchInsightsActivityKt, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showShareSheet()
            } else {
                val listener = View.OnClickListener { view ->
                    when (view.id) {
                        com.norvirex.superdad.R.id.btnPositive -> requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102
                        )

                        com.norvirex.superdad.R.id.btnNegative -> setShareIconsVisible(true)
                    }
                }
                AppUtils.showPermissionDialog(
                        this@LiveMatchInsightsActivityKt,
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
     * Re-checks the permission rather than reading grantResults; a grant opens the share sheet, a
     * refusal shows the icons again and a long toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this@LiveMatchInsightsActivityKt, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showShareSheet()
            } else {
                setShareIconsVisible(true)
                AppUtils.showToast(
                        this@LiveMatchInsightsActivityKt,
                        getString(R.string.permission_not_granted),
                        Toast.LENGTH_LONG,
                        false
                )
            }
        }
    }

    /**
     * Renders the share bitmap, passes it to the bottom sheet with share type, title, text,
     * content type and name, then shows the icons again; any exception also shows them. When
     * createShareBitmap fails it returns null, and that null is what newInstance receives.
     */
    private fun showShareSheet() {
        try {
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(createShareBitmap())
            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", shareText)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", "Live Match Insights")
            args.putString("extra_share_content_name", shareContentName)

            bottomSheetFragment.arguments = args
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
            setShareIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }
    }

    /**
     * Composes the shared image top to bottom: the logo centered near the top, a dark title strip
     * 120 px high, the captured card, then an 80 px strip with the website text, over a dark
     * background. Example: a 100 px logo and a 500 px card give an 800 px tall result with the
     * title strip at y 125.
     */
    private fun createShareBitmap(): Bitmap? {
        try {
            // shareView must already be laid out; a width or height of 0 makes createBitmap throw,
            // which the catch turns into a null result with the icons shown again.
            val bitmap: Bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val mainImage = Canvas(bitmap)
            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // draw renders the card exactly as it looks now, which is why the icons were hidden
            // before this flow started.
            shareView.draw(mainImage)

            val link: Bitmap = Bitmap.createBitmap(mainImage.width, 80, Bitmap.Config.ARGB_8888)
            val linkImage = Canvas(link)
            var textPaint = createPaint(R.color.white, 40F, getString(R.string.font_sourcesans_pro_regular))
            // The paint is center-aligned, so x is half the strip width; 30 is the text baseline
            // inside the 80 px strip.
            linkImage.drawText(getString(R.string.website_link), (linkImage.width / 2).toFloat(), 30F, textPaint)

            val profileName: Bitmap = Bitmap.createBitmap(mainImage.width, 120, Bitmap.Config.ARGB_8888)
            val titleCanvas = Canvas(profileName)
            titleCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_gray))

            // The title text takes its size from the batting order title view, so it matches the
            // card titles on screen.
            textPaint =
                createPaint(
                    R.color.white,
                    (findCachedView(R.id.tvBattingOrder) as TextView).textSize,
                    getString(R.string.font_sourcesans_pro_semibold)
                )
            val playerTitle: String = getString(R.string.menu_match_insight)
            // linkImage has the same width as the card, so half its width also centers the title;
            // 70 is the baseline inside the 120 px strip.
            titleCanvas.drawText(playerTitle, (linkImage.width / 2).toFloat(), 70F, textPaint)


            val result: Bitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height + profileName.height + icon.height + link.height,
                Bitmap.Config.ARGB_8888
            )
            val bitmapCanvas = Canvas(result)
            bitmapCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            bitmapCanvas.drawBitmap(icon, (bitmap.width / 2 - icon.width / 2).toFloat(), 10F, null)
            bitmapCanvas.drawBitmap(profileName, 0F, (25 + icon.height).toFloat(), null)
            bitmapCanvas.drawBitmap(bitmap, 0F, (profileName.height + icon.height + 10).toFloat(), null)
            bitmapCanvas.drawBitmap(
                link,
                0F,
                (profileName.height + icon.height + bitmap.height + 25).toFloat(),
                null
            )

            return result
        } catch (io: Exception) {
            io.printStackTrace()
            setShareIconsVisible(true)
            return null
        }
    }

    /**
     * Loads the typeface from assets on every call and returns a center-aligned paint, so drawText
     * places the text's middle at the given x.
     */
    fun createPaint(colorID: Int, textSize: Float, typefaceName: String): Paint {
        val font = Typeface.createFromAsset(assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(this, colorID)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = font
        textPaint.textSize = textSize
        return textPaint
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Looks each id up once and keeps the view in a map for the activity's lifetime. A lookup that
     * finds nothing stores null, and a null entry triggers a fresh search on the next call.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View?>()
        var view: View? = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }



    /**
     * Listen for MQTT data broadcasts while this screen is visible.
     */
    override fun onResume() {
        // Registration uses the action string intent_filter_mqtt_data; only broadcasts sent with
        // that action reach InsightsReceiver, and only while the screen is resumed.
        try {
            super.onResume()
            val local = LocalBroadcastManager.getInstance(this)
            local.registerReceiver(mMessageReceiver, IntentFilter("intent_filter_mqtt_data"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Stop listening for MQTT data broadcasts while this screen is not visible.
     */
    override fun onPause() {
        // Unregisters the same instance registered in onResume, so no live messages are applied
        // while the screen is paused.
        try {
            super.onPause()
            val local = LocalBroadcastManager.getInstance(this)
            local.unregisterReceiver(mMessageReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Class to receive broadcast
     */
    internal inner class InsightsReceiver : BroadcastReceiver() {
        /**
         * Routes by topic: a topic containing the match event topic goes to
         * handleMatchStatusMessage, one containing the insights topic goes to parseInsightsJson,
         * and anything else is ignored. A missing topic or message extra throws on the non-null
         * assertion.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val topic = intent.getStringExtra("extra_topic")
            val msg = intent.getStringExtra("extra_mqtt_msg")

            if (topic!!.contains(NorviRex.getInstance().topicMatchEvent)) {
                handleMatchStatusMessage(msg!!)
            } else if (topic.contains(NorviRex.getInstance().topicMatchInsights)) {
                parseInsightsJson(msg!!)
            }
        }
    }

    /**
     * Once a type 3 message has been seen the method returns at once. On the first type 3 message
     * it shows a single-button alert whose OK opens the past match insights screen for the same
     * matchId and finishes this one. A message without a type throws JSONException.
     */
    private fun handleMatchStatusMessage(msg: String) {
        if (messageType == 3) {
            return
        }
        val resp01 = JSONObject(msg)
        messageType = resp01.getInt("type")
        if (messageType == 3) {
            val positiveListener = DialogInterface.OnClickListener { dialog, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss()
                    val intent = Intent(this@LiveMatchInsightsActivityKt, PastMatchInsightActivityKT::class.java)
                    intent.putExtra("match_id", matchId)
                    startActivity(intent)
                    finish()
                }
            }

            AppUtils.showAlertDialog(
                    this,
                    getString(R.string.match_is_over_now),
                    getString(R.string.match_is_over_msg),
                    getString(R.string.btn_ok),
                    "",
                    positiveListener,
                    false
            )
        }
    }

    /**
     * Applies one live insights message: it replaces the match header and redraws the scoreboard,
     * then the batting order matching showActualOrder, then the over comparison during innings 2
     * or 4, hiding that card otherwise. The other cards are not changed by live messages.
     */
    private fun parseInsightsJson(jsonString: String) {
        gson = Gson()

        val resp = JSONObject(jsonString)
        val matchScore = resp.optJSONObject("match_score")
        val suggestedBattingOrderString = resp.optJSONObject("suggested_batting_order")
        val actualBattingOrder = resp.optJSONObject("actual_batting_order")
        val overWiseComparison = resp.optJSONObject("over_wiser_run_comparison")

        // The header must be replaced first, because populateScoreboard and the over comparison
        // split both read the new currentInning.
        liveMatchDetail = gson.fromJson(matchScore.toString(), UpcomingMatchDetail::class.java)
        populateScoreboard()

        if (!showActualOrder) {
            suggestedBattingOrder = gson.fromJson(suggestedBattingOrderString.toString(), SuggestedBattingOrder::class.java)
            showSuggestedBattingOrder()
        } else {
            actualSuggestedBattingOrder = gson.fromJson(actualBattingOrder.toString(), SuggestedBattingOrder::class.java)
            showActualBattingOrder()
        }

        if (liveMatchDetail.currentInning == 2 || liveMatchDetail.currentInning == 4) {
            (findCachedView(R.id.cardOverComparision) as CardView).visibility = View.VISIBLE

            overWiseRunComparision = gson.fromJson(overWiseComparison.toString(), OverWiseRunComparision::class.java)
            showOverComparison()
        } else {
            (findCachedView(R.id.cardOverComparision) as CardView).visibility = View.GONE
        }
    }

    /**
     * No action on a failed or closed tooltip; the icon is reset in onTooltipHidden instead.
     */
    override fun onTooltipFailed(tooltipHandle: TooltipHandle) {
    }

    override fun onTooltipClose(tooltipHandle: TooltipHandle, goNext: Boolean, goPrevious: Boolean) {
    }

    /**
     * Each back press, including the up button path in onOptionsItemSelected, calls
     * subscribeMatchInsights on the shared instance after the superclass has handled it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        NorviRex.getInstance().subscribeMatchInsights()
    }
}
