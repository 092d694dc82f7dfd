/*
 * Hosts a two-tab pager for adding or searching players and for listing existing ones. onCreate
 * inflates the layout, binds the views, installs the toolbar and hides the soft keyboard, then
 * setupTabsAndPager builds the tabs and a PlayerPagerAdapter sized by the tab count. Swipes move
 * the tab indicator through TabLayoutOnPageChangeListener, and tab taps move the pager through
 * onTabSelected, so the two stay in step. Back, the home arrow and tab changes each hide the
 * keyboard, and the title is drawn in a custom font whenever an action bar exists.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.superdad.R;
import com.google.android.material.tabs.TabLayout;

public class AddPlayerActivity extends BaseActivity implements AddOrSearchPlayerFragment.OnFragmentInteractionListener, TabLayout.OnTabSelectedListener {

    @BindView(com.norvirex.norvirex.R.id.pagerPlayer)
    public ViewPager viewPager;

    @BindView(com.norvirex.norvirex.R.id.tabLayoutPlayer)
    TabLayout tabLayoutPlayer;

    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;

    @BindView(in.netcore.smartechfcm.R.id.toolbar)
    Toolbar toolbar;

    public PlayerPagerAdapter pagerAdapter;
    /**
     * Read from the launching intent in setupTabsAndPager; it is false when that extra is absent.
     */
    private boolean isAddScorer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_add_player);
        // Binding must follow setContentView so the annotated views exist in the inflated
        // hierarchy.
        ButterKnife.bind(this);

        // The toolbar must be set as the action bar before getSupportActionBar() is used, or getSupportActionBar() has nothing to
        // return.
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0.0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ALWAYS_HIDDEN keeps the soft keyboard closed when this window receives focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setupTabsAndPager();
    }

    private void setupTabsAndPager() {
        // getExtras() returns null when the intent carries no extras, so this activity must be
        // started with at least one extra or this call throws a NullPointerException.
        isAddScorer = getIntent().getExtras().getBoolean("isAddScorer", false);
        tabLayoutPlayer.addTab(tabLayoutPlayer.newTab().setText(getString(com.norvirex.norvirex.R.string.fr_add_search_player)));
        tabLayoutPlayer.addTab(tabLayoutPlayer.newTab().setText(getString(com.norvirex.norvirex.R.string.fr_my_players)));
        tabLayoutPlayer.setTabGravity(TabLayout.GRAVITY_FILL);
        layoutNoInternet.setVisibility(View.GONE);

        // The adapter receives the tab count, which is 2 after the two addTab calls above, so the
        // tabs must be added first.
        final PlayerPagerAdapter adapter = new PlayerPagerAdapter(getSupportFragmentManager(), tabLayoutPlayer.getTabCount());

        pagerAdapter = adapter;
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 covers more than the single other page, so both pages stay created while
        // the user switches between tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutPlayer));
        viewPager.setAdapter(pagerAdapter);
        // With this listener, tab taps drive the pager, matching the page-change listener above
        // that lets swipes drive the tabs.
        tabLayoutPlayer.addOnTabSelectedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is routed through onBackPressed so it also hides the keyboard before
        // leaving; super is still called afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(AddPlayerActivity.this);
        super.onBackPressed();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        AppUtils.hideKeyboard(AddPlayerActivity.this);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The support action bar is null until setSupportActionBar has run, so calls made before
        // that fall back to the framework title.
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            // The span runs from 0 to the text's length, so every character takes the font named
            // by the string resource.
            s.setSpan(new CustomTypefaceSpan2(AddPlayerActivity.this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);

            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), AddPlayerActivity.this);

        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
