/*
 * Drives SyncIntentService over rows written straight into the local ball statistics table. The
 * @Before signs a scorer in through the auth client, using the OTP the server recorded for that
 * number, and keeps the access token. sync() then builds the extras, runs onHandleIntent on the
 * test thread, gives the server 1.5 s and picks the sync broadcast from those the application
 * sent. The test checks both that broadcast's flags and what the server stored.
 */
package com.norvirex.norvirex.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.api.TestServer.Answer;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.database.DbContract.BallStatisticsTable;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The scorer's sync: the match's local scoring rows of the current inning go to the server, and the screens hear of it. */
@RunWith(RobolectricTestRunner.class)
public class SyncIntentServiceTest {

    private StubServer server;
    private String scorerToken;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
        // The cast picks the Context overload. The same udid is sent to both signin and verifyOtp,
        // so the OTP is checked for the device that asked for it.
        String udid = AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication());
        TestServer.call(NorviRex.authClient.signin(udid, new SigninRequest("9000000001", "+91")));
        // Reads the code the server issued for this country code and number.
        Answer verified = TestServer.call(NorviRex.authClient.verifyOtp(udid,
                new VerifyOtpRequest("+91", "9000000001", server.getOtp("+91", "9000000001"))));
        scorerToken = verified.response.getAccessToken();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Writes only these five columns, leaving the rest to the table's defaults. For example,
     * ball(77, 1, 0, 1, 4) is match 77, inning 1, over 0, ball 1, four runs.
     */
    private static void ball(int matchId, int inning, int over, int ball, int run) {
        ContentValues values = new ContentValues();
        values.put(BallStatisticsTable.COLUMN_FK_MATCH_ID, matchId);
        values.put(BallStatisticsTable.COLUMN_INNING, inning);
        values.put(BallStatisticsTable.COLUMN_CURRENT_OVER, over);
        values.put(BallStatisticsTable.COLUMN_BALL, ball);
        values.put(BallStatisticsTable.COLUMN_RUN, run);
        NorviRex.database.insert(BallStatisticsTable.TABLE_NAME, values);
    }

    /** Starts the service as MatchResumeManager does and waits for the server's answer. */
    private Intent sync(String accessToken) throws Exception {
        // Keys as the service reads them. The whole bundle travels under the single "bundle"
        // extra.
        Bundle bundle = new Bundle();
        bundle.putInt("match_id", 77);
        bundle.putInt("current_inning", 1);
        bundle.putString("access_token", accessToken);
        // The test expects this flag to come back in the broadcast.
        bundle.putBoolean("leave_scoring", true);
        Intent intent = new Intent("android.intent.action.SYNC", null, RuntimeEnvironment.getApplication(), SyncIntentService.class);
        intent.putExtra("bundle", bundle);
        SyncIntentService service = Robolectric.buildIntentService(SyncIntentService.class, intent).create().get();
        // Called directly, so the sync runs synchronously on the test thread before the server is
        // idled.
        service.onHandleIntent(intent);
        TestServer.idleFor(1500);
        // Every broadcast the application sent, in order. The first with the sync action is
        // returned, or null if none was sent, in which case the test's getBooleanExtra throws.
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent broadcast : sent) {
            if ("intent_sync_event_broadcast".equals(broadcast.getAction())) {
                return broadcast;
            }
        }
        return null;
    }

    @Test
    public void sendsTheCurrentInningsBallsOfTheMatch() throws Exception {
        // Of these four rows, only the first two are match 77, inning 1; the inning 2 row and the
        // match 78 row must not be sent.
        ball(77, 1, 0, 1, 4);
        ball(77, 1, 0, 2, 1);
        ball(77, 2, 0, 1, 6);
        ball(78, 1, 0, 1, 2);

        Intent broadcast = sync(scorerToken);

        assertTrue(broadcast.getBooleanExtra("sync_status", false));
        assertTrue(broadcast.getBooleanExtra("leave_scoring", false));
        // One stored record means the inning went up in a single request.
        List<JsonObject> synced = server.getStore().where("scoring_sync", "match_id", "77");
        assertEquals(1, synced.size());
        JsonArray balls = synced.get(0).getAsJsonObject("tables").getAsJsonArray(BallStatisticsTable.TABLE_NAME);
        assertEquals(2, balls.size());
        // Expects the rows in insertion order: 4 runs first, then 1.
        assertEquals(4, balls.get(0).getAsJsonObject().get(BallStatisticsTable.COLUMN_RUN).getAsInt());
        assertEquals(1, balls.get(1).getAsJsonObject().get(BallStatisticsTable.COLUMN_RUN).getAsInt());
    }
}
