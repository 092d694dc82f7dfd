/*
 * Signs a test user in against a new StubServer before each test, then clears the user and stops
 * the server after it, so every test starts from the server's seed data. Tests open the badge
 * screens, wait for their calls, and read the activities' fields and adapters directly. Rows are
 * reached through laidOut(), which gives a RecyclerView a size so it binds its rows, and tapped
 * through tap(), which sends a touch down and up inside a row. Each started intent is built into
 * the next activity by hand, since Robolectric does not launch it.
 */
package com.norvirex.norvirex.badges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** My badges: the signed-in player's badges from the stand-in server, by tab, with the unlocked count. */
@RunWith(RobolectricTestRunner.class)
public class BadgesTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        JsonObject user = TestServer.signIn(server, "9000000001");
    }

    @After
    public void stopServer() {
        // NorviRex keeps the current user on its shared instance, so it is cleared here to keep
        // one test's sign-in out of the next.
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    @Test
    public void badgesAreListedByTabWithTheUnlockedCount() throws Exception {
        BadgesActivity activity = Robolectric.buildActivity(BadgesActivity.class).setup().get();
        // The 1.5 s idle lets the badge call answer and fill both tabs before their fields are
        // read.
        TestServer.idleFor(1500);

        // the seed has 4 limited badges and 1 unlimited one; Arjun Mehta earned, by the synced innings of match 5,
        // Half-century (88) and Safe Hands (3 catches)
        assertEquals("2/5", ReflectionHelpers.getField(activity.donutProgress, "text"));
        // getCachedFragment returns the tab fragments that pagerAdapter holds: index 0 has the
        // four limited badges and index 1 the one unlimited badge, as asserted below.
        BadgesListFragment limited = (BadgesListFragment) activity.pagerAdapter.getCachedFragment(0);
        BadgesListFragment unlimited = (BadgesListFragment) activity.pagerAdapter.getCachedFragment(1);
        assertEquals(4, limited.adapter.getData().size());
        assertEquals("Century Maker", limited.adapter.getData().get(0).getName());
        assertEquals(true, limited.adapter.getData().get(0).isLocked());
        assertEquals("Half-century", limited.adapter.getData().get(2).getName());
        assertEquals(false, limited.adapter.getData().get(2).isLocked());
        assertEquals(1, unlimited.adapter.getData().size());
        assertEquals(false, unlimited.adapter.getData().get(0).isLocked());

        // the info action tells what badges are
        shadowOf(activity).clickMenuItem(R.id.action_info);
        // Idling runs the pending fragment transaction, so the dialog exists before it is looked
        // up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        IntroBadgeFragment intro = (IntroBadgeFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertTrue(((TextView) intro.getDialog().findViewById(R.id.tvDetail)).getText().toString().contains(activity.getString(R.string.five_wkts)));
    }

    @Test
    public void aBadgesLeaderboardRanksThePlayersByHowOftenTheyEarnedIt() throws Exception {
        BadgesActivity activity = Robolectric.buildActivity(BadgesActivity.class).setup().get();
        TestServer.idleFor(1500);
        // Three-for, then View all
        RecyclerView badges = laidOut(activity.pagerAdapter.getCachedFragment(0).getView().findViewById(R.id.rvMatches));
        tap(badges, badges.getLayoutManager().findViewByPosition(3));
        // The intent that the row tap started is built into BadgeDetailActivity here.
        BadgeDetailActivity detail = Robolectric.buildActivity(BadgeDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.btnViewAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // View all started the leaderboard; its intent is built the same way.
        BadgeLederboardActivity board = Robolectric.buildActivity(BadgeLederboardActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TestServer.idleFor(1500);

        // Rohan Iyer took three wickets in an innings of matches 5 and 7, Kiran Rao in match 5
        RecyclerView rows = laidOut(board.findViewById(R.id.recycle_notification));
        // Two players are on the board, ordered by count: the first earned the badge twice ("2"),
        // the second once ("1").
        assertEquals(2, ((BaseQuickAdapter) rows.getAdapter()).getData().size());
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("Rohan Iyer", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.tvCount)).getText().toString());
        assertEquals("1", ((TextView) rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.tvCount)).getText().toString());
    }

    /** An earned badge opened from the list offers View match, which opens the match it was earned in. */
    @Test
    public void anEarnedBadgeOpensTheMatchItWasEarnedIn() throws Exception {
        BadgesActivity activity = Robolectric.buildActivity(BadgesActivity.class).setup().get();
        TestServer.idleFor(1500);
        // Half-century, for Arjun Mehta's 88 in match 5
        RecyclerView badges = laidOut(activity.pagerAdapter.getCachedFragment(0).getView().findViewById(R.id.rvMatches));
        tap(badges, badges.getLayoutManager().findViewByPosition(2));
        BadgeDetailActivity detail = Robolectric.buildActivity(BadgeDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TestServer.idleFor(1500);
        // The detail pager tags each page "myview" plus an index; "myview2" goes with the badge at
        // position 2 that was tapped.
        View viewMatch = detail.findViewById(R.id.viewPagerBadge).findViewWithTag("myview2").findViewById(R.id.btnViewMatch);
        assertEquals(View.VISIBLE, viewMatch.getVisibility());
        viewMatch.performClick();
        Intent match = shadowOf(detail).getNextStartedActivity();
        assertEquals(ScoreBoardActivity.class.getName(), match.getComponent().getClassName());
        // With 0 as the default, a missing match_id extra fails this check instead of passing it.
        assertEquals(5, match.getIntExtra("match_id", 0));
    }

    @Test
    public void aNewBadgeIsShownWithViewAll() throws Exception {
        BadgesActivity activity = Robolectric.buildActivity(BadgesActivity.class).setup().get();
        TestServer.idleFor(1500);
        Bundle args = new Bundle();
        // Only the first limited badge is passed. It is copied into a new ArrayList because
        // putParcelableArrayList takes an ArrayList and subList returns a view.
        args.putParcelableArrayList("badges_list", new ArrayList<>(((BadgesListFragment) activity.pagerAdapter.getCachedFragment(0)).adapter.getData().subList(0, 1)));
        NewBadgeFragment dialog = NewBadgeFragment.newInstance();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "new_badge");
        shadowOf(Looper.getMainLooper()).idle();

        View page = ((ViewPager) dialog.getDialog().findViewById(R.id.viewPagerBadge)).findViewWithTag("myview0");
        assertEquals("Century Maker", ((TextView) page.findViewById(R.id.tvName)).getText().toString());
        // With a single badge there is no next page, so the right arrow stays hidden.
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.ivRight).getVisibility());
        dialog.getDialog().findViewById(R.id.btnViewAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BadgesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // An exact width of 1080 and a height of at most 4000 let the list grow to fit its rows,
        // so every row of these short lists gets a bound view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static void tap(RecyclerView list, View row) {
        // Down and up come 50 ms apart at one point 5 px inside the row's top-left corner, in the
        // list's own coordinates, so the list reads them as a tap on that row.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewsFeedBadgeIsLoadedByItsId() throws Exception {
        // NewsFeedDetailActivity opens the earned badge of a feed card by its id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BadgeDetailActivity.class)
                .putExtra("position", 0).putExtra("my_badges", false).putExtra("extra_is_news_feed", true)
                .putExtra("badges_list", new ArrayList<Gamification>()).putExtra("gamification_id", 2);
        // The extras open the screen as a news feed card would: an empty badge list plus
        // gamification_id 2, so the badge must be loaded from the server by its id.
        BadgeDetailActivity activity = Robolectric.buildActivity(BadgeDetailActivity.class, intent).setup().get();
        TestServer.idleFor(1500);

        // badgeList is private and read by reflection. Holding one item shows that the lookup by
        // id replaced the empty list.
        List<Gamification> shown = ReflectionHelpers.getField(activity, "badgeList");
        assertEquals(1, shown.size());
        // worked out from the synced innings: Arjun Mehta's 88 in match 5
        assertEquals("Half-century", shown.get(0).getName());
        assertEquals("Arjun Mehta", shown.get(0).getPlayerName());
        assertEquals("88", shown.get(0).getPlayerACount());
        assertEquals(5, shown.get(0).getMatchId());
        // The award label must read as unlocked for an earned badge.
        assertEquals(activity.getString(R.string.badge_unlocked), activity.tvAward.getText().toString());
    }
}
