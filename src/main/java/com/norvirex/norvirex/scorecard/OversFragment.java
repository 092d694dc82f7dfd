/*
 * Inflates a layout, binds a progress bar and an error text view, and sets up a RecyclerView as a
 * two-column grid. It reads the match id from the host activity's launching intent.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.TextView;

import in.netcore.smartechfcm.R;

public class OversFragment extends Fragment {

    /**
     * Becomes 0 when the launching intent has no match_id extra.
     */
    private int matchId;
    private RecyclerView recyclerView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.superdad.R.id.txt_error)
    TextView txt_error;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_media, container, false);

        ButterKnife.bind(this, rootView);

        // Found with findViewById rather than a ButterKnife binding, so OversFragment_ViewBinding
        // never touches it.
        recyclerView = (RecyclerView) rootView.findViewById(com.norvirex.superdad.R.id.rvTeams);
        // The 2 is the column count, so items fill the grid two per row.
        GridLayoutManager lLayout = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(lLayout);

        matchId = getActivity().getIntent().getIntExtra("match_id", 0);

        return rootView;
    }
}
