/*
 * Runs a delayed text search over players, tournaments, matches and teams, and shows each category
 * that has rows as a tab in a ViewPager. The keyboard search key, or the right toolbar button in
 * its search state, calls scheduleSearch, which waits 1.5 s and then calls fetchResults with the
 * field's current text. fetchResults sends one request tagged "global_search" and keeps the
 * response per category. On a fresh search it rebuilds the tabs and pager adapter, then one second
 * later hands each category's array to its fragment. Fragments ask for further pages through
 * loadMoreResults, which resultsReady gates, and onStop cancels the pending request and both
 * timers.
 */
package com.norvirex.norvirex;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.search.RefreshScoreBoard;
import com.norvirex.norvirex.user.BarcodeScannerActivityKt;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalSearchActivity extends BaseActivity implements View.OnClickListener,RefreshScoreBoard,
    TabLayout.OnTabSelectedListener
{

  @BindView(R.id.img_tool_back) ImageView ivback;

  @BindView(R.id.edt_tool_search) EditText edtSearch;

  @BindView(R.id.tabLayoutPlayer) TabLayout tabLayout;

  @BindView(R.id.pagerMatches) public ViewPager viewPager;

  @BindView(R.id.progressBar) ProgressBar progressBar;

  @BindView(R.id.viewEmpty) View viewEmpty;

  @BindView(R.id.tvTitle) TextView tvTitle;

  @BindView(R.id.tvDetail) TextView tvDetail;

  @BindView(R.id.ivImage) ImageView ivImage;

  /**
   * Toolbar button with two roles: while clearOnCross is true a tap starts a search, otherwise it
   * clears the query and all stored responses.
   */
  @BindView(R.id.img_tool_cross) ImageView ivCross;

  @BindView(R.id.txt_error) TextView txt_error;

  @BindView(R.id.mainLayoutForTab) RelativeLayout relTab;

  @BindView(R.id.lnrScanCode) LinearLayout lnrScanCode;
  @BindView(R.id.tvScanCode) TextView tvScanCode;


  /**
   * Replaced by resetTabs with a zero-page adapter, and by fetchResults with one page per tab on
   * each fresh search.
   */
  GlobalSearchPagerAdapter pagerAdapter;

  /**
   * Scratch reference, reassigned on every fragment lookup, including the lookups inside the
   * delayed fill task.
   */
  GlobalSearchFragment currentFragment;
  /**
   * Schedules the delayed fill of the fragments. A cancelled java.util.Timer rejects new tasks, so
   * every scheduling first cancels it and builds a new one.
   */
  private Timer resultsTimer = new Timer();
  /**
   * Holds the pending delayed search; it is cancelled and replaced the same way as resultsTimer,
   * so only the latest request fires.
   */
  private Timer searchTimer = new Timer();
  private final long searchDelayMillis = 1500;
  /**
   * Starts false, so loadMoreResults does nothing until a search has been answered.
   */
  private boolean resultsReady;
  /**
   * Maps a category's tab title to its tab and page index, numbered in the order players,
   * tournaments, matches, teams. For example, if only matches and teams have rows, matches maps to
   * 0 and teams to 1. It stays null until the first response and is rebuilt only on fresh
   * searches.
   */
  HashMap<String, Integer> tabPositions;
  /**
   * True means the button searches; fetchResults sets it false once a request is sent, so the
   * button then clears.
   */
  boolean clearOnCross = false;

  /**
   * Null marks the next response as belonging to a fresh search; fetchResults then stores it in
   * all four category fields.
   */
  private BaseResponse lastResponse;
  /**
   * The latest response per category, whose page data decides in loadMoreResults whether another
   * page is requested.
   */
  private BaseResponse playersResponse;
  private BaseResponse teamsResponse;
  private BaseResponse tournamentsResponse;
  private BaseResponse matchesResponse;

  /**
   * Read from the intent. It picks the hint and is passed to fetchResults as the type, so a value
   * matching a category title narrows the request.
   */
  private String searchType = "";
  /**
   * Passed on to the tournaments fragment when it shows its rows.
   */
  private boolean selectTournament = false;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.global_search_screen);
    ButterKnife.bind(this);
    ivback.setImageResource(R.drawable.ic_back_arrow_dark);
    ivCross.setVisibility(View.VISIBLE);
    ivback.setOnClickListener(this);
    ivCross.setOnClickListener(this);

    // The button starts in its search state.
    ivCross.setImageResource(R.drawable.search_btn);
    clearOnCross = true;

    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);



    if (getIntent().hasExtra("extra_search_type")) {
      searchType = getIntent().getExtras().getString("extra_search_type", "");
    }

    if (searchType.equalsIgnoreCase("") && "1".equalsIgnoreCase("0")){
      lnrScanCode.setVisibility(View.VISIBLE);
    }

    if (getIntent().hasExtra("extra_select_tournament")) {
      selectTournament =
          getIntent().getExtras().getBoolean("extra_select_tournament", false);
    }
    tabLayout.addOnTabSelectedListener(this); // for add listener

    // The tournament and matches hints are matched against string resources, while the player hint
    // is matched against the literal "player".
    if (searchType.equalsIgnoreCase(getString(R.string.title_tournament)))
      edtSearch.setHint(getString(R.string.global_search_tournaments_hint));
    else if (searchType.equalsIgnoreCase(getString(R.string.title_matches))) {
      edtSearch.setHint(getString(R.string.global_search_matches_hint));
    } else if (searchType.equalsIgnoreCase("player")) {
      edtSearch.setHint(getString(R.string.search_player));
    } else {
      edtSearch.setHint(getString(R.string.global_search_hint));
    }

    txt_error.setText(getString(R.string.search_error));

    edtSearch.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        if (edtSearch.getText().toString().length() > 2) {
        }
      }

      // At two characters or fewer the tabs and error text are hidden. Any edit puts the button
      // back into its search state, so the next tap searches the edited text instead of clearing
      // it.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().length() <= 2) {
          relTab.setVisibility(View.GONE);
          txt_error.setVisibility(View.GONE);
        }
        ivCross.setImageResource(R.drawable.search_btn);
        clearOnCross = true;
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });

    // Returning true for the search action consumes it; other actions fall through to the default
    // handling.
    edtSearch.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          scheduleSearch();
          return true;
        }
        return false;
      }
    });

    initScanCodeButton();
  }

  /**
   * Opens the barcode scanner with the extras isPlayer=true and barcodeScanType=globalScan.
   */
  private void initScanCodeButton() {
    tvScanCode.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_qr_code_red_18,this),null,null,null);
    tvScanCode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(GlobalSearchActivity.this, BarcodeScannerActivityKt.class);
        intent.putExtra("isPlayer", true);
        intent.putExtra("barcodeScanType","globalScan");
        startActivity(intent);
        AppUtils.animateActivityTransition(GlobalSearchActivity.this, true);
      }
    });
  }

  /**
   * Cancels any pending fill and installs a zero-page adapter, so fragments from an earlier result
   * set stop being shown.
   */
  private void resetTabs() {
    if (resultsTimer != null) {
      resultsTimer.cancel();
    }
    tabLayout.removeAllTabs();
    if (getSupportFragmentManager() != null) {
      pagerAdapter = new GlobalSearchPagerAdapter(getSupportFragmentManager(), 0);
      viewPager.setAdapter(pagerAdapter);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      AppUtils.finishActivity(this);
    }
    return super.onOptionsItemSelected(item);
  }



  /**
   * Keeps the pager in step with tab taps; the page-change listener added in fetchResults keeps
   * the tabs in step with swipes.
   */
  @Override public void onTabSelected(TabLayout.Tab tab) {
    viewPager.setCurrentItem(tab.getPosition());
    switch (tab.getPosition()) {
      case 0:

    }
  }

  @Override public void onTabUnselected(TabLayout.Tab tab) {

  }

  @Override public void onTabReselected(TabLayout.Tab tab) {

  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.layNoData:
        AppUtils.hideKeyboard(GlobalSearchActivity.this, v);
        break;
      case R.id.img_tool_back:
        AppUtils.hideKeyboard(GlobalSearchActivity.this, v);
        onBackPressed();
        break;
      case R.id.img_tool_cross:
        if (clearOnCross) {
          scheduleSearch();
        } else {
          // Clearing every stored response makes the next answer count as a fresh search. Setting
          // the text to empty also fires onTextChanged, which hides the tabs.
          lastResponse = null;
          playersResponse = teamsResponse = tournamentsResponse = matchesResponse = null;
          edtSearch.setText("");
          clearOnCross = true;
          ivCross.setImageResource(R.drawable.search_btn);
          AppUtils.showKeyboard(GlobalSearchActivity.this, v);
        }
        break;
      default:
    }
  }

  /**
   * Empty input only shows a toast. Otherwise the UI is reset right away, and the request is sent
   * after searchDelayMillis. Repeated calls within that window cancel the earlier timer, so only
   * the last one fires.
   */
  private void scheduleSearch() {
    if (AppUtils.isEmptyString(edtSearch.getText().toString())) {
      AppUtils.showToast(this, getString(R.string.search_validation), 1, false);
      return;
    }

    // All responses are cleared so the first answer fills every category, as handled in
    // fetchResults.
    lastResponse = playersResponse = teamsResponse = tournamentsResponse = matchesResponse = null;

    searchTimer.cancel();
    searchTimer = new Timer();
    progressBar.setVisibility(View.VISIBLE);
    txt_error.setVisibility(View.GONE);
    relTab.setVisibility(View.GONE);
    resetTabs();
    AppUtils.hideKeyboard(GlobalSearchActivity.this);
    searchTimer.schedule(new TimerTask() {
      @Override public void run() {
        // TimerTask runs on the timer's thread, so the view work is posted to the UI thread. The
        // query is read when the task fires, not when it was scheduled.
        runOnUiThread(new Runnable() {
          @Override public void run() {
            relTab.setVisibility(View.GONE);
            resetTabs();
            fetchResults(edtSearch.getText().toString(), false, searchType, null, null);
          }
        });
      }
    }, searchDelayMillis);
  }

  @Override public void onBackPressed() {
    AppUtils.finishActivity(this);
  }

  /**
   * Cancels the in-flight request by its tag and both timers, so no fill or request runs after the
   * activity stops.
   */
  @Override protected void onStop() {
    ApiCallManager.cancelCall("global_search");
    if (resultsTimer != null) {
      resultsTimer.cancel();
    }
    if (searchTimer != null) {
      searchTimer.cancel();
    }
    super.onStop();
  }

  /**
   * loadMore false is a fresh search that rebuilds tabs and adapter. loadMore true asks for one
   * tab's next page, using nextPage and datetime, and keeps the existing tabs.
   */
  private void fetchResults(String query, boolean loadMore, String type, Long nextPage, Long datetime) {
    // loadMoreResults ignores every request while this is false. It is set back to true once the
    // delayed fill has run, when the request fails, when the data is empty, or when JSON parsing
    // fails.
    resultsReady = false;

    // The spinner is shown only for fresh searches; page requests load without it.
    if (!loadMore) {
      progressBar.setVisibility(View.VISIBLE);
    }

    // Category codes sent to the server: teams "1", players "2", tournaments "3", matches "4". An
    // empty type sends null, and a non-empty type matching none of these sends "".
    String typeStr = "";

    if (!AppUtils.isEmptyString(type)) {

      if (type.equalsIgnoreCase(getString(R.string.title_teams))) {
        typeStr = "1";
      } else if (type.equalsIgnoreCase(getString(R.string.fr_players))) {
        typeStr = "2";
      } else if (type.equalsIgnoreCase(getString(R.string.title_tournament))) {
        typeStr = "3";
      } else if (type.equalsIgnoreCase(getString(R.string.title_matches))) {
        typeStr = "4";
      }
    } else {
      typeStr = null;
    }

    // Once a request is sent, the button switches to its clear state.
    ivCross.setImageResource(R.drawable.ic_clear_enabled);
    clearOnCross = false;
    com.orhanobut.logger.Logger.e("typeStr","="+type);
    // The request is registered under "global_search", the tag onStop cancels. It carries the
    // device id, access token, query, category code and paging values.
    ApiCallManager.enqueue("global_search", "1".equalsIgnoreCase("1") && "0".equalsIgnoreCase("1")
            ? NorviRex.client.associationGlobalSearch(
            AppUtils.getDeviceId(GlobalSearchActivity.this),
            NorviRex.getInstance().getAccessToken2(), GlobalConstant.ASSOCIATION_ID,
            query, typeStr, nextPage, datetime) : NorviRex.client.globalSearch(
          AppUtils.getDeviceId(GlobalSearchActivity.this),
          NorviRex.getInstance().getAccessToken2(), query, typeStr, nextPage, datetime), new CallbackAdapter() {
      @Override public void onApiResponse(ErrorResponse error, BaseResponse result) {
        progressBar.setVisibility(View.GONE);

        // On failure resultsReady is reopened so a later scroll can retry. If tabs already exist,
        // which is a failed page request, they stay visible and the requested tab's fragment is
        // re-enabled; otherwise the error text replaces them.
        if (error != null) {
          resultsReady = true;
          com.orhanobut.logger.Logger.d((Object) ("searchApiCall err " + error));
          try {
           if(pagerAdapter!=null && pagerAdapter.getCount() > 0 && tabPositions!=null && tabPositions.size() > 0){
             relTab.setVisibility(View.VISIBLE);
             txt_error.setVisibility(View.GONE);
             currentFragment = (GlobalSearchFragment) pagerAdapter.getExistingFragment(tabPositions.get(type));
             if (currentFragment != null) {
               if (currentFragment.recyclerView == null) {
                 return;
               }
               currentFragment.enableLoadMoreForTab(type);
             }
           }else{
             relTab.setVisibility(View.GONE);
             txt_error.setVisibility(View.VISIBLE);
           }

          } catch (Exception e) {
            e.printStackTrace();
          }
          return;
        }

        // The first answer after a fresh search holds every category, so all four fields share it.
        // Later answers are page requests and replace only the requested category's field. For
        // example, after a teams page arrives, playersResponse still points to the first answer.
        if (lastResponse == null) {
          playersResponse = tournamentsResponse = matchesResponse = teamsResponse = result;
        } else if (type.equalsIgnoreCase(getString(R.string.title_teams))) {
          teamsResponse = result;
        } else if (type.equalsIgnoreCase(getString(R.string.fr_players))) {
          playersResponse = result;
        } else if (type.equalsIgnoreCase(getString(R.string.title_tournament))) {
          tournamentsResponse = result;
        } else if (type.equalsIgnoreCase(getString(R.string.title_matches))) {
          matchesResponse = result;
        }
        lastResponse = result;

        // The Gson object from the response is converted to org.json below, because the fragments
        // are given JSONArrays.
        JsonObject jsonObject = (JsonObject) result.getData();
        com.orhanobut.logger.Logger.d((Object) ("searchApiCall response" + result));

        // Only a fresh search rebuilds the index map; page requests keep it so tab indexes stay
        // valid.
        if (!loadMore) {
          tabPositions = new HashMap<>();
        }

        try {
          com.orhanobut.logger.Logger.e("json","="+jsonObject);
          // A length above 2 rules out an empty object, since "{}" has exactly two characters.
          if (jsonObject != null && jsonObject.toString().length() > 2) {
            relTab.setVisibility(View.VISIBLE);
            JSONObject json = new JSONObject(jsonObject.toString());
            if (!loadMore) {
              tabLayout.removeAllTabs();
            }
            // Tabs are added only on fresh searches, and only for categories with at least one
            // row. The counter gives each added tab the next index. On page requests the arrays
            // are still read for the fill below.
            int tabCounter = 0;
            final JSONArray players = json.optJSONArray("players");
            if (!loadMore && players != null && players.length() > 0) {
              tabPositions.put(getString(R.string.fr_players), tabCounter++);
              tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.fr_players)));
            }
            final JSONArray tournaments = json.optJSONArray("tournaments");
            if (!loadMore && tournaments != null && tournaments.length() > 0) {
              tabPositions.put(getString(R.string.title_tournament), tabCounter++);
              tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.title_tournament)));
            }
            final JSONArray matches = json.optJSONArray("matches");
            if (!loadMore && matches != null && matches.length() > 0) {
              tabPositions.put(getString(R.string.title_matches), tabCounter++);
              tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.title_matches)));
            }
            final JSONArray teams = json.optJSONArray("teams");
            if (!loadMore && teams != null && teams.length() > 0) {
              tabPositions.put(getString(R.string.title_teams), tabCounter++);
              tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.title_teams)));
            }

            // The adapter's page count equals the tab count. With the offscreen limit set to that
            // count, the pager keeps every page's fragment, which the fill task looks up by index.
            if (!loadMore) {
              pagerAdapter = new GlobalSearchPagerAdapter(getSupportFragmentManager(),
                  tabLayout.getTabCount());
              viewPager.setAdapter(pagerAdapter);
              viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
              viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
              // More than three tabs scroll, for example four categories; three or fewer share the
              // width.
              if (pagerAdapter.getCount() > 3) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
              } else {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
              }
            }
            // The fill runs 1000 ms later on the UI thread. A fragment not created by then, or one
            // without a recyclerView, is skipped and left unfilled.
            resultsTimer.cancel();
            resultsTimer = new Timer();
            resultsTimer.schedule(new TimerTask() {
              @Override public void run() {
                runOnUiThread(new Runnable() {
                  @Override public void run() {

                    // Each category whose array is present and whose tab exists gets its rows. An
                    // empty array or a response without page data calls enableLoadMoreForTab for
                    // that tab.
                    if (players != null && tabPositions.containsKey(getString(R.string.fr_players))) {
                      currentFragment = (GlobalSearchFragment) pagerAdapter.getExistingFragment(
                          tabPositions.get(getString(R.string.fr_players)));
                      if (currentFragment != null && currentFragment.recyclerView != null) {
                        currentFragment.showPlayers(players);
                        if (players.length() == 0) {
                          currentFragment.enableLoadMoreForTab(getString(R.string.fr_players));
                        }
                        if(playersResponse!=null && !playersResponse.hasPage()){
                          currentFragment.enableLoadMoreForTab(getString(R.string.fr_players));
                        }
                      }
                    }

                    if (teams != null && tabPositions.containsKey(getString(R.string.title_teams))) {
                      currentFragment = (GlobalSearchFragment) pagerAdapter.getExistingFragment(
                          tabPositions.get(getString(R.string.title_teams)));
                      if (currentFragment != null && currentFragment.recyclerView != null) {
                        currentFragment.showTeams(teams);
                        if (teams.length() == 0) {
                          currentFragment.enableLoadMoreForTab(getString(R.string.title_teams));
                        }
                        if(teamsResponse!=null && !teamsResponse.hasPage()){
                          currentFragment.enableLoadMoreForTab(getString(R.string.title_teams));
                        }
                      }
                    }

                    if (tournaments != null
                        && tabPositions.containsKey(getString(R.string.title_tournament))) {
                      currentFragment = (GlobalSearchFragment) pagerAdapter.getExistingFragment(
                          tabPositions.get(getString(R.string.title_tournament)));
                      if (currentFragment != null && currentFragment.recyclerView != null) {
                        // selectTournament is passed through here so the tournaments fragment
                        // knows the screen was opened to pick a tournament.
                        currentFragment.showTournaments(tournaments, selectTournament);
                        if (tournaments.length() == 0) {
                          currentFragment.enableLoadMoreForTab(getString(R.string.title_tournament));
                        }
                        if(tournamentsResponse!=null && !tournamentsResponse.hasPage()){
                          currentFragment.enableLoadMoreForTab(getString(R.string.title_tournament));
                        }
                      }
                    }

                    if (matches != null
                        && tabPositions.containsKey(getString(R.string.title_matches))) {
                      currentFragment = (GlobalSearchFragment) pagerAdapter.getExistingFragment(
                          tabPositions.get(getString(R.string.title_matches)));
                      if (currentFragment != null && currentFragment.recyclerView != null) {
                        currentFragment.showMatches(matches);
                        if (matches.length() == 0) {
                          currentFragment.enableLoadMoreForTab(getString(R.string.title_matches));
                        }
                        if(matchesResponse!=null && !matchesResponse.hasPage()){
                          currentFragment.enableLoadMoreForTab(getString(R.string.title_matches));
                        }
                      }
                    }
                    // Reopens loadMoreResults only after every fragment has been filled.
                    resultsReady = true;
                  }
                });
              }
            }, 1000);
            // On page requests this checks the adapter built by the fresh search, so the existing
            // tabs stay visible.
            if(pagerAdapter!=null && pagerAdapter.getCount() > 0){
              relTab.setVisibility(View.VISIBLE);
              txt_error.setVisibility(View.GONE);
            }else{
              relTab.setVisibility(View.GONE);
              txt_error.setVisibility(View.VISIBLE);
            }
          } else {
            // An empty data object still reopens the gate and re-enables the requested tab, so its
            // fragment can show that no more rows came.
            resultsReady = true;
            if (tabPositions != null && tabPositions.size() > 0) {
              currentFragment = (GlobalSearchFragment) pagerAdapter.getExistingFragment(tabPositions.get(type));
              if (currentFragment != null) {
                if (currentFragment.recyclerView == null) {
                  return;
                }
                currentFragment.enableLoadMoreForTab(type);
              }
            }
          }
        } catch (JSONException e) {
          // A parse failure reopens the gate so the screen can still request pages.
          e.printStackTrace();
          resultsReady = true;
        }
      }
    });
  }

  /**
   * Called with a tab name when that tab wants more rows. A request is sent only if that tab's
   * last response has a next page, and it passes that response's next page and datetime. Otherwise
   * that tab's fragment gets enableLoadMoreForTab.
   */
  @Override
  public void loadMoreResults(String type) {
    // Calls that arrive while a request or its delayed fill is pending are dropped.
    if (resultsReady) {
      // Each category sends its own stored nextPage and datetime, each boxed with Long.valueOf. It
      // returns right after sending, so the fragment stays disabled until the response arrives.
      if (type.equalsIgnoreCase(getString(R.string.fr_players))) {
        if (playersResponse != null && playersResponse.hasPage() && playersResponse.getPage().hasNextPage()) {
          fetchResults(edtSearch.getText().toString(), true, type, Long.valueOf(playersResponse.getPage().getNextPage()), Long.valueOf(playersResponse.getPage().getDatetime()));
          return;
        }
      }

      if (type.equalsIgnoreCase(getString(R.string.title_teams))) {
        if (teamsResponse != null && teamsResponse.hasPage() && teamsResponse.getPage().hasNextPage()) {
          fetchResults(edtSearch.getText().toString(), true, type, Long.valueOf(teamsResponse.getPage().getNextPage()), Long.valueOf(teamsResponse.getPage().getDatetime()));
          return;
        }
      }

      if (type.equalsIgnoreCase(getString(R.string.title_tournament))) {
        if (tournamentsResponse != null && tournamentsResponse.hasPage() && tournamentsResponse.getPage().hasNextPage()) {
          fetchResults(edtSearch.getText().toString(), true, type, Long.valueOf(tournamentsResponse.getPage().getNextPage()), Long.valueOf(tournamentsResponse.getPage().getDatetime()));
          return;
        }
      }

      if (type.equalsIgnoreCase(getString(R.string.title_matches))) {
        if (matchesResponse != null && matchesResponse.hasPage() && matchesResponse.getPage().hasNextPage()) {
          fetchResults(edtSearch.getText().toString(), true, type, Long.valueOf(matchesResponse.getPage().getNextPage()), Long.valueOf(matchesResponse.getPage().getDatetime()));
          return;
        }
      }

      // Reached when the requested tab has no further page, and that tab's fragment is told
      // through enableLoadMoreForTab.
      currentFragment = (GlobalSearchFragment) pagerAdapter.getExistingFragment(tabPositions.get(type));
      if (currentFragment != null) {
        currentFragment.enableLoadMoreForTab(type);
      }

    } else if (resultsReady) {
      currentFragment = (GlobalSearchFragment) pagerAdapter.getExistingFragment(tabPositions.get(type));
      if (currentFragment != null) {
        if (currentFragment.recyclerView == null) {
          return;
        }
        currentFragment.enableLoadMoreForTab(type);
      }
    }
  }
}
