/*
 * Shows a player's badges in a three-column grid and pages through them from the server.
 * refreshBadges stores the player, resets the list and adapter after a short delay, and calls
 * loadBadges for the first page. The response callback either builds the adapter, click handler
 * and load-more hook, or appends a later page to the existing adapter. The adapter calls
 * onLoadMoreRequested near the grid's end, which requests the next page only when no load is
 * running and the last response reports one. Views must be bound by onCreateView before
 * refreshBadges runs.
 */
package com.norvirex.norvirex.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.badges.BadgeDetailActivity;
import com.norvirex.norvirex.badges.GamificationAdapter;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.PlayerData;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of one player's badges, loaded page by page. The fragment implements BaseQuickAdapter.RequestLoadMoreListener and is passed to
 * badgesAdapter.setOnLoadMoreListener with the recycler view; onLoadMoreRequested is the override it provides for loading more.
 */
public class BadgesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.txt_error)
    TextView   txt_error;
    @BindView(R.id.viewEmpty)
    View       viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;


    /**
     * Null until the first page of a load arrives; refreshBadges sets it back to null so the next
     * response takes the first-page branch and builds a fresh adapter.
     */
    GamificationAdapter badgesAdapter;
    private String                 category, filterType, filterValue, sortOrder;
    /**
     * Player whose badges are requested; set by refreshBadges before each first-page load.
     */
    private int playerId;
    /**
     * dataLoaded is false while a request is in flight, and loadingMore is true. Both are reset in
     * the callback on success and on error, and onLoadMoreRequested refuses to page while either shows a load in
     * progress.
     */
    private boolean                dataLoaded;
    /**
     * Only the first page's rows are added here directly. Later pages go to the adapter through
     * badgesAdapter.addData.
     */
    private ArrayList<Gamification> badges     = new ArrayList< >();
    /**
     * Response of the most recent successful request; its page info decides whether
     * onLoadMoreRequested may page and where the next page starts.
     */
    private BaseResponse           lastResponse;
    private boolean                loadingMore = false;
    /**
     * Supplies name, photo and pro flag to the detail screen; when null those extras fall back to
     * an empty string or 0.
     */
    private PlayerData player;
    /**
     * Kept so a refresh can detach the previous click listener before adding a new one.
     */
    private RecyclerView.OnItemTouchListener badgeClickListener;

    public BadgesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_matches, container, false);
        // Binds the @BindView fields to this view; every view field is null before this call.
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels any request still queued under the "get_badges" key that loadBadges uses, since
        // its callback updates views of this hierarchy.
        ApiCallManager.cancelCall("get_badges");
        super.onDestroyView();
    }

    /**
     * nextPage and since are both null for the first page. For later pages, onLoadMoreRequested takes them from the
     * last response's page info.
     */
    private void loadBadges(Long nextPage, Long since) {
        // The full-screen spinner appears only while dataLoaded is still false, before any load
        // has finished; later page loads leave it hidden.
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Marks a load as in flight before the request is queued, so onLoadMoreRequested cannot
        // start a second one.
        dataLoaded = false;
        loadingMore = true;
        txt_error.setVisibility(View.GONE);
        // Sends device id, access token, playerId and the paging arguments; null page and since
        // ask for the first page.
        ApiCallManager.enqueue("get_badges", NorviRex.client.getPlayerBadges(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), playerId, nextPage, since), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                // Runs for both outcomes, so the spinner is hidden and the grid shown before the
                // error branch may hide the grid again.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (error != null) {
                    dataLoaded = true;
                    loadingMore = false;
                    Logger.d("getPlayerTeams err " + error);
                    // The adapter is still null when the first page itself fails.
                    if (badgesAdapter != null) {
                        badgesAdapter.loadMoreFail();
                    }
                    // A failure after badges are shown keeps the grid as it is, e.g. 30 badges
                    // loaded and page two failing leaves those 30 visible with no empty state.
                    if(badges.size() > 0) {
                        return;
                    }

                    showEmptyState(true, error.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                // Saved before parsing, so the next page is taken from this response even if
                // parsing throws.
                lastResponse = response;
                ArrayList<Gamification> badgesList = new ArrayList< >();
                // The data is a Gson array; it is re-parsed from its string form into an org.json
                // array because Gamification is built from JSONObject rows.
                JsonArray jsonArray = (JsonArray) response.getData();
                try {
                    JSONArray mJSONArray = new JSONArray(jsonArray.toString());

                    Logger.d("getPlayerBadges " + jsonArray);

                    // Rows are only built while getActivity() is non-null. Otherwise this response is
                    // dropped, but dataLoaded is still set below.
                    if (getActivity() != null) {
                        for (int i = 0; i < mJSONArray.length(); i++) {
                            JSONObject jObjData = mJSONArray.getJSONObject(i);
                            Gamification gamification = new Gamification(jObjData);
                            badgesList.add(gamification);
                        }

                        if (badgesAdapter == null) {
                            // First page: rows go into badges, the list handed to the adapter, and
                            // load-more is switched on.
                            badges.addAll(badgesList);
                            badgesAdapter = new GamificationAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_badge_item, badges);
                            badgesAdapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(badgesAdapter);

                            // Without this, each refresh would add another listener and one tap
                            // would start the detail screen more than once.
                            if (badgeClickListener != null) {
                                recyclerView.removeOnItemTouchListener(badgeClickListener);
                            }
                            badgeClickListener = new com.chad.library.adapter.base.listener.OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                                    Intent intent = new Intent(getActivity(), BadgeDetailActivity.class);
                                    // The detail screen gets the tapped position together with the
                                    // badges list, so the position indexes into that list.
                                    intent.putExtra("position", position);
                                    intent.putExtra("my_badges", false);
                                    intent.putExtra("Selected Player", (player != null ? player.getName() : ""));
                                    intent.putExtra("photo_url", (player != null ? player.getProfilePhoto() : ""));
                                    intent.putExtra("extra_is_pro_user",(player == null? 0 : player.getIsPlayerPro()));
                                    intent.putExtra("badges_list", badges);
                                    startActivity(intent);
                                    AppUtils.animateActivityTransition(getActivity(), true);
                                }


                            };
                            recyclerView.addOnItemTouchListener(badgeClickListener);
                            // Registers this fragment for onLoadMoreRequested on this grid.
                            badgesAdapter.setOnLoadMoreListener(BadgesFragment.this, recyclerView);

                            // If the first response has no page info, the same loadMoreEnd(true) call used
                            // at the last page is made at once.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                badgesAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // Later page: append the rows and clear the adapter's loading state.
                            badgesAdapter.addData((Collection) badgesList);
                            badgesAdapter.loadMoreComplete();
                            // A next page of 0 marks the end, e.g. page info with nextPage 0 leads
                            // to loadMoreEnd(true) and no further requests.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                badgesAdapter.loadMoreEnd(true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; execution falls through, so dataLoaded and
                    // loadingMore are still reset below.
                    e.printStackTrace();
                }
                dataLoaded = true;


                // After an empty first page, e.g. data [] leaving badges at size 0, the no-badges
                // message is shown; the check is skipped when detached because getString needs an
                // attached context.
                if (badges.size() == 0 && getActivity() != null) {
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_badges_found));
                }
                loadingMore = false;

            }
        });
    }


    /**
     * With noMatch false it only hides the empty view; with true it shows the blank-badge image
     * and msg as the title and hides the detail text.
     */
    private void showEmptyState(boolean noMatch, String msg) {
        if(!noMatch) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.badge_blank_stat);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
        }
    }

    public void refreshBadges(int playerId, String category, String filterType, String filterValue, String sortOrder, PlayerData player) {
        this.playerId = playerId;
        this.category = category;
        this.filterType = filterType;
        this.filterValue = filterValue;
        this.sortOrder = sortOrder;
        this.player = player;
        // Shown here because loadBadges shows it only while dataLoaded is false, which no longer
        // holds after an earlier load.
        progressBar.setVisibility(View.VISIBLE);
        // After 400 ms, empty the old adapter and its recycled views, hide the empty state, then
        // null the adapter and clear badges before loading, so the response builds a new adapter
        // from an empty list.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (badgesAdapter != null) {
                    badgesAdapter.setNewData(new ArrayList());
                    badgesAdapter.notifyDataSetChanged();
                    recyclerView.getRecycledViewPool().clear();
                }
                showEmptyState(false, "");
                badgesAdapter = null;
                badges.clear();
                loadBadges(null, null);
            }
        }, 400);

    }

    /**
     * When no further page can be requested, it checks again after 1.5 s and calls loadMoreEnd(true) only if
     * the last load has finished.
     */
    @Override
    public void onLoadMoreRequested() {
        Logger.d("LOAD MORE " + (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()));
        // Any of these blocks a request: a load running, none finished yet, no successful
        // response, no page info, or no next page.
        if (loadingMore || !dataLoaded || lastResponse == null || !lastResponse.hasPage() || !lastResponse.getPage().hasNextPage()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (dataLoaded && badgesAdapter != null)
                        badgesAdapter.loadMoreEnd(true);
                }
            }, 1500);

            return;
        }
        // Continues from the last response, using its next page number and its datetime as the
        // since value.
        loadBadges(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime());
    }
}
