/*
 * Shows the user's teams in a three-column grid, loaded page by page from the server, and returns
 * the teams the user picks to the host activity. loadTeams is the one entry point for the first
 * load, pull-to-refresh and load-more. Its callback builds the adapter on the first non-empty
 * page, appends later pages, replaces the data on refresh and ends paging once the server reports
 * no next page. isRequesting stops refresh and load-more from starting a second request while one
 * is pending. Tapping a team toggles it and reveals Done, which sends the selection back under the
 * "Selected Team" extra.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Team
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_my_match.*

import org.json.JSONException

class TeamSelectFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Stays null until a first non-empty page arrives; Done only appears after an item tap, which
     * in turn needs the adapter, so the clicks below can dereference it.
     */
    internal var adapter: TeamSelectionAdapter? = null
    /**
     * Teams whose pk_teamID equals this value are dropped from every page.
     */
    private var myTeamId = 0
    /**
     * Used for the empty-state check after each page.
     */
    val teams = ArrayList<Team>()

    private var selectedIndex = 0
    private var selectedTeam: Team? = null
    private var isLoaded = false
    /**
     * Last successful response; onLoadMoreRequested reads its page info to build the next request.
     */
    private var baseResponse: BaseResponse? = null
    private var isRequesting = false

    /**
     * Resets these fields each time the view is created, so a recreated view starts without a
     * selection.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_match, container, false)
        myTeamId = 0
        selectedIndex = 0
        selectedTeam = null
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeLayout.setOnRefreshListener(this)
        swipeLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue)

        btnDone.visibility = View.GONE
        val cols = 3
        val sglm = GridLayoutManager(activity, cols)
        rvTeams.layoutManager = sglm

        // Without a network no request is made, so the adapter stays null and load-more never
        // fires.
        if (AppUtils.isNetworkAvailable(activity)) {
            loadTeams(null, null, false)
        } else {
            tvError.visibility = View.VISIBLE
            tvError.text = getString(R.string.alert_no_internet_found)
        }

        btnDone.setOnClickListener {
            // An empty selection only shows a toast; otherwise the list goes back as a
            // Serializable extra with RESULT_OK and the activity closes.
            if (adapter!!.getSelectedTeams().size > 0) {
                Logger.d("Selected data ${adapter!!.getSelectedTeams().size}")
                val intent = Intent()
                intent.putExtra("Selected Team", adapter!!.getSelectedTeams() as Serializable)
                activity!!.setResult(Activity.RESULT_OK, intent)
                activity!!.finish()
            } else {
                AppUtils.showToast(activity, getString(R.string.msg_select_teams), 3, false)
            }
        }
        btnAddOrSearch.setOnClickListener {
            // jump to the second tab of the hosting activity
            val tabOne = (activity!!.findViewById<View>(com.norvirex.superdad.R.id.tabLayout) as TabLayout).getTabAt(1)
            tabOne!!.select()
        }

        rvTeams.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {

            override fun onSimpleItemClick(adapterData: BaseQuickAdapter<*, *>?, view: View, position: Int) {

                // position indexes the list of the adapter that raised the touch, and toggleTeam
                // flips that team's selection.
                adapter!!.toggleTeam(position, adapterData!!.getData()[position] as Team)
                btnDone.visibility = View.VISIBLE
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ApiCallManager.cancelCall("my_team")
    }

    private fun loadTeams(nextPage: Long?, datetime: Long?, refresh: Boolean) {
        // isLoaded is still false on the first call, so the progress bar shows only then; refresh
        // and load-more rely on their own indicators.
        if (!isLoaded) {
            progressBar!!.visibility = View.VISIBLE
        }
        // Cleared while the request is pending, so the delayed load-more end in
        // onLoadMoreRequested does not fire mid-request.
        isLoaded = false
        isRequesting = true

        // Every call shares the "my_team" tag, so the cancel in onDestroyView() stops whichever page is
        // pending; each page asks for 12 teams.
        ApiCallManager.enqueue("my_team", NorviRex.authClient.getMyTeam(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, nextPage, datetime, 12), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {

                // Wrapped in try so that a failure touching these views does not skip the handling
                // below.
                try {
                    progressBar!!.visibility = View.GONE
                    swipeLayout!!.isRefreshing = false
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // Both flags are cleared so a later refresh or load-more can start again, and the
                // empty view is shown.
                if (errorResponse != null) {
                    isLoaded = true
                    isRequesting = false
                    updateEmptyState(true, errorResponse.message)
                    return
                }

                // Stored before parsing so that load-more uses the newest page info.
                baseResponse = response
                Logger.d("JSON $response")
                try {
                    val data = response!!.jsonArray
                    // An empty or null page ends paging, clears the flags and shows the empty
                    // view when no team is left.
                    if (data != null && data.length() > 0) {
                        val team = ArrayList<Team>()
                        for (i in 0 until data.length()) {
                            val temp = data.getJSONObject(i)
                            val teamNew = Team(temp)
                            if (myTeamId != teamNew.pk_teamID) {
                                team.add(teamNew)
                            }
                        }
                        // for pullRefresh data will override
                        if (adapter == null) {
                            // First page: fills teams, builds the adapter and hooks up load-more
                            // before checking whether paging ends at once.
                            teams.addAll(team)
                            adapter = TeamSelectionAdapter(R.layout.raw_team_data_grid_activity, teams, true)

                            adapter!!.setEnableLoadMore(true)
                            rvTeams.adapter = adapter
                            adapter!!.setOnLoadMoreListener(this@TeamSelectFragment, rvTeams)
                            // On the first page only a missing page block ends paging; a page that
                            // has one leaves load-more enabled.
                            baseResponse?.let { baseResponse ->
                                if (!baseResponse.hasPage()) {
                                    // no further pages to load
                                    adapter!!.loadMoreEnd(true)
                                }
                            }
                        } else {
                            // Load-more pages are appended and the spinner is stopped; a refresh
                            // clears both lists and installs the new page, re-enabling load-more.
                            if (!refresh) {
                                adapter!!.addData(team as Collection<Team>)
                                adapter!!.loadMoreComplete()
                            } else {
                                adapter!!.getData().clear()
                                teams.clear()
                                teams.addAll(team)
                                adapter!!.setNewData(team)
                                adapter!!.setEnableLoadMore(true)
                            }
                            // On later pages paging ends when the page block reports nextPage 0.
                            baseResponse?.let { baseResponse ->
                                if (baseResponse.hasPage()) {
                                    if (baseResponse.page.nextPage == 0L) {
                                        // no further pages to load
                                        adapter!!.loadMoreEnd(true)
                                    }
                                }
                            }
                        }

                        swipeLayout.isRefreshing = false
                        isLoaded = true
                        isRequesting = false
                        // team can be empty when every entry matched myTeamId, so the empty view
                        // can still appear after a non-empty page.
                        if (teams.size == 0) {
                            updateEmptyState(true, getString(R.string.no_team_found))
                        } else {
                            updateEmptyState(false, "")
                        }

                    } else {
                        // A refresh that returns nothing also wipes the shown teams before paging
                        // is ended.
                        if (refresh) {
                            adapter?.getData()?.clear()
                            teams.clear()
                            adapter?.notifyDataSetChanged()
                        }
                        adapter?.loadMoreEnd(true)
                        isLoaded = true
                        isRequesting = false
                        if (teams.size == 0) {
                            updateEmptyState(true, getString(R.string.no_team_found))
                        }
                    }


                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
        })
    }

    private fun updateEmptyState(isError: Boolean, msg: String) {
        // Views are touched only when isAdded holds; the error branch always shows the add-team text,
        // whatever msg was passed.
        if (isAdded) {
            if (isError) {
                layoutTeamData.visibility = View.GONE
                layoutEmptyView.visibility = View.VISIBLE
                btnAddOrSearch.text = getString(R.string.add_team)
                tvMsgEmpty.text = getString(R.string.add_team_msg)
            } else {
                layoutTeamData.visibility = View.VISIBLE
                layoutEmptyView.visibility = View.GONE
            }
        }
    }

    /**
     * Ignored while a request is pending, so refresh and load-more never overlap.
     */
    override fun onRefresh() {
        if (!isRequesting) {
            loadTeams(null, null, true)
        }
    }

    /**
     * Requests the next page with the server's nextPage and datetime only when idle, loaded and
     * the last response reports a next page.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!isRequesting && isLoaded && baseResponse != null) {
            if (baseResponse!!.hasPage()) {
                if (baseResponse!!.page.hasNextPage()) {
                    loadTeams(baseResponse!!.page.nextPage, baseResponse!!.page.datetime, false)
                    return
                }
            }
        }
        // Otherwise load-more is ended after 1500 ms, but only if no load is in progress; the
        // load-more listener is set only once the adapter exists, so adapter is non-null here.
        Handler().postDelayed({
            if (isLoaded) {
                adapter!!.loadMoreEnd(true)
            }
        }, 1500)
    }
}
