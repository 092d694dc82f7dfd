/*
 * Shows one tournament as seven tabbed pages, or forwards to AssociationMainActivity when no
 * tournamentId is given. The tournament's detail is fetched once by loadTournament; when it
 * arrives, the About page is filled and the current page is loaded. Other pages load lazily
 * through loadPage, which three triggers call: page selection, any top-level fragment resuming,
 * and the detail arriving. loadPage proceeds only for the resumed current page not yet in loaded,
 * so the last trigger to fire does the work and the rest return early.
 */
package com.norvirex.norvirex;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.tournament.AboutUsFragment;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.tournament.BoundaryTrackerFragment;
import com.norvirex.norvirex.tournament.LeaderBoardFragment;
import com.norvirex.norvirex.tournament.SponsorsFragment;
import com.norvirex.norvirex.tournament.StandingsFragment;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.norvirex.tournament.TournamentMediaFragment;
import com.norvirex.norvirex.tournament.TournamentNewsFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * One tournament of the association (extra "tournamentId"): its pages, one tab each, in the order of the About
 * page's top menu (About, Points Table, Leaderboard, Boundary Tracker, Sponsors, Media, News); the About page is
 * filled from the tournament's detail. The fields teams, tournamentModel and isSmartNrrEnabled are read by the pages.
 * Opened with no tournament (the home's other openers: Forgot PIN, the city choice, a notification), it is the home.
 */
public class MainActivity extends AppCompatActivity {

    public JSONArray teams;
    public TournamentModel tournamentModel;
    public int isSmartNrrEnabled;
    private JSONObject tournamentData;
    private ViewPager viewPager;
    private TournamentPagerAdapter adapter;
    /** The pages that have loaded: each loads the first time it is shown, once the tournament's detail is in. */
    private final Set<Fragment> loaded = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0, the default of getIntExtra, stands for no tournament.
        if (getIntent().getIntExtra("tournamentId", 0) == 0) {
            // the home the first commit's openers chose between: the association's tournaments, news, teams and players
            Intent home = new Intent(this, AssociationMainActivity.class);
            if (getIntent().getExtras() != null) {
                // All extras, including extra_is_quiz, go on to the home screen.
                home.putExtras(getIntent().getExtras());
            }
            startActivity(home);
            // The activity finishes before setting any content view, so back from the home doesn't
            // return here.
            finish();
            return;
        }
        setContentView(R.layout.activity_association_main);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new TournamentPagerAdapter(getSupportFragmentManager());
        // every page stays alive, so that each loads once, when it is first shown
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selection can come before the page resumes; loadPage then returns early, and the
                // resume callback retries.
                loadPage(adapter.getItem(position));
            }
        });
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                // The false flag means only fragments of this manager report here, not the pages'
                // child fragments.
                loadPage(f);
            }
        }, false);
        loadTournament();
        // a quiz notification (NotificationActionReceiver) opens the quizzes over this screen
        if (getIntent().getBooleanExtra("extra_is_quiz", false)) {
            startActivity(new Intent(this, AllQuizPollActivityKt.class).putExtra("extra_is_quiz", true));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any call queued under this tag before the screen goes away.
        ApiCallManager.cancelCall("get_tournament_detail");
        super.onDestroy();
    }

    private void loadTournament() {
        TournamentMatchesActivity.loadTournament(this, getIntent().getIntExtra("tournamentId", 0), detail -> {
            tournamentData = detail;
            // Pages read these public fields, so they are assigned before any page is loaded
            // below.
            tournamentModel = new TournamentModel(tournamentData);
            teams = tournamentData.optJSONArray("teams");
            isSmartNrrEnabled = tournamentData.optInt("is_smart_nrr_enabled");
            setTitle(tournamentModel.getName());
            // Fills About if its view already exists; otherwise onChildFragmentResumed has to be
            // called again once it does.
            onChildFragmentResumed();
            // Without this, the page on screen when the detail arrives would wait for another
            // selection or resume.
            loadPage(adapter.getItem(viewPager.getCurrentItem()));
        });
    }

    /** The About page shows the tournament once both it and the tournament's detail are there. */
    public void onChildFragmentResumed() {
        AboutUsFragment about = (AboutUsFragment) adapter.getItem(0);
        // Either the detail or the view may arrive first, so both are checked, and whichever call
        // finds both does the filling.
        if (tournamentData != null && about.getView() != null) {
            about.showTournament(tournamentData, tournamentModel.getName());
        }
    }

    /** The About page's top menu names the tournament's pages in the order of the tabs: it shows the one tapped. */
    public void onTopMenuClick(int position) {
        viewPager.setCurrentItem(position);
    }

    /** Fills a page the first time it is shown, once its view and the tournament's detail are there. */
    private void loadPage(Fragment page) {
        // The checks run in order: detail in, page resumed, page currently shown, not yet loaded,
        // and not About, which onChildFragmentResumed fills instead. Only the current page passes,
        // so pages kept alive offscreen don't load until they are shown.
        if (tournamentData == null || !page.isResumed() || page != adapter.getItem(viewPager.getCurrentItem()) || loaded.contains(page)
                || page instanceof AboutUsFragment) {
            return;
        }
        // Marked before loading, so a later trigger returns early and the same fragment instance
        // isn't loaded twice.
        loaded.add(page);
        // The shared loader receives the page along with the tournament id, teams and model.
        TournamentMatchesActivity.loadPage(page, getIntent().getIntExtra("tournamentId", 0), teams, tournamentModel);
    }

    private class TournamentPagerAdapter extends FragmentPagerAdapter {
        private final Fragment[] pages = {new AboutUsFragment(), new StandingsFragment(), new LeaderBoardFragment(),
                new BoundaryTrackerFragment(), new SponsorsFragment(), new TournamentMediaFragment(), new TournamentNewsFragment()};
        /**
         * Titles come from a resource array indexed like pages; with fewer than seven entries
         * getPageTitle throws.
         */
        private final String[] titles = getResources().getStringArray(R.array.bhantu_sports_home_top_menu_name);

        TournamentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the live instance, because instantiateItem below swaps in any fragment the
            // FragmentManager restored. This keeps loadPage's comparisons and the loaded set
            // pointing at the fragment on screen.
            return pages[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass reuses a fragment already held by the FragmentManager for this
            // position, as after recreation, instead of the one built in pages.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            pages[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
