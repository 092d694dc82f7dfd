/*
 * Sets up a tournament search screen on the same layout as the matches list. It binds the list,
 * spinner and empty-state views, gives the list a vertical linear layout manager, starts an empty
 * tournament list and shows the spinner.
 */
package com.norvirex.norvirex.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.superdad.R;

import java.util.ArrayList;

public class GlobalSearchTournamentFragment extends Fragment {

    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;

    private ArrayList<TournamentModel> tournaments;

    /**
     * Only forwards to the superclass.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_matches, container, false);
        ButterKnife.bind(this, rootView);

        // A LinearLayoutManager built from just a context lays rows out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);

        tournaments = new ArrayList<>();

        // The spinner is made visible each time the view is created, just as tournaments starts
        // empty each time.
        progressBar.setVisibility(View.VISIBLE);
        return rootView;
    }
}
