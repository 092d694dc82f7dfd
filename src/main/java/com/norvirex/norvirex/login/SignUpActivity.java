/*
 * Starts sign-in from a country and a phone number. The country spinner shows the database's
 * countries in order and keeps the selected country's code shown next to the number. Done and PIN
 * both check the number's digits and length against the selected country first. Done then asks the
 * auth server to send a code and opens VerificationActivity with the number. PIN passes the number
 * to SignInWithPinActivity. Later shows CitySelectionFragment, which calls navigateToMain.
 */
package com.norvirex.norvirex.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.tournament.AssociationMainActivity;

import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * The sign-in start: a country and a phone number. Done sends a one-time code to the number and
 * opens VerificationActivity; PIN signs in with the number's PIN; Later picks a city and goes on
 * signed out.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener {

    AppCompatSpinner spCountryPicker;
    TextView tvCountryCode;
    TextView tvTermOfService;
    EditText etPhoneNumber;
    Button btnDone;
    Button btnPin;
    Button btnLater;
    Button btnPhoneNumber;
    ScrollView scrollView;
    LinearLayout layoutNoInternet;

    /**
     * Spinner positions index straight into this list, because the names array is built from it in
     * the same order.
     */
    private ArrayList<Country> countries;
    /**
     * Null only when the database has no countries. isPhoneValid rejects every number in that
     * case, so later code can use country without checking it.
     */
    private Country country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);
        // Only the phone form exists, so the button that switches to it is not needed.
        btnPhoneNumber.setVisibility(View.GONE);
        btnDone.setOnClickListener(this);
        btnPin.setOnClickListener(this);
        btnLater.setOnClickListener(this);

        countries = NorviRex.database.getCountries();
        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = countries.get(i).getCountryName();
        }
        spCountryPicker.setAdapter(new ToolbarSpinnerAdapter(this, names));
        spCountryPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                country = countries.get(position);
                tvCountryCode.setText(country.getCountryCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The first country is set here so its code shows at once and country is non-null before
        // the spinner reports its first selection.
        if (!countries.isEmpty()) {
            country = countries.get(0);
            tvCountryCode.setText(country.getCountryCode());
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            bindRetryStateNoListener(com.norvirex.superdad.R.id.layoutNoInternet, R.id.scrollView);
        }
    }

    @Override
    public void onStop() {
        // Cancelling the code request here drops a send that is still pending when the screen
        // leaves.
        ApiCallManager.cancelCall("sign_up");
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norvirex.superdad.R.id.btnDone:
                if (isPhoneValid()) {
                    sendCode();
                }
                break;
            case R.id.btnPin:
                if (isPhoneValid()) {
                    Intent intent = new Intent(this, SignInWithPinActivity.class);
                    intent.putExtra("phone_no", getPhoneNumber());
                    // country is non-null here because isPhoneValid returned true.
                    intent.putExtra("country_code", country.getCountryCode());
                    startActivity(intent);
                }
                break;
            case R.id.btnLater:
                CitySelectionFragment.newInstance().show(getSupportFragmentManager(), "city_selection");
                break;
        }
    }

    private String getPhoneNumber() {
        return etPhoneNumber.getText().toString().trim();
    }

    /** The number must have a length the country allows (6 to 15 digits when the country says none). */
    private boolean isPhoneValid() {
        int length = getPhoneNumber().length();
        int min = country == null || country.getMobileMinLength() == 0 ? 6 : country.getMobileMinLength();
        int max = country == null || country.getMobileMaxLength() == 0 ? 15 : country.getMobileMaxLength();
        // A failed check puts the error on the field and focuses it, so the user lands on the
        // input to correct.
        if (country == null || !getPhoneNumber().matches("[0-9]+") || length < min || length > max) {
            etPhoneNumber.setError(getString(R.string.error_valid_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The number and code are captured before the call, so the intent carries exactly what was
     * sent even if the field is edited while waiting.
     */
    private void sendCode() {
        AppUtils.hideKeyboard(this, etPhoneNumber);
        final String phone = getPhoneNumber();
        final String countryCode = country.getCountryCode();
        final ProgressDialog dialog = AppUtils.showProgress(this, getString(R.string.msg_verify_phone, countryCode + " " + phone), false);
        ApiCallManager.enqueue("sign_up", NorviRex.authClient.signin(AppUtils.getDeviceId(this), new SigninRequest(phone, countryCode)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                // The progress dialog is dismissed before the error check, so it closes on both
                // success and failure.
                AppUtils.dismissProgress(dialog);
                if (error != null) {
                    AppUtils.showToast(SignUpActivity.this, error.getMessage(), 1, false);
                    return;
                }
                Intent intent = new Intent(SignUpActivity.this, VerificationActivity.class);
                intent.putExtra("phone_no", phone);
                intent.putExtra("country_code", countryCode);
                startActivity(intent);
            }
        });
    }

    /** CitySelectionFragment's callback once a city is picked: the app, signed out. */
    public void navigateToMain() {
        Intent intent = new Intent(this, AssociationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
