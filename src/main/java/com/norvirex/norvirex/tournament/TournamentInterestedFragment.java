/*
 * Shows a dialog where the signed-in user can send a short free-text note of interest in a
 * tournament. onCreateDialog inflates the layout, binds the three views through ButterKnife, reads
 * the tournament id and name from the fragment arguments and routes both buttons to onClick. OK
 * calls sendInterest, which enqueues one API request under the key "set_interested", and onDestroy
 * cancels that same key. On success the dialog closes and a toast confirms the request; on an
 * error the response is only logged and the dialog stays open.
 */
package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.TournamentInterest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.User;
import com.norvirex.superdad.R;
import com.orhanobut.logger.Logger;

public class TournamentInterestedFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Written by newInstance, so it is shared by every instance and each call overwrites the value
     * left by the one before.
     */
    public static String tournamentTitle;
    @BindView(com.norvirex.norvirex.R.id.btnOk)
    Button btnOk;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.edtTournamentInterest)
    EditText edtTournamentInterest;
    private int tournamentId, dialogWidth;
    private String tournamentName;

    public TournamentInterestedFragment() {
    }

    /**
     * @param title Dialog title
     * @return A new instance of the dialog
     */

    public static TournamentInterestedFragment newInstance(String title) {
        TournamentInterestedFragment editInfoFragment = new TournamentInterestedFragment();
        tournamentTitle = title;
        return editInfoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's title bar and applies the app's dialog theme; it has to run here,
        // before onCreateDialog builds the dialog, or it has no effect.
        setStyle(STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        View threeSixtyHolder = inflater.inflate(com.norvirex.norvirex.R.layout.raw_interested_tournament, null);

        ButterKnife.bind(this, threeSixtyHolder);
        // Arguments are read without a null check, so they must be set before the dialog is
        // created; a missing id falls back to 0 and a missing name to null.
        Bundle bundle = getArguments();
        tournamentId = bundle.getInt("tournament_id", 0);
        tournamentName = bundle.getString("TOURNAMENT NAME");
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // Thirty percent of the screen width in pixels, using integer division: a 1080-pixel-wide
        // screen gives 30 * 1080 / 100 = 324.
        dialogWidth = (int) (30 * getActivity().getResources().getDisplayMetrics().widthPixels) / 100;
        builder.setView(threeSixtyHolder);
        return (builder.create());

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits while allowing state loss, so showing the dialog after the host has saved its
        // state does not throw IllegalStateException; the added fragment may then be missing if
        // the host is restored from that saved state.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norvirex.norvirex.R.id.btnOk:
                sendInterest();
                break;
            case R.id.btnCancel:
                getDialog().dismiss();
                break;
        }

    }

    @Override
    public void onDestroy() {
        ApiCallManager.cancelCall("set_interested");
        super.onDestroy();
    }

    private void sendInterest() {
        User user = NorviRex.getInstance().getCurrentUser();
        // The note is trimmed, so leading and trailing spaces are not sent, and an empty field
        // still sends an empty string.
        TournamentInterest tournamentInterest = new TournamentInterest(tournamentId, tournamentName, user, edtTournamentInterest.getText().toString().trim());
        ApiCallManager.enqueue("set_interested", NorviRex.client.setTournamentAsInterested(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), tournamentInterest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }

                // Guarded because the response can arrive after the dialog is gone or the fragment
                // is detached, when getString would throw; any such exception is printed and
                // ignored.
                try {
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                    AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.request_sent), 2, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
