package com.norvirex.norvirex.insights;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.stubserver.StubServer;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: a user of the insights, signed in through the app's own client. Only a test's own call makes him
 * paid: pay() writes the payment the payment service would have confirmed into the server's Store.
 */
final class InsightsUser {

    static final int MATCH_PLAN = 3;
    static final int PRO_PLAN = 1;

    private InsightsUser() {
    }

    static String udid() {
        return AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication());
    }

    /** Signs the number in with the server's one-time code; the app's current user is then the server's answer. */
    static JsonObject signIn(StubServer server, String mobile) throws InterruptedException {
        TestServer.call(NorviRex.authClient.signin(udid(), new SigninRequest(mobile, "+91")));
        TestServer.Answer verified = TestServer.call(NorviRex.authClient.verifyOtp(udid(),
                new VerifyOtpRequest("+91", mobile, server.getOtp("+91", mobile))));
        JsonObject user = (JsonObject) verified.response.getData();
        user.addProperty("access_token", verified.response.getAccessToken());
        NorviRex.getInstance().setCurrentUser(user);
        return user;
    }

    /** The test's own confirmed payment of the plan (for a match, its id; else null) by the user, paid now. */
    static void pay(StubServer server, JsonObject user, int planId, Integer matchId) {
        JsonObject payment = new JsonObject();
        payment.add("user_id", user.get("user_id"));
        payment.addProperty("plan_id", planId);
        if (matchId != null) {
            payment.addProperty("match_id", matchId);
        }
        payment.addProperty("status", "TXN_SUCCESS");
        payment.addProperty("paid_on", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        server.getStore().insert("insights_payment", "payment_id", payment);
    }

    /** The text of the view (id) in the list's row titled so (tvTitle), as the list lays its rows out. */
    static String rowText(RecyclerView rows, String title, int id) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rows.layout(0, 0, 480, rows.getMeasuredHeight());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(com.norvirex.norvirex.R.id.tvTitle)).getText().toString())) {
                return ((TextView) row.findViewById(id)).getText().toString();
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** A user signed in again after the test's own Pro payment: the app then knows him as Pro. */
    static JsonObject pro(StubServer server, String mobile) throws InterruptedException {
        pay(server, signIn(server, mobile), PRO_PLAN, null);
        return signIn(server, mobile);
    }
}
