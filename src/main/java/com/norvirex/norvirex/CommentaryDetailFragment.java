/*
 * Shows the ball-by-ball commentary for one match innings in a list with pull-to-refresh.
 * onCreateView reads the match, team, inning and position arguments, and it loads at once only for
 * position 0; other instances wait for loadCommentary or reloadCommentary to be called on them.
 * loadCommentary stores its parameters in fields so that onRefresh and reloadCommentary can reuse
 * them. It then queues a request under the tag "get_commentary", which onDestroyView cancels. The
 * callback flattens the JSON response into CommentaryModel rows for a fresh CommentaryAdapter.
 * Pull-to-refresh reloads only for live matches, and at most once every 10 seconds.
 */
package com.norvirex.norvirex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.CommentaryAdapter;
import com.norvirex.norvirex.model.CommentaryMatchOverSummaryModel;
import com.norvirex.norvirex.model.CommentaryModel;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentaryDetailFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(com.norvirex.superdad.R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.superdad.R.id.txt_error)
    TextView txt_error;
    @BindView(com.norvirex.superdad.R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    CommentaryAdapter adapter;

    /**
     * These start from the fragment arguments and are overwritten by every loadCommentary call, so
     * a refresh repeats the most recent request.
     */
    String matchId, teamId, currentInning;
    /**
     * Only position 0 loads in onCreateView.
     */
    int position;
    //we remember last time refresh, if difference is less than 10 sec we don't do refresh again.
    private long lastRefreshTime;
    /**
     * Both are null until a caller supplies filters, and they are sent to the API as they are.
     */
    String extraFilter = null;
    String extraFilterTwo = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_commetory_detail, container, false);
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The bottom padding is 72 dp, converted to pixels for the device density.
        recyclerView.setPadding(0, 0, 0, AppUtils.dpToPx(getActivity(), 72));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);

        // getArguments() must be non-null; a fragment created without arguments throws a
        // NullPointerException here.
        matchId = getArguments().getString("match_id");
        teamId = getArguments().getString("teamId");
        currentInning = getArguments().getString("current_inning");
        position = getArguments().getInt("position");

        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case com.norvirex.superdad.R.id.ivPlay:
                        if (adapter != null) {
                            // The clicked position indexes the adapter's data list, and the cast
                            // assumes every row is a CommentaryModel.
                            CommentaryModel commentaryModel = (CommentaryModel) adapter.getData().get(position);
                            String url = commentaryModel.getVideoUrl();
                            if (!AppUtils.isEmptyString(url)) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.parse(url), "video/*");
                                    CommentaryDetailFragment.this.startActivity(intent);
                                } catch (Exception e) {
                                    Intent intent = new Intent(CommentaryDetailFragment.this.getActivity(), VideoStreamingActivity.class);
                                    intent.putExtra("extra_video_url", url);
                                    CommentaryDetailFragment.this.startActivity(intent);
                                    AppUtils.animateActivityTransition(CommentaryDetailFragment.this.getActivity(), true);
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
            }
        });

        if (position == 0)
            loadCommentary(matchId, teamId, currentInning, extraFilter, extraFilterTwo);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // This cancels the request queued under the same tag as in loadCommentary, because its
        // callback writes to the bound views.
        ApiCallManager.cancelCall("get_commentary");
        super.onDestroyView();
    }

    /**
     * The fields are assigned first so that onRefresh and reloadCommentary repeat exactly this
     * request.
     */
    public void loadCommentary(String matchId, String teamId, String currentInning, String extraFilter, String extraFilterTwo) {
        this.matchId = matchId;
        this.teamId = teamId;
        this.currentInning = currentInning;
        this.extraFilter = extraFilter;
        this.extraFilterTwo = extraFilterTwo;

        progressBar.setVisibility(View.VISIBLE);
        txt_error.setVisibility(View.GONE);

        // The request sends the device id and the access token from the NorviRex instance along
        // with the five parameters; the same tag is reused for every load.
        ApiCallManager.enqueue("get_commentary", NorviRex.authClient.getCommentary(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), matchId, teamId, currentInning
                , extraFilter, extraFilterTwo), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                // The spinner is hidden and the list shown on every response; the error branch
                // below hides the list again.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // On error, the message replaces the list, and the existing adapter and its rows
                // are left untouched.
                if (error != null) {
                    com.orhanobut.logger.Logger.d((Object) ("getCommentary " + error));
                    mSwipeRefreshLayout.setRefreshing(false);
                    txt_error.setText(error.getMessage());
                    txt_error.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                try {
                    mSwipeRefreshLayout.setRefreshing(false);
                    JSONObject jsonObject = baseResponse.getJsonObject();
                    // A missing "commentary_with_over_summary" key throws a JSONException. It is
                    // caught and printed, leaving the previous list in place with the refresh
                    // indicator already stopped.
                    JSONArray jsonArray = jsonObject.getJSONArray("commentary_with_over_summary");

                    // If the fragment has been detached by the time the response arrives, parsing
                    // is skipped.
                    if (jsonArray == null || CommentaryDetailFragment.this.getActivity() == null) {
                        return;
                    }

                    com.orhanobut.logger.Logger.d((Object) ("jsonArray " + jsonArray.toString()));
                    parseCommentaries(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Each element of the array may add an over summary row, but only when
            // "match_over_summary" is a non-empty object, and that row comes before the element's
            // balls. Each entry in "match_over_balls" becomes one row. For example, one element
            // with a summary and 6 balls followed by one element with 3 balls and no summary gives
            // 1+6+3 = 10 rows. A JSONException anywhere discards the whole list.
            private void parseCommentaries(JSONArray jsonArray) {
                ArrayList<CommentaryModel> commentaryModelArrayList = new ArrayList<>();

                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        //match_over_summary
                        if (jsonArray.getJSONObject(i).optJSONObject("match_over_summary") != null && jsonArray.getJSONObject(i).optJSONObject("match_over_summary").length() > 0) {
                            CommentaryMatchOverSummaryModel overSummaryModel = new CommentaryMatchOverSummaryModel(jsonArray.getJSONObject(i).getJSONObject("match_over_summary"));
                            CommentaryModel summaryModel = new CommentaryModel();
                            summaryModel.setCommentaryMatchOverSummaryModel(overSummaryModel);
                            commentaryModelArrayList.add(summaryModel);
                        }

                        // "match_over_balls" is required in every element; if it is missing, the
                        // exception abandons the entire parse.
                        JSONArray jsonArrOver = jsonObject.getJSONArray("match_over_balls");

                        for (int j = 0; j < jsonArrOver.length(); j++) {
                            CommentaryModel commentaryModel = new CommentaryModel(jsonArrOver.getJSONObject(j));
                            commentaryModelArrayList.add(commentaryModel);
                        }
                    }

                    // Each successful load builds a new adapter, so the previous rows are replaced
                    // rather than appended to.
                    adapter = new CommentaryAdapter(commentaryModelArrayList, CommentaryDetailFragment.this.getContext());
                    recyclerView.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        boolean isLiveScore = false;
        // The host must be a ScoreBoardActivity, otherwise this cast throws a ClassCastException.
        if (((ScoreBoardActivity) getActivity()).isLiveMatch) {
            isLiveScore = true;
        }

        if (isLiveScore) {
            // lastRefreshTime is set only here, not by other loadCommentary callers. For example,
            // the first pull at time 0 loads and records the time; a pull 4 s later (4000 < 10000
            // ms) just stops the indicator; a pull at 12 s loads again and restarts the 10-second
            // window.
            if (lastRefreshTime > 0) {
                if ((System.currentTimeMillis() - lastRefreshTime) < 10 * 1000) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    lastRefreshTime = System.currentTimeMillis();
                    loadCommentary(matchId, teamId, currentInning, extraFilter, extraFilterTwo);
                }
            } else if (lastRefreshTime == 0) {
                lastRefreshTime = System.currentTimeMillis();
                loadCommentary(matchId, teamId, currentInning, extraFilter, extraFilterTwo);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // For matches that are not live, pull-to-refresh only dismisses the indicator.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * This changes only the filters and reuses the match, team and inning from the last load or
     * the arguments. It is not subject to the 10-second refresh limit.
     */
    public void reloadCommentary(String extraFilter, String extraFilterTwo) {
        this.extraFilter = extraFilter;
        this.extraFilterTwo = extraFilterTwo;
        loadCommentary(matchId, teamId, currentInning, extraFilter, extraFilterTwo);
    }
}
