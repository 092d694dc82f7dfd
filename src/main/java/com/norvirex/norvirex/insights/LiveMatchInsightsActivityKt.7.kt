package com.norvirex.norvirex.insights

import android.graphics.Color
import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrderData
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONObject

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, Tooltip.ActivityResultListener, InsightsCallback {

    lateinit var teamAAdapter: InsightsAdapter
    lateinit var teamBAdapter: InsightsAdapter
    lateinit var insightsAdapter: InsightsAdapter
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    private var bowlingSectionsAlt: ArrayList<SuggestedBowlingSection>? = null
    lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    lateinit var overWiseRunComparision: OverWiseRunComparision
    lateinit var topThreeBowler: TopThreeBatsman
    lateinit var manageableBowler: TopThreeBatsman
    private var shareContentName: String? = null
    private var matchId = 0
    private var logoView: SquaredImageView? = null
    private var showActualOrder: Boolean = false

    private var insightsReceiver: InsightsReceiver? = null

    private fun fetchSuggestedBowlingOrder() {
        val dialog = AppUtils.showProgress(this, true)
        // The progress dialog is dismissed first in the callback, so it closes on both the error
        // path and the success path.
        ApiCallManager.enqueue("get_live_suggested_bowling_order_insights", NorviRex.authClient.getLiveSuggestedBowlingOrder(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {

                AppUtils.dismissProgress(dialog)

                if (error != null) {
                    Logger.d("err $error")
                    findViewById<CardView>(R.id.cardBowlingOrder).visibility = View.GONE
                    return
                }

                gson = Gson()
                // This cast throws if the data is null or is not a JsonObject, so a successful
                // response must carry an object payload.
                val json = response?.data as JsonObject
                Logger.d("get_live_suggested_bowling_order_insights $json")
                suggestedBowlingOrder = gson.fromJson(json.toString(), SuggestedBowlingOrder::class.java)

                // The graph data is read from the raw JSON rather than the Gson model, and the
                // cast throws if "graph_data" is missing or is not an object.
                val graphData = response.jsonObject["graph_data"] as JSONObject
                val teamAData = graphData.optJSONObject("team_a")
                val teamBData = graphData.optJSONObject("team_b")
                // The Gson model's graphConfig keys give the row order for both teams; the cast
                // assumes they come back as an ArrayList, and graphConfig must not be null.
                playerNames = suggestedBowlingOrder.graphConfig!!.keys as ArrayList<String>?
                suggestedBowlingSectionsTeamA = ArrayList()
                suggestedBowlingSectionsTeamB = ArrayList()
                if (playerNames != null) {
                    // Each key gets a header row, followed by its suggested bowlers or a placeholder row
                    for (i in 0 until playerNames!!.size) {
                        // teamAData comes from optJSONObject and may be null when "team_a" is
                        // absent, which makes this call throw.
                        val teamAJsonArray = teamAData.optJSONArray(playerNames!![i])
                        suggestedBowlingSectionsTeamA!!.add(SuggestedBowlingSection(true, playerNames!![i]))
                        if (teamAJsonArray != null && teamAJsonArray.length() > 0) {
                            for (j in 0 until teamAJsonArray.length()) {
                                val data = gson.fromJson(teamAJsonArray[j].toString(), SuggestedBowlingOrderData::class.java)
                                suggestedBowlingSectionsTeamA!!.add(SuggestedBowlingSection(data))
                            }
                        } else {
                            // The -1 marks a placeholder row when a key has no bowlers or an empty
                            // array, so each header is always followed by at least one row. For
                            // example, keys [A, B] with A holding 2 bowlers and B empty give the
                            // rows: header A, bowler, bowler, header B, placeholder.
                            val data = SuggestedBowlingOrderData(getString(R.string.no_suggested_player_for_position), -1)
                            suggestedBowlingSectionsTeamA!!.add(SuggestedBowlingSection(data))
                        }
                    }

                    // Team B is built the same way with the same key order, so both teams list
                    // their sections in matching positions.
                    for (i in 0 until playerNames!!.size) {
                        val teamBJsonArray = teamBData.optJSONArray(playerNames!![i])
                        suggestedBowlingSectionsTeamB!!.add(SuggestedBowlingSection(true, playerNames!![i]))
                        if (teamBJsonArray != null && teamBJsonArray.length() > 0) {
                            for (j in 0 until teamBJsonArray.length()) {
                                val data = gson.fromJson(teamBJsonArray[j].toString(), SuggestedBowlingOrderData::class.java)
                                suggestedBowlingSectionsTeamB!!.add(SuggestedBowlingSection(data))
                            }
                        } else {
                            val data = SuggestedBowlingOrderData(getString(R.string.no_suggested_player_for_position), -1)
                            suggestedBowlingSectionsTeamB!!.add(SuggestedBowlingSection(data))
                        }
                    }

                    // This runs only after both section lists are complete, and only when the keys
                    // are non-null.
                    showBestBatsman()

                } else {
                    // With no keys there are no sections to show, so the card is hidden rather
                    // than left empty.
                    findViewById<CardView>(R.id.cardBowlingOrder).visibility = View.GONE
                }

            }
        })
    }

    private fun fetchOverWiseRunComparision() {
        val dialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get_over_wise_run_comparision", NorviRex.authClient.getOverWiseRunComparision(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {

                AppUtils.dismissProgress(dialog)

                if (error != null) {
                    Logger.d("err $error")
                    findViewById<CardView>(R.id.cardOverComparision).visibility = View.GONE
                    // showDescription("0") is also called on the error path, so it runs whether or
                    // not the comparison loaded.
                    showDescription("0")
                    return
                }

                gson = Gson()
                val json = response?.data as JsonObject
                Logger.d("get_over_wise_run_comparision $json")
                overWiseRunComparision = gson.fromJson(json.toString(), OverWiseRunComparision::class.java)
                // overWiseRunComparision is assigned before showBestBowler, so anything that reads
                // it later sees this response.
                showBestBowler()
                showDescription("0")
            }
        })
    }

    private fun fetchTargetScore() {
        val dialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get_target_score", NorviRex.authClient.getLiveTargetScore(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {

                AppUtils.dismissProgress(dialog)

                if (error != null) {
                    Logger.d("err $error")
                    // On error the target score text keeps whatever it held before; nothing is
                    // hidden.
                    return
                }

                gson = Gson()
                val json = response?.jsonObject
                Logger.d("get_target_score$json")

                if (json != null) {
                    // optJSONObject returns null when "graph_config" is missing, and toString of
                    // that gives "null", so Gson yields a null config and reading .name throws.
                    targetScoreConfig = gson.fromJson(json.optJSONObject("graph_config").toString(), GraphConfig::class.java)
                    findViewById<TextView>(R.id.tvTargetScore).text = targetScoreConfig.name
                }

            }
        })
    }

    /**
     * This requires overWiseRunComparision to be loaded with a non-null graphConfig and matchInfo;
     * otherwise the lateinit read or the !! throws.
     */
    private fun showOverComparison() {
        updateOverComparison(true, true)
        findViewById<TextView>(R.id.tvOverComparisionXAxis)!!.visibility = View.VISIBLE
        findViewById<VerticalTextView>(R.id.tvOverComparisionYAxis)!!.visibility = View.VISIBLE
        findViewById<SquaredImageView>(R.id.ivShareOverComparision)!!.visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvOverComparision).text = overWiseRunComparision.graphConfig!!.name
        findViewById<TextView>(R.id.tvOverComparisionXAxis)!!.text = overWiseRunComparision.graphConfig!!.xAxisText
        findViewById<VerticalTextView>(R.id.tvOverComparisionYAxis)!!.text = overWiseRunComparision.graphConfig!!.yAxisText

        findViewById<TextView>(R.id.tvOverComparisionTeamAName).let { tvTeamA ->
            findViewById<TextView>(R.id.tvOverComparisionTeamBName).let { tvTeamB ->
                findViewById<SquaredImageView>(R.id.ivOverComparisionLegendTeamA).let { ivTeamLegendA ->
                    findViewById<SquaredImageView>(R.id.ivOverComparisionLegendTeamB).let { ivTeamLegendB ->
                        applyTeamLegend(tvTeamA, tvTeamB, ivTeamLegendA, ivTeamLegendB, overWiseRunComparision.graphConfig!!)
                    }
                }
            }
        }

        // The statement list is set up only when it has entries, so with an empty list the
        // RecyclerView keeps its layout visibility.
        if (overWiseRunComparision.statement.size > 0) {
            findViewById<RecyclerView>(R.id.recycleStatementOverComparision).visibility = View.VISIBLE

            // Nested scrolling is turned off so the list scrolls with its parent instead of on its
            // own.
            findViewById<RecyclerView>(R.id.recycleStatementOverComparision).isNestedScrollingEnabled = false
            findViewById<RecyclerView>(R.id.recycleStatementOverComparision).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

            val adapter: StatementAdapter = StatementAdapter(this@LiveMatchInsightsActivityKt, R.layout.raw_insights_statements, overWiseRunComparision.statement)
            findViewById<RecyclerView>(R.id.recycleStatementOverComparision).adapter = adapter
        }

    }

    /**
     * Team names come from overWiseRunComparision.matchInfo and not from the passed graphConfig,
     * so both must be loaded.
     */
    private fun applyTeamLegend(tvTeamA: TextView?, tvTeamB: TextView?, ivTeamLegendA: SquaredImageView?, ivTeamLegendB: SquaredImageView?, graphConfig: GraphConfig) {
        tvTeamA!!.text = overWiseRunComparision.matchInfo!!.teamAName
        tvTeamB!!.text = overWiseRunComparision.matchInfo!!.teamBName
        // color must hold at least two parseable color strings, index 0 for team A and 1 for team
        // B; parseColor throws on a bad value.
        ivTeamLegendA!!.setBackgroundColor(Color.parseColor(graphConfig.color[0]))
        ivTeamLegendB!!.setBackgroundColor(Color.parseColor(graphConfig.color[1]))
    }

}
