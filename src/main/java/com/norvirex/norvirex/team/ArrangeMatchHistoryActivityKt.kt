/*
 * A history screen with two tabs, received and sent challenges, each one a TeamChallengesFragment
 * held in a TabPagerAdapter. The tab layout and the view pager are linked both ways, and this
 * activity also listens for tab selection. initTabFragment looks up the fragment at a position
 * once, caches it, and tells it which direction to show: false for received, true for sent.
 * Startup defers the first init and the jump to the "position" extra by 500 ms on a Handler.
 * setTitle is overridden to add a font span and pass the text on to AppUtils.
 */
package com.norvirex.norvirex.team

import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.tournament.TabPagerAdapter
import com.google.android.material.tabs.TabLayout

class ArrangeMatchHistoryActivityKt : AppCompatActivity(), TabLayout.OnTabSelectedListener{
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Cached tab fragments stay null until initTabFragment finds them; once set, they are never
     * looked up or reconfigured again.
     */
    private var challengesReceivedFragment: TeamChallengesFragment? = null
    private var challengesSentFragment: TeamChallengesFragment? = null

    /**
     * The position.
     */
    var position: Int = 0
        /**
         * Starting tab from the "position" extra, 0 when absent; 0 means received and 1 means
         * sent.
         */
        private set
    private var firstRun = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        title = getString(R.string.menu_arrange_match)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // This second assignment replaces the first, so the bar shows the history string.
        title = getString(R.string.history)
        if (intent.hasExtra("position")) {
            position = intent.extras!!.getInt("position")
        }

        setupViewPager()


    }

    /**
     * Setup view pager.
     */
    private fun setupViewPager() {
        val fragmentManager = supportFragmentManager
        pagerAdapter =
            TabPagerAdapter(fragmentManager, findViewById<TabLayout>(R.id.tabLayout).tabCount)
        findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED

        pagerAdapter!!.addFragment(
            TeamChallengesFragment(),
            getString(R.string.fr_challenges_received)
        )
        pagerAdapter!!.addFragment(
            TeamChallengesFragment(),
            getString(R.string.fr_challenges_sent)
        )
        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                findViewById(R.id.tabLayout)
            )
        )
        findViewById<ViewPager>(R.id.pager).adapter = pagerAdapter
        // A limit equal to the page count keeps both tab fragments alive, so the cached references
        // stay attached while switching tabs.
        findViewById<ViewPager>(R.id.pager).offscreenPageLimit = pagerAdapter!!.count

        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<View>(R.id.pager) as ViewPager)
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
        // Deferred by 500 ms; if getFragment still returns null then, that tab stays unconfigured
        // until it is selected again, because initTabFragment retries only while its cache is
        // null.
        Handler().postDelayed({
            invalidateOptionsMenu()

            initTabFragment(position)

            findViewById<ViewPager>(R.id.pager).currentItem = position
        }, 500)
    }

    /**
     * Shows the page of the selected tab.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {

        findViewById<ViewPager>(R.id.pager).currentItem = tab.position
        // Selecting a tab also configures its fragment on first visit, covering tabs the delayed
        // startup did not reach.
        initTabFragment(tab.position)

        invalidateOptionsMenu()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * Closes the screen when the home button is pressed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * To initiate fragments to show the data
     *
     * @param position tab position
     */
    private fun initTabFragment(position: Int) {

        // Positions other than 0 and 1 are ignored.
        when (position) {
            0 ->
                if (challengesReceivedFragment == null) {
                    challengesReceivedFragment =
                        (pagerAdapter!!.getFragment(position) as TeamChallengesFragment?)
                    if (challengesReceivedFragment != null) {
                        // False marks the received list; the sent tab below passes true.
                        challengesReceivedFragment!!.setYourChallenges(false)
                    }
                }


            1 -> if (challengesSentFragment == null) {
                challengesSentFragment = (pagerAdapter!!.getFragment(position) as TeamChallengesFragment?)
                if (challengesSentFragment != null) {
                    challengesSentFragment!!.setYourChallenges(true)
                }

            }

            else -> {
            }
        }
    }

    /**
     * Change font of title
     */
    override fun setTitle(title: CharSequence) {
        // Reached from onCreate after setSupportActionBar, so the bar exists there; the font span
        // is applied first, then AppUtils gets the plain string, this activity and the bar.
        if (supportActionBar != null) {
            val tvTitle = SpannableString(title)
            val tf = ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)
            tvTitle.setSpan(
                tf,
                0,
                tvTitle.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = tvTitle

            tvTitle.toString().run {
                AppUtils.setActionBarTitle(this, supportActionBar, this@ArrangeMatchHistoryActivityKt)
            }
        } else {
            super.setTitle(title)
        }
    }
}
