/*
 * Shows a cricket match's summary screen inside ScoreBoardActivity. It fills the screen from one
 * of two server responses: a mini scorecard for a match in play (fetchMiniScore, then
 * bindMatchData) or a full summary for a finished match (fetchMatchSummary). The isShowingHeroes
 * flag picks the mode. It starts from the host intent, fetchMatchType can settle it, and it flips
 * to summary mode when a live push reports a non-live status or when switchToScorecard runs. After
 * a first load that is not a refresh, the fragment opens or reuses an MQTT subscription, and later
 * pushes come back through onLiveScoreReceived to rebind the same views. Most bound values are
 * also copied into fields of the host, which the code reaches by casting getActivity() to
 * ScoreBoardActivity.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScoreBoardRefreshListener;
import com.norvirex.norvirex.VideoStreamingActivity;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.AlertDialogFragment;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt;
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT;
import com.norvirex.norvirex.insights.PlayerWagonWheelActivityKt;
import com.norvirex.norvirex.matches.CommentaryAdapter;
import com.norvirex.norvirex.model.CloseOfPlayModel;
import com.norvirex.norvirex.model.CommentaryMatchOverSummaryModel;
import com.norvirex.norvirex.model.CommentaryModel;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.model.MatchNotesModel;
import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class SummaryFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Text offered for sharing. Each bind replaces it with the response's "share_message" value,
     * which is an empty string when the key is absent.
     */
    public String shareMessage = "";
    @BindView(R.id.lnr_teamA)
    LinearLayout lnrBat;
    @BindView(R.id.lnr_teamB)
    LinearLayout lnrBall;
    @BindView(R.id.lnrRunRate)
    LinearLayout lnrRunRate;

    @BindView(R.id.txtRunRate)
    TextView txtRunRate;

    @BindView(R.id.lnr_teamA_hdr)
    RelativeLayout lnrTeamAView;
    @BindView(R.id.lnr_teamB_hdr)
    RelativeLayout lnrTeamBView;
    @BindView(R.id.lnrBowlingHeader)
    LinearLayout lnrBowlingHeader;
    @BindView(R.id.tvTeamInning)
    TextView tvTeamInning;

    @BindView(R.id.img_teamA)
    CircleImageView imgTeamA;
    @BindView(R.id.img_teamB)
    CircleImageView imgTeamB;

    @BindView(R.id.txt_teamA)
    TextView txtTeamA;
    @BindView(R.id.txt_teamB)
    TextView txtTeamB;

    @BindView(R.id.txt_teamB_rr)
    TextView txtTeamBRunRate;
    @BindView(R.id.txt_teamA_rr)
    TextView txtTeamARunRate;

    @BindView(R.id.txt_teamA_score)
    TextView txtTeamAScore;
    @BindView(R.id.txt_teamB_score)
    TextView txtTeamBScore;

    @BindView(R.id.tvPinScore)
    TextView tvPinScore;

    @BindView(R.id.txt_recent_over)
    TextView txtRecentOver;


    @BindView(R.id.txt_last_wkt)
    TextView txtLastWkt;

    @BindView(R.id.btnInfo)
    Button btnInfo;


    @BindView(R.id.txt_ptnr)
    TextView txtPtnr;

    @BindView(R.id.txt_ball_type)
    TextView txtBallType;

    @BindView(R.id.txt_ptnr_title)
    TextView txtPtnrTitle;

    @BindView(R.id.btnFullCommentary)
    Button btnFullCommentary;

    @BindView(R.id.recycle_commentary)
    RecyclerView commentaryRecyclerView;

    @BindView(R.id.recycle_official)
    RecyclerView officialRecyclerView;

    @BindView(R.id.recycle_Notes)
    RecyclerView notesRecyclerView;

    @BindView(R.id.cardCommentary)
    LinearLayout cardCommentary;

    @BindView(R.id.txtComtry)
    TextView txtComtry;
    @BindView(R.id.txt_match_over)
    TextView txtMatchOver;
    @BindView(R.id.cardMatchOfficial)
    CardView cardMatchOfficial;
    @BindView(R.id.cardMatchNotes)
    CardView cardMatchNotes;
    @BindView(R.id.cardCloseOfPlay)
    CardView cardCloseOfPlay;
    @BindView(R.id.recycle_closeOfPlay)
    RecyclerView closeOfPlayRecyclerView;
    @BindView(R.id.cardBestPerform)
    CardView cardBestPerform;

    @BindView(R.id.txt_last_wkt_title)
    TextView txtLastWktTitle;

    @BindView(R.id.layBatBowl)
    LinearLayout layBatBowl;

    @BindView(R.id.tvTeamBScore2)
    TextView tvTeamBScore2;
    @BindView(R.id.tvTeamAScore2)
    TextView tvTeamAScore2;
    @BindView(R.id.tvTeamAOver2)
    TextView tvTeamAOver2;
    @BindView(R.id.tvTeamBOver2)
    TextView tvTeamBOver2;

    @BindView(R.id.tvTeamAScore)
    com.norvirex.android.view.TextView tvTeamAScore;
    @BindView(R.id.tvTeamBScore)
    com.norvirex.android.view.TextView tvTeamBScore;

    @BindView(R.id.tvTeamAOver)
    com.norvirex.android.view.TextView tvTeamAOver;
    @BindView(R.id.tvTeamBOver)
    com.norvirex.android.view.TextView tvTeamBOver;

    @BindView(R.id.tvTeamAName)
    com.norvirex.android.view.TextView tvTeamAName;
    @BindView(R.id.tvTeamBName)
    com.norvirex.android.view.TextView tvTeamBName;

    @BindView(R.id.rltTeamBDetails)
    RelativeLayout rltTeamBDetails;


    /**
     * Host activity used for device ids and intent extras. onAttach, onCreateView and
     * onActivityCreated all reassign it so it follows the current host. Because it is static,
     * every instance of this fragment shares it and sees whichever host set it last.
     */
    private static Activity activity;
    /**
     * Match id read from the "match_id" intent extra, 0 when the extra is absent. Every request in
     * this class sends it, either as an int or as a string.
     */
    private int matchId;
    /**
     * Time in milliseconds of the last load. onRefresh compares it with the clock to ignore swipes
     * that come less than 10 seconds apart.
     */
    private long lastRefreshTime;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rel_error)
    RelativeLayout relError;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.txt_tournament)
    TextView txt_tournament;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    /**
     * Last JSON passed to bindMatchData. onMoreClicked hands it to the bottom sheet, and the chat
     * screen receives it as a string. fetchMatchSummary does not assign it, so in summary mode it
     * keeps whatever a live bind left, or null.
     */
    public JSONObject matchData;

    private int currentInning;
    /**
     * True means past-match mode. In this mode the summary response is used, best-performance rows
     * go into layBestBatsman and layBestBowler, and the full-commentary button opens the scorecard
     * tab instead of commentary.
     */
    private boolean isShowingHeroes;
    public String tournamentName;
    public String tournamentRoundName;
    private ScoreBoardRefreshListener scoreBoardRefresher;

    @BindView(R.id.tvTotalViews)
    TextView tvTotalViews;
    @BindView(R.id.tvLiveViews)
    TextView tvLiveViews;
    @BindView(R.id.tvMatchType)
    TextView tvMatchType;
    @BindView(R.id.layLiveViews)
    LinearLayout layLiveViews;
    @BindView(R.id.layViews)
    LinearLayout layViews;
    @BindView(R.id.layStreaming)
    RelativeLayout layStreaming;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.tvInfo)
    TextView tvInfo;

    @BindView(R.id.tvCurrentRunRate)
    TextView tvCurrentRunRate;
    @BindView(R.id.tvCurrentPartnership)
    TextView tvCurrentPartnership;

    @BindView(R.id.tvMore)
    TextView tvMore;
    @BindView(R.id.layBestBatsman)
    LinearLayout layBestBatsman;
    @BindView(R.id.layBestBowler)
    LinearLayout layBestBowler;

    @BindView(R.id.tvTarget)
    TextView tvTarget;
    @BindView(R.id.tvTargetTitle)
    TextView tvTargetTitle;

    @BindView(R.id.tvLast5OverRR)
    TextView tvLast5OverRR;

    @BindView(R.id.tvRPO)
    TextView tvRPO;
    @BindView(R.id.tvRROrProjectedScore)
    TextView tvRROrProjectedScore;
    @BindView(R.id.tvRROrProjectedScoreText)
    TextView tvRROrProjectedScoreText;

    @BindView(R.id.ivRRDivider)
    ImageView ivRRDivider;
    @BindView(R.id.lnrRROrProjectedScore)
    LinearLayout lnrRROrProjectedScore;

    @BindView(R.id.btnViewInsights)
    com.norvirex.android.view.Button btnViewInsights;
    /**
     * Stream value from "streaming_multiple_url". A comma in it means several videos, and onClick
     * then opens a video list instead of a single player.
     */
    private String streamingUrl = "";
    /**
     * Value of "is_display_view" from the last response. Only the value 1 lets updateLiveViews and
     * updateTotalViews show the view counters.
     */
    private int isDisplayView = 0;

    @BindView(R.id.tvTossDetail)
    TextView tvTossDetail;

    @BindView(R.id.txtWinBy)
    TextView txtWinBy;
    @BindView(R.id.cvMatchStatus)
    CardView cvMatchStatus;

    @BindView(R.id.cardPlayerOfMatch)
    CardView cardPlayerOfMatch;
    @BindView(R.id.layMatchDetail)
    LinearLayout layMatchDetail;

    @BindView(R.id.lnrShareView)
    LinearLayout lnrShareView;

    @BindView(R.id.recyclerSponsorsSummary)
    RecyclerView recyclerSponsorSummary;
    @BindView(R.id.txtSponsorName)
    TextView sponsorName;
    @BindView(R.id.tvHowPlayerOfTheMatch)
    TextView tvHowPlayerOfTheMatch;

    /**
     * Id given to the next inflated player row. It counts up from 0 across batting and bowling
     * rows for the life of the fragment and is never reset.
     */
    int nextViewId = 0;
    String teamAName;
    String teamBName;
    /**
     * Player ids of the rows added by addBattingRow and addBowlingRow, in the order the rows were
     * added.
     */
    ArrayList<Integer> playerIds;
    /**
     * "match_inning" from the summary response, set only by fetchMatchSummary. When it is 1,
     * bindTeamAInnings and bindTeamBInnings also show the over summary of a team's first inning.
     */
    private int matchInning;
    String matchResult = "";
    ArrayList<Media> mediaList = new ArrayList<>();
    /**
     * Officials list shared with the adapter built in bindMatchOfficials. It is filled either from
     * the officials call or from the summary's "match_official" array, and it is cleared before
     * each refill.
     */
    private ArrayList<MatchOfficials> matchOfficials = new ArrayList<>();


    /**
     * Inflates the layout, binds the views with ButterKnife and configures the four lists before
     * initViews sends the first request. The responses bind straight into these views, so they
     * must exist before any callback can arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.summary_screen, container, false);
        ButterKnife.bind(this, v);
        activity = getActivity();
        playerIds = new ArrayList<>();

        // Nested scrolling is turned off so each list lays out in full and scrolls with the outer
        // NestedScrollView instead of scrolling on its own.
        commentaryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentaryRecyclerView.setNestedScrollingEnabled(false);

        officialRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        officialRecyclerView.setNestedScrollingEnabled(false);

        closeOfPlayRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        closeOfPlayRecyclerView.setNestedScrollingEnabled(false);

        notesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        notesRecyclerView.setNestedScrollingEnabled(false);


        // A pull-to-refresh gesture goes to onRefresh, which throttles it. The four colors cycle
        // on the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue);

        // Only the play button inside a commentary ball row reacts to taps. It opens that ball's
        // video in VideoStreamingActivity when the row has a non-empty video url. A tap on the
        // rest of the row does nothing.
        commentaryRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.ivPlay:
                        if (adapter != null) {
                            // The adapter's data is the commentaryList built in bindCommentary, so
                            // position indexes that list directly. Over-summary rows are also
                            // CommentaryModel objects, so the cast holds for every row.
                            CommentaryModel commentaryModel = (CommentaryModel) adapter.getData().get(position);
                            String url = commentaryModel.getVideoUrl();
                            if (!AppUtils.isEmptyString(url)) {
                                Intent intent = new Intent(SummaryFragment.this.getActivity(), VideoStreamingActivity.class);
                                intent.putExtra("extra_video_url", url);
                                startActivity(intent);
                                AppUtils.animateActivityTransition(SummaryFragment.this.getActivity(), true);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        initViews();

        return v;
    }

    /**
     * Chooses one of three start paths from intent extras. Live mode fetches the mini scorecard
     * and the officials. A past match opened from a notification first asks fetchMatchType which
     * mode applies. Any other past match fetches the summary straight away.
     */
    private void initViews() {
        tvPinScore.setPaintFlags(tvPinScore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvHowPlayerOfTheMatch.setPaintFlags(tvHowPlayerOfTheMatch.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // A missing extra gives match id 0 and showHeroes false, which leads to the live path.
        matchId = activity.getIntent().getIntExtra("match_id", 0);
        isShowingHeroes = activity.getIntent().getBooleanExtra("showHeroes", false);
        // relError stays visible until a response arrives. The fetch callbacks hide it on success,
        // or show the error message in txt_error on failure.
        relError.setVisibility(View.VISIBLE);
        btnFullCommentary.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
        btnViewInsights.setOnClickListener(this);
        layStreaming.setOnClickListener(this);
        layLiveViews.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        if ("0".equalsIgnoreCase("1"))
            btnViewInsights.setVisibility(View.VISIBLE);
        else
            btnViewInsights.setVisibility(View.GONE);

        // The time is stamped here so that a swipe within 10 seconds of opening the screen is
        // ignored by onRefresh.
        lastRefreshTime = System.currentTimeMillis();
        if (!isShowingHeroes) {
            fetchMiniScore(false);
            fetchMatchOfficials();
            btnFullCommentary.setText(getString(R.string.full_commentary));
            // Marks live score as enabled on the host and rebuilds its options menu. onRefresh
            // only fetches while this host flag is true.
            if (((ScoreBoardActivity) getActivity()) != null) {
                ((ScoreBoardActivity) getActivity()).isLiveScoreEnabled = true;
                ((ScoreBoardActivity) getActivity()).invalidateOptionsMenu();
            }
        } else {
            // From a notification the mode is not known yet, so the pin link is hidden and
            // fetchMatchType decides between the live path and the past path.
            if (activity.getIntent().getBooleanExtra("extra_from_notification", false)) {
                tvPinScore.setVisibility(View.GONE);
                fetchMatchType();
            } else {
                tvPinScore.setVisibility(View.GONE);
                btnFullCommentary.setText(getString(R.string.tab_title_scorecard));
                fetchMatchSummary(false);
            }
        }

        // A failure in the analytics call is caught so it cannot break the screen setup.
        try {
            AnalyticsHelper.getInstance(getActivity()).logEvent("Match_Summary_Tab_Visits");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server for the match type and switches mode on the answer. Type 1 takes the live
     * path and type 3 takes the past-match path. Any other type, an error or a parse failure
     * leaves the screen in its waiting state. The chosen mode is written back to the intent's
     * "showHeroes" extra, which the chat click in onClick reads later.
     */
    private void fetchMatchType() {
        String url = "get_match_type";
        final Call<JsonObject> myCall = NorviRex.authClient.getMatchType(AppUtils.getDeviceId(getActivity())
                , NorviRex.getInstance().getAccessToken2(), matchId);
        ApiCallManager.enqueue(url, myCall, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.d("JSON match Type" + jsonObject);
                try {
                    JSONObject objJson = new JSONObject(jsonObject.toString());
                    int type = objJson.getInt("type");
                    if (type == 1) {
                        isShowingHeroes = false;
                        if (getActivity() != null && getActivity().getIntent() != null)
                            getActivity().getIntent().putExtra("showHeroes", isShowingHeroes);
                        // The response can land after the fragment has left its host. getString
                        // and the host cast need an attached fragment, hence the isAdded guard.
                        if (getActivity() != null && isAdded()) {
                            fetchMiniScore(false);
                            fetchMatchOfficials();
                            btnFullCommentary.setText(getString(R.string.full_commentary));
                            ((ScoreBoardActivity) getActivity()).isLiveScoreEnabled = true;
                            ((ScoreBoardActivity) getActivity()).invalidateOptionsMenu();
                        }
                    } else if (type == 3 && getActivity() != null && getActivity().getIntent() != null) {
                        isShowingHeroes = true;
                        tvPinScore.setVisibility(View.GONE);
                        getActivity().getIntent().putExtra("showHeroes", isShowingHeroes);
                        btnFullCommentary.setText(getString(R.string.tab_title_scorecard));
                        fetchMatchSummary(false);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        });


    }

    /**
     * The host is expected to implement ScoreBoardRefreshListener. If it does not, the cast fails,
     * an error is logged and scoreBoardRefresher stays null, even though the team header clicks in
     * onClick call it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        try {
            scoreBoardRefresher = (ScoreBoardRefreshListener) context;

        } catch (ClassCastException castException) {

            Logger.e("TAG", "must implement RefreshScroreBoard");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    /**
     * Cancels pending calls by the keys that were given to ApiCallManager.enqueue, so their
     * callbacks do not write into views being torn down. Each key here has to match the enqueue
     * key exactly, or that call is not cancelled.
     */
    @Override
    public void onDestroyView() {
        ApiCallManager.cancelCall("get_mini_score");
        ApiCallManager.cancelCall("get_match_type");
        ApiCallManager.cancelCall("create_official");
        ApiCallManager.cancelCall("get_summary");
        ApiCallManager.cancelCall("get-tournament-sponsor-detail");
        ApiCallManager.cancelCall("get-tournament-sponsor-viewer");
        ApiCallManager.cancelCall("get_mvp_player_data");
        ApiCallManager.cancelCall("check_user_buy_match_insight");
        super.onDestroyView();
    }

    /**
     * Loads the live mini scorecard and binds it through bindMatchData. On a first load (isRefresh
     * false) it also connects or subscribes to live scores. The refresh paths pass true so the
     * subscription is not set up a second time.
     */
    private void fetchMiniScore(final boolean isRefresh) {
        String url = "get_mini_score";
        final Call<JsonObject> myCall = NorviRex.authClient.getMiniScorecard(AppUtils.getDeviceId(activity), NorviRex.getInstance().getAccessToken2(), matchId + "");

        ApiCallManager.enqueue(url, myCall, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                // On error the spinner stops and the server message goes into txt_error. relError
                // stays visible, so the error text replaces the content.
                if (err != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    Logger.d("err " + err);
                    txt_error.setVisibility(View.VISIBLE);
                    txt_error.setText(err.getMessage());
                    return;
                }
                relError.setVisibility(View.GONE);
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                // getActivity can be null when the response arrives after detach, and
                // bindMatchData casts the host, so binding only happens while attached.
                if (jsonObject != null && getActivity() != null) {
                    Logger.d("jsonObject " + jsonObject.toString());
                    try {
                        JSONObject objJson = new JSONObject(jsonObject.toString());
                        bindMatchData(objJson, false);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    // If either background service is running, an MQTT connection may already
                    // exist. When it is connected, only this match's score topics are subscribed.
                    // When it is not connected, or when neither service runs, connectMqtt opens a
                    // connection for this match.
                    if (getActivity() != null && !isRefresh) {
                        if (AppUtils.isServiceRunning(getActivity(), FloatingViewService.class) || AppUtils.isServiceRunning(getActivity(), MatchScoreNotificationService.class)) {
                            if (!NorviRex.getInstance().isConnected())
                                NorviRex.getInstance().connectMqtt(matchId, false, -1);
                            else
                                NorviRex.getInstance().subscribeScoreTopics(matchId);
                        } else {
                            NorviRex.getInstance().connectMqtt(matchId, false, -1);
                        }
                    }

                }

            }
        });

    }

    /*
    Binding match score data
     */
    private void bindMatchData(JSONObject jsonObject, boolean isLiveUpdate) {
        // Binds a live-mode payload. It is called from fetchMiniScore, and with isLiveUpdate true
        // from onLiveScoreReceived for each push. A JSONException from any getX call ends the
        // method at that point and leaves later views as the previous bind left them. isLiveUpdate
        // only skips sponsor loading and is passed on to bindCommentary; the team header binders
        // receive false either way.
        try {

            ((ScoreBoardActivity) getActivity()).setMatchData(jsonObject);
            // Stored for onMoreClicked and the chat screen. The sponsor call near the end also
            // reads "city_id" from it.
            matchData = jsonObject;
            streamingUrl = jsonObject.optString("streaming_multiple_url");
            isDisplayView = jsonObject.optInt("is_display_view");
            tournamentName = jsonObject.optString("tournament_name");
            tournamentRoundName = jsonObject.optString("tournament_round_name");
            String ballType = jsonObject.optString("ball_type");
            // Capitalises the first letter. For example "TENNIS" becomes "tennis" and then
            // "Tennis", which is shown below as "(Tennis ball)". An empty value hides the label
            // instead.
            if (!AppUtils.isEmptyString(ballType)) {
                ballType = ballType.toLowerCase();
                ballType = ballType.substring(0, 1).toUpperCase() + ballType.substring(1);
            } else {
                txtBallType.setVisibility(View.GONE);
            }
            ((ScoreBoardActivity) getActivity()).tournamentRoundId = jsonObject.optInt("tournament_round_id");
            int current_inning = jsonObject.optInt("current_inning");
            int match_inning = jsonObject.optInt("match_inning");
            String match_event = jsonObject.optString("match_event");
            // For example, tournament "City Cup" with round "Final" gives "City Cup (Final)".
            // Without a tournament name the label reads "Individual match". The host copies the
            // shown text as tournamentTitle.
            if (!AppUtils.isEmptyString(tournamentName)) {
                String tournament_name = tournamentName + (AppUtils.isEmptyString(tournamentRoundName) ? "" : " (" + tournamentRoundName + ")");
                txt_tournament.setText(tournament_name);
            } else {
                txt_tournament.setText("Individual match");
            }
            ((ScoreBoardActivity) getActivity()).matchStartDate = AppUtils.formatDate(jsonObject.optString("start_datetime"),
                    "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy hh:mm aa");
            ((ScoreBoardActivity) getActivity()).tournamentTitle = txt_tournament.getText().toString();
            JSONObject matchSummary = jsonObject.optJSONObject("match_summary");
            // Required run rate. It is filled only when a summary object with text exists. The
            // second-innings row and the appended "Required Run Rate" line both use it.
            String req_run_rate = "";
            if (matchSummary == null || AppUtils.isEmptyString(matchSummary.optString("summary").trim())) {
                txtWinBy.setVisibility(View.GONE);
            } else {
                String match_summary = matchSummary.optString("summary").trim();
                req_run_rate = matchSummary.optString("rrr");
                // For example, summary "Need 40 runs" with event "Final" gives "Need 40 runs
                // (Final)". The same text goes to the host through setMatchSummaryText.
                String match_summary_data = match_summary + (AppUtils.isEmptyString(match_event) ? "" : (" (" + match_event + ")"));
                txtWinBy.setText(match_summary_data);

                ((ScoreBoardActivity) getActivity()).setMatchSummaryText(match_summary_data);

                // A target of "-" counts as no target and hides both the value and its title.
                if (!AppUtils.isEmptyString(matchSummary.optString("target")) && !matchSummary.optString("target").equalsIgnoreCase("-")) {
                    tvTarget.setText(matchSummary.optString("target"));
                } else {
                    tvTarget.setVisibility(View.GONE);
                    tvTargetTitle.setVisibility(View.GONE);
                }
            }

            // A match_inning of 1 is shown as a limited-overs match with its overs count. Any
            // other value is shown as a Test, with an inning label from AppUtils.getInningName.
            if (match_inning == 1) {
                txtMatchOver.setText("Match of " + jsonObject.optInt("overs") + " overs");
                ((ScoreBoardActivity) getActivity()).matchOversText = jsonObject.optInt("overs") + " overs";

            } else {
                txtMatchOver.setText("Test Match");
                ((ScoreBoardActivity) getActivity()).matchOversText = "Test Match";
                tvTeamInning.setVisibility(View.VISIBLE);
                tvTeamInning.setText("(" + AppUtils.getInningName(current_inning) + ")");
            }
            txtBallType.setText("(" + ballType + " ball)");

            String match_status = jsonObject.optString("status");
            String match_status_event = jsonObject.optString("match_event_type");

            matchResult = jsonObject.optString("match_result");

            JSONObject teamA = jsonObject.optJSONObject("team_a");
            JSONObject teamB = jsonObject.optJSONObject("team_b");

            // Both team names are required. A missing "name" key throws and ends the bind here.
            String teamAName = teamA.getString("name");
            String teamBName = teamB.getString("name");

            // The STUMPS or HOLD event is checked first, so it wins over a "live" status and gives
            // a grey card. Otherwise a "live" status gives a red LIVE card, tells the host the
            // match is live and adds 56dp of bottom padding. Any other status is shown as a result
            // and removes the padding.
            if (!AppUtils.isEmptyString(match_status_event) && (match_status_event.equalsIgnoreCase("STUMPS") || match_status_event.equalsIgnoreCase("HOLD"))) {
                tvMatchType.setText(match_status_event);
                cvMatchStatus.setCardBackgroundColor(Color.parseColor("#72797f"));
                ((ScoreBoardActivity) getActivity()).setTitle(teamAName + " vs " + teamBName);
            } else if (match_status.equalsIgnoreCase("live")) {

                cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red_text));
                tvMatchType.setText("LIVE");
                ((ScoreBoardActivity) getActivity()).setTitle(teamAName + " vs " + teamBName);
                ((ScoreBoardActivity) getActivity()).setMatchCompleted(false);
                ((ScoreBoardActivity) getActivity()).onMatchLive();
                nestedScrollView.setPadding(0, 0, 0, AppUtils.dpToPx(getActivity(), 56));
            } else {
                cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
                tvMatchType.setText("RESULT");
                ((ScoreBoardActivity) getActivity()).setToolbarTitle(teamAName + " vs " + teamBName);
                ((ScoreBoardActivity) getActivity()).setMatchCompleted(true);
                nestedScrollView.setPadding(0, 0, 0, 0);
                ((ScoreBoardActivity) getActivity()).onMatchCompleted();

            }

            shareMessage = jsonObject.optString("share_message");
            int teamA_id = teamA.getInt("id");
            int teamB_id = teamB.getInt("id");
            // One MatchInning is built per entry of each team's "innings" array. An absent or
            // empty array leaves that team's list empty.
            ArrayList<MatchInning> teamAInning = new ArrayList<>();
            ArrayList<MatchInning> teamBInning = new ArrayList<>();
            JSONArray teamAInnings = teamA.optJSONArray("innings");
            JSONArray teamBInnings = teamB.optJSONArray("innings");
            if (teamAInnings != null && teamAInnings.length() > 0) {
                for (int i = 0; i < teamAInnings.length(); i++) {
                    JSONObject jsonfor = teamAInnings.getJSONObject(i);
                    teamAInning.add(new MatchInning(jsonfor));
                }
            }
            if (teamBInnings != null && teamBInnings.length() > 0) {
                for (int i = 0; i < teamBInnings.length(); i++) {
                    JSONObject jsonfor = teamBInnings.getJSONObject(i);
                    teamBInning.add(new MatchInning(jsonfor));
                }
            }

            // The rows are cleared before being added again, so repeated live binds do not stack
            // duplicate batting and bowling rows.
            lnrBat.removeAllViews();
            lnrBall.removeAllViews();
            String str_run_rate = "";
            // The team whose inning number equals current_inning is bound into the team A header
            // views as the batting side. The other team goes into the team B slot with the over
            // summary of its last inning. For example, with current_inning 2 and team B holding
            // inning 2, team B is shown in the team A header. The second loop runs after the
            // first, so if both teams list that inning number, team B's binding is what remains on
            // screen.
            for (int i = 0; i < teamAInning.size(); i++) {
                if (teamAInning.get(i).getInning() == current_inning) {

                    /** team A*/
                    bindTeamA(false, teamA, teamAInning.get(i));
                    /** team B*/
                    bindTeamB(false, teamB, (teamBInning.size() > 0) ? teamBInning.get(teamBInning.size() - 1).getOverSummary() : null);

                    if (!TextUtils.isEmpty(teamAInning.get(i).getRunRateSummary())) {
                        str_run_rate = teamAInning.get(i).getRunRateSummary();
                        String currentRunRateText = "Current Run Rate " + teamAInning.get(i).getRunRateSummary();
                        tvCurrentRunRate.setText(teamAInning.get(i).getRunRateSummary());
                        // The run-rate summary is parsed as HTML before display. The same raw text
                        // feeds the "(at X RPO)" line below.
                        txtRunRate.setText(Html.fromHtml(str_run_rate));
                    }
                    break;
                }
            }

            for (int j = 0; j < teamBInning.size(); j++) {

                if (teamBInning.get(j).getInning() == current_inning) {
                    bindTeamA(false, teamB, teamBInning.get(j));

                    bindTeamB(false, teamA, (teamAInning.size() > 0) ? teamAInning.get(teamAInning.size() - 1).getOverSummary() : null);

                    if (!TextUtils.isEmpty(teamBInning.get(j).getRunRateSummary())) {
                        str_run_rate = teamBInning.get(j).getRunRateSummary();
                        String currentRunRateText = "Current Run Rate " + teamBInning.get(j).getRunRateSummary();
                        tvCurrentRunRate.setText(teamBInning.get(j).getRunRateSummary());
                        txtRunRate.setText(Html.fromHtml(str_run_rate));
                    }
                    break;
                }
            }


            // For limited overs, the first innings shows a projected score unless the event is
            // INNING-BREAK, and the second innings relabels the row as required rate. Test matches
            // hide the row.
            if (match_inning == 1) {
                txtMatchOver.setText("Match of " + jsonObject.optInt("overs") + " overs");
                ((ScoreBoardActivity) getActivity()).matchOversText = jsonObject.optInt("overs") + " overs";
                ivRRDivider.setVisibility(View.VISIBLE);

                if (current_inning == 1) {
                    if (jsonObject.optString("match_event_type").equalsIgnoreCase("INNING-BREAK")) {
                        lnrRROrProjectedScore.setVisibility(View.GONE);
                    } else {
                        lnrRROrProjectedScore.setVisibility(View.VISIBLE);
                        tvRROrProjectedScoreText.setText(getString(R.string.projected_score));
                        tvRROrProjectedScore.setText(jsonObject.optString("projected_score"));
                        // For example, a run-rate summary of "7.25" gives "(at 7.25 RPO)" next to
                        // the projected score.
                        tvRPO.setText("(at " + str_run_rate + " RPO)");
                    }

                } else if (current_inning == 2) {

                    tvRROrProjectedScoreText.setText(getString(R.string.req));
                    tvRROrProjectedScore.setText(req_run_rate);
                }

            } else {
                lnrRROrProjectedScore.setVisibility(View.GONE);
                txtMatchOver.setText("Test Match");
                ((ScoreBoardActivity) getActivity()).matchOversText = "Test Match";
            }


            // For example, an rrr of "8.40" appends "Required Run Rate 8.40" to the run-rate text.
            // An empty value, or one ending in "0.00", appends nothing.
            if (current_inning > 1) {
                if (!AppUtils.isEmptyString(req_run_rate) && !req_run_rate.endsWith("0.00")) {
                    txtRunRate.append("\nRequired Run Rate " + req_run_rate);
                }
            }

            //Last 5 over runrate
            JSONObject last5OverObj = jsonObject.optJSONObject("last5_over");
            // Runs are read with optString, but wickets and runrate are read with getString, so a
            // missing one throws and ends the bind. For example, runs 42, wickets 1 and runrate
            // 8.40 show as "42/1 (8.40)".
            if (last5OverObj != null) {
                tvLast5OverRR.setText(last5OverObj.optString("runs") + "/" + last5OverObj.getString("wickets") + " (" + last5OverObj.getString("runrate") + ")");
            }

            //Close of play
            JSONArray testOnly = jsonObject.optJSONArray("match_close_of_play");
            // bindCloseOfPlay accepts a null array when the key is absent.
            bindCloseOfPlay(testOnly);

            //Match notes
            ArrayList<MatchNotesModel> matchNotesModelList = new ArrayList<>();
            // Notes are grouped before display. Limited-overs notes are grouped by team id and
            // titled with the team name; Test notes are grouped by day and titled "Day N". Notes
            // in a group are joined with "<br/> <hr>". For example, notes for teams 7, 9 and 7
            // give two entries: team 7 with both its notes joined, then team 9. Merging changes
            // the earlier entry in place, so each group keeps the position of its first note.
            JSONArray jsonMatchNotes = jsonObject.optJSONArray("match_notes");
            for (int index = 0; index < jsonMatchNotes.length(); index++) {
                matchNotesModelList.add(new MatchNotesModel(jsonMatchNotes.getJSONObject(index)));
            }

            ArrayList<MatchNotesModel> matchNotesFinal = new ArrayList<>();
            boolean found = false;
            boolean foundForDay = false;
            for (int i = 0; i < matchNotesModelList.size(); i++) {

                MatchNotesModel matchNotesModel = matchNotesModelList.get(i);

                // The first note goes in directly with its title set. Later notes are compared
                // against every grouped entry so far.
                if (matchNotesFinal.size() != 0) {
                    found = false;
                    foundForDay = false;
                    for (int j = 0; j < matchNotesFinal.size(); j++) {

                        MatchNotesModel matchNotesModel1 = matchNotesFinal.get(j);
                        if (jsonObject.optInt("match_inning") == 1) {
                            if (matchNotesModel1.getTeamId() == matchNotesModel.getTeamId()) {
                                matchNotesModel1.setMatchNoteTitle(((matchNotesModel1.getTeamId() == teamA_id) ? teamAName : teamBName));
                                matchNotesModel1.setMatchNote(matchNotesModel1.getMatchNote() + "<br/> <hr>" + matchNotesModel.getMatchNote());
                                matchNotesFinal.set(j, matchNotesModel1);
                                found = true;
                                break;
                            }
                        } else {
                            if (matchNotesModel1.getDay() == matchNotesModel.getDay()) {
                                matchNotesModel1.setMatchNoteTitle("Day " + matchNotesModel1.getDay());
                                matchNotesModel1.setMatchNote(matchNotesModel1.getMatchNote() + "<br/> <hr>" + matchNotesModel.getMatchNote());
                                matchNotesFinal.set(j, matchNotesModel1);
                                foundForDay = true;
                                break;
                            }

                        }
                    }

                    // No group matched, so this note starts a new group, titled by team or by day
                    // depending on the match type.
                    if (!found && jsonObject.optInt("match_inning") == 1) {
                        matchNotesModel.setMatchNoteTitle(((matchNotesModel.getTeamId() == teamA_id) ? teamAName : teamBName));
                        matchNotesFinal.add(matchNotesModel);
                    }
                    if (!foundForDay && jsonObject.optInt("match_inning") == 2) {
                        matchNotesModel.setMatchNoteTitle("Day " + matchNotesModel.getDay());
                        matchNotesFinal.add(matchNotesModel);
                    }
                } else {
                    if (jsonObject.optInt("match_inning") == 1)
                        matchNotesModel.setMatchNoteTitle(((matchNotesModel.getTeamId() == teamA_id) ? teamAName : teamBName));
                    else
                        matchNotesModel.setMatchNoteTitle("Day " + matchNotesModel.getDay());

                    matchNotesFinal.add(matchNotesModel);
                }
            }

            if (matchNotesFinal.size() > 0) {
                bindMatchNotes(matchNotesFinal);
            }

            // "sb" and "nsb" each give one batting row, numbered 1 and 2. An empty JSON object
            // prints as "{}", which has length 2, so the length check skips empty objects. The
            // bowler entries only need to be non-null.
            if (jsonObject.optJSONObject("batsmen") != null) {
                JSONObject playerBattingData = jsonObject.optJSONObject("batsmen");
                if (playerBattingData.optJSONObject("sb") != null && playerBattingData.optJSONObject("sb").toString().trim().length() > 2)
                    addBattingRow(1, playerBattingData.optJSONObject("sb"));
                if (playerBattingData.optJSONObject("nsb") != null && playerBattingData.optJSONObject("nsb").toString().trim().length() > 2)
                    addBattingRow(2, playerBattingData.optJSONObject("nsb"));
            }

            if (jsonObject.optJSONObject("bowlers") != null) {
                JSONObject playerBowlingData = jsonObject.optJSONObject("bowlers");
                if (playerBowlingData.optJSONObject("sb") != null)
                    addBowlingRow(1, playerBowlingData.optJSONObject("sb"));
                if (playerBowlingData.optJSONObject("nsb") != null)
                    addBowlingRow(2, playerBowlingData.optJSONObject("nsb"));

            }


            txtRecentOver.setText(jsonObject.optString("recent_over"));

            // A last wicket of "-" counts as none and hides the line and its title. getString
            // throws if the key is absent.
            if (!AppUtils.isEmptyString(jsonObject.getString("last_wicket")) && !jsonObject.getString("last_wicket").equalsIgnoreCase("-")) {
                txtLastWkt.setText(jsonObject.optString("last_wicket"));
            } else {
                txtLastWkt.setVisibility(View.GONE);
                txtLastWktTitle.setVisibility(View.GONE);
            }


            // An empty partnership hides both the value and its title. The value is written into
            // two views, txtPtnr and tvCurrentPartnership.
            if (!AppUtils.isEmptyString(jsonObject.getString("current_partnership"))) {
                txtPtnr.setText(jsonObject.optString("current_partnership"));
                tvCurrentPartnership.setText(jsonObject.optString("current_partnership"));
            } else {
                txtPtnr.setVisibility(View.GONE);
                txtPtnrTitle.setVisibility(View.GONE);
            }

            // isLiveUpdate is passed on so the host knows whether the latest ball came from a
            // push.
            bindCommentary(jsonObject.optJSONArray("commentary_with_over_summary"), isLiveUpdate);

            // In live mode the play image is the watch-live button. fetchMatchSummary uses the
            // recording image instead.
            if (!AppUtils.isEmptyString(streamingUrl)) {
                layStreaming.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                ivPlay.setImageResource(R.drawable.watch_live_button);
            } else {
                layStreaming.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
            }

            ((ScoreBoardActivity) getActivity()).setStreamingOptions(jsonObject.optInt("is_enable_tournament_streaming"), jsonObject.optInt("is_video_analyst"));
            int tournament_id = jsonObject.optInt("tournament_id");
            int tournamentType = jsonObject.optInt("tournament_type");
            int tournamentRoundId = jsonObject.optInt("tournament_round_id");

            String tournamentCategory = jsonObject.optString("tournament_category");

            // Sponsors load only on a full fetch, not on each push. A "PREMIUM" category with a
            // positive tournament id uses the premium list; anything else loads by tournament id
            // and the match's city.
            if (!isLiveUpdate) {
                if (!TextUtils.isEmpty(tournamentCategory) && tournament_id > 0 && tournamentCategory.equalsIgnoreCase("PREMIUM")) {
                    ((ScoreBoardActivity) getActivity()).loadPremiumSponsors(tournament_id);
                } else {
                    ((ScoreBoardActivity) getActivity()).loadSponsors(tournament_id, matchData.optInt("city_id"));
                }
            }

            ((ScoreBoardActivity) getActivity()).setMatchDetails(teamA_id, teamB_id, tournament_id, tournamentRoundId, jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    Get bitmap for sharing
    */
    public Bitmap getShareBitmap() {
        // Renders lnrShareView into a bitmap 10 px taller than the view, for sharing.
        // Bitmap.createBitmap throws when the width is 0, for example before layout, and the catch
        // turns that into a null return, so callers must handle null. Afterwards the view-count
        // container is made visible.
        try {
            Bitmap viewBitmap = Bitmap.createBitmap(lnrShareView.getWidth(),
                    lnrShareView.getHeight() + 10, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(viewBitmap);
            lnrShareView.draw(canvas);
            layViews.setVisibility(View.VISIBLE);

            if ("0".equalsIgnoreCase("1"))
                btnViewInsights.setVisibility(View.VISIBLE);
            else
                btnViewInsights.setVisibility(View.GONE);
            return viewBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Flattens the overs into one list. Each over contributes its summary row, when that summary
     * is non-empty, followed by its ball rows. A new adapter replaces the old one on every call.
     * The first row, or the second when the first is a summary, is passed to the host as the
     * latest commentary.
     */
    private void bindCommentary(JSONArray jsonCommentry, boolean isLiveUpdate) {
        ArrayList<CommentaryModel> commentaryList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonCommentry.length(); i++) {
                JSONObject over = jsonCommentry.getJSONObject(i);
                // An over without a summary, such as the one in progress, shows its balls only.
                // getJSONArray throws when "match_over_balls" is absent; the exception is caught
                // below, so one over missing it drops the whole list and leaves the card as it was.
                if (jsonCommentry.getJSONObject(i).optJSONObject("match_over_summary") != null && jsonCommentry.getJSONObject(i).optJSONObject("match_over_summary").length() > 0) {
                    CommentaryMatchOverSummaryModel commentaryMatchOverSummaryModel = new CommentaryMatchOverSummaryModel(jsonCommentry.getJSONObject(i).getJSONObject("match_over_summary"));
                    CommentaryModel commentaryModel = new CommentaryModel();
                    commentaryModel.setCommentaryMatchOverSummaryModel(commentaryMatchOverSummaryModel);
                    commentaryList.add(commentaryModel);
                }
                JSONArray jsonComentryBall = over.getJSONArray("match_over_balls");
                for (int j = 0; j < jsonComentryBall.length(); j++) {
                    commentaryList.add(new CommentaryModel(jsonComentryBall.getJSONObject(j)));
                }

            }
            // An empty result hides the whole commentary card.
            if (commentaryList.size() > 0) {
                cardCommentary.setVisibility(View.VISIBLE);
                CommentaryAdapter adapter = new CommentaryAdapter(commentaryList, getContext());
                commentaryRecyclerView.setAdapter(adapter);

                // An over summary item comes first; the latest ball is the next item
                if (commentaryList.get(0).getItemType() == 22) {
                    ((ScoreBoardActivity) getActivity()).setLatestCommentary(commentaryList.get(1), isLiveUpdate);
                } else {
                    ((ScoreBoardActivity) getActivity()).setLatestCommentary(commentaryList.get(0), isLiveUpdate);
                }
            } else {
                cardCommentary.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the match officials for live mode. Errors are only logged. A response with no
     * officials clears the shared list but does not rebind the adapter.
     */
    private void fetchMatchOfficials() {
        String url = "create_official";
        final Call<JsonObject> myCall = NorviRex.authClient.getMatchOfficial(AppUtils.getDeviceId(getActivity())
                , NorviRex.getInstance().getAccessToken2(), matchId);
        ApiCallManager.enqueue(url, myCall, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }

                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + jsonArray);
                try {
                    matchOfficials.clear();
                    // The Gson array is converted to org.json through its string form so
                    // MatchOfficials can read it.
                    JSONArray jsonMatchOfficialArray = new JSONArray(jsonArray.toString());
                    if (jsonMatchOfficialArray.length() > 0) {
                        for (int i = 0; i < jsonMatchOfficialArray.length(); i++) {
                            MatchOfficials matchOfficialsObj = new MatchOfficials(jsonMatchOfficialArray.getJSONObject(i));
                            matchOfficials.add(matchOfficialsObj);
                        }
                        if (matchOfficials.size() > 0) {
                            bindMatchOfficials();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    /**
     * Past-match counterpart of fetchMiniScore plus bindMatchData. It fills the same header
     * fields, but forces the RESULT card, joins each team's innings, shows best performances
     * instead of current batsmen, and takes the officials and player of the match from the same
     * response. It ends with the same MQTT setup on a first load. onLiveScoreReceived,
     * switchToScorecard and the refresh paths call it with true.
     */
    public void fetchMatchSummary(final boolean isRefresh) {
        final Call<JsonObject> myCall = NorviRex.authClient.getMatchSummary(AppUtils.getDeviceId(activity), NorviRex.getInstance().getAccessToken2(), matchId + "");
        ApiCallManager.enqueue("get_summary", myCall, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);

                if (err != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    Logger.d("err " + err);
                    txt_error.setVisibility(View.VISIBLE);
                    txt_error.setText(err.getMessage());
                    return;
                }
                relError.setVisibility(View.GONE);
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject != null && getActivity() != null) {
                    Logger.d("jsonObject " + jsonObject.toString());
                    try {


                        JSONObject document = new JSONObject(jsonObject.toString());

                        ((ScoreBoardActivity) getActivity()).setMatchData(document);

                        ((ScoreBoardActivity) getActivity()).groundId = document.optInt("ground_id");

                        streamingUrl = document.optString("streaming_multiple_url");
                        isDisplayView = document.optInt("is_display_view");

                        tournamentName = document.optString("tournament_name");

                        tournamentRoundName = document.optString("tournament_round_name");
                        String ballType = document.optString("ball_type");
                        if (!AppUtils.isEmptyString(ballType)) {
                            ballType = ballType.toLowerCase();
                            ballType = ballType.substring(0, 1).toUpperCase() + ballType.substring(1);
                        } else {
                            txtBallType.setVisibility(View.GONE);
                        }
                        ((ScoreBoardActivity) getActivity()).tournamentRoundId = document.optInt("tournament_round_id");
                        currentInning = document.optInt("current_inning");
                        String match_event = document.optString("match_event");
                        if (!AppUtils.isEmptyString(tournamentName)) {
                            String tournament_name = tournamentName + (AppUtils.isEmptyString(tournamentRoundName) ? "" : " (" + tournamentRoundName + ")");
                            txt_tournament.setText(tournament_name);
                        } else {
                            txt_tournament.setText("Individual match");
                        }

                        ((ScoreBoardActivity) getActivity()).matchStartDate = AppUtils.formatDate(document.optString("start_datetime"), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy hh:mm aa");
                        ((ScoreBoardActivity) getActivity()).tournamentTitle = txt_tournament.getText().toString();
                        JSONObject matchSummary = document.optJSONObject("match_summary");
                        if (matchSummary == null || AppUtils.isEmptyString(matchSummary.optString("summary").trim())) {
                            txtWinBy.setVisibility(View.GONE);
                        } else {
                            String match_summary = matchSummary.optString("summary").trim();
                            String match_summary_data = match_summary + (AppUtils.isEmptyString(match_event) ? "" : " (" + match_event + ")");
                            txtWinBy.setText(match_summary_data);
                            ((ScoreBoardActivity) getActivity()).setMatchSummaryText(match_summary_data);

                        }

                        matchInning = document.optInt("match_inning");
                        if (matchInning == 1) {
                            txtMatchOver.setText("Match of " + document.optInt("overs") + " overs");
                            ((ScoreBoardActivity) getActivity()).matchOversText = document.optInt("overs") + " overs";
                        } else {
                            txtMatchOver.setText("Test Match");
                            ((ScoreBoardActivity) getActivity()).matchOversText = "Test Match";
                        }
                        txtBallType.setText("(" + ballType + " ball)");


                        matchResult = document.optString("match_result");
                        // A summary response is treated as a finished match, so RESULT and the
                        // grey card are set without reading the status field.
                        cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
                        tvMatchType.setText("RESULT");
                        shareMessage = document.optString("share_message");

                        JSONObject teamA = document.optJSONObject("team_a");
                        JSONObject teamB = document.optJSONObject("team_b");

                        String teamAName = teamA.getString("name").trim();
                        String teamBName = teamB.getString("name").trim();
                        ((ScoreBoardActivity) getActivity()).teamAName = teamAName;
                        ((ScoreBoardActivity) getActivity()).teamBName = teamBName;
                        ((ScoreBoardActivity) getActivity()).setToolbarTitle(teamAName + " vs " + teamBName);
                        ((ScoreBoardActivity) getActivity()).setMatchCompleted(true);
                        nestedScrollView.setPadding(0, 0, 0, 0);

                        int teamA_id = teamA.getInt("id");
                        int teamB_id = teamB.getInt("id");
                        ArrayList<MatchInning> teamAInning = new ArrayList<>();
                        ArrayList<MatchInning> teamBInning = new ArrayList<>();
                        JSONArray teamAInnings = teamA.optJSONArray("innings");
                        JSONArray teamBInnings = teamB.optJSONArray("innings");

                        if (teamAInnings != null && teamAInnings.length() > 0) {
                            for (int i = 0; i < teamAInnings.length(); i++) {
                                JSONObject jsonfor = teamAInnings.getJSONObject(i);
                                teamAInning.add(new MatchInning(jsonfor));
                            }

                        }
                        if (teamBInnings != null && teamBInnings.length() > 0) {
                            for (int i = 0; i < teamBInnings.length(); i++) {
                                JSONObject jsonfor = teamBInnings.getJSONObject(i);
                                teamBInning.add(new MatchInning(jsonfor));
                            }

                        }

                        // The best-performance rows are cleared before refilling, so a refresh
                        // does not duplicate them.
                        layBestBatsman.removeAllViews();
                        layBestBowler.removeAllViews();

                        /** team A*/
                        bindTeamAInnings(teamA, teamAInning);
                        /** team B*/
                        bindTeamBInnings(teamB, teamBInning);

                        // The live-only batting and bowling block and the run-rate row give way to
                        // the best-performances card.
                        cardBestPerform.setVisibility(View.VISIBLE);
                        layBatBowl.setVisibility(View.GONE);
                        lnrRunRate.setVisibility(View.GONE);

                        JSONObject playerOfMatchData = document.optJSONObject("best_performances");
                        if (playerOfMatchData != null) {
                            JSONArray bestBatting = playerOfMatchData.optJSONArray("batting");
                            if (bestBatting != null) {
                                // Rows are numbered from 1. Every caller sets isShowingHeroes to
                                // true before this runs, so addBattingRow and addBowlingRow put
                                // the rows into the best-performance layouts.
                                for (int index = 0; index < bestBatting.length(); index++) {
                                    addBattingRow(index + 1, bestBatting.getJSONObject(index));
                                }
                            }
                            JSONArray bestBowler = playerOfMatchData.optJSONArray("bowling");
                            if (bestBowler != null) {

                                for (int index = 0; index < bestBowler.length(); index++) {
                                    addBowlingRow(index + 1, bestBowler.getJSONObject(index));
                                }
                            }

                        }


                        // A finished match has no current partnership or latest wicket, so those
                        // lines are hidden.
                        txtLastWkt.setVisibility(View.GONE);
                        txtLastWktTitle.setVisibility(View.GONE);
                        txtPtnr.setVisibility(View.GONE);
                        txtPtnrTitle.setVisibility(View.GONE);


                        //Close of play
                        bindCloseOfPlay(document.optJSONArray("match_close_of_play"));


                        matchOfficials.clear();
                        // getJSONArray throws instead of returning null. A missing
                        // "match_official" key therefore ends the binding here, which skips the
                        // player of the match, streaming, notes and sponsors.
                        JSONArray jsonMatchOfficialArray = document.getJSONArray("match_official");
                        if (jsonMatchOfficialArray != null && jsonMatchOfficialArray.length() > 0) {
                            for (int i = 0; i < jsonMatchOfficialArray.length(); i++) {
                                MatchOfficials matchOfficialsObj = new MatchOfficials(jsonMatchOfficialArray.getJSONObject(i));
                                matchOfficials.add(matchOfficialsObj);
                            }
                            if (matchOfficials.size() > 0) {
                                bindMatchOfficials();
                            }
                        }


                        rltTeamBDetails.setVisibility(View.VISIBLE);

                        JSONObject playerOfMatch = document.optJSONObject("player_of_the_match");
                        if (playerOfMatch != null) {
                            // The card is shown only when "player_name" is present. Otherwise it
                            // keeps its previous visibility.
                            if (playerOfMatch.has("player_name")) {
                                Logger.d(playerOfMatch);
                                cardPlayerOfMatch.setVisibility(View.VISIBLE);

                                SquaredImageView imgPlayerOfTheMatch = cardPlayerOfMatch.findViewById(R.id.ivPlayer);
                                TextView tvPlayerOfTheMatch = cardPlayerOfMatch.findViewById(R.id.tvTitle);
                                TextView tvPlayerOfTeam = cardPlayerOfMatch.findViewById(R.id.tvDetail);

                                TextView tvTeamOfPlayerOfMatch = cardPlayerOfMatch.findViewById(R.id.tvTeamNameOfPlayer);
                                TextView tvWagonWheel = cardPlayerOfMatch.findViewById(R.id.tvWagonWheel);
                                String playerName = playerOfMatch.optString("player_name");
                                String profilePhoto = playerOfMatch.optString("profile_photo");
                                tvPlayerOfTheMatch.setText("Player of the match");
                                tvPlayerOfTeam.setText(playerName);
                                tvTeamOfPlayerOfMatch.setText(" ("+playerOfMatch.optString("team_name")+")");
                                // playerId and playerName are captured by both listeners below.
                                // Tapping the wagon-wheel label opens that player's wagon wheel
                                // for this match, and tapping the photo opens the player's
                                // profile.
                                int playerId = playerOfMatch.optInt("player_id");
                                AppUtils.loadImage(getActivity(), profilePhoto, imgPlayerOfTheMatch, true, true, -1, false, null, "s", "user_profile/");

                                tvWagonWheel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), PlayerWagonWheelActivityKt.class);
                                        intent.putExtra("match_id", matchId);
                                        intent.putExtra("playerId", playerId);
                                        intent.putExtra("playerName", playerName);
                                        startActivity(intent);
                                    }
                                });

                                imgPlayerOfTheMatch.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), playerId, null, null);
                                    }
                                });
                            }
                        }


                        if (!AppUtils.isEmptyString(streamingUrl)) {
                            layStreaming.setVisibility(View.VISIBLE);
                            ivPlay.setVisibility(View.VISIBLE);
                            // A stream on a finished match is shown with the recording image.
                            ivPlay.setImageResource(R.drawable.watch_recording);
                        } else {
                            layStreaming.setVisibility(View.GONE);
                            ivPlay.setVisibility(View.GONE);
                        }


                        /*Match notes*/

                        ArrayList<MatchNotesModel> matchNotesModelList = new ArrayList<>();
                        JSONArray jsonMatchNotes = document.optJSONArray("match_notes");
                        for (int index = 0; index < jsonMatchNotes.length(); index++) {
                            matchNotesModelList.add(new MatchNotesModel(jsonMatchNotes.getJSONObject(index)));
                        }

                        ArrayList<MatchNotesModel> matchNotesFinal = new ArrayList<>();
                        boolean found = false;
                        boolean foundForDay = false;
                        // Uses the same grouping as bindMatchData, with one difference: the very
                        // first note is added without setting its title. It gets a title only if a
                        // later note merges into it.
                        for (int i = 0; i < matchNotesModelList.size(); i++) {

                            MatchNotesModel matchNotesModel = matchNotesModelList.get(i);

                            if (matchNotesFinal.size() != 0) {
                                found = false;
                                foundForDay = false;
                                for (int j = 0; j < matchNotesFinal.size(); j++) {

                                    MatchNotesModel matchNotesModel1 = matchNotesFinal.get(j);
                                    if (document.optInt("match_inning") == 1) {
                                        if (matchNotesModel1.getTeamId() == matchNotesModel.getTeamId()) {
                                            matchNotesModel1.setMatchNoteTitle(((matchNotesModel1.getTeamId() == teamA_id) ? teamAName : teamBName));
                                            matchNotesModel1.setMatchNote(matchNotesModel1.getMatchNote() + "<br/> <hr>" + matchNotesModel.getMatchNote());
                                            matchNotesFinal.set(j, matchNotesModel1);
                                            found = true;
                                            break;
                                        }
                                    } else {
                                        if (matchNotesModel1.getDay() == matchNotesModel.getDay()) {
                                            matchNotesModel1.setMatchNoteTitle("Day " + matchNotesModel1.getDay());
                                            matchNotesModel1.setMatchNote(matchNotesModel1.getMatchNote() + "<br/> <hr>" + matchNotesModel.getMatchNote());
                                            matchNotesFinal.set(j, matchNotesModel1);
                                            foundForDay = true;
                                            break;
                                        }

                                    }
                                }

                                if (!found && document.optInt("match_inning") == 1) {
                                    matchNotesModel.setMatchNoteTitle(((matchNotesModel.getTeamId() == teamA_id) ? teamAName : teamBName));
                                    matchNotesFinal.add(matchNotesModel);
                                }
                                if (!foundForDay && document.optInt("match_inning") == 2) {
                                    matchNotesModel.setMatchNoteTitle("Day " + matchNotesModel.getDay());
                                    matchNotesFinal.add(matchNotesModel);
                                }
                            } else {
                                matchNotesFinal.add(matchNotesModel);
                            }
                        }

                        if (matchNotesFinal.size() > 0) {
                            bindMatchNotes(matchNotesFinal);
                        }


                        ((ScoreBoardActivity) getActivity()).setStreamingOptions(document.optInt("is_enable_tournament_streaming"), document.optInt("is_video_analyst"));
                        int tournamentId = document.optInt("tournament_id");
                        int tournamentRoundId = document.optInt("tournament_round_id");
                        String tournamentCategory = document.optString("tournament_category");
                        // This path always picks the sponsor list, whether or not it is a refresh,
                        // using the same premium rule as bindMatchData.
                        if (!TextUtils.isEmpty(tournamentCategory) && tournamentId > 0 && tournamentCategory.equalsIgnoreCase("PREMIUM")) {
                            ((ScoreBoardActivity) getActivity()).loadPremiumSponsors(tournamentId);
                        } else {
                            ((ScoreBoardActivity) getActivity()).loadSponsors(tournamentId, document.optInt("city_id"));
                        }

                        // The tournament is loaded only for a positive id, so an individual match
                        // with id 0 skips it.
                        if (tournamentId > 0) {
                            ((ScoreBoardActivity) getActivity()).loadTournament(tournamentId);
                        }
                        ((ScoreBoardActivity) getActivity()).setMatchDetails(teamA_id, teamB_id, tournamentId, tournamentRoundId, document);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs outside the try, so the spinner stops even when parsing failed part way
                    // through.
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (getActivity() != null && !isRefresh) {
                        if (AppUtils.isServiceRunning(getActivity(), FloatingViewService.class) || AppUtils.isServiceRunning(getActivity(), MatchScoreNotificationService.class)) {
                            if (!NorviRex.getInstance().isConnected())
                                NorviRex.getInstance().connectMqtt(matchId, false, -1);
                            else
                                NorviRex.getInstance().subscribeScoreTopics(matchId);
                        } else {
                            NorviRex.getInstance().connectMqtt(matchId, false, -1);
                        }
                    }

                }

            }
        });

    }

    /**
     * Tapping the player-of-the-match card opens the host's tab at index 6.
     */
    @OnClick(R.id.cardPlayerOfMatch)
    void onPlayerOfTheMatchClicked() {
        ((ScoreBoardActivity) getActivity()).selectTab(6);
    }

    @OnClick(R.id.tvPinScore)
    void onPinMatchScoreClicked() {
        ((ScoreBoardActivity) getActivity()).pinMatchScore();
    }


    @OnClick(R.id.tvMore)
    void onMoreClicked() {
        // The bottom sheet is built from matchData as the last live bind left it.
        ScoreCardBottomSheetDialog scoreCardBottomSheetDialog = ScoreCardBottomSheetDialog.Companion.create(matchData);
        scoreCardBottomSheetDialog.show(getChildFragmentManager(), scoreCardBottomSheetDialog.getTag());
    }

    /*
    Binding team B data on score screen
    */
    private void bindTeamBInnings(JSONObject teamB, ArrayList<MatchInning> teamBInning) {
        // Shows team B's innings scores joined with " & ". For example, "180/7" and "95/3" give
        // "180/7 & 95/3". Overs come only from the first inning, and only when matchInning is 1.
        // The name is kept for the header click in onClick.
        teamBName = teamB.optString("name");
        tvTeamBName.setText(teamBName);
        for (int j = 0; j < teamBInning.size(); j++) {
            if (j == 0) {

                tvTeamBScore.setText(teamBInning.get(j).getScoreSummary());

                if (matchInning == 1) {
                    tvTeamBOver.setText(teamBInning.get(j).getOverSummary());
                }

            } else {
                tvTeamBScore.append(" & " + teamBInning.get(j).getScoreSummary());
            }
        }
    }

    /*
   Binding team A data on score screen
   */
    private void bindTeamAInnings(JSONObject teamA, ArrayList<MatchInning> teamAInning) {
        // Mirrors bindTeamBInnings for team A: the scores are joined with " & ", the overs come
        // from the first inning for limited overs, and the name is kept for onClick.
        teamAName = teamA.optString("name");
        tvTeamAName.setText(teamAName);
        for (int j = 0; j < teamAInning.size(); j++) {
            if (j == 0) {

                tvTeamAScore.setText(teamAInning.get(j).getScoreSummary());

                if (matchInning == 1) {
                    tvTeamAOver.setText(teamAInning.get(j).getOverSummary());
                }

            } else {
                tvTeamAScore.append(" & " + teamAInning.get(j).getScoreSummary());
            }
        }
    }

    /**
     * Parses the close-of-play entries. A bad entry stops the parsing but keeps the entries read
     * before it. An adapter is set only when at least one entry was parsed.
     */
    private void bindCloseOfPlay(JSONArray testOnly) {
        ArrayList<CloseOfPlayModel> closeOfPlayModelArrayList = new ArrayList<>();
        if (testOnly != null) {
            try {
                for (int j = 0; j < testOnly.length(); j++) {
                    closeOfPlayModelArrayList.add(new CloseOfPlayModel(testOnly.getJSONObject(j)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if (closeOfPlayModelArrayList.size() > 0) {
            cardCloseOfPlay.setVisibility(View.GONE);
            CloseOfPlayAdapter adapterCloseOfPlay = new CloseOfPlayAdapter(R.layout.raw_match_notes, closeOfPlayModelArrayList, getActivity());
            closeOfPlayRecyclerView.setAdapter(adapterCloseOfPlay);
        } else {
            cardCloseOfPlay.setVisibility(View.GONE);
        }
    }

    private void bindMatchOfficials() {

        cardMatchOfficial.setVisibility(View.GONE);
        // The new adapter is built on the shared matchOfficials list, so later clears and refills
        // change the same list the adapter holds.
        MatchOfficialsAdapter adapterMatchOfficial = new MatchOfficialsAdapter(R.layout.raw_match_official, matchOfficials, getActivity());
        officialRecyclerView.setAdapter(adapterMatchOfficial);
    }

    private void bindMatchNotes(ArrayList<MatchNotesModel> matchNotesFinal) {
        cardMatchNotes.setVisibility(View.GONE);
        MatchNotesAdapter adapterMatchNotes = new MatchNotesAdapter(R.layout.raw_match_notes, matchNotesFinal, getActivity());
        notesRecyclerView.setAdapter(adapterMatchNotes);
    }


    /*
        Binding team A data on score screen
        */
    private void bindTeamA(boolean isLiveUpdate, JSONObject teamA, MatchInning teamAInning) {
        // Binds the batting side's header. With isLiveUpdate true nothing is touched. An empty
        // logo shows the placeholder; otherwise the logo url is stored in the host intent as
        // "team_A_logo" and loaded.
        if (!isLiveUpdate) {
            if (AppUtils.isEmptyString(teamA.optString("logo"))) {
                imgTeamA.setImageResource(R.drawable.ic_placeholder_player);
            } else {
                getActivity().getIntent().putExtra("team_A_logo", teamA.optString("logo"));
                AppUtils.loadImage(getActivity(), teamA.optString("logo"), imgTeamA, true, true, -1, false, null, "s", "team_logo/");
            }

            teamAName = teamA.optString("name");
            tvTeamAName.setText(teamAName);

            String scoreA = teamAInning.getScoreSummary();

            if (!AppUtils.isEmptyString(scoreA)) {
                // A score containing "&" covers several innings and is formatted by
                // AppUtils.formatMultiInningScore. Any other score is shown as it is.
                if (scoreA.contains("&"))
                    tvTeamAScore.setText(AppUtils.formatMultiInningScore(scoreA));
                else
                    tvTeamAScore.setText(scoreA);
            }
            // A team that is "Yet To Bat" shows no overs text. Otherwise the inning's over summary
            // is shown, or an empty text when there is none.
            if (scoreA.equalsIgnoreCase("Yet To Bat")) {
                tvTeamAOver.setText("");
            } else {
                if (!AppUtils.isEmptyString(teamAInning.getOverSummary())) {
                    tvTeamAOver.setText(teamAInning.getOverSummary());
                } else {
                    tvTeamAOver.setText("");
                }
            }
            // Makes the header tappable. onClick maps lnr_teamA_hdr to a scoreboard refresh for
            // teamAName.
            lnrTeamAView.setOnClickListener(this);
        }

    }

    /*
    Binding team B data on score screen
    */
    private void bindTeamB(boolean isLiveUpdate, JSONObject teamB, String overSummary) {
        // Binds the other side's header. The score comes from the team's own trimmed "summary",
        // the overs text comes in as a parameter, and the name goes into txtTeamB.
        if (!isLiveUpdate) {
            if (AppUtils.isEmptyString(teamB.optString("logo"))) {
                imgTeamB.setImageResource(R.drawable.ic_placeholder_player);
            } else {
                getActivity().getIntent().putExtra("team_B_logo", teamB.optString("logo"));
                AppUtils.loadImage(getActivity(), teamB.optString("logo"), imgTeamB, true, true, -1, false, null, "s", "team_logo/");
            }

            teamBName = teamB.optString("name");
            txtTeamB.setText(teamBName);

            String scoreB = teamB.optString("summary").trim();
            if (!AppUtils.isEmptyString(scoreB)) {
                txtTeamBScore.setText(scoreB);
            }

            // "Yet To Bat" clears the overs line. Otherwise the given over summary is shown, or an
            // empty text when it is null or empty.
            if (scoreB.equalsIgnoreCase("Yet To Bat")) {
                txtTeamBRunRate.setText("");
            } else {
                if (!AppUtils.isEmptyString(overSummary)) {
                    txtTeamBRunRate.setText(overSummary);
                } else {
                    txtTeamBRunRate.setText("");
                }
            }

            lnrTeamBView.setOnClickListener(this);
        }
    }

    /**
     * Inflates one batsman row with no parent and fills it. The position argument i is not read.
     * The row is added to the best-batsman layout in past mode, or to lnrBat in live mode.
     */
    private void addBattingRow(int i, JSONObject batsMan) {

        View row = getActivity().getLayoutInflater().inflate(R.layout.raw_score, null);
        LinearLayout linearLayout = row.findViewById(R.id.lnr_main);
        TextView outType = row.findViewById(R.id.txt_out_type);

        // A team name, present in best-performance entries, shows as a small italic line. Without
        // one the line is hidden.
        if (!AppUtils.isEmptyString(batsMan.optString("team_name"))) {
            outType.setText(batsMan.optString("team_name"));
            AppUtils.setFont(getActivity(), outType, getString(R.string.font_sourcesans_pro_italic));
            outType.setTextSize(12f);
            outType.setVisibility(View.VISIBLE);
        } else {
            outType.setVisibility(View.GONE);
        }
        TextView txtName = row.findViewById(R.id.txtName);
        txtName.setTextColor(getResources().getColor(R.color.green_background_color));
        // "*" marks a batsman who is not out. Status "SB" gives "name*". Entries that carry
        // "player_name" take the star from is_out, so is_out 0 gives "Player*". Any other entry
        // shows the plain name.
        if (!AppUtils.isEmptyString(batsMan.optString("status")) && batsMan.optString("status").equalsIgnoreCase("SB")) {
            txtName.setText(batsMan.optString("name") + "*");
        } else {
            if (batsMan.has("player_name")) {
                txtName.setText(batsMan.optString("player_name") + (batsMan.optInt("is_out") == 0 ? "*" : ""));
            } else {
                txtName.setText(batsMan.optString("name"));
            }
        }
        TextView txtRuns = row.findViewById(R.id.txtRun);
        txtRuns.setText(batsMan.optString("runs"));
        TextView txtBall = row.findViewById(R.id.txtBall);
        txtBall.setText(batsMan.optString("balls"));
        TextView txtFour = row.findViewById(R.id.txt_four);
        txtFour.setText(batsMan.optString("4s"));
        TextView txt6s = row.findViewById(R.id.txt_six);
        txt6s.setText(batsMan.optString("6s"));
        TextView txt_sr = row.findViewById(R.id.txt_sr);
        txt_sr.setText(batsMan.optString("strike_rate"));


        ImageView imgLine = row.findViewById(R.id.img_line);
        imgLine.setVisibility(View.GONE);

        // The row's id comes from nextViewId, and its tag holds the player id, which the click
        // listener reads back to open that player's profile.
        playerIds.add(batsMan.optInt("player_id"));
        row.setId(nextViewId);
        row.setTag(Integer.valueOf(batsMan.optInt("player_id")));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), (int) v.getTag(), null, null);
            }
        });
        nextViewId++;
        if (isShowingHeroes) {
            layBestBatsman.addView(row);
        } else {
            lnrBat.addView(row);
        }
    }

    /**
     * Inflates one bowler row in the same way as addBattingRow and fills overs, maidens, runs,
     * wickets and economy. Names come from "player_name" when present, otherwise from "name".
     */
    private void addBowlingRow(int i, JSONObject bowler) {

        View row = getActivity().getLayoutInflater().inflate(R.layout.raw_bowling, null);
        LinearLayout linearLayout = row.findViewById(R.id.lnr_main);
        linearLayout.setPadding(0, 0, 0, 15);
        TextView txtName = row.findViewById(R.id.txtName);
        if (bowler.has("player_name")) {
            txtName.setText(bowler.optString("player_name"));
        } else {
            txtName.setText(bowler.optString("name"));
        }
        TextView txtType = row.findViewById(R.id.txt_out_type);
        // A team name is shown in the type line with 12dp side padding. Without one the line is
        // hidden.
        if (!AppUtils.isEmptyString(bowler.optString("team_name"))) {
            txtType.setText(bowler.optString("team_name"));
            txtType.setPadding(AppUtils.dpToPx(getActivity(), 12),
                    0,
                    AppUtils.dpToPx(getActivity(), 12),
                    AppUtils.dpToPx(getActivity(), 3));
            txtType.setVisibility(View.VISIBLE);
        } else {
            txtType.setVisibility(View.GONE);
        }
        txtName.setTextColor(getResources().getColor(R.color.green_background_color));
        TextView txtOverr = row.findViewById(R.id.txover);
        txtOverr.setText(bowler.optString("overs"));
        TextView txtmain = row.findViewById(R.id.txtmadain);
        txtmain.setText(bowler.optString("maidens"));
        TextView txtrun = row.findViewById(R.id.txt_run);
        txtrun.setText(bowler.optString("runs"));
        TextView txt_Wkt = row.findViewById(R.id.txt_wkt);
        txt_Wkt.setText(bowler.optString("wickets"));
        TextView txt_eco = row.findViewById(R.id.txt_eco);
        txt_eco.setText(bowler.optString("economy_rate"));

        playerIds.add(bowler.optInt("player_id"));
        row.setId(nextViewId);
        row.setTag(Integer.valueOf(bowler.optInt("player_id")));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), (int) v.getTag(), null, null);
            }
        });
        nextViewId++;
        // In past mode the bowling header turns white and the row goes into the best-bowler
        // layout. In live mode it goes into lnrBall.
        if (isShowingHeroes) {
            lnrBowlingHeader.setBackgroundResource(R.color.white);
            layBestBowler.addView(row);
        } else {
            lnrBall.addView(row);
        }
    }

    /**
     * Handles taps on the team headers, buttons, the stream views and the live-viewer count. The
     * host's tab indexes and the scoreboard refresh arguments are passed through as they are.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Ids 0 to 3 equal the first values nextViewId assigns to player rows. Those ids, like
            // the header ids, trigger a scoreboard refresh for team A or team B.
            case 0:
            case 1:
            case R.id.lnr_teamA_hdr:
                scoreBoardRefresher.refreshScoreBoard(null, teamAName, true, 0, true, false);
                break;
            case 2:
            case 3:
            case R.id.lnr_teamB_hdr:
                scoreBoardRefresher.refreshScoreBoard(null, teamBName, true, 0, true, false);
                break;
            case R.id.btnFullCommentary:
                // The full-commentary button opens tab 2 in past mode (its label reads scorecard
                // there) and tab 3 in live mode.
                if (isShowingHeroes)
                    ((ScoreBoardActivity) getActivity()).selectTab(2);
                else
                    ((ScoreBoardActivity) getActivity()).selectTab(3);
                break;
            case R.id.btnInfo:
                ((ScoreBoardActivity) getActivity()).selectTab(0);
                break;
            case R.id.btnViewInsights:
                // The choice follows the shown status text. "RESULT" logs PAST and opens past
                // insights; LIVE, STUMPS or HOLD log LIVE and open live insights.
                if (tvMatchType.getText().toString().equalsIgnoreCase("RESULT")) {

                    try {
                        AnalyticsHelper.getInstance(getActivity()).logEventWithParams("Match_Summary_Tab_To_Match_Insights", "item_name", "PAST");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    openMatchInsights("SUMMARY_MATCH_INSIGHTS");
                } else {
                    try {
                        AnalyticsHelper.getInstance(getActivity()).logEventWithParams("Match_Summary_Tab_To_Match_Insights", "item_name", "LIVE");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    openMatchInsights("LIVE_MATCH_INSIGHTS");
                }
                break;

            case R.id.ivPlay:
            case R.id.layStreaming:
                // A comma-separated value goes, with the match id, to the list screen
                // MatchYoutubeVideosActivity. A single value goes to VideoYouTubePlayerActivity.
                // The transition animation is turned off in both cases.
                if (!AppUtils.isEmptyString(streamingUrl)) {
                    if (streamingUrl.contains(",")) {
                        Intent intent1 = new Intent(getActivity(), MatchYoutubeVideosActivity.class);
                        intent1.putExtra("extra_video_ids", streamingUrl);
                        intent1.putExtra("match_id", matchId);
                        startActivity(intent1);
                        getActivity().overridePendingTransition(0, 0);
                    } else {
                        Intent intent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
                        intent.putExtra("extra_video_id", streamingUrl);
                        intent.putExtra("match_id", matchId);
                        startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                    }

                }
                break;
            case R.id.layLiveViews:
                // Works only for logged-in users. The chat screen gets the match id, the current
                // mode from the intent, the host's summary text and the last bound JSON, and it is
                // started with request code 2.
                if (!NorviRex.getInstance().isLoggedOut()) {
                    Intent intent = new Intent(getActivity(), MatchChatActivity.class);
                    intent.putExtra("match_id", matchId);
                    intent.putExtra("extra_is_past_match", getActivity().getIntent().getBooleanExtra("showHeroes", false));
                    intent.putExtra("extra_match_summary", ((ScoreBoardActivity) getActivity()).matchSummary);
                    if (matchData != null)
                        intent.putExtra("json_data", matchData.toString());
                    startActivityForResult(intent, 2);
                    AppUtils.animateActivityTransition(getActivity(), true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks access before opening insights, in this order. A logged-out user gets a login toast.
     * An abandoned or walkover result, judged from the shown result text, gets a no-insights
     * toast. After that, the pro status and the device validity decide.
     */
    public void openMatchInsights(String insightType) {
        if (NorviRex.getInstance().isLoggedOut()) {
            AppUtils.showToast(getActivity(), getString(R.string.please_login_msg), 3, false);
        } else if (!AppUtils.isEmptyString(txtWinBy.getText().toString()) && txtWinBy.getText().toString().contains(getString(R.string.abandoned_match))) {
            AppUtils.showToast(getActivity(), getString(R.string.no_match_insight_available), 3, false);
        } else if (!AppUtils.isEmptyString(txtWinBy.getText().toString()) && txtWinBy.getText().toString().contains(getString(R.string.walkover))) {
            AppUtils.showToast(getActivity(), getString(R.string.no_match_insight_available), 3, false);
        } else {
            User user = NorviRex.getInstance().getCurrentUser();
            // A pro user on a valid device goes on to checkInsightPurchase. A pro user on an
            // invalid device sees the alert dialog. A user who is not pro is sent to the GoPro
            // screen tagged MATCH_INSIGHTS_PRO.
            if (user.getIsPro() == 1) {
                if (user.getIsValidDevice() == 1) {
                    checkInsightPurchase(insightType);
                } else {
                    FragmentManager fm = getChildFragmentManager();
                    AlertDialogFragment ad = AlertDialogFragment.Companion.newInstance();
                    ad.setStyle(1, 0);
                    ad.setCancelable(true);
                    ad.show(fm, "fragment_alert");
                }
            } else {
                Intent intent = new Intent(getActivity(), GoProActivityKt.class);
                intent.putExtra("pro_from_tag", "MATCH_INSIGHTS_PRO");
                intent.putExtra("isCallFrom", "match");

                startActivity(intent);
                AppUtils.animateActivityTransition(getActivity(), true);
            }

        }
    }

    /**
     * Any error response sends the user to the GoPro screen. Any non-error response opens
     * insights; its body is only logged. An insightType containing "LIVE" picks the live screen,
     * and any other value picks the past screen.
     */
    private void checkInsightPurchase(final String insightType) {
        String url = "check_user_buy_match_insight";
        final Call<JsonObject> myCall = NorviRex.authClient.checkUserBuyInsights(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), matchId);
        ApiCallManager.enqueue(url, myCall, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // Returns early when the fragment is no longer attached, since the intents below
                // need the host activity.
                if (!isAdded())
                    return;
                if (err != null) {
                    Logger.d("err " + err);
                    Intent intent1 = new Intent(getActivity(), GoProActivityKt.class);
                    intent1.putExtra("pro_from_tag", "MATCH_INSIGHTS_PRO");
                    intent1.putExtra("isCallFrom", "match");

                    startActivity(intent1);
                    return;
                }

                try {
                    Logger.d("check_user_buy_match_insight " + baseResponse.getData().toString());
                    Intent intent = null;
                    if (insightType.contains("LIVE"))
                        intent = new Intent(getActivity(), LiveMatchInsightsActivityKt.class);
                    else
                        intent = new Intent(getActivity(), PastMatchInsightActivityKT.class);
                    intent.putExtra("match_id", matchId);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Throttles pull-to-refresh. It needs the host's isLiveScoreEnabled flag and at least 10
     * seconds since the last load. For example, with the last load at 100000 ms, a swipe at 104000
     * is only 4000 ms later, so the spinner just stops. A swipe at 112000 fetches again and moves
     * the stamp to 112000.
     */
    @Override
    public void onRefresh() {
        if (((ScoreBoardActivity) getActivity()).isLiveScoreEnabled) {
            if (lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime) >= 10000) {
                lastRefreshTime = System.currentTimeMillis();
                if (!isShowingHeroes) {
                    fetchMiniScore(true);
                    fetchMatchOfficials();
                } else {
                    fetchMatchSummary(true);
                }

            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Reloads the current mode with no throttle. It passes true, so no new MQTT setup is done.
     */
    public void refreshData() {
        if (!isShowingHeroes) {
            fetchMiniScore(true);
            fetchMatchOfficials();
        } else {
            fetchMatchSummary(true);
        }
    }


    /**
     * Handles a pushed score, whose payload sits under "data". A "live" status rebinds as a live
     * update. Any other status clears the host's subscription fields, switches to summary mode and
     * fetches the summary. A missing status throws and is caught, so the push is ignored.
     */
    public void onLiveScoreReceived(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject jData = jsonObject.optJSONObject("data");
            if (jData != null) {
                try {
                    if (jData.getString("status").equalsIgnoreCase("live")) {
                        bindMatchData(jData, true);
                    } else {

                        ((ScoreBoardActivity) getActivity()).liveScoreData = null;
                        // The client, options and callback are set to null before the subscription
                        // itself is dropped, along with the host's cached live data and handler.
                        if (((ScoreBoardActivity) getActivity()).liveScoreSubscription != null) {
                            ((ScoreBoardActivity) getActivity()).liveScoreSubscription.client = null;
                            ((ScoreBoardActivity) getActivity()).liveScoreSubscription.options = null;
                            ((ScoreBoardActivity) getActivity()).liveScoreSubscription.callback = null;
                        }

                        ((ScoreBoardActivity) getActivity()).liveScoreSubscription = null;
                        ((ScoreBoardActivity) getActivity()).liveScoreHandler = null;
                        isShowingHeroes = true;
                        if (getActivity() != null && getActivity().getIntent() != null)
                            getActivity().getIntent().putExtra("showHeroes", isShowingHeroes);
                        btnFullCommentary.setText(getString(R.string.tab_title_scorecard));
                        if (getActivity() != null && getActivity().getIntent() != null)
                            getActivity().getIntent().putExtra("showHeroes", isShowingHeroes);
                        // Passes true so this fetch does not open a new MQTT subscription after
                        // the live one was dropped.
                        fetchMatchSummary(true);
                        ((ScoreBoardActivity) getActivity()).onMatchCompleted();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Switches to past-match mode on request without touching the live subscription. It hides the
     * pin link, records the mode in the intent, relabels the button and fetches the summary as a
     * refresh.
     */
    public void switchToScorecard() {
        isShowingHeroes = true;
        tvPinScore.setVisibility(View.GONE);
        if (getActivity() != null && getActivity().getIntent() != null)
            getActivity().getIntent().putExtra("showHeroes", isShowingHeroes);
        btnFullCommentary.setText(getString(R.string.tab_title_scorecard));
        if (getActivity() != null && getActivity().getIntent() != null)
            getActivity().getIntent().putExtra("showHeroes", isShowingHeroes);
        fetchMatchSummary(true);
        ((ScoreBoardActivity) getActivity()).onMatchCompleted();
    }

    /*
    live updates
    */
    public void updateLiveViews(String viewCount) {
        // Live viewer count. It is shown only when the last response had is_display_view 1; any
        // other value hides the whole counter container.
        if (isDisplayView == 1) {
            layViews.setVisibility(View.VISIBLE);
            layLiveViews.setVisibility(View.VISIBLE);
            tvLiveViews.setText(viewCount);
        } else {
            layViews.setVisibility(View.GONE);
        }
    }

    /*
    total views
    */
    public void updateTotalViews(String viewCount) {
        // Total viewer count, under the same is_display_view rule as updateLiveViews.
        if (isDisplayView == 1) {
            layViews.setVisibility(View.VISIBLE);
            tvTotalViews.setText(viewCount);
        } else {
            layViews.setVisibility(View.GONE);
        }
    }

    /**
     * Sets 58dp of bottom padding on the scroll view. The isAdded and null checks let callers
     * invoke it even when the view is gone.
     */
    public void adjustScrollPadding() {
        if (isAdded() && nestedScrollView != null)
            nestedScrollView.setPadding(0, 0, 0, AppUtils.dpToPx(getActivity(), 58));
    }

}
