/*
 * loadData builds a getTeamStatInsight call from the device id, access token, team id and
 * tournament ids. It hands that call to loadRows of InsightRowsFragment, which fetches and shows
 * the rows.
 */
package com.norvirex.norvirex.insights

import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.model.Team

/** The team's own figures on the team insights screen, for the tournaments picked in its filter (null: all). */
class TeamInsightsFragment : InsightRowsFragment() {

    fun loadData(teamId: String, tournamentIds: String?, team: Team?) {
        loadRows("getTeamStatInsight", NorviRex.client.getTeamStatInsight(AppUtils.getDeviceId(NorviRex.getInstance()),
                NorviRex.getInstance().accessToken2, teamId, tournamentIds))
    }
}
