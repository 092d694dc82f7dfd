package com.norvirex.norvirex.insights

import android.view.View
import androidx.cardview.widget.CardView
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
import com.norvirex.norvirex.model.BoundariesInOverModel
import com.norvirex.norvirex.model.ExtraRunGivenModel
import com.norvirex.norvirex.model.TypeOfWicketsModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

/**
 * Shows a match's bowling insights as a chain of requests: extra runs given, type of wickets, best
 * five overs, boundaries in an over, then bestBatsmanInInning(). Each request starts only after
 * the previous one succeeds.
 */
class MatchBowlingInsightFragment : Fragment(), View.OnClickListener, Tooltip.ActivityResultListener, InsightsCallback {

    /**
     * Sent unchanged as the match id in every insight request.
     */
    private var matchId = 0

    lateinit var gson: Gson

    /**
     * Each model is assigned only when its response parses. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var extraRunGiven: ExtraRunGivenModel
    private lateinit var typeOfWickets: TypeOfWicketsModel
    lateinit var bestFiveOver: BestFiveOverModel
    lateinit var boundariesInOver: BoundariesInOverModel
    lateinit var bestBatsmanInInning: BestBatsmanInInningModel

    /**
     * These tags must match the enqueue tags exactly, or a pending callback can still arrive after
     * the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        ApiCallManager.cancelCall("get_bowling_extra_run_given_insights")
        ApiCallManager.cancelCall("get_bowling_type_of_wickets_insights")
        ApiCallManager.cancelCall("get_bowling_best_five_over_insights")
        ApiCallManager.cancelCall("get_best_bowler_in_inning_insights")
        ApiCallManager.cancelCall("get_boundaries_in_an_over_insights")
    }

    /**
     * Entry point of the chain. Only this first request shows a progress dialog, so later requests
     * load silently.
     */
    fun loadExtraRunGiven() {
        val pd = AppUtils.showProgress(activity, true)
        val call =
            NorviRex.authClient.getExtraRunGivenBowlingInsight(
                AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2,
                matchId
            )
        ApiCallManager.enqueue("get_bowling_extra_run_given_insights", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // requireView() throws once the fragment is detached, so late callbacks are
                // dropped here. In that case the progress dialog is not dismissed below.
                if (!isAdded) return
                // Dismissed before the error check so the dialog closes on success and on failure
                // alike.
                AppUtils.dismissProgress(pd)
                // A failure hides only this card, but the return also skips loadTypeOfWickets().
                // None of the later insights are then requested.
                if (error != null) {
                    Logger.d("err $error")
                    requireView().findViewById<CardView>(R.id.cardExtraGiven).visibility = View.GONE
                    return
                }
                gson = Gson()
                // The data must be a JSON object. Null or any other JSON type makes this cast
                // throw.
                val obj = baseResponse?.getData() as JsonObject
                Logger.d("get_bowling_extra_run_given_insights $obj")
                extraRunGiven =
                    gson.fromJson(obj.toString(), ExtraRunGivenModel::class.java)
                requireView().findViewById<TextView>(R.id.tvExtraGivenTitle).text =
                    extraRunGiven.graphConfig.name
                requireView().findViewById<TextView>(R.id.tvExtraRunGivenXaxis).text =
                    extraRunGiven.graphConfig.xAxisText
                requireView().findViewById<VerticalTextView>(R.id.tvExtraRunGivenYaxis).text =
                    extraRunGiven.graphConfig.yAxisText
                // The filter icon is hidden only when inning is exactly 1. A null or any other
                // value shows it.
                if (extraRunGiven.matchInfo.inning != null && extraRunGiven.matchInfo.inning == 1) {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterExtraGiven).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterExtraGiven).visibility =
                        View.VISIBLE
                }
                // Request the next insight once this one has arrived
                loadTypeOfWickets()
                // An empty statement list leaves the RecyclerView at its layout-defined visibility
                // with no adapter.
                if(extraRunGiven.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementExtraGiven).visibility =
                        View.VISIBLE
                    // Disabled so the list scrolls with the surrounding page rather than on its
                    // own.
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementExtraGiven).isNestedScrollingEnabled =
                        false
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementExtraGiven).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    val adapter = StatementAdapter(activity, R.layout.raw_insights_statements, extraRunGiven.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementExtraGiven).adapter = adapter
                }
            }
        })
    }

    /**
     * Called only from the extra-runs success path, after the progress dialog has closed.
     */
    private fun loadTypeOfWickets() {
        val call =
            NorviRex.authClient.getTypeOfWicketsBowlingInsight(
                AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2,
                matchId
            )
        ApiCallManager.enqueue("get_bowling_type_of_wickets_insights", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) return
                // On failure the return skips loadBestFiveOver(), so every card after this one
                // stays unloaded.
                if (error != null) {
                    Logger.d("err $error")
                    requireView().findViewById<CardView>(R.id.cardTypeOfWickets).visibility = View.GONE
                    return
                }
                gson = Gson()
                val obj = baseResponse?.getData() as JsonObject
                Logger.d("get_bowling_type_of_wickets_insights $obj")
                typeOfWickets =
                    gson.fromJson(obj.toString(), TypeOfWicketsModel::class.java)
                if (typeOfWickets.matchInfo.inning != null && typeOfWickets.matchInfo.inning == 1) {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility =
                        View.VISIBLE
                }
                // Request the next insight once this one has arrived
                loadBestFiveOver()
                if(typeOfWickets.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementTypeOfWickets).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementTypeOfWickets).isNestedScrollingEnabled =
                        false
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementTypeOfWickets).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    val adapter = StatementAdapter(activity, R.layout.raw_insights_statements, typeOfWickets.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementTypeOfWickets).adapter = adapter
                }

            }
        })
    }

    /**
     * Unlike the other insights, this card has no filter icon to toggle.
     */
    private fun loadBestFiveOver() {
        val call =
            NorviRex.authClient.getBestBowlingFiveOvers(
                AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2,
                matchId
            )
        ApiCallManager.enqueue("get_bowling_best_five_over_insights", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) return
                // On failure the return skips loadBoundariesInOver(), which ends the chain here.
                if (error != null) {
                    Logger.d("err $error")
                    requireView().findViewById<CardView>(R.id.cardBestFiveOver).visibility = View.GONE
                    return
                }
                gson = Gson()
                val obj = baseResponse?.getData() as JsonObject
                Logger.d("get_bowling_best_five_over_insights $obj")
                bestFiveOver =
                    gson.fromJson(obj.toString(), BestFiveOverModel::class.java)
                // Request the next insight once this one has arrived
                loadBoundariesInOver()
                if(bestFiveOver.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).isNestedScrollingEnabled =
                        false
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    val adapter = StatementAdapter(activity, R.layout.raw_insights_statements, bestFiveOver.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).adapter = adapter
                }
            }
        })
    }


    /**
     * Last step shown in this chain. On success it hands off to bestBatsmanInInning().
     */
    private fun loadBoundariesInOver() {
        val call =
            NorviRex.authClient.getBoundariesInOver(
                AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2,
                matchId
            )
        ApiCallManager.enqueue("get_boundaries_in_an_over_insights", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) return
                // On failure the return skips bestBatsmanInInning().
                if (error != null) {
                    Logger.d("err $error")
                    requireView().findViewById<CardView>(R.id.cardBoundariesInOver).visibility = View.GONE
                    return
                }
                gson = Gson()
                val obj = baseResponse?.getData() as JsonObject
                Logger.d("get_boundaries_in_an_over_insights $obj")
                boundariesInOver =
                    gson.fromJson(obj.toString(), BoundariesInOverModel::class.java)
                // Same rule as the other cards: the filter icon is hidden only when inning is 1.
                if (boundariesInOver.matchInfo.inning != null && boundariesInOver.matchInfo.inning == 1) {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundariesInOver).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundariesInOver).visibility =
                        View.VISIBLE
                }
                // Request the next insight once this one has arrived
                bestBatsmanInInning()
                if(boundariesInOver.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundariesInOver).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundariesInOver).isNestedScrollingEnabled =
                        false
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundariesInOver).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    val adapter = StatementAdapter(activity, R.layout.raw_insights_statements, boundariesInOver.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundariesInOver).adapter = adapter
                }
            }
        })
    }

}
