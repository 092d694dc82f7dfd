package com.norvirex.norvirex.insights

import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BestFiveOverModel
import com.norvirex.norvirex.model.GraphDataBestFiveOver
import com.google.gson.Gson
import android.view.View

/**
 * The constructor is internal, so the fragment can only be created from within its own module.
 */
class MatchBowlingInsightFragment internal constructor() : Fragment(), View.OnClickListener, Tooltip.ActivityResultListener, InsightsCallback {
    lateinit var gson: Gson
    /**
     * Reading this lateinit property before assignment throws, so it must be set before
     * showBestFiveOver runs.
     */
    lateinit var bestFiveOver: BestFiveOverModel

     /**
      * Fills the best-five-over card from bestFiveOver, which must be assigned first. It needs the
      * fragment's view to exist, since requireView() throws otherwise. graphData must hold at
      * least two entries, each a GraphDataBestFiveOver, or the get and cast calls throw.
      */
     private fun showBestFiveOver() {
            // Both the card and its inner layout are switched to VISIBLE here, so neither relies
            // on its default visibility.
            requireView().findViewById<CardView>(R.id.cardBestFiveOver).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layBestFiveOver).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBestFiveOverTitle).text = bestFiveOver.graphConfig.name
            // Only entry 0's teamId is compared with teamAId. On a match, entry 0 fills the A
            // column and entry 1 the B column. Otherwise the else branch swaps both the entries
            // and the team names used in the two column titles.
            if ((bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).teamId == bestFiveOver.matchInfo.teamAId) {
                /*1st team*/
                requireView().findViewById<TextView>(R.id.tvTeamABestFiveOverTitle).text = getString(R.string.title_team_name_for, bestFiveOver.matchInfo.teamAName)
                // Each column title is built from the title_team_name_for format string with the
                // team name as its argument.
                requireView().findViewById<TextView>(R.id.tvTeamBBestFiveOverTitle).text = getString(R.string.title_team_name_for, bestFiveOver.matchInfo.teamBName)
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamAOv).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).slot
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamABatsman).text = AppUtils.joinPlayerNames((bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).batsmenList)
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamABowler).text = AppUtils.joinPlayerNames((bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).bowlersList)
                // The text property takes a CharSequence, so runs, wickets and the ball counts are
                // converted with toString() before display.
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamARun).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).runs.toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamAWicket).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).wicket.toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamAZero).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).get0s().toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamAFour).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).get4s().toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamASix).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).get6s().toString()


                /*2nd team*/
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBOv).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).slot
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBBatsman).text = AppUtils.joinPlayerNames((bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).batsmenList)
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBBowler).text = AppUtils.joinPlayerNames((bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).bowlersList)
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBRun).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).runs.toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBWicket).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).wicket.toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBZero).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).get0s().toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBFour).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).get4s().toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBSix).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).get6s().toString()

            } else {
                /*1st team*/
                requireView().findViewById<TextView>(R.id.tvTeamABestFiveOverTitle).text = getString(R.string.title_team_name_for, bestFiveOver.matchInfo.teamBName)
                // Names are reversed relative to the first branch: the A title gets teamBName and
                // the B title gets teamAName.
                requireView().findViewById<TextView>(R.id.tvTeamBBestFiveOverTitle).text = getString(R.string.title_team_name_for, bestFiveOver.matchInfo.teamAName)
                // Entry 1 fills every A-column view in this branch, mirroring the first branch.
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamAOv).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).slot
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamABatsman).text = AppUtils.joinPlayerNames((bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).batsmenList)
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamABowler).text = AppUtils.joinPlayerNames((bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).bowlersList)
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamARun).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).runs.toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamAWicket).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).wicket.toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamAZero).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).get0s().toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamAFour).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).get4s().toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamASix).text = (bestFiveOver.graphData.get(1) as GraphDataBestFiveOver).get6s().toString()


                /*2nd team*/
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBOv).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).slot
                // Entry 0 fills every B-column view in this branch.
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBBatsman).text = AppUtils.joinPlayerNames((bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).batsmenList)
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBBowler).text = AppUtils.joinPlayerNames((bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).bowlersList)
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBRun).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).runs.toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBWicket).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).wicket.toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBZero).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).get0s().toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBFour).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).get4s().toString()
                requireView().findViewById<TextView>(R.id.tvBestFiveTeamBSix).text = (bestFiveOver.graphData.get(0) as GraphDataBestFiveOver).get6s().toString()
            }
    }
}
