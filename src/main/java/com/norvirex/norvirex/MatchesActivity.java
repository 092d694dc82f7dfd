/*
 * Hosts the matches screen: four tabs (my, live, upcoming, past matches) backed by a view pager
 * whose fragments the activity caches and drives. Each of the three filterable tabs keeps its own
 * city, ball-type and match-type option lists, the comma-joined selections made from them, and a
 * count of checked options shown as a badge on the filter menu action. Opening the filter fetches
 * that tab's city list from the API when it is still empty, then starts the filter screen for
 * result 501. onActivityResult reads the choices back, rebuilds the selection strings and count,
 * and asks the visible fragment to reload. One-time showcase tips for search and filter are gated
 * by stored preference flags.
 */
package com.norvirex.norvirex;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.showcase.AppHelper;
import com.norvirex.android.showcase.ShowcaseClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MatchFilterActivity;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.model.FilterModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MatchesActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Badge inside the filter action view; it stays null until onCreateOptionsMenu runs, so
     * updateFilterCount does nothing before the menu exists.
     */
    private TextView countView;
    View filterActionView;
    public static boolean filterHelpShown;
    public AppHelper showcase;

    /**
     * Only key 0 is filled, in onCreate.
     */
    HashMap<Integer, String> tabTitles = new HashMap<>();
    MatchesPagerAdapter pagerAdapter;
    private String searchText = "";
    /**
     * Compared as a string with each city_id in loadCities to pre-check that city; it is never
     * assigned in this class, so it keeps its default 0 here.
     */
    int selectedCityId;
    /**
     * Cached page fragments. Each is looked up from the adapter on first use in selectTab and is
     * set back to null when a filter result arrives or the adapter is rebuilt, so the next lookup
     * finds the current instance.
     */
    MatchesMyMatchesFragment myMatchesFragment;
    MatchesLiveFragment liveFragment;
    MatchesUpcomingFragment upcomingFragment;
    MatchesPastFragment pastFragment;
    /**
     * Option lists handed to and returned by the filter screen, one set per tab: live (page 1),
     * upcoming (page 2), past (page 3). The same objects carry each option's checked flag.
     */
    ArrayList<FilterModel> liveBallTypes = new ArrayList<>();
    ArrayList<FilterModel> upcomingBallTypes = new ArrayList<>();
    ArrayList<FilterModel> pastBallTypes = new ArrayList<>();
    ArrayList<FilterModel> liveMatchTypes = new ArrayList<>();
    ArrayList<FilterModel> upcomingMatchTypes = new ArrayList<>();
    ArrayList<FilterModel> pastMatchTypes = new ArrayList<>();
    ArrayList<FilterModel> liveLocations = new ArrayList<>();
    ArrayList<FilterModel> upcomingLocations = new ArrayList<>();
    ArrayList<FilterModel> pastLocations = new ArrayList<>();

    /**
     * Comma-joined ids of the checked cities per tab, or null when the list is empty or nothing is
     * checked; passed to the fragments as the location filter.
     */
    private String liveLocationIds = null;
    private String upcomingLocationIds = null;
    private String pastLocationIds = null;

    /**
     * Comma-joined names for ball types but ids for match types, both built by readFilterResult
     * and handed to the tab's fragment when it loads.
     */
    private String liveBallTypeNames = null;
    private String upcomingBallTypeNames = null;
    private String pastBallTypeNames = null;
    private String liveMatchTypeIds = null;
    private String upcomingMatchTypeIds = null;
    private String pastMatchTypeIds = null;
    /**
     * Total checked options for a tab across its city, ball-type and match-type lists, rebuilt
     * from zero on each filter result; a value above 0 also makes selectTab reload an already
     * cached fragment.
     */
    private int liveFilterCount = 0;
    private int upcomingFilterCount = 0;
    private int pastFilterCount = 0;
    /**
     * Drives the filter menu item's visibility; selectTab sets it false on page 0 and true on
     * every other page.
     */
    private boolean showFilter = false;
    /**
     * Page the filter state belongs to; set from the launching intent and then by selectTab, and
     * read by readFilterResult and the two join helpers to pick which tab's fields to update.
     */
    int selectedTabPosition = 0;

    @BindView(R.id.tabLayoutMatches)
    TabLayout tabLayoutMatches;
    @BindView(R.id.pagerMatches)
    public ViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fabStartMatch)
    FloatingActionButton fabStartMatch;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.mainLayoutForTab)
    RelativeLayout layoutForTab;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be inflated before ButterKnife.bind, or the bound fields stay null.
        setContentView(R.layout.activity_matches);

        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.title_matches));

        layoutNoInternet.setVisibility(View.GONE);

        // The page shown first comes from the "position" extra, while selectedTabPosition comes
        // from a separate extra, so the two can differ until a tab is selected.
        final int tabPosition;
        if (getIntent().getExtras() != null) {
            showFilter = getIntent().getExtras().getBoolean("MATCH FILTER");
            selectedTabPosition = getIntent().getExtras().getInt("MATCH FILTER POSITION");
        }
        // Tab order fixes the page indexes used across this class: 0 my matches, 1 live, 2
        // upcoming, 3 past.
        tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.fr_my_matches).toUpperCase()));
        tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.fr_live_matches).toUpperCase()));
        tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.fr_Upcoming_matches).toUpperCase()));
        tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.fr_past_matches).toUpperCase()));

        tabLayoutMatches.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);

        pagerAdapter = new MatchesPagerAdapter(getSupportFragmentManager(), tabLayoutMatches.getTabCount());
        // With four pages, a limit of 4 keeps every page's fragment alive while off screen, so the
        // cached references and adapter lookups keep pointing at live fragments.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        // Pager swipes move the tab indicator; the reverse direction is handled by onTabSelected,
        // registered below once the starting page is set.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        tabPosition = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(tabPosition);
        tabLayoutMatches.addOnTabSelectedListener(this);

        // The button starts hidden; its click handler blocks logged-out users with a toast and
        // otherwise opens the start-match screen.
        fabStartMatch.setVisibility(View.GONE);
        fabStartMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NorviRex.getInstance().isLoggedOut()) {
                    AppUtils.showToast(MatchesActivity.this, getString(R.string.please_login_msg), 3, false);
                } else {
                    Intent i = new Intent(MatchesActivity.this, StartMatchActivityNew.class);
                    startActivity(i);
                }
            }
        });

        if (!AppUtils.isNetworkAvailable(this))
            bindRetryStateNoListener(R.id.layoutNoInternet, R.id.mainLayoutForTab);

        // Placed after the pager is set up, so selectTab can reach its fragments. For page 0 only
        // the guest view is refreshed; other pages get a full selectTab plus the filter tip.
        tabTitles.put(0, getString(R.string.title_matches));

        // Load the initially selected tab after a short delay
        final Handler handler = new Handler();
        // The 500 ms wait gives the pager time to attach its fragments, so getExistingFragment can
        // return one instead of null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tabPosition > 0) {
                    selectTab(tabPosition);
                    showFilterHelp();
                } else {
                    if (myMatchesFragment == null) {
                        myMatchesFragment = (MatchesMyMatchesFragment) pagerAdapter.getExistingFragment(tabPosition);
                    }
                    if (myMatchesFragment != null) {
                        myMatchesFragment.updateGuestView();
                    }
                }

            }
        }, 500);

        // Shown at most once, controlled by a stored preference flag.
        showSearchHelp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The custom action view takes the clicks instead of onOptionsItemSelected, so its
        // listener below opens the filter directly.
        filterActionView = menu.findItem(R.id.action_filter).getActionView();
        menu.findItem(R.id.action_filter).setVisible(showFilter);
        menu.findItem(R.id.action_info).setVisible(true);
        countView = filterActionView.findViewById(R.id.txtCount);
        // The menu is rebuilt on every invalidateOptionsMenu call, which creates a new countView,
        // so the current tab's count is pushed again here. Page 0 has no filter, so no count is
        // shown.
        if (selectedTabPosition == 1) {
            updateFilterCount(liveFilterCount);
        } else if (selectedTabPosition == 2) {
            updateFilterCount(upcomingFilterCount);
        } else if (selectedTabPosition == 3) {
            updateFilterCount(pastFilterCount);
        }
        filterActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFilter();
            }
        });
        return true;
    }

    /**
     * show filter showcase only if the filter action view exists
     */
    public void restoreFilterShowcase() {
        if (filterActionView != null) {
            showFilterShowcase(filterActionView);
        }
    }

    /**
     * Loads cities first when the current tab's location list is empty; loadCities then opens the
     * filter screen from its success callback. If that request fails the screen is not opened, and
     * a later tap tries again because the list is still empty.
     */
    public void openFilter() {

        if (liveLocations.size() == 0 && viewPager.getCurrentItem() == 1) {
            loadCitiesForCurrentTab();
        } else if (upcomingLocations.size() == 0 && viewPager.getCurrentItem() == 2) {
            loadCitiesForCurrentTab();
        } else if (pastLocations.size() == 0 && viewPager.getCurrentItem() == 3) {
            loadCitiesForCurrentTab();
        } else {
            startFilterActivity();
        }
    }

    private void startFilterActivity() {
        // The current page picks which tab's three option lists go to the filter screen. On page 0
        // no extras are added, but the filter item is hidden there.
        Intent i = new Intent(getApplicationContext(), MatchFilterActivity.class);
        if (viewPager.getCurrentItem() == 1) {
            i.putExtra("location", liveLocations);
            i.putExtra("ball_type", liveBallTypes);
            i.putExtra("match_type", liveMatchTypes);
        } else if (viewPager.getCurrentItem() == 2) {
            i.putExtra("location", upcomingLocations);
            i.putExtra("ball_type", upcomingBallTypes);
            i.putExtra("match_type", upcomingMatchTypes);
        } else if (viewPager.getCurrentItem() == 3) {
            i.putExtra("location", pastLocations);
            i.putExtra("ball_type", pastBallTypes);
            i.putExtra("match_type", pastMatchTypes);
        }

        // Request code 501 is handled in onActivityResult, which reads the edited lists back for
        // selectedTabPosition.
        startActivityForResult(i, 501);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }


    /**
     * A count of 0 hides the badge; any other value shows it as text, so 3 checked options display
     * "3".
     */
    public void updateFilterCount(final int count) {
        if (countView != null) {
            runOnUiThread(new Runnable() {
                @Override
				/* Always use setText() or .setProgress() on the UI thread */
                public void run() {
                    if (count == 0) {
                        countView.setVisibility(View.GONE);
                    } else {
                        countView.setVisibility(View.VISIBLE);
                        countView.setText(Integer.toString(count));
                    }
                }
            });
        }
    }

    /**
     * api calling for match filter location list
     *
     * @param filtertype 1: live match, 2 : upcoming matches, 3 : past matches
     */
    public void loadCities(final int filtertype) {
        // The progress dialog is dismissed first thing in the callback, on both the error and
        // success paths.
        final Dialog progressDialog = AppUtils.showProgress(this, true);
        String accessToken = null;
        // Guests send a null access token; logged-in users send their own.
        if (!NorviRex.getInstance().isLoggedOut()) {
            accessToken = NorviRex.getInstance().getCurrentUser().getAccessToken();
        }
        ApiCallManager.enqueue("upload_media", NorviRex.authClient.getMatchCitiesFilter(AppUtils.getDeviceId(this), accessToken, filtertype), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse apiResponse) {
                AppUtils.dismissProgress(progressDialog);
                if (err != null) {
                    Logger.d("err " + err);
                    AppUtils.showToast(MatchesActivity.this, err.getMessage(), 1, false);

                } else {
                    try {
                        // The tab's list is cleared before refilling, so a repeated load does not
                        // duplicate cities.
                        if (filtertype == 1) {
                            liveLocations.clear();
                        } else if (filtertype == 2) {
                            upcomingLocations.clear();
                        } else if (filtertype == 3) {
                            pastLocations.clear();
                        }
                        JSONArray jsonArray = apiResponse.getJsonArray();
                        Logger.d("", "onApiResponse: " + jsonArray);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FilterModel locations = new FilterModel();
                            try {
                                // optString returns an empty string for a missing key, so a row
                                // without city_id or city_name still yields an entry. The
                                // JSONException caught below can only come from getJSONObject, and
                                // even then the partly filled model is still added.
                                locations.setId(jsonArray.getJSONObject(i).optString("city_id"));
                                locations.setName(jsonArray.getJSONObject(i).optString("city_name"));

                                // Only a city whose id string matches selectedCityId starts
                                // checked; with selectedCityId 0, a city whose city_id is "0"
                                // would be the one pre-checked.
                                if ((String.valueOf(selectedCityId)).equalsIgnoreCase(locations.getId())) {
                                    locations.setCheck(true);
                                } else {
                                    locations.setCheck(false);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (filtertype == 1) {
                                liveLocations.add(locations);
                            } else if (filtertype == 2) {
                                upcomingLocations.add(locations);
                            } else if (filtertype == 3) {
                                pastLocations.add(locations);
                            }
                        }
                        // Opening the filter here, after the list is filled, is what makes
                        // openFilter work when it had to load first. If getJsonArray throws, the
                        // outer catch skips this and no screen opens.
                        startFilterActivity();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Page indexes 1 to 3 match the filter types the API expects, so the current page number is
     * passed as the type.
     */
    private void loadCitiesForCurrentTab() {
        loadCities(viewPager.getCurrentItem());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every branch falls through to the superclass call after its own action, so the return
        // value always comes from super.
        switch (id) {
            case android.R.id.home:
                AppUtils.finishActivity(this);
                break;
            case R.id.action_info:
                showInfoDialog();
                break;
            case R.id.action_search:
                Intent searchIntent = new Intent(this, GlobalSearchActivity.class);
                searchIntent.putExtra("extra_search_type", getString(R.string.title_matches));
                startActivity(searchIntent);
                AppUtils.animateActivityTransition(this, true);
                // The analytics call is wrapped so a failure there cannot stop the search screen
                // that has already been started.
                try {
                    AnalyticsHelper.getInstance(this).logEvent("Matches_Search");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showInfoDialog(){
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // -1 and -2 are the Android positive and negative button values; both just
                // dismiss, and any other value is ignored.
                switch (which) {
                    case -1:
                        dialog.dismiss();
                        break;
                    case -2:
                        dialog.dismiss();
                        break;

                    default:
                        break;
                }
            }
        };
        // An empty string is passed as the second button label.
        AppUtils.showAlertDialog(this, getString(R.string.matches), getString(R.string.info_my_matches), getString(R.string.btn_ok), "", listener, true);
    }

    @Override
    public void onBackPressed() {
        // Routed through AppUtils.finishActivity, the same exit used by the toolbar home button.
        AppUtils.finishActivity(this);
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step when a tab is tapped. The menu is rebuilt so the filter item's
        // visibility and badge follow the new tab.
        viewPager.setCurrentItem(tab.getPosition());
        invalidateOptionsMenu();

        selectTab(tab.getPosition());
        // Work on help for other tab.
        if (tab.getPosition() > 0) {
            showFilterHelp();
        }
    }


    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Updates the filter visibility and loads the data of the selected tab
     *
     * @param position selected tab position
     */
    private void selectTab(int position) {
        // Page 0 never shows the filter item; every other page does.
        if (position == 0) {
            showFilter = false;
        } else {
            showFilter = true;
        }

        selectedTabPosition = position;
        switch (position) {
            case 0:
                // On first selection the fragment is fetched from the adapter and loaded with the
                // tab's current filters. If the adapter has no fragment yet, the field stays null
                // and the next selection tries again.
                if (myMatchesFragment == null) {
                    myMatchesFragment = (MatchesMyMatchesFragment) pagerAdapter.getExistingFragment(position);
                    if (myMatchesFragment != null) {
                        myMatchesFragment.updateGuestView();
                    }
                }
                break;
            case 1:
                if (liveFragment == null) {
                    liveFragment = (MatchesLiveFragment) pagerAdapter.getExistingFragment(position);
                    if (liveFragment != null) {
                        liveFragment.setDataDelayed(liveLocationIds, liveBallTypeNames, liveMatchTypeIds, true);
                    }
                } else {
                    // An already cached fragment is reloaded only when its tab has active filters;
                    // with a count of 0 it keeps the data it already has.
                    if (liveFilterCount > 0) {
                        liveFragment.setDataDelayed(liveLocationIds, liveBallTypeNames, liveMatchTypeIds, true);
                    }
                }
                break;
            case 2:
                if (upcomingFragment == null) {
                    upcomingFragment = (MatchesUpcomingFragment) pagerAdapter.getExistingFragment(position);
                    if (upcomingFragment != null) {
                        upcomingFragment.loadMatchesDelayed(upcomingLocationIds, upcomingBallTypeNames, upcomingMatchTypeIds, true);
                    }
                } else {
                    if (upcomingFilterCount > 0) {
                        upcomingFragment.loadMatchesDelayed(upcomingLocationIds, upcomingBallTypeNames, upcomingMatchTypeIds, true);
                    }
                }
                break;
            case 3:
                if (pastFragment == null) {
                    pastFragment = (MatchesPastFragment) pagerAdapter.getExistingFragment(position);
                    if (pastFragment != null) {
                        pastFragment.fetchMatches(pastLocationIds, pastBallTypeNames, pastMatchTypeIds, true);
                    }
                } else {
                    if (pastFilterCount > 0) {
                        pastFragment.fetchMatches(pastLocationIds, pastBallTypeNames, pastMatchTypeIds, true);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1793:
                case 1794:
                    Fragment fragment = pagerAdapter.getExistingFragment(viewPager.getCurrentItem());
                    // The result is forwarded only when the fragment is present and passes isVisible(),
                    // which stops the call from reaching a fragment that is not ready.
                    if (fragment != null && fragment.isVisible())
                        fragment.onActivityResult(requestCode, resultCode, intent);
                    break;
                // Handled the same way as 1793 and 1794: passed only to the current page's
                // fragment, and only when it is visible.
                case 99:
                    Fragment fragmentRefreshActivity = pagerAdapter.getExistingFragment(viewPager.getCurrentItem());
                    if (fragmentRefreshActivity != null && fragmentRefreshActivity.isVisible())
                        fragmentRefreshActivity.onActivityResult(requestCode, resultCode, intent);
                    break;
                // Unlike the other codes, this result goes to every fragment the manager holds, as
                // long as the intent is non-null.
                case 4:
                    Logger.e("MatchesActivity", "onActivityResult");
                    if (intent != null) {
                        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                        for (Fragment fragmentk : fragmentList) {
                            if (fragmentk != null) {
                                fragmentk.onActivityResult(requestCode, resultCode, intent);
                            }
                        }
                    }
                    break;
                // The filter screen's result. Only the current tab's state is replaced, and its
                // cached fragment is cleared before reading so the next selectTab fetches it
                // again.
                case 501:
                    Logger.e("onActivityResult", "player profile");
                    if (intent != null) {
                        Logger.d("position = " + selectedTabPosition);
                        if (selectedTabPosition == 1) {
                            liveFragment = null;
                            readFilterResult(intent);
                            MatchesLiveFragment filteredLiveFragment = (MatchesLiveFragment) pagerAdapter.getExistingFragment(selectedTabPosition);
                            //fetch match list only if there is already fragment existing
                            if (filteredLiveFragment != null && filteredLiveFragment.getActivity() != null && filteredLiveFragment.isVisible()) {
                                filteredLiveFragment.setDataDelayed(liveLocationIds, liveBallTypeNames, liveMatchTypeIds, true);
                            }
                        } else if (selectedTabPosition == 2) {
                            upcomingFragment = null;
                            readFilterResult(intent);
                            MatchesUpcomingFragment filteredUpcomingFragment = (MatchesUpcomingFragment) pagerAdapter.getExistingFragment(selectedTabPosition);
                            //fetch match list only if there is already fragment existing
                            if (filteredUpcomingFragment != null && filteredUpcomingFragment.getActivity() != null && filteredUpcomingFragment.isVisible()) {
                                filteredUpcomingFragment.loadMatchesDelayed(upcomingLocationIds, upcomingBallTypeNames, upcomingMatchTypeIds, true);
                            }
                        } else if (selectedTabPosition == 3) {
                            pastFragment = null;
                            readFilterResult(intent);
                            MatchesPastFragment filteredPastFragment = (MatchesPastFragment) pagerAdapter.getExistingFragment(selectedTabPosition);
                            //fetch match list only if there is already fragment existing
                            if (filteredPastFragment != null && filteredPastFragment.getActivity() != null && filteredPastFragment.isVisible()) {
                                filteredPastFragment.fetchMatches(pastLocationIds, pastBallTypeNames, pastMatchTypeIds, true);
                            }
                        }

                    }
                    break;
                case 7:
                    // A fresh adapter replaces every page, so all four cached fragment fields are
                    // cleared to stop them pointing at the old instances. Logged-out users get an
                    // off-screen limit of 3 instead of 4.
                    pagerAdapter = new MatchesPagerAdapter(getSupportFragmentManager(), tabLayoutMatches.getTabCount());
                    if (!NorviRex.getInstance().isLoggedOut())
                        viewPager.setOffscreenPageLimit(4);
                    else
                        viewPager.setOffscreenPageLimit(3);
                    viewPager.setAdapter(pagerAdapter);

                    myMatchesFragment = null;
                    liveFragment = null;
                    upcomingFragment = null;
                    pastFragment = null;
                    break;
            }
        }
    }

    /**
     * Runs in this order for the tab in selectedTabPosition: reset the count to 0, replace the
     * three lists from the result extras, rebuild the three selection strings (each helper adds
     * its checked items to the count), then refresh the badge and the menu. For example, 2 checked
     * cities and 1 checked ball type give a count of 3.
     */
    private void readFilterResult(Intent intent) {
        if (selectedTabPosition == 1) {
            liveFilterCount = 0;
            // The returned location list is read from the "extra_location" key, while ball and
            // match types use the same keys that were sent.
            liveLocations = intent.getParcelableArrayListExtra("extra_location");
            liveBallTypes = intent.getParcelableArrayListExtra("ball_type");
            liveMatchTypes = intent.getParcelableArrayListExtra("match_type");
            liveLocationIds = getCheckedIds(liveLocations);
            liveBallTypeNames = getCheckedNames(liveBallTypes);
            liveMatchTypeIds = getCheckedIds(liveMatchTypes);
            // Both branches pass the count; a value of 0 hides the badge.
            if (liveFilterCount > 0) {
                updateFilterCount(liveFilterCount);
            } else {
                updateFilterCount(0);
            }
        } else if (selectedTabPosition == 2) {
            upcomingFilterCount = 0;
            upcomingLocations = intent.getParcelableArrayListExtra("extra_location");
            upcomingBallTypes = intent.getParcelableArrayListExtra("ball_type");
            upcomingMatchTypes = intent.getParcelableArrayListExtra("match_type");
            upcomingLocationIds = getCheckedIds(upcomingLocations);
            upcomingBallTypeNames = getCheckedNames(upcomingBallTypes);
            upcomingMatchTypeIds = getCheckedIds(upcomingMatchTypes);
            if (upcomingFilterCount > 0) {
                updateFilterCount(upcomingFilterCount);
            } else {
                updateFilterCount(0);
            }
        } else if (selectedTabPosition == 3) {
            pastFilterCount = 0;
            pastLocations = intent.getParcelableArrayListExtra("extra_location");
            pastBallTypes = intent.getParcelableArrayListExtra("ball_type");
            pastMatchTypes = intent.getParcelableArrayListExtra("match_type");
            pastLocationIds = getCheckedIds(pastLocations);
            pastBallTypeNames = getCheckedNames(pastBallTypes);
            pastMatchTypeIds = getCheckedIds(pastMatchTypes);
            if (pastFilterCount > 0) {
                updateFilterCount(pastFilterCount);
            } else {
                updateFilterCount(0);
            }
        }

        invalidateOptionsMenu();
    }

    /**
     * Joins the names of checked items with commas, so checked items named A and C give "A,C". It
     * returns null for a null or empty list, and also when nothing is checked. As a side effect it
     * adds one to the current tab's filter count for each checked item.
     */
    private String getCheckedNames(ArrayList<FilterModel> list) {
        String name = null;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                FilterModel model = list.get(i);
                if (model.isCheck()) {
                    if (selectedTabPosition == 1) {
                        liveFilterCount++;
                    } else if (selectedTabPosition == 2) {
                        upcomingFilterCount++;
                    } else if (selectedTabPosition == 3) {
                        pastFilterCount++;
                    }

                    if (AppUtils.isEmptyString(name)) {
                        name = model.getName();
                    } else {
                        name += "," + model.getName();
                    }
                }
            }

            return name;
        } else
            return null;
    }

    /**
     * Same walk as getCheckedNames but joins ids; it also adds to the filter count, so both
     * helpers must run only after readFilterResult has reset the count to 0.
     */
    private String getCheckedIds(ArrayList<FilterModel> list) {
        String id = null;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                FilterModel model = list.get(i);
                if (model.isCheck()) {
                    if (selectedTabPosition == 1) {
                        liveFilterCount++;
                    } else if (selectedTabPosition == 2) {
                        upcomingFilterCount++;
                    } else if (selectedTabPosition == 3) {
                        pastFilterCount++;
                    }
                    if (AppUtils.isEmptyString(id)) {
                        id = model.getId();
                    } else {
                        id += "," + model.getId();
                    }
                }
            }
            return id;
        } else
            return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the visible page's fragment gets the state bundle passed through onSaveInstanceState(), and only when
        // it passes isVisible().
        Fragment fragmentS = pagerAdapter.getExistingFragment(viewPager.getCurrentItem());

        if (fragmentS != null && fragmentS.isVisible()) {
            // The fragment writes into the activity's own bundle after the superclass has filled
            // it.
            fragmentS.onSaveInstanceState(outState);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go only to the current page's fragment, and only while it is visible.
        Fragment fragment = pagerAdapter.getExistingFragment(viewPager.getCurrentItem());
        if (fragment != null && fragment.isVisible()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void showFilterHelp() {
        // Once the flag is stored, the tip never shows again.
        if (PreferenceStore.getInstance(this, PrefKeys.norvirexPref).getBoolean("pref_filter_help", false)) {
            return;
        }

        try {
            // The app bar is expanded so the toolbar, and the filter action inside it, are on
            // screen when the tip is drawn 100 ms later.
            appBarLayout.setExpanded(true, true);
            final Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFilterShowcase(filterActionView);
                    // The flag is written when the runnable runs, even if the anchor was null and
                    // showFilterShowcase returned without showing anything.
                    PreferenceStore.getInstance(MatchesActivity.this, PrefKeys.norvirexPref).putBoolean("pref_filter_help", true);
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tapping the language link opens the language dialog and then rebuilds the tip on the same
     * anchor, so its text is fetched again through getLocalizedString. Tapping the anchor only
     * closes the tip.
     */
    private void showFilterShowcase(final View anchor) {
        if (anchor == null)
            return;

        ShowcaseClickListener clickListener = new ShowcaseClickListener() {
            @Override
            public void onClick(int position, View view) {
                if (position == R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(MatchesActivity.this);
                    dismissShowcase();
                    showFilterShowcase(anchor);
                } else if (position == anchor.getId()) {
                    dismissShowcase();
                }
            }
        };

        // Any tip already showing is closed first, so only one is on screen at a time.
        dismissShowcase();
        showcase = new AppHelper(this, anchor);
        showcase.setType(0)
                .setTitle(AppUtils.getLocalizedString(this, R.string.filter_title))
                .setDescription(AppUtils.getLocalizedString(this, R.string.filter_help))
                .setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language))
                .addClickListener(R.id.tvShowCaseLanguage, clickListener).addClickListener(anchor.getId(), clickListener)
                .setCornerRadius((float) AppUtils.dpToPx(this, 4));
        showcase.show();
    }

    public void showSearchHelp() {

        // Called from onCreate, so this runs once per screen launch until the flag is stored.
        if (PreferenceStore.getInstance(this, PrefKeys.norvirexPref).getBoolean("pref_key_search_help", false)) {
            return;
        }

        try {
            appBarLayout.setExpanded(true, true);
            final Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The search item is looked up in the toolbar when the runnable runs; if the
                    // menu has not been inflated yet, it is null and showSearchShowcase returns
                    // without showing anything.
                    showSearchShowcase(toolbar.findViewById(R.id.action_search));
                    PreferenceStore.getInstance(MatchesActivity.this, PrefKeys.norvirexPref).putBoolean("pref_key_search_help", true);
                }
            }, 100);
            // The flag is stored right away, before the delayed runnable writes it again.
            PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putBoolean("pref_key_search_help", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Safe to call when no tip has ever been shown, because showcase starts as null.
     */
    public void dismissShowcase() {
        if (showcase != null)
            showcase.dismiss();
    }

    /**
     * Same behavior as showFilterShowcase, but titled and described for search and anchored on the
     * search action.
     */
    private void showSearchShowcase(final View anchor) {
        if (anchor == null)
            return;

        ShowcaseClickListener clickListener = new ShowcaseClickListener() {
            @Override
            public void onClick(int position, View view) {
                if (position == R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(MatchesActivity.this);
                    dismissShowcase();
                    showSearchShowcase(anchor);
                } else if (position == anchor.getId()) {
                    dismissShowcase();
                }
            }
        };

        if (showcase != null) {
            showcase.dismiss();
        }
        showcase = new AppHelper(this, anchor);
        showcase.setType(0)
                .setTitle(AppUtils.getLocalizedString(this, R.string.search))
                .setDescription(AppUtils.getLocalizedString(this, R.string.search_help))
                .setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language))
                .addClickListener(R.id.tvShowCaseLanguage, clickListener)
                .addClickListener(anchor.getId(), clickListener)
                .setCornerRadius((float) AppUtils.dpToPx(this, 4));
        showcase.show();
    }

}
