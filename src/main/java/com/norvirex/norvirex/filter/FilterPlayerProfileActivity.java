/*
 * Hosts a filter screen of up to five tabbed pages (match innings, ball type, overs, tournaments,
 * teams), or only the tournament page when no player id is supplied. onCreate reads the current
 * selections and the raw filter rows from the intent, builds the tabs and attaches the pager. Each
 * page fragment pulls its list from one of the public get…Filters methods, which build a default
 * or de-duplicated list when the incoming one is null or empty. The apply button returns the five
 * lists as the activity result, and reset clears the checks on every page the adapter can return.
 */
package com.norvirex.norvirex.filter;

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
import com.norvirex.norvirex.model.FilterPlayerProfile;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FilterPlayerProfileActivity extends BaseActivity implements View.OnClickListener, RefreshListener, TabLayout.OnTabSelectedListener {

    @BindView(R.id.pagerMatches)
    public ViewPager viewPager;
    @BindView(R.id.tabLayoutMatches)
    TabLayout tabLayoutMatches;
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
    /**
     * Built with the tab count and player id, so the number of pages always matches the tabs added
     * in onCreate.
     */
    PlayerProfilePagerAdapter pagerAdapter;
    /**
     * Zero means no player, which switches both the tab set and updateTabIcon to single-tab mode.
     */
    int playerId;
    /**
     * Each of these five lists backs one tab and is handed back on apply under the same extra key
     * it was read from, so a caller can pass the result straight into the next launch.
     */
    ArrayList<FilterModel> matchInningList = new ArrayList<FilterModel>();
    ArrayList<FilterModel> ballTypeList = new ArrayList<FilterModel>();
    ArrayList<FilterModel> teamList = new ArrayList<FilterModel>();
    ArrayList<FilterModel> tournamentList = new ArrayList<FilterModel>();
    ArrayList<FilterModel> oversList = new ArrayList<FilterModel>();

    /*
     * Source data for the tournament, team and overs filters
     */
    private ArrayList<FilterPlayerProfile> filterData = new ArrayList<>();

    /**
     * Everything here runs once, and the list fields must be loaded before the adapter is set,
     * because the fragments call the getters while they build their views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);
        ButterKnife.bind(this);
        final String title = "Filter ";
        setTitle(title);
        layoutNoInternet.setVisibility(View.GONE);
        // getParcelableArrayListExtra returns null when a key is absent, and the getters below
        // treat null the same as an empty list.
        filterData = getIntent().getParcelableArrayListExtra("filter_data");
        // getExtras() is dereferenced directly, so the launching intent must carry at least one
        // extra.
        playerId=getIntent().getExtras().getInt("playerId");
        tournamentList = getIntent().getParcelableArrayListExtra("tournaments");
        teamList = getIntent().getParcelableArrayListExtra("teams");
        oversList = getIntent().getParcelableArrayListExtra("overs");
        ballTypeList = getIntent().getParcelableArrayListExtra("ball_type");
        matchInningList = getIntent().getParcelableArrayListExtra("match_inning");

        // Without a player only one tab is shown: the pager makes its page the tournament filter.
        if (playerId == 0) {
            tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.tab_tournament)));
        }else{
            tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.tab_match_innings)));
            tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.tab_ball_type)));
            tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.overs)));
            tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.tab_tournament)));
            tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.tab_title_teams)));
        }


        // GRAVITY_FILL spreads the tabs across the full width of the tab layout.
        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);

        pagerAdapter = new PlayerProfilePagerAdapter(this, getSupportFragmentManager(), tabLayoutMatches.getTabCount(),playerId);
        // A limit equal to the tab count keeps every page's fragment alive while it is off-screen,
        // so checks made on one tab survive switching to another.
        viewPager.setOffscreenPageLimit(tabLayoutMatches.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // This listener moves the tab selection when the user swipes the pager, and onTabSelected
        // moves the pager when a tab is tapped, which keeps the two in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));

        tabLayoutMatches.addOnTabSelectedListener(this);

        fabStartMatch.setVisibility(View.GONE);

        // When offline, the base class is given the no-internet layout and the main tab layout to
        // switch between.
        if (!AppUtils.isNetworkAvailable(this)) {
            bindRetryStateNoListener(com.norvirex.superdad.R.id.layoutNoInternet, com.norvirex.superdad.R.id.mainLayoutForTab);
        }

        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);
        btnReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0.0F);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Marks a tab as having active selections by giving its label a bottom drawable, either the
     * active shape or the normal shape.
     */
    public void updateTabIcon(int position, boolean isSelected) {
        // Without a player only the tournament tab exists
        if (playerId == 0) {
            position = 0;
        }
        // This relies on TabLayout's internal view tree: child 0 is the strip of tab views, and
        // inside each tab view the label TextView sits at child index 1.
        LinearLayout tabStrip = ((LinearLayout) tabLayoutMatches.getChildAt(0));
        LinearLayout tabView = ((LinearLayout) tabStrip.getChildAt(position));
        TextView textView = ((TextView) tabView.getChildAt(1));
        if (isSelected) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_active_tab);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_normal_tab);
        }
        textView.setCompoundDrawablePadding(AppUtils.dpToPx(this, 2));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            // The filter menu action resets selections the same way the reset button does.
            case R.id.action_filter:
                collectFragmentFilters();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Visits positions 0 to 4 in the same order as the tabs and the fragment switch. For each page
     * the adapter returns with a live filterAdapter, it unchecks every item, resets the tab icon,
     * and takes the adapter's data back into the matching field. Pages without an adapter, such as
     * an empty list, are skipped and their field keeps its current value.
     */
    private void collectFragmentFilters() {
        int position = 0;
        FilterPlayerProfileFragment fragment = (FilterPlayerProfileFragment) pagerAdapter.getFragment(position);
        if (fragment != null && fragment.filterAdapter != null) {
            fragment.clearSelections();
            // The cast assumes getData() returns an ArrayList instance.
            matchInningList = (ArrayList<FilterModel>) fragment.filterAdapter.getData();
        }
        position++;
        fragment = (FilterPlayerProfileFragment) pagerAdapter.getFragment(position);
        if (fragment != null && fragment.filterAdapter != null) {
            fragment.clearSelections();
            ballTypeList = (ArrayList<FilterModel>) fragment.filterAdapter.getData();
        }
        position++;
        fragment = (FilterPlayerProfileFragment) pagerAdapter.getFragment(position);
        if (fragment != null && fragment.filterAdapter != null) {
            fragment.clearSelections();
            oversList = (ArrayList<FilterModel>) fragment.filterAdapter.getData();
        }

        position++;
        fragment = (FilterPlayerProfileFragment) pagerAdapter.getFragment(position);
        if (fragment != null && fragment.filterAdapter != null) {
            fragment.clearSelections();
            tournamentList = (ArrayList<FilterModel>) fragment.filterAdapter.getData();
        }

        position++;
        fragment = (FilterPlayerProfileFragment) pagerAdapter.getFragment(position);
        if (fragment != null && fragment.filterAdapter != null) {
            fragment.clearSelections();
            teamList = (ArrayList<FilterModel>) fragment.filterAdapter.getData();
        }
    }

    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(this);
        finish();
        // Applies the reverse slide animation in place of the default exit transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnApplyFilter:
                // The extra keys mirror the ones read in onCreate, so the caller can pass these
                // lists straight into the next launch.
                Intent i = new Intent();
                i.putExtra("tournaments", tournamentList);
                i.putExtra("teams", teamList);
                i.putExtra("ball_type", ballTypeList);
                i.putExtra("match_inning", matchInningList);
                i.putExtra("overs", oversList);
                setResult(RESULT_OK, i);
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                break;
            // Last case, so no break is needed.
            case R.id.btnResetFilter:
                collectFragmentFilters();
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
     * When no tournament list came in, it builds one from filterData rows that have a tournament
     * id, copying each row's checked flag. Otherwise it reorders the existing list so that checked
     * items come first and each group is in name order. The returned object is the field itself,
     * so the fragment and this activity share one list.
     */
    public ArrayList<FilterModel> getTournamentFilters() {
        if (tournamentList == null || tournamentList.size() <= 0) {
            tournamentList = new ArrayList<>();
            for (int i = 0; i < filterData.size(); i++) {
                FilterPlayerProfile model = filterData.get(i);
                if (!AppUtils.isEmptyString(model.getTournamentId())) {
                    FilterModel f_model = new FilterModel();
                    f_model.setCheck(model.isChecked());
                    f_model.setId(model.getTournamentId());
                    f_model.setName(model.getTournamentName());
                    tournamentList.add(f_model);
                }
            }

            // A LinkedHashMap keyed on the numeric id removes duplicates while keeping first-seen
            // order, and a later duplicate replaces the stored item. For ids "5", "7", "5", the
            // result is two entries, 5 then 7, and entry 5 is the third row. Every id must parse
            // as an int, or parseInt throws NumberFormatException.
            Map<Integer, FilterModel> filtered_map = new LinkedHashMap<Integer, FilterModel>();
            for (FilterModel item : tournamentList) {
                filtered_map.put(Integer.parseInt(item.getId()), item);
            }

            tournamentList.clear();
            tournamentList.addAll(filtered_map.values());

        } else {

            sortByName(tournamentList);

            // put checked tournament at top
            ArrayList<FilterModel> checkedTournamentTemp = new ArrayList<>();
            // The loop walks backwards so that remove(i) only shifts items that have already been
            // visited. Checked items end up collected in reverse order, which is why they are
            // sorted again below.
            for (int i = tournamentList.size() - 1; i >= 0; i--) {

                if (tournamentList.get(i).isCheck()) {
                    checkedTournamentTemp.add(tournamentList.get(i));
                    tournamentList.remove(i);
                }
            }
            sortByName(checkedTournamentTemp);
            // For example, unchecked "A" and "C" with checked "D" and "B" become B, D, A, C.
            checkedTournamentTemp.addAll(tournamentList);
            tournamentList.clear();
            tournamentList.addAll(checkedTournamentTemp);

        }

        return tournamentList;
    }

    /**
     * Sorts the given list in place by case-insensitive name and returns that same list, so
     * "apple" sorts before "Banana". A null name throws a NullPointerException.
     */
    public ArrayList<FilterModel> sortByName(ArrayList<FilterModel> list) {
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                FilterModel obj1 = (FilterModel) o1;
                FilterModel obj2 = (FilterModel) o2;
                return compareByName(obj1, obj2);
            }

            public int compareByName(FilterModel o1, FilterModel o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        return list;
    }

    /**
     * Works the same way as getTournamentFilters, using the team id and team name from each row:
     * it builds a de-duplicated list on first use, and otherwise moves checked teams to the top in
     * name order.
     */
    public ArrayList<FilterModel> getTeamFilters() {

        if (teamList == null || teamList.size() <= 0) {
            teamList = new ArrayList<>();
            for (int i = 0; i < filterData.size(); i++) {
                FilterPlayerProfile model = filterData.get(i);
                if (!AppUtils.isEmptyString(model.getTeamId())) {
                    FilterModel f_model = new FilterModel();
                    f_model.setCheck(model.isChecked());
                    f_model.setId(model.getTeamId());
                    f_model.setName(model.getTeamName());
                    teamList.add(f_model);
                }
            }
            // remove duplicate data
            Map<Integer, FilterModel> filtered_map = new LinkedHashMap<Integer, FilterModel>();
            for (FilterModel item : teamList) {
                filtered_map.put(Integer.parseInt(item.getId()), item);
            }

            teamList.clear();
            teamList.addAll(filtered_map.values());

        } else {
            // team checked item put to top
            sortByName(teamList);

            // put checked team at top
            ArrayList<FilterModel> checkedTeamTemp = new ArrayList<>();
            // Walking backwards keeps indices valid while checked teams are removed.
            for (int i = teamList.size() - 1; i >= 0; i--) {


                if (teamList.get(i).isCheck()) {
                    checkedTeamTemp.add(teamList.get(i));
                    teamList.remove(i);
                }
            }

            sortByName(checkedTeamTemp);
            checkedTeamTemp.addAll(teamList);
            teamList.clear();
            teamList.addAll(checkedTeamTemp);

        }


        return teamList;
    }

    /**
     * A null or empty list is replaced by three fixed options with ids 1 to 3. Selections that
     * came in through the intent are returned unchanged.
     */
    public ArrayList<FilterModel> getBallTypeFilters() {

        if (ballTypeList == null || ballTypeList.size() <= 0) {
            ballTypeList = new ArrayList<>();
            FilterModel model = new FilterModel();
            model.setName("TENNIS");
            model.setId("1");
            ballTypeList.add(model);
            model = new FilterModel();
            model.setName("LEATHER");
            model.setId("2");
            ballTypeList.add(model);
            model = new FilterModel();
            model.setName("OTHER");
            model.setId("3");
            ballTypeList.add(model);
        }
        return ballTypeList;
    }

    /**
     * The default has two options with ids 1 and 2, and is used only when nothing arrived in the
     * intent.
     */
    public ArrayList<FilterModel> getMatchInningFilters() {

        if (matchInningList == null || matchInningList.size() <= 0) {
            matchInningList = new ArrayList<>();
            FilterModel model = new FilterModel();
            model.setName("Limited Overs");
            model.setId("1");
            matchInningList.add(model);
            model = new FilterModel();
            model.setName("Test Match");
            model.setId("2");
            matchInningList.add(model);
        }
        return matchInningList;
    }

    /**
     * Builds the overs list from filterData, using the overs value as both id and name. It skips
     * rows whose overs value is "-1", de-duplicates by numeric value, and sorts from largest to
     * smallest. A list that came in through the intent is returned unsorted.
     */
    public ArrayList<FilterModel> getOversFilters() {

        if (oversList == null || oversList.size() <= 0) {
            oversList = new ArrayList<>();
            for (int i = 0; i < filterData.size(); i++) {
                FilterPlayerProfile model = filterData.get(i);
                if (!AppUtils.isEmptyString(model.getOvers())) {
                    FilterModel f_model = new FilterModel();
                    f_model.setCheck(model.isChecked());
                    f_model.setId(model.getOvers());
                    f_model.setName(model.getOvers());
                    // The id is tested as a string, so the value is excluded here before parseInt
                    // ever runs on it.
                    if (!f_model.getId().equalsIgnoreCase("-1")) {
                        oversList.add(f_model);
                    }
                }
            }

            Map<Integer, FilterModel> filtered_map = new LinkedHashMap<Integer, FilterModel>();
            for (FilterModel item : oversList) {
                filtered_map.put(Integer.parseInt(item.getId()), item);
            }
            oversList.clear();
            oversList.addAll(filtered_map.values());

            Collections.sort(oversList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    FilterModel obj1 = (FilterModel) o1;
                    FilterModel obj2 = (FilterModel) o2;
                    return compareByOversDescending(obj1, obj2);
                }

                public int compareByOversDescending(FilterModel o1, FilterModel o2) {
                    int a_id = Integer.parseInt(o1.getId());
                    int b_id = Integer.parseInt(o2.getId());

                    // Subtracting in reverse order gives a descending sort: comparing 20 with 10
                    // returns 10 - 20 = -10, so 20 is placed first.
                    int a = (int) (b_id - a_id);
                    return a;
                }
            });
        }
        return oversList;
    }


}
