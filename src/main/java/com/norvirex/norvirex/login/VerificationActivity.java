/*
 * Verifies the one-time code sent to the phone number and country code from the intent extras, and
 * routes the user from there. A correct code stores the returned user, with its access token
 * added, as the current user and starts the metadata and teams services. A new user then goes on
 * to ProfileActivity, and anyone else goes to AssociationMainActivity, with the task cleared
 * either way. Later opens CitySelectionFragment, whose onCitySelected callback enters the app
 * signed out. Both network calls carry tags that onStop cancels.
 */
package com.norvirex.norvirex.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.GifView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.sync.TeamsDataIntentService;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.tournament.AssociationMainActivity;

import butterknife.ButterKnife;

/**
 * The one-time code sent to the phone_no / country_code of the intent. The right code signs the
 * number in: a new user then finishes the profile (ProfileActivity), anyone else goes home. Later
 * picks a city and goes on signed out.
 */
public class VerificationActivity extends BaseActivity {

    TextInputLayout ilayoutEnterCode;
    EditText etCode;
    TextView tvPhoneNumber;
    TextView tvSmsAcknoledge;
    TextView tvActivationCode;
    TextView tvDontReceiveCode;
    Button btnVerifyOtp;
    Button btnResend;
    Button btnLoginViaOTP;
    Button btnLater;
    LinearLayout layOr;
    LinearLayout layoutNoInternet;
    GifView gifImageView;
    ImageView ivBack;
    ScrollView scrollView;

    private String phoneNumber;
    private String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        ButterKnife.bind(this);
        // Both extras are read once here and reused for verify, resend and the profile hand-off; a
        // missing extra stays null and is sent as is.
        phoneNumber = getIntent().getStringExtra("phone_no");
        countryCode = getIntent().getStringExtra("country_code");
        tvPhoneNumber.setText(String.format("%s %s", countryCode, phoneNumber));
        layoutNoInternet.setVisibility(View.GONE);
        // The code comes by SMS only: the other way of signing in, and its "or", are not offered.
        layOr.setVisibility(View.GONE);
        btnLoginViaOTP.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        // Cancels by the same tags used in enqueue, so a verify or resend still in flight is
        // dropped when the screen stops.
        ApiCallManager.cancelCall("verify_otp");
        ApiCallManager.cancelCall("resend_otp");
        super.onStop();
    }

    void btnVerifyOtp(View v) {
        // The code is trimmed, so input of only spaces counts as empty and shows the error without
        // calling the server.
        String code = etCode.getText().toString().trim();
        if (code.isEmpty()) {
            ilayoutEnterCode.setError(getString(R.string.error_enter_code));
            return;
        }
        // Clears an earlier error before the call, so only the latest result is shown.
        ilayoutEnterCode.setError(null);
        AppUtils.hideKeyboard(this, etCode);
        final ProgressDialog dialog = AppUtils.showProgress(this, false);
        ApiCallManager.enqueue("verify_otp", NorviRex.authClient.verifyOtp(AppUtils.getDeviceId(this),
                new VerifyOtpRequest(countryCode, phoneNumber, code)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                // The dialog is dismissed before either branch, so it never stays up after a
                // failure.
                AppUtils.dismissProgress(dialog);
                if (error != null) {
                    ilayoutEnterCode.setError(error.getMessage());
                    return;
                }
                // The response data is cast straight to a JsonObject. The access token sits beside
                // it in the response, so it is copied into the user object before the user is
                // stored, and the stored user carries both.
                JsonObject user = (JsonObject) response.getData();
                user.addProperty("access_token", response.getAccessToken());
                NorviRex.getInstance().setCurrentUser(user);
                // The services start only after setCurrentUser, so they start with the signed-in
                // user already set.
                startService(new Intent(VerificationActivity.this, MetaDataIntentService.class));
                startService(new Intent(VerificationActivity.this, TeamsDataIntentService.class));
                // A missing is_new_user counts as not new. For example, 1 goes to ProfileActivity,
                // while 0 or no field goes to AssociationMainActivity.
                boolean isNewUser = user.has("is_new_user") && user.get("is_new_user").getAsInt() == 1;
                Intent intent;
                if (isNewUser) {
                    intent = new Intent(VerificationActivity.this, ProfileActivity.class);
                    intent.putExtra("phone_no", phoneNumber);
                    intent.putExtra("country_code", countryCode);
                    intent.putExtra("new_user", true);
                } else {
                    intent = new Intent(VerificationActivity.this, AssociationMainActivity.class);
                }
                // Clearing the task removes this screen and anything below it, so Back from the
                // next screen cannot return to code entry.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    void btnResend(View v) {
        ApiCallManager.enqueue("resend_otp", NorviRex.authClient.resendOtp(AppUtils.getDeviceId(this),
                new ResendOtpRequest(phoneNumber, countryCode)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                if (error != null) {
                    AppUtils.showToast(VerificationActivity.this, error.getMessage(), 1, false);
                    return;
                }
                // On success the server's own message text from data.message is shown; a missing
                // message field would throw here.
                AppUtils.showToast(VerificationActivity.this, ((JsonObject) response.getData()).get("message").getAsString(), 1, false);
            }
        });
    }

    /** Back to the code: the only way offered, so it shows the code entry again. */
    void btnLoginViaOTP(View v) {
        ilayoutEnterCode.setVisibility(View.VISIBLE);
        etCode.requestFocus();
    }

    void btnLater(View v) {
        // The dialog is shown under the tag city_selection, and its answer comes back through
        // onCitySelected.
        CitySelectionFragment.newInstance().show(getSupportFragmentManager(), "city_selection");
    }

    void ivBack(View v) {
        finish();
    }

    /** CitySelectionFragment's callback once a city is picked: the app, signed out. */
    public void onCitySelected() {
        // Uses the same task clearing as after verification, but no user is stored, so the app
        // opens signed out.
        Intent intent = new Intent(this, AssociationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
