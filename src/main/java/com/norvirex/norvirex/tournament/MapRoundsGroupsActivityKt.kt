/*
 * Lets the user pick a tournament round and, for rounds that have groups, a group, then sends that
 * choice for a match to the server and returns it to the caller. onCreate reads the tournament and
 * match ids from the intent, wires two collapsible lists and fetches the rounds. A round tap, or a
 * preselected round matching the incoming tournament_round_id, triggers a group fetch that fills
 * and expands the second list. The Done button reads the selected positions from both adapters,
 * posts them through mapRoundsGroupsToMatch, and on success puts the round and group ids into the
 * result intent. Each network call is enqueued under a tag so that onStop can cancel it.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MatchesActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GroupsModelKt
import com.norvirex.norvirex.model.Round
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_add_rounds.*

import org.json.JSONArray
import org.json.JSONException

/**
 * A single onClick serves the Done button, both section headers and the empty-state action button.
 */
class MapRoundsGroupsActivityKt : AppCompatActivity(), View.OnClickListener {

    /**
     * Kept in a field so the callbacks of loadRounds and loadGroups can dismiss the dialog they
     * showed; each new show overwrites it.
     */
    var progressDialog: Dialog? = null
    var roundsAdapter: RoundSelectionAdapter? = null
    var groupsAdapter: GroupSelectAdapter? = null
    private var tournamentId: Int = 0
    private var matchId: Int = 0
    /**
     * Round id the caller wants preselected; it stays 0 when the extra is absent, and loadRounds
     * then preselects any round whose roundId is 0.
     */
    var tournamentRoundId: Int = 0
    /**
     * Only compared in onActivityResult, where a matching OK result finishes this screen with OK
     * as well.
     */
    private val requestCode = 561
    /**
     * Backing list handed to RoundSelectionAdapter; it is cleared and refilled on each rounds
     * response.
     */
    val rounds = ArrayList<Round>()
    /**
     * Backing list for GroupSelectAdapter, cleared at the start of each groups response.
     */
    val groups = ArrayList<GroupsModelKt>()
    private var roundsBuffer = ArrayList<Round>()
    private var message = ""
    private var selectedRounds = ArrayList<Round>()

    /**
     * Order matters here: the layout must be set before readIntentExtras touches the synthetic
     * views, and loadRounds needs the tournamentId that readIntentExtras sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_add_rounds)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Assigning title goes through the setTitle override below, which applies the Roboto Slab
        // font.
        title = getString(R.string.title_activity_map_rounds_groups)
        readIntentExtras()
        loadRounds()
    }

    /**
     * Handles the alert shown by loadGroups: the positive button returns OK with
     * isFinishActivity=true so the caller can close as well, and any other view id does nothing.
     */
    val dialogClickListener = View.OnClickListener { view ->
        when (view.id) {
            com.norvirex.superdad.R.id.btnPositive -> {
                val intent = Intent()
                intent.putExtra("isFinishActivity", true)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        }
    }

    /**
     * Besides reading the extras, this sets up both lists and the header clicks, and opens the
     * rounds section with the groups section hidden until loadGroups finds groups.
     */
    private fun readIntentExtras() {

        val intent = intent
        // tournament_id and matchId are required; a missing extra fails the !! or the Int cast and
        // crashes onCreate.
        tournamentId = intent.extras!!.get("tournament_id") as Int
        matchId = intent.extras!!.get("matchId") as Int

        if (this.intent.hasExtra("tournament_round_id")) {
            tournamentRoundId = intent.extras!!.get("tournament_round_id") as Int
        }
        if (selectedRounds.size > 0) {
            btnDone.visibility = View.VISIBLE
        } else {
            btnDone.visibility = View.GONE
        }
        rvRoundRobin.setBackgroundColor(ContextCompat.getColor(this, R.color.background_color_old))
        rvRoundRobin.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // A round tap goes through selectRound with isUserClicked true, so the group fetch shows a
        // progress dialog.
        rvRoundRobin.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                selectRound(position, true)

            }

        })

        rvKnockOut.setBackgroundColor(ContextCompat.getColor(this, R.color.background_color_old))
        rvKnockOut.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvKnockOut.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Selection state lives in the adapter, which is given the tapped position and
                // model; Done is revealed on any group tap.
                groupsAdapter!!.toggleSelection(position, groupsAdapter!!.data[position] as GroupsModelKt)
                btnDone.visibility = View.VISIBLE
            }

        })

        rvRoundRobin.isNestedScrollingEnabled = false
        rvKnockOut.isNestedScrollingEnabled = false

        btnDone.setOnClickListener(this)
        tvRoundRobin.setOnClickListener(this)
        tvKnockOut.setOnClickListener(this)

        tvRoundRobin.text = getString(R.string.rounds)
        tvKnockOut.text = getString(R.string.groups)
        setTabActive(tvRoundRobin)
        expandView(rvRoundRobin)
        layKnockOut.visibility = View.GONE

    }

    /**
     * Shared by taps and by the preselection in loadRounds. isUserClicked becomes loadGroups'
     * isDialogShow, so the automatic path fetches groups without a progress dialog of its own.
     */
    private fun selectRound(position: Int, isUserClicked: Boolean) {
        roundsAdapter!!.toggleRound(position, roundsAdapter!!.data[position] as Round)
        btnDone.visibility = View.VISIBLE

        // Read after toggleRound, so the check below sees the adapter's updated selectedPos; if
        // the toggle left no selection (selectedPos -1), the group section is hidden.
        val round = roundsAdapter!!.data[position] as Round
        // The group list is fetched only for a selected round whose hasGroup is 1; otherwise the
        // group section is hidden.
        if (round.hasGroup == 1 && roundsAdapter!!.selectedPos > -1) {
            loadGroups(isUserClicked)
        } else {
            layKnockOut.visibility = View.GONE
        }
    }

    /**
     * Cancels each request by the tag it was enqueued under.
     */
    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("getAllRounds")
        ApiCallManager.cancelCall("update_match")
        ApiCallManager.cancelCall("getTournamentGroups")

    }

    /**
     * selectedPos tracks the index of the round whose roundId equals tournamentRoundId; with
     * several matches the last one wins, and with none it stays -1, so nothing is preselected.
     */
    private fun loadRounds() {

        val callObject = NorviRex.authClient.getTournamentRound(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, tournamentId)
        progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("getAllRounds", callObject, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // On an error, the empty state pointing to tournament settings is shown in place
                // of the list.
                if (errorResponse != null) {
                    Logger.e("err $errorResponse")

                    AppUtils.dismissProgress(progressDialog)
                    showEmptyView(true, getString(R.string.add_Rounds_msg))
                    return
                }

                val data = baseResponse!!.data
                // The payload is cast to a Gson array and reparsed as an org.json array because
                // Round is built from a JSONObject.
                val jsonObject = data as JsonArray

                Logger.e("getAllRounds $jsonObject")

                var selectedPos = -1
                try {
                    rounds.clear()
                    val jsonArray = JSONArray(jsonObject.toString())
                    for (i in 0 until jsonArray.length()) {
                        val tournament_round = Round(jsonArray.getJSONObject(i))
                        rounds.add(tournament_round)

                        if (tournament_round.roundId == tournamentRoundId) {
                            selectedPos = i
                        }
                    }

                } catch (e: JSONException) {
                    // A parse error ends the loop, and rounds keeps the entries parsed before it.
                    e.printStackTrace()
                }
                // With no rounds, no adapter is created and no empty view is shown; roundsAdapter
                // stays null, which onClick checks for.
                if (rounds.size > 0) {
                    btnDone.text = getString(R.string.btn_title_done)
                    roundsAdapter = RoundSelectionAdapter(R.layout.raw_add_rounds, rounds, this@MapRoundsGroupsActivityKt, true, false)
                    // Example: if tournamentRoundId is 7 and the third round has roundId 7,
                    // selectedPos is 2, the adapter marks it, and selectRound(2, false) then runs
                    // the same toggle and group check that a tap would.
                    roundsAdapter!!.setSelectedPosition(selectedPos)
                    rvRoundRobin.adapter = roundsAdapter

                    showEmptyView(false, "")
                    if (selectedPos > -1) {
                        selectRound(selectedPos, false)
                    }
                }
                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Uses the round at roundsAdapter.selectedPos, so it must only run while a round is selected,
     * which selectRound checks first; the match and tournament ids are sent along with the round
     * id.
     */
    private fun loadGroups(isDialogShow: Boolean) {
        val callObject = NorviRex.authClient.getRoundWiseTournamentGroups(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, (roundsAdapter!!.data[roundsAdapter!!.selectedPos] as Round).roundId, matchId, tournamentId)
        // When no dialog is shown, the field keeps its older value, and the callback's
        // dismissProgress receives that dialog instead.
        if (isDialogShow)
            progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("getTournamentGroups", callObject, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.e("err $errorResponse")

                    AppUtils.dismissProgress(progressDialog)

                    layKnockOut.visibility = View.GONE
                    // For these two codes only, an alert with the server message is shown and its
                    // OK button ends this screen through dialogClickListener; other errors just
                    // hide the group section.
                    if (errorResponse.code == 23011 || errorResponse.code == 23044) {
                        AppUtils.showAlertDialog(this@MapRoundsGroupsActivityKt, getString(R.string.groups), errorResponse.message, getString(R.string.btn_ok), getString(R.string.btn_cancel), false, dialogClickListener, true)
                    }
                    return
                }

                val data = baseResponse!!.data
                val jsonObject = data as JsonArray

                Logger.e("getTournamentGroups $jsonObject")

                groups.clear()

                try {
                    val jsonArray = JSONArray(jsonObject.toString())

                    for (i in 0 until jsonArray.length()) {
                        val group = GroupsModelKt(jsonArray.optJSONObject(i))

                        // contains relies on GroupsModelKt's equals, so entries equal to one
                        // already added are kept once.
                        if (!groups.contains(group)) {
                            groups.add(group)
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // With no groups, the old groupsAdapter stays but the group section is hidden.
                if (groups.size > 0) {
                    // A fresh adapter is set on each successful fetch, and the group section opens
                    // with its header marked active.
                    groupsAdapter = GroupSelectAdapter(R.layout.raw_add_rounds, groups, this@MapRoundsGroupsActivityKt, true, false)
                    rvKnockOut.adapter = groupsAdapter

                    setTabActive(tvKnockOut)
                    expandView(rvKnockOut)
                    layKnockOut.visibility = View.VISIBLE

                } else {
                    layKnockOut.visibility = View.GONE
                }
                AppUtils.dismissProgress(progressDialog)

            }
        })
    }

    /**
     * Sends the match, round, group and tournament ids as one JSON body; onClick passes groupId 0
     * when no group applies.
     */
    private fun mapRoundsGroupsToMatch(roundId: Int, groupId: Int) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("match_id", matchId)
        jsonObject.addProperty("round_id", roundId)
        jsonObject.addProperty("group_id", groupId)
        jsonObject.addProperty("tournament_id", tournamentId)

        Logger.e("request $jsonObject")

        // This local dialog shadows the field, so only this request's callback dismisses it.
        val progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("update_match", NorviRex.authClient.mapRoundsGroupsToMatch(AppUtils.getDeviceId(this@MapRoundsGroupsActivityKt), NorviRex.getInstance().accessToken2, jsonObject), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    AppUtils.dismissProgress(progressDialog)
                    Logger.e("err $errorResponse")
                    // On this code the same ids are sent again after refreshSession; any other
                    // error shows the server message as a toast, and the screen stays open.
                    if (errorResponse.code == 20031) {
                        // Retry the request once the session has been refreshed
                        AppUtils.refreshSession()
                        mapRoundsGroupsToMatch(roundId, groupId)
                    } else {
                        AppUtils.showToast(this@MapRoundsGroupsActivityKt, errorResponse.message, 1, false)
                    }
                    return
                }
                AppUtils.showToast(this@MapRoundsGroupsActivityKt, getString(R.string.rounds_groups_map_successfully), 2, false)
                AppUtils.dismissProgress(progressDialog)
                val returnIntent = Intent()
                // The round id comes from the adapter's current selection, not from the roundId
                // parameter.
                returnIntent.putExtra("tournament_round_id", (roundsAdapter!!.data[roundsAdapter!!.selectedPos] as Round).roundId)
                // The group id extra is the groupId taken from the adapter when the round has
                // groups and a group was sent, otherwise the string "0".
                if ((roundsAdapter!!.data[roundsAdapter!!.selectedPos] as Round).hasGroup == 1 && groupId != 0 && groupsAdapter != null) {
                    returnIntent.putExtra("tournament_group_id", groupsAdapter!!.data[groupsAdapter!!.selectedPosition].groupId)
                } else {
                    returnIntent.putExtra("tournament_group_id", "0")
                }
                // A static flag on MatchesActivity is set before this screen returns its result.
                MatchesActivity.filterHelpShown = true
                setResult(Activity.RESULT_OK, returnIntent)
                AppUtils.finishActivity(this@MapRoundsGroupsActivityKt)
            }
        })


    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home arrow finishes through AppUtils.finishActivity and still falls through to the
        // superclass handler.
        if (item!!.itemId == android.R.id.home) {
            AppUtils.finishActivity(this@MapRoundsGroupsActivityKt)
        }
        return super.onOptionsItemSelected(item)

    }

    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resultCode, data)
        // Any other request code or a non-OK result is ignored.
        if (resultCode == Activity.RESULT_OK && reqCode == requestCode) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Wraps the title in a SpannableString with the font object as a span over its whole length
     * and passes the text to AppUtils.setActionBarTitle; without an action bar, the platform
     * default applies.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            val font = ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)
            s.setSpan(font, 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this@MapRoundsGroupsActivityKt)
        } else {
            super.setTitle(title)
        }

    }


    override fun onClick(v: View) {
        when (v.id) {
            // Done needs a selected round; otherwise a toast asks the user to add rounds.
            com.norvirex.superdad.R.id.btnDone -> if (roundsAdapter != null && roundsAdapter!!.selectedPos > -1) {

                // A group id is sent only when the selected round has groups and the group section
                // is visible. Example: with hasGroup 1, the section visible and the selected
                // group's id "12", 12 is sent, while hasGroup 0 sends 0. The id is a string, so
                // parseInt throws NumberFormatException on a non-numeric value.
                val groupId = if ((roundsAdapter!!.data[roundsAdapter!!.selectedPos] as Round).hasGroup == 1 && layKnockOut.visibility == View.VISIBLE) {
                    if (groupsAdapter != null) Integer.parseInt(groupsAdapter!!.data[groupsAdapter!!.selectedPosition].groupId)
                    else 0
                } else {
                    0
                }
                mapRoundsGroupsToMatch((roundsAdapter!!.data[roundsAdapter!!.selectedPos] as Round).roundId, groupId)
            } else {
                AppUtils.showToast(this@MapRoundsGroupsActivityKt, getString(R.string.msg_add_rounds), 1, false)

            }
            com.norvirex.superdad.R.id.tvRoundRobin -> {
                // Each header toggles its own list: a GONE list expands and its header turns
                // active, while a visible one collapses and its header turns inactive.
                if (rvRoundRobin.visibility == View.GONE) {
                    setTabActive(tvRoundRobin)
                    expandView(rvRoundRobin)

                } else {
                    setTabInactive(tvRoundRobin)
                    collapseView(rvRoundRobin)
                }
            }
            com.norvirex.superdad.R.id.tvKnockOut -> {
                if (rvKnockOut.visibility == View.GONE) {
                    setTabActive(tvKnockOut)
                    expandView(rvKnockOut)
                } else {
                    setTabInactive(tvKnockOut)
                    collapseView(rvKnockOut)
                }
            }

            // The empty-state button gives the same result as the alert's positive button: OK with
            // isFinishActivity true.
            com.norvirex.superdad.R.id.btnAction -> {
                val returnIntent = Intent()
                returnIntent.putExtra("isFinishActivity", true)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }

        }
    }

    /**
     * Measures the view, starts it at 1px so it is visible but empty, and then grows it over 200
     * ms.
     */
    private fun expandView(view: View) {
        view.measure(MATCH_PARENT, WRAP_CONTENT)
        val matchParentMeasureSpec = view.measuredHeight
        view.layoutParams.height = 1
        view.visibility = View.VISIBLE
        // Grows the view from 1px up to its measured height
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // On the last frame the height becomes WRAP_CONTENT so the view can size itself
                // afterwards; for example, a measured 400px at interpolatedTime 0.5 gives 200px.
                view.layoutParams.height = if (interpolatedTime == 1f) WRAP_CONTENT else (matchParentMeasureSpec * interpolatedTime).toInt()
                view.requestLayout()
            }

            // Returning true declares that the animation changes the view's bounds.
            override fun willChangeBounds(): Boolean = true
        }
        animation.duration = 200
        view.startAnimation(animation)

    }

    /**
     * Starts from the last measured height; for example, 400px at interpolatedTime 0.25 gives
     * 300px. At the end the view is GONE, but its height stays at the last frame's value until
     * expandView resets it.
     */
    private fun collapseView(view: View) {
        val matchParentMeasureSpec = view.measuredHeight
        // Shrinks the view to nothing and hides it when done
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    view.visibility = View.GONE
                } else {
                    view.layoutParams.height = matchParentMeasureSpec - (matchParentMeasureSpec * interpolatedTime).toInt()
                    view.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean = true
        }
        animation.duration = 200
        view.startAnimation(animation)


    }

    /**
     * The inverse of setTabActive: dark gray text on white with a down arrow.
     */
    private fun setTabInactive(txtView: TextView) {
        txtView.setTextColor(ContextCompat.getColor(this@MapRoundsGroupsActivityKt, R.color.dark_gray))
        txtView.setBackgroundColor(ContextCompat.getColor(this@MapRoundsGroupsActivityKt, R.color.white))
        txtView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0)
    }

    /**
     * Marks an expanded section: white text on dark gray with an up arrow.
     */
    private fun setTabActive(txtView: TextView) {
        txtView.setTextColor(ContextCompat.getColor(this@MapRoundsGroupsActivityKt, R.color.white))
        txtView.setBackgroundColor(ContextCompat.getColor(this@MapRoundsGroupsActivityKt, R.color.dark_gray))
        txtView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0)
    }

    /**
     * Showing stretches the empty view to fill its parent with no margins and gives the detail
     * text 25dp side padding. The action button routes to the btnAction case in onClick, and the
     * title is highlighted in full because the same string is passed as both text and highlight.
     * Hiding only sets GONE and leaves those layout changes in place.
     */
    private fun showEmptyView(toShow: Boolean, message: String) {
        if (toShow) {
            val layoutParams = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, 0)
            layoutParams.height = MATCH_PARENT
            viewEmpty.layoutParams = layoutParams
            tvDetail.setPadding(AppUtils.dpToPx(this, 25), 0, AppUtils.dpToPx(this, 25), 0)

            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.visibility = View.VISIBLE
            tvDetail.text = message
            btnAction.text = getString(R.string.go_to_tournament_settings)
            btnAction.visibility = View.VISIBLE
            btnAction.setOnClickListener(this)
            tvTitle.text = AppUtils.highlight(this, getString(R.string.title_activity_add_rounds), getString(R.string.title_activity_add_rounds))
            ivImage.setImageResource(R.drawable.rounds_groups_blank_state)
        } else {
            viewEmpty.visibility = View.GONE

        }
    }


}
