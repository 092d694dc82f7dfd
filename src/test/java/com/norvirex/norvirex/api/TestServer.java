/*
 * Shared helpers for the Robolectric tests. start() runs StubServer on a free port and rebuilds
 * NorviRex's two Retrofit clients against it. signIn() runs the app's sign-in and one-time-code
 * calls through call(), and both call() and idleFor() pump the main looper while HTTP answers
 * arrive from other threads. startBroker() sets the broker URL that the app reads when it starts,
 * and bindMqttService() gives Robolectric a bound paho MqttService. start() must come before any
 * screen or call, and signIn() after it.
 */
package com.norvirex.norvirex.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.stubserver.Broker;
import com.norvirex.stubserver.StubServer;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import retrofit2.Call;

/**
 * Test helper: the stand-in server (stubs/com/norvirex/stubserver) on a free port of this machine, with the app's
 * clients pointed at it. NorviRex makes its clients once, when its class loads, from the setting norvirex.api.url;
 * under Robolectric that class is shared by the test classes of one sandbox, so start() sets the setting and makes
 * the clients again (NorviRex.client / authClient), whatever ran before.
 */
public final class TestServer {

    /** What a call answered: one of the two is null, as CallbackAdapter hands them on. */
    public static class Answer {
        public ErrorResponse error;
        public BaseResponse response;
        /**
         * Set last in the callback and polled by call() on the same main thread, so once it is
         * true, error and response are already filled.
         */
        boolean answered;
    }

    private TestServer() {
    }

    public static StubServer start() throws IOException {
        StubServer server = StubServer.start(0);
        // The setting must be in place before createService runs, because the clients take their
        // base URL from it.
        System.setProperty(ServiceGenerator.API_URL_PROPERTY, server.getBaseUrl());
        // Only authClient carries RequestHeaderInterceptor; client is built without it.
        NorviRex.authClient = ServiceGenerator.createService(NorviRexClient.class, new RequestHeaderInterceptor());
        NorviRex.client = ServiceGenerator.createService(NorviRexClient.class);
        return server;
    }

    /** Runs the main looper for a while, so that the answers to the calls a screen made reach it. */
    public static void idleFor(long millis) throws InterruptedException {
        // Idles the looper and sleeps 5 ms in turns, so work posted by network threads during the
        // window gets run. It always waits the full time, even when nothing is pending.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Signs the number in with the server's one-time code, through the app's client; the app keeps the user. */
    public static JsonObject signIn(StubServer server, String mobile) throws InterruptedException {
        // The same device id goes with both the sign-in call and the verify call.
        String udid = AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication());
        call(NorviRex.authClient.signin(udid, new SigninRequest(mobile, "+91")));
        // The one-time code is taken from the server for this country code and number, so the test
        // needs no message to arrive.
        Answer verified = call(NorviRex.authClient.verifyOtp(udid, new VerifyOtpRequest("+91", mobile, server.getOtp("+91", mobile))));
        // The cast assumes the verify answer's data is a JSON object. The access token comes
        // separately in the response and is copied into it, so the user stored by setCurrentUser
        // carries the token.
        JsonObject user = (JsonObject) verified.response.getData();
        user.addProperty("access_token", verified.response.getAccessToken());
        NorviRex.getInstance().setCurrentUser(user);
        return user;
    }

    /** Runs the call as the screens do (ApiCallManager + CallbackAdapter) and the main looper until it answered. */
    public static Answer call(Call<JsonObject> call) throws InterruptedException {
        final Answer answer = new Answer();
        ApiCallManager.enqueue("test", call, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                answer.error = error;
                answer.response = response;
                answer.answered = true;
            }
        });
        // Waits at most 10 s. Without an answer, the assertion then fails with a clear message
        // instead of a NullPointerException later on.
        long end = System.currentTimeMillis() + 10000;
        while (!answer.answered && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no answer from the server", answer.answered);
        return answer;
    }

    /**
     * The live-score broker (mosquitto, see Broker) on free ports, the setting norvirex.mqtt.url pointed at it; the
     * app reads the setting when it starts, so a test class calls this before its first test (@BeforeClass).
     */
    public static Broker startBroker() throws IOException {
        // Both ports are 0, so the system picks free ones. The app is given the WebSocket URL, not
        // the TCP one.
        Broker broker = Broker.start(0, 0);
        System.setProperty("norvirex.mqtt.url", broker.getWebSocketUrl());
        return broker;
    }

    /** Robolectric makes no service that is bound: paho's MqttService, which the app's MQTT client binds, is made here. */
    public static void bindMqttService() {
        Application app = RuntimeEnvironment.getApplication();
        MqttService service = Robolectric.setupService(MqttService.class);
        // Robolectric answers a bindService for this component with the service's binder, so the
        // app's MQTT client connects as it would on a device.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), service.onBind(new Intent()));
    }
}
