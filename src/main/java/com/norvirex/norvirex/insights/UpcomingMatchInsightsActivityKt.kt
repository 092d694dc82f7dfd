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

class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, Tooltip.ActivityResultListener, InsightsCallback {

    lateinit var bestBatsmanAdapterTeamA: BatsmanStatsAdapter
    lateinit var bestBatsmanAdapterTeamB: BatsmanStatsAdapter
    lateinit var bestBowlerAdapterTeamA: BatsmanStatsAdapter
    lateinit var bestBowlerAdapterTeamB: BatsmanStatsAdapter
    lateinit var manageableBowlerAdapterTeamA: BatsmanStatsAdapter
    lateinit var manageableBowlerAdapterTeamB: BatsmanStatsAdapter
    lateinit var attackingPlayerAdapterTeamA: TopBatsmanAdapter
    lateinit var attackingPlayerAdapterTeamB: TopBatsmanAdapter
    lateinit var wicketTaikingBowlersAdapterTeamA: TopBatsmanAdapter
    lateinit var wicketTaikingBowlersAdapterTeamB: TopBatsmanAdapter

    var matchId: Int = 0
        private set
    lateinit var tossInsights: TossInsightsData
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var fightingTotal: FightingTotal
    lateinit var upcomingMatchDetail: UpcomingMatchDetail
    lateinit var topThreeBatsman: TopThreeBatsman
    lateinit var attackingBatsman: TopThreeBatsman
    lateinit var wicketTakingBowlers: TopThreeBatsman
    lateinit var topThreeBowler: TopThreeBatsman
    lateinit var manageableBowler: TopThreeBatsman
    lateinit var outcomOfAllMatches: OutcomOfAllMatches
    private var selectedFilterIndex: Int = 0
    private lateinit var filterData: ArrayList<FilterModel>
    private lateinit var battingPagerAdapter: TabPagerAdapter
    private lateinit var bowlingPagerAdapter: TabPagerAdapter
    private lateinit var chartHelper: FightingTotalAdapter
    private lateinit var battingFragmentTeamA: SuggestedOrderFragment
    private lateinit var battingFragmentTeamB: SuggestedOrderFragment
    private lateinit var bowlingFragmentTeamA: SuggestedOrderFragment
    private lateinit var bowlingFragmentTeamB: SuggestedOrderFragment
    var bowlingOversTeamA: ArrayList<SuggestedBowlingSection>? = null
    var bowlingOversTeamB: ArrayList<SuggestedBowlingSection>? = null
    var graphKeys: ArrayList<String>? = null
    private lateinit var typeface: Typeface
    lateinit var gson: Gson
    internal lateinit var shareView: View
    private lateinit var shareText: String
    private lateinit var teamBName: String
    private lateinit var playerImage: SquaredImageView
    private var matchTypeUnused: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upcoming_match_insights)

        AnalyticsHelper.getInstance(this@UpcomingMatchInsightsActivityKt)
        Fabric.with(this@UpcomingMatchInsightsActivityKt, Crashlytics())

        title = getString(R.string.title_match_insight, "(Pre)")

        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // When the intent has no "match_id", matchId stays 0.
        matchId = intent.getIntExtra("match_id", 0)
        // The receiver is assigned before setupViews and the scroll listener run, so code reached
        // from them can use it without hitting an uninitialised lateinit.
        insightsReceiver = InsightsReceiver()
        setupViews()
        stylePieChart(chartOutComOfALL)

        setupScrollListener()
        // View mode 2 is set on the application instance after the screen is built, so it applies
        // to everything shown from here on.
        NorviRex.getInstance().setViewMode(2)
        // A failure to log the visit event is printed and ignored, so analytics cannot stop the
        // screen from opening.
        try {
            AnalyticsHelper.getInstance(this).logEventWithParams("Upcoming_Match_Insights_Visits")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupScrollListener() {
        // The match detail is requested up front, before any section is hidden or tagged, so it
        // does not wait for scrolling.
        fetchUpcomingMatchDetail()

        // hide all sections before it gets loaded into the viewport
        layBattingOrder.visibility = View.INVISIBLE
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

        // Each scroll event checks every section, so several sections that become fully visible
        // together all start loading in the same pass.
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            val scrollBounds = Rect()
            nestedScrollView!!.getHitRect(scrollBounds)

            if (consumeVisibleFlag(layOutComeOfAll)) {
                loadOutcomeOfAllMatches()
            }

            if (consumeVisibleFlag(layFightingTotal)) {
                // The fighting total section always starts from the "0" argument when first
                // revealed.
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
                loadSuggestedBattingOrder()
            }
            if (consumeVisibleFlag(layBowlingOrder)) {
                loadSuggestedBowlingOrder()
            }
        }
    }

    // Returns true once, when a not yet loaded section becomes fully visible, and marks it as loaded
    private fun consumeVisibleFlag(view: View?): Boolean {
        val hitRect = Rect()
        // getLocalVisibleRect returns false when no part of the view is on screen, so sections
        // scrolled past or not yet reached never trigger a load.
        if (view!!.getLocalVisibleRect(hitRect)) {
            // A section loads only when its whole height is on screen (visible rect height at
            // least the view height); a partly visible section keeps tag 1 and is checked again on
            // the next scroll event. The cast assumes every view passed here had an Int tag set in
            // setupScrollListener.
            return if ((view.tag as Int) == 1 && hitRect.height() >= view.height) {
                // Clearing the tag before returning makes the load fire at most once per section,
                // even though scroll events keep arriving after it is shown.
                view.setTag(0);
                true
            } else
                false
        } else
            return false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)

        val itemFilter: MenuItem = menu.findItem(R.id.action_filter)
        val itemSearch: MenuItem = menu.findItem(R.id.action_search)
        val itemInfo: MenuItem = menu.findItem(R.id.action_info)
        // The shared search menu is reused here, with only the info action kept visible.
        itemFilter.isVisible = false
        itemSearch.isVisible = false
        itemInfo.isVisible = true
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            // Going up from the toolbar reports RESULT_OK to the caller before closing, the same
            // as returning normally.
            setResult(RESULT_OK)
            onBackPressed()
        } else if (item.itemId == R.id.action_info) {
            showInfoDialog()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun showInfoDialog() {
        var positiveButtonClickListener: DialogInterface.OnClickListener? = null
        // The OK button only dismisses the dialog; the listener does nothing else.
        positiveButtonClickListener = DialogInterface.OnClickListener { _, _ ->

        }
        AppUtils.showAlertDialog(this, getString(R.string.title_match_insight, "(Pre)"), getString(R.string.info_match_insights), getString(R.string.btn_ok), "", positiveButtonClickListener, true)

    }

    private lateinit var insightsReceiver: InsightsReceiver

}
