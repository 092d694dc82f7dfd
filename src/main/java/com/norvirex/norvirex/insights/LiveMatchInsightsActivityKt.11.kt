package com.norvirex.norvirex.insights

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import kotlinx.android.synthetic.main.activity_live_match_insights.*
import java.math.BigDecimal

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, Tooltip.ActivityResultListener, InsightsCallback {

    lateinit var bestBowlerAdapterTeamA: BatsmanStatsAdapter
    lateinit var bestBowlerAdapterTeamB: BatsmanStatsAdapter

    lateinit var overWiseRunComparision: OverWiseRunComparision
    lateinit var fightingTotal: FightingTotal

    lateinit var topThreeBowler: TopThreeBatsman

    private fun updateTargetScore(runs: String, oversPlayed: String, target: String, currentRunRate: String, vs: String, totalOvers: String) {
        // On the second match inning the target card is hidden, and none of the fields or
        // listeners below are set up.
        if (liveMatchDetail.matchInning == 2) {
            cardTargetScore.visibility = View.GONE
        } else {
            tvTargetScoreOvers.text = getString(R.string.total_overs, totalOvers)
            tvTargetScoreRun.text = runs
            tvTargetScoreOverPlayed.text = "($oversPlayed)"
            tvTargetScoreCRR.text = currentRunRate

            // In the current second inning the target is already fixed, so the edit box is filled
            // in, stripped of its padding and background, and disabled, and the given rate is
            // shown as the required rate.
            if (liveMatchDetail.currentInning != null && liveMatchDetail.currentInning == 2) {
                edtTargetScore.setBackgroundResource(0)
                edtTargetScore.setText(target)
                edtTargetScore.minEms = 0
                edtTargetScore.setPadding(0, 0, 0, 0)
                edtTargetScore.isEnabled = false
                tvTargetScoreRRR.text = vs
                tvTargetScoreCRR.text = currentRunRate
            } else {
                edtTargetScore.isEnabled = true
                tvTargetScoreCRR.text = currentRunRate
                tvTargetScoreRRR.text = ""
                // When editing is done, the required rate is worked out again, but only during the
                // first current inning. The action is marked as handled either way, so the IME
                // does not run its default behaviour.
                edtTargetScore.setOnEditorActionListener(object : android.widget.TextView.OnEditorActionListener {
                    override fun onEditorAction(v: android.widget.TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        var handled = false
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            AppUtils.hideKeyboard(this@LiveMatchInsightsActivityKt)

                            if (liveMatchDetail.currentInning != null && liveMatchDetail.currentInning == 1) {
                                // A required rate is only worked out when the entered target is
                                // above the current runs. An empty field or a target at or below
                                // the score clears the rate and shows a toast.
                                if (!AppUtils.isEmptyString(edtTargetScore.text.toString()) && runs.toInt() < edtTargetScore.text.toString().toInt()) {
                                    // Remaining overs are found by subtracting the parsed overs
                                    // strings, so with 20 total and 12.3 played this gives 7.7 as
                                    // a plain decimal, not a count of balls.
                                    val r = AppUtils.parseFloat(totalOvers) - AppUtils.parseFloat(oversPlayed)
                                    // When no overs remain there is nothing to spread the runs
                                    // over, so the required rate is cleared and a toast is shown.
                                    if (r > 0) {
                                        // Runs still needed to reach the entered target: a target
                                        // of 150 with 120 scored gives 30, which is then divided
                                        // over the remaining overs.
                                        val rrr = edtTargetScore.text.toString().toInt() - runs.toInt()
                                        val b = AppUtils.calculateRunRate(rrr, r)
                                        tvTargetScoreRRR.text = b.roundToTwoDecimals().toString()

                                    } else {
                                        tvTargetScoreRRR.text = ""
                                        AppUtils.showToast(this@LiveMatchInsightsActivityKt, getString(R.string.error_no_balls_left) + "-- 1", 1, true)
                                    }

                                } else {
                                    tvTargetScoreRRR.text = ""
                                    AppUtils.showToast(this@LiveMatchInsightsActivityKt, getString(R.string.error_target_must_grater), 1, true)
                                }
                            }
                            handled = true
                        }
                        return handled
                    }
                })
                // The required rate is recalculated on every text change, but unlike the editor
                // action, no toast is shown when the target is too low.
                edtTargetScore.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        if (liveMatchDetail.currentInning != null && liveMatchDetail.currentInning == 2) {
                        } else {
                            // Calling toInt on the field will throw if the text is not a whole
                            // number, so the numeric input type of the field is what keeps this
                            // from failing.
                            if (!AppUtils.isEmptyString(edtTargetScore.text.toString()) && runs.toInt() < edtTargetScore.text.toString().toInt()) {
                                val r = AppUtils.parseFloat(totalOvers) - AppUtils.parseFloat(oversPlayed)
                                if (r > 0) {
                                    val rrr = edtTargetScore.text.toString().toInt() - runs.toInt()
                                    val b = AppUtils.calculateRunRate(rrr, r)
                                    tvTargetScoreRRR.text = b.roundToTwoDecimals().toString()
                                } else {
                                    tvTargetScoreRRR.text = ""
                                    AppUtils.showToast(this@LiveMatchInsightsActivityKt, getString(R.string.error_no_balls_left) + "-- 2", 1, true)
                                }

                            } else {
                                tvTargetScoreRRR.text = ""
                            }
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {/*nothing*/
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    }
                })

                // The starting required rate is computed once from whatever text the field already
                // holds, so a value shown before any edit gets a rate straight away.
                if (liveMatchDetail.currentInning != null && liveMatchDetail.currentInning == 1) {
                    if (!AppUtils.isEmptyString(edtTargetScore.text.toString()) && runs.toInt() < edtTargetScore.text.toString().toInt()) {
                        val r = AppUtils.parseFloat(totalOvers) - AppUtils.parseFloat(oversPlayed)
                        if (r > 0) {
                            val rrr = edtTargetScore.text.toString().toInt() - runs.toInt()
                            val b = AppUtils.calculateRunRate(rrr, r)
                            tvTargetScoreRRR.text = b.roundToTwoDecimals().toString()
                        } else
                            tvTargetScoreRRR.text = ""


                    } else {
                        tvTargetScoreRRR.text = ""
                    }
                }
            }


            // The actual order is shown only while no graph config has been assigned yet.
            if (!::graphConfig.isInitialized) {
                showActualOrder()
            }
        }
    }

    /**
     * Rounds half-up to two decimal places by going through BigDecimal, so 7.125 becomes 7.13 and
     * 7.124 becomes 7.12. Converting the result back to Float can still give a value that is not
     * exactly two decimals.
     */
    private fun Float.roundToTwoDecimals(): Float {
        return BigDecimal(this.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
    }

    private fun showBestBowlers() {
        cardBestBowler.visibility = View.VISIBLE
        layBestBowler.visibility = View.VISIBLE
        // Each of these properties is unwrapped with !!, so every one of them must be present
        // before this method is called.
        tvBestBowlerTitle.text = topThreeBowler.graphConfig!!.name
        tvTeamABestBowlerTitle.text = topThreeBowler.matchInfo!!.teamAName
        tvTeamBBestBowlerTitle.text = topThreeBowler.matchInfo!!.teamBName

        // If a team has no entries, its "no data" view is shown and its adapter is never assigned.
        // Because of that, reading this lateinit adapter would throw.
        if (topThreeBowler.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            cardTeamABestBowler.visibility = View.VISIBLE
            bestBowlerAdapterTeamA = BatsmanStatsAdapter(this, R.layout.raw_top_player, topThreeBowler.graphDataBestBatsman!!.teamA!!, false, false)
            recycleTeamABestBowler.adapter = bestBowlerAdapterTeamA
        } else
            tvNotDataTeamABestBowler.visibility = View.VISIBLE

        if (topThreeBowler.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            cardTeamBBestBowler.visibility = View.VISIBLE
            bestBowlerAdapterTeamB = BatsmanStatsAdapter(this, R.layout.raw_top_player, topThreeBowler.graphDataBestBatsman!!.teamB!!, false, false)
            recycleTeamBBestBowler.adapter = bestBowlerAdapterTeamB

        } else {
           tvNotDataTeamBBestBowler.visibility = View.VISIBLE
        }
    }

    lateinit var liveMatchDetail: UpcomingMatchDetail

    private var isActualOrderRequested = false



    lateinit var graphConfig: GraphConfig

}
