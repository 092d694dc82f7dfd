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
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.TopThreeBatsman

/**
 * Each bind method only switches views to VISIBLE and never hides them, so binding again with an
 * empty list after a full one leaves the old card showing next to the no-data text.
 */
class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, Tooltip.ActivityResultListener, InsightsCallback {

    //Wicket taking bowlers data added here
    lateinit var wicketTaickingBowlers: TopThreeBatsman
    /**
     * Only assigned when that team has bowlers, so reading it before bindWicketTakingBowlers fills
     * it, or after an empty list, throws UninitializedPropertyAccessException.
     */
    lateinit var wicketTaikingBowlersAdapterTeamA: TopBatsmanAdapter
    lateinit var wicketTaikingBowlersAdapterTeamB: TopBatsmanAdapter

    //Attacking batsman data added here
    lateinit var attackingBatsman: TopThreeBatsman
    /**
     * Same rule as the bowler adapters: it stays uninitialised when the team's attacking list is
     * empty.
     */
    lateinit var attackingPlayerAdapterTeamA: TopBatsmanAdapter
    lateinit var attackingPlayerAdapterTeamB: TopBatsmanAdapter

    //Bowlers to attack data added here
    lateinit var manageableBowler: TopThreeBatsman
    /**
     * Only set by bindBowlersToAttack when the team's list is not empty, so check isInitialized
     * before reading it elsewhere.
     */
    lateinit var manageableBowlerAdapterTeamA: BatsmanStatsAdapter
    lateinit var manageableBowlerAdapterTeamB: BatsmanStatsAdapter

    /**
     * Declared lateinit like the sections above but not read in these bind methods, so any access
     * before assignment throws.
     */
    lateinit var suggestedBattingOrder: SuggestedBattingOrder


    //Wicket taking bowlers changes on UI
    private fun bindWicketTakingBowlers() {
        (getCachedView(R.id.cardWicketTackingBowlers) as CardView).visibility = View.VISIBLE
        (getCachedView(R.id.layWicketTackingBowlers) as LinearLayout).visibility = View.VISIBLE
        (getCachedView(R.id.tvWicketTackingBowlersTitle) as TextView).text = wicketTaickingBowlers.graphConfig!!.name
        (getCachedView(R.id.tvTeamAWicketTackingBowlersTitle) as TextView).text = wicketTaickingBowlers.matchInfo!!.teamAName
        (getCachedView(R.id.tvTeamBWicketTackingBowlersTitle) as TextView).text = wicketTaickingBowlers.matchInfo!!.teamBName

        // Throws NullPointerException when graphDataBestBatsman or teamA is null, so the payload
        // must carry a list for each team, even an empty one. An empty list shows the no-data text
        // and leaves the team card and adapter untouched.
        if (!wicketTaickingBowlers.graphDataBestBatsman!!.teamA!!.isEmpty()) {
            (getCachedView(R.id.cardTeamAWicketTackingBowlers) as CardView).visibility = View.VISIBLE
            // The last argument is false here but true for attacking batsmen, so this one adapter
            // and layout serve both sections.
            wicketTaikingBowlersAdapterTeamA = TopBatsmanAdapter(this, R.layout.raw_attacking_player, wicketTaickingBowlers.graphDataBestBatsman!!.teamA!!, false)
            (getCachedView(R.id.recycleTeamAWicketTackingBowlers) as RecyclerView).adapter = wicketTaikingBowlersAdapterTeamA
        } else {
            (getCachedView(R.id.tvNotDataTeamAWicketTaicking) as TextView).visibility = View.VISIBLE
        }

        // Team B is checked on its own, so one team can show its list while the other shows the
        // no-data text.
        if (!wicketTaickingBowlers.graphDataBestBatsman!!.teamB!!.isEmpty()) {
            (getCachedView(R.id.cardTeamBWicketTackingBowlers) as CardView).visibility = View.VISIBLE
            wicketTaikingBowlersAdapterTeamB = TopBatsmanAdapter(this, R.layout.raw_attacking_player, wicketTaickingBowlers.graphDataBestBatsman!!.teamB!!, false)

            (getCachedView(R.id.recycleTeamBWicketTackingBowlers) as RecyclerView).adapter = wicketTaikingBowlersAdapterTeamB
        } else {
            (getCachedView(R.id.tvNotDataTeamBWicketTaicking) as TextView).visibility = View.VISIBLE
        }
    }

    //Attacking batsman changes on UI
    private fun bindAttackingBatsman() {
        (getCachedView(R.id.cardAttackingBatsman) as CardView).visibility = View.VISIBLE
        (getCachedView(R.id.layAttackingBatsman) as LinearLayout).visibility = View.VISIBLE
        (getCachedView(R.id.tvAttackingBatsmanTitle) as TextView).text = attackingBatsman.graphConfig!!.name
        (getCachedView(R.id.tvTeamAAttackingBatsmanTitle) as TextView).text = attackingBatsman.matchInfo!!.teamAName
        (getCachedView(R.id.tvTeamBAttackingBatsmanTitle) as TextView).text = attackingBatsman.matchInfo!!.teamBName

        if (!attackingBatsman.graphDataBestBatsman!!.teamA!!.isEmpty()) {
            (getCachedView(R.id.cardTeamAAttackingBatsman) as CardView).visibility = View.VISIBLE
            // Passing true is what tells this list apart from the wicket-taking bowler list, which
            // shares the layout and adapter.
            attackingPlayerAdapterTeamA = TopBatsmanAdapter(this, R.layout.raw_attacking_player, attackingBatsman.graphDataBestBatsman!!.teamA!!, true)
            (getCachedView(R.id.recycleTeamAAttackingBatsman) as RecyclerView).adapter = attackingPlayerAdapterTeamA
        } else {
            (getCachedView(R.id.tvNotDataTeamAAttacking) as TextView).visibility = View.VISIBLE
        }
        if (!attackingBatsman.graphDataBestBatsman!!.teamB!!.isEmpty()) {
            (getCachedView(R.id.cardTeamBAttackingBatsman) as CardView).visibility = View.VISIBLE
            attackingPlayerAdapterTeamB = TopBatsmanAdapter(this, R.layout.raw_attacking_player, attackingBatsman.graphDataBestBatsman!!.teamB!!, true)

            (getCachedView(R.id.recycleTeamBAttackingBatsman) as RecyclerView).adapter = attackingPlayerAdapterTeamB
        } else {
            (getCachedView(R.id.tvNotDataTeamBAttacking) as TextView).visibility = View.VISIBLE
        }
    }

    //Bowlers to attack data changes on UI
    private fun bindBowlersToAttack() {
        (getCachedView(R.id.cardBowlersToAttack) as CardView).visibility = View.VISIBLE
        (getCachedView(R.id.layBowlersToAttack) as LinearLayout).visibility = View.VISIBLE
        (getCachedView(R.id.tvBowlersToAttackTitle) as TextView).text = manageableBowler.graphConfig!!.name
        (getCachedView(R.id.tvTeamABowlersToAttackTitle) as TextView).text = manageableBowler.matchInfo!!.teamAName
        (getCachedView(R.id.tvTeamBBowlersToAttackTitle) as TextView).text = manageableBowler.matchInfo!!.teamBName

        if (!manageableBowler.graphDataBestBatsman!!.teamA!!.isEmpty()) {
            (getCachedView(R.id.cardTeamABowlersToAttack) as CardView).visibility = View.VISIBLE
            // Uses BatsmanStatsAdapter with raw_top_player instead of the TopBatsmanAdapter used
            // by the other two sections.
            manageableBowlerAdapterTeamA = BatsmanStatsAdapter(this, R.layout.raw_top_player, manageableBowler.graphDataBestBatsman!!.teamA!!, false, true)
            (getCachedView(R.id.recycleTeamABowlersToAttack) as RecyclerView).adapter = manageableBowlerAdapterTeamA
        } else {
            (getCachedView(R.id.tvNotDataTeamABowlersToAttack) as TextView).visibility = View.VISIBLE
        }
        if (!manageableBowler.graphDataBestBatsman!!.teamB!!.isEmpty()) {
            (getCachedView(R.id.cardTeamBBowlersToAttack) as CardView).visibility = View.VISIBLE
            manageableBowlerAdapterTeamB = BatsmanStatsAdapter(this, R.layout.raw_top_player, manageableBowler.graphDataBestBatsman!!.teamB!!, false, true)

            (getCachedView(R.id.recycleTeamBBowlersToAttack) as RecyclerView).adapter = manageableBowlerAdapterTeamB
        } else {
            (getCachedView(R.id.tvNotDataTeamBBowlersToAttack) as TextView).visibility = View.VISIBLE
        }
    }
}
