/*
 * Runs the arrange-match screen: two tabs (a TeamFragment page and a TeamSearchFragment page),
 * plus a toolbar filter action that lets the user narrow teams by ground. A click on the filter
 * either fetches the user's city grounds from the API or reuses the cached list, then opens
 * AssociationFilterActivity. Its result comes back in onActivityResult, where the checked ground
 * ids are joined into a comma string, the badge count is refreshed and the first tab's fragment is
 * reset with those ids. onCreateOptionsMenu must run before the badge or the help showcases can
 * appear, since it sets filterActionView and filterCountView.
 */
package com.norvirex.norvirex.team

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.showcase.AppHelper
import com.norvirex.android.showcase.ShowcaseClickListener
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.association.AssociationFilterActivity
import com.norvirex.norvirex.login.TeamFragment
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.tournament.TabPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

/**
 * Listens to its own TabLayout so tab changes drive the pager, content loading and the filter
 * item's visibility.
 */
class ArrangeMatchActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {
    private var tabAdapter: TabPagerAdapter? = null
    private var teamFragment: TeamFragment? = null
    private var searchPlayerFragment: TeamSearchFragment? = null
    /**
     * Number of checked grounds from the last filter result; onActivityResult resets it to 0
     * before joinCheckedIds adds to it.
     */
    private var selectedFilterCount = 0
    /**
     * Badge inside the filter action view; null until onCreateOptionsMenu runs, so
     * updateFilterCount does nothing before then.
     */
    var filterCountView: TextView? = null
        private set
    private var filterActionView: View? = null
    private var helpShowcase: AppHelper? = null
    /**
     * Matched in onActivityResult to pick out the filter screen's result.
     */
    private val filterRequestCode = 501
    private var showHelpEnabled = true
    /**
     * Empty means the grounds have not been fetched yet, which makes the filter click call
     * callFetchGrounds instead of opening the filter directly.
     */
    private var selectedGrounds: ArrayList<FilterModel> = ArrayList()
    /**
     * Starts as "-1" for the first resetTeams call; after a filter result with nothing checked it
     * becomes null.
     */
    private var selectedGroundIds: String? = "-1"
    /**
     * True only while tab 0 is selected; read when the menu is rebuilt.
     */
    private var filterVisible = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar?)
        title = getString(R.string.menu_arrange_match)
        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setupTabs()
        // Forces the menu to be rebuilt, which runs onCreateOptionsMenu.
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_arrange_a_match, menu)
        filterActionView = menu.findItem(R.id.action_filter).actionView
        filterCountView = filterActionView?.findViewById<View>(R.id.txtCount) as TextView
        // The menu is rebuilt on every invalidateOptionsMenu, so the stored count is re-applied to
        // keep the badge after each rebuild.
        updateFilterCount(selectedFilterCount)
        filterActionView?.setOnClickListener {
            // Once grounds are cached, later clicks reopen the filter with the checked states
            // returned last time.
            if (selectedGrounds.size > 0)
                openFilterScreen()
            else
                callFetchGrounds()
        }
        menu.findItem(R.id.action_filter).isVisible = filterVisible

        return super.onCreateOptionsMenu(menu)
    }

    fun openFilterScreen() {
        val intent = Intent(this, AssociationFilterActivity::class.java)
        // Sent as Serializable; onActivityResult reads the returned list as a parcelable list
        // under the same key.
        intent.putExtra("extraGroundList", selectedGrounds as Serializable)
        intent.putExtra("isArrangeMatch", true)
        startActivityForResult(intent, filterRequestCode)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * A count of 0 hides the badge; any other value shows it as text, e.g. 3 shows "3".
     */
    fun updateFilterCount(counter: Int) {
        if (filterCountView != null) {
            // Posted to the UI thread so callers off the main thread can use it.
            runOnUiThread {
                if (counter == 0) {
                    filterCountView!!.visibility = View.GONE
                } else {
                    filterCountView!!.visibility = View.VISIBLE
                    filterCountView!!.text = "" + counter
                }
            }
        }
    }

    /**
     * Shows the first guide step, anchored on the filter action; it returns early if the menu has
     * not been built yet. Any showcase already shown is dismissed first, so at most one is on
     * screen.
     */
    fun showArrangeHelp() {
        try {
            if (filterActionView == null)
                return

            if (helpShowcase != null) {
                helpShowcase!!.dismiss()
            }

            helpShowcase = AppHelper(this, filterActionView!!)
            // Type 0 step: clicks on the language text and on the filter view both go to
            // helpListener, and the showcase dismisses itself on those clicks.
            helpShowcase!!.setType(0).setTitle(AppUtils.getLocalizedString(this, R.string.similar_team_help_title)).setDescription(AppUtils.getLocalizedString(this, R.string.similar_team_help)).setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language)).addClickListener(R.id.tvShowCaseLanguage, helpListener).addClickListener(filterActionView!!.id, helpListener).setCancelable(true).setAutoDismiss(true).setCornerRadius(AppUtils.dpToPx(this, 4).toFloat())

            helpShowcase!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Routes showcase clicks. The language text dismisses and replays the step for its anchor; the
     * filter view or btnNext moves on to the search-tab step; the tab layout or btnSkip only
     * dismisses.
     */
    private val helpListener: ShowcaseClickListener = object : ShowcaseClickListener {
        override fun onClick(id: Int, anchor: View?) {
            if (id == R.id.tvShowCaseLanguage) {
                AppUtils.hideKeyboard(this@ArrangeMatchActivityKt)
                dismissHelp()
                // The anchor decides which step to replay: the filter view replays the first step,
                // and the second tab's view replays the search step.
                if (anchor!!.id == filterActionView!!.id) {
                    showArrangeHelp()
                } else {
                    val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)
                    if (anchor == tab!!.view) {
                        showSearchTeamHelp(anchor)
                    }
                }
            } else if (id == findViewById<TabLayout>(R.id.tabLayout).id) {
                dismissHelp()
            } else if (id == filterActionView!!.id) {
                val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)
                showSearchTeamHelp(tab!!.view)
            } else if (id == com.norvirex.superdad.R.id.btnNext) {
                dismissHelp()
                val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)
                showSearchTeamHelp(tab!!.view)
            } else if (id == com.norvirex.superdad.R.id.btnSkip) {
                dismissHelp()
            }
        }
    }

    private fun dismissHelp() {
        if (helpShowcase != null) {
            helpShowcase!!.dismiss()
        }
    }

    /**
     * Second guide step, anchored on the given view, normally the second tab; a null anchor shows
     * nothing.
     */
    fun showSearchTeamHelp(anchor: View?) {
        if (anchor == null)
            return

        try {
            if (helpShowcase != null) {
                helpShowcase?.dismiss()
            }

            helpShowcase = AppHelper(this, anchor)
            // Type 1 step: only the language text is wired to helpListener, and unlike the first
            // step it does not auto-dismiss.
            helpShowcase!!.setType(1).setTitle(AppUtils.getLocalizedString(this, R.string.find_teams_help_title)).setDescription(AppUtils.getLocalizedString(this, R.string.find_teams_help)).setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language)).addClickListener(R.id.tvShowCaseLanguage, helpListener).setCancelable(true).setCornerRadius(AppUtils.dpToPx(this, 4).toFloat())
            helpShowcase!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupTabs() {
        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
        val fragmentManager = supportFragmentManager

        // The adapter gets the layout's current tab count along with the fragment manager.
        tabAdapter = TabPagerAdapter(fragmentManager, findViewById<TabLayout>(R.id.tabLayout).tabCount)

        findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED

        // add fragment here
        tabAdapter!!.addFragment(TeamFragment(), getString(R.string.fr_teams_around_you))

        tabAdapter!!.addFragment(TeamSearchFragment(), getString(R.string.fr_add_search_player))

        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tabLayout)))
        findViewById<ViewPager>(R.id.pager).adapter = tabAdapter
        // Keeps every page alive offscreen, so switching tabs does not recreate either fragment.
        findViewById<ViewPager>(R.id.pager).offscreenPageLimit = tabAdapter!!.count
        // setupWithViewPager builds the tabs from the adapter's pages.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.pager))
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)

        // Loads tab 0's content 500 ms after setup, on the thread that runs setupTabs.
        Handler().postDelayed({
            selectTabContent(0)
        }, 500)
    }

    /**
     * Cancels the tagged API calls that ApiCallManager tracks when the screen leaves the
     * foreground.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("get_team_profile")
        ApiCallManager.cancelCall("team_filter_data")
        ApiCallManager.cancelCall("acceptChallenge")
        ApiCallManager.cancelCall("arrangeMatch")
        ApiCallManager.cancelCall("rejectChallenge")

        super.onStop()
    }

    /**
     * Needs a logged-in user, whose cityId selects the grounds. The progress dialog is dismissed
     * before either outcome is handled; an error shows a toast, and success refills the cache and
     * opens the filter.
     */
    private fun callFetchGrounds() {
        if (NorviRex.getInstance().currentUser == null) return

        val progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("getGroundsByCity", NorviRex.client.getGroundsByCity(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, NorviRex.getInstance().currentUser!!.cityId),
                object : CallbackAdapter() {
                    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                        AppUtils.dismissProgress(progressDialog)
                        if (errorResponse != null) {
                            Logger.d("err $errorResponse")
                            AppUtils.showToast(this@ArrangeMatchActivityKt, errorResponse.message, 1, false)
                        } else {
                            try {
                                val data = baseResponse!!.jsonArray
                                Logger.d("", "getGroundsByCity: $data")
                                // Cleared first so a repeat fetch replaces the list instead of
                                // appending to it.
                                selectedGrounds.clear()
                                var jsonObj: JSONObject?
                                for (index in 0 until data!!.length()) {
                                    jsonObj = data.getJSONObject(index)

                                    // Every ground starts unchecked; org.json's optString returns
                                    // an empty string for a missing key.
                                    selectedGrounds.add(FilterModel(jsonObj.optString("id"), jsonObj.optString("name"), false))
                                }

                                openFilterScreen()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        } else if (item.itemId == R.id.action_challenge_received) {
            // Position 0 opens the history screen on received challenges; position 1 (below) opens
            // it on sent challenges.
            val intent = Intent(this, ArrangeMatchHistoryActivityKt::class.java)
            intent.putExtra("position", 0)
            startActivity(intent)
            AppUtils.animateActivityTransition(this, true)
        } else if (item.itemId == R.id.action_challenge_sent) {
            val intent = Intent(this, ArrangeMatchHistoryActivityKt::class.java)
            intent.putExtra("position", 1)
            startActivity(intent)
            AppUtils.animateActivityTransition(this, true)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    /**
     * Keeps the pager in step with the tab, loads that tab's content, and shows the filter item
     * only on tab 0 by rebuilding the menu.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        findViewById<ViewPager>(R.id.pager).currentItem = tab.position
        selectTabContent(tab.position)
        invalidateOptionsMenu()

        filterVisible = tab.position == 0
        invalidateOptionsMenu()
    }

    /**
     * Gets each page's fragment from the adapter only while its cached field is null. Fetching tab
     * 0 also calls resetTeams with the current ground ids, so nulling teamFragment forces a
     * reload.
     */
    private fun selectTabContent(currentItem: Int) {
        when (currentItem) {
            0 -> {
                if (teamFragment == null) {
                    teamFragment = tabAdapter!!.getItem(currentItem) as TeamFragment?
                    teamFragment?.resetTeams(true, selectedGroundIds)
                }
            }
            1 -> {
                if (searchPlayerFragment == null) {
                    searchPlayerFragment = tabAdapter!!.getItem(currentItem) as TeamSearchFragment?
                }
            }
        }
    }

    /**
     * Applies the Roboto Slab font span across the whole title when an action bar exists;
     * otherwise the default title handling is used.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the filter screen that carries data is used; anything else leaves
        // the filter state unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == filterRequestCode && data != null) {
            // Reset here because joinCheckedIds only ever adds to it.
            selectedFilterCount = 0
            selectedGrounds = data.getParcelableArrayListExtra("extraGroundList")

            selectedGroundIds = joinCheckedIds(selectedGrounds)

            if (selectedFilterCount > 0)
                updateFilterCount(selectedFilterCount)
            else
                updateFilterCount(0)

            invalidateOptionsMenu()

            // Clearing the field makes selectTabContent fetch tab 0 again and call resetTeams with
            // the new ids.
            teamFragment = null
            selectTabContent(0)
        }
    }

    /**
     * Joins the ids of checked grounds with commas and adds one to selectedFilterCount for each
     * checked ground. For example, ids "4" (checked), "7" (unchecked) and "9" (checked) give "4,9"
     * and add 2. A null or empty list, or one with nothing checked, returns null.
     */
    private fun joinCheckedIds(selectedFilter: java.util.ArrayList<FilterModel>?): String? {
        var tempStr: String? = null
        if (selectedFilter != null && selectedFilter.size > 0) {
            for (model: FilterModel in selectedFilter) {
                if (model.isCheck) {
                    selectedFilterCount += 1
                    tempStr = if (AppUtils.isEmptyString(tempStr))
                        model.id
                    else
                        "$tempStr,${model.id}"
                }
            }
        }

        return tempStr
    }
}
