/*
 * Lists tournaments of one type, with pull-to-refresh and paged loading. loadTournaments stores
 * the type and filter text and fetches the first page. onRefresh fetches the first page again for
 * the stored type, and onLoadMoreRequested asks for the next page using the page number and
 * datetime of the last successful response. Every fetch goes through fetchTournaments under the
 * call key "get_association". Its callback parses the JSON into TournamentModel items, builds the
 * adapter on the first success after the view is created, and afterwards replaces or appends its
 * data. isLoadComplete and lastResponse are shared state that gate load-more and carry paging
 * between calls.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public int associationId;
    @BindView(com.norvirex.norvirex.R.id.recycle_tournament)
    RecyclerView mRecycleView;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.mainLayoutForTab)
    RelativeLayout mainRel;
    @BindView(R.id.btnRetry)
    Button btnRetry;
    @BindView(R.id.layoutNoInternet)
    View vHide;
    /**
     * Filter object from the latest response that carried data; it stays null until then and is
     * read by callers through getFilter.
     */
    JSONObject filter;
    TournamentAdapter adapter;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Items handed to the adapter when it is built and refilled on refresh; its size decides
     * whether the empty-list text appears.
     */
    private ArrayList<TournamentModel> tournaments;
    /**
     * False before the first response and from the start of each fetch until its response arrives;
     * onLoadMoreRequested starts a fetch only while it is true.
     */
    private boolean isLoadComplete;
    /**
     * Last successful response; it supplies paging for load-more, and when the view is recreated
     * its presence triggers an immediate refresh.
     */
    private BaseResponse lastResponse;
    private String filterText;


    public TournamentListFragment() {
        super();
        // No filter text until loadTournaments supplies one; the null is passed on to the request
        // as it is.
        filterText = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View threeSixtyHolder = inflater.inflate(com.norvirex.norvirex.R.layout.activity_moment, container, false);
        ButterKnife.bind(this, threeSixtyHolder);

        // Refresh and load-more fetch the list for the type last given to loadTournaments; before
        // that, for GlobalConstant.ASSOCIATION_ID.
        associationId = GlobalConstant.ASSOCIATION_ID;
        // The no-internet layout starts hidden; loadTournaments fetches only while it is not
        // visible.
        vHide.setVisibility(View.GONE);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);
        // Padding is in raw pixels, not density-independent units.
        mRecycleView.setPadding(15, 15, 15, 15);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Created here, so it is empty again whenever the view is recreated; the adapter is reset
        // so the next load builds and attaches a new one to this list view.
        tournaments = new ArrayList<>();
        adapter = null;
        // Only a view recreated after a successful load refetches on its own; a first view waits
        // for loadTournaments.
        if (lastResponse != null) {
            onRefresh();
        }

        return threeSixtyHolder;
    }


    public JSONObject getFilter() {
        return filter;
    }

    @Override
    public void onDestroy() {
        // Cancels any pending list request under its call key.
        ApiCallManager.cancelCall("get_association");
        super.onDestroy();
    }

    /**
     * The type and filter are stored even when the fetch is skipped, so a later refresh or
     * load-more uses them. vHide is dereferenced here, so the view must already be created.
     */
    public void loadTournaments(int tournamentType, String filterText) {
        this.filterText = filterText;
        associationId = tournamentType;
        if (vHide.getVisibility() != View.VISIBLE) {
            fetchTournaments(null, null, true, tournamentType);
        }
    }

    /**
     * nextpage and datetime are null for the first page. Once the adapter exists, isRefresh
     * decides whether the response replaces the list or is appended to it.
     */
    public void fetchTournaments(Long nextpage, Long datetime, boolean isRefresh, int tournamentType) {
        // The centre spinner shows only before any response has arrived or while a previous fetch
        // is still pending; after a completed load it stays hidden.
        if (!isLoadComplete) {
            progressBar.setVisibility(View.VISIBLE);
        }

        isLoadComplete = false;
        txt_error.setVisibility(View.GONE);

        ApiCallManager.enqueue("get_association", NorviRex.client.getAssociationTournament(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), String.valueOf(tournamentType), filterText, nextpage, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                mRecycleView.setVisibility(View.VISIBLE);

                // On error, load-more is ended so the adapter stops asking, and isLoadComplete is
                // set again so a later load-more is not blocked.
                if (errorResponse != null) {
                    isLoadComplete = true;
                    Logger.d("err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (adapter != null) {
                        adapter.loadMoreEnd(true);
                    }

                    // if an error occurred but there is already data to show, keep the list as it is

                    if (tournaments.size() > 0) {
                        return;
                    }

                    txt_error.setText(errorResponse.getMessage());
                    txt_error.setVisibility(View.VISIBLE);
                    mRecycleView.setVisibility(View.GONE);

                    return;
                }

                // Only successful responses replace lastResponse, so after an error paging
                // continues from the last good page.
                lastResponse = baseResponse;
                ArrayList<TournamentModel> tournamentModels = new ArrayList<>();

                Logger.d("getAssociationList " + baseResponse);
                // The data is cast to a Gson JsonArray and re-parsed as org.json through its
                // string form, which is what TournamentModel takes.
                JsonArray data = (JsonArray) baseResponse.getData();
                txt_error.setVisibility(View.GONE);
                if (data != null) {
                    try {
                        filter = new JSONObject(String.valueOf(baseResponse.getFilter()));
                        JSONArray fadeArray = new JSONArray(data.toString());
                        JSONObject jsonObject = null;

                        // A malformed element throws JSONException, which drops the whole page:
                        // nothing from it reaches the adapter.
                        for (int i = 0; i < fadeArray.length(); i++) {
                            jsonObject = fadeArray.getJSONObject(i);
                            TournamentModel tournamentModel1 = new TournamentModel(jsonObject);
                            tournamentModels.add(tournamentModel1);
                        }

                        // This is the first success since the view was created. The adapter is
                        // built over tournaments and attached along with its click listener, so
                        // each created list view gets one listener.
                        if (adapter == null) {
                            tournaments.addAll(tournamentModels);
                            adapter = new TournamentAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_tournament, tournaments);
                            adapter.notificationEnabled = false;
                            adapter.setEnableLoadMore(true);
                            mRecycleView.setAdapter(adapter);

                            mRecycleView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // This adapter is the listener parameter, which shadows the
                                    // field; the checks skip clicks on an empty list or at a
                                    // negative position.
                                    if (adapter != null && adapter.getData().size() > 0 && position >= 0) {
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        intent.putExtra("tournamentId", ((TournamentModel) adapter.getData().get(position)).getTournamentId());

                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    super.onItemChildClick(adapter, view, position);

                                    if (view.getId() == com.norvirex.norvirex.R.id.imgNotification) {
                                        if (NorviRex.getInstance().isLoggedOut()) {
                                            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);
                                        } else {
                                            // Unlike the item click above, this reads the
                                            // fragment's adapter field. Logged-out users only get
                                            // a toast, and nothing opens.
                                            if (TournamentListFragment.this.adapter != null && TournamentListFragment.this.adapter.getData().size() > 0) {
                                                TournamentModel tournamentModel = (TournamentModel) TournamentListFragment.this.adapter.getData().get(position);

                                                Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                                                intent.putExtra("match_id", -1);
                                                intent.putExtra("tournament_id", tournamentModel.getTournamentId());
                                                intent.putExtra("type", "tournaments");
                                                // canChagne is true for every tournament type except
                                                // 3.
                                                intent.putExtra("canChagne", tournamentModel.getType() != 3);
                                                startActivity(intent);
                                                AppUtils.animateActivityTransition(getActivity(), true);
                                            }
                                        }
                                    }

                                }
                            });

                            adapter.setOnLoadMoreListener(TournamentListFragment.this, mRecycleView);
                            // A response without page information has no further pages, so
                            // load-more ends at once.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }

                        } else {
                            // A refresh clears both the adapter's data and tournaments before
                            // taking the new page, then re-enables load-more after any earlier
                            // end.
                            if (isRefresh) {
                                adapter.getData().clear();
                                tournaments.clear();
                                tournaments.addAll(tournamentModels);
                                adapter.setNewData(tournamentModels);

                                adapter.setEnableLoadMore(true);

                            } else {
                                adapter.addData((Collection<? extends TournamentModel>) tournamentModels);
                                adapter.loadMoreComplete();
                            }

                            // A next page of 0 marks the last page. For example, page information
                            // with nextPage 0 ends load-more right after this append or refresh.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }

                        }

                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                } else {
                    // With no data array the no-data text shows, but any existing list is left as
                    // it is.
                    txt_error.setText(getString(com.norvirex.norvirex.R.string.error_no_moments));
                    txt_error.setVisibility(View.VISIBLE);
                }

                // Reached after a successful response even when JSON parsing failed, so the
                // refresh indicator stops and load-more is allowed again.
                mSwipeRefreshLayout.setRefreshing(false);
                isLoadComplete = true;

                // An empty list after a successful response shows the same no-data text, including
                // after a refresh that returned no items.
                if (tournaments.size() == 0) {
                    txt_error.setText(getString(com.norvirex.norvirex.R.string.error_no_moments));
                    txt_error.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        Logger.d("LOAD MORE " + isLoadComplete);
        // A next page is fetched for the type in associationId only when no fetch is pending and
        // the last response has page information with a next page.
        if (isLoadComplete && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            fetchTournaments(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, associationId);
        } else {
            // Delayed so the end state is not set while the adapter is still inside its load-more
            // callback. It ends load-more on the adapter that asked, which a recreated view may have
            // dropped meanwhile.
            final TournamentAdapter adapter = this.adapter;
            // Posts to the calling thread's looper and runs after 1.5 seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    @Override
    public void onRefresh() {
        // Fetches the first page for the stored type; when it arrives it replaces the list.
        fetchTournaments(null, null, true, associationId);
    }

}
