/*
 * Shows a dialog that lets the user pick a reason for a match event and passes that choice to the
 * host activity. onCreateDialog inflates the layout and binds the fields declared below. It then
 * reads the Match from the arguments and shows only the options that fit the current innings. A
 * radio listener shows a description box only while the other option is checked. The OK handler
 * checks for a network, builds the reason string, validates it and calls OnReasonSelectedListener
 * on the activity. show() adds the fragment with a commit that tolerates lost state.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Match;
import com.orhanobut.logger.Logger;

/**
 * A simple {@link Fragment} subclass.
 */
public class MatchEventDialogFragment extends DialogFragment {
    /**
     * Read from the arguments in onCreateDialog, and only its innings number is used.
     */
    private Match match;

    public MatchEventDialogFragment() {
        // Required empty public constructor

    }

    /**
     * Callers must attach a Bundle that holds the Match under the key match before showing the
     * dialog, because onCreateDialog reads it from getArguments().
     */
    public static MatchEventDialogFragment newInstance() {
        MatchEventDialogFragment eventDialogFragment = new MatchEventDialogFragment();
        return eventDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.raw_dialog_fragment_match_event, null);
        // Binding must come before any use of the radio buttons and fields below, which stay null
        // until then.
        ButterKnife.bind(this, dialogView);
        match = getArguments().getParcelable("match");

        // Innings 1 offers lunch, rain and timeout; any other innings offers lunch, tea and stumps
        // instead. Drinks and other are not touched here, so they keep whatever visibility the
        // layout gives them.
        if (match.getInning() == 1) {
            rbLunch.setVisibility(View.VISIBLE);
            rbTea.setVisibility(View.GONE);
            rbStumps.setVisibility(View.GONE);
            rbRain.setVisibility(View.VISIBLE);
            rbTimeOut.setVisibility(View.VISIBLE);
        } else {
            rbLunch.setVisibility(View.VISIBLE);
            rbTea.setVisibility(View.VISIBLE);
            rbStumps.setVisibility(View.VISIBLE);
            rbRain.setVisibility(View.GONE);
            rbTimeOut.setVisibility(View.GONE);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int chkId = group.getCheckedRadioButtonId();
                // Only the other option needs free text. Switching away hides the box but keeps
                // whatever was typed in it.
                if (chkId == rbOther.getId()) {
                    edtDesc.setVisibility(View.VISIBLE);
                } else {
                    edtDesc.setVisibility(View.GONE);
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    // The host activity must implement this interface, or this cast throws when OK
                    // is pressed.
                    OnReasonSelectedListener onReasonSelectedListener = (OnReasonSelectedListener) getActivity();
                    String reason = "";
                    int chkId = radioGroup.getCheckedRadioButtonId();
                    // With nothing checked the id is -1, so no case matches and reason stays
                    // empty, which leads to the validation toast below.
                    switch (chkId) {
                        case R.id.rbLunch:
                            reason = rbLunch.getText().toString();

                            break;
                        case R.id.rbTea:
                            reason = rbTea.getText().toString();

                            break;
                        case R.id.rbRain:
                            reason = rbRain.getText().toString();

                            break;
                        case R.id.rbStumps:
                            reason = rbStumps.getText().toString();

                            break;
                        case R.id.rbDrink:
                            reason = rbDrink.getText().toString();

                            break;
                        case R.id.rbTimeOut:
                            // Uses a fixed label instead of the button's own text, unlike every
                            // other case.
                            reason = "Strategic Timeout";

                            break;
                        case R.id.rbOther:
                            reason = rbOther.getText().toString();

                            break;
                    }

                    Logger.d((Object) ("REASON " + reason));

                    if (AppUtils.isEmptyString(reason)) {
                        AppUtils.showToast(getActivity(), getString(R.string.event_validation), 1, false);
                    } else {
                        // The other option requires text in the description box before the dialog
                        // closes. The check compares against the string resource and ignores case,
                        // so it depends on rbOther's text matching that resource.
                        if (reason.equalsIgnoreCase(getString(R.string.opt_event_other))) {
                            if (AppUtils.hasText(edtDesc)) {
                                getDialog().dismiss();
                                onReasonSelectedListener.onEventSelected(reason, edtDesc.getText().toString());
                            } else {
                                AppUtils.showToast(getActivity(), getString(R.string.other_event_validation), 1, false);
                            }
                        } else {
                            // The dialog is dismissed before the callback runs. The description is
                            // passed here too, so text typed while other was checked goes along
                            // with it.
                            getDialog().dismiss();
                            onReasonSelectedListener.onEventSelected(reason, edtDesc.getText().toString());
                        }
                    }

                } else {
                    AppUtils.showToast(getActivity(), getString(R.string.alert_no_internet_found), 1, false);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        dialogBuilder.setView(dialogView);
        return dialogBuilder.create();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment itself and uses commitAllowingStateLoss, so showing it after the
        // activity has saved its state does not throw. In that case the dialog may not be
        // restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @BindView(com.norvirex.superdad.R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rbLunch)
    RadioButton rbLunch;
    @BindView(R.id.rbTimeOut)
    RadioButton rbTimeOut;
    @BindView(R.id.rbRain)
    RadioButton rbRain;
    @BindView(R.id.rbTea)
    RadioButton rbTea;
    @BindView(R.id.rbDrink)
    RadioButton rbDrink;
    @BindView(R.id.rbStumps)
    RadioButton rbStumps;
    @BindView(R.id.rbOther)
    RadioButton rbOther;
    @BindView(R.id.edtDesc)
    EditText edtDesc;

    /**
     * Implemented by the host activity. It receives the chosen reason text and the description
     * box's text, which may be empty.
     */
    public interface OnReasonSelectedListener {
        public void onEventSelected(String reason, String desc);
    }

}
