package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedAdapter;
import com.norvirex.norvirex.newsfeed.NewsFeedDetailActivity;
import com.norvirex.norvirex.newsfeed.SuggestedPlayerActivity;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The news feed as the onboarding opens it: the city's local news, then the posts; a like is kept and lists who
 * liked; "View all" shows the local news over the feed. A post opened from its notification shows its related posts.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    private StubServer server;
    private ActivityController<NewsFeedActivity> controller;
    private NewsFeedActivity feed;
    private RecyclerView list;
    private NewsFeedAdapter adapter;

    @Before
    public void openTheFeed() throws Exception {
        server = TestServer.start();
        TestServer.signIn(server, "9000000001");
        controller = Robolectric.buildActivity(NewsFeedActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsFeedActivity.class)
                .putExtra("new_user", true).putExtra("cityId", 3)).setup();
        feed = controller.get();
        Screens.settle();
        list = (RecyclerView) feed.findViewById(R.id.recycle_news);
        adapter = (NewsFeedAdapter) list.getAdapter();
    }

    @After
    public void stopServer() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    @Test
    public void feedListsLocalNewsThenThePostsAndKeepsALike() throws Exception {
        String shown = Screens.texts(feed);
        assertTrue(shown, shown.startsWith("Local cricket news | View all | Strikers top the Premier League table"));
        assertTrue(shown, shown.contains("Cricket news | Local | Strikers top the Premier League table"));
        assertEquals("the carousel and the 8 news", 9, adapter.getData().size());

        Screens.tap(list, adapter.getViewByPosition(list, 1, R.id.layLike));
        assertTrue(Screens.texts(feed).contains("You like this"));
        assertEquals(1, server.getStore().where("news_feed_like", "feed_id", "news-5").size());

        Screens.tap(list, adapter.getViewByPosition(list, 1, R.id.layLikes));
        Intent likes = shadowOf(feed).getNextStartedActivity();
        assertEquals("news-5", likes.getStringExtra("extra_news_feed_id"));
        SuggestedPlayerActivity likers = Robolectric.buildActivity(SuggestedPlayerActivity.class, likes).setup().get();
        Screens.settle();
        assertTrue(Screens.texts(likers).contains("Arjun Mehta"));

        // the posts seen are reported when the feed stops
        controller.pause().stop();
        Screens.settle();
        assertEquals(1, server.getStore().where("news_feed_event", "id", "news-5").size());
    }

    @Test
    public void viewAllShowsTheCitysLocalNewsOverTheFeedUntilBack() throws Exception {
        Screens.texts(feed);
        adapter.getViewByPosition(list, 0, R.id.btnMore).performClick();
        Screens.settle();
        assertEquals(View.GONE, feed.findViewById(R.id.swipeLayout).getVisibility());
        String news = Screens.texts(feed);
        assertTrue(news, news.contains("Strikers top the Premier League table | Harbour Strikers lead the Riverside Premier League after "
                + "the first round. | 10 December, 2026 | Premier League opens at Riverside Oval"));
        assertTrue(news, !news.contains("Under-19 Cup squads named"));
        // the city's own news, not only its tournaments'
        assertTrue(news, news.contains("Premier League fixtures out"));

        feed.onBackPressed();
        Screens.settle();
        assertEquals(View.VISIBLE, feed.findViewById(R.id.swipeLayout).getVisibility());
    }

    @Test
    public void postOfAnAdminNotificationShowsWithItsRelatedPosts() throws Exception {
        Intent open = AppUtils.getNotificationIntent(RuntimeEnvironment.getApplication(), "ADMIN_NEWSFEED", "news-6", 0, true, true);
        assertEquals(NewsFeedDetailActivity.class.getName(), open.getComponent().getClassName());
        NewsFeedDetailActivity post = Robolectric.buildActivity(NewsFeedDetailActivity.class, open).setup().get();
        Screens.settle();
        String shown = Screens.texts(post);
        assertTrue(shown, shown.contains("Premier League opens at Riverside Oval | Four clubs opened"));
        assertTrue(shown, shown.contains("More cricket news | Cricket news | Local | Strikers top the Premier League table"));

        open.putExtra("EXTRA_DEEPLINK_FEED_ID", "news-404");
        Robolectric.buildActivity(NewsFeedDetailActivity.class, open).setup();
        Screens.settle();
        assertEquals("Post not found", ShadowToast.getTextOfLatestToast());
    }
}
