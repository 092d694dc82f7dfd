package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.api.TestServer.Answer;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Log out: the signed-in user is told so, and OK clears the user and starts the app afresh. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

    @Test
    public void okSignsOutAndRestartsTheApp() throws Exception {
        StubServer server = TestServer.start();
        try {
            String udid = AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication());
            TestServer.call(NorviRex.authClient.signin(udid, new SigninRequest("9876504444", "+91")));
            Answer verified = TestServer.call(NorviRex.authClient.verifyOtp(udid,
                    new VerifyOtpRequest("+91", "9876504444", server.getOtp("+91", "9876504444"))));
            JsonObject user = (JsonObject) verified.response.getData();
            user.addProperty("access_token", verified.response.getAccessToken());
            NorviRex.getInstance().setCurrentUser(user);
        } finally {
            server.stop();
        }

        LogOutActivity activity = Robolectric.buildActivity(LogOutActivity.class).setup().get();
        assertEquals(activity.getString(R.string.Logout_title), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(activity.getString(R.string.Logout_mesg), ((TextView) activity.findViewById(R.id.tvMsg)).getText().toString());
        activity.findViewById(R.id.btnPositive).performClick();
        assertTrue(NorviRex.getInstance().isLoggedOut());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(activity.isFinishing());
    }
}
