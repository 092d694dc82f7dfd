/*
 * Shows a paged, three-column leaderboard of players for one badge, chosen by the integer
 * gamification_id extra. requestLeaderboard serves the first load, swipe refresh and load-more
 * paging, and it reuses one adapter whose rows come from the players list. requestInFlight and
 * dataLoaded block overlapping requests, and lastResponse holds the page number and datetime the
 * next page needs. Filtering works in two steps: the city and ball-type options are fetched once
 * and handed to TournamentFilterActivity, and its result rebuilds the comma-separated cityIds and
 * ballTypeNames before the list reloads from page one.
 */
package com.norvirex.norvirex.badges;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.tournament.TournamentFilterActivity;
import com.norvirex.superdad.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BadgeLederboardActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recycle_notification)
    RecyclerView recyclePlayers;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(R.id.layoutEmptyView)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Backs the adapter on its first build and is checked for size to decide when to show the
     * empty view.
     */
    ArrayList<Player> players = new ArrayList<>();
    PlayerLeaderboardAdapter adapter;
    /**
     * Set true before each leaderboard call and cleared in its callback; while it is true, refresh
     * and load-more requests are ignored.
     */
    private boolean requestInFlight = false;
    /**
     * False until a leaderboard response has been handled; while false, the full-screen progress
     * bar shows and load-more is neither started nor ended.
     */
    private boolean dataLoaded;
    private String badgeName = "";
    private String badgeIcon = "";
    /**
     * Comma-separated ids of the checked cities, or null when none is checked; sent with every
     * leaderboard request.
     */
    private String cityIds = null;
    private String ballTypeNames = null;
    private int gamificationId;
    private String helpText;
    /**
     * Page info from the latest successful response, read by onLoadMoreRequested to pick the next
     * page and its datetime.
     */
    private BaseResponse lastResponse;
    /**
     * The filter options, filled by fetchFilterData and then replaced by the lists
     * TournamentFilterActivity returns, so checked states carry over between visits.
     */
    ArrayList<FilterModel> locations = new ArrayList<>();
    ArrayList<FilterModel> ballTypes = new ArrayList<>();
    View filterActionView;
    TextView filterCountView;
    /**
     * Number of checked filter entries; it is rebuilt by the two build methods and shown as a
     * badge on the filter action.
     */
    private int filterCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_notification);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With no extra the id falls back to 0, and that value is still sent in both API calls.
        gamificationId = getIntent().getIntExtra("gamification_id", 0);
        layoutNoInternet.setVisibility(View.GONE);
        // Without a network, the no-internet and swipe layouts go to bindRetryState along with a
        // retry action that runs initViews, so the first load starts only after a retry.
        if (!AppUtils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.GONE);
            bindRetryState(R.id.layoutNoInternet, R.id.swipeLayout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initViews();
                }
            });
        } else {
            initViews();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(com.norvirex.norvirex.R.menu.menu_book_ground, menu);
        MenuItem item = menu.findItem(com.norvirex.norvirex.R.id.action_filter);
        menu.findItem(com.norvirex.norvirex.R.id.action_info).setVisible(true);
        // The filter item uses a custom action view, so taps on it reach the listener set below
        // rather than onOptionsItemSelected.
        filterActionView = menu.findItem(com.norvirex.norvirex.R.id.action_filter).getActionView();

        item.setVisible(true);
        menu.findItem(com.norvirex.norvirex.R.id.action_info).setVisible(true);
        filterCountView = filterActionView.findViewById(com.norvirex.norvirex.R.id.txtCount);
        // The menu can be built after a filter result arrives, so the stored count is applied here
        // too.
        updateFilterCount(filterCount);

        filterActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFilterClick();
            }
        });
        return true;
    }

    /**
     * on filter click
     */
    public void onFilterClick() {
        // Filter options are fetched only while locations is empty; after that the cached lists,
        // with their checked states, are reused.
        if (locations.size() == 0) {
            fetchFilterData();
        } else {
            openFilterScreen();
        }
    }

    /**
     * Update filter count
     */
    public void updateFilterCount(final int count) {
        // Before the menu exists the count view is null and the call does nothing;
        // onCreateOptionsMenu shows the stored count later.
        if (filterCountView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A count of 0 hides the badge; for example, 3 shows the text "3".
                    if (count == 0) {
                        filterCountView.setVisibility(View.GONE);

                    } else {
                        filterCountView.setVisibility(View.VISIBLE);
                        filterCountView.setText(Integer.toString(count));
                    }
                }
            });
        }
    }

    /**
     * Get ball types and cities for the filter
     */
    public void fetchFilterData() {
        final Dialog dialog = AppUtils.showProgress(this, true);
        ApiCallManager.enqueue("player_filter_data", NorviRex.client.getGamificationFilterData(AppUtils.getDeviceId(
                BadgeLederboardActivity.this),
                NorviRex.getInstance().getAccessToken2(), gamificationId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {

                // The progress dialog is closed first so it goes away on both the error and the
                // success path.
                AppUtils.dismissProgress(dialog);
                if (error != null) {
                    Logger.d((Object) ("err " + error));
                    AppUtils.showToast(BadgeLederboardActivity.this, error.getMessage(), 1, false);
                } else {

                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.d("", "onApiResponse: " + jsonObject);

                        if (jsonObject != null) {
                            // Each ball type arrives as a plain string, so the same text serves as
                            // both name and id; buildBallTypeNames later joins the names.
                            JSONArray jsonArray = jsonObject.optJSONArray("ball_type");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FilterModel type = new FilterModel();
                                try {
                                    type.setName(jsonArray.getString(i));
                                    type.setId(jsonArray.getString(i));
                                    type.setCheck(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ballTypes.add(type);
                            }

                            // Cities are JSON objects whose city_id and city_name fields become a
                            // FilterModel's id and name, all unchecked.
                            locations.clear();
                            jsonArray = jsonObject.optJSONArray("cities");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FilterModel city = new FilterModel();
                                try {
                                    city.setId(jsonArray.getJSONObject(i).optString("city_id"));
                                    city.setName(jsonArray.getJSONObject(i).optString("city_name"));
                                    city.setCheck(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                locations.add(city);
                            }
                            // Runs only after a non-null response has been parsed; on error the
                            // user sees only a toast.
                            openFilterScreen();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * This method use to open filter screen
     */
    public void openFilterScreen() {
        Intent i = new Intent(BadgeLederboardActivity.this, TournamentFilterActivity.class);
        i.putExtra("extra_location", locations);
        i.putExtra("ball_type", ballTypes);
        i.putExtra("isBadgesFilter", true);
        // Request code 501 is matched in onActivityResult; the lists go out as extras and come
        // back as parcelable lists carrying the user's choices.
        startActivityForResult(i, 501);
        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_in, com.norvirex.norvirex.R.anim.activity_out);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString spannableString = new SpannableString(title);
            // A custom typeface span covers the whole title, from 0 to its length; without an
            // action bar the plain title goes to the default handling.
            spannableString.setSpan(new CustomTypefaceSpan2(this,
                    getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(spannableString);
            AppUtils.setActionBarTitle(spannableString.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    private void initViews() {
        recyclePlayers
                .setLayoutManager(new GridLayoutManager(this, 3));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

        // Both page arguments are null for the first page, and false means the adapter is filled
        // rather than reset.
        requestLeaderboard(null, null, false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                AppUtils.animateActivityTransition(this, false);
                break;
            case com.norvirex.norvirex.R.id.action_info:
                // helpText is set only by a leaderboard response, so the info action does nothing
                // before the first load succeeds or when the text is empty.
                if (!AppUtils.isEmptyString(helpText)) {
                    showInfoDialog();
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showInfoDialog() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss();
                }
            }
        };
        AppUtils.showAlertDialog(this, getString(com.norvirex.norvirex.R.string.title_info_badges), helpText, "OK",
                "", onClickListener, false);
    }

    /**
     * Back finishes with the same transition as the home button instead of the default animation.
     */
    @Override
    public void onBackPressed() {
        BadgeLederboardActivity.this.finish();
        AppUtils.animateActivityTransition(this, false);
    }

    private void requestLeaderboard(Long nextPage, Long dateTime, boolean resetAdapter) {
        // The full-screen spinner shows only before the first handled response; later loads rely
        // on the swipe or load-more indicator.
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        dataLoaded = false;
        requestInFlight = true;
        String userId = AppUtils.getDeviceId(this);

        // Passes the device id, access token, badge id, the current filters, the page cursor
        // (nextPage and dateTime, both null for page one) and a page size of 12.
        ApiCallManager.enqueue("get-gamification-detail", NorviRex.client.getGamificationDeail(
                userId,
                NorviRex.getInstance().getAccessToken2(),
                gamificationId, ballTypeNames, cityIds, nextPage, dateTime, 12), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                // Both loading indicators are cleared before the branch, so an error also stops
                // the swipe animation.
                swipeLayout.setRefreshing(false);
                if (error != null) {
                    dataLoaded = true;
                    requestInFlight = false;
                    // loadMoreFail applies only to a paging call; a refresh or first load has no
                    // load-more footer to mark as failed.
                    if (adapter != null && !resetAdapter) {
                        adapter.loadMoreFail();
                    }
                    Logger.d((Object) ("err " + error));

                    // An error replaces the list with the message only when no players are shown;
                    // otherwise the rows already loaded stay visible.
                    if (players.size() == 0) {
                        showEmptyState(true, error.getMessage());
                    }
                } else {
                    showEmptyState(false, "");
                    lastResponse = baseResponse;
                    try {

                        JSONObject mainObject = baseResponse.getJsonObject();
                        Logger.d((Object) ("getGamificationDeail " + mainObject.toString()));

                        // name and icon are read with getString, so a detail object missing either
                        // throws JSONException and the rest of this response is skipped.
                        JSONObject detailObject = mainObject.getJSONObject("detail");
                        badgeName = detailObject.getString("name");
                        badgeIcon = detailObject.getString("icon");
                        helpText = detailObject.optString("help_text");


                        JSONArray dataArray = mainObject.getJSONArray("leaderboard");

                        ArrayList<Player> list = new ArrayList<>();
                        if (dataArray != null) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject object = dataArray.getJSONObject(i);
                                Player player = new Player();
                                player.setBadgesLeaderboardData(object);
                                list.add(player);
                            }
                        }

                        // The first successful response builds the adapter, sets the badge name as
                        // title and attaches the item-click and load-more listeners, so these are
                        // set up once.
                        if (adapter == null) {
                            setTitle(badgeName);
                            players.addAll(list);

                            adapter = new PlayerLeaderboardAdapter(BadgeLederboardActivity.this, players);
                            adapter.setEnableLoadMore(true);
                            recyclePlayers.setAdapter(adapter);
                            recyclePlayers.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                                    // Tapping a cell opens that player's profile by its pk player
                                    // id.
                                    Player p = (Player) baseQuickAdapter.getData().get(position);
                                    AppUtils.openPlayerProfile(BadgeLederboardActivity.this, p.getPkPlayerId(), null, null);
                                }
                            });
                            adapter.setOnLoadMoreListener(BadgeLederboardActivity.this, recyclePlayers);
                            // A response without page info has nothing more to load, so the footer
                            // ends and is hidden.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }

                        } else {
                            // A refresh or a new filter replaces the rows, while a paging call
                            // appends them and clears the load-more state.
                            if (resetAdapter) {
                                adapter.getData().clear();
                                players.clear();
                                players.addAll(list);
                                adapter.setNewData(list);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData((Collection) list);
                                adapter.loadMoreComplete();
                            }

                            // A next page of 0 marks the last page, so load-more ends; for
                            // example, nextPage 3 leaves paging open.
                            if (lastResponse != null && lastResponse.hasPage() &&
                                    lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }

                        }

                        swipeLayout.setRefreshing(false);
                        dataLoaded = true;

                        // Checked after the data is merged, so a successful but empty first page
                        // still shows the no-players message.
                        if (players.size() == 0) {
                            showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_player_data_found));
                        }
                        requestInFlight = false;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Show empty view with the given message, or hide it
     */
    private void showEmptyState(boolean show, String message) {
        // The empty view reuses the shared layout but shows only its title text, with the image
        // and detail hidden.
        if (!show) {
            recyclePlayers.setVisibility(View.VISIBLE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            recyclePlayers.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // A pull during an active request starts nothing, and that request's callback stops the
        // refresh animation.
        if (!requestInFlight) {
            requestLeaderboard(null, null, true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Paging needs an idle, loaded state and a response whose page reports a next page; for
        // example, nextPage 3 with datetime D requests page 3 with D, so later pages line up with
        // the first.
        if (!requestInFlight && dataLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            requestLeaderboard((long) lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {
            // When no page can be fetched, the footer is ended after 1500 ms, but only if a
            // response has already been handled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dataLoaded) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((resultCode == RESULT_OK) && requestCode == 501 &&
                data != null) {
            // The count restarts at 0 because both builders below add one for each checked entry;
            // for example, two cities and one ball type give 3.
            filterCount = 0;

            locations = data.getParcelableArrayListExtra("extra_location");
            ballTypes = data.getParcelableArrayListExtra("ball_type");
            cityIds = buildCityIds(locations);
            ballTypeNames = buildBallTypeNames();
            if (filterCount > 0) {
                updateFilterCount(filterCount);
            } else {
                updateFilterCount(0);
            }


            // Old rows are cleared at once so results from the previous filter are not shown while
            // the new first page loads.
            players.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            requestLeaderboard(null, null, true);

        }

    }

    /**
     * Joins the names of checked ball types with commas, such as "A,B", and returns null when none
     * is checked; it also raises filterCount by one for each.
     */
    private String buildBallTypeNames() {
        String names = null;
        if (ballTypes != null && ballTypes.size() > 0) {
            for (int k = 0; k < ballTypes.size(); k++) {
                FilterModel model = ballTypes.get(k);
                if (model.isCheck()) {
                    filterCount++;
                    // isEmptyString tells the first checked entry from later ones, so no comma
                    // comes first.
                    names = AppUtils.isEmptyString(names) ? model.getName() : (names + "," + model.getName());
                }
            }
        }


        return names;
    }

    /**
     * Same joining rule as buildBallTypeNames but uses each checked city's id; the parameter hides
     * the field of the same name, and the caller stores the result.
     */
    private String buildCityIds(ArrayList<FilterModel> locations) {
        String cityIds = null;
        if (locations != null && locations.size() > 0) {
            for (int k = 0; k < locations.size(); k++) {
                FilterModel model = locations.get(k);
                if (model.isCheck()) {
                    filterCount++;
                    cityIds = AppUtils.isEmptyString(cityIds) ? model.getId() : (cityIds + "," + model.getId());
                }
            }
        }

        return cityIds;
    }
}
