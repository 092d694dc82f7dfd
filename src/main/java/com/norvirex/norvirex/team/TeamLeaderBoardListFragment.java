/*
 * Shows a team's cricket leaderboard as a paged list in one of three modes, batting, fielding or
 * bowling, chosen once from the fragment arguments. A caller invokes loadLeaderBoard after the
 * view exists. It fills the stat filter spinner with that mode's labels and codes and requests the
 * first page. Each fetch method sends the team id, match type, tournament id and selected filter
 * code, turns the returned JSON rows into LeaderBoardModel items with an HTML stat line, and then
 * builds, replaces or extends the adapter. Reaching the end of the list calls onLoadMoreRequested,
 * which follows the page cursor held in lastResponse, and a new spinner choice refetches page one
 * and replaces the list.
 */
package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.LeaderBoardModel;
import com.norvirex.norvirex.tournament.LeaderBoardAdapter;
import com.norvirex.norvirex.tournament.TournamentHeroesSelectionActivity;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the spinner selection listener and as the adapter's load-more listener, so all
 * filtering and paging pass through those two callbacks and share the loading and response state
 * below.
 */
public class TeamLeaderBoardListFragment extends Fragment implements AdapterView.OnItemSelectedListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.rvMatches)
    RecyclerView recyclerBatsmen;
    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvDetail)
    TextView tvDetail;

    @BindView(R.id.viewEmpty)
    View viewEmpty;

    @BindView(com.norvirex.norvirex.R.id.spinnerFilter)
    Spinner spinnerFilter;

    @BindView(com.norvirex.norvirex.R.id.spinnerFilterTeam)
    Spinner spinnerFilterTeam;

    /**
     * Set from the "batsman" argument and checked before isFielderMode everywhere, so if both
     * flags are true the fragment behaves as batting; if both are false it falls through to
     * bowling.
     */
    private boolean isBatsmanMode;
    private boolean isFielderMode;
    /**
     * Rows currently held for display; the error and empty checks test its size, so it is refilled
     * whenever the adapter's data is replaced.
     */
    private ArrayList<LeaderBoardModel> leaderBoardItems = new ArrayList<>();
    /**
     * Null until the first successful response. loadLeaderBoard sets it back to null so the next
     * response builds a new adapter instead of appending to the old one.
     */
    private LeaderBoardAdapter leaderBoardAdapter;
    /**
     * Index-aligned with filterLabels: the spinner shows a label and the request sends the code at
     * the same position, so both string arrays need the same length and order.
     */
    private List<String> filterCodes;
    private List<String> filterLabels;
    /**
     * Lets onItemSelected ignore the first stat spinner callback, because loadLeaderBoard already
     * requests the first page itself. It is cleared once and is not reset by later loads.
     */
    private boolean skipFirstSelection = true;
    /**
     * False while a request is outstanding and true once a response, success or error, has been
     * handled. onLoadMoreRequested pages only when it is true, so two page requests do not
     * overlap.
     */
    private boolean isLoading;
    /**
     * Last successful response; its page block supplies the next page number and datetime cursor
     * that load-more sends back.
     */
    private BaseResponse lastResponse;
    private String tournamentId;
    private String filterGroup;
    private String matchType;
    /**
     * Parsed from the host activity's "teamId" extra and sent with every request; it stays 0 when
     * the extra is absent.
     */
    int teamId;
    private String seasonId;
    ArrayList<String> teamNameItems = new ArrayList<String>();
    boolean isTeamFilterApplied;
    /**
     * Rebuilt on each successful response with one team name per parsed row, in row order, so
     * repeated names are kept.
     */
    private ArrayList<String> teamNames;
    /**
     * Set true by a team spinner selection and false by a stat spinner selection in batting mode;
     * isTeamFilterApplied takes the same values for fielding and bowling.
     */
    boolean isBattingTeamFilter;

    /**
     * Inflates and binds the layout, reads the team id and mode, and wires row taps; no request is
     * sent here, data arrives only when loadLeaderBoard runs. getArguments() must be non-null at
     * this point.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_leaderboard, container, false);
        ButterKnife.bind(this, view);

        // The extra must be stored as a String: getStringExtra returns null for other types, and
        // Integer.valueOf throws NumberFormatException on null or on text that is not a decimal
        // integer.
        if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("teamId")) {
            teamId = Integer.valueOf(getActivity().getIntent().getStringExtra("teamId"));
        }

        isBatsmanMode = getArguments().getBoolean("batsman", false);
        isFielderMode = getArguments().getBoolean("fielder", false);
        recyclerBatsmen.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The tapped position indexes the adapter's current data, which after a filter change is
        // the replacing list, so it matches the row on screen.
        recyclerBatsmen.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Inside the heroes selection activity a tap marks the row and hands its model to
                // the activity; in any other host it opens that player's profile by id, which
                // needs the host to be an AppCompatActivity for the cast.
                if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                    leaderBoardAdapter.setSelectedPosition(position);
                    ((TournamentHeroesSelectionActivity) getActivity()).selectModel((LeaderBoardModel) leaderBoardAdapter.getData().get(position));
                } else {
                    AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), ((LeaderBoardModel) leaderBoardAdapter.getData().get(position)).getPlayerId(), null, null);
                }
            }
        });
        return view;
    }

    /**
     * Gives each fragment instance an empty row list before any view is created or request sent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leaderBoardItems = new ArrayList<>();
    }

    /**
     * Entry point for showing data; it must run after onCreateView because it touches bound views.
     * It records the query values sent with every request, drops the adapter and rows so the next
     * response starts fresh, loads the mode's label and code arrays, and fetches the first page
     * with a null page and datetime.
     */
    public void loadLeaderBoard(String tournamentName, String tournamentId, String matchType, String seasonId, String filter) {
        this.tournamentId = tournamentId;
        this.matchType = matchType;
        this.seasonId = seasonId;
        this.filterGroup = filterGroup;

        progressBar.setVisibility(View.VISIBLE);
        spinnerFilter.setVisibility(View.VISIBLE);
        spinnerFilter.setOnItemSelectedListener(this);
        // With no adapter, the first-page response takes the create branch, which also binds the
        // load-more listener to the list again.
        leaderBoardAdapter = null;
        leaderBoardItems.clear();
        if (isBatsmanMode) {
            filterLabels = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBattingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBattingFilterCode));
            // The arrays and spinner adapter are set before the fetch because the request reads
            // filterCodes at the spinner's selected position.
            setupFilterAdapter();
            Logger.d("Setdata");
            fetchBattingLeaderBoard(null, null, false);
        } else if (isFielderMode) {
            filterLabels = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayFieldingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayFieldingFilterCode));
            setupFilterAdapter();
            fetchFieldingLeaderBoard(null, null, false);
        } else {
            filterLabels = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBowlingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBowlingFilterCode));
            setupFilterAdapter();
            fetchBowlingLeaderBoard(null, null, false);
        }
    }

    /**
     * The visible items come from filterLabels, so this list must stay index-aligned with
     * filterCodes for the request to send the matching code.
     */
    private void setupFilterAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), com.norvirex.norvirex.R.layout.raw_spinner_item_chart, filterLabels);
        adapter.setDropDownViewResource(com.norvirex.norvirex.R.layout.raw_simple_spinner_dropdown_item);
        spinnerFilter.setAdapter(adapter);
    }

    /**
     * Cancels any outstanding request under each of the three tags the fetch methods use before
     * the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        ApiCallManager.cancelCall("get_bat_leader_board");
        ApiCallManager.cancelCall("get_bowl_leader_board");
        ApiCallManager.cancelCall("get_field_leader_board");
        super.onDestroy();
    }

    /**
     * Requests one page of batting rows. nextPage and datetime are both null for page one and come
     * from lastResponse's page block for later pages; isSpinChange true makes the result replace
     * the list instead of being appended.
     */
    public void fetchBattingLeaderBoard(Long nextPage, Long datetime, boolean isSpinChange) {

        // The full-screen progress bar appears only before the first response has been handled or
        // while a request is outstanding; once a response has set isLoading, later page and filter
        // fetches do not show it here.
        if (!isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Marks a request as outstanding so onLoadMoreRequested will not start another until this
        // callback has run.
        isLoading = false;
        showEmptyState(false);
        // The tag lets onDestroy cancel this call, and the filter code sent is the one at the
        // spinner's current position.
        ApiCallManager.enqueue("get_bat_leader_board", NorviRex.client.getTeamBattingLeaderboard(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), teamId, -1, matchType, -1, tournamentId, filterCodes.get(spinnerFilter.getSelectedItemPosition()), nextPage, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);
                // On error, rows already on screen are kept and the adapter footer shows the
                // failure; only an empty list switches to the blank view. isLoading is set so a
                // later load-more can retry.
                if (errorResponse != null) {
                    isLoading = true;
                    Logger.d("getTeamBattingLeaderboard err " + errorResponse);
                    if (leaderBoardAdapter != null) {
                        leaderBoardAdapter.loadMoreFail();
                    }
                    if (leaderBoardItems.size() > 0) {
                        return;
                    }
                    showEmptyState(true);
                    recyclerBatsmen.setVisibility(View.GONE);
                } else if (getActivity() != null) {
                    lastResponse = baseResponse;
                    ArrayList<LeaderBoardModel> items = new ArrayList<>();
                    // The response data must be a Gson JsonArray for this cast; it is reparsed
                    // through its string form with org.json so the opt lookups below can be used.
                    JsonArray mainArray = (JsonArray) baseResponse.getData();
                    JsonObject objectFilter = baseResponse.getFilter();
                    JSONArray job = null;
                    try {
                        teamNames = new ArrayList<>();
                        job = new JSONArray(mainArray.toString());
                        Logger.d("getTeamBattingLeaderboard " + mainArray);
                        Logger.d("objectFilter " + objectFilter);
                        for (int i = 0; i < job.length(); i++) {

                            JSONObject jsonObject = job.getJSONObject(i);

                            LeaderBoardModel data = new LeaderBoardModel();
                            // optInt and optString return 0 and an empty string for missing keys,
                            // so absent fields show as zero or blank instead of failing.
                            data.setPlayerId(jsonObject.optInt("player_id"));
                            data.setIsPlayerPro(jsonObject.optInt("is_player_pro"));
                            data.setName(jsonObject.optString("name"));
                            data.setProfilePhoto(jsonObject.optString("profile_photo"));
                            data.setTotalMatch(jsonObject.optString("total_match"));
                            data.setTotalInnings(jsonObject.optString("innings"));
                            data.setTotalRuns(jsonObject.optString("total_runs"));
                            data.setHighestRun(jsonObject.optString("highest_run"));
                            data.setAverage(jsonObject.optString("average"));
                            data.setStrikeRate(jsonObject.optString("strike_rate"));
                            data.setNotOut(jsonObject.optString("not_out"));
                            data.setSixes(jsonObject.optString("6s"));
                            data.setFours(jsonObject.optString("4s"));
                            data.setFifties(jsonObject.optString("50s"));
                            data.setCenturies(jsonObject.optString("100s"));
                            data.setTeamName(jsonObject.optString("team_name"));
                            data.setAssociationTag(jsonObject.optString("association_tag"));

                            // Builds an HTML stat line with grey labels and light-grey separators
                            // padded by non-breaking spaces; the stat matching the spinner
                            // position is drawn black and bold. Example: with position 2 selected,
                            // the strike rate part becomes a #000000 font holding <b>SR:
                            // value</b>, while runs at position 0 stays grey and plain.
                            String stat = "<font color='#72797F'> Mat: " + data.getTotalMatch() + "</font><font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            stat += "<font color='#72797F'> Inn: " + data.getTotalInnings() + "</font><font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            // Spinner positions map to runs 0, highest score 1, strike rate 2,
                            // average 3, sixes 4, fours 5, fifties 6 and hundreds 7, so
                            // arrayBattingFilter has to list its labels in that order. Matches,
                            // innings and not-outs are never highlighted.
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#000000" : "#72797F") + "'>" + highlightStat("R: " + data.getTotalRuns(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            // Each <BR/> ends a display line, giving three lines per batting row.
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 1 ? "#000000" : "#72797F") + "'>" + highlightStat("HS: " + data.getHighestRun(), spinnerFilter.getSelectedItemPosition() == 1) + "</font><BR/>";
                            stat += "<font color='#72797F'> N/O: " + data.getNotOut() + "</font><font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 3 ? "#000000" : "#72797F") + "'>" + highlightStat("Avg: " + data.getAverage(), spinnerFilter.getSelectedItemPosition() == 3) + "</font>" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 2 ? "#000000" : "#72797F") + "'>" + highlightStat("SR: " + data.getStrikeRate(), spinnerFilter.getSelectedItemPosition() == 2) + "</font>" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 4 ? "#000000" : "#72797F") + "'>" + highlightStat("6s: " + data.getSixes(), spinnerFilter.getSelectedItemPosition() == 4) + "</font><BR/>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 5 ? "#000000" : "#72797F") + "'>" + highlightStat("4s: " + data.getFours(), spinnerFilter.getSelectedItemPosition() == 5) + "</font>" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 6 ? "#000000" : "#72797F") + "'>" + highlightStat("50s: " + data.getFifties(), spinnerFilter.getSelectedItemPosition() == 6) + "</font>" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 7 ? "#000000" : "#72797F") + "'>" + highlightStat("100s: " + data.getCenturies(), spinnerFilter.getSelectedItemPosition() == 7) + "</font>";
                            data.setDetail(stat);
                            data.setTeamId(jsonObject.optInt("team_id"));
                            items.add(data);
                            teamNames.add(jsonObject.optString("team_name"));
                        }

                        // Three outcomes: with no adapter yet, one is built over leaderBoardItems
                        // and load-more is bound; on a filter change the data is replaced and the
                        // list scrolls to the top; otherwise the page is appended and the footer's
                        // loading state is closed.
                        if (leaderBoardAdapter == null) {
                            Logger.d("NEW ADAPTER SET");
                            leaderBoardItems.addAll(items);
                            leaderBoardAdapter = new LeaderBoardAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_leaderboard, leaderBoardItems, true);
                            leaderBoardAdapter.setEnableLoadMore(true);
                            recyclerBatsmen.setAdapter(leaderBoardAdapter);
                            leaderBoardAdapter.setOnLoadMoreListener(TeamLeaderBoardListFragment.this, recyclerBatsmen);
                            // A first response without a page block cannot be paged, so the footer
                            // is ended at once.
                            if (lastResponse != null) {
                                if (!lastResponse.hasPage()) {
                                    leaderBoardAdapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            if (isSpinChange) {
                                // Both lists are emptied before refilling so rows of the old
                                // filter do not survive; load-more is re-enabled because the
                                // previous filter may have ended it.
                                leaderBoardAdapter.getData().clear();
                                leaderBoardItems.clear();
                                leaderBoardItems.addAll(items);
                                leaderBoardAdapter.setNewData(items);
                                leaderBoardAdapter.setEnableLoadMore(true);
                                recyclerBatsmen.scrollToPosition(0);
                            } else {
                                leaderBoardAdapter.addData(items);
                                leaderBoardAdapter.loadMoreComplete();
                            }
                            if (lastResponse != null) {
                                // A next page of 0 marks the last page. hasPage is tested first so
                                // getPage is only read when a page block exists.
                                if (lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                    leaderBoardAdapter.loadMoreEnd(true);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Also reached after a parse failure, so load-more is freed either way; an
                    // empty result with no earlier rows then shows the blank view.
                    isLoading = true;
                    if (leaderBoardItems.size() == 0) {
                        showEmptyState(true);
                    }
                }
            }
        });
    }

    /**
     * Wraps the text in a bold tag only when its stat is the selected one; otherwise returns it
     * unchanged.
     */
    private String highlightStat(String data, boolean doHighlight) {
        if (doHighlight) {
            return "<b>" + data + "</b>";
        } else {
            return data;
        }
    }

    /**
     * Called by the adapter near the end of the list. It fetches the next page for the current
     * mode only when no request is outstanding and the last response reports a further page;
     * otherwise it ends the footer after a delay.
     */
    @Override
    public void onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested");
        if (isLoading && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            if (isBatsmanMode) {
                Logger.d("Load more");
                fetchBattingLeaderBoard(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
            } else if (isFielderMode) {
                fetchFieldingLeaderBoard(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
            } else {
                fetchBowlingLeaderBoard(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
            }
        } else {
            // The end state is applied 1500 ms later through a Handler on the calling thread's
            // looper; leaderBoardAdapter exists here because this callback is bound through it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    leaderBoardAdapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    /**
     * Bowling counterpart of fetchBattingLeaderBoard with the same progress, error, paging and
     * adapter rules; only the tag, endpoint, parsed keys and stat line differ.
     */
    public void fetchBowlingLeaderBoard(Long nextPage, Long datetime, boolean isSpinChange) {
        if (!isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        }
        isLoading = false;
        showEmptyState(false);
        ApiCallManager.enqueue("get_bowl_leader_board", NorviRex.client.getTeamBowlingLeaderboard(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), teamId, -1, matchType, -1, tournamentId, filterCodes.get(spinnerFilter.getSelectedItemPosition()), nextPage, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);
                // Same error handling as batting: keep existing rows and fail the footer, or show
                // the blank view when nothing is loaded.
                if (errorResponse != null) {
                    isLoading = true;
                    Logger.d("getTeamBowlingLeaderboard err " + errorResponse);
                    if (leaderBoardAdapter != null) {
                        leaderBoardAdapter.loadMoreFail();
                    }
                    if (leaderBoardItems.size() > 0) {
                        return;
                    }
                    showEmptyState(true);
                    recyclerBatsmen.setVisibility(View.GONE);
                } else {
                    lastResponse = baseResponse;
                    ArrayList<LeaderBoardModel> items = new ArrayList<>();
                    JsonArray mainArray = (JsonArray) baseResponse.getData();

                    JSONArray job = null;
                    try {
                        teamNames = new ArrayList<>();
                        job = new JSONArray(mainArray.toString());
                        Logger.d("getTeamBowlingLeaderboard " + mainArray);
                        for (int i = 0; i < job.length(); i++) {

                            JSONObject jsonObject = job.getJSONObject(i);

                            LeaderBoardModel data = new LeaderBoardModel();
                            data.setPlayerId(jsonObject.optInt("player_id"));
                            data.setIsPlayerPro(jsonObject.optInt("is_player_pro"));
                            data.setName(jsonObject.optString("name"));
                            data.setProfilePhoto(jsonObject.optString("profile_photo"));
                            data.setTotalMatch(jsonObject.optString("total_match"));
                            data.setTotalInnings(jsonObject.optString("innings"));
                            // Bowling average and strike rate are read from the "avg" and "SR"
                            // keys, not the keys the batting parser uses.
                            data.setAverage(jsonObject.optString("avg"));
                            data.setMaiden(jsonObject.optString("maidens"));
                            data.setTotalWickets(jsonObject.optString("total_wickets"));
                            data.setBalls(jsonObject.optString("balls"));
                            data.setHighestWicket(jsonObject.optString("highest_wicket"));
                            data.setEconomy(jsonObject.optString("economy"));
                            data.setStrikeRate(jsonObject.optString("SR"));
                            data.setTeamName(jsonObject.optString("team_name"));
                            data.setAssociationTag(jsonObject.optString("association_tag"));


                            // Spinner positions map to wickets 0, average 1, economy 2, strike
                            // rate 3, highest wickets 4 and maidens 5; the selected stat is drawn
                            // in #2A373F and bold. Matches and innings stay grey, and the row
                            // spans two display lines.
                            String stat = "<font color='#72797F'>Mat: " + data.getTotalMatch() + "</font><font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            stat += "<font color='#72797F'>Inn: " + data.getTotalInnings() + "</font><font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#72797F") + "'>" + highlightStat("W: " + data.getTotalWickets(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 5 ? "#2A373F" : "#72797F") + "'>" + highlightStat("M: " + data.getMaiden(), spinnerFilter.getSelectedItemPosition() == 5) + "</font>" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#72797F") + "'>" + highlightStat("Avg: " + data.getAverage(), spinnerFilter.getSelectedItemPosition() == 1) + "</font><BR/>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 4 ? "#2A373F" : "#72797F") + "'>" + highlightStat("HW: " + data.getHighestWicket(), spinnerFilter.getSelectedItemPosition() == 4) + "</font>" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 2 ? "#2A373F" : "#72797F") + "'>" + highlightStat("Eco: " + data.getEconomy(), spinnerFilter.getSelectedItemPosition() == 2) + "</font>" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 3 ? "#2A373F" : "#72797F") + "'>" + highlightStat("SR: " + data.getStrikeRate(), spinnerFilter.getSelectedItemPosition() == 3) + "</font>";

                            data.setDetail(stat);
                            data.setTeamId(jsonObject.optInt("team_id"));
                            items.add(data);
                            teamNames.add(jsonObject.optString("team_name"));
                        }

                        // Same three-way choice as batting: build the adapter, replace on a filter
                        // change, or append a page.
                        if (leaderBoardAdapter == null) {
                            leaderBoardItems.addAll(items);
                            leaderBoardAdapter = new LeaderBoardAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_leaderboard, leaderBoardItems, true);
                            leaderBoardAdapter.setEnableLoadMore(true);
                            recyclerBatsmen.setAdapter(leaderBoardAdapter);
                            leaderBoardAdapter.setOnLoadMoreListener(TeamLeaderBoardListFragment.this, recyclerBatsmen);
                            if (lastResponse != null) {
                                if (!lastResponse.hasPage()) {
                                    leaderBoardAdapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            if (isSpinChange) {
                                leaderBoardAdapter.getData().clear();
                                leaderBoardItems.clear();
                                leaderBoardItems.addAll(items);
                                leaderBoardAdapter.setNewData(items);
                                leaderBoardAdapter.setEnableLoadMore(true);
                                recyclerBatsmen.scrollToPosition(0);
                            } else {
                                leaderBoardAdapter.addData(items);
                                // The whole list is redrawn after the append before the footer's
                                // loading state is closed.
                                leaderBoardAdapter.notifyDataSetChanged();
                                leaderBoardAdapter.loadMoreComplete();
                            }
                            if (lastResponse != null) {
                                if (lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                    leaderBoardAdapter.loadMoreEnd(true);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Set after the try so a parse failure still frees load-more.
                    isLoading = true;
                    if (leaderBoardItems.size() == 0) {
                        showEmptyState(true);
                    }
                }
            }
        });
    }

    /**
     * Fielding counterpart of fetchBattingLeaderBoard, cancelled in onDestroy under its own tag,
     * with the same progress, error, paging and adapter rules.
     */
    public void fetchFieldingLeaderBoard(Long nextPage, Long datetime, boolean isSpinChange) {
        if (!isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        }
        isLoading = false;
        showEmptyState(false);
        ApiCallManager.enqueue("get_field_leader_board", NorviRex.client.getTeamFieldingLeaderboard(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), teamId, -1, matchType, -1, tournamentId, filterCodes.get(spinnerFilter.getSelectedItemPosition()), nextPage, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    isLoading = true;
                    Logger.d("getTeamFieldingLeaderboard err " + errorResponse);
                    if (leaderBoardAdapter != null) {
                        leaderBoardAdapter.loadMoreFail();
                    }
                    if (leaderBoardItems.size() > 0) {
                        return;
                    }
                    showEmptyState(true);
                    recyclerBatsmen.setVisibility(View.GONE);
                } else {
                    lastResponse = baseResponse;
                    ArrayList<LeaderBoardModel> items = new ArrayList<>();
                    JsonArray mainArray = (JsonArray) baseResponse.getData();

                    JSONArray job = null;
                    try {
                        teamNames = new ArrayList<>();
                        job = new JSONArray(mainArray.toString());
                        Logger.d("getTeamFieldingLeaderboard " + mainArray);
                        for (int i = 0; i < job.length(); i++) {

                            JSONObject jsonObject = job.getJSONObject(i);

                            LeaderBoardModel data = new LeaderBoardModel();
                            data.setPlayerId(jsonObject.optInt("player_id"));
                            data.setIsPlayerPro(jsonObject.optInt("is_player_pro"));
                            data.setName(jsonObject.optString("name"));
                            data.setProfilePhoto(jsonObject.optString("profile_photo"));
                            data.setTotalMatch(jsonObject.optString("total_match"));
                            data.setTotalInnings(jsonObject.optString("innings"));
                            // Innings and average are parsed for the model but are not part of the
                            // fielding stat line.
                            data.setAverage(jsonObject.optString("avg"));
                            data.setCatches(jsonObject.optString("catches"));
                            data.setCaughtBehind(jsonObject.optString("caught_behind"));
                            data.setRunOuts(jsonObject.optString("run_outs"));
                            data.setAssistRunOuts(jsonObject.optString("assist_run_outs"));
                            data.setStumpings(jsonObject.optString("stumpings"));
                            data.setCaughtAndBowled(jsonObject.optString("caught_and_bowl"));
                            data.setTeamName(jsonObject.optString("team_name"));
                            // The total_dismissal value is the stat highlighted at spinner
                            // position 0.
                            data.setDismissal(jsonObject.optString("total_dismissal"));
                            data.setAssociationTag(jsonObject.optString("association_tag"));

                            // Spinner positions map to dismissals 0, stumpings 2, run outs 3 and
                            // assisted run outs 4, while position 1 highlights catches,
                            // caught-and-bowled and caught-behind together. Matches are never
                            // highlighted; the row spans two display lines.
                            String stat = "<font color='#72797F'>Mat: " + data.getTotalMatch() + "</font><font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#72797F") + "'>" + highlightStat("Dismissal: " + data.getDismissal(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#72797F") + "'>" + highlightStat("Catches: " + data.getCatches(), spinnerFilter.getSelectedItemPosition() == 1) + "</font>" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#72797F") + "'>" + highlightStat("C&B: " + data.getCaughtAndBowled(), spinnerFilter.getSelectedItemPosition() == 1) + "</font>" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#72797F") + "'>" + highlightStat("C.B.: " + data.getCaughtBehind(), spinnerFilter.getSelectedItemPosition() == 1) + "</font>" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 2 ? "#2A373F" : "#72797F") + "'>" + highlightStat("St.: " + data.getStumpings(), spinnerFilter.getSelectedItemPosition() == 2) + "</font>" + "<font color='#cccccc'>&#160&#160 | &#160&#160</font>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 3 ? "#2A373F" : "#72797F") + "'>" + highlightStat("R/O: " + data.getRunOuts(), spinnerFilter.getSelectedItemPosition() == 3) + "</font><BR/>";
                            stat += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 4 ? "#2A373F" : "#72797F") + "'>" + highlightStat("Asst. R/O: " + data.getAssistRunOuts(), spinnerFilter.getSelectedItemPosition() == 4) + "</font>";

                            data.setDetail(stat);
                            data.setTeamId(jsonObject.optInt("team_id"));
                            items.add(data);
                            teamNames.add(jsonObject.optString("team_name"));
                        }
                        // Same three-way choice as batting: build the adapter, replace on a filter
                        // change, or append a page.
                        if (leaderBoardAdapter == null) {
                            leaderBoardItems.addAll(items);
                            leaderBoardAdapter = new LeaderBoardAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_leaderboard, leaderBoardItems, true);
                            leaderBoardAdapter.setEnableLoadMore(true);
                            recyclerBatsmen.setAdapter(leaderBoardAdapter);
                            leaderBoardAdapter.setOnLoadMoreListener(TeamLeaderBoardListFragment.this, recyclerBatsmen);
                            if (lastResponse != null) {
                                if (!lastResponse.hasPage()) {
                                    leaderBoardAdapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            if (isSpinChange) {
                                leaderBoardAdapter.getData().clear();
                                leaderBoardItems.clear();
                                leaderBoardItems.addAll(items);
                                leaderBoardAdapter.setNewData(items);
                                leaderBoardAdapter.setEnableLoadMore(true);
                                recyclerBatsmen.scrollToPosition(0);
                            } else {
                                leaderBoardAdapter.addData(items);
                                leaderBoardAdapter.notifyDataSetChanged();
                                leaderBoardAdapter.loadMoreComplete();
                            }
                            // A next page of 0 from a paged response ends the footer so no further
                            // request is made.
                            if (lastResponse != null) {
                                if (lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                    leaderBoardAdapter.loadMoreEnd(true);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Set after the try so a parse failure still frees load-more, and an empty
                    // result with no earlier rows shows the blank view.
                    isLoading = true;
                    if (leaderBoardItems.size() == 0) {
                        showEmptyState(true);
                    }
                }
            }
        });
    }

    /**
     * Hiding only touches the container. Showing sets the leaderboard blank image and team message
     * and hides the detail text each time.
     */
    private void showEmptyState(boolean show) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.leaderboard_blankstate);
            tvTitle.setText(com.norvirex.norvirex.R.string.team_leaderbord_blank_stat);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * After the skipped first callback, a stat spinner change and a team spinner change both
     * refetch page one of the current mode with isSpinChange true, so the list is replaced rather
     * than appended. The two cases differ only in the team filter flag they set.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Selections are told apart by the spinner's view id.
        switch (adapterView.getId()) {
            case com.norvirex.norvirex.R.id.spinnerFilter:
                if (skipFirstSelection) {
                    skipFirstSelection = false;
                } else {
                    if (isBatsmanMode) {
                        isBattingTeamFilter = false;
                        Logger.d("On iTem select");
                        fetchBattingLeaderBoard(null, null, true);
                    } else if (isFielderMode) {
                        isTeamFilterApplied = false;
                        fetchFieldingLeaderBoard(null, null, true);
                    } else {
                        isTeamFilterApplied = false;
                        fetchBowlingLeaderBoard(null, null, true);
                    }
                }
                break;

            // A team spinner selection is never skipped; each one refetches at once.
            case com.norvirex.norvirex.R.id.spinnerFilterTeam:
                if (isBatsmanMode) {
                    isBattingTeamFilter = true;
                    Logger.d("On iTem select");
                    fetchBattingLeaderBoard(null, null, true);
                } else if (isFielderMode) {
                    isTeamFilterApplied = true;
                    fetchFieldingLeaderBoard(null, null, true);
                } else {
                    isTeamFilterApplied = true;
                    fetchBowlingLeaderBoard(null, null, true);
                }
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Passes -1 to unmark any selected row. The adapter must exist, so this is only usable after a
     * successful load.
     */
    public void clearSelection() {
        leaderBoardAdapter.setSelectedPosition(-1);
    }
}
