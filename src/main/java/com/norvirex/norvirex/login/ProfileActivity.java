/*
 * Collects a player's profile (full name, city, skill toggles, PIN, optional referral code and
 * photo) and saves it in two server calls. Validation runs first, then a profile update, then a
 * photo upload that runs only when a photo path is stored in preferences, and finally the player
 * is recorded locally and the next screen replaces the task. The stored photo path preference is
 * shared state: a picked or downloaded avatar writes it, showProfilePhoto displays it, and a
 * successful upload clears it. A TrueProfile, taken from the app singleton or delivered by the
 * callback, pre-fills empty fields and supplies an avatar URL.
 */
package com.norvirex.norvirex.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.norvirex.media.MediaPicker;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.CircularButton;
import com.norvirex.android.util.ImageDownloadTask;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.BaseActivity2;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.DateSelectionListener;
import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.ApiConstant;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.DbContract;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.user.SuggestedPlayerToFollowActivityKt;
import com.norvirex.squarecamera.stickercamera.app.camera.CameraManager;
import com.norvirex.squarecamera.stickercamera.app.camera.ui.PhotoProcessActivity;
import com.norvirex.squarecamera.stickercamera.app.model.PhotoItem;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.obromex.android.sdk.ITrueCallback;
import com.obromex.android.sdk.TrueError;
import com.obromex.android.sdk.TrueProfile;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * Handles its own clicks for the three skill toggles, the save button and the PIN visibility label
 * in onClick. Most view setup happens in setupViews, which runs on every onResume, rather than
 * once in onCreate.
 */
public class ProfileActivity extends BaseActivity2 implements View.OnClickListener, DateSelectionListener {

    @BindView(R.id.etFullName)
    EditText etFullName;

    @BindView(R.id.ilFullname)
    TextInputLayout ilayoutfullname;

    @BindView(R.id.ivClearReferralCode)
    ImageView imgReferralCode;

    @BindView(R.id.etReferralCode)
    EditText etPromoCode;

    @BindView(R.id.imgVProfilePicture)
    CircleImageView imgVProfilePicture;

    @BindView(R.id.imgAllRounder)
    CircularButton imgAllRounder;

    @BindView(R.id.imgBatting)
    CircularButton imgBatting;

    @BindView(R.id.imgBowling)
    CircularButton imgBowling;

    @BindView(R.id.tvBatting)
    public TextView tvBatting;

    @BindView(R.id.tvBowling)
    public TextView tvBowling;

    @BindView(R.id.tvAllRounder)
    public TextView tvAllRounder;

    @BindView(R.id.layRaferralCode)
    RelativeLayout layRaferralCode;

    @BindView(R.id.tvLookLikeStar)
    TextView txtLoolLikeStar;

    @BindView(R.id.txtAddPhoto)
    TextView txtAddPhoto;

    @BindView(R.id.atCityTown)
    AutoCompleteTextView acCityOrTown;

    @BindView(R.id.ilLocation)
    TextInputLayout ilLocation;

    /**
     * Id of the chosen city. It stays 0 until a suggestion is picked or saveProfile resolves it by
     * name, and 0 is treated as unresolved. It is sent as a string and passed to the next screen
     * as the "cityId" extra.
     */
    private int cityId;
    /**
     * Text of the last suggestion the user picked. saveProfile compares it with the current field
     * text to notice edits made after picking.
     */
    private String selectedCityName;

    /**
     * Refilled from the default display on every setupViews call.
     */
    private Point screenSize;

    /**
     * Filled from the "phone_no" and "country_code" extras only when "phone_no" is present.
     */
    private String phoneNumber;
    private String countryCode;
    /**
     * Shown when the update request starts. It is dismissed on an update error, on a missing user
     * or empty photo path in uploadProfilePhoto, or when the upload responds.
     */
    private ProgressDialog progressDialog;
    @BindView(com.norvirex.superdad.R.id.imgBlurBackground)
    ImageView imgBlurBackground;

    private MediaPicker imagePicker;

    @BindView(com.norvirex.superdad.R.id.btnSave)
    Button btnSave;

    /**
     * Set only when the picker returns a non-empty path.
     */
    private File currentImageFile;

    /**
     * Read from the "new_user" extra, which defaults to true when absent.
     */
    private boolean isNewUser;

    /**
     * The camera flag becomes true either when checkPermissions(1) finds the camera granted or
     * when a grant arrives for request code 1. Nothing shown here resets it to false.
     */
    boolean cameraPermissionGranted = false;
    /**
     * Set only when READ_EXTERNAL_STORAGE is granted for request code 2. It gates downloadAvatar
     * in the permission callback.
     */
    boolean storagePermissionGranted = false;

    /**
     * Three skill flags flipped by onClick and read by buildPlayerSkills. All three start false,
     * so an untouched form sends an empty skill string.
     */
    Boolean battingSelected = false;
    Boolean bowlingSelected = false;
    Boolean allRounderSelected = false;

    @BindView(com.norvirex.superdad.R.id.tvShowPin)
    TextView tvShowPin;


    @BindView(com.norvirex.superdad.R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;


    /**
     * Mirrors the "is_campaign_start" extra. It decides whether the referral code row is visible.
     */
    Boolean isCampaignStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.getInstance(this);
        // Crash reporting is initialised before the layout is inflated.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_profile);

        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);
        // Marks the profile flow as in progress. navigateToNextScreen sets this back to false once
        // the profile is saved.
        PreferenceStore.getInstance(ProfileActivity.this, PrefKeys.norvirexPref)
                .putBoolean("profile_flow_started", true);
        if (!AppUtils.isNetworkAvailable(this)) {
            bindRetryState(com.norvirex.superdad.R.id.layoutNoInternet, R.id.layoutProfile, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // The DONE key only hides the keyboard and consumes the event. Any other action returns
        // false, so the widget keeps its default handling.
        acCityOrTown.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(ProfileActivity.this);
                    return true;
                }
                return false;
            }
        });


        txtAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickProfileImage();
            }
        });

        // The clear icon empties the referral code field.
        imgReferralCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPromoCode.setText("");
            }
        });

        // Field prefill, listeners and the city list are not set up here. They come from
        // setupViews, which runs in onResume after onCreate.
        isNewUser = getIntent().getBooleanExtra("new_user", true);
        initViews();
        setupImagePicker();

        initPinInput();

        // The PIN starts hidden. The tvShowPin label then decides which way each tap toggles it.
        setPinVisible(false);
    }

    /**
     * Copies the TrueProfile name and city into the form, but only into fields that are still
     * empty, so anything the user typed is kept. Callers assign truecallerProfile before calling
     * it. The name is first and last name joined by one space, which satisfies the space check in
     * validateInputs.
     */
    private void fillProfileFields() {

        if (AppUtils.isEmptyString(etFullName.getText().toString()))
            etFullName.setText(truecallerProfile.firstName + " " + truecallerProfile.lastName);

        if (AppUtils.isEmptyString(acCityOrTown.getText().toString()))
            acCityOrTown.setText(truecallerProfile.city);

    }

    /**
     * A non-empty picked path is remembered and handed to CameraManager as a PhotoItem stamped
     * with the current time, for further processing. An empty path and a picker error both show
     * the same "select file" toast.
     */
    private void setupImagePicker() {
        imagePicker = new MediaPicker(this);
        imagePicker.setImagePickerListener(new MediaPicker.ImagePickerListener() {
            @Override
            public void onImagePicked(String path) {
                Logger.d((Object) ("path " + path));
                if (!AppUtils.isEmptyString(path)) {
                    currentImageFile = new File(path);
                    Logger.e("mCurrentSelectFile ", "- " + currentImageFile);
                    CameraManager.getInstance().processPhotoItem(ProfileActivity.this, new PhotoItem(path, System.currentTimeMillis()));
                } else {
                    Toast.makeText(ProfileActivity.this, getString(R.string.error_select_file), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onImagePickError() {
                Toast.makeText(ProfileActivity.this, getString(R.string.error_select_file), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void pickProfileImage() {
        imagePicker.setImageSize(1000, 1000);
        imagePicker.pickFromGallery(this);
    }

    @Override
    public void onImagePickCancelled() {

    }

    @Override
    public void onImagePickFailed() {

    }

    /**
     * Forwards the bundle to the picker so its own state is saved along with the activity's.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        imagePicker.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Hands the restored bundle back to the picker, matching onSaveInstanceState.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imagePicker.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Runs on every onResume and at the start of onActivityResult, so listeners are re-attached
     * and the city adapter is rebuilt each time. Name and city are only written into empty fields,
     * so repeated calls do not overwrite typing.
     */
    private void setupViews() {

        if (getIntent().hasExtra("phone_no")) {
            phoneNumber = getIntent().getStringExtra("phone_no");
            countryCode = getIntent().getStringExtra("country_code");
        }

        // The campaign flag is persisted so other screens can read it. When the extra is absent,
        // the referral row keeps whatever visibility it already had.
        if (getIntent().hasExtra("is_campaign_start")) {
            isCampaignStart = getIntent().getBooleanExtra("is_campaign_start", false);
            PreferenceStore.getInstance(ProfileActivity.this, PrefKeys.norvirexPref)
                    .putBoolean("pref_is_campaign_start", isCampaignStart);
            if (isCampaignStart)
                layRaferralCode.setVisibility(View.VISIBLE);
            else
                layRaferralCode.setVisibility(View.GONE);
        }

        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);

        // Tapping the picture goes through the camera permission check. Tapping the "add photo"
        // text opens the gallery picker instead.
        imgVProfilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d((Object) "button clicked");
                onProfilePhotoClicked();
            }
        });

        imgBatting.setOnClickListener(this);
        imgBowling.setOnClickListener(this);
        imgAllRounder.setOnClickListener(this);
        tvShowPin.setOnClickListener(this);
        btnSave.setOnClickListener(this);


        // A logged-in user's saved name pre-fills an empty name field.
        if (!NorviRex.getInstance().isLoggedOut()) {
            if (AppUtils.isEmptyString(etFullName.getText().toString()))
                etFullName.setText(NorviRex.getInstance().getCurrentUser().getName());
        }

        // If the app holds a TrueProfile, its data fills empty fields. checkPermissions(2) checks
        // storage only: when storage is already granted the avatar is downloaded now; otherwise a
        // dialog is shown and the download waits for request code 2 in onRequestPermissionsResult.
        if (NorviRex.getInstance().getTrueProfile() != null) {

            truecallerProfile = NorviRex.getInstance().getTrueProfile();
            fillProfileFields();
            if (checkPermissions(2)) {
                downloadAvatar();
            }
        }

        setupCityAutocomplete();
    }

    /**
     * Builds the suggestion list from every city in the local database. Suggestions appear once
     * two characters are typed.
     */
    private void setupCityAutocomplete() {
        ArrayList<City> cities = NorviRex.getInstance().database.getCities();
        String arrCity[] = new String[cities.size()];
        for (int i = 0; i < cities.size(); i++) {
            arrCity[i] = cities.get(i).getCityName();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, R.layout.raw_autocomplete_city_item, arrCity);

        acCityOrTown.setThreshold(2);
        acCityOrTown.setAdapter(adapter);

        // Records the picked name and then scans every city for a case-insensitive name match. If
        // several cities share the name, the last match sets cityId.
        acCityOrTown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectedCityName = adapter.getItem(position);
                for (City city : cities) {
                    if (adapter.getItem(position).equalsIgnoreCase(city.getCityName())) {
                        cityId = city.getPkCityId();
                    }
                }
            }
        });
    }

    /**
     * Each skill button toggles independently, so any combination can be chosen. Selecting one
     * turns its shadow and label blue, clearing it turns them black, and the button fill stays
     * white in both states.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgBatting:
                if(battingSelected) {
                    imgBatting.setButtonColor(Color.WHITE);
                    imgBatting.setShadowColor(Color.BLACK);
                    tvBatting.setTextColor(Color.BLACK);
                    battingSelected = false;
                } else {
                    imgBatting.setButtonColor(Color.WHITE);
                    imgBatting.setShadowColor(Color.BLUE);
                    tvBatting.setTextColor(Color.BLUE);
                    battingSelected = true;
                }

                break;

            case R.id.imgBowling:
                if(bowlingSelected) {
                    imgBowling.setButtonColor(Color.WHITE);
                    imgBowling.setShadowColor(Color.BLACK);
                    tvBowling.setTextColor(Color.BLACK);
                    bowlingSelected = false;
                } else {
                    imgBowling.setButtonColor(Color.WHITE);
                    imgBowling.setShadowColor(Color.BLUE);
                    tvBowling.setTextColor(Color.BLUE);
                    bowlingSelected = true;

                }
                break;

            case R.id.imgAllRounder:
                if(allRounderSelected) {
                    imgAllRounder.setButtonColor(Color.WHITE);
                    imgAllRounder.setShadowColor(Color.BLACK);
                    tvAllRounder.setTextColor(Color.BLACK);
                    allRounderSelected = false;
                } else {
                    imgAllRounder.setButtonColor(Color.WHITE);
                    imgAllRounder.setShadowColor(Color.BLUE);
                    tvAllRounder.setTextColor(Color.BLUE);
                    allRounderSelected = true;
                }
                break;


            // The keyboard is hidden before saving so validation errors and toasts are not
            // covered.
            case com.norvirex.superdad.R.id.btnSave:
                AppUtils.hideKeyboard(ProfileActivity.this, v);
                saveProfile();
                break;

            // The label's current text, compared case-insensitively with the "show PIN" string,
            // decides the direction. Showing the PIN switches the label to "hide PIN", and the
            // reverse.
            case com.norvirex.superdad.R.id.tvShowPin:
                if (tvShowPin.getText().toString().equalsIgnoreCase(getString(R.string.show_pin))) {
                    setPinVisible(true);
                    tvShowPin.setText(getString(R.string.hide_pin));
                }
                else {
                    setPinVisible(false);
                    tvShowPin.setText(getString(R.string.show_pin));
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Home finishes the screen, and the event still reaches the superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Save player profile
     */
    public void saveProfile() {
        // Validation stops at the first failing field, and nothing is sent.
        if (!validateInputs()) {
            return;
        }

        // cityId is set only when a suggestion is picked, so text that differs from the picked
        // suggestion is looked up by name here; if that lookup gives 0, nothing is sent.
        if (cityId == 0 || !acCityOrTown.getText().toString().equals(selectedCityName)) {
            cityId = NorviRex.getInstance().database.getCityIdByName(acCityOrTown.getText().toString());
            if (cityId == 0) {
                AppUtils.showToast(this, getString(R.string.city_no_available), Toast.LENGTH_LONG, false);
                return;
            }
        }

        // The typed city text is logged only after it has resolved to a known id.
        AnalyticsHelper.getInstance(this).logEvent("City", acCityOrTown.getText().toString());

        // When there is no current user, no dialog is shown and no request is made.
        final User user = NorviRex.getInstance().getCurrentUser();

        if (user != null) {
            progressDialog = AppUtils.showProgress(ProfileActivity.this, getString(R.string.updating_profile), false);
            // Sends the trimmed name, the city id as a string, the comma-joined skill codes, the
            // PIN text and the referral code.
            final UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest(user.getUserId(), etFullName.getText().toString().trim(), cityId + "", buildPlayerSkills(), etPin.getText().toString(), etPromoCode.getText().toString());


            // The "update_profile" tag lets onStop cancel this call if the user leaves before it
            // answers.
            ApiCallManager.enqueue("update_profile", NorviRex.authClient.updateUserProfile(AppUtils.getDeviceId(ProfileActivity.this), user.getAccessToken(), updateProfileRequest), new CallbackAdapter() {


                @Override
                public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {

                    // On an error the dialog is dismissed here. On success it stays open, because
                    // uploadProfilePhoto dismisses it once that step is done.
                    if (errorResponse != null) {
                        AppUtils.dismissProgress(progressDialog);
                        AppUtils.showToast(ProfileActivity.this, errorResponse.getMessage(), Toast.LENGTH_LONG, false);
                        return;
                    }

                    try {
                        AnalyticsHelper.getInstance(ProfileActivity.this).logEventWithParams("sign_up", "item_name", "OTP", "value", "true");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    PreferenceStore.getInstance(ProfileActivity.this, PrefKeys.norvirexPref)
                            .putBoolean("pref_is_set_pin", true);

                    // The current user is re-read, and name, skill and city id are updated only
                    // for keys present in the response. The result is stored back as JSON.
                    User user = NorviRex.getInstance().getCurrentUser();
                    Logger.d("response", response.getData().toString());
                    JsonObject object = (JsonObject) response.getData();
                    if (object.has("name")) {
                        user.setName(object.get("name").getAsString());
                    }
                    if (object.has("player_skill")) {
                        user.setPlayerSkill(object.get("player_skill").getAsString());
                    }
                    if (object.has(ApiConstant.UpdateUserProfile.CITY_ID)) {
                        user.setCityId(object.get(ApiConstant.UpdateUserProfile.CITY_ID).getAsInt());
                    }


                    NorviRex.getInstance().setCurrentUser(user.toJson());
                    // Clearing the shared TrueProfile stops later setupViews calls from filling
                    // its data in again.
                    NorviRex.getInstance().clearTrueProfile();

                    // The photo upload, or navigation when there is no photo, always follows a
                    // successful update.
                    uploadProfilePhoto();

                }
            });

        }


    }

    @Override
    public void onStop() {
        // Both tagged calls are dropped when the screen stops. A save still in progress then gets
        // no callback.
        ApiCallManager.cancelCall("upload_media");
        ApiCallManager.cancelCall("update_profile");
        super.onStop();
    }

    /**
     * Runs only after a successful profile update. An empty stored path skips the upload and moves
     * on at once. A missing user just dismisses the dialog and stays on this screen. The
     * empty-path check runs before the user check.
     */
    private void uploadProfilePhoto() {
        final String profilePhotoPath = PreferenceStore.getInstance(ProfileActivity.this, PrefKeys.norvirexPref).getString(
                PrefKeys.profileImagePath);
        Logger.d("Profile pic file path: %s", profilePhotoPath);

        final User user = NorviRex.getInstance().getCurrentUser();

        if (profilePhotoPath.trim().length() == 0) {
            AppUtils.dismissProgress(progressDialog);
            navigateToNextScreen();
            return;
        }

        if (user == null) {
            AppUtils.dismissProgress(progressDialog);
            return;
        }

        // Upload progress is only logged.
        ProgressRequestBody.UploadCallbacks uploadCallbacks = new ProgressRequestBody.UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage) {
                Logger.i("Upload progress: %d", percentage);
            }
        };

        MultipartBody.Part body;
        body = ProgressRequestBody.createMultipartBodyPart(new File(profilePhotoPath), uploadCallbacks);

        // Only the user id and the file part are filled in. The other upload fields are sent as
        // null.
        ApiCallManager.enqueue("upload_media", NorviRex.authClient
                        .uploadMedia(AppUtils.getDeviceId(ProfileActivity.this),
                                user.getAccessToken(), user.getUserId(), null, null, null, null, null,
                                null, null, null, body),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {

                        AppUtils.dismissProgress(progressDialog);

                        // On an error the stored path is kept, so a later save uploads the same
                        // file again after repeating the profile update.
                        if (errorResponse != null) {
                            AppUtils.showToast(ProfileActivity.this, errorResponse.getMessage(), Toast.LENGTH_LONG,
                                    false);
                            return;
                        }
                        NorviRex.getInstance().clearTrueProfile();
                        Logger.d("Upload response: %s", response);

                        // The response's "url" becomes the user's profile photo, and the user is
                        // saved again.
                        String url = ((JsonObject) response.getData()).get(
                                "url").getAsString();

                        user.setProfilePhoto(url);
                        NorviRex.getInstance().setCurrentUser(user.toJson());

                        // Clearing the stored path makes showProfilePhoto fall back to the default
                        // image on a later visit.
                        PreferenceStore.getInstance(ProfileActivity.this, PrefKeys.norvirexPref).putString(PrefKeys.profileImagePath, "");
                        navigateToNextScreen();
                    }
                });
    }

    /**
     * Writes the current player into the local player table. It then adds the player's id to the
     * comma-separated "my_player_ids" preference when it is not already found there: an empty
     * value becomes the id alone, and "5" with id 9 becomes "5,9".
     */
    private void navigateToNextScreen() {
        User player = NorviRex.getInstance().getCurrentUser();

        NorviRex.getInstance().database.insert(DbContract.PlayerTable.TABLE_NAME, new ContentValues[] { player.getContentValue() });

        String myPlayerId = PreferenceStore.getInstance(
                this,
                PrefKeys.norvirexPref).getString(
                "my_player_ids");

        if (!myPlayerId.contains(String.valueOf(player.getUserId()))) {
            if (myPlayerId.equalsIgnoreCase("")) {
                myPlayerId = String.valueOf(player.getUserId());
            }
            else {
                myPlayerId += "," + String.valueOf(player.getUserId());
            }

            PreferenceStore
                    .getInstance(this, PrefKeys.norvirexPref)
                    .putString("my_player_ids", myPlayerId);
        }


        // Resets the flags set in onCreate and setupViews, marking the profile flow as finished.
        PreferenceStore.getInstance(ProfileActivity.this, PrefKeys.norvirexPref)
                .putBoolean("profile_flow_started", false);
        PreferenceStore.getInstance(ProfileActivity.this, PrefKeys.norvirexPref)
                .putBoolean("pref_is_campaign_start", false);

        if ("1".equalsIgnoreCase("1")) {
            Intent i;
            if ("1".equalsIgnoreCase("1"))
                i = new Intent(ProfileActivity.this, AssociationMainActivity.class);
            else
                i = new Intent(ProfileActivity.this, MainActivity.class);


            // NEW_TASK with CLEAR_TASK removes this screen and everything before it from the back
            // stack. The resolved cityId travels as an extra.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("cityId", cityId);
            startActivity(i);
            finish();

        } else {
            Intent i = new Intent(ProfileActivity.this, SuggestedPlayerToFollowActivityKt.class);
            i.putExtra("new_user", isNewUser);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("cityId", cityId);
            startActivity(i);
            finish();
        }
    }

    /**
     * Checks run in this order: name not empty, name contains a space, name passes
     * AppUtils.isValidName, city not empty, and a PIN of at least 4 trimmed characters. The first
     * failure focuses its field and returns false. For example, a single-word name like "Sam"
     * fails the space check with the same message as an empty name. A short PIN is reported by
     * toast, not as a field error.
     */
    private boolean validateInputs() {
        ilayoutfullname.getEditText().getText().toString();
        if (etFullName.getText().toString().trim().isEmpty()) {
            ilayoutfullname.setError(getString(R.string.error_valid_fullname));
            etFullName.requestFocus();
            return false;
        } else {
            ilayoutfullname.setErrorEnabled(false);
        }


        if (!etFullName.getText().toString().trim().contains(" ")) {
            ilayoutfullname.setError(getString(R.string.error_valid_fullname));
            etFullName.requestFocus();
            return false;
        } else {
            ilayoutfullname.setErrorEnabled(false);
        }


        if (!AppUtils.isValidName(etFullName.getText().toString().trim())) {
            ilayoutfullname.setError(getString(R.string.error_please_valid_name));
            etFullName.requestFocus();
            return false;
        } else {
            ilayoutfullname.setErrorEnabled(false);
        }


        if (TextUtils.isEmpty(acCityOrTown.getText().toString().trim())) {
            ilLocation.setError(getString(R.string.error_please_enter_location));
            acCityOrTown.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(etPin.getText().toString().trim()) || etPin.getText().toString().trim().length() < 4) {
            etPin.requestFocus();
            AppUtils.showToast(ProfileActivity.this, getString(R.string.error_set_pin_msg), Toast.LENGTH_LONG, false);

            return false;
        }


        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // setupViews runs before any result handling, whatever the request code.
        setupViews();
        // Any result other than OK shows the placeholder player image.
        if (resultCode != RESULT_OK) {
            imgVProfilePicture.setImageResource(R.drawable.ic_placeholder_player);
        } else if (resultCode == RESULT_OK) {
            // Two request codes with OK results are handled here: one sends the returned URI's
            // path to CameraManager, the other opens PhotoProcessActivity with the returned URI.
            // Every other request code is passed to the picker.
            if (requestCode == 9162) {
                CameraManager.getInstance().processPhotoItem(this, new PhotoItem(data.getData()
                        .getPath(), System.currentTimeMillis()));
            } else if (requestCode == 6709) {
                // post process photo
                Intent intent = new Intent(this, PhotoProcessActivity.class);
                intent.setData(data.getData());
                startActivity(intent);
            } else {
                imagePicker.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /*
     * On profile button clicked
     */
    private void onProfilePhotoClicked() {
        // Request code 1 adds the camera to the storage permissions checked. The camera opens only
        // when all of them are already granted.
        if (checkPermissions(1)) {
            openCamera();
        }
    }

    /**
     * Below Android M it always returns true. Otherwise it lists each missing storage permission,
     * and the camera too only for code 1, then returns true if the list is empty. If not, it shows
     * a dialog and returns false; tapping the positive button requests the missing permissions
     * with the same code. Example: code 2 with read granted and write missing requests only
     * WRITE_EXTERNAL_STORAGE.
     */
    private boolean checkPermissions(final int permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionStorageWrite = ContextCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionStorageRead = ContextCompat
                    .checkSelfPermission(ProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCamera = ContextCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.CAMERA);

            final List<String> permissionsNeeded = new ArrayList<String>();

            if (permissionStorageWrite != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionStorageRead != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (1 == permission) {
                if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(Manifest.permission.CAMERA);
                } else {
                    cameraPermissionGranted = true;
                }
            }
            if (permissionsNeeded.isEmpty()) {
                return true;
            }



            // The list is captured by the listener, so only permissions that were missing at check
            // time are requested.
            View.OnClickListener dialogListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == com.norvirex.superdad.R.id.btnPositive) {
                        requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                                permission);
                    }
                }
            };

            AppUtils
                    .showPermissionDialog(ProfileActivity.this, R.drawable.camera_graphic,
                            getString(R.string.permission_title), getString(R.string.camera_permission_msg),
                            getString(R.string.im_ok), getString(R.string.not_now), dialogListener);
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupViews();
        showProfilePhoto();
    }

    /**
     * An empty stored path shows the default user drawable. Otherwise the file is decoded into the
     * profile picture, the label switches to its "finish profile" text and is centred, and the
     * same file is loaded into the background image view.
     */
    private void showProfilePhoto() {
        final String filePath = PreferenceStore
                .getInstance(ProfileActivity.this,
                        PrefKeys.norvirexPref).getString(
                        PrefKeys.profileImagePath);
        if (filePath.equalsIgnoreCase("")) {
            imgVProfilePicture.setImageResource(R.drawable.user);
        }
        else {
            imgVProfilePicture.setImageBitmap(BitmapFactory.decodeFile(filePath));
            txtLoolLikeStar.setText(getString(R.string.label_look_like_star_finish_profile));
            txtLoolLikeStar.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            AppUtils.loadImage(this, "", -1,new File(filePath),-1,-1,imgBlurBackground);
        }

    }

    /**
     * Open camera
     */
    private void openCamera() {
        CameraManager.getInstance().openCamera(this);
    }

    /**
     * Code 1 logs each grant and opens the camera whenever cameraPermissionGranted is true,
     * including when it was already true before this request. Code 2 starts the avatar download
     * once READ_EXTERNAL_STORAGE is granted, whatever the write result. Other codes go to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "storage granted");
                            }
                        }
                        else if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "READ granted");
                            }
                        }
                        else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "CAMERA granted");
                                cameraPermissionGranted = true;
                            }
                        }
                    }
                }
                if (cameraPermissionGranted) {
                    openCamera();
                }
                break;
            }
            case 2:
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            }
                        }
                        else if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                storagePermissionGranted = true;
                            }
                        }
                    }
                }

                if (storagePermissionGranted) {
                    downloadAvatar();
                }
                break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * On message 0, and only while a download task exists, stores the task's saved path as the
     * profile image path and refreshes the picture. Other message codes are ignored.
     */
    private Handler avatarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (avatarTask != null) {
                    PreferenceStore.getInstance(ProfileActivity.this, PrefKeys.norvirexPref).putString(PrefKeys.profileImagePath,
                            avatarTask.savedPath);
                    showProfilePhoto();
                }
            }
        }
    };
    private ImageDownloadTask avatarTask;

    /**
     * Downloads the TrueProfile avatar only when no photo path is stored and the profile has a
     * non-empty avatar URL. The task reports back through avatarHandler, which then shows the
     * photo. In every other case the current stored photo is shown at once.
     */
    public void downloadAvatar() {

        if (AppUtils.isEmptyString(PreferenceStore
                .getInstance(ProfileActivity.this, PrefKeys.norvirexPref).getString(
                        PrefKeys.profileImagePath))) {
            if (truecallerProfile != null && !AppUtils.isEmptyString(truecallerProfile.avatarUrl)) {
                avatarTask = new ImageDownloadTask(this, avatarHandler);
                avatarTask.execute(truecallerProfile.avatarUrl);
                return;
            }
        }
        showProfilePhoto();


    }

    /**
     * Appends BAT, BOWL and ALL in that fixed order and removes one trailing comma. For example,
     * batting and bowling give "BAT,BOWL," which becomes "BAT,BOWL"; all three give
     * "BAT,BOWL,ALL"; none give "".
     */
    private String buildPlayerSkills() {
        StringBuilder builder = new StringBuilder();
        if (battingSelected) {
            builder.append("BAT");
            builder.append(",");
        }

        if (bowlingSelected) {
            builder.append("BOWL");
            builder.append(",");
        }
        if (allRounderSelected) {
            builder.append("ALL");
        }
        String skills = builder.toString();
        if (skills.endsWith(",")) {
            return skills.substring(0, skills.length() - 1);
        }
        return skills;
    }


    // Truecaller
    TrueProfile truecallerProfile;
    /**
     * On success it logs the shared fields, stores the profile and fills any empty name and city
     * fields. It does not start the avatar download. Failure and OTP-required events are only
     * logged.
     */
    private final ITrueCallback trueCallback = new ITrueCallback() {
        @Override
        public void onSuccessProfileShared(final TrueProfile trueProfile) {
            Logger.d((Object) ("Verified Successfully firstName: " + trueProfile.firstName));
            Logger.d((Object) ("Verified Successfully email: " + trueProfile.email));
            Logger.d((Object) ("Verified Successfully lastName: " + trueProfile.lastName));
            Logger.d((Object) ("Verified Successfully phoneNumber: " + trueProfile.phoneNumber));
            Logger.d((Object) ("Verified Successfully companyName: " + trueProfile.companyName));
            Logger.d((Object) ("Verified Successfully city: " + trueProfile.city));
            Logger.d((Object) ("Verified Successfully verificationMode: " + trueProfile.signature));
            Logger.d((Object) ("Verified Successfully payload: " + trueProfile.payload));
            Logger.d((Object) ("Verified Successfully countryCode: " + trueProfile.countryCode));
            Logger.d((Object) ("Verified Successfully avatarUrl: " + trueProfile.avatarUrl));
            Logger.d((Object) ("Verified Successfully url: " + trueProfile.url));


            truecallerProfile = trueProfile;

            fillProfileFields();

        }

        @Override
        public void onFailureProfileShared(final TrueError trueError) {
            Logger.d((Object) ("onFailureProfileShared: " + trueError.getErrorType()));
        }

        @Override
        public void onOtpRequired() {
            Logger.d((Object) "onOtpRequired: ");
        }
    };

}
