/*
 * Shows a paged list of team match challenges from getArrangeMatchHistory, either the ones the
 * user sent or the ones sent to them, and lets the user dial, open, reject or cancel each one.
 * setYourChallenges picks the mode and loads the first page, and the response callback builds the
 * adapter from the first non-empty page, then appends or replaces rows on later responses.
 * onLoadMoreRequested asks for the next page using the page data kept from the last response, so
 * it depends on baseResponse being stored before parsing. The flags requestPending, loaded and
 * refreshing are shared by the loader, refresh and load-more paths so that only one list request
 * runs at a time. Reject and cancel each confirm in a dialog, call the server, then drop the row
 * locally.
 */
package com.norvirex.norvirex.team

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.AnalyticsHelper
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ChallengesKt
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_player_matches.*

import org.json.JSONException
import org.json.JSONObject

class TeamChallengesFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Mode flag: true requests "YOUR_CHALLENGES", false requests "CHALLENGES_FOR_YOU", and it also
     * picks the empty-list message in updateEmptyState.
     */
    private var isYourChallenges: Boolean = true
    var refreshing: Boolean = false
    private var requestPending: Boolean = false
    /**
     * False from the start of a list request until its callback runs; it decides whether the
     * spinner is shown and whether the delayed loadMoreEnd fires.
     */
    private var loaded: Boolean = false
    private val pageSize = 7
    /**
     * Rows kept by this fragment; the empty-view checks in the list callback read its size, not
     * the adapter's.
     */
    val challenges = ArrayList<ChallengesKt>()
    /**
     * Last successful list response; its page info (nextPage, datetime) feeds the next load-more
     * request.
     */
    private var baseResponse: BaseResponse? = null
    var adapter: ChallengeNotificationAdapter? = null
    private var query = ""

    /**
     * Changing the mode reloads from the first page, but only when the network is available;
     * offline, nothing is requested and the list keeps its old rows.
     */
    fun setYourChallenges(isYourChallenges: Boolean) {
        this.isYourChallenges = isYourChallenges

        if (AppUtils.isNetworkAvailable(activity)) {
            loadMatches(null, null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_player_matches, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // activity!! needs the fragment to be attached, which holds during onViewCreated.
        rvMatches.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.background_color_old))
        rvMatches.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        // Row child clicks are handled by this touch listener on the RecyclerView; plain row taps
        // do nothing.
        rvMatches.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

            }

            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(baseQuickAdapter, view, position)

                // position indexes the adapter's current data, which reject and cancel shrink
                // after a successful call.
                val challenge=baseQuickAdapter!!.getData()[position] as ChallengesKt

                if(view!!.id==R.id.btnAccept){

                    // The accept button either dials the other team or opens its profile, depending on the status
                    if(challenge.status.equals("CALL",true)){

                        try {
                            // ACTION_DIAL only opens the dialer with the number filled in; no call
                            // is placed. The catch shows a toast when no app can handle the
                            // intent.
                            val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + challenge.mobile))
                            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(callIntent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            AppUtils.showToast(activity, getString(R.string.error_device_not_supported), 1, true)
                        }

                        // Logged in its own try, so an analytics failure cannot hide the dial
                        // result, and the event is logged even when dialing failed.
                        try {
                            AnalyticsHelper.getInstance(activity).logEvent("Challenge_Match_Call")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }else if(challenge.status.equals("ACCEPT",true)){


                        // Same extras as the tvMag click, so both open the team profile in
                        // arrange-match mode for this challenge.
                        val intent= Intent(activity, TeamDetailProfileActivity::class.java)
                        intent.putExtra("arrangeMatchId",challenge.arrangeMatchId)
                        intent.putExtra("teamId",challenge.teamId)
                        intent.putExtra("isArrangeMatch",true)
                        startActivity(intent)
                    }

                }else if(view.id==R.id.btnIgnore){

                    // Ignore means reject for a received challenge ("ACCEPT") and cancel for a
                    // sent one ("SEND"); other statuses do nothing.
                    if(challenge.status.equals("ACCEPT",true)) {

                        showRejectDialog(position)
                    }else if(challenge.status.equals("SEND",true)){

                        showCancelDialog(position)
                    }


                }else if(view.id==R.id.tvMag){

                    val intent= Intent(activity, TeamDetailProfileActivity::class.java)
                    intent.putExtra("arrangeMatchId",challenge.arrangeMatchId)
                    intent.putExtra("teamId",challenge.teamId)
                    intent.putExtra("isArrangeMatch",true)
                    startActivity(intent)
                }

            }
        })

        btnAction.setOnClickListener{

            startActivity(Intent(activity, ArrangeMatchActivityKt::class.java))
        }
    }

    /**
     * Only the positive button starts the reject request. The message highlights the team name
     * with "'s" added, so "Red Fox" is shown as "Red Fox's".
     */
    private fun showRejectDialog(position: Int) {
        val dialogButtonClick = View.OnClickListener { view ->
            if (view.id == com.norvirex.superdad.R.id.btnPositive) {

                rejectChallenge(position)
            }
        }

        // adapter is non-null here because this dialog is only reached from a click on a row the
        // adapter shows.
        val notification = adapter!!.getData()[position] as ChallengesKt
        AppUtils.showAlertDialog(activity,
                getString(R.string.reject_challenge),
                AppUtils.highlight(activity, getString(R.string.reject_challenge_msg, "${notification.teamName}'s"), "${notification.teamName}'s"),
                getString(R.string.yes), getString(R.string.no), false, dialogButtonClick, true)
    }

    private fun showCancelDialog(position: Int) {
        val dialogButtonClick = View.OnClickListener { view ->
            if (view.id == com.norvirex.superdad.R.id.btnPositive) {

                cancelChallenge(position)
            }
        }

        val notification = adapter!!.getData()[position] as ChallengesKt
        AppUtils.showAlertDialog(activity,
                getString(R.string.cancel_challenge),
                AppUtils.highlight(activity, getString(R.string.cancel_challenge_msg, notification.teamName), notification.teamName),
                getString(R.string.yes), getString(R.string.no), false, dialogButtonClick, true)
    }

    /**
     * Empty text depends on the mode, unlike the list callback, which always uses
     * error_book_ground.
     */
    private fun updateEmptyState() {

        if (adapter!!.getData().size == 0) {
            val errorMessage = getString(if (isYourChallenges) R.string.error_msg_your_challenges else R.string.error_msg_challenge_for_you)
            showEmptyView(true, errorMessage)
        } else {
            showEmptyView(false, "")
        }
    }

    /**
     * The position is taken when the dialog opens and used again when the response comes back to
     * remove that row. An id of -1 makes the call a no-op.
     */
    private fun rejectChallenge(position: Int) {
        if (adapter == null)
            return

        val arrangeMatchId = adapter!!.getData()[position].arrangeMatchId!!

        if (arrangeMatchId == -1) {
            return
        }

        // The progress dialog is dismissed first in the callback, even when the fragment has since
        // been detached.
        val dialog = AppUtils.showProgress(activity, true)
        val call = NorviRex.client.rejectChallenge(AppUtils.getDeviceId(activity), NorviRex.getInstance().currentUser!!.accessToken, arrangeMatchId)
        ApiCallManager.enqueue("rejectChallenge", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(dialog)
                // After detaching, the callback stops before touching activity or the adapter.
                if (!isAdded) {
                    return
                }
                if (error != null) {
                    Logger.d("rejectChallenge err " + error, *arrayOfNulls(0))
                    AppUtils.showToast(activity, error.message, 1, false)
                    return
                }

                val data = baseResponse!!.data as JsonObject
                Logger.d("rejectChallenge " + data, *arrayOfNulls(0))
                try {
                    val jsonObject = JSONObject(data.toString())
                    AppUtils.showToast(activity, jsonObject.optString("message"), 2, true)

                    // The row leaves the list only after the server succeeds; notifyDataSetChanged
                    // redraws every row, so later positions shift down by one.
                    adapter!!.getData().removeAt(position)
                    adapter!!.notifyDataSetChanged()
                    updateEmptyState()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Mirrors rejectChallenge with the cancel endpoint, used for challenges the user sent that are
     * still in "SEND" status.
     */
    private fun cancelChallenge(position: Int) {
        if (adapter == null)
            return

        val arrangeMatchId = adapter!!.getData()[position].arrangeMatchId!!

        if (arrangeMatchId == -1) {
            return
        }

        val dialog = AppUtils.showProgress(activity, true)
        val call = NorviRex.client.cancelChallenge(AppUtils.getDeviceId(activity), NorviRex.getInstance().currentUser!!.accessToken, arrangeMatchId)
        ApiCallManager.enqueue("cancelChallenge", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(dialog)
                if (!isAdded) {
                    return
                }
                if (error != null) {
                    Logger.d("cancelChallenge err " + error, *arrayOfNulls(0))
                    AppUtils.showToast(activity, error.message, 1, false)
                    return
                }

                val data = baseResponse!!.data as JsonObject
                Logger.d("cancelChallenge " + data, *arrayOfNulls(0))
                try {
                    val jsonObject = JSONObject(data.toString())
                    AppUtils.showToast(activity, jsonObject.optString("message"), 2, true)

                    adapter!!.getData().removeAt(position)
                    adapter!!.notifyDataSetChanged()
                    updateEmptyState()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the list request is cancelled here; pending reject or cancel calls keep running,
        // and their callbacks return early once isAdded is false.
        ApiCallManager.cancelCall("getArrangeMatchHistory")
    }

    /**
     * Null lastId and nextDateTime request the first page; load-more passes the values from the
     * previous response's page.
     */
    private fun loadMatches(lastId: Long?, nextDateTime: Long?) {
        // The full-screen spinner appears only when no response has arrived since the last request
        // started, so load-more after a successful page uses the adapter footer instead.
        if (!loaded) {
            progressBar!!.visibility=View.VISIBLE
        }
        loaded = false
        // While this is true, both onRefresh and onLoadMoreRequested refuse to start another request. Only the callback
        // clears it.
        requestPending = true
        val call = NorviRex.client.getArrangeMatchHistory(
                AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2,
                if (isYourChallenges) "YOUR_CHALLENGES" else "CHALLENGES_FOR_YOU",
                lastId, nextDateTime)
        ApiCallManager.enqueue("getArrangeMatchHistory", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                try {
                    // Wrapped because this callback has no isAdded check, and the synthetic view
                    // may be gone after onDestroyView.
                    progressBar!!.visibility=View.GONE
                }catch(e:Exception){
                    e.printStackTrace()
                }

                // On error, paging ends; the message replaces the list only when no rows were
                // loaded, otherwise the old rows stay visible.
                if (err != null) {
                    loaded = true
                    requestPending = false
                    adapter?.loadMoreEnd(true)
                    if (challenges.size > 0) {
                        return
                    }

                    showEmptyView(true, err.message)
                    return
                }

                // Stored before parsing so that onLoadMoreRequested sees the new page info even if
                // parsing fails.
                baseResponse = response
                Logger.d("getArrangeMatchHistory " + response, *arrayOfNulls(0))
                try {
                    val jsonArrayPlayerMatches = response!!.jsonArray
                    if (jsonArrayPlayerMatches != null && jsonArrayPlayerMatches.length() > 0) {
                        val challengesTmp = ArrayList<ChallengesKt>()
                        for (i in 0 until jsonArrayPlayerMatches.length()) {
                            val `object` = jsonArrayPlayerMatches.getJSONObject(i)
                            challengesTmp.add(ChallengesKt(`object`))
                        }

                        // The adapter is built from the first non-empty page and wraps this
                        // fragment's list; load-more is turned on, but it ends at once when the
                        // response has no page info.
                        if (adapter == null) {
                            challenges.addAll(challengesTmp)
                            adapter = ChallengeNotificationAdapter(activity!!, challenges)
                            adapter!!.setEnableLoadMore(true)
                            rvMatches.adapter = adapter
                            adapter!!.setOnLoadMoreListener(this@TeamChallengesFragment, rvMatches)
                            if (baseResponse != null && !baseResponse!!.hasPage()) {
                                adapter!!.loadMoreEnd(true)
                            }
                        } else {
                            // A refresh replaces the list, otherwise the new page is appended
                            if (refreshing) {
                                // Replacing the data also turns load-more back on, since an
                                // earlier page may have ended it.
                                adapter!!.getData().clear()
                                challenges.clear()
                                challenges.addAll(challengesTmp)
                                adapter!!.setNewData(challengesTmp as List<ChallengesKt>)
                                adapter!!.setEnableLoadMore(true)
                            } else {
                                adapter!!.addData(challengesTmp as Collection<ChallengesKt>)
                                adapter!!.loadMoreComplete()
                            }

                            // A nextPage of 0 marks the last page. For example, a page with
                            // nextPage 0 stops the footer right after its rows are added.
                            if (baseResponse?.hasPage() == true) {
                                if (baseResponse!!.page.nextPage == 0L) {
                                    adapter!!.loadMoreEnd(true)
                                }
                            }
                        }

                        loaded = true
                        requestPending = false
                        refreshing = false

                        // Uses this fragment's list size to decide between the empty view and the
                        // rows.
                        if (challenges.size == 0) {
                            showEmptyView(true, getString(R.string.error_book_ground))
                        } else {
                            showEmptyView(false, "")
                        }
                    } else {
                        // An empty array ends paging. The empty view is shown only when no rows
                        // exist; it is not hidden here.
                        loaded = true
                        requestPending = false
                        refreshing = false
                        adapter?.loadMoreEnd(true)
                        if (challenges.size == 0) {
                            showEmptyView(true, getString(R.string.error_book_ground))
                        }
                    }

                    // This check also runs when the returned array was empty, so an empty final
                    // page still gets loadMoreEnd(true).
                    if (baseResponse != null && baseResponse!!.hasPage()) {
                        if (baseResponse!!.page.nextPage == 0L) {
                            adapter!!.loadMoreEnd(true)
                        }
                    }

                } catch (e: JSONException) {
                    // Parse failures are only logged, and in that case the flags set above are not
                    // reset.
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Shows or hides the blank-state view, and when shown it always offers the find-a-team button
     * with the given text as title. It returns when detached, and the try guards against views
     * that no longer exist.
     */
    private fun showEmptyView(show: Boolean, errorMessage: String) {
        try {
            if (!isAdded) {
                return
            }
            if (!show) {
                viewEmpty.visibility = View.GONE
            } else {
                viewEmpty.visibility = View.VISIBLE

                ivImage.setImageResource(R.drawable.arrange_a_match_blank_state_icon)
                tvTitle.text = errorMessage
                tvDetail.visibility=View.GONE
                btnAction.visibility=View.VISIBLE
                btnAction.text=getString(R.string.find_a_team)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A pull to refresh is ignored while a list request is pending; otherwise it asks for the
     * first page.
     */
    override fun onRefresh() {
        if (!requestPending) {
            loadMatches(null, null)
        }
    }


    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested", *arrayOfNulls(0))
        // Request the next page only when no request is running and the server reported one
        if (!requestPending && loaded && baseResponse != null && baseResponse!!.hasPage()
                && baseResponse!!.page.hasNextPage()) {
            loadMatches(baseResponse!!.page.nextPage, baseResponse!!.page.datetime)
        } else {
            // If no next page is fetched, loadMoreEnd(true) is called after 1500 ms, but only once the last
            // request has finished.
            Handler().postDelayed({
                // loaded guards against ending paging while a request is still running; adapter!!
                // requires that the adapter was already created.
                if (loaded) {
                    adapter!!.loadMoreEnd(true)
                }
            }, 1500)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
