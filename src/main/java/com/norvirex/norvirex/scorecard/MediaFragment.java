/*
 * Shows a two-column grid of match, player or team photos and videos, fetched page by page from
 * the API and backed by one adapter that is built on the first non-empty result and later appended
 * to or replaced. The match, player and team loaders share the pageLoaded flag and keep their last
 * successful page in matchMediaResponse or teamMediaResponse. onRefresh and onLoadMoreRequested
 * read those stored responses to pick a loader and its next-page cursor. Non-empty pages reach
 * showMediaList, which switches between the grid and the empty-state view through showEmptyState.
 * Tapping an item shares the image, plays the video or opens a slideshow, and the delete child
 * view calls the removal API.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.crashlytics.android.Crashlytics;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.VideoStreamingActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, pull-to-refresh, load-more and upload-progress listener; the
 * upload-progress callback only logs the percentage.
 */
public class MediaFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, ProgressRequestBody.UploadCallbacks {

    @BindView(R.id.viewEmpty)
    View viewEmpty;
    /**
     * Read from the activity intent extra "match_id", 0 when absent, and sent with both the
     * match-media request and the upload-permission check.
     */
    private int matchId;
    @BindView(R.id.fabCamera)
    FloatingActionButton fabCamera;
    /**
     * Starts from the "is_match_player" intent extra and is set to true once checkMediaButton
     * succeeds; loaders and showMediaList show the camera button only while it is true.
     */
    private boolean isMatchPlayer;
    /**
     * False while a page request is in flight and true once a page is shown or an error arrives;
     * load-more only requests another page while it is true, and the full-screen progress bar only
     * appears when it is false.
     */
    private boolean pageLoaded;
    /**
     * Comes from the "media_show" argument; onActivityCreated loads match media from the API only
     * when it is true.
     */
    private boolean showMatchMedia;
    /**
     * Last successful page from the match or player loader, and from the team loader; whichever is
     * non-null decides what onRefresh and onLoadMoreRequested reload, with matchMediaResponse
     * checked first.
     */
    private BaseResponse matchMediaResponse,teamMediaResponse;
    /**
     * Null until the first non-empty result arrives; the reload methods set it back to null so the
     * next result builds a fresh adapter and click listener.
     */
    MatchMediaAdapter adapter;
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * List handed to the adapter when it is created; its size decides whether an error or an empty
     * page shows the empty state.
     */
    ArrayList<Media> mediaList;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.nested_scroll)
    NestedScrollView scrollView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivAction)
    ImageView ivAction;
    /**
     * Looked up in the host activity's layout, not in this fragment's view.
     */
    TabLayout tabLayout;
    /**
     * From the "FromShare" intent extra; when true, items are selectable and a tap shares the
     * image instead of opening it.
     */
    boolean fromShare;
    boolean fromVideo;
    @BindView(R.id.layout_no_media)
    View layoutNoMedia;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    /**
     * Picks match media over player media on refresh and load-more, and picks the empty-state text
     * and button in showEmptyState.
     */
    private boolean matchMediaMode=false;
    /**
     * Filter values stored by the reload methods and passed unchanged to the player and team API
     * calls.
     */
    private int playerId;
    private String teamId;
    private String filterType;
    private String sortOrder;
    private String filterValue;
    private String searchQuery;
    private boolean pendingRefresh = false;
    /**
     * Kept so that the previous touch listener can be removed from the RecyclerView before a new
     * one is added.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Inflates and binds the views, reads the intent extras and sets up the grid, but loads no
     * media itself; only the upload-permission check can start from here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_media, container, false);
        ButterKnife.bind(this, rootView);
        AnalyticsHelper.getInstance(getActivity());
        Fabric.with(getActivity(), new Crashlytics());


        // showMatchMedia stays false when the fragment has no arguments.
        if(getArguments()!=null) {
            showMatchMedia = getArguments().getBoolean("media_show", false);
        }

        tabLayout = (TabLayout) getActivity().findViewById(R.id.tabLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvTeams);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);
        mediaList = new ArrayList<>();
        // Two columns per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        fromShare = getActivity().getIntent().getBooleanExtra("FromShare", false);
        matchId = getActivity().getIntent().getIntExtra("match_id", 0);
        fromVideo = getActivity().getIntent().getBooleanExtra("FromVideo", false);
        isMatchPlayer = getActivity().getIntent().getBooleanExtra("is_match_player", false);

        // The camera button and the empty-state action are wired here only for match players;
        // checkMediaButton can wire them later when the server allows uploads.
        if (isMatchPlayer) {
            fabCamera.setVisibility(View.VISIBLE);
            fabCamera.setOnClickListener(this);
            ivAction.setOnClickListener(this);
        } else {
            fabCamera.setVisibility(View.GONE);
        }

        // The permission check runs only for a logged-in user inside ScoreBoardActivity, since its
        // success path calls into that activity.
        if (!NorviRex.getInstance().isLoggedOut() && getActivity() instanceof ScoreBoardActivity)
            checkMediaButton();
        return rootView;
    }

    /**
     * Picks the first data source: match media from the API when showMatchMedia is set, otherwise
     * a Parcelable list passed in the "mediaList" intent extra; with neither, nothing loads until
     * a reload method is called.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (showMatchMedia) {
            loadMatchMedia(null, null, false);
        }else {
            if (getActivity().getIntent().hasExtra("mediaList")) {
                // Both stored responses are still null for a passed-in list, so onRefresh would
                // have nothing to reload; disabling the swipe avoids a spinner that does nothing.
                mSwipeRefreshLayout.setEnabled(false);
                recyclerView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                ArrayList<Media> intentMediaList = getActivity().getIntent().getParcelableArrayListExtra("mediaList");
                // The null response tells showMediaList that there is no paging information, so
                // load-more is left enabled.
                showMediaList(intentMediaList, false, matchMediaResponse);
            }
        }

        // The listener is attached only when the camera button is visible at this moment; a button
        // shown later by checkMediaButton gets no scroll hiding.
        if(fabCamera.getVisibility()==View.VISIBLE) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                /**
                 * Callback method to be invoked when the RecyclerView has been scrolled. This will be
                 * called after the scroll has completed.
                 * <p/>
                 * This callback will also be called if visible item range changes after a layout
                 * calculation. In that case, dx and dy will be 0.
                 *
                 * @param recyclerView The RecyclerView which scrolled.
                 * @param dx           The amount of horizontal scroll.
                 * @param dy           The amount of vertical scroll.
                 */
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // A scroll in either direction hides the button; the zero dx and dy reported
                    // after a layout pass fall through both branches and leave it as it is.
                    if (dy > 0)  {
                        if(fabCamera!=null)
                        fabCamera.hide();
                    } else if (dy < 0) {
                        if(fabCamera!=null)
                        fabCamera.hide();
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // The button comes back only once scrolling has fully stopped.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if(fabCamera!=null)
                        fabCamera.show();
                    }

                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }

    }

    /**
     * Queues a download of url to "/temp_image/norvirex.jpg" in public external storage, on
     * Wi-Fi or mobile data but not while roaming. It returns that directory path right away,
     * without waiting for the download to finish.
     */
    public  String downloadImage(String url) {
        // This matches the public directory passed to setDestinationInExternalPublicDir below, so
        // the returned folder is where norvirex.jpg is written.
        String path = Environment.getExternalStorageDirectory() + "/temp_image";

        File direct = new File(path);
        if (!direct.exists()) {
            direct.mkdirs();
        }
        // Removes an earlier copy under the same fixed file name before the new download is
        // queued.
        new File(direct, "norvirex.jpg").delete();

        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);

        DownloadManager.Request request = new DownloadManager.Request(uri);

        // The network flags are combined with a bitwise OR, so either Wi-Fi or mobile data may
        // carry the download.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle("Share")
                .setDescription("Something useful. No, really.")
                .setDestinationInExternalPublicDir("/temp_image", "norvirex.jpg");
        downloadManager.enqueue(request);
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Cancels any calls still queued under these tags as the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        ApiCallManager.cancelCall("get_match_media");
        ApiCallManager.cancelCall("upload_match_media");
        ApiCallManager.cancelCall("check_media_button");
        ApiCallManager.cancelCall("remove-match-media");
        super.onDestroy();
    }

    /**
     * Asks the server whether the current user may upload media for matchId. An error response
     * counts as no permission and shows the "no photo/video" text. Success marks the user as a
     * match player and wires the camera button and empty-state action. It shows the button if the
     * grid already has items, otherwise the action, and tells ScoreBoardActivity that uploads are
     * allowed.
     */
    private void checkMediaButton() {
        CheckUserTokenRequest request = new CheckUserTokenRequest(matchId + "", 0);

        // The trailing space separates the prefix from the response in the debug log.
        final String methodName = "check_media_button ";
        ApiCallManager.enqueue("check_media_button", NorviRex.authClient.checkUserCanUloadMedia(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    showMatchMedia = false;
                    tvTitle.setText(R.string.no_photo_video_message);
                    tvDetail.setText("");
                } else {
                    showMatchMedia = true;
                    isMatchPlayer = true;
                    Logger.d(methodName + response);
                    JsonObject data = (JsonObject) response.getData();

                    // With items present the floating camera button is used; on an empty grid the
                    // action inside the empty-state view takes its place.
                    if (adapter != null && adapter.getData().size() > 0) {
                        fabCamera.setVisibility(View.VISIBLE);
                        ivAction.setVisibility(View.GONE);
                    } else {
                        fabCamera.setVisibility(View.GONE);
                        ivAction.setVisibility(View.VISIBLE);
                    }

                    fabCamera.setOnClickListener(MediaFragment.this);
                    ivAction.setOnClickListener(MediaFragment.this);

                    tvTitle.setText(R.string.no_media_title);
                    tvDetail.setText(R.string.no_media_message);

                    if(getActivity() instanceof  ScoreBoardActivity)
                    ((ScoreBoardActivity)getActivity()).setCanUploadMedia(true);

                }
            }
        });
    }


    /**
     * A null since means the first page; for later pages since and datetime are the next-page
     * number and datetime taken from matchMediaResponse.
     */
    private void loadPlayerMedia(Long since, Long datetime) {
        // pageLoaded is false before the first load, so the full-screen progress bar shows then;
        // during load-more after a successful page it stays hidden.
        if(!pageLoaded)
            progressBar.setVisibility(View.VISIBLE);

        // Marking the page as not loaded blocks onLoadMoreRequested from requesting another page
        // until this one returns.
        pageLoaded = false;
        showEmptyState(false);



        // Shares the "get_match_media" tag with the match loader, so onDestroy's cancel also
        // covers player requests.
        ApiCallManager.enqueue("get_match_media", NorviRex.authClient.getPlayerMedia(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                playerId, teamId, filterType, sortOrder, filterValue, searchQuery, since, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                progressBar.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // On error pageLoaded goes back to true so a later refresh or load-more can retry,
                // the adapter marks the load-more as failed, and the empty state appears only when
                // nothing has been loaded yet.
                if (errorResponse != null) {
                    pageLoaded = true;
                    Logger.d("err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);

                    if(adapter != null) {
                        adapter.loadMoreFail();
                    }
                    if(mediaList.size() == 0) {
                        showEmptyState(true);
                    layoutNoMedia.setVisibility(View.GONE);
                    }

                } else {
                    Logger.d("response " + response);
                    // Stored in matchMediaResponse, so refresh and load-more outside match mode
                    // come back to this loader.
                    matchMediaResponse = response;
                    JsonArray data = (JsonArray) response.getData();
                    try {
                        JSONArray jsonArray = new JSONArray(data.toString());
                        // since == null is true only for the first page, which replaces the list;
                        // for example since = 2 gives false and the page is appended.
                        appendMediaFromJson(jsonArray, since == null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Follows the same steps as loadPlayerMedia but parses the page inline and stores
     * teamMediaResponse. Integer.parseInt throws NumberFormatException if teamId is null or not a
     * whole number, so teamId must be numeric here.
     */
    private void loadTeamMedia(Long since, Long datetime) {
        if(!pageLoaded)
            progressBar.setVisibility(View.VISIBLE);

        pageLoaded = false;
        showEmptyState(false);



        ApiCallManager.enqueue("get_team_media", NorviRex.authClient.getTeamMedia(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                Integer.parseInt(teamId), filterType, sortOrder, filterValue, searchQuery, since, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                progressBar.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (errorResponse != null) {
                    pageLoaded = true;
                    Logger.d("err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);

                    if(adapter != null) {
                        adapter.loadMoreFail();
                    }
                    if(mediaList.size() == 0) {
                        showEmptyState(true);
                        layoutNoMedia.setVisibility(View.GONE);
                    }

                } else {
                    Logger.d("response " + response);
                    // Keeping this response is what lets onRefresh and onLoadMoreRequested reach
                    // the team loader when matchMediaResponse is still null.
                    teamMediaResponse = response;
                    JsonArray data = (JsonArray) response.getData();
                    try {
                        JSONArray jsonArray = new JSONArray(data.toString());
                        ArrayList<Media> teamMediaList = new ArrayList<>();
                        // An empty array ends paging and shows the empty state only when no items
                        // are already shown.
                        if (jsonArray.length() > 0) {
                            showEmptyState(false);
                            if (isMatchPlayer) {
                                fabCamera.setVisibility(View.VISIBLE);
                            }
                            try {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    teamMediaList.add(new Media(jsonObject));
                                }
                                // As in the player loader, only a first-page request (since ==
                                // null) replaces the list; later pages are appended.
                                showMediaList(teamMediaList, since == null, teamMediaResponse);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            if(mediaList.size()==0) {
                                showEmptyState(true);
                            }
                            if (adapter != null) {
                                adapter.loadMoreEnd(true);
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }



    /**
     * A blocking progress dialog stays up until the server answers; on success the server's
     * "message" text is shown and the item at the tapped position is removed from the grid.
     */
    private void deleteMedia(final Media media, final int position) {
        final Dialog dialog = AppUtils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("remove-match-media", NorviRex.authClient.deleteMatchMedia(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                media.getUploadedById(), media.getMediaId()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    AppUtils.dismissProgress(dialog);
                    Logger.d("err " + errorResponse);
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, false);
                } else {
                    Logger.d("remove-match-media " + response.getData());
                    try {
                        AppUtils.dismissProgress(dialog);
                        JSONObject jsonObject = new JSONObject(response.getData().toString());
                        // optString yields an empty string when the response has no "message"
                        // field, so the toast never fails on that.
                        AppUtils.showToast(getActivity(), jsonObject.optString("message"), 2, false);
                        // Uses the position captured when the delete view was tapped, not a search
                        // by media id.
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Switches refresh and load-more to match media and loads its first page at once; showPopup is
     * false here, so if an adapter already exists the results are appended rather than replacing
     * it.
     */
    public void setMatchMediaMode(boolean matchMediaMode) {
        this.matchMediaMode = matchMediaMode;
        loadMatchMedia(null, null,false);
    }


    /**
     * showPopup marks a pull-to-refresh. It hides the full-screen progress bar because the swipe
     * spinner is already visible, and it is passed on as the replace flag. For example, onRefresh
     * calls this with true and the list is replaced, while load-more passes false and the page is
     * appended.
     */
    public void loadMatchMedia(Long since, Long datetime, final boolean showPopup) {
        // An analytics failure is caught so it cannot stop the media from loading.
        try {
            AnalyticsHelper.getInstance(getActivity()).logEventWithParams("Match_Gallery_Tab_Visits");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(!pageLoaded)
            progressBar.setVisibility(View.VISIBLE);

        if (showPopup)
            progressBar.setVisibility(View.GONE);

        pageLoaded = false;
        showEmptyState(false);
        // since and datetime are null for the first page; onLoadMoreRequested passes the next-page
        // number and datetime from matchMediaResponse.
        ApiCallManager.enqueue("get_match_media", NorviRex.authClient.getMatchMedia(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                matchId, since, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                progressBar.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (errorResponse != null) {
                    pageLoaded = true;
                    Logger.d("err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);

                    if(adapter != null) {
                        adapter.loadMoreFail();
                    }
                    if(mediaList.size() == 0) {
                        showEmptyState(true);
                        layoutNoMedia.setVisibility(View.GONE);
                    }

                } else {
                    Logger.d("response " + response);
                    matchMediaResponse = response;
                    JsonArray data = (JsonArray) response.getData();
                    try {
                        JSONArray jsonArray = new JSONArray(data.toString());
                        appendMediaFromJson(jsonArray, showPopup);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Turns each array element into a Media object and hands the whole page to showMediaList, with
     * showPopup as the replace flag. A JSONException on any element discards the whole page and
     * stops the spinner. A null or empty array ends paging and shows the empty state only when no
     * items are already shown.
     */
    public void appendMediaFromJson(JSONArray jsonArray, boolean showPopup) {
        ArrayList<Media> parsedList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            showEmptyState(false);
            if (isMatchPlayer) {
                fabCamera.setVisibility(View.VISIBLE);
            }
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    parsedList.add(new Media(jsonObject));
                }
                // Paging is judged from matchMediaResponse, so this path fits match and player
                // responses, not team ones.
                showMediaList(parsedList, showPopup, matchMediaResponse);

            } catch (JSONException e) {
                e.printStackTrace();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            if(mediaList.size()==0) {
                showEmptyState(true);
            }
            if (adapter != null) {
                adapter.loadMoreEnd(true);
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Appends one newly uploaded item at the end of the grid, stamping it with the current user's
     * id when someone is logged in; if no adapter exists yet, it becomes the first item of a new
     * one.
     */
    public void addUploadedMedia(Media media) {
        ArrayList<Media> uploadedList = new ArrayList<>();
        if (NorviRex.getInstance().getCurrentUser() != null)
            media.setUploadedById(NorviRex.getInstance().getCurrentUser().getUserId());
        uploadedList.add(media);
        showMediaList(uploadedList, false, matchMediaResponse);
    }

    /**
     * With no adapter, builds one from mediaList, registers the click listener and load-more, and
     * ends load-more when the response carries no page information. With an adapter, replaces its
     * data when isFromUpgrade is true or appends otherwise, and ends load-more when the next page
     * number is 0. Both paths finish by setting pageLoaded and stopping the swipe spinner.
     */
    private void showMediaList(ArrayList<Media> arrayList, boolean isFromUpgrade, final BaseResponse response) {
        if (adapter == null) {
            showEmptyState(false);
            if (isMatchPlayer) {
                fabCamera.setVisibility(View.VISIBLE);
            }

            mediaList.addAll(arrayList);
            adapter = new MatchMediaAdapter(R.layout.raw_media, mediaList);
            // In share mode the adapter's selection flags are switched on for every item.
            if (fromShare) {
                adapter.isSelectionAllowed = true;
                adapter.isSelectionEnabled = true;
            }
            adapter.setEnableLoadMore(true);
            recyclerView.setAdapter(adapter);
            if (adapter != null) {
                // The click listener is registered when the adapter is created.
                // reloadPlayerMedia and reloadTeamMedia null the adapter, so any earlier
                // touch listener is removed before the new one is added.
                if (itemClickListener != null)
                    recyclerView.removeOnItemTouchListener(itemClickListener);
                itemClickListener = new OnItemClickListener() {

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        Logger.d("adapter.getData().size() " + baseQuickAdapter.getData().size());
                        Logger.d("mediaAdapter.getData().size() " + adapter.getData().size());

                        // Taps are ignored while the adapter holds no data.
                        if (baseQuickAdapter != null && baseQuickAdapter.getData().size() > 0) {
                            if (fromShare) {
                                // On an emulator only a toast is shown and nothing is downloaded
                                // or shared.
                                if (AppUtils.isEmulator()) {
                                    AppUtils.showToast(getActivity(), "You can not check in emulator this functionality", 1, false);
                                }
                                else {
                                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    shareIntent.setType("image/*");
                                    // downloadImage returns the folder, so the file path is built
                                    // from it and the fixed name "norvirex.jpg".
                                    String finalPath =  downloadImage(((ArrayList<Media>) baseQuickAdapter.getData()).get(position).getMediaUrl());

                                    File  file = new File(finalPath, "norvirex.jpg");

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", file));
                                    } else {
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                    }



                                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text));
                                    startActivity(Intent.createChooser(shareIntent, "Share via"));

                                    try {
                                        AnalyticsHelper.getInstance(getActivity()).logEventWithParams("share", "item_name",
                                                ((ArrayList<Media>) baseQuickAdapter.getData()).get(position).getTitle(), "value", "Match moment share");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            else {

                                Media media = adapter.getData().get(position);
                                // getIsPhoto() == 0 opens the video URL in VideoStreamingActivity;
                                // any other value opens a slideshow of all loaded items starting
                                // at the tapped position.
                                if(media.getIsPhoto()==0) {

                                    Intent intent = new Intent(getActivity(), VideoStreamingActivity.class);
                                    intent.putExtra("extra_video_url", media.getVideoUrl());
                                    startActivity(intent);
                                    AppUtils.animateActivityTransition(getActivity(), true);
                                }
                                else{
                                    Bundle bundle = new Bundle();
                                    // The cast works because Media is Parcelable, the same type
                                    // read back from the "mediaList" intent extra.
                                    bundle.putParcelableArrayList("images", (ArrayList<? extends Parcelable>) adapter.getData());
                                    bundle.putInt("position", position);

                                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                    // Create and show the dialog.
                                    SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                                    newFragment.setArguments(bundle);
                                    newFragment.show(ft, "slideshow");
                                }
                            }
                        }
                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        super.onItemChildClick(baseQuickAdapter, view, position);
                        // Only the ivDelete child view starts a deletion; other child clicks just
                        // reach the base handler.
                        if (view.getId() == R.id.ivDelete) {
                            deleteMedia(((Media) baseQuickAdapter.getData().get(position)), position);
                        }
                    }
                };
                recyclerView.addOnItemTouchListener(itemClickListener);
            }
            adapter.setOnLoadMoreListener(this, recyclerView);

            // A null response, as for an intent list or an upload, leaves load-more enabled.
            if (response != null && !response.hasPage()) {
                adapter.loadMoreEnd(true);
            }
        } else {
            // A replace clears the old items from both the adapter and mediaList, refills
            // mediaList, gives the new page to the adapter and re-enables load-more, since a
            // refresh starts paging again from the first page.
            if (isFromUpgrade) {
                adapter.getData().clear();
                mediaList.clear();
                mediaList.addAll(arrayList);
                adapter.setNewData(arrayList);
                adapter.setEnableLoadMore(true);
            } else {
                // An append adds the page at the end and tells the adapter that the pending
                // load-more has finished.
                adapter.addData(arrayList);
                adapter.loadMoreComplete();
            }

            // A next page number of 0 marks the last page; for example, nextPage = 3 keeps paging,
            // while nextPage = 0 hides further load-more.
            if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                adapter.loadMoreEnd(true);
            }
        }
        pageLoaded = true;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Reloads the first page of whichever source last answered: match or player, depending on
     * matchMediaMode, when matchMediaResponse is set, otherwise team. With neither response it
     * only stops the spinner.
     */
    @Override
    public void onRefresh() {
        if(matchMediaResponse!=null) {
            if(matchMediaMode)
            loadMatchMedia(null, null, true);
            else
                loadPlayerMedia(null, null);
        }
        else if(teamMediaResponse!=null){
            loadTeamMedia(null, null);
        }
        else
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {

        // Requests the next page only when no request is in flight and the last match or player
        // response says another page exists; its page number and datetime become since and
        // datetime.
        if (pageLoaded && matchMediaResponse != null && matchMediaResponse.hasPage() && matchMediaResponse.getPage().hasNextPage()) {
            if(matchMediaMode)
            loadMatchMedia(matchMediaResponse.getPage().getNextPage(), matchMediaResponse.getPage().getDatetime(), false);
            else
                loadPlayerMedia(matchMediaResponse.getPage().getNextPage(), matchMediaResponse.getPage().getDatetime());

        } else {
            // The Handler is made on the calling thread, the UI thread here, so after 1.5 s
            // load-more is ended on the UI thread, but only if no request started in the meantime.
            new Handler().postDelayed(() -> {

                if (pageLoaded) {
                    adapter.loadMoreEnd(true);
                }
            }, 1500);
        }

        // This check is skipped once matchMediaResponse is set, so a match or player screen does
        // not also post the delayed loadMoreEnd from the else branch below.
        if(matchMediaResponse == null && pageLoaded && teamMediaResponse!=null &&  teamMediaResponse.hasPage() && teamMediaResponse.getPage().hasNextPage()){
            // Team paging uses the next page number and datetime from the last team response.
            loadTeamMedia(teamMediaResponse.getPage().getNextPage(), teamMediaResponse.getPage().getDatetime());
        }
        else if (matchMediaResponse == null) {
            new Handler().postDelayed(() -> {

                if (pageLoaded) {
                    adapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    @Override
    public void onProgressUpdate(int percentage) {
        Logger.d("percentage " + percentage);
    }

    /**
     * Both the floating camera button and the empty-state action open the upload screen, and only
     * when the host is ScoreBoardActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabCamera:
            case R.id.ivAction:
                if(getActivity() instanceof ScoreBoardActivity)
                    ((ScoreBoardActivity) getActivity()).openMediaUpload();
                break;
        }
    }

    /**
     * false shows the grid and hides the empty view; true shows the scrolling empty view with its
     * image and text. Both stop the swipe spinner.
     */
    private void showEmptyState(boolean b) {
        if (!b) {
            scrollView.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            viewEmpty.setVisibility(View.VISIBLE);
            try {
                // An OutOfMemoryError while decoding the blank-state image is caught, so the empty
                // view then shows without the image.
                ivImage.setImageResource(R.drawable.media_blankstate);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            if (matchMediaMode) {
                fabCamera.setVisibility(View.GONE);
                tvTitle.setText(R.string.no_media_title);
                // The non-short-circuit | evaluates both sides: a non-player or logged-out user
                // gets the "no photo/video" title. Otherwise the upload action and its hint are
                // shown; outside match mode the title is always that message with an empty detail.
                if (!isMatchPlayer | NorviRex.getInstance().isLoggedOut()) {
                    tvTitle.setText(R.string.no_photo_video_message);
                } else {
                    ivAction.setVisibility(View.VISIBLE);
                    tvDetail.setText(R.string.no_media_message);
                }
            } else {
                tvTitle.setText(R.string.no_photo_video_message);
                tvDetail.setText("");
            }
        }
    }

    /**
     * Stores the new filters and shows the progress bar. 400 ms later on the UI thread it empties
     * and drops the adapter and mediaList, then loads the first page of player media with those
     * filters.
     */
    public void reloadPlayerMedia(int playerId, String teamId, String filterType, String sortOrder, String filterValue, String searchQuery) {
        this.playerId = playerId;
        this.teamId = teamId;
        this.filterType = filterType;
        this.sortOrder = sortOrder;
        this.filterValue = filterValue;
        this.searchQuery = searchQuery;
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setNewData(new ArrayList<Media>());
                    adapter.notifyDataSetChanged();
                    // Clearing the recycled view pool keeps item views from the old adapter from
                    // being reused by the new one.
                    recyclerView.getRecycledViewPool().clear();
                }
                showEmptyState(false);
                // A null adapter makes showMediaList build a new adapter and register a new click
                // listener for the first page.
                adapter = null;
                mediaList.clear();
                loadPlayerMedia(null, null);
            }
        }, 400);
    }
    /**
     * Same steps as reloadPlayerMedia but for team media, without a player id; teamId must parse
     * as an integer for loadTeamMedia.
     */
    public void reloadTeamMedia( String teamId, String filterType, String sortOrder, String filterValue, String searchQuery) {
        this.teamId = teamId;
        this.filterType = filterType;
        this.sortOrder = sortOrder;
        this.filterValue = filterValue;
        this.searchQuery = searchQuery;
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setNewData(new ArrayList<Media>());
                    adapter.notifyDataSetChanged();
                    recyclerView.getRecycledViewPool().clear();
                }
                showEmptyState(false);
                adapter = null;
                mediaList.clear();
                loadTeamMedia(null, null);
            }
        }, 400);
    }
}
