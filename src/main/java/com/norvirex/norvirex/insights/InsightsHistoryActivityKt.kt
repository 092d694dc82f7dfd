/*
 * Shows a tabbed pager of past insight history: players and teams tabs for trial or pro users,
 * followed by matches and tournament tabs for everyone. setupTabs builds the pager, and each
 * fragment fetches its data lazily the first time initTabFragment reaches its position, choosing
 * trial or regular loaders from the trial flag. When the device is offline, a retry view is shown
 * instead and setupTabs runs only after the retry click. After a 500 ms delay the first tab is
 * initialised, and then either a pro popup is shown or the pager jumps to the matches tab,
 * depending on the intent extras.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProPopUps
import com.norvirex.norvirex.tournament.TabPagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_team_selection.*

class InsightsHistoryActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {

    // These cached fragment references double as "already loaded" markers: initTabFragment loads a
    // fragment only while its field is null, so each one fetches once per activity instance.
    private var playersFragment: InsightHistoryFragment? = null
    private var teamsFragment: InsightHistoryFragment? = null
    private var matchesFragment: PlayerMatchesFragment? = null
    private var tournamentFragment: TournamentInsightsFragment2? = null
    private var pagerAdapter: TabPagerAdapter? = null
    // Set in setupTabs from the "extra_is_trial" extra; it selects the trial loaders in
    // initTabFragment and is exposed through isTrial.
    private var trial = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        title = getString(R.string.profile_explored_past)
        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        if (!AppUtils.isNetworkAvailable(this)) {

            // The app bar is collapsed while the no-internet layout is shown, and the retry
            // listener expands it again before building the tabs.
            findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(false)
            bindRetryState(com.norvirex.superdad.R.id.layoutNoInternet, com.norvirex.superdad.R.id.mainLayoutForTab, View.OnClickListener {
                findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(true)
                setupTabs()
            })
        } else {
            layoutNoInternet!!.visibility = View.GONE
            setupTabs()
        }

    }





    private fun setupTabs() {
        layoutNoInternet.visibility = View.GONE
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        // The page count passed in is whatever tabCount the layout has before any page is added.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        val user = NorviRex.getInstance().getCurrentUser()
        /*
        * Select proper fragment would be shown on activity load*/
        if (intent.hasExtra("extra_is_trial") && intent.getBooleanExtra("extra_is_trial", false)) {
            title = getString(R.string.explore_cric_insights)
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            trial = true
            tabLayout.visibility = View.VISIBLE
            pagerAdapter!!.addFragment(InsightHistoryFragment(), getString(R.string.fr_association_players))
            pagerAdapter!!.addFragment(InsightHistoryFragment(), getString(R.string.fr_association_teams))
        } else {
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            trial = false
            // A non-trial user who is not pro (getIsPro() != 1) gets only the matches and
            // tournament pages, with the tab strip hidden.
            if (user != null && user.getIsPro() == 1) {
                tabLayout.visibility = View.VISIBLE
                pagerAdapter!!.addFragment(InsightHistoryFragment(), getString(R.string.fr_association_players))
                pagerAdapter!!.addFragment(InsightHistoryFragment(), getString(R.string.fr_association_teams))
            } else {
                tabLayout.visibility = View.GONE
            }
        }

        // Matches and tournament are always added last, so they sit at positions 2 and 3 when
        // players and teams exist, and at 0 and 1 otherwise.
        pagerAdapter!!.addFragment(PlayerMatchesFragment(), getString(R.string.matches))
        pagerAdapter!!.addFragment(TournamentInsightsFragment2(), getString(R.string.tournament))
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = pagerAdapter
        // Using the full page count keeps every page alive, so each fragment cached in the fields
        // stays the instance the pager shows.
        pager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.setupWithViewPager(pager)
        // The listener is added after setupWithViewPager has already selected the first tab, so
        // position 0 is never reported here; the delayed initTabFragment(0) below covers it.
        tabLayout.addOnTabSelectedListener(this)

        // Both follow-up steps run 500 ms after the pager is attached, not immediately.
        Handler().postDelayed({
            initTabFragment(0)

            if (isTrial()) {
                //Show trial info popup
                if (intent.hasExtra("extra_popup_data"))
                    showProPopup()
            }else if(tabLayout.visibility == View.VISIBLE){
                // Position 2 is the matches page only when the tab strip is visible (a non-trial
                // pro user), which is why this check is nested; changing the page selects the tab
                // and so loads it through onTabSelected.
                if (intent.hasExtra("fromMatch") && intent.getBooleanExtra("fromMatch", false)) {
                    //Switch to matches tab
                    pager.currentItem=2
                }
            }


        }, 500)
    }

    /*
    * Show Pro popup with the data passed in the intent*/
    private fun showProPopup() {
        // Reached only when "extra_popup_data" is present, as checked by the caller.
        val popUpData = intent.getParcelableExtra<ProPopUps>("extra_popup_data")
        AppUtils.showAlertDialog(this, popUpData.title, popUpData.description, popUpData.positiveButton, popUpData.negativeButton, false, View.OnClickListener {
        }, true)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Handle item selection
        when (item!!.itemId) {
            android.R.id.home -> {
                finish()
            }
            else -> {
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }


    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Keeps the pager in step with the tab, then loads the fragment if this is its first
        // visit.
        pager.currentItem = tab!!.position
        initTabFragment(tab.position)
    }

    private fun initTabFragment(tabPosition: Int) {
        // The page the pager shows: once the screen is recreated, that is the restored fragment,
        // not the one added in setupTabs.
        val fragment = pagerAdapter!!.getFragment(tabPosition) ?: pagerAdapter!!.getItem(tabPosition)

        // Players and teams share one fragment class, so the position decides which role is
        // loaded: position 0 loads "player" and position 1 loads "team"; any other position is
        // ignored.
        if (fragment is InsightHistoryFragment) {
            when (tabPosition) {
                0 -> {
                    if (playersFragment == null) {

                        playersFragment = fragment
                        playersFragment?.run {
                            if (trial) {
                                loadTrialInsights(roleType = "PLAYER".toLowerCase(), isPlayers = true)
                            } else {
                                loadInsights(roleType = "PLAYER".toLowerCase(), isPlayers = true)
                            }
                        }
                    }
                }
                1 -> {
                    if (teamsFragment == null) {
                        teamsFragment = fragment
                        teamsFragment?.run {
                            if (trial) {
                                loadTrialInsights(roleType = "TEAM".toLowerCase(), isPlayers = false)
                            } else {
                                loadInsights(roleType = "TEAM".toLowerCase(), isPlayers = false)
                            }
                        }
                    }
                }
                else -> {

                }
            }

        } else if (fragment is PlayerMatchesFragment) {
            // The matches page loads without a team or player filter, using the trial fetch in
            // trial mode.
            if (matchesFragment == null) {

                matchesFragment = fragment
                matchesFragment?.run {
                    if (trial) {
                        fetchInsightTrialData(teamId = null, playerId = null, filter = false)
                    } else {
                        fetchMatchHistory(teamId = null, playerId = null, filter = false)
                    }
                }

            }
        } else if (fragment is TournamentInsightsFragment2) {
            // The tournament page is likewise loaded once, unfiltered, using the trial or the
            // history loader.
            if (tournamentFragment == null) {
                tournamentFragment = fragment
                tournamentFragment?.run {
                    if (trial) {
                        loadInsightTrialData(teamId = null, playerId = null, fromFilter = false)
                    } else {
                        loadTournamentHistory(teamId = null, playerId = null, fromFilter = false)
                    }
                }
            }
        }
    }

    /*
    * Get trial selection state
    * */
    fun isTrial() : Boolean{
        // Returns false until setupTabs has read the trial extra.
        return trial
    }


    // Every title assignment in this class goes through here, including the ones made in onCreate
    // and setupTabs.
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            // The font span covers the whole title, from 0 to its length; without an action bar
            // the plain title is passed to the superclass.
            s.setSpan(ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)

        } else
            super.setTitle(title)
    }
}
