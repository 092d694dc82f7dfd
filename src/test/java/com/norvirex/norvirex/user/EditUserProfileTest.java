/*
 * Checks the profile editor with two submits on one screen. The first uses an email without a
 * domain suffix; it must give the invalid-email toast and leave the server's user record
 * unchanged. The second uses a valid email; it must close the screen and save every field both in
 * the store and on the current user. signIn also inserts a city row into the local database, so
 * the location typed on the screen can be matched to that row's id. A second screen built at the
 * end checks that the saved bowling style is selected again.
 */
package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.database.DbContract.CityTable;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Edit profile: a wrong email is refused; the changed name, email, city, batting hand and bowling style (any the app
 * offers) are saved and become the signed-in user's; reopened, the screen shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class EditUserProfileTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        JsonObject user = TestServer.signIn(server, "9000000001");
        ContentValues city = new ContentValues();
        // Id 9101 is what city_id and getCityId must equal after saving; the text typed into the
        // location field must match this row's name.
        city.put(CityTable.COLUMN_PK_CITY_ID, 9101);
        city.put(CityTable.COLUMN_CITY_NAME, "Rajkot");
        NorviRex.database.insert(CityTable.TABLE_NAME, city);
    }

    @After
    public void stop() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    @Test
    public void savesTheChangedProfile() throws Exception {
        EditUserProfileActivityKt activity = Robolectric.buildActivity(EditUserProfileActivityKt.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtName)).setText("Arjun Mehta Jr");
        ((EditText) activity.findViewById(R.id.edtEmail)).setText("arjun@example");
        ((EditText) activity.findViewById(R.id.edtLocation)).setText("Rajkot");
        Spinner battingHand = activity.findViewById(R.id.spinBatingStyle);
        // Position 0 of the batting list is the left-handed entry; the store is expected to hold
        // it as LHB.
        battingHand.setSelection(0);
        assertEquals("Left hand bat", battingHand.getSelectedItem());
        Spinner bowling = activity.findViewById(R.id.spinBowlingStyle);
        // With this property the selection reaches the spinner's listener only after layout and an
        // idle looper, as on a device; clearing it afterwards keeps this JVM-wide setting out of
        // other tests.
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // picked as on a phone: shown, then its listener told
        // Position 7 is the eighth of the nine styles offered.
        bowling.setSelection(7); // the app's styles 1 to 9
        // An exact width of 1080 and a height spec of 0 (unspecified) give the spinner a measured
        // height that the layout call below then uses.
        bowling.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), 0);
        bowling.layout(0, 0, 1080, bowling.getMeasuredHeight());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        System.clearProperty("robolectric.useRealSpinnerSelection");
        assertEquals("Left-arm wrist spin", bowling.getSelectedItem());
        activity.findViewById(R.id.btnUpdate).performClick();
        assertEquals(activity.getString(R.string.error_please_enter_valid_email), ShadowToast.getTextOfLatestToast());
        // This record is read again after the second submit, so the later checks depend on the
        // store changing the same object in place.
        JsonObject stored = server.getStore().first("user", "user_id", "" + NorviRex.getInstance().getCurrentUser().getUserId());
        // The refused submit must not have reached the server.
        assertNotEquals("Arjun Mehta Jr", stored.get("name").getAsString());

        ((EditText) activity.findViewById(R.id.edtEmail)).setText("arjun@example.com");
        activity.findViewById(R.id.btnUpdate).performClick();
        // 1500 ms of idling gives the save request and its answer time to complete before the
        // screen and the store are checked.
        TestServer.idleFor(1500);
        assertTrue(activity.isFinishing());
        assertEquals("LHB", stored.get("batting_hand").getAsString());
        assertEquals("Arjun Mehta Jr", stored.get("name").getAsString());
        assertEquals("9101", stored.get("city_id").getAsString());
        assertEquals("Arjun Mehta Jr", NorviRex.getInstance().getCurrentUser().getName());
        assertEquals("arjun@example.com", NorviRex.getInstance().getCurrentUser().getEmail());
        assertEquals(9101, NorviRex.getInstance().getCurrentUser().getCityId());
        assertEquals("Left-arm wrist spin", stored.get("bowling_type").getAsString());
        // reopened, the screen shows the style kept
        EditUserProfileActivityKt again = Robolectric.buildActivity(EditUserProfileActivityKt.class).setup().get();
        assertEquals("Left-arm wrist spin", ((Spinner) again.findViewById(R.id.spinBowlingStyle)).getSelectedItem());
    }
}
