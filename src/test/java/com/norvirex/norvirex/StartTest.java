package com.norvirex.norvirex;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start: the manifest's launcher shows the intro first, then the home once the intro is done. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherShowsTheIntroThenTheHome() throws Exception {
        Activity screen = StartApp.launch();
        assertTrue(screen.getClass().getName(), screen instanceof IntroActivity);

        // the intro done, a signed-out user is asked to sign up
        screen = StartApp.tap(screen, "btnGetStarted");
        assertTrue(screen.getClass().getName(), screen instanceof SignUpActivity);

        // signed in (phone and code against the server), the launcher opens the home
        String udid = AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication());
        assertNull(TestServer.call(NorviRex.authClient.signin(udid, new SigninRequest("9876500001", "+91"))).error);
        TestServer.Answer verified = TestServer.call(NorviRex.authClient.verifyOtp(udid,
                new VerifyOtpRequest("+91", "9876500001", server.getOtp("+91", "9876500001"))));
        JsonObject user = (JsonObject) verified.response.getData();
        user.addProperty("access_token", verified.response.getAccessToken());
        NorviRex.getInstance().setCurrentUser(user);

        screen = StartApp.launch();
        assertTrue(screen.getClass().getName(), screen instanceof AssociationMainActivity);
    }
}
