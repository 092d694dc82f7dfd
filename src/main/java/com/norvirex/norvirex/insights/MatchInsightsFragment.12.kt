package com.norvirex.norvirex.insights

import android.view.View

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.android.tooltip.Tooltip.ActivityResultListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestPartnershipModel
import com.norvirex.norvirex.model.BoundaryComparisonModel
import com.norvirex.norvirex.model.HighestRunInOverModel
import com.norvirex.norvirex.model.MatchScoreModel
import com.norvirex.norvirex.model.OverComparisonModel
import com.norvirex.norvirex.model.RunComparisionModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

/**
 * Loads match insight cards one request each; every card is hidden independently when its own
 * request fails, so one failure leaves the other cards shown.
 */
class MatchInsightsFragment : Fragment(), View.OnClickListener, NestedScrollView.OnScrollChangeListener, ActivityResultListener, InsightsCallback {
    private var matchId: Int = 0

    private var shareText: String? = null
    private var matchDate: String? = null

    lateinit var gson: Gson

    lateinit var matchScoreModel: MatchScoreModel

    lateinit var runComparisionModel: RunComparisionModel
    lateinit var highestRunInOver: HighestRunInOverModel
    lateinit var overComparisonModel: OverComparisonModel
    private lateinit var insightsLoader: LoaderAdapter
    lateinit var bestPartnership: BestPartnershipModel
    lateinit var bestBatsmanInInning: BestBatsmanInInningModel
    lateinit var boundaryComparisonModel: BoundaryComparisonModel
    /**
     * Nullable filters start at 0; nothing shown here reads or changes them.
     */
    private var maidenOverFilter: Int? = 0
    private var bestPartnershipFilter: Int? = 0

    /**
     * Each tag must match the tag passed to ApiCallManager.enqueue in the loaders, or that request
     * is not cancelled and its callback still fires after destroy.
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
     * Only this loader shows a blocking progress dialog; the other loaders fill their cards
     * silently.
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
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The call can finish after the fragment is detached; returning here keeps
                    // requireView() and activity from throwing on a fragment no longer attached.
                    if (!isAdded) {
                        return
                    }
                    // The dialog is hidden on both error and success, but never when the fragment
                    // is detached, since the early return above skips this line.
                    AppUtils.dismissProgress(progressDialog)
                    if (err != null) {
                        Logger.e("err $err")
                        // On failure the whole card is hidden, yet refreshMatchScoreCard still
                        // runs, so it must cope with matchScoreModel not yet initialised.
                        requireView().findViewById<CardView>(R.id.cardMatchScore).visibility = View.GONE
                        refreshMatchScoreCard()
                    } else {
                        // A new Gson is created on every response and shared through the gson
                        // field by all loaders; each callback reassigns it before use, so none
                        // relies on another having run.
                        gson = Gson()
                        // A null response.data here throws a ClassCastException (null cannot be
                        // cast to JsonObject), so a success callback without data crashes rather
                        // than hiding the card.
                        val responseObj = response?.data as JsonObject
                        Logger.e("get_match_score_insights " + responseObj.toString())
                        matchScoreModel = gson.fromJson(
                            responseObj.toString(),
                            MatchScoreModel::class.java
                        )
                        // Always true at this point because of the early return above; the cast to
                        // PastMatchInsightActivityKT fails with ClassCastException if the fragment
                        // is hosted by any other activity.
                        if (isAdded) {
                            (activity as PastMatchInsightActivityKT).setSelectedTitle(matchScoreModel.teamA.name + " vs " + matchScoreModel.teamB.name)
                            // The title update reads matchScoreModel, so it must come after the
                            // model is assigned above; reading a lateinit field earlier throws
                            // UninitializedPropertyAccessException.
                            updateMatchScoreTitle()
                            (activity as PastMatchInsightActivityKT).updateMatchScore(matchScoreModel)
                            refreshMatchScoreCard()
                        }
                    }
                }
            }
        )
    }

    /**
     * Fills the run comparison card: graph labels from graphConfig, then the chart, the filter
     * icon and the statements list.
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

                        // The chart is bound after the axis labels are set, and before the filter
                        // icon visibility is decided.
                        bindRunComparisonViews()

                        // With only one innings there is nothing to compare, so the filter icon is
                        // hidden; any other innings value shows it.
                        if (runComparisionModel.matchInfo.inning == 1) {
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterRunComparision).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterRunComparision).visibility =
                                View.VISIBLE
                        }
                        // An empty statement list leaves the RecyclerView at its layout default
                        // visibility; it is made visible only when there is at least one
                        // statement.
                        if (runComparisionModel.statement.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.recycleStatementRunComparision).visibility =
                                View.VISIBLE
                            // Nested scrolling is off so the list scrolls with the enclosing
                            // NestedScrollView rather than on its own.
                            requireView().findViewById<RecyclerView>(R.id.recycleStatementRunComparision).isNestedScrollingEnabled =
                                false
                            requireView().findViewById<RecyclerView>(R.id.recycleStatementRunComparision).layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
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
     * Fills the highest runs in an over card; same error, filter and statement rules as the run
     * comparison card, without graph labels.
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
                        highestRunInOver = gson.fromJson(
                            responseObj.toString(),
                            HighestRunInOverModel::class.java
                        )

                        bindHighestRunOverViews()

                        // A first innings hides the filter icon; a later innings shows it.
                        if (highestRunInOver.matchInfo.inning == 1) {
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterHighestRunOver).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterHighestRunOver).visibility =
                                View.VISIBLE
                        }
                        // Statements are shown only when the list is non-empty; otherwise the
                        // RecyclerView keeps its layout default visibility.
                        if (highestRunInOver.statement.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.recycleStatementHighestRun).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recycleStatementHighestRun).isNestedScrollingEnabled =
                                false
                            requireView().findViewById<RecyclerView>(R.id.recycleStatementHighestRun).layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            var adapter = StatementAdapter(
                                activity,
                                R.layout.raw_insights_statements,
                                highestRunInOver.statement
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
     * Fills the over comparison card; its failure hides only cardOverComparision.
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

                        // Called after the axis labels so the chart and its labels come from the
                        // same overComparisonModel.
                        bindOverComparisonViews()

                        // The filter icon appears only when the match has moved past the first
                        // innings.
                        if (overComparisonModel.matchInfo.inning == 1) {
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterOverComparision).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterOverComparision).visibility =
                                View.VISIBLE
                        }
                        // A new adapter and layout manager are set on each successful response,
                        // replacing whatever list was bound before.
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
}
