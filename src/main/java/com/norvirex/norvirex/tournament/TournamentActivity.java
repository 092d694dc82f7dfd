/*
 * Shows a four-page tournament list whose tab strip and pager stay in step, and keeps separate
 * filter state for pages 1 and 2, the only pages that show the filter action. The first tap on the
 * filter action fetches filter options from the server. openFilterScreen then hands them to a
 * filter screen, and the returned selections come back through onActivityResult. There
 * applyFilterResult turns the checked items into comma-joined strings and a badge count, which
 * setFilter pushes to the visible page's fragment, while pages 0 and 3 are simply reloaded.
 * currentTab decides which page's lists, strings and counters each of these steps reads or writes,
 * so it must be current before they run. One-time help overlays for search and filter share a
 * single showcase field.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.showcase.AppHelper;
import com.norvirex.android.showcase.ShowcaseClickListener;
import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.GlobalSearchActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.User;
import com.norvirex.superdad.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the tab listener, so tab taps move the pager and refresh the fragment for
 * the chosen page.
 */
public class TournamentActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.tabLayoutTournament)
    TabLayout tabLayoutTournament;
    @BindView(R.id.pagerTournament)
    public ViewPager pagerTournament;
    @BindView(R.id.txt_error)
    TextView txt_error;
    /**
     * Created in onCreate with the tab count; refreshTabFragment and onActivityResult look up a
     * page's fragment through it by position and cast it to TournamentFragment.
     */
    TournamentPagerAdapter pagerAdapter;
    /**
     * The no-internet panel; hidden at start, and hidden again by the retry button once the
     * network is back.
     */
    @BindView(R.id.layoutNoInternet)
    View vHide;
    @BindView(R.id.mainLayoutForTab)
    RelativeLayout mainRel;
    @BindView(R.id.btnRetry)
    Button btnRetry;
    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;
    @BindView(R.id.btn_contact)
    TextView btnContact;
    @BindView(in.netcore.smartechfcm.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    /**
     * Option lists for page 1 (location, ball type, status) and page 2; they start empty, are
     * filled by fetchFilterData, and are replaced by the lists the filter screen returns.
     */
    ArrayList<FilterModel> filterLocationTab1 = new ArrayList<>();
    ArrayList<FilterModel> filterBallTypeTab1 = new ArrayList<>();
    ArrayList<FilterModel> filterStatusTab1 = new ArrayList<>();
    ArrayList<FilterModel> filterLocationTab2 = new ArrayList<>();
    ArrayList<FilterModel> filterBallTypeTab2 = new ArrayList<>();
    ArrayList<FilterModel> filterStatusTab2 = new ArrayList<>();
    /**
     * Comma-joined selections passed to the fragments through setFilter; null means nothing is
     * checked. Page 2 keeps no status string and always sends "2" instead.
     */
    private String locationIdsTab1 = null;
    private String statusIdsTab1 = null;
    private String ballTypeNamesTab1 = null;
    private String locationIdsTab2 = null;
    private String ballTypeNamesTab2 = null;
    /**
     * Default city, taken from the logged-in user or else from preferences; fetched city options
     * with this id come back pre-checked.
     */
    int cityId;
    /**
     * Badge counts per page; onCreateOptionsMenu shows them, and applyFilterResult resets them to
     * 0 before the join helpers count checked items again.
     */
    private int filterCountTab1 = 1;
    private int filterCountTab2 = 1;
    /**
     * Shared by the filter and search overlays, so showing either one dismisses whichever is on
     * screen.
     */
    public AppHelper filterShowcase;
    /**
     * Page index 0 to 3 that selects which filter lists, strings and counters are used; set from
     * the launch intent and on every tab selection.
     */
    private int currentTab = 0;
    View filterActionView;
    TextView filterCountView;
    /**
     * Read by onCreateOptionsMenu to show the filter action; set true only for pages 1 and 2.
     */
    private boolean filterEnabled = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsHelper.getInstance(this);
        Crashlytics crashlyticsKit = new Crashlytics();
        Fabric.with(this, crashlyticsKit); //Initialize Fabric

        setContentView(com.norvirex.norvirex.R.layout.activity_tournament);
        // Binding must follow setContentView so the annotated views exist; every field use below
        // depends on it.
        ButterKnife.bind(this);
        // The toolbar must be installed first, or getSupportActionBar returns null and the
        // overridden setTitle falls back to the plain, unstyled title.
        setSupportActionBar(toolbar);
        setTitle(getString(com.norvirex.norvirex.R.string.title_tournament));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);

        vHide.setVisibility(View.GONE);
        lnr_btm.setVisibility(View.VISIBLE);

        // Offline at start: hands the no-internet panel and the tab content to the base class's
        // retry state.
        if (!AppUtils.isNetworkAvailable(this)) {
            bindRetryStateNoListener(R.id.layoutNoInternet, R.id.mainLayoutForTab);
        } else {
            vHide.setVisibility(View.GONE);
        }

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click only restores the tab content when the network is available again;
                // otherwise nothing changes.
                if (AppUtils.isNetworkAvailable(TournamentActivity.this)) {
                    mainRel.setVisibility(View.VISIBLE);
                    vHide.setVisibility(View.GONE);
                }
            }
        });

        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Logged-out users only get a toast; logged-in users get a confirmation dialog
                // whose positive button opens the registration screen.
                if (NorviRex.getInstance().isLoggedOut()) {
                    AppUtils.showToast(TournamentActivity.this,
                        getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);
                } else {
                    DialogInterface.OnClickListener dialogClickListener =
                        new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        Intent intent = new Intent(TournamentActivity.this,
                                            TournamentRegistrationActivity.class);
                                        startActivity(intent);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;

                                    default:break;
                                }
                            }
                        };
                    AppUtils.showAlertDialog(TournamentActivity.this,
                        getString(com.norvirex.norvirex.R.string.title_tournament_registration),
                        getString(com.norvirex.norvirex.R.string.tournament_registration_detail),
                        getString(com.norvirex.norvirex.R.string.register),
                        getString(com.norvirex.norvirex.R.string.btn_title_cancel),
                        dialogClickListener, false);
                }
            }
        });

        // Tab order fixes the positions used everywhere else: 0 my tournaments, 1 all, 2 upcoming,
        // 3 favourites.
        tabLayoutTournament.addTab(
            tabLayoutTournament.newTab().setText(getString(com.norvirex.norvirex.R.string.my_tournaments)));
        tabLayoutTournament.addTab(
            tabLayoutTournament.newTab().setText(getString(com.norvirex.norvirex.R.string.all_tournaments)));
        tabLayoutTournament.addTab(tabLayoutTournament.newTab().setText(getString(com.norvirex.norvirex.R.string.upcoming)));
        tabLayoutTournament.addTab(tabLayoutTournament.newTab().setText(getString(com.norvirex.norvirex.R.string.fav_tournaments)));

        tabLayoutTournament.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutTournament.setTabMode(TabLayout.MODE_SCROLLABLE);
        pagerAdapter = new TournamentPagerAdapter(getSupportFragmentManager(),
            tabLayoutTournament.getTabCount());
        // The limit equals the tab count (4), so the pager keeps every page around instead of
        // destroying distant ones.
        pagerTournament.setOffscreenPageLimit(tabLayoutTournament.getTabCount());
        pagerTournament.setAdapter(pagerAdapter);
        // Swipes update the tab strip through this listener, and tab taps update the pager through
        // onTabSelected, so the two stay in step.
        pagerTournament.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutTournament));

        // Launch position comes from the "position" extra, default 0; pages 1 and 2 enable the
        // filter action at once and rebuild the menu.
        currentTab = getIntent().getIntExtra("position", 0);
        pagerTournament.setCurrentItem(currentTab);
        if (currentTab == 1 || currentTab == 2) {
            filterEnabled = true;
            invalidateOptionsMenu();
        }

        // set default city filter
        loadDefaultCityFilter();

        // Deferred by one second so the pager has had time to create and attach the page;
        // refreshTabFragment skips a fragment that is null or detached.
        if (currentTab > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    refreshTabFragment(currentTab);
                }
            }, 1000);
        }
        // Added after the initial setCurrentItem, so the starting position does not pass through
        // onTabSelected.
        tabLayoutTournament.addOnTabSelectedListener(this);

        // search help
        showSearchHelpIfNeeded();
    }

    /**
     * Seeds both pages' location strings with the default city id; cityId 12 gives "12" for each.
     * The city is added, joined and then cleared, so only the strings persist and the lists stay
     * empty, which makes the first filter tap fetch full options. joinCheckedIds also bumps the
     * counter of whichever page currentTab names, so the order against reading the intent matters.
     */
    private void loadDefaultCityFilter() {
        User user = NorviRex.getInstance().getCurrentUser();
        FilterModel city = new FilterModel();
        if (user != null) {
            cityId = user.getCityId();
        } else {
            // With no logged-in user, falls back to the city id stored in preferences.
            cityId = PreferenceStore.getInstance(this,
                PrefKeys.norvirexPref).getInteger(
                "pref_city_id");
        }
        city.setId(String.valueOf(cityId));
        city.setName(String.valueOf(NorviRex.database.getCityName(cityId)));
        city.setCheck(true);
        filterLocationTab1.add(city);
        locationIdsTab1 = joinCheckedIds(filterLocationTab1);
        filterLocationTab1.clear();
        filterLocationTab2.add(city);
        locationIdsTab2 = joinCheckedIds(filterLocationTab2);
        filterLocationTab2.clear();
    }

    /**
     * Runs again after each invalidateOptionsMenu call, which is how filterEnabled and the badge
     * count reach the toolbar. The filter item uses a custom action view, so its taps are wired on
     * that view and not handled in onOptionsItemSelected.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(com.norvirex.norvirex.R.menu.menu_book_ground, menu);
        menu.findItem(com.norvirex.norvirex.R.id.action_search).setVisible(true);
        filterActionView = menu.findItem(com.norvirex.norvirex.R.id.action_filter).getActionView();
        menu.findItem(com.norvirex.norvirex.R.id.action_filter).setVisible(filterEnabled);
        menu.findItem(com.norvirex.norvirex.R.id.action_info).setVisible(true);
        filterCountView = (TextView) filterActionView.findViewById(com.norvirex.norvirex.R.id.txtCount);
        // Pages 0 and 3 hide the filter item, so their badge is left untouched.
        if (currentTab == 1) {
            updateFilterCountBadge(filterCountTab1);
        } else if (currentTab == 2) {
            updateFilterCountBadge(filterCountTab2);
        }
        filterActionView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onFilterMenuClicked();
            }
        });

        return true;
    }

    /**
     * Fetches options when the current page's lists are incomplete: page 1 needs location, ball
     * type and status, page 2 only location and ball type. Otherwise it opens the filter screen
     * with the cached lists.
     */
    public void onFilterMenuClicked() {
        // load the filter options from the server when they are missing for the current tab
        if (pagerTournament.getCurrentItem() == 1 && (filterLocationTab1.size() == 0
            || filterBallTypeTab1.size() == 0 || filterStatusTab1.size() == 0)) {
            // Clearing all lists first means fetched entries are not appended to partial
            // leftovers.
            filterLocationTab1.clear();
            filterBallTypeTab1.clear();
            filterStatusTab1.clear();
            // -1 asks for page 1's options and 2 for page 2's; the callback uses the same value to
            // decide which lists to fill.
            fetchFilterData(-1);
        } else if (pagerTournament.getCurrentItem() == 2
            && (filterLocationTab2.size() == 0
            || filterBallTypeTab2.size() == 0)) {
            filterLocationTab2.clear();
            filterBallTypeTab2.clear();
            filterStatusTab2.clear();
            fetchFilterData(2);
        } else {
            openFilterScreen();
        }
    }

    /**
     * Shows the filter overlay on demand; does nothing until onCreateOptionsMenu has created the
     * action view.
     */
    public void showFilterHelpOnActionView() {
        if (filterActionView != null) {
            showFilterShowcase(filterActionView);
        }
    }

    /**
     * Gated by the "pref_filter_help" flag. The app bar is expanded so the toolbar anchor is on
     * screen, and the overlay follows 700 ms later.
     */
    public void showFilterHelpIfNeeded() {
        if (PreferenceStore.getInstance(this,
            PrefKeys.norvirexPref).getBoolean("pref_filter_help",
            false)) {
            return;
        }
        try {
            appBarLayout.setExpanded(true, true);
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    showFilterShowcase(filterActionView);
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh overlay anchored on the given view, dismissing any overlay already in
     * filterShowcase. A null anchor, such as before the menu exists, shows nothing.
     */
    private void showFilterShowcase(final View anchor) {
        if (anchor == null) {
            return;
        }

        ShowcaseClickListener showcaseClickListener = new ShowcaseClickListener() {

            @Override public void onClick(int viewId, View v) {
                // Choosing a language dismisses the overlay and rebuilds it, so its texts are
                // localized again in the new language.
                if (viewId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(TournamentActivity.this);
                    filterShowcase.dismiss();
                    showFilterShowcase(filterActionView);
                } else if (viewId == anchor.getId()) {
                    filterShowcase.dismiss();
                }
            }
        };

        if (filterShowcase != null) {
            filterShowcase.dismiss();
        }
        filterShowcase = new AppHelper(this, anchor);
        filterShowcase.setType(0)
            .setTitle(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.filter))
            .setDescription(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.filter_help))
            .setLanguageText(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.guide_language))
            .addClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage,
                showcaseClickListener).addClickListener(anchor.getId(),
            showcaseClickListener)
            .setCornerRadius((float) AppUtils.dpToPx(this, 4));

        filterShowcase.show();
    }

    /**
     * Same flow as the filter hint, but the "pref_key_search_help" flag is stored right after the
     * delayed attempt, so the search hint is tried only once.
     */
    public void showSearchHelpIfNeeded() {
        if (PreferenceStore.getInstance(this,
            PrefKeys.norvirexPref).getBoolean("pref_key_search_help",
            false)) {
            return;
        }
        try {
            appBarLayout.setExpanded(true, true);
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // The anchor is looked up on the toolbar by the search item id, because menu
                    // items have no bound field.
                    showSearchShowcase(toolbar.findViewById(com.norvirex.norvirex.R.id.action_search));
                    PreferenceStore.getInstance(TournamentActivity.this,
                        PrefKeys.norvirexPref).putBoolean("pref_key_search_help",
                        true);
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors showFilterShowcase for the search item; the language branch looks the anchor up
     * again on the toolbar before rebuilding.
     */
    private void showSearchShowcase(final View anchor) {
        if (anchor == null) {
            return;
        }

        ShowcaseClickListener showcaseClickListener = new ShowcaseClickListener() {
            @Override public void onClick(int viewId, View v) {
                if (viewId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(TournamentActivity.this);
                    filterShowcase.dismiss();
                    showSearchShowcase(toolbar.findViewById(com.norvirex.norvirex.R.id.action_search));
                } else if (viewId == anchor.getId()) {
                    filterShowcase.dismiss();
                }
            }
        };

        if (filterShowcase != null) {
            filterShowcase.dismiss();
        }
        filterShowcase = new AppHelper(this, anchor);
        filterShowcase.setType(0)
            .setTitle(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.search))
            .setDescription(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.search_help))
            .setLanguageText(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.guide_language))
            .addClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage,
                showcaseClickListener).addClickListener(anchor.getId(),
            showcaseClickListener)
            .setCornerRadius((float) AppUtils.dpToPx(this, 4));

        filterShowcase.show();
    }

    /**
     * Applies the custom typeface span over the whole title, from 0 to its length. Without an
     * action bar, the platform title is used unstyled.
     */
    @Override public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this,
                getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(),
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Loads filter options for one page behind a progress dialog; tabType -1 fills page 1's lists
     * and 2 fills page 2's. Each fetched entry starts unchecked, except the city matching cityId.
     */
    public void fetchFilterData(final int tabType) {
        final Dialog progressDialog = AppUtils.showProgress(this, true);
        ApiCallManager.enqueue("player_filter_data",
            NorviRex.authClient.getTournamentFilterData(
                AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), tabType),
            new CallbackAdapter() {
                @Override public void onApiResponse(final ErrorResponse errorResponse,
                    final BaseResponse baseResponse) {
                    // The progress dialog is dismissed first, so it closes on both error and
                    // success.
                    AppUtils.dismissProgress(progressDialog);
                    if (errorResponse != null) { //has error
                        Logger.d("err " + errorResponse);
                        // On an error response the server message is shown and no list is filled.
                        AppUtils.showToast(TournamentActivity.this, errorResponse.getMessage(), 1, false);
                        return;
                    }
                    try {
                        JSONObject responseObj = baseResponse.getJsonObject();
                        Logger.d("", "onApiResponse: " + responseObj);
                        if (responseObj != null) {
                            // Ball types arrive as plain strings, used as both name and id; this
                            // is why their selection is later joined by name.
                            JSONArray jsonArrayBallType = responseObj.optJSONArray("ball_type");
                            for (int i = 0; i < jsonArrayBallType.length(); i++) {
                                FilterModel ballType = new FilterModel();
                                try {
                                    // If reading an entry throws, the exception is printed and the
                                    // model is still added with whatever fields were set.
                                    ballType.setName(jsonArrayBallType.getString(i));
                                    ballType.setId(jsonArrayBallType.getString(i));
                                    ballType.setCheck(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if(tabType == -1){
                                    filterBallTypeTab1.add(ballType);
                                }else if(tabType == 2){
                                    filterBallTypeTab2.add(ballType);
                                }
                            }

                            // Status entries are kept only for tabType -1, since only page 1 shows
                            // status.
                            JSONArray jsonArrayStatus = responseObj.optJSONArray("status");
                            for (int i = 0; i < jsonArrayStatus.length(); i++) {
                                FilterModel status = new FilterModel();
                                try {
                                    status.setId(jsonArrayStatus.getJSONObject(i).optString("status_id"));
                                    status.setName(jsonArrayStatus.getJSONObject(i).optString("type"));
                                    status.setCheck(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if(tabType == -1){
                                    filterStatusTab1.add(status);
                                }
                            }

                            JSONArray jsonArrayCities = responseObj.optJSONArray("cities");
                            for (int i = 0; i < jsonArrayCities.length(); i++) {
                                FilterModel city = new FilterModel();
                                try {
                                    city.setId(jsonArrayCities.getJSONObject(i).optString("city_id"));
                                    city.setName(jsonArrayCities.getJSONObject(i).optString("city_name"));

                                    // The compare is on text ids: cityId 12 checks the entry whose
                                    // "city_id" is "12", so the default city appears preselected.
                                    if(String.valueOf(cityId).equalsIgnoreCase(city.getId())) {
                                        city.setCheck(true);
                                    } else {
                                        city.setCheck(false);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if(tabType == -1){
                                    filterLocationTab1.add(city);
                                }else if(tabType == 2){
                                    filterLocationTab2.add(city);
                                }
                            }
                            // The filter screen opens only after all three arrays are parsed and
                            // the response object was not null.
                            openFilterScreen();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * currentTab 1 sends page 1's lists; any other value sends page 2's. Status choices are shown
     * only for page 1. Request code 501 is matched in onActivityResult.
     */
    public void openFilterScreen() {
        Intent intent = new Intent(this, TournamentFilterActivity.class);
        intent.putExtra("extra_location", currentTab == 1 ? filterLocationTab1 :
                filterLocationTab2);
        intent.putExtra("ball_type",
            currentTab == 1 ? filterBallTypeTab1 : filterBallTypeTab2);
        intent.putExtra("extra_status", currentTab == 1 ? filterStatusTab1 : filterStatusTab2);
        intent.putExtra("extra_is_show_status", currentTab == 1 ? true : false);
        startActivityForResult(intent, 501);
        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_in,
            com.norvirex.norvirex.R.anim.activity_out);
    }

    /**
     * Search and info are handled here; the filter item is not, because taps on its action view go
     * straight to onFilterMenuClicked. Every item is still passed on to super.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case com.norvirex.norvirex.R.id.action_search:
                openGlobalSearch();
                try {
                    // An analytics failure is printed and does not stop the search screen from
                    // opening.
                    AnalyticsHelper.getInstance(this).logEvent("Tournament_Search");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case com.norvirex.norvirex.R.id.action_info:
                showInfoDialog();
                break;
            case android.R.id.home:
                AppUtils.finishActivity(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openGlobalSearch() {
        Intent i = new Intent(this, GlobalSearchActivity.class);
        i.putExtra("extra_search_type", getString(com.norvirex.norvirex.R.string.title_tournament));
        startActivity(i);
        AppUtils.animateActivityTransition(this, true);
    }

    /**
     * Info dialog with only an OK button; the negative label is empty and both buttons just
     * dismiss.
     */
    private void showInfoDialog() {
        DialogInterface.OnClickListener dialogClickListener =
                new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;

                    default:break;
                }
            }
        };
        AppUtils.showAlertDialog(this, getString(com.norvirex.norvirex.R.string.tournament),
            getString(com.norvirex.norvirex.R.string.info_tournament),
            getString(com.norvirex.norvirex.R.string.btn_ok), "", dialogClickListener, true);
    }

    /**
     * Back uses the same helper as the toolbar home button, so both close the screen the same way.
     */
    @Override public void onBackPressed() {
        AppUtils.finishActivity(this);
    }

    @Override public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Stores the new page in currentTab first, because refreshTabFragment and later filter steps
     * read it. The filter hint is offered for every page above 0, including page 3.
     */
    @Override public void onTabSelected(TabLayout.Tab tab) {
        currentTab = tab.getPosition();
        pagerTournament.setCurrentItem(tab.getPosition());
        refreshTabFragment(tab.getPosition());
        if (tab.getPosition() > 0) {
            showFilterHelpIfNeeded();
        }
    }

    /**
     * Toggles the filter action for pages 1 and 2 and rebuilds the menu. It then pushes that
     * page's stored filter strings to its fragment, or reloads pages 0 and 3. A fragment that is
     * missing or detached is skipped.
     */
    private void refreshTabFragment(int position) {
        if (position == 1 || position == 2) {
            filterEnabled = true;
        } else {
            filterEnabled = false;
        }
        invalidateOptionsMenu();
        TournamentFragment fragment = (TournamentFragment) pagerAdapter.getFragment(position);
        if (fragment != null && fragment.getActivity() != null) {
            if (position == 1) {
                fragment.setFilter(locationIdsTab1, ballTypeNamesTab1, statusIdsTab1);
            } else if (position == 2) {
                // Page 2 always passes "2" as its status value instead of a user choice.
                fragment.setFilter(locationIdsTab2, ballTypeNamesTab2, "2");
            } else {
                fragment.reload();
            }
        }
    }

    /**
     * Posted to the UI thread; a count of 0 hides the badge, any other count is shown as text.
     * Nothing happens before the menu has created filterCountView.
     */
    public void updateFilterCountBadge(final int count) {
        if (filterCountView != null) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (count == 0) {
                        filterCountView.setVisibility(View.GONE);
                    } else {
                        filterCountView.setVisibility(View.VISIBLE);
                        filterCountView.setText(Integer.toString(count));
                    }
                }
            });
        }
    }

    /**
     * Acts only on RESULT_OK for request 501 with data. The stored state is updated only while the
     * current page's fragment is attached.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 501) {
            if (data != null) {
                TournamentFragment fragment =
                    (TournamentFragment) pagerAdapter.getFragment(
                        currentTab);
                if (fragment != null && fragment.getActivity() != null) {
                    applyFilterResult(data);
                    if (currentTab == 1) {
                        fragment.setFilter(locationIdsTab1, ballTypeNamesTab1, statusIdsTab1);
                    } else if (currentTab == 2) {
                        fragment.setFilter(locationIdsTab2, ballTypeNamesTab2, "2");
                    }
                }
            }
        }
    }

    /**
     * Replaces the current page's lists with the returned ones and rebuilds its strings,
     * recounting from 0. With one city and two ball types checked, the counter becomes 1 + 2 = 3
     * and the badge shows "3". Page 2 reads no status list.
     */
    private void applyFilterResult(Intent data) {
        if (currentTab == 1) {
            filterCountTab1 = 0;
            filterLocationTab1 = data.getParcelableArrayListExtra("extra_location");
            filterBallTypeTab1 = data.getParcelableArrayListExtra("ball_type");
            filterStatusTab1 = data.getParcelableArrayListExtra("extra_status");
            locationIdsTab1 = joinCheckedIds(filterLocationTab1);
            ballTypeNamesTab1 = joinCheckedNames(filterBallTypeTab1);
            statusIdsTab1 = joinCheckedIds(filterStatusTab1);
            if (filterCountTab1 > 0) {
                updateFilterCountBadge(filterCountTab1);
            } else {
                updateFilterCountBadge(0);
            }
        } else if (currentTab == 2) {
            filterCountTab2 = 0;
            filterLocationTab2 = data.getParcelableArrayListExtra("extra_location");
            filterBallTypeTab2 = data.getParcelableArrayListExtra("ball_type");
            locationIdsTab2 = joinCheckedIds(filterLocationTab2);
            ballTypeNamesTab2 = joinCheckedNames(filterBallTypeTab2);

            if (filterCountTab2 > 0) {
                updateFilterCountBadge(filterCountTab2);
            } else {
                updateFilterCountBadge(0);
            }
        }

        invalidateOptionsMenu();
    }

    /**
     * Joins the names of checked items with commas; checked "Tennis" and "Leather" give
     * "Tennis,Leather". A null or empty list, or one with nothing checked, returns null. Each
     * checked item also adds one to the counter of the page in currentTab.
     */
    private String joinCheckedNames(ArrayList<FilterModel> ballTypes) {
        String s = null;

        if (ballTypes != null && ballTypes.size() > 0) {
            for (int i = 0; i < ballTypes.size(); i++) {
                FilterModel object = ballTypes.get(i);
                if (object.isCheck()) {
                    if (currentTab == 1) {
                        filterCountTab1++;
                    } else if (currentTab == 2) {
                        filterCountTab2++;
                    }
                    if (AppUtils.isEmptyString(s)) {
                        s = object.getName();
                    } else {
                        s = s + "," + object.getName();
                    }
                }
            }
            return s;
        }
        return null;
    }

    /**
     * Same as joinCheckedNames but joins ids; checked ids 5 and 9 give "5,9". Each checked item
     * likewise adds one to the current page's counter.
     */
    private String joinCheckedIds(ArrayList<FilterModel> items) {
        String s = null;

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                FilterModel object = items.get(i);
                if (object.isCheck()) {
                    if (currentTab == 1) {
                        filterCountTab1++;
                    } else if (currentTab == 2) {
                        filterCountTab2++;
                    }
                    if (AppUtils.isEmptyString(s)) {
                        s = object.getId();
                    } else {
                        s = s + "," + object.getId();
                    }
                }
            }
            return s;
        }
        return null;
    }

}
