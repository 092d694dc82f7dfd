package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsCallback
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.norvirex.norvirex.tournament.TabPagerAdapter

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, Tooltip.ActivityResultListener, InsightsCallback {
    var matchId = 0
    var filterModels: ArrayList<FilterModel>? = null
    var inningsNumber = 0
    lateinit var shareView: View
    var battingChartTeamA: SuggestedOrderFragment? = null
    var battingChartTeamB: SuggestedOrderFragment? = null
    var bowlingChartTeamA: SuggestedOrderFragment? = null
    var bowlingChartTeamB: SuggestedOrderFragment? = null
    var bowlingSections: ArrayList<SuggestedBowlingSection>? = null
    var bowlingSectionsAlt: ArrayList<SuggestedBowlingSection>? = null
    var showActualOrder = false
    lateinit var overWiseRunComparision: OverWiseRunComparision
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    lateinit var fightingTotalAdapter: FightingTotalAdapter
    lateinit var fightingTotal: FightingTotal
    lateinit var liveMatchDetail: UpcomingMatchDetail
    lateinit var statesPagerAdapter: TabPagerAdapter
    lateinit var statesPagerAdapterBowler: TabPagerAdapter

    private fun refreshInsights() {
        // Share icons are hidden while data is reloaded; the reload starts from the storage
        // permission request.
        setShareIconsVisible(false)
        requestStoragePermission()
    }

    private fun showOverFilterDialog(filterType: String, selectedFilter: Int) {
        buildOverFilters()
        val filtersDialogFragment = GraphDataFilterDialog2.newInstance().also {
            it.setStyle(
                DialogFragment.STYLE_NO_TITLE,
                0
            )
        }

        val args = Bundle()
        args.putString("dialog_title", getString(R.string.select_over_type))
        args.putString("filterType", filterType)
        // The cast fails if filterModels is still null; buildOverFilters runs first in this method
        // so it is always a list here.
        args.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
        args.putInt("selectedFilter", selectedFilter)
        filtersDialogFragment.arguments = args
        filtersDialogFragment.isCancelable = true
        filtersDialogFragment.show(supportFragmentManager, "fragment_alert")
    }

    override fun onFilterSelected(selectedState: Int?, spin: String) {
        //Over filter selected
        if (spin.equals("0", ignoreCase = true)) {
            // spin "0" marks the over filter; selectedState is then required non-null and is used
            // both as the stored innings number and as an index into filterData.overs, so it must
            // be a position in the list built by buildOverFilters.
            inningsNumber = selectedState!!
            applyOrangeTint(ivFilterFightingTotal);

            // The over value, not the index, is sent: with overs [6, 10, -1] and selection 2, "-1"
            // is fetched, the two innings entry.
            fetchFightingTotal(fightingTotal.filterData!!.overs!![selectedState].toString())
        }
    }

    /**
     * Tints the icon orange with SRC_IN, so the colour replaces the drawable's own colours while
     * keeping its shape; used to mark a filter as applied.
     */
    fun applyOrangeTint(imageView: SquaredImageView) {
        imageView.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.orange
            ), PorterDuff.Mode.SRC_IN
        )
    }

    private fun buildOverFilters() {
        if (filterModels == null)
            filterModels = ArrayList()

        // Filters are built only once; later calls reuse the list, so a changed overs list in
        // fightingTotal is not reflected until filterModels is emptied.
        if (filterModels != null && filterModels!!.size == 0) {
            // One FilterModel per over entry, in the same order, so a dialog position maps
            // straight back to filterData.overs by index.
            for (i in fightingTotal.filterData!!.overs!!.indices) {
                // -1 stands for the two innings filter
                if (fightingTotal.filterData!!.overs!![i] == -1)
                    filterModels!!.add(FilterModel(getString(R.string.two_inning), false))
                else
                    filterModels!!.add(FilterModel("" + fightingTotal.filterData!!.overs!![i], false))
            }
        }
    }

    /**
     * The selected tab gets white text on dark, the other dark text on light; the second-tab
     * version swaps the two views.
     */
    private fun selectBattingFirstTab() {
        txtFielder1!!.setTextColor(Color.WHITE)
        txtFielder2!!.setTextColor(Color.parseColor("#2A373F"))
        txtFielder1!!.setBackgroundColor(Color.parseColor("#14212A"))
        txtFielder2!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
    }

    private fun selectBattingSecondTab() {
        txtFielder1!!.setTextColor(Color.parseColor("#2A373F"))
        txtFielder2!!.setTextColor(Color.WHITE)
        txtFielder1!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txtFielder2!!.setBackgroundColor(Color.parseColor("#14212A"))
    }

    private fun selectBowlingFirstTab() {
        txtFielder1Bowling!!.setTextColor(Color.WHITE)
        txtFielder2Bowling!!.setTextColor(Color.parseColor("#2A373F"))
        txtFielder1Bowling!!.setBackgroundColor(Color.parseColor("#14212A"))
        txtFielder2Bowling!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
    }

    private fun selectBowlingSecondTab() {
        txtFielder1Bowling!!.setTextColor(Color.parseColor("#2A373F"))
        txtFielder2Bowling!!.setTextColor(Color.WHITE)
        txtFielder1Bowling!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txtFielder2Bowling!!.setBackgroundColor(Color.parseColor("#14212A"))
    }

    private fun onBattingPageSelected(position: Int) {
        println(" position $position")

        // The fragment is checked to be a SuggestedOrderFragment before it is cast below.
        val fragment = statesPagerAdapter.getItem(position)

        if (position == 0 && fragment is SuggestedOrderFragment) {
            // The chart is filled only the first time its page is selected; once cached it is not
            // refilled here, even if showActualOrder changes.
            if (battingChartTeamA == null) {

                battingChartTeamA = statesPagerAdapter.getItem(position) as SuggestedOrderFragment

                // Data is pushed only when the fragment view exists; if it is null the field is
                // still set, so this page will not be filled by later selections either.
                if (battingChartTeamA != null && battingChartTeamA!!.view != null) {
                    // showActualOrder picks between the actual and the suggested batting order;
                    // both lateinit orders must be set before a page is selected, or access
                    // throws.
                    if (showActualOrder) {
                        battingChartTeamA!!.setBattingOrder(
                            actualSuggestedBattingOrder.graphDataSuggestedBatting!!.teamA,
                            actualSuggestedBattingOrder.graphConfig!!.titles,
                            actualSuggestedBattingOrder.matchInfo!!.teamAId!!, liveMatchDetail,
                            showActualOrder
                        )
                    } else {
                        battingChartTeamA!!.setBattingOrder(
                            suggestedBattingOrder.graphDataSuggestedBatting!!.teamA,
                            suggestedBattingOrder.graphConfig!!.titles,
                            suggestedBattingOrder.matchInfo!!.teamAId!!, liveMatchDetail,
                            showActualOrder
                        )
                    }
                }
            }
        } else if (position == 1 && fragment is SuggestedOrderFragment) {
            // Same first-time-only fill as team A, using the team B data and teamBId.
            if (battingChartTeamB == null) {

                battingChartTeamB = statesPagerAdapter.getItem(position) as SuggestedOrderFragment

                if (battingChartTeamB != null && battingChartTeamB!!.view != null) {
                    if (showActualOrder) {
                        battingChartTeamB!!.setBattingOrder(
                            actualSuggestedBattingOrder.graphDataSuggestedBatting!!.teamB,
                            actualSuggestedBattingOrder.graphConfig!!.titles,
                            actualSuggestedBattingOrder.matchInfo!!.teamBId!!, liveMatchDetail,
                            showActualOrder
                        )
                    } else {
                        battingChartTeamB!!.setBattingOrder(
                            suggestedBattingOrder.graphDataSuggestedBatting!!.teamB,
                            suggestedBattingOrder.graphConfig!!.titles,
                            suggestedBattingOrder.matchInfo!!.teamBId!!, liveMatchDetail,
                            showActualOrder
                        )
                    }
                }
            }
        }
    }

    private fun onBowlingPageSelected(position: Int) {
        println(" position $position")

        val fragment = statesPagerAdapterBowler.getItem(position)

        if (position == 0 && fragment is SuggestedOrderFragment) {
            // Bowling charts follow the same rule: filled once, only when the view exists, with
            // bowlingSections for page 0 and bowlingSectionsAlt for page 1; either list may be
            // null.
            if (bowlingChartTeamA == null) {
                bowlingChartTeamA = statesPagerAdapterBowler.getItem(position) as SuggestedOrderFragment

                if (bowlingChartTeamA != null && bowlingChartTeamA!!.view != null) {
                    bowlingChartTeamA!!.setBowlingOrder(bowlingSections)
                }
            }
        } else if (position == 1 && fragment is SuggestedOrderFragment) {
            if (bowlingChartTeamB == null) {

                bowlingChartTeamB = statesPagerAdapterBowler.getItem(position) as SuggestedOrderFragment

                if (bowlingChartTeamB != null && bowlingChartTeamB!!.view != null) {
                    bowlingChartTeamB!!.setBowlingOrder(bowlingSectionsAlt)
                }
            }
        }
    }
}
