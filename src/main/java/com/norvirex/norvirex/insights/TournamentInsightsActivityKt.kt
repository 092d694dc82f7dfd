/*
 * onCreate builds a two-tab pager from a new ground fragment and the teams fragment. It reuses a
 * restored TournamentTeamFragment so that the page listener refreshes the instance that is on
 * screen. Selecting the teams tab calls refreshTeams whenever that fragment already has a view.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.tournament.TabPagerAdapter
import com.norvirex.norvirex.tournament.TournamentTeamFragment

/**
 * A tournament's insights (extra tournament_id): its grounds (TournamentGroundInsightsFragment) and its teams
 * (TournamentTeamFragment, where a team opens its team insights), loaded each time its tab is shown.
 */
class TournamentInsightsActivityKt : BaseActivity() {
    private var teamsFragment = TournamentTeamFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the player insights layout, which provides the viewPager and tabLayout ids used
        // below.
        setContentView(R.layout.activity_player_insights)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.tournament)
        // After recreation, the pager shows the teams fragment the manager restored, so the field
        // must point to it for refreshTeams to reach it.
        supportFragmentManager.fragments.filterIsInstance<TournamentTeamFragment>().firstOrNull()?.let { teamsFragment = it }
        val adapter = TabPagerAdapter(supportFragmentManager, 2)
        adapter.addFragment(TournamentGroundInsightsFragment(), getString(R.string.grounds))
        adapter.addFragment(teamsFragment, getString(R.string.fr_association_teams))
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The teams page may not have a view yet the first time it is selected, and the
                // refresh is skipped in that case.
                if (position == 1 && teamsFragment.view != null) {
                    teamsFragment.refreshTeams()
                }
            }
        })
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
