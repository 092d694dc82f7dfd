/*
 * Shows a team's insights screen. It fetches the team profile from the API, fills the collapsing
 * header with the team's name, creation date, logo and match and tournament totals, and hosts an
 * insights page and a compare page in a ViewPager. setupTabs wires the tabs to the pager.
 * updateFragment asks the selected page's fragment to load, both after the profile arrives and on
 * each tab change. A toolbar filter action fetches filter entries on first use, opens the filter
 * screen and reads the chosen filters back in onActivityResult. The comma-joined tournamentIds
 * string is the state that the profile request and both fragments read.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import com.crashlytics.android.Crashlytics
import com.norvirex.android.showcase.AppHelper
import com.norvirex.android.showcase.ShowcaseClickListener
import com.norvirex.android.text.span.CustomTypefaceSpan2
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.AnalyticsHelper
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterPlayerProfileActivity
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.FilterPlayerProfile
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.tournament.TabPagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import io.fabric.sdk.android.Fabric

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_team_insights.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Listens to its own TabLayout, so each tab change drives the pager, the header and the visibility
 * of the filter action.
 */
class TeamInsighsActivity : BaseActivity(), TabLayout.OnTabSelectedListener {

    private var gson: Gson? = null
    internal lateinit var shareView: View
    /**
     * Set only when a profile response parses, so it stays null until then. A fragment loaded
     * before that receives null.
     */
    var team: Team? = null
    private var filterMenuItem: MenuItem? = null
    private var filterCountView: TextView? = null
    /**
     * Set the first time updateFragment meets this page. While the field is non-null, the fragment
     * is not asked to load again.
     */
    private var compareFragment: CompareTeamFragment? = null
    /**
     * Same caching as compareFragment. onActivityResult clears this field so that the insights
     * page reloads with new filters.
     */
    private var insightsFragment: TeamInsightsFragment? = null
    private var titleSpan: SpannableString? = null
    /**
     * Entries from the last team_filter_data response. When the list is non-empty, the filter
     * action opens the filter screen directly instead of fetching again.
     */
    private val filterData = ArrayList<FilterPlayerProfile>()
    /**
     * Comma-separated tournament ids such as 12,40, or null for no tournament filter. The profile
     * request and both fragments' loadData calls receive it.
     */
    private var tournamentIds: String? = null
    private var matchInningFilters = ArrayList<FilterModel>()
    private var ballTypeFilters = ArrayList<FilterModel>()
    private var teamFilters = ArrayList<FilterModel>()
    /**
     * If this or associationYearId is set, loadFilterData keeps only the entries whose association
     * and year ids equal these values, ignoring case.
     */
    var associationId: String? = null
    var associationYearId: String? = null
    var tournaments = ArrayList<FilterModel>()
    private var oversFilters = ArrayList<FilterModel>()
    /**
     * Shown on the filter badge. loadFilterData adds one for each tournament id it appends, and
     * onActivityResult resets it to zero before buildTournamentIds recounts it.
     */
    private var filterCount = 0
    /**
     * Links the filter screen's result back to onActivityResult.
     */
    private val filterRequestCode = 501
    /**
     * Replaced by the teamId extra in onCreate. loadFilterData converts it with toInt, so it must
     * hold digits by then.
     */
    private var teamId: String = 0.toString()
    private var isRefreshing: Boolean? = false
    private var pagerAdapter: TabPagerAdapter? = null
    private var isSample = false
    /**
     * Index of the page last passed to updateFragment. It starts from the position extra, so the
     * first profile load targets the starting page.
     */
    private var currentPosition = 0
    /**
     * Only one overlay is kept. showTabHelp dismisses the previous one before creating the next.
     */
    private var helpOverlay: AppHelper? = null
    /**
     * True only while the first tab is selected. onCreateOptionsMenu applies it to the filter
     * action after each invalidateOptionsMenu.
     */
    private var showFilterMenu: Boolean = true
    /**
     * Builds the toolbar and tabs before any network work. When online it hides the no-internet
     * view and loads the profile at once. Offline, it collapses the header and binds a retry view
     * that re-expands the header and loads the profile on tap.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.getInstance(this)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_team_insights)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Must be set before loadTeamProfile, which sends it in the request.
        teamId = intent.getStringExtra("teamId")

        gson = Gson()
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        // A single space blanks the collapsing toolbar's own title, and the team name goes into
        // tvTitle instead. The same reset is repeated after tab changes and filter taps.
        collapsingToolbarLayout.title = " "

        setupTabs()
        if (AppUtils.isNetworkAvailable(this)) {
            val layoutNoInternet: View = findViewById(R.id.layoutNoInternet)
            layoutNoInternet.visibility = View.GONE
            loadTeamProfile()
        } else {
            findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(false)
            this.bindRetryState(com.norvirex.superdad.R.id.layoutNoInternet, com.norvirex.superdad.R.id.container, object : View.OnClickListener {
                override fun onClick(v: View) {
                    findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(true)
                    loadTeamProfile()
                }
            })
        }
        // Any exception from analytics is caught and printed, so it cannot stop the screen from
        // opening.
        try {
            AnalyticsHelper.getInstance(this).logEvent("User_Visits_Team_Insights")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Applies the sample layout, then adds the insights page at index 0 and the compare page at
     * index 1. onTabSelected relies on that order when it treats index 1 as the compare tab and
     * index 0 as the filterable tab.
     */
    private fun setupTabs() {
        // Sample mode shows the note bar and gives the pager 36 dp of bottom padding. Otherwise
        // the note is hidden and the padding is zero.
        if (intent.hasExtra("isSample") && intent.extras!!.getBoolean("isSample", false)) {
            isSample = intent.extras!!.getBoolean("isSample", false)
            invalidateOptionsMenu()
            val lnrSampleNote = findViewById<LinearLayout>(R.id.lnrSampleNote)
            lnrSampleNote.visibility = View.VISIBLE
            findViewById<ViewPager>(R.id.viewPager).setPadding(0, 0, 0, AppUtils.dpToPx(this, 36))
        } else {
            val lnrSampleNote = findViewById<LinearLayout>(R.id.lnrSampleNote)
            lnrSampleNote.visibility = View.GONE
            findViewById<ViewPager>(R.id.viewPager).setPadding(0, 0, 0, 0)
        }
        findViewById<TabLayout>(R.id.tabLayout).tabGravity = TabLayout.GRAVITY_FILL
        findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)

        val fm = supportFragmentManager
        // Defaults to 0 when the caller passes no position extra.
        currentPosition = intent.getIntExtra("position", 0)

        val adapter = TabPagerAdapter(fm, findViewById<TabLayout>(R.id.tabLayout).tabCount)
        pagerAdapter = adapter
        adapter.addFragment(TeamInsightsFragment(), getString(R.string.team_insights))
        adapter.addFragment(CompareTeamFragment(), getString(R.string.team_compare))

        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // Setting the limit to the page count (two here) keeps both fragments alive while the user
        // switches tabs.
        viewPager.offscreenPageLimit = adapter.count

        // The tabs are linked to the pager before its adapter is set. The page-change listener
        // then keeps the tab indicator in step with swipes.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<View>(R.id.tabLayout) as TabLayout))
        findViewById<ViewPager>(R.id.viewPager).currentItem = currentPosition
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        collapsingToolbarLayout.title = " "

    }


    /**
     * Moves the pager to the tapped tab and collapses the header after a short delay when the
     * compare tab (index 1) is chosen. It then asks that page to load and rebuilds the menu, so
     * the filter action shows only on tab 0.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        findViewById<ViewPager>(R.id.viewPager).currentItem = tab.position
        if (tab.position != 0) {
            if (tab.position == 1) {
                expandAppBar()
            }
        }


        updateFragment(tab.position)
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        collapsingToolbarLayout.title = " "
        showFilterMenu = if (tab.position != 0)
            false
        else
            true
        invalidateOptionsMenu()
    }


    /**
     * Records the position and looks up the fragment there. The first call for each page stores
     * the fragment in its field and, if the fragment is attached, calls loadData. Later calls do
     * nothing while that field is non-null. The compare page receives empty strings for its last
     * three arguments.
     */
    private fun updateFragment(position: Int) {
        Logger.d(" position $position")
        currentPosition = position


        val fragment =
            pagerAdapter!!.getFragment(position)
        // The type of the fragment picks the branch. Any other type, or null, is ignored.
        when (fragment) {
            is TeamInsightsFragment -> {
                if (insightsFragment == null) {
                    insightsFragment =
                        pagerAdapter!!.getFragment(position) as TeamInsightsFragment?
                    if (insightsFragment != null && insightsFragment!!.isAdded)
                        insightsFragment!!.loadData(teamId,tournamentIds,team)
                }
            }
            is CompareTeamFragment -> {
                if (compareFragment == null) {
                    compareFragment =
                        pagerAdapter!!.getFragment(position) as CompareTeamFragment
                    if (compareFragment != null && compareFragment!!.isAdded) {
                        compareFragment!!.loadData(team,teamId,tournamentIds,"","","")
                    }
                }
            }

        }

    }

    /**
     * Shows a progress dialog and requests the profile for teamId and the current tournamentIds
     * under the tag get_team_profile_insights. On success it fills the header and then loads the
     * current page, now with team set. The error, empty-data and parse-failure paths each close
     * the dialog as well.
     */
    private fun loadTeamProfile() {
        val pd = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get_team_profile_insights", NorviRex.client.getTeamProfileInsight(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), teamId, tournamentIds),
                object : CallbackAdapter() {
                    override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                        if (error != null) {
                            AppUtils.dismissProgress(pd)
                            Logger.d("err $error")
                            AppUtils.showToast(this@TeamInsighsActivity, error.getMessage(), Toast.LENGTH_LONG, false)
                            return
                        }
                        Logger.d("get_player_profile_insights " + baseResponse!!.data)

                        // Data that is missing or not a JsonObject becomes null here and is
                        // handled by the check below.
                        val collectionAsFormattedjson = baseResponse.data as? JsonObject
                        if (collectionAsFormattedjson == null) {
                            AppUtils.dismissProgress(pd)
                            AppUtils.showToast(this@TeamInsighsActivity, "Please try again.", Toast.LENGTH_LONG, false)
                            return
                        }

                        try {
                            // The Gson JsonObject is re-parsed as an org.json JSONObject because
                            // Team and the opt getters below take that type.
                            val jsonObj = JSONObject(collectionAsFormattedjson.toString())
                            team = Team(jsonObj)

                            setTitleSpan(jsonObj.optString("team_name"))
                            tvTitle!!.text = titleSpan

                            // Keeps only the date part of a yyyy-MM-dd'T'HH:mm:ss timestamp.
                            txtDOB!!.text = AppUtils.formatDate(jsonObj.optString("created_date"), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")

                            val logo = jsonObj.optString("logo")
                            // With no logo, a placeholder drawable is loaded in place of a URL.
                            if (AppUtils.isEmptyString(logo))
                                AppUtils.loadImage(this@TeamInsighsActivity, "", R.drawable.ic_placeholder_player, null, 600, 200, imgPlayer)
                            else
                                AppUtils.loadImage(this@TeamInsighsActivity, logo, imgPlayer, false, false, -1, false, null, "m", "team_logo/")

                            // Runs after team is assigned, so the fragment receives the parsed
                            // team. A JSONException thrown above this line skips this call.
                            updateFragment(currentPosition)
                            txtTotalMatches.text = jsonObj.optString("total_matches")
                            txtTotalTournaments.text = jsonObj.optString("total_tournaments")
                        } catch (e1: JSONException) {
                            e1.printStackTrace()

                        }

                        AppUtils.dismissProgress(pd)
                    }
                })
    }

    /**
     * Cancels the profile request and a stats request by their tags when the screen stops.
     */
    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("get_team_profile_insights")
        ApiCallManager.cancelCall("get_team_profile_insights_stat")
    }


    /**
     * Stores the title with the font named by font_roboto_slab_regular spanning the whole text,
     * from 0 to its length. loadTeamProfile then puts it into tvTitle.
     */
    private fun setTitleSpan(title: String) {
        titleSpan = SpannableString(title)
        val fontSpan = CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular))
        titleSpan!!.setSpan(fontSpan, 0, titleSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Runs again after every invalidateOptionsMenu. Each run hides search, applies showFilterMenu,
     * rebinds the badge and its count from filterCount, and rebinds the tap handler. A tap opens
     * the filter screen if entries are already loaded and fetches them first otherwise.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        filterMenuItem = menu.findItem(R.id.action_filter)
        menu.findItem(R.id.action_search).isVisible = false
        filterMenuItem!!.isVisible = showFilterMenu

        val menuItem = menu.findItem(R.id.action_filter)
        val actionView = menuItem.actionView
        // The badge lives inside the action's custom view. updateFilterCount does nothing until
        // this field is set.
        filterCountView = actionView.findViewById<View>(R.id.txtCount) as TextView
        updateFilterCount(filterCount)
        actionView.setOnClickListener {
            val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
            collapsingToolbarLayout.title = " "
            if (filterData.size > 0)
                openFilterScreen()
            else {
                loadFilterData()
            }
        }
        showTabHelpOnce()

        return true
    }

    /**
     * Returns at once once the pref_tab_help flag is true. Otherwise it shows the guide after 1000
     * ms and sets the flag in that same delayed task, after the guide is shown.
     */
    fun showTabHelpOnce() {
        val store = PreferenceStore.getInstance(this, PrefKeys.norvirexPref)
        if (store.getBoolean("pref_tab_help", false)) return

        try {
            Handler().postDelayed({
                showTabHelp(findViewById<TabLayout>(R.id.tabLayout))

                PreferenceStore.getInstance(applicationContext, PrefKeys.norvirexPref).putBoolean("pref_tab_help", true)
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun dismissHelpOverlay() {
        helpOverlay?.dismiss()
    }

    /**
     * Builds a guide overlay on the tab layout. Tapping the language link opens the language
     * dialog, then dismisses and rebuilds the overlay so that its texts are fetched again through
     * getLocalizedString. Tapping the anchor only dismisses it.
     */
    private fun showTabHelp(anchor: View?) {
        if (anchor == null) return
        val clickListener = object : ShowcaseClickListener {
            override fun onClick(resourceId: Int, v: View) {
                if (resourceId == R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(this@TeamInsighsActivity)
                    dismissHelpOverlay()
                    showTabHelp(anchor)
                } else if (resourceId == anchor.id) {
                    dismissHelpOverlay()
                }
            }
        }
        // Removes any overlay still showing, so only one is ever open.
        dismissHelpOverlay()
        helpOverlay = AppHelper(this, anchor)
        helpOverlay!!.setType(1)
                .setTitle(AppUtils.getLocalizedString(this, R.string.tab_help_title))
                .setDescription(AppUtils.getLocalizedString(this, R.string.tab_help))
                .setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language))
                .addClickListener(R.id.tvShowCaseLanguage, clickListener)
                .addClickListener(anchor.getId(), clickListener)
                .setTargetPadding(AppUtils.dpToPx(this, -4).toFloat())
        helpOverlay!!.show()
    }

    /**
     * Passes the current selections and fetched entries to the filter screen, with playerId 0 and
     * the title Stats fixed. The choice comes back to onActivityResult under filterRequestCode.
     */
    fun openFilterScreen() {
        val intent = Intent(this, FilterPlayerProfileActivity::class.java)
        intent.putExtra("playerId", 0)
        intent.putExtra("title", "Stats")
        intent.putExtra("tournaments", tournaments as Serializable)
        intent.putExtra("teams", teamFilters as Serializable)
        intent.putExtra("ball_type", ballTypeFilters as Serializable)
        intent.putExtra("match_inning", matchInningFilters as Serializable)
        intent.putExtra("overs", oversFilters as Serializable)
        intent.putParcelableArrayListExtra("filter_data", filterData)

        startActivityForResult(intent, filterRequestCode)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Hides the badge for zero and shows the number otherwise. runOnUiThread makes the view change
     * on the main thread whichever thread calls this.
     */
    fun updateFilterCount(count: Int) {
        if (filterCountView != null) {
            runOnUiThread {
                if (count == 0) {
                    filterCountView!!.visibility = View.GONE
                } else {
                    filterCountView!!.visibility = View.VISIBLE
                    filterCountView!!.text = count.toString()
                }
            }
        }

    }

    /**
     * Fetches the team's filter entries and rebuilds filterData from them. When an association is
     * set, it also merges the entries' tournament ids into tournamentIds and builds a
     * deduplicated, checked tournaments list. It then refreshes the menu and opens the filter
     * screen.
     */
    fun loadFilterData() {
        val pd = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("team_filter_data", NorviRex.client.getTeamFilter(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), teamId.toInt()),
                object : CallbackAdapter() {
                    override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                        // The dialog closes before anything else, so every response path ends with
                        // it closed.
                        AppUtils.dismissProgress(pd)
                        if (error != null) {
                            Logger.d("err $error")
                            AppUtils.showToast(this@TeamInsighsActivity, error.getMessage(), Toast.LENGTH_LONG, false)
                            return
                        }

                        try {
                            val jsonArray = baseResponse!!.jsonArray
                            Logger.d("", "onApiResponse: $jsonArray")
                            // Cleared before refilling, so a repeat fetch replaces the entries
                            // rather than appending to them.
                            filterData.clear()
                            for (i in 0 until jsonArray.length()) {

                                // optString returns an empty string rather than null for a missing
                                // key. The null checks on these two values in the condition below
                                // therefore always pass.
                                val associationIdRes = jsonArray.getJSONObject(i).optString("association_id")
                                val associationYearIdRes = jsonArray.getJSONObject(i).optString("association_year_id")

                                // With an association set, keep only the entries of that association and year
                                if ((associationYearId != null || associationId != null) && (associationIdRes != null || associationYearIdRes != null)) {
                                    // An entry whose ids differ from either field is skipped and
                                    // never added to filterData.
                                    if (!associationIdRes.equals(associationId, ignoreCase = true)) continue
                                    if (!associationYearIdRes.equals(associationYearId, ignoreCase = true))
                                        continue

                                    val filterPlayerProfile = FilterPlayerProfile(jsonArray.getJSONObject(i))
                                    //  Add tournament ids
                                    if (AppUtils.isEmptyString(tournamentIds)) {
                                        filterCount++
                                        tournamentIds = filterPlayerProfile.tournamentId
                                    } else if (!tournamentIds!!.split(",").contains(filterPlayerProfile.tournamentId)) {
                                        // With tournamentIds 5 and an entry for 9, the split list
                                        // [5] lacks 9, so the string becomes 5,9 and the count
                                        // rises by one. A second entry for 9 then changes nothing.
                                        filterCount++
                                        tournamentIds = "$tournamentIds,${filterPlayerProfile.tournamentId}"
                                    }

                                    filterData.add(filterPlayerProfile)

                                } else
                                    filterData.add(FilterPlayerProfile(jsonArray.getJSONObject(i)))
                            }

                            // The tournaments list is replaced only when something was counted. It
                            // gets one checked FilterModel per entry that has a tournament id.
                            if (filterCount > 0) {
                                tournaments = ArrayList()
                                for (i in 0 until filterData.size) {
                                    val filterPlayerProfile = filterData[i]
                                    if (!AppUtils.isEmptyString(filterPlayerProfile.tournamentId)) {
                                        val tournament = FilterModel()
                                        tournament.isCheck = true
                                        tournament.id = filterPlayerProfile.tournamentId
                                        tournament.name = filterPlayerProfile.tournamentName
                                        tournaments.add(tournament)
                                    }
                                }

                                // Remove duplicate tournaments by id
                                val keyMap = LinkedHashMap<Int?, FilterModel>()
                                // Keyed by the numeric id in a LinkedHashMap, a later entry with
                                // the same id replaces the earlier one but keeps its first
                                // position. For example, ids 3, 7, 3 leave 3 and 7 in that order.
                                // toInt requires numeric ids.
                                for (ays in tournaments) {
                                    val id = ays.id.toInt()
                                    keyMap[id] = ays
                                }
                                tournaments.clear()
                                tournaments.addAll(keyMap.values)
                            }

                            // Rebuilding the menu makes onCreateOptionsMenu show the new
                            // filterCount on the badge.
                            invalidateOptionsMenu()
                            openFilterScreen()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                })
    }

    /**
     * Applies the same font span as setTitleSpan to the action bar title and passes the plain text
     * to AppUtils.setActionBarTitle. Without an action bar it falls back to the platform title.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val titleSpan = SpannableString(title)
            val fontSpan = CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular))
            titleSpan.setSpan(fontSpan, 0, titleSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = titleSpan
            AppUtils.setActionBarTitle(titleSpan.toString(), supportActionBar, this)
        } else
            super.setTitle(title)
    }

    /**
     * Up navigation finishes with RESULT_OK, the same result as back.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            AppUtils.finishActivity(this)
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}


    /**
     * Collapses the header with animation, 100 ms after the call.
     */
    fun expandAppBar() {
        Handler().postDelayed({ findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(false, true) }, 100)
    }

    /**
     * Replaces the default back handling: it always reports RESULT_OK to the caller.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        AppUtils.finishActivity(this)
    }

    /**
     * Applies a result only when it carries filterRequestCode, RESULT_OK and data. It stores the
     * returned lists, rebuilds tournamentIds and filterCount from the checked tournaments,
     * refreshes the badge and menu, and reloads the visible page.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == filterRequestCode && data != null) {
            filterCount = 0
            tournaments = data.getParcelableArrayListExtra("tournaments")
            teamFilters = data.getParcelableArrayListExtra("teams")
            ballTypeFilters = data.getParcelableArrayListExtra("ball_type")
            matchInningFilters = data.getParcelableArrayListExtra("match_inning")
            oversFilters = data.getParcelableArrayListExtra("overs")
            tournamentIds = buildTournamentIds()
            if (filterCount > 0)
                updateFilterCount(filterCount)
            else
                updateFilterCount(0)
            invalidateOptionsMenu()
            // Clearing this cache lets updateFragment call loadData again with the new
            // tournamentIds. compareFragment is not cleared, so the compare page is not reloaded
            // here.
            insightsFragment=null
            updateFragment(findViewById<ViewPager>(R.id.viewPager).currentItem)

        }
    }

    /**
     * Joins the ids of checked tournaments with commas and adds one to filterCount for each
     * checked entry. It returns null when none are checked. For example, checked ids 4 and 8 with
     * 6 unchecked give 4,8 and raise filterCount by 2.
     */
    private fun buildTournamentIds(): String? {
        var ids: String? = null
        if (tournaments.size > 0) {
            for (i in 0 until tournaments.size) {
                val filterModel = tournaments[i]
                if (filterModel.isCheck) {
                    filterCount++
                    if (AppUtils.isEmptyString(ids))
                        ids = filterModel.id
                    else
                        ids = "$ids,${filterModel.id}"
                }

            }
        }
        return ids
    }

}
