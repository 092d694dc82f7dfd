/*
 * Shows a dialog where a team member's batting role, keeper, captain and admin flags are viewed
 * and, for admins, changed. newInstance packs the player, team, list position and two flags into
 * arguments, and onCreate reads them back. onCreateDialog then inflates the layout, binds the
 * views, sets each checkbox pair from the player and wires the controls. Every skill is drawn by a
 * CheckedTextView plus a CheckableFrameLayout, which are set together. Done writes a comma-joined
 * skill string and the captain and admin flags back through the host activity, while remove,
 * verify and dismissal are reported to the activity as a TeamSelectionListener.
 */
package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckableFrameLayout;
import com.norvirex.android.view.CheckedTextView;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.login.EditPlayerProfileActivity;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.login.TeamSelectionListener;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;
import com.norvirex.superdad.R;

/**
 * The host activity must implement TeamSelectionListener, since onCreateDialog casts it. The Done
 * button further requires the host to be a TeamProfileActivity.
 */
public class PlayerSkillFragment extends DialogFragment implements View.OnClickListener {

    @BindView(com.norvirex.norvirex.R.id.tvVerify)
    TextView tvVerify;
    @BindView(com.norvirex.norvirex.R.id.tvViewProfile)
    TextView tvViewProfile;
    @BindView(R.id.tvRemove)
    TextView tvRemove;
    @BindView(com.norvirex.norvirex.R.id.fmCbBatsman)
    CheckableFrameLayout fmCbBatsman;
    @BindView(com.norvirex.norvirex.R.id.fmCbBowler)
    CheckableFrameLayout fmCbBowler;
    @BindView(com.norvirex.norvirex.R.id.fmCbAllRounder)
    CheckableFrameLayout fmCbAllRounder;
    @BindView(com.norvirex.norvirex.R.id.fmCbKeeper)
    CheckableFrameLayout fmCbKeeper;
    @BindView(com.norvirex.norvirex.R.id.fmCbCaptain)
    CheckableFrameLayout fmCbCaptain;
    @BindView(com.norvirex.norvirex.R.id.fmCbAdmin)
    CheckableFrameLayout fmCbAdmin;
    @BindView(com.norvirex.norvirex.R.id.tvCbBatsman)
    CheckedTextView tvCbBatsman;
    @BindView(com.norvirex.norvirex.R.id.tvCbBowler)
    CheckedTextView tvCbBowler;
    @BindView(com.norvirex.norvirex.R.id.tvCbAllRounder)
    CheckedTextView tvCbAllRounder;
    @BindView(com.norvirex.norvirex.R.id.tvCbKeeper)
    CheckedTextView tvCbKeeper;
    @BindView(com.norvirex.norvirex.R.id.tvCbCaptain)
    CheckedTextView tvCbCaptain;
    @BindView(com.norvirex.norvirex.R.id.tvCbAdmin)
    CheckedTextView tvCbAdmin;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnDone)
    Button btnDone;
    @BindView(com.norvirex.norvirex.R.id.ivVerify)
    ImageView ivVerify;
    @BindView(com.norvirex.norvirex.R.id.ivRemove)
    ImageView ivRemove;
    @BindView(R.id.imgPlayer)
    CircleImageView imgPlayer;
    @BindView(com.norvirex.norvirex.R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvPlayerName)
    TextView tvPlayerName;

    /**
     * Index of the player in the host's list, passed back unchanged to onSelectionChanged when the
     * player is removed.
     */
    int position;
    TeamPlayers selectedPlayer;
    Team team;
    private Context context;
    TeamSelectionListener listener;
    /**
     * Both flags come from the arguments. isAdmin gates toggleSkill and the remove controls, and
     * the two flags together choose between the verify or edit path and the plain profile view.
     */
    boolean isVerified, isAdmin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys must match those written in newInstance. Without arguments the fields keep their
        // defaults: a null player and team, false flags and position 0.
        if (getArguments() != null) {
            selectedPlayer = getArguments().getParcelable("Selected Player");
            team = getArguments().getParcelable("team_A");
            isVerified = getArguments().getBoolean("extra_is_verified");
            isAdmin = getArguments().getBoolean("extra_is_admin");
            position = getArguments().getInt("position");
        }
    }

    /**
     * Inputs go into an arguments bundle rather than straight into fields, so they are restored
     * when the framework recreates the fragment.
     */
    public static PlayerSkillFragment newInstance(TeamPlayers selectedPlayer, boolean isVerified, boolean isAdmin, Team team, int position) {
        PlayerSkillFragment f = new PlayerSkillFragment();
        Bundle args = new Bundle();
        args.putParcelable("Selected Player", selectedPlayer);
        args.putBoolean("extra_is_verified", isVerified);
        args.putBoolean("extra_is_admin", isAdmin);
        args.putParcelable("team_A", team);
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_playerskill, null);

        // Binding has to come before the listener calls below, because the view fields stay null
        // until ButterKnife fills them from the inflated layout.
        ButterKnife.bind(this, view);
        btnCancel.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        tvCbAdmin.setOnClickListener(this);
        tvCbAllRounder.setOnClickListener(this);
        tvCbBatsman.setOnClickListener(this);
        tvCbBowler.setOnClickListener(this);
        tvCbCaptain.setOnClickListener(this);
        tvCbKeeper.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // Throws ClassCastException if the host activity does not implement TeamSelectionListener.
        listener = (TeamSelectionListener) getActivity();
        if (selectedPlayer != null) {
            // Skills are matched by substring on the stored string, so a player with "BAT,WK" gets
            // both batsman and keeper checked. Each tv and fm pair gets the same value.
            tvCbBatsman.setChecked(selectedPlayer.getPlayerSkills().contains("BAT"));
            fmCbBatsman.setChecked(selectedPlayer.getPlayerSkills().contains("BAT"));
            tvCbBowler.setChecked(selectedPlayer.getPlayerSkills().contains("BOWL"));
            fmCbBowler.setChecked(selectedPlayer.getPlayerSkills().contains("BOWL"));
            tvCbAllRounder.setChecked(selectedPlayer.getPlayerSkills().contains("ALL"));
            fmCbAllRounder.setChecked(selectedPlayer.getPlayerSkills().contains("ALL"));
            tvCbKeeper.setChecked(selectedPlayer.getPlayerSkills().contains("WK"));
            fmCbKeeper.setChecked(selectedPlayer.getPlayerSkills().contains("WK"));
            // Captain and admin are stored as ints, where 1 means set and any other value leaves
            // the box unchecked.
            tvCbCaptain.setChecked(selectedPlayer.getIsCaptain() == 1 ? true : false);
            fmCbCaptain.setChecked(selectedPlayer.getIsCaptain() == 1 ? true : false);
            tvCbAdmin.setChecked(selectedPlayer.getIsAdmin() == 1 ? true : false);
            fmCbAdmin.setChecked(selectedPlayer.getIsAdmin() == 1 ? true : false);
        }

        tvPlayerName.setText(selectedPlayer.getName());

        // When the photo path is empty, loading is skipped and imgPlayer is left as it is.
        if (!AppUtils.isEmptyString(selectedPlayer.getProfilePhoto())) {
            AppUtils.loadImage(getContext(), selectedPlayer.getProfilePhoto(), imgPlayer, true, true, -1, false, null, "m", "user_profile/");
        }

        // Only admins see the remove text and icon. Because a GONE view takes no clicks, the
        // remove listener set below can only fire for admins.
        if (isAdmin) {
            tvRemove.setVisibility(View.VISIBLE);
            ivRemove.setVisibility(View.VISIBLE);
        } else {
            tvRemove.setVisibility(View.GONE);
            ivRemove.setVisibility(View.GONE);
        }

        // An admin looking at an unverified player gets a verify action and an "Edit Profile"
        // label. This uses the same condition as the edit branch in the profile handler below.
        if (!isVerified && isAdmin) {
            tvVerify.setVisibility(View.VISIBLE);
            ivVerify.setVisibility(View.VISIBLE);
            tvViewProfile.setText("Edit Profile");
            tvVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Verification is handed to the host through onTeamSelected. Dismissing
                    // afterwards also reaches onCleared through onDismiss.
                    listener.onTeamSelected(selectedPlayer);
                    getDialog().dismiss();
                }
            });
        } else {
            tvVerify.setVisibility(View.GONE);
            ivVerify.setVisibility(View.GONE);
        }

        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends both the player id and the list position so the host can find and drop the
                // entry.
                listener.onSelectionChanged(selectedPlayer.getPlayerId(), position);
                getDialog().dismiss();
            }
        });

        tvViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Admins who open an unverified player get the editor, started for result with
                // request code 22. That only happens when the host is a TeamProfileActivity;
                // otherwise no activity starts, but the dialog is still dismissed.
                if ((!isVerified) && isAdmin) {
                    Intent intent = new Intent(getActivity(), EditPlayerProfileActivity.class);
                    intent.putExtra("Selected Player", selectedPlayer);
                    intent.putExtra("team_name", team);
                    if (getActivity() instanceof TeamProfileActivity) {
                        ((TeamProfileActivity) getActivity()).startActivityForResult(intent, 22);
                    }
                } else {
                    // Any other case opens a read-only profile, keyed by the player id.
                    Intent intent = new Intent(getActivity(), PlayerProfileActivity.class);
                    intent.putExtra("myProfile", false);
                    intent.putExtra("playerId", selectedPlayer.getPlayerId());
                    getActivity().startActivity(intent);
                }
                getDialog().dismiss();
            }
        });

        builder.setView(view);
        return builder.create();
    }

    /**
     * Close, cancel, done, verify, remove and profile all dismiss the dialog, so each of them ends
     * in onCleared on the host.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        listener.onCleared();
    }

    /**
     * Commits with commitAllowingStateLoss instead of a plain commit, so showing the dialog after
     * the host has saved its state does not throw. In that case the dialog may not survive a state
     * restore.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Handles the clicks registered in onCreateDialog. The verify, remove and profile controls are
     * not handled here, because they have their own listeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norvirex.norvirex.R.id.tvCbBatsman:
            case com.norvirex.norvirex.R.id.tvCbBowler:
            case com.norvirex.norvirex.R.id.tvCbAllRounder:
            case com.norvirex.norvirex.R.id.tvCbKeeper:
            case com.norvirex.norvirex.R.id.tvCbCaptain:
            case com.norvirex.norvirex.R.id.tvCbAdmin:
                toggleSkill(view);
                break;
            case com.norvirex.norvirex.R.id.ivClose:
            case R.id.btnCancel:
                getDialog().dismiss();
                break;
            case R.id.btnDone:
                // Builds the skills in the fixed order BAT, BOWL, ALL, WK, separated by commas
                // with no spaces. For example, bowler plus keeper gives "BOWL,WK", and with
                // nothing checked the string stays empty.
                String skills = "";
                if (tvCbBatsman.isChecked()) {
                    skills = "BAT";
                }

                if (tvCbBowler.isChecked()) {
                    if (skills.equalsIgnoreCase("")) {
                        skills = "BOWL";
                    } else {
                        skills = skills + ",BOWL";
                    }
                }

                if (tvCbAllRounder.isChecked()) {
                    if (skills.equalsIgnoreCase("")) {
                        skills = "ALL";
                    } else {
                        skills = skills + ",ALL";
                    }
                }
                if (tvCbKeeper.isChecked()) {
                    if (skills.equalsIgnoreCase("")) {
                        skills = "WK";
                    } else {
                        skills = skills + ",WK";
                    }
                }
                // The flags are written into the player object itself before it is passed on, so
                // the host receives the edited object. The cast below throws unless the host is a
                // TeamProfileActivity.
                selectedPlayer.setIsAdmin(tvCbAdmin.isChecked() ? 1 : 0);
                selectedPlayer.setIsCaptain(tvCbCaptain.isChecked() ? 1 : 0);
                ((TeamProfileActivity) getActivity()).updatePlayerSkills(skills, selectedPlayer.getPlayerId(), selectedPlayer);
                getDialog().dismiss();
                break;
        }
    }

    /**
     * Does nothing for non-admins, so their boxes keep the values set in onCreateDialog. Batsman,
     * bowler and all-rounder act as one exclusive group: checking one clears the other two, and
     * unchecking leaves the whole group clear. Keeper toggles on its own, and captain and admin
     * toggle on their own apart from the guards below.
     */
    private void toggleSkill(View skill) {
        if (!isAdmin) {
            return;
        }
        switch (skill.getId()) {
            case com.norvirex.norvirex.R.id.tvCbBatsman:
                if (tvCbBatsman.isChecked()) {
                    tvCbBatsman.setChecked(false);
                    fmCbBatsman.setChecked(false);
                } else {
                    tvCbBatsman.setChecked(true);
                    fmCbBatsman.setChecked(true);
                    // For example, with all-rounder checked, a tap on batsman leaves only batsman
                    // checked within the group.
                    tvCbBowler.setChecked(false);
                    fmCbBowler.setChecked(false);
                    tvCbAllRounder.setChecked(false);
                    fmCbAllRounder.setChecked(false);
                }
                break;
            case com.norvirex.norvirex.R.id.tvCbBowler:
                if (tvCbBowler.isChecked()) {
                    tvCbBowler.setChecked(false);
                    fmCbBowler.setChecked(false);
                } else {
                    tvCbBowler.setChecked(true);
                    fmCbBowler.setChecked(true);
                    tvCbBatsman.setChecked(false);
                    fmCbBatsman.setChecked(false);
                    tvCbAllRounder.setChecked(false);
                    fmCbAllRounder.setChecked(false);
                }
                break;
            case com.norvirex.norvirex.R.id.tvCbAllRounder:
                if (tvCbAllRounder.isChecked()) {
                    tvCbAllRounder.setChecked(false);
                    fmCbAllRounder.setChecked(false);
                } else {
                    tvCbAllRounder.setChecked(true);
                    fmCbAllRounder.setChecked(true);
                    tvCbBowler.setChecked(false);
                    fmCbBowler.setChecked(false);
                    tvCbBatsman.setChecked(false);
                    fmCbBatsman.setChecked(false);
                }
                break;
            case com.norvirex.norvirex.R.id.tvCbKeeper:
                if (tvCbKeeper.isChecked()) {
                    tvCbKeeper.setChecked(false);
                    fmCbKeeper.setChecked(false);
                } else {
                    // Keeper sits outside the role group, so checking it leaves batsman, bowler
                    // and all-rounder as they are.
                    tvCbKeeper.setChecked(true);
                    fmCbKeeper.setChecked(true);
                }
                break;
            case com.norvirex.norvirex.R.id.tvCbCaptain:
                // A player who already is captain cannot be unchecked here
                if (tvCbCaptain.isChecked() && selectedPlayer.getIsCaptain() == 1) {
                    break;
                }
                if (tvCbCaptain.isChecked()) {
                    tvCbCaptain.setChecked(false);
                    fmCbCaptain.setChecked(false);
                } else {
                    tvCbCaptain.setChecked(true);
                    fmCbCaptain.setChecked(true);
                }
                break;
            case com.norvirex.norvirex.R.id.tvCbAdmin:
                // The current user cannot remove their own admin role
                if (tvCbAdmin.isChecked() && NorviRex.getInstance().getCurrentUser().getUserId() == selectedPlayer.getPlayerId()) {
                    break;
                }

                if (tvCbAdmin.isChecked()) {
                    tvCbAdmin.setChecked(false);
                    fmCbAdmin.setChecked(false);
                } else if (isVerified) {
                    tvCbAdmin.setChecked(true);
                    fmCbAdmin.setChecked(true);
                } else {
                    tvCbAdmin.setChecked(true);
                    fmCbAdmin.setChecked(true);
                }
                break;
        }
    }
}
