/*
 * Shows the header of a match scorecard: tournament name, venue, match summary and a sponsor
 * banner. It also hosts one child TeamFullScoreFragment per innings in up to four containers.
 * onCreateView binds the views and reads matchId from the host's intent; only after that can
 * loadScoreCard fetch the scorecard by tag and fill the header through bindMatchDetails. Each
 * result is also passed to the host's ScoreBoardRefreshListener, which exists between onAttach and
 * onDetach. showInningFragment records which innings container was filled last in lastPosition,
 * and rewindInning walks back from it to expand the latest innings that has data. Swipe refresh
 * reloads only live matches, and at most once every ten seconds.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ScoreBoardRefreshListener;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.superdad.R;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamScoreCardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public String defaultTitle = "", defaultDetail = "";
    View header;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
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
    @BindView(com.norvirex.norvirex.R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(com.norvirex.norvirex.R.id.txt_tournament)
    TextView txtMatchDetail;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(com.norvirex.norvirex.R.id.txtWinBy)
    TextView txtMatchSummary;
    @BindView(R.id.btnKnowMore)
    Button btnKnowMore;
    @BindView(R.id.btnViewInsights)
    Button btnViewInsights;
    @BindView(com.norvirex.norvirex.R.id.recyclerSponsors)
    RecyclerView recyclerSponsors;
    @BindView(com.norvirex.norvirex.R.id.txtSponsorName)
    TextView txtSponsorName;
    @BindView(com.norvirex.norvirex.R.id.layThankFull)
    RelativeLayout layThankFull;
    /**
     * Set in onAttach only when the host implements the interface, and cleared in onDetach. Every
     * call site checks it for null first.
     */
    private ScoreBoardRefreshListener refreshListener;
    /**
     * Taken from the host intent's "match_id" extra, with 0 when it is absent. Each scorecard
     * request sends it.
     */
    private int matchId;
    /**
     * The last known host activity. It is kept so getHostActivity can still return something after
     * getActivity() starts returning null.
     */
    private Activity activity;
    /**
     * Wall-clock milliseconds of the last accepted swipe refresh. A value of 0 means none has
     * happened yet, and onRefresh treats that case apart.
     */
    private long lastRefreshTime;
    private boolean firstLoad;
    private boolean attached;
    /**
     * Read from the "position" argument and passed unchanged to the refresh listener on swipe
     * reloads.
     */
    private int position = 0;
    /**
     * Innings container number (1 to 4) most recently filled by showInningFragment. rewindInning
     * lowers it as it skips empty innings.
     */
    private int lastPosition;
    private int currentInning;
    ArrayList<SponsorModel> sponsors = new ArrayList<>();
    boolean isSponsorLoaded = false;

    /**
     * Returns the host activity, or the cached one, instead of the fragment's own context. Code
     * using getContext() can therefore still get an Activity briefly after detachment.
     */
    @Override
    public Context getContext() {
        return getHostActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_team_scorecard, container, false);
        // Must run before any bound field is touched. Every later step in this method uses the
        // bound views.
        ButterKnife.bind(this, view);

        // Arguments must be present, because getArguments() is read directly; missing keys fall back to false
        // and 0.
        firstLoad = getArguments().getBoolean("first", false);
        position = getArguments().getInt("position", 0);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);
        // Read from the activity's intent, not from the fragment arguments. Fragments of the same
        // activity therefore share one match.
        matchId = getActivity().getIntent().getIntExtra("match_id", 0);

        setupRecyclerView();

        // The insights flag is fixed, so the button stays hidden
        if ("0".equalsIgnoreCase("1")) {
            btnViewInsights.setVisibility(View.VISIBLE);
        } else {
            btnViewInsights.setVisibility(View.GONE);
        }

        // The banner and the "know more" button both open the premium screen with the same feature
        // type.
        layThankFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), PremiumFeatureActivity.class);
                i.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                startActivity(i);
            }
        });

        btnKnowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), PremiumFeatureActivity.class);
                i.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                startActivity(i);
            }
        });

        btnViewInsights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the host to ScoreBoardActivity. Its isLiveMatch flag chooses both the
                // analytics label and the insights mode that is requested.
                if (((ScoreBoardActivity) getActivity()).isLiveMatch) {
                    try {
                        // Logging is wrapped so that an analytics failure cannot stop the insights
                        // screen from opening.
                        AnalyticsHelper.getInstance(getActivity()).logEventWithParams("Match_Scorecard_Tab_To_Match_Insights", "item_name", "LIVE");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((ScoreBoardActivity) getActivity()).showInsights("LIVE_MATCH_INSIGHTS");
                } else {
                    try {
                        AnalyticsHelper.getInstance(getActivity()).logEventWithParams("Match_Scorecard_Tab_To_Match_Insights", "item_name", "PAST");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((ScoreBoardActivity) getActivity()).showInsights("SCORE_CARD_MATCH_INSIGHTS");
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refreshes the cached activity once the host has finished creating, in addition to the
        // assignment in onAttach.
        activity = getActivity();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        // Set here and never reset in the code shown.
        attached = true;

        super.onAttach(context);
        // The host activity is expected to implement the refresh callback; otherwise this is only logged
        try {
            refreshListener = (ScoreBoardRefreshListener) context;
        } catch (final ClassCastException e) {
            Logger.e("TAG", "must implement RefreshScroreBoard");
        }

    }

    /**
     * Prefers the live getActivity() and updates the cache from it. When detached, it returns the
     * last cached activity, which is null only if no activity was ever seen.
     */
    public Activity getHostActivity() {
        if (getActivity() != null) {
            activity = getActivity();
            return activity;
        } else {
            return activity;
        }
    }

    private void setupRecyclerView() {

        Logger.e("INIT ", "position " + position);
        header = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_battin_score_card_header, null);
        int columns = 3;
        // Sponsor logos use a three-column grid. Nested scrolling is disabled so the list scrolls
        // as part of the outer NestedScrollView.
        final GridLayoutManager flm = new GridLayoutManager(getActivity(), columns);
        recyclerSponsors.setLayoutManager(flm);
        recyclerSponsors.setNestedScrollingEnabled(false);
        if (firstLoad) {

        } else {
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels any scorecard request still pending under the tag that loadScoreCard uses, as
        // the view goes away.
        ApiCallManager.cancelCall("get_score_card");
        super.onDestroyView();
    }

    /**
     * Fetches the scorecard for matchId. The content is hidden and the progress bar shown until
     * the callback restores one of them. The tag "get_score_card" must match the one cancelled in
     * onDestroyView().
     */
    public void loadScoreCard(final boolean isRefresh, final int position, final boolean isFirstLoad) {
        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The request carries the device ID taken from the host activity, the user's access token
        // and matchId. The callback decides which of the content, the empty view or nothing
        // becomes visible.
        ApiCallManager.enqueue("get_score_card", NorviRex.client.getScorecard(AppUtils.getDeviceId((Context) getHostActivity()),
                NorviRex.getInstance().getAccessToken2(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse jsonResponse) {

                // On error, both content and spinner are hidden and the empty view shows the error
                // message. The listener receives a null object with that message, so the host can
                // react as well.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    progressBar.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    setEmptyViewVisibility(true, errorResponse.getMessage());
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (refreshListener != null)
                        refreshListener.onScoreCardResponse(null, errorResponse.getMessage(), false, position, isRefresh, isFirstLoad);
                } else {
                    // The Gson JsonObject is converted to text and re-parsed as an org.json
                    // JSONObject, because bindMatchDetails and the listener work with org.json.
                    JsonObject data = (JsonObject) jsonResponse.getData();
                    if (data != null) {
                        Logger.d("getMatchDetail " + data);
                        JSONObject object;
                        try {
                            object = new JSONObject(data.toString());
                            progressBar.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            setEmptyViewVisibility(false, "");
                            bindMatchDetails(object, isRefresh, position, isFirstLoad);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A null data payload is treated as an innings not yet batted.
                        progressBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        setEmptyViewVisibility(true, "Yet to bat");
                    }
                    // Stops the swipe indicator on both the data and the no-data paths of a
                    // successful response.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        try {
            // Runs right after the request is queued, so the visit is logged for every load,
            // whatever the response turns out to be.
            AnalyticsHelper.getInstance(getActivity()).logEvent("Match_Scorecard_Tab_Visits");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the parsed object to the listener before filling any views, so the host gets the data
     * even if a view update later fails. Missing keys read as "" or 0 through the opt getters.
     */
    private void bindMatchDetails(JSONObject object, final boolean isRefresh, final int position, final boolean isFirstLoad) {
        if (refreshListener != null)
            refreshListener.onScoreCardResponse(object, "", false, position, isRefresh, isFirstLoad);

        String tournamentName = object.optString("tournament_name");
        String roundName = object.optString("tournament_round_name");
        String category = object.optString("tournament_category");
        int tournamentId = object.optInt("tournament_id");
        currentInning = object.optInt("current_inning");
        String status = object.optString("status");
        int type = object.optInt("type");

        if (!AppUtils.isEmptyString(tournamentName)) {
            // For example, name "City Cup" with round "Final" gives "City Cup (Final)". An empty
            // round gives just "City Cup".
            String tournament = tournamentName + (AppUtils.isEmptyString(roundName) ? "" : " (" + roundName + ")");
            txtMatchDetail.setText(tournament);

            // The thank-you banner appears only for a live match of type 1 with an empty category.
            // The status check ignores case. Nothing here hides the banner again, so it stays
            // visible through later refreshes.
            if (category.equalsIgnoreCase("") && status.equalsIgnoreCase("live") && type == 1) {
                layThankFull.setVisibility(View.VISIBLE);

            }
        } else {
            txtMatchDetail.setText("Individual match");
        }

        // The opt getters turn missing values into empty text, so ground "Oval" with no city gives
        // "Oval, ". With a host, the activity's extra info is appended, as in "Oval, , T20".
        String tvInfoDetail = object.optString("ground_name") + ", " + object.optString("city_name");
        // Without a host, only ground and city are shown and the match summary keeps its previous
        // text.
        if (getHostActivity() != null) {
            tvInfoDetail += ", " + ((ScoreBoardActivity) getHostActivity()).extraMatchInfo;
            tvInfo.setText(tvInfoDetail);
            txtMatchSummary.setText(((ScoreBoardActivity) getHostActivity()).matchSummary);
        } else
            tvInfo.setText(tvInfoDetail);

        if (!TextUtils.isEmpty(category) && tournamentId > 0 && category.equalsIgnoreCase("PREMIUM")) {
        }
    }

    @Override
    public void onDetach() {
        // Drops the host callback so that responses arriving after detachment are not passed to
        // the old activity.
        refreshListener = null;
        super.onDetach();
    }

    /**
     * Passing true shows the empty view with only the title text; the image and the detail line
     * are hidden. Passing false hides the whole empty view but does not show the image and detail
     * again.
     */
    private void setEmptyViewVisibility(boolean emptyViewVisibility, String tvDetailText) {
        Logger.d("emptyViewVisibility " + emptyViewVisibility + " TEXT " + tvDetailText);
        if (!emptyViewVisibility) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);

            ivImage.setVisibility(View.GONE);
            tvTitle.setText(tvDetailText);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Only live matches reload, at most once every 10 seconds
        if (((ScoreBoardActivity) getActivity()).isLiveMatch) {
            // For example, with the last refresh at 100000 ms, a swipe at 105000 is 5000 ms later
            // and is ignored. A swipe at 111000 is 11000 ms later, so it reloads and becomes the
            // new reference time.
            if (lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime) >= 10000) {
                lastRefreshTime = System.currentTimeMillis();
                loadScoreCard(true, position, false);

            } else if (lastRefreshTime == 0) {
                lastRefreshTime = System.currentTimeMillis();
                loadScoreCard(true, position, false);


            } else {
                // No load starts on this path, so the indicator must be stopped here or it would
                // keep spinning.
                mSwipeRefreshLayout.setRefreshing(false);
            }

        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }


    }

    /**
     * Positions 1 to 4 select the container for the first to fourth innings. commitNow runs the
     * replace synchronously, so rewindInning can find the child through findFragmentById right
     * away. Any other position builds the fragment but attaches nothing.
     */
    public void showInningFragment(int pos, MatchInning inning, JSONObject jsonObject, String teamA, String teamB, int innings) {
        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        FragmentTransaction ft;
        TeamFullScoreFragment teamFullScoreFragment = new TeamFullScoreFragment();
        ft = getChildFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putParcelable("match_inning", inning);
        // A null innings JSON is passed on as an empty string rather than left out.
        bundle.putString("json_data", jsonObject == null ? "" : jsonObject.toString());
        bundle.putString("team_A", teamA);
        bundle.putString("team_B", teamB);
        bundle.putInt("extra_match_innings", innings);
        teamFullScoreFragment.setArguments(bundle);
        switch (pos) {
            case 1:
                ft.replace(com.norvirex.norvirex.R.id.lay1stInn, teamFullScoreFragment);
                ft.commitNow();
                break;
            case 2:
                ft.replace(com.norvirex.norvirex.R.id.lay2ndInn, teamFullScoreFragment);
                ft.commitNow();
                break;
            case 3:
                ft.replace(com.norvirex.norvirex.R.id.lay3rdInn, teamFullScoreFragment);
                ft.commitNow();
                break;
            case 4:
                ft.replace(com.norvirex.norvirex.R.id.lay4thInn, teamFullScoreFragment);
                ft.commitNow();
                break;
        }

        // Recorded even for positions outside 1 to 4. rewindInning then finds no child and does
        // nothing.
        lastPosition = pos;

        Logger.d("pos " + pos);
        scrollView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        setEmptyViewVisibility(false, "");
    }

    /**
     * Walks back from lastPosition and expands the latest innings whose empty view is hidden. For
     * example, with lastPosition 3, innings 3 empty and innings 2 filled, lastPosition drops to 2
     * and innings 2 expands. If innings 1 is also empty, lastPosition reaches 0 and innings 1
     * expands anyway. A container with no child stops the walk without expanding anything. The
     * decrement is permanent, so later calls start lower.
     */
    public void rewindInning() {
        TeamFullScoreFragment teamFullScoreFragment;

        Logger.d("lastPosition " + lastPosition);
        switch (lastPosition) {
            case 1:
                teamFullScoreFragment = (TeamFullScoreFragment) getChildFragmentManager().findFragmentById(com.norvirex.norvirex.R.id.lay1stInn);
                break;
            case 2:
                teamFullScoreFragment = (TeamFullScoreFragment) getChildFragmentManager().findFragmentById(com.norvirex.norvirex.R.id.lay2ndInn);
                break;
            case 3:
                teamFullScoreFragment = (TeamFullScoreFragment) getChildFragmentManager().findFragmentById(com.norvirex.norvirex.R.id.lay3rdInn);
                break;
            case 4:
                teamFullScoreFragment = (TeamFullScoreFragment) getChildFragmentManager().findFragmentById(com.norvirex.norvirex.R.id.lay4thInn);
                break;
            default:
                teamFullScoreFragment = null;
                break;

        }

        if (teamFullScoreFragment != null) {
            // Step back past innings whose empty view is showing
            if (teamFullScoreFragment.getEmptyViewVisibility() == View.VISIBLE) {
                lastPosition = lastPosition - 1;

                if (lastPosition > 0) {
                    rewindInning();
                } else {
                    teamFullScoreFragment.expand();
                }

            } else {
                teamFullScoreFragment.expand();
            }
        }
    }

    /**
     * Reads the summary again from the host. The host must be a ScoreBoardActivity and must not be
     * null.
     */
    public void refreshMatchSummary() {
        txtMatchSummary.setText(((ScoreBoardActivity) getHostActivity()).matchSummary);
    }

    /**
     * Expects the full response wrapper and binds only its "data" object, as a refresh that is not
     * the first load. A null wrapper or a missing "data" object is ignored, and view visibility is
     * left unchanged.
     */
    public void showMatchData(JSONObject jsonObject, int position) {
        if (jsonObject != null) {
            jsonObject = jsonObject.optJSONObject("data");
            if (jsonObject != null)
                bindMatchDetails(jsonObject, true, position, false);
        }
    }
}
