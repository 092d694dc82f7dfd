package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.NewsFragment;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;

import java.util.ArrayList;
import java.util.HashSet;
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
    NewsFeedAdapter adapter;
    private final ArrayList<MainNewsFeed> feeds = new ArrayList<>();
    private BaseResponse lastResponse;
    private boolean loading;
    private int cityId;
    /** Views and clicks of the posts not yet sent to the server; sent together when the screen stops. */
    private JsonArray feedEvents = new JsonArray();
    private final Set<String> reported = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_feed);
        setTitle(getString(R.string.newsfeed));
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
        recycleFeed.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                MainNewsFeed feed = adapter.getData().get(position);
                trackFeedEvent(feed.getId(), "NEWS_FEED_CLICK", feed);
                if (feed.getNews() != null) {
                    onNewsClick(feed.getNews());
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                MainNewsFeed feed = adapter.getData().get(position);
                if (view.getId() == R.id.layLike) {
                    toggleLike(feed, position);
                } else if (view.getId() == R.id.layLikes && feed.getTotalLikes() > 0) {
                    startActivity(new Intent(NewsFeedActivity.this, SuggestedPlayerActivity.class)
                            .putExtra("is_suggested", false).putExtra("extra_news_feed_id", feed.getId()));
                } else if (view.getId() == R.id.layShare) {
                    share(feed);
                }
            }
        });
        // the local news shown over the feed goes with back
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            boolean feedShown = getSupportFragmentManager().getBackStackEntryCount() == 0;
            swipeLayout.setVisibility(feedShown ? View.VISIBLE : View.GONE);
            setTitle(getString(feedShown ? R.string.newsfeed : R.string.local_cricket_news));
        });
        loadFeed(null, null);
    }

    private void loadFeed(final Long page, Long datetime) {
        loading = true;
        progressBar.setVisibility(adapter == null ? View.VISIBLE : View.GONE);
        ApiCallManager.enqueue("get_news_feed", NorviRex.client.getNewsFeedsMain(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), null, null, cityId, page, datetime, 10), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                if (error != null) {
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    showError(feeds.isEmpty() ? error.getMessage() : null);
                    return;
                }
                lastResponse = response;
                ArrayList<MainNewsFeed> rows = new ArrayList<>();
                try {
                    JSONArray array = response.getJsonArray();
                    for (int i = 0; i < array.length(); i++) {
                        MainNewsFeed feed = new MainNewsFeed(NewsFeedActivity.this, array.getJSONObject(i));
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
                    adapter = new NewsFeedAdapter(NewsFeedActivity.this, feeds);
                    adapter.setEnableLoadMore(true);
                    recycleFeed.setAdapter(adapter);
                    adapter.setOnLoadMoreListener(NewsFeedActivity.this, recycleFeed);
                } else {
                    adapter.addData(rows);
                    adapter.loadMoreComplete();
                }
                if (!response.hasPage() || !response.getPage().hasNextPage()) {
                    adapter.loadMoreEnd(true);
                }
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
        if (!loading && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadFeed((long) lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime());
        } else if (!loading) {
            adapter.loadMoreEnd(true);
        }
    }

    /** Likes the post, or takes the like back; the count and the heart come from the server's answer. */
    private void toggleLike(final MainNewsFeed feed, final int position) {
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
                JsonObject likes = (JsonObject) response.getData();
                feed.setTotalLikes(likes.get("total_likes").getAsInt());
                feed.setIsLike(likes.get("is_like").getAsInt());
                adapter.notifyItemChanged(position);
            }
        });
    }

    private void share(MainNewsFeed feed) {
        ShareBottomSheetFragment sheet = ShareBottomSheetFragment.newInstance(null);
        Bundle args = new Bundle();
        args.putString("extra_share_type", "text/plain");
        args.putString("dialog_title", "Share via");
        args.putString("extra_share_text", getString(R.string.share_feed, "https://sportsfeed.example/cricketfeed/" + feed.getId()));
        args.putBoolean("extra_is_share", true);
        args.putString("extra_share_content_type", "NewsFeed share");
        args.putString("extra_share_content_name", feed.getType() + "-" + feed.getSubType());
        sheet.setArguments(args);
        sheet.show(getSupportFragmentManager(), sheet.getTag());
    }

    /** Feed-card views (and clicks) of each post, once a post; the server gets them when the screen stops. */
    public void trackFeedEvent(String feedId, String eventType, MainNewsFeed newsFeed) {
        if (!reported.add(eventType + feedId)) {
            return;
        }
        JsonObject event = new JsonObject();
        event.addProperty("id", feedId);
        event.addProperty("is_viewed", "NEWS_FEED_VIEW".equals(eventType) ? 1 : 0);
        event.addProperty("is_clicked", "NEWS_FEED_CLICK".equals(eventType) ? 1 : 0);
        feedEvents.add(event);
    }

    @Override
    protected void onStop() {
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
        AppUtils.animateActivityTransition(this, true);
    }

    /** 19: the city's local news over the feed; 17: the matches; 10, 20: the players to follow. */
    @Override
    public void onViewMore(int itemType) {
        if (itemType == 19) {
            NewsFragment news = new NewsFragment();
            Bundle args = new Bundle();
            args.putInt("position", 0);
            news.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.layFeedContainer, news).addToBackStack(null).commit();
        } else if (itemType == 17) {
            startActivity(new Intent(this, MatchesActivity.class));
        } else if (itemType == 10 || itemType == 20) {
            onPlayersMore(null);
        }
    }

    @Override
    public void onTournamentFollow(TournamentModel tournament, int feedPosition, int position) {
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
        startActivity(new Intent(this, SuggestedPlayerActivity.class).putExtra("is_suggested", true));
    }

    /** Shows the server's error, else marks the card followed and redraws its row. */
    private class FollowAnswer extends CallbackAdapter {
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
