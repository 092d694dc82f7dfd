/*
 * Robolectric tests of the service registration forms against a stub server that is started and
 * signed into before each test. Each test fills a form's EditTexts, submits it, and lets UI and
 * server work finish through settle. It then checks the toast, whether the activity finished, and
 * the rows in the server's store. myServices opens the landing screen afresh to read back which of
 * the user's own services the server now reports.
 */
package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.model.EcoSystemModel;
import com.norvirex.stubserver.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** "Register" in Book a service: the server stores the listing and shows it among the user's own; an incomplete form is not sent. */
@RunWith(RobolectricTestRunner.class)
public class RegisterServiceTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        TestServer.signIn(server, "9000000001");
    }

    @After
    public void stopServer() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    /**
     * Works for every form screen because they share the RegisterServiceActivity base class and
     * its view ids.
     */
    private static void type(RegisterServiceActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Three rounds of 300 ms on the main looper and then on the server, enough for a submit, its
     * reply and the UI update.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            TestServer.idleFor(300);
        }
    }

    /** The titles of "my" services on the landing screen of Book a service, from the server. */
    private static List<String> myServices() throws Exception {
        // A new landing activity is built on every call, so its list reflects the server's state
        // at that moment rather than a cached copy.
        BookingServiceLandingActivityKt landing = Robolectric.buildActivity(BookingServiceLandingActivityKt.class).setup().get();
        settle();
        List<String> titles = new ArrayList<>();
        for (EcoSystemModel service : landing.getEcoSystemListMy()) {
            titles.add(service.myTitle);
        }
        return titles;
    }

    @Test
    public void aGroundIsRegisteredWithItsCity() throws Exception {
        RegisterGroundActivityKt activity = Robolectric.buildActivity(RegisterGroundActivityKt.class).setup().get();
        // an empty form is not sent
        activity.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertEquals(activity.getString(R.string.error_enter_name), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        type(activity, R.id.etName, "Harbour Oval");
        type(activity, R.id.etContactName, "Ravi Patel");
        type(activity, R.id.etMobile, "9000000002");
        // The city is typed in lower case, yet the stored city_id below is still 3, so city lookup
        // here does not depend on letter case.
        type(activity, R.id.atCity, "ahmedabad");
        type(activity, R.id.etAddress, "Ring Road");
        activity.findViewById(R.id.btnSubmit).performClick();
        settle();

        assertEquals(activity.getString(R.string.registration_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        JsonObject ground = server.getStore().first("ground", "ground_name", "Harbour Oval");
        assertEquals(3, ground.get("city_id").getAsInt());
        // "MY GROUNDS" is the title the landing screen gives to the user's own grounds once the
        // server lists one.
        assertTrue(myServices().contains("MY GROUNDS"));
    }

    @Test
    public void anUmpireWithoutAKnownCityIsNotSent() throws Exception {
        AddUmpireActivityKt activity = Robolectric.buildActivity(AddUmpireActivityKt.class).setup().get();
        // The umpire form hides the name field, so only mobile and city are filled.
        assertEquals(View.GONE, activity.findViewById(R.id.etName).getVisibility());
        type(activity, R.id.etMobile, "9000000002");
        type(activity, R.id.atCity, "Atlantis");
        activity.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertEquals(activity.getString(R.string.error_valid_city), ShadowToast.getTextOfLatestToast());
        // Checked before the retry, so the later positive check shows that the second submit alone
        // created the profile.
        assertFalse(myServices().contains("MY UMPIRE PROFILE"));

        // The same activity instance is reused; after the rejected city it must still accept a
        // corrected one.
        type(activity, R.id.atCity, "Ahmedabad");
        activity.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertTrue(activity.isFinishing());
        assertTrue(myServices().contains("MY UMPIRE PROFILE"));
    }

    @Test
    public void aShopAScorerAndACommentatorAreListedAsTheUsers() throws Exception {
        Class<?>[] screens = {RegisterShopActivityKt.class, AddScorerActivityKt.class, AddCommentatorActivityKt.class};
        for (Class<?> screen : screens) {
            RegisterServiceActivity activity = (RegisterServiceActivity) Robolectric.buildActivity(screen.asSubclass(RegisterServiceActivity.class)).setup().get();
            // The name is typed only where the screen shows the field; hidden fields are left
            // empty, as on the umpire form.
            if (activity.findViewById(R.id.etName).getVisibility() == View.VISIBLE) {
                type(activity, R.id.etName, "Cover Drive Sports");
            }
            type(activity, R.id.etMobile, "9000000002");
            type(activity, R.id.atCity, "Delhi");
            activity.findViewById(R.id.btnSubmit).performClick();
            settle();
            assertTrue(activity.isFinishing());
        }
        // Read once after all three submits; each screen must add its own entry to the user's
        // services.
        List<String> mine = myServices();
        assertTrue(mine.contains("MY SHOPS"));
        assertTrue(mine.contains("MY SCORER PROFILE"));
        assertTrue(mine.contains("MY COMMENTATOR PROFILE"));
    }
}
