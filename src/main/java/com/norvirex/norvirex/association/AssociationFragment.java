/*
 * Shows one page of associations as a list that supports pull-to-refresh and loading more pages.
 * onCreateView binds the views and reads the page position, and only position 1 starts a request
 * at once. Other pages wait until a host calls setPosition or filterByParent. loadAssociations
 * sends a tagged API call and its callback parses the JSON into models. On the first success it
 * builds the adapter; later it either replaces the rows (refresh) or appends them (load more). The
 * loaded flag and lastResponse link the callback to onLoadMoreRequested, which asks for the next
 * page only when the previous request has finished and the server reported more.
 */
package com.norvirex.norvirex.association;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.norvirex.norvirex.model.AssociationModel;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssociationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recycle_news)
    RecyclerView rvAssociation;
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

    private ArrayList<AssociationModel> associations;
    private AssociationAdapter adapter;
    /**
     * False while a request is in flight and true once any response arrives. onLoadMoreRequested() only asks for
     * the next page when it is true, so two page requests never overlap.
     */
    private boolean loaded;
    /**
     * Last successful response; its page data supplies the next page number and datetime for
     * onLoadMoreRequested and decides when load-more ends.
     */
    private BaseResponse lastResponse;
    private int cityId;
    /**
     * When true, requests go to the child-association endpoint with parentId instead of the
     * position-based one.
     */
    private boolean childAssociation = false;
    /**
     * Sent as the page position to getAssociation and passed to the adapter as zoneType.
     * AssociationPagerAdapter supplies index + 1, so the first tab is 1.
     */
    private int position = 0;
    String parentId = "";
    private static int callCounter = 0;
    /**
     * The static counter gives each instance its own tag, such as get_local_news_0 then
     * get_local_news_1. Cancelling one page's call therefore leaves the others running.
     */
    private final String callTag = "get_local_news_" + (callCounter++);

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(com.norvirex.norvirex.R.layout.fragment_news, viewGroup, false);
        ButterKnife.bind(this, v);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

        if (getActivity().getIntent().hasExtra("cityId")) {
            cityId = getActivity().getIntent().getIntExtra("cityId", 1);
        }

        // Arguments win over the field's default of 0; a page built without them never loads on
        // creation.
        if (getArguments() != null && getArguments().containsKey("position")) {
            position = getArguments().getInt("position", 0);
        }

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

        rvAssociation.setLayoutManager(new LinearLayoutManager(getActivity()));
        associations = new ArrayList<>();
        // A null adapter means the next successful response builds the adapter and its listeners,
        // rather than appending to an existing one.
        adapter = null;
        // only the first page loads on creation
        if (AppUtils.isNetworkAvailable(getActivity())
                && position == 1) {
            loadAssociations(null, null, false);
        }else {
            // Without a request the spinner would keep showing, so it is hidden until a host
            // triggers a load.
            progressBar.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Cancels any request still pending under this page's tag, so its callback does not reach a
        // destroyed view.
        ApiCallManager.cancelCall(callTag);
        super.onDestroyView();
    }


    /**
     * Switches to the child endpoint for the given parent and reloads as a refresh, so the
     * parent's children replace the current rows.
     */
    public void filterByParent(boolean charList, String parent) {
        childAssociation = charList;
        parentId = parent;
        loadAssociations(null, null, true);
    }


    /**
     * Changes the page position and reloads as a refresh, replacing the current rows.
     */
    public void setPosition(int position) {
        this.position = position;
        loadAssociations(null, null, true);

    }

    /**
     * nextPage and datetime are null for the first page; refreshRequest decides whether an
     * existing adapter's rows are replaced or appended to.
     */
    public void loadAssociations(final Long nextPage, Long datetime, final boolean refreshRequest) {
        // The centre spinner shows only while loaded is still false, for example on the first
        // request. Later requests rely on the swipe indicator or the load-more footer.
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loaded = false;
        showEmptyState(false,"");

        ApiCallManager.enqueue(callTag, childAssociation
                ? NorviRex.authClient.getChildAssociation(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), parentId, nextPage, datetime)
                : NorviRex.authClient.getAssociation(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), position, nextPage, datetime),
                new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse jsonResponse) {
                progressBar.setVisibility(View.GONE);
                rvAssociation.setVisibility(View.VISIBLE);

                // The view fields are touched above, but nothing below runs once the fragment is
                // detached.
                if (!isAdded())
                    return;

                if (errorResponse != null) {
                    // Set on failure too, so a later scroll or swipe can retry.
                    loaded = true;

                    Logger.d("err " + errorResponse);

                    mSwipeRefreshLayout.setRefreshing(false);

                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }

                    // Rows already on screen stay visible after a failed page; only an empty list
                    // shows the error message.
                    if (associations.size() > 0)
                        return;
                    showEmptyState(true,errorResponse.getMessage());
                    rvAssociation.setVisibility(View.GONE);
                    return;
                }

                // Stored before parsing so paging decisions follow this response even if parsing
                // fails.
                lastResponse = jsonResponse;
                ArrayList<AssociationModel> alAssociation = new ArrayList<>();

                Logger.d("getLocalNewsList " + jsonResponse);
                JsonArray jsonArray = (JsonArray) jsonResponse.getData();
                showEmptyState(false,"");
                if (jsonArray != null) {
                    JSONArray jsonArr = null;
                    try {
                        // Converts the Gson array to org.json through its string form, so each
                        // element can go to AssociationModel's JSONObject constructor.
                        jsonArr = new JSONArray(jsonArray.toString());
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jsonObjectData = jsonArr.getJSONObject(i);
                            AssociationModel association = new AssociationModel(jsonObjectData);
                            alAssociation.add(association);
                        }
                        if (adapter == null) {
                            if (getActivity() != null) {
                                associations.addAll(alAssociation);
                                adapter = new AssociationAdapter(getActivity(), associations, false, position);
                                adapter.setEnableLoadMore(true);
                                rvAssociation.setAdapter(adapter);
                                // The listener reads from the adapter it is given, so a click maps
                                // to the current data even after refreshes have replaced the list.
                                rvAssociation.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        Intent intent = new Intent(AssociationFragment.this.getActivity(), AssociationDetailActivity.class);
                                        intent.putExtra("association_id", ((AssociationModel) adapter.getData().get(position)).getAssociationId());
                                        AssociationFragment.this.startActivity(intent);
                                        AppUtils.animateActivityTransition(AssociationFragment.this.getActivity(), true);
                                    }
                                });
                                adapter.setOnLoadMoreListener(AssociationFragment.this, rvAssociation);

                                // A response without page data means there is nothing more to
                                // load, so the load-more footer is ended and hidden.
                                if (lastResponse != null && !lastResponse.hasPage()) {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            // A refresh empties both lists and installs the new page; otherwise
                            // the page is appended and the footer is reset for the next scroll.
                            if (refreshRequest) {
                                adapter.getData().clear();
                                associations.clear();
                                associations.addAll(alAssociation);
                                adapter.setNewData(alAssociation);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData((Collection<AssociationModel>) alAssociation);
                                adapter.loadMoreComplete();
                            }
                            // A next page of 0 marks the last page, so load-more stops.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } catch (JSONException e1) {
                        // A parse failure leaves the list unchanged; the steps below still stop
                        // refreshing and set loaded.
                        e1.printStackTrace();
                    }
                } else {
                    showEmptyState(true,getString(com.norvirex.norvirex.R.string.error_no_more_news));

                }
                mSwipeRefreshLayout.setRefreshing(false);
                loaded = true;
                // Covers a successful but empty result, including an empty data array, by showing
                // the no-more message.
                if(associations.size() ==0){
                    showEmptyState(true,getString(com.norvirex.norvirex.R.string.error_no_more_news));
                }
            }
        });
    }

    /**
     * The empty view always uses the association blank image and the given message as its title,
     * and hides the detail text.
     */
    private void showEmptyState(boolean show, String message) {
        if(!show){
            viewEmpty.setVisibility(View.GONE);
        }else{
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.association_blank_state);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        loadAssociations(null, null, true);
    }


    @Override
    public void onLoadMoreRequested() {
        Logger.d("LOAD MORE " + loaded);
        // For example, a response whose page reports next page 2 leads to loadAssociations(2,
        // datetime, false), which appends its rows. While a request is still in flight, loaded is
        // false and no second request is sent.
        if (loaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadAssociations(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {
            // When no request is made, the footer is ended after 1500 ms instead of waiting for a
            // response that will never come.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.loadMoreEnd(true);
                }
            }, 1500);

        }
    }

    /** True once the page's view is there, so a host may ask it for a list (ClubsActivityKt's delayed setPosition). */
    public boolean isLoaded() {
        return isAdded() && getView() != null;
    }
}
