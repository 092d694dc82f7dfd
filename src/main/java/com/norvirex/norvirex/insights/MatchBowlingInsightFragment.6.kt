package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestFiveOverModel
import com.norvirex.norvirex.model.BoundariesInOverModel
import com.norvirex.norvirex.model.GraphDataBoundariesInOver
import com.norvirex.norvirex.model.TopBatsman
import com.google.gson.Gson

// Renders the boundaries-in-over and best-batsman sections of the match insights,
// splitting the graph data per team and filling the team lists.
class MatchBowlingInsightFragment : Fragment(), View.OnClickListener, Tooltip.ActivityResultListener, InsightsCallback {

    lateinit var gson: Gson

    private var teamAAdapter: TopBatsmanAdapter3? = null
    private var teamBAdapter: TopBatsmanAdapter3? = null
    lateinit var bestBowlerInInningModel: BestBatsmanInInningModel
    lateinit var bestFiveOver: BestFiveOverModel

    lateinit var boundariesInOverModel: BoundariesInOverModel

    private var bestBatsmanFilter:Int?=0
    private var boundariesFilterCount:Int?=0


    /**
     * Must run only while the view exists, since requireView throws before it is created or after
     * it is destroyed. Each call rebuilds both team lists from scratch, so a changed filter is
     * applied by calling this again.
     */
    private fun bindBoundariesInOver() {
        requireView().findViewById<CardView>(R.id.cardBoundariesInOver).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layBoundariesInOver).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvBoundariesInOverTitle).text = boundariesInOverModel.graphConfig.name
        requireView().findViewById<TextView>(R.id.tvTeamABoudariesInOverTitle).text = getString(R.string.title_team_name_by, boundariesInOverModel.matchInfo.teamAName)
        requireView().findViewById<TextView>(R.id.tvTeamBBoudariesInOverTitle).text = getString(R.string.title_team_name_by, boundariesInOverModel.matchInfo.teamBName)

        // A null filter also counts as non-zero below. So null shows innings three and later, the
        // same as a filter of 1.
        val filterTeamA = arrayListOf<Any>()
        val filterTeamB = arrayListOf<Any>()
        // A non-zero filter shows the innings after the second, otherwise the first two
        if (boundariesFilterCount != 0) {
            for (i in 0 until boundariesInOverModel.graphData.size) {
                // Every graphData entry must be a GraphDataBoundariesInOver, or this cast throws
                // ClassCastException.
                if ((boundariesInOverModel.graphData[i] as GraphDataBoundariesInOver).inning > 2) {
                    if ((boundariesInOverModel.graphData[i] as GraphDataBoundariesInOver).teamId == boundariesInOverModel.matchInfo.teamAId) {
                        filterTeamA.add(boundariesInOverModel.graphData[i])
                    }else {
                        filterTeamB.add(boundariesInOverModel.graphData[i])
                    }
                }
            }
        } else {
            for (i in 0 until boundariesInOverModel.graphData.size) {
                if ((boundariesInOverModel.graphData[i] as GraphDataBoundariesInOver).inning <= 2) {
                    if ((boundariesInOverModel.graphData[i] as GraphDataBoundariesInOver).teamId == boundariesInOverModel.matchInfo.teamAId) {
                        filterTeamA.add(boundariesInOverModel.graphData[i])
                    }else {
                        filterTeamB.add(boundariesInOverModel.graphData[i])
                    }
                }
            }
        }


        // Both visibilities are set on each branch, so rebinding with an emptier filter hides the
        // list that was shown before.
        if (filterTeamA.size>0) {
            requireView().findViewById<RecyclerView>(R.id.recycleTeamA).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNoDataTeamABoundari).visibility = View.GONE
            // Needs the fragment to be attached, because activity!! throws otherwise.
            val boundariesInOverAdapter = BoundariesInOverAdapter(R.layout.raw_boundaries_in_over, filterTeamA, activity!!)
            requireView().findViewById<RecyclerView>(R.id.recycleTeamA).adapter = boundariesInOverAdapter
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycleTeamA).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvNoDataTeamABoundari).visibility = View.VISIBLE
        }

        if (filterTeamB.size>0) {
            requireView().findViewById<RecyclerView>(R.id.recycleTeamB).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNoDataTeamBBoundari).visibility = View.GONE
            val boundariesInOverAdapter = BoundariesInOverAdapter(R.layout.raw_boundaries_in_over, filterTeamB, activity!!)
            requireView().findViewById<RecyclerView>(R.id.recycleTeamB).adapter = boundariesInOverAdapter
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycleTeamB).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvNoDataTeamBBoundari).visibility = View.VISIBLE
        }
    }

    /**
     * With innings 1, 2 and 3 present, a filter of 0 lists rows from innings 1 and 2, and a filter
     * of 1 lists rows from innings 3 only.
     */
    private fun bindBestBatsmanInInning() {
        // No rows at all hides the whole best batsman card. The boundaries card, by contrast, is
        // always shown.
        if (bestBowlerInInningModel.graphData.size > 0) {
            requireView().findViewById<CardView>(R.id.cardBestBatsman).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layBestBatsman).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBestBatsmanTitle).text = bestBowlerInInningModel.graphConfig.name
            // Each team name is filled in only when at least one row for that team passes the
            // filter. Otherwise the title is formatted with a blank name.
            var teamNameA = ""
            var teamNameB = ""
            val filterTeamA = arrayListOf<Any>()
            val filterTeamB = arrayListOf<Any>()
            // A non-zero filter shows the innings after the second, otherwise the first two
            if (bestBatsmanFilter != 0) {
                for (i in 0 until bestBowlerInInningModel.graphData.size) {
                    if ((bestBowlerInInningModel.graphData[i] as TopBatsman).inning > 2) {
                        if ((bestBowlerInInningModel.graphData[i] as TopBatsman).teamId == bestBowlerInInningModel.matchInfo.teamAId) {
                            // The matching team name must be non-null once a row for that team
                            // passes the filter, since !! throws otherwise.
                            teamNameA = bestBowlerInInningModel.matchInfo.teamAName!!
                            filterTeamA.add(bestBowlerInInningModel.graphData[i])
                        } else if ((bestBowlerInInningModel.graphData[i] as TopBatsman).teamId == bestBowlerInInningModel.matchInfo.teamBId) {
                            filterTeamB.add(bestBowlerInInningModel.graphData[i])
                            teamNameB = bestBowlerInInningModel.matchInfo.teamBName!!
                        }
                    }
                }
            } else {
                for (i in 0 until bestBowlerInInningModel.graphData.size) {
                    if ((bestBowlerInInningModel.graphData[i] as TopBatsman).inning <= 2) {
                        if ((bestBowlerInInningModel.graphData[i] as TopBatsman).teamId == bestBowlerInInningModel.matchInfo.teamAId) {
                            filterTeamA.add(bestBowlerInInningModel.graphData[i])
                            teamNameA = bestBowlerInInningModel.matchInfo.teamAName!!
                        } else if ((bestBowlerInInningModel.graphData[i] as TopBatsman).teamId == bestBowlerInInningModel.matchInfo.teamBId) {
                            filterTeamB.add(bestBowlerInInningModel.graphData[i])
                            teamNameB = bestBowlerInInningModel.matchInfo.teamBName!!
                        }
                    }
                }
            }

            requireView().findViewById<TextView>(R.id.tvTeamABestBatsmanTitle).text = getString(R.string.title_team_name_for, teamNameA)
            requireView().findViewById<TextView>(R.id.tvTeamBBestBatsmanTitle).text = getString(R.string.title_team_name_for, teamNameB)

            // Only the team card is hidden here, so the team title set above stays visible even
            // when that team has no rows.
            if (filterTeamA.size> 0) {
                requireView().findViewById<CardView>(R.id.cardTeamABestBatsman).visibility = View.VISIBLE
                teamAAdapter =
                    TopBatsmanAdapter3(
                        activity!!,
                        R.layout.raw_top_player,
                        filterTeamA, false
                    )
                requireView().findViewById<RecyclerView>(R.id.recycleTeamABestBatsman).adapter =
                    teamAAdapter
            } else {
                requireView().findViewById<CardView>(R.id.cardTeamABestBatsman).visibility =
                    View.GONE
            }
            if (filterTeamB.size> 0) {
                requireView().findViewById<CardView>(R.id.cardTeamBBestBatsman).visibility = View.VISIBLE
                teamBAdapter =
                    TopBatsmanAdapter3(
                        activity!!,
                        R.layout.raw_top_player,
                        filterTeamB, false
                    )
                requireView().findViewById<RecyclerView>(R.id.recycleTeamBBestBatsman).adapter =
                    teamBAdapter
            } else {
                requireView().findViewById<CardView>(R.id.cardTeamBBestBatsman).visibility =
                    View.GONE
            }
        } else {
            requireView().findViewById<CardView>(R.id.cardBestBatsman).visibility = View.GONE
        }
    }


}
