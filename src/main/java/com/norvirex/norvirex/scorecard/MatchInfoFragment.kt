/*
 * Shows a match's details inside ScoreBoardActivity. On view creation it sets up three lists and
 * the team and insights click handlers, then shows the error state until something outside calls
 * bindMatchData with a match JSON object. bindMatchData switches to the content and fills the
 * team, tournament, format, date, toss, ground and ball fields, then the officials, notes and
 * close-of-play lists. When "type" is 1, officials come from a network call tagged
 * "create_official", which onStop cancels. matchId, teamAName and teamBName, written by
 * bindMatchData, are what openTeamPlayers passes on.
 */
package com.norvirex.norvirex.scorecard

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.AnalyticsHelper
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.ServicesProfileActivity
import com.norvirex.norvirex.model.CloseOfPlayModel
import com.norvirex.norvirex.model.MatchNotesModel
import com.norvirex.norvirex.model.MatchOfficials
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Fragment that displays match information including teams, tournament, venue, officials, and notes.
 * Shows match overview and provides navigation to team players.
 */
class MatchInfoFragment : Fragment() {
    /**
     * setupOfficialsList hands this same list to the adapter. It is filled either from the JSON
     * "match_official" array in bindMatchData, which only appends, or from the API callback, which
     * clears it first.
     */
    private val matchOfficials: ArrayList<MatchOfficials> = ArrayList()
    /**
     * Stays -1 until bindMatchData sets it, so a team tap before binding sends -1. optInt gives 0
     * when "match_id" is absent.
     */
    private var matchId: Int = -1
    /**
     * Written by bindMatchData and read by openTeamPlayers and the note-title logic; empty until
     * bound.
     */
    private var teamAName: String = ""
    /**
     * Same lifecycle as teamAName; also the title for any note whose teamId is not team A's id.
     */
    private var teamBName: String = ""
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_match_info, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Setup SwipeRefreshLayout
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout)!!.apply {
            // Pull-to-refresh is turned off; only the spinner colours are configured.
            isEnabled = false
            setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue)
        }
        
        // Setup RecyclerViews
        requireView().findViewById<RecyclerView>(R.id.rvMatchOfficials)!!.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            // Nested scrolling is off on each list so they scroll with the enclosing
            // NestedScrollView rather than on their own.
            isNestedScrollingEnabled = false
        }
        
        requireView().findViewById<RecyclerView>(R.id.rvCloseOfPlay)!!.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            isNestedScrollingEnabled = false
        }
        
        requireView().findViewById<RecyclerView>(R.id.rvMatchNotes)!!.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            isNestedScrollingEnabled = false
        }
        
        // Team A click listener
        requireView().findViewById<RelativeLayout>(R.id.rltTeamA)!!.setOnClickListener {
            // Position 0 stands for team A and 1 for team B, sent as the "position" extra.
            openTeamPlayers(0)
        }
        
        // Team B click listener
        requireView().findViewById<RelativeLayout>(R.id.rltTeamB)!!.setOnClickListener {
            openTeamPlayers(1)
        }
        
        // Insights section visibility switch
        if ("0".equals("1", ignoreCase = true)) {
            requireView().findViewById<LinearLayout>(R.id.layInsights)!!.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvInsights)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layInsights)!!.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvInsights)!!.visibility = View.GONE
        }

        //set insight message
        if (!((activity as ScoreBoardActivity).isLiveMatch)) {
            // The host must be a ScoreBoardActivity for this cast. For a match that is not live,
            // the layout's message is replaced by the nalyse_in_depth_with string.
            requireView().findViewById<TextView>(R.id.tvInsightsMessage)!!
                .setText(getString(R.string.nalyse_in_depth_with))
        }
        // Content starts hidden behind the "something wrong" message; only bindMatchData calls
        // setErrorState(false) to reveal it.
        setErrorState(true)
        setupInsightsButton()
    }
    
    private fun setupInsightsButton() {
        // The activity null check skips taps that arrive after the fragment is detached.
        // isLiveMatch picks both the key passed to openInsights and the "LIVE" or "PAST" analytics
        // label.
        requireView().findViewById<Button>(R.id.btnViewInsights)!!.setOnClickListener {
            if (activity != null) {
                if ((activity as ScoreBoardActivity).isLiveMatch) {
                    (activity as ScoreBoardActivity).openInsights("LIVE_MATCH_INSIGHTS")
                    try {
                        // openInsights has already run before this, so a failure while logging
                        // only prints a stack trace and does not stop navigation.
                        AnalyticsHelper.getInstance(
                            requireActivity()
                        ).logEventWithParams(
                            "Match_Analysis_To_Match_Insights",
                            "item_name",
                            "LIVE"
                        )
                    } catch (ignore: Exception) {
                        ignore.printStackTrace()
                    }
                } else {
                    (activity as ScoreBoardActivity).openInsights("ANALYSYS_MATCH_INSIGHTS")
                    try {
                        AnalyticsHelper.getInstance(
                            requireActivity()
                        ).logEventWithParams(
                            "Match_Analysis_To_Match_Insights",
                            "item_name",
                            "PAST"
                        )
                    } catch (ignore: Exception) {
                        ignore.printStackTrace()
                    }
                }
            }
        }
    }
    
    /**
     * true hides the content and the progress bar and shows the error text. false shows the
     * content and hides the error container, leaving the progress bar and error text as they were.
     */
    private fun setErrorState(isError: Boolean) {
        if (isError) {
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)!!.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rel_error)!!.visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.txt_error)!!.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_error)!!.text = getString(R.string.something_wrong)
        } else {
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)!!.visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rel_error)!!.visibility = View.GONE
        }
    }
    
    private fun openTeamPlayers(position: Int) {
        // The extras are whatever the fields hold at tap time, so the receiving screen gets both
        // team names plus the tapped side.
        val intent = Intent(requireActivity(), MatchTeamPlayerActivity::class.java)
        intent.putExtra("match_id", matchId)
        intent.putExtra("team_A", teamAName)
        intent.putExtra("team_B", teamBName)
        intent.putExtra("position", position)
        requireActivity().startActivity(intent)
    }
    
    /**
     * Binds match data from JSON object to UI views
     * @param jsonObject JSONObject containing match details
     */
    fun bindMatchData(jsonObject: JSONObject) {
        // Uses requireView throughout, so it must run after onViewCreated and while the view
        // exists; otherwise requireView throws IllegalStateException.
        setErrorState(false)
        
        matchId = jsonObject.optInt("match_id")
        // Both "team_a" and "team_b" are required here. optJSONObject returns null for a missing
        // key, and the optString and optInt calls below are made on these objects directly.
        val teamAObj = jsonObject.optJSONObject("team_a")
        val teamBObj = jsonObject.optJSONObject("team_b")
        teamAName = teamAObj.optString("name")
        teamBName = teamBObj.optString("name")
        val teamAId = teamAObj.optInt("id")
        val teamBId = teamBObj.optInt("id")
        
        // Team A
        if (AppUtils.isEmptyString(teamAObj.optString("logo"))) {
            (requireView().findViewById<CircleImageView>(R.id.imgTeamALogo))!!.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            // Any non-empty logo string goes to AppUtils.loadImage; an empty one gets the
            // placeholder drawable in the branch above.
            AppUtils.loadImage(requireActivity(), teamAObj.optString("logo"), requireView().findViewById(R.id.imgTeamALogo),
                true, true, -1, false, null, "s", "team_logo/")
        }
        
        requireView().findViewById<TextView>(R.id.tvTeamAName)!!.text = teamAObj.optString("name")
        
        // Team B
        if (AppUtils.isEmptyString(teamBObj.optString("logo"))) {
            requireView().findViewById<CircleImageView>(R.id.imgTeamBLogo)!!.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(requireActivity(), teamBObj.optString("logo"), requireView().findViewById(R.id.imgTeamBLogo),
                true, true, -1, false, null, "s", "team_logo/")
        }
        
        requireView().findViewById<TextView>(R.id.tvTeamBName)!!.text = teamBObj.optString("name")
        
        // Tournament and Round
        val round = jsonObject.optString("tournament_round_name")
        // When a tournament name is present, the round gets a leading space ("Final" becomes "
        // Final"), or is "-" when empty. When there is no tournament, the individual_match string
        // is shown and the round row is hidden.
        if (!AppUtils.isEmptyString(jsonObject.optString("tournament_name"))) {
            val roundText = if (AppUtils.isEmptyString(round)) "-" else " $round"
            requireView().findViewById<TextView>(R.id.tvMatchRound)!!.text = roundText
            requireView().findViewById<TextView>(R.id.tvTournamentName)!!
                .setText(jsonObject.optString("tournament_name").trim())
        } else {
            requireView().findViewById<TextView>(R.id.tvTournamentName)!!.setText(getString(R.string.individual_match))
            requireView().findViewById<LinearLayout>(R.id.lnrRound)!!.visibility = View.GONE
        }
        
        // Match Type / Overs
        if (jsonObject.optInt("match_inning") == 1) {
            // match_inning 1 shows overs and the trimmed match_type. Any other value shows the
            // two_inning string and hides the overs row.
            requireView().findViewById<TextView>(R.id.tvOvers)!!.text = jsonObject.optString("overs")
            requireView().findViewById<TextView>(R.id.tvMatchType)!!.setText(jsonObject.optString("match_type").trim())
        } else {
            requireView().findViewById<TextView>(R.id.tvMatchType)!!.setText(getString(R.string.two_inning))
            requireView().findViewById<LinearLayout>(R.id.lnrOvers)!!.visibility = View.GONE
        }
        
        // Date and Time
        requireView().findViewById<TextView>(R.id.tvDateTime)!!.text = AppUtils.formatDate(
            jsonObject.optString("start_datetime"),
            "yyyy-MM-dd'T'HH:mm:ss",
            "dd-MMM-yy hh:mm aa"
        )
        
        // Toss Details
        requireView().findViewById<TextView>(R.id.tvTossDetails)!!.setText(jsonObject.optString("toss_details").trim())
        
        // Ground
        requireView().findViewById<TextView>(R.id.tvGround)!!.text = jsonObject.optString("ground_name") + ", " + jsonObject.optString("city_name")
        
        // Ball Type
        requireView().findViewById<TextView>(R.id.tvBallType)!!.text = jsonObject.optString("ball_type")
        
        // Match Officials
        if (jsonObject.optInt("type") == 1) {
            // Type 1 loads officials asynchronously; the list appears later in the callback. For
            // other types, a missing or empty "match_official" array leaves the officials section
            // as the layout defines it.
            loadMatchOfficials(jsonObject.optInt("match_id"))
        } else {
            val matchOfficialList = jsonObject.optJSONArray("match_official")
            if (matchOfficialList != null && matchOfficialList.length() > 0) {
                for (i in 0 until matchOfficialList.length()) {
                    val officials = MatchOfficials(matchOfficialList.optJSONObject(i))
                    matchOfficials.add(officials)
                }
                setupOfficialsList()
            }
        }
        
        // Match Notes
        val listMatchNotes: ArrayList<MatchNotesModel> = ArrayList()
        // optJSONArray returns null for a missing key and length() is called on the result, so
        // "match_notes" must be present; an empty array just yields no notes.
        val jsonArray = jsonObject.optJSONArray("match_notes")
        for (i in 0 until jsonArray.length()) {
            listMatchNotes.add(MatchNotesModel(jsonArray.optJSONObject(i)))
        }
        
        // Merge notes by team (limited overs) or by day (multi-day)
        val tmpListMatchNotes: ArrayList<MatchNotesModel> = ArrayList()
        // Groups notes by team when match_inning is 1 and by day when it is 2, joining the texts
        // with a "<br/> <hr>" separator. Example with inning 1 and notes A1, B1, A2 (by team): A1
        // titled teamAName, then B1 titled teamBName, then A2 joined into the first entry as
        // "A1<br/> <hr>A2", giving two entries. Days 1, 1, 2 give "Day 1" with both texts joined,
        // then "Day 2".
        for (notesNew in listMatchNotes) {
            // This local isAdded shadows the fragment's isAdded inside the loop; it marks that a
            // same-team entry was found.
            var isAdded = false
            var newDay = false
            // The first note seeds the list. For any match_inning other than 1 or 2 it is not
            // added, the list stays empty for every later note, and the notes section ends up
            // hidden.
            if (tmpListMatchNotes.size == 0) {
                if (jsonObject.optInt("match_inning") == 1) {
                    // A teamId equal to team A's id gets teamAName; every other id gets teamBName.
                    notesNew.matchNoteTitle = if (notesNew.teamId == teamAId) teamAName else teamBName
                    tmpListMatchNotes.add(notesNew)
                }
                if (jsonObject.optInt("match_inning") == 2) {
                    notesNew.matchNoteTitle = "Day ${notesNew.day}"
                    tmpListMatchNotes.add(notesNew)
                }
                continue
            }
            for (index in tmpListMatchNotes.indices) {
                val matchNotes: MatchNotesModel = tmpListMatchNotes[index]
                // The inning value is re-read on every pass. The else branch handles any value
                // other than 1 by matching on day.
                if (jsonObject.optInt("match_inning") == 1) {
                    if (matchNotes.teamId == notesNew.teamId) {
                        isAdded = true
                        matchNotes.matchNoteTitle = if (matchNotes.teamId == teamAId) teamAName else teamBName
                        // The first model of each group is changed in place, so that parsed object
                        // accumulates the text of later notes. The set-back writes the same
                        // reference.
                        matchNotes.matchNote += "<br/> <hr>${notesNew.matchNote}"
                        tmpListMatchNotes[index] = matchNotes
                        break
                    }
                } else {
                    if (matchNotes.day == notesNew.day) {
                        newDay = true
                        matchNotes.matchNoteTitle = "Day ${matchNotes.day}"
                        matchNotes.matchNote += "<br/> <hr>${notesNew.matchNote}"
                        tmpListMatchNotes[index] = matchNotes
                        break
                    }
                }
            }
            // No entry for this team yet, so the note starts a new group. In inning 2 this flag
            // stays false, so only the day check below applies.
            if (!isAdded && jsonObject.optInt("match_inning") == 1) {
                notesNew.matchNoteTitle = if (notesNew.teamId == teamAId) teamAName else teamBName
                tmpListMatchNotes.add(notesNew)
            }
            // No entry for this day yet, so the note starts a new group titled "Day n".
            if (!newDay && jsonObject.optInt("match_inning") == 2) {
                notesNew.matchNoteTitle = "Day ${notesNew.day}"
                tmpListMatchNotes.add(notesNew)
            }
        }

        // Order follows the first appearance of each team or day in the source array.
        bindMatchNotes(tmpListMatchNotes)
        
        // Close of Play
        bindCloseOfPlay(jsonObject.optJSONArray("match_close_of_play"))
    }
    
    override fun onStop() {
        // Cancelling by tag drops a pending officials request so its callback does not arrive
        // after the screen stops.
        ApiCallManager.cancelCall("create_official")
        super.onStop()
    }
    
    private fun loadMatchOfficials(matchId: Int) {
        ApiCallManager.enqueue(
            "create_official",
            NorviRex.client.getMatchOfficial(
                AppUtils.getDeviceId(requireActivity()), NorviRex.getInstance().getAccessToken2(), matchId
            ),
            object : CallbackAdapter() {

                override fun onApiResponse(errorResponse: ErrorResponse?, responseBody: BaseResponse?) {
                    // Drops the response when isAdded is false, before any view lookups.
                    if (!isAdded) return
                    
                    // Errors are only logged; the officials section keeps its current state.
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        return
                    }
                    
                    // data is taken to be a Gson JsonArray. It is re-parsed from its string form
                    // into an org.json JSONArray because MatchOfficials is built from JSONObject
                    // entries.
                    val jsonResponse = responseBody!!.data as JsonArray
                    Logger.d("JSON $jsonResponse")

                    try {
                        // Clearing first makes a repeated response replace the list rather than
                        // append to it.
                        matchOfficials.clear()
                        val jsonArray = JSONArray(jsonResponse.toString())
                        // An empty response skips setupOfficialsList entirely, so the section
                        // visibility is not changed.
                        if (jsonArray.length() > 0) {
                            for (i in 0 until jsonArray.length()) {
                                val officials = MatchOfficials(jsonArray.optJSONObject(i))
                                matchOfficials.add(officials)
                            }
                            setupOfficialsList()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }
    
    /**
     * A null array yields an empty list and a hidden section. If a JSONException is thrown
     * mid-loop, entries parsed before it are kept.
     */
    private fun bindCloseOfPlay(closeOfPlayArray: JSONArray?) {
        val listCloseOfPlay: ArrayList<CloseOfPlayModel> = ArrayList()

        if (closeOfPlayArray != null) {
            try {
                for (i in 0 until closeOfPlayArray.length()) {
                    listCloseOfPlay.add(CloseOfPlayModel(closeOfPlayArray.optJSONObject(i)))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        if (listCloseOfPlay.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.layCloseOfPlay)!!.visibility = View.VISIBLE
            // Close-of-play rows reuse the raw_match_notes row layout that match notes use.
            val mAdapterCloseOfPlay = CloseOfPlayAdapter(R.layout.raw_match_notes, listCloseOfPlay, requireActivity() as Activity)
            requireView().findViewById<RecyclerView>(R.id.rvCloseOfPlay)!!.adapter = mAdapterCloseOfPlay
        } else {
            requireView().findViewById<LinearLayout>(R.id.layCloseOfPlay)!!.visibility = View.GONE
        }
    }
    
    /**
     * Empty input hides the notes section; otherwise a new adapter replaces any earlier one.
     */
    private fun bindMatchNotes(listMatchNotes: ArrayList<MatchNotesModel>) {
        if (listMatchNotes.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.layMatchNotes)!!.visibility = View.VISIBLE
            val madapterMatchActivity = MatchNotesAdapter(R.layout.raw_match_notes, listMatchNotes, requireActivity() as Activity)
            requireView().findViewById<RecyclerView>(R.id.rvMatchNotes)!!.adapter = madapterMatchActivity
        } else {
            requireView().findViewById<LinearLayout>(R.id.layMatchNotes)!!.visibility = View.GONE
        }
    }
    
    private fun setupOfficialsList() {
        // Visibility follows the shared list's current size; the adapter is built over that same
        // list object.
        if (matchOfficials.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.layMatchOfficial)!!.visibility = View.VISIBLE
            val mAdapterOfficials = MatchOfficialsAdapter(R.layout.raw_match_official, matchOfficials, requireActivity() as Activity)
            requireView().findViewById<RecyclerView>(R.id.rvMatchOfficials)!!.adapter = mAdapterOfficials
        } else {
            requireView().findViewById<LinearLayout>(R.id.layMatchOfficial)!!.visibility = View.GONE
        }
        
        // A tap on an official opens their service profile when serviceId is set. Otherwise an
        // alert explains that no profile exists.
        requireView().findViewById<RecyclerView>(R.id.rvMatchOfficials)!!.addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                if (adapter != null) {
                    // An empty adapter or a negative position ignores the tap.
                    if (adapter.data.size > 0 && position >= 0) {
                        if (activity != null) {
                            val matchOfficialsResponse = adapter.data[position] as MatchOfficials
                            Logger.d(matchOfficialsResponse.matchServiceId)
                            // Both an empty string form of serviceId and a value of 0 count as
                            // having no service profile.
                            if (AppUtils.isEmptyString(matchOfficialsResponse.serviceId.toString())
                                || matchOfficialsResponse.serviceId == 0) {

                                // The dialogs pass "OK" as the only button label; this listener
                                // just closes the dialog.
                                val listener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                                // Service 6 is the referee
                                if (matchOfficialsResponse.matchServiceId == 6) {
                                    // The referee message is formatted with the official's name
                                    // once.
                                    AppUtils.showAlertDialog(
                                        requireActivity(),
                                        getString(R.string.match_officials),
                                        getString(
                                            R.string.msg_no_service_profile_referee,
                                            matchOfficialsResponse.name
                                        ),
                                        "OK",
                                        "",
                                        listener,
                                        true
                                    )
                                } else {
                                    // This message gets the name as two format arguments.
                                    AppUtils.showAlertDialog(
                                        requireActivity(),
                                        getString(R.string.match_officials),
                                        getString(
                                            R.string.msg_no_service_profile,
                                            matchOfficialsResponse.name, matchOfficialsResponse.name
                                        ),
                                        "OK",
                                        "",
                                        listener,
                                        true
                                    )
                                }

                            } else {
                                // serviceId is sent under the "ecosystemId" extra.
                                val intent = Intent(requireActivity(), ServicesProfileActivity::class.java)
                                intent.putExtra("ecosystemId", matchOfficialsResponse.serviceId)
                                startActivity(intent)
                            }
                        }
                    }
                }
            }

        })
    }
    
    /**
     * Adds bottom padding to the nested scroll view to leave room for bottom elements.
     */
    fun adjustScrollPadding() {
        // Does nothing until the fragment is attached and its view exists, so it is harmless to
        // call early. Sets the bottom padding to 58dp converted to pixels and the other three
        // sides to 0.
        if (isAdded && view?.findViewById<NestedScrollView>(R.id.nestedScrollView) != null) {
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)!!
                .setPadding(0, 0, 0, AppUtils.dpToPx(requireActivity(), 58))
        }
    }
}
