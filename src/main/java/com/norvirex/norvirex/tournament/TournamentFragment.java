/*
 * Shows a paged, pull-to-refresh list of tournaments whose source depends on the "position"
 * argument: 0 is the user's own tournaments, 3 favourites, 4 one association's tournaments, and
 * any other value the general list filtered by season, status and type. onCreateView picks between
 * loading at once and showing the guest layout with its login button. loadTournaments enqueues a
 * call tagged "get_tournament", and its callback builds the adapter or updates it; onRefresh,
 * reload, setFilter and onLoadMoreRequested all go back through it. The callback and load-more
 * share isLoaded and lastResponse, so a next page is asked for only after a finished load whose
 * response reports another page. Tapping a row opens its matches, and the follow button flips the
 * favourite flag through toggleFavourite.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the swipe layout's refresh listener and the adapter's load-more listener, so both
 * gestures call back here. It must be created with an arguments bundle holding "position" and, for
 * association mode, "association_id".
 */
public class TournamentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(com.norvirex.norvirex.R.id.recycle_tournament)
    RecyclerView recycleTournament;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(com.norvirex.norvirex.R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.btnAction)
    Button btnAction;
    /**
     * The guest-user layout; reload and setFilter fetch nothing while it is visible.
     */
    @BindView(com.norvirex.norvirex.R.id.layoutGuestUser)
    View vHide;
    private TournamentAdapter tournamentAdapter;
    private ArrayList<TournamentModel> tournaments;
    /**
     * False while a list request is outstanding, set true by the callback on both error and
     * success; onLoadMoreRequested asks for a next page only when it is true.
     */
    private boolean isLoaded;
    /**
     * Most recent successful list response; its page info supplies the next page number and
     * datetime for the following request and tells whether paging has ended.
     */
    private BaseResponse lastResponse;
    /**
     * List mode read from the arguments, -1 when absent, which then behaves like the general list.
     */
    private int position;
    /**
     * Filter block of the latest association-mode response, exposed through getFilter; it stays
     * null in other modes.
     */
    JSONObject filter;
    /**
     * status, season and type are set only by setFilter and stay null until then; the general list
     * call reads these fields.
     */
    String status;
    String type;
    String season;
    /**
     * Defaults to "-1" and is sent only by the association-mode call.
     */
    String associationId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournament, container, false);
        ButterKnife.bind(this, rootView);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);


        recycleTournament.setLayoutManager(new LinearLayoutManager(getActivity()));
        tournaments = new ArrayList<>();
        // No item animator, so notifyItemChanged after a favourite toggle redraws the row without
        // the default change animation.
        recycleTournament.setItemAnimator(null);
        position = getArguments().getInt("position", -1);
        // Bundle.getString with a default yields "-1" when the key is missing or mapped to null.
        if (getArguments().getString("association_id", "-1") != null) {
            associationId = getArguments().getString("association_id", "-1");
        }
        Logger.d("POS" + position);
        // Logged-in users, and any user on positions 1 or 2, see the list. Inside
        // TournamentActivity only position 0 loads from here; other positions wait for reload,
        // setFilter or a swipe refresh.
        if (!NorviRex.getInstance().isLoggedOut() || (position == 1 || position == 2)) {
            progressBar.setVisibility(View.VISIBLE);
            vHide.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            if (getActivity() instanceof TournamentActivity) {
                if (position == 0) {
                    loadTournaments(null, null, false, position, status);
                }
            } else
                loadTournaments(null, null, false, position, status);
        } else {
            // Logged-out users on the other positions get the guest layout inside
            // TournamentActivity; in any other host activity the list still loads.
            Logger.d("POS >> " + position);
            if (getActivity() instanceof TournamentActivity) {
                vHide.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                showEmptyState(false, "");
            } else {
                progressBar.setVisibility(View.VISIBLE);
                vHide.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                if (getActivity() instanceof TournamentActivity) {
                    if (position == 0) {
                        loadTournaments(null, null, false, position, status);
                    }
                } else
                    loadTournaments(null, null, false, position, status);
            }
        }

        // Finishing the host after starting sign-up takes the guest screen off the back stack.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SignUpActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels a pending list request by its tag; the isAdded check in the callback covers
        // responses that still arrive after detach.
        ApiCallManager.cancelCall("get_tournament");
        super.onDestroy();
    }

    /**
     * Null nextPage and datetime ask for the first page. isFromStatusChange replaces the rows
     * instead of appending them. The status parameter is sent only by the association call; the
     * general list sends the status field.
     */
    public void loadTournaments(final Long nextPage, final Long datetime, final boolean isFromStatusChange, final int position, String status) {

        // The central progress bar shows only while no load has finished, such as the first load;
        // later refreshes rely on the swipe or load-more indicators.
        if (!isLoaded)
            progressBar.setVisibility(View.VISIBLE);
        isLoaded = false;
        showEmptyState(false, "");
        // Picks the endpoint by position: 0 own, 2 general, 3 favourites, 4 association, and
        // anything else, such as 1 or -1, the same general call as 2.
        ApiCallManager.enqueue("get_tournament", position == 0 ? NorviRex.authClient.getMyTournament(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), nextPage, datetime) :
                position == 2 ? NorviRex.authClient.getTournament(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), season, this.status, type, nextPage, datetime)
                        : position == 3 ? NorviRex.authClient.getMyFavoriteTournament(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), nextPage, datetime) :
                        position == 4 ? NorviRex.authClient.getAssociationTournament(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), associationId, status, nextPage, datetime) : NorviRex.authClient.getTournament(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), season, this.status, type, nextPage, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The response may arrive after the fragment is detached, when its views and
                // getString can no longer be used.
                if (!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                recycleTournament.setVisibility(View.VISIBLE);
                // On error any existing rows are cleared, so a failed refresh or later page
                // empties the list. With 20 rows and a failing page 2, loadMoreFail runs, the list
                // is cleared to 0 and the error message fills the empty state.
                if (errorResponse != null) {
                    isLoaded = true;
                    Logger.d("err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (tournamentAdapter != null) {
                        if (tournaments.size() > 0) {
                            tournamentAdapter.loadMoreFail();
                            tournaments.clear();
                            tournamentAdapter.notifyDataSetChanged();
                        }
                    }

                    if (tournaments.size() > 0)
                        return;

                    recycleTournament.setVisibility(View.GONE);
                    showEmptyState(true, errorResponse.getMessage());
                } else {
                    lastResponse = baseResponse;
                    final ArrayList<TournamentModel> tournamentModels = new ArrayList<>();
                    Logger.d("getTournamentList " + baseResponse);
                    // Data arrives as a Gson JsonArray and is re-parsed as org.json through its
                    // string form, so each object can be passed to the TournamentModel
                    // constructor.
                    JsonArray jsonArray = (JsonArray) baseResponse.getData();
                    showEmptyState(false, "");
                    if (jsonArray != null) {
                        try {
                            if (position == 4)
                                filter = new JSONObject(String.valueOf(baseResponse.getFilter()));
                            JSONArray tournamentArray = new JSONArray(jsonArray.toString());
                            JSONObject obj;
                            for (int i = 0; i < tournamentArray.length(); i++) {
                                obj = tournamentArray.getJSONObject(i);
                                tournamentModels.add(new TournamentModel(obj));
                            }

                            // The first successful response creates the adapter over the
                            // tournaments list and attaches the touch listener and load-more
                            // listener once. Later responses take the else branch, so neither is
                            // added twice.
                            if (tournamentAdapter == null) {
                                tournaments.addAll(tournamentModels);
                                tournamentAdapter = new TournamentAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_tournament, tournaments);
                                tournamentAdapter.setEnableLoadMore(true);
                                recycleTournament.setAdapter(tournamentAdapter);
                                recycleTournament.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                        // Skips clicks with no data or a negative index.
                                        if (baseQuickAdapter != null && baseQuickAdapter.getData().size() > 0 && i >= 0) {
                                            Intent intent = new Intent(getActivity(), TournamentMatchesActivity.class);
                                            // Passes the row's name, id, logo and cover to the
                                            // matches screen; request code 5 returns to
                                            // onActivityResult, which only logs.
                                            intent.putExtra("title", ((TournamentModel) tournamentAdapter.getData().get(i)).getName());
                                            intent.putExtra("tournamentId", ((TournamentModel) tournamentAdapter.getData().get(i)).getTournamentId());
                                            intent.putExtra("tournament_logo", ((TournamentModel) tournamentAdapter.getData().get(i)).getLogo());
                                            intent.putExtra("tournament_cover", ((TournamentModel) tournamentAdapter.getData().get(i)).getCoverPhoto());
                                            if (getActivity() instanceof AssociationDetailActivity)
                                                intent.putExtra("isFromAssociation", true);
                                            startActivityForResult(intent, 5);
                                        }
                                    }

                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                                        if (position < 0) return;
                                        Logger.d("position " + position);
                                        switch (view.getId()) {
                                            case R.id.btnFollow:
                                                if (NorviRex.getInstance().isLoggedOut())
                                                    AppUtils.showToast(getActivity(), getActivity().getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);
                                                else {
                                                    // An already-followed row asks for confirmation
                                                    // first, and only the positive button unfollows; an
                                                    // unfollowed row is followed at once.
                                                    if (((TournamentModel) tournamentAdapter.getData().get(position)).getIsFavourite() == 1) {
                                                        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                switch (i) {
                                                                    case DialogInterface.BUTTON_POSITIVE:
                                                                        dialogInterface.dismiss();
                                                                        toggleFavourite(position);
                                                                        break;
                                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                                        dialogInterface.dismiss();
                                                                        break;
                                                                }
                                                            }
                                                        };

                                                        AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.following), getString(com.norvirex.norvirex.R.string.alert_msg_unfollow
                                                        , ((TournamentModel) tournamentAdapter.getData().get(position)).getName())
                                                                , getString(com.norvirex.norvirex.R.string.unfollow), getString(com.norvirex.norvirex.R.string.btn_cancel), positiveListener, true);


                                                    } else {
                                                        toggleFavourite(position);
                                                    }

                                                }
                                                break;
                                        }
                                    }
                                });
                                tournamentAdapter.setOnLoadMoreListener(TournamentFragment.this, recycleTournament);
                                // A first response without paging info ends load-more straight
                                // away.
                                if (lastResponse != null) {
                                    if (!lastResponse.hasPage())
                                        tournamentAdapter.loadMoreEnd(true);
                                }
                            } else {
                                // A refresh or filter change replaces the rows and turns load-more
                                // back on; otherwise the page is appended and the load-more footer
                                // completes.
                                if (isFromStatusChange) {
                                    tournamentAdapter.getData().clear();
                                    tournaments.clear();
                                    tournaments.addAll(tournamentModels);
                                    tournamentAdapter.setNewData(tournamentModels);
                                    tournamentAdapter.setEnableLoadMore(true);
                                } else {
                                    tournamentAdapter.addData(tournamentModels);
                                    tournamentAdapter.loadMoreComplete();
                                }

                                if (lastResponse != null) {
                                    // A next page of 0 marks the last page.
                                    if (lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0)
                                        tournamentAdapter.loadMoreEnd(true);
                                }
                            }

                        } catch (JSONException e) {
                            // A parse failure is only logged; control still reaches the refresh
                            // reset and isLoaded below.
                            e.printStackTrace();
                        }
                    } else {
                        // A response with null data shows the no-tournament message.
                        showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_no_tournament));
                    }

                    mSwipeRefreshLayout.setRefreshing(false);
                    isLoaded = true;
                    // Checks the fragment's own list, so any outcome that leaves it empty ends in
                    // the empty state.
                    if (tournaments.size() == 0) {
                        showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_no_tournament));
                    }

                }
            }
        });
    }

    /**
     * Null until an association-mode response has been parsed.
     */
    public JSONObject getFilter() {
        return filter;
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.d("LOAD MORE " + isLoaded);
        if (isLoaded && lastResponse != null && lastResponse.hasPage()
                && lastResponse.getPage().hasNextPage())
            loadTournaments(Long.valueOf(lastResponse.getPage().getNextPage()), Long.valueOf(lastResponse.getPage().getDatetime()), false, position, status);
        else {
            // A no-argument Handler posts to the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tournamentAdapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe reloads the first page and replaces the rows.
        loadTournaments(null, null, true, position, status);
    }

    /**
     * Handles taps on the empty-state image; only positions 1 and 2 inside TournamentActivity ask
     * the host to show its filter help.
     */
    @OnClick(R.id.ivImage)
    public void filterClicked() {
        if (getActivity() != null && getActivity() instanceof TournamentActivity && isAdded()) {

            if (position == 1 || position == 2)
                ((TournamentActivity) getActivity()).showFilterHelpOnActionView();
        }
    }

    /**
     * The isAdded guard is needed because getString requires an attached fragment. Any exception,
     * such as the layout params cast failing, is logged and leaves the view as it was.
     */
    private void showEmptyState(boolean show, String msg) {
        if (isAdded()) {
            try {
                if (!show) {
                    viewEmpty.setVisibility(View.GONE);
                } else {
                    viewEmpty.setVisibility(View.VISIBLE);
                    // Favourites mode shows fixed title and detail texts and ignores msg.
                    if (position == 3) {
                        ivImage.setImageResource(com.norvirex.norvirex.R.drawable.favourite_blankstate);
                        tvTitle.setText(getString(com.norvirex.norvirex.R.string.tournament_favorite_title));
                        tvDetail.setText(getString(com.norvirex.norvirex.R.string.tournament_favorite_detail));
                    } else if (position == 1 || position == 2) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                        // setMargins takes pixels, so the top offset is 10 px.
                        layoutParams.setMargins(0, 10, 0, 0);
                        viewEmpty.setLayoutParams(layoutParams);

                        ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_all_blank_state);
                        tvTitle.setText(msg);
                        tvDetail.setVisibility(View.GONE);
                        btnAction.setVisibility(View.GONE);
                        btnAction.setText(getString(com.norvirex.norvirex.R.string.go_to_filters));
                    } else {
                        // The remaining modes show msg as the title beside the empty-card image.
                        ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_match_empty_card);
                        tvTitle.setText(msg);
                        tvDetail.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flips the row's favourite flag on the server: a current value of 1 sends 0, and any other
     * value sends 1. The index is checked against the adapter data before the request is built.
     */
    private void toggleFavourite(final int position) {
        if (tournamentAdapter.getData().size() > position) {
            final SetTournametAsFavoriteRequest request = new SetTournametAsFavoriteRequest(((TournamentModel) tournamentAdapter.getData().get(position)).getTournamentId()
                    , ((TournamentModel) tournamentAdapter.getData().get(position)).getIsFavourite() == 1 ? 0 : 1);
            ApiCallManager.enqueue("endorse-player", NorviRex.authClient.setTournamentAsFavorite(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), request), new CallbackAdapter() {
                @Override
                public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                    if (!isAdded())
                        return;
                    if (errorResponse != null) {
                        Logger.d("err " + errorResponse);
                    } else {
                        JsonObject jsonObject = (JsonObject) baseResponse.getData();
                        if (jsonObject != null) {
                            Logger.d("jsonObject " + jsonObject.toString());
                            try {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                                // Rechecked because the rows may have changed while the request
                                // was pending.
                                if (position < tournamentAdapter.getData().size())
                                    if (request.isFavourite == 1) {
                                        AppUtils.showToast(getActivity(), jsonObject1.optString("message"), 2, false);
                                        if (tournamentAdapter.getData().size() > 0) {
                                            ((TournamentModel) tournamentAdapter.getData().get(position)).setIsFavourite(request.isFavourite);
                                            tournamentAdapter.notifyItemChanged(position);
                                        }
                                    } else if (TournamentFragment.this.position == 3) {
                                        if (tournamentAdapter.getData().size() > 0) {
                                            tournamentAdapter.getData().remove(position);

                                            if (tournamentAdapter.getData().size() > 0) {
                                                tournamentAdapter.notifyItemRemoved(position);
                                            } else
                                                tournamentAdapter.notifyDataSetChanged();

                                            if (tournamentAdapter.getData().size() == 0) {
                                                recycleTournament.setVisibility(View.GONE);
                                                showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_no_tournament));
                                            }
                                        }
                                    } else {
                                        if (tournamentAdapter.getData().size() > 0) {
                                            ((TournamentModel) tournamentAdapter.getData().get(position)).setIsFavourite(request.isFavourite);
                                            tournamentAdapter.notifyItemChanged(position);
                                        }
                                    }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * Reloads the first page and replaces the rows, except while the guest layout is shown.
     */
    public void reload() {
        if (vHide.getVisibility() != View.VISIBLE)
            loadTournaments(null, null, true, position, status);
    }

    /**
     * Stores the filter before loading, because the general list call reads these fields rather
     * than the arguments.
     */
    public void setFilter(String status, String season, String type) {
        this.status = status;
        this.season = season;
        this.type = type;

        if (vHide.getVisibility() != View.VISIBLE)
            loadTournaments(null, null, true, position, status);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data_) {
        super.onActivityResult(requestCode, resultCode, data_);
        if (resultCode == Activity.RESULT_OK) {
            Logger.d("fregmrnt result");
        }
    }
}
