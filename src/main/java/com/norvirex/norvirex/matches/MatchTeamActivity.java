/*
 * Shows the two playing squads of the match with id matchId, one TeamPlayerFragment per tab.
 * loadSquads fetches both squads and hands each team's players to its fragment, waiting for the
 * fragment's view if it does not exist yet. In changeHero mode a fragment reports the pick through
 * setSelectedPlayers and refreshTeamPlayers, which clears the other team's pick, and Done returns
 * the first pick. isSquadChanged, set by the fragments, makes Back answer RESULT_OK.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The two playing squads of a match (extra matchId), one tab each (TeamPlayerFragment). With
 * changeHero (from HeroesFragment) a tap picks the match's hero, one player of either team, and
 * Done answers it as "Selected Player". A squad changed on the way answers RESULT_OK on leaving.
 */
public class MatchTeamActivity extends BaseActivity {

    /** Set by TeamPlayerFragment when it adds or removes a squad player. */
    public boolean isSquadChanged;
    /**
     * Holds the latest pick as reported by a fragment; Done returns element 0.
     */
    private final ArrayList<Player> selectedPlayers = new ArrayList<>();
    /**
     * Index 0 and 1 are the tabs, and also the team order in the squad response.
     */
    private final TeamPlayerFragment[] teamFragments = new TeamPlayerFragment[2];
    private boolean changeHero;
    private int matchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_team);
        matchId = getIntent().getIntExtra("matchId", 0);
        changeHero = getIntent().getBooleanExtra("changeHero", false);
        for (int i = 0; i < 2; i++) {
            teamFragments[i] = new TeamPlayerFragment();
            Bundle args = new Bundle();
            args.putInt("team_A", 0);
            args.putBoolean("changeHero", changeHero);
            teamFragments[i].setArguments(args);
        }
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return teamFragments[position];
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The adapter can hand back a fragment that the FragmentManager already holds
                // instead of calling getItem. Storing what it returns keeps teamFragments pointing
                // at the fragments actually shown, so loadSquads and refreshTeamPlayers reach the
                // right instances.
                teamFragments[position] = (TeamPlayerFragment) super.instantiateItem(container, position);
                return teamFragments[position];
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // With only two pages, a limit of 1 keeps both fragments alive, so neither loses its list
        // or its pick when the tab changes.
        pager.setOffscreenPageLimit(1);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(pager);
        Button btnDone = findViewById(R.id.btnDone);
        btnDone.setVisibility(changeHero ? View.VISIBLE : View.GONE);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done needs at least one pick; an empty list only shows a toast.
                if (selectedPlayers.isEmpty()) {
                    AppUtils.showToast(MatchTeamActivity.this, getString(R.string.error_select_hero), 1, false);
                    return;
                }
                setResult(Activity.RESULT_OK, new Intent().putExtra("Selected Player", selectedPlayers.get(0)));
                finish();
            }
        });
        loadSquads();
    }

    /** match/get-match-playing-squad: one object per team, with team_id, team_name and its players. */
    void loadSquads() {
        ApiCallManager.enqueue("get_match_players", NorviRex.client.getMatchPlayers(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(matchId)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // Drops a late response after the activity has begun finishing.
                if (isFinishing()) {
                    return;
                }
                if (errorResponse != null) {
                    AppUtils.showToast(MatchTeamActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                try {
                    JSONArray teams = response.getJsonArray();
                    TabLayout tabs = findViewById(R.id.tabLayout);
                    // At most two teams are used. If the response has fewer, the remaining tab
                    // keeps its default title and gets no players.
                    for (int i = 0; i < Math.min(2, teams.length()); i++) {
                        JSONObject teamJson = teams.getJSONObject(i);
                        Team team = new Team();
                        team.setPk_teamID(teamJson.optInt("team_id"));
                        team.setName(teamJson.optString("team_name"));
                        tabs.getTabAt(i).setText(team.getName());
                        ArrayList<Player> players = new ArrayList<>();
                        JSONArray list = teamJson.optJSONArray("players");
                        // A team without a players array gets an empty list rather than an error.
                        for (int j = 0; list != null && j < list.length(); j++) {
                            players.add(new Player(list.getJSONObject(j)));
                        }
                        // A fragment whose view already exists gets the players now; otherwise the
                        // players are delivered when its view lifecycle owner first becomes
                        // non-null.
                        if (teamFragments[i].getView() != null) {
                            teamFragments[i].setTeamPlayers(players, i, team.getPk_teamID(), false, 0, team);
                        } else {
                            final TeamPlayerFragment fragment = teamFragments[i];
                            final int position = i;
                            fragment.getViewLifecycleOwnerLiveData().observe(MatchTeamActivity.this, new Observer<LifecycleOwner>() {
                                @Override
                                public void onChanged(LifecycleOwner owner) {
                                    if (owner != null) {
                                        // The observer removes itself, so the players are set only
                                        // once even if the view is created again.
                                        fragment.getViewLifecycleOwnerLiveData().removeObserver(this);
                                        fragment.setTeamPlayers(players, position, team.getPk_teamID(), false, 0, team);
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** After a pick in one team: the hero is one player, so the other team's pick is cleared. */
    public void refreshTeamPlayers(int teamPosition) {
        // The hero is a single player, so the other tab (1 - teamPosition: 0 gives 1, 1 gives 0)
        // drops its pick.
        teamFragments[1 - teamPosition].clearSelection();
    }

    public void setSelectedPlayers(ArrayList<Player> players) {
        // The passed players are copied into this list, so later changes to the caller's list do
        // not change the answer.
        selectedPlayers.clear();
        selectedPlayers.addAll(players);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        if (isSquadChanged) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApiCallManager.cancelCall("get_match_players");
    }
}
