/*
 * Runs a player's phone-number verification by one-time code as a dialog whose content depends on
 * the "dialogtype" argument. The send screen shows the stored number and offers to send a code, to
 * enter a code already received, or to go and edit the player. The verify screen reads the code
 * and posts it; on success it closes itself and tells the hosting TeamProfileActivity through
 * onPlayerVerified. Any other mode shows an explanation screen. Moving to code entry shows a new
 * instance built on this dialog's own argument bundle, so the number, player and team travel with
 * it. Network calls are tagged so onDestroyView can cancel them, and each callback returns early
 * once the fragment is detached.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.EditPlayerProfileActivity;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

public class VerificationCodeDialogFragment extends DialogFragment
{
    protected final String className = this.getClass().getSimpleName();

    TextView mobileNumberView;
    TextView titleView;
    TextView haveOtpLink;

    TextView messageView;
    Button resendButton;
    Button changeNumberButton;
    LinearLayout sendOtpView;
    LinearLayout verifyOtpView;

    Button doneButton;
    Button whyVerifyButton;
    Button understoodButton;
    /**
     * Holds the mode name read from arguments in onCreateView; it is compared against the
     * VerificationAction names as strings.
     */
    protected String dialogType="";
    EditText codeInput;
    TextInputLayout codeLayout;

    private String countryCode;
    private String number;

    private TeamPlayers selectedPlayer;
    private Team team;

    Context context;

    private String playerName ="";

    /**
     * Stores only the mode. Callers that need the send or verify screens must also add
     * countryCode, number and the parcelable player and team to the arguments, which onCreateView
     * reads. The WHYVERIFY screen reads none of them, so this factory alone is enough for it.
     */
    public static VerificationCodeDialogFragment newInstance(VerificationAction dialogType) {

        VerificationCodeDialogFragment myFragment = new VerificationCodeDialogFragment();

        Bundle args = new Bundle();
        args.putString("dialogtype", dialogType.toString());
        myFragment.setArguments(args);

        return myFragment;
    }

    ImageButton closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View returnView=null;

        dialogType = getArguments().getString("dialogtype");
        // A transparent window background lets only the inflated layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches do not dismiss this dialog, so the close buttons are
        // the way out.
        getDialog().setCancelable(false);
        countryCode = getArguments().getString("countryCode");
        number = getArguments().getString("number");
        playerName = getArguments().getString("name");

        // These keys are the same names used as extras on the edit-profile intent below.
        selectedPlayer = getArguments().getParcelable("Selected Player");
        team = getArguments().getParcelable("team_name");

        View view = inflater.inflate(R.layout.raw_dialog_fragment_verificationcode, container);
        view.setBackgroundResource(R.color.colordialog);

        // The mode string selects one of three screens. The send and verify screens share one
        // layout and differ only in which of its two panels is visible.
        if(dialogType.equals(VerificationAction.SENDVERIFICATIONCODE.toString())){
            View viewSendVerificationCode = inflater.inflate(R.layout.raw_dialog_fragment_verificationcode, container);

            resendButton = (Button)viewSendVerificationCode.findViewById(R.id.btnSendVerification);
            changeNumberButton= (Button)viewSendVerificationCode.findViewById(R.id.btnChangeNumber);
            haveOtpLink= (TextView)viewSendVerificationCode.findViewById(R.id.btnHaveOtp);

            titleView= (TextView)viewSendVerificationCode.findViewById(R.id.tvTitle);
            messageView=(TextView)viewSendVerificationCode.findViewById(R.id.tvMessage);
            mobileNumberView= (TextView)viewSendVerificationCode.findViewById(R.id.tvMobileNumber);
            sendOtpView=(LinearLayout)viewSendVerificationCode.findViewById(R.id.lnrSendOtpView);
            verifyOtpView=(LinearLayout)viewSendVerificationCode.findViewById(R.id.lnrVerifyOtpView);

            closeButton=(ImageButton)viewSendVerificationCode.findViewById(R.id.btnClose);
            sendOtpView.setVisibility(View.VISIBLE);
            verifyOtpView.setVisibility(View.GONE);

            messageView.setText(messageView.getText().toString());
            mobileNumberView.setText(countryCode+" "+number);
            titleView.setText(R.string.verify_player);


            resendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both call sites pass true, so after a successful send this dialog is
                    // replaced by the code-entry dialog.
                    resendOtp(countryCode,number,true);
                }
            });

            haveOtpLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips sending and goes straight to code entry for users who already have a
                    // code.
                    showVerifyOtpDialog(true);
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            changeNumberButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit screen is started only when the host is TeamProfileActivity, with
                    // request code 22 so that activity can tell this result apart. Under any other
                    // host the dialog just closes.
                    dismiss();

                    Intent intent = new Intent(getActivity(), EditPlayerProfileActivity.class);
                    intent.putExtra("Selected Player", selectedPlayer);
                    intent.putExtra("team_name", team);

                    if(getActivity() instanceof TeamProfileActivity)
                        ((TeamProfileActivity) getActivity()).startActivityForResult(intent,22);
                }
            });

            returnView=viewSendVerificationCode;
        }
        else if(dialogType.equals(VerificationAction.VERIFYOTP.toString())){

            View viewVerifyOtp = inflater.inflate(R.layout.raw_dialog_fragment_verificationcode, container);

            titleView=(TextView)viewVerifyOtp.findViewById(R.id.tvTitle);
            messageView=(TextView)viewVerifyOtp.findViewById(R.id.tvMessage);
            whyVerifyButton = (Button)viewVerifyOtp.findViewById(R.id.btnWhyVerify);
            doneButton = (Button)viewVerifyOtp.findViewById(R.id.btnDone);
            resendButton = (Button)viewVerifyOtp.findViewById(R.id.btnResend);
            codeLayout=(TextInputLayout)viewVerifyOtp.findViewById(R.id.ilCode);
            codeInput=(EditText)viewVerifyOtp.findViewById(R.id.etCode);

            closeButton=(ImageButton)viewVerifyOtp.findViewById(R.id.btnClose);

            sendOtpView=(LinearLayout)viewVerifyOtp.findViewById(R.id.lnrSendOtpView);
            verifyOtpView=(LinearLayout)viewVerifyOtp.findViewById(R.id.lnrVerifyOtpView);


            sendOtpView.setVisibility(View.GONE);
            verifyOtpView.setVisibility(View.VISIBLE);

            titleView.setText(R.string.enter_otp);
            messageView.setText(AppUtils.highlight(getActivity(), getString(R.string.verify_player_otp_msg,countryCode+" "+number),countryCode+" "+number));

            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops on an empty code; the trimmed text is what gets sent.
                    if(!validateCode())
                        return;

                    AppUtils.hideKeyboard(getActivity(),v);
                    verifyOtp(countryCode,number,codeInput.getText().toString().trim());
                }
            });

            resendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resendOtp(countryCode,number,true);
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            whyVerifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The explanation dialog is a fresh instance with only its mode set, since
                    // that screen needs no number or player data.
                    VerificationCodeDialogFragment newFragment = VerificationCodeDialogFragment.newInstance(VerificationAction.WHYVERIFY);
                    newFragment.show(getActivity().getSupportFragmentManager(), "Dialog Fragment");
                }
            });

            // Routing the keyboard's Done action through performClick makes it pass through the
            // same validation and keyboard hiding as a tap.
            codeInput.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        doneButton.performClick();
                        return true;
                    }
                    return false;
                }
            });

            returnView=viewVerifyOtp;
        }
        else {
            View viewWhyVerify = inflater.inflate(R.layout.raw_dialog_fragment_why_verify, container);
            understoodButton=(Button)viewWhyVerify.findViewById(R.id.btnUnderstood);

            understoodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            returnView=viewWhyVerify;
        }

        return returnView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling both tagged calls before super stops a pending reply from acting on a dialog
        // whose views are gone.
        ApiCallManager.cancelCall("resend_otp");
        ApiCallManager.cancelCall("verify_otp");

        super.onDestroyView();
    }

    public void resendOtp(String countryCode,String number,final boolean showOtpDialog){

        // The progress dialog is dismissed only in the callback, after the isAdded check.
        final ProgressDialog progressDialog = AppUtils.showProgress(getActivity(),getString(R.string.please_wait),false);

        ResendOtpRequest resendOtpRequest=new ResendOtpRequest(number,countryCode);
        ApiCallManager.enqueue("resend_otp", NorviRex.authClient.resendOtp(AppUtils.getDeviceId(getActivity()), resendOtpRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // After detachment getActivity() would be null, so the callback stops here rather
                // than toasting or opening a dialog.
                if (!isAdded())
                    return;

                AppUtils.dismissProgress(progressDialog);

                if(errorResponse!=null)
                    AppUtils.showToast(getActivity(),errorResponse.getMessage(),1,true);
                else{
                    Logger.d("verify otp response: %s",baseResponse);

                    // Success replies are expected to carry a JSON object with a string "message",
                    // which is shown as the toast text.
                    JsonObject resObj =(JsonObject)baseResponse.getData();
                    String msg = resObj.get("message").getAsString();

                    AppUtils.showToast(getActivity(),msg,2,false);
                    // showOtpDialog decides whether this dialog is dismissed once the code-entry
                    // dialog is shown.
                    showVerifyOtpDialog(showOtpDialog);
                }
            }
        });
    }

    public void verifyOtp(String countryCode,String number, String otpCode){

        final ProgressDialog progressDialog = AppUtils.showProgress(getActivity(),getString(R.string.verifying_otp),false);

        VerifyOtpRequest verifyOtpRequest=new VerifyOtpRequest(countryCode,number,otpCode);

        ApiCallManager.enqueue("verify_otp", NorviRex.authClient.verifyOtp(AppUtils.getDeviceId(getActivity()), verifyOtpRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded())
                    return;

                AppUtils.dismissProgress(progressDialog);

                if(errorResponse!=null){
                    AppUtils.showToast(getActivity(),errorResponse.getMessage(),1,true);
                }
                else{
                    Logger.d("verify otp response: %s",baseResponse);

                    JsonObject resObj =(JsonObject)baseResponse.getData();

                    // Closes before notifying. The host must be TeamProfileActivity, which
                    // receives the team taken from the arguments.
                    VerificationCodeDialogFragment.this.dismiss();
                    ((TeamProfileActivity) getActivity()).onPlayerVerified(team);
                }
            }
        });
    }

    /**
     * The new instance is given this fragment's own argument bundle instead of its fresh one, with
     * only the mode overwritten, so number, name, player and team carry over. Because the Bundle
     * object is shared, this fragment's mode entry changes as well.
     */
    private void showVerifyOtpDialog(boolean hideCurrentFragment){
        VerificationCodeDialogFragment newFragment = VerificationCodeDialogFragment.newInstance(VerificationAction.VERIFYOTP);

        Bundle args= getArguments();
        args.putString("dialogtype", VerificationAction.VERIFYOTP.toString());

        newFragment.setArguments(args);
        // Marked cancelable on the fragment, though onCreateView on the new instance again sets
        // its dialog as not cancelable.
        newFragment.setCancelable(true);
        newFragment.show(getActivity().getSupportFragmentManager(), "Dialog Fragment");

        if(hideCurrentFragment)
            dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept in a field; the rest of the class reaches the activity through getActivity().
        this.context = context;
    }


    /**
     * Returns false and moves focus to the field when the trimmed code is empty. Otherwise it
     * clears any error on the input layout and returns true. Only the verify screen binds
     * codeInput and codeLayout, so this must be called only there.
     */
    public boolean validateCode() {
        if (codeInput.getText().toString().trim().isEmpty()) {
            codeInput.requestFocus();
            return false;
        } else {
            codeLayout.setErrorEnabled(false);
        }
        return true;
    }
}
