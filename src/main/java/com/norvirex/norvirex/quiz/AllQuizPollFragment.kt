/*
 * Shows a paged list of quizzes or polls and opens QuizActivity or PollActivity for the item the
 * user taps. The host calls loadData to set the category and the quiz-or-poll mode, which starts
 * the first fetch. fetchData enqueues a network call. Its callback either builds the adapter on
 * the first non-empty result, replaces the list on a refresh, or appends a page. The loading,
 * dataLoaded and refreshing flags and the saved baseResponse are shared between fetches and the
 * refresh and load-more callbacks, and baseResponse supplies the paging cursor for the next page.
 */
package com.norvirex.norvirex.quiz

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.NewsfeedCommonType
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_player_matches.*

import org.json.JSONException
import org.json.JSONObject

class AllQuizPollFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    var adapter: QuizPollAdapter?=null
    /**
     * Set true when a fetch starts and false on each completed response path; onRefresh and
     * onLoadMoreRequested skip fetching while it is true.
     */
    private var loading = false
    val dataSet = arrayListOf<NewsfeedCommonType>()
    /**
     * Cleared at the start of every fetch and set again when the response arrives, so the progress
     * bar shows only if the previous fetch never completed, as on the first load.
     */
    private var dataLoaded: Boolean = false
    /**
     * Nothing in this class sets this to true; the callback reads it to choose between replacing
     * and appending, then clears it.
     */
    var refreshing = false
    /**
     * Last successful response, kept for its page info (nextPage and datetime) used by load-more
     * and end-of-list checks.
     */
    private var baseResponse: BaseResponse?=null
    private var isQuiz: Boolean = true
    /**
     * Passed to startActivityForResult and matched again in onActivityResult.
     */
    val requestCode = 7
    /**
     * Category filter sent with every request; stays empty until loadData sets it.
     */
    private var type =""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_player_matches, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // activity!! assumes the fragment is attached, which holds inside onViewCreated.
        rvMatches.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.background_color_old))

        rvMatches.layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)

        // The listener is attached to the RecyclerView rather than the adapter, so it is in place
        // before the first fetch creates an adapter; positions index into dataSet.
        rvMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val norviRex = NorviRex.getInstance()
                // Logged-out users get a toast and nothing opens.
                if (norviRex.isLoggedOut()) {
                    // not logged in
                    AppUtils.showToast(activity, getString(R.string.please_login_msg), 3, true)
                    return
                }


                // The mode from loadData picks the screen; only the quiz intent carries a title
                // extra.
                if (isQuiz) {
                    val intent = Intent(activity, QuizActivity::class.java)
                    intent.putExtra("extra_quiz_id", dataSet[position].typeId)
                    intent.putExtra("activity_title", dataSet[position].title)
                    intent.putExtra("extra_news_feed_id", "")
                    startActivityForResult(intent, requestCode)
                    AppUtils.animateActivityTransition(activity, true)
                }else{
                    val intent = Intent(activity, PollActivity::class.java)
                    intent.putExtra("extra_poll_id", dataSet[position].typeId)
                    intent.putExtra("extra_news_feed_id", "")
                    startActivityForResult(intent, requestCode)
                    AppUtils.animateActivityTransition(activity, true)
                }
            }

            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(baseQuickAdapter, view, position)
                // Child button clicks open a quiz or a poll based on the button id alone, whatever
                // the current mode.
                if (view!!.id == R.id.btnStartQuiz) {
                    val norviRex = NorviRex.getInstance()
                    if (norviRex.isLoggedOut()) {
                        // not logged in
                        AppUtils.showToast(activity, getString(R.string.please_login_msg), 3, true)
                        return
                    }
                    val intent = Intent(activity, QuizActivity::class.java)
                    intent.putExtra("extra_quiz_id", dataSet[position].typeId)
                    intent.putExtra("activity_title", dataSet[position].title)
                    intent.putExtra("extra_news_feed_id", "")
                    startActivityForResult(intent, requestCode)
                    AppUtils.animateActivityTransition(activity, true)
                }
                if (view.id == R.id.btnStartPoll) {
                    val norviRex = NorviRex.getInstance()
                    if (norviRex.isLoggedOut()) {
                        // not logged in
                        AppUtils.showToast(activity, getString(R.string.please_login_msg), 3, true)
                        return
                    }

                    val intent = Intent(activity, PollActivity::class.java)
                    intent.putExtra("extra_poll_id", dataSet[position].typeId)
                    intent.putExtra("extra_news_feed_id", "")
                    startActivityForResult(intent, requestCode)
                    AppUtils.animateActivityTransition(activity, true)
                }
            }
        })
    }

    /**
     * The type and mode are stored even when offline, but no fetch runs and no empty state is
     * shown then.
     */
    fun loadData(type:String,isQuiz:Boolean) {
            this.type = type
            this.isQuiz = isQuiz
            if (AppUtils.isNetworkAvailable(activity))
                 fetchData(null,null)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Uses the same tag as enqueue in fetchData, so an in-flight list request is dropped with
        // the fragment.
        ApiCallManager.cancelCall("getAllQuizPollData")
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    private fun fetchData(offset: Long?, datetime: Long?) {
        if (!dataLoaded)
            progressBar!!.visibility = View.VISIBLE
        dataLoaded = false
        loading = true

        // Null offset and datetime ask for the first page; 12 is the page size sent with each
        // request.
        val request = NorviRex.authClient.getAllQuizPollData(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, if (isQuiz) "quiz" else "poll", type, offset, datetime, 12)
        ApiCallManager.enqueue("getAllQuizPollData",request ,object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                try {
                    // Wrapped in try because the view may already be destroyed when the callback
                    // runs.
                    progressBar!!.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // On error the flags are settled and the server message is shown as the empty
                // state; refreshing is left as it was.
                if (err != null) {
                    dataLoaded = true
                    loading = false
                    val message = err.message
                    showEmptyState(true, message)
                    return
                }
                baseResponse = response

                Logger.d("getAllQuizPollData $response")
                try {
                    val jsonArray = response!!.jsonArray
                    if (jsonArray != null && jsonArray.length() > 0) {
                        val list = arrayListOf<NewsfeedCommonType>()
                        var jsonObject: JSONObject


                        for (i in 0 until jsonArray.length()) {
                            jsonObject = jsonArray.getJSONObject(i)
                            list.add(NewsfeedCommonType(jsonObject))
                        }

                        // The first non-empty response creates the adapter over dataSet, with a
                        // row layout chosen by mode, then registers this fragment for load-more.
                        if (adapter == null) {
                            dataSet.addAll(list)

                            adapter = when {
                                isQuiz -> {
                                    QuizPollAdapter(R.layout.raw_news_feed_quiz, dataSet, isQuiz)
                                }
                                else -> {
                                    QuizPollAdapter(R.layout.raw_news_feed_poll_rule, dataSet, isQuiz)
                                }
                            }
                            adapter!!.setEnableLoadMore(true)
                            rvMatches.setAdapter(adapter)
                            adapter!!.setOnLoadMoreListener(this@AllQuizPollFragment, rvMatches)

                            if (baseResponse != null) {
                                // A response without page info means there is nothing more to
                                // load.
                                if (!baseResponse!!.hasPage()) {
                                    adapter!!.loadMoreEnd(true)
                                }
                            }
                        } else {

                            // A refresh swaps in the new page and turns load-more back on, since
                            // an earlier loadMoreEnd may have disabled it.
                            if (refreshing) {
                                adapter!!.data.clear()
                                dataSet.clear()
                                dataSet.addAll(list)
                                adapter!!.setNewData(list)
                                adapter!!.setEnableLoadMore(true)
                            } else {
                                // Appending ends the load-more spinner so the adapter can request
                                // another page.
                                adapter!!.addData(list)
                                adapter!!.loadMoreComplete()
                            }

                                if (baseResponse != null) {
                                    // A nextPage of 0 marks the last page: with nextPage 0 the
                                    // footer is switched to its end state.
                                    if (baseResponse!!.hasPage() && baseResponse!!.page.nextPage==0L) {
                                        adapter!!.loadMoreEnd(true)
                                    }
                                }

                        }
                        dataLoaded = true
                        loading = false
                        refreshing = false

                        // An empty response skips this block; the else branch below settles the
                        // flags and the empty state for it.
                        if (dataSet.size == 0) {
                            showEmptyState(true, getString(R.string.error_book_ground))
                        } else {
                            showEmptyState(false, "")
                        }
                    } else {
                        // An empty array keeps any items already shown and only stops the
                        // load-more spinner; the empty state appears only when nothing was ever
                        // loaded.
                        dataLoaded = true
                        loading = false
                        refreshing = false
                        adapter?.loadMoreComplete()
                        if (dataSet.size == 0) {
                            showEmptyState(true, getString(R.string.error_book_ground))
                        }
                    }
                    // Runs for both the empty and non-empty outcomes, so a last page is detected
                    // even when it returned no rows.
                    if (baseResponse != null) {
                        if (baseResponse!!.hasPage() && baseResponse!!.page.nextPage==0L) {
                            adapter!!.loadMoreEnd(true)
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
    private fun showEmptyState(show: Boolean, message: String) {
        try {
            // The callback can arrive after the fragment is detached, when the synthetic views are
            // unavailable.
            if (!isAdded) return

            if (!show) {
                viewEmpty.visibility = View.GONE
            } else {
                viewEmpty.visibility = View.VISIBLE
                if (isQuiz)
                    ivImage.setImageResource(R.drawable.quiz_blank_state)
                else
                    ivImage.setImageResource(R.drawable.poll_blank_state)
                // Shows either the server error text or the generic empty-list string, depending
                // on the caller.
                tvTitle.text = message
                tvDetail.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRefresh() {
        // Refresh always asks for the first page, and only when no fetch is running.
        if (!loading) {
            fetchData(null,null)
        }
    }
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")

        if (!loading) {//do not refresh at load more
            // The next page is fetched only after the previous one finished and the server said
            // more exist, e.g. page.nextPage 24 and page.datetime T are sent as offset 24 and
            // datetime T.
            if (dataLoaded && baseResponse != null  && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
                fetchData(baseResponse!!.page.nextPage, baseResponse!!.page.datetime)
                return
            }

        }

        // When no fetch was started, the footer is ended after 1.5 seconds, but only if no load is
        // pending by then.
        Handler().postDelayed({
            if (dataLoaded) {
                adapter!!.loadMoreEnd(true)
            }
        }, 1500)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the child screen returns OK with attempted set to true; the cast
        // requires the host to be AllQuizPollActivityKt.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && data!=null && data.hasExtra("attempted") && data.getBooleanExtra("attempted",false)) {
            (activity as AllQuizPollActivityKt).reloadTabs()
        }
    }

}
