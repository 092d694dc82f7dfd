/*
 * Lets the user pick a tournament hero, best batsman or best bowler from a leaderboard and returns
 * the choice to the caller. The "position" extra selects the mode, which configures the
 * LeaderBoardListFragment added here and later picks the result key. selectModel records the
 * chosen row and reveals the Done button, which sends the model back with RESULT_OK and finishes.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.LeaderBoardModel;

import java.util.ArrayList;

public class TournamentHeroesSelectionActivity extends BaseActivity {
    /**
     * Mode: 0 hero, 1 batsman, 2 bowler. onCreate replaces it with the "position" extra, which
     * Bundle.getInt reads as 0 when absent.
     */
    int selectionType = 1;
    private LeaderBoardModel selectedModel;
    @BindView(com.norvirex.superdad.R.id.btnDone)
    Button btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_of_match);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        Bundle b = getIntent().getExtras();
        selectionType = b.getInt("position");
        // Mode 0 flags the list with "mvp", while modes 1 and 2 set "batsman" to true or false;
        // any other value adds no list.
        if (selectionType == 0) {
            setTitle(getString(R.string.tournament_hero_selection_title));
            final LeaderBoardListFragment fragment = new LeaderBoardListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("mvp", true);
            fragment.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.layContainer, fragment);
            ft.commit();

            // Fragment transactions commit asynchronously, so the filter setup waits 500 ms for
            // the fragment's views, and the isAdded check skips it if the fragment is gone by
            // then. Empty filter lists are applied and both spinners hidden, leaving an unfiltered
            // list the user cannot refilter.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!fragment.isAdded()) {
                        return;
                    }

                    fragment.applyFilters(new ArrayList<String>(), new ArrayList<String>());
                    fragment.spinnerFilterTeam.setVisibility(View.GONE);
                    fragment.spinnerFilter.setVisibility(View.GONE);
                }
            }, 500);
        } else if (selectionType == 1) {
            setTitle(getString(R.string.tournament_batsman_selection_title));
            final LeaderBoardListFragment fragment = new LeaderBoardListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("batsman", true);
            fragment.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.layContainer, fragment);
            ft.commit();


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!fragment.isAdded()) {
                        return;
                    }

                    fragment.applyFilters(new ArrayList<String>(), new ArrayList<String>());
                    fragment.spinnerFilterTeam.setVisibility(View.GONE);
                    fragment.spinnerFilter.setVisibility(View.GONE);
                }
            }, 500);
        } else if (selectionType == 2) {
            setTitle(getString(R.string.tournament_bowler_selection_title));
            final LeaderBoardListFragment fragment = new LeaderBoardListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("batsman", false);
            fragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.layContainer, fragment);
            ft.commit();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!fragment.isAdded()) {
                        return;
                    }

                    fragment.applyFilters(new ArrayList<String>(), new ArrayList<String>());
                    fragment.spinnerFilterTeam.setVisibility(View.GONE);
                    fragment.spinnerFilter.setVisibility(View.GONE);
                }
            }, 500);

        }


        // The extra key follows the mode; for any mode other than 0 to 2 the result carries no
        // model.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                if (selectionType == 0) {

                    returnIntent.putExtra("extra_tournament_hero", selectedModel);
                } else if (selectionType == 1) {
                    returnIntent.putExtra("extra_best_batsman", selectedModel);
                } else if (selectionType == 2) {
                    returnIntent.putExtra("extra_best_bowler", selectedModel);
                }
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes without setting a result, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Records the model to return and makes Done visible; a later call replaces the earlier
     * choice.
     */
    public void selectModel(LeaderBoardModel model) {
        btnDone.setVisibility(View.VISIBLE);
        selectedModel = model;
    }
}
