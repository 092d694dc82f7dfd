package com.norvirex.norvirex.tournament;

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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.RefreshListener;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Tournament (and badge leaderboard) filter: tabs Location and Ball type, plus Status when the caller asks for it
 * ("extra_is_show_status"). The lists come in as "extra_location", "ball_type" and "extra_status" and go back under
 * the same keys with their check flags set, on Apply; Reset unchecks every list.
 */
public class TournamentFilterActivity extends BaseActivity implements View.OnClickListener, RefreshListener, TabLayout.OnTabSelectedListener {

    public ViewPager viewPager;
    TabLayout tabLayoutMatches;
    Button btnApply;
    Button btnReset;
    Toolbar toolbar;
    FloatingActionButton fabStartMatch;
    LinearLayout layoutNoInternet;
    RelativeLayout layoutForTab;

    TournamentFilterPagerAdapter pagerAdapter;
    ArrayList<FilterModel> locations;
    ArrayList<FilterModel> ballTypes;
    ArrayList<FilterModel> statuses;
    boolean showStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);
        viewPager = (ViewPager) findViewById(R.id.pagerMatches);
        tabLayoutMatches = (TabLayout) findViewById(R.id.tabLayoutMatches);
        btnApply = (Button) findViewById(R.id.btnApplyFilter);
        btnReset = (Button) findViewById(R.id.btnResetFilter);
        toolbar = (Toolbar) findViewById(in.netcore.smartechfcm.R.id.toolbar);
        fabStartMatch = (FloatingActionButton) findViewById(R.id.fabStartMatch);
        layoutNoInternet = (LinearLayout) findViewById(R.id.layoutNoInternet);
        layoutForTab = (RelativeLayout) findViewById(R.id.mainLayoutForTab);
        layoutNoInternet.setVisibility(View.GONE);
        locations = nonNull(getIntent().<FilterModel>getParcelableArrayListExtra("extra_location"));
        ballTypes = nonNull(getIntent().<FilterModel>getParcelableArrayListExtra("ball_type"));
        statuses = nonNull(getIntent().<FilterModel>getParcelableArrayListExtra("extra_status"));
        showStatus = getIntent().getBooleanExtra("extra_is_show_status", false);

        tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.location)));
        tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.tab_ball_type)));
        if (showStatus) {
            tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(R.string.tab_title_status)));
        }
        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutMatches.setTabMode(TabLayout.MODE_FIXED);
        pagerAdapter = new TournamentFilterPagerAdapter(this, getSupportFragmentManager(), tabLayoutMatches.getTabCount());
        viewPager.setOffscreenPageLimit(tabLayoutMatches.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        tabLayoutMatches.addOnTabSelectedListener(this);
        fabStartMatch.setVisibility(View.GONE);
        if (!AppUtils.isNetworkAvailable(this)) {
            bindRetryStateNoListener(R.id.layoutNoInternet, R.id.mainLayoutForTab);
        }
        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);
        btnReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.filter_title));
    }

    private static ArrayList<FilterModel> nonNull(ArrayList<FilterModel> list) {
        return list != null ? list : new ArrayList<FilterModel>();
    }

    /** The list of a page: 0 locations (sorted, checked first), 1 ball types, 2 statuses. */
    public ArrayList<FilterModel> getFilterList(int position) {
        if (position == 0) {
            return sortCheckedFirst(locations);
        }
        return position == 1 ? ballTypes : statuses;
    }

    /** Checked items first, each group by name; the list is reordered in place. */
    private ArrayList<FilterModel> sortCheckedFirst(ArrayList<FilterModel> list) {
        Collections.sort(list, new Comparator<FilterModel>() {
            @Override
            public int compare(FilterModel a, FilterModel b) {
                if (a.isCheck() != b.isCheck()) {
                    return a.isCheck() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return list;
    }

    /** Marks tab pos as holding a checked item or not (the label's underline). */
    public void updateTabIndicator(int pos, boolean isVisible) {
        LinearLayout tabStrip = (LinearLayout) tabLayoutMatches.getChildAt(0);
        LinearLayout tab = (LinearLayout) tabStrip.getChildAt(pos);
        TextView textView = (TextView) tab.getChildAt(1);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                isVisible ? R.drawable.shape_active_tab : R.drawable.shape_normal_tab);
        textView.setCompoundDrawablePadding(AppUtils.dpToPx(this, 2));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(this);
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnApplyFilter:
                Intent intent = new Intent();
                intent.putExtra("extra_location", locations);
                intent.putExtra("ball_type", ballTypes);
                intent.putExtra("extra_status", statuses);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                break;
            case R.id.btnResetFilter:
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    TournamentFilterFragment page = (TournamentFilterFragment) pagerAdapter.getFragment(i);
                    if (page != null) {
                        page.clearChecks();
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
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
}
