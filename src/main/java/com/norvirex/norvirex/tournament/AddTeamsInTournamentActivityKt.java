/*
 * Sets up a two-page pager with matching tabs for adding teams to a tournament. The pages do the
 * choosing and answering; this activity only builds the pager and handles Up.
 */
package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.matches.AddOrSearchMatchFragment;

/**
 * Adds teams to a tournament (TournamentTeamFragment opens it with "tournament_id"): tick several of my teams
 * (TeamSelectFragment, answered as a list under "Selected Team"), or search or create one (AddOrSearchMatchFragment,
 * answered as one team with "from_search").
 */
public class AddTeamsInTournamentActivityKt extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_selection);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.add_teams));
        // The count 2 given to the adapter matches the two pages added next, and the tab titles
        // are the names passed with them.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), 2);
        adapter.addFragment(new TeamSelectFragment(), getString(R.string.tab_my_teams));
        adapter.addFragment(new AddOrSearchMatchFragment(), getString(R.string.search_team));
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves the same as Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
