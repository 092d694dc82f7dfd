/*
 * Shows a tournament's hero players in a paged RecyclerView and lets the user share a player card
 * as an image or toggle an endorsement on it. loadTournament stores the id and starts fetchHeroes,
 * whose callback builds the adapter on the first page and appends or replaces rows after that. The
 * adapter's load-more hook calls onLoadMoreRequested, which reuses the page cursor kept in
 * lastResponse, while loaded and isLoading keep fetches from overlapping. Sharing renders the
 * tapped row to a framed bitmap, asking for storage permission first when needed and resuming in
 * onRequestPermissionsResult.
 */
package com.norvirex.norvirex.tournament;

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
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class TournamentHeroesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rvTournamentHeroes)
    RecyclerView recyclerView;
    @BindView(R.id.rel_progress)
    RelativeLayout rel_progress;
    @BindView(R.id.rlLayout)
    RelativeLayout rlLayout;
    @BindView(com.norvirex.superdad.R.id.viewEmpty)
    View viewEmpty;
    @BindView(com.norvirex.superdad.R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.norvirex.superdad.R.id.tvDetail)
    TextView tvDetail;
    @BindView(com.norvirex.superdad.R.id.ivImage)
    ImageView ivImage;
    View rootView;
    public PlayerHeroesAdapter adapter;
    /**
     * Backing list handed to the adapter on first load; later pages are added to it through the
     * adapter, so it and the adapter data must stay in step.
     */
    private List<Player> players = new ArrayList<>();

    private int tournamentId;
    /**
     * Text sent along with the shared image; it is set from the tapped player just before sharing.
     */
    String shareText = "";
    String subtitle = "";
    /**
     * Row last tapped through a child click; it is kept so sharing can resume once the permission
     * prompt returns.
     */
    private View selectedItemView;
    /**
     * Most recent successful response; its page data supplies the next-page cursor and the
     * end-of-list check.
     */
    private BaseResponse lastResponse;
    String detailText = "";
    /**
     * True while a heroes request is in flight; onLoadMoreRequested starts no new fetch while it
     * is set.
     */
    private boolean isLoading = false;
    /**
     * False until a response has been handled; while it is false, fetchHeroes shows the full
     * progress overlay and load-more requests are ignored.
     */
    private boolean loaded;
    /**
     * Chooses the tournament image for the empty state; loadTournament sets it before the first
     * fetch.
     */
    boolean isTournament = false;

    public TournamentHeroesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tournament_heroes, container, false);
        ButterKnife.bind(this, rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The empty view starts hidden and is shown only after a response leaves no rows.
        showEmptyState(false, "");
        setupItemClicks();
        return rootView;
    }


    /**
     * Handles child clicks on a row's share or like area; plain row taps do nothing.
     */
    private void setupItemClicks() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);

                // Looked up before the switch so that both the direct share and a later permission
                // result render the same row.
                selectedItemView = adapter.getViewByPosition(recyclerView, position, R.id.rlMainLayout);
                switch (view.getId()) {
                    case R.id.llShare:
                        shareText = players.get(position).getShareText();
                        // Runtime permissions start at Android M; on older versions storage access
                        // is granted at install, so the row is shared at once.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            shareView(selectedItemView);
                        } else {
                            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                shareView(selectedItemView);
                            } else {
                                View.OnClickListener okButtonClickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Only the positive button triggers the system prompt; any
                                        // other button leads to no request and no share.
                                        if (view.getId() == com.norvirex.superdad.R.id.btnPositive) {
                                            // Request code 1 is the one onRequestPermissionsResult
                                            // acts on.
                                            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                                        }
                                    }
                                };

                                AppUtils.showPermissionDialog(
                                        getActivity(),
                                        R.drawable.files_graphic,
                                        getString(R.string.permission_title),
                                        getString(R.string.file_permission_msg),
                                        getString(R.string.im_ok),
                                        getString(R.string.not_now), okButtonClickListener);
                            }
                        }

                        break;
                    case R.id.llLike:
                        if (NorviRex.getInstance().isLoggedOut()) {
                            AppUtils.showToast(getActivity(), getString(R.string.please_login_msg), 3, false);
                        } else {
                            // Sends the opposite of the current flag: a player with isEndorsed 1
                            // sends mode 0, and any other value sends 1.
                            endorsePlayer(players.get(position).getPkPlayerId(), players.get(position).getIsEndorsed() == 1 ? 0 : 1, position, view);
                        }
                        break;

                }

            }


        });

    }

    /**
     * Fetches the first page (no cursor) for the given tournament after switching the empty state
     * to tournament mode.
     */
    public void loadTournament(int tournamentId, boolean refresh) {
        this.isTournament = true;
        this.tournamentId = tournamentId;

        fetchHeroes(null, null, false);

    }

    /**
     * Loads one page of heroes; nextPage and datetime are the cursor taken from the previous
     * response and are both null for the first page. With refresh true the existing rows are
     * replaced, otherwise the page is appended.
     */
    public void fetchHeroes(Long nextPage, Long datetime, boolean refresh) {


        // Only a fetch made before any response has been handled shows the full overlay; load-more
        // fetches rely on the adapter's footer.
        if (!loaded)
            rel_progress.setVisibility(View.VISIBLE);

        loaded = false;
        isLoading = true;
        showEmptyState(false, "");

        ApiCallManager.enqueue("get_matches", NorviRex.client.getTournamentHeroes(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), tournamentId, nextPage, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The response can arrive after the fragment is detached; returning here keeps the
                // callback from touching views or resources then.
                if (getActivity() == null || !isAdded())
                    return;

                rel_progress.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    loaded = true;
                    isLoading = false;
                    getString(R.string.error_live_matches);
                    Logger.d((Object) ("getLiveMatches err " + errorResponse));
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    // With rows already on screen, an error only fails the load-more footer; the
                    // empty state with the server message appears only when nothing has been
                    // loaded.
                    if (players.size() > 0) {
                        return;
                    }
                    showEmptyState(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);

                    return;
                }


                // Parsed players are collected in newItems and handed on below, either to the
                // backing list on first load or to the adapter afterwards.
                List<Player> newItems = new ArrayList<>();
                lastResponse = baseResponse;

                // The Gson payload is converted to org.json so that Player can be built from a
                // JSONObject; a malformed payload falls into the catch and leaves the list
                // unchanged.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                try {
                    showEmptyState(false, "");
                    JSONArray data = new JSONArray(jsonArray.toString());

                    Logger.d((Object) ("getLiveMatches " + refresh + " >" + jsonArray));

                    for (int i = 0; i < data.length(); ++i) {
                        JSONObject json = data.getJSONObject(i);
                        // Each row also receives its name and is_match_heroes values, with
                        // defaults when a key is missing.
                        Player player = new Player(json, json.optString("name"), json.optBoolean("is_match_heroes", false));

                        newItems.add(player);
                    }

                    // On the first successful page the adapter is built on players itself, so the
                    // backing list and the adapter rows start as the same list.
                    if (adapter == null) {
                        players.addAll(newItems);

                        adapter = new PlayerHeroesAdapter(getContext(), R.layout.raw_tournament_heroes, players);
                        adapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(TournamentHeroesFragment.this, recyclerView);
                        // A response without page data means there is nothing more to load, so the
                        // footer is put into its end state at once.
                        if (lastResponse != null && !lastResponse.hasPage())
                            adapter.loadMoreEnd(true);
                    } else {
                        if (refresh) {

                            // Refresh empties both lists and refills them with the new page before
                            // handing it to the adapter, then re-enables load-more for the new
                            // sequence.
                            adapter.getData().clear();
                            players.clear();
                            players.addAll(newItems);
                            adapter.setNewData(newItems);
                            adapter.setEnableLoadMore(true);
                        } else {
                            // Load-more appends the page and returns the footer to idle so that
                            // the next scroll can trigger another request.
                            adapter.addData((Collection<Player>) newItems);
                            adapter.loadMoreComplete();
                        }
                        if (lastResponse != null && lastResponse.hasPage()) {
                            // A next-page value of 0 marks the last page.
                            if (lastResponse.getPage().getNextPage() == 0)
                                adapter.loadMoreEnd(true);

                        }

                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // Set even when parsing failed, so that later load-more requests are not blocked.
                loaded = true;

                if (players.size() == 0) {
                    showEmptyState(true, getString(R.string.error_live_matches));
                }
                isLoading = false;
            }
        });


    }

    @Override
    public void onLoadMoreRequested() {
        // A next page is requested only when no fetch is running, the previous one has finished,
        // and the last response reports a further page; the cursor pairs the next-page value with
        // its datetime.
        if (!isLoading && loaded) {
            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
                fetchHeroes(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
                return;
            }
        }

        // Otherwise the footer is ended after 1.5 s, but only if no fetch is running by then; a
        // request still in flight leaves the footer to its own callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loaded) {

                    Logger.d((Object) "END LOAD MORE");
                    adapter.loadMoreEnd(true);
                }
            }
        }, 1500);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 matches the request made from the share button; an empty result array means
            // the request was interrupted, so nothing happens.
            case 1: {
                if (grantResults.length > 0) {
                    // Re-checks the granted state instead of reading grantResults, then shares the
                    // row saved in selectedItemView.
                    if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareView(selectedItemView);
                    } else {
                        AppUtils.showToast(getActivity(), getString(R.string.permission_not_granted), 1, false);
                    }
                }
                return;
            }


            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Toggles the endorsement of the player at position, where userId is that player's id and mode
     * is the wanted state; a match or tournament id of 0 or below is sent as "0". On success the
     * row's count and flag take the server values and only that row is redrawn; errors are logged
     * and the row stays as it was.
     */
    private void endorsePlayer(int userId, int mode, int position, View view) {
        EndorsePlayerRequest request = null;
        int matchId = players.get(position).getMatchId();
        int tournamentId = players.get(position).getTournamentId();

        request = new EndorsePlayerRequest(String.valueOf(matchId > 0 ? matchId : "0"),
                String.valueOf(tournamentId > 0 ? tournamentId : "0"), String.valueOf(players.get(position).getType()), userId, mode);
        ApiCallManager.enqueue("endorse-player", NorviRex.client.endorsePlayer(
                AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                rel_progress.setVisibility(View.GONE);
                if (errorResponse != null) {
                    Logger.d((Object) ("err " + errorResponse));
                } else {

                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    if (jsonObject != null) {
                        Logger.d((Object) ("jsonObject " + jsonObject.toString()));
                        try {
                            JSONObject data = new JSONObject(jsonObject.toString());
                            players.get(position).setEndorse(data.optInt("total_endorse_count"));
                            players.get(position).setIsEndorsed(data.optInt("is_loggedin_endorse"));
                            adapter.notifyItemChanged(position);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

            }

        });
    }

    /**
     * Draws the row into a bitmap of its current size, copies it onto a second bitmap, frames it
     * with createShareImage and opens the share sheet with the player's text. Any failure, such as
     * a row of zero width or height that Bitmap.createBitmap rejects, is printed and no sheet
     * appears.
     */
    private void shareView(View view) {
        try {
            Bitmap icon = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(icon));
            Bitmap share = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(share);
            canvas.drawBitmap(icon, 0f, 0, null);

            ShareBottomSheetFragment dialogFragment = ShareBottomSheetFragment.newInstance(createShareImage(share));
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");   /* Sets the title of the Dialog*/
            bundle.putString("extra_share_text", shareText); /* Text you want to share*/
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Player stats share");
            bundle.putString("extra_share_content_name", "Hero of tournament");
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getActivity().getSupportFragmentManager(), dialogFragment.getTag());
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    /**
     * Places the app logo centred at y 10, the card below the logo and an 80 px strip with the
     * centred website text near the bottom, all on the background colour. With a 100 px logo and a
     * 400 px card, the card starts at y 110 and the strip at y 530. Returns null if any step
     * throws.
     */
    private Bitmap createShareImage(Bitmap bitmap) {
        try {
            Bitmap logo = BitmapFactory.decodeResource(getResources(),
                    R.drawable.norvirex_logo);

            Bitmap watermark = Bitmap.createBitmap(bitmap.getWidth(), 80, Bitmap.Config.ARGB_8888);
            Canvas canvasWatermark = new Canvas(watermark);
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_regular));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), R.color.black_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(font);
            paint.setTextSize(40);

            canvasWatermark.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color));
            // The text is centred horizontally, with its baseline 30 px below the strip's top
            // edge.
            canvasWatermark.drawText(getString(R.string.website_link), canvasWatermark.getWidth() / 2, 30, paint);

            Bitmap bmpWithBorder = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + logo.getHeight() + watermark.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmpWithBorder);
            canvas.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color));

            canvas.drawBitmap(logo, bitmap.getWidth() / 2 - logo.getWidth() / 2, 10, null);
            canvas.drawBitmap(bitmap, 0, logo.getHeight() + 10, null);
            canvas.drawBitmap(watermark, 0, logo.getHeight() + bitmap.getHeight() + 30, null);
            return bmpWithBorder;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hides the empty view, or shows it with the given title; the image depends on isTournament
     * and the detail line is always hidden.
     */
    private void showEmptyState(boolean show, String title) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            viewEmpty.setBackgroundResource(R.color.white);
            if (isTournament) {
                ivImage.setImageResource(R.drawable.tournamentcricheroes_blankstate);
            } else {
                ivImage.setImageResource(R.drawable.matchcricheroes_blankstate);
            }
            tvTitle.setText(title);
            tvDetail.setVisibility(View.GONE);
        }
    }
}
