/*
 * Shows a listing's rating summary and its paged reviews in two lists. updateEcosystem sets the
 * listing and starts two independent requests: one fills the average, the total and the per-star
 * bars or the empty state, and the other loads the first review page. Further pages come through
 * the adapter's load-more callback, which reuses the paging data of the last successful response.
 * Both callbacks return early once the fragment is no longer added, so a late response never
 * touches a detached view.
 */
package com.norvirex.norvirex.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.RatingReviewModel
import org.json.JSONObject

/**
 * "Reviews" tab of the ground, academy, shop and service-person screens: the average rating with
 * one bar per star value, then the players' reviews page by page. The host calls updateEcosystem
 * with the listing's id, name and type (GROUND, ACADEMY, SHOP or the service type) when the tab is
 * first shown.
 */
class ReviewsFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {

    private var ecosystemId = 0
    private var ecosystemType = ""
    /**
     * True once a listing has been loaded. Together with id and type it lets repeat calls be
     * skipped.
     */
    private var loaded = false
    private val ratings = ArrayList<RatingReviewModel>()
    private val reviews = ArrayList<RatingReviewModel>()
    private var ratingAdapter: RatingReviewAdapter? = null
    private var reviewAdapter: RatingReviewAdapter? = null
    /**
     * Paging info of the newest review page. onLoadMoreRequested reads the next page number and
     * the datetime from it.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * Set while a review request is in flight, so load-more cannot start a second one.
     */
    private var loading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reviews, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ratingAdapter = RatingReviewAdapter(R.layout.raw_rating_bar, ratings)
        reviewAdapter = RatingReviewAdapter(R.layout.raw_review, reviews)
        view.findViewById<RecyclerView>(R.id.rvRatings).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = ratingAdapter
        }
        view.findViewById<RecyclerView>(R.id.rvReviews).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = reviewAdapter
            // Load-more is triggered by scrolling this RecyclerView.
            reviewAdapter!!.setOnLoadMoreListener(this@ReviewsFragment, this)
        }
    }

    /**
     * Loads the ratings of one listing; a second call for a listing already shown does nothing
     * unless reload is true.
     */
    fun updateEcosystem(id: Int?, name: String?, type: String, reload: Boolean) {
        // Call this only after onViewCreated, because loading uses requireView and the adapters. A
        // null id counts as 0, so (null, GROUND) followed by (0, GROUND) is a repeat and is
        // skipped unless reload is true.
        if (loaded && !reload && (id ?: 0) == ecosystemId && type == ecosystemType) return
        ecosystemId = id ?: 0
        ecosystemType = type
        loaded = true
        loadRatings()
        // A null page and datetime ask for the first page and make the response replace the list
        // instead of adding to it.
        loadReviews(null, null)
    }

    private fun loadRatings() {
        // The bar is looked up before the request so the callback hides the same bar.
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        ApiCallManager.enqueue("get_rating_information", NorviRex.client.getRatingInformation(AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2, ecosystemId, ecosystemType), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // Drops the response once the fragment is detached, because the view calls below
                // would fail.
                if (!isAdded) return
                progressBar.visibility = View.GONE
                if (errorResponse != null) {
                    // An error hides the summary and shows its message in the empty state.
                    showEmptyState(true, errorResponse.message)
                    return
                }
                val json = baseResponse!!.jsonObject
                showSummary(json)
            }
        })
    }

    private fun showSummary(json: JSONObject) {
        val total = json.optInt("total_rating")
        // A zero or missing total_rating means no reviews. The empty state replaces the summary
        // and the bars are not rebuilt.
        if (total == 0) {
            showEmptyState(true, getString(R.string.no_reviews_yet))
            return
        }
        showEmptyState(false, "")
        requireView().findViewById<TextView>(R.id.tvAverageRating).text = json.optString("rating")
        requireView().findViewById<TextView>(R.id.tvTotalRatings).text = getString(R.string.total_reviews, total)
        // The list is cleared before refilling, so a reload does not stack bars from the previous
        // listing.
        ratings.clear()
        val arr = json.optJSONArray("rating_data")
        // A missing rating_data array gives zero bars rather than an error.
        for (i in 0 until (arr?.length() ?: 0)) {
            val model = Gson().fromJson(arr!!.getJSONObject(i).toString(), RatingReviewModel::class.java)
            // The same model class serves both bars and reviews, and this flag tells them apart.
            model.isReview = false
            ratings.add(model)
        }
        // The bar maximum is the total count of ratings, so each star value's count is drawn
        // against all ratings, for example 5 of 20.
        ratingAdapter!!.setMaxProgress(total.toFloat())
        ratingAdapter!!.setNewData(ratings)
    }

    private fun loadReviews(page: Long?, datetime: Long?) {
        // Set before enqueueing and cleared first thing in the callback, even when the fragment
        // has gone, so paging is not blocked afterwards.
        loading = true
        // Asks for 10 reviews per page.
        ApiCallManager.enqueue("get_rating_details", NorviRex.client.getRatingDetailsInformation(AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2, ecosystemId, ecosystemType, page, datetime, 10), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                loading = false
                if (!isAdded) return
                if (errorResponse != null) {
                    // Puts the adapter's load-more footer into its failed state for this page.
                    reviewAdapter!!.loadMoreFail()
                    return
                }
                lastResponse = baseResponse
                val page = ArrayList<RatingReviewModel>()
                val arr = baseResponse!!.jsonArray
                for (i in 0 until arr.length()) {
                    val model = Gson().fromJson(arr.getJSONObject(i).toString(), RatingReviewModel::class.java)
                    model.isReview = true
                    page.add(model)
                }
                // A datetime is passed only by load-more, so a null one marks the first page.
                if (datetime == null) {
                    reviewAdapter!!.setNewData(page)
                } else {
                    reviewAdapter!!.addData(page)
                    reviewAdapter!!.loadMoreComplete()
                }
                // Missing paging info or no next page ends load-more, with the end footer hidden.
                if (!baseResponse.hasPage() || !baseResponse.page.hasNextPage()) {
                    reviewAdapter!!.loadMoreEnd(true)
                }
            }
        })
    }

    override fun onLoadMoreRequested() {
        val response = lastResponse
        // A request already running, no page loaded yet, or no next page all end load-more instead
        // of fetching.
        if (!loading && response != null && response.hasPage() && response.page.hasNextPage()) {
            loadReviews(response.page.nextPage, response.page.datetime)
        } else {
            reviewAdapter!!.loadMoreEnd(true)
        }
    }

    private fun showEmptyState(show: Boolean, msg: String?) {
        val view = requireView()
        // The empty view and the rating summary are always shown opposite to each other.
        view.findViewById<View>(R.id.viewEmpty).visibility = if (show) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.lnrRatings).visibility = if (show) View.GONE else View.VISIBLE
        if (show) {
            view.findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.overview_blankstate)
            view.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.no_data)
            view.findViewById<TextView>(R.id.tvDetail).text = msg
        }
    }
}
