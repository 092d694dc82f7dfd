/*
 * Dialog asking the user to confirm adding a player, using the player, add-scorer flag and
 * position passed in the arguments. The user can request a code, which sendOtp fetches and
 * pre-fills when a five-digit run appears in the server message, or switch to a PIN view via the
 * "don't have OTP" buttons. Verify succeeds only when the entered text equals the last five
 * characters of the player's mobile number. It then returns the player to the host activity with
 * RESULT_OK and finishes that activity.
 */
package com.norvirex.norvirex.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPlayerVerificationFragment extends PinEntryFragment implements View.OnClickListener {
    @BindView(com.norvirex.superdad.R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(com.norvirex.superdad.R.id.tvPlayerName)
    TextView tvPlayerName;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.ilCode)
    TextInputLayout ilCode;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.raw_pin_view)
    View raw_pin_view;
    @BindView(R.id.btnVerify)
    Button btnVerify;
    @BindView(R.id.btnDontHaveOtpLeft)
    Button btnDontHaveOtpLeft;
    @BindView(R.id.btnDontHaveOtpCenter)
    Button btnDontHaveOtpCenter;
    @BindView(R.id.btnResendCode)
    Button btnResendCode;
    @BindView(com.norvirex.superdad.R.id.imgPlayer)
    CircleImageView imgPlayer;
    @BindView(R.id.ivClose)
    ImageView ivClose;


    private View rootView;
    Player player;
    private int position;
    private boolean isAddScorer;
    private Context context;

    /**
     * The argument keys here must match the ones read in onCreate.
     */
    public static AddPlayerVerificationFragment newInstance(Player data,boolean isAddScorer,int position) {

        AddPlayerVerificationFragment fragment = new AddPlayerVerificationFragment();
        Bundle args = new Bundle();
        args.putParcelable("Selected Player", data);
        args.putBoolean("isAddScorer", isAddScorer);
        args.putInt("position", position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
             player = (Player) getArguments().getParcelable("Selected Player");
            isAddScorer = getArguments().getBoolean("isAddScorer", false);
            // position defaults to -1 and isAddScorer to false when missing from the arguments.
            position = getArguments().getInt("position", -1);
        }
    }

    /**
     * Adds the dialog with commitAllowingStateLoss so it can be shown after the host saved state;
     * any failure is caught and printed instead of thrown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.raw_dialog_fragment_add_player_verify, null);
        com.orhanobut.logger.Logger.d((Object) "onCreateDialog ");
        // Views are bound to the inflated dialog layout before any of them is used below; player
        // must be non-null here because its name fills the title and description.
        ButterKnife.bind(this, dialogView);
        btnDontHaveOtpCenter.setOnClickListener(this);
        btnDontHaveOtpLeft.setOnClickListener(this);
        btnResendCode.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvTitle.setText(getString(R.string.wants_to_add,player .getName()));
        tvDesc.setText(Html.fromHtml(getString(R.string.add_player_verify_msg, player.getName())));
        tvPlayerName.setText(player.getName());
        // The photo loads only when a path is present; otherwise the layout's default image stays.
        if (!AppUtils.isEmptyString(player.getPhoto())) {
            AppUtils.loadImage(getContext(), player.getPhoto(), imgPlayer, true, true, -1, false, null, "s", "user_profile/");
        }
        // The same root view is passed to the inherited bindViews and setListeners, and
        // setPinVisible(false) is called before the view goes into the builder.
        rootView=dialogView;
        bindViews(rootView);
        setListeners();
        setPinVisible(false);

        builder.setView(dialogView);

        return builder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both "don't have OTP" buttons switch to PIN mode: the PIN view shows, the code field
            // and alternate buttons hide, and the verify label and texts change to the PIN
            // wording.
            case R.id.btnDontHaveOtpCenter:
            case R.id.btnDontHaveOtpLeft:
                raw_pin_view.setVisibility(View.VISIBLE);
                ilCode.setVisibility(View.GONE);
                btnDontHaveOtpCenter.setVisibility(View.GONE);
                btnDontHaveOtpLeft.setVisibility(View.GONE);
                btnResendCode.setVisibility(View.GONE);
                btnVerify.setText(getString(R.string.verify));
                tvTitle.setText(getString(R.string.dont_have_otp));
                tvDesc.setText(Html.fromHtml(getString(R.string.add_player_pin_verify_msg, player.getName())));
                break;

            case R.id.btnResendCode:
                sendOtp();
                break;
            case R.id.ivClose:
                getDialog().dismiss();
                break;
            case R.id.btnVerify:
                // When validation fails, the error stays on the input and no verification runs;
                // the missing break only falls into default, which does nothing.
                if (validateCode()) {
                    verifyCode(etCode.getText().toString());
                }
            default:
                break;
        }
    }

    private void verifyCode(String code) {
        // the code to enter is the last five digits of the player's mobile number
        String lastFive = player.getMobile().substring(player.getMobile().length() - 5, player.getMobile().length());
        com.orhanobut.logger.Logger.d((Object) ("Digit " + lastFive));
        // Comparison ignores case. With mobile "9876543210", only "43210" passes.
        if (lastFive.equalsIgnoreCase(code)) {
            Intent intent = new Intent();
            intent.putExtra("Selected Player", player);
            // The player goes back under the same "Selected Player" key used in the arguments, and
            // the host activity is finished along with the dialog.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getDialog().dismiss();
            getActivity().finish();
        } else {
            AppUtils.showToast(getActivity(), getString(R.string.error_player_verify_by_number), Toast.LENGTH_LONG, true);

        }
    }
    private void sendOtp() {
        // Sends the player's mobile and country code with the device id and access token, under
        // the call name "sign_in".
        SigninRequest request = new SigninRequest(player.getMobile(), player.getCountryCode());
        ApiCallManager.enqueue("sign_in", NorviRex.authClient.sendOTPToPlayer(
                AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), request),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        // On error, only the server message is shown and the code field is left
                        // unchanged.
                        if (errorResponse != null) {
                            com.orhanobut.logger.Logger.d("OTP in response: %s", errorResponse.getCode());
                            AppUtils.showToast(getActivity(), errorResponse.getMessage(), Toast.LENGTH_LONG, false);
                            return;
                        } else {
                            com.orhanobut.logger.Logger.d("OTP in response: %s", baseResponse);

                            JsonObject jsonObject = (JsonObject) baseResponse.getData();
                            try {
                                JSONObject jsonObj = new JSONObject(jsonObject.toString());
                                AppUtils.showToast(getActivity(), jsonObj.optString("message"), 2, true);


                                // Takes the first run of five digits in the message, for example
                                // "Your code is 43210" gives "43210", and fills the code field;
                                // with no such run the field is untouched.
                                final String digit = AppUtils.findFirstMatch(jsonObject.get("message").getAsString(), "\\d{5}");
                                if (digit != null) {
                                    etCode.setText(digit);
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });

    }
    /**
     * Hides the keyboard, then rejects empty or whitespace-only input by showing the hint as an
     * error and focusing the field; any other text passes and clears the error.
     */
    private boolean validateCode() {
        AppUtils.hideKeyboard(getActivity(), etCode);
        if (etCode.getText().toString().trim().isEmpty()) {
            ilCode.setError(getString(R.string.hint_code_last_5));
            etCode.requestFocus();
            return false;
        }

        ilCode.setErrorEnabled(false);
        return true;
    }


}
