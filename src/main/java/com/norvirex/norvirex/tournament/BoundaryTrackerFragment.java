/*
 * Shows four and six statistics for one tournament: total counts as digit tiles, a leaderboard and
 * last-hitter card for each boundary type, a team stats list, and a team filter spinner.
 * onCreateView binds views and reads the tournament id; loading starts only when setTournamentId
 * is called, which after a one-second delay requests boundary data for all teams and the team
 * stats list. The boundary-data response fills the spinner (first load only) and both player
 * sections, and each later spinner choice re-requests that data for one team. The two requests
 * share the isLoading flag and the list fields, and onDestroyView cancels both by their tags.
 * captureBitmap renders the current root view into a bitmap.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the spinner's selection listener in setTournamentId, so team filtering runs
 * through onItemSelected below.
 */
public class BoundaryTrackerFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(com.norvirex.norvirex.R.id.spinnerFilter)
    Spinner spinnerFilter;
    @BindView(com.norvirex.norvirex.R.id.nestedScroolView)
    NestedScrollView nestedScrollView;

    @BindView(com.norvirex.norvirex.R.id.tv4sDigit1)
    TextView tv4sDigit1;
    @BindView(com.norvirex.norvirex.R.id.tv4sDigit2)
    TextView tv4sDigit2;
    @BindView(com.norvirex.norvirex.R.id.tv4sDigit3)
    TextView tv4sDigit3;
    @BindView(com.norvirex.norvirex.R.id.tv4sDigit4)
    TextView tv4sDigit4;
    @BindView(com.norvirex.norvirex.R.id.tv4sDigit5)
    TextView tv4sDigit5;

    @BindView(com.norvirex.norvirex.R.id.tv6sDigit1)
    TextView tv6sDigit1;
    @BindView(com.norvirex.norvirex.R.id.tv6sDigit2)
    TextView tv6sDigit2;
    @BindView(com.norvirex.norvirex.R.id.tv6sDigit3)
    TextView tv6sDigit3;
    @BindView(com.norvirex.norvirex.R.id.tv6sDigit4)
    TextView tv6sDigit4;
    @BindView(com.norvirex.norvirex.R.id.tv6sDigit5)
    TextView tv6sDigit5;

    @BindView(com.norvirex.norvirex.R.id.layData)
    LinearLayout layData;

    @BindView(com.norvirex.norvirex.R.id.layFour)
    LinearLayout layFour;

    @BindView(com.norvirex.norvirex.R.id.laySix)
    LinearLayout laySix;

    @BindView(com.norvirex.norvirex.R.id.recycle_teams)
    RecyclerView recycle_teams;
    @BindView(com.norvirex.norvirex.R.id.recycle_4s)
    RecyclerView recycle_4s;
    @BindView(com.norvirex.norvirex.R.id.recycle_6s)
    RecyclerView recycle_6s;

    @BindView(com.norvirex.norvirex.R.id.ivPlayerSix)
    CircleImageView ivPlayerSix;
    @BindView(com.norvirex.norvirex.R.id.tvPlayerNameSix)
    TextView tvPlayerNameSix;
    @BindView(com.norvirex.norvirex.R.id.tvTeamNameSix)
    TextView tvTeamNameSix;
    @BindView(com.norvirex.norvirex.R.id.layLastSix)
    LinearLayout layLastSix;

    @BindView(com.norvirex.norvirex.R.id.ivPlayerFour)
    CircleImageView ivPlayerFour;
    @BindView(com.norvirex.norvirex.R.id.tvPlayerNameFour)
    TextView tvPlayerNameFour;
    @BindView(com.norvirex.norvirex.R.id.tvTeamNameFour)
    TextView tvTeamNameFour;
    @BindView(com.norvirex.norvirex.R.id.layLastFour)
    LinearLayout layLastFour;

    /**
     * Spinner entries: index 0 is a synthetic "All Teams" entry with id -1, then the teams from
     * the boundary response, so a spinner position is a direct index into this list.
     */
    List<Team> allTeams = new ArrayList<>();
    /**
     * Backs the team stats adapter; loadTeams clears and refills this same instance instead of
     * replacing it.
     */
    List<Team> boundaryTeams = new ArrayList<>();
    /**
     * Replaced with new instances at the start of each loadBoundaryData call, so each adapter
     * built afterwards owns its own list.
     */
    List<Player> fourPlayers = new ArrayList<>();
    List<Player> sixPlayers = new ArrayList<>();

    private int tournamentId;
    /**
     * Set true when either request starts; the boundary callback clears it on success and on
     * error, the teams callback only on error. While true, setTournamentId starts nothing.
     */
    private boolean isLoading = false;
    /**
     * Lets onItemSelected ignore the first selection callback, which follows the spinner adapter
     * being set rather than a user choice.
     */
    private boolean spinnerSelectionSeen = false;
    /**
     * Kept so captureBitmap can draw the whole fragment layout.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_boundary_tracker, container, false);
        // Must run before any bound field is used; setEmptyState and setupRecyclerViews below both
        // touch bound views.
        ButterKnife.bind(this, rootView);
        // Defaults to 0 when the hosting activity's intent has no "tournamentId" extra;
        // setTournamentId may overwrite it before any request is sent.
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        // Starts with the data layout and spinner visible and the blank-state view hidden.
        setEmptyState(false);
        setupRecyclerViews();
        return rootView;
    }

    /**
     * The three lists sit inside a NestedScrollView, so their own nested scrolling is turned off
     * and the outer view scrolls the whole page. Each click listener reads the item from the
     * adapter it is given, so it keeps working after setFoursAdapter, setSixesAdapter or
     * setTeamsAdapter swap in a new adapter.
     */
    private void setupRecyclerViews() {
        recycle_4s.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle_6s.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle_teams.setLayoutManager(new LinearLayoutManager(getActivity()));

        recycle_4s.setNestedScrollingEnabled(false);
        recycle_6s.setNestedScrollingEnabled(false);
        recycle_teams.setNestedScrollingEnabled(false);

        recycle_4s.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row tap opens that player's profile by id; a tap on a child view
                // (onItemChildClick) shows the player's photo full screen instead.
                AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), ((Player) adapter.getData().get(position)).getPkPlayerId(), null, null);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AppUtils.showFullImage(getActivity(), ((Player) adapter.getData().get(position)).getPhoto());
            }
        });

        recycle_6s.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), ((Player) adapter.getData().get(position)).getPkPlayerId(), null, null);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AppUtils.showFullImage(getActivity(), ((Player) adapter.getData().get(position)).getPhoto());
            }
        });

        recycle_teams.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);
                // The team id is sent as a String extra, built by concatenating with "", not as an
                // int extra.
                intent.putExtra("teamId", "" + ((Team) adapter.getData().get(position)).getPk_teamID());
                startActivity(intent);
                AppUtils.animateActivityTransition(getActivity(), true);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AppUtils.showFullImage(getActivity(), ((Team) adapter.getData().get(position)).getTeamLogoUrl());
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Entry point that starts loading. It does nothing while a load is running or when the
     * fragment is not attached. The work is posted with a 1000 ms delay, and attachment is checked
     * again inside the Runnable because the fragment can detach during that delay.
     */
    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
        //call api for data
        if (!isLoading && getActivity() != null) {
            progressBar.setVisibility(View.VISIBLE);
            setEmptyState(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        // Team id -1 requests all teams, and isSpinnerClick false lets this
                        // response rebuild the spinner entries.
                        loadBoundaryData(-1, false);
                        loadTeams();
                        // The listener is attached only after the first load is queued; the
                        // callback that follows the spinner adapter being set is then absorbed by
                        // spinnerSelectionSeen.
                        spinnerFilter.setOnItemSelectedListener(BoundaryTrackerFragment.this);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onDestroyView() {
        // The tags match those passed to ApiCallManager.enqueue in loadBoundaryData and loadTeams,
        // so pending requests are cancelled before the bound views are torn down.
        ApiCallManager.cancelCall("get_boundary_data");
        ApiCallManager.cancelCall("get_team_data");
        super.onDestroyView();
    }

    /**
     * true hides the data layout and spinner and shows the blank-state image and title with the
     * detail text hidden; false shows data and spinner again but leaves ivImage, tvTitle and
     * tvDetail as they were.
     */
    private void setEmptyState(boolean showEmpty) {
        if (!showEmpty) {
            viewEmpty.setVisibility(View.GONE);
            layData.setVisibility(View.VISIBLE);
            spinnerFilter.setVisibility(View.VISIBLE);
        } else {
            System.gc();
            layData.setVisibility(View.GONE);
            spinnerFilter.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.boundary_tracker_blank_state);
            tvTitle.setText(com.norvirex.norvirex.R.string.boundary_tracker_blank_stat);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * teamId -1 matches the "All Teams" spinner entry and asks for tournament-wide data.
     * isSpinnerClick true skips rebuilding allTeams and the spinner adapter, so the spinner's list
     * stays unchanged while the user filters.
     */
    private void loadBoundaryData(int teamId, boolean isSpinnerClick) {
        isLoading = true;
        // Fresh lists are started before the request, because the adapters are built directly on
        // these lists. If a counter section or its leaderboard is absent from the response, that
        // section's adapter is not rebuilt and still holds its previous list.
        fourPlayers = new ArrayList<>();
        sixPlayers = new ArrayList<>();

        progressBar.setVisibility(View.VISIBLE);
        setEmptyState(false);
        // The request carries device id, access token, the current tournamentId and the team
        // filter, and is tagged "get_boundary_data" for cancellation.
        ApiCallManager.enqueue("get_boundary_data", NorviRex.authClient.getBoundaryData(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), tournamentId, teamId), new CallbackAdapter() {
            @Override
            public void onApiResponse(final ErrorResponse error, BaseResponse response) {
                // On a request error the previous content is replaced by the blank state, whatever
                // team was chosen.
                if (error != null) {
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                    com.orhanobut.logger.Logger.d("boundary err: %s", error);
                    setEmptyState(true);
                } else {
                    JsonObject responseObject = (JsonObject) response.getData();
                    try {
                        com.orhanobut.logger.Logger.d("boundary response: %s", responseObject.toString());
                        // The Gson object is turned back into text and parsed as org.json so the
                        // opt* calls can return null for absent keys rather than throwing.
                        JSONObject jsonObject = new JSONObject(responseObject.toString());
                        JSONObject jsonTotalBoundary = jsonObject.optJSONObject("total_boundary");
                        // Totals change only when "total_boundary" is present; setBoundaryCounts
                        // may switch the screen to the blank state and return early.
                        if (jsonTotalBoundary != null) {
                            setBoundaryCounts(teamId, jsonTotalBoundary.optString("total_four"), jsonTotalBoundary.optString("total_six"));
                        }

                        // Spinner entries come only from the initial load. Example: a "team" array
                        // of A and B gives allTeams = [All Teams (-1), A, B], so spinner position
                        // 2 later requests B's id.
                        if (!isSpinnerClick) {
                            JSONArray teamsArray = jsonObject.optJSONArray("team");
                            if (teamsArray != null && teamsArray.length() > 0) {
                                // Cleared only when the new array is non-empty; a missing or empty
                                // "team" array keeps the previous spinner entries.
                                allTeams.clear();
                                Team team = new Team();
                                team.setPk_teamID(-1);
                                team.setName("All Teams");
                                allTeams.add(team);
                                for (int i = 0; i < teamsArray.length(); i++) {
                                    Team teamObj = new Team(teamsArray.getJSONObject(i));
                                    allTeams.add(teamObj);
                                }
                                setupTeamSpinner();
                            }
                        }

                        JSONObject jsonFourCounter = jsonObject.optJSONObject("four_counter");
                        // A missing "four_counter" object leaves the whole four section, totals
                        // aside, exactly as the previous response left it.
                        if (jsonFourCounter != null) {
                            JSONArray four_leaderboard = jsonFourCounter.optJSONArray("leaderboard");
                            JSONObject last_four = jsonFourCounter.optJSONObject("last_four");

                            // An empty or absent leaderboard hides the section without building an
                            // adapter over the fresh empty list.
                            if (four_leaderboard != null && four_leaderboard.length() > 0) {
                                layFour.setVisibility(View.VISIBLE);
                                for (int i = 0; i < four_leaderboard.length(); i++) {
                                    Player p = new Player();
                                    p.setFoursLeaderboardData(four_leaderboard.getJSONObject(i));
                                    fourPlayers.add(p);
                                }
                                setFoursAdapter();
                            } else {
                                layFour.setVisibility(View.GONE);
                            }

                            // The last-four card is shown only when "last_four" exists, and hidden
                            // otherwise.
                            if (last_four != null) {
                                Player p = new Player();
                                p.setLastBoundary(last_four);
                                showLastFour(p);
                            } else {
                                layLastFour.setVisibility(View.GONE);
                            }
                        }

                        JSONObject jsonSixCounter = jsonObject.optJSONObject("six_counter");
                        // Mirrors the four section above using "six_counter", "leaderboard" and
                        // "last_six".
                        if (jsonSixCounter != null) {
                            JSONArray six_leaderboard = jsonSixCounter.optJSONArray("leaderboard");
                            JSONObject last_six = jsonSixCounter.optJSONObject("last_six");

                            if (six_leaderboard != null && six_leaderboard.length() > 0) {
                                laySix.setVisibility(View.VISIBLE);
                                for (int i = 0; i < six_leaderboard.length(); i++) {
                                    Player p = new Player();
                                    p.setSixLeaderboardData(six_leaderboard.getJSONObject(i));
                                    sixPlayers.add(p);
                                }
                                setSixesAdapter();
                            } else {
                                laySix.setVisibility(View.GONE);
                            }

                            if (last_six != null) {
                                Player p = new Player();
                                p.setLastBoundary(last_six);
                                showLastSix(p);
                            } else {
                                layLastSix.setVisibility(View.GONE);
                            }
                        }
                        // Returns to the top so a new filter's results are seen from the start.
                        nestedScrollView.smoothScrollTo(0, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after both a full parse and a JSONException.
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                }
            }
        });
    }

    /**
     * Requests the per-team stats list from a separate endpoint tagged "get_team_data"; this list
     * is never filtered by the spinner.
     */
    private void loadTeams() {
        isLoading = true;
        setEmptyState(false);
        ApiCallManager.enqueue("get_team_data", NorviRex.authClient.getTeamsBoundaryData(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2
                (), tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(final ErrorResponse error, BaseResponse response) {
                if (error != null) {
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                    com.orhanobut.logger.Logger.d("boundary teams err: %s", error);
                } else {
                    JsonArray responseArray = (JsonArray) response.getData();
                    // Cleared before parsing, so on a parse error or an empty array the list stays
                    // empty and no new adapter is built.
                    boundaryTeams.clear();
                    try {
                        com.orhanobut.logger.Logger.d("boundary teams response: %s", responseArray.toString());
                        JSONArray teamsArray = new JSONArray(responseArray.toString());
                        // The adapter is rebuilt only when at least one team arrived.
                        if (teamsArray.length() > 0) {
                            for (int i = 0; i < teamsArray.length(); i++) {
                                Team team = new Team(teamsArray.getJSONObject(i));
                                boundaryTeams.add(team);
                            }
                            setTeamsAdapter();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds a new adapter over boundaryTeams itself rather than a copy.
     */
    private void setTeamsAdapter() {
        TeamStatsAdapter adapter = new TeamStatsAdapter(getContext(), com.norvirex.norvirex.R.layout.raw_boundary_tacker_team, boundaryTeams);
        recycle_teams.setAdapter(adapter);
    }

    private void setFoursAdapter() {
        // The boolean is true here and false in setSixesAdapter; it is the only argument that
        // differs between the two player adapters.
        PlayerStatsAdapter adapter = new PlayerStatsAdapter(getContext(), com.norvirex.norvirex.R.layout.raw_boundary_tacker, fourPlayers, true);
        recycle_4s.setAdapter(adapter);
    }

    private void setSixesAdapter() {
        PlayerStatsAdapter adapter = new PlayerStatsAdapter(getContext(), com.norvirex.norvirex.R.layout.raw_boundary_tacker, sixPlayers, false);
        recycle_6s.setAdapter(adapter);
    }

    /**
     * Fills the last-six card: a placeholder image when the photo is empty, otherwise a remote
     * load. The pro badge goes on the right of the name when getIsPlayerPro() is 1, and passing 0
     * there removes any earlier badge. The click listener captures this player and replaces the
     * previous one.
     */
    private void showLastSix(final Player player) {
        layLastSix.setVisibility(View.VISIBLE);
        if (AppUtils.isEmptyString(player.getPhoto())) {
            ivPlayerSix.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else
            AppUtils.loadImage(getActivity(), player.getPhoto(), ivPlayerSix, true, true, -1, false, null, "s", "user_profile/");

        tvPlayerNameSix.setText(player.getName());
        tvTeamNameSix.setText(player.getTeamName());
        tvPlayerNameSix.setCompoundDrawablesWithIntrinsicBounds(0, 0, player.getIsPlayerPro() == 1 ? com.norvirex.norvirex.R.drawable.pro_badge_green_without_shadow : 0, 0);
        layLastSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), player.getPkPlayerId(), null, null);
            }
        });
    }

    /**
     * Same card logic as showLastSix, applied to the last-four views.
     */
    private void showLastFour(final Player player) {
        layLastFour.setVisibility(View.VISIBLE);

        if (AppUtils.isEmptyString(player.getPhoto())) {
            ivPlayerFour.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(getActivity(), player.getPhoto(), ivPlayerFour, true, true, -1, false, null, "s", "user_profile/");
        }

        tvPlayerNameFour.setText(player.getName());
        tvPlayerNameFour.setCompoundDrawablesWithIntrinsicBounds(0, 0, player.getIsPlayerPro() == 1 ? com.norvirex.norvirex.R.drawable.pro_badge_green_without_shadow : 0, 0);

        tvTeamNameFour.setText(player.getTeamName());
        layLastFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), player.getPkPlayerId(), null, null);

            }
        });
    }

    /**
     * Runs from a network callback, so the null check skips it when the fragment has detached. The
     * adapter wraps allTeams, keeping spinner positions equal to allTeams indices.
     */
    private void setupTeamSpinner() {
        if (getActivity() != null) {
            TeamSpinnerAdapter teamSpinnerAdapter = new TeamSpinnerAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_spinner_item_chart, android.R.id.text1, allTeams);
            teamSpinnerAdapter.setDropDownViewResource(com.norvirex.norvirex.R.layout.raw_simple_spinner_dropdown_item);
            spinnerFilter.setAdapter(teamSpinnerAdapter);
        }
    }

    /**
     * The blank state is chosen only when both totals are exactly "0" and the filter is all teams
     * (-1); a single team with no boundaries still shows zero tiles. Each total is shown
     * right-aligned in tiles 1 to 3, with tiles 4 and 5 added for four- and five-character values.
     * Example: "7" gives 0,0,7; "42" gives 0,4,2; "1234" gives 1,2,3,4 with tile 4 shown.
     */
    private void setBoundaryCounts(int teamId, String four, String six) {
        if (!AppUtils.isEmptyString(four) && !AppUtils.isEmptyString(six) && four.equalsIgnoreCase("0") &&
                six.equalsIgnoreCase("0") && teamId == -1) {
            setEmptyState(true);
            return;
        } else {
            setEmptyState(false);
        }
        if (!AppUtils.isEmptyString(four)) {
            // Tiles 4 and 5 are hidden first, so a shorter total after a longer one leaves no
            // extra tiles showing; a value longer than five characters changes no digit text at
            // all.
            tv4sDigit4.setVisibility(View.GONE);
            tv4sDigit5.setVisibility(View.GONE);
            if (four.length() == 1) {
                AppUtils.setDigitText(tv4sDigit3, four);
                // Leading padding zeros are written with plain setText, while real digits go
                // through AppUtils.setDigitText.
                tv4sDigit2.setText("0");
                tv4sDigit1.setText("0");
            } else if (four.length() == 2) {
                AppUtils.setDigitText(tv4sDigit3, String.valueOf(four.charAt(1)));
                AppUtils.setDigitText(tv4sDigit2, String.valueOf(four.charAt(0)));
                tv4sDigit1.setText("0");
            } else if (four.length() == 3) {
                AppUtils.setDigitText(tv4sDigit3, String.valueOf(four.charAt(2)));
                AppUtils.setDigitText(tv4sDigit2, String.valueOf(four.charAt(1)));
                AppUtils.setDigitText(tv4sDigit1, String.valueOf(four.charAt(0)));
            } else if (four.length() == 4) {
                tv4sDigit4.setVisibility(View.VISIBLE);
                AppUtils.setDigitText(tv4sDigit4, String.valueOf(four.charAt(3)));
                AppUtils.setDigitText(tv4sDigit3, String.valueOf(four.charAt(2)));
                AppUtils.setDigitText(tv4sDigit2, String.valueOf(four.charAt(1)));
                AppUtils.setDigitText(tv4sDigit1, String.valueOf(four.charAt(0)));
            } else if (four.length() == 5) {
                tv4sDigit4.setVisibility(View.VISIBLE);
                tv4sDigit5.setVisibility(View.VISIBLE);
                AppUtils.setDigitText(tv4sDigit5, String.valueOf(four.charAt(4)));
                AppUtils.setDigitText(tv4sDigit4, String.valueOf(four.charAt(3)));
                AppUtils.setDigitText(tv4sDigit3, String.valueOf(four.charAt(2)));
                AppUtils.setDigitText(tv4sDigit2, String.valueOf(four.charAt(1)));
                AppUtils.setDigitText(tv4sDigit1, String.valueOf(four.charAt(0)));
            }
        }

        if (!AppUtils.isEmptyString(six)) {
            // Same tile logic as the four total, applied to the six digit views.
            tv6sDigit4.setVisibility(View.GONE);
            tv6sDigit5.setVisibility(View.GONE);
            if (six.length() == 1) {
                AppUtils.setDigitText(tv6sDigit3, six);
                tv6sDigit2.setText("0");
                tv6sDigit1.setText("0");
            } else if (six.length() == 2) {
                AppUtils.setDigitText(tv6sDigit3, String.valueOf(six.charAt(1)));
                AppUtils.setDigitText(tv6sDigit2, String.valueOf(six.charAt(0)));
                tv6sDigit1.setText("0");
            } else if (six.length() == 3) {
                AppUtils.setDigitText(tv6sDigit3, String.valueOf(six.charAt(2)));
                AppUtils.setDigitText(tv6sDigit2, String.valueOf(six.charAt(1)));
                AppUtils.setDigitText(tv6sDigit1, String.valueOf(six.charAt(0)));
            } else if (six.length() == 4) {
                tv6sDigit4.setVisibility(View.VISIBLE);
                AppUtils.setDigitText(tv6sDigit4, String.valueOf(six.charAt(3)));
                AppUtils.setDigitText(tv6sDigit3, String.valueOf(six.charAt(2)));
                AppUtils.setDigitText(tv6sDigit2, String.valueOf(six.charAt(1)));
                AppUtils.setDigitText(tv6sDigit1, String.valueOf(six.charAt(0)));
            } else if (six.length() == 5) {
                tv6sDigit4.setVisibility(View.VISIBLE);
                tv6sDigit5.setVisibility(View.VISIBLE);
                AppUtils.setDigitText(tv6sDigit5, String.valueOf(six.charAt(4)));
                AppUtils.setDigitText(tv6sDigit4, String.valueOf(six.charAt(3)));
                AppUtils.setDigitText(tv6sDigit3, String.valueOf(six.charAt(2)));
                AppUtils.setDigitText(tv6sDigit2, String.valueOf(six.charAt(1)));
                AppUtils.setDigitText(tv6sDigit1, String.valueOf(six.charAt(0)));
            }
        }
    }

    /**
     * Position i indexes allTeams, so position 0 requests id -1 (all teams); isSpinnerClick true
     * keeps the spinner entries as they are.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The first selection is fired by the spinner itself when the adapter is set
        if (spinnerSelectionSeen)
            loadBoundaryData(allTeams.get(i).getPk_teamID(), true);
        // Set after the check, so only the first callback is skipped.
        spinnerSelectionSeen = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Draws rootView at its current size into an ARGB_8888 bitmap, which takes 4 bytes per pixel,
     * so a 1080×1920 view needs 8,294,400 bytes. createBitmap throws when the width or height is
     * 0, for example before layout, and the catch then returns null.
     */
    public Bitmap captureBitmap() {
        try {
            Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            rootView.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
