/*
 * Shows a cricket score card, passed in as a JSONObject, in a bottom sheet: partnership with run
 * rate, last wicket, recent over, target and last five overs. The card arrives through create or
 * setScoreCard, which keep it in a field and as a string in the arguments. onViewCreated reparses
 * the string when the field is empty, as after recreation, and then bindScoreCard fills the views.
 */
package com.norvirex.norvirex.scorecard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_score_card_bottom_sheet_dialog.*
import org.json.JSONObject

class ScoreCardBottomSheetDialog : BottomSheetDialogFragment() {

    private var scoreCard: JSONObject? = null

    /**
     * The card is held in this field and also in the arguments Bundle, so it can be restored
     * after the fragment is recreated.
     */
    fun setScoreCard(scoreCard: JSONObject?) {
        this.scoreCard = scoreCard
        // A new Bundle is attached only before state is saved, because Fragment rejects
        // setArguments after that; otherwise the string goes into a Bundle that is not attached,
        // and only the field holds the card.
        val args = arguments ?: Bundle().also { if (!isStateSaved) arguments = it }
        // A null card stores a null string, so onViewCreated has nothing to parse and leaves the
        // views as inflated.
        args.putString(KEY_SCORE_CARD, scoreCard?.toString())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_score_card_bottom_sheet_dialog, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (scoreCard == null) {
            // JSONObject throws JSONException if the stored string is not valid JSON.
            arguments?.getString(KEY_SCORE_CARD)?.let { scoreCard = JSONObject(it) }
        }
        // Binding runs here rather than in onCreateView so that the synthetic view references
        // already resolve against the created view.
        bindScoreCard()

    }

    private fun bindScoreCard() {
        scoreCard?.let {
            // For example, current_partnership "45(30)" with runRate "9.0" shows "45(30)  RR:
            // 9.0".
            if (!AppUtils.isEmptyString(it.optString("current_partnership"))) {
                tvPartnership.text = it.optString("current_partnership")

                val currentPartnership = it.optJSONObject("current_partnership_data")
                if (currentPartnership != null) {
                    if (!AppUtils.isEmptyString(currentPartnership.optString("runRate"))) {
                        tvPartnership.append("  RR:  " + currentPartnership.optString("runRate"))
                    }
                }
            } else {
                tvPartnership.text = "-"
            }
            tvLastWicket.text = it.optString("last_wicket")
            tvLastOvers.text = it.optString("recent_over")

            val matchSummary = it.optJSONObject("match_summary")
            // A target of "-" in any case counts as none, and then both the value and its title
            // are hidden; nothing here makes them visible again.
            if (matchSummary != null && AppUtils.isEmptyString(matchSummary.optString("target")) == false && !matchSummary.optString(
                    "target"
                ).equals("-", true)
            ) {
                tvTarget.text = matchSummary.optString("target")
            } else {
                tvTarget.visibility = View.GONE
                tvTargetTitle.visibility = View.GONE
            }

            // Runs, wickets and runrate are read with optString, so a missing key in last5_over
            // shows as an empty string.
            val lastFiveData = it.optJSONObject("last5_over")
            if (lastFiveData != null) {
                // For example, runs 42, wickets 1 and runrate 8.4 give "42/1 (8.4)"; without
                // last5_over the layout text stays.
                tvLastFiveOvers.text =
                    "${lastFiveData.optString("runs")}/${lastFiveData.optString("wickets")} (${lastFiveData.optString(
                        "runrate"
                    )})"

            }
        }
    }

    companion object {
        private const val KEY_SCORE_CARD = "score_card"

        fun create(scoreCard: JSONObject?): ScoreCardBottomSheetDialog {
            return ScoreCardBottomSheetDialog().apply {
                setScoreCard(scoreCard)
            }
        }
    }
}
