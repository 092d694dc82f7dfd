/*
 * Shows the signed-in user's badges on two tabbed pages, with a donut that shows unlocked out of
 * total. onCreate binds the views, builds the toolbar, the two tabs and the pager adapter, and
 * then calls fetchBadges right away when a network is available. When offline, it hands
 * fetchBadges to a retry handler instead. fetchBadges parses the "LIMITED" and "UNLIMITED" arrays
 * into two lists and counts the unlocked entries for the donut. It then installs the app bar
 * listener and pushes the lists into the cached page fragments through refreshFragments. Tab taps
 * and pager swipes are linked both ways, so they move together.
 */
package com.norvirex.norvirex.badges;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.DonutProgress;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.superdad.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself with the tab layout and the retry button, so it receives both tab
 * and click callbacks.
 */
public class BadgesActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.btnRetry)
    Button btnRetry;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(com.norvirex.norvirex.R.id.donut_progress)
    DonutProgress donutProgress;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(in.netcore.smartechfcm.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(com.norvirex.norvirex.R.id.pagerBadges)
    public ViewPager viewPager;
    /**
     * Created in onCreate with one page per tab. refreshFragments reads its cached fragments at
     * indexes 0 and 1.
     */
    BadgesPagerAdapter pagerAdapter;
    /**
     * Assigned only on API 21 and later and null below that, which is why the app bar listener
     * checks it before recolouring the status bar.
     */
    Window statusBarWindow;
    /**
     * Stays 0 when the user is logged out, and that value is still passed to getAllBadges.
     */
    private int userId;
    /**
     * Filled from the "LIMITED" array and handed to the page at index 0.
     */
    private ArrayList<Gamification> limitedBadges = new ArrayList<>();
    /**
     * Filled from the "UNLIMITED" array and handed to the page at index 1.
     */
    private ArrayList<Gamification> unlimitedBadges = new ArrayList<>();
    /**
     * Built by setCollapsingTitle before any fetch, and shown only while the app bar is fully
     * collapsed.
     */
    private SpannableString titleSpan;
    /**
     * Incremented for every parsed badge whose isLocked() is false, across both arrays.
     */
    private int unlockedCount = 0;
    private int totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_badges);
        // setStatusBarColor needs API 21. The app bar listener restores this same hex colour when
        // the bar expands again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarWindow = getWindow();
            statusBarWindow.setStatusBarColor(Color.parseColor("#0A0A0C"));
        }
        // Every @BindView field is null until this call, so it must come before the toolbar, tabs
        // and pager are used.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A blank title keeps the expanded header free of text. The app bar listener swaps in
        // titleSpan only once the bar is fully collapsed.
        collapsing_toolbar.setTitle(" ");
        if (!NorviRex.getInstance().isLoggedOut())
            userId = NorviRex.getInstance().getCurrentUser().getUserId();

        // Tab order must match the pages: refreshFragments gives index 0 the limited list and
        // index 1 the unlimited list.
        tabLayout.addTab(tabLayout.newTab().setText(com.norvirex.norvirex.R.string.one_inning));
        tabLayout.addTab(tabLayout.newTab().setText(com.norvirex.norvirex.R.string.two_inning));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        setCollapsingTitle(getString(com.norvirex.norvirex.R.string.title_badges));

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        pagerAdapter = new BadgesPagerAdapter(supportFragmentManager, tabLayout.getTabCount());
        // A limit of 2 keeps both pages created, so getCachedFragment can find both fragments when
        // the response arrives.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // Swipes update the selected tab here, and the listener added below turns tab taps into
        // page changes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(this);

        layoutNoInternet.setVisibility(View.GONE);
        btnRetry.setOnClickListener(this);
        // When offline, no request is sent now. The listener passed to bindRetryState calls
        // fetchBadges later.
        if (!AppUtils.isNetworkAvailable(this)) {
            bindRetryState(R.id.layoutNoInternet, R.id.container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchBadges();
                }
            });
        } else {

            fetchBadges();

        }
    }

    /**
     * Called from both branches of the fetch callback, after the response arrives.
     */
    private void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean wasCollapsed = false;
            // -1 means the range has not been read yet. It is read once, on the first offset
            // callback.
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (totalScrollRange == -1)
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                // The offset runs from 0 when expanded down to minus the scroll range when
                // collapsed. For example, with a range of 300 and an offset of -300 the sum is 0,
                // which counts as fully collapsed.
                if (totalScrollRange + verticalOffset == 0) {
                    collapsing_toolbar.setTitle(titleSpan);
                    Typeface titleFont = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular));
                    collapsing_toolbar.setCollapsedTitleTypeface(titleFont);
                    wasCollapsed = true;
                    if (statusBarWindow != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        statusBarWindow.setStatusBarColor(androidx.core.content.ContextCompat.getColor(BadgesActivity.this, com.norvirex.norvirex.R.color.colorPrimaryDark));
                    }
                } else if (wasCollapsed) {
                    collapsing_toolbar.setTitle(" ");
                    wasCollapsed = false;
                    if (statusBarWindow != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        statusBarWindow.setStatusBarColor(Color.parseColor("#0A0A0C"));
                    }
                }
            }
        });
    }

    /**
     * Wraps the text in a span with the custom typeface, covering characters 0 to length, and
     * keeps it in titleSpan for the app bar listener.
     */
    private void setCollapsingTitle(String tabName) {
        titleSpan = new SpannableString(tabName);
        CustomTypefaceSpan2 font = new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular));
        titleSpan.setSpan(font, 0, titleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void fetchBadges() {
        // The progress dialog is dismissed on both the error path and the success path below.
        final Dialog dialog = AppUtils.showProgress(this, true);

        ApiCallManager.enqueue("get_player_profile", NorviRex.authClient.getAllBadges(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), userId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                // On failure the lists are left as they are: empty if no earlier fetch succeeded,
                // otherwise holding the earlier data. The pages are still refreshed so they leave
                // their loading state.
                if (error != null) {
                    AppUtils.dismissProgress(dialog);
                    com.orhanobut.logger.Logger.d((Object) ("err " + error));
                    setupAppBarListener();
                    refreshFragments();
                    return;
                }
                try {
                    JSONObject objJsonObject = baseResponse.getJsonObject();
                    com.orhanobut.logger.Logger.d((Object) ("Badges " + objJsonObject.toString()));
                    // optJSONArray returns null when a key is missing or is not an array, which is
                    // why both loops check for null first.
                    JSONArray arrUnlimitedBadges = objJsonObject.optJSONArray("UNLIMITED");
                    JSONArray arrLimitedBadges = objJsonObject.optJSONArray("LIMITED");
                    // Clearing the lists first stops a repeated fetch from adding the same badges
                    // twice.
                    limitedBadges.clear();
                    unlimitedBadges.clear();
                    if (arrUnlimitedBadges != null && arrUnlimitedBadges.length() > 0) {
                        for (int i = 0; i < arrUnlimitedBadges.length(); i++) {
                            // getJSONObject throws JSONException when an element is not an object.
                            // That jumps to the catch block and leaves the lists partly filled.
                            Gamification gamificationData = new Gamification(arrUnlimitedBadges.getJSONObject(i));
                            unlimitedBadges.add(gamificationData);

                            if (!gamificationData.isLocked()) {
                                unlockedCount++;
                            }
                        }
                    }

                    if (arrLimitedBadges != null && arrLimitedBadges.length() > 0) {
                        for (int i = 0; i < arrLimitedBadges.length(); i++) {
                            Gamification gamificationData = new Gamification(arrLimitedBadges.getJSONObject(i));
                            limitedBadges.add(gamificationData);
                            if (!gamificationData.isLocked())
                                unlockedCount++;
                        }

                    }

                    // For example, 3 unlimited badges with 1 unlocked plus 2 limited badges with 1
                    // unlocked give max 5, progress 2 and the text "2/5".
                    totalCount = limitedBadges.size() + unlimitedBadges.size();
                    donutProgress.setMax(totalCount);
                    donutProgress.setProgress(unlockedCount);
                    donutProgress.setText(unlockedCount + "/" + totalCount);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setupAppBarListener();
                AppUtils.dismissProgress(dialog);
                //Call adapter fragment
                refreshFragments();
            }
        });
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

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_bedge_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A page whose fragment has not been created yet is skipped, so it does not receive this data.
     */
    private void refreshFragments() {

        // get cached item of 0 index
        BadgesListFragment fragment = (BadgesListFragment) pagerAdapter.getCachedFragment(0);
        if (fragment != null) {
            // passing data
            fragment.showBadges(limitedBadges);
        }

        // get cached item of 1 index
        BadgesListFragment fragment2 = (BadgesListFragment) pagerAdapter.getCachedFragment(1);
        if (fragment2 != null) {
            // passing data
            fragment2.showBadges(unlimitedBadges);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home and back both finish the activity with the same transition call.
        if (id == android.R.id.home) {
            finish();
            AppUtils.animateActivityTransition(this, false);
        } else if (id == com.norvirex.norvirex.R.id.action_info) {
            FragmentManager fm = getSupportFragmentManager();
            IntroBadgeFragment alert = IntroBadgeFragment.newInstance();
            // Style 1 is DialogFragment.STYLE_NO_TITLE, and theme 0 keeps the default theme.
            alert.setStyle(1, 0);
            // IntroBadgeFragment overrides show to commit allowing state loss.
            alert.show(fm, "fragment_alert");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, without calling super, so the custom transition is applied.
        finish();

        AppUtils.animateActivityTransition(this, false);
    }


}
