package com.norvirex.norvirex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.api.request.ReadNotificationRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

/** The API layer against a small HTTP server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiLayerTest {

    private HttpServer server;
    private int status;
    private String reply;
    private String lastRequest;
    private String lastUdid;
    private String lastBody;
    private CountDownLatch hold;

    private ErrorResponse error;
    private BaseResponse response;
    private boolean answered;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(ServiceGenerator.API_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/");
    }

    @After
    public void stopServer() {
        if (hold != null) hold.countDown();
        server.stop(0);
        System.clearProperty(ServiceGenerator.API_URL_PROPERTY);
    }

    private void handle(HttpExchange exchange) throws IOException {
        lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        lastUdid = exchange.getRequestHeaders().getFirst("udid");
        lastBody = read(exchange.getRequestBody());
        try {
            if (hold != null) hold.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private CallbackAdapter recorder() {
        return new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse res) {
                error = err;
                response = res;
                answered = true;
            }
        };
    }

    /** Runs the main looper, where the callbacks arrive, until one came or the time is up. */
    private void awaitAnswer() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!answered && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", answered);
    }

    @Test
    public void listCallYieldsBaseResponseWithItsPage() throws Exception {
        status = 200;
        reply = "{\"data\":[{\"match_id\":5}],\"page\":{\"next_page\":3,\"datetime\":1700000000,\"serverdatetime\":1700000100}}";
        NorviRexClient client = ServiceGenerator.createService(NorviRexClient.class, new RequestHeaderInterceptor());

        ApiCallManager.enqueue("get_matches", client.getMyMatches("device-1", "token-1", 2L, 1699999999L), recorder());
        awaitAnswer();

        assertEquals("GET /api/v1/match/get-my-matches?pageno=2&datetime=1699999999", lastRequest);
        assertEquals("device-1", lastUdid);
        assertNull(error);
        assertEquals(5, ((JsonArray) response.getData()).get(0).getAsJsonObject().get("match_id").getAsInt());
        assertTrue(response.getPage().hasNextPage());
        assertEquals(3, response.getPage().getNextPage());
        assertEquals(1700000000L, response.getPage().getDatetime());
        assertEquals(1700000100L, response.getPage().getServerdatetime());

        answered = false;
        reply = "{\"data\":[],\"page\":{\"next_page\":0,\"datetime\":1700000000}}";
        ApiCallManager.enqueue("get_matches", client.getMyMatches("device-1", "token-1", 3L, 1700000000L), recorder());
        awaitAnswer();
        assertFalse(response.getPage().hasNextPage());
    }

    @Test
    public void serverErrorAndNoConnectionYieldErrorResponse() throws Exception {
        status = 400;
        reply = "{\"status\":false,\"error\":{\"code\":23011,\"message\":\"Round already mapped\",\"help_link\":\"http://127.0.0.1/help\"}}";
        NorviRexClient client = ServiceGenerator.createService(NorviRexClient.class);

        client.readNotification("device-1", "token-1", new ReadNotificationRequest(7)).enqueue(recorder());
        awaitAnswer();

        assertEquals("{\"notification_id\":7}", lastBody);
        assertNull(response);
        assertEquals(23011, error.getCode());
        assertEquals("Round already mapped", error.getMessage());
        assertEquals("http://127.0.0.1/help", error.getHelpLink());

        // a body that is not JSON keeps the HTTP status as the code
        answered = false;
        status = 502;
        reply = "Bad gateway";
        client.readNotification("device-1", "token-1", new ReadNotificationRequest(7)).enqueue(recorder());
        awaitAnswer();
        assertEquals(502, error.getCode());

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(ServiceGenerator.API_URL_PROPERTY, "http://127.0.0.1:" + closedPort + "/api/v1/");
        answered = false;
        ServiceGenerator.createService(NorviRexClient.class).readNotification("device-1", null, new ReadNotificationRequest(7)).enqueue(recorder());
        awaitAnswer();
        assertNull(response);
        assertEquals(0, error.getCode());
        assertEquals(CallbackAdapter.NO_CONNECTION_MESSAGE, error.getMessage());
    }

    @Test
    public void cancelCallCancelsEveryCallOfItsTagOnly() throws Exception {
        status = 200;
        reply = "{\"data\":{}}";
        hold = new CountDownLatch(1);
        NorviRexClient client = ServiceGenerator.createService(NorviRexClient.class);
        Call<JsonObject> first = client.getMyMatches("device-1", null, 1L, 0L);
        Call<JsonObject> second = client.getMyMatches("device-1", null, 1L, 0L);
        Call<JsonObject> other = client.getMyMatches("device-1", null, 1L, 0L);
        final boolean[] cancelledAnswered = {false};
        CallbackAdapter mustNotAnswer = new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse res) {
                cancelledAnswered[0] = true;
            }
        };

        ApiCallManager.enqueue("endorse-player", first, mustNotAnswer);
        ApiCallManager.enqueue("endorse-player", second, mustNotAnswer);
        ApiCallManager.enqueue("get_matches", other, recorder());
        ApiCallManager.cancelCall("endorse-player");
        hold.countDown();
        awaitAnswer();

        assertTrue(first.isCanceled());
        assertTrue(second.isCanceled());
        assertFalse(other.isCanceled());
        assertNull(error);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelledAnswered[0]);
    }
}
