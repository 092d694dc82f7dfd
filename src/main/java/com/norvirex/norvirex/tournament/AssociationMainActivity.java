/*
 * Hosts four pages in a tabbed ViewPager and tells each page to load its association-wide list the
 * first time it is visible with a view. loadPage is driven from two places: page selection, and
 * every fragment resume in this activity's fragment manager, so the page shown at start also gets
 * loaded once its view exists. The loaded flags make each page's load call run at most once per
 * activity instance. onCreate also stores the city id, selects the start tab and, on a fresh start
 * only, opens the quiz screen over the pages.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.login.TeamFragment;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.team.MeamberFragment;

/**
 * The signed-in home: the association's tournaments, news, teams and players, one tab each.
 * Extras: "cityId" (the user's city, kept as the preferred city), "position" (the tab to show) and "extra_is_quiz"
 * (a quiz notification: the quizzes open over the home).
 */
public class AssociationMainActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private HomePagerAdapter adapter;
    /**
     * One flag per page index, sized to the adapter's four pages; set on a page's first load and
     * never cleared, so returning to a tab does not load it again while this instance lives.
     */
    private final boolean[] loaded = new boolean[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_association_main);
        if (getIntent().hasExtra("cityId")) {
            // hasExtra already confirmed the key, so the default 0 is stored only when the extra
            // is not an int.
            PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putValue("pref_city_id", getIntent().getIntExtra("cityId", 0));
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        adapter = new HomePagerAdapter(getSupportFragmentManager());
        // A limit of 4 keeps all four pages attached while swiping, so no page view is destroyed;
        // a destroyed view would come back without its list, because its loaded flag stays set.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // onPageSelected does not fire for the page shown at start, and the selected page's view
        // may not exist yet; the lifecycle callback below covers both cases.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                loadPage(position);
            }
        });
        // Every resumed fragment re-checks the current page, so a page whose view was missing at
        // selection is loaded once it resumes; false limits the callback to fragments of this
        // manager, not their children.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                loadPage(viewPager.getCurrentItem());
            }
        }, false);
        // A missing extra gives tab 0; ViewPager clamps a position outside 0..3 to the nearest
        // page.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        // A null state means a fresh start, so rotating or restoring does not open the quiz screen
        // again.
        if (savedInstanceState == null && getIntent().getBooleanExtra("extra_is_quiz", false)) {
            startActivity(new Intent(this, AllQuizPollActivityKt.class).putExtra("extra_is_quiz", true));
        }
    }

    /** Opened again over itself (MainActivity with no tournament hands its extras here): shows the tab in "position". */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without a "position" extra the current tab stays, because the current item is the
        // default.
        viewPager.setCurrentItem(intent.getIntExtra("position", viewPager.getCurrentItem()));
    }

    /** Asks a page for its list the first time it is shown, once its view exists. */
    private void loadPage(int position) {
        // FragmentPagerAdapter tags each page it attaches as "android:switcher:<pager id>:<item
        // id>", and the default item id is the position; after a restore the attached page is the
        // manager's own instance, not the one in the adapter's array, so the lookup finds the page
        // whose view is actually shown.
        Fragment page = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" + adapter.getItemId(position));
        if (page == null) {
            // A page not attached yet has no view, so the check below returns and a later resume
            // retries.
            page = adapter.getItem(position);
        }
        // Position must be 0..3 for the flags; loading is skipped until the page view exists, so
        // the page's load call never runs before its views.
        if (loaded[position] || page.getView() == null) {
            return;
        }
        loaded[position] = true;
        // The team and player loaders take the id as a string, the tournament loader as the raw
        // constant.
        String associationId = String.valueOf(GlobalConstant.ASSOCIATION_ID);
        if (page instanceof TournamentListFragment) {
            ((TournamentListFragment) page).loadTournaments(GlobalConstant.ASSOCIATION_ID, null);
        } else if (page instanceof TournamentNewsFragment) {
            ((TournamentNewsFragment) page).setAssociationMode(true);
        } else if (page instanceof TeamFragment) {
            ((TeamFragment) page).reloadAssociationTeams(associationId, null);
        } else if (page instanceof MeamberFragment) {
            ((MeamberFragment) page).loadAssociationPlayers(associationId, null);
        }
    }

    private class HomePagerAdapter extends FragmentPagerAdapter {
        /**
         * Built with the adapter; after a restore the fragment manager supplies its own instances
         * instead, which is why loadPage looks pages up by tag first.
         */
        private final Fragment[] pages = {new TournamentListFragment(), new TournamentNewsFragment(),
                new TeamFragment(), new MeamberFragment()};
        /**
         * Index-aligned with pages: the title at i labels pages[i].
         */
        private final int[] titles = {R.string.home_tab_tournaments, R.string.home_tab_news,
                R.string.title_teams, R.string.fr_players};

        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}
