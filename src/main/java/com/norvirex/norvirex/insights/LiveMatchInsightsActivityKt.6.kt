package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import androidx.cardview.widget.CardView
import com.norvirex.android.tooltip.Tooltip.ActivityResultListener
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

// Live match insights screen. Each routine requests one live insight from the server,
// parses the JSON reply, stores the result and refreshes the matching card.
class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, ActivityResultListener, InsightsCallback {

    private var matchId: Int = 0
    lateinit var liveMatchDetail: UpcomingMatchDetail
    private lateinit var typeface: Typeface
    lateinit var graphConfig: GraphConfig
    private lateinit var playerNames: ArrayList<String>
    private lateinit var bowlingSections: ArrayList<SuggestedBowlingSection>
    private lateinit var bowlingSectionsAlt: ArrayList<SuggestedBowlingSection>
    lateinit var overWiseRunComparision: OverWiseRunComparision
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var fightingTotal: FightingTotal
    private lateinit var shareText: String
    private lateinit var battingChartTeamB: SuggestedOrderFragment
    private lateinit var bowlingChartTeamA: SuggestedOrderFragment
    lateinit var attackingBatsman: TopThreeBatsman
    lateinit var wicketTakingBowlers: TopThreeBatsman

    private fun fetchLiveMatchDetail() {
        val pd = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        // Each fetch sends the device id, the accessToken2 token and matchId; matchId stays 0
        // unless it is assigned before this call.
        ApiCallManager.enqueue("get_live_match_detail", NorviRex.authClient.getLiveMatchDetail(AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // The dialog is dismissed before the error check so it closes on both the failure
                // path and the success path.
                AppUtils.dismissProgress(pd)
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    findViewById<CardView>(R.id.cardMatchDetail).visibility = View.GONE
                    findViewById<CardView>(R.id.cardOverComparision).visibility = View.GONE
                    // On failure the match and over comparison cards are hidden and "0" is passed
                    // to showDescription, the same value the non-chase branch uses.
                    showDescription("0")
                    return
                }

                gson = Gson()
                // This is an unchecked cast. If the call succeeds but data is null or not a
                // JsonObject, this line throws instead of hiding the card.
                val json = baseResponse?.data as JsonObject

                Logger.d("get_live_match_detail" + json.toString())
                liveMatchDetail = gson.fromJson(json.toString(), UpcomingMatchDetail::class.java)
                // The batting order load starts for every innings. The fighting total load below
                // starts only in innings 2 or 4.
                loadBattingOrder()
                // The over comparison card is shown only during the second or fourth innings
                if ((liveMatchDetail.currentInning == 2) || (liveMatchDetail.currentInning == 4)){
                    findViewById<CardView>(R.id.cardOverComparision).visibility = View.VISIBLE
                    // Only this branch goes on to load the fighting total, so the insights that
                    // follow it are requested only in innings 2 or 4.
                    loadFightingTotal()
                } else {
                    findViewById<CardView>(R.id.cardOverComparision).visibility = View.GONE
                    showDescription("0")
                }
            }
        })
    }

    private fun fetchFightingTotal(teamKey : String) {
        val pd = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        // teamKey is sent to the server unchanged; no check is made on it here.
        ApiCallManager.enqueue("get_fighting_total_insights", NorviRex.authClient.getLiveFightingTotal(AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId, teamKey), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(pd)
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        // On failure only this card is hidden and the method returns, so
                        // loadBestBatsman is never called and later insights in the chain are not
                        // requested.
                        findViewById<CardView>(R.id.cardFightingTotal).visibility = View.GONE
                        return
                    }

                    gson = Gson()
                    val json = baseResponse?.data as JsonObject

                Logger.d("get_fighting_total_insights " + json.toString())
                    fightingTotal = gson.fromJson(json.toString(), FightingTotal::class.java)
                    // loadBestBatsman runs only after fightingTotal has been assigned, so anything
                    // it triggers may read fightingTotal.
                    loadBestBatsman()
            }
        })
    }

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
                // Batting leaders go to setTopThreeBatsmanOne and bowling leaders to
                // setTopThreeBatsmanFour; both use the same TopThreeBatsman model.
                setTopThreeBatsmanOne(gson.fromJson(json.toString(), TopThreeBatsman::class.java))
                // Success here moves on to the best bowler insight. A failure above ends the chain
                // at this step.
                loadBestBowler()
            }
        })
    }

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
                // The bowling reply uses the TopThreeBatsman model too, so both replies share one
                // JSON shape.
                setTopThreeBatsmanFour(gson.fromJson(json.toString(), TopThreeBatsman::class.java))
                // The chain goes on to attacking batsmen only after the bowler card data is
                // stored.
                loadAttackingBatsman()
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
                // Manageable bowlers are passed to setTopThreeBatsmanFive rather than being stored
                // in a field.
                setTopThreeBatsmanFive(gson.fromJson(json.toString(), TopThreeBatsman::class.java))
                // Wicket-taking bowlers are requested only after this reply succeeds.
                loadWicketBowlers()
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
                // attackingBatsman is a lateinit property. Reading it before this line runs, for
                // example after this request fails, throws UninitializedPropertyAccessException.
                attackingBatsman = gson.fromJson(json.toString(), TopThreeBatsman::class.java)
                // The bowlers-to-attack request starts only after attackingBatsman has been
                // assigned.
                loadBowlersToAttack()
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

                // wicketTakingBowlers is lateinit and holds a value only after this request
                // succeeds.
                wicketTakingBowlers = gson.fromJson(json.toString(), TopThreeBatsman::class.java)
                // The bowling order is loaded only once the wicket-taking bowlers have arrived.
                loadBowlingOrder()

            }
        })
    }


    private fun fetchSuggestedBattingOrder() {
        val pd = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        ApiCallManager.enqueue("get_live_suggested_batting_order_insights", NorviRex.authClient.getLiveSuggestedBattingOrder(AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(pd)
                if (errorResponse != null) {
                    // No card is hidden here on failure; the method logs the error and returns,
                    // and showBattingOrder is not called.
                    Logger.d("err $errorResponse")
                    return
                }

                gson = Gson()
                val json = baseResponse?.data as JsonObject

                Logger.d("get_live_suggested_batting_order_insights " + json.toString())

                // suggestedBattingOrder must be assigned before showBattingOrder runs, since that
                // property is lateinit.
                suggestedBattingOrder = gson.fromJson(json.toString(), SuggestedBattingOrder::class.java)
                showBattingOrder()
            }
        })
    }

    private fun fetchActualBattingOrder() {
        val pd = AppUtils.showProgress(this@LiveMatchInsightsActivityKt, true)
        ApiCallManager.enqueue("get_live_actual_batting_order_insights", NorviRex.authClient.getLiveActualBattingOrder(AppUtils.getDeviceId(this@LiveMatchInsightsActivityKt), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(pd)
                if (errorResponse != null) {
                    // On failure actualSuggestedBattingOrder stays uninitialised and
                    // showFightingTotal is not reached.
                    Logger.d("err $errorResponse")
                    return
                }

                gson = Gson()
                val json = baseResponse?.data as JsonObject

                Logger.d("get_live_actual_batting_order_insights " + json.toString())

                // The actual order reply is parsed with the same SuggestedBattingOrder model as
                // the suggested order reply.
                actualSuggestedBattingOrder = gson.fromJson(json.toString(), SuggestedBattingOrder::class.java)
                // The fighting total is shown only after the actual batting order has arrived, so
                // it depends on this request succeeding.
                showFightingTotal()
            }
        })
    }

}
