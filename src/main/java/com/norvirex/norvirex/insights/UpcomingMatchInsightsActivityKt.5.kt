package com.norvirex.norvirex.insights

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TossInsightsData
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.norvirex.norvirex.tournament.TabPagerAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_upcoming_match_insights.*

class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener,
    Tooltip.ActivityResultListener,
    InsightsCallback {

    private var matchId = 0

    private var chartHelper: FightingTotalAdapter? = null

    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var fightingTotal: FightingTotal
    lateinit var upcomingMatchDetail: UpcomingMatchDetail
    private var selectedFilterIndex = 0
    private var filterData: ArrayList<FilterModel>? = null

    private var battingFragmentTeamA: SuggestedOrderFragment? = null
    private var battingFragmentTeamB: SuggestedOrderFragment? = null
    private var bowlingFragmentTeamA: SuggestedOrderFragment? = null
    private var bowlingFragmentTeamB: SuggestedOrderFragment? = null
    private lateinit var statesPagerAdapter: TabPagerAdapter
    private lateinit var statesPagerAdapterBowler: TabPagerAdapter
    private var bowlingOversTeamA: ArrayList<SuggestedBowlingSection>? = null
    private var bowlingOversTeamB: ArrayList<SuggestedBowlingSection>? = null

    override fun onFilterSelected(index: Int?, key: String?) {

        when {
            key.equals("0", true) -> {
                selectedFilterIndex = index!!
                tintImageOrange(ivFilterFightingTotal)
                // Only the filter with key "0" is handled; any other key leaves the selection and
                // the chart unchanged. The index is read straight into the overs list, so it must
                // match the order built by initOversFilters, which keeps one entry per overs
                // value.
                loadFightingTotal(fightingTotal.filterData!!.overs!![index].toString())
            }
        }
    }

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
        if (filterData == null)
            filterData = ArrayList()

        filterData?.let {
            // The list is filled only while it is empty, so repeated calls never add the overs
            // entries twice.
            if (it.size == 0) {
                for (i in 0 until fightingTotal.filterData!!.overs!!.size) {
                    // An overs value of -1 has no number to show, so it is listed under the
                    // two-innings label; every other value is shown as its number.
                    if (fightingTotal.filterData!!.overs!![i] == -1) {
                        it.add(FilterModel(getString(R.string.two_inning), false))
                    } else {
                        it.add(FilterModel(fightingTotal.filterData!!.overs!![i].toString(), false))
                    }
                }
            }
        }
    }

    private fun selectBattingFirstTab() {

        // The selected tab gets white text on the dark background and the other tab gets dark text
        // on the light background; the second-tab method swaps the two.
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

    private fun loadBattingPage(position: Int) {

        println(" position $position")

        // The adapter can return a fragment that is not yet created or of another type; the checks
        // below skip the page in that case and leave the team field null, so a later call can try
        // again.
        val frag = statesPagerAdapter.getFragment(position)
        if (position == 0 && frag is SuggestedOrderFragment) {
            // Each team page is filled at most once: after the field is set, returning to this
            // position does not reload the order.
            if (battingFragmentTeamA == null) {
                battingFragmentTeamA =
                    statesPagerAdapter.getFragment(position) as SuggestedOrderFragment?

                // Only fill the page once its fragment is attached
                if (battingFragmentTeamA != null && battingFragmentTeamA!!.activity != null) {
                    // Team A's page takes the teamA graph data and teamAId; both come from the
                    // same response, so suggestedBattingOrder must already be bound before any
                    // page is loaded.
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

    private fun loadBowlingPage(position: Int) {

        println(" position $position")

        val frag = statesPagerAdapterBowler.getFragment(position)

        if (position == 0 && frag is SuggestedOrderFragment) {

            // The bowling pages follow the same one-time fill as the batting pages, with the overs
            // list prepared for each team.
            if (bowlingFragmentTeamA == null) {
                bowlingFragmentTeamA = statesPagerAdapterBowler.getFragment(position) as SuggestedOrderFragment?
                if (bowlingFragmentTeamA != null && bowlingFragmentTeamA!!.activity != null) {
                    // bowlingOversTeamA may still be null here and is passed on as it is.
                    bowlingFragmentTeamA!!.setBowlingOrder( bowlingOversTeamA)
                }
            }
        } else if (position == 1 && frag is SuggestedOrderFragment) {
            if (bowlingFragmentTeamB == null) {
                bowlingFragmentTeamB = statesPagerAdapterBowler.getFragment(position) as SuggestedOrderFragment?
                if (bowlingFragmentTeamB != null && bowlingFragmentTeamB!!.activity != null) {
                    bowlingFragmentTeamB!!.setBowlingOrder( bowlingOversTeamB)
                }
            }
        }
    }


    private fun fetchUpcomingMatchDetail() {
        // Each request opens its own progress dialog, which is passed into the callback so the
        // matching one is closed.
        val progressDialog = AppUtils.showProgress(this@UpcomingMatchInsightsActivityKt, true)

        ApiCallManager.enqueue("get_upcoming_match_detail",
            NorviRex.client.getUpcomingMatchDetail(AppUtils.getDeviceId(this@UpcomingMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId),
            object : CallbackAdapter() {
                override fun onApiResponse(`errorResponse`: ErrorResponse?, baseResponse: BaseResponse?) {

                    // The dialog is dismissed before any other step, so it closes on both the
                    // error and the success path.
                    AppUtils.dismissProgress(progressDialog)
                    if (`errorResponse` != null) {
                        Logger.d("err $errorResponse")

                        // On error the match card is hidden rather than left with partial data.
                        cardMatchDetail.visibility = View.GONE

                        // This finish step runs on both paths, so whatever follows the match
                        // detail still goes ahead when the request fails.
                        onMatchDetailRequestFinished()
                        return
                    }

                    gson = Gson()


                    // The cast assumes data is a JSON object whenever no error is given; a null
                    // response fails here.
                    val jsonObject = baseResponse?.data as JsonObject

                    Logger.d("get_upcoming_match_detail$jsonObject")

                    // upcomingMatchDetail is lateinit and is set only here; the batting pages read
                    // it, so they must not load before this response arrives.
                    upcomingMatchDetail = gson.fromJson(jsonObject.toString(), UpcomingMatchDetail::class.java)
                    bindUpcomingMatchDetail()

                    onMatchDetailRequestFinished()
                }
            })
    }

    private fun fetchTossInsights() {
        val progressDialog = AppUtils.showProgress(this@UpcomingMatchInsightsActivityKt, true)

        ApiCallManager.enqueue("get_upcoming_match_toss_insights",
            NorviRex.client.getUpcomingMatchTossInsights(AppUtils.getDeviceId(this@UpcomingMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId),
            object : CallbackAdapter() {
                override fun onApiResponse(`errorResponse`: ErrorResponse?, baseResponse: BaseResponse?) {

                    AppUtils.dismissProgress(progressDialog)
                    // A failed toss request hides only its own card; unlike the match detail
                    // request, no finish step follows.
                    if (`errorResponse` != null) {
                        Logger.d("err $errorResponse")

                        cardTossInsights.visibility = View.GONE

                        return
                    }

                    gson = Gson()


                    val jsonObject = baseResponse?.data as JsonObject

                    Logger.d("get_upcoming_match_toss_insights $jsonObject")

                    tossInsightsData = gson.fromJson(jsonObject.toString(), TossInsightsData::class.java)
                    bindTossInsights()

                }
            })
    }

    private fun fetchSuggestedBattingOrder() {
        val progressDialog = AppUtils.showProgress(this@UpcomingMatchInsightsActivityKt, true)

        ApiCallManager.enqueue("get_suggested_batting_order_insights",
            NorviRex.client.getSuggestedBattingOrder(AppUtils.getDeviceId(this@UpcomingMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId),
            object : CallbackAdapter() {
                override fun onApiResponse(`errorResponse`: ErrorResponse?, baseResponse: BaseResponse?) {

                    AppUtils.dismissProgress(progressDialog)
                    if (`errorResponse` != null) {
                        Logger.d("err $errorResponse")

                        // A failed request hides the batting card, and suggestedBattingOrder stays
                        // unset, so the batting pages must not be loaded in that case.
                        cardBattingOrder.visibility = View.GONE

                        return
                    }

                    gson = Gson()


                    val jsonObject = baseResponse?.data as JsonObject

                    Logger.d("get_suggested_batting_order_insights $jsonObject")

                    // Parsing the JSON text again with a new Gson instance maps the response into
                    // the model type, in the same way as the other requests.
                    suggestedBattingOrder = gson.fromJson(jsonObject.toString(), SuggestedBattingOrder::class.java)
                    bindSuggestedBattingOrder()
                }
            })
    }
}
