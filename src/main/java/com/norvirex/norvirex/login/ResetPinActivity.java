/*
 * Lets a signed-in user choose a new four-digit PIN and sends it to the auth server. onCreate
 * inflates the layout, binds views, wires the Done, Cancel and show/hide buttons to onClick, and
 * makes the keyboard's Done action press the Done button, so every submit passes the same
 * validation. A valid PIN goes to setPin, which shows a progress dialog and enqueues the request.
 * On success it stores a preference flag and shows a dialog whose OK button clears the task and
 * opens the main screen. The show/hide button appears only while the PIN field has text.
 */
package com.norvirex.norvirex.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.BaseActivity2;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.superdad.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPinActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * These fields are filled by ResetPinActivity_ViewBinding when ButterKnife.bind runs, so they
     * are null before that call in onCreate.
     */
    @BindView(R.id.btnDone)
    com.norvirex.android.view.Button btnDone;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.btnShowPin)
    Button btnShowPin;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(com.norvirex.norvirex.R.id.ivBack)
    ImageView ivBack;
    @BindView(com.norvirex.norvirex.R.id.scrollView)
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_reset_pin);
        // Binding must follow setContentView, since each required view is looked up in the
        // inflated layout and a missing one throws.
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);
        btnDone.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnShowPin.setOnClickListener(this);

        initViews();
        initPinInput();
        setPinVisible(false);
        etPin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the Done action; other actions return false so the field
                // handles them normally.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnDone.performClick();
                    return true;
                }
                return false;
            }
        });

        if (!AppUtils.isNetworkAvailable(this)) {
            bindRetryStateNoListener(R.id.layoutNoInternet, com.norvirex.norvirex.R.id.layoutSignUp);
        }
        ivBack.setVisibility(View.VISIBLE);


        // The no-argument Handler posts to the thread running onCreate, and the one-second delay
        // lets layout finish before the form is scrolled to its bottom.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 1000);
    }

    @OnClick(com.norvirex.norvirex.R.id.ivBack)
    void ivBack(View v) {
        finish();
    }

    @Override
    public void onStop() {
        ApiCallManager.cancelCall("sign_in");
        super.onStop();
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);

        // Example: typing the first digit makes the length 1 and shows the toggle; deleting back
        // to an empty field hides it again.
        if (etPin.getText().toString().length() > 0) {
            btnShowPin.setVisibility(View.VISIBLE);
        } else {
            btnShowPin.setVisibility(View.GONE);
        }
    }

    @Override
    public void logPin(String str) {
        super.logPin(str);
        // The PIN itself is never written to the log
        com.orhanobut.logger.Logger.d((Object) "PIN ****");
    }

    private void setPin(String pin) {
        // The dialog is dismissed as the first step of the callback on both the error and the
        // success path.
        final Dialog dialog = AppUtils.showProgress(this, true);

        // Only the PIN is filled; the first two request fields are passed as null.
        final SigninPinRequest mSigninPinRequest = new SigninPinRequest(null, null, pin);

        // The request carries the device id and the stored access token and is registered with
        // ApiCallManager under the tag set_pin.
        ApiCallManager.enqueue("set_pin", NorviRex.authClient.setUserPin(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), mSigninPinRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);
                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d("error: %s", errorResponse);
                    AppUtils.showToast(ResetPinActivity.this, errorResponse.getMessage(), 1, false);
                } else {
                    com.orhanobut.logger.Logger.d("SET PIN RESPONSE: %s", baseResponse);
                    // The flag is saved before the response body is parsed, so it stays set even
                    // if the parse below throws and no dialog is shown.
                    PreferenceStore.getInstance(ResetPinActivity.this, PrefKeys.norvirexPref).putBoolean("pref_is_set_pin", true);
                    try {
                        JSONObject joSuccess = new JSONObject(baseResponse.getData().toString());
                        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    dialog.dismiss();
                                    navigateToHome();

                                }
                            }
                        };
                        // The dialog text is the message field of the response data; optString
                        // yields an empty string when that field is absent.
                        AppUtils.showAlertDialog(ResetPinActivity.this, ResetPinActivity.this.getString(com.norvirex.norvirex.R.string.title_success), joSuccess.optString("message"), "OK", "", okListener, false);
                    } catch (JSONException jse) {
                        jse.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnCancel) {
            finish();
        } else if (id == R.id.btnDone) {
            // The keyboard is hidden whether or not the PIN passes validation.
            AppUtils.hideKeyboard(this, etPin);
            if (isValidPin()) {
                setPin(etPin.getText().toString());
            } else {
                AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.reset_pin_msg), 1, false);
            }

        } else if (id == com.norvirex.norvirex.R.id.btnShowPin) {
            // The toggle decides by the button's current label, compared case-insensitively with
            // the show_pin string. That label means the PIN is hidden, so the PIN is revealed and
            // the label switches to hide_pin.
            if (btnShowPin.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.show_pin))) {
                setPinVisible(true);
                btnShowPin.setText(getString(com.norvirex.norvirex.R.string.hide_pin));
            } else {
                setPinVisible(false);
                btnShowPin.setText(getString(com.norvirex.norvirex.R.string.show_pin));
            }
        } else if (id == com.norvirex.norvirex.R.id.btnForgot) {

            Intent intent;
            if ("1".equalsIgnoreCase("1"))
                intent = new Intent(this, MainActivity.class);
            else
                intent = new Intent(this, NewsFeedActivity.class);
            startActivity(intent);
        }
    }

    private boolean isValidPin() {
        // Example: 1234 passes, while 123 and 12345 fail the exact length of four; only the length
        // is checked, not whether the characters are digits.
        return !AppUtils.isEmptyString(etPin.getText().toString()) && etPin.getText().toString().length() == 4;
    }

    private void navigateToHome() {
        Intent redirectIntent =  "1".equalsIgnoreCase("1") ? new Intent(this,
                MainActivity.class) : new Intent(this,
                NewsFeedActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the current task, so Back from the
        // home screen cannot return to this PIN flow.
        redirectIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(redirectIntent);
        finish();
    }
}
