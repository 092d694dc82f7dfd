/*
 * Fragment that lets the user find a team by typing its name or scanning a code, then opens that
 * team's detail screen. Typing more than two characters arms a debounce timer, whose task runs
 * searchTeams on the UI thread. searchTeams resets the paging state and calls loadTeams for the
 * first page. In the API callback, loadTeams drops stale responses, builds or extends the
 * TeamsAdapter, and stores the response so onLoadMoreRequested can read the next cursor. The flags
 * isRequesting and isLoadFail decide when another page may be fetched, and scan results come back
 * through onActivityResult.
 */
package com.norvirex.norvirex.team

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.TeamsAdapter
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamData
import com.norvirex.norvirex.user.BarcodeScannerActivityKt

import java.util.Timer
import java.util.TimerTask

import org.json.JSONException

class TeamSearchFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Passed to startActivityForResult for the scanner and matched again in onActivityResult to
     * recognise its result.
     */
    private val REQUEST_CODE = 15
    private val mTimerInit = Timer()
    /**
     * Replaced by a new Timer on every text change, because a cancelled java.util.Timer cannot
     * schedule again; cancelling it drops any pending search.
     */
    private var mTimer = Timer()
    /**
     * Milliseconds of typing silence before a search runs; also the wait before
     * onLoadMoreRequested ends the load-more footer.
     */
    private val mDelay = 1500L
    /**
     * While true, loadTeams leaves the progress bar hidden, so later pages do not show the
     * full-screen spinner.
     */
    private var isLoadFail = false
    /**
     * Null until the first response of the fragment arrives; while null, onLoadMoreRequested never
     * requests a page.
     */
    private var mPageResponse: BaseResponse? = null
    /**
     * True from the moment a request is enqueued until its callback clears it; it blocks
     * overlapping load-more requests.
     */
    private var isRequesting = false
    /**
     * Null means the next non-empty response builds a fresh adapter over teamList instead of
     * appending to one.
     */
    private var teamAdapter: TeamsAdapter? = null
    private val teamList = ArrayList<TeamData>()
    /**
     * Bumped on each new search and captured by each request, so a late callback from an older
     * query is ignored. Example: "abc" runs as generation 1, and "abcd" then starts generation 2
     * before the first reply; the reply for generation 1 is dropped.
     */
    private var searchGeneration = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_select_player, container, false)
    }

    /**
     * Both helpers use requireView(), which is valid here because onCreateView has already
     * returned the inflated layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupListeners()
    }

    private fun setupListeners() {

        // The search key only hides the keyboard and consumes the action; the search itself is
        // started by the text watcher below.
        requireView().findViewById<EditText>(R.id.edt_tool_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtils.hideKeyboard(activity)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        /**
         * text change listener to check text is more than two character
         */
        requireView().findViewById<EditText>(R.id.edt_tool_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // With two or fewer characters the results are hidden; afterTextChanged hides the
                // progress bar for the same case.
                if (s.toString().length <= 2) {
                    requireView().findViewById<RecyclerView>(R.id.rvTeams).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.ic_clear_enabled)
                }
            }

            override fun afterTextChanged(s: Editable) {

                val text = requireView().findViewById<EditText>(R.id.edt_tool_search).text.toString()

                val size = text.length
                // Every keystroke cancels the pending search, so only the last edit inside the
                // delay triggers a request.
                mTimer.cancel()
                mTimer = Timer()
                if (s.toString().length > 2) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvTeams).visibility = View.GONE
                    // Debounce: search only after the user stops typing
                    mTimer.schedule(object : TimerTask() {
                        override fun run() {
                            // TimerTask runs on a background thread, so the search is posted to
                            // the UI thread; the view check skips it if the view was destroyed
                            // during the delay.
                            activity?.runOnUiThread {
                                if (view != null)
                                    searchTeams()
                            }
                        }
                    }, mDelay)
                } else {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }


            }

        })

        requireView().findViewById<ImageView>(R.id.img_tool_cross).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // setText("") fires the text watcher synchronously, which sets the enabled icon;
                // the disabled icon set on the next line is the one that stays.
                requireView().findViewById<EditText>(R.id.edt_tool_search).setText("")
                requireView().findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.ic_clear_disabled)
                requireView().findViewById<LinearLayout>(R.id.lnrScanTeam).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvNote).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnrDivider).visibility = View.VISIBLE
            }

        })

        requireView().findViewById<Button>(R.id.btnScanCode).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The "addTeam" scan type goes to the scanner, and the chosen team comes back in
                // onActivityResult.
                val intent = Intent(activity, BarcodeScannerActivityKt::class.java)
                intent.putExtra("barcodeScanType", "addTeam")
                startActivityForResult(intent, REQUEST_CODE)
                activity!!.overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
            }
        })
    }

    private fun initViews() {
        requireView().findViewById<Button>(R.id.btnScanCode).setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_qr_code_green_18, activity), null, null, null)
        requireView().findViewById<EditText>(R.id.edt_tool_search).hint = resources.getString(R.string.search_by_team_name)
        requireView().findViewById<LinearLayout>(R.id.laySearch).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrDivider).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btnDone).visibility = View.GONE
        // Swipe-to-refresh is turned off, so this fragment's calls to loadTeams all pass isRefresh
        // false.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isEnabled = false
        requireView().findViewById<ImageView>(R.id.img_tool_cross).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvNote).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrScanTeam).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rvTeams).setBackgroundColor(ContextCompat.getColor(activity!!, R.color.background_color_old))
        requireView().findViewById<RelativeLayout>(R.id.rltMain).setBackgroundColor(ContextCompat.getColor(activity!!, R.color.background_color_old))
        requireView().findViewById<RecyclerView>(R.id.rvTeams).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvTeams).addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {


                // The guards skip clicks while the adapter is empty or the position is invalid,
                // and skip them once the fragment is detached from its activity.
                if (adapter != null && adapter.getData().isNotEmpty() && position >= 0 && activity != null) {
                    val intent = Intent(activity, TeamDetailProfileActivity::class.java)
                    intent.putExtra("teamId", teamAdapter!!.getData()[position].teamId)
                    intent.putExtra("isArrangeMatch", true)
                    startActivity(intent)
                }
            }
        })
    }

    private fun searchTeams() {
        // Guards against text that was cleared between scheduling and running; it shows a
        // validation toast instead of sending an empty query.
        if (AppUtils.isEmptyString(requireView().findViewById<EditText>(R.id.edt_tool_search).text.toString())) {
            AppUtils.showToast(activity, getString(R.string.search_validation), 1, false)
            return
        }

        // The generation is bumped before the list is cleared, so any in-flight callback is
        // ignored rather than refilling the old list.
        searchGeneration++
        teamList.clear()
        teamAdapter?.notifyDataSetChanged()
        // isLoadFail is reset to false so loadTeams shows the progress bar for a new first page.
        isRequesting = false
        isLoadFail = false
        teamAdapter = null

        // Null cursor and datetime request the first page of results.
        loadTeams(null, null, false)

    }

    private fun loadTeams(next: Long?, datetime: Long?, isRefresh: Boolean) {
        requireView().findViewById<TextView>(R.id.tvNote).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.lnrDivider).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.lnrScanTeam).visibility = View.GONE
        // After a successful page isLoadFail is true, so a load-more request keeps the full-screen
        // progress bar hidden; only a fresh search shows it.
        if (!isLoadFail)
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        isLoadFail = false
        isRequesting = true
        // Captured now and compared in the callback, because searchGeneration may change before
        // the response arrives.
        val generation = searchGeneration
        ApiCallManager.enqueue("my_team", NorviRex.client.searchTeamForArrangeMatch(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, requireView().findViewById<EditText>(R.id.edt_tool_search).text.toString(), next, datetime), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {

                // Drops responses that arrive after the fragment is detached or after a newer
                // search has started.
                if (!isAdded || generation != searchGeneration)
                    return

                try {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (error != null) {

                    // mPageResponse is not overwritten on error, so a later onLoadMoreRequested
                    // retries with the last stored cursor.
                    isLoadFail = true
                    isRequesting = false
                    requireView().findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.ic_clear_enabled)
                    return
                }

                // Kept so onLoadMoreRequested can read the page cursor (nextPage, datetime) for the next request.
                mPageResponse = response

                com.orhanobut.logger.Logger.d("JSON " + response)

                try {
                    val json = response!!.jsonArray

                    // A null or empty array skips to the else branch below, which only ends
                    // load-more.
                    if (json != null && json.length() > 0) {

                        val playerList = ArrayList<TeamData>()

                        for (i in 0 until json.length()) {

                            val jsonObject = json.getJSONObject(i)
                            val playerSkillInfo = TeamData(jsonObject)
                            playerList.add(playerSkillInfo)

                        }
                        // First page of a search: teamList is refilled and handed to a new
                        // adapter, which becomes the load-more listener's target.
                        if (teamAdapter == null) {
                            teamList.clear()
                            teamList.addAll(playerList)
                            val adapter = TeamsAdapter(activity, R.layout.raw_team, teamList)
                            teamAdapter = adapter
                            adapter.setEnableLoadMore(true)
                            requireView().findViewById<RecyclerView>(R.id.rvTeams).adapter = adapter
                            requireView().findViewById<RecyclerView>(R.id.rvTeams).visibility = View.VISIBLE

                            adapter.setOnLoadMoreListener(this@TeamSearchFragment, requireView().findViewById<RecyclerView>(R.id.rvTeams))
                            // A response without page info cannot be continued, so the load-more
                            // footer is ended at once.
                            if (mPageResponse?.hasPage() == false) {
                                adapter.loadMoreEnd(true)
                            }

                        } else {
                            if (isRefresh) {
                                teamAdapter?.getData()?.clear()
                                teamList.clear()
                                teamList.addAll(playerList)
                                teamAdapter?.setNewData(playerList)
                                teamAdapter?.setEnableLoadMore(true)
                            } else {
                                // Append the next page to the existing items
                                teamAdapter?.addData(playerList as Collection<TeamData>)
                                // Resets the footer so the adapter can call onLoadMoreRequested
                                // again for the following page.
                                teamAdapter?.loadMoreComplete()
                            }
                            if (mPageResponse != null) {
                                if (mPageResponse!!.hasPage()) {
                                    val page = mPageResponse!!.page
                                    // A nextPage of 0 marks the last page, so load-more is ended.
                                    if (page.nextPage == 0L) {
                                        teamAdapter?.loadMoreEnd(true)
                                    }
                                }

                            }

                        }

                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                        // Here isLoadFail is set true after a successful page; onLoadMoreRequested checks this flag
                        // together with isRequesting to allow fetching the next page.
                        isLoadFail = true
                        isRequesting = false

                        if (teamList.size > 0) {

                        } else {


                        }
                    } else {
                        isRequesting = false
                        // When no adapter exists yet, this call does nothing and the list stays
                        // hidden as afterTextChanged left it.
                        teamAdapter?.loadMoreEnd(true)
                    }
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                } catch (e: JSONException) {
                    e.printStackTrace()

                } catch (e: Exception) {

                    e.printStackTrace()
                }


            }
        })
    }

    override fun onLoadMoreRequested() {
        // A page is requested only when no request is running, the previous one has finished
        // (isLoadFail true), and the stored response has a next page. Example: after page 1
        // succeeds, isRequesting is false, isLoadFail is true, and hasNextPage is true, so the
        // stored nextPage and datetime are sent.
        if (!isRequesting && isLoadFail && mPageResponse != null) {
            if (mPageResponse?.hasPage() == true && mPageResponse!!.page.hasNextPage()) {
                loadTeams(mPageResponse!!.page.nextPage, mPageResponse!!.page.datetime, false)
                return
            }
        }

        // When no page is requested, the footer is ended after the delay, but only if no new
        // request has cleared isLoadFail in the meantime; Handler() binds to the calling thread's
        // looper.
        Handler().postDelayed({
            if (isLoadFail)
                teamAdapter?.loadMoreEnd(true)
        }, mDelay)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the scanner started with REQUEST_CODE is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            if (data != null && data.hasExtra("Selected Team")) {
                val intent = Intent(activity, TeamDetailProfileActivity::class.java)

                // Only the first team in the returned list is opened; an empty list leaves the
                // screen unchanged.
                var playerList: ArrayList<Team> = data.extras!!.getParcelableArrayList<Team>("Selected Team")!!
                if (playerList.size > 0) {
                    val team = playerList[0]
                    // The id is sent as a String under the same "teamId" key and with the same
                    // isArrangeMatch flag as a list click.
                    intent.putExtra("teamId", team.pk_teamID.toString())
                    intent.putExtra("isArrangeMatch", true)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
