package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.api.TestServer.Answer;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.model.User;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in by phone against the stand-in server: number → one-time code → PIN, then PIN sign-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {

    private StubServer server;
    private String udid;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
        udid = AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What SignInWithPinActivity does with a sign-in answer: the user, with the token, becomes the current user. */
    private static void keepSignedIn(Answer answer) {
        JsonObject data = (JsonObject) answer.response.getData();
        data.addProperty("access_token", answer.response.getAccessToken());
        NorviRex.getInstance().setCurrentUser(data);
    }

    @Test
    public void phoneCodeAndPinSignTheUserIn() throws Exception {
        assertNull(TestServer.call(NorviRex.authClient.signin(udid, new SigninRequest("9876543210", "+91"))).error);
        String code = server.getOtp("+91", "9876543210");
        assertNotNull("the code that would go by SMS", code);

        Answer verified = TestServer.call(NorviRex.authClient.verifyOtp(udid, new VerifyOtpRequest("+91", "9876543210", code)));
        assertNull(verified.error);
        keepSignedIn(verified);
        int userId = NorviRex.getInstance().getCurrentUser().getUserId();
        assertTrue(userId > 0);

        // ResetPinActivity: the signed-in user sets a PIN with its session
        Answer pinSet = TestServer.call(NorviRex.authClient.setUserPin(udid, NorviRex.getInstance().getAccessToken2(),
                new SigninPinRequest(null, null, "4321")));
        assertNull(pinSet.error);

        NorviRex.getInstance().clearCurrentUser();
        assertTrue(NorviRex.getInstance().isLoggedOut());
        Answer signedIn = TestServer.call(NorviRex.authClient.signinWithPin(udid, new SigninPinRequest("9876543210", "+91", "4321")));
        assertNull(signedIn.error);
        keepSignedIn(signedIn);

        User user = NorviRex.getInstance().getCurrentUser();
        assertEquals(userId, user.getUserId());
        assertEquals("9876543210", user.getMobile());
        assertEquals(signedIn.response.getAccessToken(), NorviRex.getInstance().getAccessToken2());
    }

    @Test
    public void wrongCodeOrPinIsRefusedWithTheServersMessage() throws Exception {
        TestServer.call(NorviRex.authClient.signin(udid, new SigninRequest("9123456780", "+91")));
        String code = server.getOtp("+91", "9123456780");
        String wrong = code.equals("0000") ? "1111" : "0000";

        Answer refused = TestServer.call(NorviRex.authClient.verifyOtp(udid, new VerifyOtpRequest("+91", "9123456780", wrong)));
        assertNull(refused.response);
        assertEquals("The verification code is not correct", refused.error.getMessage());

        // a number without a PIN can't sign in by PIN
        refused = TestServer.call(NorviRex.authClient.signinWithPin(udid, new SigninPinRequest("9123456780", "+91", "1234")));
        assertNull(refused.response);
        assertNotNull(refused.error.getMessage());

        // a PIN is set only with a session
        refused = TestServer.call(NorviRex.authClient.setUserPin(udid, null, new SigninPinRequest(null, null, "1234")));
        assertEquals("Please sign in again", refused.error.getMessage());
    }
}
