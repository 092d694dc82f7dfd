/*
 * Shows a city's feed of cards, paged from the server, and sends taps on cards and their buttons
 * to other screens or to like, share and follow requests. onCreate picks the city and calls
 * loadFeed with no page. The first answer builds the adapter. Later pages come when the adapter's
 * load-more calls onLoadMoreRequested, which takes the next page and its datetime from
 * lastResponse, and the loading flag keeps a second request from starting while one is running.
 * Views and clicks recorded by trackFeedEvent wait in feedEvents, once per post thanks to
 * reported, until onStop sends them as one batch. open and openSubType turn a card's item type and
 * data_sub_type into a screen, link or dialog.
 */
package com.norvirex.norvirex.newsfeed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.InsightsIntroActivity;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.NewsFragment;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.RateNorvirexFragment;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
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
import com.norvirex.norvirex.tournament.TournamentActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.norvirex.user.UserProfileActivityKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The news feed of the user's city (extra "cityId", else the preferred city, else the user's own), a page at a time
 * from the server through NewsFeedAdapter. A post opens what it is about, its likes the people who liked it; Like and
 * Share act on it. The local news carousel's "more" shows the city's local news (NewsFragment) over the feed until
 * back. Opened by the onboarding screen (extras "new_user", "cityId"), push messages and the notification receiver.
 */
public class NewsFeedActivity extends BaseActivity implements NewsFeedAdapter.NewsFeedListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    SwipeRefreshLayout swipeLayout;
    RecyclerView recycleFeed;
    ProgressBar progressBar;
    TextView txtError;
    /**
     * adapter stays null until the first page answers; loadFeed reads that null as "nothing listed
     * yet" when it chooses the full progress bar and when it decides whether there is a load-more
     * to fail.
     */
    NewsFeedAdapter adapter;
    /**
     * Filled directly only by a first page or refresh; later pages go in through adapter.addData.
     * Both empty checks in loadFeed's answer read this list.
     */
    private final ArrayList<MainNewsFeed> feeds = new ArrayList<>();
    /**
     * The last successful answer; its page info decides whether a next page is asked for and which
     * one. It is null until the first success, so a load-more before then ends the list.
     */
    private BaseResponse lastResponse;
    /**
     * True from the moment a request is queued until its answer arrives, whether that answer is
     * data or an error.
     */
    private boolean loading;
    private int cityId;
    /** Views and clicks of the posts not yet sent to the server; sent together when the screen stops. */
    private JsonArray feedEvents = new JsonArray();
    /**
     * Keys are the event type joined with the post id, so "NEWS_FEED_VIEW" and id "42" give
     * "NEWS_FEED_VIEW42". The set is never cleared, so each post's view and click are queued at
     * most once per activity instance, even across onStop.
     */
    private final Set<String> reported = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_feed);
        setTitle(getString(R.string.newsfeed));
        // The extra wins. An absent or 0 extra falls back to the stored preferred city, and then
        // to the user's own city, which is read only after the signed-in check.
        cityId = getIntent().getIntExtra("cityId", 0);
        if (cityId == 0) {
            cityId = PreferenceStore.getInstance(this, PrefKeys.norvirexPref).getInteger("pref_city_id");
        }
        if (cityId == 0 && !NorviRex.getInstance().isLoggedOut()) {
            cityId = NorviRex.getInstance().getCurrentUser().getCityId();
        }
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        recycleFeed = (RecyclerView) findViewById(R.id.recycle_news);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtError = (TextView) findViewById(R.id.txt_error);
        recycleFeed.setLayoutManager(new LinearLayoutManager(this));
        swipeLayout.setOnRefreshListener(this);
        // One touch listener covers both whole-row taps and taps on a row's child views; in both
        // cases the position indexes adapter.getData().
        recycleFeed.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                MainNewsFeed feed = adapter.getData().get(position);
                // A whole-card tap is recorded as a click before the card opens.
                trackFeedEvent(feed.getId(), "NEWS_FEED_CLICK", feed);
                open(feed, position);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                MainNewsFeed feed = adapter.getData().get(position);
                if (view.getId() == R.id.layLike) {
                    toggleLike(feed, position);
                } else if (view.getId() == R.id.layLikes && feed.getTotalLikes() > 0) {
                    startActivity(new Intent(NewsFeedActivity.this, SuggestedPlayerActivity.class)
                            .putExtra("is_suggested", false).putExtra("extra_news_feed_id", feed.getId()));
                } else if (view.getId() == R.id.layShare || view.getId() == R.id.layAction) {
                    share(feed);
                } else if (view.getId() == R.id.btnStartQuiz || view.getId() == R.id.btnStartPoll) {
                    open(feed, position);
                } else if (view.getId() == R.id.btnViewAll) {
                    // Picks the booking tab by its index in BOOKING_TABS. Item type 11 (a ground
                    // card) opens index 2, GROUND; any other card opens index 0, ACADEMY.
                    show(new Intent(NewsFeedActivity.this, BookingActivity.class).putExtra("pos", feed.getItemType() == 11 ? 2 : 0));
                } else if (view.getId() == R.id.btnGoPro) {
                    // There is no coupon code here, so an empty one is passed.
                    openProOffer("", "FOLLOWER_PRO");
                }
            }
        });
        // the local news shown over the feed goes with back
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // A count of 0 means no local-news fragment is stacked, so the feed and its title come
            // back; while one is stacked the feed is hidden.
            boolean feedShown = getSupportFragmentManager().getBackStackEntryCount() == 0;
            swipeLayout.setVisibility(feedShown ? View.VISIBLE : View.GONE);
            setTitle(getString(feedShown ? R.string.newsfeed : R.string.local_cricket_news));
        });
        // A null page and datetime ask for the first page.
        loadFeed(null, null);
    }

    /**
     * A null page means first load or refresh: the answer replaces the list and builds a new
     * adapter. Otherwise the answer is appended. The datetime is the one the previous answer gave
     * with its next page, and each page asks for 10 items.
     */
    private void loadFeed(final Long page, Long datetime) {
        loading = true;
        // The full progress bar is shown only before any adapter exists; later loads rely on the
        // swipe or load-more indicators.
        progressBar.setVisibility(adapter == null ? View.VISIBLE : View.GONE);
        ApiCallManager.enqueue("get_news_feed", NorviRex.client.getNewsFeedsMain(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), null, null, cityId, page, datetime, 10), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                // Cleared before anything else so that a later load-more can run even after an
                // error.
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                if (error != null) {
                    // On a first-load failure there is no adapter yet, so there is nothing to mark
                    // as failed.
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    // Error text appears only when nothing is listed; with cards already shown, a
                    // failure shows only through loadMoreFail and the text is hidden.
                    showError(feeds.isEmpty() ? error.getMessage() : null);
                    return;
                }
                lastResponse = response;
                ArrayList<MainNewsFeed> rows = new ArrayList<>();
                try {
                    JSONArray array = response.getJsonArray();
                    for (int i = 0; i < array.length(); i++) {
                        MainNewsFeed feed = new MainNewsFeed(NewsFeedActivity.this, array.getJSONObject(i));
                        // Rows whose item type is 0 are dropped.
                        if (feed.getItemType() != 0) {
                            rows.add(feed);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (page == null) {
                    feeds.clear();
                    feeds.addAll(rows);
                    // Each first page or refresh gets a fresh adapter over feeds, and load-more is
                    // registered again on it.
                    adapter = new NewsFeedAdapter(NewsFeedActivity.this, feeds);
                    adapter.setEnableLoadMore(true);
                    recycleFeed.setAdapter(adapter);
                    adapter.setOnLoadMoreListener(NewsFeedActivity.this, recycleFeed);
                } else {
                    adapter.addData(rows);
                    adapter.loadMoreComplete();
                }
                // No page info, or no next page, ends the list. The check runs after both
                // branches, so a refresh that returns a single page also ends it.
                if (!response.hasPage() || !response.getPage().hasNextPage()) {
                    adapter.loadMoreEnd(true);
                }
                // A successful but empty list shows the no-news message; otherwise the text is
                // hidden.
                showError(feeds.isEmpty() ? getString(R.string.error_no_more_news) : null);
            }
        });
    }

    private void showError(String message) {
        txtError.setVisibility(message == null ? View.GONE : View.VISIBLE);
        txtError.setText(message);
    }

    @Override
    public void onRefresh() {
        loadFeed(null, null);
    }

    @Override
    public void onLoadMoreRequested() {
        // While a request is running nothing happens, because its answer will complete or fail the
        // load-more. Otherwise, if the last answer has a next page (say 3), loadFeed(3, datetime)
        // runs; if it has none, the list is ended.
        if (!loading && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadFeed((long) lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime());
        } else if (!loading) {
            adapter.loadMoreEnd(true);
        }
    }

    /** Likes the post, or takes the like back; the count and the heart come from the server's answer. */
    private void toggleLike(final MainNewsFeed feed, final int position) {
        // When signed out, the user gets a toast and no request is sent.
        if (NorviRex.getInstance().isLoggedOut()) {
            AppUtils.showToast(this, getString(R.string.please_login_msg), 3, true);
            return;
        }
        ApiCallManager.enqueue("like-unlike-post", NorviRex.client.setNewsFeedLike(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), feed.getId(), feed.getIsLike() == 1 ? "unlike" : "like"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                if (error != null) {
                    AppUtils.showToast(NewsFeedActivity.this, error.getMessage(), 1, false);
                    return;
                }
                // The answer's data is read as a JSON object with total_likes and is_like. The
                // position captured at tap time picks the row to redraw.
                JsonObject likes = (JsonObject) response.getData();
                feed.setTotalLikes(likes.get("total_likes").getAsInt());
                feed.setIsLike(likes.get("is_like").getAsInt());
                adapter.notifyItemChanged(position);
            }
        });
    }

    private void share(MainNewsFeed feed) {
        // Arguments go in through a Bundle set after newInstance. The share text is the share_feed
        // string with a link that ends in the post's id.
        ShareBottomSheetFragment sheet = ShareBottomSheetFragment.newInstance(null);
        Bundle args = new Bundle();
        args.putString("extra_share_type", "text/plain");
        args.putString("dialog_title", "Share via");
        args.putString("extra_share_text", getString(R.string.share_feed, "https://sportsfeed.example/cricketfeed/" + feed.getId()));
        args.putBoolean("extra_is_share", true);
        args.putString("extra_share_content_type", "NewsFeed share");
        // The content name is the post's type and subtype joined by a hyphen.
        args.putString("extra_share_content_name", feed.getType() + "-" + feed.getSubType());
        sheet.setArguments(args);
        sheet.show(getSupportFragmentManager(), sheet.getTag());
    }

    /** Feed-card views (and clicks) of each post, once a post; the server gets them when the screen stops. */
    public void trackFeedEvent(String feedId, String eventType, MainNewsFeed newsFeed) {
        // A key that is already present makes this a duplicate, so nothing is queued.
        if (!reported.add(eventType + feedId)) {
            return;
        }
        JsonObject event = new JsonObject();
        event.addProperty("id", feedId);
        // Each event sets exactly one flag from its type; any other event type leaves both at 0.
        event.addProperty("is_viewed", "NEWS_FEED_VIEW".equals(eventType) ? 1 : 0);
        event.addProperty("is_clicked", "NEWS_FEED_CLICK".equals(eventType) ? 1 : 0);
        feedEvents.add(event);
    }

    @Override
    protected void onStop() {
        // Sends only a non-empty batch and ignores the answer. The field is then pointed at a new
        // array, so events recorded after this go into a new batch while the queued request keeps
        // the old one.
        if (feedEvents.size() > 0) {
            ApiCallManager.enqueue("set-news-feed-view-and-click", NorviRex.client.setNewsfeedClickView(AppUtils.getDeviceId(this),
                    NorviRex.getInstance().getAccessToken2(), feedEvents), new CallbackAdapter() {
                @Override
                public void onApiResponse(ErrorResponse error, BaseResponse response) {
                }
            });
            feedEvents = new JsonArray();
        }
        super.onStop();
    }

    @Override
    public void onMatchClick(NewsFeed.Match match) {
        startActivity(new Intent(this, ScoreBoardActivity.class).putExtra("fromMatch", true).putExtra("match_id", match.getMatchId()));
    }

    @Override
    public void onPlayerClick(Player player) {
        // myProfile is true only when the user is signed in and their user id equals the player's
        // id.
        startActivity(new Intent(this, PlayerProfileActivity.class).putExtra("playerId", player.getPkPlayerId())
                .putExtra("myProfile", !NorviRex.getInstance().isLoggedOut()
                        && NorviRex.getInstance().getCurrentUser().getUserId() == player.getPkPlayerId()));
    }

    @Override
    public void onTournamentClick(TournamentModel tournament) {
        startActivity(new Intent(this, TournamentMatchesActivity.class).putExtra("tournamentId", tournament.getTournamentId())
                .putExtra("title", tournament.getName()));
    }

    @Override
    public void onNewsClick(NewsFeed.News news) {
        startActivity(new Intent(this, NewsDetailActivity.class).putExtra("newsId", news.getNewsId()));
        // The transition animation follows the start of the news screen.
        AppUtils.animateActivityTransition(this, true);
    }

    /** 19: the city's local news over the feed; 17: the matches; 18: all tournaments; 10, 20: the players to follow. */
    @Override
    public void onViewMore(int itemType) {
        if (itemType == 19) {
            // The fragment is added over layFeedContainer and pushed on the back stack; that fires
            // the listener set in onCreate, which hides the feed and retitles the screen.
            NewsFragment news = new NewsFragment();
            Bundle args = new Bundle();
            args.putInt("position", 0);
            news.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.layFeedContainer, news).addToBackStack(null).commit();
        } else if (itemType == 17) {
            startActivity(new Intent(this, MatchesActivity.class));
        } else if (itemType == 18) {
            startActivity(new Intent(this, TournamentActivity.class).putExtra("position", 1));
        } else if (itemType == 10 || itemType == 20) {
            // Player cards' "more" goes the same way as the players-more button, with no
            // selection.
            onPlayersMore(null);
        }
    }

    @Override
    public void onTournamentFollow(TournamentModel tournament, int feedPosition, int position) {
        // Always sends favourite value 1, so this only follows. FollowAnswer marks the tournament
        // on success.
        ApiCallManager.enqueue("set-tournaments-as-favourite", NorviRex.client.setTournamentAsFavorite(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), new SetTournametAsFavoriteRequest(tournament.getTournamentId(), 1)),
                new FollowAnswer(feedPosition, () -> tournament.setIsFavourite(1)));
    }

    @Override
    public void onPlayerFollow(int itemType, Player player, int feedPosition, int position) {
        ApiCallManager.enqueue("follow-player", NorviRex.client.followPlayer(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), new PlayerIdRequest(String.valueOf(player.getPkPlayerId()))),
                new FollowAnswer(feedPosition, () -> player.setIsFollow(1)));
    }

    @Override
    public void onPlayersMore(ArrayList<Player> selectedPlayerList) {
        // The selection passed in is not read; this always opens the suggested players list.
        startActivity(new Intent(this, SuggestedPlayerActivity.class).putExtra("is_suggested", true));
    }

    /**
     * What a tap on a card opens, as a post's detail (NewsFeedDetailActivity) opens it: the match, its heroes, the badge,
     * the tournament, the news, the ground or academy, the video, the quiz or poll (signed in), the page of a trivia or
     * rule, the Pro offer of a birthday; an announcement, sponsored post or banner opens what its data_sub_type names.
     */
    private void open(MainNewsFeed feed, int position) {
        // Item types not listed here, such as 7, 10, 17–20, 25 and 31, open nothing.
        switch (feed.getItemType()) {
            case 1:
                show(new Intent(this, ScoreBoardActivity.class).putExtra("showHeroes", false).putExtra("fromMatch", true)
                        .putExtra("match_id", feed.getMatchLive().getMatchId()));
                break;
            case 2:
                show(upcomingMatch(feed.getMatchUpcoming()));
                break;
            case 3:
                MultipleMatchItem past = feed.getMatchPast();
                // A past match counts as unplayed when its result matches the abandoned string or
                // its win-by matches the walkover string, and both innings lists are empty. Such a
                // match has no scorecard, so it opens as upcoming match info; any other past match
                // opens the full scoreboard with heroes.
                boolean unplayed = (past.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned))
                        || past.getWinby().equalsIgnoreCase(getString(R.string.walkover)))
                        && past.getTeamAInnings().isEmpty() && past.getTeamBInnings().isEmpty();
                show(unplayed ? upcomingMatch(past) : new Intent(this, ScoreBoardActivity.class).putExtra("isLiveMatch", false)
                        .putExtra("fromMatch", true).putExtra("showHeroes", true).putExtra("team1", past.getTeamA())
                        .putExtra("team2", past.getTeamB()).putExtra("teamId_A", past.getTeamAId()).putExtra("teamId_B", past.getTeamBId())
                        .putExtra("team_A_logo", past.getTeamALogo()).putExtra("team_B_logo", past.getTeamBLogo())
                        .putExtra("groundName", past.getGroundName()).putExtra("match_id", past.getMatchId()));
                break;
            case 4:
                show(new Intent(this, ScoreBoardActivity.class).putExtra("showHeroes", true).putExtra("fromMatch", true)
                        .putExtra("match_id", feed.getTypeId()));
                break;
            case 5:
                show(new Intent(this, BadgeDetailActivity.class).putExtra("position", 0).putExtra("my_badges", false)
                        .putExtra("extra_is_news_feed", true).putExtra("badges_list", new ArrayList<>())
                        .putExtra("gamification_id", feed.getTypeId()));
                break;
            case 6:
            case 26:
            case 27:
                // Type 26 reads the winning team, while types 6 and 27 read the runner-up team.
                // When that team is null, the title comes from the tournament hero's tournament
                // name.
                TournamentWinner team = feed.getItemType() == 26 ? feed.getWinningTeam() : feed.getRunnerUpTeam();
                show(new Intent(this, TournamentMatchesActivity.class).putExtra("tournamentId", feed.getTypeId())
                        .putExtra("title", team == null ? feed.getTournamentHero().getTournamentName() : team.getTournamentName()));
                break;
            case 8:
            case 28:
            case 29:
                onNewsClick(feed.getNews());
                break;
            case 9:
                TournamentModel tournament = feed.getTournament();
                show(new Intent(this, TournamentMatchesActivity.class).putExtra("title", tournament.getName())
                        .putExtra("tournamentId", tournament.getTournamentId()).putExtra("tournament_logo", tournament.getLogo())
                        .putExtra("tournament_cover", tournament.getCoverPhoto()));
                break;
            case 11:
                show(new Intent(this, BookGroundDetailActivity.class).putExtra("groundId", feed.getGround().getGroundId())
                        .putExtra("title", feed.getGround().getName()));
                break;
            case 12:
                show(new Intent(this, CoachDetailActivity.class).putExtra("centerId", feed.getAcademy().getCenterId())
                        .putExtra("title", feed.getAcademy().getCenterName()));
                break;
            case 13:
            case 16:
                // Type 13 takes the cricket tips and type 16 the cricket video; both give the
                // video id and the second to seek to.
                CricketTips video = feed.getItemType() == 13 ? feed.getCricketTips() : feed.getCricketVideo();
                startActivity(new Intent(this, VideoYouTubePlayerActivity.class).putExtra("extra_video_id", video.getId())
                        .putExtra("video_seek_seconds", video.getSeekToTime()));
                break;
            case 14:
                openSubType(feed, feed.getAnnouncement().getRedirectUrl());
                break;
            case 15:
                // A PROMOTE_ subtype with a redirect id and no sponsor link opens by that id:
                // PROMOTE_TOURNAMENT the tournament, PROMOTE_GROUND the ground, and any other
                // PROMOTE_ the academy. Everything else goes through openSubType with the
                // sponsor's link.
                String promoted = feed.getDataSubType().toUpperCase(Locale.ROOT);
                if (promoted.startsWith("PROMOTE_") && !AppUtils.isEmptyString(feed.getRedirectId())
                        && AppUtils.isEmptyString(feed.getSponsor().getRedirectUrl())) {
                    int id = Integer.parseInt(feed.getRedirectId());
                    show(promoted.equals("PROMOTE_TOURNAMENT") ? new Intent(this, TournamentMatchesActivity.class).putExtra("tournamentId", id)
                            : promoted.equals("PROMOTE_GROUND") ? new Intent(this, BookGroundDetailActivity.class).putExtra("groundId", id).putExtra("title", "")
                            : new Intent(this, CoachDetailActivity.class).putExtra("centerId", id).putExtra("title", ""));
                } else {
                    openSubType(feed, feed.getSponsor().getRedirectUrl());
                }
                break;
            case 21:
            case 22:
                // Quizzes and polls need a signed-in user; otherwise only a toast shows.
                if (NorviRex.getInstance().isLoggedOut()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, true);
                } else {
                    boolean quiz = feed.getItemType() == 21;
                    show(new Intent(this, quiz ? QuizActivity.class : PollActivity.class)
                            .putExtra(quiz ? "extra_quiz_id" : "extra_poll_id", feed.getTypeId()).putExtra("extra_news_feed_id", feed.getId()));
                }
                break;
            case 23:
            case 24:
                NewsfeedCommonType page = feed.getItemType() == 23 ? feed.getTrivia() : feed.getRule();
                // A trivia or rule card with an empty link does nothing.
                if (!AppUtils.isEmptyString(page.getRedirectUrl())) {
                    openWebView(page.getRedirectUrl());
                }
                break;
            case 30:
                // A banner can hold several slides; the pager in the tapped row tells which one is
                // showing. If the row's pager can't be found, the tap does nothing.
                ViewPager pager = (ViewPager) adapter.getViewByPosition(recycleFeed, position, R.id.imageViewPager);
                if (pager != null) {
                    Media media = feed.getBannerOnly().getMediaList().get(pager.getCurrentItem());
                    // A player slide with a non-zero id opens that profile; an OFFER_POST slide
                    // opens the Pro offer with its coupon; any other slide goes through
                    // openSubType with its own link.
                    if (media.getRedirectType().equalsIgnoreCase("player") && media.getRedirectId() != 0) {
                        show(new Intent(this, PlayerProfileActivity.class).putExtra("playerId", media.getRedirectId()).putExtra("myProfile",
                                !NorviRex.getInstance().isLoggedOut() && media.getRedirectId() == NorviRex.getInstance().getCurrentUser().getUserId()));
                    } else if (media.getRedirectType().equalsIgnoreCase("OFFER_POST")) {
                        openProOffer(media.getCouponCode(), "OFFER_POST");
                    } else {
                        openSubType(feed, media.getRedirectUrl());
                    }
                }
                break;
            case 32:
                openProOffer(feed.getBirthdayData().getCouponCode(), "BIRTHDAY");
                break;
            default:
                break;
        }
    }

    /**
     * Shared by upcoming cards (type 2) and unplayed past matches (type 3).
     */
    private Intent upcomingMatch(MultipleMatchItem match) {
        return new Intent(this, UpcomingMatchInfoActivityKt.class).putExtra("matchId", match.getMatchId()).putExtra("team1", match.getTeamA())
                .putExtra("team2", match.getTeamB()).putExtra("team_A", match.getTeamAId()).putExtra("team_B", match.getTeamBId())
                .putExtra("tournament_id", match.getTournamentId());
    }

    /**
     * Most targets open through here, so they get the transition animation.
     */
    private void show(Intent screen) {
        startActivity(screen);
        AppUtils.animateActivityTransition(this, true);
    }

    /**
     * The screen, booking tab or dialog a card's data_sub_type names (the register screens signed in only); with none,
     * its link opens (a store link in the store, another in the browser) or its number is offered to call.
     */
    private void openSubType(MainNewsFeed feed, final String redirectUrl) {
        // The subtype is upper-cased before matching. SERVICES is looked up as UMPIRE, so it opens
        // booking tab 3; a subtype that isn't a tab gives -1. The order of the checks below
        // decides which match wins.
        String subType = feed.getDataSubType().toUpperCase(Locale.ROOT);
        int bookingTab = BOOKING_TABS.indexOf(subType.equals("SERVICES") ? "UMPIRE" : subType);
        Class<?> register = REGISTER_SCREENS.get(subType);
        if (PREMIUM_FEATURES.contains(subType)) {
            show(new Intent(this, PremiumFeatureActivity.class).putExtra("PREMIUM_FEATURE_TYPE", subType));
        } else if (subType.equals("INVITE_WIN")) {
            show(new Intent(this, InviteFriendsActivity.class));
        } else if (subType.equals("RATE_APP")) {
            RateNorvirexFragment rate = RateNorvirexFragment.newInstance("");
            rate.setArguments(new Bundle());
            rate.setCancelable(false);
            rate.show(getSupportFragmentManager(), "fragment_alert");
        } else if (bookingTab >= 0) {
            show(new Intent(this, BookingActivity.class).putExtra("pos", bookingTab));
        } else if (subType.equals("CONTACT_US")) {
            show(new Intent(this, ContactUsActivity.class).putExtra("extra_contact_type", "HOME"));
        } else if (subType.equals("CHALLENGE_MATCH")) {
            show(new Intent(this, ArrangeMatchActivityKt.class));
        } else if (subType.equals("MATCH_INSIGHTS")) {
            show(new Intent(this, MatchesActivity.class));
        } else if (subType.equals("CRICINSIGHT_ANNOUNCEMENT") || subType.equals("WAGON_WHEEL_ANNOUNCEMENT")) {
            // Both announcement subtypes open the same store listing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
        } else if (register != null) {
            if (NorviRex.getInstance().isLoggedOut()) {
                AppUtils.showToast(this, getString(R.string.please_login_msg), 3, true);
            } else {
                show(new Intent(this, register));
            }
        } else if (!AppUtils.isEmptyString(redirectUrl) && (redirectUrl.contains("http") || redirectUrl.contains("www"))) {
            if (redirectUrl.contains("play.google")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)));
            } else {
                openExternalLink(redirectUrl);
            }
        } else if (!AppUtils.isEmptyString(redirectUrl)) {
            AppUtils.showAlertDialog(this, getString(R.string.call_now), getString(R.string.title_call_person), "YES", "NO",
                    (dialog, which) -> {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // ACTION_DIAL opens the dialer with the number filled in; it places no
                            // call. Only the positive button gets here.
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + redirectUrl)));
                        }
                    }, true);
        }
    }

    /**
     * These subtypes open PremiumFeatureActivity, with the subtype passed as the feature type.
     */
    private static final List<String> PREMIUM_FEATURES = Arrays.asList("POWER_PROMOTE", "SUPER_SPONSOR", "WHITE_LABEL_APP", "YOUR_NEWS", "LIVE_STREAMING");
    /** The booking screen's tabs, in its order. */
    private static final List<String> BOOKING_TABS = Arrays.asList("ACADEMY", "SHOP", "GROUND", "UMPIRE", "SCORER", "COMMENTATOR");
    /**
     * Filled once in the static block below, mapping each register subtype to its screen.
     */
    private static final Map<String, Class<?>> REGISTER_SCREENS = new HashMap<>();

    static {
        REGISTER_SCREENS.put("REGISTER_GROUND", RegisterGroundActivityKt.class);
        REGISTER_SCREENS.put("REGISTER_ACADEMY", RegisterAcademyActivityKt.class);
        REGISTER_SCREENS.put("REGISTER_SHOP", RegisterShopActivityKt.class);
        REGISTER_SCREENS.put("REGISTER_UMPIRE", AddUmpireActivityKt.class);
        REGISTER_SCREENS.put("REGISTER_SCORER", AddScorerActivityKt.class);
        REGISTER_SCREENS.put("REGISTER_COMMENTATOR", AddCommentatorActivityKt.class);
    }

    /**
     * A Pro offer (a birthday's code, an offer banner's, a followed player's Go Pro), as a post's detail routes it: a Pro
     * user (not on trial) to their profile, else to Go Pro, through the insights' introduction while it is still to be shown.
     */
    private void openProOffer(String couponCode, String proFromTag) {
        // A Pro user who is not on trial goes to their own profile in edit mode. Everyone else
        // goes to Go Pro. Non-Pro users see the insights introduction first while introInsights is
        // true, which is the default when unset; a trial Pro user skips it and goes straight to Go
        // Pro.
        PreferenceStore preferences = PreferenceStore.getInstance(this, PrefKeys.norvirexPref);
        if (NorviRex.getInstance().isLoggedOut()) {
            AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
        } else if (NorviRex.getInstance().getCurrentUser().getIsPro() == 1 && preferences.getInteger("pref_is_trial_pro") != 1) {
            show(new Intent(this, UserProfileActivityKt.class).putExtra("pro_from_tag", "pro_from_tag").putExtra("myProfile", true)
                    .putExtra("edit", true).putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId()));
        } else {
            boolean intro = NorviRex.getInstance().getCurrentUser().getIsPro() != 1 && preferences.getBoolean(PrefKeys.introInsights, true);
            show(new Intent(this, intro ? InsightsIntroActivity.class : GoProActivityKt.class).putExtra("insights_promo_code", couponCode)
                    .putExtra("pro_from_tag", proFromTag).putExtra("isCallFrom", ""));
        }
    }

    /** Shows the server's error, else marks the card followed and redraws its row. */
    private class FollowAnswer extends CallbackAdapter {
        /**
         * feedPosition is the feed row to redraw. followed changes the card's model and runs only
         * on success, before that redraw.
         */
        private final int feedPosition;
        private final Runnable followed;

        FollowAnswer(int feedPosition, Runnable followed) {
            this.feedPosition = feedPosition;
            this.followed = followed;
        }

        @Override
        public void onApiResponse(ErrorResponse error, BaseResponse response) {
            if (error != null) {
                AppUtils.showToast(NewsFeedActivity.this, error.getMessage(), 1, false);
            } else {
                followed.run();
                adapter.notifyItemChanged(feedPosition);
            }
        }
    }
}
