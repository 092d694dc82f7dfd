package com.norvirex.norvirex.insights

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.DialogFragment
import com.norvirex.android.tooltip.Tooltip.ActivityResultListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutcomOfAllMatches
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.TossInsightsData
import com.norvirex.norvirex.tournament.TabPagerAdapter
import java.util.ArrayList

/**
 * Activity that shows the upcoming-match insight cards and routes every tab, info and share click
 * through one listener.
 */
class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener,
        ActivityResultListener, InsightsCallback {

    private var battingPagerAdapter: TabPagerAdapter? = null
    private var filterData: ArrayList<FilterModel>? = null

    lateinit var shareView: View
    private var shareText: String? = null
    private var teamBName: String? = null

    private var selectedFilterIndex: Int = 0
    lateinit var tossInsights: TossInsightsData
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var fightingTotal: FightingTotal
    lateinit var topThreeBatsman: TopThreeBatsman
    lateinit var outcomOfAllMatches: OutcomOfAllMatches
    lateinit var wicketTaickingBowlers: TopThreeBatsman
    lateinit var attackingBatsman: TopThreeBatsman
    lateinit var topThreeBowler: TopThreeBatsman
    lateinit var manageableBowler: TopThreeBatsman

    override fun onClick(view: View?) {
        // A null view throws here; each id picks one branch and ids not listed are ignored.
        when (view!!.id) {
            // Tabs 0 and 1 of the bowling pager match the two bowling labels, so the pager needs
            // at least two pages.
            R.id.txtFielder1Bowling -> {
                viewPagerBowling!!.currentItem = 0
            }
            R.id.txtFielder2Bowling -> {
                viewPagerBowling!!.currentItem = 1
            }
            // Same mapping for the batting pager: txtFielder1 gives page 0 and txtFielder2 gives
            // page 1.
            R.id.txtFielder1 -> {
                viewPager!!.currentItem = 0
            }
            R.id.txtFielder2 -> {
                viewPager!!.currentItem = 1
            }
            R.id.ivFilterFightingTotal -> {
                // Filter type "0" is the only type sent from this screen; the last chosen index is
                // passed so the dialog can show it as selected.
                showFilterDialog("0", selectedFilterIndex)
            }
            R.id.ivInfoTossInsights -> {
                // The info branches check isInitialized first, so a tap before the card's data is
                // loaded does nothing instead of throwing; graphConfig must still be non-null once
                // it is set.
                if (::tossInsights.isInitialized) {
                    showTooltip(ivInfoTossInsights, tossInsights.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivInfoFightingTotal -> {
                if (::fightingTotal.isInitialized) {
                    showTooltip(ivInfoFightingTotal, fightingTotal.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivInfoBestBatsman -> {
                if (::topThreeBatsman.isInitialized) {
                    showTooltip(ivInfoBestBatsman, topThreeBatsman.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivInfoAttackingBatsman -> {
                if (::attackingBatsman.isInitialized) {
                    showTooltip(ivInfoAttackingBatsman, attackingBatsman.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivInfoWicketTackingBowlers -> {
                if (::wicketTaickingBowlers.isInitialized) {
                    showTooltip(ivInfoWicketTackingBowlers, wicketTaickingBowlers.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivInfoBestBowler -> {
                if (::topThreeBowler.isInitialized) {
                    showTooltip(ivInfoBestBowler, topThreeBowler.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivInfoBowlersToAttack -> {
                if (::manageableBowler.isInitialized) {
                    showTooltip(ivInfoBowlersToAttack, manageableBowler.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivInfoOutComOfALL -> {
                if (::outcomOfAllMatches.isInitialized) {
                    showTooltip(ivInfoOutComOfALL, outcomOfAllMatches.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivInfoBattingOrder -> {
                if (::suggestedBattingOrder.isInitialized) {
                    showTooltip(ivInfoBattingOrder, suggestedBattingOrder.graphConfig!!.helpText, 0)
                }
            }
            R.id.ivInfoBowlingOrder -> {
                if (::suggestedBowlingOrder.isInitialized) {
                    showTooltip(ivInfoBowlingOrder, suggestedBowlingOrder.graphConfig!!.helpText, 0)
                }
            }
            // The share branches read their lateinit data with no isInitialized check, so a share
            // click before that card's data is set throws UninitializedPropertyAccessException.
            R.id.ivShareTossInsights -> {
                // shareView, shareText and teamBName must all be set before startShare, because
                // the shared card and text are taken from these fields.
                shareView = cardTossInsights
                shareText = tossInsights.graphConfig!!.shareText
                teamBName = tossInsights.graphConfig!!.name
                startShare()
            }
            R.id.ivShareAttackingBatsman -> {
                shareView = cardAttackingBatsman
                shareText = attackingBatsman.graphConfig!!.shareText
                teamBName = attackingBatsman.graphConfig!!.name
                startShare()
            }
            R.id.ivShareFightingTotal -> {
                shareView = cardFightingTotal
                shareText = fightingTotal.graphConfig!!.shareText
                teamBName = fightingTotal.graphConfig!!.name
                startShare()
            }
            R.id.ivShareBestBatsman -> {
                shareView = cardBestBatsman
                shareText = topThreeBatsman.graphConfig!!.shareText
                teamBName = topThreeBatsman.graphConfig!!.name
                startShare()
            }
            R.id.ivShareWicketTackingBowlers -> {
                shareView = cardWicketTackingBowlers
                shareText = wicketTaickingBowlers.graphConfig!!.shareText
                teamBName = wicketTaickingBowlers.graphConfig!!.name
                startShare()
            }
            R.id.ivShareBestBowler -> {
                shareView = cardBestBowler
                shareText = topThreeBowler.graphConfig!!.shareText
                teamBName = topThreeBowler.graphConfig!!.name
                startShare()
            }
            R.id.ivShareBowlersToAttack -> {
                shareView = cardBowlersToAttack
                shareText = manageableBowler.graphConfig!!.shareText
                teamBName = manageableBowler.graphConfig!!.name
                startShare()
            }
            R.id.ivShareOutComOfALL -> {
                shareView = cardOutComOfALL
                shareText = outcomOfAllMatches.graphConfig!!.shareText
                teamBName = outcomOfAllMatches.graphConfig!!.name
                startShare()
            }
            R.id.ivShareBattingOrder -> {
                shareView = cardBattingOrder
                shareText = suggestedBattingOrder.graphConfig!!.shareText
                teamBName = suggestedBattingOrder.graphConfig!!.name
                startShare()
            }
            R.id.ivShareBowlingOrder -> {
                shareView = cardBowlingOrder
                shareText = suggestedBowlingOrder.graphConfig!!.shareText
                teamBName = suggestedBowlingOrder.graphConfig!!.name
                startShare()
            }
        }
    }


    /**
     * Share icons are hidden before the card is captured so they do not show in the shared image.
     */
    private fun startShare() {
        setShareIconsVisible(false)
        shareInsightCard()
    }

    /**
     * The selectedFilterIndex parameter shadows the field of the same name, so this method reads
     * only the value passed in.
     */
    private fun showFilterDialog(filterType: String, selectedFilterIndex: Int) {
        // Filters are rebuilt before every show, so filterData is filled before the cast below; a
        // null list would make that cast throw.
        initOversFilters()
        val dialog =
                GraphDataFilterDialog2.newInstance()
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val bundle = Bundle()
        // The dialog reads these bundle keys by name, so renaming any key here breaks the dialog's
        // lookup.
        bundle.putString("dialog_title", getString(R.string.select_over_type))
        bundle.putString("filterType", filterType)
        bundle.putParcelableArrayList("filter_data", filterData as ArrayList<out Parcelable>)
        bundle.putInt("selectedFilter", selectedFilterIndex)
        dialog.setArguments(bundle)
        dialog.setCancelable(true)
        val fm = supportFragmentManager
        // show commits the fragment under the tag "fragment_alert" through the activity's
        // supportFragmentManager.
        dialog.show(fm, "fragment_alert")
    }

}
