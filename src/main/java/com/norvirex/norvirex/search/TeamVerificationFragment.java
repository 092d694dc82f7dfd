/*
 * Shows a team's players in a dialog. In verified mode it asks the user to pick a player and type
 * a code before the team is returned to the calling activity. newInstance packs the team, player
 * list and mode flag into arguments that onCreate reads back, and onCreateDialog binds the views
 * and fills a PlayerSelectAdapter. In verified mode, tapping a row toggles the adapter's selection
 * and shows the code area. The verify button then checks the selection, checks that the code is
 * not blank and checks it against the player's mobile number before setting the result and
 * finishing the activity; in the other mode the dialog only lists the players under the team's
 * name.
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
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class TeamVerificationFragment extends DialogFragment implements View.OnClickListener {

    PlayerSelectAdapter adapter;
    @BindView(com.norvirex.superdad.R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.ilCode)
    TextInputLayout ilCode;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.btnVerify)
    Button btnVerify;
    @BindView(R.id.btnResendCode)
    Button btnResendCode;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.recyclePlayers)
    RecyclerView recyclePlayers;
    @BindView(R.id.layNumber)
    LinearLayout layNumber;
    @BindView(R.id.tvSelectedPlayerInfo)
    TextView tvSelectedPlayerInfo;
    Team selectedTeam;
    /**
     * Replaced by the argument list when arguments exist.
     */
    List<Player> players = new ArrayList<>();
    /**
     * Chooses the dialog's mode and is also passed to the adapter as its showTick flag.
     */
    boolean isVerified;
    private View rootView;
    private Context context;


    /**
     * The keys used here must match those read in onCreate.
     */
    public static TeamVerificationFragment newInstance(Team selectedTeam, ArrayList<Player> players, boolean isVerified) {
        TeamVerificationFragment fragment = new TeamVerificationFragment();
        Bundle args = new Bundle();
        args.putParcelable("Selected Team", selectedTeam);
        args.putParcelableArrayList("player_list", players);
        args.putBoolean("extra_is_verified", isVerified);
        fragment.setArguments(args);
        return fragment;
    }

    // Reads the team, players and verification flag passed to newInstance
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectedTeam = getArguments().getParcelable("Selected Team");
            players = getArguments().getParcelableArrayList("player_list");
            // A missing key reads as false, which gives the list-only mode.
            isVerified = getArguments().getBoolean("extra_is_verified");
        }
    }

    // Adds the dialog in a transaction, ignoring failures while committing
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            // Allows the add after state is saved; any exception is printed and the dialog is not
            // shown.
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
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
        setStyle(STYLE_NO_FRAME, R.style.DialogStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.raw_dialog_fragment_add_team_verify, null);
        Logger.d("onCreateDialog ");
        // Binds through TeamVerificationFragment_ViewBinding; the views are used only after this
        // call.
        ButterKnife.bind(this, view);

        btnResendCode.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // The tick boxes appear in verified mode, so the selection is visible there.
        adapter = new PlayerSelectAdapter(getActivity(), R.layout.raw_verify_team_player, players, isVerified);
        recyclePlayers.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclePlayers.setAdapter(adapter);
        if (isVerified) {
            recyclePlayers.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The adapter toggles the row; a second tap on the same row clears
                    // selectedPlayer and takes the else branch.
                    TeamVerificationFragment.this.adapter.selectPosition(position);
                    if (TeamVerificationFragment.this.adapter.selectedPlayer != null) {
                        // The code area is shown only while a player is selected.
                        layNumber.setVisibility(View.VISIBLE);
                        etCode.requestFocus();
                        etCode.setFocusable(true);
                        // The player's name fills the selected_player_info string.
                        tvSelectedPlayerInfo.setText(getString(R.string.selected_player_info, TeamVerificationFragment.this.adapter.selectedPlayer.getName()));
                    } else {
                        layNumber.setVisibility(View.GONE);
                    }


                }
            });
            tvTitle.setText(getString(R.string.play_with_team, selectedTeam.getName()));
            // The message string is parsed as HTML so that its markup shows as styling.
            tvDesc.setText(Html.fromHtml(getString(R.string.play_with_team_msg)));
        } else {
            // Unverified mode: the plain team name, no description or verify button, and rows do
            // not react to taps.
            tvTitle.setText(selectedTeam.getName());
            tvDesc.setVisibility(View.GONE);
            btnVerify.setVisibility(View.GONE);

        }


        rootView = view;
        dialogBuilder.setView(view);
        return dialogBuilder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnVerify:
                // Without a selection a toast asks for one; with a selection, the code must pass
                // validateCodeInput before it is matched.
                if (adapter.selectedPlayer != null) {
                    if (validateCodeInput())
                        verifyPlayer(adapter.selectedPlayer);
                } else {
                    AppUtils.showToast(getActivity(), getString(R.string.error_msg_please_select_any_player), 1, false);
                }
                break;

            case R.id.ivClose:
                getDialog().dismiss();
                break;
        }
    }

    // The entered code must match the last five digits of the player's mobile number
    private void verifyPlayer(Player player) {
        // For a mobile of "0123456789" the substring from index 5 to 10 is "56789", and the typed
        // code must equal it.
        String number = player.getMobile().substring(player.getMobile().length() - 5, player.getMobile().length());
        // The typed text is compared as entered; the trim in validateCodeInput only decides
        // whether the field counts as empty.
        if (number.equalsIgnoreCase(etCode.getText().toString())) {
            Intent intent = new Intent();
            intent.putExtra("Selected Team", selectedTeam);
            intent.putExtra("from_search", true);
            // The team and a from_search flag go back as the RESULT_OK result, and finishing the
            // activity hands that result to its caller.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getDialog().dismiss();
            getActivity().finish();
        } else {
            AppUtils.showToast(getActivity(), getString(R.string.error_player_verify_by_number), 1, true);
        }

    }

    private boolean validateCodeInput() {
        // The keyboard is hidden before the check, whether or not the check passes.
        AppUtils.hideKeyboard(getActivity(), etCode);
        // Blank or whitespace-only input shows the hint text as the field's error and puts focus
        // back on the field.
        if (etCode.getText().toString().trim().isEmpty()) {
            ilCode.setError(getString(R.string.hint_code_last_5));
            etCode.requestFocus();
            return false;
        } else {
            // Clears any error left by an earlier failed attempt.
            ilCode.setErrorEnabled(false);
        }
        return true;
    }

}
