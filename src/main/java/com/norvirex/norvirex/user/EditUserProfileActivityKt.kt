/*
 * Lets the signed-in user edit their profile. It fills the form, a city autocomplete and three
 * spinners from the current user and from local lookup tables. On the update button it validates
 * the input, sends an update request and, on success, writes the result back into the in-memory
 * user, the stored user JSON and the player table, then closes. A photo change goes through a
 * permission check and the camera flow; onResume then picks up the file path that flow left in
 * preferences and uploads it. The listeners keep the id fields (role, bowling, city) in step with
 * the widgets, and updateProfile reads those fields.
 */
package com.norvirex.norvirex.user

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.DatePickerHelper
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.norvirex.norvirex.AnalyticsHelper
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.request.UpdateProfileRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.database.DbContract
import com.norvirex.norvirex.model.BowlingType
import com.norvirex.norvirex.model.PlayingRole
import com.norvirex.norvirex.model.User
import com.norvirex.squarecamera.stickercamera.app.camera.CameraManager
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.raw_my_profile_info.*
import java.io.File
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the date picker callback so the chosen date comes back through onDateSelected.
 */
class EditUserProfileActivityKt : BaseActivity(), DatePickerHelper.PickerCallback {
    /**
     * Snapshot of the current user taken in populateProfile; when it is null the form stays blank
     * and updateProfile sends nothing.
     */
    var user: User? = null
        private set
    /**
     * Three states drive onResume: "" at start (a stored path is only recorded), null after a
     * photo tap (any stored path is uploaded), or a path (upload only when a different path
     * appears).
     */
    private var imagePath: String? = ""
    /**
     * Raw text from the user record, matched case-insensitively against the lookup rows to
     * preselect the spinners.
     */
    private var bowlingType: String? = null
    private var playerRole: String? = null
    private var datePicker: DatePickerHelper? = null
    /**
     * Once set to true it never goes back to false within this activity, so later permission
     * results still open the camera.
     */
    private var cameraPermissionGranted: Boolean = false
    private var userId: Int = 0
    /**
     * Read from the user, then set again in updateProfile from the spinner position: 0 gives
     * "LHB", any other gives "RHB".
     */
    var battingHand: String? = "LHB"
        private set
    /**
     * Kept as strings; "" means no row matched yet and becomes 0 when copied back into the user.
     */
    var bowlingTypeId = ""
    var playingRoleId = ""
    /**
     * Starts at 1 and is replaced by the user's city. updateProfile looks it up again from the
     * typed city name.
     */
    private var cityId = 1
    private var battingStyles: Array<String> = arrayOf()
    private val permissionRequestCode = 1

    /**
     * The layout must be set before populateProfile, because the synthetic view references need
     * the inflated views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.raw_my_profile_info)
        // The !! throws if the theme supplies no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.edit_profile)
        populateProfile()
        setupClickListeners()
    }

    private fun populateProfile() {
        user = NorviRex.getInstance().currentUser
        if (user != null) {
            // The photo container is shown only when there is a user to edit.
            val rltProfilePhoto = findViewById<RelativeLayout>(R.id.rltProfilePhoto)!!
            rltProfilePhoto.visibility = View.VISIBLE
            userId = user!!.userId

            edtName.setText(user!!.name.trim { it <= ' ' })
            // Moves the cursor to the end of the trimmed name.
            edtName.setSelection(edtName.text.toString().length)
            edtEmail.setText(user!!.email)

            //Mobile No
            edtMobile.setText(user!!.mobile)
            // The mobile number is shown read-only, but it is still copied back into the user
            // after a successful update.
            edtMobile.isFocusable = false
            edtMobile.isEnabled = false

            tvDOB.setText(user!!.dob)

            // These copies must be made before the setup calls below, which use them to preselect
            // rows.
            playerRole = user!!.playerRole
            bowlingType = user!!.bowlingType
            battingHand = user!!.battingHand
            cityId = user!!.cityId

            // A missing photo URL shows the bundled placeholder instead of loading from the
            // network.
            if (AppUtils.isEmptyString(user!!.profilePhoto)) {
                imgVPlayerProfilePicture.setImageResource(R.drawable.ic_placeholder_player)
            } else {

                AppUtils.loadImage(
                    this, user!!.profilePhoto, imgVPlayerProfilePicture, false,
                    false, -1,
                    false, null, "m", "user_profile/"
                )

            }


        }

        // Runs even without a user. In that case the role and bowling spinners fall back to their
        // last row and no city is prefilled.
        setupCityList()
        setupPlayingRoleSpinner()
        setupBowlingSpinner()

        // Not focusable, so tapping opens the date picker rather than the keyboard.
        tvDOB.isFocusable = false
        tvDOB.setOnClickListener {
            showDatePicker()
        }

        // Clearing the date sends an empty date of birth on the next update.
        ivClear.setOnClickListener {
            tvDOB.setText("")
        }

        // The order of this array must put the left-handed entry at index 0, because both this
        // method and updateProfile map index 0 to "LHB".
        battingStyles = resources.getStringArray(R.array.arrayBattingStyle)
        val adapterPaper = ArrayAdapter(
            this,
            R.layout.raw_spinner_item, R.id.tvName, battingStyles
        )
        spinBatingStyle.adapter = adapterPaper

        // A case-insensitive comparison; a null hand does not equal "LHB", so it selects index 1.
        if (battingHand.equals("LHB", true)) {
            spinBatingStyle.setSelection(0)
        } else {
            spinBatingStyle.setSelection(1)
        }
    }

    private fun showDatePicker() {
        datePicker = DatePickerHelper()
        // Parses the shown text; when it is empty or fails to parse, d is null and the picker
        // opens at the current time.
        val d = AppUtils.parseDate(tvDOB.text.toString(), "yyyy-MM-dd")
        datePicker!!.showDatePicker(this, "yyyy-MM-dd", 0, Date().time, d?.time ?: Date().time)
    }

    /**
     * Required by the callback interface; only plain date selection is used here.
     */
    override fun onDateTimeSelected(dateTimeStr: String) {
    }

    override fun onDateSelected(dateStr: String?) {
        // Shows the picked string as is; the format comes from the "yyyy-MM-dd" pattern passed to
        // the picker.
        tvDOB.setText(dateStr)
    }

    override fun onTimeSelected(timeStr: String) {

    }

    /**
     * Builds the city suggestions from the local database and prefills the user's city.
     */
    private fun setupCityList() {
        val cities = NorviRex.database.getCities()
        // arr runs parallel to cities, so index i holds the name of cities[i].
        val arr = Array(cities.size) { "" }

        for ((i, city) in cities.withIndex()) {
            arr[i] = city.cityName

            // Prefills the field and puts the cursor at the end when the row's id equals the
            // user's city id.
            if (city.pkCityId == cityId) {
                edtLocation.setText(city.cityName)
                cityId = city.pkCityId
                edtLocation.setSelection(city.cityName.length)
            }
        }

        val cityAdapter = ArrayAdapter(
            this,
            R.layout.raw_autocomplete_city_item, arr
        )

        // Suggestions appear only after two characters are typed.
        edtLocation.threshold = 2
        edtLocation.setAdapter(cityAdapter)
        // The name is read from the adapter at this position and not from cities[position],
        // because filtering reorders the adapter's items. The last city whose name matches
        // ignoring case wins.
        edtLocation.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                for (city in cities) {
                    if (cityAdapter.getItem(position)!!.equals(city.cityName, true)) {
                        cityId = city.pkCityId
                    }
                }
            }
    }

    /**
     * Fills the role spinner and keeps playingRoleId in step with the row chosen.
     */
    private fun setupPlayingRoleSpinner() {
        val playingRoleArray: ArrayList<PlayingRole> =
            NorviRex.database.getPlayingRoles()
        // Falls back to the last row when no role matches, including when playerRole is null.
        var selectedIndex = playingRoleArray.size - 1

        val arr = Array(playingRoleArray.size) { "" }
        for ((index, item) in playingRoleArray.withIndex()) {
            arr[index] = item.role
            // Records the matching row's id as text and selects it; the last match wins if names
            // repeat.
            if (playerRole != null && playerRole.equals(item.role, true)) {
                playingRoleId = "" + item.pkPlayingRoleId
                selectedIndex = index
            }
        }

        val adapterGame =
            ArrayAdapter(this, R.layout.raw_spinner_item, R.id.tvName, arr)
        spinPlayingRole.adapter = adapterGame
        spinPlayingRole.setSelection(selectedIndex)
        // Matches the selected text against every row, case-insensitively, to find its id. Android
        // normally also calls this for the initial selection, so an unmatched user still gets the
        // fallback row's id.
        spinPlayingRole.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View,
                i: Int,
                l: Long
            ) {
                for (item in playingRoleArray) {
                    if (spinPlayingRole.selectedItem.toString().equals(item.role, true)) {
                        playingRoleId = "" + item.pkPlayingRoleId
                    }
                }

            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

    }

    /**
     * Mirrors the role spinner for bowling types, keeping bowlingTypeId in step with the
     * selection.
     */
    private fun setupBowlingSpinner() {
        val bowlingArray: ArrayList<BowlingType> =
            NorviRex.database.getBowlingTypes()
        // Defaults to the last row when the user's bowling type is null or has no match.
        var selectedIndex = bowlingArray.size - 1

        val arr = Array(bowlingArray.size) { "" }
        for ((index, item) in bowlingArray.withIndex()) {
            arr[index] = item.type
            if (bowlingType != null && bowlingType.equals(item.type, true)) {
                bowlingTypeId = "" + item.pkBowlingTypeId
                selectedIndex = index
            }
        }

        val adapterGame =
            ArrayAdapter(this, R.layout.raw_spinner_item, R.id.tvName, arr)
        spinBowlingStyle.adapter = adapterGame
        spinBowlingStyle.setSelection(selectedIndex)
        // Looks up the id by the selected label, not by position, so the stored id always belongs
        // to the visible text.
        spinBowlingStyle.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View,
                i: Int,
                id: Long
            ) {
                for (item in bowlingArray) {

                    if (spinBowlingStyle.selectedItem.toString().equals(item.type, true)) {
                        bowlingTypeId = "" + item.pkBowlingTypeId
                    }
                }

            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

    }

    /**
     * Up navigation hides the keyboard and closes the screen. The call still falls through to the
     * base handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppUtils.hideKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs again each time the screen returns from the camera flow, comparing the stored path with
     * imagePath. Example: tap photo (imagePath null), the camera stores /a.jpg, resume uploads; a
     * later resume with /a.jpg finds it equal and skips the upload.
     */
    override fun onResume() {
        super.onResume()

        // The !! throws if the preference store cannot be obtained.
        val pref = PreferenceStore.getInstance(this, PrefKeys.norvirexPref)!!
        val prefStoredFilePath = pref.getString(PrefKeys.profileImagePath)
        // A null stored value passes this test, and the empty-string check below catches it.
        if (!prefStoredFilePath.equals("")) {
            Logger.e("filePath", "= $prefStoredFilePath")
            if (!AppUtils.isEmptyString(
                    prefStoredFilePath
                )
            ) {
                val imgFile = File(prefStoredFilePath)
                // Null means the photo was tapped, so whatever path is now stored counts as a new
                // pick.
                if (imagePath == null) {
                    Logger.e("userImagePath null", "= $prefStoredFilePath")
                    imagePath = prefStoredFilePath
                    uploadProfilePhoto()
                    AppUtils.loadImage(
                        this, "", imgVPlayerProfilePicture,
                        false,
                        false,
                        -1,
                        true,
                        imgFile,
                        "",
                        ""
                    )

                } else if (!AppUtils.isEmptyString(
                        imagePath
                    ) && !imagePath!!.equals(prefStoredFilePath, true)
                ) {
                    imagePath = prefStoredFilePath
                    uploadProfilePhoto()
                    AppUtils.loadImage(
                        this, "", imgVPlayerProfilePicture,
                        false,
                        false,
                        -1,
                        true,
                        imgFile,
                        "",
                        ""
                    )
                }
                // Always records the path, so resuming again with the same file does not upload it
                // a second time.
                imagePath = prefStoredFilePath
            }
        }


    }

    /**
     * Sends imagePath as a multipart upload under userId and behind a progress dialog; the access
     * token is omitted when the app is logged out.
     */
    private fun uploadProfilePhoto() {
        val imageFile = File(imagePath)

        val reqFile = ProgressRequestBody.createMultipartBodyPart(imageFile, null)

        val dialog = AppUtils.showProgress(this, true)

        val accessToken: String? = if (NorviRex.getInstance().isLoggedOut) {
            null
        } else {
            NorviRex.getInstance().currentUser!!.accessToken
        }

        // The "upload_media" tag is what onStop uses to cancel this call.
        ApiCallManager.enqueue(
            "upload_media", NorviRex.client
                .uploadMedia(
                    AppUtils.getDeviceId(this),
                    accessToken,
                    userId,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    reqFile
                ), object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                    // The dialog is dismissed first, so it closes on both the error path and the
                    // success path.
                    AppUtils.dismissProgress(dialog)

                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        AppUtils.showToast(
                            this@EditUserProfileActivityKt,
                            errorResponse.message, 1, false
                        )
                        // On error the message is shown as a toast and no user data changes.
                        return
                    }

                    // The response data is read as a JSON object, and its "url" field becomes the
                    // new photo; optString gives "" when the key is missing.
                    val jsonResult = response!!.data
                    val jsonResp = jsonResult as JsonObject
                    Logger.d("uploadPlayerProfilePic $jsonResp")
                    try {


                        val user1 = NorviRex.getInstance().currentUser
                        val resultJson = JSONObject(jsonResp.toString())
                        user1!!.profilePhoto = resultJson.optString("url")

                        NorviRex.getInstance().currentUser!!.profilePhoto = resultJson.optString("url")
                        // Persists the changed user as JSON, then writes its content values into
                        // the player table.
                        NorviRex.getInstance()
                            .setCurrentUser(user1.toJson())
                        val dbHelper = NorviRex.database
                        dbHelper.insert(DbContract.PlayerTable.TABLE_NAME, arrayOf(user1.getContentValue()))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Opens the camera at once only when every permission is already held. Otherwise the request
     * is sent, and the camera opens from onRequestPermissionsResult.
     */
    private fun pickProfilePhoto() {
        if (hasStoragePermissions()) {
            openCamera()
        }
    }

    private fun hasStoragePermissions(): Boolean {
        // Below Marshmallow there are no runtime checks, so the method returns true.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            val writePermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val readPermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            val cameraPermission =
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                )

            val listPermissionsNeeded = ArrayList<String>()

            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            // A camera grant is recorded even when storage permissions are still missing.
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA)
            } else {
                cameraPermissionGranted = true
            }

            // If any of the three permissions is missing, all missing ones are requested together
            // and the method returns false.
            if (listPermissionsNeeded.isNotEmpty()) {
                requestPermissions(
                    listPermissionsNeeded.toTypedArray(),
                    permissionRequestCode
                )
                return false
            }
        }
        return true
    }

    private fun openCamera() {

        val pref = PreferenceStore.getInstance(this, PrefKeys.norvirexPref)!!
        // Clears the stored path before the camera opens, so onResume sees only a path the camera
        // flow writes afterwards. If the camera is cancelled, it sees "" and does nothing.
        pref.putString(PrefKeys.profileImagePath, "")

        CameraManager.getInstance().openCamera(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            permissionRequestCode -> {
                if (grantResults.isNotEmpty()) {
                    // permissions and grantResults are parallel arrays; only grants are logged,
                    // and only a camera grant changes state.
                    for (i in permissions.indices) {

                        if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "storage granted")
                            }
                        } else if (permissions[i] == Manifest.permission.READ_EXTERNAL_STORAGE) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "READ granted")
                            }
                        } else if (permissions[i] == Manifest.permission.CAMERA) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "CAMERA granted")
                                cameraPermissionGranted = true
                            }
                        }
                    }
                }

                // Opens the camera once camera access is held, even if a storage permission was
                // denied in this result.
                if (cameraPermissionGranted) {
                    openCamera()
                }

                return
            }

            else -> {
                // Other request codes go to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    private fun setupClickListeners() {
        // Setting imagePath to null marks the next stored path as a new photo for onResume to
        // upload.
        imgVPlayerProfilePicture.setOnClickListener {
            imagePath = null
            pickProfilePhoto()
        }

        btnUpdate.setOnClickListener {
            // The request is sent only after every check in validateInput passes.
            if (validateInput())
                updateProfile()
        }
    }

    /**
     * Posting waits for layout, then scrolls so that the field's bottom edge lines up with the top
     * of the scroll view.
     */
    private fun scrollToView(view: View) {
        // Scroll to erroneous field
        nestedScrollView.post { nestedScrollView.scrollTo(0, view.bottom) }
    }

    /**
     * Checks run in order and the first failure shows a toast and returns false: network, empty
     * name, invalid name, then email (checked only when something was entered), then a city name
     * that must resolve to a non-zero id.
     */
    fun validateInput(): Boolean {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(
                this,
                getString(R.string.alert_no_internet_found),
                1,
                false
            )
            return false
        } else if (AppUtils.isEmptyString(edtName.text.toString())) {
            val err = getString(R.string.error_please_enter_name)
            AppUtils.showToast(this, err, 1, false)
            return false
        } else if (!AppUtils.isValidName(edtName.text.toString())) {
            scrollToView(edtName)
            edtName.requestFocus()
            val err = getString(R.string.error_please_valid_name)
            AppUtils.showToast(this, err, 1, false)
            return false
        } else if (!AppUtils.isEmptyString(edtEmail.text.toString()) && !AppUtils.isValidEmail(
                edtEmail.text.toString()
            )
        ) {
            val err = getString(R.string.error_please_enter_valid_email)
            AppUtils.showToast(this, err, 1, false)
            return false
        } else if (AppUtils.isEmptyString(edtLocation.text.toString()) || NorviRex.getInstance()
                .getHelper().getCityIdByName(edtLocation.text.toString()) == 0
        ) {
            val err = getString(R.string.error_please_enter_valid_location)
            AppUtils.showToast(this, err, 1, false)
            return false
        }

        return true
    }

    private fun updateProfile() {

        // Logs the typed city text as an analytics event before the request is built.
        AnalyticsHelper.getInstance(this).logEvent("City", edtLocation.text.toString())

        // Index 0 gives "LHB" and any other gives "RHB", the same mapping used when the spinner
        // was filled.
        if (spinBatingStyle.selectedItemPosition == 0)
            battingHand = "LHB"
        else
            battingHand = "RHB"

        // Without a user nothing is sent and no dialog appears.
        if (user != null) {
            // Takes the id from the typed name, replacing any value the autocomplete listener set.
            cityId = NorviRex.database.getCityIdByName(edtLocation.text.toString())
            val userId = user!!.userId

            // Trims the name when it has text; otherwise the empty text is used unchanged.
            val name: String = if (!TextUtils.isEmpty(edtName.text.toString()))
                edtName.text.toString().trim { it <= ' ' }
            else
                edtName.text.toString()

            // The ids travel as strings; an unmatched role or bowling type is sent as "".
            val updateProfileRequest = UpdateProfileRequest(
                userId,
                name,
                "" + cityId,
                edtEmail.text.toString(),
                playingRoleId,
                battingHand,
                bowlingTypeId,
                tvDOB.text.toString()
            )

            val dialog = AppUtils.showProgress(this, true)

            // This call authenticates with accessToken2, while the photo upload reads the current
            // user's token.
            ApiCallManager.enqueue(
                "update_user", NorviRex.client
                    .updateUserProfile(
                        AppUtils.getDeviceId(this),
                        NorviRex.getInstance().accessToken2, updateProfileRequest
                    ), object : CallbackAdapter() {
                    override fun onApiResponse(
                        errorResponse: ErrorResponse?,
                        response: BaseResponse?
                    ) {
                        AppUtils.dismissProgress(dialog)

                        // On error a toast is shown and the screen stays open with its input.
                        if (errorResponse != null) {
                            Logger.d("err $errorResponse")
                            AppUtils.showToast(
                                this@EditUserProfileActivityKt,
                                errorResponse.message, 1, false
                            )
                            return
                        }

                        val jsonResult = response!!.data
                        val jsonResp = jsonResult as JsonObject

                        Logger.d("JSON $jsonResp")

                        try {
                            // The role and bowling type names come from the response, not from the
                            // spinners. A missing key gives "" for strings and 0 for integers.
                            val resultJson = JSONObject(jsonResp.toString())

                            user!!.name = if (!TextUtils.isEmpty(edtName.text.toString()))
                                edtName.text.toString().trim { it <= ' ' }
                            else
                                edtName.text.toString()

                            user!!.email = edtEmail.text.toString()
                            user!!.dob = tvDOB.text.toString()
                            user!!.mobile = edtMobile.text.toString()
                            user!!.playerRole = resultJson.optString("player_role")
                            // An empty id becomes 0; otherwise the stored text is parsed as an
                            // integer.
                            user!!.pkPlayingRoleId =
                                if (AppUtils.isEmptyString(playingRoleId)) 0 else playingRoleId.toInt()
                            user!!.battingHand = battingHand
                            user!!.bowlingType = resultJson.optString("bowling_type")
                            user!!.pkBowlingTypeId =
                                if (AppUtils.isEmptyString(bowlingTypeId)) 0 else bowlingTypeId.toInt()
                            user!!.cityId = cityId
                            user!!.isPro = resultJson.optInt("is_pro")
                            user!!.isValidDevice = resultJson.optInt("is_valid_device")
                            // Saves the user as JSON, then to the player table, before the toast
                            // and the finish.
                            NorviRex.getInstance()
                                .setCurrentUser(user!!.toJson())

                            val dbHelper = NorviRex.database
                            dbHelper.insert(
                                DbContract.PlayerTable.TABLE_NAME,
                                arrayOf(user!!.getContentValue())
                            )

                            AppUtils.showToast(
                                this@EditUserProfileActivityKt,
                                "Your profile successfully updated.",
                                2,
                                false
                            )
                            val pref = PreferenceStore.getInstance(
                                this@EditUserProfileActivityKt,
                                PrefKeys.norvirexPref
                            )!!
                            // Records in the shared preference store that a profile update
                            // succeeded.
                            pref.putBoolean("is_update_profile", true)
                            finish()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            )
        }
    }

    /**
     * Cancels the tagged calls before the activity stops, so their callbacks do not run on a
     * stopped screen.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("get_team_profile")
        ApiCallManager.cancelCall("upload_media")
        super.onStop()
    }

}
