/*
 * Lets the user pick either a team or a player and returns the pick to the calling screen as a
 * RESULT_OK intent extra, under "Selected Team" or "Selected Player". onCreate reads the launch
 * extras to choose a mode: team mode fetches teams page by page into a TeamAdapter grid, and
 * player mode fetches one list of players into a PlayerGridAdapter grid that the search box
 * filters locally. In compare mode the search box does not filter; it opens SearchActivity
 * instead, and that screen's pick is passed straight back to the caller. The team paging relies on
 * shared state: lastResponse holds the page position, and loaded and isLoadingMore stop
 * overlapping requests.
 */
package com.norvirex.norvirex.insights;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.crashlytics.android.Crashlytics;
import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.TeamAdapter;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.SearchActivity;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPlayerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.edt_tool_search)
    EditText edtSearch;
    @BindView(R.id.img_tool_cross)
    ImageView ivCross;
    @BindView(R.id.rvTeams)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Full, unfiltered result of the latest loadPlayers response, replaced on each load; filtering
     * builds subsets from it and never changes it. Null until the first successful response.
     */
    ArrayList<Player> players;
    @BindView(R.id.tvNote)
    TextView tvNote;
    @BindView(com.norvirex.norvirex.R.id.tvSelectTeamNote)
    TextView tvSelectTeamNote;
    @BindView(R.id.btnDone)
    Button btnDone;
    /**
     * Read from the launch intent in player mode (default 0) and sent with the player request.
     */
    private int playerId;
    /**
     * Stays -1 unless team mode is opened in compare mode. It is then sent to the team API and to
     * SearchActivity, and a team with this id is left out of every loaded page.
     */
    private int teamId = -1;
    public boolean isCompare = false;
    public boolean isSample = false;
    @BindView(R.id.laySearch)
    View laySearch;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(com.norvirex.norvirex.R.id.card)
    CardView cardView;
    @BindView(R.id.lnrDivider)
    View lnrDivider;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.norvirex.R.id.img_tool_back)
    ImageView ivback;
    /**
     * False while a team request is in flight and true once its response is handled. It starts
     * false, so only the first loadTeams call shows the full-screen progress bar.
     */
    private boolean loaded;
    TeamAdapter teamAdapter;
    private boolean isLoadingMore = false;
    /**
     * Last successful team response; its page info supplies the next page number and datetime and
     * decides when load-more ends.
     */
    private BaseResponse lastResponse;
    PlayerGridAdapter playerAdapter;
    boolean isSelectTeam=false;
    /**
     * Team list given to TeamAdapter when it is first created; its size after each response
     * decides whether the empty state is shown.
     */
    ArrayList<Team> teams = new ArrayList<>();
    @BindView(R.id.layoutTeamData)
    RelativeLayout layoutTeamData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.getInstance(this);
        Fabric.with(SelectPlayerActivity.this, new Crashlytics());
        setContentView(com.norvirex.norvirex.R.layout.fragment_select_player);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The compare flag must be set before the team branch below, which depends on it.
        if (getIntent().hasExtra("isComapre")) {
            isCompare = getIntent().getBooleanExtra("isComapre", false);
        }
        // Sample mode hides the search bar and divider; this is the only place isSample becomes
        // true.
        if (getIntent().hasExtra("isSample") && getIntent().getExtras().getBoolean("isSample", false)) {
            isSample = getIntent().getExtras().getBoolean("isSample", false);
            laySearch.setVisibility(View.GONE);
            lnrDivider.setVisibility(View.GONE);
        } else {
            laySearch.setVisibility(View.VISIBLE);
            lnrDivider.setVisibility(View.VISIBLE);
        }

        if (getIntent().hasExtra("isSelectTeam") && getIntent().getExtras().getBoolean("isSelectTeam", false)) {
            isSelectTeam = true;
            setTitle(getString(com.norvirex.norvirex.R.string.title_select_your_team));
            if (isCompare) {
                teamId = getIntent().getExtras().getInt("teamId");
                btnDone.setText(getString(com.norvirex.norvirex.R.string.btn_select));
            } else {
                laySearch.setVisibility(View.GONE);
                showEmptyState(false, "");
                lnrDivider.setVisibility(View.GONE);
                tvNote.setVisibility(View.VISIBLE);
                btnDone.setVisibility(View.GONE);
                tvSelectTeamNote.setVisibility(View.VISIBLE);
                tvNote.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.search_arrange_match_team_note, getIntent().getExtras().getString("team_name", ""))));
            }

            // First page: null page and datetime ask the server for the start of the list.
            loadTeams(null, null, false);
            // Swipe-to-refresh is switched off here because onRefresh reloads players, not teams.
            swipeLayout.setEnabled(false);
            WrapContentStaggeredGridLayoutManager layoutManagers3 = new WrapContentStaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManagers3);
        } else {
            setTitle(getString(com.norvirex.norvirex.R.string.select_player));
            cardView.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(this, com.norvirex.norvirex.R.color.background_color));
            edtSearch.setHint(getResources().getString(com.norvirex.norvirex.R.string.search_by_player_name));
            playerId = getIntent().getIntExtra("playerId", 0);
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);
            btnDone.setText("SELECT");
            loadPlayers();
        }
        // Must run after the mode flags are set, because the listeners branch on isCompare and
        // isSelectTeam.
        setupListeners();
    }

    /**
     * Applies the Roboto Slab typeface span across the whole title, then also passes the plain
     * text to AppUtils; with no action bar it falls back to the default title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular))
                    , 0, s.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * One item-touch listener serves both modes and checks isSelectTeam at tap time, so the
     * adapter that matches the current mode receives the selection.
     */
    private void setupListeners() {
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isSelectTeam) {
                    teamAdapter.setSelectedIndex(position);
                    btnDone.setVisibility(View.VISIBLE);
                } else {
                    // The item is read from the adapter, not from players, because after filtering
                    // the position refers to the filtered list.
                    Player player = (Player) playerAdapter.getItem(position);
                    playerAdapter.select(view, player, position);
                }
            }
        });
        // In compare mode the search box only opens SearchActivity, on focus or on click. In other
        // modes every keystroke filters the grid in place.
        if (isCompare) {
            edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (view.getId() == R.id.edt_tool_search && b) {
                        openSearch();
                    }
                }
            });
            edtSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSearch();
                }
            });
        } else {
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filterPlayers();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // The keyboard search action only checks that the text is not empty and hides the
        // keyboard; the text watcher has already filtered.
        edtSearch.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    validateSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Request code 5 is used for a team search and 2 for a player search; onActivityResult checks
     * the same codes to read the returned extra.
     */
    private void openSearch() {
        Intent intent = new Intent(SelectPlayerActivity.this, SearchActivity.class);
        intent.putExtra("hasAddOption", false);
        if (isSelectTeam) {
            intent.putExtra("searchMassage", getString(com.norvirex.norvirex.R.string.search_team));
            intent.putExtra("extra_search_type", "team");
            intent.putExtra("teamId", teamId);
            intent.putExtra("isSelectTeam", true);
            startActivityForResult(intent, 5);
        } else {
            intent.putExtra("searchMassage", getString(com.norvirex.norvirex.R.string.search_player));
            intent.putExtra("extra_search_type", "player");
            startActivityForResult(intent, 2);
        }

    }

    private void validateSearch() {
        if (AppUtils.isEmptyString(edtSearch.getText().toString())) {
            AppUtils.showToast(SelectPlayerActivity.this, getString(com.norvirex.norvirex.R.string.search_validation), 1, false);
            return;
        }
        AppUtils.hideKeyboard(SelectPlayerActivity.this);
    }

    /**
     * Does nothing until playerAdapter exists, which is after the first non-empty player load.
     * Empty text puts the full list back and hides the clear button.
     */
    private void filterPlayers() {
        if (playerAdapter != null) {
            if (edtSearch.getText().toString().length() > 0) {
                playerAdapter.setNewData(getFilteredPlayers());
                ivCross.setVisibility(View.VISIBLE);
            } else {
                playerAdapter.setNewData(players);
                ivCross.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Case-insensitive substring match on player name. For example, the text "ra" keeps "Rahul"
     * and "Karan". If nothing matches, the result is an empty list. With no adapter or no players,
     * it returns players itself.
     */
    private ArrayList<Player> getFilteredPlayers() {
        ArrayList<Player> temp = new ArrayList<>();
        if (playerAdapter != null && players.size() > 0) {
            for (int i = 0; i < players.size(); i++) {
                if (players.get(i).getPlayerName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase())) {
                    temp.add(players.get(i));
                }
            }
        } else {
            return players;
        }
        return temp;
    }

    /**
     * Bound to the done button. It returns the adapter's current selection and finishes, or shows
     * a toast if nothing has been selected yet.
     */
    @OnClick(R.id.btnDone)
    public void playerSelected() {
        if (isSelectTeam) {
            if (teamAdapter != null && teamAdapter.getSelectedTeam() != null) {
                Intent intent = new Intent();
                intent.putExtra("Selected Team", teamAdapter.getSelectedTeam());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                AppUtils.showToast(SelectPlayerActivity.this, getResources().getString(com.norvirex.norvirex.R.string.msg_select_teams), 3, false);
            }
        } else {
            if (playerAdapter != null && playerAdapter.getSelectedPlayer() != null) {
                Intent intent = new Intent();
                intent.putExtra("Selected Player", playerAdapter.getSelectedPlayer());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                AppUtils.showToast(SelectPlayerActivity.this, getResources().getString(com.norvirex.norvirex.R.string.select_player_face_off), 3, false);
            }
        }
    }

    @OnClick(R.id.img_tool_cross)
    public void clearText() {
        // Setting empty text fires the text watcher, which puts the unfiltered player list back
        // (outside compare mode).
        edtSearch.setText("");
    }

    @Override
    public void onRefresh() {
        // Only reachable in player mode, since team mode disables the swipe layout.
        loadPlayers();
    }

    /**
     * Shows a blocking progress dialog. It sends "sample" or an empty string for the sample flag,
     * and "Compare" or "FaceOff" for the mode.
     */
    private void loadPlayers() {
        final Dialog dialog = AppUtils.showProgress(this, true);
        ApiCallManager.enqueue("get_player_profile_insights", NorviRex.client.getPlayerFaceOffInsight(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), playerId, isSample ? "sample" : "", isCompare ? "Compare" : "FaceOff"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                // On an error, the refresh spinner and dialog are both cleared before the toast,
                // so the screen can be refreshed again.
                if (error != null) {
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                    AppUtils.dismissProgress(dialog);
                    Logger.d("err " + error);
                    AppUtils.showToast(SelectPlayerActivity.this, error.getMessage(), 1, false);
                    return;
                }
                JsonArray data = (JsonArray) baseResponse.getData();
                if (data == null) {
                    AppUtils.dismissProgress(dialog);
                    AppUtils.showToast(SelectPlayerActivity.this, "Please try again.", 1, false);
                } else {
                    try {
                        // The player list is rebuilt from nothing on each load. The Gson array is
                        // reparsed with org.json, so the opt* getters give 0 or an empty string
                        // for any missing field.
                        players = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(data.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Player player = new Player();
                            player.setMatchId(object.optInt("match_id"));
                            player.setPkPlayerId(object.optInt("player_id"));
                            player.setPlayerName(object.optString("player_name"));
                            // The same player_name value fills both name fields of Player.
                            player.setName(object.optString("player_name"));
                            player.setPhoto(object.optString("profile_photo"));
                            player.setPlayerSkill(object.optString("player_skill"));
                            player.setBattingHand(object.optString("batting_hand"));
                            players.add(player);
                        }
                        // Builds a fresh adapter from the new list; if parsing throws, this step
                        // is skipped, but the dialog below is still dismissed.
                        showPlayers();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppUtils.dismissProgress(dialog);
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * With players present, this sets up a new three-column grid and adapter. Search stays hidden
     * in sample mode. With no players, the empty-state message replaces the search bar and grid.
     */
    private void showPlayers() {
        if (players != null && players.size() > 0) {
            showEmptyState(false, "");
            if (!isSample) {
                laySearch.setVisibility(View.VISIBLE);
            }
            layoutTeamData.setVisibility(View.VISIBLE);
            WrapContentStaggeredGridLayoutManager layoutManagers3 = new WrapContentStaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManagers3);
            playerAdapter = new PlayerGridAdapter(com.norvirex.norvirex.R.layout.raw_team_player_grid_activity, players, SelectPlayerActivity.this);
            mRecyclerView.setAdapter(playerAdapter);
        } else {
            showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_player_face_off_data_found));
            laySearch.setVisibility(View.GONE);
            layoutTeamData.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The home arrow finishes through AppUtils; the event is still passed on to super.
            AppUtils.finishActivity(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads one page of teams: getCompareTeamList in compare mode, with teamId, the sample flag
     * and a page size of 12, or getArrangeMatchTeams otherwise. It sets loaded to false and
     * isLoadingMore to true until the response arrives, which makes onLoadMoreRequested wait.
     */
    private void loadTeams(Long nextPage, Long dateTime, final boolean clearAllList) {
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loaded = false;
        isLoadingMore = true;
        ApiCallManager.enqueue("my_team", isCompare ? NorviRex.client.getCompareTeamList(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), teamId, isSample ? "sample" : "", nextPage, dateTime, 12) : NorviRex.client.getArrangeMatchTeams(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), nextPage, dateTime), new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                // The progress bar and refresh spinner are cleared first, whatever the outcome.
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // On an error, compare mode hides the divider and done button; otherwise the
                // server message is shown as the empty state. Both flags are reset so paging can
                // be tried again.
                if (error != null) {
                    loaded = true;
                    isLoadingMore = false;
                    if (isCompare) {
                        lnrDivider.setVisibility(View.GONE);
                        btnDone.setVisibility(View.GONE);
                    } else {
                        showEmptyState(true, error.getMessage());
                    }
                    return;
                } else {
                    lastResponse = baseResponse;
                    Logger.d("JSON " + baseResponse);
                    try {
                        JSONArray jsonArray = baseResponse.getJsonArray();
                        ArrayList<Team> teamArrayList = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Team team = new Team(object);
                                // Leaves out the team currently being compared against; with
                                // teamId at -1, a team is skipped only if its id is also -1.
                                if (teamId != team.getPk_teamID()) {
                                    teamArrayList.add(team);
                                }
                            }
                        }
                        // The first response creates the adapter, turns on load-more and registers
                        // this activity as its listener. If the response has no page info,
                        // load-more ends at once.
                        if (teamAdapter == null) {
                            teams.clear();
                            teams.addAll(teamArrayList);
                            teamAdapter = new TeamAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_activity, teams, SelectPlayerActivity.this, false);
                            teamAdapter.setEnableLoadMore(true);
                            mRecyclerView.setAdapter(teamAdapter);
                            teamAdapter.setOnLoadMoreListener(SelectPlayerActivity.this, mRecyclerView);
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                teamAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // Later pages are appended, and loadMoreComplete lets the footer ask
                            // again. With clearAllList set, the list is replaced and load-more is
                            // turned back on.
                            if (clearAllList) {
                                teamAdapter.getData().clear();
                                teams.clear();
                                teams.addAll(teamArrayList);
                                teamAdapter.setNewData(teamArrayList);
                                teamAdapter.setEnableLoadMore(true);
                            } else {
                                teamAdapter.addData((Collection) teamArrayList);
                                teamAdapter.loadMoreComplete();
                            }
                            // A next page of 0 means the server has no more teams, so the
                            // load-more footer is ended.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                teamAdapter.loadMoreEnd(true);
                            }
                        }
                        swipeLayout.setRefreshing(false);
                        loaded = true;
                        isLoadingMore = false;
                        // The empty state depends on teams, not on this page alone, so an empty
                        // later page does not hide teams already shown.
                        if (teams.size() == 0) {
                            showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                        } else {
                            showEmptyState(false, "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested");
        // If a request is still running, it checks again after 1.5 seconds. It ends load-more only
        // if that request has finished by then, so the footer does not spin forever.
        if (isLoadingMore || !loaded) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loaded) {
                        teamAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        } else {
            // Continues from lastResponse's next page and datetime. For example, a first response
            // whose page names next page 2 leads to loadTeams(2, thatDatetime, false), which
            // appends its teams.
            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
                loadTeams(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    }
                }, 1500);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                Player player = data.getParcelableExtra("Selected Player");
                Intent intent = new Intent();
                intent.putExtra("Selected Player", player);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (requestCode == 5) {
                Team tempTeam = data.getParcelableExtra("Selected Team");
                Intent intent = new Intent();
                intent.putExtra("Selected Team", tempTeam);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Hiding the empty state brings the notes back only outside compare mode. Showing it picks a
     * blank-state image for the mode, hides the notes in team mode, puts msg in the title and
     * hides the detail line.
     */
    private void showEmptyState(boolean isShow, String msg) {
        if (!isShow) {
            if (!isCompare) {
                tvNote.setVisibility(View.VISIBLE);
                tvSelectTeamNote.setVisibility(View.VISIBLE);
            }
            viewEmpty.setVisibility(View.GONE);
            return;
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            if (isSelectTeam) {
                tvNote.setVisibility(View.GONE);
                tvSelectTeamNote.setVisibility(View.GONE);
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.arrange_teams_blank_state);
            } else {
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.team_member_card_empty);
            }
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
        }
    }


}
