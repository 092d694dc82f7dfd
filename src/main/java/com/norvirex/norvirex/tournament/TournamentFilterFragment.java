package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterAdapter;
import com.norvirex.norvirex.model.FilterModel;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

/**
 * One page of TournamentFilterActivity (argument "position"): the page's list as checkable rows, with a search box.
 * Checks are set on the activity's own items, so Apply returns them.
 */
public class TournamentFilterFragment extends Fragment implements View.OnClickListener {
    EditText edtSearch;
    IndexFastScrollRecyclerView recyclerView;
    ImageView imgClear;
    View viewEmpty;
    TextView tvTitle;
    TextView tvDetail;
    ImageView ivImage;

    ArrayList<FilterModel> items = new ArrayList<>();
    FilterAdapter adapter;
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_fragment, container, false);
        edtSearch = (EditText) view.findViewById(R.id.edt_search);
        recyclerView = (IndexFastScrollRecyclerView) view.findViewById(R.id.recycle_filter);
        imgClear = (ImageView) view.findViewById(R.id.img_tool_cross);
        viewEmpty = (View) view.findViewById(R.id.viewEmpty);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvDetail = (TextView) view.findViewById(R.id.tvDetail);
        ivImage = (ImageView) view.findViewById(R.id.ivImage);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);
        position = getArguments().getInt("position");
        final TournamentFilterActivity host = (TournamentFilterActivity) getActivity();
        items = host.getFilterList(position);
        if (items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.tournament_match_empty_card);
            tvTitle.setText(getString(R.string.matches_blank_stat_tournament_filter));
            tvDetail.setVisibility(View.GONE);
            return view;
        }
        viewEmpty.setVisibility(View.GONE);
        adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, items, true);
        recyclerView.setIndexbarHighLateTextColor(getString(R.string.bar_highlate_text_color));
        recyclerView.setIndexBarHighLateTextVisibility(true);
        recyclerView.setIndexBarTextColor(getString(R.string.bar_text_color));
        recyclerView.setIndexBarColor(getString(R.string.index_bar_color));
        if (items.size() < 25) {
            recyclerView.setIndexBarVisibility(false);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View v, int i) {
                adapter.toggleItem(i);
                host.updateTabIndicator(position, !AppUtils.isEmptyString(adapter.getCheckedIds()));
            }
        });
        host.updateTabIndicator(position, !AppUtils.isEmptyString(adapter.getCheckedIds()));
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim().toLowerCase();
                ArrayList<FilterModel> shown = items;
                if (text.length() >= 2) {
                    shown = new ArrayList<>();
                    for (FilterModel item : items) {
                        if (item.getName().toLowerCase().contains(text)) {
                            shown.add(item);
                        }
                    }
                }
                adapter.setNewData(shown);
                imgClear.setImageResource(text.length() == 0 ? R.drawable.ic_clear_disabled : R.drawable.ic_clear_enabled);
            }
        });
        return view;
    }

    /** Unchecks the whole list of this page, also the rows a search hides. */
    public void clearChecks() {
        if (adapter != null) {
            for (FilterModel item : items) {
                item.setCheck(false);
            }
            adapter.notifyDataSetChanged();
            ((TournamentFilterActivity) getActivity()).updateTabIndicator(position, false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_tool_cross) {
            edtSearch.setText("");
        }
    }
}
