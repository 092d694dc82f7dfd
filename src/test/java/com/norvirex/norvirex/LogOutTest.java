/*
 * Signs a user in through a StubServer that lives only for the sign-in, stops it, and then drives
 * LogOutActivity with no server running. The test checks the dialog texts, presses the positive
 * button, and then checks the signed-out state, the restart intent and that the screen finishes.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norvirex.norvirex.api.TestServer;
import com.norvirex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log out: the signed-in user is told so, and OK clears the user and starts the app afresh. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

    @Test
    public void okSignsOutAndRestartsTheApp() throws Exception {
        StubServer server = TestServer.start();
        try {
            TestServer.signIn(server, "9876504444");
        } finally {
            // The server is stopped before the screen opens, so the logout path runs with no
            // server answers.
            server.stop();
        }

        LogOutActivity activity = Robolectric.buildActivity(LogOutActivity.class).setup().get();
        assertEquals(activity.getString(R.string.Logout_title), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(activity.getString(R.string.Logout_mesg), ((TextView) activity.findViewById(R.id.tvMsg)).getText().toString());
        activity.findViewById(R.id.btnPositive).performClick();
        assertTrue(NorviRex.getInstance().isLoggedOut());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Compares the exact flag set. NEW_TASK with CLEAR_TASK empties the task before
        // SplashActivity starts, and any extra flag fails the equality.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(activity.isFinishing());
    }
}
