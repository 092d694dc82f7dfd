/*
 * Shows one filter list in a FilterFragment and sends the checked ids back as the activity result.
 * onCreate gives the fragment only the title key. Leaving the screen asks the fragment for its
 * selection, which calls back onRefresh, and onRefresh writes the result from the fragment's
 * adapter. getFilterIndex and getSelectedIds let the fragment read the other extras.
 */
package com.norvirex.norvirex.filter;

import android.content.Intent;
import android.os.Bundle;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.RefreshListener;

import java.util.ArrayList;

/**
 * Host of a FilterFragment: one list to check items in (a player's teams, or cities), whose
 * checked ids go back to the caller when the user leaves the screen. Extras: "filterMap" (the
 * list's title, R.string.title_teams or title_loaction), "filterIndex", "selectedIds" (ids checked
 * before), and those the fragment reads itself ("playerId", "type"). Result: "filterMap" and
 * "selectedIds", the checked ids joined by commas.
 */
public class FilterActivity extends BaseActivity implements RefreshListener {

    public static final String EXTRA_FILTER_MAP = "filterMap";
    public static final String EXTRA_FILTER_INDEX = "filterIndex";
    public static final String EXTRA_SELECTED_IDS = "selectedIds";

    FilterFragment filterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterFragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_FILTER_MAP, getIntent().getStringExtra(EXTRA_FILTER_MAP));
        filterFragment.setArguments(args);
        // commitNow attaches the fragment before onCreate returns, so filterFragment is live when
        // onBackPressed or onRefresh use it.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, filterFragment).commitNow();
    }

    public int getFilterIndex() {
        return getIntent().getIntExtra(EXTRA_FILTER_INDEX, 0);
    }

    public ArrayList<Integer> getSelectedIds() {
        ArrayList<Integer> ids = getIntent().getIntegerArrayListExtra(EXTRA_SELECTED_IDS);
        // An absent extra gives an empty list rather than null, so callers can loop over it
        // directly.
        return ids == null ? new ArrayList<Integer>() : ids;
    }

    @Override
    public void onBackPressed() {
        // Once a list has loaded, this hands the checked ids on through onRefresh.
        filterFragment.getSelectedValue();
        // super finishes the activity, and the result has to be set before that for the caller to
        // receive it; hence this order.
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        Intent data = new Intent();
        data.putExtra(EXTRA_FILTER_MAP, getIntent().getStringExtra(EXTRA_FILTER_MAP));
        data.putExtra(EXTRA_SELECTED_IDS, filterFragment.adapter.getCheckedIds());
        setResult(RESULT_OK, data);
    }
}
