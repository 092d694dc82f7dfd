package com.norvirex.norvirex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.api.TestServer.Answer;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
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

/** All quizzes (AllQuizPollActivityKt, extra_is_quiz): the on-going tab lists the quizzes the user has not attempted. */
@RunWith(RobolectricTestRunner.class)
public class AllQuizPollTest {

    private StubServer server;
    private ActivityController<AllQuizPollActivityKt> controller;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        String udid = AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication());
        TestServer.call(NorviRex.authClient.signin(udid, new SigninRequest("9000000002", "+91")));
        Answer verified = TestServer.call(NorviRex.authClient.verifyOtp(udid,
                new VerifyOtpRequest("+91", "9000000002", server.getOtp("+91", "9000000002"))));
        JsonObject user = (JsonObject) verified.response.getData();
        user.addProperty("access_token", verified.response.getAccessToken());
        NorviRex.getInstance().setCurrentUser(user);
    }

    @After
    public void stop() {
        if (controller != null) {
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
        TestServer.idleFor(2000);

        AllQuizPollFragment onGoing = null;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AllQuizPollFragment && onGoing == null) {
                onGoing = (AllQuizPollFragment) fragment;
            }
        }
        assertNotNull(onGoing);
        RecyclerView list = onGoing.requireView().findViewById(R.id.rvMatches);
        assertNotNull("the quizzes are listed", list.getAdapter());
        assertEquals("the seed's one quiz", 1, list.getAdapter().getItemCount());
    }
}
