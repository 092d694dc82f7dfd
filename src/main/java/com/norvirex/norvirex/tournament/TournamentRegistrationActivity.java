/*
 * Collects a tournament's details (name, city, grounds, dates, ball type, innings, organizer
 * contact, logo and cover image) and either creates a new tournament or, when an edit extra is
 * present, updates an existing one. onCreate wires the widgets and either shows a login prompt to
 * logged-out users or prefills the organizer fields; loadEditFields then fills the form in edit
 * mode. On save, validateInput gates submitRegistration, which sends the registration, then posts
 * the grounds for the resolved city, then uploads the logo and the cover one after another through
 * uploadImagesThenFinish and uploadImage, ending in finishRegistration. Fields such as cityId,
 * tournamentId, logoPath, coverPath, the pending flags and isLogoSelection are shared between
 * these network callbacks and the image picker and cropper listeners.
 */
package com.norvirex.norvirex.tournament;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.media.ImageCropper;
import com.norvirex.media.MediaPicker;
import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.DatePickerHelper;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.DateSelectionListener;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.DbContract;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.model.TournamentRegistrationRequest;
import com.norvirex.norvirex.model.User;
import com.norvirex.squarecamera.stickercamera.app.camera.CameraManager;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The activity is its own click, checked-change and date listener, so a single onClick and a
 * single onCheckedChanged switch on view ids serve several widgets, and the date picker's choice
 * comes back through onDateSelected.
 */
public class TournamentRegistrationActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DatePickerHelper.Listener, DateSelectionListener {

    @BindView(com.norvirex.superdad.R.id.etTournamentName)
    EditText ettournamenName;
    @BindView(com.norvirex.superdad.R.id.atCity)
    AutoCompleteTextView atCity;
    @BindView(com.norvirex.superdad.R.id.btnSave)
    Button btnSave;
    @BindView(R.id.imgCircleIcon)
    CircleImageView imgCircleIcon;
    @BindView(R.id.imgVProfilePicture)
    ImageView imgVProfilePicture;
    @BindView(R.id.llCover)
    LinearLayout llCover;
    @BindView(R.id.atGround)
    MultiAutoCompleteTextView atGround;
    @BindView(R.id.ilTournamentname)
    TextInputLayout ilTournamentname;
    @BindView(com.norvirex.superdad.R.id.ilCity)
    TextInputLayout ilCity;
    @BindView(R.id.ilGround)
    TextInputLayout ilGround;
    @BindView(R.id.ilOrgName)
    TextInputLayout ilOrgName;
    @BindView(R.id.ilOrgNumber)
    TextInputLayout ilOrgNumber;
    @BindView(R.id.layGalleryIconCover)
    RelativeLayout rlGalleryIconBackgroundCover;
    @BindView(com.norvirex.superdad.R.id.tournamentScrollView)
    NestedScrollView tournamentScrollView;
    @BindView(R.id.tvStartDate)
    EditText tvStartDate;
    @BindView(R.id.tvEndDate)
    EditText tvEndDate;
    @BindView(R.id.tlStartDate)
    TextInputLayout tlStartDate;
    @BindView(R.id.tlEndDate)
    TextInputLayout tlEndDate;
    @BindView(R.id.edtAboutTournament)
    EditText edtAboutTournament;
    @BindView(R.id.rbTennis)
    RadioButton rbTennis;
    @BindView(R.id.rbLeather)
    RadioButton rbLeather;
    @BindView(R.id.rbOther)
    RadioButton rbOther;
    @BindView(R.id.loginMsg)
    TextView loginMsg;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.layoutGuestUser)
    View vHide;
    @BindView(R.id.etOrganizerName)
    EditText etOrganizerName;
    @BindView(R.id.etOrganizerNumber)
    EditText etOrganizerNumber;
    @BindView(R.id.rbOneInning)
    RadioButton rbOneInning;
    @BindView(R.id.rbTwoInning)
    RadioButton rbTwoInning;
    @BindView(R.id.cbContact)
    CheckBox cbContact;
    /**
     * Becomes true only in onRequestPermissionsResult for request code 1 and is never reset
     * afterwards.
     */
    boolean cameraPermissionGranted = false;
    /**
     * Local path of a newly chosen logo. While it is empty there is no logo to upload, and
     * validateInput rejects a new tournament.
     */
    String logoPath;
    String coverPath;
    /**
     * A logo is uploaded only when logoPath is non-empty and this flag is true. Edit mode clears
     * it, and picking a new logo sets it again.
     */
    boolean isLogoPending = true;
    boolean isCoverPending = true;
    boolean isEditMode = false;
    /**
     * Grounds of the current city, used to map typed ground names to ids on submit.
     * loadGroundsForCity replaces it only for a non-zero city id, so a zero id keeps the previous
     * list.
     */
    ArrayList<Ground> grounds = new ArrayList<>();
    /**
     * Grows by two entries, the city id and then selectedGroundId, on every call to
     * loadGroundsForCity.
     */
    ArrayList<String> cityGroundKeys = new ArrayList<>();
    /**
     * Scratch value in the ground loop of submitRegistration; it is reset to 0 after each matched
     * name so the next name cannot inherit it.
     */
    private int selectedGroundId;
    /**
     * Records which image slot the current pick targets. It must be set before the source dialog
     * opens, because the crop listener, the gallery screen extra and onActivityResult all read it
     * later.
     */
    private boolean isLogoSelection = false;
    /**
     * startDate is passed to the end date picker, and both dates are refreshed by onDateSelected.
     */
    Date startDate = new Date(), endDate = new Date();
    ArrayList<City> cities = new ArrayList<>();
    /**
     * Stays 0 for a new tournament until the registration response supplies the server id. In edit
     * mode it comes from the passed model.
     */
    int tournamentId = 0;
    private ImageCropper imageCropper;
    private MediaPicker mediaPicker;
    private File currentFile;
    private SimpleDateFormat dateFormat;
    /**
     * 0 means no city has been resolved yet; submitRegistration then tries a name lookup and
     * refuses to submit if the id is still 0.
     */
    private int cityId;
    private ProgressDialog progressDialog;
    /**
     * Tells the shared onDateSelected callback whether the result belongs to the start field or
     * the end field.
     */
    private boolean isPickingStartDate = true;
    /**
     * Both limits default to 10 and are replaced by the user's country limits when the country is
     * found.
     */
    private int maxMobileLength = 10;
    private int minMobileLength = 10;
    /**
     * 1 or 2, kept in step with the innings radio buttons and sent with the registration.
     */
    private int inningType = 1;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_registration);
        // Binding must follow setContentView and come before any use of the bound fields below.
        ButterKnife.bind(this);
        setSupportActionBar((androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar));
        setTitle(getString(R.string.tournament_registration));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Matches the pattern passed to the date picker, so onDateSelected can parse the string it
        // receives back.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // With no input type the soft keyboard cannot edit the date fields, so dates can only be
        // set through the picker.
        tvStartDate.setInputType(InputType.TYPE_NULL);
        tvEndDate.setInputType(InputType.TYPE_NULL);

        // Lets the about field scroll on its own inside the scroll view
        edtAboutTournament.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.edtAboutTournament)
                {
                    // While the finger is down the scroll view may not steal the gesture, so the
                    // multi-line field scrolls its own text. ACTION_UP hands control back, and
                    // returning false still lets the EditText handle the touch.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
                    {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        // Gaining focus also opens the picker, so moving into the field without a tap still shows
        // the dialog.
        tvStartDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus)
                {
                    AppUtils.hideKeyboard(TournamentRegistrationActivity.this, view);
                    showStartDatePicker(tvStartDate);
                }
            }
        });

        tvEndDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus)
                {
                    AppUtils.hideKeyboard(TournamentRegistrationActivity.this, view);
                    showEndDatePicker(tvEndDate);
                }
            }
        });

        // The logo view sets isLogoSelection to true; the three cover views below set it to false
        // before showing the same dialog.
        imgCircleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLogoSelection = true;
                showImageSourceDialog(getString(R.string.add_tournament_banner));
            }
        });

        llCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLogoSelection = false;
                showImageSourceDialog(getString(R.string.add_tournament_banner));
            }
        });

        imgVProfilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLogoSelection = false;
                showImageSourceDialog(getString(R.string.add_tournament_banner));
            }
        });

        rlGalleryIconBackgroundCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLogoSelection = false;
                showImageSourceDialog(getString(R.string.add_tournament_banner));
            }
        });

        // A logged-out user sees only the login prompt; the form and the save button are hidden,
        // so a save cannot start.
        if (NorviRex.getInstance().isLoggedOut()) {
            vHide.setVisibility(View.VISIBLE);
            tournamentScrollView.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
            loginMsg.setText(getString(R.string.please_login_to_create_tournament));
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent signUp = new Intent(TournamentRegistrationActivity.this, SignUpActivity.class);
                    startActivity(signUp);
                }
            });
        } else {
            // This branch reads the current user's name, mobile and country code without a null
            // check.
            User user = NorviRex.getInstance().getCurrentUser();
            etOrganizerName.setText(user.getName());
            etOrganizerNumber.setText(user.getMobile());
            InputFilter[] fArray = new InputFilter[1];
            // If no country matches the user's code, both mobile length limits stay at 10.
            Country country = NorviRex.getInstance().database.getCountry(user.getCountryCode());
            if (country != null) {
                maxMobileLength = country.getMobileMaxLength();
                minMobileLength = country.getMobileMinLength();
            }
            // The filter caps typing at the maximum length; the minimum is checked only in
            // validateInput.
            fArray[0] = new InputFilter.LengthFilter(maxMobileLength);
            etOrganizerNumber.setFilters(fArray);
            vHide.setVisibility(View.GONE);
            tournamentScrollView.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.VISIBLE);
        }

        rbOneInning.setOnCheckedChangeListener(this);
        rbTwoInning.setOnCheckedChangeListener(this);

        setupImagePickers();
        setupCityField();
        // setupCityField must run before loadEditFields. Setting the city text there fires the
        // TextWatcher, which clears the ground field, and the ground text is filled only
        // afterwards, so it survives.
        loadEditFields();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Unchecking the other radio button also fires this callback, so only the checked event
        // updates inningType.
        if (b) {
            switch (compoundButton.getId()) {
                case R.id.rbOneInning:
                    inningType = 1;
                    break;

                case R.id.rbTwoInning:
                    inningType = 2;
                    break;
            }
        }
    }

    /**
     * Fills the form with the tournament passed in for editing
     */
    private void loadEditFields() {
        // The same extra key carries the TournamentModel parcelable read below.
        if (getIntent().hasExtra("is_tournament_edit")) {
            isEditMode = true;
            setTitle(getString(R.string.tournament_registration_update));
            btnSave.setText("Update");
            // Images that already exist are not uploaded again unless the user picks a
            // replacement, which sets the flags back to true.
            isLogoPending = false;
            isCoverPending = false;
            TournamentModel tournament = getIntent().getExtras().getParcelable("is_tournament_edit");
            tournamentId = tournament.getTournamentId();
            // Any inning value other than 1 is shown and sent as two innings.
            if (tournament.getTournamentInning() == 1) {
                inningType = 1;
                rbOneInning.setChecked(true);
            } else {
                inningType = 2;
                rbTwoInning.setChecked(true);
            }

            // In edit mode the cover is loaded from the server into the image view, and the empty
            // cover prompt is swapped for the gallery icon.
            imgVProfilePicture.setVisibility(View.VISIBLE);
            AppUtils.loadImage(TournamentRegistrationActivity.this, tournament.getCoverPhoto(), imgVProfilePicture, true, true, -1, false, null, "l", "tournament_cover/");

            llCover.setVisibility(View.GONE);
            rlGalleryIconBackgroundCover.setVisibility(View.VISIBLE);
            AppUtils.loadImage(TournamentRegistrationActivity.this, tournament.getLogo(), imgCircleIcon, false, false, -1, false, null, "s", "tournament_logo/");
            ettournamenName.setText(tournament.getName());
            atCity.setText(tournament.getCityName());

            // A comma-separated id list keeps its last entry; for example "4, 17" gives 17. A null
            // or blank value gives 0, and a non-numeric entry makes parseInt throw
            // NumberFormatException.
            if (tournament.getCityId() != null && !tournament.getCityId().trim().isEmpty()) {
                if (tournament.getCityId().contains(",")) {
                    String[] cityIds = tournament.getCityId().split(",");
                    cityId = Integer.parseInt(cityIds[cityIds.length - 1].trim());
                } else {
                    cityId = Integer.parseInt(tournament.getCityId().trim());
                }
            } else {
                cityId = 0;
            }
            // With cityId 0 this keeps the existing ground list and only rebuilds the adapter.
            loadGroundsForCity(cityId);

            // Server timestamps are converted to the plain yyyy-MM-dd form the pickers and
            // validateInput use, while startDate and endDate keep the parsed Date values.
            tvStartDate.setText(AppUtils.formatDate(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));
            tvEndDate.setText(AppUtils.formatDate(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));
            edtAboutTournament.setText(tournament.getAbout());
            startDate = AppUtils.parseDate(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss");
            endDate = AppUtils.parseDate(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss");
            // The joined names end with a comma, so the comma tokenizer treats the next typed text
            // as a new ground.
            atGround.setText(joinGroundNames(tournament.getGrounds()));
            // The organizer name, number and contact flag come from separate intent extras, not
            // from the model.
            etOrganizerNumber.setText(getIntent().getExtras().getString("extra_org_number"));
            etOrganizerName.setText(getIntent().getExtras().getString("extra_org_name"));
            cbContact.setChecked(getIntent().getExtras().getBoolean("extra_can_contact"));

            // The ball type is matched case-insensitively against the radio labels; any other
            // value selects Other.
            if (tournament.getBallType().equalsIgnoreCase(rbTennis.getText().toString()))
                rbTennis.setChecked(true);
            else if (tournament.getBallType().equalsIgnoreCase(rbLeather.getText().toString()))
                rbLeather.setChecked(true);
            else
                rbOther.setChecked(true);
        }
    }

    /**
     * Builds "A, B," from two objects whose ground_name values are A and B. An empty array gives
     * "," and a null array gives an empty string. If a JSONException occurs, the names joined so
     * far are kept.
     */
    private String joinGroundNames(JSONArray jsonArray) {
        String names = "";
        if (jsonArray == null) {
            return "";
        }

        // Starting with the first name and prefixing ", " to each later one avoids a leading
        // separator.
        if (jsonArray.length() >= 1) {
            try {
                names = jsonArray.getJSONObject(0).optString("ground_name");
                for (int i = 1; i < jsonArray.length(); i++) {
                    names += ", " + jsonArray.getJSONObject(i).optString("ground_name");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return names + ",";
    }

    /**
     * used to setup auto-complete for City & tag listener to
     * fetch all grounds of the selected city
     */
    private void setupCityField() {
        // This local list shadows the cities field, and it is the local list that the click
        // listener searches.
        final ArrayList<City> cities = NorviRex.getInstance().database.getCities();
        String[] cityNames = new String[cities.size()];
        for (int i = 0; i < cities.size(); i++) {
            cityNames[i] = cities.get(i).getCityName();
        }
        final ArrayAdapter autoCompleteAdapterCity = new ArrayAdapter(this, R.layout.raw_autocomplete_city_item, cityNames);
        // Suggestions appear after two typed characters.
        atCity.setThreshold(2);
        atCity.setAdapter(autoCompleteAdapterCity);
        atCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Matching is by name, ignoring case, and the loop does not stop at a match. Each
                // match reloads the grounds, so the last matching city sets cityId.
                for (City c : cities) {
                    if (((String) autoCompleteAdapterCity.getItem(position)).equalsIgnoreCase(c.getCityName())) {
                        cityId = c.getPkCityId();
                        loadGroundsForCity(cityId);
                    }
                }
            }
        });

        atCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Any change to the city text, including a programmatic setText, clears the ground
            // field, so grounds from another city cannot remain.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //reset ground value
                atGround.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        atGround.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Resolves the id from the typed city name each time the ground field gains
                    // focus, which covers a city typed in full without picking a suggestion.
                    cityId = NorviRex.getInstance().database.getCityIdByName(atCity.getText().toString());
                    loadGroundsForCity(cityId);
                }
            }
        });
    }

    /**
     * Both setTitle calls in this class end here, so titles are shown in the Roboto Slab typeface
     * once the toolbar exists; before that the platform title is used.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    private void setupImagePickers() {
        // The picker hands a file path to onImagePicked, which passes it to the cropper; the
        // cropper's result then lands in onCropResult.
        mediaPicker = new MediaPicker(this);
        mediaPicker.setImagePickerListener(new MediaPicker.ImagePickerListener() {
            @Override
            public void onImagePicked(String imagePath) {
                if (!TextUtils.isEmpty(imagePath)) {
                    currentFile = new File(imagePath);
                    Logger.e("mCurrentSelectFile ", "- " + String.valueOf(currentFile));

                    // Every pick is cropped to a fixed 800 by 800 square.
                    imageCropper.setOutputSize(800, 800);
                    imageCropper.setAspectRatio(1, 1);
                    imageCropper.setFixedAspectRatio(true);
                    // Both branches make the same call; the target slot is decided later in
                    // onCropResult from isLogoSelection.
                    if (!isLogoSelection)
                        imageCropper.crop(currentFile);
                    else
                        imageCropper.crop(currentFile);
                } else {
                    Toast.makeText(TournamentRegistrationActivity.this, "select image file error", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onImagePickError() {
                Toast.makeText(TournamentRegistrationActivity.this, getString(R.string.error_select_file), Toast.LENGTH_LONG).show();
            }
        });

        imageCropper = new ImageCropper(this);
        imageCropper.setCropListener(new ImageCropper.CropListener() {
            @Override
            public void onCropResult(ImageCropper.CropResult result, File inputFile, File outFile, Uri imageUri) {
                // The picked file is dropped whatever the crop result was.
                currentFile = null;
                if (result == ImageCropper.CropResult.success) {
                    // A successful crop without a usable URI only sets the placeholder behind the
                    // cover image.
                    if (imageUri == null || AppUtils.isEmptyString(imageUri.toString())) {
                        imgVProfilePicture.setBackgroundResource(R.drawable.ic_placeholder_player);
                    } else {
                        Logger.e("imagePath", "= " + logoPath);
                        // A successful crop stores the path for the slot chosen before the dialog
                        // and marks that image pending, so it is uploaded on the next save.
                        if (isLogoSelection) {
                            isLogoPending = true;
                            logoPath = imageUri.getPath();
                            imgCircleIcon.setVisibility(View.VISIBLE);
                            AppUtils.loadImage(TournamentRegistrationActivity.this, imageUri, imgCircleIcon, true, true);
                        } else {
                            isCoverPending = true;
                            coverPath = imageUri.getPath();
                            imgVProfilePicture.setVisibility(View.VISIBLE);
                            AppUtils.loadImage(TournamentRegistrationActivity.this, imageUri, imgVProfilePicture, true, true);
                            // As in edit mode, the cover image replaces the empty cover prompt and
                            // the gallery icon is shown.
                            llCover.setVisibility(View.GONE);
                            rlGalleryIconBackgroundCover.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (result == ImageCropper.CropResult.error_illegal_input_file) {
                    Toast.makeText(TournamentRegistrationActivity.this, "input file error", Toast.LENGTH_LONG).show();
                } else if (result == ImageCropper.CropResult.error_illegal_out_file) {
                    Toast.makeText(TournamentRegistrationActivity.this, "output file error", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    private void openCamera() {
        CameraManager.getInstance().openCamera(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvStartDate:
                showStartDatePicker(tvStartDate);
                break;

            case R.id.tvEndDate:
                showEndDatePicker(tvEndDate);
                break;

            // Hides the keyboard first so validation toasts and the progress dialog are not
            // covered.
            case com.norvirex.superdad.R.id.btnSave:
                AppUtils.hideKeyboard(TournamentRegistrationActivity.this, view);
                submitRegistration();
                break;
        }
    }

    public void showStartDatePicker(final EditText editText) {
        // The flag is set before the dialog opens so the shared onDateSelected callback fills this
        // field.
        isPickingStartDate = true;
        Date myDate = AppUtils.parseDate(editText.getText().toString(), "yyyy-MM-dd");
        new DatePickerHelper().showDatePicker(TournamentRegistrationActivity.this, "yyyy-MM-dd", new Date().getTime(), 0L, myDate.getTime());
    }

    /**
     * Differs from the start picker only in passing startDate's time where the start picker passes
     * the current time.
     */
    public void showEndDatePicker(final EditText editText) {
        isPickingStartDate = false;
        Date myDate = AppUtils.parseDate(editText.getText().toString(), "yyyy-MM-dd");
        new DatePickerHelper().showDatePicker(TournamentRegistrationActivity.this, "yyyy-MM-dd", startDate.getTime(), 0L, myDate.getTime());
    }

    /**
     * Shows a dialog to pick the image from the device
     * or from the tournament gallery
     */
    public void showImageSourceDialog(String title) {
        // The layout's own labels are overwritten, and the title is supplied by the caller.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_image);

        TextView txtDescTitle = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txtCameraLabel = (TextView) dialog.findViewById(R.id.tvCamera);
        ImageView imgPhoto = (ImageView) dialog.findViewById(R.id.imgPhoto);
        imgPhoto.setImageResource(R.drawable.upload_icon);
        TextView txtGalleryLabel = (TextView) dialog.findViewById(R.id.tvGallery);

        txtCameraLabel.setText("Upload from your device");
        txtGalleryLabel.setText("Select from our Gallery");

        txtDescTitle.setText(title);

        RelativeLayout rlCamera = (RelativeLayout) dialog.findViewById(R.id.rel_camera);
        RelativeLayout rlGallery = (RelativeLayout) dialog.findViewById(R.id.rel_gallery);
        LinearLayout rlVideo = (LinearLayout) dialog.findViewById(R.id.layVideo);

        // The row labelled for uploading from the device opens the gallery through the media
        // picker, not the camera.
        rlCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openGallery();
            }
        });
        // The second row opens the tournament gallery screen with request code 3, which
        // onActivityResult handles apart from the picker and the cropper. The galleryType extra
        // follows the slot chosen before the dialog.
        rlGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent gallery = new Intent(TournamentRegistrationActivity.this, SelectTournamentGalleryKt.class);
                if (isLogoSelection)
                    gallery.putExtra("galleryType", "logo");
                else
                    gallery.putExtra("galleryType", "banner");
                gallery.putExtra("galleryFor", "tournament");
                startActivityForResult(gallery, 3);
            }
        });
        dialog.show();
    }

    private void submitRegistration() {

        // Any failed check stops here, and validateInput has already shown the error.
        if (!validateInput()) {
            return;
        }

        // A typed city with no resolved id is looked up by name in the cities field.
        if (cityId == 0) {
            for (City city : cities) {
                if (atCity.getText().toString().trim().equalsIgnoreCase(city.getCityName())) {
                    cityId = city.getPkCityId();
                    break;
                }
            }
        }

        // The tournament is not sent without a city id, so the later ground call always gets one.
        if (cityId == 0) {
            AppUtils.showToast(TournamentRegistrationActivity.this, getString(R.string.city_no_available), 1, false);
            return;
        }

        // The checked radio button's label is sent as the ball type, with Other as the fallback.
        String ballType;
        if (rbTennis.isChecked()) {
            ballType = rbTennis.getText().toString();
        } else if (rbLeather.isChecked()) {
            ballType = rbLeather.getText().toString();
        } else {
            ballType = rbOther.getText().toString();
        }

        // The start date is sent as midnight and the end date as 23:59:59, so the whole end day is
        // included. Both are reformatted to include a zone offset.
        String startDate = AppUtils.formatDate(tvStartDate.getText().toString() + " 00:00:00", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ssZ");
        String endDate = AppUtils.formatDate(tvEndDate.getText().toString() + " 23:59:59", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ssZ");

        Logger.d("Date", "Start : " + startDate);
        Logger.d("Date", "End : " + endDate);

        User user = NorviRex.getInstance().getCurrentUser();

        // With no current user nothing is sent and no progress dialog appears.
        if (user != null) {

            if (isEditMode) {
                // The dialog is kept in a field so that whichever later callback ends the chain
                // can dismiss it.
                progressDialog = AppUtils.showProgress(this, getString(R.string.updating_tournament), false);
            } else {
                progressDialog = AppUtils.showProgress(this, getString(R.string.creating_tournament), false);
            }

            // The constructor takes positional arguments, so their order here has to match it.
            TournamentRegistrationRequest tournamentRegistration = new TournamentRegistrationRequest(
                    tournamentId,
                    inningType,
                    ettournamenName.getText().toString(),
                    etOrganizerName.getText().toString(),
                    user.getCountryCode(),
                    etOrganizerNumber.getText().toString(),
                    endDate,
                    startDate,
                    ballType,
                    edtAboutTournament.getText().toString(),
                    1,
                    cbContact.isChecked() ? 1 : 0
            );

            // The three calls are chained: registration, then grounds and city, then images. Each
            // next step starts only inside the previous callback, and only after a successful
            // registration.
            ApiCallManager.enqueue("create_tournament_registration", NorviRex.authClient.tournamentRegistration(AppUtils.getDeviceId(this), user.getAccessToken(), tournamentRegistration), new CallbackAdapter() {
                        @Override
                        public void onApiResponse(ErrorResponse error, BaseResponse response) {
                            if (error != null) {
                                AppUtils.dismissProgress(progressDialog);
                                AppUtils.showToast(TournamentRegistrationActivity.this, error.getMessage(), 1, false);
                            } else {
                                // The first element's tournament_id replaces tournamentId. If the
                                // key is missing, optInt yields 0.
                                JsonArray jsonArray = (JsonArray) response.getData();
                                Logger.d("Response" + jsonArray);
                                try {
                                    if (jsonArray.size() > 0) {
                                        JSONObject jsonObject = new JSONObject(jsonArray.get(0).toString());
                                        tournamentId = jsonObject.optInt("tournament_id");
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                Logger.d("Tournament_id onApiResponse: " + tournamentId);

                                JSONObject postData = new JSONObject();
                                JsonObject object = null;
                                JSONArray cityGroundArray = new JSONArray();
                                // Each comma-separated ground name becomes one entry holding
                                // city_id plus either the matching ground_id or, for an unknown
                                // name, its trimmed ground_name. For example "Park, Oval," splits
                                // into "Park" and " Oval", because split drops trailing empty
                                // strings.
                                if (!TextUtils.isEmpty("" + tournamentId) && cityId > 0) {
                                    try {
                                        postData.put("tournament_id", tournamentId);
                                        String[] groundNames = atGround.getText().toString().trim().split(",");
                                        for (int i = 0; i < groundNames.length; i++) {
                                            JSONObject jo = new JSONObject();
                                            jo.put("city_id", cityId);
                                            // Known grounds are matched by name, ignoring case,
                                            // against the grounds list of the current city.
                                            for (Ground g : grounds) {
                                                if (groundNames[i].trim().equalsIgnoreCase(g.getGroundName())) {
                                                    selectedGroundId = g.getPkGroundId();
                                                    break;
                                                }
                                            }
                                            // A name that is neither known nor blank is sent as a
                                            // new ground; a blank entry carries only city_id.
                                            if (selectedGroundId > 0) {
                                                jo.put("ground_id", selectedGroundId);
                                                // The reset keeps the next name from reusing this
                                                // id.
                                                selectedGroundId = 0;
                                            } else if (!AppUtils.isEmptyString(groundNames[i])) {
                                                jo.put("ground_name", groundNames[i].trim());
                                            }
                                            cityGroundArray.put(jo);
                                        }
                                        postData.put("grounds", cityGroundArray);

                                        // Converts the org.json payload into the Gson JsonObject
                                        // type the Retrofit call expects.
                                        Gson gson = new GsonBuilder().create();
                                        object = gson.fromJson(postData.toString(), JsonObject.class);

                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    // Captures the id as it is now, because tournamentId is a
                                    // field that later code may change.
                                    final int cityTournamentId = tournamentId;
                                    // This call uses getAccessToken2, while the registration and
                                    // upload calls use the current user's access token.
                                    Call<JsonObject> cityGroundCall = NorviRex.authClient.addTournamentGroundAndCity(AppUtils.getDeviceId(TournamentRegistrationActivity.this), NorviRex.getInstance().getAccessToken2(), object);
                                    ApiCallManager.enqueue("add_tournament_ground_and_city", cityGroundCall, new CallbackAdapter() {
                                        @Override
                                        public void onApiResponse(ErrorResponse error, BaseResponse response) {
                                            // On error the chain stops here: no images are
                                            // uploaded and finishRegistration is not reached.
                                            if (error != null) {
                                                AppUtils.dismissProgress(progressDialog);
                                                AppUtils.showToast(TournamentRegistrationActivity.this, error.getMessage(), 1, false);
                                                return;
                                            }
                                            try {
                                                // Returned grounds are stored locally as active, so
                                                // a later getGroundsByCity can offer them as
                                                // suggestions.
                                                JSONArray jsonArray2 = response.getJsonArray();
                                                Logger.d("add_tournament_ground_and_city: " + jsonArray2);
                                                for (int i = 0; i < jsonArray2.length(); i++) {
                                                    Ground ground = new Ground(jsonArray2.getJSONObject(i));
                                                    ground.setIsActive(1);
                                                    NorviRex.getInstance().database.insert(DbContract.GroundTable.TABLE_NAME, new ContentValues[]{ground.getContentValue()});
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // Image uploads run after the ground response, whether
                                            // or not the response parsed.
                                            uploadImagesThenFinish(cityTournamentId);
                                        }
                                    });
                                } else {
                                    uploadImagesThenFinish(tournamentId);
                                }
                            }
                        }
                    }
            );
        }
    }

    private void uploadImagesThenFinish(int tournamentId) {
        // Logo goes first; the cover is started here only when no logo upload is due. After a logo
        // upload, uploadImage itself moves on to the cover.
        if (TextUtils.isEmpty(logoPath) && TextUtils.isEmpty(coverPath)) {
            finishRegistration(tournamentId);
        } else if (!TextUtils.isEmpty(logoPath) && isLogoPending) {
            Logger.d("Inside Logo Path" + logoPath);
            uploadImage(tournamentId, logoPath, "logo");
        } else if (!TextUtils.isEmpty(coverPath) && isCoverPending) {
            Logger.d("Inside Cover Path" + coverPath);
            uploadImage(tournamentId, coverPath, "cover");
        }
    }

    private void finishRegistration(int tournamentId) {

        // Preferences are saved before the activity finishes, using the field tournamentId.
        saveSelectionPrefs();
        // An edit returns RESULT_OK to its caller; a new tournament opens its matches screen with
        // the new id.
        if (isEditMode) {
            setResult(RESULT_OK);
        } else {
            Intent intent = new Intent(TournamentRegistrationActivity.this, TournamentMatchesActivity.class);
            intent.putExtra("tournamentId", tournamentId);
            intent.putExtra("position", 2);
            startActivity(intent);

        }

        // The dialog is dismissed before finish so it does not outlive the activity.
        AppUtils.dismissProgress(progressDialog);
        TournamentRegistrationActivity.this.finish();

        // The transition animation and the toast follow finish and use this activity as their
        // context.
        AppUtils.animateActivityTransition(this, true);
        if (isEditMode) {
            AppUtils.showToast(TournamentRegistrationActivity.this, "Details Updated Successfully", 2, false);
        } else {
            AppUtils.showToast(TournamentRegistrationActivity.this, "Registered Successfully", 2, false);
        }
    }

    /**
     * Saves the city, the first ground and the ball type of the tournament
     */
    private void saveSelectionPrefs() {
        // Keys are suffixed with the tournament id, so each tournament keeps its own city, first
        // ground and ball type. An id of 0 saves nothing.
        if (tournamentId != 0) {
            PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putString(PrefKeys.tournamentCity + "_" + tournamentId, atCity.getText().toString());
            // Only the text before the first comma is stored; for example "Park, Oval," stores
            // "Park".
            PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putString(PrefKeys.tournamentGround + "_" + tournamentId, atGround.getText().toString().split(",")[0]);
            if (rbTennis.isChecked()) {
                PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putString(PrefKeys.tournamentBallType + "_" + tournamentId, rbTennis.getText().toString());
            } else if (rbLeather.isChecked()) {
                PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putString(PrefKeys.tournamentBallType + "_" + tournamentId, rbLeather.getText().toString());
            } else {
                PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putString(PrefKeys.tournamentBallType + "_" + tournamentId, rbOther.getText().toString());
            }
        }
    }

    private final void scrollToView(final View view) {
        // Posting waits until the current layout pass has run, then scrolls to the view's bottom
        // edge within its parent.
        tournamentScrollView.post(new Runnable() {
            @Override
            public void run() {
                tournamentScrollView.scrollTo(0, view.getBottom());
            }
        });
    }

    private void uploadImage(final int tournId, String picturePath, final String type) {
        Logger.d("Profile pic file path: %s", picturePath);

        // The file and the type string ("logo" or "cover") go as multipart parts, and the
        // tournament id is passed to the call.
        File file = new File(picturePath);

        MultipartBody.Part filePart = ProgressRequestBody.createMultipartBodyPart(file, null);
        MultipartBody.Part typePart = ProgressRequestBody.createMultipartBodyPartString(type);

        ApiCallManager.enqueue("upload_media", NorviRex.authClient.uploadMedia(AppUtils.getDeviceId(TournamentRegistrationActivity.this), NorviRex.getInstance().getCurrentUser().getAccessToken(), null, null, null, tournId, typePart, null, null, null, null, filePart), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                // Error and success take the same next step: after a logo, the cover is uploaded
                // if it is pending, otherwise registration finishes. A failed upload still ends in
                // finishRegistration, after an error toast.
                if (error != null) {
                    AppUtils.dismissProgress(progressDialog);
                    AppUtils.showToast(TournamentRegistrationActivity.this, error.getMessage(), 1, false);
                    if (type.equalsIgnoreCase("logo") && !TextUtils.isEmpty(coverPath) && isCoverPending) {
                        Logger.d("Inside Cover Path" + coverPath);
                        uploadImage(tournId, coverPath, "cover");
                    } else {
                        finishRegistration(tournId);
                    }
                } else {
                    if (type.equalsIgnoreCase("logo") && !TextUtils.isEmpty(coverPath) && isCoverPending) {
                        Logger.d("Inside Cover Path" + coverPath);
                        uploadImage(tournId, coverPath, "cover");
                    } else {
                        finishRegistration(tournId);
                    }
                }
            }
        });
    }

    private void loadGroundsForCity(int cityId) {
        // A zero id leaves the previous list in place.
        if (cityId != 0)
            grounds = NorviRex.getInstance().database.getGroundsByCity(cityId);

        // The adapter is rebuilt from the current list on every call.
        String[] groundNames = new String[grounds.size()];

        for (int i = 0; i < grounds.size(); i++) {
            groundNames[i] = grounds.get(i).getGroundName();
        }

        final ArrayAdapter autoCompleteAdapterGround = new ArrayAdapter(this, R.layout.raw_autocomplete_city_item, groundNames);
        atGround.setThreshold(1);
        atGround.setAdapter(autoCompleteAdapterGround);
        // The comma tokenizer offers suggestions for each comma-separated token, so several
        // grounds can be entered.
        atGround.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        // Picking a suggestion rewrites the whole field without duplicates.
        atGround.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                normalizeGroundText();
            }
        });

        // These two entries are added on every call, including the calls with a zero city id.
        cityGroundKeys.add(String.valueOf(cityId));
        cityGroundKeys.add(String.valueOf(selectedGroundId));
    }

    // Removes duplicate ground names and rewrites the field as a comma separated list
    private void normalizeGroundText() {
        // Splits on commas with any spaces around them, so "Park, Oval, Park" yields {Park, Oval}.
        // The set drops exact duplicates, is case-sensitive, and does not keep the order.
        HashSet<String> hs = new HashSet<>();
        String groundText = atGround.getText().toString().trim().trim();
        hs.addAll(new ArrayList<>(Arrays.asList(groundText.split("\\s*,\\s*"))));
        StringBuilder sb = new StringBuilder();
        // Every name is followed by ", ", so the cursor, placed at the end, starts a new token. An
        // empty field becomes ", ".
        for (String s : hs) {
            sb.append(s.trim()).append(", ");
        }
        atGround.setText(sb.toString());
        atGround.setSelection(sb.toString().length());
    }

    private boolean validateInput() {
        // Old errors are cleared first, and the checks below stop at the first failure, so only
        // one error shows at a time.
        ilTournamentname.setError(null);
        ilCity.setError(null);
        ilGround.setError(null);
        ilOrgName.setError(null);
        ilOrgNumber.setError(null);

        if (ettournamenName.getText().toString().trim().isEmpty()) {
            ilTournamentname.setError(getString(R.string.error_valid_tournament));
            ettournamenName.requestFocus();
            scrollToView(ettournamenName);
            return false;
        } else if (!AppUtils.isValidName(ettournamenName.getText().toString().trim())) {
            ilTournamentname.setError(getString(R.string.error_please_valid_name));
            ettournamenName.requestFocus();
            scrollToView(ettournamenName);
            return false;
        } else if (atCity.getText().toString().trim().isEmpty()) {
            ilCity.setError(getString(R.string.error_valid_city));
            atCity.requestFocus();
            AppUtils.showToast(TournamentRegistrationActivity.this, getString(R.string.error_valid_city), 1, false);
            return false;
        } else if (atGround.getText().toString().trim().isEmpty()) {
            ilGround.setError(getString(R.string.error_valid_ground));
            atGround.requestFocus();
            AppUtils.showToast(TournamentRegistrationActivity.this, getString(R.string.error_valid_ground), 1, false);
            scrollToView(atGround);
            return false;
        } else if (!AppUtils.isValidName(atGround.getText().toString().trim())) {
            ilGround.setError(getString(R.string.error_please_valid_name));
            atGround.requestFocus();
            AppUtils.showToast(TournamentRegistrationActivity.this, getString(R.string.error_please_valid_name), 1, false);
            scrollToView(atGround);
            return false;
        } else if (etOrganizerName.getText().toString().trim().isEmpty()) {
            ilOrgName.setError(getString(R.string.error_valid_org_name));
            etOrganizerName.requestFocus();
            return false;
        } else if (etOrganizerNumber.getText().toString().trim().length() > maxMobileLength || etOrganizerNumber.getText().toString().trim().length() < minMobileLength) {
            ilOrgNumber.setError(getString(R.string.error_valid_org_number));
            etOrganizerNumber.requestFocus();
            return false;
        } else if (AppUtils.isEmptyString(tvStartDate.getText().toString()) || AppUtils.isEmptyString(tvEndDate.getText().toString())) {
            AppUtils.showToast(TournamentRegistrationActivity.this, getString(R.string.error_tournament_date_select_validation), 1, false);
            return false;
        } else if (AppUtils.isDateRangeInvalid(tvStartDate.getText().toString(), tvEndDate.getText().toString())) {
            AppUtils.showToast(TournamentRegistrationActivity.this, getString(R.string.error_tournament_end_date_validation), 1, false);
            return false;
        } else if (AppUtils.isEmptyString(logoPath) && !isEditMode) {
            AppUtils.showToast(TournamentRegistrationActivity.this, getString(R.string.error_tournament_logo_validation), 1, false);
            tournamentScrollView.smoothScrollTo(0, 0);
            return false;
        } else if (AppUtils.isEmptyString(coverPath) && !isEditMode) {
            AppUtils.showToast(TournamentRegistrationActivity.this, getString(R.string.error_tournament_cover_validation), 1, false);
            tournamentScrollView.smoothScrollTo(0, 0);
            return false;
        }else {
            // Turning the error state off also removes the space that the cleared error messages
            // took.
            ilTournamentname.setErrorEnabled(false);
            ilCity.setErrorEnabled(false);
            ilGround.setErrorEnabled(false);
            ilOrgName.setErrorEnabled(false);
            ilOrgNumber.setErrorEnabled(false);

            return true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker and the cropper keep their pending state across recreation, so an image flow
        // started before rotation can still complete.
        mediaPicker.onSaveInstanceState(outState);
        imageCropper.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mediaPicker.onRestoreInstanceState(savedInstanceState);
        imageCropper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // Code 3 is the tournament gallery screen started from the source dialog. It
                // returns a finished path, so no cropping is done.
                case 3: {
                    // The chosen path fills the logo or the cover slot according to
                    // isLogoSelection and marks it pending, as onCropResult does.
                    if (data.hasExtra(PrefKeys.extraPickedPath)) {
                        if (isLogoSelection) {
                            isLogoPending = true;
                            logoPath = data.getExtras().getString(PrefKeys.extraPickedPath);
                            imgCircleIcon.setVisibility(View.VISIBLE);
                            AppUtils.loadImage(TournamentRegistrationActivity.this, "", imgCircleIcon, true, true, -1, true, new File(logoPath), "", "");
                        } else {
                            isCoverPending = true;
                            coverPath = data.getExtras().getString(PrefKeys.extraPickedPath);
                            imgVProfilePicture.setVisibility(View.VISIBLE);
                            AppUtils.loadImage(TournamentRegistrationActivity.this, "", imgVProfilePicture, true, true, -1, true, new File(coverPath), "", "");
                            llCover.setVisibility(View.GONE);
                            rlGalleryIconBackgroundCover.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                }

                // Every other request code goes to both the picker and the cropper.
                default: {
                    mediaPicker.onActivityResult(requestCode, resultCode, data);
                    imageCropper.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void openGallery() {
        // Picks are requested at 1000 by 1000 and then cropped to 800 by 800 in onImagePicked.
        mediaPicker.setImageSize(1000, 1000);
        mediaPicker.pickFromGallery(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // For code 1, each permission result is scanned by name; only a camera grant changes
            // state.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "storage granted");

                            }
                        } else if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "READ granted");
                            }
                        } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "CAMERA granted");
                                cameraPermissionGranted = true;

                            }
                        }
                    }


                }

                // Because the flag is never reset, any later code-1 result also opens the camera.
                if (cameraPermissionGranted) {
                    openCamera();
                }

                break;
            }
            // All other codes go to the superclass and to the media picker.
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                mediaPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * This callback and the three below do nothing.
     */
    @Override
    public void onPhotoPicked(String imagePath) {
    }

    @Override
    public void onPhotoFailed(String error) {
    }

    @Override
    public void onPermissionDenied() {
    }

    @Override
    public void onCameraCancelled() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDateSelected(String date) {
        // After a start date is stored the flag is cleared, so a further callback without a new
        // start picker fills the end field.
        if (isPickingStartDate) {
            isPickingStartDate = false;
            tvStartDate.setText(date);

            // If parsing fails the text still changes but the previous Date is kept, and the end
            // picker uses that Date.
            try {
                startDate = dateFormat.parse(date);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        } else {
            tvEndDate.setText(date);
            try {
                endDate = dateFormat.parse(date);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
    }
}
