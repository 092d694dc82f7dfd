/*
 * Drives the news feed screen against a stub server as a signed-in user: signIn() runs before each
 * test, and stopServer() clears the current user and stops the server after it. openTheFeed()
 * opens the feed of city 3 with the new-user flag and stores the list and its adapter in fields.
 * position() and tapCard() read those fields, so openTheFeed() must run before either is used. The
 * tests seed rows in the server's store, then read the screen through Screens.texts, tap through
 * Screens.tap, and check what each tap did. They look at the activity started, which opened() pops
 * from Robolectric's record, at a fragment shown, or at the rows written back to the store.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.booking.BookGroundDetailActivity;
import com.norvirex.norvirex.booking.BookingActivity;
import com.norvirex.norvirex.insights.InsightsUser;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedAdapter;
import com.norvirex.norvirex.newsfeed.NewsFeedDetailActivity;
import com.norvirex.norvirex.newsfeed.SuggestedPlayerActivity;
import com.norvirex.norvirex.quiz.PollActivity;
import com.norvirex.norvirex.quiz.QuizActivity;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.tournament.InviteFriendsActivity;
import com.norvirex.stubserver.StubServer;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Set;
import java.util.TreeSet;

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
 * The news feed as the onboarding opens it: the city's lists, then a card of each kind from the stored rows, with
 * likes, share and what a tap opens; "View all" shows the local news over the feed. A post opened from its
 * notification shows its related posts.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    private StubServer server;
    /**
     * Kept so the first test can later pause and stop the feed and trigger its end-of-visit
     * report.
     */
    private ActivityController<NewsFeedActivity> controller;
    private NewsFeedActivity feed;
    /**
     * Set by openTheFeed(); position() and tapCard() search and scroll this list.
     */
    private RecyclerView list;
    private NewsFeedAdapter adapter;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        TestServer.signIn(server, "9000000001");
    }

    /** The feed of Ahmedabad (city 3) as the onboarding opens it. */
    private void openTheFeed() throws Exception {
        // setup() runs the activity through create, start and resume, so the feed starts loading
        // at once.
        controller = Robolectric.buildActivity(NewsFeedActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsFeedActivity.class)
                .putExtra("new_user", true).putExtra("cityId", 3)).setup();
        feed = controller.get();
        // Lets the feed's server calls answer before the list is read.
        Screens.settle();
        list = (RecyclerView) feed.findViewById(R.id.recycle_news);
        adapter = (NewsFeedAdapter) list.getAdapter();
    }

    @After
    public void stopServer() {
        // Clears the signed-in user before the server stops, so the next test starts from its own
        // sign-in.
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    /**
     * On the user's birthday, following a player (from the feed) who went Pro: the feed holds a card of each kind its
     * adapter lays out, each shown from the stored rows; a like is kept and lists who liked, share offers the post's
     * link, the posts seen and tapped are reported when the feed stops; taps open what the cards are about.
     */
    @Test
    public void feedShowsACardOfEachKindAndTapsOpenWhatTheyAreAbout() throws Exception {
        // LocalDate.toString() gives yyyy-MM-dd, and substring(5) keeps only MM-dd; prefixing 1996
        // makes today this user's birthday, so the feed shows its birthday card.
        server.getStore().first("user", "user_id", "1").addProperty("dob", "1996-" + LocalDate.now().toString().substring(5));
        // the seed's poll is open: it ends in five days
        server.getStore().first("survey", "survey_id", "2").addProperty("end_date",
                LocalDateTime.now().plusDays(5).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        // Signs in a second user and pays Pro for them, so that following this player later brings
        // the "is Pro now" card into the feed.
        InsightsUser.pay(server, TestServer.signIn(server, "9000000003"), InsightsUser.PRO_PLAN, null); // the test's own: Dev Patel paid for Pro
        // Switches back to the first user, whose feed the rest of the test reads.
        TestServer.signIn(server, "9000000001");
        openTheFeed();
        String head = Screens.texts(feed);
        // The head check passes the texts as the message, so a failure shows what was on screen
        // instead.
        assertTrue(head, head.startsWith("Local cricket news | View all | Strikers top the Premier League table"));
        assertTrue(head, head.contains("Matches around you"));

        // The suggested-players card holds its own horizontal list; this fetches that inner
        // RecyclerView from the card's row.
        RecyclerView players = (RecyclerView) adapter.getViewByPosition(list, position("players-to-follow"), R.id.dataViewer);
        // Walks the inner list to the player with id 3; if that player is missing, get() runs past
        // the end and throws, which fails the test.
        int dev = 0;
        while (((Player) ((BaseQuickAdapter) players.getAdapter()).getData().get(dev)).getPkPlayerId() != 3) {
            dev++;
        }
        // Scrolling and then laying out through texts() makes the row exist as a view before its
        // follow button is looked up.
        players.scrollToPosition(dev);
        Screens.texts(feed);
        Screens.tap(players, ((BaseQuickAdapter) players.getAdapter()).getViewByPosition(players, dev, R.id.btnFollow));
        // The follow must reach the server's store as exactly one row.
        assertEquals(1, server.getStore().where("follow", "player_id", "3").size());
        // Refreshing reloads the feed, so the followed player's Pro card can appear.
        feed.onRefresh();
        Screens.settle();

        // Pages in the feed until a pass adds nothing: each pass notes the size, scrolls to the
        // last item and settles, and the loop stops when the size equals the noted one. For
        // example, sizes 20, 35, 35 give two loads and a stop; an empty feed skips the loop.
        for (int loaded = 0; loaded < adapter.getData().size(); ) {
            loaded = adapter.getData().size();
            list.scrollToPosition(adapter.getItemCount() - 1);
            Screens.texts(feed);
            Screens.settle();
        }
        // A TreeSet keeps the item types sorted and unique, so its toString can be compared with a
        // fixed string.
        Set<Integer> kinds = new TreeSet<>();
        StringBuilder shown = new StringBuilder();
        // Only rows that are laid out give text, so every position is scrolled into view and the
        // screen's texts are appended one line per position.
        for (int i = 0; i < adapter.getData().size(); i++) {
            kinds.add(adapter.getData().get(i).getItemType());
            list.scrollToPosition(i);
            shown.append(Screens.texts(feed)).append('\n');
        }
        // The feed must hold every item type from 1 to 30 plus 32.
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 32]",
                kinds.toString());
        // Each expected string is a run of adjacent view texts joined by " | ", as Screens.texts
        // joins them, so a card's views must appear in this order.
        for (String card : new String[]{
                "League of Riverside Premier League, Ahmedabad, 13-Dec-26 | Live | Harbour Strikers | Sabarmati Sixers",
                "League of Riverside Premier League, Ahmedabad, is about begin on 15-Dec-26 | Upcoming | Riverside Rangers | Old Town Royals",
                "Here's the result of Final of Riverside Under-19 Cup, Mumbai, 05-Sep-26 | Result | Harbour Strikers | 241/8 | (50.0) | Riverside Rangers"
                        + " | 218/10 | (47.2) | Harbour Strikers won by 23 runs",
                "Nikhil Desai won the Player of the match award in this match. | Nikhil Desai | Old Town Royals vs Sabarmati Sixers"
                        + " | Player of the match | Batting | 34",
                "Super hero: Kiran Rao | Kiran Rao | Three-for | Take 3 wickets in one innings",
                "Rohan Iyer won the Player of the tournament award in Riverside Under-19 Cup. | Rohan Iyer | Riverside Under-19 Cup",
                "New photos and videos from Riverside Under-19 Cup | 1/2",
                "Cricket news | Local | Strikers top the Premier League table",
                "Riverside Under-19 Cup, Mumbai ended on 05-Sep-26 | Past",
                "Players you may want to follow | Rohan Iyer | Follow",
                "Book a Ground near you | Promoted | Riverside Oval | Ahmedabad | Turf | 2500 | View other grounds",
                "A coaching Academy near you | Riverside Cricket Academy8-18 | Riverfront Road, Ahmedabad | 3000 | View other academies",
                "Cricket tips | Play the short ball", "Cricket video | Bowling the yorker",
                "Announcement | Enjoying NorviRex? | Tell other cricketers what you think: rate the app in the store. | Rate now",
                "Sponsored | Promoted | Floodlit turf at Riverside Oval", "Matches around you", "Tournaments around you",
                "Featured cricket heroes | Rohan Iyer", "Quiz | Know your leagues", "Poll | Best ground of the season",
                "Trivia | The Test that had no end", "Rule | Leg before wicket",
                "Dev Patel is a NorviRex Pro now | Dev Patel | Dev Patel sees the insights of every match, player and team. Go Pro to see yours. | GO PRO",
                "Sabarmati Sixers won Riverside Tennis Ball Trophy | Winner of | Riverside Tennis Ball Trophy | Sabarmati Sixers | vs"
                        + " | Old Town Royals | Played on 14/12/2025",
                "Old Town Royals are the runners-up of Riverside Tennis Ball Trophy | Runner up of",
                "Champions | Under-19 Cup goes to Harbour Strikers", "Ground news | Premier League opens at Riverside Oval | Ahmedabad",
                "Bring your team to NorviRex | 1/2 | Invite friends",
                "Birthday | Happy birthday! | Arjun Mehta | Celebrate with NorviRex Pro: your birthday code BIRTHDAY25 takes 25% off."}) {
            // The card is the failure message, so a failing run names the card that was not found.
            assertTrue(card, shown.toString().contains(card));
        }

        // likes and share, as on news
        tapCard("winner-3", R.id.layLike);
        // After the like, the card shows the liked state right after its date line.
        assertTrue(Screens.texts(feed).contains("Played on 14/12/2025 | You like this"));
        // The like is stored once on the server against the card's feed id.
        assertEquals(1, server.getStore().where("news_feed_like", "feed_id", "winner-3").size());
        tapCard("winner-3", R.id.layLikes);
        // The likers screen is built from the intent the tap started and then run, so its list of
        // who liked is shown.
        SuggestedPlayerActivity likers = Robolectric.buildActivity(SuggestedPlayerActivity.class, opened(SuggestedPlayerActivity.class)).setup().get();
        Screens.settle();
        assertTrue(Screens.texts(likers).contains("Arjun Mehta"));
        tapCard("winner-3", R.id.layShare);
        // The flag makes the check fail when no share sheet was found; without it an empty
        // fragment list would pass unnoticed.
        boolean shared = false;
        for (Fragment sheet : feed.getSupportFragmentManager().getFragments()) {
            if (sheet instanceof ShareBottomSheetFragment) {
                // The share text must end with the link path of this card's feed id.
                assertTrue(sheet.getArguments().getString("extra_share_text").endsWith("cricketfeed/winner-3"));
                ((ShareBottomSheetFragment) sheet).dismiss();
                shared = true;
            }
        }
        // Fails when no share sheet was found among the feed's fragments.
        assertTrue(shared);

        // what a tap opens
        tapCard("poll-2", R.id.btnStartPoll);
        PollActivity poll = Robolectric.buildActivity(PollActivity.class, opened(PollActivity.class)).setup().get();
        Screens.settle();
        assertTrue(Screens.texts(poll).contains("Which ground had the best pitch this season?"));
        tapCard("quiz-1", R.id.tvTitle);
        assertEquals(1, opened(QuizActivity.class).getIntExtra("extra_quiz_id", 0));
        // The grounds card's "View other grounds" opens booking at tab position 2.
        tapCard("ground-1", R.id.btnViewAll);
        assertEquals(2, opened(BookingActivity.class).getIntExtra("pos", 0));
        tapCard("ground-1", R.id.tvName);
        assertEquals(1, opened(BookGroundDetailActivity.class).getIntExtra("groundId", 0));
        // A match card opens its scoreboard by the match id from its card id.
        tapCard("match-5", R.id.tvTitle);
        assertEquals(5, opened(ScoreBoardActivity.class).getIntExtra("match_id", 0));
        tapCard("hero-4-1", R.id.tvTitle);
        // A hero card opens the scoreboard with the heroes view switched on.
        assertTrue(opened(ScoreBoardActivity.class).getBooleanExtra("showHeroes", false));
        tapCard("content-9", R.id.tvTitle);
        // Only the target screen is checked here; the intent's extras are not.
        opened(InviteFriendsActivity.class);
        tapCard("content-2", R.id.tvTitle);
        // The rate-the-app card shows a dialog fragment under the tag "fragment_alert" instead of
        // starting a screen, so opened() is not used.
        assertTrue(feed.getSupportFragmentManager().findFragmentByTag("fragment_alert") instanceof RateNorvirexFragment);
        tapCard("content-10", R.id.tvOfferDesc);
        // The birthday offer passes its promo code on to the Pro intro screen.
        assertEquals("BIRTHDAY25", opened(InsightsIntroActivity.class).getStringExtra("insights_promo_code"));
        tapCard("pro-3", R.id.btnGoPro);
        // The Pro card's button tells the intro screen which card it came from.
        assertEquals("FOLLOWER_PRO", opened(InsightsIntroActivity.class).getStringExtra("pro_from_tag"));

        // the posts seen and tapped are reported when the feed stops
        controller.pause().stop();
        Screens.settle();
        assertEquals(1, server.getStore().where("news_feed_event", "id", "news-5").size());
        // quiz-1 has two events and news-5 one; quiz-1 was also tapped above.
        assertEquals(2, server.getStore().where("news_feed_event", "id", "quiz-1").size());
    }

    /** The screen the feed opened last, which must be of this type. */
    private Intent opened(Class<?> type) {
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Linear search by card id over the adapter's data; a missing card fails with its id instead
     * of returning -1.
     */
    private int position(String id) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (id.equals(adapter.getData().get(i).getId())) {
                return i;
            }
        }
        throw new AssertionError("no card " + id);
    }

    /** Brings the card to the top of the feed and taps its view. */
    private void tapCard(String id, int viewId) throws InterruptedException {
        int position = position(id);
        list.scrollToPosition(position);
        // The layout pass creates the row's views, so getViewByPosition finds the target view;
        // Screens.tap settles afterwards.
        Screens.texts(feed);
        Screens.tap(list, adapter.getViewByPosition(list, position, viewId));
    }

    @Test
    public void viewAllShowsTheCitysLocalNewsOverTheFeedUntilBack() throws Exception {
        openTheFeed();
        Screens.texts(feed);
        // Row 0 is the local news strip; its "View all" button is clicked directly instead of
        // through a list touch.
        adapter.getViewByPosition(list, 0, R.id.btnMore).performClick();
        Screens.settle();
        // While the local news is shown, the feed's swipe layout is hidden.
        assertEquals(View.GONE, feed.findViewById(R.id.swipeLayout).getVisibility());
        String news = Screens.texts(feed);
        assertTrue(news, news.contains("Strikers top the Premier League table | Harbour Strikers lead the Riverside Premier League after "
                + "the first round. | 10 December, 2026 | Premier League opens at Riverside Oval"));
        // News that does not belong to this city must be left out.
        assertTrue(news, !news.contains("Under-19 Cup squads named"));
        // the city's own news, not only its tournaments'
        assertTrue(news, news.contains("Premier League fixtures out"));

        // Back closes the local news and brings the feed back, not leaving the activity.
        feed.onBackPressed();
        Screens.settle();
        assertEquals(View.VISIBLE, feed.findViewById(R.id.swipeLayout).getVisibility());
    }

    @Test
    public void postOfAnAdminNotificationShowsWithItsRelatedPosts() throws Exception {
        // Builds the intent that an admin feed notification for post news-4 would open; the test
        // first checks that it targets the post detail screen.
        Intent open = AppUtils.getNotificationIntent(RuntimeEnvironment.getApplication(), "ADMIN_NEWSFEED", "news-4", 0, true, true);
        assertEquals(NewsFeedDetailActivity.class.getName(), open.getComponent().getClassName());
        NewsFeedDetailActivity post = Robolectric.buildActivity(NewsFeedDetailActivity.class, open).setup().get();
        Screens.settle();
        String shown = Screens.texts(post);
        assertTrue(shown, shown.contains("Premier League fixtures out | The fixtures of the Riverside Premier League are out"));
        // Below the post, a section of related posts repeats feed cards.
        assertTrue(shown, shown.contains("More cricket news | Cricket news | Local | Strikers top the Premier League table"));

        // The same intent is reused with a deep-link extra naming a post the store does not have;
        // the screen answers with a toast.
        open.putExtra("EXTRA_DEEPLINK_FEED_ID", "news-404");
        Robolectric.buildActivity(NewsFeedDetailActivity.class, open).setup();
        Screens.settle();
        assertEquals("Post not found", ShadowToast.getTextOfLatestToast());
    }
}
