/*
 * Shows one page of MatchFilterActivity's filters as a list of check rows. The page's "position"
 * argument picks which list the host supplies, and the adapter works directly on those FilterModel
 * objects, so a check toggled here changes the host's list. clearSelection unchecks every row for
 * Reset.
 */
package com.norvirex.norvirex.matches;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterAdapter;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;

/**
 * One page of MatchFilterActivity ("position" 0 locations, checked first, 1 match types, 2 ball types, each with the
 * host's defaults when none came in): the host's list of that filter as check rows; a tap checks or unchecks a row.
 */
public class MatchFilterFragment extends Fragment {
    FilterAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_fragment, container, false);
        MatchFilterActivity host = (MatchFilterActivity) getActivity();
        int position = getArguments().getInt("position");
        // 0 gives locations and 1 gives match types; any other value, not just 2, gives ball
        // types.
        ArrayList<FilterModel> filters = position == 0 ? host.arrangeLocationFilters() : position == 1 ? host.getMatchTypeFilters() : host.getBallTypeFilters();
        adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, filters, true);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_filter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                // The toggle goes through the adapter, which changes the row's FilterModel in the
                // host's list.
                adapter.toggleItem(position);
            }
        });
        return view;
    }

    /** Unchecks every row (Reset). */
    public void clearSelection() {
        // Needs onCreateView to have run, because adapter is only assigned there.
        for (FilterModel filter : adapter.getData()) {
            filter.setCheck(false);
        }
        adapter.notifyDataSetChanged();
    }
}
