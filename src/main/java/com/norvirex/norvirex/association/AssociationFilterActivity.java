/*
 * Lets the user check entries in a single-tab filter list and hands the edited list back to the
 * calling screen. onCreate reads the list from one of two intent extras, chosen by the
 * "isArrangeMatch" flag, and adds exactly one tab. The pager's page 0 fragment then pulls the list
 * through getSortedFilterList, which reorders this activity's filterList in place and returns that
 * same object, so the fragment and the activity share one list. Apply returns filterList under the
 * key it was read from. Reset clears checks through the fragment and takes the adapter's data as
 * the new filterList.
 */
package com.norvirex.norvirex.association;

import android.content.Intent;
import android.os.Bundle;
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

public class AssociationFilterActivity extends BaseActivity implements View.OnClickListener, RefreshListener, TabLayout.OnTabSelectedListener {

    @BindView(R.id.pagerMatches)
    public ViewPager viewPager;
    @BindView(R.id.tabLayoutMatches)
    TabLayout tabLayoutMatches;
    AssociationFilterPagerAdapter pagerAdapter;
    @BindView(R.id.btnApplyFilter)
    Button btnApply;
    @BindView(R.id.btnResetFilter)
    Button btnReset;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fabStartMatch)
    FloatingActionButton fabStartMatch;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(R.id.mainLayoutForTab)
    RelativeLayout layoutForTab;
    /**
     * Selects which intent extra key onCreate reads and onClick writes; the two must match so the
     * caller finds the result under the key it sent.
     */
    boolean arrangeMatchMode = false;
    /**
     * Becomes null if the chosen extra is absent, since getParcelableArrayListExtra returns null
     * then; getSortedFilterList replaces null with an empty list.
     */
    ArrayList<FilterModel> filterList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);
        ButterKnife.bind(this);
        setTitle("Filter ");
        layoutNoInternet.setVisibility(View.GONE);

        // When "isArrangeMatch" is present but false, the year list path is taken, the same as
        // when it is absent.
        if (getIntent().hasExtra("isArrangeMatch") && getIntent().getExtras().getBoolean("isArrangeMatch", false)) {
            arrangeMatchMode = true;
            filterList = getIntent().getParcelableArrayListExtra("extraGroundList");
            tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.grounds)));
        } else {
            filterList = getIntent().getParcelableArrayListExtra("associations_years");
            tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.year)));
        }

        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutMatches.setTabMode(TabLayout.MODE_FIXED);
        // Each branch above adds one tab, so the adapter builds one page and position 0 is the
        // only page; the offscreen limit equal to the tab count keeps every page alive.
        pagerAdapter = new AssociationFilterPagerAdapter(AssociationFilterActivity.this, getSupportFragmentManager(), tabLayoutMatches.getTabCount());
        viewPager.setOffscreenPageLimit(tabLayoutMatches.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Together with onTabSelected this keeps tabs and pager in step both ways: a swipe moves
        // the tab highlight, a tab tap moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        tabLayoutMatches.addOnTabSelectedListener(this);
        fabStartMatch.setVisibility(View.GONE);
        // Only the offline case calls the base class helper with the no-internet and tab layout
        // ids; the filter list is still built either way.
        if (!AppUtils.isNetworkAvailable(this)) {
            bindRetryStateNoListener(R.id.layoutNoInternet, R.id.mainLayoutForTab);
        }
        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);
        btnReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first, or getSupportActionBar could return null here.
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Walks TabLayout's internal view tree: child 0 is the tab strip, its child pos is the tab
     * view, and that tab's child 1 is cast to the text view. Draws the active or normal bar under
     * the text; the fragment passes isVisible as "at least one entry is checked". A different
     * internal layout would make these casts fail.
     */
    public void updateTabIndicator(int pos, boolean isVisible) {
        LinearLayout linearLayout = (LinearLayout) tabLayoutMatches.getChildAt(0);
        LinearLayout ll = (LinearLayout) linearLayout.getChildAt(pos);
        TextView textView = ((TextView) ll.getChildAt(1));
        if (isVisible)
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_active_tab);
        else
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_normal_tab);
        textView.setCompoundDrawablePadding(AppUtils.dpToPx(AssociationFilterActivity.this, 2));

    }

    /**
     * Returns true without inflating any menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow goes through onBackPressed so it gets the same keyboard hiding and exit
        // animation.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.action_filter) {
            resetFilter();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(this);
        // Finishes without setResult, so the caller receives the default canceled result and no
        // list extra.
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnApplyFilter:
                Intent intent = new Intent();
                // Writes under the same key onCreate read from, based on arrangeMatchMode.
                if (arrangeMatchMode) {
                    intent.putExtra("extraGroundList", filterList);
                } else {
                    intent.putExtra("associations_years", filterList);
                }
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                break;

            case R.id.btnResetFilter:
                resetFilter();
                break;
        }
    }

    /**
     * Acts only when page 0's fragment and its adapter exist; the adapter is null when the list
     * was empty, so reset then does nothing. After clearing, filterList is replaced by the
     * adapter's current data, which is what Apply then returns.
     */
    private void resetFilter() {
        AssociationFilterFragment frag = (AssociationFilterFragment) pagerAdapter.getFragmentAt(0);
        if (frag != null && frag.adapter != null) {
            frag.clearChecks();
            filterList = (ArrayList<FilterModel>) frag.adapter.getData();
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
     * Returns checked entries first and unchecked after, each group sorted by name ignoring case,
     * by rearranging filterList in place. Example: [b, A✓, c✓, d] sorts to [A✓, b, c✓, d]; the
     * backward scan pulls c then A into checkedFilters, which is re-sorted to [A, c]; b and d are
     * appended, giving [A, c, b, d]. A null or empty list becomes a new empty list stored in
     * filterList.
     */
    public ArrayList<FilterModel> getSortedFilterList() {
        if (filterList == null || filterList.size() <= 0) {
            filterList = new ArrayList<>();
            return filterList;
        }
        sortByName(filterList);

        ArrayList<FilterModel> checkedFilters = new ArrayList<>();

        // Pull checked entries out so they can be listed first
        for (int i = filterList.size() - 1; i >= 0; i--) {
            // Scanning from the end keeps the indexes still to visit valid after remove(i).
            FilterModel filter = filterList.get(i);
            if (filter.isCheck()) {
                checkedFilters.add(filterList.get(i));
                filterList.remove(i);
            }
        }

        // The backward scan collects checked entries in reverse order, so they need sorting again.
        sortByName(checkedFilters);

        checkedFilters.addAll(filterList);
        // Clearing and refilling keeps the same list object instead of assigning checkedFilters,
        // so holders of filterList see the new order.
        filterList.clear();
        filterList.addAll(checkedFilters);
        return filterList;
    }

    /**
     * Sorts the given list in place and returns that same list; every entry's getName must be
     * non-null or compareToIgnoreCase throws.
     */
    public ArrayList<FilterModel> sortByName(ArrayList<FilterModel> list) {
        Collections.sort(list, new Comparator<FilterModel>() {
            public int compare(FilterModel variable1, FilterModel variable2) {
                return variable1.getName().compareToIgnoreCase(variable2.getName());
            }

        });
        return list;
    }
}
