/*
 * Shows one news-feed item whose id comes from the launching intent, optionally followed by pages
 * of related items, and sends taps on those rows to other screens. fetchFeedDetail parses the main
 * item into feedList. When that item reports related feeds, loadRelatedFeeds rebuilds the list as
 * main item, header row and related items, and onLoadMoreRequested uses the last related response
 * to fetch further pages. handleItemClick and handleChildClick branch on item type and tapped view
 * id. Sharing first checks storage permission and then captures the tapped card as a bitmap, while
 * sponsored and banner items report view and click events to the server. Fields such as
 * selectedFeed, cardView, shareUrl and couponCode carry state from a tap to later permission or
 * dialog callbacks.
 */
package com.norvirex.norvirex.newsfeed;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.crashlytics.android.Crashlytics;
import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.InsightsIntroActivity;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.RateNorvirexFragment;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.badges.BadgeDetailActivity;
import com.norvirex.norvirex.booking.AddCommentatorActivityKt;
import com.norvirex.norvirex.booking.AddScorerActivityKt;
import com.norvirex.norvirex.booking.AddUmpireActivityKt;
import com.norvirex.norvirex.booking.BookGroundDetailActivity;
import com.norvirex.norvirex.booking.BookingActivity;
import com.norvirex.norvirex.booking.CoachDetailActivity;
import com.norvirex.norvirex.booking.RegisterAcademyActivityKt;
import com.norvirex.norvirex.booking.RegisterGroundActivityKt;
import com.norvirex.norvirex.booking.RegisterShopActivityKt;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.model.BookCoachModel;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.CricketTips;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.NewsfeedCommonType;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.model.TournamentWinner;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.quiz.PollActivity;
import com.norvirex.norvirex.quiz.QuizActivity;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.tournament.InviteFriendsActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.norvirex.squarecamera.stickercamera.app.camera.CameraManager;
import com.norvirex.superdad.R;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the swipe layout's refresh listener and as the adapter's load-more listener, and
 * implements the adapter's listener interface. The NewsFeedListener methods at the bottom have
 * empty bodies, so row taps reach this screen through the item touch listener installed in
 * initFeedView.
 */
public class NewsFeedDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, NewsFeedAdapter.NewsFeedListener {

    @BindView(R.id.recycle_notification)
    RecyclerView recycleFeed;
    /**
     * Replaced with a new instance on each fetch and on the first related page, so delayed
     * runnables and callbacks act on whichever adapter is current when they run.
     */
    NewsFeedAdapter newsFeedAdapter;
    /**
     * Backing list for the adapter. fetchFeedDetail assigns a fresh list, and the first related
     * page clears and refills it with main item, header and related rows.
     */
    ArrayList<MainNewsFeed> feedList = new ArrayList<>();
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(R.id.layoutEmptyView)
    View viewEmpty;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Starts at 0. loadRelatedFeeds takes it from the logged-in user's profile while it is still
     * 0, and otherwise from the stored city preference.
     */
    int cityId;
    /**
     * Read from the intent extra in initFeedView and sent to both the detail and the related-feed
     * endpoints. It is null if the extra is absent.
     */
    private String feedId;
    /**
     * Parsed main item. It is kept so that each related-list rebuild can put it back at position 0
     * and supply its sub-type and header title.
     */
    MainNewsFeed mainFeed;
    private String relatedFeedTitle = "";
    /**
     * Taken from the main item and sent as the feed-type argument of the related-feed request.
     */
    private String relatedFeedType = "";
    /**
     * Set true when the camera permission is already held or is granted in the result callback.
     * Nothing resets it, so it stays true for the life of the activity.
     */
    boolean cameraGranted = false;
    /**
     * Copied from the page info of each related response that carries one.
     */
    private Long serverDateTime;
    /**
     * Set to null in the UPDATE_PROFILE branch just before the camera opens.
     */
    private String pendingValue;
    /**
     * Row whose child view was last tapped. shareFeed reads it to override the share text for some
     * item types.
     */
    private MainNewsFeed selectedFeed;
    /**
     * Card captured for sharing. It is held in a field so that the permission callback for request
     * 102 can still share it after the user grants storage access.
     */
    private View cardView;
    /**
     * Reset to an empty string on every share tap, so item types that have no URL case share
     * without a link.
     */
    private String shareUrl;
    /**
     * Keeps its previous value when the tapped row has no title view.
     */
    private String shareTitle;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;

    /**
     * Sets up the layout, analytics and crash reporting, then either starts loading or shows a
     * retry state when there is no network. Views are bound before any visibility change because
     * the bound fields are used right after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_notification);
        AnalyticsHelper.getInstance(this);
        // Initialises Crashlytics through Fabric before any loading starts, so failures during the
        // first fetch are reported.
        Fabric.with(this, new Crashlytics());

        ButterKnife.bind(this);
        // Hides the no-internet layout at start. bindRetryState re-shows it when the device is
        // offline.
        layoutNoInternet.setVisibility(View.GONE);

        // When offline, adapter setup and the first fetch are deferred until the retry view's
        // click calls initFeedView.
        if (!AppUtils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.GONE);
            bindRetryState(R.id.layoutNoInternet, R.id.swipeLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initFeedView();
                }
            });
        } else {
            initFeedView();
        }

        // Assumes the theme supplies an action bar, because getSupportActionBar is used here
        // without a null check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(com.norvirex.norvirex.R.string.title_feed_detail));
    }

    /**
     * Configures the list, the refresh colours and the tap routing, then starts the first fetch.
     * It runs from onCreate or from the offline retry click.
     */
    private void initFeedView() {
        // A missing extra leaves feedId null, and the null is passed to the API unchanged.
        feedId = getIntent().getStringExtra("EXTRA_DEEPLINK_FEED_ID");
        Logger.e("newfeedId >>>  " + feedId, new Object[0]);
        recycleFeed.setLayoutManager(new LinearLayoutManager(this));
        recycleFeed.setPadding(0, 0, 0, 0);
        recycleFeed.setBackgroundResource(com.norvirex.norvirex.R.color.recycle_bg);
        // Nested scrolling is turned off for the list.
        recycleFeed.setNestedScrollingEnabled(false);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);
        // Whole-row taps go to handleItemClick, and taps on child views (buttons, like and share
        // areas) go to handleChildClick, both with the adapter position.
        recycleFeed.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                handleItemClick(adapter, view, position);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                handleChildClick(adapter, view, position);
            }
        });
        // Called last so that the layout manager and listeners exist before the response callback
        // sets an adapter.
        fetchFeedDetail();
    }

    /**
     * Routes a tap on a whole row by its item type. Types without a case, including the related
     * header row (type 31), only log the analytics event.
     */
    public void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast relies on every adapter item being a MainNewsFeed, which holds for the lists
        // built in this activity.
        MainNewsFeed obj = (MainNewsFeed) adapter.getData().get(position);
        // Logged before the switch, so every row tap is recorded, including taps that lead
        // nowhere.
        AnalyticsHelper.getInstance(this).logEventWithParams("News-Feed-Click", "item_name", obj.getType(),
                "item_id", obj.getId(), "item_category", obj.getSubType(),
                "Content Type Id", obj.getTypeId() + "", "Date Time", AppUtils.getCurrentDateTime());

        switch (obj.getItemType()) {

            // Type 1 opens the scoreboard without heroes, using the match id from the item's
            // getMatchLive data.
            case 1:
                Intent i = new Intent(this, ScoreBoardActivity.class);
                i.putExtra("showHeroes", false);
                i.putExtra("fromMatch", true);
                i.putExtra("match_id", obj.getMatchLive().getMatchId());
                startActivity(i);

                AppUtils.animateActivityTransition(this, true);
                break;

            // Type 2 opens the upcoming-match screen with both team names and ids plus the
            // tournament id from getMatchUpcoming.
            case 2:
                Intent intent = new Intent(this, UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", obj.getMatchUpcoming().getMatchId());
                intent.putExtra("team1", obj.getMatchUpcoming().getTeamA());
                intent.putExtra("team2", obj.getMatchUpcoming().getTeamB());
                intent.putExtra("team_A", obj.getMatchUpcoming().getTeamAId());
                intent.putExtra("team_B", obj.getMatchUpcoming().getTeamBId());
                intent.putExtra("tournament_id", obj.getMatchUpcoming().getTournamentId());
                startActivity(intent);

                AppUtils.animateActivityTransition(this, true);
                break;
            // Type 3 hands off to openMatchDetail, which picks the scoreboard or the
            // upcoming-match screen from the result and innings data.
            case 3:
                openMatchDetail(obj.getMatchPast());
                break;
            case 4:
                Intent intent1 = new Intent(this, ScoreBoardActivity.class);
                intent1.putExtra("showHeroes", true);
                intent1.putExtra("fromMatch", true);
                // Type 4 uses the item's typeId as the match id instead of a nested object, and
                // sets showHeroes true.
                intent1.putExtra("match_id", obj.getTypeId());
                startActivity(intent1);

                AppUtils.animateActivityTransition(this, true);
                break;
            case 5:
                Intent intent2 = new Intent(this, BadgeDetailActivity.class);
                intent2.putExtra("position", 0);
                intent2.putExtra("my_badges", false);
                intent2.putExtra("extra_is_news_feed", true);
                // Type 5 passes an empty badges list at position 0, together with the item's
                // typeId as gamification_id.
                intent2.putExtra("badges_list", new ArrayList());
                intent2.putExtra("gamification_id", obj.getTypeId());
                startActivity(intent2);

                AppUtils.animateActivityTransition(this, true);
                break;
            case 6:
                // Type 6 passes only the typeId as tournament id. Type 9 below also passes the
                // name, logo and cover.
                Intent intent3 = new Intent(this, TournamentMatchesActivity.class);
                intent3.putExtra("tournamentId", obj.getTypeId());
                startActivity(intent3);

                AppUtils.animateActivityTransition(this, true);
                AppUtils.animateActivityTransition(this, true);
                break;
            // Types 8, 28 and 29 all open the news detail screen, with the news id as the only
            // extra.
            case 8:
                NewsFeed.News news = obj.getNews();
                Intent intent4 = new Intent(this, NewsDetailActivity.class);
                intent4.putExtra("newsId", news.getNewsId());
                startActivity(intent4);

                AppUtils.animateActivityTransition(this, true);
                break;
            case 9:
                TournamentModel tournament = obj.getTournament();
                Intent intent5 = new Intent(this, TournamentMatchesActivity.class);
                intent5.putExtra("title", tournament.getName());
                intent5.putExtra("tournamentId", tournament.getTournamentId());
                intent5.putExtra("tournament_logo", tournament.getLogo());
                intent5.putExtra("tournament_cover", tournament.getCoverPhoto());
                startActivity(intent5);

                AppUtils.animateActivityTransition(this, true);
                break;
            case 11:
                BookGroundModel ground = obj.getGround();
                Intent intent6 = new Intent(this, BookGroundDetailActivity.class);
                intent6.putExtra("groundId", ground.getGroundId());
                intent6.putExtra("title", ground.getName());
                startActivity(intent6);

                AppUtils.animateActivityTransition(this, true);
                break;
            case 12:
                BookCoachModel academy = obj.getAcademy();
                Intent intent7 = new Intent(this, CoachDetailActivity.class);
                intent7.putExtra("centerId", academy.getCenterId());
                intent7.putExtra("title", academy.getCenterName());
                startActivity(intent7);

                AppUtils.animateActivityTransition(this, true);
                break;
            case 13:
                CricketTips cricketTips = obj.getCricketTips();
                // Types 13 and 16 open the video player with a video id and a seek offset in
                // seconds. overridePendingTransition(0, 0) turns off the transition animation used
                // by the other cases.
                Intent intent8 = new Intent(this, VideoYouTubePlayerActivity.class);
                intent8.putExtra("extra_video_id", cricketTips.getId());
                intent8.putExtra("video_seek_seconds", cricketTips.getSeekToTime());
                startActivity(intent8);

                overridePendingTransition(0, 0);
                break;
            case 14:
                // Type 14 announcements go through handleDataSubType with the announcement's
                // redirect URL.
                NewsfeedCommonType announcement = obj.getAnnouncement();
                Logger.d("URL " + announcement.getRedirectUrl());

                handleDataSubType(obj.getDataSubType(), announcement.getRedirectUrl(), obj);
                break;

            case 15:
                // Type 15 checks the item's sub-type case-insensitively in the order written, and
                // the first match wins. The five premium sub-types all open the same premium
                // screen and differ only in PREMIUM_FEATURE_TYPE.
                NewsfeedCommonType sponsor = obj.getSponsor();
                Logger.d("URL " + sponsor.getRedirectUrl());

                if (obj.getDataSubType().equalsIgnoreCase("POWER_PROMOTE")) {
                    Intent intent10 = new Intent(this, PremiumFeatureActivity.class);
                    intent10.putExtra("PREMIUM_FEATURE_TYPE", "POWER_PROMOTE");
                    startActivity(intent10);

                    AppUtils.animateActivityTransition(this, true);
                } else if (obj.getDataSubType().equalsIgnoreCase("SUPER_SPONSOR")) {
                    Intent intent10 = new Intent(this, PremiumFeatureActivity.class);
                    intent10.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                    startActivity(intent10);

                    AppUtils.animateActivityTransition(this, true);
                } else if (obj.getDataSubType().equalsIgnoreCase("WHITE_LABEL_APP")) {
                    Intent intent10 = new Intent(this, PremiumFeatureActivity.class);
                    intent10.putExtra("PREMIUM_FEATURE_TYPE", "WHITE_LABEL_APP");
                    startActivity(intent10);

                    AppUtils.animateActivityTransition(this, true);
                } else if (obj.getDataSubType().equalsIgnoreCase("YOUR_NEWS")) {
                    Intent intent10 = new Intent(this, PremiumFeatureActivity.class);
                    intent10.putExtra("PREMIUM_FEATURE_TYPE", "YOUR_NEWS");
                    startActivity(intent10);

                    AppUtils.animateActivityTransition(this, true);
                } else if (obj.getDataSubType().equalsIgnoreCase("LIVE_STREAMING")) {
                    Intent intent10 = new Intent(this, PremiumFeatureActivity.class);
                    intent10.putExtra("PREMIUM_FEATURE_TYPE", "LIVE_STREAMING");
                    startActivity(intent10);

                    AppUtils.animateActivityTransition(this, true);
                } else if (obj.getDataSubType().equalsIgnoreCase("INVITE_WIN")) {
                    startActivity(new Intent(this, InviteFriendsActivity.class));
                    AppUtils.animateActivityTransition(this, true);
                } else if (obj.getDataSubType().equalsIgnoreCase("PROMOTE_TOURNAMENT")
                        && !AppUtils.isEmptyString(obj.getRedirectId())
                        && AppUtils.isEmptyString(sponsor.getRedirectUrl())) {
                    // The PROMOTE_* sub-types route in-app only when a redirect id is present and
                    // the redirect URL is empty. Otherwise control falls to the URL branch below.
                    // Integer.parseInt throws NumberFormatException for a non-numeric id, and
                    // nothing here catches it.
                    Intent intent11 = new Intent(this, TournamentMatchesActivity.class);
                    intent11.putExtra("tournamentId", Integer.parseInt(obj.getRedirectId()));
                    startActivity(intent11);

                    AppUtils.animateActivityTransition(this, true);
                } else if (obj.getDataSubType().equalsIgnoreCase("PROMOTE_GROUND")
                        && !AppUtils.isEmptyString(obj.getRedirectId())
                        && AppUtils.isEmptyString(sponsor.getRedirectUrl())) {
                    Intent i2 = new Intent(this, BookGroundDetailActivity.class);
                    i2.putExtra("groundId", Integer.parseInt(obj.getRedirectId()));
                    i2.putExtra("title", "");
                    startActivity(i2);

                    AppUtils.animateActivityTransition(this, true);
                } else if (obj.getDataSubType().equalsIgnoreCase("PROMOTE_ACADEMY")
                        && !AppUtils.isEmptyString(obj.getRedirectId())
                        && AppUtils.isEmptyString(sponsor.getRedirectUrl())) {
                    Intent ic = new Intent(this, CoachDetailActivity.class);
                    ic.putExtra("centerId", Integer.parseInt(obj.getRedirectId()));
                    ic.putExtra("title", "");
                    startActivity(ic);

                    AppUtils.animateActivityTransition(this, true);
                } else if (!AppUtils.isEmptyString(sponsor.getRedirectUrl())) {
                    if (sponsor.getRedirectUrl().contains("http")
                            || sponsor.getRedirectUrl().contains("www")) {
                        if (sponsor.getRedirectUrl().contains("play.google")) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(sponsor.getRedirectUrl())));
                        } else {
                            openExternalLink(sponsor.getRedirectUrl());
                        }
                    } else {
                        // The YES and NO handlers each report their own call event, FEED_CALL_YES
                        // or FEED_CALL_NO, before or after dismissing the dialog.
                        final DialogInterface.OnClickListener callListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        sendNewsFeedEvent(obj.getId(), "FEED_CALL_YES", obj);
                                        try {
                                            Intent dial = new Intent(Intent.ACTION_DIAL,
                                                    Uri.parse("tel:" + sponsor.getRedirectUrl()));
                                            // NEW_TASK lets the dialer start from inside the
                                            // dialog listener callback.
                                            dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(dial);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            AppUtils.showToast(NewsFeedDetailActivity.this,
                                                    NewsFeedDetailActivity.this.getString(com.norvirex.norvirex.R.string.error_device_not_supported), 1, true);
                                        }
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        sendNewsFeedEvent(obj.getId(), "FEED_CALL_NO", obj);
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };

                        AppUtils.showAlertDialog(this, getString(com.norvirex.norvirex.R.string.call_now),
                                getString(com.norvirex.norvirex.R.string.title_call_person), "YES",
                                "NO", callListener, true);
                    }
                }

                // Runs after whichever sponsor branch was taken, including none, and reports a
                // click (is_viewed 0, is_clicked 1). A confirmed call therefore sends this event
                // plus a separate FEED_CALL_YES event.
                JsonObject jo = new JsonObject();
                jo.addProperty("id", obj.getId());
                jo.addProperty("is_viewed", 0);
                jo.addProperty("is_clicked", 1);
                postFeedEvent(jo);
                break;
            case 16:
                CricketTips cricketVideo = obj.getCricketVideo();
                Intent intent16 = new Intent(this, VideoYouTubePlayerActivity.class);
                intent16.putExtra("extra_video_id", cricketVideo.getId());
                intent16.putExtra("video_seek_seconds", cricketVideo.getSeekToTime());
                startActivity(intent16);

                overridePendingTransition(0, 0);
                break;
            // Types 21 and 22 open the quiz or poll only for a logged-in user, and otherwise show
            // a login toast.
            case 21:
                if (NorviRex.getInstance().isLoggedOut()) {
                    AppUtils.showToast(this,
                            getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);

                } else {
                    Intent i1 = new Intent(this, QuizActivity.class);
                    i1.putExtra("extra_quiz_id", obj.getTypeId());
                    i1.putExtra("extra_news_feed_id", obj.getId());
                    startActivity(i1);

                    AppUtils.animateActivityTransition(this, true);
                }
                break;
            case 22:
                if (NorviRex.getInstance().isLoggedOut()) {
                    AppUtils.showToast(this,
                            getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);

                } else {
                    Intent i2 = new Intent(this, PollActivity.class);
                    i2.putExtra("extra_poll_id", obj.getTypeId());
                    i2.putExtra("extra_news_feed_id", obj.getId());
                    startActivity(i2);

                    AppUtils.animateActivityTransition(this, true);
                }
                break;
            case 23:
                NewsfeedCommonType trivia = obj.getTrivia();
                // Types 23 and 24 open a web view only when the redirect URL is non-empty, and
                // otherwise do nothing.
                if (!AppUtils.isEmptyString(trivia.getRedirectUrl())) {
                    openWebView(trivia.getRedirectUrl());
                }
                break;
            case 24:
                NewsfeedCommonType rule = obj.getRule();
                if (!AppUtils.isEmptyString(rule.getRedirectUrl())) {
                    openWebView(rule.getRedirectUrl());
                }
                break;
            case 26:
                // Types 26 and 27 open the tournament from the winning or runner-up team's
                // tournament id and name.
                TournamentWinner winningTeam = obj.getWinningTeam();
                Intent intent24 = new Intent(this, TournamentMatchesActivity.class);
                intent24.putExtra("title", winningTeam.getTournamentName());
                intent24.putExtra("tournamentId", winningTeam.getTournamentId());
                startActivity(intent24);

                AppUtils.animateActivityTransition(this, true);
                break;
            case 27:
                TournamentWinner runnerUpTeam = obj.getRunnerUpTeam();
                Intent intent25 = new Intent(this, TournamentMatchesActivity.class);
                intent25.putExtra("title", runnerUpTeam.getTournamentName());
                intent25.putExtra("tournamentId", runnerUpTeam.getTournamentId());
                startActivity(intent25);

                AppUtils.animateActivityTransition(this, true);
                break;
            case 28:
                NewsFeed.News news2 = obj.getNews();
                Intent intent28 = new Intent(this, NewsDetailActivity.class);
                intent28.putExtra("newsId", news2.getNewsId());
                startActivity(intent28);

                AppUtils.animateActivityTransition(this, true);
                break;
            case 29:
                NewsFeed.News news3 = obj.getNews();
                Intent intent29 = new Intent(this, NewsDetailActivity.class);
                intent29.putExtra("newsId", news3.getNewsId());
                startActivity(intent29);

                AppUtils.animateActivityTransition(this, true);
                break;

            // Type 30 rows hold a ViewPager of banners, and its current page selects the tapped
            // media. For example current item 2 reads media index 2. If the pager view is not
            // found because the row is not bound, nothing happens. A media item with a redirect
            // type goes to handleBannerMedia, and one without goes to handleDataSubType with that
            // media's URL.
            case 30:
                ViewPager viewPager = (ViewPager) adapter.getViewByPosition(recycleFeed, position, com.norvirex.norvirex.R.id.imageViewPager);
                if (viewPager != null) {
                    if (!AppUtils.isEmptyString(obj.getBannerOnly().getMediaList().get(viewPager.getCurrentItem()).getRedirectType())) {
                        handleBannerMedia(obj.getBannerOnly().getMediaList().get(viewPager.getCurrentItem()), obj.getBannerOnly().getMediaList().get(viewPager.getCurrentItem()).getRedirectUrl(), obj);
                    } else {
                        handleDataSubType(obj.getDataSubType(), obj.getBannerOnly().getMediaList().get(viewPager.getCurrentItem()).getRedirectUrl(), obj);
                    }
                }

                break;
            case 32:
                // The coupon is stored in the field first because routeInsightsAccess reads
                // couponCode rather than taking it as an argument.
                couponCode = obj.getBirthdayData().getCouponCode();
                routeInsightsAccess("BIRTHDAY", "");
                break;
        }
    }

    /**
     * Handles a tapped banner. A player redirect with a non-zero id opens that profile. OFFER_POST
     * stores the media's coupon and goes through the insights route. Everything else falls back to
     * the feed's sub-type handling with the media URL.
     */
    private void handleBannerMedia(Media media, String redirectUrl, MainNewsFeed feed) {
        if (media.getRedirectType().equalsIgnoreCase("player") && media.getRedirectId() != 0) {
            Intent intent = new Intent(this, PlayerProfileActivity.class);
            if (!NorviRex.getInstance().isLoggedOut()) {
                // myProfile is true only when the user is logged in and the redirect id equals the
                // current user's id. A logged-out user always gets false.
                if (media.getRedirectId() == NorviRex.getInstance().getCurrentUser().getUserId()) {
                    intent.putExtra("myProfile",
                            true);
                } else {
                    intent.putExtra("myProfile",
                            false);
                }
            } else {
                intent.putExtra("myProfile",
                        false);
            }
            intent.putExtra("playerId", media.getRedirectId());
            startActivity(intent);

            AppUtils.animateActivityTransition(this, true);
        } else if (media.getRedirectType().equalsIgnoreCase("OFFER_POST")) {
            couponCode = media.getCouponCode();
            routeInsightsAccess("OFFER_POST", "");
        } else {
            handleDataSubType(feed.getDataSubType(), redirectUrl, feed);
        }
    }

    /**
     * Routes taps on child views inside a row by view id. The row is stored in selectedFeed first,
     * so a later share, possibly after a permission prompt, still knows which item it was.
     */
    public void handleChildClick(BaseQuickAdapter adapter, View view, int position) {
        MainNewsFeed obj = (MainNewsFeed) adapter.getData().get(position);
        selectedFeed = obj;

        switch (view.getId()) {
            // View All opens the booking screen at tab 0 for type 12 and at tab 2 for type 11.
            // Other types do nothing.
            case com.norvirex.norvirex.R.id.btnViewAll:
                if (obj.getItemType() == 12) {
                    Intent i1 = new Intent(this, BookingActivity.class);
                    i1.putExtra("pos", 0);
                    startActivity(i1);

                    AppUtils.animateActivityTransition(this, true);
                } else if (obj.getItemType() == 11) {
                    Intent i1 = new Intent(this, BookingActivity.class);
                    i1.putExtra("pos", 2);
                    startActivity(i1);

                    AppUtils.animateActivityTransition(this, true);
                }
                break;
            case com.norvirex.norvirex.R.id.btnStartQuiz:
                Intent i1 = new Intent(this, QuizActivity.class);
                i1.putExtra("extra_quiz_id", obj.getTypeId());
                i1.putExtra("extra_news_feed_id", obj.getId());
                startActivity(i1);

                AppUtils.animateActivityTransition(this, true);
                break;
            case com.norvirex.norvirex.R.id.btnStartPoll:
                Intent i2 = new Intent(this, PollActivity.class);
                i2.putExtra("extra_poll_id", obj.getTypeId());
                i2.putExtra("extra_news_feed_id", obj.getId());
                startActivity(i2);

                AppUtils.animateActivityTransition(this, true);
                break;

            // The likes list opens only when the count is above zero.
            case com.norvirex.norvirex.R.id.layLikes:
                if (obj.getTotalLikes() > 0) {
                    Intent intent = new Intent(this, SuggestedPlayerActivity.class);
                    intent.putExtra("is_suggested",
                            false);
                    intent.putExtra("extra_news_feed_id", obj.getId());
                    startActivity(intent);
                }
                break;

            // Liking requires a logged-in user. toggleLike then updates the row only after the
            // server answers.
            case com.norvirex.norvirex.R.id.layLike:
                if (NorviRex.getInstance().isLoggedOut()) {
                    AppUtils.showToast(this,
                            getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);
                } else {
                    toggleLike(obj, position, view);
                }
                break;
            case com.norvirex.norvirex.R.id.layShare:
                // Cleared so that a URL built for a previous share cannot leak into this one.
                shareUrl = "";
                // If the card view is not bound, for example because the row has scrolled away,
                // the whole share block is skipped.
                cardView = adapter.getViewByPosition(recycleFeed, position, com.norvirex.norvirex.R.id.layCenterCard);
                TextView textView = (TextView) adapter.getViewByPosition(recycleFeed, position, R.id.tvTitle);
                if (textView != null) {
                    shareTitle = textView.getText().toString();
                }

                if (cardView != null) {
                    AppUtils.animateView(this, view.findViewById(com.norvirex.norvirex.R.id.tvShare));

                    // Builds a web link per item type. Types without a case leave shareUrl empty,
                    // and shareFeed then sends only the override text or nothing.
                    switch (obj.getItemType()) {
                        case 1:
                            // An empty tournament name is replaced by "individual" in the path.
                            String tournament_name_1 = AppUtils.isEmptyString(obj.getMatchLive().getTournamentName()) ? "individual" : obj.getMatchLive().getTournamentName();
                            shareUrl = "https://sportsfeed.example/scorecard/" + obj.getTypeId() + "/" + tournament_name_1 + "/"
                                    + obj.getMatchLive().getTeamA() + "-vs-" + obj.getMatchLive().getTeamB();
                            break;

                        case 2:
                            shareUrl = "https://sportsfeed.example/upcoming-match/" + obj.getMatchUpcoming().getTeamA() + "/" +
                                    obj.getMatchUpcoming().getTeamB() + "/" +
                                    obj.getMatchUpcoming().getTeamAId() + "/" +
                                    obj.getMatchUpcoming().getTeamBId() + "/" +
                                    obj.getMatchUpcoming().getMatchId();
                            break;

                        case 3:
                            // hasPlayableResult chooses between a scorecard link and a
                            // match-detail link, using the same rule that openMatchDetail uses for
                            // navigation.
                            if (hasPlayableResult(obj.getMatchPast())) {
                                String tournament_name = AppUtils.isEmptyString(obj.getMatchPast().getTournamentName()) ? "individual" : obj.getMatchPast().getTournamentName();
                                shareUrl = "https://sportsfeed.example/scorecard/" + obj.getTypeId() + "/" + tournament_name + "/"
                                        + obj.getMatchPast().getTeamA() + "-vs-" + obj.getMatchPast().getTeamB();
                            } else {
                                shareUrl = "https://sportsfeed.example/match-detail/" + obj.getMatchPast().getTeamA() + "/" +
                                        obj.getMatchPast().getTeamB() + "/" +
                                        obj.getMatchPast().getTeamAId() + "/" +
                                        obj.getMatchPast().getTeamBId() + "/" +
                                        obj.getMatchPast().getMatchId();
                            }
                            break;

                        case 4:
                            shareUrl = "https://sportsfeed.example/scorecard/" + obj.getTypeId() + "/individual/"
                                    + obj.getMatchHero().getTeamName() + "-vs-" + obj.getMatchHero().getOppTeamName();
                            break;

                        case 5:
                            shareUrl = "https://sportsfeed.example/gamification/" + obj.getTypeId();
                            break;

                        case 6:
                            shareUrl = "https://sportsfeed.example/tournament/" + obj.getTypeId() + "/"
                                    + obj.getTournamentHero().getTournamentName();
                            break;
                        case 9:
                            shareUrl = "https://sportsfeed.example/tournament/" + obj.getTypeId() + "/"
                                    + obj.getTournament().getName();
                            break;

                        case 8:
                            // When the sub-type equals the localised "international" string, that
                            // string is used as the city segment. Otherwise the news item's city
                            // name is used.
                            String news_city_name = obj.getSubType().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.news_international)) ? getString(com.norvirex.norvirex.R.string.news_international) : obj.getNews().getCityName();
                            shareUrl = "https://sportsfeed.example/cricket-news/" + obj.getTypeId() + "/"
                                    + news_city_name + "/"
                                    + obj.getNews().getTitle();
                            break;

                        case 11:
                            shareUrl = "https://sportsfeed.example/cricket-ground-detail/" + obj.getTypeId() + "/"
                                    + obj.getGround().getCityName() + "/"
                                    + obj.getGround().getName();
                            break;

                        case 12:
                            shareUrl = "https://sportsfeed.example/cricket-academy/" + obj.getTypeId() + "/"
                                    + obj.getAcademy().getCityName() + "/"
                                    + obj.getAcademy().getCenterName();
                            break;

                        case 13:
                        // These types have no type-specific page, so they share a generic link
                        // built from the feed id.
                        case 30:
                        case 14:
                        case 15:
                        case 16:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                            shareUrl = "https://sportsfeed.example/cricketfeed/" + obj.getId();
                            break;

                        case 26:
                            TournamentWinner winningTeam = obj.getWinningTeam();
                            // A null tournament name becomes "t" so the path keeps a second
                            // segment.
                            shareUrl = "https://sportsfeed.example/tournament/" + winningTeam.getTournamentId() + "/"
                                    + (winningTeam.getTournamentName() == null ? "t" : winningTeam.getTournamentName());
                            break;
                        case 27:
                            TournamentWinner runnerUpTeam = obj.getRunnerUpTeam();
                            shareUrl = "https://sportsfeed.example/tournament/" + runnerUpTeam.getTournamentId() + "/"
                                    + (runnerUpTeam.getTournamentName() == null ? "t" : runnerUpTeam.getTournamentName());
                            break;
                        case 28:
                            news_city_name = obj.getSubType().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.news_international)) ? getString(com.norvirex.norvirex.R.string.news_international) : obj.getNews().getCityName();
                            shareUrl = "https://sportsfeed.example/cricket-news/" + obj.getTypeId() + "/"
                                    + news_city_name + "/"
                                    + obj.getNews().getTitle();
                            break;
                        case 29:
                            news_city_name = obj.getSubType().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.news_international)) ? getString(com.norvirex.norvirex.R.string.news_international) : obj.getNews().getCityName();
                            shareUrl = "https://sportsfeed.example/cricket-news/" + obj.getTypeId() + "/"
                                    + news_city_name + "/"
                                    + obj.getNews().getTitle();
                            break;
                    }
                    // Spaces become hyphens in the whole URL. For example a path ending
                    // "tournament/7/City Cup" becomes "tournament/7/City-Cup". No other characters
                    // are escaped.
                    shareUrl = shareUrl.replace(" ", "-");
                    // The URL and title are already in fields, so sharing can go ahead now or
                    // later from the permission callback.
                    checkStorageAndShare(cardView);
                }
                break;
        }
    }


    /**
     * Maps a sub-type to a destination, falling back to redirectUrl handling when no sub-type
     * matches. Most checks read obj.getDataSubType(), while CHALLENGE_MATCH and the REGISTER_*
     * checks read the parameter. Every caller passes the feed's own sub-type, so the two agree.
     */
    private void handleDataSubType(String dataSubType, String redirectUrl, MainNewsFeed obj) {
        if (obj.getDataSubType().equalsIgnoreCase("POWER_PROMOTE")) {
            Intent intent10 = new Intent(this, PremiumFeatureActivity.class);
            intent10.putExtra("PREMIUM_FEATURE_TYPE", "POWER_PROMOTE");
            startActivity(intent10);

            AppUtils.animateActivityTransition(this, true);
        } else if (obj.getDataSubType().equalsIgnoreCase("SUPER_SPONSOR")) {
            Intent intent10 = new Intent(this, PremiumFeatureActivity.class);
            intent10.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
            startActivity(intent10);

            AppUtils.animateActivityTransition(this, true);
        } else if (obj.getDataSubType().equalsIgnoreCase("WHITE_LABEL_APP")) {
            Intent intent10 = new Intent(this, PremiumFeatureActivity.class);
            intent10.putExtra("PREMIUM_FEATURE_TYPE", "WHITE_LABEL_APP");
            startActivity(intent10);

            AppUtils.animateActivityTransition(this, true);
        } else if (obj.getDataSubType().equalsIgnoreCase("YOUR_NEWS")) {
            Intent intent10 = new Intent(this, PremiumFeatureActivity.class);
            intent10.putExtra("PREMIUM_FEATURE_TYPE", "YOUR_NEWS");
            startActivity(intent10);

            AppUtils.animateActivityTransition(this, true);
        } else if (obj.getDataSubType().equalsIgnoreCase("LIVE_STREAMING")) {
            Intent intent10 = new Intent(this, PremiumFeatureActivity.class);
            intent10.putExtra("PREMIUM_FEATURE_TYPE", "LIVE_STREAMING");
            startActivity(intent10);

            AppUtils.animateActivityTransition(this, true);
        } else if (obj.getDataSubType().equalsIgnoreCase("INVITE_WIN")) {
            startActivity(new Intent(this, InviteFriendsActivity.class));
            AppUtils.animateActivityTransition(this, true);
        } else if (obj.getDataSubType().equalsIgnoreCase("RATE_APP")) {
            // RATE_APP shows the rating dialog instead of starting an activity.
            showRateDialog();
        } else if (obj.getDataSubType().equalsIgnoreCase("GROUND")) {
            // Booking tab positions by sub-type: ACADEMY 0, SHOP 1, GROUND 2, SERVICES 3, UMPIRE
            // 3, SCORER 4, COMMENTATOR 5.
            Intent i2 = new Intent(this, BookingActivity.class);
            i2.putExtra("pos", 2);
            startActivity(i2);

            AppUtils.animateActivityTransition(this, true);
        } else if (obj.getDataSubType().equalsIgnoreCase("ACADEMY")) {
            Intent intent = new Intent(this, BookingActivity.class);
            intent.putExtra("pos", 0);
            startActivity(intent);

            AppUtils.animateActivityTransition(this, true);
        } else if (obj.getDataSubType().equalsIgnoreCase("SERVICES")) {
            Intent intent = new Intent(this, BookingActivity.class);
            intent.putExtra("pos", 3);
            startActivity(intent);

            AppUtils.animateActivityTransition(this, true);
        } else if (obj.getDataSubType().equalsIgnoreCase("SHOP")) {
            Intent i1 = new Intent(this, BookingActivity.class);
            i1.putExtra("pos", 1);
            startActivity(i1);

            AppUtils.animateActivityTransition(this, true);
        } else if (obj.getDataSubType().equalsIgnoreCase("SCORER")) {
            Intent intent = new Intent(this, BookingActivity.class);
            intent.putExtra("pos", 4);
            startActivity(intent);

            AppUtils.animateActivityTransition(this, true);
        } else if (obj.getDataSubType().equalsIgnoreCase("UMPIRE")) {
            Intent intent = new Intent(this, BookingActivity.class);
            intent.putExtra("pos", 3);
            startActivity(intent);

            AppUtils.animateActivityTransition(this, true);
        } else if (obj.getDataSubType().equalsIgnoreCase("COMMENTATOR")) {
            Intent i2 = new Intent(this, BookingActivity.class);
            i2.putExtra("pos", 5);
            startActivity(i2);

            AppUtils.animateActivityTransition(this, true);
        } else if (obj.getDataSubType().equalsIgnoreCase("CONTACT_US")) {
            Intent i1 = new Intent(this, ContactUsActivity.class);
            i1.putExtra("extra_contact_type", "HOME");
            startActivity(i1);

            AppUtils.animateActivityTransition(this, true);
        } else if (dataSubType.equalsIgnoreCase("CHALLENGE_MATCH")) {
            startActivity(new Intent(this, ArrangeMatchActivityKt.class));
            AppUtils.animateActivityTransition(this, true);
        } else if (obj.getDataSubType().equalsIgnoreCase("UPDATE_PROFILE")) {
            // UPDATE_PROFILE does nothing for a logged-out user. Otherwise it opens the camera,
            // after any needed permission prompt.
            if (!NorviRex.getInstance().isLoggedOut()) {
                pendingValue = null;

                openCameraWithPermission();
            }
        } else if (obj.getDataSubType().equalsIgnoreCase("CRICINSIGHT_ANNOUNCEMENT")) {
            // Opens a store listing through ACTION_VIEW.
            String url = "https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else if (obj.getDataSubType().equalsIgnoreCase("MATCH_INSIGHTS")) {
            startActivity(new Intent(this, MatchesActivity.class));
            AppUtils.animateActivityTransition(this, true);
        } else if (obj.getDataSubType().equalsIgnoreCase("CRICINSIGHT_ANNOUNCEMENT")) {
            String url = "https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else if (obj.getDataSubType().equalsIgnoreCase("WAGON_WHEEL_ANNOUNCEMENT")) {
            String url = "https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else if (dataSubType.equalsIgnoreCase("REGISTER_GROUND")) {
            // Each REGISTER_* sub-type opens its registration screen only for a logged-in user,
            // and otherwise shows the login toast.
            if (!NorviRex.getInstance().isLoggedOut()) {
                startActivity(new Intent(NewsFeedDetailActivity.this, RegisterGroundActivityKt.class));
                AppUtils.animateActivityTransition(NewsFeedDetailActivity.this, true);
            } else {
                AppUtils.showToast(NewsFeedDetailActivity.this,
                        getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);
            }
        } else if (dataSubType.equalsIgnoreCase("REGISTER_ACADEMY")) {
            if (!NorviRex.getInstance().isLoggedOut()) {
                startActivity(new Intent(NewsFeedDetailActivity.this, RegisterAcademyActivityKt.class));
                AppUtils.animateActivityTransition(NewsFeedDetailActivity.this, true);
            } else {
                AppUtils.showToast(NewsFeedDetailActivity.this,
                        getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);
            }
        } else if (dataSubType.equalsIgnoreCase("REGISTER_SHOP")) {
            if (!NorviRex.getInstance().isLoggedOut()) {
                startActivity(new Intent(NewsFeedDetailActivity.this, RegisterShopActivityKt.class));
                AppUtils.animateActivityTransition(NewsFeedDetailActivity.this, true);
            } else {
                AppUtils.showToast(NewsFeedDetailActivity.this,
                        getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);
            }
        } else if (dataSubType.equalsIgnoreCase("REGISTER_UMPIRE")) {
            if (!NorviRex.getInstance().isLoggedOut()) {
                startActivity(new Intent(NewsFeedDetailActivity.this, AddUmpireActivityKt.class));
                AppUtils.animateActivityTransition(NewsFeedDetailActivity.this, true);
            } else {
                AppUtils.showToast(NewsFeedDetailActivity.this,
                        getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);
            }
        } else if (dataSubType.equalsIgnoreCase("REGISTER_SCORER")) {
            if (!NorviRex.getInstance().isLoggedOut()) {
                startActivity(new Intent(NewsFeedDetailActivity.this, AddScorerActivityKt.class));
                AppUtils.animateActivityTransition(NewsFeedDetailActivity.this, true);
            } else {
                AppUtils.showToast(NewsFeedDetailActivity.this,
                        getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);
            }
        } else if (dataSubType.equalsIgnoreCase("REGISTER_COMMENTATOR")) {
            if (!NorviRex.getInstance().isLoggedOut()) {
                startActivity(new Intent(NewsFeedDetailActivity.this, AddCommentatorActivityKt.class));
                AppUtils.animateActivityTransition(NewsFeedDetailActivity.this, true);
            } else {
                AppUtils.showToast(NewsFeedDetailActivity.this,
                        getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);
            }
        } else if (!AppUtils.isEmptyString(redirectUrl)) {
            if (redirectUrl.contains("http")
                    || redirectUrl.contains("www")) {
                if (redirectUrl.contains("play.google")) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(redirectUrl)));
                } else {
                    openExternalLink(redirectUrl);
                }
            } else {
                final DialogInterface.OnClickListener callListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                // Only type 30 banner items report call accept or decline here.
                                // Type 14 announcements dial without sending a call event.
                                if (obj.getItemType() == 30) {
                                    sendNewsFeedEvent(obj.getId(), "FEED_CALL_YES", obj);
                                }
                                try {
                                    Intent dial = new Intent(Intent.ACTION_DIAL,
                                            Uri.parse("tel:" + redirectUrl));
                                    dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(dial);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppUtils.showToast(NewsFeedDetailActivity.this,
                                            NewsFeedDetailActivity.this.getString(com.norvirex.norvirex.R.string.error_device_not_supported), 1, true);
                                }
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                if (obj.getItemType() == 30) {
                                    sendNewsFeedEvent(obj.getId(), "FEED_CALL_NO", obj);
                                }
                                dialog.dismiss();
                                break;
                        }
                    }
                };

                AppUtils.showAlertDialog(this, getString(com.norvirex.norvirex.R.string.call_now),
                        getString(com.norvirex.norvirex.R.string.title_call_person), "YES",
                        "NO", callListener, true);
            }
        }

        // Type 30 items report a click after whichever branch ran, including when nothing matched.
        if (obj.getItemType() == 30) {
            JsonObject jo = new JsonObject();
            jo.addProperty("id", obj.getId());
            jo.addProperty("is_viewed", 0);
            jo.addProperty("is_clicked", 1);
            postFeedEvent(jo);
        }
    }

    /**
     * Builds a view/click/call event from the event name. Each flag is 1 only for its matching
     * name. For example "FEED_CALL_YES" sends is_viewed 0, is_clicked 0, is_called 1, and
     * "FEED_CALL_NO" sends all three as 0.
     */
    private void sendNewsFeedEvent(String newsFeedId, String event, MainNewsFeed mainNewsFeed) {
        JsonObject jo = new JsonObject();
        jo.addProperty("id", newsFeedId);
        jo.addProperty("is_viewed", event.equalsIgnoreCase("NEWS_FEED_VIEW") ? 1 : 0);
        jo.addProperty("is_clicked", event.equalsIgnoreCase("NEWS_FEED_CLICK") ? 1 : 0);
        jo.addProperty("is_called", event.equalsIgnoreCase("FEED_CALL_YES") ? 1 : 0);
        Logger.d("request " + jo);

        postFeedEvent(jo);
    }

    /**
     * Opens the camera at once only when all needed permissions are held. Otherwise the
     * request-code-3 callback opens it after the user answers.
     */
    private void openCameraWithPermission() {
        if (checkCameraPermissions()) {
            openCamera();
        }
    }


    /**
     * Returns true below API 23, or when nothing is missing. Otherwise it requests the missing
     * permissions with code 3 and returns false. cameraGranted is set as soon as the camera
     * permission is found, so if only storage is missing, the callback still opens the camera
     * whatever the user answers for storage.
     */
    private boolean checkCameraPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionResult1 = ContextCompat.checkSelfPermission(this, Manifest
                    .permission.WRITE_EXTERNAL_STORAGE);
            int permissionResult2 = ContextCompat.checkSelfPermission(this, Manifest
                    .permission.READ_EXTERNAL_STORAGE);
            int permissionResult3 = ContextCompat.checkSelfPermission(this, Manifest
                    .permission.CAMERA);
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (permissionResult1 != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionResult2 != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissionResult3 != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA);
            } else {
                cameraGranted = true;
            }
            if (!listPermissionsNeeded.isEmpty()) {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded
                        .size()]), 3);
                return false;
            }
        }
        return true;
    }

    private void openCamera() {
        // Clears the stored camera preference before the camera opens.
        PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putString(PrefKeys.cameraPref, "");
        CameraManager.getInstance().openCamera(this);
    }

    //routeInsightsAccess ----BIRTHDAY/OFFER_POST
    void routeInsightsAccess(String proFromTag, String isCallFrom) {
        // Sends the user toward the insights offer, with couponCode and a tag (BIRTHDAY or
        // OFFER_POST). Checks run in order: a logged-out user gets a toast. A pro user on the
        // trial flag gets the go-pro screen, and any other pro user gets their own profile in edit
        // mode. A non-pro user gets the go-pro screen if the intro was already dismissed, and the
        // intro screen otherwise. The intro flag defaults to true when it was never stored.
        boolean isInsightIntoShow = PreferenceStore.getInstance(this, PrefKeys.norvirexPref).getBoolean(PrefKeys.introInsights, true);

        if (NorviRex.getInstance().isLoggedOut()) {
            AppUtils.showToast(this,
                    getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);
        } else if (NorviRex.getInstance().getCurrentUser().getIsPro() == 1) {
            if (PreferenceStore.getInstance(this, PrefKeys.norvirexPref).getInteger("pref_is_trial_pro") == 1) {

                Intent intent1 = new Intent(this, GoProActivityKt.class);
                intent1.putExtra("insights_promo_code", couponCode);
                intent1.putExtra("pro_from_tag", proFromTag);
                intent1.putExtra("isCallFrom", isCallFrom);
                startActivity(intent1);

                AppUtils.animateActivityTransition(this, true);
            } else {
                Intent intent1 = new Intent(this, UserProfileActivityKt.class);
                intent1.putExtra("pro_from_tag", "pro_from_tag");
                intent1.putExtra("myProfile", true);
                intent1.putExtra("edit", true);
                intent1.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                startActivity(intent1);

                AppUtils.animateActivityTransition(this, true);
            }

        } else if (!isInsightIntoShow) {

            Intent intentGoPro = new Intent(this, GoProActivityKt.class);
            intentGoPro.putExtra("insights_promo_code", couponCode);
            intentGoPro.putExtra("pro_from_tag", proFromTag);
            intentGoPro.putExtra("isCallFrom", isCallFrom);
            startActivity(intentGoPro);

            AppUtils.animateActivityTransition(this, true);
        } else {

            Intent intentInsightIntro = new Intent(this, InsightsIntroActivity.class);
            intentInsightIntro.putExtra("insights_promo_code", couponCode);
            intentInsightIntro.putExtra("pro_from_tag", proFromTag);
            intentInsightIntro.putExtra("isCallFrom", isCallFrom);
            startActivity(intentInsightIntro);
        }
    }

    /**
     * Starts empty. Birthday and offer taps set it just before calling routeInsightsAccess, which
     * forwards it as the promo code.
     */
    private String couponCode = "";

    /**
     * Sends a view/click event under its own request tag without waiting for it. Errors are only
     * logged, and the activity's state and UI do not change either way.
     */
    private void postFeedEvent(JsonObject jo) {
        ApiCallManager.enqueue("set-news-feed-view-and-click",
                NorviRex.client.setSponsoredNewsfeedClickView(AppUtils.getDeviceId(this),
                        NorviRex.getInstance().getAccessToken2(), jo), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse error, BaseResponse resp) {
                        if (error != null) {
                            Logger.d("err " + error);
                            return;
                        }
                        try {
                            Logger.e(resp.getJsonObject().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * True unless the match is abandoned or won by walkover and has no innings for either team.
     * For example a normal result gives true, abandoned with team A's innings list of size 1 gives
     * true, and abandoned with both innings lists null or empty gives false. Null innings lists
     * count as empty.
     */
    private boolean hasPlayableResult(MultipleMatchItem match) {
        if (match.getMatchResult().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.abandoned))
                || match.getWinby().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.walkover))) {
            if ((match.getTeamAInnings() != null && match.getTeamAInnings().size() > 0)
                    || (match.getTeamBInnings() != null && match.getTeamBInnings().size() > 0)) {
                return true;
            }

            return false;
        }

        return true;
    }

    private void showRateDialog() {
        // Skipped while the activity is finishing, so a fragment is not shown on an activity that
        // is going away.
        if (!isFinishing()) {
            FragmentManager ft = getSupportFragmentManager();
            RateNorvirexFragment newFragment = RateNorvirexFragment.newInstance("");
            Bundle args = new Bundle();
            newFragment.setArguments(args);
            // Not cancelable, so the dialog can only close through its own controls.
            newFragment.setCancelable(false);
            newFragment.show(ft, "fragment_alert");
        }
    }

    /**
     * Uses the same abandoned/walkover and innings rule as hasPlayableResult. Matches with a score
     * open the scoreboard with full team details, and the rest open the upcoming-match info
     * screen, which is started without the transition animation.
     */
    private void openMatchDetail(MultipleMatchItem match) {
        if (match.getMatchResult().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.abandoned))
                || match.getWinby().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.walkover))) {

            if ((match.getTeamAInnings() != null && match.getTeamAInnings().size() > 0)
                    || (match.getTeamBInnings() != null && match.getTeamBInnings().size() > 0)) {
                Intent i = new Intent(this, ScoreBoardActivity.class);
                i.putExtra("isLiveMatch", false);
                i.putExtra("fromMatch", true);
                i.putExtra("showHeroes", true);
                i.putExtra("team1", match.getTeamA());
                i.putExtra("team2", match.getTeamB());
                i.putExtra("teamId_A", match.getTeamAId());
                i.putExtra("teamId_B", match.getTeamBId());

                i.putExtra("team_A_logo", match.getTeamALogo());
                i.putExtra("team_B_logo", match.getTeamBLogo());
                i.putExtra("groundName", match.getGroundName());
                i.putExtra("match_id", match.getMatchId());
                startActivity(i);
                AppUtils.animateActivityTransition(this, true);

            } else {

                Intent i = new Intent(this, UpcomingMatchInfoActivityKt.class);
                i.putExtra("matchId", match.getMatchId());
                i.putExtra("team1", match.getTeamA());
                i.putExtra("team2", match.getTeamB());
                i.putExtra("team_A", match.getTeamAId());
                i.putExtra("team_B", match.getTeamBId());
                i.putExtra("tournament_id", match.getTournamentId());
                startActivity(i);
            }
        } else {
            Intent i = new Intent(this, ScoreBoardActivity.class);
            i.putExtra("isLiveMatch", false);
            i.putExtra("fromMatch", true);
            i.putExtra("showHeroes", true);
            i.putExtra("team1", match.getTeamA());
            i.putExtra("team2", match.getTeamB());
            i.putExtra("teamId_A", match.getTeamAId());
            i.putExtra("teamId_B", match.getTeamBId());
            i.putExtra("team_A_logo", match.getTeamALogo());
            i.putExtra("team_B_logo", match.getTeamBLogo());
            i.putExtra("groundName", match.getGroundName());
            i.putExtra("match_id", match.getMatchId());
            startActivity(i);

            AppUtils.animateActivityTransition(this, true);
        }
    }

    /**
     * Shares directly below API 23 or when storage permission is held. Otherwise it shows an
     * explanation dialog. Its positive button requests the permission with code 102, and
     * onRequestPermissionsResult then shares the stored cardView. Any other button does nothing.
     */
    private void checkStorageAndShare(View cardView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareFeed(cardView);
        } else {
            int permissionResult = ContextCompat.checkSelfPermission(this, Manifest
                    .permission.WRITE_EXTERNAL_STORAGE);
            if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                shareFeed(cardView);
            } else {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btnPositive:
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                                break;
                            default:
                                break;
                        }
                    }
                };

                AppUtils.showPermissionDialog(this, com.norvirex.norvirex.R.drawable.files_graphic,
                        getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.file_permission_msg),
                        getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), listener);
            }
        }
    }

    /**
     * When this is the only activity in its task, for example when it was opened from a deep link,
     * the splash screen starts so leaving does not exit the app. Otherwise RESULT_OK goes back to
     * the caller. The activity finishes in both cases.
     */
    @Override
    public void onBackPressed() {
        if (AppUtils.isOnlyActivityInTask(this)) {
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            setResult(RESULT_OK);
        }
        AppUtils.finishActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (AppUtils.isOnlyActivityInTask(this)) {
                startActivity(new Intent(this, SplashActivity.class));
            } else {
                setResult(RESULT_OK);
            }
            AppUtils.finishActivity(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // Cancels the detail request by its tag so its callback does not update views after the
        // screen stops. Related-feed, event and like requests use other tags.
        ApiCallManager.cancelCall("get_news_feed_detail");
        super.onStop();
    }

    /**
     * Loads the main item by feedId and shows it. If the item has related feeds, the list is
     * handed to loadRelatedFeeds. Otherwise an adapter with just this item is installed here. It
     * is also the pull-to-refresh handler.
     */
    private void fetchFeedDetail() {

        progressBar.setVisibility(View.VISIBLE);
        ApiCallManager.enqueue("get_news_feed_detail",
                NorviRex.client.getNewsFeedsDetail(AppUtils.getDeviceId(this),
                        NorviRex.getInstance().getAccessToken2(), feedId), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                        // The refresh spinner is stopped on every outcome, before error handling.
                        swipeLayout.setRefreshing(false);

                        if (error != null) {
                            AppUtils.showToast(NewsFeedDetailActivity.this, error.getMessage(), 1, false);
                            return;
                        }

                        // A fresh list, so the adapter already installed keeps its own data until
                        // it is replaced.
                        feedList = new ArrayList<>();
                        try {
                            JSONObject response = baseResponse.getJsonObject();
                            Logger.e(response.toString());

                            mainFeed = new MainNewsFeed(NewsFeedDetailActivity.this, response);
                            // Items with item type 0 are left out, so the list can be empty.
                            // mainFeed is still kept and used for related loading.
                            if (mainFeed.getItemType() != 0)
                                feedList.add(mainFeed);

                            if (mainFeed != null && mainFeed.isHasRelatedFeed()) {
                                relatedFeedTitle = mainFeed.getRelatedFeedTitle();
                                relatedFeedType = mainFeed.getRelatedFeedType();
                                // Resetting relatedResponse makes the next related response take
                                // the first-page path, which clears and rebuilds the whole list.
                                // This is what makes a refresh start again from page one.
                                relatedResponse = null;
                                loadRelatedFeeds(null, null, false);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                newsFeedAdapter = new NewsFeedAdapter(NewsFeedDetailActivity.this, feedList);
                                newsFeedAdapter.setHasStableIds(true);
                                recycleFeed.setAdapter(newsFeedAdapter);

                                // The title is read from the bound first row after one second,
                                // giving the list time to lay it out. If the row is not bound by
                                // then, the title stays as set in onCreate.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        TextView title = (TextView) newsFeedAdapter.getViewByPosition(recycleFeed, 0, R.id.tvTitle);
                                        if (title != null) {
                                            setTitle(title.getText().toString());
                                        }
                                    }
                                }, 1000);
                            }


                            // Types 15 and 30 report a view (is_viewed 1, is_clicked 0) on every
                            // successful load, including each refresh.
                            if (mainFeed.getItemType() == 15 || mainFeed.getItemType() == 30) {
                                JsonObject jo = new JsonObject();
                                jo.addProperty("id", mainFeed.getId());
                                jo.addProperty("is_viewed", 1);
                                jo.addProperty("is_clicked", 0);
                                postFeedEvent(jo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            AppUtils.showToast(NewsFeedDetailActivity.this,
                                    getString(com.norvirex.norvirex.R.string.something_wrong), 1, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            AppUtils.showToast(NewsFeedDetailActivity.this,
                                    getString(com.norvirex.norvirex.R.string.something_wrong), 1, false);
                        }
                    }
                });
    }

    /**
     * True once a related request has been handled. onLoadMoreRequested needs it before starting
     * another page.
     */
    private boolean relatedLoadDone;
    /**
     * Last related response. Null means the first related page has not been shown yet, and its
     * page info drives paging.
     */
    private BaseResponse relatedResponse = null;
    /**
     * True while a related request is outstanding, so load-more requests do not overlap.
     */
    private boolean relatedLoading = false;

    /**
     * Fetches one page of related items. nextPage and serverDate are null for the first page. The
     * first page rebuilds the list and installs a new adapter with load-more. Later pages either
     * append or, when replaceList is true, reset the data.
     */
    public void loadRelatedFeeds(Long nextPage, Long serverDate, final boolean replaceList) {
        // The progress bar shows only before any adapter exists. Later pages rely on the adapter's
        // own load-more footer.
        if (newsFeedAdapter == null) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        relatedLoadDone = false;
        relatedLoading = true;

        // The profile city is used only while cityId is still 0 and the user is logged in, and the
        // stored preference is used otherwise. For example a logged-in user's first call sets the
        // profile city, and later calls read the preference because cityId is no longer 0.
        if (cityId == 0 && !NorviRex.getInstance().isLoggedOut()) {
            cityId = NorviRex.getInstance().getCurrentUser().getCityId();
        } else {
            cityId = PreferenceStore.getInstance(this, PrefKeys.norvirexPref)
                    .getInteger("pref_city_id");
        }

        // Sends the main item's sub-type and the stored related type, with 20 as the final
        // argument.
        ApiCallManager.enqueue("get_news_feed", NorviRex.client.getRelatedNewsFeed(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), feedId, relatedFeedType, mainFeed.getSubType(),
                cityId, nextPage, serverDate, 20), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse resp) {
                // On error, paging is marked finished and not in progress. The list built so far,
                // usually just the main item, is shown in a new adapter.
                if (error != null) {
                    relatedLoadDone = true;
                    relatedLoading = false;
                    progressBar.setVisibility(View.GONE);
                    Logger.d(error.getMessage());

                    AppUtils.showToast(NewsFeedDetailActivity.this, error.getMessage(), 1, false);

                    newsFeedAdapter = new NewsFeedAdapter(NewsFeedDetailActivity.this, feedList);
                    newsFeedAdapter.setHasStableIds(true);
                    newsFeedAdapter.setEnableLoadMore(true);
                    recycleFeed.setAdapter(newsFeedAdapter);
                    recycleFeed.setVisibility(View.VISIBLE);
                } else {
                    ArrayList<MainNewsFeed> relatedList = new ArrayList<>();
                    try {
                        JSONArray arrayResponse = resp.getJsonArray();
                        Logger.d(arrayResponse.toString());

                        // Page info is optional. serverDateTime is updated only when it is
                        // present.
                        if (resp.getPage() != null) {
                            serverDateTime = resp.getPage().getServerdatetime();
                        }

                        for (int i = 0; i < arrayResponse.length(); i++) {
                            JSONObject object = arrayResponse.getJSONObject(i);
                            MainNewsFeed mainNewsFeed = new MainNewsFeed(NewsFeedDetailActivity.this, object);
                            // Items with item type 0 are left out, so a page can contribute fewer
                            // rows than the response holds.
                            if (mainNewsFeed.getItemType() != 0)
                                relatedList.add(mainNewsFeed);
                        }

                        // First page: the list becomes main item, then a header only if any
                        // related items survived, then the items. The list is rebuilt instead of
                        // appended because feedList may still hold the main item from
                        // fetchFeedDetail.
                        if (relatedResponse == null) {
                            feedList.clear();
                            relatedResponse = resp;
                            feedList.add(mainFeed);
                            if (relatedList.size() > 0) {
                                feedList.add(createRelatedHeader());
                            }
                            feedList.addAll(relatedList);
                            newsFeedAdapter = new NewsFeedAdapter(NewsFeedDetailActivity.this, feedList);
                            newsFeedAdapter.setHasStableIds(true);
                            newsFeedAdapter.setEnableLoadMore(true);
                            recycleFeed.setAdapter(newsFeedAdapter);
                            recycleFeed.setVisibility(View.VISIBLE);

                            //to load next page
                            newsFeedAdapter.setOnLoadMoreListener(NewsFeedDetailActivity.this, recycleFeed);
                            // A first response without page info means there is nothing further to
                            // page, so load-more is ended at once.
                            if (relatedResponse != null &&
                                    (!relatedResponse.hasPage())) {
                                // no more pages to load
                                newsFeedAdapter.loadMoreEnd(true);
                            }

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TextView title = (TextView) newsFeedAdapter.getViewByPosition(recycleFeed, 0, R.id.tvTitle);
                                    if (title != null) {
                                        setTitle(title.getText().toString());
                                    }
                                }
                            }, 1000);
                        } else {
                            // Stored before the branch so the next onLoadMoreRequested reads this
                            // page's numbers.
                            relatedResponse = resp;
                            // With replaceList, feedList is rebuilt as main item, header and page,
                            // and the adapter is given the page list through setNewData. The fetch
                            // and load-more calls here both pass false.
                            if (replaceList) {
                                newsFeedAdapter.getData().clear();
                                feedList.clear();
                                feedList.add(mainFeed);
                                feedList.add(createRelatedHeader());
                                feedList.addAll(relatedList);
                                newsFeedAdapter.setNewData(relatedList);
                                newsFeedAdapter.setEnableLoadMore(true);
                            } else {
                                // Appends the page and clears the footer's loading state so
                                // another load-more can start.
                                newsFeedAdapter.addData((Collection) relatedList);
                                newsFeedAdapter.loadMoreComplete();
                            }

                            // A next page of 0 marks the last page, so load-more is ended.
                            if (relatedResponse != null &&
                                    relatedResponse.hasPage() &&
                                    relatedResponse.getPage().getNextPage() == 0) {
                                // no more pages to load
                                newsFeedAdapter.loadMoreEnd(true);
                            }
                        }

                        // Reached only when parsing succeeded. It clears the in-progress flag so
                        // the next load-more is accepted.
                        relatedLoadDone = true;
                        relatedLoading = false;
                        progressBar.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        AppUtils.showToast(NewsFeedDetailActivity.this,
                                getString(com.norvirex.norvirex.R.string.something_wrong), 1, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        AppUtils.showToast(NewsFeedDetailActivity.this,
                                getString(com.norvirex.norvirex.R.string.something_wrong), 1, false);
                    }

                }
            }
        });
    }

    /**
     * Builds the header row that separates the main item from related items. It uses item type 31
     * and the title from mainFeed, and handleItemClick has no case for type 31.
     */
    private MainNewsFeed createRelatedHeader() {
        MainNewsFeed mainNewsFeed = new MainNewsFeed();
        mainNewsFeed.setItemType(31);
        mainNewsFeed.setRelatedFeedTitle(mainFeed.getRelatedFeedTitle());

        return mainNewsFeed;
    }

    /**
     * Starts the next page only when no request is running, the last one is handled, and its page
     * info reports a next page. For example a next page of 3 calls loadRelatedFeeds(3, datetime,
     * false). Otherwise the footer ends after 1.5 seconds, but only if no request is still
     * outstanding.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!relatedLoading && relatedLoadDone && relatedResponse != null && relatedResponse.hasPage() &&
                relatedResponse.getPage().hasNextPage()) {
            loadRelatedFeeds((long) relatedResponse.getPage().getNextPage(), relatedResponse.getPage().getDatetime(), false);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (relatedLoadDone) {
                        newsFeedAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500L);
        }
    }

    /**
     * Re-fetches the main item, which also resets related paging to page one.
     */
    @Override
    public void onRefresh() {
        fetchFeedDetail();
    }

    /**
     * Applies a custom typeface span to the whole title and passes it to the action bar and the
     * shared title helper. The plain setTitle is used only when there is no action bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString spannableTitle = new SpannableString(title);
            spannableTitle.setSpan(new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, spannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(spannableTitle);
            AppUtils.setActionBarTitle(spannableTitle.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }

    }

    /**
     * Sends like or unlike based on the item's current isLike value. On success it updates the
     * adapter item at the captured position. obj is that same adapter item, so the total is
     * changed before isLike flips. For example isLike 1 with 5 likes becomes 4 likes and then
     * isLike 0. Swapping the two steps would give 6.
     */
    private void toggleLike(final MainNewsFeed obj, final int position, final View view) {
        Logger.d("is like " + obj.getIsLike());
        ApiCallManager.enqueue("like-unlike-post",
                NorviRex.client.setNewsFeedLike(AppUtils.getDeviceId(this),
                        NorviRex.getInstance().getAccessToken2(), obj.getId(), obj.getIsLike() == 1 ? "unlike" : "like"),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse error, BaseResponse resp) {
                        // On error the row is left unchanged, so the UI still matches the server.
                        if (error != null) {
                            Logger.d("err " + error);
                        } else {
                            try {
                                JSONObject jsonObject = resp.getJsonObject();
                                if (jsonObject != null) {
                                    Logger.d("jsonObject " + jsonObject.toString());
                                    Logger.d("POSITION  " + position);

                                    // The like icon is animated only after the server accepts, not
                                    // on the tap itself.
                                    AppUtils.animateView(NewsFeedDetailActivity.this, view.findViewById(com.norvirex.norvirex.R.id.tvLike));

                                    ((MainNewsFeed) newsFeedAdapter.getData().get(position))
                                            .setTotalLikes(obj.getIsLike() == 1 ?
                                                    obj.getTotalLikes() - 1 : obj.getTotalLikes() + 1);
                                    ((MainNewsFeed) newsFeedAdapter.getData().get(position))
                                            .setIsLike(obj.getIsLike() == 1 ? 0 : 1);

                                    // Notifies the single row and then the whole data set.
                                    newsFeedAdapter.notifyItemChanged(position);
                                    newsFeedAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * Request 102 comes from the share permission dialog, and request 3 comes from
     * checkCameraPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            int permissionResult = ContextCompat.checkSelfPermission(NewsFeedDetailActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The permission state is re-read rather than taken from grantResults, and on success
            // the card stored in cardView is shared.
            if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                shareFeed(cardView);
            } else {
                AppUtils.showToast(NewsFeedDetailActivity.this, getString(com.norvirex.norvirex.R.string.permission_not_granted), 1, false);
            }
        } else if (requestCode == 3) {
            if (grantResults.length > 0) {
                // Each returned permission is matched by name. Storage results are only logged,
                // and a camera grant sets cameraGranted.
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.e("msg", "storage granted");
                        }
                    }else if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.e("msg", "READ granted");
                        }
                    } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.e("msg", "CAMERA granted");
                            cameraGranted = true;
                        }
                    }
                }
            }
            // The camera opens whenever the camera permission has been granted at any point,
            // whatever the storage results were.
            if (cameraGranted) {
                openCamera();
            }
        }
    }

    /**
     * Builds the share text and image and shows the share sheet. The text is "title: url", or the
     * formatted share_feed string when the title is empty, or empty when there is no URL. Any
     * exception is swallowed, so a failed share shows nothing.
     */
    private void shareFeed(View cardView) {
        try {

            String shareText = "";

            if (!AppUtils.isEmptyString(shareUrl)) {
                shareText = AppUtils.isEmptyString(shareTitle) ? getString(com.norvirex.norvirex.R.string.share_feed, shareUrl) : shareTitle + ": " + shareUrl;
            }

            // Type 32 and type 30 with sub-type OFFER_POST replace the text with fixed strings.
            // The OFFER_POST test is case-sensitive, unlike the sub-type tests elsewhere.
            if (selectedFeed != null) {

                switch (selectedFeed.getItemType()) {
                    case 32:
                        shareText = getString(com.norvirex.norvirex.R.string.share_birthday_feed);
                        break;
                    case 30:
                        if (selectedFeed.getSubType().equals("OFFER_POST")) {
                            shareText = getString(com.norvirex.norvirex.R.string.share_offer_feed);
                        }
                        break;
                }

            }
            
            // The image is built first. buildShareImage returns null on failure, and that null is
            // passed to the sheet.
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(buildShareImage(cardView));
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareText);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "NewsFeed share");
            // The content name is "type-subType" when a row was selected, and the generic newsfeed
            // string otherwise.
            bundle.putString("extra_share_content_name", selectedFeed != null ? selectedFeed.getType()+"-"+selectedFeed.getSubType() : getString(com.norvirex.norvirex.R.string.newsfeed));
            shareBottomSheetFragment.setArguments(bundle);
            shareBottomSheetFragment.show(getSupportFragmentManager(), shareBottomSheetFragment.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stacks a centred logo, the drawn card and a caption strip carrying the website string onto a
     * white bitmap. For example a 1000×600 card and a 100-pixel-high logo give a 1000×780 result
     * with the card drawn at y=120. If the view has zero width or height, createBitmap throws, and
     * the catch makes the method return null.
     */
    private Bitmap buildShareImage(View view) {
        try {
            Bitmap cardBitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cardBitmap);
            Bitmap logo = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);
            // The card must already be laid out, because draw renders its current size and
            // contents onto the canvas.
            view.draw(canvas);

            int textHeight = 80;
            Bitmap bottomBitmap = Bitmap.createBitmap(canvas.getWidth(),
                    textHeight, Bitmap.Config.ARGB_8888);
            Canvas bottomBitmapCanvas = new Canvas(bottomBitmap);
            Typeface typeface = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            Paint p = new Paint();
            p.setColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.black_text));
            p.setTextAlign(Paint.Align.CENTER);
            p.setTypeface(typeface);
            p.setTextSize(40);
            String string = getString(com.norvirex.norvirex.R.string.website_link);
            // The caption is centred horizontally with its baseline at y=30 inside the 80-pixel
            // strip.
            bottomBitmapCanvas.drawText(string, bottomBitmapCanvas.getWidth() / 2, 30, p);

            Bitmap finalBitmap = Bitmap.createBitmap(cardBitmap.getWidth(),
                    cardBitmap.getHeight() + logo.getHeight() + bottomBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(finalBitmap);
            // The background is filled with white first so the gaps around the logo are not
            // transparent.
            canvas.drawColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.white));
            canvas.drawBitmap(logo, (cardBitmap.getWidth() / 2) - logo.getWidth() / 2, 10, null);
            canvas.drawBitmap(cardBitmap, 0, logo.getHeight() + 10 + 10, null);
            canvas.drawBitmap(bottomBitmap, 0, logo.getHeight() + cardBitmap.getHeight() + 10 + 20, null);

            return finalBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Left empty. Row and child taps on this screen go through the touch listener set in
     * initFeedView.
     */
    @Override
    public void onPlayerClick(Player item) {

    }

    @Override
    public void onPlayerFollow(int position, Player item, int itemType, int isFollow) {

    }

    @Override
    public void onViewMore(int position) {

    }

    @Override
    public void onMatchClick(NewsFeed.Match item) {

    }

    @Override
    public void onTournamentClick(TournamentModel item) {

    }

    @Override
    public void onTournamentFollow(TournamentModel item, int itemType, int isFollow) {

    }

    /**
     * Empty like the other adapter callbacks. News taps are handled in handleItemClick for types
     * 8, 28 and 29.
     */
    @Override
    public void onNewsClick(NewsFeed.News news) {

    }

    @Override
    public void onPlayersMore(ArrayList<Player> suggestedPlayers) {

    }
}
