/*
 * Takes a three-question quiz through QuizActivity against the test server. The test answers each
 * question, follows the screen started on submit to the result screen, and reads the score shown
 * in its donut. It then opens the quiz again and expects to land on the result screen straight
 * away, showing the stored score. answer taps a row and presses the button, giving the server 300
 * ms after each press; shownScore checks the screen's class before it reads the donut's text.
 */
package com.norvirex.norvirex.quiz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.StartApp;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.matches.Taps;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A quiz is answered question by question in QuizActivity, sent to the stand-in server and its result shown. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * A fresh server per test, started in signIn and stopped in stopServer, so the stored attempt
     * never carries into another test.
     */
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        TestServer.signIn(server, "9000000002");
    }

    @After
    public void stopServer() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    /** Taps the answer's row of the shown question and presses Next / Submit. */
    private static void answer(QuizActivity activity, int answerIndex) throws InterruptedException {
        // The row is picked by index. The button press that follows acts as Next on the first two
        // questions and as Submit on the last one.
        Taps.row(activity.recycleAnswers, answerIndex, 0);
        activity.btnNextQue.performClick();
        TestServer.idleFor(300);
    }

    /** The result screen in front: the score its donut shows. */
    private static String shownScore(Activity screen) {
        assertEquals("the result screen opens", QuizResultActivity.class, screen.getClass());
        // The donut's text is read through reflection on the field named "text"; renaming that
        // field breaks this line when the test runs, not when it compiles.
        return ReflectionHelpers.<String>getField(((QuizResultActivity) screen).donutProgress, "text");
    }

    /** Answered on its screen, the quiz shows its result; opened again to answer a second time, the score the server stored. */
    @Test
    public void quizIsAnsweredOnceAndItsResultShown() throws Exception {
        // AllQuizPollFragment opens a quiz by its id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class)
                .putExtra("extra_quiz_id", 1).putExtra("activity_title", "Know your leagues").putExtra("extra_news_feed_id", "");
        // The quiz is chosen by extra_quiz_id; the title and the empty feed id are the other
        // extras the screen reads.
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        TestServer.idleFor(1000);
        // The counter reads "1 of 3" because the quiz has three questions.
        assertEquals("1 of 3", activity.tvCount.getText().toString());
        assertEquals("How many overs does a side bat in a T20 innings?", activity.tvQuestion.getText().toString());

        answer(activity, 0); // 20: right
        answer(activity, 1); // 6: right
        // With two answers right out of three, the score shown below is "2/3".
        answer(activity, 1); // 12: wrong, and submitted
        TestServer.idleFor(1000);
        // The screen returned by StartApp.follow must be the result screen; shownScore checks this
        // before reading it.
        Activity result = StartApp.follow(activity);
        assertEquals("2/3", shownScore(result));
        assertEquals("Well played", ((TextView) result.findViewById(R.id.tvResultTitle)).getText().toString());

        // opened again from the list, it offers no question to answer: it shows the server's stored score
        QuizActivity again = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        TestServer.idleFor(1000);
        assertEquals("2/3", shownScore(StartApp.follow(again)));
    }
}
