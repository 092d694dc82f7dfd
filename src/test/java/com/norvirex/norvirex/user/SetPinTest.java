/*
 * Checks the PIN screen against a server that is started and signed into before each test. Three
 * digits must be refused on the device with a toast and leave the server's user record without a
 * pin field. Four digits must be sent; the answer shows a dialog, and its positive button must
 * close the screen. The user record fetched after the first submit is read again at the end, so
 * the final check depends on the store updating that object in place.
 */
package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Set PIN: the signed-in user's PIN, four digits, saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class SetPinTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        JsonObject user = TestServer.signIn(server, "9000000001");
    }

    @After
    public void stop() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    /** The set-PIN screen (its number shown) refuses three digits before any call, saves four, and closes on the answer's OK. */
    @Test
    public void threeDigitsAreRefusedThenFourAreSaved() throws Exception {
        SetPinActivityKt activity = Robolectric.buildActivity(SetPinActivityKt.class).setup().get();
        // The screen shows the signed-in mobile number with a +91 prefix.
        assertEquals("+91 9000000001", ((TextView) activity.findViewById(R.id.tvPhoneNumber)).getText().toString());
        EditText pin = activity.findViewById(R.id.pin_hidden_edittext);
        pin.setText("482");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals(activity.getString(R.string.error_set_pin_msg), ShadowToast.getTextOfLatestToast());
        JsonObject user = server.getStore().first("user", "mobile", "9000000001");
        // No pin field means the three-digit try never reached the server.
        assertFalse(user.has("pin"));

        pin.setText("4821");
        activity.findViewById(R.id.btnSubmit).performClick();
        // Polls in 20 ms steps for up to 10 seconds until an AlertDialog is the latest dialog,
        // because the answer arrives asynchronously; if none appears, the cast and click on the
        // next line fail.
        long end = System.currentTimeMillis() + 10000;
        while (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) && System.currentTimeMillis() < end) {
            TestServer.idleFor(20);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling 50 ms lets the button's handling run and finish the screen.
        TestServer.idleFor(50);
        assertTrue(activity.isFinishing());
        assertEquals("4821", user.get("pin").getAsString());
    }
}
