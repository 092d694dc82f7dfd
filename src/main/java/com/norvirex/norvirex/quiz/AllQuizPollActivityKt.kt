/*
 * Shows quizzes or polls in two tabs, ongoing and attempted, each backed by its own
 * AllQuizPollFragment; the boolean intent extra "extra_is_quiz" picks which kind and defaults to
 * quizzes. onCreate sets the title and calls setupViewPager, which adds the tabs, fills the pager
 * adapter, links the tab and pager listeners, and schedules the first tab's data load. Choosing a
 * tab moves the pager and loads that tab's data once; the cached fragment fields record which tabs
 * are loaded. reloadTabs clears those caches and installs fresh fragments, so data is fetched
 * again.
 */
package com.norvirex.norvirex.quiz

import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.tournament.TabPagerAdapter
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_team_selection.*

class AllQuizPollActivityKt : AppCompatActivity(), TabLayout.OnTabSelectedListener {

    private var pagerAdapter: TabPagerAdapter? = null
    private var quizFragment: AllQuizPollFragment? = null
    private var attemptedFragment: AllQuizPollFragment? = null
    // Passed unchanged to every fragment's loadData call, so both tabs always show the same kind
    // of content.
    private var isQuiz = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (intent.hasExtra("extra_is_quiz")) {
            // The extra is read untyped and cast, so a value that is not a Boolean throws
            // ClassCastException here.
            isQuiz = intent.extras!!.get("extra_is_quiz") as Boolean
        }
        if (isQuiz) {
            // Assigning title calls the overridden setTitle below, which applies the font span.
            title = getString(R.string.title_quizzes_activity)
        } else {
            title = getString(R.string.title_polls_activity)
        }
        supportActionBar!!.elevation = 0f

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setupViewPager()
    }


    private fun setupViewPager() {
        layoutNoInternet.visibility = View.GONE

        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.title_on_going)))
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.title_attempted)))
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL

        pagerAdapter = TabPagerAdapter(
            supportFragmentManager, tabLayout.tabCount
        )

        pagerAdapter!!.addFragment(AllQuizPollFragment(), "")
        pagerAdapter!!.addFragment(AllQuizPollFragment(), "")
        // Keeps the tab indicator in step when the user swipes; tab clicks drive the pager through
        // onTabSelected.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

        pager.adapter = pagerAdapter
        tabLayout.addOnTabSelectedListener(this)
        // The first added tab is selected before this listener is attached, so onTabSelected never
        // fires for tab 0; this posted call loads it instead.
        Handler().postDelayed({ loadFragment(0) }, 500)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onTabSelected(tab: TabLayout.Tab) {
        pager.currentItem = tab.position
        loadFragment(tab.position)
    }

    // Loads each position at most once until reloadTabs clears the cached fields: 0 requests
    // "nonattempted" and 1 requests "attempted". Any other position does nothing.
    private fun loadFragment(pos: Int) {
        when (pos) {
            0 -> {
                if (quizFragment == null) {
                    quizFragment = pagerAdapter!!.getItem(pos) as AllQuizPollFragment?
                    quizFragment?.loadData("nonattempted", isQuiz)
                }
            }

            1 -> {
                if (attemptedFragment == null) {
                    attemptedFragment = pagerAdapter!!.getItem(pos) as AllQuizPollFragment?
                    attemptedFragment?.loadData("attempted", isQuiz)
                }
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    /**
     * Sets the toolbar title in the Roboto Slab font
     * @param titleId
     */
    override fun setTitle(titleId: CharSequence) {
        // Without an action bar, the plain title goes to the framework unstyled.
        if (supportActionBar != null) {
            val s = SpannableString(titleId)
            s.setSpan(
                ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular),
                0,
                s.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = s

            // AppUtils receives only the plain string, so the span is lost in that call.
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(titleId)
        }
    }

    // Rebuilds the pager with new fragments and keeps the current tab. If tab 1 is open, b is 1,
    // the pager returns to 1, and loadFragment(1) runs 500 ms later. Tab 0 loads again only when
    // it is selected.
    fun reloadTabs() {
        attemptedFragment = null
        quizFragment = null
        val b = pager.currentItem

        pagerAdapter = TabPagerAdapter(
            supportFragmentManager, tabLayout.tabCount
        )

        pagerAdapter!!.addFragment(AllQuizPollFragment(), "")
        pagerAdapter!!.addFragment(AllQuizPollFragment(), "")
        pager.adapter = pagerAdapter
        Handler().postDelayed({ loadFragment(b) }, 500)
        pager.currentItem = b
    }
}
