/*
 * Shows one player's match or tournament awards as a paged RecyclerView list fetched from the API,
 * and lets a row's card be shared as an image. setFilters stores the filters, drops the adapter
 * and calls loadAwards for the first page. Each response is parsed into AwardModel rows that
 * either build a new adapter or are added to it. onLoadMoreRequested asks for the next page using
 * the page number and datetime from lastResponse, guarded by isLoaded and isLoadingMore. A share
 * tap captures the row's card view, then shareAwardCard and createShareBitmap render it with a
 * logo and a website strip into a bitmap shown in ShareBottomSheetFragment.
 */
package com.norvirex.norvirex.login;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.AwardModel;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AwardListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Rows loaded since the last setFilters; the adapter is built over this list, and share taps
     * read shareText from it by row position.
     */
    ArrayList<AwardModel> awards = new ArrayList<>();
    /**
     * Set true once a response, success or error, has been handled, and false while a request is
     * in flight; read by loadAwards for the progress bar and by onLoadMoreRequested.
     */
    private boolean isLoaded;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.rvStates)
    RecyclerView recyclerAward;
    /**
     * True from the start of loadAwards until its response is handled, so onLoadMoreRequested
     * never starts a second request meanwhile.
     */
    private boolean isLoadingMore = false;
    /**
     * Last successful response; its page data says whether more pages exist and gives the next
     * page number and datetime.
     */
    private BaseResponse lastResponse;
    private String fromDate;
    private String toDate;
    private String season;
    private String category;
    private String location;
    private int teamId;
    private AwardListAdapter adapter;
    /**
     * Row card view and text captured on a share tap, before the card is rendered or storage
     * permission is asked for.
     */
    private View shareView;
    private String shareText = "";
    private boolean isMatchAward;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    /**
     * Filled from setFilters' tournamentId argument and sent as the player id in each request and
     * to the adapter.
     */
    private int playerId;

    public AwardListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_states_list, container, false);
        ButterKnife.bind(this, v);
        // The "matchAward" argument picks the API type, "matches" or "tournament", and how each
        // JSON row is parsed. getArguments() must not be null.
        isMatchAward = getArguments().getBoolean("matchAward", false);

        recyclerAward.setLayoutManager(new LinearLayoutManager(getActivity()));

        // With false the message is ignored, so this only hides the empty view until a load
        // finishes.
        showEmptyState(false, getString(com.norvirex.norvirex.R.string.no_award_match_detail));

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * nextPage and datetime are null for the first page, as setFilters passes them, and come from
     * lastResponse for later pages; once an adapter exists, isReset makes a response replace its
     * rows instead of appending.
     */
    public void loadAwards(Long nextPage, Long datetime, boolean isReset) {
        // Shown only before any response has been handled or while the previous request is still
        // pending; once a response is handled, later loads, including those from setFilters, run
        // without it.
        if (!isLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        isLoaded = false;
        isLoadingMore = true;
        showEmptyState(false, "");

        // The request carries the device id, access token, playerId, the type "matches" or
        // "tournament" chosen by isMatchAward, the stored filters and the page cursor;
        // "get_matches" is the tag given to ApiCallManager.
        ApiCallManager.enqueue("get_matches", NorviRex.client.getPlayerAwards(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                playerId, isMatchAward ? "matches" : "tournament", fromDate, toDate, season, category, location, nextPage, datetime), new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The response may arrive after the fragment has left its activity; touching views
                // or calling getString then would fail, so it is dropped, leaving isLoadingMore
                // true.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerAward.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    isLoaded = true;
                    isLoadingMore = false;
                    getString(com.norvirex.norvirex.R.string.error_live_matches);
                    com.orhanobut.logger.Logger.d((Object) ("getLiveMatches err " + errorResponse));
                    // adapter is null before the first page has loaded, so there is no load-more
                    // state to fail yet.
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }

                    // With rows already shown, an error on a later page keeps them and only marks
                    // the load-more as failed; the error message replaces the list only when
                    // nothing has loaded.
                    if (awards.size() > 0) {
                        return;
                    }
                    showEmptyState(true, errorResponse.getMessage());
                    recyclerAward.setVisibility(View.GONE);
                } else {
                    lastResponse = baseResponse;
                    ArrayList<AwardModel> newAawrds = new ArrayList<>();
                    // data is a Gson JsonArray and is re-parsed through its string form into an
                    // org.json JSONArray, so each row can be read as a JSONObject.
                    JsonArray data = (JsonArray) baseResponse.getData();
                    try {
                        showEmptyState(false, "");
                        JSONArray json_array = new JSONArray(data.toString());
                        com.orhanobut.logger.Logger.d((Object) ("getLiveMatches " + isReset + " >" + data));

                        // Parsed rows go into newAawrds, which is then added to the shared awards
                        // list or handed to the adapter.
                        for (int i = 0; i < json_array.length(); i++) {
                            JSONObject jsonObject;
                            AwardModel awardsModel = null;

                            jsonObject = json_array.getJSONObject(i);
                            // Match rows go to AwardModel as a JSON string and tournament rows as
                            // a JSONObject, using its two constructors.
                            if (isMatchAward) {
                                awardsModel = new AwardModel(jsonObject.toString());
                            } else {
                                awardsModel = new AwardModel(jsonObject);
                            }
                            newAawrds.add(awardsModel);
                        }

                        // A null adapter means the first page since setFilters: rows go into
                        // awards, and a new adapter is built over that list and wired for
                        // load-more and share taps.
                        if (adapter == null) {
                            awards.addAll(newAawrds);
                            adapter = new AwardListAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_awards, awards, playerId);
                            adapter.setEnableLoadMore(true);
                            recyclerAward.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(AwardListFragment.this, recyclerAward);
                            recyclerAward.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter ba, View view, int position) {
                                    super.onItemChildClick(ba, view, position);
                                    // Only taps on the llShare child start a share; other child
                                    // taps and plain item taps do nothing here.
                                    if (view.getId() == com.norvirex.norvirex.R.id.llShare) {

                                        // getViewByPosition finds layShare inside the tapped row;
                                        // that view is what gets drawn into the share image.
                                        shareView = ba.getViewByPosition(recyclerAward, position, com.norvirex.norvirex.R.id.layShare);

                                        shareText = awards.get(position).getShareText();

                                        // Below API 23 storage permission needs no runtime grant,
                                        // so the card is shared at once; from API 23 it is shared
                                        // only if WRITE_EXTERNAL_STORAGE is already granted.
                                        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                                            shareAwardCard(shareView);
                                        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            shareAwardCard(shareView);
                                        } else {
                                            // Only the positive button requests the permission,
                                            // with request code 1; nothing in this listener shares
                                            // the card after that request.
                                            View.OnClickListener onClickListener = new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    switch (v.getId()) {
                                                        case R.id.btnPositive:
                                                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                                            break;
                                                    }
                                                }
                                            };

                                            AppUtils.showPermissionDialog(getActivity(), com.norvirex.norvirex.R.drawable.files_graphic,
                                                    getString(com.norvirex.norvirex.R.string.permission_title),
                                                    getString(com.norvirex.norvirex.R.string.file_permission_msg),
                                                    getString(com.norvirex.norvirex.R.string.im_ok),
                                                    getString(com.norvirex.norvirex.R.string.not_now), onClickListener);
                                        }
                                    }
                                }

                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter ba, View view, int position) {
                                }
                            });

                            // On the first page, a response without page data ends load-more at
                            // once, since there is no next page to ask for.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // isReset swaps in the new rows as the whole list, in both awards and
                            // the adapter; otherwise they are appended and loadMoreComplete lets
                            // the adapter ask for more.
                            if (isReset) {
                                adapter.getData().clear();
                                awards.clear();
                                awards.addAll(newAawrds);
                                adapter.setNewData(newAawrds);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData((Collection) newAawrds);
                                adapter.loadMoreComplete();
                            }

                            // A next page number of 0 marks the last page, so load-more is ended.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    isLoaded = true;
                    // Any successful response that leaves awards empty shows the blank state with
                    // the tournament-detail message, whatever isMatchAward is.
                    if (awards.size() == 0) {
                        showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_award_tournament_detail));
                    }
                    isLoadingMore = false;
                }
            }
        });
    }

    /**
     * Renders v at its current size into an ARGB_8888 bitmap, copies that into a second bitmap,
     * and opens the share sheet with the composed image and share extras. A view not yet laid out
     * has width or height 0, which makes createBitmap throw; the catch prints the exception and no
     * sheet opens.
     */
    private void shareAwardCard(View v) {
        Bitmap immutableBitmap;
        try {
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
                    v.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            v.draw(canvas);

            immutableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(immutableBitmap);
            c.drawBitmap(bitmap, 0, 0, null);

            // create dialog to get user action to share card.
            ShareBottomSheetFragment shareBottomSheetDialog = ShareBottomSheetFragment.newInstance(createShareBitmap(immutableBitmap));
            Bundle extras = new Bundle();
            extras.putString("extra_share_type", "image/*");
            extras.putString("dialog_title", "Share via");
            extras.putString("extra_share_text", shareText);
            extras.putBoolean("extra_is_share", true);
            extras.putString("extra_share_content_type", "Player stats share");
            extras.putString("extra_share_content_name", "Hero of tournament");

            shareBottomSheetDialog.setArguments(extras);

            shareBottomSheetDialog.show(getActivity().getSupportFragmentManager(), shareBottomSheetDialog.getTag());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stacks the norvirex_logo drawable centred at y = 10, then the card at y = 10 plus the logo
     * height, then an 80-pixel strip with the website_link text centred at baseline 30, all on
     * background_color at the card's width. Example: a 600x400 card with a 100-pixel-high logo
     * gives a 600x580 result, with the card drawn from y = 110. Any exception, such as a missing
     * font asset, is printed and null is returned.
     */
    private Bitmap createShareBitmap(Bitmap immutableBitmap) {
        try {
            Bitmap norviRexLogo = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.black_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(typeface);
            paint.setTextSize(40);
            Bitmap website = Bitmap.createBitmap(immutableBitmap.getWidth(), 80, Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(website);
            c.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
            c.drawText(getString(com.norvirex.norvirex.R.string.website_link), (c.getWidth() / 2), 30, paint);

            Bitmap result = Bitmap.createBitmap(immutableBitmap.getWidth(), immutableBitmap.getHeight() + norviRexLogo.getHeight() + website.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
            canvas.drawBitmap(norviRexLogo, immutableBitmap.getWidth() / 2 - norviRexLogo.getWidth() / 2, 10, null);
            canvas.drawBitmap(immutableBitmap, 0, 10 + norviRexLogo.getHeight(), null);
            canvas.drawBitmap(website, 0, 30 + norviRexLogo.getHeight() + immutableBitmap.getHeight(), null);

            return result;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts the next page only when nothing is in flight, a response has been handled and
     * lastResponse reports a next page; otherwise load-more is ended after 1500 ms.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!isLoadingMore && isLoaded && lastResponse != null && lastResponse.hasPage()
                && lastResponse.getPage().hasNextPage()) {
            loadAwards(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed check does nothing if a request has started in the meantime
                    // (isLoaded false), so an in-flight load is not cut off.
                    if (isLoaded && adapter != null) {
                        com.orhanobut.logger.Logger.d((Object) "END LOAD MORE");
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    /**
     * Nulling adapter makes the next response build a fresh adapter, and clearing awards drops the
     * old rows, so the first page loads from scratch with a null page and datetime. Must run after
     * onCreateView, since loadAwards touches the bound views.
     */
    public void setFilters(List<AwardModel> homelist, int tournamentId, String fromDate, String toDate, String season, String category, String location, int teamId) {
        this.playerId = tournamentId;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.season = season;
        this.category = category;
        this.location = location;
        this.teamId = teamId;

        adapter = null;
        awards.clear();
        loadAwards(null, null, false);
    }

    /**
     * Shows the blank-state image with msg as its title and hides the detail line; with false it
     * only hides the empty view, and msg is unused.
     */
    private void showEmptyState(boolean isEmptyState, String msg) {
        if (isEmptyState) {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.player_awards_blank_state);

            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }
}
