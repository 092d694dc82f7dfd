package com.norvirex.norvirex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.api.TestServer.Answer;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** A quiz is answered question by question in QuizActivity, sent to the stand-in server and its result shown. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    private StubServer server;
    private String udid;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        udid = AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication());
        TestServer.signIn(server, "9000000002");
    }

    @After
    public void stopServer() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    /** Picks the answer of the shown question, as a tap on its row does, and presses Next / Submit. */
    private static void answer(QuizActivity activity, int answerIndex) throws InterruptedException {
        activity.answersAdapter.setSelectedAnswer(answerIndex, activity.answersAdapter.getData().get(answerIndex));
        activity.btnNextQue.performClick();
        TestServer.idleFor(300);
    }

    @Test
    public void quizIsAnsweredAndItsResultShown() throws Exception {
        // AllQuizPollFragment opens a quiz by its id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class)
                .putExtra("extra_quiz_id", 1).putExtra("activity_title", "Know your leagues").putExtra("extra_news_feed_id", "");
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class, intent).setup();
        QuizActivity activity = controller.get();
        TestServer.idleFor(1000);
        assertEquals("1 of 3", activity.tvCount.getText().toString());
        assertEquals("How many overs does a side bat in a T20 innings?", activity.tvQuestion.getText().toString());

        answer(activity, 0); // 20: right
        answer(activity, 1); // 6: right
        answer(activity, 1); // 12: wrong, and submitted
        TestServer.idleFor(1000);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the result screen opens", result);
        assertEquals(QuizResultActivity.class.getName(), result.getComponent().getClassName());
        QuizModel shown = result.getParcelableExtra("extra_quiz_data");
        assertEquals(2, shown.getTotalCorrectQuestions());
        assertEquals(3, shown.getTotalQuestions());
        QuizResultActivity resultScreen = Robolectric.buildActivity(QuizResultActivity.class, result).setup().get();
        assertEquals("2/3", ReflectionHelpers.getField(resultScreen.donutProgress, "text"));
        assertEquals("Well played", ((TextView) resultScreen.findViewById(R.id.tvResultTitle)).getText().toString());

        // the quiz now counts as attempted: it moves to the "attempted" tab and opens as applied
        Answer attempted = TestServer.call(NorviRex.authClient.getAllQuizPollData(udid, NorviRex.getInstance().getAccessToken2(), "quiz", "attempted", null, null, 12));
        assertEquals(1, attempted.response.getJsonArray().length());
        Answer open = TestServer.call(NorviRex.authClient.getAllQuizPollData(udid, NorviRex.getInstance().getAccessToken2(), "quiz", "nonattempted", null, null, 12));
        assertEquals(0, open.response.getJsonArray().length());
        Answer again = TestServer.call(NorviRex.client.getQuizData(udid, NorviRex.getInstance().getAccessToken2(), 1));
        assertEquals(1, new QuizModel(again.response.getJsonObject()).getIsApplied());
        controller.pause().stop().destroy();
    }

    @Test
    public void theScoreIsTheServersAndASecondAnswerIsRefused() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("user_survey_id", 1);
        body.addProperty("type", "QUIZ");
        body.addProperty("total_correct_question", 3); // claimed, with no answer chosen
        Answer first = TestServer.call(NorviRex.client.submitQuizData(udid, NorviRex.getInstance().getAccessToken2(), body));
        assertEquals(0, new QuizModel(first.response.getJsonObject()).getTotalCorrectQuestions());
        assertEquals("You have already answered this",
                TestServer.call(NorviRex.client.submitQuizData(udid, NorviRex.getInstance().getAccessToken2(), body)).error.getMessage());
    }
}
