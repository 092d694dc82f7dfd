package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestPartnershipModel
import com.norvirex.norvirex.model.TopBatsman
import com.google.gson.Gson

class MatchInsightsFragment : Fragment(), View.OnClickListener, NestedScrollView.OnScrollChangeListener,
    Tooltip.ActivityResultListener, InsightsCallback {

    lateinit var gson: Gson
    private var teamABatsmanAdapter: TopBatsmanAdapter3? = null
    private var insightsLoader: TopBatsmanAdapter3? = null
    lateinit var bestPartnership: BestPartnershipModel
    lateinit var bestBatsmanInInningModel: BestBatsmanInInningModel
    private var bestBatsmanFilter: Int? = 0

    // Binds the best batsman cards, splitting the graph data into team A and team B lists
    // and showing or hiding each card.
    private fun bindBestBatsmanCards() {
        // With no graph data the whole best batsman card is hidden and the team cards and their
        // adapters are left untouched.
        if (bestBatsmanInInningModel.graphData.size > 0) {

            requireView().findViewById<CardView>(R.id.cardBestBatsman).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layBestBatsman).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBestBatsmanTitle).text = bestBatsmanInInningModel.graphConfig.name
            requireView().findViewById<TextView>(R.id.tvTeamABestBatsmanTitle).text =
                getString(R.string.title_team_name_for, bestBatsmanInInningModel.matchInfo.teamAName)
            requireView().findViewById<TextView>(R.id.tvTeamBBestBatsmanTitle).text =
                getString(R.string.title_team_name_for, bestBatsmanInInningModel.matchInfo.teamBName)

            // Both lists are built fresh on every call, so a new filter never carries rows over
            // from the previous split.
            val teamABatsman: MutableList<TopBatsman> = ArrayList()
            val teamBBatsman: MutableList<TopBatsman> = ArrayList()

            // A missing or non-zero filter uses innings 3 and 4, otherwise innings 1 and 2
            if (bestBatsmanFilter == null || bestBatsmanFilter != 0) {
                for (i in bestBatsmanInInningModel.graphData.indices) {
                    // Innings 3 rows go to team A only when the team id matches teamAId; every
                    // other id, including one matching neither team, goes to team B.
                    if (bestBatsmanInInningModel.graphData[i].inning == 3) {
                        if (bestBatsmanInInningModel.graphData[i].teamId == bestBatsmanInInningModel.matchInfo.teamAId) {
                            teamABatsman.add(bestBatsmanInInningModel.graphData[i])
                        } else {
                            teamBBatsman.add(bestBatsmanInInningModel.graphData[i])
                        }

                    } else if (bestBatsmanInInningModel.graphData[i].inning == 4) {
                        // In innings 4 only a teamBId match goes to team B; any other team id
                        // falls to team A, the reverse of innings 3, so a row with an unmatched
                        // team id lands on opposite sides in the two innings.
                        if (bestBatsmanInInningModel.graphData[i].teamId == bestBatsmanInInningModel.matchInfo.teamBId) {
                            teamBBatsman.add(bestBatsmanInInningModel.graphData[i])
                        } else {
                            teamABatsman.add(bestBatsmanInInningModel.graphData[i])
                        }
                    }
                }
            } else {
                // Innings 1 rows always go to team A and innings 2 rows to team B, whatever their
                // team id; rows for any other inning are dropped.
                for (i in bestBatsmanInInningModel.graphData.indices) {
                    if (bestBatsmanInInningModel.graphData[i].inning == 1) {
                        teamABatsman.add(bestBatsmanInInningModel.graphData[i])

                    } else if (bestBatsmanInInningModel.graphData[i].inning == 2) {
                        teamBBatsman.add(bestBatsmanInInningModel.graphData[i])
                    }
                }
            }

            // An empty list hides only that team's card while the outer card stays visible, so one
            // team can show with the other hidden.
            if (teamABatsman.size > 0) {
                requireView().findViewById<CardView>(R.id.cardTeamABestBatsman).visibility = View.VISIBLE
                teamABatsmanAdapter =
                    TopBatsmanAdapter3(activity!!, R.layout.raw_top_player, teamABatsman, true)
                requireView().findViewById<RecyclerView>(R.id.recycleTeamABestBatsman).adapter = teamABatsmanAdapter
            } else
                requireView().findViewById<CardView>(R.id.cardTeamABestBatsman).visibility = View.GONE

            if (teamBBatsman.size > 0) {
                requireView().findViewById<CardView>(R.id.cardTeamBBestBatsman).visibility = View.VISIBLE
                // The team B adapter is held in insightsLoader, so the team A and team B lists
                // each keep their own adapter.
                insightsLoader =
                    TopBatsmanAdapter3(activity!!, R.layout.raw_top_player, teamBBatsman, true)
                requireView().findViewById<RecyclerView>(R.id.recycleTeamBBestBatsman).adapter = insightsLoader
            } else
                requireView().findViewById<CardView>(R.id.cardTeamBBestBatsman).visibility = View.GONE


        } else
            requireView().findViewById<CardView>(R.id.cardBestBatsman).visibility = View.GONE

    }
}
