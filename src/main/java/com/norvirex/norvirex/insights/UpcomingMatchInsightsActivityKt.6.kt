package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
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
import com.norvirex.norvirex.model.OutcomOfAllMatches
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrderData
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_upcoming_match_insights.*
import org.json.JSONObject

class UpcomingMatchInsightsActivityKt(

) : BaseActivity(), View.OnClickListener, Tooltip.ActivityResultListener, InsightsCallback {
    /**
     * Match whose insights every request here loads; all loaders send it.
     */
    private var matchId: Int = 0
    private var teamBName: String? = null
    private var playerImage: SquaredImageView? = null
    var sectionTitles: ArrayList<String>? = null
    var bowlingSectionsTeamB: ArrayList<SuggestedBowlingSection>? = null
    private var typeface: Typeface? = null
    private var shareText: String? = ""

    /**
     * These lateinit models are assigned only in the success path of their loader, so reading one
     * before its call succeeds throws.
     */
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var fightingTotal: FightingTotal
    lateinit var topThreeBatsman: TopThreeBatsman
    lateinit var attackingBatsman: TopThreeBatsman
    lateinit var topThreeBowler: TopThreeBatsman
    lateinit var manageableBowler: TopThreeBatsman
    lateinit var bestBatsmanAdapterTeamA: BatsmanStatsAdapter
    lateinit var bestBowlerAdapterTeamB: BatsmanStatsAdapter
    lateinit var attackingPlayerAdapterTeamA: TopBatsmanAdapter
    lateinit var attackingPlayerAdapterTeamB: TopBatsmanAdapter
    lateinit var outcomOfAllMatches: OutcomOfAllMatches

    /**
     * Loads the fighting total for this match, passing pref through to the request unchanged.
     */
    private fun loadFightingTotal(pref: String) {
        val dialog = AppUtils.showProgress(this, true)
        val call = NorviRex.authClient.getFightingTotal(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId, pref)
        ApiCallManager.enqueue("get_fighting_total_insights", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                // The progress dialog is dismissed first so it closes whether or not the call
                // failed.
                AppUtils.dismissProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    // On error the fighting total card is hidden and fightingTotal stays
                    // unassigned, so fightingTotal() is only reached after a successful parse.
                    cardFightingTotal.visibility = View.GONE
                    return
                }
                gson = Gson()
                // The response data is expected to be a JSON object; it is turned back into a
                // string so Gson can map it onto the model.
                val jsonData = resp?.data as JsonObject
                Logger.d("get_fighting_total_insights $jsonData")
                fightingTotal = gson.fromJson(jsonData.toString(), FightingTotal::class.java)
                fightingTotal()
            }
        })
    }

    private fun loadTopThreeBatsmen() {
        val dialog = AppUtils.showProgress(this, true)
        val call = NorviRex.authClient.getTopThreeBattingPerformance(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId)
        ApiCallManager.enqueue("get_top_three_batsman", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                // The progress dialog is dismissed first so it closes on both paths.
                AppUtils.dismissProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    // On error the best batsman card is hidden and topThreeBatsman() is not
                    // called.
                    cardBestBatsman.visibility = View.GONE
                    return
                }
                gson = Gson()
                val jsonData = resp?.data as JsonObject
                Logger.d("get_top_three_batsman $jsonData")
                topThreeBatsman = gson.fromJson(jsonData.toString(), TopThreeBatsman::class.java)
                topThreeBatsman()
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
                // Dismissed before the error check so the dialog closes on failure too.
                AppUtils.dismissProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    // On error the best bowler card is hidden and the bowler section is not
                    // rendered.
                    cardBestBowler.visibility = View.GONE
                    return
                }
                gson = Gson()
                val jsonData = resp?.data as JsonObject
                Logger.d("get_top_three_bowling $jsonData")
                // Bowler results reuse the TopThreeBatsman model.
                topThreeBowler = gson.fromJson(jsonData.toString(), TopThreeBatsman::class.java)
                bestBowler()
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
                // Dismissed before the error check so the dialog closes on failure too.
                AppUtils.dismissProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    // On error the card for bowlers to attack is hidden and manageableBowlers() is
                    // not called.
                    cardBowlersToAttack.visibility = View.GONE
                    return
                }
                gson = Gson()
                val jsonData = resp?.data as JsonObject
                Logger.d("get_manageable_bowlers $jsonData")
                // Manageable bowlers also reuse the TopThreeBatsman model.
                manageableBowler = gson.fromJson(jsonData.toString(), TopThreeBatsman::class.java)
                manageableBowlers()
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
                // Dismissed before the error check so the dialog closes on failure too.
                AppUtils.dismissProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    // On error the attacking batsman card is hidden and attackingBatsman() is not
                    // called.
                    cardAttackingBatsman.visibility = View.GONE
                    return
                }
                gson = Gson()
                val jsonData = resp?.data as JsonObject
                Logger.d("get_attacking_batsman $jsonData")
                attackingBatsman = gson.fromJson(jsonData.toString(), TopThreeBatsman::class.java)
                attackingBatsman()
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
                // Dismissed before the error check so the dialog closes on failure too.
                AppUtils.dismissProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    // On error the wicket taking bowlers card is hidden and the section is not
                    // rendered.
                    cardWicketTackingBowlers.visibility = View.GONE
                    return
                }
                gson = Gson()
                val jsonData = resp?.data as JsonObject
                Logger.d("get_wicket_tacking_bowlers $jsonData")
                // Wicket taking bowlers also reuse the TopThreeBatsman model.
                wicketTakingBowler = gson.fromJson(jsonData.toString(), TopThreeBatsman::class.java)
                topWickerTackingBowlers()
            }
        })
    }

    /**
     * Load bowling order
     */
    private fun loadSuggestedBowlingOrder() {
        val dialog = AppUtils.showProgress(this, true)
        val call = NorviRex.authClient.getSuggestedBowlingOrder(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId)
        ApiCallManager.enqueue("get_suggested_bowling_order_insights", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                // The progress dialog is dismissed before the error check so it closes on both
                // success and failure.
                AppUtils.dismissProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    // On error the card is hidden and the bowling order is not rendered.
                    cardBowlingOrder.visibility = View.GONE
                    return
                }
                gson = Gson()
                val jsonData = resp?.data as JsonObject
                Logger.d("get_suggested_bowling_order_insights $jsonData")
                suggestedBowlingOrder = gson.fromJson(jsonData.toString(), SuggestedBowlingOrder::class.java)
                // The per-team section arrays are read from the raw response JSON under
                // "graph_data", not from the parsed model, so each entry is parsed into
                // SuggestedBowlingOrderData below.
                val graphData = resp.getJsonObject().get("graph_data") as JSONObject
                val teamAData = graphData.optJSONObject("team_a")
                val teamBData = graphData.optJSONObject("team_b")
                // Section titles come from the keys of the parsed graph config, and their order
                // decides the order of sections for both teams, so team A and team B lists line up
                // section by section.
                sectionTitles = suggestedBowlingOrder.graphConfig!!.keys as ArrayList<String>?
                bowlingSectionsTeamA = java.util.ArrayList()
                bowlingSectionsTeamB = java.util.ArrayList()
                if (sectionTitles != null) {
                    for (i in sectionTitles!!.indices) {
                        val sectionArrayTeamA = teamAData.optJSONArray(sectionTitles!![i])
                        // Each section starts with a header row carrying its title, followed by
                        // its player rows.
                        bowlingSectionsTeamA!!.add(SuggestedBowlingSection(true, sectionTitles!![i]))
                        if (sectionArrayTeamA != null && sectionArrayTeamA.length() > 0) {
                            for (j in 0 until sectionArrayTeamA.length()) {
                                val data = gson.fromJson(sectionArrayTeamA.get(j).toString(), SuggestedBowlingOrderData::class.java)
                                bowlingSectionsTeamA!!.add(SuggestedBowlingSection(data))
                            }
                        } else {
                            // A section with no array or an empty one still gets one row, a "no
                            // suggested player" message with -1, so the header is never left
                            // without a row beneath it.
                            bowlingSectionsTeamA!!.add(SuggestedBowlingSection(SuggestedBowlingOrderData(getString(R.string.no_suggested_player_for_position), -1)))
                        }
                    }

                    // Team B is built the same way as team A, with the same titles in the same
                    // order, so both lists hold a header for every title.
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
                    // Rendering runs only after both team lists are fully built.
                    suggestedBowlingOrder()

                } else {
                    // With no section titles there is nothing to show, so the bowling order card
                    // is hidden.
                    cardBowlingOrder.visibility = View.GONE
                }
            }
        })
    }

}
