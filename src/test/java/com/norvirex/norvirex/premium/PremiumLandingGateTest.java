package com.norvirex.norvirex.premium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.InsightsIntroActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.api.TestServer.Answer;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The premium page's Insights card: a user who has not paid is led to the intro, then to the purchase page, never in. */
@RunWith(RobolectricTestRunner.class)
public class PremiumLandingGateTest {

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

    private static String tapInsights() {
        PremiumFeatureLandingActivity activity = Robolectric.buildActivity(PremiumFeatureLandingActivity.class).setup().get();
        activity.findViewById(R.id.cardInsights).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void unpaidUserGetsTheIntroFirstThenThePurchasePage() {
        assertEquals(0, NorviRex.getInstance().getCurrentUser().getIsPro());
        assertEquals(InsightsIntroActivity.class.getName(), tapInsights());

        PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), PrefKeys.norvirexPref).putBoolean(PrefKeys.introInsights, false);
        assertEquals(GoProActivityKt.class.getName(), tapInsights());
    }
}
