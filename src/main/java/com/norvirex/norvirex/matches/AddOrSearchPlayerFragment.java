/*
 * Lets the user pick an existing player or scorer, or enter a new one, and hands the chosen player
 * back to the host activity as its result before closing it. The search field does not take
 * typing: clicking or focusing it opens SearchActivity. Names and phone numbers can also come from
 * a contact pick or the barcode scanner, and each of these routes ends by clicking the add button.
 * Submitting first asks the server whether the phone number is already known. A known player is
 * confirmed in a dialog; otherwise a player (for a team) or a user (for a city, in scorer mode) is
 * created. The optional cropped photo is then uploaded and finishWithPlayer returns the result.
 * The fields team, isScorerMode, cityId, photoPath and the phone length limits are set during view
 * setup and read by the request builders and the validator.
 */
package com.norvirex.norvirex.matches;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.media.ImageCropper;
import com.norvirex.media.MediaPicker;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.DateSelectionListener;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.CheckPlayerExistRequest;
import com.norvirex.norvirex.api.request.CreatePlayerRequest;
import com.norvirex.norvirex.api.request.CreateUserRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.DbContract;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.norvirex.search.SearchActivity;
import com.norvirex.norvirex.user.BarcodeScannerActivityKt;
import com.norvirex.superdad.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for choosing or creating a player. Its host activity must implement
 * OnFragmentInteractionListener, or onAttach throws. The activity must also be started with an
 * extras bundle, which onViewCreated reads "isAddScorer" from.
 */
public class AddOrSearchPlayerFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, ProgressRequestBody.UploadCallbacks , DateSelectionListener {
    /**
     * Acts only as a launcher: onClick and onFocusChange both start SearchActivity with request
     * code 4 instead of letting the user type here.
     */
    @BindView(R.id.edt_tool_search)
    EditText etSearchPlayerName;

    @BindView(R.id.btnCancel)
    Button btnCancel;

    /**
     * The button's current label decides what a click does. The two "add" labels open the form,
     * and any other label validates and submits it.
     */
    @BindView(R.id.btnAdd)
    public Button btnAdd;

    @BindView(R.id.btnScanCode)
    Button btnScanCode;

    /**
     * Capped by an InputFilter at mobileMaxLength, which is taken from the country record of the
     * current code.
     */
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;

    @BindView(R.id.imgVPlayerProfilePicture)
    CircleImageView imgVPlayerProfilePicture;

    /**
     * Shown while the user is searching and hidden once a name has been filled in from search or
     * contacts.
     */
    @BindView(com.norvirex.norvirex.R.id.layoutSearch)
    LinearLayout layoutSearch;

    /**
     * Form for a new name and phone number, hidden until the add button, a search string or a
     * contact opens it.
     */
    @BindView(com.norvirex.norvirex.R.id.layoutAddNewplayer)
    LinearLayout layoutAddNewplayer;

    @BindView(R.id.ilPhoneNumber)
    TextInputLayout ilPhoneNumber;

    @BindView(com.norvirex.norvirex.R.id.ilName)
    TextInputLayout ilName;

    @BindView(com.norvirex.norvirex.R.id.etSearchName)
    EditText etName;

    @BindView(com.norvirex.norvirex.R.id.txt_why_phone)
    com.norvirex.android.view.Button txt_why_phone;

    @BindView(com.norvirex.norvirex.R.id.btnAddFromContact)
    Button btnAddFromContact;

    @BindView(com.norvirex.norvirex.R.id.tvWeWillSendSms)
    TextView tvWeWillSendSms;

    @BindView(com.norvirex.norvirex.R.id.tvWeWillSearchTeam)
    TextView tvWeWillSearchTeam;

    /**
     * Its text is the country code sent with each create and check request, and validateInput
     * compares it against "+91".
     */
    @BindView(com.norvirex.norvirex.R.id.tvCountryCodePicker)
    TextView tvCountryCodePicker;

    /**
     * Path of the last successfully cropped photo. When it is non-null after a create call, the
     * photo is uploaded before finishing. Tapping the picture resets it to null.
     */
    private String photoPath;
    /**
     * Team the player joins. Only player mode loads it, from the "team_name" extra. Its id goes
     * into CreatePlayerRequest and into the team-player mapping rows.
     */
    private Team team;
    /**
     * Read from the "isAddScorer" extra. It picks createUser over createPlayer and changes the
     * hints, labels and confirmation texts.
     */
    private boolean isScorerMode;
    /**
     * Only set in scorer mode, from the "city_id" extra with a default of 0, and sent in
     * CreateUserRequest.
     */
    private int cityId;
    private ArrayList<Player> players = new ArrayList<>();

    /**
     * Default limits, used when no country record matches the code. With both at 10, only exactly
     * ten characters pass validateInput.
     */
    int mobileMaxLength = 10;
    int mobileMinLength = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_add_or_search_player, container, false);
        // Bind before any annotated field is touched, or every view reference below would be null.
        ButterKnife.bind(this, rootView);
        isNewPlayerMode = true;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The form and the add button start hidden. A search result, a contact or the cancel
        // button reveals them later.
        layoutAddNewplayer.setVisibility(View.GONE);
        btnAdd.setVisibility(View.GONE);

        btnAdd.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        txt_why_phone.setOnClickListener(this);
        imgVPlayerProfilePicture.setOnClickListener(this);
        btnAddFromContact.setOnClickListener(this);
        btnScanCode.setOnClickListener(this);
        btnScanCode.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(com.norvirex.norvirex.R.drawable.ic_qr_code_red_18,getActivity()), null, null, null);

        etSearchPlayerName.setOnClickListener(this);
        etSearchPlayerName.setOnFocusChangeListener(this);

        // Fallback code used when nobody is signed in. It also keys the country lookup below.
        String countryCode = "+91";
        if (NorviRex.getInstance().getCurrentUser() != null) {
            countryCode = NorviRex.getInstance().getCurrentUser().getCountryCode();
        }
        tvCountryCodePicker.setText(countryCode);

        // getExtras() is dereferenced directly, so the launching intent must carry a bundle even
        // in player mode.
        isScorerMode = getActivity().getIntent().getExtras().getBoolean("isAddScorer", false);

        if (!isScorerMode) {
            team = getActivity().getIntent().getParcelableExtra("team_name");
            etSearchPlayerName.setHint(getString(com.norvirex.norvirex.R.string.search_or_add_by_name));
            tvWeWillSearchTeam.setText(getString(com.norvirex.norvirex.R.string.label_we_will_search_the_player));
        } else {
            // Scorer mode needs a city instead of a team; a missing extra gives 0.
            cityId = getActivity().getIntent().getIntExtra("city_id", 0);
            ilName.setHint(getString(com.norvirex.norvirex.R.string.scorer_name));
            etSearchPlayerName.setHint(getString(com.norvirex.norvirex.R.string.search_by_scorer_name));
            tvWeWillSearchTeam.setText(getString(com.norvirex.norvirex.R.string.label_we_will_search_the_scorer));
            tvWeWillSendSms.setText(getString(com.norvirex.norvirex.R.string.sms_msg));
        }

        // The country record sets both phone limits. For example, a record with max 12 and min 8
        // caps typing at 12 characters, and validateInput accepts lengths 8 to 12.
        Country country = NorviRex.getInstance().database.getCountry(countryCode);
        if (country != null) {
            mobileMaxLength = country.getMobileMaxLength();
            mobileMinLength = country.getMobileMinLength();
        }

        InputFilter inputLengthFilter = new InputFilter.LengthFilter(mobileMaxLength);
        // setFilters replaces every existing filter on the field with this single length cap.
        etPhoneNumber.setFilters(new InputFilter[]{inputLengthFilter});
        // The picker and cropper must exist before any photo tap or forwarded activity result uses
        // them.
        setupImagePickers();

        etPhoneNumber.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                // The Done key only hides the keyboard, and returning true consumes it. Other
                // actions return false so default handling applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the image picker and cropper and chains them: a picked file is sent to the cropper,
     * and a successful crop sets photoPath and shows a preview.
     */
    private void setupImagePickers() {
        imagePicker = new MediaPicker(getActivity());
        imagePicker.setImagePickerListener(new MediaPicker.ImagePickerListener() {
            @Override
            public void onImagePicked(String imageFilePath) {
                // An empty path from the picker is treated the same as a pick error.
                if (!TextUtils.isEmpty(imageFilePath)) {
                    selectedImageFile = new File(imageFilePath);
                    Logger.e("mCurrentSelectFile ", "- " + selectedImageFile);
                    // Crops to an 800 by 800 square with scaling allowed, starting from the 1000
                    // by 1000 image size asked of the picker.
                    imageCropper.setOutputSize(800, 800);
                    imageCropper.setAspectRatio(1, 1);
                    imageCropper.setScaleEnabled(true);
                    imageCropper.crop(selectedImageFile);
                } else {
                    Toast.makeText(getActivity(), "select image file error", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onImagePickError() {
                Toast.makeText(getActivity(), "select image file error", Toast.LENGTH_LONG).show();
            }
        });

        // Bound to this fragment, so crop results come back through onActivityResult's default
        // branch.
        imageCropper = new ImageCropper(this);
        imageCropper.setCropListener(new ImageCropper.CropListener() {
            @Override
            public void onCropResult(ImageCropper.CropResult cropResult, File file, File file1, Uri croppedFileUri) {
                // The source file reference is cleared whatever the crop outcome.
                selectedImageFile = null;
                // Any failure returns early with photoPath unchanged. Only the two file errors
                // named below get a toast.
                if (cropResult != ImageCropper.CropResult.success) {
                    if (cropResult == ImageCropper.CropResult.error_illegal_input_file) {
                        Toast.makeText(getActivity(), "input file error", Toast.LENGTH_LONG).show();
                    } else if (cropResult == ImageCropper.CropResult.error_illegal_out_file) {
                        Toast.makeText(getActivity(), "output file error", Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                // A non-empty crop URI becomes photoPath. uploadPlayerPhoto later builds a File
                // from this path.
                if (croppedFileUri != null && !AppUtils.isEmptyString(croppedFileUri.toString())) {
                    photoPath = croppedFileUri.getPath();
                    Logger.e("imagePath", "= " + photoPath);
                    imgVPlayerProfilePicture.setVisibility(View.VISIBLE);
                    AppUtils.loadImage(getActivity(), croppedFileUri, imgVPlayerProfilePicture, true, true);
                } else {
                    // Without a URI only the placeholder background is set, and photoPath keeps
                    // its earlier value.
                    imgVPlayerProfilePicture.setBackgroundResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
                }
            }
        });
    }

    /**
     * Set true when the view is created and on cancel, and false when the form opens or a selected
     * player is handled.
     */
    private boolean isNewPlayerMode;

    /**
     * Has no methods; onAttach only needs the host to implement it.
     */
    public interface OnFragmentInteractionListener {

    }

    OnFragmentInteractionListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // The host context is cast here. A failed cast is rethrown with a message naming the
            // context.
            listener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Shows an informational alert with a single OK button (the negative label is empty) that only
     * dismisses it.
     */
    private void showWhyPhoneDialog() {
        DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        break;

                }
            }
        };

        AppUtils.showAlertDialog(getActivity(), "Why phone number?", getString(com.norvirex.norvirex.R.string.why_need_user_number), "OK", "", dialogButtonClickListener, true);
    }

    /**
     * Dispatches activity results by request code. Any result other than RESULT_OK is dropped
     * here, including picker and cropper results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Request code 15 comes from launchContactPicker.
            case 15:
                // Contact picked: read its number and name
                Uri uri = intent.getData();
                Logger.d("Uri " + uri);
                // _ID is only read for logging; the form uses the number and display name.
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.Contacts._ID};


                Cursor cursor = getActivity().getContentResolver()
                        .query(uri, projection, null, null, null);

                // Only the first row is read. A null or empty cursor leaves the form untouched.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    // Strips spaces, dashes and parentheses before formatting. For example, "(987)
                    // 654-3210" becomes "9876543210".
                    String phoneNumber = cursor.getString
                            (cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim().replace(" ", "").replace("-", "").replace("(", "").replace(")", "");

                    phoneNumber = AppUtils.formatPhoneNumber(phoneNumber);

                    String name = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)).trim();

                    Logger.d("contactId " + cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts._ID)));

                    // fillNameAndPhone also clicks the add button, so the form opens or submits at
                    // once.
                    fillNameAndPhone(name, phoneNumber);
                }

                break;

            // Request code 4 comes from SearchActivity. The result carries either a chosen player,
            // which is passed straight back to the host, or a typed search string used as the new
            // name.
            case 4:
                if (intent.hasExtra("Selected Player")) {

                    Player player = intent.getExtras().getParcelable("Selected Player");

                    // Resets the screen to a plain search state before the activity closes.
                    etSearchPlayerName.setText("");
                    etSearchPlayerName.setFocusable(false);
                    layoutSearch.setVisibility(View.VISIBLE);
                    btnAdd.setVisibility(View.GONE);
                    layoutAddNewplayer.setVisibility(View.GONE);
                    btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_add));
                    btnCancel.setVisibility(View.GONE);
                    isNewPlayerMode = false;
                    if (player != null) {
                        // The received search intent is reused as this activity's result, so all
                        // of its extras reach the host along with "from_search".
                        intent.putExtra("from_search", true);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                } else {
                    // Without a player extra, the "search" extra is used as the new player's name.
                    fillNameFromSearch(intent);
                }

                break;

            // Request code 5 comes from the barcode scanner. It is handled like a search result,
            // but with no name-fill fallback.
            case 5:
                if (intent.hasExtra("Selected Player")) {
                    Player player = intent.getExtras().getParcelable("Selected Player");

                    etSearchPlayerName.setText("");
                    etSearchPlayerName.setFocusable(false);
                    layoutSearch.setVisibility(View.VISIBLE);
                    btnAdd.setVisibility(View.GONE);
                    layoutAddNewplayer.setVisibility(View.GONE);
                    btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_add));
                    btnCancel.setVisibility(View.GONE);
                    isNewPlayerMode = false;
                    if (player != null) {
                        intent.putExtra("from_search", true);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }
                break;

            // Any other code is forwarded to both the picker and the cropper. If they were lost,
            // they are rebuilt instead and this particular result goes unhandled.
            default:

                Logger.e("call ", "on ac");
                if (imagePicker != null) {
                    imagePicker.onActivityResult(requestCode, resultCode, intent);
                    imageCropper.onActivityResult(requestCode, resultCode, intent);
                } else {
                    setupImagePickers();
                }
                return;

        }
    }


    private MediaPicker imagePicker;
    private ImageCropper imageCropper;
    private File selectedImageFile;

    /**
     * Lets the picker and cropper keep their pending state across recreation. The cropper is
     * assumed to be non-null whenever the picker is, since setupImagePickers creates both.
     */
    @Override
    public void onSaveInstanceState(@Nullable Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (imagePicker != null) {
            imagePicker.onSaveInstanceState(savedInstanceState);
            imageCropper.onSaveInstanceState(savedInstanceState);
        }
    }

    /**
     * Runs after onViewCreated, so the picker normally exists. If it does not, it is built here
     * without restoring state.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (imagePicker != null) {
            imagePicker.onRestoreInstanceState(savedInstanceState);
        } else {
            setupImagePickers();
        }
        if (imageCropper != null) {
            imageCropper.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Code 23 is the camera request from the rationale dialog and code 12 the contacts request
     * from pickContact. Any other code goes to the picker. Camera needs exactly one granted
     * result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 23) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(getActivity(), "You need to grant camera permission to use camera", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchContactPicker();
            } else {
                Toast.makeText(getActivity(), "You need to grant contacts permission to pick contacts", Toast.LENGTH_LONG).show();
            }
        } else {
            imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPhotoCleared() {

    }


    /**
     * Checks name, then phone, stopping at the first failure. Name and length errors go on the
     * input layouts and focus the field; the "+91" pattern failure shows a toast instead.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_name));
            etName.requestFocus();
            return false;
        }

        // What counts as a valid name is decided by AppUtils.isValidName.
        if (!AppUtils.isValidName(etName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_valid_name));
            etName.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        } else if (etPhoneNumber.getText().toString().trim().length() > mobileMaxLength || (etPhoneNumber.getText().toString().trim().length() < mobileMinLength)) {
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        } else if (tvCountryCodePicker.getText().toString().equalsIgnoreCase("+91") && !etPhoneNumber.getText().toString().trim().matches("^[3-9][0-9]{9}+")) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_please_enter_valid__phone_number), Toast.LENGTH_LONG, true);
            return false;
        }

        return true;
    }

    /**
     * Creates a player on the server for the current team. On success it stores the player and its
     * team mapping locally, then uploads the photo or finishes. team must be non-null here.
     */
    private void createPlayer() {
        // The name is trimmed and the phone is sent exactly as typed. The team id is sent as a
        // string.
        CreatePlayerRequest createPlayerRequest = new CreatePlayerRequest(tvCountryCodePicker.getText().toString(), etPhoneNumber.getText().toString(), etName.getText().toString().trim(), String.valueOf(team.getPk_teamID()));

        final Dialog dialog = AppUtils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("create_player", NorviRex.authClient.createPlayer(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                createPlayerRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse baseResponse) {
                // The progress dialog is closed first, so it goes away on both error and success.
                AppUtils.dismissProgress(dialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), Toast.LENGTH_LONG, false);
                } else {

                    // The payload is cast to a Gson JsonObject and reparsed as org.json, because
                    // the Player constructor takes a JSONObject.
                    JsonObject object = (JsonObject) baseResponse.getData();
                    Logger.d("JSON " + object);
                    try {
                        JSONObject responseObj = new JSONObject(object.toString());
                        Player player = new Player(responseObj, true);

                        NorviRex.getInstance().database.insert(DbContract.PlayerTable.TABLE_NAME, new ContentValues[]{player.getContentValue()});

                        // The flag is 1 only when the new player's id equals the signed-in user's
                        // id, so a current user must exist.
                        int isCurrentUser = NorviRex.getInstance().getCurrentUser().getUserId() == player.getPkPlayerId() ? 1 : 0;
                        TeamPlayerMapping playerMapping = new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(),
                                isCurrentUser, player.getPlayerSkill());
                        NorviRex.getInstance().database.insert(DbContract.TeamPlayerTable.TABLE_NAME, new ContentValues[]{playerMapping.getContentValue()});

                        // With a photo, finishing waits for the upload. If the upload fails, the
                        // activity stays open even though the player is already stored.
                        if (photoPath != null) {
                            uploadPlayerPhoto(player);
                        } else {
                            finishWithPlayer(player, false);
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Scorer counterpart of createPlayer. It sends the city id instead of a team id and writes
     * nothing to the local database before finishing or uploading.
     */
    private void createUser() {
        CreateUserRequest createUserRequest = new CreateUserRequest(tvCountryCodePicker.getText().toString(), etPhoneNumber.getText().toString(), etName.getText().toString().trim(), String.valueOf(cityId));

        final Dialog dialog = AppUtils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("create_user", NorviRex.authClient.createUser(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                createUserRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), Toast.LENGTH_LONG, false);
                } else {
                    JsonObject data = (JsonObject) baseResponse.getData();
                    Logger.d("JSON " + data);

                    try {
                        JSONObject responseObj = new JSONObject(data.toString());
                        Player player = new Player(responseObj, true);

                        if (photoPath != null) {
                            uploadPlayerPhoto(player);
                        } else {
                            finishWithPlayer(player, false);
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks the server whether the entered phone number already belongs to someone. Any error
     * response is taken as "not found" and leads to creation in the current mode. Success leads to
     * a YES/NO confirmation.
     */
    private void checkPlayerExist() {
        CheckPlayerExistRequest checkPlayerExistRequest = new CheckPlayerExistRequest(tvCountryCodePicker.getText().toString(), etPhoneNumber.getText().toString(), etName.getText().toString().trim());

        final Dialog dialog = AppUtils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("check_player_exist", NorviRex.authClient.checkPlayerExist(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                checkPlayerExistRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);
                if (errorResponse != null) {
                    // No existing player found: create a new one
                    Logger.d("err " + errorResponse);
                    if (isScorerMode) {
                        createUser();
                    } else {
                        createPlayer();
                    }
                } else {
                    JsonObject data = (JsonObject) baseResponse.getData();
                    Logger.d("JSON " + data);

                    try {
                        JSONObject responseObj = new JSONObject(data.toString());
                        Player player = new Player(responseObj, true);

                        DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        if (!isScorerMode) {
                                            NorviRex.getInstance().database.insert(DbContract.PlayerTable.TABLE_NAME, new ContentValues[]{player.getContentValue()});

                                            int isCurrentUser = NorviRex.getInstance().getCurrentUser().getUserId() == player.getPkPlayerId() ? 1 : 0;
                                            TeamPlayerMapping playerMapping = new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(),
                                                    isCurrentUser, player.getPlayerSkill());
                                            NorviRex.getInstance().database.insert(DbContract.TeamPlayerTable.TABLE_NAME, new ContentValues[]{playerMapping.getContentValue()});
                                        }

                                        finishWithPlayer(player, true);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };
                        String msg;
                        String title;
                        // Argument order must match the placeholders: the scorer text takes
                        // mobile, name and name, while the player text takes name and mobile.
                        if (isScorerMode) {
                            msg = getString(com.norvirex.norvirex.R.string.already_exists_scorer_msg, player.getMobile(), player.getName(), player.getName());
                            title = getString(com.norvirex.norvirex.R.string.already_exists_scorer_title);
                        } else {
                            msg = getString(com.norvirex.norvirex.R.string.already_exists_player_msg, player.getName(), player.getMobile());
                            title = getString(com.norvirex.norvirex.R.string.already_exists_player_title);
                        }
                        AppUtils.showAlertDialog(getActivity(), title, msg, "YES", "NO", dialogButtonClickListener, true);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        });
    }

    /**
     * Cancels every call this fragment enqueues, by the same tags, so no callback runs against
     * views that are being destroyed.
     */
    @Override
    public void onDestroyView() {
        ApiCallManager.cancelCall("upload_media");
        ApiCallManager.cancelCall("check_player_exist");
        ApiCallManager.cancelCall("create_player");
        ApiCallManager.cancelCall("create_user");
        super.onDestroyView();
    }

    /**
     * Uploads the cropped photo for the newly created player id. It stores the returned "url" on
     * the player, then finishes. The token comes from the current user, or is null when logged
     * out.
     */
    private void uploadPlayerPhoto(Player player) {
//Upload profile photo

        MultipartBody.Part uploadLogo = ProgressRequestBody.createMultipartBodyPart(new File(photoPath), null);
        final Dialog dialog = AppUtils.showProgress(getActivity(), true);

        ApiCallManager.enqueue("upload_media", NorviRex.authClient.uploadMedia(
                AppUtils.getDeviceId(getActivity()),
                (!NorviRex.getInstance().isLoggedOut() ? NorviRex.getInstance().getCurrentUser().getAccessToken() : null),
                player.getPkPlayerId(), null, null,
                null, null, null, null, null, null, uploadLogo), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), Toast.LENGTH_LONG, false);
                } else {
                    JsonObject data = (JsonObject) baseResponse.getData();
                    Logger.d("JSON " + data);

                    try {
                        JSONObject responseObj = new JSONObject(data.toString());
                        // optString gives an empty string when "url" is missing, so the player
                        // still finishes, with an empty photo.
                        player.setPhoto(responseObj.optString("url"));
                        finishWithPlayer(player, false);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void onProgressUpdate(int percentage) {

    }

    /**
     * Puts the player under "Selected Player" and, only when fromSearch is true, adds
     * "from_search". It then closes the activity with RESULT_OK. A detached fragment returns
     * silently, since callbacks can arrive late.
     */
    private void finishWithPlayer(Player player, boolean fromSearch) {
        if (getActivity() == null)
            return;
        Intent intent = new Intent();
        intent.putExtra("Selected Player", player);
        if (fromSearch) {
            intent.putExtra("from_search", true);
        }
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Uses the "search" extra as the name and hides the search layout. It then clicks the add
     * button, which opens the form when the label is one of the two add labels and otherwise
     * validates and submits.
     */
    public void fillNameFromSearch(Intent data) {
        this.etName.setText(data.getExtras().getString("search"));
        this.etName.requestFocus();
        this.etName.setSelection(this.etName.getText().length());
        // Hiding and then showing the keyboard forces it open on the name field.
        AppUtils.hideKeyboard(getActivity(), etName);
        AppUtils.showKeyboard(getActivity(), etName);
        Logger.d("name " + this.etName.getText());
        this.layoutSearch.setVisibility(View.GONE);
        this.btnAdd.setVisibility(View.VISIBLE);
        this.btnAdd.callOnClick();
    }

    /**
     * Fills the form from a contact. A blank name keeps whatever name was already typed, but the
     * phone is always overwritten. It ends with the same add-button click as fillNameFromSearch.
     */
    public void fillNameAndPhone(String name, String mobile) {
        if (!AppUtils.isEmptyString(name)) {
            etName.setText(name.trim());
            if (!AppUtils.isEmptyString(etName.getText().toString())) {
                // The cursor is placed after the trimmed text; setText already received the
                // trimmed name, so this is the end of the field.
                etName.setSelection(etName.getText().toString().trim().length());
            }
        }

        etName.requestFocus();
        etPhoneNumber.setText(mobile);
        AppUtils.hideKeyboard(getActivity(), etName);
        AppUtils.showKeyboard(getActivity(), etName);
        Logger.d("name " + etName.getText());
        Logger.d("number " + etPhoneNumber.getText());

        layoutSearch.setVisibility(View.GONE);
        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.callOnClick();
    }


    /**
     * Chosen from the photo dialog. It goes through the permission check, not straight to the
     * camera.
     */
    @Override
    public void onCameraOptionSelected() {
        requestCameraAccess();
    }

    @Override
    public void onGalleryOptionSelected() {
        // Requests a 1000 by 1000 image, which the cropper later reduces to 800 by 800.
        imagePicker.setImageSize(1000, 1000);
        imagePicker.pickFromGallery(this);
    }

    /**
     * The dialog calls back into this fragment's camera and gallery option methods.
     */
    private void openPhotoPicker() {
        AppUtils.showImagePickerDialog(getActivity(), this, false, getString(com.norvirex.norvirex.R.string.title_select_photo));
    }

    void openCamera() {
        imagePicker.setImageSize(1000, 1000);
        imagePicker.captureFromCamera(this);
    }

    /**
     * Shown whenever camera permission is missing. Only its positive button makes the system
     * request, with code 23, which onRequestPermissionsResult handles.
     */
    private void showCameraPermissionRationale() {
        AppUtils.showPermissionDialog(getActivity(),
                com.norvirex.norvirex.R.drawable.camera_graphic,
                getString(com.norvirex.norvirex.R.string.permission_title),
                getString(com.norvirex.norvirex.R.string.camera_permission_msg),
                getString(com.norvirex.norvirex.R.string.im_ok),
                getString(com.norvirex.norvirex.R.string.not_now),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btnPositive) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 23);
                        }
                    }
                });
    }


    /**
     * The camera opens only when permission is already granted; otherwise the rationale dialog is
     * shown first.
     */
    void requestCameraAccess() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionRationale();
        } else {
            openCamera();
        }
    }

    /**
     * Routes clicks from every view registered in onViewCreated.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgVPlayerProfilePicture:
                // The earlier photo is dropped before picking, so a cancelled pick leaves nothing
                // to upload.
                photoPath = null;
                openPhotoPicker();
                break;

            case com.norvirex.norvirex.R.id.txt_why_phone:
                showWhyPhoneDialog();
                break;

            // Returns to the search state and sets the label to the "add selected player" text, so
            // the next add click reopens the form.
            case R.id.btnCancel:
                layoutAddNewplayer.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnAdd.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.VISIBLE);
                etSearchPlayerName.setText("");
                btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_title_add_selected_player));
                isNewPlayerMode = true;
                break;

            // Label comparisons are case-insensitive against string resources. Both add labels
            // switch the button to the plain add label, so the following click submits.
            case R.id.btnAdd:
                if (btnAdd.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.btn_add_as_new_player))) {
                    layoutAddNewplayer.setVisibility(View.VISIBLE);
                    btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_add));
                    btnCancel.setVisibility(View.VISIBLE);
                    isNewPlayerMode = false;
                } else if (btnAdd.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.btn_title_add_selected_player))) {
                    layoutAddNewplayer.setVisibility(View.VISIBLE);
                    btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_add));
                    btnCancel.setVisibility(View.VISIBLE);
                    isNewPlayerMode = false;
                } else {
                    // Validation failures show their own errors, so the click simply ends here.
                    if (!validateInput()) {
                        break;
                    }

                    AppUtils.hideKeyboard(getActivity(), v);
                    checkPlayerExist();
                }
                break;

            case com.norvirex.norvirex.R.id.btnAddFromContact:
                pickContact();
                break;

            // Opens the scanner with request code 5, passing the team again when the launching
            // intent has one.
            case R.id.btnScanCode:
                Intent intent = new Intent(getActivity(), BarcodeScannerActivityKt.class);
                intent.putExtra("barcodeScanType","addPlayer");

                if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("team_name")) {
                    // This reloads the team field even in scorer mode, whenever the extra is
                    // present.
                    team = getActivity().getIntent().getParcelableExtra("team_name");
                    intent.putExtra("team_name", team);
                }
                startActivityForResult(intent, 5);
                // Applies the custom enter animation for the scanner screen.
                getActivity().overridePendingTransition(com.norvirex.norvirex.R.anim.activity_start_in,com.norvirex.norvirex.R.anim.activity_start_out);
                break;

            // Opens the player search with request code 4. On Lollipop and later the search field
            // is the shared element of the transition.
            case R.id.edt_tool_search:
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("extra_search_type", "player");
                intent.putExtra("hasAddOption", true);
                intent.putExtra("isAddScorer", isScorerMode);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    etSearchPlayerName.setTransitionName(getString(com.norvirex.norvirex.R.string.activity_text_trans));
                    Pair<View, String> pair = Pair.create(etSearchPlayerName, etSearchPlayerName.getTransitionName());
                    startActivityForResult(intent, 4, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair).toBundle());
                } else {
                    startActivityForResult(intent, 4);
                }
                break;

        }

    }

    /**
     * Mirrors the click branch for focus, so either event opens search. Launch failures are logged
     * rather than thrown.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.edt_tool_search) {
            if (hasFocus) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("extra_search_type", "player");
                intent.putExtra("hasAddOption", true);
                intent.putExtra("isAddScorer", isScorerMode);
                try {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etSearchPlayerName.setTransitionName(getString(com.norvirex.norvirex.R.string.activity_text_trans));
                        Pair<View, String> pair = Pair.create(etSearchPlayerName, etSearchPlayerName.getTransitionName());
                        startActivityForResult(intent, 4, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair).toBundle());
                    } else {
                        startActivityForResult(intent, 4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * On API 23 and above, a missing contacts permission shows a rationale dialog whose positive
     * button requests it with code 12. Older versions grant it at install, so the picker opens
     * directly.
     */
    public void pickContact() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                View.OnClickListener positiveButtonClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btnPositive:
                                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 12);
                                break;
                        }
                    }
                };

                AppUtils.showPermissionDialog(getActivity(), com.norvirex.norvirex.R.drawable.contact_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.contact_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), positiveButtonClickListener);
            } else {
                launchContactPicker();
            }
        } else {
            launchContactPicker();
        }
    }

    /**
     * Picks a phone entry, because the type is restricted to phones. The returned URI therefore
     * points at a phone row, which the code 15 branch queries for number and name. Launch
     * failures, such as no app to handle the pick, are only logged.
     */
    private void launchContactPicker() {
        try {
            Uri contacts = Uri.parse("content://contacts");
            Intent intent = new Intent(Intent.ACTION_PICK, contacts);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, 15);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
