/*
 * Lets the user pick teams and statuses for a tournament filter on two tabs, then hands the picks
 * back to the calling screen. onCreate reads both lists from the intent under "teams" and
 * "extra_status" and puts two TournamentDetailsFilterFragment pages into a ViewPager tied to the
 * tab layout. Half a second later it pushes the lists into the fragments through
 * populateFragments, and selecting a tab tries the same push again. collectSelections clears every
 * check and takes back each fragment's adapter data into selectedTeams and selectedStatuses. Apply
 * returns both lists with RESULT_OK, while back finishes without setting a result here.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

public class TournamentDetailsFilterActivity extends BaseActivity implements TabLayout.OnTabSelectedListener,View.OnClickListener, RefreshListener {
    @BindView(R.id.tabLayoutMatches)
    TabLayout tabLayoutMatches;
    @BindView(R.id.pagerMatches)
    public ViewPager viewPager;
    @BindView(in.netcore.smartechfcm.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fabStartMatch)
    FloatingActionButton fabStartMatch;
    @BindView(com.norvirex.superdad.R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(com.norvirex.superdad.R.id.mainLayoutForTab)
    RelativeLayout layoutForTab;

    /**
     * Both lists are replaced in onCreate by whatever the intent carries, which may be null;
     * getSortedTeams and getSortedStatuses swap a null or empty list for a new empty one.
     */
    ArrayList<FilterModel> selectedTeams = new ArrayList<>(), selectedStatuses= new ArrayList<>();;

    /**
     * Filled lazily by populateFragments; each stays null until the pager adapter can return its
     * fragment.
     */
    TournamentDetailsFilterFragment teamsFragment, statusFragment;
    TabPagerAdapter pagerAdapter;
    @BindView(R.id.btnApplyFilter)
    Button btnApply;
    @BindView(R.id.btnResetFilter)
    Button btnReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);
        selectedTeams = getIntent().getParcelableArrayListExtra("teams");
        selectedStatuses = getIntent().getParcelableArrayListExtra("extra_status");
        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutMatches.setTabMode(TabLayout.MODE_FIXED);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayoutMatches.getTabCount());
        pagerAdapter.addFragment(new TournamentDetailsFilterFragment(), getString(R.string.tab_title_teams));
        pagerAdapter.addFragment(new TournamentDetailsFilterFragment(), getString(R.string.tab_title_status));
        // With the limit equal to the page count (two), both pages are kept alive, so
        // populateFragments and collectSelections can reach the tab that is not on screen.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener( new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        tabLayoutMatches.addOnTabSelectedListener(this);
        tabLayoutMatches.setupWithViewPager(viewPager);
        fabStartMatch.setVisibility(View.GONE);

        // Without a network, the BaseActivity retry state is set up for the no-internet and tab
        // layouts. The filter lists come from the intent, so the rest of setup runs either way.
        if (!AppUtils.isNetworkAvailable(this))
            bindRetryStateNoListener(com.norvirex.superdad.R.id.layoutNoInternet, com.norvirex.superdad.R.id.mainLayoutForTab);

        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);
        btnReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0.0F);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.filter_title));
        // Filling is deferred by 500 ms so the pager has had a chance to create its fragments. If
        // it has not, the fragment fields stay null and the next tab selection tries again.
        new Handler().postDelayed(populateRunnable, 500);

    }


    /**
     * Shows the active-tab bottom drawable under a tab's label when b is true, and the normal one
     * otherwise. It reaches the label by walking TabLayout's child views: the strip at child 0,
     * the tab at index position, then that tab's second child cast to TextView. So position must
     * be a valid tab index, and the casts depend on that view layout.
     */
    public void updateTabIndicator(int position, boolean b) {
        LinearLayout tabStrip = ((LinearLayout)tabLayoutMatches.getChildAt(0));
        LinearLayout tabLinearLayout = ((LinearLayout)tabStrip.getChildAt(position));
        TextView tabView = (TextView)tabLinearLayout.getChildAt(1);
        if (b) {
            tabView.setCompoundDrawablesWithIntrinsicBounds( 0,0,0,R.drawable.shape_active_tab);
        } else {
            tabView.setCompoundDrawablesWithIntrinsicBounds( 0,0,0,R.drawable.shape_normal_tab);
        }
        tabView.setCompoundDrawablePadding(AppUtils.dpToPx(this, 2));

    }
    /**
     * Applies a typeface span for the font named by font_roboto_slab_regular across the whole
     * title, sets it on the action bar, and also passes the plain string to
     * AppUtils.setActionBarTitle. Before an action bar exists, it falls back to the framework
     * title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if(getSupportActionBar() != null) {
            SpannableString formattedTitle = new SpannableString(title);
            formattedTitle.setSpan(new CustomTypefaceSpan2(this,
                            getString(R.string.font_roboto_slab_regular)),
                    0,
                    formattedTitle.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(formattedTitle);
            AppUtils.setActionBarTitle(formattedTitle.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Keeps the pager on the chosen tab and retries filling any fragment that is still unset.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        populateFragments(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Returns the statuses in the order they arrived. A null or empty list is replaced by a new
     * empty list stored in the field, so later reads of the field see an empty list rather than
     * null.
     */
    public ArrayList<FilterModel> getSortedStatuses() {
        if (selectedStatuses != null && selectedStatuses.size() > 0) {
            return selectedStatuses;
        } else {
            selectedStatuses = new ArrayList<>();
            return selectedStatuses;
        }
    }

    /**
     * Sorts the given list in place by name, ignoring case, and returns the same list; every name
     * must be non-null or the comparison throws.
     */
    public ArrayList<FilterModel> sortByName(ArrayList<FilterModel> filterModels) {
        Collections.sort(filterModels, new Comparator<FilterModel>() {
            @Override
            public int compare(final FilterModel t1, final FilterModel t2) {
                return t1.getName().compareToIgnoreCase(t2.getName());
            }
        });
        return filterModels;
    }
    /**
     * Orders teams so checked ones come first, with each group alphabetical. Example: with b
     * checked, a, and c checked, the first sort gives a, b, c; the backward loop moves c then b
     * out, leaving a; sorting the checked group gives b, c; the result is b, c, a. The loop runs
     * from the end so removing index i never shifts an entry not yet visited. The result is copied
     * back into the same list object, which stays in selectedTeams.
     */
    public ArrayList<FilterModel> getSortedTeams() {
        if (selectedTeams != null && selectedTeams.size() > 0) {
            sortByName(selectedTeams);
        } else {
            selectedTeams = new ArrayList<>();
            return selectedTeams;
        }
        ArrayList<FilterModel> checkedItems = new ArrayList<>();
        for (int i= selectedTeams.size()-1; i >=0 ; i--) {
            FilterModel item = selectedTeams.get(i);
            if (item.isCheck()) {
                checkedItems.add(selectedTeams.get(i));
                selectedTeams.remove(i);
            }
        }
        sortByName(checkedItems);
        checkedItems.addAll(selectedTeams);
        selectedTeams.clear();
        selectedTeams.addAll(checkedItems);
        return selectedTeams;
    }

    /**
     * Hands each fragment its list the first time the pager adapter returns it, then keeps the
     * fragment so it is not filled again. Teams go to page 0 and statuses to page 1, matching the
     * order of addFragment in onCreate.
     */
    public void populateFragments(int position) {

        if (teamsFragment == null) {
            teamsFragment = (TournamentDetailsFilterFragment)pagerAdapter.getFragment(0);
            if (teamsFragment != null)
                teamsFragment.showFilterResults(getSortedTeams(),0);
        }

        if (statusFragment == null) {
            statusFragment = (TournamentDetailsFilterFragment)pagerAdapter.getFragment(1);
            if (statusFragment != null)
                statusFragment.showFilterResults(getSortedStatuses(),1);

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    /**
     * Home acts like back, and action_filter clears all choices through collectSelections. Every
     * case still passes on to the superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        /**
         * respond click event fire of menu item
         */
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_filter:
                collectSelections();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard, then closes with the back slide animations; no result is set on this
        // path.
        AppUtils.hideKeyboard(this);
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnApplyFilter:
                // Returns both lists under the same keys that onCreate reads them from.
                Intent intent = new Intent();
                intent.putExtra("teams", selectedTeams);
                intent.putExtra("extra_status", selectedStatuses);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                break;
            case R.id.btnResetFilter:
                // Reset only clears the checks and takes back the lists; the screen stays open
                // until Apply or back.
                collectSelections();
                break;
        }

    }

    /**
     * Posted once from onCreate to fill the fragments.
     */
    Runnable populateRunnable = new Runnable() {
        @Override
        public void run() {
            populateFragments(0);
        }
    };

    /**
     * For each page whose fragment has an adapter, this unchecks every item, resets that tab's
     * indicator, and takes the adapter's current data as the new selection list. A page without an
     * adapter, such as one given an empty list, leaves its field as it was. The cast requires the
     * adapter's data to be an ArrayList.
     */
    private void collectSelections() {
        TournamentDetailsFilterFragment teamFilterFragment =
                (TournamentDetailsFilterFragment)pagerAdapter.getFragment(0);
        if (teamFilterFragment != null) {
            if (teamFilterFragment.adapter != null) {
                teamFilterFragment.clearSelections();
                selectedTeams = (ArrayList<FilterModel>) teamFilterFragment.adapter.getData();
            }
        }
        TournamentDetailsFilterFragment statusFilterFragment =
                (TournamentDetailsFilterFragment)pagerAdapter.getFragment(1);
        if (statusFilterFragment != null) {
            if (statusFilterFragment.adapter != null) {
                statusFilterFragment.clearSelections();
                selectedStatuses = (ArrayList<FilterModel>) statusFilterFragment.adapter.getData();
            }
        }
    }
}
