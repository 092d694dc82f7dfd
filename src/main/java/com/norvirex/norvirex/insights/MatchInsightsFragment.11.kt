package com.norvirex.norvirex.insights

import android.graphics.Color
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestPartnershipModel
import com.norvirex.norvirex.model.BoundaryComparisonModel
import com.norvirex.norvirex.model.GraphDataBestPartnership
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_match_insights.*

class MatchInsightsFragment : Fragment(), View.OnClickListener, NestedScrollView.OnScrollChangeListener, Tooltip.ActivityResultListener, InsightsCallback {

    // Nullable, starting at 0. A null value fails the == 0 check below, so it takes the same path
    // as any non-zero filter and reads entries 2 and 3.
    private var bestPartnershipFilter : Int? = 0
    lateinit var gson: Gson
    // The lateinit models must be assigned before a bind method reads them, or Kotlin throws
    // UninitializedPropertyAccessException.
    lateinit var bestPartnershipModel : BestPartnershipModel
    lateinit var bestBatsmanInInningModel : BestBatsmanInInningModel
    lateinit var boundaryComparisonModel : BoundaryComparisonModel

    // Filter 0 shows entries 0 and 1 as team A and team B; any other filter uses entries 2 and 3,
    // titling each card by the team the entry belongs to.
    private fun bindBestPartnership() {
        // With an empty graphData nothing here runs, so the cards keep whatever visibility and
        // text they already had.
        if (bestPartnershipModel.graphData.size > 0) {
            cardBestPartnership.visibility = View.VISIBLE
            layBestPartnership.visibility = View.VISIBLE
            tvBestPartnershipTitle.text = bestPartnershipModel.graphConfig.name
            // Filter 0 titles the cards from matchInfo alone: first card team A, second card team
            // B.
            if (bestPartnershipFilter == 0) {
                tvTeamABestPartnershipTitle.text = getString(R.string.title_team_name_for, bestPartnershipModel.matchInfo.teamAName)
                tvTeamBBestPartnershipTitle.text = getString(R.string.title_team_name_for, bestPartnershipModel.matchInfo.teamBName)
                if (bestPartnershipModel.graphData.size > 0) {
                    cardTeamABestPartnership.visibility = View.VISIBLE
                    cardTeamBBestPartnership.visibility = View.VISIBLE
                    // An unchecked cast. If the list holds an element of another type, this throws
                    // ClassCastException instead of skipping the card.
                    val partnership = bestPartnershipModel.graphData[0] as GraphDataBestPartnership
                    ivProTeamAPlayerA.visibility = if (partnership.isPlayerAPro == 1) View.VISIBLE else View.GONE
                    ivProTeamAPlayerB.visibility = if (partnership.isPlayerBPro == 1) View.VISIBLE else View.GONE
                    tvTeamAPlayerAName.text = partnership.playerAName
                    tvTeamAPlayerBName.text = partnership.playerBName
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, for example "#FF8800" works but "orange-ish" does not.
                    // graphConfig.color needs at least four entries: 0 and 1 colour the first
                    // card's two players, and 2 and 3 colour the second card's.
                    tvTeamAPlayerAName.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[0]))
                    tvTeamAPlayerBName.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[1]))
                    // An empty photo value falls back to the bundled placeholder. Otherwise the
                    // value is passed to AppUtils.loadImage together with the "m" and
                    // "user_profile/" arguments, and the other callers in this method pass the
                    // same arguments.
                    if (AppUtils.isEmptyString(partnership.playerAProfilePhoto))
                        ivTeamAPlayerAPhoto.setImageResource(R.drawable.ic_placeholder_player)
                    else
                        AppUtils.loadImage(context, partnership.playerAProfilePhoto, ivTeamAPlayerAPhoto, true,
                            true, -1, false, null, "m", "user_profile/")
                    if (AppUtils.isEmptyString(partnership.playerBProfilePhoto))
                        ivTeamAPlayerBPhoto.setImageResource(R.drawable.ic_placeholder_player)
                    else
                        AppUtils.loadImage(context, partnership.playerBProfilePhoto, ivTeamAPlayerBPhoto, true,
                            true, -1, false, null, "m", "user_profile/")

                    // Renders the wicket number with a fixed English suffix, for example forWicket
                    // 3 gives "3 Wicket".
                    tvTeamAPartnershipForWicket.text = "${partnership.forWicket} Wicket"
                    tvTeamAPartnershipRuns.text = partnership.runs.toString()
                    // For example, 24 balls gives "OFF 24".
                    tvTeamAPartnershipBalls.text = "OFF " + partnership.balls.toString()

                    // Runs with balls in brackets, for example 45 runs off 30 balls gives
                    // "45(30)".
                    tvTeamAPartnershipPlayerAScore.text = partnership.playerARuns.toString() + "(" + partnership.playerABalls.toString() + ")"
                    tvTeamAPartnershipPlayerBScore.text = partnership.playerBRuns.toString() + "(" + partnership.playerBBalls.toString() + ")"

                    tvTeamAPartnershipPlayerAScore.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[0]))
                    tvTeamAPartnershipPlayerBScore.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[1]))

                    // These four fields are assigned as text directly, so whatever string the
                    // model holds is shown unchanged.
                    tvTeamAPartnershipStartOver.text = partnership.fromOver
                    tvTeamAPartnershipEndOver.text = partnership.toOver
                    tvTeamAPartnershipStartRun.text = partnership.fromRun
                    tvTeamAPartnershipEndRun.text = partnership.toRun
                }

                if (bestPartnershipModel.graphData.size > 1) {
                    // Entry 1 always fills the second card, titled with team B's name above
                    // whatever team the entry itself belongs to.
                    val partnership = bestPartnershipModel.graphData[1] as GraphDataBestPartnership
                    ivProTeamBPlayerA.visibility = if (partnership.isPlayerAPro == 1) View.VISIBLE else View.GONE
                    ivProTeamBPlayerB.visibility = if (partnership.isPlayerBPro == 1) View.VISIBLE else View.GONE
                    tvTeamBPlayerAName.text = partnership.playerAName
                    tvTeamBPlayerBName.text = partnership.playerBName
                    tvTeamBPlayerAName.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[2]))
                    tvTeamBPlayerBName.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[3]))
                    if (AppUtils.isEmptyString(partnership.playerAProfilePhoto))
                        ivTeamBPlayerAPhoto.setImageResource(R.drawable.ic_placeholder_player)
                    else
                        AppUtils.loadImage(context, partnership.playerAProfilePhoto, ivTeamBPlayerAPhoto, true,
                            true, -1, false, null, "m", "user_profile/")
                    if (AppUtils.isEmptyString(partnership.playerBProfilePhoto))
                        ivTeamBPlayerBPhoto.setImageResource(R.drawable.ic_placeholder_player)
                    else
                        AppUtils.loadImage(context, partnership.playerBProfilePhoto, ivTeamBPlayerBPhoto, true,
                            true, -1, false, null, "m", "user_profile/")

                    tvTeamBPartnershipForWicket.text = "${partnership.forWicket} Wicket"
                    tvTeamBPartnershipRuns.text = partnership.runs.toString()
                    tvTeamBPartnershipBalls.text = "OFF " + partnership.balls.toString()

                    tvTeamBPartnershipPlayerAScore.text = partnership.playerARuns.toString() + "(" + partnership.playerABalls.toString() + ")"
                    tvTeamBPartnershipPlayerBScore.text = partnership.playerBRuns.toString() + "(" + partnership.playerBBalls.toString() + ")"

                    tvTeamBPartnershipPlayerAScore.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[2]))
                    tvTeamBPartnershipPlayerBScore.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[3]))

                    tvTeamBPartnershipStartOver.text = partnership.fromOver
                    tvTeamBPartnershipEndOver.text = partnership.toOver
                    tvTeamBPartnershipStartRun.text = partnership.fromRun
                    tvTeamBPartnershipEndRun.text = partnership.toRun
                }
            } else {
                if (bestPartnershipModel.graphData.size > 2) {
                    // Entries 2 and 3 are the pair shown for non-zero filters. Entries 0 and 1 are
                    // ignored on this path.
                    val partnership = bestPartnershipModel.graphData[2] as GraphDataBestPartnership
                    // The first card is titled with the team this entry belongs to, not always
                    // team A. Any teamId other than teamAId, including one that matches neither
                    // team, gets team B's name.
                    if (partnership.teamId == bestPartnershipModel.matchInfo.teamAId)
                        tvTeamABestPartnershipTitle.text = getString(R.string.title_team_name_for, bestPartnershipModel.matchInfo.teamAName)
                    else
                        tvTeamABestPartnershipTitle.text = getString(R.string.title_team_name_for, bestPartnershipModel.matchInfo.teamBName)
                    cardTeamABestPartnership.visibility = View.VISIBLE
                    ivProTeamAPlayerA.visibility = if (partnership.isPlayerAPro == 1) View.VISIBLE else View.GONE
                    ivProTeamAPlayerB.visibility = if (partnership.isPlayerBPro == 1) View.VISIBLE else View.GONE
                    tvTeamAPlayerAName.text = partnership.playerAName
                    tvTeamAPlayerBName.text = partnership.playerBName
                    // Colours stay tied to the card position (indices 0 and 1), not to the team
                    // named in the title. The same team can therefore appear with different
                    // colours under different filters.
                    tvTeamAPlayerAName.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[0]))
                    tvTeamAPlayerBName.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[1]))
                    if (AppUtils.isEmptyString(partnership.playerAProfilePhoto))
                        ivTeamAPlayerAPhoto.setImageResource(R.drawable.ic_placeholder_player)
                    else
                        AppUtils.loadImage(context, partnership.playerAProfilePhoto, ivTeamAPlayerAPhoto, true,
                            true, -1, false, null, "m", "user_profile/")
                    if (AppUtils.isEmptyString(partnership.playerBProfilePhoto))
                        ivTeamAPlayerBPhoto.setImageResource(R.drawable.ic_placeholder_player)
                    else
                        AppUtils.loadImage(context, partnership.playerBProfilePhoto, ivTeamAPlayerBPhoto, true,
                            true, -1, false, null, "m", "user_profile/")

                    tvTeamAPartnershipForWicket.text = "${partnership.forWicket} Wicket"
                    tvTeamAPartnershipRuns.text = partnership.runs.toString()
                    tvTeamAPartnershipBalls.text = "OFF " + partnership.balls.toString()

                    tvTeamAPartnershipPlayerAScore.text = partnership.playerARuns.toString() + "(" + partnership.playerABalls.toString() + ")"
                    tvTeamAPartnershipPlayerBScore.text = partnership.playerBRuns.toString() + "(" + partnership.playerBBalls.toString() + ")"

                    tvTeamAPartnershipPlayerAScore.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[0]))
                    tvTeamAPartnershipPlayerBScore.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[1]))

                    tvTeamAPartnershipStartOver.text = partnership.fromOver
                    tvTeamAPartnershipEndOver.text = partnership.toOver
                    tvTeamAPartnershipStartRun.text = partnership.fromRun
                    tvTeamAPartnershipEndRun.text = partnership.toRun
                }
                else
                    cardTeamABestPartnership.visibility = View.GONE

                if (bestPartnershipModel.graphData.size > 3) {
                    val partnership = bestPartnershipModel.graphData[3] as GraphDataBestPartnership
                    // The reverse of the first card's rule: only a teamId equal to teamBId gets
                    // team B's name, and everything else gets team A's name.
                    if (partnership.teamId == bestPartnershipModel.matchInfo.teamBId)
                        tvTeamBBestPartnershipTitle.text = getString(R.string.title_team_name_for, bestPartnershipModel.matchInfo.teamBName)
                    else
                        tvTeamBBestPartnershipTitle.text = getString(R.string.title_team_name_for, bestPartnershipModel.matchInfo.teamAName)
                    cardTeamBBestPartnership.visibility = View.VISIBLE
                    ivProTeamBPlayerA.visibility = if (partnership.isPlayerAPro == 1) View.VISIBLE else View.GONE
                    ivProTeamBPlayerB.visibility = if (partnership.isPlayerBPro == 1) View.VISIBLE else View.GONE
                    tvTeamBPlayerAName.text = partnership.playerAName
                    tvTeamBPlayerBName.text = partnership.playerBName
                    tvTeamBPlayerAName.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[2]))
                    tvTeamBPlayerBName.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[3]))
                    if (AppUtils.isEmptyString(partnership.playerAProfilePhoto))
                        ivTeamBPlayerAPhoto.setImageResource(R.drawable.ic_placeholder_player)
                    else
                        AppUtils.loadImage(context, partnership.playerAProfilePhoto, ivTeamBPlayerAPhoto, true,
                            true, -1, false, null, "m", "user_profile/")
                    if (AppUtils.isEmptyString(partnership.playerBProfilePhoto))
                        ivTeamBPlayerBPhoto.setImageResource(R.drawable.ic_placeholder_player)
                    else
                        AppUtils.loadImage(context, partnership.playerBProfilePhoto, ivTeamBPlayerBPhoto, true,
                            true, -1, false, null, "m", "user_profile/")

                    tvTeamBPartnershipForWicket.text = "${partnership.forWicket} Wicket"
                    tvTeamBPartnershipRuns.text = partnership.runs.toString()
                    tvTeamBPartnershipBalls.text = "OFF " + partnership.balls.toString()

                    tvTeamBPartnershipPlayerAScore.text = partnership.playerARuns.toString() + "(" + partnership.playerABalls.toString() + ")"
                    tvTeamBPartnershipPlayerBScore.text = partnership.playerBRuns.toString() + "(" + partnership.playerBBalls.toString() + ")"

                    tvTeamBPartnershipPlayerAScore.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[2]))
                    tvTeamBPartnershipPlayerBScore.setBackgroundColor(Color.parseColor(bestPartnershipModel.graphConfig.color[3]))

                    tvTeamBPartnershipStartOver.text = partnership.fromOver
                    tvTeamBPartnershipEndOver.text = partnership.toOver
                    tvTeamBPartnershipStartRun.text = partnership.fromRun
                    tvTeamBPartnershipEndRun.text = partnership.toRun
                }
                else
                    cardTeamBBestPartnership.visibility = View.GONE
            }
        }
    }
}
