package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.api.TestServer.Answer;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.database.DbContract.CityTable;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** "Register" in Book a service: the form goes to the listing's call; an incomplete form is not sent. */
@RunWith(RobolectricTestRunner.class)
public class RegisterServiceTest {

    private StubServer server;
    private final List<JsonObject> received = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        String udid = AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication());
        TestServer.call(NorviRex.authClient.signin(udid, new SigninRequest("9000000001", "+91")));
        Answer verified = TestServer.call(NorviRex.authClient.verifyOtp(udid,
                new VerifyOtpRequest("+91", "9000000001", server.getOtp("+91", "9000000001"))));
        JsonObject user = (JsonObject) verified.response.getData();
        user.addProperty("access_token", verified.response.getAccessToken());
        NorviRex.getInstance().setCurrentUser(user);

        ContentValues city = new ContentValues();
        city.put(CityTable.COLUMN_PK_CITY_ID, 9001);
        city.put(CityTable.COLUMN_CITY_NAME, "Rajkot");
        city.put(CityTable.COLUMN_FK_COUNTRY_ID, 1);
        NorviRex.database.insert(CityTable.TABLE_NAME, new ContentValues[]{city});
        for (String path : new String[]{"booking/add-ground", "booking/add-services"}) {
            server.route("POST", path, request -> {
                received.add(request.body());
                return StubServer.message("Received");
            });
        }
    }

    @After
    public void stopServer() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    private static void type(RegisterServiceActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            TestServer.idleFor(300);
        }
    }

    @Test
    public void aGroundIsRegisteredWithItsCity() throws Exception {
        ActivityController<RegisterGroundActivityKt> controller = Robolectric.buildActivity(RegisterGroundActivityKt.class);
        controller.get().setTheme(R.style.AppTheme_NoActionBar); // the manifest's theme for this screen
        RegisterGroundActivityKt activity = controller.setup().get();
        type(activity, R.id.etName, "Harbour Oval");
        type(activity, R.id.etContactName, "Ravi Patel");
        type(activity, R.id.etMobile, "9000000002");
        type(activity, R.id.atCity, "rajkot");
        type(activity, R.id.etAddress, "Ring Road");
        activity.findViewById(R.id.btnSubmit).performClick();
        settle();

        assertEquals(1, received.size());
        assertEquals("Harbour Oval", received.get(0).get("ground_name").getAsString());
        assertEquals("9000000002", received.get(0).get("contact_number").getAsString());
        assertEquals(9001, received.get(0).get("city_id").getAsInt());
        assertEquals(activity.getString(R.string.registration_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUmpireWithoutAKnownCityIsNotSent() throws Exception {
        ActivityController<AddUmpireActivityKt> controller = Robolectric.buildActivity(AddUmpireActivityKt.class);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        AddUmpireActivityKt activity = controller.setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.etName).getVisibility());
        type(activity, R.id.etMobile, "9000000002");
        type(activity, R.id.atCity, "Atlantis");
        activity.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertEquals(0, received.size());
        assertEquals(activity.getString(R.string.error_valid_city), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.atCity, "Rajkot");
        activity.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertEquals(1, received.size());
        assertEquals("1", received.get(0).get("type").getAsString());
    }
}
