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

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, Tooltip.ActivityResultListener,
    InsightsCallback {
    internal lateinit var shareView: View
    var matchId = 0
        private set
    private var filterModels: ArrayList<FilterModel>? = null
    private var inningsNumber = 0
    private var battingChartTeamA: SuggestedOrderFragment? = null
    private var battingChartTeamB: SuggestedOrderFragment? = null
    private var bowlingChartTeamA: SuggestedOrderFragment? = null
    private var bowlingChartTeamB: SuggestedOrderFragment? = null
    var bowlingSections: ArrayList<SuggestedBowlingSection>? = null
    var bowlingSectionsAlt: ArrayList<SuggestedBowlingSection>? = null
    var playerNames: ArrayList<String>? = null
    private var typeface: Typeface? = null
    private var shareText: String? = null
    private var shareContentName: String? = null
    private var logoView: SquaredImageView? = null

    private var messageType = -1

    lateinit var gson: Gson
    lateinit var targetScoreConfig: GraphConfig
    lateinit var overWiseRunComparision: OverWiseRunComparision
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var fightingTotal: FightingTotal
    lateinit var liveMatchDetail: UpcomingMatchDetail
    lateinit var topThreeBatsman: TopThreeBatsman
    lateinit var attackingBatsman: TopThreeBatsman
    lateinit var wicketTakingBowlers: TopThreeBatsman
    lateinit var topThreeBowler: TopThreeBatsman
    lateinit var manageableBowler: TopThreeBatsman

    private var showActualOrder = false


    private var insightsReceiver: InsightsReceiver? = null

    lateinit var statesPagerAdapterBowler: TabPagerAdapter
    lateinit var statesPagerAdapter: TabPagerAdapter

    lateinit var bestBowlerAdapterTeamA: BatsmanStatsAdapter
    lateinit var bestBowlerAdapterTeamB: BatsmanStatsAdapter
    lateinit var bestBatsmanAdapterTeamA: BatsmanStatsAdapter
    lateinit var bestBatsmanAdapterTeamB: BatsmanStatsAdapter
    lateinit var manageableBowlerAdapterTeamA: BatsmanStatsAdapter
    lateinit var manageableBowlerAdapterTeamB: BatsmanStatsAdapter

    lateinit var attackingPlayerAdapterTeamA: TopBatsmanAdapter
    lateinit var attackingPlayerAdapterTeamB: TopBatsmanAdapter
    lateinit var wicketTaikingBowlersAdapterTeamA: TopBatsmanAdapter
    lateinit var wicketTaikingBowlersAdapterTeamB: TopBatsmanAdapter
    lateinit var fightingTotalAdapter: FightingTotalAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_match_insights)
        AnalyticsHelper.getInstance(this)
        Fabric.with(this, Crashlytics())

        title = getString(R.string.title_match_insight, "(Live)")
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Without the extra, matchId falls back to 0.
        matchId = intent.getIntExtra("match_id", 0)
        insightsReceiver = InsightsReceiver()
        // viewMode is set on the shared NorviRex instance, so it outlives this screen. Other
        // screens reading it will see 1 after this activity opens.
        NorviRex.getInstance().viewMode = 1
        // initViews runs before setupScrollListener, which reads the layout sections and attaches
        // the listener to nestedScrollView.
        initViews()
        setupScrollListener()

        // A failure in analytics logging is caught so it cannot stop the screen from opening.
        try {
            AnalyticsHelper.getInstance(this).logEventWithParams("Live_Match_Insights_Visits")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupScrollListener() {
        // The live match detail is fetched up front. The other sections are fetched only as they
        // are scrolled into full view.
        fetchLiveMatchDetail()
        // Sections stay INVISIBLE rather than GONE, so they keep their height for the
        // full-visibility check.
        layBattingOrder.visibility = View.INVISIBLE
        layFightingTotal.visibility = View.INVISIBLE
        layBestBatsman.visibility = View.INVISIBLE
        layBestBowler.visibility = View.INVISIBLE
        layBowlersToAttack.visibility = View.INVISIBLE
        layAttackingBatsman.visibility = View.INVISIBLE
        layWicketTackingBowlers.visibility = View.INVISIBLE

        layBowlingOrder.visibility = View.INVISIBLE

        // Every lazily loaded section starts with tag 1, meaning not loaded yet. A section left
        // untagged would make the Int cast in isLayoutNewlyVisible throw.
        layBattingOrder.tag = 1
        layFightingTotal.tag = 1
        layBestBatsman.tag = 1
        layBestBowler.tag = 1
        layBowlersToAttack.tag = 1
        layAttackingBatsman.tag = 1
        layWicketTackingBowlers.tag = 1

        layBowlingOrder.tag = 1

        // This listener runs on every scroll change, which can be many times per second. Each
        // fetch below is guarded by isLayoutNewlyVisible, so it runs only when its section first
        // becomes fully visible.
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            val scrollBounds = Rect()
            // The rect filled here is never read. Visibility is worked out per view through
            // getLocalVisibleRect instead.
            nestedScrollView!!.getHitRect(scrollBounds)

            if (isLayoutNewlyVisible(layBattingOrder)) {
                fetchSuggestedBattingOrder()
            }
            if (isLayoutNewlyVisible(layBowlingOrder)) {
                fetchBowlersView()
            }
            if (isLayoutNewlyVisible(layBestBatsman)) {
                fetchTopThreeBatsman()
            }
            if (isLayoutNewlyVisible(layBestBowler)) {
                fetchBestBowler()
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
            // A tag of 1 marks a section that is not loaded yet, and 0 marks one that is already
            // loaded. The cast throws if the tag was never set, so every view checked here must be
            // tagged in setupScrollListener first.
            if (view.tag as Int == 1) {
                // A section that is only partly on screen does not count. It fires once its whole
                // measured height lies inside the visible rect.
                if (rect.height() >= view.height) {
                    // The tag is cleared before returning true, so later scroll events skip this
                    // section and its data is fetched at most once per activity instance.
                    view.tag = 0
                    return true
                }
            }
        }

        return false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_search, menu)
        val itemFilter = menu.findItem(R.id.action_filter)
        val itemSearch = menu.findItem(R.id.action_search)
        val itemInfo = menu.findItem(R.id.action_info)
        // The shared menu_search layout is reused here. Only the info action is shown, while
        // filter and search are hidden.
        itemFilter.isVisible = false
        itemSearch.isVisible = false
        itemInfo.isVisible = true
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Up navigation reports RESULT_OK to the caller before leaving. The event is still passed
        // to the superclass afterwards.
        if (item!!.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            onBackPressed()
        } else if (item.itemId == R.id.action_info) {
            showInfoDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showInfoDialog() {
        val dialogClickListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }

        // The empty string leaves the dialog with only the OK button. The listener just dismisses
        // the dialog, so it has no other effect.
        AppUtils.showAlertDialog(
            this@LiveMatchInsightsActivityKt,
            getString(R.string.menu_match_insight),
            getString(
                R.string.info_match_insights
            ),
            getString(R.string.btn_ok), "", dialogClickListener, true
        )
    }

}
