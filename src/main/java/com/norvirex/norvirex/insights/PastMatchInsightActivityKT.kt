/*
 * Builds a two-page tab pager whose pages are the two fragment fields created with the activity.
 * The pages call back into this activity through setSelectedTitle and updateMatchScore, and
 * updateMatchScore passes the score on to the bowling page. The fragment manager can restore its
 * own fragments when the activity is recreated, so updateMatchScore looks up the live bowling
 * fragment instead of relying on the field.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchScoreModel

/**
 * Insights of a match that is over (extra match_id, opened from the scorecard once the purchase check passed):
 * a batting tab (MatchInsightsFragment) and a bowling tab (MatchBowlingInsightFragment). The batting tab loads the
 * match score and hands it on here: the title names the two teams and the bowling tab shows the same score.
 */
class PastMatchInsightActivityKT : BaseActivity() {

    private val battingInsights = MatchInsightsFragment()
    private val bowlingInsights = MatchBowlingInsightFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_past_match_insights)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(getString(R.string.menu_match_insight))
        val pager = findViewById<ViewPager>(R.id.pagerMatchInsights)!!
        pager.adapter = InsightsTabsAdapter(supportFragmentManager)
        findViewById<TabLayout>(R.id.tabLayoutMatchInsights)!!.setupWithViewPager(pager)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    fun setSelectedTitle(title: String) {
        setTitle(title)
    }

    fun updateMatchScore(matchScoreModel: MatchScoreModel) {
        // After recreation, FragmentPagerAdapter reattaches the fragments the manager restored
        // rather than the new bowlingInsights field. The manager is therefore searched first, and
        // the field is only a fallback.
        val bowling = supportFragmentManager.fragments
                .filterIsInstance<MatchBowlingInsightFragment>().firstOrNull() ?: bowlingInsights
        // bindMatchScore runs only once the bowling page is attached and has a view. A score that
        // arrives earlier is dropped and not kept for later.
        if (bowling.isAdded && bowling.view != null) {
            bowling.bindMatchScore(matchScoreModel)
        }
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed; the other page
     * stays at most started.
     */
    private inner class InsightsTabsAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = 2

        /**
         * FragmentPagerAdapter calls getItem only when the manager has no fragment for that page
         * yet, so each field is handed out at most once per fresh start.
         */
        override fun getItem(position: Int): Fragment = if (position == 0) battingInsights else bowlingInsights

        override fun getPageTitle(position: Int): CharSequence =
                getString(if (position == 0) R.string.batting_short else R.string.bowling_short)
    }
}
