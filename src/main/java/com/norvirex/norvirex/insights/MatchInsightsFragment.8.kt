package com.norvirex.norvirex.insights

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestFiveOverModel
import com.norvirex.norvirex.model.BestPartnershipModel
import com.norvirex.norvirex.model.GraphDataBestFiveOver
import com.google.gson.Gson
import android.view.View
import android.widget.LinearLayout

class MatchInsightsFragment : Fragment(), View.OnClickListener, NestedScrollView.OnScrollChangeListener, Tooltip.ActivityResultListener, InsightsCallback {

    // Fills the "best five overs" card; graphData[0] is team A, graphData[1] is team B
    private fun bindBestFiveOver() {
        // requireView() throws IllegalStateException outside the window between onCreateView and
        // onDestroyView, so this method must only run while the fragment's view exists. Both the
        // card and its inner layout are shown here, before any text is set.
        requireView().findViewById<CardView>(R.id.cardBestFiveOver).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layBestFiveOver).visibility = View.VISIBLE

        // Reading bestFiveOver throws UninitializedPropertyAccessException if it was never
        // assigned. It must be set before this method is called.
        requireView().findViewById<TextView>(R.id.tvBestFiveOverTitle).text = bestFiveOver.graphConfig.name
        // The title_team_name_for string gets one format argument, the team name.
        requireView().findViewById<TextView>(R.id.tvTeamABestFiveOverTitle).text = getString(R.string.title_team_name_for, bestFiveOver.matchInfo.teamAName)
        requireView().findViewById<TextView>(R.id.tvTeamBBestFiveOverTitle).text = getString(R.string.title_team_name_for, bestFiveOver.matchInfo.teamBName)

        // Each cast throws ClassCastException unless the element is a GraphDataBestFiveOver. Team
        // B is read at graphData[1], so graphData needs at least two entries, or this method
        // throws IndexOutOfBoundsException before team B's row is filled.
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamAOv).text = (bestFiveOver.graphData[0] as GraphDataBestFiveOver).slot
        // Batsmen and bowlers are formatted by the same AppUtils helper, so both rows share one
        // layout rule.
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamABatsman).text = AppUtils.joinPlayerNames((bestFiveOver.graphData[0] as GraphDataBestFiveOver).batsmenList)
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamABowler).text = AppUtils.joinPlayerNames((bestFiveOver.graphData[0] as GraphDataBestFiveOver).bowlersList)

        requireView().findViewById<TextView>(R.id.tvBestFiveTeamARun).text = (bestFiveOver.graphData[0] as GraphDataBestFiveOver).runs.toInt().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamAWicket).text = (bestFiveOver.graphData[0] as GraphDataBestFiveOver).wicket.toInt().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamAZero).text = (bestFiveOver.graphData[0] as GraphDataBestFiveOver).get0s().toInt().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamAFour).text = (bestFiveOver.graphData[0] as GraphDataBestFiveOver).get4s().toInt().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamASix).text = (bestFiveOver.graphData[0] as GraphDataBestFiveOver).get6s().toInt().toString()

        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBOv).text = (bestFiveOver.graphData[1] as GraphDataBestFiveOver).slot
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBBatsman).text = AppUtils.joinPlayerNames((bestFiveOver.graphData[1] as GraphDataBestFiveOver).batsmenList)
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBBowler).text = AppUtils.joinPlayerNames((bestFiveOver.graphData[1] as GraphDataBestFiveOver).bowlersList)

        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBRun).text = (bestFiveOver.graphData[1] as GraphDataBestFiveOver).runs.toInt().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBWicket).text = (bestFiveOver.graphData[1] as GraphDataBestFiveOver).wicket.toInt().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBZero).text = (bestFiveOver.graphData[1] as GraphDataBestFiveOver).get0s().toInt().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBFour).text = (bestFiveOver.graphData[1] as GraphDataBestFiveOver).get4s().toInt().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBSix).text = (bestFiveOver.graphData[1] as GraphDataBestFiveOver).get6s().toInt().toString()
    }

    /**
     * The gson field is lateinit too, and is not touched by bindBestFiveOver.
     */
    lateinit var gson: Gson
    lateinit var bestPartnership: BestPartnershipModel
    lateinit var bestBatsmanInInning: BestBatsmanInInningModel
    /**
     * All these lateinit fields must be assigned before first use. Reading one earlier throws
     * instead of returning null.
     */
    lateinit var bestFiveOver: BestFiveOverModel
}
