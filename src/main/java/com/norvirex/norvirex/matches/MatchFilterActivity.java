/*
 * Hosts a three-tab filter screen whose tabs are location, match type and ball type, with pages
 * supplied by MatchFilterPagerAdapter and filter lists seeded from the starting intent. The public
 * list methods return each list ready for display and fill in defaults when a list is null or
 * empty. Reset clears each existing page's selection and takes back its adapter data. Apply
 * returns the three lists as the result and finishes, while back finishes with no result.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.RefreshListener;
import com.norvirex.norvirex.model.FilterModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MatchFilterActivity extends BaseActivity implements View.OnClickListener, RefreshListener, TabLayout.OnTabSelectedListener {

    @BindView(com.norvirex.superdad.R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(com.norvirex.superdad.R.id.mainLayoutForTab)
    RelativeLayout layoutForTab;
    @BindView(R.id.fabStartMatch)
    FloatingActionButton fabStartMatch;
    @BindView(R.id.btnApplyFilter)
    Button btnApply;
    @BindView(R.id.btnResetFilter)
    Button btnReset;
    @BindView(in.netcore.smartechfcm.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayoutMatches)
    TabLayout tabLayoutMatches;
    @BindView(R.id.pagerMatches)
    public ViewPager viewPager;

    MatchFilterPagerAdapter pagerAdapter;
    /**
     * Replaced in onCreate by the intent extras, so any of these may become null if the caller
     * left that extra out. The list methods below handle null.
     */
    ArrayList<FilterModel> ballTypeFilters = new ArrayList<>();
    ArrayList<FilterModel> matchTypeFilters = new ArrayList<>();
    ArrayList<FilterModel> locationFilters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_matches);

        ButterKnife.bind(this);

        layoutNoInternet.setVisibility(View.GONE);

        Intent intent = getIntent();
        ballTypeFilters = intent.getParcelableArrayListExtra("ball_type");
        matchTypeFilters = intent.getParcelableArrayListExtra("match_type");
        locationFilters = intent.getParcelableArrayListExtra("location");

        tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.location)));
        tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.match_type)));
        tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.tab_ball_type)));
        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutMatches.setTabMode(TabLayout.MODE_FIXED);

        // The adapter receives this activity and the tab count, three here, so the page count
        // matches the tabs added above.
        pagerAdapter = new MatchFilterPagerAdapter(this, getSupportFragmentManager(), tabLayoutMatches.getTabCount());
        // Setting the limit to the tab count keeps every page alive while swiping, so no page is
        // torn down when it scrolls off screen.
        viewPager.setOffscreenPageLimit(tabLayoutMatches.getTabCount());
        viewPager.setAdapter(pagerAdapter);

        // Pager swipes update the selected tab, and onTabSelected below moves the pager on taps,
        // which keeps the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        tabLayoutMatches.addOnTabSelectedListener(this);
        fabStartMatch.setVisibility(View.GONE);
        // The no-internet layout is bound only when offline. It was hidden above, so it stays
        // hidden when online.
        if (!AppUtils.isNetworkAvailable(MatchFilterActivity.this)) {
            bindRetryStateNoListener(com.norvirex.superdad.R.id.layoutNoInternet, com.norvirex.superdad.R.id.mainLayoutForTab);
        }

        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);
        btnReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0.0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.filter_title));
    }

    /**
     * Returns true without inflating anything, so the options menu is empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Reaches into TabLayout's view tree, taking child 0 as the tab strip and each tab's child 1
     * as its label. So position must be a valid tab index, and a different tab view structure
     * would break the casts. The bottom drawable marks the tab as active or normal, 2dp below the
     * text.
     */
    public void setTabActive(int position, boolean mode) {
        LinearLayout tab = (LinearLayout) ((LinearLayout) tabLayoutMatches.getChildAt(0)).getChildAt(position);
        TextView textView = (TextView) tab.getChildAt(1);

        if (mode) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_active_tab);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_normal_tab);
        }
        textView.setCompoundDrawablePadding(AppUtils.dpToPx(MatchFilterActivity.this, 2));
    }

    /**
     * Applies the Roboto Slab span over the whole title before handing it to the action bar.
     * AppUtils.setActionBarTitle receives the plain string, without the span. Before
     * setSupportActionBar the bar is null, and the title goes to the framework unchanged.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else
            super.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_filter:
                collectFilterSelections();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pages 0, 1 and 2 map to location, match type and ball type, following the tab order in
     * onCreate. Each page that exists with an adapter is cleared first, and its adapter list then
     * becomes this activity's list. A page not yet created leaves its list unchanged.
     */
    private void collectFilterSelections() {
        MatchFilterFragment fragment = (MatchFilterFragment) pagerAdapter.getRegisteredFragment(0);
        if (fragment != null && fragment.adapter != null) {
            fragment.clearSelection();
            locationFilters = (ArrayList) fragment.adapter.getData();
        }

        fragment = (MatchFilterFragment) pagerAdapter.getRegisteredFragment(1);
        if (fragment != null && fragment.adapter != null) {
            fragment.clearSelection();
            matchTypeFilters = (ArrayList) fragment.adapter.getData();
        }


        fragment = (MatchFilterFragment) pagerAdapter.getRegisteredFragment(2);
        if (fragment != null && fragment.adapter != null) {
            fragment.clearSelection();
            ballTypeFilters = (ArrayList) fragment.adapter.getData();
        }

    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(MatchFilterActivity.this);
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnResetFilter:
                collectFilterSelections();
                break;

            // Location goes back under extra_location although it arrived under location. The
            // other two keys match the ones read in onCreate.
            case R.id.btnApplyFilter:
                Intent broadcastIntent = new Intent();
                broadcastIntent.putExtra("extra_location", locationFilters);
                broadcastIntent.putExtra("ball_type", ballTypeFilters);
                broadcastIntent.putExtra("match_type", matchTypeFilters);
                setResult(RESULT_OK, broadcastIntent);
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Reorders the location list in place so checked entries come first, with each group ordered
     * by name ignoring case, and returns that same list object. Example: [C✓, A, B✓] sorts to [A,
     * B✓, C✓]. The backward loop moves C and then B into selectedFilter, leaving [A]. Sorting
     * gives [B, C], and appending A yields [B, C, A]. Walking backward keeps the indices of
     * unvisited entries valid as items are removed. A null or empty list is replaced by a new
     * empty list.
     */
    public ArrayList<FilterModel> arrangeLocationFilters() {
        if (locationFilters != null && locationFilters.size() > 0) {
            sortByName(locationFilters);
            ArrayList<FilterModel> selectedFilter = new ArrayList<>();

            // Checked filters are moved to the front, each part sorted by name
            for (int i = locationFilters.size() - 1; i >= 0; i--) {
                if (locationFilters.get(i).isCheck()) {
                    selectedFilter.add(locationFilters.get(i));
                    locationFilters.remove(i);
                }
            }
            selectedFilter = sortByName(selectedFilter);
            selectedFilter.addAll(locationFilters);
            locationFilters.clear();
            locationFilters.addAll(selectedFilter);
            return locationFilters;
        } else {
            locationFilters = new ArrayList<>();
            return locationFilters;
        }
    }

    /**
     * Sorts the given list in place, case-insensitively by name, and returns it. Collections.sort
     * is stable, so entries with equal names keep their order. A null name in any compared entry
     * throws NullPointerException.
     */
    public ArrayList<FilterModel> sortByName(ArrayList<FilterModel> filter) {
        Collections.sort(filter, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByName((FilterModel) o1, (FilterModel) o2);
            }

            public int compareByName(FilterModel one, FilterModel two) {
                return one.getName().compareToIgnoreCase(two.getName());
            }
        });
        return filter;
    }

    /**
     * Returns the received list when it has entries. Otherwise it builds and stores a default list
     * of two match types with ids 1 and 2, so later calls return that same list.
     */
    public ArrayList<FilterModel> getMatchTypeFilters() {
        if (matchTypeFilters != null && matchTypeFilters.size() > 0) {
            return matchTypeFilters;
        } else {
            matchTypeFilters = new ArrayList<>();
            FilterModel filterModel = new FilterModel();
            filterModel.setName("Limited Overs");
            filterModel.setId("1");
            matchTypeFilters.add(filterModel);

            filterModel = new FilterModel();
            filterModel.setName("Test Match");
            filterModel.setId("2");
            matchTypeFilters.add(filterModel);
            return matchTypeFilters;
        }
    }

    /**
     * Follows the same pattern as getMatchTypeFilters, with three default ball types using ids 1
     * to 3.
     */
    public ArrayList<FilterModel> getBallTypeFilters() {
        if (ballTypeFilters != null && ballTypeFilters.size() > 0) {
            return ballTypeFilters;
        } else {
            ballTypeFilters = new ArrayList<>();
            FilterModel ballFilter = new FilterModel();
            ballFilter.setName("TENNIS");
            ballFilter.setId("1");
            ballTypeFilters.add(ballFilter);

            ballFilter = new FilterModel();
            ballFilter.setName("LEATHER");
            ballFilter.setId("2");
            ballTypeFilters.add(ballFilter);

            ballFilter = new FilterModel();
            ballFilter.setName("OTHER");
            ballFilter.setId("3");
            ballTypeFilters.add(ballFilter);
            return ballTypeFilters;
        }
    }

}
