/*
 * Turns raw JSON rows into leaderboard items: rows arrive pushed by the parent or fetched here,
 * are held in rows, and showRows sorts them by the first spinner's stat and rebuilds the list
 * adapter from converted models. The category flags read in onCreateView decide the JSON list key,
 * the sort keys and the detail text, so data handed in before the view exists is dropped by the
 * isAdded checks. The team spinner never filters locally; it sends the chosen team id to the
 * parent LeaderBoardFragment.
 */
package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.LeaderBoardModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a tournament leaderboard: batting ("batsman" argument), fielding ("fielder"), MVP ("mvp") or
 * else bowling. The rows are the page's list in the tournament's leaderboard ("batting", "bowling", "fielding",
 * "mvp"), handed in by LeaderBoardFragment (setLeaderboardData) or, in TournamentHeroesSelectionActivity, loaded
 * by the page itself (applyFilters). The first spinner orders the rows by one stat, the team spinner asks the
 * parent leaderboard for one team. A tap opens the player, or picks the row in the hero selection.
 */
public class LeaderBoardListFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.rvMatches)
    RecyclerView recyclerBatsmen;
    @BindView(R.id.tvMvpCalculation)
    TextView tvMvpCalculation;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.spinnerFilter)
    public Spinner spinnerFilter;
    @BindView(R.id.spinnerFilterTeam)
    public Spinner spinnerFilterTeam;
    @BindView(R.id.spinnerFilterTournament)
    Spinner spinnerFilterTournament;

    /** The stat of each choice of the first spinner, as the rows' JSON keys (same order as the labels). */
    private static final String[] BATTING_KEYS = {"total_runs", "highest_run", "average", "strike_rate", "6s", "4s"};
    /**
     * Same order as arrayBowlingFilter; showRows sorts "economy" and "avg" ascending.
     */
    private static final String[] BOWLING_KEYS = {"total_wickets", "economy", "avg", "maidens"};
    private static final String[] FIELDING_KEYS = {"total_dismissal", "catches", "run_outs", "stumpings"};

    private boolean isBatsman;
    private boolean isFielder;
    private boolean isMvp;
    /**
     * Stays empty for MVP pages, so MVP rows are never re-sorted and keep the server's order.
     */
    private String[] sortKeys = new String[0];
    /**
     * The current list's raw rows, kept so a new sort choice re-sorts them without a fetch;
     * cleared and refilled on every data set.
     */
    private final ArrayList<JSONObject> rows = new ArrayList<>();
    /**
     * Passed to each new LeaderBoardAdapter; false hides the team name on the rows.
     */
    private boolean showTeam = true;
    /**
     * Index-aligned with the team spinner entries, so a spinner position maps straight to a team
     * id; entry 0 is "-1".
     */
    private ArrayList<String> teamIds = new ArrayList<>();
    /**
     * Replaced on every showRows; the click listener and onTabSelected read this field, so they
     * always act on the adapter currently shown.
     */
    private LeaderBoardAdapter adapter;
    private Dialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        ButterKnife.bind(this, view);
        // The arguments bundle must be set by the creator; with no flag set the page is bowling.
        isBatsman = getArguments().getBoolean("batsman", false);
        isFielder = getArguments().getBoolean("fielder", false);
        isMvp = getArguments().getBoolean("mvp", false);
        recyclerBatsmen.setLayoutManager(new LinearLayoutManager(getActivity()));
        spinnerFilterTournament.setVisibility(View.GONE);
        spinnerFilterTeam.setVisibility(View.GONE);
        tvMvpCalculation.setVisibility(isMvp ? View.VISIBLE : View.GONE);
        // labels stays 0 only for an MVP page, which has no sort spinner.
        int labels = 0;
        if (isBatsman) {
            labels = R.array.arrayBattingFilter;
            sortKeys = BATTING_KEYS;
        } else if (isFielder) {
            labels = R.array.arrayFieldingFilter;
            sortKeys = FIELDING_KEYS;
        } else if (!isMvp) {
            labels = R.array.arrayBowlingFilter;
            sortKeys = BOWLING_KEYS;
        }
        if (labels == 0) {
            spinnerFilter.setVisibility(View.GONE);
        } else {
            List<String> filterLabels = Arrays.asList(getResources().getStringArray(labels));
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.raw_spinner_item_chart, filterLabels);
            spinnerAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item);
            spinnerFilter.setAdapter(spinnerAdapter);
            spinnerFilter.setOnItemSelectedListener(this);
        }
        // Registered once; it reads the adapter's data at tap time, so it follows the adapter that
        // showRows replaces.
        recyclerBatsmen.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                // The data are the LeaderBoardModel items built in showRows, in displayed (sorted)
                // order.
                LeaderBoardModel model = (LeaderBoardModel) quickAdapter.getData().get(position);
                if (getActivity() instanceof TournamentHeroesSelectionActivity) {
                    adapter.setSelectedPosition(position);
                    ((TournamentHeroesSelectionActivity) getActivity()).selectModel(model);
                } else {
                    AppUtils.openPlayerProfile(getActivity(), model.getPlayerId(), null, null);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels a pending applyFilters fetch under the same tag it was queued with; the callback
        // also checks isAdded for replies that arrive after detach.
        ApiCallManager.cancelCall("getLeaderboardList");
        super.onDestroy();
    }

    /** The teams of the tournament for the team spinner; names[0]/ids[0] is "All Teams" / "-1". */
    public void setTeams(ArrayList<String> names, ArrayList<String> ids) {
        // A list of fewer than two names holds at most "All Teams", so the team spinner stays
        // hidden and teamIds keeps its old value.
        if (names == null || names.size() < 2 || !isAdded()) {
            return;
        }
        teamIds = ids;
        ArrayAdapter<String> teamAdapter = new ArrayAdapter<>(getContext(), R.layout.raw_spinner_item_chart, names);
        teamAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item);
        // The listener is detached while the adapter and the first entry are set, then attached
        // again.
        spinnerFilterTeam.setOnItemSelectedListener(null);
        spinnerFilterTeam.setAdapter(teamAdapter);
        // Each new team list starts at entry 0, "All Teams".
        spinnerFilterTeam.setSelection(0, false);
        spinnerFilterTeam.setOnItemSelectedListener(this);
        spinnerFilterTeam.setVisibility(View.VISIBLE);
    }

    /** Shows this page's list of the leaderboard; with a single team the team name is left off the rows. */
    public void setLeaderboardData(JSONObject leaderboard, boolean singleTeam) {
        // Without an attached fragment the bound views may not exist, so the data is dropped.
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        showTeam = !singleTeam;
        rows.clear();
        // A null leaderboard or a missing list leaves rows empty, which shows the blank state;
        // entries that are not objects are skipped.
        JSONArray list = leaderboard == null ? null : leaderboard.optJSONArray(listKey());
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject row = list.optJSONObject(i);
            if (row != null) {
                rows.add(row);
            }
        }
        showRows();
    }

    /** Loads the tournament's leaderboard (intent extra "tournamentId") for the given teams, none = all. */
    public void applyFilters(ArrayList<String> teamIds, ArrayList<String> teamNames) {
        // Joins the ids with commas, e.g. ["12", "15"] gives "12,15"; a null or empty list gives
        // null, meaning all teams.
        String yearId = teamIds == null || teamIds.isEmpty() ? null : android.text.TextUtils.join(",", teamIds);
        // The tournament id comes from the host activity's intent; 0 when the extra is absent.
        int tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        progressBar.setVisibility(View.VISIBLE);
        // The tag "getLeaderboardList" is the one onDestroy cancels; "-1" is passed as it stands.
        ApiCallManager.enqueue("getLeaderboardList", NorviRex.authClient.getLeaderboardFilter(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), "-1", tournamentId, yearId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (error != null) {
                    AppUtils.showToast(getActivity(), error.getMessage(), 1, false);
                    // On an error the toast is shown and the list is emptied, so stale rows are
                    // not left up.
                    setLeaderboardData(null, true);
                    return;
                }
                try {
                    // The Gson JsonObject is converted to org.json through its string form;
                    // singleTeam is true when yearId is null or holds no comma, e.g. "12" gives
                    // true and "12,15" gives false.
                    setLeaderboardData(new JSONObject(String.valueOf((JsonObject) response.getData())), yearId == null || !yearId.contains(","));
                } catch (JSONException e) {
                    setLeaderboardData(null, true);
                }
            }
        });
    }

    /** A page shown again in the hero selection starts with no row picked. */
    public void onTabSelected() {
        // -1 clears the picked row on the current adapter.
        if (adapter != null) {
            adapter.setSelectedPosition(-1);
        }
    }

    private String listKey() {
        if (isBatsman) {
            return "batting";
        }
        if (isFielder) {
            return "fielding";
        }
        return isMvp ? "mvp" : "bowling";
    }

    private void showRows() {
        // A hidden sort spinner (MVP) gives -1, and an unset spinner also reports -1, so neither
        // sorts.
        int choice = spinnerFilter.getVisibility() == View.VISIBLE ? spinnerFilter.getSelectedItemPosition() : -1;
        if (choice >= 0 && choice < sortKeys.length) {
            final String key = sortKeys[choice];
            // economy and bowling average are best when lowest
            final boolean ascending = !isBatsman && !isFielder && ("economy".equals(key) || "avg".equals(key));
            Collections.sort(rows, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    // Missing or non-numeric values count as 0; strings are parsed, so strike_rate
                    // "145.5" comes before "98" in the default descending order, and equal values
                    // keep their incoming order because the sort is stable.
                    int order = Double.compare(a.optDouble(key, 0), b.optDouble(key, 0));
                    return ascending ? order : -order;
                }
            });
        }
        ArrayList<LeaderBoardModel> models = new ArrayList<>();
        for (JSONObject row : rows) {
            models.add(toModel(row));
        }
        // A new adapter every time, so any picked row is cleared by a re-sort or new data.
        adapter = new LeaderBoardAdapter(getActivity(), R.layout.raw_leaderboard, models, showTeam);
        recyclerBatsmen.setAdapter(adapter);
        boolean empty = models.isEmpty();
        recyclerBatsmen.setVisibility(empty ? View.GONE : View.VISIBLE);
        viewEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        // Only the blank-state texts are set here; the detail line is hidden.
        if (empty) {
            ivImage.setImageResource(R.drawable.leaderboard_blankstate);
            tvTitle.setText(R.string.leaderboard_blank_stat);
            tvDetail.setVisibility(View.GONE);
        }
    }

    private LeaderBoardModel toModel(JSONObject row) {
        LeaderBoardModel data = new LeaderBoardModel();
        data.setPlayerId(row.optInt("player_id"));
        data.setIsPlayerPro(row.optInt("is_player_pro"));
        data.setName(row.optString("name"));
        data.setProfilePhoto(row.optString("profile_photo"));
        data.setTeamId(row.optInt("team_id"));
        data.setTeamName(row.optString("team_name"));
        data.setAssociationTag(row.optString("association_tag"));
        data.setTotalMatch(row.optString("total_match"));
        data.setTotalInnings(row.optString("innings"));
        // HTML non-breaking-space entities around a bar, e.g. "Mat: 5&#160;|&#160;R: 210", shown
        // as "Mat: 5 | R: 210" where the detail is rendered as HTML.
        String sep = "&#160;|&#160;";
        String stat = "Mat: " + data.getTotalMatch();
        if (isBatsman) {
            data.setTotalRuns(row.optString("total_runs"));
            data.setHighestRun(row.optString("highest_run"));
            data.setAverage(row.optString("average"));
            data.setStrikeRate(row.optString("strike_rate"));
            data.setSixes(row.optString("6s"));
            data.setFours(row.optString("4s"));
            stat += sep + "R: " + data.getTotalRuns() + sep + "HS: " + data.getHighestRun() + sep + "Avg: " + data.getAverage()
                    + sep + "SR: " + data.getStrikeRate() + sep + "6s: " + data.getSixes() + sep + "4s: " + data.getFours();
        } else if (isFielder) {
            data.setDismissal(row.optString("total_dismissal"));
            data.setCatches(row.optString("catches"));
            data.setRunOuts(row.optString("run_outs"));
            data.setStumpings(row.optString("stumpings"));
            stat += sep + "Dismissal: " + data.getDismissal() + sep + "Catches: " + data.getCatches() + sep + "R/O: "
                    + data.getRunOuts() + sep + "St.: " + data.getStumpings();
        } else if (isMvp) {
            // MVP points go into the detail text only; the model gets no points field.
            stat += sep + "Points: " + row.optString("total_points");
        } else {
            data.setTotalWickets(row.optString("total_wickets"));
            data.setEconomy(row.optString("economy"));
            // Bowling average is read from "avg" into the same average field batting uses for
            // "average".
            data.setAverage(row.optString("avg"));
            data.setMaiden(row.optString("maidens"));
            stat += sep + "W: " + data.getTotalWickets() + sep + "Eco: " + data.getEconomy() + sep + "Avg: " + data.getAverage()
                    + sep + "M: " + data.getMaiden();
        }
        data.setDetail(stat);
        return data;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener; anything that is not the team spinner is the sort
        // spinner.
        if (parent.getId() == R.id.spinnerFilterTeam) {
            // The bound check keeps a names list longer than the ids from indexing past teamIds; a
            // page with another parent ignores team choices.
            if (getParentFragment() instanceof LeaderBoardFragment && position < teamIds.size()) {
                String teamId = teamIds.get(position);
                ((LeaderBoardFragment) getParentFragment()).applyFilter(teamId, "-1".equals(teamId) ? null : teamId);
            }
        } else {
            // Re-sorts and redraws the rows already held, without a fetch.
            showRows();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
