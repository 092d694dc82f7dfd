/*
 * Builds a Pro user whose device places are already full, then drives AlertDialogFragment on a
 * bare AppCompatActivity host to free one. The device helper writes registered_device rows
 * straight into the server store. Signing in again after those writes is what brings back the Pro
 * flag together with the invalid-device state. After the confirm dialog's positive button, the
 * test checks three things: the app's current user, the store's row count, and that the next
 * insights check puts this device's udid in the freed place.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Pro on a device that is not registered: the user's plan allows two devices and both are taken (the test's own
 * rows), so signing in here answers is_valid_device 0 and the insights' gate shows AlertDialogFragment; removing a
 * device (confirmed) frees the place, and this device takes it at the next insights the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisteredDevicesDialogTest {

    @Rule
    public final InsightsUser.Session session = new InsightsUser.Session();

    /**
     * Inserts one registered_device row for the user and returns its generated tracker_id, so the
     * test can later remove exactly that device.
     */
    private int device(JsonObject user, String id, String info) {
        JsonObject device = new JsonObject();
        device.add("user_id", user.get("user_id"));
        device.addProperty("device_id", id);
        device.addProperty("device_info", info);
        return session.server.getStore().insert("registered_device", "tracker_id", device).get("tracker_id").getAsInt();
    }

    @Test
    public void removingARegisteredDeviceMakesThisDeviceValid() throws Exception {
        // The first sign-in creates the user, so pay and the device rows have a user_id to use.
        JsonObject user = TestServer.signIn(session.server, "9876523012");
        InsightsUser.pay(session.server, user, InsightsUser.PRO_PLAN, null);
        int oldPhone = device(user, "old-phone", "Old phone");
        device(user, "tablet", "Tablet");
        // Signing in again after the payment and both device rows lets the answer reflect them:
        // Pro, but not a valid device.
        user = TestServer.signIn(session.server, "9876523012");
        assertEquals(1, user.get("is_pro").getAsInt());
        assertEquals(0, NorviRex.getInstance().getCurrentUser().getIsValidDevice());

        // A plain activity with the app theme is enough to host the dialog fragment.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        AlertDialogFragment dialog = AlertDialogFragment.Companion.newInstance();
        dialog.show(host.getSupportFragmentManager(), "fragment_alert");
        TestServer.idleFor(1500);
        // Two rows against a plan of two give "2 of 2 devices", and the list shows both.
        assertTrue(((TextView) dialog.requireView().findViewById(R.id.tvInfo)).getText().toString().contains("2 of 2 devices"));
        RecyclerView devices = dialog.requireView().findViewById(R.id.rvDevices);
        assertEquals(2, devices.getAdapter().getItemCount());

        // Asks to remove the old phone by its tracker_id. The confirmation that opens is an
        // AlertDialog, read back through ShadowDialog.
        dialog.showRemoveConfirmation(oldPhone);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleFor(1500);

        // After the removal the current user counts as valid, and only the tablet row is left for
        // this user.
        assertEquals(1, NorviRex.getInstance().getCurrentUser().getIsValidDevice());
        assertEquals(1, session.server.getStore().where("registered_device", "user_id", user.get("user_id").getAsString()).size());
        // The insights check answers without error. The assertion below expects this device's row
        // second, after the tablet, at index 1.
        assertNull("the freed place is this device's", TestServer.call(NorviRex.authClient.checkUserBuyInsights(InsightsUser.udid(),
                NorviRex.getInstance().getAccessToken2(), 6)).error);
        assertEquals(InsightsUser.udid(), session.server.getStore().where("registered_device", "user_id", user.get("user_id").getAsString())
                .get(1).get("device_id").getAsString());
    }
}
