/*
 * Runs a pre-match insights screen for one match id. It fetches each insight section from the
 * server, maps the JSON with Gson onto model fields, and binds the results into cards, per-team
 * lists, two-page team pagers and a pie chart. The match header and toss insights load at once as
 * a chain. The nine other sections start hidden with tag 1 and each loads only when a scroll first
 * shows it fully, after which its tag is 0. Info icons show help tooltips, share icons compose the
 * chosen card into an image after a storage-permission check, and a broadcast receiver registered
 * while resumed can switch to the live-match screen.
 */
package com.norvirex.norvirex.insights

import android.content.DialogInterface
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.Menu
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
import com.norvirex.norvirex.model.OutcomOfAllMatches
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.TossInsightsData
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.norvirex.norvirex.tournament.TabPagerAdapter
import com.google.gson.Gson
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_upcoming_match_insights.*
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.norvirex.android.util.GridSpacingDecoration
import com.norvirex.norvirex.model.TopBatsman
import java.io.Serializable
import android.util.TypedValue
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.view.WrapContentViewPager
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import com.norvirex.android.tooltip.Tooltip.ActivityResultListener
import java.util.ArrayList
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import com.norvirex.norvirex.model.SuggestedBowlingOrderData
import org.json.JSONObject
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import com.norvirex.android.util.BitmapUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.chart.ChartMarkerView
import com.norvirex.norvirex.model.MatchInfo
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.utils.MPPointF
import androidx.cardview.widget.CardView
import com.norvirex.norvirex.model.FightingTotalTeamGround
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import com.norvirex.norvirex.ShareBottomSheetFragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Besides being the screen, the activity is the click listener for every icon and tab wired in
 * setupViews, the tooltip callback, and the InsightsCallback that receives filter choices. Each
 * lateinit model field is filled by exactly one network response. Code that reads a model outside
 * its response path either checks isInitialized first (tooltips) or expects that section to have
 * loaded already (share clicks, the filter dialog, row clicks).
 */
class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, Tooltip.ActivityResultListener, InsightsCallback {

    /**
     * Per-team list adapters. Each is created in a bind method only when that team's list is
     * non-empty, and the row child-click listeners registered in setupViews read the matching
     * adapter's data by row position.
     */
    lateinit var bestBatsmanAdapterTeamA: BatsmanStatsAdapter
    lateinit var bestBatsmanAdapterTeamB: BatsmanStatsAdapter
    lateinit var bestBowlerAdapterTeamA: BatsmanStatsAdapter
    lateinit var bestBowlerAdapterTeamB: BatsmanStatsAdapter
    lateinit var manageableBowlerAdapterTeamA: BatsmanStatsAdapter
    lateinit var manageableBowlerAdapterTeamB: BatsmanStatsAdapter
    /**
     * The attacking-batsman and wicket-taking adapters are TopBatsmanAdapter rather than
     * BatsmanStatsAdapter, but the click listeners cast the items of all ten adapters to
     * TopBatsman.
     */
    lateinit var attackingPlayerAdapterTeamA: TopBatsmanAdapter
    lateinit var attackingPlayerAdapterTeamB: TopBatsmanAdapter
    lateinit var wicketTaikingBowlersAdapterTeamA: TopBatsmanAdapter
    lateinit var wicketTaikingBowlersAdapterTeamB: TopBatsmanAdapter

    /**
     * Read from the launching intent's match_id extra in onCreate, 0 when the extra is absent, and
     * sent as the match id of every request; the private setter keeps all writes inside this
     * class.
     */
    var matchId: Int = 0
        private set
    /**
     * One parsed model per section response. TopThreeBatsman serves as the model for four
     * player-list sections here (best batsmen, attacking batsmen, best bowlers, manageable
     * bowlers) and also for wicketTaickingBowlers, declared further down.
     */
    lateinit var tossInsights: TossInsightsData
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var fightingTotal: FightingTotal
    lateinit var upcomingMatchDetail: UpcomingMatchDetail
    lateinit var topThreeBatsman: TopThreeBatsman
    lateinit var attackingBatsman: TopThreeBatsman
    lateinit var topThreeBowler: TopThreeBatsman
    lateinit var manageableBowler: TopThreeBatsman
    lateinit var outcomOfAllMatches: OutcomOfAllMatches
    /**
     * Index of the last overs filter picked for the fighting total; it is handed to the filter
     * dialog as its preselected row.
     */
    private var selectedFilterIndex: Int = 0
    /**
     * Filter rows that initOversFilters builds once from fightingTotal's overs list; they are
     * passed to the dialog as a Parcelable list.
     */
    private lateinit var filterData: ArrayList<FilterModel>
    /**
     * Page fragments cached the first time loadBattingPage or loadBowlingPage reaches their
     * position; a non-null field means that page has already been handled and will not be filled
     * again.
     */
    private var battingFragmentTeamA: SuggestedOrderFragment? = null
    private var battingFragmentTeamB: SuggestedOrderFragment? = null
    private var bowlingFragmentTeamA: SuggestedOrderFragment? = null
    private var bowlingFragmentTeamB: SuggestedOrderFragment? = null
    /**
     * Flattened bowling-order rows for team A built by loadSuggestedBowlingOrder: a header row per
     * section title, then that section's players or one placeholder row.
     */
    var bowlingSectionsTeamA: ArrayList<SuggestedBowlingSection>? = null
    /**
     * Regular font loaded in setupViews and used by the pie chart legend and labels, the chart's
     * info paint and tooltips, so it must be assigned before stylePieChart runs.
     */
    private lateinit var typeface: Typeface
    /**
     * Replaced by a fresh Gson instance on every successful response and then used to parse that
     * response.
     */
    lateinit var gson: Gson
    /**
     * The card to capture for sharing; together with shareText and teamBName it is set by a share
     * click just before startShare, and all three are read later, possibly after a permission
     * prompt.
     */
    internal lateinit var shareView: View
    private lateinit var shareText: String
    private lateinit var teamBName: String
    /**
     * Info icon anchoring the tooltip on screen, kept so the shown and hidden callbacks can swap
     * its drawable.
     */
    private var playerImage: SquaredImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upcoming_match_insights)

        // Calls the analytics helper's getInstance with this activity and starts Crashlytics
        // through Fabric before any view work.
        AnalyticsHelper.getInstance(this@UpcomingMatchInsightsActivityKt)
        Fabric.with(this@UpcomingMatchInsightsActivityKt, Crashlytics())

        // The title resource is formatted with "(Pre)" as its argument; showInfoDialog formats the
        // same resource the same way.
        title = getString(R.string.title_match_insight, "(Pre)")

        // Removes the action bar shadow and shows the up arrow, which onOptionsItemSelected
        // handles as android.R.id.home.
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // A missing match_id extra gives 0, and that 0 is then sent as the match id of every
        // request.
        matchId = intent.getIntExtra("match_id", 0)
        // The receiver must exist before onResume registers it, because the field is lateinit and
        // onResume reads it unconditionally.
        mMessageReceiver = InsightsReceiver()
        // setupViews assigns the typeface that stylePieChart reads, so this order is required; the
        // chart is left invisible with tag 1 until outcome data arrives.
        setupViews()
        stylePieChart(chartOutComOfALL)

        // Starts the match header and toss chain and installs the scroll listener that loads every
        // other section on demand.
        setupScrollListener()
        // Sets the application singleton's view mode to 2; the value is passed through unchanged.
        NorviRex.getInstance().setViewMode(2)
        // An analytics exception is caught and printed, so logging this visit can never stop the
        // screen from opening.
        try {
            AnalyticsHelper.getInstance(this).logEventWithParams("Upcoming_Match_Insights_Visits")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts the header request, then arms lazy loading: each of the nine sections is hidden and
     * tagged 1, and on each scroll change every still-tagged section that has become fully visible
     * starts its own request exactly once.
     */
    private fun setupScrollListener() {
        // The header request chains into the toss request, so those two never wait for scrolling.
        fetchUpcomingMatchDetail()

        // hide all sections before it gets loaded into the viewport
        layBattingOrder.visibility = View.INVISIBLE
        // INVISIBLE rather than GONE keeps each section's space in the layout, so scroll distances
        // and the full-visibility check work with real heights before the data arrives.
        layFightingTotal.visibility = View.INVISIBLE
        layBestBatsman.visibility = View.INVISIBLE
        layBestBowler.visibility = View.INVISIBLE
        layBowlersToAttack.visibility = View.INVISIBLE
        layAttackingBatsman.visibility = View.INVISIBLE
        layWicketTackingBowlers.visibility = View.INVISIBLE
        layBowlingOrder.visibility = View.INVISIBLE
        layOutComeOfAll.visibility = View.INVISIBLE


        // tag 1 marks a section whose data has not been loaded yet
        layBattingOrder.tag = 1
        layFightingTotal.tag = 1
        layBestBatsman.tag = 1
        layBestBowler.tag = 1
        layBowlersToAttack.tag = 1
        layAttackingBatsman.tag = 1
        layWicketTackingBowlers.tag = 1
        layBowlingOrder.tag = 1
        layOutComeOfAll.tag = 1

        // The listener fires on every scroll change, so all nine checks run many times;
        // consumeVisibleFlag resets a tag to 0 on its first success, which keeps each request to a
        // single call. A section that already fits on screen at start loads only after the first
        // scroll event.
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            val scrollBounds = Rect()
            nestedScrollView!!.getHitRect(scrollBounds)

            // The checks are independent, so one scroll can start several requests when several
            // sections become fully visible at the same moment.
            if (consumeVisibleFlag(layOutComeOfAll)) {
                loadOutcomeOfAllMatches()
            }

            if (consumeVisibleFlag(layFightingTotal)) {
                // The first fighting total request uses the "0" overs preference; later requests
                // come from onFilterSelected with the overs value picked in the dialog.
                loadFightingTotal("0")
            }
            if (consumeVisibleFlag(layBestBatsman)) {
                loadTopThreeBatsmen()
            }
            if (consumeVisibleFlag(layBestBowler)) {
                loadTopThreeBowlers()
            }
            if (consumeVisibleFlag(layAttackingBatsman)) {
                loadAttackingBatsmen()
            }
            if (consumeVisibleFlag(layWicketTackingBowlers)) {
                loadWicketTakingBowlers()
            }
            if (consumeVisibleFlag(layBowlersToAttack)) {
                loadManageableBowlers()
            }
            if (consumeVisibleFlag(layBattingOrder)) {
                fetchSuggestedBattingOrder()
            }
            if (consumeVisibleFlag(layBowlingOrder)) {
                loadSuggestedBowlingOrder()
            }
        }
    }

    // Returns true once, when a not yet loaded section becomes fully visible, and marks it as loaded
    private fun consumeVisibleFlag(view: View?): Boolean {
        val hitRect = Rect()
        // getLocalVisibleRect returns false when no part of the view is visible; otherwise hitRect
        // holds the visible part in the view's own coordinates. Example: a 600 px section with 400
        // px on screen gives 400 < 600 and false; once all 600 px show while the tag is 1, the
        // result is true.
        if (view!!.getLocalVisibleRect(hitRect)) {
            // The tag is cast to Int, so every view passed in must carry the Int tag set in
            // setupScrollListener or by a render method.
            return if ((view.tag as Int) == 1 && hitRect.height() >= view.height) {
                // The tag is reset before true is returned, so the caller's load runs once even
                // though the listener keeps firing.
                view.setTag(0);
                true
            } else
                false
        } else
            return false
    }

    /**
     * Inflates the shared search menu and leaves only the info action visible; filter and search
     * are hidden on this screen.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)

        val itemFilter: MenuItem = menu.findItem(R.id.action_filter)
        val itemSearch: MenuItem = menu.findItem(R.id.action_search)
        val itemInfo: MenuItem = menu.findItem(R.id.action_info)
        itemFilter.isVisible = false
        itemSearch.isVisible = false
        itemInfo.isVisible = true
        return true
    }

    /**
     * Home sets RESULT_OK before going back, so the caller receives OK; info opens the help
     * dialog. Both cases then still reach the superclass handler.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            setResult(RESULT_OK)
            // This goes through the overridden onBackPressed below, so its match-insights
            // subscription call runs on the home path too.
            onBackPressed()
        } else if (item.itemId == R.id.action_info) {
            showInfoDialog()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun showInfoDialog() {
        var positiveButtonClickListener: DialogInterface.OnClickListener? = null
        positiveButtonClickListener = DialogInterface.OnClickListener { _, _ ->

        }
        // Shows the pre-match title and the info text with an OK label and an empty second label;
        // the positive listener passed in has no body.
        AppUtils.showAlertDialog(this, getString(R.string.title_match_insight, "(Pre)"), getString(R.string.info_match_insights), getString(R.string.btn_ok), "", positiveButtonClickListener, true)

    }


    /**
     * Wires every tab, filter, info and share icon to onClick, gives each list its own vertical
     * layout manager, and registers the row child-click listeners that open player screens.
     */
    private fun setupViews() {
        // The font path comes from a string resource and is loaded from the app's assets.
        typeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        ivFilterFightingTotal.setOnClickListener(this)
        txtFielder1.setOnClickListener(this)
        txtFielder2.setOnClickListener(this)
        txtFielder1Bowling.setOnClickListener(this)
        txtFielder2Bowling.setOnClickListener(this)
        ivInfoTossInsights.setOnClickListener(this)
        ivShareTossInsights.setOnClickListener(this)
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
        ivInfoOutComOfALL.setOnClickListener(this)
        ivShareOutComOfALL.setOnClickListener(this)

        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Each RecyclerView gets its own manager because RecyclerView rejects a LayoutManager that
        // is already attached to another RecyclerView.
        val managerBestBatsmanA = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val managerBestBatsmanB = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val managerBestBowlerA = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val managerBestBowlerB = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val managerBowlersToAttackA = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val managerBowlersToAttackB = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val managerAttackingBatsmalA= LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val managerAttackingBatsmalB = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val managerWicketTakingBowlersA = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val managerWicketTakingBowlersB = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        recycleTeamABestBatsman.layoutManager = managerBestBatsmanA
        recycleTeamBBestBatsman.layoutManager = managerBestBatsmanB
        recycleTeamABestBowler.layoutManager = managerBestBowlerA
        recycleTeamBBestBowler.layoutManager = managerBestBowlerB
        recycleTeamABowlersToAttack.layoutManager = managerBowlersToAttackA
        recycleTeamBBowlersToAttack.layoutManager = managerBowlersToAttackB
        recycleTeamAAttackingBatsman.layoutManager = managerAttackingBatsmalA
        recycleTeamBAttackingBatsman.layoutManager = managerAttackingBatsmalB
        recycleTeamAWicketTackingBowlers.layoutManager = managerWicketTakingBowlersA
        recycleTeamBWicketTackingBowlers.layoutManager = managerWicketTakingBowlersB
        recycleFightingTotal.layoutManager = manager

        // Nested scrolling is turned off so the lists lay out in full inside the outer
        // NestedScrollView and move with the page instead of scrolling on their own.
        recycleFightingTotal.isNestedScrollingEnabled = false
        recycleTeamABestBatsman.isNestedScrollingEnabled = false
        recycleTeamBBestBatsman.isNestedScrollingEnabled = false
        recycleTeamABestBowler.isNestedScrollingEnabled = false
        recycleTeamBBestBowler.isNestedScrollingEnabled = false
        recycleTeamABowlersToAttack.isNestedScrollingEnabled = false
        recycleTeamBBowlersToAttack.isNestedScrollingEnabled = false
        recycleTeamAAttackingBatsman.isNestedScrollingEnabled = false
        recycleTeamBAttackingBatsman.isNestedScrollingEnabled = false
        recycleTeamAWicketTackingBowlers.isNestedScrollingEnabled = false
        recycleTeamBWicketTackingBowlers.isNestedScrollingEnabled = false

        // The spacing is the dp_8 dimension converted to pixels, and only the fighting total list
        // gets this decoration.
        val spaceDp8 = resources.getDimensionPixelSize(R.dimen.dp_8)
        recycleFightingTotal!!.addItemDecoration(GridSpacingDecoration(1, spaceDp8, true, 0))

        // Child clicks in a team A best-batsman row: the wagon-wheel icon or label opens
        // PlayerWagonWheelActivityKt for that row's player as a batsman, and the player image
        // opens the profile. teamId is -1, and the ball type and innings come from
        // upcomingMatchDetail, so the header response must have loaded.
        recycleTeamABestBatsman.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    // Rows are cast to TopBatsman, and the id is converted with toInt() because
                    // both the intent extra and the profile call take an Int.
                    val playerId = (bestBatsmanAdapterTeamA!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("playerName", (bestBatsmanAdapterTeamA!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", true)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    // matchInning is put as a Serializable extra, so the receiving activity gets
                    // the whole object rather than a single value.
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer) {
                    val playerId = (bestBatsmanAdapterTeamA!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        // Same routing for team B's best batsmen, reading rows from bestBatsmanAdapterTeamB.
        recycleTeamBBestBatsman.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    val playerId = (bestBatsmanAdapterTeamB!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("playerName", (bestBatsmanAdapterTeamB!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", true)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer) {
                    val playerId = (bestBatsmanAdapterTeamB!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        // Best-bowler rows open the wagon wheel with isBatsman false and add a third target: the
        // types-of-wickets icon or label opens PlayerTypesOfWicketsActivityKt with the same
        // extras.
        recycleTeamABestBowler.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    val playerId = (bestBowlerAdapterTeamA!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("playerName", (bestBowlerAdapterTeamA!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    val playerId = (bestBowlerAdapterTeamA!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", (bestBowlerAdapterTeamA!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer) {
                    val playerId = (bestBowlerAdapterTeamA!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        // Team B's best bowlers have the same three targets, but here the types-of-wickets branch
        // checks only the icon id.
        recycleTeamBBestBowler.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    val playerId = (bestBowlerAdapterTeamB!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("playerName", (bestBowlerAdapterTeamB!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                }else if (view.id == R.id.ivTopPlayerTypesOfWickets) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    val playerId = (bestBowlerAdapterTeamB!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", (bestBowlerAdapterTeamB!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer) {
                    val playerId = (bestBowlerAdapterTeamB!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        // Bowlers-to-attack rows read manageableBowlerAdapterTeamA and open both bowler screens
        // with isBatsman false.
        recycleTeamABowlersToAttack.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    val playerId = (manageableBowlerAdapterTeamA!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("playerName", (manageableBowlerAdapterTeamA!!.data[position] as TopBatsman).playerName)

                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                }else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    val playerId = (manageableBowlerAdapterTeamA!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", (manageableBowlerAdapterTeamA!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                }else if (view.id == R.id.ivPlayer) {
                    val playerId = (manageableBowlerAdapterTeamA!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        // Team B's bowlers to attack: wagon wheel, types of wickets matched on the icon id only,
        // and profile.
        recycleTeamBBowlersToAttack.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    val playerId = (manageableBowlerAdapterTeamB!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("playerName", (manageableBowlerAdapterTeamB!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                }else if (view.id == R.id.ivTopPlayerTypesOfWickets) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    val playerId = (manageableBowlerAdapterTeamB!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", (manageableBowlerAdapterTeamB!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                }
                else if (view.id == R.id.ivPlayer) {
                    val playerId = (manageableBowlerAdapterTeamB!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        // Attacking-batsman rows open the wagon wheel as a batsman (isBatsman true) or the
        // profile; this section has no types-of-wickets target.
        recycleTeamAAttackingBatsman.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    val playerId = (attackingPlayerAdapterTeamA!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId",playerId.toInt())
                    intent.putExtra("playerName", (attackingPlayerAdapterTeamA!!.data[position] as TopBatsman).playerName)

                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", true)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer) {
                    val playerId = (attackingPlayerAdapterTeamA!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        recycleTeamBAttackingBatsman.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    val playerId = (attackingPlayerAdapterTeamB!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("playerName", (attackingPlayerAdapterTeamB!!.data[position] as TopBatsman).playerName)

                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", true)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer) {
                    val playerId = (attackingPlayerAdapterTeamB!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        // Wicket-taking bowler rows offer the wagon wheel, types of wickets and profile, all with
        // isBatsman false.
        recycleTeamAWicketTackingBowlers.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    val playerId = (wicketTaikingBowlersAdapterTeamA!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("playerName", (wicketTaikingBowlersAdapterTeamA!!.data[position] as TopBatsman).playerName)

                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                }else if (view.id == R.id.ivTopPlayerTypesOfWickets||view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    val playerId = (wicketTaikingBowlersAdapterTeamA!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", (wicketTaikingBowlersAdapterTeamA!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                }
                else if (view.id == R.id.ivPlayer) {
                    val playerId = (wicketTaikingBowlersAdapterTeamA!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
        // Team B's wicket-taking bowlers follow the same routing, with the types-of-wickets branch
        // matched on the icon id only.
        recycleTeamBWicketTackingBowlers.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    val playerId = (wicketTaikingBowlersAdapterTeamB!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("playerName", (wicketTaikingBowlersAdapterTeamB!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                }else if (view.id == R.id.ivTopPlayerTypesOfWickets) {
                    val intent = Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    val playerId = (wicketTaikingBowlersAdapterTeamB!!.data[position] as TopBatsman).playerId
                    intent.putExtra("playerId", playerId.toInt())
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", (wicketTaikingBowlersAdapterTeamB!!.data[position] as TopBatsman).playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail!!.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail!!.matchInning as Serializable)
                    startActivity(intent)
                }
                else if (view.id == R.id.ivPlayer) {
                    val playerId = (wicketTaikingBowlersAdapterTeamB!!.data[position] as TopBatsman).playerId
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, playerId.toInt(), null, null)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

        })
    }

    /**
     * Pager adapters for batting and bowling, created when their order data is bound;
     * loadBattingPage and loadBowlingPage look up page fragments through them.
     */
    private lateinit var statesPagerAdapter: TabPagerAdapter
    private lateinit var statesPagerAdapterBowler: TabPagerAdapter


    /**
     * Configures the outcome pie chart once. It turns off the description, hole and rotation,
     * turns on highlight per tap, and turns off entry labels and the built-in legend, because
     * buildLegend draws a TableLayout legend from the chart legend's colors and labels instead.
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
            // The chart stays INVISIBLE, with tag 1, until renderOutcomeChart makes it visible.
            tag = 1
            visibility = View.INVISIBLE
        }

        // Styles the chart's own info text paint after the settings above.
        applyChartStyle(chart)
    }

    /**
     * Styles the chart's PAINT_INFO paint, which MPAndroidChart uses for its no-data message: 16
     * dp text in the subtitle gray with the regular typeface.
     */
    fun applyChartStyle(chart: Chart<*>) {
        val labels = chart.getPaint(Chart.PAINT_INFO)
        labels.textSize = dipToPx(16f)
        labels.color = resources.getColor(R.color.gray_sub_title)
        labels.typeface = typeface
    }

    /**
     * Converts dp to pixels with the screen's display metrics; at density 2.0, 16 dp gives 32 px.
     */
    fun dipToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp,
            resources.displayMetrics
        )
    }

    /**
     * Builds a two-page pager of SuggestedOrderFragment pages, one per team, and routes page
     * selection to tab recoloring and to loadBattingPage.
     */
    private fun setupBattingPager() {

        val adapter = TabPagerAdapter(this.supportFragmentManager, 2)
        statesPagerAdapter = adapter
        // Pages are added in team order: index 0 is team A and index 1 is team B, matching the tab
        // clicks in onClick.
        statesPagerAdapter.addFragment(SuggestedOrderFragment(), "")
        statesPagerAdapter.addFragment(SuggestedOrderFragment(), "")

        // keep all pages alive
        findViewById<WrapContentViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count

        // handle page selected listener
        findViewById<WrapContentViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Selecting a page recolors the tab strip and then fills that page if it has not been
            // filled. ViewPager does not report the initial page here when the adapter is set,
            // which is why bindBattingOrder calls loadBattingPage(0) itself.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> this@UpcomingMatchInsightsActivityKt.selectBattingFirstTab()

                    1 -> this@UpcomingMatchInsightsActivityKt.selectBattingSecondTab()
                }

                loadBattingPage(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        findViewById<WrapContentViewPager>(R.id.viewPager).adapter = statesPagerAdapter
    }

    /**
     * Bowling counterpart of setupBattingPager, with the same page order: team A first, then team
     * B.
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
                    0 -> selectBowlingFirstTab()

                    1 -> selectBowlingSecondTab()
                }
                // Mirrors the batting pager: recolor the bowling tabs, then fill that team's page
                // once.
                loadBowlingPage(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        findViewById<WrapContentViewPager>(R.id.viewPagerBowling).adapter = statesPagerAdapterBowler
    }
    /**
     * Model for the wicket-taking bowlers section, parsed by loadWicketTakingBowlers and read by
     * its tooltip and share branches.
     */
    lateinit var wicketTaickingBowlers: TopThreeBatsman

    /**
     * Single handler for all clicks wired in setupViews: tab labels switch pager pages, the filter
     * icon opens the overs filter, info icons show help tooltips, and share icons choose a card
     * and start sharing.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.txtFielder1Bowling -> {
                // Setting currentItem to a different page triggers the pager's onPageSelected,
                // which recolors the tabs and fills the page; the click does nothing else itself.
                viewPagerBowling!!.currentItem = 0
            }
            R.id.txtFielder2Bowling -> {
                viewPagerBowling!!.currentItem = 1
            }
            R.id.txtFielder1 -> {
                viewPager!!.currentItem = 0
            }
            R.id.txtFielder2 -> {
                viewPager!!.currentItem = 1
            }
            R.id.ivFilterFightingTotal -> {
                // Filter type "0" stands for the fighting total filter, and onFilterSelected acts
                // only on this key.
                showFilterDialog("0", selectedFilterIndex)
            }
            R.id.ivInfoTossInsights -> {
                // The isInitialized checks skip the tooltip while a section has not loaded, so
                // tapping an info icon early does nothing.
                if (::tossInsights.isInitialized) {
                    showTooltip(ivInfoTossInsights, tossInsights.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivInfoFightingTotal -> {
                if (::fightingTotal.isInitialized) {
                    showTooltip(ivInfoFightingTotal, fightingTotal.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivInfoBestBatsman -> {
                if (::topThreeBatsman.isInitialized) {
                    showTooltip(ivInfoBestBatsman, topThreeBatsman.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivInfoAttackingBatsman -> {
                if (::attackingBatsman.isInitialized) {
                    showTooltip(ivInfoAttackingBatsman, attackingBatsman.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivInfoWicketTackingBowlers -> {
                if (::wicketTaickingBowlers.isInitialized) {
                    showTooltip(ivInfoWicketTackingBowlers, wicketTaickingBowlers.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivInfoBestBowler -> {
                if (::topThreeBowler.isInitialized) {
                    showTooltip(ivInfoBestBowler, topThreeBowler.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivInfoBowlersToAttack -> {
                if (::manageableBowler.isInitialized) {
                    showTooltip(ivInfoBowlersToAttack, manageableBowler.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivInfoOutComOfALL -> {
                if (::outcomOfAllMatches.isInitialized) {
                    showTooltip(ivInfoOutComOfALL, outcomOfAllMatches.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivInfoBattingOrder -> {
                if (::suggestedBattingOrder.isInitialized) {
                    showTooltip(ivInfoBattingOrder, suggestedBattingOrder.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivInfoBowlingOrder -> {
                if (::suggestedBowlingOrder.isInitialized) {
                    showTooltip(ivInfoBowlingOrder, suggestedBowlingOrder.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivShareTossInsights -> {
                // Each share branch records the card view, its share text and graphConfig.name
                // (stored in teamBName) before starting. The branch reads the section model
                // directly, so it expects that section to have loaded.
                shareView = cardTossInsights
                shareText = tossInsights.graphConfig!!.shareText
                teamBName = tossInsights.graphConfig!!.name
                startShare()
            }
            R.id.ivShareAttackingBatsman -> {
                shareView = cardAttackingBatsman
                shareText = attackingBatsman.graphConfig!!.shareText
                teamBName = attackingBatsman.graphConfig!!.name
                startShare()
            }
            R.id.ivShareFightingTotal -> {
                shareView = cardFightingTotal
                shareText = fightingTotal.graphConfig!!.shareText
                teamBName = fightingTotal.graphConfig!!.name
                startShare()
            }
            R.id.ivShareBestBatsman -> {
                shareView = cardBestBatsman
                shareText = topThreeBatsman.graphConfig!!.shareText
                teamBName = topThreeBatsman.graphConfig!!.name
                startShare()
            }
            R.id.ivShareWicketTackingBowlers -> {
                shareView = cardWicketTackingBowlers
                shareText = wicketTaickingBowlers.graphConfig!!.shareText
                teamBName = wicketTaickingBowlers.graphConfig!!.name
                startShare()
            }
            R.id.ivShareBestBowler -> {
                shareView = cardBestBowler
                shareText = topThreeBowler.graphConfig!!.shareText
                teamBName = topThreeBowler.graphConfig!!.name
                startShare()
            }
            R.id.ivShareBowlersToAttack -> {
                shareView = cardBowlersToAttack
                shareText = manageableBowler.graphConfig!!.shareText
                teamBName = manageableBowler.graphConfig!!.name
                startShare()
            }
            R.id.ivShareOutComOfALL -> {
                shareView = cardOutComOfALL
                shareText = outcomOfAllMatches.graphConfig!!.shareText
                teamBName = outcomOfAllMatches.graphConfig!!.name
                startShare()
            }
            R.id.ivShareBattingOrder -> {
                shareView = cardBattingOrder
                shareText = suggestedBattingOrder.graphConfig!!.shareText
                teamBName = suggestedBattingOrder.graphConfig!!.name
                startShare()
            }
            R.id.ivShareBowlingOrder -> {
                shareView = cardBowlingOrder
                shareText = suggestedBowlingOrder.graphConfig!!.shareText
                teamBName = suggestedBowlingOrder.graphConfig!!.name
                startShare()
            }
        }
    }


    /**
     * Hides the info and share icons so they are not drawn into the captured card. They are shown
     * again when sharing completes, fails, or permission is declined or refused.
     */
    private fun startShare() {
        setShareIconsVisible(false)
        requestStoragePermission()
    }

    /**
     * Builds the overs rows if needed and shows GraphDataFilterDialog2, passing the title, the
     * filter type, the rows and the preselected index as arguments.
     */
    private fun showFilterDialog(filterType: String, selectedFilterIndex: Int) {
        initOversFilters()
        val dialog =
                GraphDataFilterDialog2.newInstance()
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val bundle = Bundle()
        bundle.putString("dialog_title", getString(R.string.select_over_type))
        bundle.putString("filterType", filterType)
        // The rows travel as a Parcelable list in the bundle, so FilterModel must implement
        // Parcelable.
        bundle.putParcelableArrayList("filter_data", filterData as ArrayList<out Parcelable>)
        // This parameter shadows the field of the same name; onClick passes the field's value.
        bundle.putInt("selectedFilter", selectedFilterIndex)
        dialog.setArguments(bundle)
        dialog.setCancelable(true)
        val fm = supportFragmentManager
        dialog.show(fm, "fragment_alert")
    }

    /**
     * Handles a filter choice. For key "0" it stores the index, tints the filter icon orange and
     * reloads the fighting total with the overs value at that index; other keys are ignored.
     * Example: for overs [-1, 6, 10], index 2 reloads with "10", and index 0 reloads with "-1",
     * the row shown as the two-innings label.
     */
    override fun onFilterSelected(index: Int?, key: String?) {

        when {
            key.equals("0", true) -> {
                selectedFilterIndex = index!!
                tintImageOrange(ivFilterFightingTotal)
                // The index addresses fightingTotal's overs list directly. It lines up with the
                // dialog rows because initOversFilters builds one row per overs entry in the same
                // order.
                loadFightingTotal(fightingTotal.filterData!!.overs!![index].toString())
            }
        }
    }

    /**
     * SRC_IN keeps the icon's alpha shape and fills it with orange, which marks the filter as
     * changed.
     */
    fun tintImageOrange(imageView: SquaredImageView) {
        imageView.setColorFilter(
            ContextCompat.getColor(this, R.color.orange),
            android.graphics.PorterDuff.Mode.SRC_IN
        )
    }


    /**
     * Builds the overs filter list from the fighting total filter data
     */
    private fun initOversFilters() {

        //Over filter
        if (!::filterData.isInitialized)
            // The list is created on first use, and rows are built only while it is empty, so
            // later fighting total responses do not rebuild them.
            filterData = ArrayList()

        filterData?.let {
            if (it.size == 0) {
                for (i in 0 until fightingTotal.filterData!!.overs!!.size) {
                    // An overs value of -1 becomes the two-innings label; any other value is shown
                    // as its number, for example 20 as "20".
                    if (fightingTotal.filterData!!.overs!![i] == -1) {
                        it.add(FilterModel(getString(R.string.two_inning), false))
                    } else {
                        it.add(FilterModel(fightingTotal.filterData!!.overs!![i].toString(), false))
                    }
                }
            }
        }
    }

    /**
     * Gives the first batting tab white text on one background and the second tab the other text
     * and background pair; selectBattingSecondTab swaps the two pairs.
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

    /**
     * Bowling-tab versions of the same two color pairs, applied to txtFielder1Bowling and
     * txtFielder2Bowling.
     */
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
     * Fills the batting page at the given position with that team's suggested order the first time
     * the page is reached; later calls for the same page do nothing because its fragment field is
     * already set. Page 0 receives team A's list and id, page 1 team B's, together with the
     * section titles and upcomingMatchDetail.
     */
    private fun loadBattingPage(position: Int) {

        println(" position $position")

        // getFragment returns whatever the adapter holds at that position, and the type check
        // guards the cast below.
        val frag = statesPagerAdapter.getFragment(position)
        if (position == 0 && frag is SuggestedOrderFragment) {
            if (battingFragmentTeamA == null) {
                // The field is assigned before the attachment check below, so this branch runs at
                // most once per page.
                battingFragmentTeamA =
                    statesPagerAdapter.getFragment(position) as SuggestedOrderFragment?

                // Only fill the page once its fragment is attached
                if (battingFragmentTeamA != null && battingFragmentTeamA!!.activity != null) {
                    // The trailing false argument is passed unchanged for both teams.
                    battingFragmentTeamA!!.setBattingOrder(
                        suggestedBattingOrder.graphDataSuggestedBatting!!.teamA,
                        suggestedBattingOrder.graphConfig!!.titles, suggestedBattingOrder.matchInfo!!.teamAId!!, upcomingMatchDetail, false
                    )
                }
            }
        } else if (position == 1 && frag is SuggestedOrderFragment) {

            if (battingFragmentTeamB == null) {
                battingFragmentTeamB =
                    statesPagerAdapter.getFragment(position) as SuggestedOrderFragment?

                if (battingFragmentTeamB != null && battingFragmentTeamB!!.activity != null) {
                    battingFragmentTeamB!!.setBattingOrder(
                        suggestedBattingOrder.graphDataSuggestedBatting!!.teamB,
                        suggestedBattingOrder.graphConfig!!.titles, suggestedBattingOrder.matchInfo!!.teamBId!!, upcomingMatchDetail, false
                    )
                }
            }
        }
    }

    /**
     * Same one-time fill for the bowling pager. It passes the prebuilt rows: bowlingSectionsTeamA
     * on page 0 and bowlingSectionsTeamB on page 1.
     */
    private fun loadBowlingPage(position: Int) {

        println(" position $position")

        val frag = statesPagerAdapterBowler.getFragment(position)

        if (position == 0 && frag is SuggestedOrderFragment) {

            if (bowlingFragmentTeamA == null) {
                bowlingFragmentTeamA = statesPagerAdapterBowler.getFragment(position) as SuggestedOrderFragment?
                if (bowlingFragmentTeamA != null && bowlingFragmentTeamA!!.activity != null) {
                    // bowlingSectionsTeamA may still be null here and is passed on as it is.
                    bowlingFragmentTeamA!!.setBowlingOrder( bowlingSectionsTeamA)
                }
            }
        } else if (position == 1 && frag is SuggestedOrderFragment) {
            if (bowlingFragmentTeamB == null) {
                bowlingFragmentTeamB = statesPagerAdapterBowler.getFragment(position) as SuggestedOrderFragment?
                if (bowlingFragmentTeamB != null && bowlingFragmentTeamB!!.activity != null) {
                    bowlingFragmentTeamB!!.setBowlingOrder( bowlingSectionsTeamB)
                }
            }
        }
    }


    /**
     * Requests the match header with the device id, the access token and matchId. It binds the
     * header on success and always goes on to the toss request, so a failed header hides only its
     * own card.
     */
    private fun fetchUpcomingMatchDetail() {
        val progressDialog = AppUtils.showProgress(this@UpcomingMatchInsightsActivityKt, true)

        // The first argument is the request name given to ApiCallManager; each loader in this
        // class uses its own name.
        ApiCallManager.enqueue("get_upcoming_match_detail",
            NorviRex.client.getUpcomingMatchDetail(AppUtils.getDeviceId(this@UpcomingMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId),
            object : CallbackAdapter() {
                override fun onApiResponse(`errorResponse`: ErrorResponse?, baseResponse: BaseResponse?) {

                    // The progress dialog is dismissed first on every outcome, whether error or
                    // success.
                    AppUtils.dismissProgress(progressDialog)
                    if (`errorResponse` != null) {
                        Logger.d("err $errorResponse")

                        cardMatchDetail.visibility = View.GONE

                        fetchTossInsights()
                        return
                    }

                    gson = Gson()


                    // The response data is cast to a Gson JsonObject and turned back into a string
                    // so Gson can map it onto the model class.
                    val jsonObject = baseResponse?.data as JsonObject

                    Logger.d("get_upcoming_match_detail$jsonObject")

                    upcomingMatchDetail = gson.fromJson(jsonObject.toString(), UpcomingMatchDetail::class.java)
                    // The header is bound before the toss request starts, so it shows without
                    // waiting for the second call.
                    bindMatchHeader()

                    fetchTossInsights()
                }
            })
    }

    /**
     * Second step of the eager chain. On error only the toss card is hidden and nothing else is
     * requested.
     */
    private fun fetchTossInsights() {
        val progressDialog = AppUtils.showProgress(this@UpcomingMatchInsightsActivityKt, true)

        ApiCallManager.enqueue("get_upcoming_match_toss_insights",
            NorviRex.client.getUpcomingMatchTossInsights(AppUtils.getDeviceId(this@UpcomingMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId),
            object : CallbackAdapter() {
                override fun onApiResponse(`errorResponse`: ErrorResponse?, baseResponse: BaseResponse?) {

                    AppUtils.dismissProgress(progressDialog)
                    if (`errorResponse` != null) {
                        Logger.d("err $errorResponse")

                        cardTossInsights.visibility = View.GONE

                        return
                    }

                    gson = Gson()


                    val jsonObject = baseResponse?.data as JsonObject

                    Logger.d("get_upcoming_match_toss_insights $jsonObject")

                    tossInsights = gson.fromJson(jsonObject.toString(), TossInsightsData::class.java)
                    bindTossInsights()

                }
            })
    }

    /**
     * Lazy loader for the batting order, started by the scroll check. On success bindBattingOrder
     * builds the pager and fills page 0.
     */
    private fun fetchSuggestedBattingOrder() {
        val progressDialog = AppUtils.showProgress(this@UpcomingMatchInsightsActivityKt, true)

        ApiCallManager.enqueue("get_suggested_batting_order_insights",
            NorviRex.client.getSuggestedBattingOrder(AppUtils.getDeviceId(this@UpcomingMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId),
            object : CallbackAdapter() {
                override fun onApiResponse(`errorResponse`: ErrorResponse?, baseResponse: BaseResponse?) {

                    AppUtils.dismissProgress(progressDialog)
                    if (`errorResponse` != null) {
                        Logger.d("err $errorResponse")

                        cardBattingOrder.visibility = View.GONE

                        return
                    }

                    gson = Gson()


                    val jsonObject = baseResponse?.data as JsonObject

                    Logger.d("get_suggested_batting_order_insights $jsonObject")

                    suggestedBattingOrder = gson.fromJson(jsonObject.toString(), SuggestedBattingOrder::class.java)
                    bindBattingOrder()
                }
            })
    }
    /**
     * Section keys from the bowling order's graphConfig. They name each team's JSON arrays and
     * become the header rows.
     */
    var sectionTitles: ArrayList<String>? = null
    /**
     * Team B's rows, built the same way and from the same titles as bowlingSectionsTeamA.
     */
    var bowlingSectionsTeamB: ArrayList<SuggestedBowlingSection>? = null

    /**
     * Loads the fighting total for an overs preference string and rebinds it. Each call replaces
     * fightingTotal and builds a new list adapter, so a filter change redraws the whole section.
     * This and the other scroll loaders, except the batting order, use authClient rather than
     * client.
     */
    private fun loadFightingTotal(pref: String) {
        val dialog = AppUtils.showProgress(this, true)
        val call = NorviRex.authClient.getFightingTotal(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId, pref)
        ApiCallManager.enqueue("get_fighting_total_insights", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                AppUtils.dismissProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    // On error the fighting total card is hidden and fightingTotal stays
                    // unassigned, so bindFightingTotal() is only reached after a successful parse.
                    cardFightingTotal.visibility = View.GONE
                    return
                }
                gson = Gson()
                val jsonData = resp?.data as JsonObject
                Logger.d("get_fighting_total_insights $jsonData")
                fightingTotal = gson.fromJson(jsonData.toString(), FightingTotal::class.java)
                bindFightingTotal()
            }
        })
    }

    /**
     * Lazy loader for the best batsmen; the parsed model carries per-team lists that
     * bindBestBatsman turns into adapters.
     */
    private fun loadTopThreeBatsmen() {
        val dialog = AppUtils.showProgress(this, true)
        val call = NorviRex.authClient.getTopThreeBattingPerformance(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId)
        ApiCallManager.enqueue("get_top_three_batsman", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                AppUtils.dismissProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    // On error the best batsman card is hidden and bindBestBatsman() is not
                    // called.
                    cardBestBatsman.visibility = View.GONE
                    return
                }
                gson = Gson()
                val jsonData = resp?.data as JsonObject
                Logger.d("get_top_three_batsman $jsonData")
                topThreeBatsman = gson.fromJson(jsonData.toString(), TopThreeBatsman::class.java)
                bindBestBatsman()
            }
        })
    }

    /**
     * Get top three bowler insights
     */
    private fun loadTopThreeBowlers() {
        val dialog = AppUtils.showProgress(this, true)
        val call = NorviRex.authClient.getTopThreeBowlingPerformance(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId)
        ApiCallManager.enqueue("get_top_three_bowling", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                AppUtils.dismissProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    // On error only the best bowler card is hidden, and bindBestBowler is not
                    // reached.
                    cardBestBowler.visibility = View.GONE
                    return
                }
                gson = Gson()
                val jsonData = resp?.data as JsonObject
                Logger.d("get_top_three_bowling $jsonData")
                // Bowlers are parsed into the same TopThreeBatsman model used for batsmen, so
                // their lists are read from graphDataBestBatsman as well.
                topThreeBowler = gson.fromJson(jsonData.toString(), TopThreeBatsman::class.java)
                bindBestBowler()
            }
        })
    }

    /**
     * Load manageable bowlers
     */
    private fun loadManageableBowlers() {
        val dialog = AppUtils.showProgress(this, true)
        val call = NorviRex.authClient.getManageableBowlers(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId)
        ApiCallManager.enqueue("get_manageable_bowlers", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                AppUtils.dismissProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    // On error the card for bowlers to attack is hidden and bindBowlersToAttack() is
                    // not called.
                    cardBowlersToAttack.visibility = View.GONE
                    return
                }
                gson = Gson()
                val jsonData = resp?.data as JsonObject
                Logger.d("get_manageable_bowlers $jsonData")
                // Parsed with TopThreeBatsman like the other player-list sections;
                // bindBowlersToAttack then reads its per-team lists.
                manageableBowler = gson.fromJson(jsonData.toString(), TopThreeBatsman::class.java)
                bindBowlersToAttack()
            }
        })
    }

    /**
     * Load attacking batsman insights
     */
    private fun loadAttackingBatsmen() {
        val dialog = AppUtils.showProgress(this, true)
        val call = NorviRex.authClient.getAttackingBatsman(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId)
        ApiCallManager.enqueue("get_attacking_batsman", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                AppUtils.dismissProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    // On error the attacking batsman card is hidden and bindAttackingBatsman() is not
                    // called.
                    cardAttackingBatsman.visibility = View.GONE
                    return
                }
                gson = Gson()
                val jsonData = resp?.data as JsonObject
                Logger.d("get_attacking_batsman $jsonData")
                attackingBatsman = gson.fromJson(jsonData.toString(), TopThreeBatsman::class.java)
                bindAttackingBatsman()
            }
        })
    }

    /**
     * Load wicket taking bowlers
     */
    private fun loadWicketTakingBowlers() {
        val dialog = AppUtils.showProgress(this, true)
        val call = NorviRex.authClient.getWicketTackingBowlers(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId)
        ApiCallManager.enqueue("get_wicket_tacking_bowlers", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                AppUtils.dismissProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    cardWicketTackingBowlers.visibility = View.GONE
                    return
                }
                gson = Gson()
                val jsonData = resp?.data as JsonObject
                Logger.d("get_wicket_tacking_bowlers $jsonData")
                // Stored in wicketTaickingBowlers, which both the tooltip and the share branch for
                // this section read.
                wicketTaickingBowlers = gson.fromJson(jsonData.toString(), TopThreeBatsman::class.java)
                bindWicketTakingBowlers()
            }
        })
    }

    /**
     * Load bowling order
     */
    private fun loadSuggestedBowlingOrder() {
        // Besides parsing the Gson model, this loader walks the raw graph_data JSON to build one
        // flat row list per team for the bowling pager, then renders the section.
        val dialog = AppUtils.showProgress(this, true)
        val call = NorviRex.authClient.getSuggestedBowlingOrder(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId)
        ApiCallManager.enqueue("get_suggested_bowling_order_insights", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                AppUtils.dismissProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    cardBowlingOrder.visibility = View.GONE
                    return
                }
                gson = Gson()
                val jsonData = resp?.data as JsonObject
                Logger.d("get_suggested_bowling_order_insights $jsonData")
                suggestedBowlingOrder = gson.fromJson(jsonData.toString(), SuggestedBowlingOrder::class.java)
                // graph_data is read again from the response's org.json object because the
                // per-section arrays are looked up by key names known only at runtime from
                // graphConfig.keys.
                val graphData = resp.getJsonObject().get("graph_data") as JSONObject
                val teamAData = graphData.optJSONObject("team_a")
                val teamBData = graphData.optJSONObject("team_b")
                // keys is cast to ArrayList; when it is null, the section card is hidden instead
                // of rendered.
                sectionTitles = suggestedBowlingOrder.graphConfig!!.keys as ArrayList<String>?
                bowlingSectionsTeamA = java.util.ArrayList()
                // Both lists are recreated on every response, so a repeated load never appends to
                // old rows.
                bowlingSectionsTeamB = java.util.ArrayList()
                if (sectionTitles != null) {
                    for (i in sectionTitles!!.indices) {
                        // Each section adds a header row built with (true, title), then one row
                        // per player parsed with Gson, or one placeholder row with the
                        // no-suggested-player text and -1 when the array is missing or empty.
                        // Example: titles [X, Y] with two players under X and none under Y give
                        // five rows: X, p1, p2, Y, placeholder.
                        val sectionArrayTeamA = teamAData.optJSONArray(sectionTitles!![i])
                        bowlingSectionsTeamA!!.add(SuggestedBowlingSection(true, sectionTitles!![i]))
                        if (sectionArrayTeamA != null && sectionArrayTeamA.length() > 0) {
                            for (j in 0 until sectionArrayTeamA.length()) {
                                val data = gson.fromJson(sectionArrayTeamA.get(j).toString(), SuggestedBowlingOrderData::class.java)
                                bowlingSectionsTeamA!!.add(SuggestedBowlingSection(data))
                            }
                        } else {
                            bowlingSectionsTeamA!!.add(SuggestedBowlingSection(SuggestedBowlingOrderData(getString(R.string.no_suggested_player_for_position), -1)))
                        }
                    }

                    // Team B is built from the same titles in the same order, so both pages show
                    // the same section headers.
                    for (i in sectionTitles!!.indices) {
                        val sectionArrayTeamB = teamBData.optJSONArray(sectionTitles!![i])
                        bowlingSectionsTeamB!!.add(SuggestedBowlingSection(true, sectionTitles!![i]))
                        if (sectionArrayTeamB != null && sectionArrayTeamB.length() > 0) {
                            for (j in 0 until sectionArrayTeamB.length()) {
                                val data = gson.fromJson(sectionArrayTeamB.get(j).toString(), SuggestedBowlingOrderData::class.java)
                                bowlingSectionsTeamB!!.add(SuggestedBowlingSection(data))
                            }
                        } else {
                            bowlingSectionsTeamB!!.add(SuggestedBowlingSection(SuggestedBowlingOrderData(getString(R.string.no_suggested_player_for_position), -1)))
                        }
                    }
                    // Rendering waits until both lists are complete, because renderBowlingOrder
                    // fills page 0 immediately.
                    renderBowlingOrder()

                } else {
                    cardBowlingOrder.visibility = View.GONE
                }
            }
        })
    }
    /**
     * Last event type read from a match-event message: -1 until the first one arrives, and 1 once
     * the live prompt has been shown.
     */
    private var matchType: Int = -1

    /**
     * Fetches the outcome-of-all-matches section, then overwrites three matchInfo counts with
     * values read directly from the raw graph_data before rendering the pie chart.
     */
    private fun loadOutcomeOfAllMatches()
    {
        var pbDialog= AppUtils.showProgress(this, true)
        val axisCall = NorviRex.authClient.getOutcomeOfAllInsights(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2,matchId)
        ApiCallManager.enqueue("get_outcome_of_all_insights", axisCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgress(pbDialog)
                if (err != null) {
                    Logger.d("err $err")
                    cardOutComOfALL.visibility = View.GONE
                }
                else
                {
                    gson=Gson()
                    val jsonObject = response?.data as JsonObject
                    Logger.d("get_outcome_of_all_insights $jsonObject")
                    outcomOfAllMatches=gson.fromJson(jsonObject.toString(), OutcomOfAllMatches::class.java)
                    val graphData=response.jsonObject.get("graph_data") as JSONObject
                    // optInt gives 0 when a key is missing or not numeric, so an absent count
                    // becomes 0 and produces no slice.
                    outcomOfAllMatches.matchInfo!!.totalMatches= graphData.optInt(
                            "total_matches"
                    )

                    outcomOfAllMatches.matchInfo!!.wonCountBatFirst= graphData.optInt(
                            "bat_first_won"
                    )
                    outcomOfAllMatches.matchInfo!!.wonCountBowlFirst= graphData.optInt(
                            "bowl_first_won"
                    )

                    renderOutcomeSection()

                }
            }
        })
    }


    /**
     * Shows the section, marks it loaded, sets its title and draws the chart; the else branch
     * clears the chart, removes the legend, and hides the share icon and the note.
     */
    private fun renderOutcomeSection()
    {
        layOutComeOfAll.visibility = View.VISIBLE
        // Tag 0 keeps the scroll check from loading this section again.
        layOutComeOfAll.tag = 0
        if(outcomOfAllMatches != null) {
            tvOutComOfALL.text = outcomOfAllMatches.graphConfig!!.name
            renderOutcomeChart(outcomOfAllMatches!!.matchInfo)
            tvOutComOfALL.text = outcomOfAllMatches!!.graphConfig!!.name
            ivShareOutComOfALL.visibility = View.VISIBLE

        }
        else{
            chartOutComOfALL!!.clear()
            chartOutComOfALLLegend!!.removeAllViews()
            chartOutComOfALLLegend!!.visibility = View.GONE
            ivShareOutComOfALL.visibility = View.INVISIBLE
            lnrOutComOfALLNote.visibility = View.GONE
        }
    }


    /**
     * Builds one pie slice for each positive count, won batting first and won bowling first.
     * Example: counts 7 and 0 give a single slice of 7; 7 and 5 give two slices; 0 and 0 clear the
     * chart and hide the note and legend.
     */
    private fun renderOutcomeChart(outcomeBatFirst: MatchInfo?)
    {
        chartOutComOfALL.visibility = View.VISIBLE
        // A marker view appears for a tapped slice, since highlight per tap is enabled in
        // stylePieChart.
        val mv = ChartMarkerView(this)
        mv.chartView = chartOutComOfALL // For bounds control
        chartOutComOfALL!!.marker = mv

        val entries = java.util.ArrayList<PieEntry>()
        if (outcomeBatFirst!!.wonCountBatFirst!=null && outcomeBatFirst.wonCountBatFirst!!>0) {
            // The third PieEntry argument is the entry's data object, here the label text with its
            // count appended.
            entries.add(PieEntry(
                    outcomeBatFirst.wonCountBatFirst!!.toFloat(),
                    "Matches won batting 1st", "Matches won batting 1st : ${outcomeBatFirst.wonCountBatFirst!!}"))
        }

        if (outcomeBatFirst.wonCountBowlFirst!=null && outcomeBatFirst.wonCountBowlFirst!! >0) {
            entries.add(PieEntry(
                    outcomeBatFirst.wonCountBowlFirst!!.toFloat(),
                    "Matches won bowling 1st", "Matches won bowling 1st : ${outcomeBatFirst.wonCountBowlFirst!!}"))
        }


        if (entries.size> 0)
        {
            // The data set label is empty because the chart's own legend is disabled and the table
            // legend shows the entry labels.
            val dataSet = PieDataSet(entries, "")

            // No gap between slices and a 2-unit shift for the selected slice; icons are turned
            // off for this data set.
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f


            // Colors come from BitmapUtils.getChartColors as an array spread into setColors, and
            // slices take them in entry order.
            dataSet.setColors(*BitmapUtils.getChartColors(this))

            val data = PieData(dataSet)
            // DefaultValueFormatter(0) prints values with no decimals, so 7.0 shows as 7.
            data.setValueFormatter(DefaultValueFormatter(0))
            data.setValueTextSize(12f)
            data.setValueTextColor(getResources().getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            chartOutComOfALL!!.data = data
            // Clearing the highlights drops any slice selected in a previous render.
            chartOutComOfALL!!.highlightValues(null)


            // Both axes animate over 2000 ms each.
            chartOutComOfALL!!.animateXY(2000, 2000)
            chartOutComOfALL!!.invalidate()

            // The table legend is built after the data is set, so the chart legend already holds
            // the colors and labels of the new entries.
            buildLegend(chartOutComOfALLLegend, chartOutComOfALL)

            lnrOutComOfALLNote.visibility = View.VISIBLE
            // The total is prefixed with a space; for example, 12 is shown as " 12".
            tvOutComOfALLTotalMatches.text=" "+(outcomeBatFirst.totalMatches!!.toString())
        }
        else
        {
            // clear() runs only when the chart currently holds data.
            if (!chartOutComOfALL.isEmpty)
                chartOutComOfALL.clear()
            lnrOutComOfALLNote.visibility = View.GONE
            tvOutComOfALLTotalMatches.text =" "
            chartOutComOfALLLegend!!.removeAllViews()
            chartOutComOfALLLegend.visibility = View.GONE
        }

    }

    /**
     * Rebuilds the TableLayout legend from the chart legend. Each row is inflated from
     * table_row_legend; its first child is filled with the entry color and its second child shows
     * the label at text size 12.
     */
    private fun buildLegend(table: TableLayout?, chart: PieChart) {
        table!!.visibility = View.VISIBLE
        // Old rows are removed first, so repeated renders do not stack legends.
        table.removeAllViews()
        val legend = chart.legend
        val colors = legend.colors
        var tableRow: TableRow
        var shape: LinearLayout
        // The last legend entry is left out
        for (i in 0 until legend.colors.size - 1) {
            // Inflating with attachToRoot false returns the row itself, so it can be filled before
            // addView attaches it.
            tableRow = layoutInflater.inflate(R.layout.table_row_legend, table, false) as TableRow
            shape = tableRow.getChildAt(0) as LinearLayout
            val d = tableRow.getChildAt(1) as TextView
            d.textSize = 12f
            shape.setBackgroundColor(colors[i])
            d.text = legend.labels[i]
            // -2 is WRAP_CONTENT, for both width and height.
            table.addView(tableRow, ViewGroup.LayoutParams(-2, -2))
        }

    }

    /**
     * Shows the bowling order section, marks it loaded, labels the two team tabs, then builds the
     * pager and fills page 0, which the pager does not report through onPageSelected.
     */
    private fun renderBowlingOrder()
    {
        layBowlingOrder.visibility = View.VISIBLE
        layBowlingOrder.tag = 0
        tvBowlingOrder.text = suggestedBowlingOrder.graphConfig!!.name
        txtFielder1Bowling.text = suggestedBowlingOrder.matchInfo!!.teamAName
        txtFielder2Bowling.text = suggestedBowlingOrder.matchInfo!!.teamBName
        setupBowlingPager()
        loadBowlingPage(0)
    }


    //Wicket taking bowlers changes on UI
    private fun bindWicketTakingBowlers() {
        (getCachedView(R.id.cardWicketTackingBowlers) as CardView).visibility = View.VISIBLE
        (getCachedView(R.id.layWicketTackingBowlers) as LinearLayout).visibility = View.VISIBLE
        (getCachedView(R.id.tvWicketTackingBowlersTitle) as TextView).text = wicketTaickingBowlers.graphConfig!!.name
        (getCachedView(R.id.tvTeamAWicketTackingBowlersTitle) as TextView).text = wicketTaickingBowlers.matchInfo!!.teamAName
        (getCachedView(R.id.tvTeamBWicketTackingBowlersTitle) as TextView).text = wicketTaickingBowlers.matchInfo!!.teamBName

        // An empty team A list shows that team's no-data text instead of its card; a non-empty
        // list shows the card and gets a new TopBatsmanAdapter on raw_attacking_player.
        if (!wicketTaickingBowlers.graphDataBestBatsman!!.teamA!!.isEmpty()) {
            (getCachedView(R.id.cardTeamAWicketTackingBowlers) as CardView).visibility = View.VISIBLE
            wicketTaikingBowlersAdapterTeamA = TopBatsmanAdapter(this, R.layout.raw_attacking_player, wicketTaickingBowlers.graphDataBestBatsman!!.teamA!!, false)
            (getCachedView(R.id.recycleTeamAWicketTackingBowlers) as RecyclerView).adapter = wicketTaikingBowlersAdapterTeamA
        } else {
            (getCachedView(R.id.tvNotDataTeamAWicketTaicking) as TextView).visibility = View.VISIBLE
        }

        // Team B follows the same empty-list rule, with its own card, adapter and no-data text.
        if (!wicketTaickingBowlers.graphDataBestBatsman!!.teamB!!.isEmpty()) {
            (getCachedView(R.id.cardTeamBWicketTackingBowlers) as CardView).visibility = View.VISIBLE
            wicketTaikingBowlersAdapterTeamB = TopBatsmanAdapter(this, R.layout.raw_attacking_player, wicketTaickingBowlers.graphDataBestBatsman!!.teamB!!, false)

            (getCachedView(R.id.recycleTeamBWicketTackingBowlers) as RecyclerView).adapter = wicketTaikingBowlersAdapterTeamB
        } else {
            (getCachedView(R.id.tvNotDataTeamBWicketTaicking) as TextView).visibility = View.VISIBLE
        }
    }

    //Attacking batsman changes on UI
    private fun bindAttackingBatsman() {
        (getCachedView(R.id.cardAttackingBatsman) as CardView).visibility = View.VISIBLE
        (getCachedView(R.id.layAttackingBatsman) as LinearLayout).visibility = View.VISIBLE
        (getCachedView(R.id.tvAttackingBatsmanTitle) as TextView).text = attackingBatsman.graphConfig!!.name
        (getCachedView(R.id.tvTeamAAttackingBatsmanTitle) as TextView).text = attackingBatsman.matchInfo!!.teamAName
        (getCachedView(R.id.tvTeamBAttackingBatsmanTitle) as TextView).text = attackingBatsman.matchInfo!!.teamBName

        // Same per-team rule for attacking batsmen; the adapter flag is true here and false for
        // wicket-taking bowlers.
        if (!attackingBatsman.graphDataBestBatsman!!.teamA!!.isEmpty()) {
            (getCachedView(R.id.cardTeamAAttackingBatsman) as CardView).visibility = View.VISIBLE
            attackingPlayerAdapterTeamA = TopBatsmanAdapter(this, R.layout.raw_attacking_player, attackingBatsman.graphDataBestBatsman!!.teamA!!, true)
            (getCachedView(R.id.recycleTeamAAttackingBatsman) as RecyclerView).adapter = attackingPlayerAdapterTeamA
        } else {
            (getCachedView(R.id.tvNotDataTeamAAttacking) as TextView).visibility = View.VISIBLE
        }
        if (!attackingBatsman.graphDataBestBatsman!!.teamB!!.isEmpty()) {
            (getCachedView(R.id.cardTeamBAttackingBatsman) as CardView).visibility = View.VISIBLE
            attackingPlayerAdapterTeamB = TopBatsmanAdapter(this, R.layout.raw_attacking_player, attackingBatsman.graphDataBestBatsman!!.teamB!!, true)

            (getCachedView(R.id.recycleTeamBAttackingBatsman) as RecyclerView).adapter = attackingPlayerAdapterTeamB
        } else {
            (getCachedView(R.id.tvNotDataTeamBAttacking) as TextView).visibility = View.VISIBLE
        }
    }

    //Bowlers to attack data changes on UI
    private fun bindBowlersToAttack() {
        (getCachedView(R.id.cardBowlersToAttack) as CardView).visibility = View.VISIBLE
        (getCachedView(R.id.layBowlersToAttack) as LinearLayout).visibility = View.VISIBLE
        (getCachedView(R.id.tvBowlersToAttackTitle) as TextView).text = manageableBowler.graphConfig!!.name
        (getCachedView(R.id.tvTeamABowlersToAttackTitle) as TextView).text = manageableBowler.matchInfo!!.teamAName
        (getCachedView(R.id.tvTeamBBowlersToAttackTitle) as TextView).text = manageableBowler.matchInfo!!.teamBName

        // Bowlers to attack use BatsmanStatsAdapter on raw_top_player with flags false and true;
        // the best-bowler section passes false and false.
        if (!manageableBowler.graphDataBestBatsman!!.teamA!!.isEmpty()) {
            (getCachedView(R.id.cardTeamABowlersToAttack) as CardView).visibility = View.VISIBLE
            manageableBowlerAdapterTeamA = BatsmanStatsAdapter(this, R.layout.raw_top_player, manageableBowler.graphDataBestBatsman!!.teamA!!, false, true)
            (getCachedView(R.id.recycleTeamABowlersToAttack) as RecyclerView).adapter = manageableBowlerAdapterTeamA
        } else {
            (getCachedView(R.id.tvNotDataTeamABowlersToAttack) as TextView).visibility = View.VISIBLE
        }
        // Team B's bowlers to attack, with the same empty-list rule and adapter flags.
        if (!manageableBowler.graphDataBestBatsman!!.teamB!!.isEmpty()) {
            (getCachedView(R.id.cardTeamBBowlersToAttack) as CardView).visibility = View.VISIBLE
            manageableBowlerAdapterTeamB = BatsmanStatsAdapter(this, R.layout.raw_top_player, manageableBowler.graphDataBestBatsman!!.teamB!!, false, true)

            (getCachedView(R.id.recycleTeamBBowlersToAttack) as RecyclerView).adapter = manageableBowlerAdapterTeamB
        } else {
            (getCachedView(R.id.tvNotDataTeamBBowlersToAttack) as TextView).visibility = View.VISIBLE
        }
    }
    /**
     * Adapter for the ground, team A and team B rows, replaced by each call to bindFightingTotal.
     */
    private lateinit var fightingTotalAdapterKt: FightingTotalAdapter

    /**
     * Fill match header, team names (pre match summary).
     *
     */
    private fun bindMatchHeader() {
        // A tournament name that AppUtils.isEmptyString treats as empty is shown as the individual
        // label.
        tvTournamentName.text = if (AppUtils.isEmptyString(upcomingMatchDetail.tournamentName)) {
            getString(R.string.individual)
        } else {
            upcomingMatchDetail.tournamentName
        }

        // The city, date and overs line is assembled in three parts: a spannable with the city, a
        // spannable with the formatted date, then plain text with the overs, for example 20 as "20
        // Ov.". Both spannables are given " | " and the gray text color.
        tvCityDateOver.text = AppUtils.getSpannableText(
            this,
            "${upcomingMatchDetail.cityName}  |  ",
            " | ",
            ContextCompat.getColor(this, R.color.gray_text), 1.0f
        )
        // startDatetime is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and shown as MMM dd,
        // yyyy; the summary below formats the same value with day, month and 12-hour time.
        tvCityDateOver.append(
            AppUtils.getSpannableText(
                this,
                "${AppUtils.formatDate(
                    upcomingMatchDetail.startDatetime,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "MMM dd, yyyy"
                )}  |  ",
                " | ",
                ContextCompat.getColor(this, R.color.gray_text), 1.0f
            )
        )
        tvCityDateOver.append("${upcomingMatchDetail.overs} Ov.")

        tvTeamAName.text = upcomingMatchDetail.teamAName
        tvTeamBName.text = upcomingMatchDetail.teamBName

        tvMatchSummury.text = getString(
            R.string.match_sheduld,
            AppUtils.formatDate(
                upcomingMatchDetail.startDatetime,
                "yyyy-MM-dd'T'HH:mm:ss",
                "dd MMM, hh:mm aa"
            )
        )
    }

    /**
     * Show UI for best bowler for both team.
     *
     */
    private fun bindBestBowler() {
        // Makes the card and section visible and sets the title and team names; each team gets an
        // adapter only when its list has entries, otherwise its no-data text is shown.
        cardBestBowler.visibility = View.VISIBLE
        layBestBowler.visibility = View.VISIBLE
        tvBestBowlerTitle.text = topThreeBowler.graphConfig!!.name
        tvTeamABestBowlerTitle.text = topThreeBowler.matchInfo!!.teamAName
        tvTeamBBestBowlerTitle.text = topThreeBowler.matchInfo!!.teamBName

        // isNotEmpty decides between the team card with a BatsmanStatsAdapter and the no-data
        // label; the two outcomes are exclusive for each team.
        if (topThreeBowler.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            cardTeamABestBowler.visibility = View.VISIBLE
            bestBowlerAdapterTeamA = BatsmanStatsAdapter(
                this,
                R.layout.raw_top_player,
                topThreeBowler.graphDataBestBatsman!!.teamA!!,
                false,
                false
            )
            recycleTeamABestBowler.adapter = bestBowlerAdapterTeamA
        } else {
            tvNotDataTeamABestBowler.visibility = View.VISIBLE
        }

        if (topThreeBowler.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            cardTeamBBestBowler.visibility = View.VISIBLE
            bestBowlerAdapterTeamB = BatsmanStatsAdapter(
                this,
                R.layout.raw_top_player,
                topThreeBowler.graphDataBestBatsman!!.teamB!!,
                false,
                false
            )
            recycleTeamBBestBowler.adapter = bestBowlerAdapterTeamB
        } else {
            tvNotDataTeamBBestBowler.visibility = View.VISIBLE
        }
    }

    /**
     * Show ui for best batsman for both team.
     *
     */
    private fun bindBestBatsman() {
        // Same layout as the best bowlers, but the adapters pass true then false, against false
        // and false for bowlers.
        cardBestBatsman.visibility = View.VISIBLE
        layBestBatsman.visibility = View.VISIBLE
        tvBestBatsmanTitle.text = topThreeBatsman.graphConfig!!.name
        tvTeamABestBatsmanTitle.text = topThreeBatsman.matchInfo!!.teamAName
        tvTeamBBestBatsmanTitle.text = topThreeBatsman.matchInfo!!.teamBName

        if (topThreeBatsman.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            cardTeamABestBatsman.visibility = View.VISIBLE
            bestBatsmanAdapterTeamA = BatsmanStatsAdapter(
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

        if (topThreeBatsman.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            cardTeamBBestBatsman.visibility = View.VISIBLE
            bestBatsmanAdapterTeamB = BatsmanStatsAdapter(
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
     * Show ui for fighting total.
     *
     */
    private fun bindFightingTotal() {
        // The list order ground, team A, team B fixes the row order in recycleFightingTotal; the
        // titles are written onto the model objects themselves before those objects are added.
        layFightingTotal.visibility = View.VISIBLE
        // Tag 0 marks the section loaded; filter reloads also pass through here and set it again.
        layFightingTotal.tag = 0
        tvFightingTotal.text = fightingTotal.graphConfig!!.name
        val list = ArrayList<FightingTotalTeamGround>()
        fightingTotal.graphData!!.ground!!.title = getString(R.string.ground_title)
        fightingTotal.graphData!!.teamA!!.title = fightingTotal.matchInfo!!.teamAName
        fightingTotal.graphData!!.teamB!!.title = fightingTotal.matchInfo!!.teamBName
        list.add(fightingTotal.graphData!!.ground!!)
        list.add(fightingTotal.graphData!!.teamA!!)
        list.add(fightingTotal.graphData!!.teamB!!)

        // A new adapter is created on every bind, so a filter reload replaces all the old rows.
        fightingTotalAdapterKt = FightingTotalAdapter(R.layout.raw_fighting_total_card, list, this)
        recycleFightingTotal.adapter = fightingTotalAdapterKt
    }

    private fun bindBattingOrder() {
        findViewById<LinearLayout>(R.id.layBattingOrder).visibility = View.VISIBLE
        // The tag 0 marks this layout as loaded. The binding happens before the pager is set up and
        // page 0 is loaded.
        findViewById<LinearLayout>(R.id.layBattingOrder).tag = 0
        findViewById<TextView>(R.id.tvBattingOrder).text = suggestedBattingOrder.graphConfig!!.name
        // The tab labels get the team names, matching the pager's page order of team A then team
        // B.
        findViewById<TextView>(R.id.txtFielder1).text = suggestedBattingOrder.matchInfo!!.teamAName
        findViewById<TextView>(R.id.txtFielder2).text = suggestedBattingOrder.matchInfo!!.teamBName
        setupBattingPager()
        loadBattingPage(0)
    }

    /**
     * Fills the toss table. For each team it shows toss wins choosing to bat, toss wins choosing
     * to field, and the wins after each choice, each converted with toString().
     */
    private fun bindTossInsights() {
        findViewById<TextView>(R.id.tvTossInsights).text = tossInsights.graphConfig!!.name
        findViewById<TextView>(R.id.tvTeamA).text = tossInsights.matchInfo!!.teamAName
        findViewById<TextView>(R.id.tvTeamB).text = tossInsights.matchInfo!!.teamBName
        findViewById<TextView>(R.id.tvTeamAWonBatFirst).text = tossInsights.graphData!!.teamA!!.tossWonBatFirst.toString()
        findViewById<TextView>(R.id.tvTeamBWonBatFirst).text = tossInsights.graphData!!.teamB!!.tossWonBatFirst.toString()
        findViewById<TextView>(R.id.tvTeamAWonFieldFirst).text = tossInsights.graphData!!.teamA!!.tossWonFieldFirst.toString()
        findViewById<TextView>(R.id.tvTeamBWonFieldFirst).text = tossInsights.graphData!!.teamB!!.tossWonFieldFirst.toString()
        findViewById<TextView>(R.id.tvTeamABatFirstWin).text = tossInsights.graphData!!.teamA!!.tossWonBatFirstAndWin.toString()
        findViewById<TextView>(R.id.tvTeamBBatFirstWin).text = tossInsights.graphData!!.teamB!!.tossWonBatFirstAndWin.toString()
        findViewById<TextView>(R.id.tvTeamAFieldFirstWin).text = tossInsights.graphData!!.teamA!!.tossWonFieldFirstAndWin.toString()
        findViewById<TextView>(R.id.tvTeamBFieldFirstWin).text = tossInsights.graphData!!.teamB!!.tossWonFieldFirstAndWin.toString()
    }

    /**
     * Shows a fading tooltip below the view, with an overlay, that closes on any touch. The anchor
     * is kept in playerImage only when it is a SquaredImageView, so only such icons get the
     * drawable swap in the callbacks.
     */
    fun showTooltip(view: View, msg: String, duration: Long) {
        if (view is SquaredImageView) {
            playerImage = view
        }
        // The tooltip uses id 101 and this activity as its callback; duration drives both the fade
        // and the close policy, and every caller here passes 0.
        Tooltip.make(this, Tooltip.Builder(101)
            .withStyleId(R.style.ToolTipLayout)
            .anchor(view, Tooltip.Position.BOTTOM)
            .withAnimation(Tooltip.Animation2.FADE, duration)
            .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE, duration)
            .text(msg)
            .withCallback(this)
            .withArrow(false)
            .withOverlay(true)
            .typeface(typeface)
            .build()).show()
    }

    override fun onTooltipShown(handle: Tooltip.TooltipHandle?) {
        // While the tooltip is shown, the anchor icon uses the green help drawable.
        playerImage?.setImageResource(R.drawable.ic_help_green_18)
    }

    override fun onTooltipFailed(handle: Tooltip.TooltipHandle?) {
    }

    override fun onTooltipHidden(handle: Tooltip.TooltipHandle?) {
        // Restores the gray help drawable and clears the anchor, so a later tooltip cannot change
        // the old icon.
        playerImage?.let {
            it.setImageResource(R.drawable.help_gray_18)
            playerImage = null
        }
    }

    /**
     * Toggles the info and share icons of nine sections; hiding uses GONE, so the icons are not
     * drawn when the card is captured.
     */
    private fun setShareIconsVisible(visible: Boolean) {
        val v = if (visible) View.VISIBLE else View.GONE
        findViewById<View>(R.id.ivInfoTossInsights).visibility = v
        findViewById<View>(R.id.ivShareTossInsights).visibility = v
        findViewById<View>(R.id.ivInfoBattingOrder).visibility = v
        findViewById<View>(R.id.ivShareBattingOrder).visibility = v
        findViewById<View>(R.id.ivInfoFightingTotal).visibility = v
        findViewById<View>(R.id.ivShareFightingTotal).visibility = v
        findViewById<View>(R.id.ivInfoBestBatsman).visibility = v
        findViewById<View>(R.id.ivShareBestBatsman).visibility = v
        findViewById<View>(R.id.ivInfoBestBowler).visibility = v
        findViewById<View>(R.id.ivShareBestBowler).visibility = v
        findViewById<View>(R.id.ivInfoBowlersToAttack).visibility = v
        findViewById<View>(R.id.ivShareBowlersToAttack).visibility = v
        findViewById<View>(R.id.ivInfoAttackingBatsman).visibility = v
        findViewById<View>(R.id.ivShareAttackingBatsman).visibility = v
        findViewById<View>(R.id.ivInfoWicketTackingBowlers).visibility = v
        findViewById<View>(R.id.ivShareWicketTackingBowlers).visibility = v
        findViewById<View>(R.id.ivInfoOutComOfALL).visibility = v
        findViewById<View>(R.id.ivShareOutComOfALL).visibility = v
    }

    private fun requestStoragePermission() {
        // Below Android M, storage permission is granted at install, so sharing starts at once; it
        // also starts at once when WRITE_EXTERNAL_STORAGE is already granted. Otherwise an
        // explanation dialog is shown first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsights()
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareInsights()
        } else {

            val permissionDialogListener = object : View.OnClickListener {
                override fun onClick(v: View) {
                    when (v.id) {
                        // Declining restores the icons hidden by startShare, and nothing is
                        // shared.
                        com.norvirex.superdad.R.id.btnNegative -> {
                            setShareIconsVisible(true)
                        }

                        com.norvirex.superdad.R.id.btnPositive -> {
                            // Request code 102 is the code onRequestPermissionsResult checks for.
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                    }
                }
            }

            AppUtils.showPermissionDialog(
                this, R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                permissionDialogListener
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission is checked again rather than read from grantResults: if refused, the
        // icons are restored and a toast is shown; if granted, sharing proceeds.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                setShareIconsVisible(true)
                AppUtils.showToast(this, getString(R.string.permission_not_granted), 1, false)
            } else {
                shareInsights()
            }
        }
    }

    /**
     * Composes the share image and opens ShareBottomSheetFragment with it. The bundle holds the
     * image MIME type, the dialog title, the share text, and the section name as content name.
     */
    private fun shareInsights() {
        try {
            val shareFragment = ShareBottomSheetFragment.newInstance(captureShareBitmap())
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Upcoming Match Insights")
            bundle.putString("extra_share_content_name", teamBName)

            shareFragment.arguments = bundle
            shareFragment.show(supportFragmentManager, shareFragment.tag)
            // The icons are restored right after the sheet is shown; the capture already ran while
            // the argument to newInstance was being evaluated.
            setShareIconsVisible(true)
        } catch (e: Exception) {
            // Any failure while building or showing the sheet still restores the icons.
            e.printStackTrace()
            setShareIconsVisible(true)
        }
    }

    // Stacks the logo, a title bar, the captured view and the website link into one image.
    private fun captureShareBitmap(): Bitmap? {
        try {
            // The card is drawn at its current size into an ARGB_8888 bitmap; a view of zero width
            // or height makes createBitmap throw, and the catch then returns null.
            val bitmap = Bitmap.createBitmap(
                shareView.width,
                shareView.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val websiteBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            shareView.draw(canvas)

            // The website label strip is 80 px tall, with its text baseline at y 30 and centered
            // horizontally because the paint aligns CENTER at half the width.
            var height = 80

            val bitmapLabel =
                Bitmap.createBitmap(canvas.width, height, Bitmap.Config.ARGB_8888)
            val cLabel = Canvas(bitmapLabel)
            val paint = createTextPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            cLabel.drawText(getString(R.string.website_link), (cLabel.width / 2).toFloat(), 30f, paint)
            // The title strip is 120 px tall and filled with dark gray; the insight title is drawn
            // at baseline y 70 with the toss title's text size and the semibold font.
            var heightName = 120
            val bitmapName =
                Bitmap.createBitmap(canvas.width, heightName, Bitmap.Config.ARGB_8888)
            val cName = Canvas(bitmapName)
            cName.drawColor(ContextCompat.getColor(this, R.color.dark_gray))
            val paintName = createTextPaint(R.color.white, findViewById<TextView>(R.id.tvTossInsights).textSize, getString(R.string.font_sourcesans_pro_semibold))
            cName.drawText(getString(R.string.menu_match_insight), (cLabel.width / 2).toFloat(), 70f, paintName)

            // The final height is card + 120 + logo + 80 at the card's width. Example: a 1000 px
            // card and a 100 px logo give 1300 px.
            val toBitmap =
                Bitmap.createBitmap(bitmap.width, bitmap.height + bitmapName.height + websiteBitmap.height + bitmapLabel.height, Bitmap.Config.ARGB_8888)
            val tCanvas = Canvas(toBitmap)
            tCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            // The pieces are drawn in order: the logo centered at y 10, the title strip at logo
            // height + 25, the card at 120 + logo height + 10, and the label strip at 120 + logo
            // height + card height + 25.
            tCanvas.drawBitmap(websiteBitmap, (bitmap.width / 2 - websiteBitmap.width / 2).toFloat(), 10f, null) //draw logo
            tCanvas.drawBitmap(bitmapName,0f,(websiteBitmap.height+25).toFloat(), null)
            tCanvas.drawBitmap(bitmap, 0f, (bitmapName.height + websiteBitmap.height +10).toFloat(), null)  //draw captured view
            tCanvas.drawBitmap(bitmapLabel,0f,(bitmapName.height + websiteBitmap.height +bitmap.height +25).toFloat(), null)
            return toBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the icons are restored and null is returned to shareInsights.
            setShareIconsVisible(true)
        }
        return null
    }

    /**
     * Builds a centered text paint from a color resource, a pixel text size and an asset font
     * path; the font is loaded from assets again on each call.
     */
    fun createTextPaint(color: Int, textSize: Float, fontName: String): Paint {
        val tf = Typeface.createFromAsset(assets, fontName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(this, color)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = tf
        textPaint.textSize = textSize
        return textPaint
    }
    /**
     * Map from view id to the view found for it, created lazily by getCachedView.
     */
    private var cachedViews: HashMap<Int, View>? = null
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause.
     */
    private lateinit var mMessageReceiver: InsightsReceiver

    // Routes incoming MQTT messages by their topic
    inner class InsightsReceiver : BroadcastReceiver() {

        /**
         * Reads the topic from extra_topic and the payload from extra_mqtt_msg. Topics are matched
         * by substring against the singleton's match-event topic first, then its insights topic;
         * anything else is ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val topic = intent.getStringExtra("extra_topic")
            val msg = intent.getStringExtra("extra_mqtt_msg")
            if (topic.contains(NorviRex.getInstance().topicMatchEvent)) {
                showLiveMatchPrompt(msg)
            } else if (topic.contains(NorviRex.getInstance().topicMatchInsights)) {
                onInsightsUpdate(msg)
            }
        }
    }

    override fun onResume() {
        try {
            super.onResume()

            // Registering here and unregistering in onPause means messages are received only while
            // the screen is resumed.
            val filter = IntentFilter("intent_filter_mqtt_data")
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter)
        } catch (e: Exception) {
            // Errors from super.onResume or from registration are printed and swallowed.
            e.printStackTrace()
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed and asks the application singleton to subscribe to match
        // insights.
        NorviRex.getInstance().subscribeMatchInsights()
    }

    override fun onPause() {
        try {
            super.onPause()
            // Stops message delivery while the screen is paused; errors are printed and swallowed.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Parses the message's type. Type 1 opens a non-cancelable dialog whose OK button starts
     * LiveMatchInsightsActivityKt for the same match id and closes this screen. Example: types 2,
     * then 1, then 1 give one dialog, on the second message; the third message returns early.
     */
    private fun showLiveMatchPrompt(msg: String) {
        // Type 1 means the match has gone live; prompt only once
        if (matchType == 1) {
            return
        }
        val mJsonObject = JSONObject(msg)
        // getInt needs a type field; any value other than 1 is stored as is, so later messages are
        // still parsed.
        matchType = mJsonObject.getInt("type")
        if (matchType == 1) {
            AppUtils.showAlertDialog(
                this@UpcomingMatchInsightsActivityKt, getString(R.string.match_is_live_now),
                getString(R.string.match_is_live_msg), getString(R.string.btn_ok), "",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            dialog.dismiss()
                            val intent = Intent(this@UpcomingMatchInsightsActivityKt, LiveMatchInsightsActivityKt::class.java)
                            intent.putExtra("match_id", matchId)
                            startActivity(intent)
                            // finish() removes this pre-match screen after the live screen has
                            // been started.
                            finish()
                        }
                    }

                },
                false
            )
        }
    }

    private fun onInsightsUpdate(data: String) {

    }

    override fun onTooltipClose(
        handle: Tooltip.TooltipHandle?,
        visible: Boolean,
        animated: Boolean
    ) {

    }

    /**
     * Returns the view for id, calling findViewById only when no view is cached for it. A null
     * result is stored too, but since the cached value is null it is looked up again on the next
     * call. The wicket-taking, attacking-batsman and bowlers-to-attack bind methods use it.
     */
    fun getCachedView(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap<Int, View>()
        }

        var view = cachedViews!![id]
        if (view == null) {
            view = findViewById<View>(id)
            cachedViews!![id] = view
        }

        return view
    }
}
