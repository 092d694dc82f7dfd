/*
 * Shows a tournament's media in a two-column grid, fetched from the server page by page.
 * onCreateView binds the views and reads tournamentId from the host activity's intent. refresh and
 * the load-more callback both go through loadMedia. Its callback parses the JSON array into Media
 * objects, then creates the adapter on the first success, replaces the data on a restore, or
 * appends a page. The fields hasLoaded, isLoading and lastResponse are shared between loadMedia
 * and onLoadMoreRequested, so another page is requested only after a finished load whose response
 * reports one. Tapping an item opens video playback or a photo slideshow, and the delete child
 * view removes an item after the server confirms.
 */
package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.VideoStreamingActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.scorecard.MatchMediaAdapter;
import com.norvirex.norvirex.scorecard.SlideshowDialogFragment;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentMediaFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;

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
     * Read from the activity intent with a default of 0 and sent as the tournament filter on every
     * media request.
     */
    int tournamentId;
    private MatchMediaAdapter mediaAdapter;
    /**
     * Holds the most recent successful response; its page info decides whether a next page exists
     * and which page and datetime to request.
     */
    private BaseResponse lastResponse;
    /**
     * Backing list handed to the adapter when it is created; its size decides whether an error or
     * an empty result shows the blank state.
     */
    private ArrayList<Media> mediaList;
    /**
     * Set once a request finishes, whether it succeeded or failed. onLoadMoreRequested requires
     * it, and loadMedia shows the spinner only while it is false.
     */
    private boolean hasLoaded;
    /**
     * True while a media request is in flight, so onLoadMoreRequested does not start an
     * overlapping page request.
     */
    private boolean isLoading = false;
    /**
     * Set when a photo slideshow is opened, so later page loads can push their new items into it.
     */
    SlideshowDialogFragment slideshowFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields from this layout, so those view fields are
        // null until this point.
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournamennt_media, container, false);
        ButterKnife.bind(this, v);
        // Becomes 0 when the host intent has no tournamentId extra.
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        // The blank state shows until a load starts; loadMedia hides it again at the start of each
        // request.
        showEmptyState(true);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView, so the list survives view recreation while the
        // fragment instance lives.
        mediaList = new ArrayList<>();
    }

    /**
     * Reloads from scratch with null page and datetime; isRestoreList true makes the callback
     * replace the existing items instead of appending.
     */
    public void refresh() {
        progressBar.setVisibility(View.VISIBLE);
        loadMedia(null, null, true);
    }

    /**
     * When isShow is true, it shows the blank-state image and title and hides the detail text.
     * When false, it hides only the container.
     */
    private void showEmptyState(boolean isShow) {
        if (!isShow) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.media_blankstate);
            tvTitle.setText(com.norvirex.norvirex.R.string.media_blank_stat);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any pending request under the same tag that loadMedia uses to enqueue.
        ApiCallManager.cancelCall("get_tournament_media");
        super.onDestroy();
    }

    /**
     * For load-more, page and nextPage receive the previous response's next page number and
     * datetime; for a fresh load both are null. The page size is fixed at 10.
     */
    public void loadMedia(Long page, Long nextPage, boolean isRestoreList) {
        Logger.d("page" + page);
        if (!hasLoaded)
            progressBar.setVisibility(View.VISIBLE);
        // Resetting hasLoaded makes onLoadMoreRequested refuse further pages until this request's
        // callback sets it back.
        hasLoaded = false;
        isLoading = true;
        showEmptyState(false);


        ApiCallManager.enqueue("get_tournament_media", NorviRex.client.getTournamentMedia(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), tournamentId, page, nextPage, 10), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseRespose) {
                // Spinner and list visibility are reset on both the error and the success path.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    hasLoaded = true;
                    isLoading = false;
                    Logger.d("getMedia err " + errorResponse);
                    if (mediaAdapter != null)
                        mediaAdapter.loadMoreFail();
                    // When items are already on screen, an error leaves them in place; the blank
                    // state appears only when nothing has been loaded yet.
                    if (mediaList.size() > 0) {
                        return;
                    }
                    showEmptyState(true);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                lastResponse = baseRespose;
                // This local list shadows the field, so the field is always reached as
                // TournamentMediaFragment.this.mediaList below.
                ArrayList<Media> mediaList = new ArrayList<>();
                JsonArray mediaData = (JsonArray) baseRespose.getData();
                try {
                    // Media is built from an org.json JSONObject, so the Gson array is serialized
                    // to text and reparsed.
                    JSONArray mediaArray = new JSONArray((mediaData).toString());
                    Logger.d("getMedia " + mediaData);

                    for (int i = 0; i < mediaArray.length(); i++) {
                        JSONObject mediaObject = mediaArray.getJSONObject(i);
                        Media media = new Media(mediaObject);
                        mediaList.add(media);
                    }

                    // The first successful response builds the adapter around the field list and
                    // registers the click listener once, so reloads never stack duplicate
                    // listeners.
                    if (mediaAdapter == null) {
                        TournamentMediaFragment.this.mediaList.addAll(mediaList);
                        mediaAdapter = new MatchMediaAdapter(com.norvirex.norvirex.R.layout.raw_media, TournamentMediaFragment.this.mediaList);
                        mediaAdapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(mediaAdapter);
                        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Media media = (Media) mediaAdapter.getData().get(position);
                                // An isPhoto value of 0 opens VideoStreamingActivity with the
                                // video URL; any other value opens the slideshow.
                                if (media.getIsPhoto() == 0) {
                                    Intent intent = new Intent(getActivity(), VideoStreamingActivity.class);
                                    intent.putExtra("extra_video_url", media.getVideoUrl());
                                    startActivity(intent);
                                    AppUtils.animateActivityTransition(getActivity(), true);
                                } else {
                                    Logger.d("ON click " + mediaAdapter.getData().size());
                                    Bundle bundle = new Bundle();
                                    // The whole adapter list goes to the slideshow along with the
                                    // tapped position, so it can page through every loaded item;
                                    // the cast needs the elements to be Parcelable for the Bundle.
                                    bundle.putParcelableArrayList("images", (ArrayList<? extends Parcelable>) mediaAdapter.getData());
                                    bundle.putInt("position", position);

                                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                                    slideshowFragment = SlideshowDialogFragment.newInstance();
                                    slideshowFragment.setArguments(bundle);
                                    slideshowFragment.show(ft, "slideshow");
                                }
                            }

                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                super.onItemChildClick(adapter, view, position);
                                // Only the ivDelete child triggers deletion; other child clicks go
                                // no further than the super call.
                                if (view.getId() == com.norvirex.norvirex.R.id.ivDelete) {
                                    deleteMedia((Media) adapter.getData().get(position), position);
                                }
                            }
                        });

                        mediaAdapter.setOnLoadMoreListener(TournamentMediaFragment.this, recyclerView);

                        // If the first response carries no page info, load-more is ended at once
                        // because there is nothing further to request.
                        if (lastResponse != null && !lastResponse.hasPage())
                            mediaAdapter.loadMoreEnd(true);
                    } else {
                        // A restore, as triggered by refresh, clears both lists, fills them with
                        // this response and scrolls to the top. Otherwise the page is appended and
                        // the load-more footer is completed.
                        if (isRestoreList) {
                            mediaAdapter.getData().clear();
                            TournamentMediaFragment.this.mediaList.clear();
                            TournamentMediaFragment.this.mediaList.addAll(mediaList);
                            mediaAdapter.setNewData(mediaList);
                            mediaAdapter.setEnableLoadMore(true);
                            recyclerView.scrollToPosition(0);
                        } else {
                            mediaAdapter.addData(mediaList);
                            mediaAdapter.notifyDataSetChanged();
                            mediaAdapter.loadMoreComplete();
                        }

                        // The open slideshow receives only this response's items, not the full
                        // accumulated list.
                        if (slideshowFragment != null) {
                            slideshowFragment.updateImages(mediaList);
                        }
                        Logger.d("ON LOAD COMPLETE " + mediaAdapter.getData().size());
                        // A next page of 0 marks the last page. For example, a response whose page
                        // has nextPage 0 ends load-more, so no further requests are made.
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0)
                            mediaAdapter.loadMoreEnd(true);
                    }


                    hasLoaded = true;

                    if (TournamentMediaFragment.this.mediaList.size() == 0) {
                        showEmptyState(true);
                    }

                    isLoading = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes on the server using the uploader id and the media id. The progress dialog is
     * dismissed on both the error and the success path.
     */
    private void deleteMedia(Media media, final int position) {
        final Dialog dialog = AppUtils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("remove-match-media", NorviRex.client.deleteMatchMedia(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), media.getUploadedById(), media.getMediaId()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseRespose) {
                if (errorResponse != null) {
                    AppUtils.dismissProgress(dialog);
                    Logger.d("err " + errorResponse);
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, false);

                    return;
                }
                Logger.d("remove-match-media " + baseRespose.getData());
                try {
                    AppUtils.dismissProgress(dialog);
                    JSONObject data = new JSONObject(baseRespose.getData().toString());
                    AppUtils.showToast(getActivity(), data.optString("message"), 2, false);
                    // The row is removed by the position captured at tap time, and only after the
                    // server reports success.
                    mediaAdapter.getData().remove(position);
                    mediaAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Every condition must hold: no request in flight, the previous one finished, and the last
        // response reports a next page. In that case the next page and its datetime are requested,
        // to be appended.
        if (!isLoading && hasLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            Logger.d("onLoadMoreRequested");
            loadMedia(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {
            // In any other case, including a request still in flight, the footer is ended after
            // 1500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mediaAdapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }
}
