/*
 * Shows a tournament's points table in a fragment hosted by TournamentMatchesActivity or
 * MainActivity. A host calls setStandingFlags and then refresh, which shows the spinner and runs
 * loadStandings one second later. That callback flattens the grouped server reply into header and
 * row sections for StandingSectionAdapter. If the standings call fails, the tournament has rounds
 * and standingMode is anything other than 3, loadRounds and then loadGroups run and decide which
 * blank state stays on screen. These callbacks share the loading flag, hasRounds and standingMode
 * with updateEmptyState, and the NRR button reads team data directly from whichever host activity
 * is attached.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.GroupsModelKt;
import com.norvirex.norvirex.model.Round;
import com.norvirex.norvirex.model.Standing;
import com.norvirex.norvirex.model.StandingSection;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StandingsFragment extends Fragment {
    View rootView;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.btnAction)
    com.norvirex.android.view.Button btnAction;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.norvirex.R.id.tvDetailOne)
    TextView tvDetailOne;
    @BindView(com.norvirex.norvirex.R.id.tvActionOne)
    TextView tvActionOne;
    @BindView(com.norvirex.norvirex.R.id.tvDetailTwo)
    TextView tvDetailTwo;
    @BindView(com.norvirex.norvirex.R.id.tvActionTwo)
    TextView tvActionTwo;
    @BindView(com.norvirex.norvirex.R.id.viewStandingEmpty)
    View viewStandingEmpty;
    @BindView(com.norvirex.norvirex.R.id.layNrrKink)
    LinearLayout layNrrKink;

    @BindView(com.norvirex.norvirex.R.id.tvNrrCalculation)
    TextView tvNrrCalculation;

    @BindView(com.norvirex.norvirex.R.id.btnNRRCalculate)
    Button btnNRRCalculate;

    /**
     * Read from the host activity's intent extra "tournamentId" in onCreateView, defaulting to 0;
     * every request and both per-tournament preference keys in onResume use it.
     */
    private int tournamentId;
    /**
     * Set while a standings or rounds request is in flight so refresh() doesn't queue a second
     * load. It is cleared by the standings callback and by the rounds callback.
     */
    private boolean loading = false;
    /**
     * Together with hasRounds, picks the blank state: hasRounds true with any standingMode except
     * 3 shows the two-step guide, and every other combination shows the generic image view. Both
     * are set through setStandingFlags and default to 0 and false.
     */
    public int standingMode;
    public boolean hasRounds = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_standings, container, false);
        // Must run before any bound field is read; until then every view field below is null.
        ButterKnife.bind(this, rootView);
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Stops the list from taking part in nested scrolling, so it does not dispatch nested
        // scroll events to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        // Starts on a blank state chosen from whatever flags are set so far; refresh hides it once
        // loading begins.
        updateEmptyState(true, false, false);

        tvNrrCalculation.setOnClickListener(view -> AppUtils.openUrl(getActivity(), getString(com.norvirex.norvirex.R.string.nrr_link)));

        // Logged-out users only get a toast. Logged-in users also need a non-null teams array from
        // the host, which is passed on as a JSON string next to the tournament model.
        btnNRRCalculate.setOnClickListener(view -> {
            if (!NorviRex.getInstance().isLoggedOut()) {
                JSONArray teams = null;
                TournamentModel tournamentModel  = null;

                // Only these two host types are recognised; under any other host teams stays null
                // and the no-teams toast is shown.
                if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                    teams = ((TournamentMatchesActivity) getActivity()).teams;
                    tournamentModel  = ((TournamentMatchesActivity) getActivity()).tournamentModel;
                } else if (getActivity() != null && getActivity() instanceof MainActivity) {
                    teams = ((MainActivity) getActivity()).teams;
                    tournamentModel  = ((MainActivity) getActivity()).tournamentModel;
                }

                if (teams == null) {
                    AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_no_teams_in_tounrnament), 1, false);
                } else {
                    Intent intent = new Intent(getActivity(), CalculateNRRActivityKt.class);
                    intent.putExtra("tournaments", tournamentModel);
                    intent.putExtra("teams", teams.toString());
                    startActivity(intent);
                }
            } else {
                AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);
            }
        });

        return rootView;
    }

    /**
     * Stores the flags that updateEmptyState and the standings error path read; call it before
     * refresh so the right blank state and follow-up requests are chosen.
     */
    public void setStandingFlags(boolean hasRounds, int standingMode) {
        this.hasRounds = hasRounds;
        this.standingMode = standingMode;
    }

    /**
     * Does nothing while a request is in flight or when detached. Otherwise it hides both blank
     * views, shows the spinner and posts loadStandings one second later on the calling thread's
     * Looper. The posted task checks attachment again because the fragment may have gone during
     * the delay.
     */
    public void refresh() {
        if (!loading && getActivity()!=null) {
            progressBar.setVisibility(View.VISIBLE);
            updateEmptyState(false, false, false);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (getActivity() != null) {
                        loadStandings();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onDestroyView() {
        // The tag has to match the one passed to ApiCallManager.enqueue in loadStandings for the
        // pending standings call to be cancelled.
        ApiCallManager.cancelCall("get_standing");
        super.onDestroyView();
    }

    /**
     * Switches between the list and two blank views. With isEmptyView false, both blank views are
     * hidden. Otherwise hasRounds with a standingMode other than 3 shows viewStandingEmpty with
     * two HTML step texts, and every other case shows viewEmpty with the standings image and no
     * action button. It returns early when not added, because getString and the bound views need
     * an attached fragment.
     */
    private void updateEmptyState(boolean isEmptyView, boolean statingEnabled, boolean isGroupEmpty) {
        if (!isAdded()) {
            return;
        }
        if (!isEmptyView) {
            viewEmpty.setVisibility(View.GONE);
            viewStandingEmpty.setVisibility(View.GONE);
        } else if (hasRounds && standingMode != 3) {
            viewStandingEmpty.setVisibility(View.VISIBLE);
            // Html.fromHtml renders the markup held in the step string resources.
            tvDetailOne.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.standing_blank_state_step_1)));
            tvDetailTwo.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.standing_blank_state_step_2)));
        } else {
            tvTitle.setText(com.norvirex.norvirex.R.string.standings_blank_stat);
            btnAction.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.standings_blankstate);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btnAction)
    public void addTeams() {
        if (btnAction.getText().toString().contains("ROUND")) {
            Intent intent = new Intent(getActivity(), TournamentRoundsActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), TournamentGroupsActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            startActivity(intent);
        }
    }

    @OnClick(com.norvirex.norvirex.R.id.tvActionOne)
    public void gotoTournamentSettings() {
        // Opens the host's end-side drawer; under any host other than TournamentMatchesActivity
        // the tap does nothing.
        if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
            ((TournamentMatchesActivity) getActivity()).drawerLayout.openDrawer(Gravity.END, true);
        }
    }

    @OnClick(com.norvirex.norvirex.R.id.tvActionTwo)
    public void gotoMatches() {
        // Moves the host's pager to its first page; only a TournamentMatchesActivity host
        // responds.
        if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
            ((TournamentMatchesActivity) getActivity()).viewPager.setCurrentItem(0);
        }
    }

    private void loadStandings() {
        // Set before enqueuing so a refresh arriving while the request is pending is ignored.
        loading = true;
        updateEmptyState(false, false, false);
        ApiCallManager.enqueue("get_standing", NorviRex.client.getTournamentStandings(
                AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // A reply can arrive after the fragment is detached, and touching bound views at
                // that point would fail.
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    progressBar.setVisibility(View.GONE);
                    loading = false;
                    com.orhanobut.logger.Logger.d("standings err: %s", errorResponse);
                    // On failure the blank state replaces the list. For tournaments with rounds
                    // and a standingMode other than 3, the rounds request decides what is shown
                    // next.
                    updateEmptyState(true, true, false);
                    recyclerView.setVisibility(View.GONE);
                    if (hasRounds && standingMode != 3) {
                        loadRounds();
                    }
                } else {
                    com.orhanobut.logger.Logger.e(baseResponse.getData().toString());
                    List<StandingSection> standings = new LinkedList<>();
                    // Expects an array of groups, each with a "group" name and a "standing" array.
                    // A missing key fails with a runtime exception. For example, [{group A,
                    // standing [x, y]}, {group B, standing [z]}] yields header A, x as 1, y as 2,
                    // header B, z as 1, because index restarts at 1 for each group.
                    for (JsonElement dataElement : (JsonArray) baseResponse.getData()) {
                        StandingSection group = new StandingSection(true, dataElement.getAsJsonObject().get("group").getAsString());
                        standings.add(group);
                        int index = 1;
                        for (JsonElement grupData : dataElement.getAsJsonObject().get("standing").getAsJsonArray()) {
                            Standing standing = Standing.fromJson(grupData.getAsJsonObject());
                            standing.setIndex(index);
                            group = new StandingSection(standing);
                            standings.add(group);
                            index++;
                        }
                    }
                    com.orhanobut.logger.Logger.d("Standings: %s", standings.toString());
                    // Rows use raw_standings_data and headers use raw_standings_group; each
                    // successful load replaces the previous adapter.
                    StandingSectionAdapter standingSectionAdapter = new StandingSectionAdapter(com.norvirex.norvirex.R.layout.raw_standings_data, com.norvirex.norvirex.R.layout.raw_standings_group, standings);
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setAdapter(standingSectionAdapter);
                    loading = false;
                    tvNrrCalculation.setVisibility(View.VISIBLE);
                    // layNrrKink is shown only when the host's isSmartNrrEnabled is exactly 1;
                    // otherwise its visibility is left as it was.
                    if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity
                            && ((TournamentMatchesActivity) getActivity()).isSmartNrrEnabled == 1) {
                        layNrrKink.setVisibility(View.VISIBLE);
                    } else if (getActivity() != null && getActivity() instanceof MainActivity
                            && ((MainActivity) getActivity()).isSmartNrrEnabled == 1) {
                        layNrrKink.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Asks for the tournament's rounds, and only a non-empty list goes on to loadGroups. An error
     * reply or an empty list leaves the blank state set by the standings error path in place.
     */
    private void loadRounds() {
        loading = true;
        ApiCallManager.enqueue("get_rounds", NorviRex.client.getTournamentRound(
                AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                loading = false;
                if (errorResponse != null) {
                    return;
                } else {
                    com.orhanobut.logger.Logger.e(baseResponse.getData().toString());
                    ArrayList<Round> rounds = new ArrayList<>();
                    JsonArray dataArray = (JsonArray) baseResponse.getData();
                    try {
                        // Re-parses the Gson array with org.json so that each element can be
                        // passed to Round's JSONObject constructor. A JSONException is printed,
                        // and any rounds parsed before it are kept.
                        JSONArray roundsArray = new JSONArray(dataArray.toString());
                        for (int i = 0; i < roundsArray.length(); i++) {
                            Round round = new Round(roundsArray.optJSONObject(i));
                            rounds.add(round);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (rounds.size() > 0) {
                        // Shows the blank state again before the groups request goes out.
                        updateEmptyState(true, false, true);
                        loadGroups();
                    }

                }
            }
        });
    }

    /**
     * Fetches groups under the "get_groups" tag and is called from the rounds path and from
     * onResume. A non-empty list applies the blank state again, while an error or an empty list
     * changes nothing. updateEmptyState checks isAdded itself, so a reply that arrives after
     * detach has no effect there.
     */
    private void loadGroups() {
        ApiCallManager.enqueue("get_groups", NorviRex.client.getTournamentGroups(
                AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    return;
                } else {
                    com.orhanobut.logger.Logger.e(baseResponse.getData().toString());
                    ArrayList<GroupsModelKt> groups = new ArrayList<>();
                    JsonArray dataArray = (JsonArray) baseResponse.getData();
                    try {
                        JSONArray groupsArray = new JSONArray(dataArray.toString());
                        for (int i = 0; i < groupsArray.length(); i++) {
                            GroupsModelKt group = new GroupsModelKt(groupsArray.optJSONObject(i));
                            groups.add(group);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (groups.size() > 0) {
                        updateEmptyState(true, false, false);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-check the saved flags for this tournament while the empty view is shown
        if ((PreferenceStore.getInstance(getActivity(), PrefKeys.norvirexPref)).getBoolean(
                PrefKeys.isRoundAdded + tournamentId, false) && viewEmpty.getVisibility() == View.VISIBLE) {
            // Each key is the PrefKeys constant's value with the tournament id appended. If the
            // group flag is already saved, only the blank state is applied again; otherwise groups
            // are fetched from the server.
            if ((PreferenceStore.getInstance(getActivity(), PrefKeys.norvirexPref)).getBoolean(
                    PrefKeys.isGroupAdded + tournamentId, false)) {
                updateEmptyState(true, false, false);
            } else {
                updateEmptyState(true, false, true);
                loadGroups();
            }
        }
    }

    /**
     * Draws the whole root view into a new ARGB_8888 bitmap at its current size. Before layout the
     * size is zero and createBitmap throws, and a null rootView before onCreateView throws too.
     * Both cases are caught and return null, so callers must handle null.
     */
    public Bitmap captureView() {
        try {
            Bitmap returnedBitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            rootView.draw(canvas);
            return returnedBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
