package com.norvirex.norvirex.insights

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestFiveOverModel
import com.norvirex.norvirex.model.BestPartnershipModel
import com.norvirex.norvirex.model.BoundaryComparisonModel
import com.norvirex.norvirex.model.HighestRunInOverModel
import com.norvirex.norvirex.model.MaidenOverInInningModel
import com.norvirex.norvirex.model.RunComparisionModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

/**
 * Insights screen for one match: each card is filled by its own API call, keyed by matchId, and a
 * failed call hides just that card.
 */
class MatchInsightsFragment : Fragment(), View.OnClickListener, NestedScrollView.OnScrollChangeListener, Tooltip.ActivityResultListener, InsightsCallback {

    lateinit var gson: Gson
    private var matchId: Int = 0

    private lateinit var insightsLoader: TopBatsmanAdapter3
    lateinit var bestPartnership: BestPartnershipModel
    lateinit var bestBatsmanInInning: BestBatsmanInInningModel
    lateinit var runComparisionModel: RunComparisionModel
    lateinit var highestRunInOver: HighestRunInOverModel

    /**
     * Selected filter for each card; they start at 0 and are read when the card views are redrawn.
     */
    private var comparisonMode: Int? = 0
    private var bestFiveOverInningFilter: Int? = 0
    private var bestBatsmanFilter: Int? = 0

    private fun loadBoundaryComparison() {

        // The string passed first to enqueue names the request and is also the prefix of the log
        // line for its data.
        ApiCallManager.enqueue("get_boundary_comparison_insights", NorviRex.authClient.getBoundaryComparisonInsight(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorRes: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }

                // On an error the card is hidden rather than left empty, so the rest of the screen
                // still shows.
                if (errorRes != null) {
                    Logger.d("err $errorRes")
                    requireView().findViewById<CardView>(R.id.cardBoundaryComparision).visibility = GONE

                    return
                }

                // A new Gson is put into the shared field on every response, so whichever callback
                // runs last owns it.
                gson = Gson()
                val data = baseResponse?.getData() as JsonObject
                Logger.d("get_boundary_comparison_insights $data")
                // The parsed model is kept in a field so the update and filter code can redraw the
                // card later without another request.
                boundaryComparison = gson.fromJson(data.toString(), BoundaryComparisonModel::class.java)

                // The title and axis labels are set before updateBoundaryComparisonView so the
                // graph and its labels change together.
                requireView().findViewById<TextView>(R.id.tvBoundaryComparisionTitle).text = boundaryComparison.graphConfig.name
                requireView().findViewById<TextView>(R.id.tvBoundaryComparisionXaxis).text = boundaryComparison.graphConfig.xAxisText
                requireView().findViewById<VerticalTextView>(R.id.tvBoundaryComparisionYaxis).text = boundaryComparison.graphConfig.yAxisText

                updateBoundaryComparisonView()

                // The filter icon only shows when matchInfo.inning is not 1; with inning 1 there
                // is nothing to switch to.
                if (boundaryComparison.matchInfo.inning == 1) {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundaryComparision).visibility = GONE
                } else {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundaryComparision).visibility = VISIBLE
                }

                // The statement list is only filled when it has items; with an empty list the
                // RecyclerView keeps the visibility from the layout.
                if (boundaryComparison.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundaryComparision).visibility = VISIBLE
                    // Nested scrolling is off so the list grows to full height and scrolls with
                    // the outer NestedScrollView instead of inside it.
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundaryComparision).isNestedScrollingEnabled = false

                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundaryComparision).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                    // Every card's statements use the same StatementAdapter and row layout; only
                    // the list passed in changes.
                    val adapter3 = StatementAdapter(activity, R.layout.raw_insights_statements, boundaryComparison.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundaryComparision).adapter = adapter3
                }
            }
        }
        )
    }

    private fun loadBestFiveOver() {

        ApiCallManager.enqueue("get_best_five_over_insights", NorviRex.authClient.getBestFiveOvers(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorRes: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }

                // Same error handling as the other cards: log, hide this card, stop.
                if (errorRes != null) {
                    Logger.d("err $errorRes")
                    requireView().findViewById<CardView>(R.id.cardBestFiveOver).visibility = GONE

                    return
                }

                gson = Gson()
                val data = baseResponse?.getData() as JsonObject
                Logger.d("get_best_five_over_insights $data")
                bestFiveOver = gson.fromJson(data.toString(), BestFiveOverModel::class.java)

                // This card has no inning filter icon, so the view is drawn straight from the
                // parsed model.
                updateBestFiveOverView()

                // Statements are only attached when the response has any.
                if (bestFiveOver.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).visibility = VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).isNestedScrollingEnabled = false

                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                    val adapter3 = StatementAdapter(activity, R.layout.raw_insights_statements, bestFiveOver.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).adapter = adapter3
                }
            }
        }
        )
    }

    private fun loadMaidenOver() {

        ApiCallManager.enqueue("get_maiden_over_in_inning_insights", NorviRex.authClient.getMaidenOversInInning(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorRes: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }

                if (errorRes != null) {
                    Logger.d("err $errorRes")
                    requireView().findViewById<CardView>(R.id.cardMaidenOver).visibility = GONE

                    return
                }

                gson = Gson()
                val data = baseResponse?.getData() as JsonObject
                Logger.d("get_maiden_over_in_inning_insights $data")
                maidenOverInInning = gson.fromJson(data.toString(), MaidenOverInInningModel::class.java)
                // The maiden over view is drawn before the filter icon is shown or hidden.
                updateMaidenOverView()

                // The filter icon is hidden when matchInfo.inning is 1 and shown otherwise.
                if (maidenOverInInning.matchInfo.inning == 1) {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterMaidenOver).visibility = GONE
                } else {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterMaidenOver).visibility = VISIBLE
                }

                if (maidenOverInInning.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementMaidenOver).visibility = VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementMaidenOver).isNestedScrollingEnabled = false

                    requireView().findViewById<RecyclerView>(R.id.recycleStatementMaidenOver).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                    val adapter3 = StatementAdapter(activity, R.layout.raw_insights_statements, maidenOverInInning.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementMaidenOver).adapter = adapter3
                }
            }
        }
        )
    }

    private fun loadBestBatsman() {

        ApiCallManager.enqueue("get_best_batsman_in_inning_insights", NorviRex.authClient.getBestBatsmanInInning(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorRes: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }

                // Unlike the other cards, the error path here also calls refreshBestBatsmanCard
                // after hiding the card, so whatever that method updates is kept in step on
                // failure too.
                if (errorRes != null) {
                    Logger.d("err $errorRes")
                    requireView().findViewById<CardView>(R.id.cardBestBatsman).visibility = GONE

                    refreshBestBatsmanCard()
                    return
                }

                gson = Gson()
                val data = baseResponse?.getData() as JsonObject
                Logger.d("get_best_batsman_in_inning_insights $data")
                bestBatsmanInInning = gson.fromJson(data.toString(), BestBatsmanInInningModel::class.java)

                // The filter icon must be set before refreshBestBatsmanFilter, which runs next on
                // the newly parsed model.
                if (bestBatsmanInInning.matchInfo.inning == 1) {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBestBatsman).visibility = GONE
                } else {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBestBatsman).visibility = VISIBLE
                }

                // Applies the current bestBatsmanFilter to the new data before the statements and
                // card are refreshed.
                refreshBestBatsmanFilter()

                if (bestBatsmanInInning.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestBatsman).visibility = VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestBatsman).isNestedScrollingEnabled = false

                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestBatsman).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                    val adapter3 = StatementAdapter(activity, R.layout.raw_insights_statements, bestBatsmanInInning.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestBatsman).adapter = adapter3
                }

                // Called last, after the model, filter and statements are all in place, on the
                // success path as on the error path.
                refreshBestBatsmanCard()
            }
        }
        )
    }

    private fun loadBestPartnership() {

        ApiCallManager.enqueue("get_best_partnership_in_inning_insights", NorviRex.authClient.getBestPartnershipInInning(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, matchId), object : CallbackAdapter() {
            override fun onApiResponse(errorRes: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }

                if (errorRes != null) {
                    Logger.d("err $errorRes")
                    requireView().findViewById<CardView>(R.id.cardBestPartnership).visibility = GONE

                    return
                }

                gson = Gson()
                val data = baseResponse?.getData() as JsonObject
                Logger.d("get_best_partnership_in_inning_insights $data")
                bestPartnership = gson.fromJson(data.toString(), BestPartnershipModel::class.java)

                // The partnership filter icon follows the same inning rule as the other cards:
                // hidden for inning 1.
                if (bestPartnership.matchInfo.inning == 1) {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBestPartnership).visibility = GONE
                } else {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBestPartnership).visibility = VISIBLE
                }

                // Reapplies the current partnership filter to the new bestPartnership data.
                refreshPartnershipFilter()

                // The statements list for partnerships is only shown and filled when the response
                // carries statements.
                if (bestPartnership.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementPartnerShip).visibility = VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementPartnerShip).isNestedScrollingEnabled = false

                    requireView().findViewById<RecyclerView>(R.id.recycleStatementPartnerShip).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                    val adapter3 = StatementAdapter(activity, R.layout.raw_insights_statements, bestPartnership.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementPartnerShip).adapter = adapter3
                }
            }
        }
        )
    }

}
