/*
 * Shows one of three lists in a single RecyclerView from the fragment_news layout: coaches or a
 * two-column media grid, both built from a JSON object the host passes in, or paged matches
 * fetched from the API for a ground or for a service type. For matches, the host calls
 * setupMatches, which clears state and then, after a short delay, calls fetchMatches with no
 * cursor. The first page builds a MatchesAdapter over the matches field, and later pages are
 * appended through addData. onLoadMoreRequested takes the next cursor from lastResponse, and the
 * loading and canLoadMore flags stop it from starting a page while another request is in flight.
 * Tapping a match opens ScoreBoardActivity or UpcomingMatchInfoActivityKt depending on its type
 * and result.
 */
package com.norvirex.norvirex.booking

import android.os.Bundle
import android.os.Handler
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MatchesAdapter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.model.MultipleMatchItem
import com.norvirex.norvirex.model.TeamPlayers
import com.norvirex.norvirex.scorecard.MatchMediaAdapter
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.SlideshowDialogFragment
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.google.gson.JsonArray
import kotlinx.android.synthetic.main.fragment_news.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MatchListFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Set by setupMatches to true when serviceTypeId is 0. It selects the ground endpoint in
     * fetchMatches and the ground note text.
     */
    private var byGround: Boolean = false
    /**
     * Filled only by showCoaches and never cleared, so a second call keeps the entries from the
     * first.
     */
    private val coaches: ArrayList<TeamPlayers> = ArrayList()
    /**
     * Latest successful match response; its page cursor supplies the next fetch and tells whether
     * more pages exist.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * False from the moment a request starts until any response, success or error, arrives;
     * onLoadMoreRequested refuses to fetch while it is false.
     */
    private var canLoadMore: Boolean = false
    private var loading: Boolean = false
    /**
     * Collected by showMedia and also handed whole to the slideshow dialog, so a tapped position
     * indexes into this same list.
     */
    private val mediaItems: ArrayList<Media> = ArrayList()
    /**
     * Null until the first match page parses; fetchMatches uses null versus non-null to tell a
     * first page from a later one.
     */
    private var adapter: MatchesAdapter? = null
    /**
     * Copied from setupMatches and unwrapped with !! in fetchMatches, so a null here throws when a
     * page is requested.
     */
    private var groundId: Int? = 0
    private var serviceTypeId: Int? = 0
    /**
     * Receives the parsed first page directly and is passed to MatchesAdapter; later pages reach
     * the adapter through addData instead.
     */
    private var matches: ArrayList<MultipleMatchItem> = ArrayList()

    /**
     * Returns the field itself, not a copy, so callers see and can change the list the adapter was
     * built with.
     */
    fun getMatches(): ArrayList<MultipleMatchItem> {
        return matches
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is switched off; matches reload only through setupMatches.
        swipeLayout.isEnabled = false
    }

    /**
     * Uses synthetic view references, so it needs the view to exist (see isReady). Missing string
     * fields become empty strings through optString, and an empty or missing array ends in the
     * coach empty state.
     */
    fun showCoaches(jsonObject: JSONObject) {
        progressBar.visibility = View.GONE
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recycle_news.layoutManager = layoutManager

        // optJSONArray gives null when the key is absent or not an array, and the let block is
        // then skipped.
        val coachData = jsonObject.optJSONArray("coaches")
        coachData?.let {
            for (i in 0 until it.length()) {
                val item = it.getJSONObject(i)
                val team = TeamPlayers()
                team.name = (item.optString("contact_person_name"))
                team.profilePhoto = (item.optString("profile_photo"))
                team.playerSkills = (item.optString("coach_profile"))
                coaches.add(team)
            }
        }

        // Counts entries from every earlier call as well, since the list is never reset.
        if (coaches.size > 0) {
            val adapter = PlayerPhotoAdapter(activity, R.layout.raw_coach, coaches)
            recycle_news.adapter = adapter
        } else {
            showEmptyState(true, getString(R.string.no_data), R.drawable.coach_blank_state)
        }
    }


    /**
     * serviceTypeId 0 means ground matches, 1 umpire, 2 scorer, and any other value commentator; a
     * null serviceTypeId throws at the !! below.
     */
    fun setupMatches(groundId: Int?, serviceTypeId: Int?) {
        recycle_news.layoutManager = LinearLayoutManager(activity!!)
        this.groundId = groundId
        this.serviceTypeId = serviceTypeId
        byGround = serviceTypeId!! == 0

        progressBar.visibility = View.VISIBLE
        // After 400 ms this empties the adapter (if one exists) and the field, then requests the
        // first page with both cursor values null. On a first call the adapter is still null, so
        // only the field is cleared.
        Handler().postDelayed({
            adapter?.apply {
                setNewData(ArrayList<MultipleMatchItem>())
                notifyDataSetChanged()
            }
            matches.clear()
            fetchMatches(null, null)
        }, 400)

        // A new listener is added on every call to setupMatches. Negative positions are ignored,
        // and a tap opens a match only while the fragment has an activity.
        recycle_news.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(quickAdapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                if (quickAdapter != null && quickAdapter.getData().size > 0) {
                    if (position < 0) {
                        return
                    }
                    activity?.let {
                        openMatch(position)
                    }
                }
            }
        })

        tvNote.visibility = View.VISIBLE
        when {
            byGround -> tvNote.text = getString(R.string.matches_played_on_ground)
            serviceTypeId == 1 -> tvNote.text = getString(R.string.matches_played_on_umpire)
            serviceTypeId == 2 -> tvNote.text = getString(R.string.matches_played_on_scorer)
            else -> tvNote.text = getString(R.string.matches_played_on_commentator)
        }
    }

    /**
     * Type 1 or 3 goes to the scoreboard, type 1 as live without heroes and type 3 as finished
     * with heroes. An abandoned or walkover match goes to the scoreboard only when either team has
     * innings, otherwise to the upcoming info screen. Every other type is treated as not started.
     */
    private fun openMatch(position: Int) {
        // Throws if the adapter is null or the position is past the end of its data.
        val item = adapter?.getData()?.get(position)!!

        if (item.type == 1 || item.type == 3) {
            // The literal is the receiver, so a null matchResult or winby compares false instead
            // of throwing.
            if ("abandoned".equals(item.matchResult, ignoreCase = true)
                || "walkover".equals(item.winby, ignoreCase = true)
            ) {
                if (item.teamAInnings != null && item.teamAInnings.size > 0) { // abandoned or walkover match where the first team has innings
                    val intent = Intent(activity, ScoreBoardActivity::class.java)
                    intent.putExtra("isLiveMatch", false)
                    intent.putExtra("showHeroes", true)
                    intent.putExtra("fromMatch", true)
                    // The team that batted first is sent as team1 and teamId_A. For example, when
                    // batFirstTeamId equals teamBId, teamB becomes team1.
                    if (item.batFirstTeamId == item.teamAId) {
                        intent.putExtra("team1", item.teamA)
                        intent.putExtra("team2", item.teamB)
                        intent.putExtra("teamId_A", item.teamAId)
                        intent.putExtra("teamId_B", item.teamBId)
                        intent.putExtra("team_A_logo", item.teamBLogo)
                        intent.putExtra("team_B_logo", item.teamALogo)
                    } else {
                        intent.putExtra("team1", item.teamB)
                        intent.putExtra("team2", item.teamA)
                        intent.putExtra("teamId_A", item.teamBId)
                        intent.putExtra("teamId_B", item.teamAId)
                        intent.putExtra("team_A_logo", item.teamALogo)
                        intent.putExtra("team_B_logo", item.teamBLogo)
                    }
                    intent.putExtra("groundName", item.groundName)
                    intent.putExtra("match_id", item.matchId)
                    startActivity(intent)
                    AppUtils.animateActivityTransition(activity, true)
                } else if (item.teamBInnings != null && item.teamBInnings.size > 0) { // abandoned or walkover match where the second team has innings
                    val intent = Intent(activity, ScoreBoardActivity::class.java)
                    intent.putExtra("isLiveMatch", false)
                    intent.putExtra("showHeroes", true)
                    intent.putExtra("fromMatch", true)
                    if (item.batFirstTeamId == item.teamAId) {
                        intent.putExtra("team1", item.teamA)
                        intent.putExtra("team2", item.teamB)
                        intent.putExtra("teamId_A", item.teamAId)
                        intent.putExtra("teamId_B", item.teamBId)
                        intent.putExtra("team_A_logo", item.teamBLogo)
                        intent.putExtra("team_B_logo", item.teamALogo)
                    } else {
                        intent.putExtra("team1", item.teamB)
                        intent.putExtra("team2", item.teamA)
                        intent.putExtra("teamId_A", item.teamBId)
                        intent.putExtra("teamId_B", item.teamAId)
                        intent.putExtra("team_A_logo", item.teamALogo)
                        intent.putExtra("team_B_logo", item.teamBLogo)
                    }
                    intent.putExtra("groundName", item.groundName)
                    intent.putExtra("match_id", item.matchId)
                    startActivity(intent)
                    AppUtils.animateActivityTransition(activity, true)
                } else { // abandoned or walkover match without any innings
                    // The upcoming screen takes different keys from the scoreboard: matchId,
                    // team_A and team_B instead of match_id, teamId_A and teamId_B.
                    val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                    intent.putExtra("matchId", item.matchId)
                    intent.putExtra("team1", item.teamA)
                    intent.putExtra("team2", item.teamB)
                    intent.putExtra("team_A", item.teamAId)

                    intent.putExtra("team_B", item.teamBId)
                    intent.putExtra("tournament_id", item.tournamentId)
                    startActivity(intent)
                }
            } else {
                val intent = Intent(activity, ScoreBoardActivity::class.java)
                if (item.type == 1) {
                    intent.putExtra("isLiveMatch", true)
                    intent.putExtra("showHeroes", false)
                } else {
                    intent.putExtra("isLiveMatch", false)
                    intent.putExtra("showHeroes", true)
                }
                intent.putExtra("fromMatch", true)
                if (item.batFirstTeamId == item.teamAId) {
                    intent.putExtra("team1", item.teamA)
                    intent.putExtra("team2", item.teamB)
                    intent.putExtra("teamId_A", item.teamAId)
                    intent.putExtra("teamId_B", item.teamBId)
                    intent.putExtra("team_A_logo", item.teamBLogo)
                    intent.putExtra("team_B_logo", item.teamALogo)
                } else {
                    intent.putExtra("team1", item.teamB)
                    intent.putExtra("team2", item.teamA)
                    intent.putExtra("teamId_A", item.teamBId)
                    intent.putExtra("teamId_B", item.teamAId)
                    intent.putExtra("team_A_logo", item.teamALogo)
                    intent.putExtra("team_B_logo", item.teamBLogo)
                }
                intent.putExtra("groundName", item.groundName)
                intent.putExtra("match_id", item.matchId)
                startActivity(intent)
                AppUtils.animateActivityTransition(activity, true)
            }
        } else { // match not started yet
            val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
            intent.putExtra("matchId", item.matchId)
            intent.putExtra("team1", item.teamA)
            intent.putExtra("team2", item.teamB)
            intent.putExtra("team_A", item.teamAId)
            intent.putExtra("team_B", item.teamBId)
            intent.putExtra("tournament_id", item.tournamentId)
            startActivity(intent)
        }
    }

    // Loads a page of matches, either for the ground or for the service type
    private fun fetchMatches(lastMatchId: Long?, timeStamp: Long?) {
        // This runs from a delayed handler and from load-more callbacks, so the fragment may
        // already be detached, and touching views would then fail.
        if (!isAdded) return
        // The spinner shows only when no earlier response has set canLoadMore, which in practice
        // means the first fetch; later pages rely on the adapter's load-more footer.
        if (!canLoadMore) {
            progressBar.visibility = View.VISIBLE
        }
        // Both flags are set before the request so that onLoadMoreRequested refuses to start a second page while
        // this one is in flight.
        canLoadMore = false
        loading = true
        // Both endpoints take groundId. The service endpoint also takes serviceTypeId, and the
        // cursor pair is null for the first page.
        val call = if (byGround) {
            NorviRex.client.getMatchesByGroundId(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, groundId!!, lastMatchId, timeStamp)
        } else {
            NorviRex.client.getServiceMatches(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, groundId!!, serviceTypeId!!, lastMatchId, timeStamp)
        }

        ApiCallManager.enqueue("get_matches", call, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // The response can arrive after the fragment is detached, so it is dropped in that
                // case.
                if (!isAdded) return
                progressBar.visibility = View.GONE
                recycle_news.visibility = View.VISIBLE
                // On error the flags are reset so load-more can try again, and paging is ended.
                // Items already shown stay in place; with none, the server message is shown as the
                // empty state and the list is hidden.
                if (errorResponse != null) {
                    canLoadMore = true
                    loading = false
                    com.orhanobut.logger.Logger.d("player matches err $errorResponse")
                    adapter?.loadMoreEnd(true)
                    if (matches.size > 0) {
                        return
                    }
                    showEmptyState(true, errorResponse.message, R.drawable.my_match_blank_state)
                    recycle_news.visibility = View.GONE
                    return
                }
                lastResponse = baseResponse
                // This local list shadows the field. Only the first page is copied into the field;
                // later pages go to the adapter through addData().
                val matches = ArrayList<MultipleMatchItem>()
                // The cast expects the response data to be a Gson JsonArray of match objects.
                val data = baseResponse!!.data
                val jsonArray = data as JsonArray

                try {
                    // The array is converted to org.json through its string form because
                    // MultipleMatchItem is built from a JSONObject.
                    val jsonArray1 = JSONArray(jsonArray.toString())
                    com.orhanobut.logger.Logger.d("player matches $jsonArray")
                    for (i in 0 until jsonArray1.length()) {
                        val jsonObject1 = jsonArray1.getJSONObject(i)
                        val m = MultipleMatchItem(jsonObject1)
                        matches.add(m)
                    }

                    if (adapter == null) {
                        this@MatchListFragment.matches.addAll(matches)
                        adapter = MatchesAdapter(activity, this@MatchListFragment.matches, false)
                        adapter?.setEnableLoadMore(true)
                        recycle_news.adapter = adapter
                        adapter?.setOnLoadMoreListener(this@MatchListFragment, recycle_news)
                        if (lastResponse != null) {
                            // A first page without page info is taken as the only page, so
                            // load-more is ended at once.
                            if (!lastResponse!!.hasPage()) {
                                adapter?.loadMoreEnd(true)
                            }
                        }
                    } else {
                        // Later pages are appended and the footer reset. A nextPage of 0 marks the
                        // last page, so paging stops after it.
                        adapter?.addData(matches as Collection<MultipleMatchItem>)
                        adapter?.loadMoreComplete()
                        if (lastResponse != null) {
                            if (lastResponse!!.hasPage()) {
                                val page = lastResponse!!.page
                                if (page.nextPage == 0L) {
                                    adapter?.loadMoreEnd(true)
                                }
                            }
                        }
                    }

                } catch (jse: JSONException) {
                    // A parse error skips the rest of this page, and on a first page it also skips
                    // creating the adapter; the flags below are still reset.
                    jse.printStackTrace()
                }

                canLoadMore = true
                // adapter is non-null here only if the first page parsed without error; a null
                // adapter counts as an empty list.
                if ((adapter?.getData()?.size ?: 0) == 0) {
                    // Shown after a successful response whenever the adapter holds no items,
                    // including a first page that failed to parse.
                    showEmptyState(true, getString(R.string.matches_blank_stat), R.drawable.my_match_blank_state)
                }
                loading = false
            }
        })
    }

    /**
     * Called when the list scrolls to its end. While a request is running, or before any response,
     * it waits 1500 ms and ends paging only if canLoadMore has become true by then. Otherwise it
     * fetches the next page from the stored cursor.
     */
    override fun onLoadMoreRequested() {
        com.orhanobut.logger.Logger.d("onLoadMoreRequested")
        val baseResponse = lastResponse
        if (loading || !canLoadMore) {
            Handler().postDelayed({
                if (canLoadMore) {
                    adapter!!.loadMoreEnd(true)
                }
            }, 1500)
            return
        }
        // For example, a page with nextPage 42 and datetime T leads to fetchMatches(42, T).
        if (baseResponse != null && baseResponse.hasPage() && baseResponse.page.hasNextPage()) {
            val page = baseResponse.page
            fetchMatches(page.nextPage, page.datetime)
        } else {
            // With no response, no page info, or no next page, paging is ended after the same 1500
            // ms delay.
            Handler().postDelayed({
                if (canLoadMore) {
                    adapter!!.loadMoreEnd(true)
                }
            }, 1500)
        }
    }

    /**
     * getJSONArray throws JSONException when media is missing or not an array. Each item becomes a
     * Media marked as a photo, with an empty string for its fifth argument, and bucket is passed
     * to the adapter as its media folder.
     */
    fun showMedia(jsonObject: JSONObject, bucket: String) {
        progressBar.visibility = View.GONE

        val layoutManager = GridLayoutManager(activity, 2)
        recycle_news.layoutManager = layoutManager
        val mediaData = jsonObject.getJSONArray("media")

        if (mediaData != null) {
            for (i in 0 until mediaData.length()) {
                val mediaObject = mediaData.getJSONObject(i)
                val media = Media(mediaObject.optInt("media_id"), mediaObject.optString("media_type"), mediaObject.optString("media"), mediaObject.optString("uploaded_by"), "", mediaObject.optString("orientation"))
                media.isPhoto = 1
                mediaItems.add(media)
            }

            val mediaAdapter = MatchMediaAdapter(R.layout.raw_media, mediaItems)
            mediaAdapter.setEnableLoadMore(true)
            mediaAdapter.mediaFolder = bucket
            recycle_news.adapter = mediaAdapter

            // A tap opens a SlideshowDialogFragment with the whole mediaItems list, the tapped
            // position and sharing enabled. The context cast throws if the host is not an
            // AppCompatActivity.
            recycle_news.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
                override fun onSimpleItemClick(quickAdapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("images", mediaItems)
                    bundle.putInt("position", position)
                    bundle.putBoolean("isShare", true)
                    val ft = (context as AppCompatActivity).supportFragmentManager.beginTransaction()
                    // Create and show the dialog.
                    val newFragment = SlideshowDialogFragment.newInstance()
                    newFragment.setArguments(bundle)
                    newFragment.show(ft, "slideshow")
                }
            })
        }

    }

    /**
     * With isSet false the empty view is hidden. With true it shows the given image and message
     * and hides the detail line; every caller here passes true.
     */
    private fun showEmptyState(isSet: Boolean, message: String, drawableId: Int) {
        if (!isSet) {
            viewEmpty.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(drawableId)
            tvTitle.text = message
            tvDetail.visibility = View.GONE
        }
    }

    /**
     * Adds nothing beyond the superclass, so the match list and adapter fields outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * True once the tab's view exists, so the host can hand it the data it has loaded.
     */
    fun isReady(): Boolean = view != null
}
