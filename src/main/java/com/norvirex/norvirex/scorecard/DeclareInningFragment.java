/*
 * Shows a dialog offering to end or declare the current innings and reports the choice to
 * whichever of two host activities shows it. onCreateView inflates and binds the layout, sets the
 * title and message, and makes the fragment the click handler for both buttons. onClick then calls
 * the host's onInningEndResult and dismisses the dialog. The host is recognised by its type, so
 * any other activity gets no callback.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.superdad.R;

/*
 * Dialog asking whether to end or declare the current innings
 */

public class DeclareInningFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(com.norvirex.norvirex.R.id.rbEndInning)
    RadioButton rbEndInning;
    @BindView(com.norvirex.norvirex.R.id.rbDeclareInning)
    RadioButton rbDeclareInning;
    @BindView(R.id.btnNegative)
    Button btnNegative;
    @BindView(R.id.btnPositive)
    Button btnPositive;


    public DeclareInningFragment() {
    }

    /**
     * Create a new instance of DeclareInningFragment.
     *
     * @return DeclareInningFragment
     */
    public static DeclareInningFragment newInstance(Context ctx) {
        DeclareInningFragment fragment = new DeclareInningFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.raw_inning_declare, container);
        ButterKnife.bind(this, v);
        tvTitle.setText(getString(com.norvirex.norvirex.R.string.declare_title));
        tvMsg.setText(getString(com.norvirex.norvirex.R.string.declare_msg));
        btnNegative.setOnClickListener(this);
        btnPositive.setOnClickListener(this);
        return v;
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state, at
     * the cost of the transaction not being restored if the activity is recreated.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first argument is true for the positive button; the second is 0 when the
            // end-innings radio button is checked and 1 otherwise.
            case R.id.btnPositive:
                if (getActivity() != null) {
                    if (getActivity() instanceof MatchScoreCardActivity) {
                        ((MatchScoreCardActivity) getActivity()).onInningEndResult(true, (rbEndInning.isChecked() ? 0 : 1));
                    }else if (getActivity() instanceof TeamPlayerActivity) {
                        ((TeamPlayerActivity) getActivity()).onInningEndResult(true, (rbEndInning.isChecked() ? 0 : 1));
                    }
                }
                break;
            // The XOR gives the same encoding as the positive branch: checked gives 1^1 = 0,
            // unchecked gives 0^1 = 1. Only the first argument, false, tells the host the dialog
            // was refused.
            case R.id.btnNegative:

                if (getActivity() != null) {
                    if (getActivity() instanceof MatchScoreCardActivity) {
                        ((MatchScoreCardActivity) getActivity()).onInningEndResult(false, (rbEndInning.isChecked() ? 1 : 0)^1);
                    }else if (getActivity() instanceof TeamPlayerActivity) {
                        ((TeamPlayerActivity) getActivity()).onInningEndResult(false, (rbEndInning.isChecked() ? 1 : 0)^1);
                    }
                }
                break;
        }
        // Runs after every click, once the callback has returned, so the host has the result
        // before the dialog closes.
        getDialog().dismiss();
    }
}
