/*
 * Runs a screen where the user enters a 4-character PIN to sign in with a phone number and country
 * code taken from the launching Intent extras "phone_no" and "country_code". Done checks the PIN,
 * then signInWithPin shows a progress dialog and enqueues an API call tagged "sign_in"; onStop
 * asks ApiCallManager to cancel that tag and dismisses the dialog. On success the response data,
 * with the access token added, becomes the current user, a preference records that a PIN is set,
 * two background services start and the next screen opens in a cleared task. The show/hide button
 * toggles PIN visibility and is visible only while the field has text.
 */
package com.norvirex.norvirex.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.BaseActivity2;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.sync.TeamsDataIntentService;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.superdad.R;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

public class SignInWithPinActivity extends BaseActivity2 implements View.OnClickListener {

    @BindView(R.id.btnDone)
    Button btnDone;
    @BindView(com.norvirex.norvirex.R.id.btnShowPin)
    Button btnShowPin;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.btnForgot)
    Button btnForgot;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(com.norvirex.norvirex.R.id.ivBack)
    ImageView ivBack;
    @BindView(com.norvirex.norvirex.R.id.scrollView)
    ScrollView scrollView;
    private ProgressDialog progressDialog;
    /**
     * Holds the dialog of the latest sign-in request so onStop can dismiss it if the screen stops
     * before the callback runs.
     */
    private ProgressDialog signInDialog;
   private String phoneNumber;
   private String countryCode;
    /**
     * Read by navigateAfterDialog to choose between ProfileActivity (true) and the home screen
     * (false).
     */
    boolean isNewUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.getInstance(this);
        io.fabric.sdk.android.Fabric.with(this, new Crashlytics());
        setContentView(com.norvirex.norvirex.R.layout.activity_sign_in_pin);
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);
        btnDone.setOnClickListener(this);
        btnShowPin.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnForgot.setOnClickListener(this);

        // If an extra is missing, its field stays null, and String.format in signInWithPin then
        // renders it as the text "null".
        if (getIntent() != null && getIntent().hasExtra("phone_no")) {
            phoneNumber = getIntent().getExtras().getString("phone_no");
        }

        if (getIntent() != null && getIntent().hasExtra("country_code")) {
            countryCode = getIntent().getExtras().getString("country_code");
        }

        // Runs after setContentView and ButterKnife.bind so the inherited setup can reach the
        // inflated views; the PIN starts hidden.
        initViews();
        initPinInput();
        setPinVisible(false);

        etPin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the Done IME action and just hides the keyboard; it does not
                // submit, which stays with btnDone.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(SignInWithPinActivity.this, etPin);
                    return true;
                }
                return false;
            }
        });

        // Connectivity is checked once, at creation, and only then is the no-internet layout
        // handed to the inherited retry binding together with the sign-up layout.
        if (!AppUtils.isNetworkAvailable(SignInWithPinActivity.this)) {
            bindRetryStateNoListener(R.id.layoutNoInternet, com.norvirex.norvirex.R.id.layoutSignUp);
        }
        ivBack.setVisibility(View.VISIBLE);


        // The Handler is created on the main thread in onCreate, so the scroll runs there one
        // second later, after the first layout pass, bringing the bottom of the form into view.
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

    /**
     * On each text change reported through the base class, the show/hide button shows only while
     * the field holds at least one character, e.g. it hides again once the last digit is deleted.
     */
    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);

        if (etPin.getText().toString().length() > 0) {
            btnShowPin.setVisibility(View.VISIBLE);
        } else {
            btnShowPin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        // The dialog is dismissed here too, because the callback that normally dismisses it
        // belongs to the "sign_in" call being cancelled.
        ApiCallManager.cancelCall("sign_in");
        if (signInDialog != null) {
            AppUtils.dismissProgress(signInDialog);
        }
        super.onStop();
    }

    @Override
    public void onPinChanged(String pin) {
        // Logs only the event; the PIN value itself is not written to the log.
        super.onPinChanged(pin);
        Logger.d("PIN changed");
    }

    private void signInWithPin(String pin) {
        // The dialog stays up until the callback or onStop. Its message shows the number as "<code>
        // <number>", for example "+91 9876543210".
        final ProgressDialog dialog = AppUtils.showProgress(SignInWithPinActivity.this, getString(com.norvirex.norvirex.R.string.msg_verify_phone, String.format("%s %s", countryCode, phoneNumber)),false);

        // Kept in the field for onStop; a second tap on Done replaces this reference with the
        // newer dialog.
        signInDialog = dialog;
        SigninPinRequest request = new SigninPinRequest(phoneNumber, countryCode, pin);
        // The call is tagged "sign_in", the same tag onStop cancels; the device ID is sent
        // alongside the request body of phone number, country code and PIN.
        ApiCallManager.enqueue("sign_in", NorviRex.authClient.signinWithPin(AppUtils.getDeviceId(SignInWithPinActivity.this), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                AppUtils.dismissProgress(dialog);
                // On error the dialog is already closed, a toast shows the server's message and
                // the user stays here and can retry.
                if (error != null) {
                    Logger.d("signinWithPin: %s", error);
                    AppUtils.showToast(SignInWithPinActivity.this, error.getMessage(), 1, false);
                    return;
                }
                // An analytics failure is caught and printed so it cannot stop the sign-in from
                // completing.
                try {
                    AnalyticsHelper.getInstance(SignInWithPinActivity.this).logEventWithParams("login", "item_name", "OTP", "value", "true");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Logger.d("signinWithPin: %s", response);
                //Add the access token to the user data and save it as the current user
                ((JsonObject) response.getData()).addProperty("access_token", response.getAccessToken());
                // The same JsonObject that was just given access_token is what becomes the current
                // user.
                NorviRex.getInstance().setCurrentUser((JsonObject) response.getData());

                // Records in the norvirexPref store that this account has a PIN set.
                PreferenceStore.getInstance(SignInWithPinActivity.this, PrefKeys.norvirexPref).putBoolean("pref_is_set_pin", true);
                // Navigation starts before this screen is finished. For returning users,
                // openHomeScreen has already called finish by then.
                startMetaDataAndNavigate();
                AppUtils.finishActivity(SignInWithPinActivity.this);
            }
        });
    }

    /**
     * start meta data intent service and open the next screen
     */
    private void startMetaDataAndNavigate() {
        // Both intent services are started before navigating, so their work proceeds independently
        // of this activity, which is finished right after.
        startService(new Intent(SignInWithPinActivity.this, MetaDataIntentService.class));
        startService(new Intent(SignInWithPinActivity.this, TeamsDataIntentService.class));
        navigateAfterDialog(progressDialog);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDone:
                AppUtils.hideKeyboard(SignInWithPinActivity.this, etPin);
                // An invalid PIN only shows a toast and sends no request; e.g. "123" fails the
                // length check while "1234" passes.
                if (!isPinValid()) {
                    AppUtils.showToast(SignInWithPinActivity.this, getString(com.norvirex.norvirex.R.string.error_set_pin_msg), 1, false);
                    return;
                }
                signInWithPin(etPin.getText().toString());
                break;

            case com.norvirex.norvirex.R.id.btnShowPin:

                // The button's current label decides the toggle: a case-insensitive match with
                // show_pin reveals the PIN, and any other label hides it.
                if (btnShowPin.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.show_pin))) {
                    setPinVisible(true);
                    btnShowPin.setText(getString(com.norvirex.norvirex.R.string.hide_pin));
                } else {
                    setPinVisible(false);
                    btnShowPin.setText(getString(com.norvirex.norvirex.R.string.show_pin));
                }
                break;

            case R.id.btnCancel:
                finish();
                break;

            case com.norvirex.norvirex.R.id.btnForgot:
                Intent intent;
                if ("1".equalsIgnoreCase("1")) {
                    intent = new Intent(SignInWithPinActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(SignInWithPinActivity.this, NewsFeedActivity.class);
                }
                startActivity(intent);
                break;
        }
    }

    //Pin is valid when it is not empty and length is equal to 4
    private boolean isPinValid() {
        // Only emptiness and length are checked here, not which characters were entered.
        return (!AppUtils.isEmptyString(etPin.getText().toString()) && etPin.getText().toString().length() == 4);
    }

    /**
     * Dismisses the given dialog before leaving; new users go to ProfileActivity with phone,
     * country code and the new_user flag, others go to the home screen.
     */
    private void navigateAfterDialog(ProgressDialog progressDialog) {
        AppUtils.dismissProgress(progressDialog);

        if (isNewUser) {
            Intent intent = new Intent(SignInWithPinActivity.this, ProfileActivity.class);
            intent.putExtra("phone_no", phoneNumber);
            intent.putExtra("country_code", countryCode);
            intent.putExtra("new_user", isNewUser);
            // NEW_TASK with CLEAR_TASK replaces the whole task, so Back from the profile screen
            // cannot return to sign-in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            openHomeScreen();
        }
    }

    /**
     * Opens the home activity as the root of a fresh task and then finishes this screen.
     */
    private void openHomeScreen() {
        Intent mm;
        if ("1".equalsIgnoreCase("1")) {
            if ("1".equalsIgnoreCase("1")) {
                mm = new Intent(SignInWithPinActivity.this, AssociationMainActivity.class);
            } else {
                mm = new Intent(SignInWithPinActivity.this, MainActivity.class);
            }
        } else {
            mm = new Intent(SignInWithPinActivity.this, NewsFeedActivity.class);
        }
        mm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mm);
        finish();

    }

    /**
     * Detects the soft keyboard by comparing heights, then scrolls to the bottom when it is open
     * and to the top when it is closed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    // Bar heights come from the platform's android dimen resources; when one is
                    // absent, getIdentifier returns 0 and that height counts as 0.
                    int resourceId = getResources()
                            .getIdentifier("navigation_bar_height", "dimen", "android");
                    int height = 0;
                    if (resourceId > 0) {
                        height = getResources().getDimensionPixelSize(resourceId);
                    }

                    //Get the height of Status Bar
                    int resourceId1 = getResources()
                            .getIdentifier("status_bar_height", "dimen", "android");
                    int height1 = 0;
                    if (resourceId1 > 0) {
                        height1 = getResources().getDimensionPixelSize(resourceId1);
                    }

                    //Check keypad is open
                    Rect r = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    // The keyboard counts as open when the root view is taller than the visible
                    // frame plus both bars, e.g. root 2000, status 60, nav 120 and frame 1100 give
                    // 720 > 0, so scroll down, while a frame of 1820 gives 0, so scroll up.
                    boolean isKeboardVisible = scrollView.getRootView().getHeight() - (height1 + height + r.height()) > 0;
                    if (isKeboardVisible) {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    } else {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }


                }
            };
}
