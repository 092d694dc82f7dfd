/*
 * Lets the user pick a team for a match being set up, from two or three tabs built by
 * MatchPagerAdapter. A tournament tab comes first only when tournament_id is above 0, then my
 * teams, then add-or-search. Fragment lifecycle callbacks start each tab's load once its view
 * exists: TournamentTeamFragment loads the tournament's teams by group, and MyTeamsFragment is
 * switched out of opponent mode. Create team selects the last tab.
 */
package com.norvirex.norvirex.matches;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.TournamentTeamFragment;

import butterknife.ButterKnife;

/**
 * Picks a team for a match being set up: tabs of the tournament's teams (with a tournament_id
 * extra), my teams and add-or-search a team (MatchPagerAdapter). The chosen team comes back as
 * "Selected Team" (RESULT_OK) from the tab that picked it; a "teamId" extra is the team already
 * chosen for the other side. Create team opens the add-or-search tab. The tournament tab loads the tournament's teams
 * by group, my teams the user's teams.
 */
public class MyMatchTeamSelection extends TeamSelectionActivity {

    public Button btnCreateTeam;
    LinearLayout layoutNoInternet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_match_team_selection);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.select_team));
        layoutNoInternet.setVisibility(View.GONE);

        // A missing extra gives 0, which drops the tournament tab.
        final int tournamentId = getIntent().getIntExtra("tournament_id", 0);
        // the tournament's teams tab loads its teams (by group), my teams tab the user's teams, once its view is there
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment fragment, @NonNull View view, Bundle savedInstanceState) {
                if (fragment instanceof TournamentTeamFragment) {
                    ((TournamentTeamFragment) fragment).loadTeamsGroupWise(tournamentId);
                } else if (fragment instanceof MyTeamsFragment) {
                    ((MyTeamsFragment) fragment).setOpponentMode(false);
                }
            }
        }, false);
        ViewPager pager = findViewById(R.id.pager);
        final TabLayout tabLayout = findViewById(R.id.tabLayout);
        pager.setAdapter(new MatchPagerAdapter(getSupportFragmentManager(), tournamentId > 0 ? 3 : 2, tournamentId));
        tabLayout.setupWithViewPager(pager);
        // The counter tracks the tab index. With a tournament the tabs are 0 tournament, 1 my
        // teams, 2 search; without one they are 0 my teams, 1 search.
        int tab = 0;
        if (tournamentId > 0) {
            tabLayout.getTabAt(tab++).setText(R.string.tab_tournament_teams);
        }
        tabLayout.getTabAt(tab++).setText(R.string.tab_my_teams);
        tabLayout.getTabAt(tab).setText(R.string.search_team);
        btnCreateTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-or-search tab is last in both layouts, so count - 1 always reaches it.
                tabLayout.getTabAt(tabLayout.getTabCount() - 1).select();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves the same as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
