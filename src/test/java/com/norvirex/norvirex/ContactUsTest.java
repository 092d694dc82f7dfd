/*
 * Exercises ContactUsActivity, opened with a contact type extra, against a StubServer that each
 * test starts and stops. open builds the screen with the theme that has no action bar before
 * setup, then drains the main looper. The send tests fill the form through type, press submit, and
 * then read the server's contact_us store and the latest toast. The dial test checks the intent
 * that the phone view starts.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** "Contact us" as the premium pages open it: a written message reaches the team with its subject; the other tab dials the team. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ContactUsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactUsActivity.class)
                .putExtra(ContactUsActivity.EXTRA_CONTACT_TYPE, "Power promote");
        ActivityController<ContactUsActivity> controller = Robolectric.buildActivity(ContactUsActivity.class, intent);
        // the manifest gives it this theme: it sets its own toolbar as the action bar
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        ContactUsActivity activity = controller.setup().get();
        // Runs the main-looper work that setup posted, so the views are ready before the test
        // types into them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void type(ContactUsActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void writtenMessageReachesTheTeamWithItsSubject() throws Exception {
        ContactUsActivity activity = open();
        type(activity, R.id.edtName, "Asha Rao");
        type(activity, R.id.edtMobile, "9000000001");
        type(activity, R.id.edtMessage, "Please call me about promoting our league.");
        activity.findViewById(R.id.btnSubmit).performClick();
        // Polls at most 400 times, idling the server 25 ms each time (ten seconds in all), until
        // the activity finishes after sending. If the send never completes, the loop gives up at
        // the cap and the asserts below fail.
        for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
            TestServer.idleFor(25);
        }

        List<JsonObject> sent = server.getStore().all("contact_us");
        // Exactly one stored message is expected, so a double submit would show here as 2.
        assertEquals(1, sent.size());
        // The stored type is the EXTRA_CONTACT_TYPE value that open passed in, so the extra
        // travels through to the request.
        assertEquals("Power promote", sent.get(0).get("type").getAsString());
        assertEquals("Please call me about promoting our league.", sent.get(0).get("message").getAsString());
        assertEquals(activity.getString(R.string.contact_message_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messageWithoutAMobileNumberIsNotSent() throws Exception {
        ContactUsActivity activity = open();
        type(activity, R.id.edtName, "Asha Rao");
        type(activity, R.id.edtMessage, "Hello");
        activity.findViewById(R.id.btnSubmit).performClick();
        // Uses one fixed wait instead of the finish poll. 200 ms gives any request time to reach
        // the store before the store is checked to be empty.
        TestServer.idleFor(200);

        assertEquals(0, server.getStore().all("contact_us").size());
        assertEquals(activity.getString(R.string.contact_fill_all_fields), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speakTabDialsTheTeamsNumber() {
        ContactUsActivity activity = open();
        activity.findViewById(R.id.txtPhoneSecond).performClick();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The expected data is the second contact number resource behind a tel: scheme.
        // ACTION_DIAL opens the dialer with the number and does not place the call.
        assertEquals(Uri.parse("tel:" + activity.getString(R.string.contact_phone_number_two)), dial.getData());
    }
}
