package com.norvirex.norvirex.insights

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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
import com.norvirex.norvirex.model.GraphDataMaidenOverInInning
import com.norvirex.norvirex.model.MaidenOverInInningModel
import com.google.gson.Gson

/**
 * Hosts the match insight cards; bindMaidenOverData fills the maiden-over card and needs the
 * fragment's view to exist, since every lookup goes through requireView().
 */
class MatchInsightsFragment : Fragment(), View.OnClickListener, NestedScrollView.OnScrollChangeListener, Tooltip.ActivityResultListener, InsightsCallback {
    lateinit var gson: Gson

    private var teamAMaidenOverAdapter: MaidenOverAdapter? = null
    private var teamBMaidenOverAdapter: MaidenOverAdapter? = null
    lateinit var bestPartnership: BestPartnershipModel
    lateinit var bestBatsmanInInning: BestBatsmanInInningModel
    lateinit var maidenOverInInningModel: MaidenOverInInningModel
    /**
     * 0 selects the first-innings view (innings 1 and 2); any other value, including null, selects
     * innings 3 and 4.
     */
    private var maidenOverFilter: Int? = 0

    private fun bindMaidenOverData() {
        // An empty graphData hides the whole card, so neither team list nor its "no data" text is
        // shown.
        if (maidenOverInInningModel.graphData.size > 0) {
            requireView().findViewById<CardView>(R.id.cardMaidenOver).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layMaidenOver).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvMaidenOverTitle).text = maidenOverInInningModel.graphConfig.name
            requireView().findViewById<TextView>(R.id.tvTeamAMaidenOverTitle).text = getString(R.string.title_team_name_by, maidenOverInInningModel.matchInfo.teamAName)
            requireView().findViewById<TextView>(R.id.tvTeamBMaidenOverTitle).text = getString(R.string.title_team_name_by, maidenOverInInningModel.matchInfo.teamBName)

            var teamAInInningMaidenOver = ArrayList<GraphDataMaidenOverInInning>()
            var teamBInInningMaidenOver = ArrayList<GraphDataMaidenOverInInning>()

            if (maidenOverFilter != 0) {
                // Third and fourth innings, split by the team that batted
                for (i in 0 until maidenOverInInningModel.graphData.size) {
                    // In innings 3, a row whose teamId matches team A goes to team A's list and
                    // every other team id goes to team B.
                    if (maidenOverInInningModel.graphData[i].inning == 3) {
                        if (maidenOverInInningModel.graphData[i].teamId == maidenOverInInningModel.matchInfo.teamAId) {
                            teamAInInningMaidenOver.add(maidenOverInInningModel.graphData[i])
                        } else {
                            teamBInInningMaidenOver.add(maidenOverInInningModel.graphData[i])
                        }
                    } else if (maidenOverInInningModel.graphData[i].inning == 4) {
                        // Innings 4 checks team B first, so a row with an unmatched teamId lands
                        // in team A's list here, the mirror of innings 3.
                        if (maidenOverInInningModel.graphData[i].teamId == maidenOverInInningModel.matchInfo.teamBId) {
                            teamBInInningMaidenOver.add(maidenOverInInningModel.graphData[i])
                        } else {
                            teamAInInningMaidenOver.add(maidenOverInInningModel.graphData[i])
                        }
                    }
                }
            } else {
                // Here rows are placed by innings number alone, not by teamId: innings 1 always
                // goes to team A and innings 2 to team B. Rows from other innings are dropped.
                for (i in 0 until maidenOverInInningModel.graphData.size) {
                    if (maidenOverInInningModel.graphData[i].inning == 1) {
                        teamAInInningMaidenOver.add(maidenOverInInningModel.graphData[i])
                    } else if (maidenOverInInningModel.graphData[i].inning == 2) {
                        teamBInInningMaidenOver.add(maidenOverInInningModel.graphData[i])
                    }
                }
            }

            // Each team side is shown or hidden on its own, so one side can show rows while the
            // other shows its "no data" text.
            if (teamAInInningMaidenOver.size > 0) {
                requireView().findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layTeamAMaidenOverheader).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.tvNoDataTeamAMaidenOver).visibility = View.GONE

                var layoutParamsTeamA: LinearLayout.LayoutParams
                // More than 4 rows caps the list at 150dp so it scrolls inside the card; 4 or
                // fewer wraps to fit the rows. With 5 rows, for example, the height is fixed at
                // 150dp.
                if (teamAInInningMaidenOver.size > 4)
                    layoutParamsTeamA = LinearLayout.LayoutParams(MATCH_PARENT, dpToPx(150.0f).toInt())
                else
                    layoutParamsTeamA = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

                requireView().findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).layoutParams = layoutParamsTeamA
                // Throws if the fragment is not attached to an activity when this runs.
                teamAMaidenOverAdapter = MaidenOverAdapter(activity!!, R.layout.raw_maiden_over_match_insight, teamAInInningMaidenOver)
                requireView().findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).adapter = teamAMaidenOverAdapter

            } else {
                requireView().findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layTeamAMaidenOverheader).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.tvNoDataTeamAMaidenOver).visibility = View.VISIBLE
            }


            if (teamBInInningMaidenOver.size > 0) {
                requireView().findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layTeamBMaidenOverheader).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.tvNoDataTeamBMaidenOver).visibility = View.GONE

                var layoutParamsTeamB: LinearLayout.LayoutParams
                // Same 4-row threshold and 150dp cap as team A, so both lists stay the same height
                // once either has more than 4 rows.
                if (teamBInInningMaidenOver.size > 4)
                    layoutParamsTeamB = LinearLayout.LayoutParams(MATCH_PARENT, dpToPx(150.0f).toInt())
                else
                    layoutParamsTeamB = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

                requireView().findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).layoutParams = layoutParamsTeamB
                teamBMaidenOverAdapter = MaidenOverAdapter(activity!!, R.layout.raw_maiden_over_match_insight, teamBInInningMaidenOver)
                requireView().findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).adapter = teamBMaidenOverAdapter

            } else {
                requireView().findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layTeamBMaidenOverheader).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.tvNoDataTeamBMaidenOver).visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<CardView>(R.id.cardMaidenOver).visibility = View.GONE
        }
    }

}
