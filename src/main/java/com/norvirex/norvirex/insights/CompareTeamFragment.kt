/*
 * Lets the user pick a team to compare with and loads both teams' comparison rows into the
 * inherited row list. The picker is started with request code 3 and this team's id so that team
 * can be left out. Both the picker's answer and each later loadData end in compareWith, which
 * labels the picker text and calls getTeamStatsComparison through loadRows.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Team

/**
 * The compare tab of the team insights: the user picks another team (SelectPlayerActivity in team mode, which
 * leaves this team out), then both teams' figures are shown side by side.
 */
class CompareTeamFragment : InsightRowsFragment() {
    /**
     * Empty until loadData first runs; read as a number, it then falls back to -1 for the picker
     * and 0 for the comparison call.
     */
    private var teamId = ""
    private var otherTeam: Team? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_compare_team, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvSelectCompareTeam).setOnClickListener {
            val intent = Intent(activity, SelectPlayerActivity::class.java)
            intent.putExtra("isSelectTeam", true)
            intent.putExtra("isComapre", true)
            intent.putExtra("teamId", teamId.toIntOrNull() ?: -1)
            intent.putExtra("isSample", activity!!.intent.getBooleanExtra("isSample", false))
            startActivityForResult(intent, 3)
        }
    }

    fun loadData(team: Team?, teamId: String, tournamentIds: String?, ballType: String, matchInning: String, matchOver: String) {
        this.teamId = teamId
        // Of the filters only teamId is kept. A team already chosen is compared again under the
        // new id, and nothing loads until a team is chosen.
        otherTeam?.let { compareWith(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            val team: Team? = data.getParcelableExtra("Selected Team")
            if (team != null) {
                otherTeam = team
                compareWith(team)
            }
        }
    }

    private fun compareWith(team: Team) {
        // The view may not exist yet when loadData comes early; the label is then skipped, but the
        // call still runs.
        view?.findViewById<TextView>(R.id.tvSelectCompareTeam)?.text = team.name
        loadRows("getTeamStatsComparison", NorviRex.client.getTeamStatsComparison(AppUtils.getDeviceId(NorviRex.getInstance()),
                NorviRex.getInstance().accessToken2, teamId.toIntOrNull() ?: 0, team.pk_teamID))
    }
}
