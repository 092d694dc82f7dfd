package com.norvirex.norvirex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.norvirex.norvirex.api.request.ReadNotificationRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

/** The error path no job test reaches: with no server to answer, a call ends in the no-connection error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiLayerTest {

    private ErrorResponse error;
    private BaseResponse response;
    private boolean answered;

    @After
    public void clearUrl() {
        System.clearProperty(ServiceGenerator.API_URL_PROPERTY);
    }

    @Test
    public void noConnectionYieldsTheNoConnectionError() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(ServiceGenerator.API_URL_PROPERTY, "http://127.0.0.1:" + closedPort + "/api/v1/");
        ServiceGenerator.createService(NorviRexClient.class).readNotification("device-1", null, new ReadNotificationRequest(7))
                .enqueue(new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse err, BaseResponse res) {
                        error = err;
                        response = res;
                        answered = true;
                    }
                });
        long end = System.currentTimeMillis() + 5000;
        while (!answered && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", answered);
        assertNull(response);
        assertEquals(0, error.getCode());
        assertEquals(CallbackAdapter.NO_CONNECTION_MESSAGE, error.getMessage());
    }
}
