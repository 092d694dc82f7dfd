package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

/**
 * The gate in front of the insights lets a Pro user in only on a registered device; on another one it shows
 * AlertDialogFragment: his registered devices, and removing one (confirmed) makes this device the valid one.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisteredDevicesDialogTest {

    private StubServer server;
    private String removedTracker;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.route("GET", "cricinsightspayment/get-user-payment-details/{userId}",
                request -> StubServer.data(JsonParser.parseString("{\"title\": \"Pro is used on 2 devices\", \"devices\": ["
                        + "{\"tracker_id\": 11, \"device_id\": \"old-phone\", \"device_info\": \"Old phone\"},"
                        + "{\"tracker_id\": 12, \"device_id\": \"tablet\", \"device_info\": \"Tablet\"}]}")));
        server.route("DELETE", "cricinsightspayment/remove-user-registered-device/{id}", request -> {
            removedTracker = request.param("id");
            return StubServer.message("removed");
        });
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 5);
        user.addProperty("is_pro", 1);
        user.addProperty("is_valid_device", 0);
        user.addProperty("access_token", "token-5");
        NorviRex.getInstance().setCurrentUser(user);
    }

    @After
    public void tearDown() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    @Test
    public void removingARegisteredDeviceMakesThisDeviceValid() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        AlertDialogFragment dialog = AlertDialogFragment.Companion.newInstance();
        dialog.show(host.getSupportFragmentManager(), "fragment_alert");
        TestServer.idleFor(1500);

        View view = dialog.requireView();
        assertEquals("Pro is used on 2 devices", ((TextView) view.findViewById(R.id.tvInfo)).getText().toString());
        RecyclerView devices = view.findViewById(R.id.rvDevices);
        assertNotNull(devices.getAdapter());
        assertEquals(2, devices.getAdapter().getItemCount());

        dialog.showRemoveConfirmation(11);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleFor(1500);

        assertEquals("11", removedTracker);
        assertEquals(1, NorviRex.getInstance().getCurrentUser().getIsValidDevice());
    }
}
