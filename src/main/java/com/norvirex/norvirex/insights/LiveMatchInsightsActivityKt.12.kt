package com.norvirex.norvirex.insights

import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FightingTotalTeamGround
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.norvirex.norvirex.tournament.TabPagerAdapter
import kotlinx.android.synthetic.main.activity_live_match_insights.*

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, Tooltip.ActivityResultListener, InsightsCallback {
  lateinit var bestBatsmanAdapterTeamB: BatsmanStatsAdapter
  lateinit var insightsAdapter: InsightsAdapter
  lateinit var fightingTotalAdapterKt: FightingTotalAdapter
  private var battingChartTeamA: BatsmanStatsFragment? = null
  private var battingChartTeamB: BatsmanStatsFragment? = null
  private var typeface: Typeface? = null
  private var logoView: SquaredImageView? = null
  lateinit var overWiseRunComparision: OverWiseRunComparision
  lateinit var suggestedBattingOrder: SuggestedBattingOrder
  lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
  lateinit var fightingTotal: FightingTotal
  lateinit var upcomingMatchDetail: UpcomingMatchDetail
  lateinit var topThreeBatsman: TopThreeBatsman
  lateinit var statesPagerAdapter: TabPagerAdapter
  lateinit var bestBatsmanAdapterTeamA: BatsmanStatsAdapter

  private fun showBestBatsman() {
    cardBestBatsman.visibility = View.VISIBLE
    layBestBatsman.visibility = View.VISIBLE

    //title
    tvBestBatsmanTitle.text = topThreeBatsman.graphConfig!!.name

    //team title
    tvTeamABestBatsmanTitle.text = topThreeBatsman.matchInfo!!.teamAName
    tvTeamBBestBatsmanTitle.text = topThreeBatsman.matchInfo!!.teamBName

    //team A
    if (topThreeBatsman.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
      cardTeamABestBatsman.visibility = View.VISIBLE
      //team A player
      bestBatsmanAdapterTeamA =
          BatsmanStatsAdapter(
            this,
            R.layout.raw_top_player,
            topThreeBatsman.graphDataBestBatsman!!.teamA!!,
            true,
            false
          )
      recycleTeamABestBatsman.adapter = bestBatsmanAdapterTeamA
    } else {
      tvNotDataTeamABestBatsman.visibility = View.VISIBLE
    }

    //team B
    if (topThreeBatsman.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
      cardTeamBBestBatsman.visibility = View.VISIBLE
      //team B player
      bestBatsmanAdapterTeamB =
          BatsmanStatsAdapter(
            this,
            R.layout.raw_top_player,
            topThreeBatsman.graphDataBestBatsman!!.teamB!!,
            true,
            false
          )
      recycleTeamBBestBatsman.adapter = bestBatsmanAdapterTeamB
    } else {
      tvNotDataTeamBBestBatsman.visibility = View.VISIBLE
    }
  }

  private fun showFightingTotal() {
    layFightingTotal.visibility=View.VISIBLE
    // The tag tells this card (0) apart from the batting order card (1), which shares click and
    // tooltip handling.
    layFightingTotal.tag=0

    tvFightingTotal.text = fightingTotal.graphConfig!!.name

    // Order is fixed as ground, team A, team B, and the adapter shows cards in that order.
    val fightingList = arrayListOf<FightingTotalTeamGround>()
    // Each entry gets its title here because the graph data carries no display name of its own.
    fightingTotal.graphData!!.ground!!.setTitle(getString(R.string.ground_title))
    fightingTotal.graphData!!.teamA!!.setTitle(fightingTotal.matchInfo!!.teamAName)
    fightingTotal.graphData!!.teamB!!.setTitle(fightingTotal.matchInfo!!.teamBName)
    fightingList.add(fightingTotal.graphData!!.ground!!)
    fightingList.add(fightingTotal.graphData!!.teamA!!)
    fightingList.add(fightingTotal.graphData!!.teamB!!)

    fightingTotalAdapterKt =
        FightingTotalAdapter(R.layout.raw_fighting_total_card, fightingList, this)
    recycleFightingTotal.adapter = fightingTotalAdapterKt
  }

  private fun showSuggestedBattingOrder() {
    // A gray swap icon marks the suggested order as the one on show, and green marks the actual
    // order.
    ivSwapBattingOrder.setColorFilter(
        ContextCompat.getColor(this, R.color.gray_divider),
        PorterDuff.Mode.SRC_IN
    )

    layBattingOrder.visibility = View.VISIBLE
    layBattingOrder.tag = 1
    tvBattingOrder.text = suggestedBattingOrder.graphConfig!!.name

    txtFielder1.text = suggestedBattingOrder.matchInfo!!.teamAName
    txtFielder2.text = suggestedBattingOrder.matchInfo!!.teamBName

    // The pager adapter is built once and reused when switching between suggested and actual
    // order, so only the chart data changes on later calls.
    if (!::statesPagerAdapter.isInitialized) {
      setupBattingPager()
    }
    // Both chart fragments are cleared so that onBattingPageSelected builds fresh charts from the
    // order just set, instead of reusing charts drawn from the other order.
    battingChartTeamA = null
    battingChartTeamB = null

    onBattingPageSelected(viewPager.currentItem)

  }

  //actual order
  private fun showActualBattingOrder() {
    ivSwapBattingOrder.setColorFilter(
        ContextCompat.getColor(this, R.color.green_color),
        PorterDuff.Mode.SRC_IN
    )
    layBattingOrder.visibility = View.VISIBLE
    layBattingOrder.tag = 1

    tvBattingOrder.text = actualSuggestedBattingOrder.graphConfig!!.name

    txtFielder1.text = actualSuggestedBattingOrder.matchInfo!!.teamAName
    txtFielder2.text = actualSuggestedBattingOrder.matchInfo!!.teamBName

    if (!::statesPagerAdapter.isInitialized) {
      setupBattingPager()
    }
    battingChartTeamA = null
    battingChartTeamB = null
    onBattingPageSelected(viewPager.currentItem)

  }

  fun showHelpTooltip(view: View, msg: String, duration: Long) {
    // Only a SquaredImageView is kept, so that its icon can be swapped while the tooltip is up.
    // Other anchors get the tooltip with no icon change.
    if (view is SquaredImageView) {
      logoView = view
    }
    // All tooltips share id 101. Touching anywhere, or the end of duration, closes the tooltip.
    val tooltip = Tooltip.Builder(101).withStyleId(R.style.ToolTipLayout).anchor(view, Tooltip.Position.BOTTOM)
        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE, duration).withArrow(true).text(msg)
        .withCallback(this).withOverlay(false)
        .fitToScreen(true)
        .typeface(typeface).build()
    Tooltip.make(this, tooltip).show()
  }

  // The icon turns green while the tooltip is shown and goes back to gray when it hides.
  override fun onTooltipShown(handle: Tooltip.TooltipHandle?) {
    if (logoView != null) {
      logoView!!.setImageResource(R.drawable.ic_help_green_18)
    }
  }

  override fun onTooltipHidden(handle: Tooltip.TooltipHandle?) {
    if (logoView != null) {
      logoView!!.setImageResource(R.drawable.help_gray_18)
      // The reference is cleared so a later tooltip on a non-icon view leaves this icon alone.
      logoView = null
    }
  }
}
