/*
 * Exercises the quiz and poll lists and the poll screen against the test server. Each test signs
 * in and builds AllQuizPollActivityKt, with extra_is_quiz choosing quizzes or polls. It then
 * advances the main looper past the first tab's delayed load, idles the server, and takes the
 * first AllQuizPollFragment as the on-going page. Poll tests rewrite survey 2's end_date in the
 * server store first, because both the time left and whether a poll is on-going are worked out
 * from it. laidOut and tap give a list a size and a layout pass, then touch one row.
 */
package com.norvirex.norvirex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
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

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** All quizzes (AllQuizPollActivityKt, extra_is_quiz): the on-going tab lists the quizzes the user has not attempted. */
@RunWith(RobolectricTestRunner.class)
public class AllQuizPollTest {

    private StubServer server;
    /**
     * Kept in a field so stop can close whichever screen a test built; a test that builds none
     * leaves it null.
     */
    private ActivityController<AllQuizPollActivityKt> controller;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        TestServer.signIn(server, "9000000002");
    }

    @After
    public void stop() {
        if (controller != null) {
            // Runs the screen's closing callbacks before the user is cleared and the server is
            // stopped.
            controller.pause().stop().destroy();
        }
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    @Test
    public void theOnGoingTabListsTheQuizzesNotYetAttempted() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllQuizPollActivityKt.class);
        intent.putExtra("extra_is_quiz", true);
        controller = Robolectric.buildActivity(AllQuizPollActivityKt.class, intent);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        controller.setup();
        // The first tab loads half a second after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Two seconds of server time let the list request be answered before its page is looked
        // up.
        TestServer.idleFor(2000);

        AllQuizPollFragment onGoing = null;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // The null check keeps the first match, so the on-going page is taken to be the first
            // AllQuizPollFragment the manager lists.
            if (fragment instanceof AllQuizPollFragment && onGoing == null) {
                onGoing = (AllQuizPollFragment) fragment;
            }
        }
        assertNotNull(onGoing);
        RecyclerView list = onGoing.requireView().findViewById(R.id.rvMatches);
        assertNotNull("the quizzes are listed", list.getAdapter());
        assertEquals("the seed's one quiz", 1, list.getAdapter().getItemCount());
        // The card's date is read only after laidOut, because row views exist only once the list
        // has been given a size and a layout pass.
        assertEquals("its published date as a card shows it", "1 Dec 2026",
                ((TextView) laidOut(list).getLayoutManager().findViewByPosition(0).findViewById(R.id.tvDateTime)).getText().toString());
    }

    @Test
    public void aPollIsVotedAndItsResultShown() throws Exception {
        // the poll ends in three days and an hour: its time left is worked out from that end
        server.getStore().first("survey", "survey_id", "2").addProperty("end_date",
                LocalDateTime.now().plusDays(3).plusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        // An end three days and one hour away makes the poll screen show "3 days left"; the extra
        // hour keeps the gap above three whole days however long the test takes to reach that
        // check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllQuizPollActivityKt.class).putExtra("extra_is_quiz", false);
        // setup returns the controller itself, which is stored so stop can close the screen.
        controller = Robolectric.buildActivity(AllQuizPollActivityKt.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestServer.idleFor(2000);
        AllQuizPollFragment onGoing = null;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AllQuizPollFragment && onGoing == null) {
                onGoing = (AllQuizPollFragment) fragment;
            }
        }
        RecyclerView polls = laidOut(onGoing.requireView().findViewById(R.id.rvMatches));
        // The tap only requests the poll screen, so the test reads the started intent and builds
        // that screen itself.
        tap(polls, polls.getLayoutManager().findViewByPosition(0));
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PollActivity.class.getName(), opened.getComponent().getClassName());

        // Built from the very intent the list started, so the poll id it carries is the one that
        // loads.
        PollActivity poll = Robolectric.buildActivity(PollActivity.class, opened).setup().get();
        TestServer.idleFor(1000);
        assertEquals("Which ground had the best pitch this season?", ((TextView) poll.findViewById(R.id.tvQuestion)).getText().toString());
        assertEquals("3 days left", ((TextView) poll.findViewById(R.id.tvLeftTIme)).getText().toString());
        // Pressing Vote with no answer picked only shows the error toast.
        poll.findViewById(R.id.btnVote).performClick(); // no choice: refused
        assertEquals(poll.getString(R.string.error_select_answer_poll), ShadowToast.getTextOfLatestToast());
        RecyclerView answers = laidOut(poll.findViewById(R.id.recycleAnswers));
        // Index 1 is the second answer row, which exists only after the layout pass just above.
        tap(answers, answers.getLayoutManager().findViewByPosition(1)); // Sabarmati Ground
        poll.findViewById(R.id.btnVote).performClick();
        // One second of server time lets the vote request be answered before the result views are
        // checked.
        TestServer.idleFor(1000);

        // After the vote the answer picker is hidden and the results show one vote in all. That
        // vote went to the chosen answer, so its row, at the same index 1, reads 100%.
        assertEquals(View.GONE, poll.findViewById(R.id.layAnswer).getVisibility());
        assertEquals(poll.getString(R.string.votes, "1"), ((TextView) poll.findViewById(R.id.tvVotes)).getText().toString());
        RecyclerView result = laidOut(poll.findViewById(R.id.recycleAnswersResult));
        assertEquals("100%", ((TextView) result.getLayoutManager().findViewByPosition(1).findViewById(R.id.tvPercent)).getText().toString());

        // once the poll has ended, opened again, it keeps showing his result
        server.getStore().first("survey", "survey_id", "2").addProperty("end_date",
                LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        // Rebuilt from the same intent after the end has moved an hour into the past. The main
        // layout stays visible with the same count, so a poll already voted on keeps showing its
        // result once it has ended.
        PollActivity again = Robolectric.buildActivity(PollActivity.class, opened).setup().get();
        TestServer.idleFor(1000);
        assertEquals(View.VISIBLE, again.findViewById(R.id.layMain).getVisibility());
        assertEquals(poll.getString(R.string.votes, "1"), ((TextView) again.findViewById(R.id.tvVotes)).getText().toString());
    }

    /** A poll past its end date is no longer on-going; opened (the feed's card still opens it), it says it has ended and offers no vote. */
    @Test
    public void aPollPastItsEndIsNotOnGoingAndTakesNoVote() throws Exception {
        server.getStore().first("survey", "survey_id", "2").addProperty("end_date",
                LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllQuizPollActivityKt.class).putExtra("extra_is_quiz", false);
        controller = Robolectric.buildActivity(AllQuizPollActivityKt.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestServer.idleFor(2000);
        // The same first-fragment lookup as above, written as a stream.
        AllQuizPollFragment onGoing = (AllQuizPollFragment) controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof AllQuizPollFragment).findFirst().get();
        // Ended an hour ago, survey 2 drops out of the on-going list, which is left showing its
        // empty title.
        assertEquals("No polls here yet", ((TextView) onGoing.requireView().findViewById(R.id.tvTitle)).getText().toString());

        // Opened directly with poll id 2 and a feed id, the two extras the feed card passes.
        PollActivity poll = Robolectric.buildActivity(PollActivity.class, new Intent(RuntimeEnvironment.getApplication(), PollActivity.class)
                .putExtra("extra_poll_id", 2).putExtra("extra_news_feed_id", "poll-2")).setup().get();
        TestServer.idleFor(1000);
        // Ended and never voted on, the poll hides its main layout, unlike the voted case in the
        // test above.
        assertEquals(View.GONE, poll.findViewById(R.id.layMain).getVisibility());
        assertEquals("This poll has ended", ((TextView) poll.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aQuizNotificationOpensTheQuizzes() throws Exception {
        // what NotificationActionReceiver starts for a quiz of the news feed
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("extra_is_quiz", true);
        // setup runs the launch, and the screen it goes on to start is read from the activity's
        // started-intent queue.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // with no tournament MainActivity hands its extras to the home, which opens the quizzes over itself
        Intent homeIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(AssociationMainActivity.class.getName(), homeIntent.getComponent().getClassName());
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class, homeIntent).setup().get();
        // The home screen reads the extras passed on to it and starts the quiz list with
        // extra_is_quiz still true.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AllQuizPollActivityKt.class.getName(), next.getComponent().getClassName());
        assertEquals(true, next.getBooleanExtra("extra_is_quiz", false));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // An exact width of 1080 and a height of at most 4000 let the list measure to its content;
        // layout then uses that measured height, so every row that fits gets a view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static void tap(RecyclerView list, View row) {
        // Down and up events 50 ms apart, 5 px inside the row's top-left corner, in the list's own
        // coordinates, make a tap on that row. idle then runs whatever the touch queued on the
        // main looper.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
