/*
 * Shows a paged list of teams in a RecyclerView, filled from one of three server queries: a
 * filtered player-team search started by setFilters, teams in the current user's city started by
 * resetTeams (arrange-match mode), or one association's teams started by reloadAssociationTeams.
 * Each entry point drops the adapter and clears the list, then a loader enqueues a request under
 * the shared "get_teams" tag. Its callback parses the JSON array into TeamData, builds the adapter
 * on a first page or appends later pages, and shows or hides an empty-state view. The flags
 * dataLoaded and isRequesting and the stored lastResponse carry paging state from those callbacks
 * to onLoadMoreRequested, which picks the loader from arrangeMatchMode. In arrange-match mode the
 * empty state also shows buttons that share an app text through other installed apps.
 */
package com.norvirex.norvirex.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.showcase.AppHelper;
import com.norvirex.android.showcase.ShowcaseClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is also the adapter's load-more listener: every first-page branch below registers
 * it with setOnLoadMoreListener(this, recyclerView), so onLoadMoreRequested runs when the list end
 * is reached.
 */
public class TeamFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * These views are assigned by ButterKnife.bind in onCreateView, so every method that touches
     * them must run after that call.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.imgFacebook)
    ImageView imgFacebook;
    @BindView(R.id.imgTwitter)
    ImageView imgTwitter;
    @BindView(R.id.imgInsta)
    ImageView imgInsta;
    @BindView(R.id.lnrShareApp)
    LinearLayout lnrShareApp;

    /**
     * A null adapter means the next successful response is treated as a first page: the callback
     * then builds a new adapter over the teams list. The reset methods null it for exactly that
     * reason.
     */
    private TeamsAdapter adapter;
    /**
     * False while a request is in flight, set back to true on success and on error. The loaders
     * show the central progress bar only while it is false, so the first load gets the spinner and
     * later page loads do not; onLoadMoreRequested refuses to page while it is false.
     */
    private boolean dataLoaded;
    /**
     * The category id, searchText and the four filter strings are sent verbatim to getPlayerTeams
     * and are changed only by setFilters.
     */
    private int categoryId;
    private String filterOne;
    private String filterTwo;
    private String filterThree;
    private String filterFour;
    private String searchText;
    /**
     * Page information from the most recent successful response; onLoadMoreRequested reads the
     * next page number and datetime from it to build the following request.
     */
    private BaseResponse lastResponse;
    /**
     * List given to the adapter constructor on a first page. The teams.size() checks in the
     * callbacks decide whether an error or an empty result shows the empty state.
     */
    private ArrayList<TeamData> teams = new ArrayList<>();

    /**
     * True from the moment a loader starts until its callback finishes, so a scroll to the end
     * cannot start a second page request on top of one that is running.
     */
    private boolean isRequesting = false;
    /**
     * Set by resetTeams; it picks the loader used for later pages, and the empty-state image and
     * share row.
     */
    private boolean arrangeMatchMode = false;
    /**
     * Search text sent with teams-around-you requests; replaced on each resetTeams call.
     */
    private String keyword = "";

    /**
     * Association whose teams loadAssociationTeams fetches; set by reloadAssociationTeams.
     */
    private String associationId;
    private String associationName;
    private int sortOrder;
    /**
     * The guide overlay currently shown, if any. showShowcase dismisses the previous one before it
     * builds a new one.
     */
    public AppHelper showCase;
    /**
     * Kept so that a rebuilt adapter can remove the old touch listener first; without that, one
     * tap would open the detail screen once for every earlier build.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Inflates the layout, binds the views and gives the list a vertical linear layout manager. No
     * request starts here: loading begins only when a host calls resetTeams, setFilters or
     * reloadAssociationTeams.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_player_matches, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending request tagged "get_teams" before the views go away, so its callback
        // does not run against views that no longer exist.
        ApiCallManager.cancelCall("get_teams");
        super.onDestroyView();
    }

    /**
     * Fetches one page of the filtered player-team search. Both arguments are null for a first
     * page; later pages pass values from lastResponse, e.g. a response with next page 2 and
     * datetime D leads onLoadMoreRequested to call loadPlayerTeams(2L, D).
     */
    private void loadPlayerTeams(Long page, Long datetime) {
        // After setFilters dataLoaded is still true from the last load, so this spinner is
        // skipped; setFilters shows the spinner itself before its delay.
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        dataLoaded = false;
        isRequesting = true;
        txt_error.setVisibility(View.GONE);
        // Reusing the "get_teams" tag lets the cancel in onDestroyView() reach this request too.
        ApiCallManager.enqueue("get_teams", NorviRex.client.getPlayerTeams(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), categoryId, searchText,
                filterOne, filterTwo, filterThree, filterFour, page, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse respo) {
                // The spinner is hidden and the list shown on every outcome; the error branch
                // below hides the list again when there is nothing to show.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // On error both flags are released so paging can be tried again, and the load-more
                // footer is marked as failed. Teams that are already listed stay on screen; only
                // an empty list is replaced by the error message.
                if (err != null) {
                    dataLoaded = true;
                    isRequesting = false;
                    com.orhanobut.logger.Logger.d("getPlayerTeams err " + err);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }

                    if (teams.size() > 0) {
                        return;
                    }
                    showEmptyState(true, err.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                // Stored before parsing so the paging checks below, and the next
                // onLoadMoreRequested, see this page's information.
                lastResponse = respo;
                ArrayList<TeamData> tempArmap = new ArrayList<>();
                // The payload arrives as a Gson JsonArray and is serialised and parsed again with
                // org.json, because TeamData is built from a JSONObject.
                JsonArray resultNew = (JsonArray) respo.getData();
                try {

                    JSONArray result = new JSONArray(resultNew.toString());
                    com.orhanobut.logger.Logger.d("getPlayerTeams " + resultNew);
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jPlayerObject = result.getJSONObject(i);

                        tempArmap.add(new TeamData(jPlayerObject));
                    }

                    // First page: fill the list, build the adapter, attach the click listener and
                    // register for load-more.
                    if (adapter == null) {
                        teams.addAll(tempArmap);
                        adapter = new TeamsAdapter(getActivity(), R.layout.raw_team, teams);
                        adapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(adapter);

                        // Drop the listener from an earlier build before adding the new one, so
                        // each tap opens exactly one detail screen.
                        if (itemClickListener != null) {
                            recyclerView.removeOnItemTouchListener(itemClickListener);
                        }
                        recyclerView.addOnItemTouchListener(itemClickListener = new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // The parameter named adapter hides the field: the guard checks
                                // the adapter passed to the callback, while the lookup below reads
                                // the field through TeamFragment.this.
                                if (adapter == null || adapter.getData().size() <= 0 || position < 0) {
                                    return;
                                }

                                if (getActivity() == null) {
                                    return;
                                }

                                Intent in = new Intent(getActivity(), TeamDetailProfileActivity.class);
                                in.putExtra("teamId", TeamFragment.this.adapter.getData().get(position).getTeamId());
                                startActivity(in);

                            }
                        });

                        adapter.setOnLoadMoreListener(TeamFragment.this, recyclerView);
                        // A response without a page block means there is nothing more to fetch, so
                        // the footer is ended at once; passing true hides the end-of-list footer.
                        if (lastResponse != null && !lastResponse.hasPage()) {
                            adapter.loadMoreEnd(true);
                        }
                    } else {
                        // The Collection overload appends the page to the current list
                        adapter.addData((Collection<TeamData>) tempArmap);
                        // loadMoreComplete clears the footer's loading state. A next page of 0
                        // then means the server has no further page, so the list is ended; e.g.
                        // page info with nextPage 3 keeps paging open, nextPage 0 ends it.
                        adapter.loadMoreComplete();
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            adapter.loadMoreEnd(true);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a success and also after a parse failure, so the flags are reset
                // either way; an empty list then shows the no-teams message. isRequesting is
                // cleared last, after all list updates.
                dataLoaded = true;
                if (teams.size() == 0) {
                    showEmptyState(true, getString(R.string.no_teams_found));
                }
                isRequesting = false;
            }
        });
    }

    /**
     * Switches to arrange-match mode with a new keyword, drops the adapter and clears the list so
     * the next response is built as a first page, then loads that page with null page and
     * datetime.
     */
    public void resetTeams(boolean isFromArrangeMatch, String keyword) {
        arrangeMatchMode = isFromArrangeMatch;
        this.keyword = keyword;
        adapter = null;
        teams.clear();

        loadTeamsAroundYou(null, null);
    }

    /**
     * Fetches one page of teams for the current user's city, filtered by keyword, using the same
     * flag, parsing and adapter steps as loadPlayerTeams.
     */
    private void loadTeamsAroundYou(Long page, Long datetime) {
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        dataLoaded = false;
        isRequesting = true;
        txt_error.setVisibility(View.GONE);

        User user = NorviRex.getInstance().getCurrentUser();
        // Without a current user there is no city id to send, so no request is made.
        if (user == null) {
            return;
        }

        ApiCallManager.enqueue("get_teams", NorviRex.client.getTeamsAroundYou(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), user.getCityId(), keyword
                , page, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse respo) {
                // The response can arrive after the fragment has been detached; returning here
                // keeps the callback away from views and from getString, which throws when the
                // fragment is not attached.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (err != null) {
                    dataLoaded = true;
                    isRequesting = false;
                    com.orhanobut.logger.Logger.d("getPlayerTeams err " + err);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }

                    if (teams.size() > 0) {
                        return;
                    }
                    showEmptyState(true, err.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                lastResponse = respo;
                // Any successful response hides a previous empty state before the list is filled
                // again.
                viewEmpty.setVisibility(View.GONE);
                ArrayList<TeamData> tempArmap = new ArrayList<>();
                JsonArray resultNew = (JsonArray) respo.getData();
                try {

                    JSONArray result = new JSONArray(resultNew.toString());
                    com.orhanobut.logger.Logger.d("getPlayerTeams " + resultNew);
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jPlayerObject = result.getJSONObject(i);

                        tempArmap.add(new TeamData(jPlayerObject));
                    }

                    if (adapter == null) {

                        // The list is cleared again here, so anything added between the reset and
                        // this response is not shown twice.
                        teams.clear();
                        teams.addAll(tempArmap);
                        adapter = new TeamsAdapter(getActivity(), R.layout.raw_team, teams);
                        adapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(adapter);

                        if (itemClickListener != null) {
                            recyclerView.removeOnItemTouchListener(itemClickListener);
                        }
                        recyclerView.addOnItemTouchListener(itemClickListener = new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                if (adapter == null || adapter.getData().size() <= 0 || position < 0) {
                                    return;
                                }

                                if (getActivity() == null) {
                                    return;
                                }

                                Intent in = new Intent(getActivity(), TeamDetailProfileActivity.class);
                                in.putExtra("teamId", TeamFragment.this.adapter.getData().get(position).getTeamId());
                                // Only this loader's click listener adds the isArrangeMatch extra,
                                // set to true, to the detail screen's intent.
                                in.putExtra("isArrangeMatch", true);
                                startActivity(in);

                            }
                        });

                        adapter.setOnLoadMoreListener(TeamFragment.this, recyclerView);
                        if (lastResponse != null && !lastResponse.hasPage()) {
                            adapter.loadMoreEnd(true);
                        }

                        // After the first page, and only with a logged-in user, wait 500 ms so the
                        // first row has been laid out, then anchor the guide on it.
                        // findViewByPosition returns null if row 0 is not laid out yet, and
                        // maybeShowShowcase returns early in that case; the catch covers any other
                        // failure.
                        if (NorviRex.getInstance().getCurrentUser() != null) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        maybeShowShowcase(recyclerView.getLayoutManager().findViewByPosition(0));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);
                        }
                    } else {
                        // The Collection overload appends the page to the current list
                        adapter.addData((Collection<TeamData>) tempArmap);
                        adapter.loadMoreComplete();
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            adapter.loadMoreEnd(true);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dataLoaded = true;
                if (teams.size() == 0) {
                    showEmptyState(true, getString(R.string.no_teams_found));
                }
                isRequesting = false;
            }
        });
    }

    /**
     * With false it only hides the empty container. With true it shows the container and its
     * image, picks the image by mode, shows the share row in arrange-match mode, puts the message
     * in the title and hides the detail line.
     */
    private void showEmptyState(boolean isToShow, String errorMessage) {
        if (!isToShow) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);

            if (arrangeMatchMode) {
                ivImage.setImageResource(R.drawable.arrange_teams_blank_state);
                lnrShareApp.setVisibility(View.VISIBLE);
            } else {
                ivImage.setImageResource(R.drawable.team_member_card_empty);
            }
            tvTitle.setText(errorMessage);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the filters and sortOrder and shows the spinner, then after 400 ms clears the old
     * list and loads the first page of the filtered search.
     */
    public void setFilters(int categoryId, String searchText, String filterOne, String filterTwo, String filterThree, String filterFour, int radioData) {
        this.categoryId = categoryId;
        this.searchText = searchText;
        this.filterOne = filterOne;
        this.filterTwo = filterTwo;
        this.filterThree = filterThree;
        this.filterFour = filterFour;
        this.sortOrder = radioData;
        progressBar.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // Emptying the old adapter takes its rows off screen, and clearing the pool
                    // discards cached row views, so rows built by one adapter are not reused by
                    // the next, whose loaders may use a different row layout.
                    adapter.setNewData(new ArrayList());
                    adapter.notifyDataSetChanged();
                    recyclerView.getRecycledViewPool().clear();
                }
                // The empty state is hidden and the adapter dropped before the request, so the
                // response is handled as a first page.
                showEmptyState(false, "");
                adapter = null;
                teams.clear();
                loadPlayerTeams(null, null);
            }
        }, 400);
    }

    /**
     * Loads the next page of teams when the adapter asks for more items.
     */
    @Override
    public void onLoadMoreRequested() {

        com.orhanobut.logger.Logger.d("LOAD MORE " + (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()));
        // lastResponse is null-checked inside this log line as well as on the next line, so a
        // call before any response has arrived does not throw; keep the null test ahead of any
        // dereference if this log line moves.
        if (isRequesting || !dataLoaded || lastResponse == null || !lastResponse.hasPage() || !lastResponse.getPage().hasNextPage()) {


            // The request is refused while a load is running, before the first load has finished,
            // or when there is no next page. After 1.5 s the footer is ended if no load is running
            // by then; if one is running, its callback updates the footer instead.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dataLoaded) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
            return;
        }
        // The next page number and datetime from the last response are passed on unchanged, e.g.
        // nextPage 4 becomes page 4 of the same query.
        if (arrangeMatchMode) {
            loadTeamsAroundYou(Long.valueOf(lastResponse.getPage().getNextPage()), Long.valueOf(lastResponse.getPage().getDatetime()));
        } else {
            loadPlayerTeams(Long.valueOf(lastResponse.getPage().getNextPage()), Long.valueOf(lastResponse.getPage().getDatetime()));
        }
    }

    /**
     * Same reset order as setFilters: stores the association and keyword, shows the spinner, waits
     * 400 ms, clears the old list and adapter, then fetches that association's teams.
     */
    public void reloadAssociationTeams(String associationId, String searchKeyword) {
        this.associationId = associationId;
        this.associationName = searchKeyword;
        progressBar.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setNewData(new ArrayList());
                    adapter.notifyDataSetChanged();
                    recyclerView.getRecycledViewPool().clear();
                }
                showEmptyState(false, "");
                adapter = null;
                teams.clear();
                loadAssociationTeams(searchKeyword);
            }
        }, 400);
    }

    /**
     * Sends no page or datetime, so each call fetches from the start. The adapter is built with
     * the association row layout, and the click listener opens the detail screen without the
     * arrange-match extra.
     */
    private void loadAssociationTeams(String searchKeyword) {

        ApiCallManager.enqueue("get_teams", NorviRex.client.getAssociationTeams(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                associationId, searchKeyword), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse respo) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (err != null) {
                    // Error handling matches the other loaders: release the flags, mark the footer
                    // failed, and show the message only when no teams are listed.
                    dataLoaded = true;
                    isRequesting = false;
                    com.orhanobut.logger.Logger.d("getPlayerTeams err " + err);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }

                    if (teams.size() > 0) {
                        return;
                    }
                    showEmptyState(true, err.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                lastResponse = respo;
                ArrayList<TeamData> tempArmap = new ArrayList<>();
                JsonArray resultNew = (JsonArray) respo.getData();
                try {

                    JSONArray result = new JSONArray(resultNew.toString());
                    com.orhanobut.logger.Logger.d("getPlayerTeams " + resultNew);
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jPlayerObject = result.getJSONObject(i);

                        tempArmap.add(new TeamData(jPlayerObject));
                    }

                    // First page: fill the list, build the adapter over it, and end the footer at
                    // once when the response has no page block.
                    if (adapter == null) {
                        teams.addAll(tempArmap);
                        adapter = new TeamsAdapter(getActivity(), R.layout.raw_association_team, teams);
                        adapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(adapter);

                        if (itemClickListener != null) {
                            recyclerView.removeOnItemTouchListener(itemClickListener);
                        }
                        recyclerView.addOnItemTouchListener(itemClickListener = new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                if (adapter == null || adapter.getData().size() <= 0 || position < 0) {
                                    return;
                                }

                                if (getActivity() == null) {
                                    return;
                                }

                                Intent in = new Intent(getActivity(), TeamDetailProfileActivity.class);
                                in.putExtra("teamId", TeamFragment.this.adapter.getData().get(position).getTeamId());
                                startActivity(in);

                            }
                        });

                        adapter.setOnLoadMoreListener(TeamFragment.this, recyclerView);
                        if (lastResponse != null && !lastResponse.hasPage()) {
                            adapter.loadMoreEnd(true);
                        }
                    } else {
                        // The Collection overload appends the page to the current list
                        adapter.addData((Collection<TeamData>) tempArmap);
                        adapter.loadMoreComplete();
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            adapter.loadMoreEnd(true);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The flags are reset after a success and after a parse failure; with an empty
                // list the literal no-teams text is shown.
                dataLoaded = true;
                if (teams.size() == 0) {
                    showEmptyState(true, "No teams found");
                }
                isRequesting = false;
            }
        });
    }

    /**
     * Shows the arrange-match guide at most once per preference store. A stored true for
     * "key_arrage_match" skips it. Otherwise the guide is scheduled 1000 ms later and the flag is
     * written right away, so a guide that is skipped because the fragment detached in the meantime
     * is not offered again.
     */
    private void maybeShowShowcase(final View view) {
        if (view == null) {
            com.orhanobut.logger.Logger.d("VIEW NULL");
            return;
        }

        // Combined with the 500 ms wait in the caller, the guide appears about 1.5 s after the
        // first page arrives.
        boolean isShowArrageMatch = PreferenceStore.getInstance(getActivity(), PrefKeys.norvirexPref)
                .getBoolean("key_arrage_match", false);

        if (isShowArrageMatch) {
            return;
        }

        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShowcase(view);
                }
            }, 1000);

            PreferenceStore.getInstance(getActivity(), PrefKeys.norvirexPref)
                    .putBoolean("key_arrage_match", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows a type 1 guide anchored on the given row, with localized title and
     * description, language text, and Next and Skip buttons. The description includes the current
     * user's city name from the local database; the catch covers a missing user or any other
     * failure.
     */
    private void showShowcase(View view) {
        try {
            if (!isAdded()) {
                return;
            }
            if (view == null) {
                return;
            }

            final View anchor = view;
            ShowcaseClickListener showcaseClickListener = new ShowcaseClickListener() {
                @Override
                public void onClick(int viewId, View view) {

                    // A tap on the anchor row or on Next closes the guide and, when the host is
                    // ArrangeMatchActivityKt, asks it to show its arrange-match help.
                    if (viewId == anchor.getId()) {
                        showCase.dismiss();
                        if (getActivity() instanceof ArrangeMatchActivityKt) {
                            ((ArrangeMatchActivityKt) getActivity()).showArrangeHelp();
                        }
                    } else if (viewId == R.id.tvShowCaseLanguage) {
                        // The language option opens the language dialog, then closes the guide and
                        // rebuilds it by calling showShowcase again, which fetches the localized
                        // strings once more.
                        AppUtils.showLanguageDialog(getActivity());

                        showCase.dismiss();
                        showShowcase(anchor);
                    } else if (viewId == R.id.btnNext) {
                        showCase.dismiss();
                        if (getActivity() instanceof ArrangeMatchActivityKt) {
                            ((ArrangeMatchActivityKt) getActivity()).showArrangeHelp();
                        }

                    } else if (viewId == R.id.btnSkip) {
                        // Skip closes the guide and does nothing else.
                        showCase.dismiss();
                    }
                }
            };

            // Any guide still shown is dismissed first, so showCase always refers to the one on
            // screen.
            if (showCase != null) {
                showCase.dismiss();
            }

            User user = NorviRex.getInstance().getCurrentUser();
            showCase = new AppHelper(getActivity(), anchor);
            showCase.setType(1)
                    .setTitle(AppUtils.getLocalizedString(getActivity(), R.string.fr_teams_around_you))
                    .setDescription(AppUtils.getLocalizedString(getActivity(), R.string.help_arrange_match, NorviRex.database.getCityName(user.getCityId())))
                    .setLanguageText(AppUtils.getLocalizedString(getActivity(), R.string.guide_language))
                    .showNextButton(true)
                    .showSkipButton(true)
                    .addClickListener(anchor.getId(), showcaseClickListener);

            showCase.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks whether the app with the given package is installed by asking for its launch intent.
     * If it is, the share text is sent to it as plain text with ACTION_SEND; if not, its store
     * page opens through a market: URI. Any failure, such as no app able to handle the intent, is
     * logged and ignored.
     */
    @OnClick(R.id.imgFacebook)
    public void shareFacebook() {
        try {
            boolean installed;
            PackageManager pm = getActivity().getPackageManager();
            installed = pm.getLaunchIntentForPackage("com.facebook.katana") != null;
            if (installed) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text));
                intent.setPackage("com.facebook.katana");
                startActivity(intent);
            } else {
                final Intent i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setData(Uri.parse("market://details?id=" + "com.facebook.katana"));
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries to start the app's posting activity directly by component name. If that throws, for
     * example because the app is missing, it falls back to a view intent that opens the web
     * compose page with the share text attached.
     */
    @OnClick(R.id.imgTwitter)
    public void shareTwitter() {
        try {
            Intent shareTweet = new Intent(Intent.ACTION_SEND);
            shareTweet.setClassName("com.twitter.android", "com.twitter.android.PostActivity");  //Packagename and Activity name of twitter app.
            shareTweet.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text));
            startActivity(shareTweet);
        } catch (Exception e) {
            Intent tweetIntent = new Intent();
            tweetIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text));
            tweetIntent.setAction(Intent.ACTION_VIEW);
            tweetIntent.setData(Uri.parse("https://mobile.twitter.com/compose/tweet"));
            startActivity(tweetIntent);
        }
    }

    /**
     * Same pattern as shareFacebook for another package: a plain-text share when the app is
     * installed, otherwise its store page through a market: URI. Any exception is logged and
     * ignored.
     */
    @OnClick(R.id.imgInsta)
    public void shareInstagram() {
        try {
            boolean installed;
            PackageManager pm = getActivity().getPackageManager();
            installed = pm.getLaunchIntentForPackage("com.instagram.android") != null;
            if (installed) {
                Intent shareInsta = new Intent();
                shareInsta.setAction(Intent.ACTION_SEND);
                shareInsta.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text));
                shareInsta.setPackage("com.instagram.android");
                shareInsta.setType("text/plain");
                startActivity(shareInsta);
            } else {
                final Intent i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setData(Uri.parse("market://details?id=" + "com.instagram.android"));
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
