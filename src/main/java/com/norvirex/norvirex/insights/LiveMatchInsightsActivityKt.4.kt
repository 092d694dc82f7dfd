package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import androidx.cardview.widget.CardView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.android.tooltip.Tooltip.ActivityResultListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman

// Insights screen of a live match. The click handling covers the insight cards:
// the info buttons that show help tooltips, the share buttons that capture a card
// and its text, and the batting order and pager switches.
class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener,
    ActivityResultListener, InsightsCallback {

    lateinit var insightsHelper: InsightsHelper
    lateinit var shareView: View
    private var inningsNumber = 1
    private var typeface: Typeface? = null
    private var showActualOrder = false
    lateinit var targetScoreConfig: GraphConfig
    lateinit var overWiseRunComparision: OverWiseRunComparision
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var fightingTotal: FightingTotal
    lateinit var topThreeBatsman: TopThreeBatsman
    lateinit var attackingBatsman: TopThreeBatsman
    lateinit var wicketTaickingBowlers: TopThreeBatsman
    lateinit var topThreeBowler: TopThreeBatsman
    lateinit var manageableBowler: TopThreeBatsman
    private var shareText: String? = null
    private var shareContentName: String? = null

    override fun onClick(view: View?) {
        when (view!!.id) {

            R.id.ivInfoFightingTotal -> {
                if (::fightingTotal.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoFightingTotal)!!,
                        fightingTotal.graphConfig!!.helpText,
                        0
                    )
                }
            }

            R.id.ivInfoTargetScore -> {
                if (::targetScoreConfig.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoTargetScore)!!,
                        targetScoreConfig!!.helpText, 0
                    )
                }
            }
            R.id.ivInfoBowlingOrder -> {
                if (::suggestedBowlingOrder.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoBowlingOrder)!!,
                        suggestedBowlingOrder.graphConfig!!.helpText, 0
                    )
                }
            }
            R.id.ivInfoOverComparision -> {
                if (::overWiseRunComparision.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoOverComparision)!!,
                        overWiseRunComparision.graphConfig!!.helpText, 0
                    )
                }
            }
            R.id.ivInfoBestBowler -> {
                if (::topThreeBowler.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoBestBowler)!!,
                        topThreeBowler.graphConfig!!.helpText, 0
                    )
                }
            }
            R.id.ivInfoBestBatsman -> {
                if (::topThreeBatsman.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoBestBatsman)!!,
                        topThreeBatsman.graphConfig!!.helpText, 0
                    )
                }
            }
            R.id.ivInfoBattingOrder -> {
                if (::suggestedBattingOrder.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoBattingOrder)!!,
                        suggestedBattingOrder.graphConfig!!.helpText, 0
                    )
                }
            }
            R.id.ivInfoAttackingBatsman -> {
                if (::attackingBatsman.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoAttackingBatsman)!!,
                        attackingBatsman.graphConfig!!.helpText, 0
                    )
                }
            }
            R.id.ivInfoWicketTackingBowlers -> {
                if (::wicketTaickingBowlers.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoWicketTackingBowlers)!!,
                        wicketTaickingBowlers.graphConfig!!.helpText, 0
                    )
                }
            }
            R.id.ivInfoBowlersToAttack -> {
                if (::manageableBowler.isInitialized) {
                    showHelpTooltip(
                        findViewById<SquaredImageView>(R.id.ivInfoBowlersToAttack)!!,
                        manageableBowler.graphConfig!!.helpText, 0
                    )
                }
            }

            R.id.ivShareFightingTotal -> {
                shareView = findViewById<CardView>(R.id.cardFightingTotal)!!
                shareText = fightingTotal.graphConfig!!.shareText
                shareContentName = fightingTotal.graphConfig!!.name
                refreshInsights()
            }
            R.id.ivShareTargetScore -> {
                shareView = findViewById<CardView>(R.id.cardTargetScore)!!
                shareText = targetScoreConfig.shareText
                shareContentName = targetScoreConfig.name
                refreshInsights()
            }
            R.id.ivShareBowlingOrder -> {
                shareView = findViewById<CardView>(R.id.cardBowlingOrder)!!
                shareText = suggestedBowlingOrder.graphConfig!!.shareText
                shareContentName = suggestedBowlingOrder.graphConfig!!.name
                refreshInsights()
            }
            R.id.ivShareOverComparision -> {
                shareView = findViewById<CardView>(R.id.cardOverComparision)!!
                shareText = overWiseRunComparision.graphConfig!!.shareText
                shareContentName = overWiseRunComparision.graphConfig!!.name
                refreshInsights()
            }
            R.id.ivShareBestBowler -> {
                shareView = findViewById<CardView>(R.id.cardBestBowler)!!
                shareText = topThreeBowler.graphConfig!!.shareText
                shareContentName = topThreeBowler.graphConfig!!.name
                refreshInsights()
            }
            R.id.ivShareBestBatsman -> {
                shareView = findViewById<CardView>(R.id.cardBestBatsman)!!
                shareText = topThreeBatsman.graphConfig!!.shareText
                shareContentName = topThreeBatsman.graphConfig!!.name
                refreshInsights()
            }
            R.id.ivShareBattingOrder -> {
                shareView = findViewById<CardView>(R.id.cardBattingOrder)!!
                if (showActualOrder) {
                    shareText = actualSuggestedBattingOrder.graphConfig!!.shareText
                    shareContentName = actualSuggestedBattingOrder.graphConfig!!.name
                } else {
                    shareText = suggestedBattingOrder.graphConfig!!.shareText
                    shareContentName = suggestedBattingOrder.graphConfig!!.name
                }
                refreshInsights()
            }
            R.id.ivShareAttackingBatsman -> {
                shareView = findViewById<CardView>(R.id.cardAttackingBatsman)!!
                shareText = attackingBatsman.graphConfig!!.shareText
                shareContentName = attackingBatsman.graphConfig!!.name
                refreshInsights()
            }
            R.id.ivShareWicketTackingBowlers -> {
                shareView = findViewById<CardView>(R.id.cardWicketTackingBowlers)!!
                shareText = wicketTaickingBowlers.graphConfig!!.shareText
                shareContentName = wicketTaickingBowlers.graphConfig!!.name
                refreshInsights()
            }
            R.id.ivShareBowlersToAttack -> {
                shareView = findViewById<CardView>(R.id.cardBowlersToAttack)!!
                shareText = manageableBowler.graphConfig!!.shareText
                shareContentName = manageableBowler.graphConfig!!.name
                refreshInsights()
            }
            R.id.ivFilterFightingTotal -> {
                showOverFilterDialog(
                    "0",
                    inningsNumber
                )
            }

            R.id.ivSwapBattingOrder -> {
                showActualOrder = !showActualOrder
                if (showActualOrder) {
                    fetchActualBattingOrder()
                } else {
                    fetchSuggestedBattingOrder()
                }

            }
            R.id.txtFielder1 -> {
                findViewById<WrapContentViewPager>(R.id.viewPager)!!.setCurrentItem(0)
            }
            R.id.txtFielder2 -> {
                findViewById<WrapContentViewPager>(R.id.viewPager)!!.setCurrentItem(1)
            }
            R.id.txtFielder1Bowling -> {
                findViewById<WrapContentViewPager>(R.id.viewPagerBowling)!!.setCurrentItem(0)
            }

            R.id.txtFielder2Bowling -> {
                findViewById<WrapContentViewPager>(R.id.viewPagerBowling)!!.setCurrentItem(1)
            }
        }
    }
}
