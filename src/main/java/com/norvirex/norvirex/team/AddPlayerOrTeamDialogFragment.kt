/*
 * A dialog fragment that reads its arguments to pick a player case or a team case, fetches that
 * entity's profile through ApiCallManager under a fixed tag, and fills the title, message, name
 * and picture from the JSON reply. On confirm it returns the built Player, or a one-element Team
 * list, to the host activity as an OK result and finishes that activity. onViewCreated must run
 * before either load method, because it sets selectionType and entityId, which the loads and the
 * positive button read. selectedPlayer or selectedTeam is set only when a reply arrives, so
 * confirming before then does nothing. onStop cancels both tagged calls, and each callback returns
 * early once the fragment is no longer added or has no view.
 */
package com.norvirex.norvirex.team

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import org.json.JSONException
import java.io.Serializable

/**
 * Dialog that confirms adding a player or selecting a team.
 * Use the [AddPlayerOrTeamDialogFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AddPlayerOrTeamDialogFragment : DialogFragment() {
    /**
     * Read from the "team_name" argument only in the player case and exposed through team; its
     * name fills the player message, which falls back to "Team" when it is absent.
     */
    private var teamFromArgs: Team?=null

    /**
     * The Profile photo url.
     */
    var profilePhotoUrl: String? = null
    /**
     * The Selected player.
     */
    var selectedPlayer: Player? = null
    /**
     * The Selected team.
     */
    var selectedTeam: Team? = null
    /**
     * The Type.
     */
    var selectionType: String? = null
        private set
    /**
     * The Finish activity.
     */
    var finishActivityOnCancel: Boolean = false
        /**
         * Set from the optional "isFinishActivity" argument; when true, the negative button also
         * finishes the host activity.
         */
        private set

    /**
     * Player or team id taken from the arguments; 0, which is also the default when the key is
     * missing, means there is nothing to load, so the dialog is dismissed instead.
     */
    private var entityId = 0

    /**
     * Read-only view of teamFromArgs; null in the team case or when no "team_name" argument was
     * given.
     */
    val team: Team?
        get() = teamFromArgs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background leaves only the inflated layout's own drawing visible
        // instead of the dialog's default frame.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_add_player, container)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectionType = arguments!!.getString("isPlayerOrTeam")
        // Kotlin's nullable equals returns false for a null receiver, so a missing
        // "isPlayerOrTeam" argument matches neither branch: nothing loads, and both buttons only
        // dismiss the dialog or do nothing.
        if (selectionType.equals("player")) {
            entityId = arguments!!.getInt("playerId", 0)
            if(arguments!!.containsKey("team_name")) {
                teamFromArgs = arguments!!.getParcelable("team_name")
            }
            if (entityId != 0) {
                loadPlayerProfile()
            } else {
                dialog!!.dismiss()
            }
        } else if (selectionType.equals("team")) {
            entityId = arguments!!.getInt("teamId", 0)
            if (entityId != 0) {
                loadTeamProfile()
            } else {
                dialog!!.dismiss()
            }
        }
        // The flag stays false unless the argument is present.
        if (arguments!!.containsKey("isFinishActivity")) {
            finishActivityOnCancel = arguments!!.getBoolean("isFinishActivity", false)
        }

        // Buttons are wired after the load has started; a confirm tap that comes before the reply
        // finds a null selection and returns.
        setupButtons()
    }

    private fun setupButtons() {
        requireView().findViewById<Button>(R.id.btnNegative).setOnClickListener {
            dialog!!.dismiss()
            if (finishActivityOnCancel) {
                activity!!.finish()
            }
        }

        requireView().findViewById<Button>(R.id.btnPositive).setOnClickListener {
            val intent = Intent()
            if (selectionType.equals("player")) {
                // No player yet, because the reply has not arrived or failed, so the tap is
                // ignored and the dialog stays open.
                val player = selectedPlayer ?: return@setOnClickListener
                // The cast selects the Parcelable overload of putExtra; the receiver reads the
                // player under "Selected Player".
                intent.putExtra("Selected Player", player as Parcelable)
                activity!!.setResult(Activity.RESULT_OK, intent)
                activity!!.finish()
            } else if (selectionType.equals("team")) {
                // The team is wrapped in a list and passed as Serializable under "Selected Team",
                // so the receiver gets a list, not a single Team.
                val team = ArrayList<Team>()
                team.add(selectedTeam ?: return@setOnClickListener)
                intent.putExtra("Selected Team", team as Serializable)
                activity!!.setResult(Activity.RESULT_OK, intent)
                activity!!.finish()
            }
        }
    }

    /**
     * Commits with state loss allowed, so showing after the host has saved its state does not
     * throw; any other exception is printed and the dialog is simply not added.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onStop() {
        // Uses the same tags as the two enqueue calls, covering whichever load was started.
        ApiCallManager.cancelCall("get_player_profile_mini")
        ApiCallManager.cancelCall("getTeamProfileInfo")
        super.onStop()
    }

    /**
     * Load player profile.
     */
    private fun loadPlayerProfile() {
        // The spinner replaces the content until the reply callback swaps them back.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layContent).visibility = View.GONE

        val call = NorviRex.authClient.getPlayerProfileMini(
            AppUtils.getDeviceId(activity),
            NorviRex.getInstance().accessToken2,
            entityId
        )
        ApiCallManager.enqueue(
            "get_player_profile_mini",
            call,
            object : CallbackAdapter() {
                override fun onApiResponse(
                    err: ErrorResponse?,
                    response: BaseResponse?
                ) {
                    // The reply can land after the dialog was dismissed or its view destroyed;
                    // touching views then would fail, so the reply is dropped.
                    if (!isAdded || view == null) {
                        return
                    }
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.layContent).visibility =
                        View.VISIBLE
                    // On error, the content is shown and a toast is raised, but selectedPlayer
                    // stays null, so confirm remains inert.
                    if (err != null) {
                        com.orhanobut.logger.Logger.d("err $err")
                        AppUtils.showToast(
                            activity,
                            err.message,
                            1,
                            false
                        )
                        return
                    }
                    try {
                        val playerObj = response!!.jsonObject
                        com.orhanobut.logger.Logger.d("getPlayerProfileApi $playerObj")
                        // Setting this is what makes the positive button return a result.
                        selectedPlayer = Player(playerObj)
                        requireView().findViewById<TextView>(R.id.tvTitle).text =
                            "Add " + playerObj.optString("name") + "?  "
                        val teamName = team?.name ?: "Team"
                        // The message names both the player and the team and highlights the
                        // player's name inside it.
                        requireView().findViewById<TextView>(R.id.tvMsg).text =
                            AppUtils.highlight(
                                activity,
                                getString(R.string.add_player_to_team_msg, playerObj.optString("name"), teamName),
                                playerObj.optString("name")
                            )
                        requireView().findViewById<TextView>(R.id.tvPlayerName).text =
                            playerObj.optString("name")
                        profilePhotoUrl = playerObj.optString("profile_photo")
                        // A side effect beyond the dialog: when someone is logged in, the stored
                        // current user's is_pro and is_valid_device flags are overwritten from
                        // this reply and saved again.
                        if (!NorviRex.getInstance().isLoggedOut()) {
                            val me = NorviRex.getInstance().currentUser!!
                            me.isPro = playerObj.optInt("is_pro")
                            me.isValidDevice = playerObj.optInt("is_valid_device")
                            NorviRex.getInstance().setCurrentUser(me.toJson())
                        }
                        // An empty photo URL falls back to the placeholder image; otherwise the
                        // image loads from the "user_profile/" folder.
                        if (!AppUtils.isEmptyString(profilePhotoUrl)) {
                            AppUtils.loadImage(
                                activity,
                                profilePhotoUrl,
                                requireView().findViewById<CircleImageView>(R.id.ivPlayerIcon),
                                true,
                                true,
                                -1,
                                false,
                                null,
                                "s",
                                "user_profile/"
                            )
                        } else {
                            requireView().findViewById<CircleImageView>(R.id.ivPlayerIcon)
                                .setImageResource(R.drawable.ic_placeholder_player)
                        }
                    } catch (e: JSONException) {
                        // Parse failures are only printed; any fields set before the failure stay
                        // on screen.
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Load team profile.
     */
    private fun loadTeamProfile() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layContent).visibility = View.GONE

        // The team id is sent as a string, together with a fixed -1 argument.
        val call = NorviRex.authClient.getTeamProfileInfo(
            AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2,
            entityId.toString(), -1
        )
        ApiCallManager.enqueue("getTeamProfileInfo", call, object : CallbackAdapter() {
            override fun onApiResponse(
                error: ErrorResponse?,
                response: BaseResponse?
            ) {
                if (!isAdded || view == null) {
                    return
                }
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layContent).visibility = View.VISIBLE
                if (error != null) {
                    com.orhanobut.logger.Logger.d("err $error")
                    AppUtils.showToast(activity, error.message, 1, false)
                    return
                }
                try {
                    val playerObj = response!!.jsonObject
                    com.orhanobut.logger.Logger.d("getTeamProfileInfo $playerObj")
                    // Setting this is what makes the positive button return a result.
                    selectedTeam = Team(playerObj)

                    if (selectedTeam != null) {
                        requireView().findViewById<TextView>(R.id.tvTitle).text =
                            "Select " + selectedTeam!!.name + "?"
                        team?.name
                        // The team case has no explanatory message, so that line is hidden.
                        requireView().findViewById<TextView>(R.id.tvMsg).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvPlayerName).text =
                            selectedTeam!!.name
                        // The team logo reuses the player placeholder when its URL is empty.
                        profilePhotoUrl = selectedTeam!!.teamLogoUrl
                        if (!AppUtils.isEmptyString(profilePhotoUrl)) {
                            AppUtils.loadImage(
                                activity,
                                profilePhotoUrl,
                                requireView().findViewById<CircleImageView>(R.id.ivPlayerIcon),
                                true,
                                true,
                                -1,
                                false,
                                null,
                                "s",
                                "team_logo/"
                            )
                        } else {
                            requireView().findViewById<CircleImageView>(R.id.ivPlayerIcon)
                                .setImageResource(R.drawable.ic_placeholder_player)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * newInstance sets no arguments, yet onViewCreated reads them with !!, so callers must attach
     * a bundle with "isPlayerOrTeam" and an id before showing.
     */
    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment AddPlayerOrTeamDialogFragment.
         */
        fun newInstance(): AddPlayerOrTeamDialogFragment {
            return AddPlayerOrTeamDialogFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
