/*
 * Lets the user pick a bowling style for one player and saves it to the server and the local
 * database. newInstance stores the player in the arguments, onCreate reads it back, and
 * onCreateDialog builds the dialog around it, so the fragment needs to be created through
 * newInstance. onCreateDialog lists the bowling types from the local database in a two-column
 * grid. OK with a type selected calls updateProfile, which sends the request under the tag
 * "update_user"; onDestroyView cancels that same tag. On success the dialog closes and the
 * player's row gets the new bowling type id.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.Player;
import com.norvirex.superdad.R;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class BowlingStyleFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Set only in onCreate from the arguments. onCreateDialog and updateProfile call its methods
     * without a null check.
     */
    Player player;
    /**
     * Holds the tapped type in selectedType, which onClick checks before submitting and
     * updateProfile sends and stores.
     */
    BowlingTypeAdapter bowlingStyleAdapter;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.norvirex.norvirex.R.id.tvDesc)
    TextView tvDesc;
    @BindView(com.norvirex.norvirex.R.id.btnOk)
    Button btnOk;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.recycle_bowling_style)
    RecyclerView recycleBowlingStyle;
    private View rootView;
    private Context context;

    public BowlingStyleFragment() {
        // Required empty public constructor
    }

    public static BowlingStyleFragment newInstance(Player player) {
        BowlingStyleFragment fragment = new BowlingStyleFragment();
        Bundle b = new Bundle();
        // This key has to match the one onCreate reads, or player stays null.
        b.putParcelable("Selected Player", player);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            player = getArguments().getParcelable("Selected Player");
            Logger.d((Object) ("CITY " + player.getFkCityId()));
        }
    }

    /**
     * Commits with commitAllowingStateLoss, so showing after the host's state is saved does not
     * throw. Any other exception is only printed, so the dialog may then not appear.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {

        try {
            FragmentTransaction transaction;
            transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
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

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                com.norvirex.norvirex.R.style.CustomAlertDialogStyle);

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // The parent is null because the AlertDialog supplies the container through setView below.
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_bowling_style, null);
        Logger.d((Object) "onCreateDialog ");

        // Binding must come before the view fields below are used, since they are null until this
        // call assigns them.
        ButterKnife.bind(this, view);

        tvTitle.setText(getString(com.norvirex.norvirex.R.string.title_bowling_style));
        // The player's name fills the description string, and AppUtils.highlight then marks that
        // name inside the formatted text.
        String desc = getString(com.norvirex.norvirex.R.string.desc_bowling_style, player.getName());
        tvDesc.setText(AppUtils.highlight(getActivity(), desc, player.getName()));


        ArrayList<BowlingType> listBowlingType;

        listBowlingType = NorviRex.getInstance().database.getBowlingTypes();
        bowlingStyleAdapter = new BowlingTypeAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_bowling_style,
                listBowlingType);
        recycleBowlingStyle.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recycleBowlingStyle.setAdapter(bowlingStyleAdapter);

        // Each tap toggles that item's selection in the adapter. The OK handler reads the
        // adapter's selectedType afterwards.
        recycleBowlingStyle.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                bowlingStyleAdapter.toggleSelection(position);
            }
        });

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        this.rootView = view;
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending profile update when the view goes away, so its callback does not
        // dismiss dialogs or show toasts for a dead view. The tag matches the one used in
        // updateProfile.
        ApiCallManager.cancelCall("update_user");
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                getDialog().dismiss();
                break;
            case com.norvirex.norvirex.R.id.btnOk:
                // Without a selected type, no request is sent and a toast asks for a choice; the
                // dialog stays open.
                if (bowlingStyleAdapter != null && bowlingStyleAdapter.selectedType!=null)
                    updateProfile();
                else {
                    AppUtils.showToast(getActivity(),
                            getString(com.norvirex.norvirex.R.string.error_select_bowling_style), 1, true);
                }
                break;
        }
    }


    /**
     * Copies every profile field from the current player, so only the bowling type changes. A city
     * or playing-role id of 0 is sent as null rather than "0"; for example, a city id of 12 is
     * sent as "12".
     */
    private void updateProfile() {
        UpdateProfileRequest updatePlayerRequest = new UpdateProfileRequest(player.getPkPlayerId(), player.getName(),
                (player.getFkCityId() == 0) ? null : String.valueOf(player.getFkCityId()),
                player.getEmail(),
                (player.getFkPlayingRoleId() == 0) ? null : String.valueOf(player.getFkPlayingRoleId()),
                player.getBattingHand(), String.valueOf(bowlingStyleAdapter.selectedType.getPkBowlingTypeId()), (player.getDOB()));

        Logger.d((Object) ("updatePlayerRequest " + updatePlayerRequest));

        // The progress dialog is dismissed first in the callback, on both the error and success
        // paths.
        final Dialog progressDialog = AppUtils.showProgress(getActivity(), true);

        ApiCallManager.enqueue("update_user", NorviRex.client.updateUserProfile(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), updatePlayerRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {

                AppUtils.dismissProgress(progressDialog);

                // On error the style dialog stays open so the user can try again.
                if (error != null) {
                    Logger.d((Object) ("err " + error));
                    AppUtils.showToast(getActivity(), error.getMessage(), 1, false);
                    return;
                }

                // getDialog() can be null here if the dialog was already closed while the call
                // ran.
                if (getDialog() != null)
                    getDialog().dismiss();

                // The response data is only logged; the local update below uses the selection, not
                // the server's reply.
                JsonObject hp = (JsonObject) baseResponse.getData();
                Logger.d((Object) ("JSON " + hp));

                //Update player details in local db
                ContentValues cv = new ContentValues();

                // Updates only the player row whose primary key equals the player's id, written as
                // a quoted value in the where clause.
                if (bowlingStyleAdapter.selectedType != null) {
                    cv.put(DbContract.PlayerTable.COLUMN_FK_BOWLING_TYPE_ID, bowlingStyleAdapter.selectedType.getPkBowlingTypeId());

                    NorviRex.getInstance().database.update(DbContract.PlayerTable.TABLE_NAME, cv,
                            DbContract.PlayerTable.COLUMN_PK_PLAYER_ID + "=='" + player.getPkPlayerId() + "'", null);
                }

                AppUtils.showToast(getActivity(), "Player profile successfully updated.", 2, false);
            }
        });
    }
}
