/*
 * Shows a match that has not started, filled by two server calls made in onCreate: loadMatch fills
 * the header fields and loadSquads adds one tappable row per player under each team's list. Each
 * call writes into its own views, and both report failures in the shared error text. The title and
 * team names come first from the intent extras. When team1 is absent, loadMatch takes them from
 * the match itself, along with the tournament for the points table, so showStandings can run from
 * onCreate or later from the match response. onDestroy cancels both calls by the tags they were
 * queued under.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.tournament.StandingsFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The info of a match that has not started (or was abandoned before a ball), as the match lists open it (extras
 * matchId, team1, team2, team_A, team_B, tournament_id, tournament_round_id; its notification sends matchId alone):
 * the teams, tournament and round, start, ground and format from the server, both playing squads (a tap shows a
 * player's mini profile), and for a tournament's match its points table.
 */
public class UpcomingMatchInfoActivityKt extends AppCompatActivity {
    /**
     * Read once from the "matchId" extra, 0 when the extra is missing, and sent as a string to
     * both calls.
     */
    int matchId;
    /**
     * The points table page, set only when the match has a tournament; the lifecycle callback
     * compares fragments against this exact instance.
     */
    StandingsFragment standings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upcoming_match_info);
        matchId = getIntent().getIntExtra("matchId", 0);
        setTitle(getIntent().getStringExtra("team1") + " v " + getIntent().getStringExtra("team2"));
        ((TextView) findViewById(R.id.tvTeamAName)).setText(getIntent().getStringExtra("team1"));
        ((TextView) findViewById(R.id.tvTeamBName)).setText(getIntent().getStringExtra("team2"));
        // A missing or 0 tournament_id leaves the table hidden here; a match opened from its
        // notification may still show it once loadMatch reads the tournament from the server.
        showStandings(getIntent().getIntExtra("tournament_id", 0));
        // The two calls are independent and fill separate views, so either may answer first.
        loadMatch();
        loadSquads();
    }

    /** A tournament's match (tournamentId > 0): its points table. */
    void showStandings(int tournamentId) {
        if (tournamentId > 0) {
            // the points table reads its tournament from the intent
            getIntent().putExtra("tournamentId", tournamentId);
            findViewById(R.id.tvStandingsTitle).setVisibility(View.VISIBLE);
            findViewById(R.id.layStandings).setVisibility(View.VISIBLE);
            standings = new StandingsFragment();
            // Refreshes the table only once its view exists, so it never draws into a missing
            // layout; false means only fragments of this manager itself are watched, not nested
            // ones.
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                    if (f == standings) {
                        standings.refresh();
                    }
                }
            }, false);
            // replace swaps out any page already in layStandings, so a second call does not stack
            // two tables.
            getSupportFragmentManager().beginTransaction().replace(R.id.layStandings, standings).commit();
        }
    }

    void loadMatch() {
        ApiCallManager.enqueue("get_mini_score", NorviRex.client.getMiniScorecard(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(matchId)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    showError(errorResponse.getMessage());
                    return;
                }
                // Any exception in this block is only printed; views set before it keep their new
                // values and the rest keep their layout text.
                try {
                    JSONObject match = response.getJsonObject();
                    if (!getIntent().hasExtra("team1")) {
                        // opened by the match's id alone (its notification): the teams and the tournament are the match's
                        String teamA = match.optJSONObject("team_a").optString("name"), teamB = match.optJSONObject("team_b").optString("name");
                        setTitle(teamA + " v " + teamB);
                        ((TextView) findViewById(R.id.tvTeamAName)).setText(teamA);
                        ((TextView) findViewById(R.id.tvTeamBName)).setText(teamB);
                        // Called with the server's tournament_id; 0 or absent keeps the table
                        // hidden.
                        showStandings(match.optInt("tournament_id"));
                    }
                    // Tournament name "Summer Cup" with round "Final" gives "Summer Cup (Final)";
                    // an empty round drops the parentheses, and no tournament name gives the
                    // individual-match text. The start is converted from the server pattern to
                    // day, short month, year and a 12-hour clock. The format reads "Match of 20
                    // overs (tennis ball)" when match_inning is 1 with overs 20 and ball_type
                    // tennis, otherwise the two-innings text with the ball type.
                    String round = match.optString("tournament_round_name");
                    ((TextView) findViewById(R.id.tvTournamentName)).setText(AppUtils.isEmptyString(match.optString("tournament_name"))
                            ? getString(R.string.individual_match) : match.optString("tournament_name") + (AppUtils.isEmptyString(round) ? "" : " (" + round + ")"));
                    ((TextView) findViewById(R.id.tvDateTime)).setText(AppUtils.formatDate(match.optString("start_datetime"),
                            "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy hh:mm aa"));
                    ((TextView) findViewById(R.id.tvGround)).setText(match.optString("ground_name") + ", " + match.optString("city_name"));
                    ((TextView) findViewById(R.id.tvMatchType)).setText((match.optInt("match_inning") == 1 ? "Match of " + match.optString("overs")
                            + " overs" : getString(R.string.two_inning)) + " (" + match.optString("ball_type") + " ball)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void loadSquads() {
        ApiCallManager.enqueue("get_match_players", NorviRex.client.getMatchPlayers(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(matchId)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    showError(errorResponse.getMessage());
                    return;
                }
                try {
                    JSONArray squads = response.getJsonArray();
                    // Only the first two squads are used: index 0 goes to team A's list and 1 to
                    // team B's, and a shorter array fills fewer lists.
                    for (int i = 0; i < squads.length() && i < 2; i++) {
                        LinearLayout list = findViewById(i == 0 ? R.id.lnrTeamASquad : R.id.lnrTeamBSquad);
                        JSONArray players = squads.getJSONObject(i).optJSONArray("players");
                        // A squad without a players array adds no rows.
                        for (int j = 0; players != null && j < players.length(); j++) {
                            // final so the click listener below keeps this row's own player.
                            final JSONObject player = players.getJSONObject(j);
                            TextView row = new TextView(UpcomingMatchInfoActivityKt.this);
                            row.setText(player.optString("name"));
                            row.setPadding(0, 8, 0, 8);
                            row.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the mini profile by the row's player_id, 0 when that
                                    // field is missing.
                                    AppUtils.openPlayerProfile(UpcomingMatchInfoActivityKt.this, player.optInt("player_id"), null, null);
                                }
                            });
                            // Rows are appended and never cleared, so each call adds to what the
                            // list already holds.
                            list.addView(row);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void showError(String message) {
        // Shared by both calls, so the last error to arrive is the one shown.
        TextView error = findViewById(R.id.txt_error);
        error.setVisibility(View.VISIBLE);
        error.setText(message);
    }

    @Override
    protected void onDestroy() {
        // These names must match the tags given to enqueue above for the cancels to find the
        // calls.
        ApiCallManager.cancelCall("get_mini_score");
        ApiCallManager.cancelCall("get_match_players");
        super.onDestroy();
    }
}
