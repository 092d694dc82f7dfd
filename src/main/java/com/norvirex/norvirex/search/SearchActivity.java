/*
 * Runs a search screen that finds players or teams through the server and hands the chosen item
 * back to the caller as an activity result. The "extra_search_type" intent extra picks the mode.
 * Typing is debounced: after a 1.5 second pause with more than two characters, the list state is
 * reset and searchPlayers or searchTeams fetches the first page. onLoadMoreRequested then fetches
 * later pages with the page cursor from the last response. The searching and searchDone flags, the
 * stored responses and the adapters are shared by these methods and decide whether a new page may
 * be requested. Tapping a team may go through a server check, a confirmation or a roster lookup
 * that opens a verification dialog instead of returning at once.
 */
package com.norvirex.norvirex.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.superdad.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own click listener for the toolbar and add-new views and as the load-more listener
 * for whichever adapter gets built, so both search modes share one onLoadMoreRequested.
 */
public class SearchActivity extends AppCompatActivity
        implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(com.norvirex.norvirex.R.id.txt_no_data)
    public TextView tvNodata;
    @BindView(com.norvirex.norvirex.R.id.txt_empty)
    public TextView tvAddNew;
    /**
     * Labelled ADD "query" when a search finds nothing and hasAddOption is set; tapping it,
     * tvAddNew or layNoData returns the typed text to the caller.
     */
    @BindView(com.norvirex.norvirex.R.id.tvAddNew)
    public TextView tvAddNewNoData;
    @BindView(R.id.btnDone)
    Button btnDone;
    @BindView(com.norvirex.norvirex.R.id.card)
    View cardView;
    /**
     * Overwritten in onCreate from the "hasAddOption" extra, which defaults to false when absent,
     * so this initial true only holds before that point. When true, empty or failed searches offer
     * to add the typed text, and player taps may go through verification.
     */
    private Boolean hasAddOption = true;
    @BindView(com.norvirex.norvirex.R.id.list_search)
    RecyclerView recyclerView;
    @BindView(com.norvirex.norvirex.R.id.dialogProgressBar)
    ProgressBar dialogProgressBar;
    @BindView(com.norvirex.norvirex.R.id.img_tool_back)
    ImageView ivback;
    @BindView(R.id.img_tool_cross)
    ImageView ivCross;
    @BindView(R.id.edt_tool_search)
    EditText edtSearch;
    @BindView(com.norvirex.norvirex.R.id.layNoData)
    RelativeLayout layNoData;
    private TeamSearchAdapter teamAdapter;
    private PlayerSearchAdapter playerAdapter;
    /**
     * Last successful player search response; supplies the paging cursor for onLoadMoreRequested
     * and the tournament-scorer flag read when a player row is tapped.
     */
    private BaseResponse playerResponse;
    /**
     * searching is true while a search request is in flight; searchDone is true once the latest
     * request has answered, with success or error. onLoadMoreRequested needs searching false and
     * searchDone true, which keeps at most one page request running at a time.
     */
    private boolean searching, searchDone;
    private String searchType;
    /**
     * teamId is a team left out of team results and, when non-zero, makes a team tap run
     * checkUserCreateMatch; tournamentId decides how that check's error is handled. Both stay 0
     * when their extras are absent.
     */
    private int teamId, tournamentId;
    /**
     * When set, and hasAddOption is set, every tapped player goes through the verification dialog.
     */
    private Boolean isAddScorer = false;
    /**
     * Backing lists handed to the adapters, so clearing a list and notifying its adapter empties
     * the visible rows.
     */
    private List<Team> teamList = new ArrayList();
    private List<Player> playerList = new ArrayList();
    /**
     * Query text captured when the debounce fires; later pages reuse it, so paging keeps
     * requesting the same query even if the field changes before the next debounce.
     */
    private String playerQuery = "";
    private String teamQuery = "";
    /**
     * Filled in onCreate for team searches, using user id 0 when nobody is signed in.
     */
    ArrayList<String> recentTeamIds = new ArrayList();
    @BindView(com.norvirex.norvirex.R.id.layTabBar)
    LinearLayout layTabBar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    private BaseResponse teamResponse;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    /**
     * Team ids the caller marks as returnable directly, treated like teams the current user
     * administers; filled from the "extra_team_ids" extra.
     */
    ArrayList<Integer> extraTeamIds = new ArrayList<>();
    /**
     * When set, a tapped team first needs a YES in confirmAddTeam, and roster errors show the
     * tournament wording.
     */
    private boolean isTournamentMatch = false;
    /**
     * When set, a tapped team is returned without any check, unless isTournamentMatch is also set,
     * which is tested first.
     */
    private boolean isSelectTeam = false;
    /**
     * Reads the intent extras that pick the search mode and its options, then wires the click,
     * text and item listeners. getExtras() and the "extra_search_type" string are read without a
     * null check, so callers must always supply that extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this runs ahead of
        // setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_search);
        // Binds the @BindView fields; every view access below depends on this running after
        // setContentView.
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Names the card with the activity_text_trans string so a shared-element transition
            // started under that name can animate onto it.
            cardView.setTransitionName(getString(com.norvirex.norvirex.R.string.activity_text_trans));
        }

        // Keeps the soft keyboard up on entry so typing can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        searchType = getIntent().getExtras().getString("extra_search_type");

        ivback.setImageResource(com.norvirex.norvirex.R.drawable.ic_back_arrow_dark);
        ivCross.setVisibility(View.VISIBLE);
        // equalsIgnoreCase makes "Player" and "player" both pick the player mode. Any type other
        // than player or team gets only the common setup below, and later code treats it as a team
        // search.
        if (searchType.equalsIgnoreCase("player")) {
            layTabBar.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            edtSearch.setHint(getString(com.norvirex.norvirex.R.string.search_by_player_name));


            if (getIntent().hasExtra("isAddScorer")) {
                isAddScorer = getIntent().getExtras().getBoolean("isAddScorer");
            }

            // Replaces the hint with the caller's text; the search string is used only when that
            // extra holds null.
            if(getIntent().hasExtra("searchMassage"))
            {
                edtSearch.setHint(getIntent().getExtras().getString("searchMassage",getString(com.norvirex.norvirex.R.string.search)));
            }

        } else if (searchType.equalsIgnoreCase("team")) {
            recentTeamIds = NorviRex.getInstance().database.getTeamIds(NorviRex.getInstance().getCurrentUser() != null ? NorviRex.getInstance().getCurrentUser().getUserId() : 0, 0);
            Logger.d("team id " + recentTeamIds);

            if (getIntent().hasExtra("teamId"))
                teamId = getIntent().getExtras().getInt("teamId");

            if (getIntent().hasExtra("tournament_id"))
                tournamentId = getIntent().getExtras().getInt("tournament_id");

            if (getIntent().hasExtra("is_tournament_match")) {
                isTournamentMatch = getIntent().getExtras().getBoolean("is_tournament_match");
            }

            if (getIntent().hasExtra("isSelectTeam"))
                isSelectTeam = getIntent().getExtras().getBoolean("isSelectTeam");

            // Without this extra the list stays empty, so only admin teams skip the roster check.
            if(getIntent().hasExtra("extra_team_ids"))
            {
                extraTeamIds = getIntent().getExtras().getIntegerArrayList("extra_team_ids");
            }

            layTabBar.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }

        // Read for both modes after the type-specific setup, defaulting to false.
        hasAddOption = getIntent().getExtras().getBoolean("hasAddOption", false);

        layTabBar.setVisibility(View.GONE);
        ivback.setOnClickListener(this);
        ivCross.setOnClickListener(this);
        tvAddNew.setOnClickListener(this);
        layNoData.setOnClickListener(this);
        tvAddNewNoData.setOnClickListener(this);

        // block for search when user type keyword in edittext then delays after that make a api call
        edtSearch.addTextChangedListener(new TextWatcher() {
            // A cancelled Timer can't schedule again, so each text change replaces it with a new
            // one.
            private Timer timer = new Timer();
            private final long DELAY = 1500; // milliseconds

            // Each change cancels the pending task and schedules a new one DELAY ms later, so only
            // the last edit in a burst searches. For example, typing "ro", "rob", "robe" within
            // 1.5 seconds sends one search, for "robe". The spinner shows at once for texts over
            // two characters, so the wait looks like loading.
            @Override
            public void afterTextChanged(final Editable searchText) {
                timer.cancel();
                timer = new Timer();

                if (searchText.toString().length() > 2) {
                    dialogProgressBar.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    dialogProgressBar.setVisibility(View.GONE);
                }

                // The TimerTask runs on the timer's background thread, so all view work is posted
                // back with runOnUiThread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        SearchActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // searchText is the field's live Editable, so this checks the text
                                // as it stands when the delay ends, not when it was typed.
                                if (searchText.toString().length() > 2) {
                                    if (searchType.equalsIgnoreCase("player")) {

                                        playerQuery = edtSearch.getText().toString();
                                        // Starts a fresh first page: the list is emptied, both
                                        // flags are reset so searchPlayers shows its spinner, and
                                        // the adapter is dropped so the response builds a new one
                                        // instead of appending.
                                        playerList.clear();
                                        if (playerAdapter != null)
                                            playerAdapter.notifyDataSetChanged();
                                        searching = false;
                                        searchDone = false;
                                        playerAdapter = null;
                                        // Null page and datetime ask for the first page.
                                        searchPlayers(null, null);
                                    } else {

                                        teamList.clear();
                                        if (teamAdapter != null)
                                            teamAdapter.notifyDataSetChanged();
                                        searching = false;
                                        searchDone = false;
                                        teamAdapter = null;

                                        teamQuery = edtSearch.getText().toString();
                                        searchTeams(null, null);
                                    }
                                } else {
                                    // Two characters or fewer when the delay ends: results are
                                    // cleared instead of searching.
                                    setListVisible(false);
                                    tvAddNew.setVisibility(View.GONE);
                                    tvNodata.setVisibility(View.GONE);
                                    layNoData.setVisibility(View.GONE);
                                    ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                                }

                            }
                        });
                    }
                }, DELAY);

            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
                // Shows the list before an edit when the text already has more than two
                // characters.
                if (edtSearch.getText().toString().length() > 2)
                    setListVisible(true);

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Hides results and no-data views as soon as the text drops to two characters or
                // fewer, without waiting for the debounce.
                if (s.toString().length() <= 2) {
                    setListVisible(false);
                    tvAddNew.setVisibility(View.GONE);
                    tvNodata.setVisibility(View.GONE);
                    layNoData.setVisibility(View.GONE);
                    ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                }
            }
        });

        // Handles row taps and child-view taps for whichever adapter is currently attached to the
        // list.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppUtils.hideKeyboard(SearchActivity.this, edtSearch);

                // Ignores taps while the adapter has no data or when the position is negative.
                if (adapter != null && adapter.getData().size() > 0) {
                    if (position >= 0) {
                        if (searchType.equalsIgnoreCase("player")) {
                            if (hasAddOption) {
                                Player player = playerAdapter.getData().get(position);
                                Logger.d("is secured " + player.getIsSecured());
                                // Verification is needed when the last response says the user is
                                // not a tournament scorer, the player is secured and not among the
                                // user's own players, or always when isAddScorer is set. For
                                // example, a secured player whose id is listed in my_player_ids is
                                // returned directly.
                                if ((playerResponse.getIsUserIsTournamentScorer() == 0 && player.getIsSecured() == 1 && !isMyPlayer(player.getPkPlayerId())) || isAddScorer) {
                                    // Show player verification
                                    FragmentTransaction ft = SearchActivity.this.getSupportFragmentManager().beginTransaction();
                                    Fragment prev = SearchActivity.this.getSupportFragmentManager().findFragmentByTag(SearchActivity.this.getString(com.norvirex.norvirex.R.string.verify));
                                    if (prev != null) {
                                        ft.remove(prev);
                                    }
                                    ft.addToBackStack(null);

                                    // Create and show the dialog.
                                    AddPlayerVerificationFragment newFragment = AddPlayerVerificationFragment.newInstance(player, isAddScorer, position);
                                    // Style 1 is DialogFragment.STYLE_NO_TITLE; theme 0 keeps the
                                    // default theme.
                                    newFragment.setStyle(1, 0);
                                    newFragment.show(SearchActivity.this.getSupportFragmentManager(), SearchActivity.this.getString(com.norvirex.norvirex.R.string.verify));

                                } else {
                                    Intent intent = new Intent();
                                    // The "Selected Player" extra key is shared by every
                                    // player-return path, including btnDone.
                                    intent.putExtra("Selected Player", (Player) adapter.getData().get(position));
                                    setResult(Activity.RESULT_OK, intent);
                                    SearchActivity.this.finish();
                                }


                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("Selected Player", playerAdapter.getData().get(position));
                                setResult(Activity.RESULT_OK, intent);
                                SearchActivity.this.finish();
                            }
                        } else {
                            // Team tap rules are tested in this order, so isTournamentMatch wins
                            // over isSelectTeam, and a non-zero teamId sends the team through the
                            // server check before admin status is looked at.
                            Team team = teamAdapter.getData().get(position);
                            if(isTournamentMatch)
                            {
                                confirmAddTeam(team);
                            }
                            else if(isSelectTeam)
                            {
                                Intent intent = new Intent();
                                intent.putExtra("Selected Team", team);
                                intent.putExtra("from_search", true);
                                setResult(Activity.RESULT_OK, intent);
                                SearchActivity.this.finish();
                            }
                            else if(teamId!=0)
                            {
                                checkUserCreateMatch(teamId, team, tournamentId);
                            }
                            else if(isTeamAdmin(team) || extraTeamIds.contains(team.getPk_teamID()))
                            {
                                Intent intent = new Intent();
                                intent.putExtra("Selected Team", team);
                                intent.putExtra("from_search", true);
                                setResult(Activity.RESULT_OK, intent);
                                SearchActivity.this.finish();
                            }
                            else
                            {
                                loadTeamPlayers(team,true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The members label on team rows opens the roster in view mode (addPlayer false);
                // the teams label on player rows opens that player's team list.
                super.onItemChildClick(adapter, view, position);

                if (!searchType.equalsIgnoreCase("player")) {
                    if (view.getId() == com.norvirex.norvirex.R.id.tvMembers) {
                        Team team = teamAdapter.getData().get(position);
                        loadTeamPlayers(team,false);
                    }
                }
                else if (searchType.equalsIgnoreCase("player"))
                {
                    if(view.getId() == R.id.tvTeams)
                    {
                        loadPlayerTeams(playerAdapter.getData().get(position));
                    }
                }
            }
        });

        // Returns whichever player the adapter reports as selected, under the same extra key as a
        // row tap. It reads playerAdapter, which only exists after a player search has answered.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("Selected Player", playerAdapter.getSelectedPlayer());
                setResult(Activity.RESULT_OK, intent);
                SearchActivity.this.finish();
            }
        });
    }

    /**
     * Asks the user to confirm adding the team, naming it in the message. On YES an admin team
     * returns at once and any other team goes through loadTeamPlayers with addPlayer true; NO only
     * dismisses the dialog.
     */
    public void confirmAddTeam(final com.norvirex.norvirex.model.Team team)
    {
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE: // positive button pressed
                        dialogInterface.dismiss();

                        if(!isTeamAdmin(team))
                        {
                            loadTeamPlayers(team,true);
                        }
                        else
                        {
                            Intent intent = new Intent();
                            intent.putExtra("Selected Team", team);
                            intent.putExtra("from_search", true);
                            setResult(Activity.RESULT_OK, intent);
                            SearchActivity.this.finish();
                        }

                        break;
                    case DialogInterface.BUTTON_NEGATIVE: // negative button pressed
                        dialogInterface.dismiss();
                        break;
                }
            }
        };

        AppUtils.showAlertDialog(SearchActivity.this, getString(com.norvirex.norvirex.R.string.add_teams),
                getString(com.norvirex.norvirex.R.string.alert_msg_confirmed_add_team,team.getName()), "YES",
                "NO", positiveListener, true);
    }

    /**
     * True only when the team's creator is flagged as team admin and that creator is the signed-in
     * user, so a team the user created without the admin flag gives false. getCurrentUser() is
     * read without a null check, so a signed-in user is required.
     */
    private boolean isTeamAdmin(com.norvirex.norvirex.model.Team team)
    {
        return team.getIsCreatorTeamAdmin()==1 && team.getFk_createdBy()==NorviRex.getInstance().getCurrentUser().getUserId();
    }

    /**
     * Fetches the team's roster and decides from it. With addPlayer true, finding the current
     * user's id in the roster returns the team at once; otherwise a TeamVerificationFragment shows
     * the roster. With addPlayer false the roster is always shown. On a request error only a toast
     * appears, worded by addPlayer and isTournamentMatch.
     */
    private void loadTeamPlayers(final com.norvirex.norvirex.model.Team team, final boolean addPlayer)
    {
        NorviRex.client.getTeamPlayer(AppUtils.getDeviceId(SearchActivity.this), NorviRex.getInstance().getAccessToken2(), String.valueOf(team.getPk_teamID()), 100).enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    Logger.d("getTeamPlayer err " + err);

                    if(addPlayer)
                    {
                        if(isTournamentMatch)
                            AppUtils.showToast(SearchActivity.this, getString(com.norvirex.norvirex.R.string.not_team_player_add_tournament), 3, false);
                        else
                            AppUtils.showToast(SearchActivity.this, getString(com.norvirex.norvirex.R.string.not_team_player_start_match), 3, false);
                    }
                    else
                        AppUtils.showToast(SearchActivity.this, getString(com.norvirex.norvirex.R.string.no_team_players), 3, false);
                    return;
                }
                org.json.JSONObject myJson = null;
                ArrayList<Player> playerList = new ArrayList<Player>();
                JSONArray dataArray = null;


                // The data is a Gson JsonArray; it is round-tripped through toString into an
                // org.json JSONArray because the Player and Team constructors take org.json
                // objects.
                JsonArray data = (JsonArray) baseResponse.getData();


                try {
                    Logger.d("getTeamPlayer " + data);

                    dataArray = new JSONArray(data.toString());
                    boolean isMyAlConfirmTeamPlayer = false;
                    int myUserId = NorviRex.getInstance().getCurrentUser().getUserId();

                    // For a roster with player ids 5, 9 and 12 and current user 9, addPlayer true
                    // stops the loop after 9 and returns the team; addPlayer false parses all
                    // three and shows them.
                    for (int i = 0; i < dataArray.length(); i++) {
                        myJson = dataArray.getJSONObject(i);

                        Player player = new Player(myJson,false);

                        playerList.add(player);

                        // when adding, stop at the current user's own entry
                        if(player.getPkPlayerId()==myUserId)
                        {
                            isMyAlConfirmTeamPlayer = true;
                            if(addPlayer)
                                break;
                        }
                    }

                    if(addPlayer)
                    {

                        if(isMyAlConfirmTeamPlayer)
                        {
                            Intent intent = new Intent();
                            intent.putExtra("Selected Team", team);
                            intent.putExtra("from_search", true);
                            setResult(Activity.RESULT_OK, intent);
                            SearchActivity.this.finish();
                            return;
                        }
                        else
                        {
                            // Show team verification
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            Fragment prev = getSupportFragmentManager().findFragmentByTag(SearchActivity.this.getString(com.norvirex.norvirex.R.string.verify));
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);

                            // Create and show the dialog.
                            TeamVerificationFragment newFragment = TeamVerificationFragment.newInstance(team,playerList,addPlayer);
                            newFragment.setStyle(1, 0);
                            newFragment.show(getSupportFragmentManager(), SearchActivity.this.getString(com.norvirex.norvirex.R.string.verify));
                        }
                    }
                    else
                    {
                        // Show team verification
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag(SearchActivity.this.getString(com.norvirex.norvirex.R.string.verify));
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);

                        // Create and show the dialog.
                        TeamVerificationFragment newFragment = TeamVerificationFragment.newInstance(team,playerList,addPlayer);
                        newFragment.setStyle(1, 0);
                        newFragment.show(getSupportFragmentManager(), SearchActivity.this.getString(com.norvirex.norvirex.R.string.verify));
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the teams of the tapped player, passing only the player id and leaving the other
     * request arguments null, then shows them in a TeamListFragment. An error shows a toast
     * instead.
     */
    private void loadPlayerTeams(final Player player)
    {
        NorviRex.client.getPlayerTeams(AppUtils.getDeviceId(SearchActivity.this),NorviRex.getInstance().getAccessToken2(),
                player.getPkPlayerId(),null,null,null,
                null,null,null,null)
                .enqueue(new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                        if (err != null) {
                            Logger.d("getTeamPlayer err " + err);
                            AppUtils.showToast(SearchActivity.this, getString(com.norvirex.norvirex.R.string.not_teams_for_player), 3, false);
                            return;
                        }
                        ArrayList<TeamData> teamDataList =  new ArrayList<>();
                        JsonArray data = (JsonArray) baseResponse.getData();
                        JSONArray playerJsonArray = null;

                        try {
                            playerJsonArray = new JSONArray(data.toString());
                            Logger.d("getPlayerTeams " + data);
                            for (int i = 0; i < playerJsonArray.length(); i++) {
                                org.json.JSONObject playerJson = playerJsonArray.getJSONObject(i);

                                TeamData teamData = new TeamData(playerJson);

                                teamDataList.add(teamData);
                            }


                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            Fragment prev = getSupportFragmentManager().findFragmentByTag(SearchActivity.this.getString(com.norvirex.norvirex.R.string.verify));
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);

                            // Shown under the same verify tag that the verification dialogs use.
                            TeamListFragment newFragment = TeamListFragment.newInstance(player,teamDataList);
                            newFragment.setStyle(1, 0);
                            newFragment.show(getSupportFragmentManager(), SearchActivity.this.getString(com.norvirex.norvirex.R.string.verify));

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Looks the id up in the comma-separated my_player_ids preference. Matching is exact text per
     * item, so for "12,45" the id 45 matches and 4 does not, and an item " 45" with a space would
     * not match 45. An empty preference returns false without splitting.
     */
    private boolean isMyPlayer(int playerId) {

        String myPlayerIds = PreferenceStore.getInstance(this, PrefKeys.norvirexPref).getString("my_player_ids");

        Logger.d("PREF_MY_PLAYER_IDS " + myPlayerIds);

        if (myPlayerIds.equalsIgnoreCase("")) {
            return false;
        } else {
            String pkPlayerIds[] = myPlayerIds.split(",");
            for (String id : pkPlayerIds) {
                if (id.equalsIgnoreCase(String.valueOf(playerId)))
                    return true;
            }
            return false;
        }

    }


    /**
     * it will call search team api to get search result
     *
     * @param nextPage
     */
    private void searchTeams(Long nextPage, Long datetime) {

        // The spinner only shows for a first page after a reset, because searchDone stays true
        // between pages; the flags then mark a request in flight until the callback.
        if (!searchDone) {
            dialogProgressBar.setVisibility(View.VISIBLE);
        }

        searchDone = false;
        searching = true;

        // The "search_team" tag lets onStop cancel this call.
        ApiCallManager.enqueue("search_team", NorviRex.client.searchTeam(AppUtils.getDeviceId(SearchActivity.this),
                NorviRex.getInstance().getAccessToken2(), teamQuery, nextPage, datetime, 12),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {

                        // Hidden on both success and error.
                        dialogProgressBar.setVisibility(View.GONE);
                        // An error counts as a finished search and shows the no-data view,
                        // offering to add teamQuery when hasAddOption is set.
                        if (err != null) {
                            searchDone = true;
                            searching = false;
                            Logger.d("err " + err);
                            setListVisible(false);
                            ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                            if (hasAddOption) {
                                layNoData.setVisibility(View.VISIBLE);
                                tvAddNewNoData.setVisibility(View.VISIBLE);
                                tvAddNewNoData.setText("ADD \"" + teamQuery + "\"");
                            } else {
                                tvAddNewNoData.setVisibility(View.GONE);
                            }
                            return;
                        }

                        // Kept so onLoadMoreRequested can read the next page and datetime.
                        teamResponse = baseResponse;

                        JsonArray temp = (JsonArray) baseResponse.getData();

                        Logger.d("JSON " + temp);

                        JSONArray teamJsonArray;
                        try {

                            ArrayList teamDataList = new ArrayList();

                            teamJsonArray = new JSONArray(temp.toString());
                            for (int i = 0; i < teamJsonArray.length(); i++) {
                                org.json.JSONObject teamJson = teamJsonArray.getJSONObject(i);

                                com.norvirex.norvirex.model.Team teamData = new com.norvirex.norvirex.model.Team(teamJson);

                                // Leaves out the team given in the teamId extra; with teamId 7,
                                // team 7 never appears. When teamId is 0 only a team with id 0
                                // would be dropped.
                                if (teamId != teamData.getPk_teamID())
                                    teamDataList.add(teamData);

                            }

                            // No adapter means a first page after a reset, so the adapter is built
                            // over teamList and registered for load-more; otherwise the page is
                            // appended.
                            if (teamAdapter == null) {
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this, RecyclerView.VERTICAL, false);
                                recyclerView.setLayoutManager(layoutManager);

                                teamList.addAll(teamDataList);
                                teamAdapter = new TeamSearchAdapter(com.norvirex.norvirex.R.layout.raw_team_search, teamList, SearchActivity.this, true);

                                teamAdapter.setEnableLoadMore(true);
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setAdapter(teamAdapter);

                                teamAdapter.setOnLoadMoreListener(SearchActivity.this, recyclerView);

                                // A first page without paging info ends load-more at once.
                                if (teamResponse != null && !teamResponse.hasPage()) {
                                    teamAdapter.loadMoreEnd(true);
                                }

                                // An empty first page, including one where every team was filtered
                                // out, hides the list and shows the add option when hasAddOption
                                // is set.
                                if (teamList.size() == 0) {
                                    setListVisible(false);
                                    ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                                    if (hasAddOption) {
                                        layNoData.setVisibility(View.VISIBLE);
                                        tvAddNewNoData.setVisibility(View.VISIBLE);
                                        tvAddNewNoData.setText("ADD \"" + edtSearch.getText().toString() + "\"");
                                    } else {
                                        tvAddNewNoData.setVisibility(View.GONE);
                                    }
                                } else {
                                    setListVisible(true);
                                    layNoData.setVisibility(View.GONE);
                                    ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                                }

                            } else {
                                //append new data
                                teamAdapter.addData((Collection) teamDataList);
                                teamAdapter.loadMoreComplete();

                                // Later pages end load-more when the server reports next page 0.
                                if (teamResponse != null && teamResponse.hasPage() && teamResponse.getPage().getNextPage() == 0) {
                                    teamAdapter.loadMoreEnd(true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Also reached after a parse failure, so a JSONException still lets the
                        // next page be requested.
                        searching = false;
                        searchDone = true;
                    }
                });
    }

    /**
     * Cancels any in-flight search by the tags that searchPlayers and searchTeams enqueue under.
     */
    @Override
    public void onStop() {
        ApiCallManager.cancelCall("search_player");
        ApiCallManager.cancelCall("search_team");
        super.onStop();
    }

    /**
     * Same flow as searchTeams, for players: flags, spinner, tagged request, first-page adapter
     * build or append, and end of paging. No player is filtered out.
     */
    private void searchPlayers(Long nextPage, Long datetime) {
        if (!searchDone) {
            dialogProgressBar.setVisibility(View.VISIBLE);
        }

        searchDone = false;
        searching = true;

        ApiCallManager.enqueue("search_player", NorviRex.client.searchPlayer(AppUtils.getDeviceId(SearchActivity.this),
                NorviRex.getInstance().getAccessToken2(), playerQuery, nextPage, datetime, 12),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {

                        dialogProgressBar.setVisibility(View.GONE);
                        if (err != null) {
                            Logger.d("err " + err);
                            searchDone = true;
                            searching = false;
                            setListVisible(false);
                            ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                            if (hasAddOption) {
                                layNoData.setVisibility(View.VISIBLE);
                                tvAddNewNoData.setVisibility(View.VISIBLE);
                                tvAddNewNoData.setText("ADD \"" + playerQuery + "\"");
                            } else {
                                layNoData.setVisibility(View.GONE);
                                tvAddNewNoData.setVisibility(View.GONE);
                            }
                            return;
                        }

                        playerResponse = baseResponse;
                        Logger.d("SearchActivity", "response: " + baseResponse);
                        JsonArray temp = (JsonArray) baseResponse.getData();
                        Logger.d("JSON " + temp);

                        JSONArray playerJsonArray;

                        try {
                            // While hasAddOption is set, each successful response shows the add
                            // option for playerQuery before parsing, whatever the result count;
                            // without it the no-data view is hidden.
                            if (hasAddOption) {
                                layNoData.setVisibility(View.VISIBLE);
                                tvAddNewNoData.setVisibility(View.VISIBLE);
                                tvAddNewNoData.setText("ADD \"" + playerQuery + "\"");
                            } else {
                                tvAddNewNoData.setVisibility(View.GONE);
                                layNoData.setVisibility(View.GONE);
                            }


                            ArrayList playerDataList = new ArrayList();
                            playerJsonArray = new JSONArray(temp.toString());
                            for (int i = 0; i < playerJsonArray.length(); i++) {
                                org.json.JSONObject playerJson = playerJsonArray.getJSONObject(i);

                                // The second argument is true here and false for roster entries in
                                // loadTeamPlayers.
                                Player playerData = new Player(playerJson,true);

                                playerDataList.add(playerData);
                            }

                            if (playerAdapter == null) {
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this, RecyclerView.VERTICAL, false);
                                recyclerView.setLayoutManager(layoutManager);

                                playerList.addAll(playerDataList);
                                playerAdapter = new PlayerSearchAdapter(com.norvirex.norvirex.R.layout.raw_player_search, playerList, SearchActivity.this, true);

                                playerAdapter.setEnableLoadMore(true);
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setAdapter(playerAdapter);

                                playerAdapter.setOnLoadMoreListener(SearchActivity.this, recyclerView);

                                if (playerResponse != null && !playerResponse.hasPage()) {
                                    playerAdapter.loadMoreEnd(true);
                                }

                                // An empty first page hides the list and shows or hides the add
                                // option by hasAddOption.
                                if (playerList.size() == 0) {
                                    setListVisible(false);
                                    ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                                    if (hasAddOption) {
                                        layNoData.setVisibility(View.VISIBLE);
                                        tvAddNewNoData.setVisibility(View.VISIBLE);
                                        tvAddNewNoData.setText("ADD \"" + edtSearch.getText().toString() + "\"");
                                    } else {
                                        layNoData.setVisibility(View.GONE);
                                        tvAddNewNoData.setVisibility(View.GONE);
                                    }
                                } else {
                                    setListVisible(true);
                                    ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                                }

                            } else {
                                //append new data
                                playerAdapter.addData((Collection) playerDataList);
                                playerAdapter.loadMoreComplete();

                                // Later pages end load-more when the server reports next page 0.
                                if (playerResponse != null && playerResponse.hasPage() && playerResponse.getPage().getNextPage() == 0) {
                                    playerAdapter.loadMoreEnd(true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        searching = false;
                        searchDone = true;
                    }
                });
    }

    /**
     * Asks the server whether the user can create a match with the tapped team, passing the teamId
     * field as matchTypeId. A progress dialog covers the call and is dismissed first in the
     * callback. On error with no tournament, the server message is shown and its button closes the
     * screen; on success, admin teams return and all others go to the roster check.
     */
    private void checkUserCreateMatch(int matchTypeId, final Team team, final int tournamentId) {

        final Dialog dialog = AppUtils.showProgress(SearchActivity.this, false);

        CheckUserCreateMatchRequest checkUserCreateMatchRequest = new CheckUserCreateMatchRequest(matchTypeId, team.getPk_teamID(), 0);
        ApiCallManager.enqueue("check_user_create_match", NorviRex.client.checkUserCreateMatch(AppUtils.getDeviceId(SearchActivity.this),
                NorviRex.getInstance().getAccessToken2(), checkUserCreateMatchRequest),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                        AppUtils.dismissProgress(dialog);
                        if (err != null) {
                            Logger.d("err " + err);
                            if (tournamentId == 0) {
                                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        switch (i) {
                                            case DialogInterface.BUTTON_POSITIVE: // positive button pressed
                                                finish();
                                                AppUtils.animateActivityTransition(SearchActivity.this, false);
                                                break;
                                        }
                                    }
                                };

                                AppUtils.showAlertDialog(SearchActivity.this, getString(com.norvirex.norvirex.R.string.msg_team_selection),
                                        err.getMessage(), getString(com.norvirex.norvirex.R.string.btn_another_team),
                                        "", positiveListener, true);
                            }
                            else
                            {
                                // Same admin or caller-listed test as a direct tap, so in a
                                // tournament a server refusal doesn't block those teams.
                                if(isTeamAdmin(team) || extraTeamIds.contains(team.getPk_teamID()))
                                {
                                    Intent intent = new Intent();
                                    intent.putExtra("Selected Team", team);
                                    intent.putExtra("from_search", true);
                                    setResult(Activity.RESULT_OK, intent);
                                    SearchActivity.this.finish();
                                    return;
                                }
                                else
                                {
                                    loadTeamPlayers(team,true);
                                }
                            }
                            return;
                        }
                        Logger.d("Response  " + baseResponse.getData().toString());

                        // On success only admin status is tested; caller-listed teams still go
                        // through the roster check.
                        if(isTeamAdmin(team))
                        {
                            Intent intent = new Intent();
                            intent.putExtra("Selected Team", team);
                            intent.putExtra("from_search", true);
                            setResult(Activity.RESULT_OK, intent);
                            SearchActivity.this.finish();
                            return;
                        }
                        else
                        {
                            loadTeamPlayers(team,true);
                        }
                    }
                });
    }

    /**
     * Both branches set the same visibility; only the list is toggled, and callers handle the
     * no-data views.
     */
    private void setListVisible(boolean visible) {
        if (searchType.equalsIgnoreCase("player")) {
            if (visible)
                recyclerView.setVisibility(View.VISIBLE);
            else
                recyclerView.setVisibility(View.GONE);
        } else {
            if (visible)
                recyclerView.setVisibility(View.VISIBLE);
            else
                recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norvirex.norvirex.R.id.img_tool_back:
                AppUtils.hideKeyboard(SearchActivity.this, v);
                onBackPressed();
                break;
            case R.id.img_tool_cross:
                // setText fires onTextChanged, which sets the enabled icon first, so the disabled
                // icon has to be set after it; the debounced task sets enabled again 1.5 seconds
                // later.
                edtSearch.setText("");
                ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_disabled);
                break;
            case com.norvirex.norvirex.R.id.txt_empty:
            case com.norvirex.norvirex.R.id.layNoData:
            case com.norvirex.norvirex.R.id.tvAddNew:
                // The add-new views return pos 0 and the typed text; setResult runs before
                // onBackPressed so the result is in place when the activity finishes.
                AppUtils.hideKeyboard(SearchActivity.this, v);
                Intent intent = new Intent();
                intent.putExtra("pos", 0);
                intent.putExtra("search", edtSearch.getText().toString());
                setResult(RESULT_OK, intent);
                onBackPressed();
                break;
            default:
                break;
        }

    }

    // Loads the next page of results, or marks loading as finished when there is none
    @Override
    public void onLoadMoreRequested() {

        // Only one response field is ever set, because each mode calls just one search method, so
        // at most one of these two blocks requests a page. A request needs the previous one
        // finished and a server-reported next page, and it reuses that page's datetime. For
        // example, a scroll while page 2 is loading finds searchDone false and does nothing.
        if (!searching && searchDone && playerResponse != null && playerResponse.hasPage() && playerResponse.getPage().hasNextPage()) {
            searchPlayers(playerResponse.getPage().getNextPage(), playerResponse.getPage().getDatetime());
        } else {
            // With no next page after a finished search, load-more is ended; while a search is in
            // flight nothing changes.
            if (searchDone) {
                if (playerAdapter != null)
                    playerAdapter.loadMoreEnd(true);
            }
        }

        if (!searching && searchDone && teamResponse != null && teamResponse.hasPage() && teamResponse.getPage().hasNextPage()) {
            searchTeams(teamResponse.getPage().getNextPage(), teamResponse.getPage().getDatetime());
        } else {
            if (searchDone) {
                if (teamAdapter != null)
                    teamAdapter.loadMoreEnd(true);
            }
        }
    }
}
