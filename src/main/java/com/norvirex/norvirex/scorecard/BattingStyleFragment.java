/*
 * Asks the user to pick a left- or right-hand batting style for the player passed to newInstance,
 * then sends the choice to the server and copies it into the local player table. onCreateDialog
 * builds the view and binds it, which routes taps on the two hand cards to viewLeftHand and
 * viewRightHand; those set battingStyle and swap the card highlighting. OK calls
 * submitBattingStyle only once a style is picked, and that request runs under the tag
 * "update_user", which onDestroyView cancels.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.DbContract;
import com.norvirex.norvirex.model.Player;
import com.norvirex.superdad.R;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

public class BattingStyleFragment extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.norvirex.norvirex.R.id.tvDesc)
    TextView tvDesc;
    @BindView(com.norvirex.norvirex.R.id.btnOk)
    Button btnOk;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.viewRightHand)
    View viewRightHand;
    @BindView(com.norvirex.norvirex.R.id.viewLeftHand)
    View viewLeftHand;

    private Context context;
    private View dialogView;
    /**
     * Null until a hand card is tapped, then "LHB" or "RHB"; OK checks it with isEmptyString
     * before submitting.
     */
    private String battingStyle;
    /**
     * Read from the arguments in onCreate; onCreateDialog and submitBattingStyle dereference it,
     * so the fragment must be created through newInstance with a non-null player.
     */
    Player player;

    /**
     * Stores the player as a Parcelable under "Selected Player", the same key onCreate reads back,
     * so it is restored when the fragment is re-created from its arguments.
     */
    public static BattingStyleFragment newInstance(Player player) {
        BattingStyleFragment battingStyleFragment = new BattingStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Selected Player", player);
        battingStyleFragment.setArguments(bundle);
        return battingStyleFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            player = getArguments().getParcelable("Selected Player");
        }
    }

    /**
     * Commits with commitAllowingStateLoss so that showing the dialog after the host has saved its
     * state does not throw; any other exception from the transaction is printed, and the dialog
     * then does not appear.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        // Uses the same tag that submitBattingStyle enqueues under, so a pending profile update is
        // cancelled when the dialog view goes away.
        ApiCallManager.cancelCall("update_user");
        super.onDestroyView();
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
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getActivity(), com.norvirex.norvirex.R.style.CustomAlertDialogStyle);
        LayoutInflater li = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies its own container once
        // setView is called.
        View dialogView = li.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_batting_style, null);

        Logger.d(("onCreateDialog "));
        // Binding must come before any field access below; it also hooks the two hand cards to
        // their @OnClick methods.
        ButterKnife.bind(this, dialogView);
        tvTitle.setText(getString(com.norvirex.norvirex.R.string.title_batting_style));
        // The player's name is passed as a format argument and is then highlighted inside the
        // resulting text.
        String desc = getString(com.norvirex.norvirex.R.string.desc_bowling_style, player.getName());
        tvDesc.setText(AppUtils.highlight(getActivity(), desc, player.getName()));

        // OK and Cancel go through this class's onClick rather than through @OnClick bindings.
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        setupHandViews();
        this.dialogView = dialogView;
        alertDialogBuilderUserInput.setView(dialogView);
        return alertDialogBuilderUserInput.create();
    }

    /**
     * Both hand cards contain the same child ids, so each lookup is scoped to its own card to
     * reach the right image and label.
     */
    private void setupHandViews() {
        ImageView imgLeftHand = viewLeftHand.findViewById(R.id.imgPlayer);
        ImageView imgRightHand = viewRightHand.findViewById(R.id.imgPlayer);

        TextView tvLeftHand = viewLeftHand.findViewById(R.id.tvPlayerName);
        TextView tvRightHand = viewRightHand.findViewById(R.id.tvPlayerName);

        tvLeftHand.setText(getString(com.norvirex.norvirex.R.string.left_hand_bat));
        tvRightHand.setText(getString(com.norvirex.norvirex.R.string.right_hand_bat));

        imgLeftHand.setImageResource(com.norvirex.norvirex.R.drawable.left_hand_bat);
        imgRightHand.setImageResource(com.norvirex.norvirex.R.drawable.right_hand_bat);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norvirex.norvirex.R.id.btnOk:
                // Before any card is picked battingStyle is still null, so the toast is shown and
                // the dialog stays open for another try.
                if (!AppUtils.isEmptyString(battingStyle)) {
                    submitBattingStyle();
                } else {
                    AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_select_batting_style), 1, true);
                }
                break;
            case R.id.btnCancel:
                getDialog().dismiss();
                break;
        }
    }

    @OnClick(com.norvirex.norvirex.R.id.viewLeftHand)
    void viewLeftHand(View view) {
        // The value is set first and then both cards are restyled, which keeps the highlight in
        // step with battingStyle; tapping the same card again repeats the same state.
        battingStyle = "LHB";
        selectCard(view);
        deselectCard(viewRightHand);
    }

    @OnClick(com.norvirex.norvirex.R.id.viewRightHand)
    void viewRightHand(View view) {
        battingStyle = "RHB";
        selectCard(view);
        deselectCard(viewLeftHand);
    }

    /**
     * The cast requires both hand views to be CardViews; selecting gives a green background, shows
     * the check and overlay, and sets elevation 10, which deselectCard reverses with elevation 4.
     */
    private void selectCard(View view) {
        CardView cardView = (CardView) view;
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_background_color));
        view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10);
    }

    private void deselectCard(View view) {
        CardView cardView = (CardView) view;
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
        view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4);
    }

    /**
     * Submit batting style
     */
    private void submitBattingStyle() {
        // Each id that is 0 is sent as null rather than "0", so fkCityId 0 becomes null while 12
        // becomes "12"; the other fields are copied from the player and only battingStyle comes
        // from this dialog.
        UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest(
                player.getPkPlayerId(),
                player.getName(),
                player.getFkCityId() == 0 ? null : String.valueOf(player.getFkCityId()),
                player.getEmail(),
                player.getFkPlayingRoleId() == 0 ? null : String.valueOf(player.getFkPlayingRoleId()),
                battingStyle,
                player.getFkBowlingTypeId() == 0 ? null : String.valueOf(player.getFkBowlingTypeId()),
                player.getDOB());

        // The callback dismisses this progress dialog first, on both the error path and the
        // success path.
        final Dialog progressDialog = AppUtils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("update_user", NorviRex.client.updateUserProfile(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), updateProfileRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d(("err " + errorResponse));
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, false);
                } else {
                    // A success that arrives after the fragment has left its activity returns
                    // here, which also skips the local database write and the toast.
                    if (!isAdded()) {
                        return;
                    }
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                    Logger.d(("JSON " + (JsonObject) baseResponse.getData()));
                    ContentValues values = new ContentValues();
                    // Only the batting style column is written, and only to the row whose primary
                    // key matches the player's id, so the local row agrees with what was just
                    // sent.
                    values.put(DbContract.PlayerTable.BATTING_STYLE, battingStyle);
                    NorviRex.getInstance().database.update(DbContract.PlayerTable.TABLE_NAME, values, DbContract.PlayerTable.COLUMN_PK_PLAYER_ID + "==" + "'" + player.getPkPlayerId() + "'", null);
                    AppUtils.showToast(getActivity(), "Player profile successfully updated.", 2, false);
                }
            }
        });
    }
}
