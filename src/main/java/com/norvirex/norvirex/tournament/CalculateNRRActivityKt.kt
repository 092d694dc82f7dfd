/*
 * Collects a tournament, the user's team, its group position, an opposing team, the batting order,
 * runs and overs, then asks the server for a net run rate statement that can be shared as an
 * image. Teams come first from a JSON string in the launching intent, and from paged server calls
 * when a tournament comes back from a search result. Picking a team in the autocomplete fetches
 * group standings, which fill the list, the position spinner and the opponent spinner, and show
 * the detail layout and generate button. The fields selectedTeamId, otherTeamId, teamName, teams
 * and standings carry state between these steps. The result dialog's share button draws its own
 * layout into a bitmap, first asking for storage permission where the platform needs it.
 */
package com.norvirex.norvirex.tournament

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.AnalyticsHelper
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.GlobalSearchActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.GenerateNrrRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.ToolbarSpinnerAdapter
import com.norvirex.norvirex.model.StandingTeamModel
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TournamentModel
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_calculate_nrr.*

import org.json.JSONArray
import org.json.JSONException

class CalculateNRRActivityKt : BaseActivity() {
    /**
     * Read from the "tournaments" extra or from a search result; fetchStandings, generateNrr,
     * shareImage and loadTournamentTeams all dereference it with !!.
     */
    private var tournament: TournamentModel? = null
    /**
     * pk_teamID of the team picked in the autocomplete; 0 until a pick, and reset to 0 when a new
     * tournament is chosen.
     */
    private var selectedTeamId = 0
    /**
     * Filled by validateInput from the standings row whose name matches the opponent spinner
     * label; if no row matches, it keeps its earlier value.
     */
    private var otherTeamId = 0
    /**
     * Passed to startActivityForResult and matched again in onActivityResult.
     */
    val tournamentRequestCode = 2
    /**
     * Shared by generateNrr and loadTournamentTeams; each show replaces the reference, so only the
     * latest dialog is dismissed through it.
     */
    var progressDialog: Dialog? = null
        private set
    /**
     * Raw JSON array from the "teams" extra, or an empty string when the extra is absent, in which
     * case no teams are parsed.
     */
    private var teamsJson = ""
    /**
     * Names in this list, in order, become the autocomplete suggestions; filled from teamsJson at
     * start and rebuilt by loadTournamentTeams.
     */
    private val teams = ArrayList<Team>()
    /**
     * Cleared and refilled on each standings response; it feeds the list adapter, the opponent
     * spinner labels and the otherTeamId lookup.
     */
    private val standings = ArrayList<StandingTeamModel>()
    /**
     * Name of the picked team, inserted into titles, radio labels and the share text; empty before
     * a pick and after a tournament change.
     */
    private var teamName = ""
    /**
     * Created anew on each standings response before use.
     */
    lateinit var gson: Gson
    /**
     * Set by the result dialog just before shareWithPermission, and read again in
     * onRequestPermissionsResult once the permission prompt returns.
     */
    private lateinit var shareLayout: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculate_nrr)
        setTitle(getString(R.string.title_nrr_calculate))
        supportActionBar!!.setElevation(0f)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Standings rows are stacked vertically in recyclePoints.
        val linearLayoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        recyclePoints.layoutManager = linearLayoutManager

        tournament = intent.getParcelableExtra("tournaments")
        teamsJson = intent.getStringExtra("teams") ?: ""

        // Only the newly checked button sets the title; unchecking is ignored, so the title always
        // follows whichever side is checked.
        rbBatFirst.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                tvTargetTitle.text = getString(R.string.set_the_target, teamName)
            }
        }
        rbBowlFirst.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                tvTargetTitle.text = getString(R.string.what_is_the_target)
            }
        }

        // Input is checked before the keyboard is hidden and the request starts, so a rejected
        // form sends nothing.
        btnGenerateNRR.setOnClickListener {
            if (validateInput()) {
                AppUtils.hideKeyboard(this)
                generateNrr()
            }
        }

        // The opt* getters turn missing keys into 0 or an empty string; an element that is not an
        // object throws JSONException, which is caught for that element alone so the remaining
        // teams are still added.
        if (!AppUtils.isEmptyString(teamsJson)) {
            val arr = JSONArray(teamsJson)
            for (i in 0 until arr.length()) {
                try {
                    val t = Team()
                    val team = arr.getJSONObject(i)
                    t.pk_teamID = team.optInt("team_id")
                    t.name = team.optString("team_name")
                    t.teamLogoUrl = team.optString("logo")
                    t.fk_cityID = team.optInt("city_id")
                    teams.add(t)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        // Without a tournament in the intent, no adapter is set, so the autocomplete offers
        // nothing until loadTournamentTeams runs.
        if (tournament != null) {
            etTournamentName.setText(tournament!!.name)
            setupTeamAutocomplete()
        }

        etTournamentName.setOnFocusChangeListener { _, b ->
            if (b && AppUtils.isEmptyString(etTournamentName.text.toString())) {
                if ("1".equals("0")) {
                    val intent = Intent(this, GlobalSearchActivity::class.java)
                    intent.putExtra("extra_search_type", getString(R.string.title_tournament))
                    intent.putExtra("extra_select_tournament", true)
                    startActivityForResult(intent, tournamentRequestCode)
                    AppUtils.animateActivityTransition(this, true)
                }
            }
        }

        etTournamentName.setOnClickListener {
            if (AppUtils.isEmptyString(etTournamentName.text.toString())) {
                if ("1".equals("0")) {
                    val intent = Intent(this, GlobalSearchActivity::class.java)
                    intent.putExtra("extra_search_type", getString(R.string.title_tournament))
                    intent.putExtra("extra_select_tournament", true)
                    startActivityForResult(intent, tournamentRequestCode)
                    AppUtils.animateActivityTransition(this, true)
                }
            }
        }

        etTournamentName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (AppUtils.isEmptyString(etTournamentName.text.toString())) {
                    if ("1".equals("0")) {
                        val intent = Intent(this@CalculateNRRActivityKt, GlobalSearchActivity::class.java)
                        intent.putExtra("extra_search_type", getString(R.string.title_tournament))
                        intent.putExtra("extra_select_tournament", true)
                        startActivityForResult(intent, tournamentRequestCode)
                        AppUtils.animateActivityTransition(this@CalculateNRRActivityKt, true)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Analytics errors are caught so they cannot stop the screen from opening.
        try {
            AnalyticsHelper.getInstance(this).logEvent("Smart_NRR_Visits")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow hides the keyboard and closes the screen; the item still goes to super.
        if (item.itemId == android.R.id.home) {
            AppUtils.hideKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Checks run in order and the first failure shows a toast and returns false; runs and overs
     * are only checked for blank text here, and generateNrr parses them.
     */
    private fun validateInput(): Boolean {
        // Position 0 is the "Select Team" placeholder added by setupOtherTeamSpinner.
        if (spinTeamNameB.selectedItemPosition == 0) {
            AppUtils.showToast(this, getString(R.string.error_msg_please_select_any_team), 1, false)
            return false
        }

        if (TextUtils.isEmpty(edtRuns.text.toString().trim { it <= ' ' })) {
            AppUtils.showToast(this, getString(R.string.error_enter_run), 1, false)
            edtRuns.requestFocus()
            return false
        }

        if (TextUtils.isEmpty(edtOvers.text.toString().trim { it <= ' ' })) {
            AppUtils.showToast(this, getString(R.string.error_Please_enter_overs), 1, false)
            edtOvers.requestFocus()
            return false
        }

        // The opponent is found by exact name match; the first matching row wins.
        for (i in 0 until standings.size) {
            if (standings[i].teamName!!.equals(spinTeamNameB.selectedItem.toString())) {
                otherTeamId = standings[i].teamId
                break
            }
        }

        // Picking your own team as opponent, say both id 7, is rejected here; so is the case where
        // both ids are still 0.
        if (selectedTeamId == otherTeamId) {
            AppUtils.showToast(this, getString(R.string.error_opp_team_shouild_diff), 1, false)
            return false
        }

        return true
    }

    private fun setupTeamAutocomplete() {
        // Labels are built in the same order as teams; threshold 1 shows suggestions after one
        // typed character.
        val adapter = ArrayAdapter<String>(this, R.layout.raw_autocomplete_city_item, Array(teams.size, { teams[it].name }))
        etTeamName.threshold = 1
        etTeamName.setAdapter(adapter)
        etTeamName.setOnItemClickListener { _, _, i, _ ->
            for (team in teams) {
                // The chosen label is matched back to a team by case-insensitive name, so with
                // duplicate names the first team in the list is taken.
                if (adapter.getItem(i)!!.equals(team.name, ignoreCase = true)) {
                    selectedTeamId = team.pk_teamID
                    teamName = team.name
                    tvTargetTitle.text = getString(R.string.set_the_target, teamName)
                    // A new pick always refetches standings, which rebuilds the spinners for that
                    // team.
                    fetchStandings()
                    break
                }
            }
        }
    }

    private fun fetchStandings() {
        // Standings are requested for the current tournament and the picked team id.
        val call = NorviRex.client.getTournamentGroupStandingsForNrr(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, tournament!!.tournamentId, selectedTeamId)
        ApiCallManager.enqueue("get_standing", call, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("standings err: %s", errorResponse)
                    AppUtils.showToast(this@CalculateNRRActivityKt, errorResponse.message, 1, false)
                } else {
                    Logger.json(baseResponse!!.data.toString())
                    standings.clear()
                    // The response data is cast to a Gson JsonArray; each element is mapped to a
                    // StandingTeamModel.
                    val teamsList = baseResponse.data as JsonArray

                    gson = Gson()
                    for (jsonElement in teamsList) {
                        val team = gson.fromJson(jsonElement.toString(), StandingTeamModel::class.java)
                        standings.add(team)
                    }
                    Logger.d("Standings: %s", standings.toString())
                    val sortDialogAdapter = StandingTeamAdapter(this@CalculateNRRActivityKt, R.layout.raw_team_standings, standings, teamName)
                    recyclePoints.adapter = sortDialogAdapter

                    layDetail.visibility = LinearLayout.VISIBLE
                    // setupPositionSpinner offers teamSize - 1 positions, so 6 rows give positions
                    // 1 to 5, while 3 or fewer rows use 5 and give 1 to 4.
                    if (standings.size > 3) {
                        setupPositionSpinner(standings.size)
                    } else {
                        setupPositionSpinner(5)
                    }
                }
            }
        })
    }

    private fun setupPositionSpinner(teamSize: Int) {
        tvPositionTitle.text = getString(R.string.select_group_position_title, teamName)
        // Labels are 1-based: teamSize 6 gives "1" through "5"; generateNrr turns the chosen label
        // back into an Int.
        val adapter = ToolbarSpinnerAdapter(this, Array(teamSize - 1, { (it + 1).toString() }))
        spinPosition.adapter = adapter

        tvOtherTeamSelectionTitle.text = getString(R.string.other_team_selection_title, teamName)
        // FROM_HTML_MODE_LEGACY needs API 24; older versions use the one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rbBatFirst.text = Html.fromHtml(getString(R.string.team_bat_1st, teamName), Html.FROM_HTML_MODE_LEGACY)
            rbBowlFirst.text = Html.fromHtml(getString(R.string.team_bowl_1st, teamName), Html.FROM_HTML_MODE_LEGACY)
        } else {
            rbBatFirst.text = Html.fromHtml(getString(R.string.team_bat_1st, teamName))
            rbBowlFirst.text = Html.fromHtml(getString(R.string.team_bowl_1st, teamName))
        }
        btnGenerateNRR.visibility = Button.VISIBLE

        // The opponent spinner is rebuilt from the fresh standings, then the keyboard is hidden.
        setupOtherTeamSpinner()
        AppUtils.hideKeyboard(this)
    }

    private fun setupOtherTeamSpinner() {
        // With no standings, the spinner keeps its earlier adapter; otherwise label i + 1 holds
        // standings[i], after the placeholder at 0.
        if (standings.size > 0) {
            val arr = arrayOfNulls<String>(standings.size + 1)
            arr[0] = "Select Team"
            for (i in 0 until standings.size) {
                arr[i + 1] = standings[i].teamName
            }

            spinTeamNameB.adapter = ToolbarSpinnerAdapter(this, arr)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the tournament request is handled; a cancelled search
        // leaves everything as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == tournamentRequestCode) {
                tournament = data!!.getParcelableExtra("tournaments")
                if (tournament != null) {
                    etTournamentName.setText(tournament!!.name)
                    // A new tournament invalidates the team, standings view, opponent and scores,
                    // so all of them are cleared before teams reload.
                    layDetail.visibility = LinearLayout.GONE
                    btnGenerateNRR.visibility = Button.GONE

                    selectedTeamId = 0
                    teamName = ""
                    otherTeamId = 0
                    etTeamName.setText("")
                    spinTeamNameB.setSelection(0)
                    edtRuns.setText("")
                    edtOvers.setText("")
                    // Null page and datetime request the first page, which opens the progress
                    // dialog and clears the old teams.
                    loadTournamentTeams(null, null)
                }
            }
        }
    }

    private fun generateNrr() {
        // The dialog opens before parsing, so every early return below must dismiss it.
        progressDialog = AppUtils.showProgress(this, true)

        // 1 means bat first; 2 is sent whenever bat-first is not checked, including when neither
        // button is.
        var isBatFirst = 2
        if (rbBatFirst.isChecked)
            isBatFirst = 1

        // The position is read back from the spinner label, which is always a whole number. Runs
        // and overs are parsed as whole numbers. Overs that do not parse, such as "12.3", close
        // the progress dialog and ask for the overs again.
        val overs = edtOvers.text.toString().toIntOrNull()
        if (overs == null) {
            AppUtils.dismissProgress(progressDialog)
            AppUtils.showToast(this, getString(R.string.error_Please_enter_overs), 1, false)
            edtOvers.requestFocus()
            return
        }
        // The position label is parsed back, for example "3" to 3; runs are parsed as a whole
        // number.
        val generateNrrRequest = GenerateNrrRequest(tournament!!.tournamentId, selectedTeamId, spinPosition.selectedItem.toString().toInt(), otherTeamId, isBatFirst,
                edtRuns.text.toString().toInt(), overs)
        val call = NorviRex.client.generateNrr(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, generateNrrRequest)
        ApiCallManager.enqueue("generate_nrr", call, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // The dialog is dismissed before either branch, so both error and success close
                // it.
                AppUtils.dismissProgress(progressDialog)
                if (errorResponse != null) {
                    Logger.d("generate_nrr err: %s", errorResponse)
                    AppUtils.showToast(this@CalculateNRRActivityKt, errorResponse.message, 1, false)
                } else {
                    Logger.json(baseResponse!!.data.toString())
                    val json = baseResponse.jsonObject
                    if (json != null) {
                        // The statement is shown as HTML; is_share decides the positive button,
                        // and a missing key gives 0.
                        showConfirmDialog(this@CalculateNRRActivityKt, getString(R.string.smart_nrr_calulator), json.optString("statement"), getString(R.string.share), getString(R.string.btn_cancel), false, json.optInt("is_share"))
                    }
                }
            }
        })
    }

    /**
     * Action 1 shows positiveButtonName and shares on click; any other action labels the button
     * try_again and the click only dismisses.
     */
    private fun showConfirmDialog(a: Activity, title: String, msg: String, positiveButtonName: String, negativeButtonName: String, isCancelable: Boolean, action: Int) {
        // No dialog is built for an activity that is already finishing; errors while inflating or
        // showing are printed and dropped.
        if (!a.isFinishing) {
            try {
                val builder = AlertDialog.Builder(a, R.style.CustomAlertDialogStyle)
                val view = a.layoutInflater.inflate(R.layout.raw_confirm_dialog_custom, null)
                builder.setView(view)
                val dialog = builder.create()

                dialog.setCancelable(isCancelable)

                val tvTitle = view.findViewById<View>(com.norvirex.superdad.R.id.tvTitle) as TextView
                val tvMsg = view.findViewById<View>(com.norvirex.superdad.R.id.tvMsg) as TextView
                val btnPositive = view.findViewById<View>(com.norvirex.superdad.R.id.btnPositive) as Button
                val btnNegative = view.findViewById<View>(com.norvirex.superdad.R.id.btnNegative) as Button
                // This is the dialog's own detail layout, which is later drawn into the shared
                // bitmap.
                val layoutToShare = view.findViewById<View>(com.norvirex.superdad.R.id.layDetail) as LinearLayout

                tvTitle.text = title
                tvMsg.text = Html.fromHtml(msg)
                // Lets a long statement scroll inside the message view.
                tvMsg.movementMethod = ScrollingMovementMethod()

                if (AppUtils.isEmptyString(positiveButtonName)) {
                    btnPositive.visibility = Button.GONE
                } else {
                    btnPositive.visibility = Button.VISIBLE
                    if (action == 1) {
                        btnPositive.text = positiveButtonName
                    } else {
                        btnPositive.text = getString(R.string.try_again)
                    }
                }

                if (AppUtils.isEmptyString(negativeButtonName)) {
                    btnNegative.visibility = Button.GONE
                } else {
                    btnNegative.visibility = Button.VISIBLE
                    btnNegative.text = negativeButtonName
                }

                btnPositive.setOnClickListener {
                    dialog.dismiss()
                    if (action == 1) {
                        // The view is kept in a field because the permission result comes back
                        // later, in a separate callback.
                        shareLayout = layoutToShare
                        shareWithPermission()
                    }
                }

                btnNegative.setOnClickListener { dialog.dismiss() }
                dialog.show()
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }
        }
    }

    private fun shareWithPermission() {
        // Storage permission is needed before the image can be shared
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 the permission is granted at install time, so the image is shared at
            // once.
            shareImage(shareLayout)
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareImage(shareLayout)
        } else {
            // Only the explanation dialog's positive button sends the request with code 102; the
            // other button just closes it.
            val onclickListener = View.OnClickListener { view ->
                when (view.id) {
                    com.norvirex.superdad.R.id.btnPositive -> requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                }
            }
            AppUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), onclickListener)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Logger.d("requestCode " + requestCode)

        // Code 102 matches the request in shareWithPermission; the permission is checked again
        // instead of reading grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareImage(shareLayout)
            } else {
                AppUtils.showToast(this, getString(R.string.permission_not_granted), 1, false)
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun shareImage(view: View?) {
        try {
            var bitmap: Bitmap? = null
            if (view != null) {
                // The view is drawn at its current width and height; createBitmap throws for a
                // zero size, and the catch below drops that.
                bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap!!)
                view.draw(canvas)
            }
            val str = getString(R.string.share_msg_smart_nrr, teamName)
            // A null bitmap is passed through unchanged when there is no view.
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
            // These keys and values are what the share sheet reads as its type, title, text and
            // content labels.
            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", str)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", "Smart NRR share")
            args.putString("extra_share_content_name", tournament!!.name)
            bottomSheetFragment.arguments = args
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }

    private fun loadTournamentTeams(page: Long?, datetime: Long?) {
        if (page == null) {
            // Only the first page opens the progress dialog; later pages reuse it.
            progressDialog = AppUtils.showProgress(this, true)
        }
        // Pages of 20 teams; page and datetime come from the previous response's page data.
        val call = NorviRex.client.getTournamentTeams(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, tournament!!.tournamentId,
                page, datetime, 20)
        ApiCallManager.enqueue("my_team", call, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    // On an error the dialog closes, and teams from earlier pages stay without the
                    // autocomplete being rebuilt.
                    AppUtils.dismissProgress(progressDialog)
                    Logger.d("generate_nrr err: %s", errorResponse)
                    AppUtils.showToast(this@CalculateNRRActivityKt, errorResponse.message, 1, false)
                } else {
                    Logger.d("JSON " + baseResponse)
                    try {
                        val teamJsonArray = baseResponse!!.jsonArray
                        if (page == null) {
                            // The first page replaces the list; later pages append to it.
                            teams.clear()
                        }
                        if (teamJsonArray != null && teamJsonArray.length() > 0) {
                            for (i in 0 until teamJsonArray.length()) {
                                val teamJsonObject = teamJsonArray.getJSONObject(i)
                                // Each item is mapped by the Team JSON constructor, unlike the
                                // per-key parsing in onCreate.
                                val teamModel = Team(teamJsonObject)
                                teams.add(teamModel)
                            }
                        }
                        // Each next page is requested recursively until none remains. The progress
                        // dialog opened by the first call is hidden, and the autocomplete rebuilt,
                        // only after the last page.
                        if (baseResponse.hasPage() && baseResponse.page.hasNextPage()) {
                            loadTournamentTeams(baseResponse.page.nextPage, baseResponse.page.datetime)
                        } else {
                            AppUtils.dismissProgress(progressDialog)
                            setupTeamAutocomplete()
                        }
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                        // A parse failure on any page also closes the dialog without rebuilding
                        // the autocomplete.
                        AppUtils.dismissProgress(progressDialog)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AppUtils.dismissProgress(progressDialog)
                    }
                }
            }
        })
    }
}
