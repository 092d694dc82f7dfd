/*
 * Shows one page of the filter pager. Its position argument picks which activity getter supplies
 * the list, and the fragment then shows either an empty state or an indexed, searchable list with
 * checkable items. Every toggle updates the page's tab icon through the activity. The activity
 * calls clearSelections on reset, and reads the adapter's data back afterwards.
 */
package com.norvirex.norvirex.filter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.norvirex.norvirex.model.FilterModel;
import com.orhanobut.logger.Logger;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

public class FilterPlayerProfileFragment extends Fragment implements View.OnClickListener {
    @BindView(com.norvirex.superdad.R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.norvirex.superdad.R.id.tvDetail)
    TextView tvDetail;
    @BindView(com.norvirex.superdad.R.id.viewEmpty)
    View viewEmpty;
    /**
     * Stays null when the page's list is empty, and the search watcher and clearSelections both
     * check for that before doing anything.
     */
    FilterAdapter filterAdapter;
    @BindView(R.id.recycle_filter)
    IndexFastScrollRecyclerView recyclerView;
    @BindView(R.id.edt_search)
    EditText edtSearch;

    @BindView(com.norvirex.superdad.R.id.img_tool_cross)
    ImageView imgClear;

    @BindView(R.id.filter_progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txt_filter_error)
    TextView txt_error;
    RefreshListener listener;
    /**
     * After onCreateView this refers to the activity's own list object for the page, so changes to
     * its items' checked flags are seen by the activity as well.
     */
    ArrayList<FilterModel> modelList = new ArrayList<FilterModel>();
    @BindView(com.norvirex.superdad.R.id.ivImage)
    ImageView ivImage;
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);
        // The page index 0 to 4 follows the activity's tab order: innings, ball type, overs,
        // tournaments, teams.
        position = getArguments().getInt("position");

        // This empty default covers any position outside 0 to 4, so no adapter is created for it.
        modelList = new ArrayList<>();

        switch (position) {
            case 0:
                modelList = ((FilterPlayerProfileActivity) getActivity()).getMatchInningFilters();
                break;
            case 1:
                modelList = ((FilterPlayerProfileActivity) getActivity()).getBallTypeFilters();
                break;
            case 2:
                modelList = ((FilterPlayerProfileActivity) getActivity()).getOversFilters();
                if (modelList.size() == 0) {
                    recyclerView.setIndexBarVisibility(false);
                    // When the list is empty the page shows the message in place of the list, and
                    // its tab is marked as unselected.
                    showEmptyState(true, getString(R.string.error_book_ground));
                    ((FilterPlayerProfileActivity) getActivity()).updateTabIcon(position, false);
                }
                break;
            case 3:
                modelList = ((FilterPlayerProfileActivity) getActivity()).getTournamentFilters();
                if (modelList.size() == 0) {
                    recyclerView.setIndexBarVisibility(false);
                    showEmptyState(true, getString(R.string.error_no_tournament));
                    ((FilterPlayerProfileActivity) getActivity()).updateTabIcon(position, false);
                }
                break;
            case 4:
                modelList = ((FilterPlayerProfileActivity) getActivity()).getTeamFilters();
                if (modelList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No teams found");
                }
                break;
        }

        if (modelList.size() > 0) {
            showEmptyState(false, "");
            recyclerView.setVisibility(View.VISIBLE);
            filterAdapter = new FilterAdapter(getActivity(), R.layout.raw_filter, modelList, true);
            recyclerView.setIndexbarHighLateTextColor(getString(R.string.bar_highlate_text_color));
            recyclerView.setIndexBarHighLateTextVisibility(true);
            recyclerView.setIndexBarTextColor(getString(R.string.bar_text_color));
            recyclerView.setIndexBarColor(getString(R.string.index_bar_color));
            // With fewer than 25 items, the alphabet index bar is hidden.
            if (modelList.size() < 25) {
                recyclerView.setIndexBarVisibility(false);
            }
            recyclerView.setAdapter(filterAdapter);

            recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int pos) {
                    // After each toggle the tab shows as active only while getCheckedIds returns a
                    // non-empty string, that is, while at least one item is checked.
                    filterAdapter.toggleItem(pos);
                    ((FilterPlayerProfileActivity) FilterPlayerProfileFragment.this.getActivity()).updateTabIcon(position, !AppUtils.isEmptyString(filterAdapter.getCheckedIds()));
                }
            });

            ((FilterPlayerProfileActivity) getActivity()).updateTabIcon(position, !AppUtils.isEmptyString(filterAdapter.getCheckedIds()));
        }


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (RefreshListener) context;
        } catch (ClassCastException exception) {
            Logger.e("TAG", "must implement ApplyFilter");
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The watcher is attached here, after onCreateView has already run, so the adapter already
        // exists if the list is non-empty.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (filterAdapter != null) {
                    // Filtering starts at two non-blank characters, so typing "le" would match
                    // "LEATHER". Shorter input restores the full modelList, and the clear icon is
                    // enabled unless the text is empty.
                    if (edtSearch.getText().toString().trim().length() >= 2) {
                        ArrayList<FilterModel> filteredList = filterBySearch(edtSearch.getText().toString());
                        filterAdapter.setNewData(filteredList);
                        filterAdapter.notifyDataSetChanged();
                    } else {
                        filterAdapter.setNewData(modelList);
                        filterAdapter.notifyDataSetChanged();
                        imgClear.setImageResource(R.drawable.ic_clear_enabled);
                        if (edtSearch.getText().toString().trim().length() == 0)
                            imgClear.setImageResource(R.drawable.ic_clear_disabled);
                    }
                }
            }
        });
    }

    /**
     * Returns the modelList items whose lower-cased name contains the lower-cased keyword. The
     * keyword is not trimmed here, so a trailing space is part of the match.
     */
    private ArrayList<FilterModel> filterBySearch(String searchKeyword) {
        searchKeyword = searchKeyword.toLowerCase();
        ArrayList<FilterModel> filteredList = new ArrayList<FilterModel>();

        for (FilterModel filterModel : modelList) {
            if (filterModel.getName().toLowerCase().contains(searchKeyword)) {
                filteredList.add(filterModel);
            }
        }
        return filteredList;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    /**
     * Unchecks every item in the full modelList, including items hidden by a current search, then
     * redraws the list and resets the tab icon. It does nothing when the page has no adapter.
     */
    public void clearSelections() {
        if (filterAdapter != null) {
            for (int i = 0; i < modelList.size(); i++) {
                modelList.get(i).setCheck(false);
            }
            filterAdapter.notifyDataSetChanged();
            ((FilterPlayerProfileActivity) getActivity()).updateTabIcon(position, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norvirex.superdad.R.id.img_tool_cross:
                // Setting empty text triggers the watcher, which restores the full list and shows
                // the disabled clear icon.
                edtSearch.setText("");
                break;

        }
    }

    /**
     * The empty state always uses the same image, puts the message in the title, and hides the
     * detail line.
     */
    private void showEmptyState(boolean isShowEmpty, String message) {
        if (!isShowEmpty) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);

            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.tournament_match_empty_card);

            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }
}
