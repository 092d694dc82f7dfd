/*
 * Shows a paged news list for either one tournament or an association, in a recycler view with
 * load-more paging. Views are bound in onCreateView and the backing list is created in
 * onActivityCreated; loading starts only when refresh, setAssociationMode or loadNews is called
 * from outside, which must happen after both. Every page goes through loadNews, whose callback
 * builds the adapter on the first response, replaces its rows on a pull-to-refresh, or appends a
 * page. The adapter's load-more trigger calls onLoadMoreRequested, which asks for the next page
 * using the paging data of the last response, while the isLoading and isLoaded flags keep a second
 * page request from starting while one is pending.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.NewsAdapter;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentNewsFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Read from the hosting activity's intent in onCreateView; 0 when the extra is missing. Used
     * only for tournament-mode requests.
     */
    int tournamentId;
    @BindView(com.norvirex.norvirex.R.id.rvTournamentNews)
    RecyclerView recyclerView;
    /**
     * Null until the first successful response builds it; setAssociationMode sets it back to null
     * so the next response builds a fresh adapter instead of appending.
     */
    NewsAdapter newsAdapter;
    /**
     * Created in onActivityCreated, so a response handled before that point would find it null.
     */
    private ArrayList<NewsFeed.News> newsList;
    /**
     * Paging info of the most recent successful response; onLoadMoreRequested reads the next page
     * number and datetime from it.
     */
    private BaseResponse lastResponse = null;
    /**
     * False until a response has been handled; while it is false, loadNews shows the progress bar
     * and onLoadMoreRequested will not ask for another page.
     */
    private boolean isLoaded = false;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    /**
     * True from the moment a request is sent until its response is handled.
     */
    private boolean isLoading = false;
    /**
     * Chooses which endpoint loadNews calls and is passed on to the detail screen, so it must be
     * set before loading.
     */
    boolean isAssociationNews = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournament_news, container, false);
        ButterKnife.bind(this, view);
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        LinearLayoutManager recyclerViewLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(recyclerViewLinearLayoutManager);

        setupItemClickListener();
        // Starts with the empty view hidden; it is shown only after a response leaves the list
        // empty.
        showEmptyState(false);
        return view;
    }

    private void setupItemClickListener() {
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intentTournamentDetail = new Intent(getActivity(), NewsDetailActivity.class);
                // The position indexes the adapter's current data, which is cast to ArrayList, so
                // that data must be an ArrayList.
                intentTournamentDetail.putExtra("newsId", ((ArrayList<NewsFeed.News>) adapter.getData()).get(position).getNewsId());
                intentTournamentDetail.putExtra("isAssociationNews", isAssociationNews);
                startActivity(intentTournamentDetail);
                AppUtils.animateActivityTransition(getActivity(), true);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        newsList = new ArrayList<>();
    }

    public void refresh() {
        // No page or datetime requests the first page, and the pull-to-refresh flag makes an
        // existing adapter replace its rows rather than append.
        progressBar.setVisibility(View.VISIBLE);
        loadNews(null, null, true);
    }

    public void setAssociationMode(boolean isAssociation) {
        progressBar.setVisibility(View.VISIBLE);
        isAssociationNews = isAssociation;
        // Dropping the adapter sends the response down the first-build branch, which clears
        // newsList and attaches a new adapter, so rows from the previous mode are not mixed in.
        newsAdapter = null;
        loadNews(null, null, false);
    }

    private void showEmptyState(boolean isEmpty) {
        if (!isEmpty) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            // The empty state always shows the same image and title and hides the detail text.
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_match_empty_card);

            tvTitle.setText(com.norvirex.norvirex.R.string.news_blank_stat);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling by tag stops a pending news request before the views its callback updates are
        // released.
        ApiCallManager.cancelCall("get_tournament_media");
        ApiCallManager.cancelCall("get-all-local-news");
        super.onDestroyView();
    }

    public void loadNews(Long page, Long datetime, final boolean isPullToRefresh) {
        // The spinner appears only when no earlier response has been handled, so load-more
        // requests, which run after isLoaded is true, do not show it.
        if (!isLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Cleared before sending so onLoadMoreRequested refuses to start another page until this
        // one returns.
        isLoaded = false;
        isLoading = true;
        showEmptyState(false);

        // Both requests share one tag, so a single cancel in onDestroyView() stops either kind.
        ApiCallManager.enqueue("get-all-local-news", isAssociationNews
                ? NorviRex.client.getAssociationNews(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), GlobalConstant.ASSOCIATION_ID, page, datetime)
                : NorviRex.client.getTournamentNews(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), "-1", tournamentId, page, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // On failure both flags are reset so a later load-more can try again.
                if (error != null) {
                    isLoaded = true;
                    isLoading = false;
                    Logger.d((Object) ("getAllLocalNews err " + error));
                    // Whenever an adapter exists, its load-more is marked as failed, whichever
                    // kind of request failed.
                    if (newsAdapter != null) {
                        newsAdapter.loadMoreFail();
                    }

                    // Rows already on screen stay visible; the empty view replaces the list only
                    // when nothing has been loaded.
                    if (newsList.size() > 0) {
                        return;
                    }
                    showEmptyState(true);
                    recyclerView.setVisibility(View.GONE);


                    return;
                }
                lastResponse = baseResponse;
                // The response data is expected to be a Gson JsonArray; it is converted to an
                // org.json array because NewsFeed.News is built from a JSONObject.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                try {
                    JSONArray news = new JSONArray(jsonArray.toString());
                    JSONObject newsObject;
                    ArrayList<NewsFeed.News> newsData = new ArrayList<>();
                    Logger.d((Object) ("getAllLocalNews " + jsonArray));

                    for (int i = 0; i < news.length(); i++) {
                        newsObject = news.getJSONObject(i);
                        // The second argument is true for tournament news and false for
                        // association news.
                        newsData.add(new NewsFeed.News(newsObject, !isAssociationNews));
                    }

                    // First response after creation or after setAssociationMode: newsList receives
                    // this page's rows and becomes the new adapter's initial data.
                    if (newsAdapter == null) {

                        newsList.clear();
                        newsList.addAll(newsData);
                        newsAdapter = new NewsAdapter(getContext(), com.norvirex.norvirex.R.layout.fragment_dashboard_news_item, newsList, false);
                        newsAdapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(newsAdapter);
                        newsAdapter.setOnLoadMoreListener(TournamentNewsFragment.this, recyclerView);
                        // A response without paging info has no further page to request, so
                        // load-more is ended at once.
                        if (lastResponse != null && !lastResponse.hasPage()) {
                            newsAdapter.loadMoreEnd(true);
                        }
                    } else {
                        // Pull-to-refresh replaces all rows with this page, re-enables load-more
                        // that an earlier loadMoreEnd may have turned off, and scrolls back to the
                        // top.
                        if (isPullToRefresh) {
                            newsAdapter.getData().clear();
                            newsList.clear();
                            newsList.addAll(newsData);
                            newsAdapter.setNewData(newsData);
                            newsAdapter.setEnableLoadMore(true);
                            recyclerView.scrollToPosition(0);
                        } else {
                            // A later page is appended to the adapter's data and the pending
                            // load-more is marked complete.
                            newsAdapter.addData((Collection) newsData);
                            newsAdapter.notifyDataSetChanged();
                            newsAdapter.loadMoreComplete();
                        }
                        Logger.d((Object) ("ON LOAD COMPLETE " + newsAdapter.getData().size()));
                        // A next-page value of 0 marks the last page. Example: responses reporting
                        // next pages 2, 3 and then 0 lead to two further requests, for pages 2 and
                        // 3, after which load-more is ended.
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            newsAdapter.loadMoreEnd(true);
                        }
                    }
                    isLoaded = true;
                    // Checked after every successful response, so an empty first page or refresh
                    // shows the empty view.
                    if (newsList.size() == 0) {
                        showEmptyState(true);
                    }

                    isLoading = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // A request goes out only when none is pending, the last one has been handled, and the
        // last response reports a next page; that response's datetime is sent back along with the
        // page number.
        if (!isLoading && isLoaded) {
            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
                Logger.d((Object) "onLoadMoreRequested");
                loadNews((long) lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
                return;
            }
        }
        // Nothing to load right now: end load-more after a short delay
        final NewsAdapter adapter = newsAdapter;
        // new Handler() binds to the calling thread's looper, so the end call runs on that thread
        // 1500 milliseconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ends load-more on the adapter that asked for it, even if the mode was switched
                // meanwhile.
                if (adapter != null) {
                    adapter.loadMoreEnd(true);
                }
            }
        }, 1500);
    }
}
