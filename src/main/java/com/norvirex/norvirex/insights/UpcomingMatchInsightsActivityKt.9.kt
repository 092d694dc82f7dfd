package com.norvirex.norvirex.insights

import android.view.View
import androidx.core.content.ContextCompat
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FightingTotalTeamGround
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import kotlinx.android.synthetic.main.activity_upcoming_match_insights.*

class UpcomingMatchInsightsActivityKt : BaseActivity(), Tooltip.ActivityResultListener, View.OnClickListener,
    InsightsCallback {

    lateinit var upcomingMatchDetail: UpcomingMatchDetail
    private lateinit var fightingTotalAdapterKt: FightingTotalAdapter
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var fightingTotal: FightingTotal
    lateinit var topThreeBatsman: TopThreeBatsman
    lateinit var attackingBatsman: TopThreeBatsman
    lateinit var topThreeBowler: TopThreeBatsman
    lateinit var bestBatsmanAdapterTeamA: BatsmanStatsAdapter
    lateinit var bestBatsmanAdapterTeamB: BatsmanStatsAdapter
    lateinit var bestBowlerAdapterTeamA: BatsmanStatsAdapter
    lateinit var bestBowlerAdapterTeamB: BatsmanStatsAdapter

    /**
     * Fill match header, team names (pre match summary).
     *
     */
    private fun bindMatchHeader() {
        // A blank tournament name falls back to the "individual" label, so the header is never
        // left empty.
        tvTournamentName.text = if (AppUtils.isEmptyString(upcomingMatchDetail.tournamentName)) {
            getString(R.string.individual)
        } else {
            upcomingMatchDetail.tournamentName
        }

        // Each segment ends with "  |  " and the " | " separator is passed to be greyed. This
        // builds text like "Pune  |  Mar 05, 2021  |  20 Ov.".
        tvCityDateOver.text = AppUtils.getSpannableText(
            this,
            "${upcomingMatchDetail.cityName}  |  ",
            " | ",
            ContextCompat.getColor(this, R.color.gray_text), 1.0f
        )
        tvCityDateOver.append(
            AppUtils.getSpannableText(
                this,
                "${AppUtils.formatDate(
                    upcomingMatchDetail.startDatetime,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "MMM dd, yyyy"
                )}  |  ",
                " | ",
                ContextCompat.getColor(this, R.color.gray_text), 1.0f
            )
        )
        tvCityDateOver.append("${upcomingMatchDetail.overs} Ov.")

        tvTeamAName.text = upcomingMatchDetail.teamAName
        tvTeamBName.text = upcomingMatchDetail.teamBName

        tvMatchSummury.text = getString(
            R.string.match_sheduld,
            AppUtils.formatDate(
                upcomingMatchDetail.startDatetime,
                "yyyy-MM-dd'T'HH:mm:ss",
                "dd MMM, hh:mm aa"
            )
        )
    }

    /**
     * Show UI for best bowler for both team.
     *
     */
    private fun bindBestBowler() {
        cardBestBowler.visibility = View.VISIBLE
        layBestBowler.visibility = View.VISIBLE
        // Every !! here means the data must be complete before this runs. A null graphConfig,
        // matchInfo or graphDataBestBatsman throws instead of hiding the section.
        tvBestBowlerTitle.text = topThreeBowler.graphConfig!!.name
        tvTeamABestBowlerTitle.text = topThreeBowler.matchInfo!!.teamAName
        tvTeamBBestBowlerTitle.text = topThreeBowler.matchInfo!!.teamBName

        // An empty teamA list gets the "no data" text and no adapter. bestBowlerAdapterTeamA then
        // stays uninitialised, and reading it would throw UninitializedPropertyAccessException.
        if (topThreeBowler.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            cardTeamABestBowler.visibility = View.VISIBLE
            bestBowlerAdapterTeamA = BatsmanStatsAdapter(
                this,
                R.layout.raw_top_player,
                topThreeBowler.graphDataBestBatsman!!.teamA!!,
                showChartIcon = false,
                isVisibleIcBest = false
            )
            recycleTeamABestBowler.adapter = bestBowlerAdapterTeamA
        } else {
            tvNotDataTeamABestBowler.visibility = View.VISIBLE
        }

        if (topThreeBowler.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            cardTeamBBestBowler.visibility = View.VISIBLE
            bestBowlerAdapterTeamB = BatsmanStatsAdapter(
                this,
                R.layout.raw_top_player,
                topThreeBowler.graphDataBestBatsman!!.teamB!!,
                showChartIcon = false,
                isVisibleIcBest = false
            )
            recycleTeamBBestBowler.adapter = bestBowlerAdapterTeamB
        } else {
            tvNotDataTeamBBestBowler.visibility = View.VISIBLE
        }
    }

    /**
     * Show ui for best batsman for both team.
     *
     */
    private fun bindBestBatsman() {
        cardBestBatsman.visibility = View.VISIBLE
        layBestBatsman.visibility = View.VISIBLE
        tvBestBatsmanTitle.text = topThreeBatsman.graphConfig!!.name
        tvTeamABestBatsmanTitle.text = topThreeBatsman.matchInfo!!.teamAName
        tvTeamBBestBatsmanTitle.text = topThreeBatsman.matchInfo!!.teamBName

        // Same rule as the bowler section: with an empty list, bestBatsmanAdapterTeamA is never
        // assigned.
        if (topThreeBatsman.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            cardTeamABestBatsman.visibility = View.VISIBLE
            bestBatsmanAdapterTeamA = BatsmanStatsAdapter(
                this,
                R.layout.raw_top_player,
                topThreeBatsman.graphDataBestBatsman!!.teamA!!,
                showChartIcon = true,
                isVisibleIcBest = false
            )
            recycleTeamABestBatsman.adapter = bestBatsmanAdapterTeamA
        } else {
            tvNotDataTeamABestBatsman.visibility = View.VISIBLE
        }

        if (topThreeBatsman.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            cardTeamBBestBatsman.visibility = View.VISIBLE
            bestBatsmanAdapterTeamB = BatsmanStatsAdapter(
                this,
                R.layout.raw_top_player,
                topThreeBatsman.graphDataBestBatsman!!.teamB!!,
                showChartIcon = true,
                isVisibleIcBest = false
            )
            recycleTeamBBestBatsman.adapter = bestBatsmanAdapterTeamB
        } else {
            tvNotDataTeamBBestBatsman.visibility = View.VISIBLE
        }
    }

    /**
     * Show ui for fighting total.
     *
     */
    private fun bindFightingTotal() {
        // Tag 0 is set each time the section is bound, so whatever reads the tag sees the first
        // card as the starting state, even when the section is shown again.
        layFightingTotal.visibility = View.VISIBLE
        layFightingTotal.tag = 0
        tvFightingTotal.text = fightingTotal.graphConfig!!.name
        // The list always holds exactly three entries. A missing ground, teamA or teamB throws at
        // its !! before the adapter is built, so no card is ever left out.
        val list = ArrayList<FightingTotalTeamGround>()
        // The titles are written into the shared graphData objects before they are listed, so the
        // adapter reads the captions from the items themselves; the change also stays on
        // fightingTotal.
        fightingTotal.graphData!!.ground!!.title = getString(R.string.ground_title)
        fightingTotal.graphData!!.teamA!!.title = fightingTotal.matchInfo!!.teamAName
        fightingTotal.graphData!!.teamB!!.title = fightingTotal.matchInfo!!.teamBName
        // The order is fixed: ground first, then team A, then team B. The three cards show in that
        // order, and any index-based lookup depends on it.
        list.add(fightingTotal.graphData!!.ground!!)
        list.add(fightingTotal.graphData!!.teamA!!)
        list.add(fightingTotal.graphData!!.teamB!!)

        fightingTotalAdapterKt = FightingTotalAdapter(R.layout.raw_fighting_total_card, list, this)
        recycleFightingTotal.adapter = fightingTotalAdapterKt
    }
}
