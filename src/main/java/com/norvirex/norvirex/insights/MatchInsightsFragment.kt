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

class MatchInsightsFragment : Fragment(), View.OnClickListener, NestedScrollView.OnScrollChangeListener, ActivityResultListener,
        InsightsCallback {
    lateinit var gson: Gson
    lateinit var bestPartnershipModel: BestPartnershipModel
    lateinit var bestBatsmanInInningModel: BestBatsmanInInningModel
    lateinit var maidenOverInInningModel: MaidenOverInInningModel
    lateinit var bestFiveOver: BestFiveOverModel
    lateinit var overComparisonModel: OverComparisonModel
    lateinit var boundaryComparisonModel: BoundaryComparisonModel
    lateinit var runComparisionModel: RunComparisionModel
    lateinit var highestRunInOverModel: HighestRunInOverModel
    lateinit var matchScoreModel: MatchScoreModel
    lateinit var fragmentView: View
    private lateinit var typeface: Typeface
    private var matchId = 0
    private var selectedImageView: SquaredImageView? = null
    private var runComparisonAdapter: RunComparisonAdapter? = null
    private var runComparisonAdapterTeamB: RunComparisonAdapter? = null
    private var startOversAdapter: StartOversAdapter? = null
    private var startOversAdapterTeamB: StartOversAdapter? = null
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
    private var shareText: String? = null
    private var shareTitle: String? = null

    private fun initViews() {
        // matchId falls back to 0 when the launching intent carries no "match_id" extra.
        matchId = activity!!.intent.getIntExtra("match_id", 0)
        // The typeface is loaded from assets, using the font path stored as a string resource. The
        // activity!! here throws if the fragment is not attached to an activity.
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))

        setupGridLayout(recycleTeamA)
        setupGridLayout(recycleTeamB)

        // Horizontal layout manager
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val linearLayoutManager2 = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val linearLayoutManager3 = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val linearLayoutManager4 = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        //Set layout manager horizontal
        recycleTeamABatsman.layoutManager = linearLayoutManager
        recycleTeamBBatsman.layoutManager = linearLayoutManager2
        recycleTeamABowler.layoutManager = linearLayoutManager3
        recycleTeamBBowler.layoutManager = linearLayoutManager4


        // Vertical layout manager
        val linearLayoutManager5 = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val linearLayoutManager6 = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val linearLayoutManager7 = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val linearLayoutManager8 = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        recycleTeamAMaidenOver.layoutManager = linearLayoutManager5
        recycleTeamBMaidenOver.layoutManager = linearLayoutManager6
        recycleTeamABestBatsman.layoutManager = linearLayoutManager7
        recycleTeamBBestBatsman.layoutManager = linearLayoutManager8


        // Nested scrolling is turned off for these vertical lists so the outer NestedScrollView
        // handles the scroll. Otherwise the lists would scroll on their own inside the card.
        recycleTeamABestBatsman.isNestedScrollingEnabled = false
        recycleTeamBBestBatsman.isNestedScrollingEnabled = false

        ivInfoRunComparision.setOnClickListener(this)
        ivInfoHighestRunOver.setOnClickListener(this)
        ivInfoOverComparision.setOnClickListener(this)
        ivInfoBoundaryComparision.setOnClickListener(this)
        ivInfoBestFiveOver.setOnClickListener(this)
        ivInfoMaidenOver.setOnClickListener(this)
        ivInfoBestBatsman.setOnClickListener(this)
        ivInfoBestPartnership.setOnClickListener(this)

        ivShareRunComparision.setOnClickListener(this)
        ivShareMaidenOver.setOnClickListener(this)
        ivShareOverComparision.setOnClickListener(this)
        ivShareBoundaryComparision.setOnClickListener(this)
        ivShareBestFiveOver.setOnClickListener(this)
        ivShareHighestRunOver.setOnClickListener(this)
        ivShareBestBatsman.setOnClickListener(this)
        ivShareBestPartnership.setOnClickListener(this)

        ivFilterRunComparision.setOnClickListener(this)
        ivFilterHighestRunOver.setOnClickListener(this)
        ivFilterOverComparision.setOnClickListener(this)
        ivFilterBoundaryComparision.setOnClickListener(this)
        ivFilterMaidenOver.setOnClickListener(this)
        ivFilterBestBatsman.setOnClickListener(this)
        ivFilterBestPartnership.setOnClickListener(this)

        // The filter icons start with tint index 0. ivFilterOverComparision is not tinted here,
        // even though it gets a click listener above.
        tintImage(ivFilterRunComparision, 0)
        tintImage(ivFilterHighestRunOver, 0)
        tintImage(ivFilterBoundaryComparision, 0)
        tintImage(ivFilterMaidenOver, 0)
        tintImage(ivFilterBestBatsman, 0)
        tintImage(ivFilterBestPartnership, 0)

        // Match score insights load right away, not on scroll. matchScoreModel, which the
        // best-five-over check depends on, is filled from this load.
        loadMatchScoreInsights()


        // These cards start INVISIBLE rather than GONE, so they still take up layout space. That
        // keeps the scroll view tall enough to scroll and lets each card's position be measured
        // before its data arrives.
        layHighestRunOver.visibility = View.INVISIBLE
        layOverComparision.visibility = View.INVISIBLE
        layBoundaryComparision.visibility = View.INVISIBLE
        layBestFiveOver.visibility = View.INVISIBLE
        layMaidenOver.visibility = View.INVISIBLE
        layBestBatsman.visibility = View.INVISIBLE

        // A tag of 1 marks a card whose data has not been requested yet. The scroll listener below
        // checks this marker before loading, and the marker is consumed on the first full view.
        layHighestRunOver.tag = 1
        layOverComparision.tag = 1
        layBoundaryComparision.tag = 1
        layBestFiveOver.tag = 1
        layMaidenOver.tag = 1
        layBestBatsman.tag = 1

        // Nested scroll view scroll listener to load card data when card is visible and it's data is loaded for first time
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                // scrollBounds is filled here but never read by the checks below.
                val scrollBounds = Rect()
                nestedScrollView!!.getHitRect(scrollBounds)

                // Each card loads at most once: consumeFirstFullView is expected to turn true only
                // on the first scroll where the card is fully shown. It then clears the tag of 1
                // set in initViews, so later scrolls skip the load.
                if (consumeFirstFullView(layHighestRunOver)) {
                    loadHighestRunOverInsights()
                }

                if (consumeFirstFullView(layOverComparision)) {
                    loadOverComparisonInsights()
                }

                if (consumeFirstFullView(layBoundaryComparision)) {
                    loadBoundaryComparison()
                }

                // Best-five-over loads only while matchInning is 1, and the card is hidden for 2.
                // The isInitialized checks keep a scroll that fires before the score model arrives
                // from throwing on the lateinit field. consumeFirstFullView sits second, so for a
                // two-inning match it is never called and the card's tag is never consumed.
                if (::matchScoreModel.isInitialized && consumeFirstFullView(layBestFiveOver) && matchScoreModel.matchInning == 1) {
                    loadBestFiveOver()
                } else if (::matchScoreModel.isInitialized && matchScoreModel.matchInning == 2) {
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_match_batting_insights, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews reads the synthetic view properties from the inflated layout, so it must run
        // after onCreateView has returned the view.
        initViews()

        // The three bar charts are styled after initViews. Their data is loaded lazily by the
        // scroll listener, so styling them here happens before any data arrives.
        styleBarChart(chartRunComparision)
        styleBarChart(chartOverComparision)
        styleBarChart(chartBoundaryComparision)
    }
}
