/*
 * Shows a paged list of the user's match-insight purchase history, fetched from the API, and opens
 * a scoreboard or match-info screen when a row is tapped. loadHistory sends one tagged request.
 * Its callback builds the adapter on the first success, then either replaces the list (showSync)
 * or appends a page on later successes. loading and dataLoaded always change together: false/true
 * while a request is out, true/false after a response or onStop. onResume, onRefresh and
 * onLoadMoreRequested check them before starting another request, and response holds the cursor
 * that the next page request uses.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MatchesActivity
import com.norvirex.norvirex.MatchesAdapter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MultipleMatchItem
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.fragment_player_matches.*
import org.json.JSONArray
import org.json.JSONException

/**
 * Acts as its own refresh, load-more and tooltip listener, so those callbacks all share the
 * request flags below.
 */
class MatchesInsightsOrderActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, Tooltip.ActivityResultListener {
    companion object {
        private const val SPAN_COUNT = 3
        private const val PAGE_SIZE = 5
    }

    /**
     * Built only by the first successful response, which is why the error path checks
     * isInitialized before touching it.
     */
    private lateinit var adapter: MatchesAdapter
    /**
     * The adapter is built over this list, and the empty-state check at the end of each response
     * reads its size.
     */
    private var matches: ArrayList<MultipleMatchItem> = arrayListOf()
    /**
     * False only while a request is in flight. Set true by a finished response or by onStop, which
     * also stops the full-screen progress bar from showing for later loads.
     */
    private var loading = false
    /**
     * Last successful response. Its page info is the cursor that onLoadMoreRequested sends for the
     * next page.
     */
    private var response: BaseResponse? = null
    /**
     * Always the opposite of loading. It is true while a request is outstanding and blocks new
     * loads from onResume, onRefresh and load-more.
     */
    private var dataLoaded: Boolean = false
    private var typeface: Typeface? = null
    /**
     * The info icon anchoring the open tooltip, kept so the tooltip callbacks can swap its image.
     */
    private var helpView: SquaredImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_player_matches)
        val context: Context = this@MatchesInsightsOrderActivity
        Fabric.with(context, Crashlytics())
        // Throws if the theme provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_activity_past_orders)

        rvMatches.layoutManager = LinearLayoutManager(context)
        matches = arrayListOf()
        // Loads the first page with no cursor. Since no adapter exists yet, the response builds
        // it.
        loadHistory(null, null, false)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Returns RESULT_OK to the caller before finishing, and still falls through to super.
        if (item!!.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            AppUtils.finishActivity(this@MatchesInsightsOrderActivity)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        // Cancels by the same tag that loadHistory enqueues under.
        ApiCallManager.cancelCall("get_match_insights_history")
        // Resets the flags to idle so that onResume, onRefresh or load-more can start a fresh
        // request after the view returns.
        loading = true
        dataLoaded = false
        super.onStop()
    }

    /**
     * nextPage and date are the paging cursor, null for the first page. showSync true replaces the
     * displayed rows instead of appending, which is what onResume and onRefresh use.
     */
    fun loadHistory(nextPage: Long?, date: Long?, showSync: Boolean) {
        // Only the very first load (loading still at its initial false) shows the full-screen
        // progress bar. Later loads rely on the list's own load-more footer.
        if (!loading) {
            progressBar.visibility = View.VISIBLE
        }
        loading = false
        dataLoaded = true
        txt_error.visibility = View.GONE
        // Asks for 12 rows per request.
        val call = NorviRex.client.getMatchInsightBuyHistory(AppUtils.getDeviceId(
            this@MatchesInsightsOrderActivity), NorviRex.getInstance().accessToken2, nextPage, date, 12)

        ApiCallManager.enqueue("get_match_insights_history", call, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                progressBar.visibility = View.GONE
                rvMatches.visibility = View.VISIBLE
                // On error the flags return to idle and any load-more footer shows failure. Rows
                // already shown are kept, and the error message replaces the list only when
                // nothing has loaded yet.
                if (errorResponse != null) {
                    loading = true
                    dataLoaded = false
                    Logger.d("get_match_insights_history $errorResponse")
                    if (::adapter.isInitialized)
                        adapter.loadMoreFail()
                    if (matches.size > 0)
                        return
                    txt_error.text = errorResponse.getMessage()
                    rvMatches.visibility = View.GONE
                    showEmptyState(true, errorResponse.getMessage())
                    return
                }

                // Stored before parsing so pagination works even if a later step throws.
                response = baseResponse
                val jsonArray = baseResponse!!.data as JsonArray

                Logger.d("get_match_insights_history $baseResponse")
                val items: ArrayList<MultipleMatchItem> = arrayListOf()
                try {
                    // Converts the Gson array to org.json by its string form, and builds one
                    // MultipleMatchItem per object. If any object fails, the JSONException skips
                    // all of this page's rows.
                    val jObjData = JSONArray(jsonArray.toString())
                    for (i in 0 until jObjData.length()) {
                        val item = jObjData.getJSONObject(i)
                        items.add(MultipleMatchItem(item))
                    }
                    // First success: wire up the adapter, its click handling and load-more
                    // listening once. Later responses only change the data.
                    if (!::adapter.isInitialized) {
                        matches.addAll(items)
                        adapter = MatchesAdapter(this@MatchesInsightsOrderActivity, matches, false)
                        adapter.setEnableLoadMore(true)
                        adapter.isMatchInsights = true
                        rvMatches.adapter = adapter
                        // One listener handles both row taps and the info-icon child tap for every
                        // row.
                        rvMatches.addOnItemTouchListener(object : OnItemClickListener() {
                            override fun onSimpleItemClick(baseAdapter: BaseQuickAdapter<*, *>?, v: View, position: Int) {
                                if (baseAdapter != null && baseAdapter.data.size > 0) {
                                    val item: MultipleMatchItem = (baseAdapter.data as ArrayList<MultipleMatchItem>)[position]
                                    // type 3 is a past match, 1 is live and 2 is upcoming, as the
                                    // branch comments say. Any other type does nothing on tap.
                                    if (item.type == 3) {
                                        //past match
                                        if (item.matchResult.equals(getString(R.string.abandoned), true) || item.winby.equals(getString(R.string.walkover), true)) {
                                            if ((item.teamAInnings != null && item.teamAInnings.size > 0) || (item.teamBInnings != null && item.teamBInnings.size > 0)) {
                                                //show scoreboard
                                                val intent = Intent(this@MatchesInsightsOrderActivity, ScoreBoardActivity::class.java)
                                                intent.putExtra("isLiveMatch", false)
                                                intent.putExtra("fromMatch", true)
                                                intent.putExtra("showHeroes", true)
                                                intent.putExtra("team1", item.teamA)
                                                intent.putExtra("team2", item.teamB)
                                                intent.putExtra("teamId_A", item.teamAId)
                                                intent.putExtra("teamId_B", item.teamBId)
                                                intent.putExtra("team_A_logo", item.teamALogo)
                                                intent.putExtra("team_B_logo", item.teamBLogo)
                                                intent.putExtra("groundName", item.groundName)
                                                intent.putExtra("match_id", item.matchId)
                                                intent.putExtra("is_match_player", true)
                                                startActivity(intent)
                                                AppUtils.animateActivityTransition(this@MatchesInsightsOrderActivity, true)
                                            } else {
                                                //show match info
                                                val intent = Intent(this@MatchesInsightsOrderActivity, UpcomingMatchInfoActivityKt::class.java)
                                                intent.putExtra("matchId", item.matchId)
                                                intent.putExtra("team1", item.teamA)
                                                intent.putExtra("team2", item.teamB)
                                                intent.putExtra("team_A", item.teamAId)
                                                intent.putExtra("team_B", item.teamBId)
                                                intent.putExtra("tournament_id", item.tournamentId)
                                                startActivity(intent)
                                            }
                                        } else {
                                            // show scoreboard
                                            val intent = Intent(this@MatchesInsightsOrderActivity, ScoreBoardActivity::class.java)
                                            intent.putExtra("isLiveMatch", false)
                                            intent.putExtra("fromMatch", true)
                                            intent.putExtra("showHeroes", true)
                                            intent.putExtra("team1", item.teamA)
                                            intent.putExtra("team2", item.teamB)
                                            intent.putExtra("teamId_A", item.teamAId)
                                            intent.putExtra("teamId_B", item.teamBId)
                                            intent.putExtra("team_A_logo", item.teamALogo)
                                            intent.putExtra("team_B_logo", item.teamBLogo)
                                            intent.putExtra("groundName", item.groundName)
                                            intent.putExtra("match_id", item.matchId)
                                            intent.putExtra("is_match_player", true)
                                            startActivity(intent)
                                            AppUtils.animateActivityTransition(this@MatchesInsightsOrderActivity, true)
                                        }
                                    } else if (item.type == 1) {
                                        //live match
                                        val intent = Intent(this@MatchesInsightsOrderActivity, ScoreBoardActivity::class.java)
                                        intent.putExtra("isLiveMatch", true)
                                        intent.putExtra("fromMatch", true)
                                        intent.putExtra("showHeroes", false)
                                        intent.putExtra("team1", item.teamA)
                                        intent.putExtra("team2", item.teamB)
                                        intent.putExtra("teamId_A", item.teamAId)
                                        intent.putExtra("teamId_B", item.teamBId)
                                        intent.putExtra("team_A_logo", item.teamALogo)
                                        intent.putExtra("team_B_logo", item.teamBLogo)
                                        intent.putExtra("groundName", item.groundName)
                                        intent.putExtra("match_id", item.matchId)
                                        startActivity(intent)
                                        AppUtils.animateActivityTransition(this@MatchesInsightsOrderActivity, true)
                                    } else if (item.type == 2) {
                                        //upcoming match
                                        val intent = Intent(this@MatchesInsightsOrderActivity, UpcomingMatchInfoActivityKt::class.java)
                                        intent.putExtra("matchId", item.matchId)
                                        intent.putExtra("team1", item.teamA)
                                        intent.putExtra("team2", item.teamB)
                                        intent.putExtra("team_A", item.teamAId)
                                        intent.putExtra("team_B", item.teamBId)
                                        intent.putExtra("tournament_id", item.tournamentId)
                                        startActivity(intent)
                                    }
                                }
                            }

                            override fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>?, v: View?, position: Int) {
                                super.onItemChildClick(baseAdapter, v, position)
                                // Shows the purchase time, reformatted from the ISO-like pattern
                                // to day/month/year, for two seconds below the icon.
                                if (v!!.id == R.id.ivInfo) {
                                    showTooltip(v, "Match Insights unlocked on: ${AppUtils.formatDate((baseAdapter!!.data as ArrayList<MultipleMatchItem>)[position].buyOn, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")}", 2000)
                                }
                            }

                        })
                        // Load-more is registered only after the adapter exists, so
                        // onLoadMoreRequested can use adapter without a check.
                        adapter.setOnLoadMoreListener(this@MatchesInsightsOrderActivity, rvMatches)
                        response?.let {
                            // A first response with no page info has nothing more to fetch, so the
                            // footer is ended at once.
                            if (!it.hasPage())
                                adapter.loadMoreEnd(true)
                        }
                    } else {
                        if (showSync) {
                            // Clears both lists so matches matches the new page before the
                            // empty-state check below.
                            adapter.data.clear()
                            matches.clear()
                            matches.addAll(items)
                            adapter.setNewData(items)
                            adapter.setEnableLoadMore(true)
                        } else {
                            // Appends the next page and resets the footer so it can request again.
                            adapter.addData(items)
                            adapter.loadMoreComplete()
                        }

                        response?.let {
                            // A next-page value of 0 marks the last page. A response without page
                            // info leaves the footer as it is.
                            if (it.hasPage()) {
                                val page = it.page
                                if (page.getNextPage() == 0L)
                                    adapter.loadMoreEnd(true)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // Parse errors are only printed. The flags and empty state below still update,
                    // so the screen is never left waiting.
                    e.printStackTrace()
                }
                // Marks the request finished. This is what lets onLoadMoreRequested, onResume and
                // onRefresh start another.
                loading = true
                dataLoaded = false
                // Checks after every success, so an empty result on any load shows the blank-state
                // message.
                if (matches.size == 0) {
                    val detail: String = getString(R.string.match_viewed_blank_state)
                    showEmptyState(true, detail)
                } else {
                    showEmptyState(false, "")
                }
            }
        })
    }

    /**
     * duration sets both the fade time and the touch-anywhere close delay. The fixed builder id
     * 101 is shared by every tooltip this screen opens.
     */
    fun showTooltip(v: View, msg: String, duration: Long) {
        // Only SquaredImageView anchors are tracked, so their icon can be highlighted while the
        // tooltip is shown.
        if (v is SquaredImageView)
            helpView = v
        Tooltip.make(this@MatchesInsightsOrderActivity, Tooltip.Builder(101).withStyleId(R.style.ToolTipLayout)
            .anchor(v, Tooltip.Position.BOTTOM)
            .withAnimation(Tooltip.Animation2.FADE, duration)
            .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE, duration)
            .text(msg)
            .withArrow(false)
            .withCallback(this@MatchesInsightsOrderActivity)
            .typeface(typeface)
            .build()).show()
    }

    /**
     * Restores the gray help icon and drops the reference, so the next tooltip starts clean.
     */
    override fun onTooltipHidden(handler: Tooltip.TooltipHandle?) {
        if (helpView != null) {
            helpView?.setImageResource(R.drawable.help_gray_18)
            helpView = null
        }
    }

    /**
     * Shows the green icon while the tooltip is visible. The reference stays until hidden.
     */
    override fun onTooltipShown(tooltipHandler: Tooltip.TooltipHandle?) {
        if (helpView != null) {
            helpView?.setImageResource(R.drawable.ic_help_green_18)
        }
    }

    override fun onTooltipFailed(tooltipHandler: Tooltip.TooltipHandle?) {
    }

    override fun onTooltipClose(tooltipHandler: Tooltip.TooltipHandle?, newState: Boolean, wasExecuted: Boolean) {
    }

    /**
     * Stretches the empty view to fill its RelativeLayout parent with no margins and a white
     * background, then fills in the text and image. detail is the API error or the blank-state
     * string.
     */
    private fun showEmptyState(show: Boolean, detail: String) {
        if (show) {
            val params = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            viewEmpty.layoutParams = params
            tvDetail.setPadding(AppUtils.dpToPx(this, 25), 0, AppUtils.dpToPx(this, 25), 0)
            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.visibility = View.VISIBLE
            tvDetail.text = detail
            tvTitle.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
            tvDetail.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
            // Passes the same upper-cased string as both text and highlight, so the whole title is
            // highlighted.
            tvTitle.text = AppUtils.highlight(this, getString(R.string.no_insights_viewed).toUpperCase(), getString(R.string.no_insights_viewed).toUpperCase())
            ivImage.setImageResource(R.drawable.team_insights_blank_state)
        } else {
            viewEmpty.visibility = View.GONE
        }
    }

    override fun onLoadMoreRequested() {
        // Proceeds only when idle: no request in flight and the last response finished.
        if (!dataLoaded && loading) {
            // Needs a stored response that reports a next page. Otherwise the request falls
            // through to ending the footer.
            if (response != null && response!!.hasPage() && response!!.page.hasNextPage()) {
                val pagination = response!!.page
                val nextPage: Long? = pagination.nextPage
                // The server's datetime goes with nextPage as the second half of the cursor.
                val dateNextPage: Long = pagination.datetime
                loadHistory(nextPage, dateNextPage, false)
                return
            }
        }
        //mark next page not available
        Handler().postDelayed({
            // After 1.5 s the footer is ended only if no request started meanwhile. A pending load
            // keeps loading false, which skips this.
            if (loading)
                adapter.loadMoreEnd(true)
        }, 1500)
    }

    /**
     * Only logs. Nothing here changes the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        Logger.e("My matches", "onActivityResult")
    }

    override fun onResume() {
        super.onResume()
        // Reloads only when MatchesActivity's static filterHelpShown flag is set.
        if (MatchesActivity.filterHelpShown)
            Handler().postDelayed({
                // The 300 ms delay and this check skip the reload while a request is still out,
                // such as the one from onCreate. Otherwise the first page replaces the list.
                if (!dataLoaded) {
                    println("Resume call")
                    loadHistory(null, null, true)
                }
            }, 300)
    }

    override fun onRefresh() {
        // Swipe-to-refresh reloads the first page and replaces the list, but not while a request
        // is pending or the user is logged out.
        if (!dataLoaded && !NorviRex.getInstance().isLoggedOut)
            loadHistory(null, null, true)
    }
}
