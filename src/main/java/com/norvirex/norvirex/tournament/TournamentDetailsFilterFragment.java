/*
 * Shows one filter list with check toggles, a search box and an empty state, used by
 * TournamentDetailsFilterActivity for its teams and status tabs. The activity calls
 * showFilterResults with a list and a tab index. The fragment keeps that list as items, builds a
 * FilterAdapter on it and sets up the alphabet index bar. Tapping a row toggles it and tells the
 * activity whether this tab now has any checked entry. Typing two or more non-blank characters
 * shows only matching names from items, and shorter text restores the whole list.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.RefreshListener;
import com.norvirex.norvirex.filter.FilterAdapter;
import com.norvirex.norvirex.model.FilterModel;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

public class TournamentDetailsFilterFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.recycle_filter)
    IndexFastScrollRecyclerView recyclerView;
    /**
     * Holds the full list last passed to showFilterResults; search results are built from it, not
     * from the rows on screen.
     */
    ArrayList<FilterModel> items = new ArrayList<>();
    RefreshListener listener;
    @BindView(R.id.txt_filter_error)
    TextView txt_error;

    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.filter_progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.superdad.R.id.img_tool_cross)
    ImageView imgClear;
    @BindView(com.norvirex.superdad.R.id.viewEmpty)
    View viewEmpty;
    @BindView(com.norvirex.superdad.R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.norvirex.superdad.R.id.tvDetail)
    TextView tvDetail;
    @BindView(com.norvirex.superdad.R.id.ivImage)
    ImageView ivImage;

    /**
     * Stays null until showFilterResults gets a non-empty list. While it is null, search,
     * clearSelections and the activity's collectSelections do nothing for this page.
     */
    FilterAdapter adapter;
    /**
     * Index of this page's tab, passed back to the activity so it updates the right tab indicator.
     */
    private int tabPosition;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);
        return view;
    }

    public void showFilterResults(ArrayList<FilterModel> results, int tabPosition) {
        // Skips the call while the fragment is not attached, leaving items and the adapter
        // unchanged.
        if (!isAdded())
            return;

        // items now refers to the same list object as the activity's field, so check flags cleared
        // by clearSelections are seen there too.
        items = results;
        this.tabPosition = tabPosition;
        if (results.size() > 0) {
            toggleEmptyState(false, "");
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, results, true);
            recyclerView.setIndexbarHighLateTextColor(getString(R.string.bar_highlate_text_color));
            recyclerView.setIndexBarHighLateTextVisibility(true);
            recyclerView.setIndexBarTextColor(getString(R.string.bar_text_color));
            recyclerView.setIndexBarColor(getString(R.string.index_bar_color));
            // Below 25 rows the index bar is turned off, so 24 teams show no bar; at 25 or more it
            // is left as configured.
            if (results.size() < 25) {
                recyclerView.setIndexBarVisibility(false);
            }
            recyclerView.setAdapter(adapter);


            // Each tap toggles the row, then the tab is marked active when the adapter's checked
            // ids are not empty.
            recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter ad, View view, int position) {
                    adapter.toggleItem(position);
                    ((TournamentDetailsFilterActivity) getActivity()).updateTabIndicator(tabPosition, !AppUtils.isEmptyString(adapter.getCheckedIds()));
                }
            });

            ((TournamentDetailsFilterActivity) getActivity()).updateTabIndicator(tabPosition, !AppUtils.isEmptyString(adapter.getCheckedIds()));

        } else {
            // With an empty list no adapter is made. Only the teams tab (position 0) shows the
            // empty card; the status tab gets no empty message.
            recyclerView.setIndexBarVisibility(false);
            if (tabPosition == 0)
                toggleEmptyState(true, getString(R.string.teams_blank_stat));

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A context that is not a RefreshListener is only logged, leaving listener null.
            listener = (RefreshListener) context;
        } catch (ClassCastException e) {
            Log.e("TAG", "must implement ApplyFilter");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering needs at least two characters after trimming, but the untrimmed text
                // is what gets matched. For example, "ha" narrows the list, while "h" or an empty
                // box restores items in full.
                if (edtSearch.getText().toString().trim().length() >= 2) {
                    if (adapter != null) {
                        ArrayList<FilterModel> filterList = filterItems(edtSearch.getText().toString());
                        adapter.setNewData(filterList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (adapter != null) {
                        adapter.setNewData(items);
                        adapter.notifyDataSetChanged();
                        // Under two characters the clear icon shows as enabled, then switches to
                        // disabled once the box is empty.
                        imgClear.setImageResource(R.drawable.ic_clear_enabled);
                        if (edtSearch.getText().toString().trim().length() == 0)
                            imgClear.setImageResource(R.drawable.ic_clear_disabled);
                    }
                }
            }


        });
    }

    /**
     * Keeps the rows of items whose name contains the search text, ignoring case, in their
     * existing order; "aw" keeps Hawks and drops Eagles. Names must be non-null.
     */
    private ArrayList<FilterModel> filterItems(String searchText) {
        String lowerCaseText = searchText.toLowerCase();
        ArrayList<FilterModel> filterList = new ArrayList<>();
        for (FilterModel row : items) {
            if (row.getName().toLowerCase().contains(lowerCaseText)) {
                filterList.add(row);
            }
        }
        return filterList;
    }
    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    /**
     * Unchecks every entry of items, including ones hidden by a search, then redraws and clears
     * this tab's indicator. Without an adapter it does nothing.
     */
    public void clearSelections() {
        if (adapter != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setCheck(false);
            }
            adapter.notifyDataSetChanged();
            ((TournamentDetailsFilterActivity) getActivity()).updateTabIndicator(tabPosition, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norvirex.superdad.R.id.img_tool_cross:
                // Emptying the box runs the text watcher, which restores the full list and
                // disables the icon when an adapter exists.
                edtSearch.setText("");
                break;
        }

    }


    /**
     * Hides the empty view when emptyState is false. Otherwise it shows the empty view with the
     * empty-card image, the given title and no detail line.
     */
    private void toggleEmptyState(boolean emptyState, String title) {
        if (!emptyState) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.tournament_match_empty_card);
            tvTitle.setText(title);
            tvDetail.setVisibility(View.GONE);
        }
    }
}
