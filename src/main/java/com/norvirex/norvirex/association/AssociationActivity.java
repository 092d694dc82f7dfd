/*
 * Shows four association tabs (state, district, ICC, other) over a ViewPager, with a no-internet
 * layout and a retry button. onCreate binds views, builds tabs and adapter, and links pager swipes
 * and tab taps both ways. It then opens the tab index passed in the "position" extra. selectTab
 * fetches the fragment for tabs 1 to 3 from the adapter the first time each is shown. It then
 * gives that fragment a type number through setPosition. onStop cancels the pending
 * "get_association" call.
 */
package com.norvirex.norvirex.association;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.superdad.R;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;

public class AssociationActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.pagerNews)
    public ViewPager pagerAssociation;
    @BindView(R.id.tabLayoutTournament)
    TabLayout tabLayoutAssociation;

    @BindView(in.netcore.smartechfcm.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mainLayoutForTab)
    RelativeLayout mainRel;
    @BindView(R.id.btnRetry)
    Button btnRetry;
    @BindView(R.id.layoutNoInternet)
    View vHide;
    AssociationPagerAdapter pagerAdapter;
    AssociationFragment districtFragment, iccFragment, otherFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.norvirex.norvirex.R.layout.activity_news_listing);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0f);
        setTitle(getString(com.norvirex.norvirex.R.string.cricket_associations));
        // With no connection, the no-internet layout is shown; otherwise it is hidden at once.
        if (!AppUtils.isNetworkAvailable(AssociationActivity.this))
            bindRetryStateNoListener(R.id.layoutNoInternet, R.id.mainLayoutForTab);
        else
            vHide.setVisibility(View.GONE);

        // Retry only swaps the layouts back when a connection is now present; it starts no request
        // itself.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(AssociationActivity.this)) {
                    mainRel.setVisibility(View.VISIBLE);
                    vHide.setVisibility(View.GONE);
                }
            }
        });
        tabLayoutAssociation.addTab(tabLayoutAssociation.newTab().setText(getString(com.norvirex.norvirex.R.string.state)));
        tabLayoutAssociation.addTab(tabLayoutAssociation.newTab().setText(getString(com.norvirex.norvirex.R.string.district)));
        tabLayoutAssociation.addTab(tabLayoutAssociation.newTab().setText(getString(com.norvirex.norvirex.R.string.icc)));
        tabLayoutAssociation.addTab(tabLayoutAssociation.newTab().setText(getString(com.norvirex.norvirex.R.string.other_tab)));

        tabLayoutAssociation.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutAssociation.setTabMode(TabLayout.MODE_FIXED);

        // The adapter is sized from the tab count, so it must come after the four addTab calls.
        pagerAdapter = new AssociationPagerAdapter(getSupportFragmentManager(), tabLayoutAssociation.getTabCount());
        // Keeping as many offscreen pages as there are tabs keeps all four fragments alive, so
        // getFragmentAt can find any of them.
        pagerAssociation.setOffscreenPageLimit(tabLayoutAssociation.getTabCount());
        pagerAssociation.setAdapter(pagerAdapter);

        pagerAssociation.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutAssociation));
        tabLayoutAssociation.addOnTabSelectedListener(this);
        // Defaults to the first tab when the caller passes no "position" extra.
        final int position = getIntent().getIntExtra("position", 0);
        pagerAssociation.setCurrentItem(position);
        // The fragment lookup for a starting tab other than 0 waits one second, after the pager
        // has had time to create its pages. Position 0 is not configured here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (position > 0) {
                    selectTab(position);
                }
            }
        }, 1000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes through AppUtils.finishActivity, the same path as back.
        if (item.getItemId() == android.R.id.home)
            AppUtils.finishActivity(AssociationActivity.this);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        // Cancelling by tag stops the association request from finishing after the screen has left
        // the foreground.
        com.norvirex.norvirex.api.ApiCallManager.cancelCall("get_association");
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        AppUtils.finishActivity(AssociationActivity.this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        selectTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Maps tab index to fragment type: 1 gives 2, 2 gives 5, 3 gives 3, and tab 0 is left
     * untouched. If the adapter has no fragment yet, the field stays null and the lookup is tried
     * again on the next selection.
     */
    private void selectTab(int position) {
        Logger.d("POS " + position);
        pagerAssociation.setCurrentItem(position);
        // Each fragment is looked up and given its association type only once
        if (position == 1) {
            if (districtFragment == null) {
                districtFragment = (AssociationFragment) pagerAdapter.getFragmentAt(position);
                if (districtFragment != null)
                    districtFragment.setPosition(2);
            }

        } else if (position == 2) {
            if (iccFragment == null) {
                iccFragment = (AssociationFragment) pagerAdapter.getFragmentAt(position);
                if (iccFragment != null)
                    iccFragment.setPosition(5);
            }
        } else if (position == 3) {
            if (otherFragment == null) {
                otherFragment = (AssociationFragment) pagerAdapter.getFragmentAt(position);
                if (otherFragment != null)
                    otherFragment.setPosition(3);
            }
        }
    }
}
