package com.norvirex.norvirex.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The notification screen lists the signed-in user's notifications from the stand-in server, newest first. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
        TestServer.signIn(server, "9000000001");
    }

    @After
    public void stopServer() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    private void notify(int userId, String message, String status) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("type", "FOLLOW");
        row.addProperty("notification_msg", message);
        row.addProperty("status", status);
        server.getStore().insert("notification", "notification_id", row);
    }

    @Test
    public void listsTheUsersNotificationsNewestFirst() throws Exception {
        int userId = NorviRex.getInstance().getCurrentUser().getUserId();
        notify(userId, "Harbour Strikers added you to the squad", "READ");
        notify(userId + 1000, "Someone else's notification", "UNREAD");
        notify(userId, "Riverside Rangers challenged your team", "UNREAD");

        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        NotificationActivity activity = controller.setup().get();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            TestServer.idleFor(300);
        }

        assertEquals(2, activity.adapter.getData().size());
        assertEquals("Riverside Rangers challenged your team", activity.adapter.getData().get(0).getNotificationMsg());
        assertEquals("UNREAD", activity.adapter.getData().get(0).getStatus());
        assertEquals("Harbour Strikers added you to the squad", activity.adapter.getData().get(1).getNotificationMsg());
    }
}
