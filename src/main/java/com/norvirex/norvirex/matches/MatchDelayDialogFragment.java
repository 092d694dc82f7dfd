/*
 * Shows a dialog where the user picks a delay reason from radio buttons, with an editable
 * description prefilled for each reason. On OK it asks a hosting StartMatchActivityNew to pause
 * the inning with that reason and text. The checked-change listener keeps the reason and
 * description fields current, and the OK handler reads reason and the edit box, so both depend on
 * a choice having been made first. The dialog is shown through a transaction that tolerates state
 * loss.
 */
package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.orhanobut.logger.Logger;

public class MatchDelayDialogFragment extends DialogFragment {
    @BindView(R.id.btnOk)
    TextView btnOk;
    @BindView(com.norvirex.superdad.R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rbWetOutField)
    RadioButton rbWetOutField;
    @BindView(R.id.rbRain)
    RadioButton rbRain;
    @BindView(R.id.rbBadLight)
    RadioButton rbBadLight;
    @BindView(R.id.rbWicketNotReady)
    RadioButton rbWicketNotReady;
    @BindView(R.id.rbOther)
    RadioButton rbOther;
    @BindView(R.id.edtDesc)
    EditText edtDesc;
    /**
     * Empty until a radio button is checked, and OK refuses to proceed while it stays empty.
     */
    String reason = "";
    String description = "";
    public static MatchDelayDialogFragment newInstance() {
        return new MatchDelayDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog
                .Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.raw_dialog_fragment_match_delay, null);
        ButterKnife.bind(this, view);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reads the group's checked id rather than the callback's argument. If no case
                // matches, reason and description keep their previous values and the box is reset
                // to the old description.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rbWetOutField:
                        reason = rbWetOutField.getText().toString();
                        description = getString(R.string.delay_wet_outfield_desc);
                        break;
                    case R.id.rbRain:
                        reason = rbRain.getText().toString();
                        description = getString(R.string.delay_rain_desc);
                        break;
                    case R.id.rbBadLight:
                        reason = rbBadLight.getText().toString();
                        description = getString(R.string.delay_badlight_desc);
                        break;
                    case R.id.rbWicketNotReady:
                        reason = rbWicketNotReady.getText().toString();
                        description =  getString(R.string.delay_wicket_not_ready_desc);
                        break;
                    case R.id.rbOther:
                        reason = rbOther.getText().toString();
                        // The other reason has no preset text, so the box is cleared for the user
                        // to type one.
                        description = "";
                        break;
                }
                // Overwrites whatever the user typed each time the choice changes. The cursor is
                // then moved to the end so that typing appends to the preset text.
                edtDesc.setText(description);
                if (AppUtils.hasText(edtDesc)) {
                    edtDesc.setSelection(edtDesc.getText().toString().length());
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Network is checked before the reason, so with no connection the no-internet
                // toast shows even when no reason is chosen.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    Logger.d((Object) ("REASON " + reason));
                    if (!AppUtils.isEmptyString(reason)) {
                        // With any other host activity the tap does nothing and the dialog stays
                        // open.
                        if (getActivity() != null && getActivity() instanceof StartMatchActivityNew) {
                            getDialog().dismiss();
                            ((StartMatchActivityNew) getActivity()).pauseInning(reason, edtDesc.getText().toString());
                        }
                    } else {
                        AppUtils.showToast(getActivity(), getString(R.string.delay_validation), 1, false);
                    }
                } else {
                    AppUtils.showToast(getActivity(), getString(R.string.alert_no_internet_found), 1, false);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        builder.setView(view);
        return builder.create();
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing it after the host's state is
     * saved does not throw, though the dialog may be lost if that state is restored.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
