/*
 * Prepares a team search screen on the live-matches layout: it binds the views, gives the list a
 * 15 px top padding, disables swipe-to-refresh, hides the error text and shows the progress
 * spinner. Empty team and team-player lists are created each time the view is built.
 */
package com.norvirex.norvirex.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;

import in.netcore.smartechfcm.R;

import java.util.ArrayList;

public class GlobalSearchTeamFragment extends Fragment {

    @BindView(com.norvirex.superdad.R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(com.norvirex.superdad.R.id.txt_error)
    TextView txt_error;
    /**
     * This id resolves against the imported in.netcore.smartechfcm R class, while the other ids
     * name com.norvirex.superdad.R explicitly.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.superdad.R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    private ArrayList<Team> teams;
    private ArrayList<TeamPlayers> teamPlayers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that the fragment takes part in the host's options menu, so the menu callbacks
        // are invoked for it.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);

        recyclerView.setNestedScrollingEnabled(false);
        // setPadding takes pixels, so the top gap is 15 px whatever the screen density.
        recyclerView.setPadding(0, 15, 0, 0);
        // Disabling the layout stops the pull-down gesture from starting a refresh.
        swipeLayout.setEnabled(false);
        txt_error.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        teams = new ArrayList<>();
        teamPlayers = new ArrayList<>();

        return view;
    }
}
