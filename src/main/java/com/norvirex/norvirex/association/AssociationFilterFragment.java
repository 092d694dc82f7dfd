/*
 * Shows one page of checkable filter entries with a text search inside the filter activity's
 * pager. onCreateView reads the page position from its arguments; for position 0 it takes the
 * activity's list from getSortedFilterList, shows an empty state when that list has no entries,
 * and otherwise builds the adapter, index bar and tap handler. Taps toggle an entry and tell the
 * activity whether any entry is checked, which drives the tab indicator. The search box swaps the
 * adapter's data between a filtered list and the full one, and the activity's reset calls
 * clearChecks.
 */
package com.norvirex.norvirex.association;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.RefreshListener;
import com.norvirex.norvirex.filter.FilterAdapter;
import com.norvirex.norvirex.model.FilterModel;
import com.orhanobut.logger.Logger;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

public class AssociationFilterFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.recycle_filter)
    IndexFastScrollRecyclerView recyclerView;
    @BindView(R.id.txt_filter_error)
    TextView txt_error;
    @BindView(R.id.filter_progressBar)
    ProgressBar progressBar;

    /**
     * For page 0 this is the activity's own filterList object, so setCheck calls on its entries
     * are seen when the activity returns the list.
     */
    ArrayList<FilterModel> items = new ArrayList<>();
    /**
     * Stays null when the list is empty; every use outside onCreateView's non-empty branch checks
     * for null first.
     */
    FilterAdapter adapter;
    @BindView(R.id.img_tool_cross)
    ImageView imgClear;
    RefreshListener listener;
    /**
     * Page index from the "position" argument; only 0 loads a list, and any other page gets an
     * empty one.
     */
    private int position;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);
        // Throws if the fragment was created without arguments, since getArguments() is then null.
        position = getArguments().getInt("position");
        items = new ArrayList<>();
        if (position == 0) {
            items = ((AssociationFilterActivity) getActivity()).getSortedFilterList();
            if (items.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                showEmptyState(true, "No years found");
            }
        }

        if (items.size() > 0) {
            showEmptyState(false, "");
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, items, true);
            recyclerView.setIndexbarHighLateTextColor(getString(R.string.bar_highlate_text_color));
            recyclerView.setIndexBarHighLateTextVisibility(true);
            recyclerView.setIndexBarTextColor(getString(R.string.bar_text_color));
            recyclerView.setIndexBarColor(getString(R.string.index_bar_color));
            // With fewer than 25 entries the alphabet index bar is hidden; from 25 on it stays
            // visible.
            if (items.size() < 25)
                recyclerView.setIndexBarVisibility(false);

            recyclerView.setAdapter(adapter);

            // The listener's position parameter shadows the field, so the fragment's own field and
            // adapter are reached through AssociationFilterFragment.this; the indicator is on when
            // getCheckedIds returns a non-empty string.
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    AssociationFilterFragment.this.adapter.toggleItem(position);
                    ((AssociationFilterActivity) getActivity()).updateTabIndicator(AssociationFilterFragment.this.position, !AppUtils.isEmptyString(AssociationFilterFragment.this.adapter.getCheckedIds()));
                }
            });
            ((AssociationFilterActivity) getActivity()).updateTabIndicator(position, !AppUtils.isEmptyString(adapter.getCheckedIds()));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement RefreshListener the cast throws; the error is logged and
        // listener stays null.
        try {
            listener = (RefreshListener) context;
        } catch (ClassCastException e) {
            Logger.e("TAG", "must implement ApplyFilter");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Added here, after onCreateView has bound edtSearch.
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering starts at two non-blank characters; shorter input restores the full
                // items list. The clear icon shows enabled for one character and disabled for
                // empty text, and is left as it was while filtering.
                if (edtSearch.getText().toString().trim().length() >= 2) {
                    if (adapter != null) {
                        // The untrimmed text is matched, so " ab" passes the length check but only
                        // matches names containing the leading space.
                        ArrayList<FilterModel> filteredlist = filterByName(edtSearch.getText().toString());
                        adapter.setNewData(filteredlist);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (adapter != null) {
                        adapter.setNewData(items);
                        adapter.notifyDataSetChanged();
                    }
                    imgClear.setImageResource(R.drawable.ic_clear_enabled);
                    if (edtSearch.getText().toString().trim().length() == 0)
                        imgClear.setImageResource(R.drawable.ic_clear_disabled);
                }
            }
        });
    }

    /**
     * Returns a new list of the entries from items whose lowercased name contains the lowercased
     * query, in items order; the entries themselves are the same objects as in items.
     */
    private ArrayList<FilterModel> filterByName(String name) {
        name = name.toLowerCase();
        ArrayList<FilterModel> filteredlist = new ArrayList<>();
        for (FilterModel filterName : items) {


            if (filterName.getName().toLowerCase().contains(name)) {
                filteredlist.add(filterName);
            }
        }
        return filteredlist;
    }


    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    /**
     * Unchecks every entry in items, not only those a search is showing, then refreshes the
     * adapter and turns the tab indicator off. Does nothing when no adapter was built.
     */
    public void clearChecks() {
        if (adapter != null) {

            for (int i = 0; i < items.size(); i++) {
                items.get(i).setCheck(false);
            }

            adapter.notifyDataSetChanged();
            ((AssociationFilterActivity) getActivity()).updateTabIndicator(position, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_tool_cross:
                // Emptying the text fires afterTextChanged, which restores the full list and shows
                // the disabled clear icon.
                edtSearch.setText("");
                break;

        }
    }

    /**
     * With isShow false the empty view is just hidden; with true it is shown with a fixed image
     * and the given title, and the detail text is hidden.
     */
    private void showEmptyState(boolean isShow, String text) {

        if (!isShow) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);

            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.tournament_match_empty_card);
            tvTitle.setText(text);
            tvDetail.setVisibility(View.GONE);
        }

    }
}
