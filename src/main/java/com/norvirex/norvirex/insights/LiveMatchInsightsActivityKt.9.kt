package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.TopThreeBatsman

// Live match insights screen. The section builders below fill the wicket-taking bowlers,
// attacking batsmen and bowlers-to-attack cards for both teams.
class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener,
        Tooltip.ActivityResultListener, InsightsCallback {

    lateinit var wicketTaikingBowlersAdapterTeamB: TopBatsmanAdapter
    lateinit var attackingPlayerAdapterTeamA: TopBatsmanAdapter
    lateinit var attackingPlayerAdapterTeamB: TopBatsmanAdapter
    lateinit var wicketTaikingBowlersAdapterTeamA: TopBatsmanAdapter
    lateinit var manageableBowlerAdapterTeamA: BatsmanStatsAdapter
    lateinit var manageableBowlerAdapterTeamB: BatsmanStatsAdapter

    lateinit var overWiseRunComparision: OverWiseRunComparision


    lateinit var manageableBowler: TopThreeBatsman
    lateinit var wicketTaickingBowlers: TopThreeBatsman
    lateinit var attackingBatsman: TopThreeBatsman


    /**
     * Must run only after wicketTaickingBowlers is assigned; reading the lateinit property earlier
     * throws UninitializedPropertyAccessException.
     */
    private fun showWicketTakingBowlers() {

        // The outer card and layout are shown before the per-team checks, so the section title
        // appears even when both teams have no rows.
        findViewById<CardView>(R.id.cardWicketTackingBowlers).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layWicketTackingBowlers).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvWicketTackingBowlersTitle).text = wicketTaickingBowlers.graphConfig!!.name
        findViewById<TextView>(R.id.tvTeamAWicketTackingBowlersTitle).text = wicketTaickingBowlers.matchInfo!!.teamAName
        findViewById<TextView>(R.id.tvTeamBWicketTackingBowlersTitle).text = wicketTaickingBowlers.matchInfo!!.teamBName


        // The `!!` chain throws if graphDataBestBatsman or either team list is null; only an empty
        // list falls through to the no-data text.
        if (wicketTaickingBowlers.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            findViewById<CardView>(R.id.cardTeamAWicketTackingBowlers).visibility = View.VISIBLE
            // The adapter field is assigned only when Team A has rows, so reading
            // wicketTaikingBowlersAdapterTeamA after an empty list throws for an uninitialized
            // lateinit.
            wicketTaikingBowlersAdapterTeamA = TopBatsmanAdapter(
                this,
                R.layout.raw_attacking_player,
                wicketTaickingBowlers.graphDataBestBatsman!!.teamA!!,
                false
            )
            findViewById<RecyclerView>(R.id.recycleTeamAWicketTackingBowlers).adapter = wicketTaikingBowlersAdapterTeamA

        } else {
            // The team card is left as it was and only the no-data text is shown, so with both
            // lists empty the section shows titles and two no-data messages.
            findViewById<TextView>(R.id.tvNotDataTeamAWicketTaicking).visibility = View.VISIBLE
        }

        if (wicketTaickingBowlers.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            findViewById<CardView>(R.id.cardTeamBWicketTackingBowlers).visibility = View.VISIBLE
            // Same row layout as Team A; the final false is what separates this card from the
            // attacking-batsmen card, which passes true with the same adapter and layout.
            wicketTaikingBowlersAdapterTeamB = TopBatsmanAdapter(
                this,
                R.layout.raw_attacking_player,
                wicketTaickingBowlers.graphDataBestBatsman!!.teamB!!,
                false
            )
            findViewById<RecyclerView>(R.id.recycleTeamBWicketTackingBowlers).adapter = wicketTaikingBowlersAdapterTeamB

        } else {
            findViewById<TextView>(R.id.tvNotDataTeamBWicketTaicking).visibility = View.VISIBLE
        }
    }

    /**
     * Must run only after attackingBatsman is assigned; graphConfig, matchInfo and both team lists
     * must be non-null or the `!!` throws.
     */
    private fun showAttackingBatsmen() {
        findViewById<CardView>(R.id.cardAttackingBatsman).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layAttackingBatsman).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvAttackingBatsmanTitle).text = attackingBatsman.graphConfig!!.name
        findViewById<TextView>(R.id.tvTeamAAttackingBatsmanTitle).text = attackingBatsman.matchInfo!!.teamAName
        findViewById<TextView>(R.id.tvTeamBAttackingBatsmanTitle).text = attackingBatsman.matchInfo!!.teamBName

        if (attackingBatsman.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            findViewById<CardView>(R.id.cardTeamAAttackingBatsman).visibility = View.VISIBLE
            // Passing true here, unlike the wicket-taking bowlers card, is the only difference in
            // how the two cards build TopBatsmanAdapter.
            attackingPlayerAdapterTeamA = TopBatsmanAdapter(
                this,
                R.layout.raw_attacking_player,
                attackingBatsman.graphDataBestBatsman!!.teamA!!,
                true
            )
            findViewById<RecyclerView>(R.id.recycleTeamAAttackingBatsman).adapter = attackingPlayerAdapterTeamA

        } else {
            findViewById<TextView>(R.id.tvNotDataTeamAAttacking).visibility = View.VISIBLE
        }

        if (attackingBatsman.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            findViewById<CardView>(R.id.cardTeamBAttackingBatsman).visibility = View.VISIBLE
            attackingPlayerAdapterTeamB = TopBatsmanAdapter(
                this,
                R.layout.raw_attacking_player,
                attackingBatsman.graphDataBestBatsman!!.teamB!!,
                true
            )
            findViewById<RecyclerView>(R.id.recycleTeamBAttackingBatsman).adapter = attackingPlayerAdapterTeamB

        } else {
            findViewById<TextView>(R.id.tvNotDataTeamBAttacking).visibility = View.VISIBLE
        }

    }

    /**
     * Must run only after manageableBowler is assigned. Its rows are read from
     * graphDataBestBatsman, the same field the batsmen cards use.
     */
    private fun showBowlersToAttack() {
        findViewById<CardView>(R.id.cardBowlersToAttack).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layBowlersToAttack).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvBowlersToAttackTitle).text = manageableBowler.graphConfig!!.name
        findViewById<TextView>(R.id.tvTeamABowlersToAttackTitle).text = manageableBowler.matchInfo!!.teamAName
        findViewById<TextView>(R.id.tvTeamBBowlersToAttackTitle).text = manageableBowler.matchInfo!!.teamBName

        if (manageableBowler.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            findViewById<CardView>(R.id.cardTeamABowlersToAttack).visibility = View.VISIBLE
            // Uses BatsmanStatsAdapter with raw_top_player rather than TopBatsmanAdapter, so the
            // row layout differs from the other two cards.
            manageableBowlerAdapterTeamA = BatsmanStatsAdapter(
                this,
                R.layout.raw_top_player,
                manageableBowler.graphDataBestBatsman!!.teamA!!,
                false, true
            )
            findViewById<RecyclerView>(R.id.recycleTeamABowlersToAttack).adapter = manageableBowlerAdapterTeamA
        } else {
            // An empty Team A list leaves manageableBowlerAdapterTeamA unassigned; any later read
            // of that property must check that this branch was not taken.
            findViewById<TextView>(R.id.tvNotDataTeamABowlersToAttack).visibility = View.VISIBLE
        }

        if (manageableBowler.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            findViewById<CardView>(R.id.cardTeamBBowlersToAttack).visibility = View.VISIBLE
            manageableBowlerAdapterTeamB = BatsmanStatsAdapter(
                this,
                R.layout.raw_top_player,
                manageableBowler.graphDataBestBatsman!!.teamB!!,
                false, true
            )
            findViewById<RecyclerView>(R.id.recycleTeamBBowlersToAttack).adapter = manageableBowlerAdapterTeamB
        } else {
            findViewById<TextView>(R.id.tvNotDataTeamBBowlersToAttack).visibility = View.VISIBLE
        }

    }
}
