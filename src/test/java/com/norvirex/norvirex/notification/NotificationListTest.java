/*
 * Checks the notification list end to end. Rows inserted into the app's local tables for one match
 * are pushed to the test server by the sync service, the server records badge notifications for
 * the signed-in user, and the list screen fetches and shows them. Each test gets a fresh server
 * and a session token before it runs, and both are torn down afterwards; sync needs that token.
 * The test also checks the time-ago text on each row, and that a tap marks the notification read
 * on the server and opens the badges screen.
 */
package com.norvirex.norvirex.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.badges.BadgesActivity;
import com.norvirex.norvirex.database.DbContract.BattingTable;
import com.norvirex.norvirex.database.DbContract.BowlingTable;
import com.norvirex.norvirex.database.DbContract.MatchTable;
import com.norvirex.norvirex.database.DbContract.ScoreTable;
import com.norvirex.norvirex.matches.Taps;
import com.norvirex.norvirex.sync.SyncIntentService;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The notification screen lists what the server wrote to the signed-in user, newest first: here the badges Arjun Mehta
 * earns in match 3 as its scorer's app syncs it; a tap marks one read and opens the badges.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {

    /**
     * One server per test, started in startServer and stopped in stopServer, so a change one test
     * makes to the store never reaches another.
     */
    private StubServer server;
    /**
     * Handed to the sync service in its bundle, so every sync runs as the signed-in user.
     */
    private String token;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
        // The sign-in response is JSON; only its access_token member is kept.
        token = TestServer.signIn(server, "9000000001").get("access_token").getAsString();
    }

    @After
    public void stopServer() {
        // The current user is cleared before the server stops, so the next test never starts
        // already signed in.
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    /**
     * Builds one row from alternating column and value arguments, storing each value as its
     * String.valueOf. For example ("a", 3, "b", "8.0") stores "3" and "8.0". The arguments must
     * come in an even number.
     */
    private static void row(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        NorviRex.database.insert(table, values);
    }

    /** The scorer's app syncs the innings of match 3, as MatchResumeManager has SyncIntentService do it. */
    private void sync(int inning) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putInt("match_id", 3);
        bundle.putInt("current_inning", inning);
        bundle.putString("access_token", token);
        Intent intent = new Intent("android.intent.action.SYNC", null, RuntimeEnvironment.getApplication(), SyncIntentService.class);
        intent.putExtra("bundle", bundle);
        // handleIntent runs the service's work on this thread, so the request has been sent by the
        // time the call returns.
        Robolectric.buildIntentService(SyncIntentService.class, intent).create().handleIntent();
        TestServer.idleFor(1000); // the service's call is answered on its own thread
    }

    @Test
    public void theBadgesEarnedInASyncedMatchAreListedNewestFirst() throws Exception {
        // Harbour Strikers bat first: Arjun Mehta 55 not out; then he takes 3 wickets in Riverside Rangers' innings
        row(MatchTable.TABLE_NAME, MatchTable.COLUMN_PK_MATCH_ID, 3, MatchTable.COLUMN_FK_A_TEAM_ID, 1,
                MatchTable.COLUMN_FK_B_TEAM_ID, 3, MatchTable.COLUMN_OVERS, 8, MatchTable.COLUMN_CURRENT_INNING, 1);
        row(ScoreTable.TABLE_NAME, ScoreTable.COLUMN_FK_MATCH_ID, 3, ScoreTable.COLUMN_FK_TEAM_ID, 1, ScoreTable.COLUMN_INNING, 1,
                ScoreTable.COLUMN_TOTAL_RUN, 74, ScoreTable.COLUMN_TOTAL_WICKET, 2, ScoreTable.COLUMN_OVERS_PLAYED, "8.0");
        row(BattingTable.TABLE_NAME, BattingTable.COLUMN_FK_MATCH_ID, 3, BattingTable.COLUMN_FK_TEAM_ID, 1, BattingTable.COLUMN_INNING, 1,
                BattingTable.COLUMN_FK_PLAYER_ID, 1, BattingTable.COLUMN_RUN_SCORED, 55, BattingTable.COLUMN_BALL_FACED, 31,
                BattingTable.COLUMN_STATUS, "NOT OUT", BattingTable.COLUMN_IS_OUT, 0);
        // Innings 1 is synced before the rows of innings 2 exist, so the server gets the two
        // innings in separate calls.
        sync(1);
        row(ScoreTable.TABLE_NAME, ScoreTable.COLUMN_FK_MATCH_ID, 3, ScoreTable.COLUMN_FK_TEAM_ID, 3, ScoreTable.COLUMN_INNING, 2,
                ScoreTable.COLUMN_TOTAL_RUN, 30, ScoreTable.COLUMN_TOTAL_WICKET, 4, ScoreTable.COLUMN_OVERS_PLAYED, "5.0");
        row(BowlingTable.TABLE_NAME, BowlingTable.COLUMN_FK_MATCH_ID, 3, BowlingTable.COLUMN_FK_TEAM_ID, 1, BowlingTable.COLUMN_INNING, 2,
                BowlingTable.COLUMN_FK_PLAYER_ID, 1, BowlingTable.COLUMN_OVERS, "2.0", BowlingTable.COLUMN_RUN, 9, BowlingTable.COLUMN_WICKETS, 3);
        // The first notification stored for user 1 is then moved 25 hours into the past. Its row
        // reads "1 day ago" while the other row still reads "just now", and that gap fixes their
        // newest-first order.
        sync(2);
        // the Half-century badge came a day ago
        server.getStore().where("notification", "user_id", "1").get(0).addProperty("time",
                java.time.LocalDateTime.now().minusHours(25).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));

        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class);
        // The theme is set on the unbuilt activity so it is already in place when setup runs
        // onCreate.
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        NotificationActivity activity = controller.setup().get();
        // Main-looper time and server time are advanced in turn, three rounds in all, so a request
        // started on either side can be answered and its result delivered back to the list.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            TestServer.idleFor(300);
        }
        // The innings-2 badge keeps its own server time, so it sorts ahead of the badge moved back
        // by 25 hours.
        assertEquals(2, activity.adapter.getData().size());
        assertEquals("You earned the Three-for badge in Harbour Strikers v Riverside Rangers", activity.adapter.getData().get(0).getNotificationMsg());
        assertEquals("You earned the Half-century badge in Harbour Strikers v Riverside Rangers", activity.adapter.getData().get(1).getNotificationMsg());
        // how long ago, as each row shows it
        activity.recycleNotification.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        // An exact 720 by 2400 measure and a layout pass make the layout manager create row views;
        // without them findViewByPosition has no views to return.
        activity.recycleNotification.layout(0, 0, 720, 2400);
        assertEquals("just now", ((TextView) activity.recycleNotification.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvAgo)).getText().toString());
        assertEquals("1 day ago", ((TextView) activity.recycleNotification.getLayoutManager().findViewByPosition(1).findViewById(R.id.tvAgo)).getText().toString());

        // a tap: read, and the badges open
        Taps.row(activity.recycleNotification, 0, 0);
        // The mark-read request is answered off the main thread, so the server is given a second
        // to apply it before its store is read.
        TestServer.idleFor(1000);
        // The adapter's notification id is used to look up the same record in the server store,
        // whose status must now be READ.
        assertEquals("READ", server.getStore().first("notification", "notification_id",
                String.valueOf(activity.adapter.getData().get(0).getNotificationId())).get("status").getAsString());
        assertEquals(BadgesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
