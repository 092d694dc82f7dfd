/*
 * Shows a player's teams in a dialog built from the same layout as the team verification dialog,
 * with the description, verify button and code parts unused. newInstance packs the player and team
 * list into arguments, and onCreate reads them back. onCreateDialog inflates the layout, binds its
 * views, fills a TeamDataSearchAdapter and sets the title from the player's name. The close icon
 * is the only click handled.
 */
package com.norvirex.norvirex.search;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.TeamData;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class TeamListFragment extends DialogFragment implements View.OnClickListener {

    TeamDataSearchAdapter adapter;
    @BindView(com.norvirex.superdad.R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.norvirex.superdad.R.id.tvNote)
    TextView tvNote;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.ilCode)
    TextInputLayout ilCode;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.btnVerify)
    Button btnVerify;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.recyclePlayers)
    RecyclerView recyclePlayers;
    Player selectedPlayer;
    /**
     * Starts empty and is replaced by the argument list when arguments exist.
     */
    ArrayList<TeamData> teams = new ArrayList<>();
    private View rootView;
    private Context context;


    /**
     * The keys used here must match those read in onCreate.
     */
    public static TeamListFragment newInstance(Player selectedPlayer, ArrayList<TeamData> teams) {
        TeamListFragment fragment = new TeamListFragment();
        Bundle args = new Bundle();
        args.putParcelable("Selected Player", selectedPlayer);
        args.putParcelableArrayList("teams", teams);
        fragment.setArguments(args);
        return fragment;
    }

    // Reads the player and teams passed to newInstance
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the player stays null and the team list stays empty.
        if (getArguments() != null) {
            selectedPlayer = getArguments().getParcelable("Selected Player");
            teams = getArguments().getParcelableArrayList("teams");
        }
    }

    // Adds the dialog in a transaction, ignoring failures while committing
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state; any exception is printed and the dialog is not shown.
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
        // Applies the frameless style with DialogStyle to this fragment.
        setStyle(STYLE_NO_FRAME, R.style.DialogStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.raw_dialog_fragment_add_team_verify, null);
        Logger.d("onCreateDialog ");
        // Fills the @BindView fields through TeamListFragment_ViewBinding; the views are used only
        // after this call.
        ButterKnife.bind(this, view);
        adapter = new TeamDataSearchAdapter(getActivity(), R.layout.raw_players_teams, teams);
        recyclePlayers.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclePlayers.setAdapter(adapter);

        ivClose.setOnClickListener(this);
        // A player named Sam gives the title "Sam's Teams".
        tvTitle.setText(selectedPlayer.getName()+"'s Teams");

        // Only the note and the team list stay visible.
        tvDesc.setVisibility(View.GONE);
        btnVerify.setVisibility(View.GONE);
        tvNote.setVisibility(View.VISIBLE);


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
            case R.id.ivClose:
                // Dismisses the dialog that onCreateDialog returned.
                getDialog().dismiss();
                break;
        }
    }
}
