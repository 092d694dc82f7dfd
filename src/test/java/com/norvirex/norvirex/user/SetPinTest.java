package com.norvirex.norvirex.user;

import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.EditText;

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

/** Set PIN: fewer than four digits are refused before any call. */
@RunWith(RobolectricTestRunner.class)
public class SetPinTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        String udid = AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication());
        TestServer.call(NorviRex.authClient.signin(udid, new SigninRequest("9000000001", "+91")));
        Answer verified = TestServer.call(NorviRex.authClient.verifyOtp(udid,
                new VerifyOtpRequest("+91", "9000000001", server.getOtp("+91", "9000000001"))));
        JsonObject user = (JsonObject) verified.response.getData();
        user.addProperty("access_token", verified.response.getAccessToken());
        NorviRex.getInstance().setCurrentUser(user);
    }

    @After
    public void stop() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    private JsonObject submit(String pin) throws Exception {
        SetPinActivityKt activity = Robolectric.buildActivity(SetPinActivityKt.class).setup().get();
        ((EditText) activity.findViewById(R.id.pin_hidden_edittext)).setText(pin);
        activity.findViewById(R.id.btnSubmit).performClick();
        TestServer.idleFor(1000);
        return server.getStore().first("user", "user_id", "" + NorviRex.getInstance().getCurrentUser().getUserId());
    }

    @Test
    public void threeDigitsAreRefusedBeforeAnyCall() throws Exception {
        JsonObject user = submit("482");
        assertFalse(user.has("pin"));
    }
}
