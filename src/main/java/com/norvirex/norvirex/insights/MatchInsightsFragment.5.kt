package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestPartnershipModel
import com.norvirex.norvirex.model.HighestRunInOverModel
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_match_insights.*

class MatchInsightsFragment : Fragment(), View.OnClickListener,
    NestedScrollView.OnScrollChangeListener, Tooltip.ActivityResultListener, InsightsCallback {

    // lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
    lateinit var gson: Gson

    private var squaredImageView: SquaredImageView? = null

    private var teamARunAdapter: OverRunsAdapter? = null
    private var teamBRunAdapter: OverRunsAdapter? = null
    private var teamABatsmanLegend: PlayerColorAdapter? = null
    private var teamBBatsmanLegend: PlayerColorAdapter? = null
    private var teamABowlerLegend: PlayerColorAdapter? = null
    private var teamBBowlerLegend: PlayerColorAdapter? = null

    lateinit var bestPartnershipModel: BestPartnershipModel
    lateinit var bestBatsmanInInningModel: BestBatsmanInInningModel
    // Must be assigned before showHighestRunInOver runs, or reading it throws
    // UninitializedPropertyAccessException.
    lateinit var highestRunInOverModel: HighestRunInOverModel

    // 0 shows both teams from graphData[0] and [1]; any other value uses graphData[2] and [3]
    private var displayState: Int? = 0


    /**
     * @method showHighestRunInOver()
     * @description display highest run in over moment
     */
    private fun showHighestRunInOver() {
        // Both the card and the layout are made visible before any data checks, so they stay shown
        // even when graphData is empty.
        cardHighestRunOver.visibility = View.VISIBLE
        layHighestRunOver.visibility = View.VISIBLE

        tvHighestRunOverTitle.text = highestRunInOverModel.graphConfig.name

        // An empty graphData ends here with the card and title already shown but no team data
        // filled in.
        if (highestRunInOverModel.graphData.size == 0) {
            return
        }
        // over Number
        if (highestRunInOverModel.graphData[0].overData.size > 0) {
            tvOverNumberTeamA.visibility = View.VISIBLE
            // Shows the currentOver of the first overData entry only, when there is one.
            tvOverNumberTeamA.text = getString(
                R.string.over_number,
                highestRunInOverModel.graphData[0].overData[0].currentOver.toString()
            )
        } else {
            tvOverNumberTeamA.visibility = View.GONE
        }

        // Reads graphData[1] without a size check, so any non-empty graphData needs at least two
        // entries. Unlike Team A, the visible branch never sets VISIBLE, so a view once hidden
        // here stays hidden.
        if (highestRunInOverModel.graphData[1].overData.size > 0) {
            tvOverNumberTeamB.text = getString(
                R.string.over_number,
                highestRunInOverModel.graphData[1].overData[0].currentOver.toString()
            )
        } else {
            tvOverNumberTeamB.visibility = View.GONE
        }

        if (displayState == 0) {
            // Team A title
            tvTeamARunOverTitle.text = getString(
                R.string.title_team_name_for,
                highestRunInOverModel.matchInfo.teamAName
            )
            // Team B title
            tvTeamBRunOverTitle.text = getString(
                R.string.title_team_name_for,
                highestRunInOverModel.matchInfo.teamBName
            )
            cardTeamAOver.visibility = View.VISIBLE
            cardTeamBOver.visibility = View.VISIBLE


            (tvTotalRunTeamA.background as GradientDrawable).setColor(Color.parseColor("#14212A"))
            (tvTotalRunTeamB.background as GradientDrawable).setColor(Color.parseColor("#14212A"))
            // colors is indexed by batsman position, so graphConfig.color needs at least as many
            // entries as the largest batsmenData list, or the loops below throw IndexOutOfBounds.
            val colors = highestRunInOverModel.graphConfig.color
            // Assigns colours in place on the model's own items, so the run adapter and legend
            // built below show the same colour for each batsman.
            for ((index, batsmanColor) in highestRunInOverModel.graphData[0].batsmenData.withIndex()) {
                batsmanColor.colorName = colors[index]
            }

            // Every bowler gets the same drawable whatever the index, so the legend marks bowlers
            // by icon rather than colour.
            for ((index, bowlerColor) in highestRunInOverModel.graphData[0].bowlerData.withIndex()) {
                bowlerColor.resourceId = R.drawable.bowler_active

            }
            for ((index, batsmanColor) in highestRunInOverModel.graphData[1].batsmenData.withIndex()) {
                batsmanColor.colorName = colors[index]
            }

            for ((index, bowlerColor) in highestRunInOverModel.graphData[1].bowlerData.withIndex()) {
                bowlerColor.resourceId = R.drawable.bowler_active
            }
            tvTotalRunTeamA.text = highestRunInOverModel.graphData[0].totalRun.toString()
            tvTotalRunTeamB.text = highestRunInOverModel.graphData[1].totalRun.toString()

            // Run Oveer Data Team A
            teamARunAdapter = OverRunsAdapter(
                highestRunInOverModel.graphData[0].batsmenData,
                activity!!,
                R.layout.raw_hieghest_run_in_over,
                highestRunInOverModel.graphData[0].overData
            )
            recycleTeamA.adapter = teamARunAdapter
            // Run Oveer Data Team B
            teamBRunAdapter = OverRunsAdapter(
                highestRunInOverModel.graphData[1].batsmenData,
                activity!!,
                R.layout.raw_hieghest_run_in_over,
                highestRunInOverModel.graphData[1].overData
            )
            recycleTeamB.adapter = teamBRunAdapter

            // Team A Batsman Name
            teamABatsmanLegend = PlayerColorAdapter(
                activity!!,
                R.layout.raw_player_legend,
                highestRunInOverModel.graphData[0].batsmenData
            )
            recycleTeamABatsman.adapter = teamABatsmanLegend

            // Team A Bowler Name
            teamABowlerLegend = PlayerColorAdapter(
                activity!!,
                R.layout.raw_player_legend,
                highestRunInOverModel.graphData[0].bowlerData
            )
            recycleTeamABowler.adapter = teamABowlerLegend

            // Team B Batsman Name
            teamBBatsmanLegend = PlayerColorAdapter(
                activity!!,
                R.layout.raw_player_legend,
                highestRunInOverModel.graphData[1].batsmenData
            )
            recycleTeamBBatsman.adapter = teamBBatsmanLegend

            // Team B Bowler Name
            teamBBowlerLegend = PlayerColorAdapter(
                activity!!,
                R.layout.raw_player_legend,
                highestRunInOverModel.graphData[1].bowlerData
            )
            recycleTeamBBowler.adapter = teamBBowlerLegend

        } else {
            val colors = highestRunInOverModel.graphConfig.color

            // graphData[2] and [3] are optional in this mode. A missing entry hides its card
            // instead of failing, unlike the fixed [0]/[1] reads above.
            if (highestRunInOverModel.graphData.size > 2) {
                cardTeamAOver.visibility = View.VISIBLE
                // The entry at [2] can belong to either team, so the title comes from matching
                // teamId against teamAId. Any mismatch falls back to teamBName.
                if (highestRunInOverModel.matchInfo.teamAId == highestRunInOverModel.graphData[2].teamId) {
                    // Team A title
                    tvTeamARunOverTitle.text = getString(
                        R.string.title_team_name_for,
                        highestRunInOverModel.matchInfo.teamAName
                    )
                } else {
                    tvTeamARunOverTitle.text = getString(
                        R.string.title_team_name_for,
                        highestRunInOverModel.matchInfo.teamBName
                    )
                }
                tvTotalRunTeamA.text = highestRunInOverModel.graphData[2].totalRun.toString()
                (tvTotalRunTeamA.background as GradientDrawable).setColor(Color.parseColor("#14212A"))
                for ((index, batsmanColor) in highestRunInOverModel.graphData[2].batsmenData.withIndex()) {
                    batsmanColor.colorName = colors[index]
                }

                for ((index, bowlerColor) in highestRunInOverModel.graphData[2].bowlerData.withIndex()) {
                    bowlerColor.resourceId = R.drawable.bowler_active

                }
                // Run Oveer Data Team A
                teamARunAdapter = OverRunsAdapter(
                    highestRunInOverModel.graphData[2].batsmenData,
                    activity!!,
                    R.layout.raw_hieghest_run_in_over,
                    highestRunInOverModel.graphData[2].overData
                )
                recycleTeamA.adapter = teamARunAdapter

                // Team A Batsman Name
                teamABatsmanLegend = PlayerColorAdapter(
                    activity!!,
                    R.layout.raw_player_legend,
                    highestRunInOverModel.graphData[2].batsmenData
                )
                recycleTeamABatsman.adapter = teamABatsmanLegend

                // Team A Bowler Name
                teamABowlerLegend = PlayerColorAdapter(
                    activity!!,
                    R.layout.raw_player_legend,
                    highestRunInOverModel.graphData[2].bowlerData
                )
                recycleTeamABowler.adapter = teamABowlerLegend
            } else {
                cardTeamAOver.visibility = View.GONE
            }

            if (highestRunInOverModel.graphData.size > 3) {
                // Same matching for [3] against teamBId. Any mismatch falls back to teamAName, so
                // the Team B card can show Team A's name.
                if (highestRunInOverModel.matchInfo.teamBId == highestRunInOverModel.graphData[3].teamId) {
                    // Team B title
                    tvTeamBRunOverTitle.text = getString(
                        R.string.title_team_name_for,
                        highestRunInOverModel.matchInfo.teamBName
                    )
                } else {
                    tvTeamBRunOverTitle.text = getString(
                        R.string.title_team_name_for,
                        highestRunInOverModel.matchInfo.teamAName
                    )
                }
                cardTeamBOver.visibility = View.VISIBLE
                tvTotalRunTeamB.text = highestRunInOverModel.graphData[3].totalRun.toString()
                (tvTotalRunTeamB.background as GradientDrawable).setColor(Color.parseColor("#14212A"))
                for ((index, batsmanColor) in highestRunInOverModel.graphData[3].batsmenData.withIndex()) {
                    batsmanColor.colorName = colors[index]
                }

                for ((index, bowlerColor) in highestRunInOverModel.graphData[3].bowlerData.withIndex()) {
                    bowlerColor.resourceId = R.drawable.bowler_active
                }
                // Run Oveer Data Team B
                teamBRunAdapter = OverRunsAdapter(
                    highestRunInOverModel.graphData[3].batsmenData,
                    activity!!,
                    R.layout.raw_hieghest_run_in_over,
                    highestRunInOverModel.graphData[3].overData
                )
                recycleTeamB.adapter = teamBRunAdapter


                // Team B Batsman Name
                teamBBatsmanLegend = PlayerColorAdapter(
                    activity!!,
                    R.layout.raw_player_legend,
                    highestRunInOverModel.graphData[3].batsmenData
                )
                recycleTeamBBatsman.adapter = teamBBatsmanLegend

                // Team B Bowler Name
                teamBBowlerLegend = PlayerColorAdapter(
                    activity!!,
                    R.layout.raw_player_legend,
                    highestRunInOverModel.graphData[3].bowlerData
                )
                recycleTeamBBowler.adapter = teamBBowlerLegend
            } else {
                cardTeamBOver.visibility = View.GONE
            }


        }

    }


}
