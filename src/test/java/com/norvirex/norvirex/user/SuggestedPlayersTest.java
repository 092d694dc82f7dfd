/*
 * Checks the suggestions screen for a new user. A first user follows player 5, so when a second
 * user opens the list, that player has the most follows and must come first. A touch on Follow
 * adds the second follow and turns the button to its following text. A second touch asks for
 * confirmation, and Cancel leaves both follows. Next must then start the news feed, passing on the
 * new_user flag and the city id. tapFollow sends real touch events because the rows react to
 * touches, not to clicks.
 */
package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Suggested players: the most followed first; a new user follows one, then goes on to the news feed. */
@RunWith(RobolectricTestRunner.class)
public class SuggestedPlayersTest {

    /**
     * Started before and stopped after each test; follow counts are read from its store.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stop() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    /** Signs the number in as VerificationActivity does; the user's session. */
    private String signIn(String mobile) throws InterruptedException {
        // Only the first caller uses the returned token, to follow a player as that user.
        return TestServer.signIn(server, mobile).get("access_token").getAsString();
    }

    /** A finger's tap on the Follow button of the row (the rows answer touches, not clicks). */
    private static void tapFollow(RecyclerView list, int position) {
        // Measures and lays out the list at 720 by 2400 so that its rows exist and have positions;
        // findViewByPosition would return null for a row that has not been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2400);
        View view = list.getLayoutManager().findViewByPosition(position).findViewById(R.id.btnFollow);
        // Starts 2 px inside the button's top-left corner and adds each ancestor's offset up to
        // the list, giving coordinates in the list's own space; a button at left 600 and top 10 in
        // a row at top 0 is touched at (602, 12).
        int x = 2;
        int y = 2;
        for (; view != list; view = (View) view.getParent()) {
            x += view.getLeft();
            y += view.getTop();
        }
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point make a tap, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void followsTheMostFollowedPlayerThenGoesToTheFeed() throws Exception {
        String other = signIn("9876505555");
        // The first user follows player 5 with that user's own token, so the player has one follow
        // before the second user signs in.
        TestServer.call(NorviRex.authClient.followPlayer("udid", other, new PlayerIdRequest("5")));
        signIn("9876506666");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuggestedPlayerToFollowActivityKt.class)
                .putExtra("new_user", true).putExtra("cityId", 2);
        SuggestedPlayerToFollowActivityKt activity = Robolectric.buildActivity(SuggestedPlayerToFollowActivityKt.class, intent).setup().get();
        TestServer.idleFor(1500);
        RecyclerView list = activity.findViewById(R.id.recycle_news);
        assertTrue(list.getAdapter().getItemCount() > 1);
        // Player 5 leads the list because of that earlier follow.
        assertEquals(5, activity.getPlayers().get(0).getPkPlayerId());

        tapFollow(list, 0);
        TestServer.idleFor(1000);
        assertEquals(activity.getString(R.string.follow_player_msg), ShadowToast.getTextOfLatestToast());
        // Two follow records for player 5: the first user's and the current user's.
        assertEquals(2, server.getStore().where("follow", "player_id", "5").size());
        Player followed = activity.getPlayers().get(0);
        assertEquals(1, followed.getIsFollow());
        // Both the player object in the list and the bound row reflect the follow: isFollow is 1
        // and the button shows the following text.
        assertEquals(activity.getString(R.string.following),
                ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.btnFollow)).getText().toString());

        // tapping Following again asks first: Cancel keeps the follow
        tapFollow(list, 0);
        // A second touch on a followed player opens a dialog instead of unfollowing at once.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestServer.idleFor(500);
        // Still two follows after Cancel.
        assertEquals(2, server.getStore().where("follow", "player_id", "5").size());

        activity.findViewById(R.id.btnNext).performClick();
        Intent feed = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsFeedActivity.class.getName(), feed.getComponent().getClassName());
        // The new_user flag and cityId 2 from the starting intent must be passed on to the feed.
        assertTrue(feed.getBooleanExtra("new_user", false));
        assertEquals(2, feed.getIntExtra("cityId", 0));
    }
}
