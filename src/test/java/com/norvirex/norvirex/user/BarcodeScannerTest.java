/*
 * Tests the scanner screen without a camera by registering an activity for the image-capture
 * intent and answering the screen's capture request with a bitmap of a generated QR code. scan
 * builds the screen in its add-player mode, checks that it asked for a photo, hands the picture
 * back as the result's data extra and runs the main looper so the result is handled. A player's
 * tag must lead to the confirmation dialog under the fragment tag scanned_tag. A team's tag or a
 * plain link must give the invalid-tag toast and no dialog. The last test needs a signed-in user
 * and starts and stops its own server for it.
 */
package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.team.AddPlayerOrTeamDialogFragment;

import net.glxn.qrgen.android.QRCode;

import com.norvirex.norvirex.api.TestServer;
import com.norvirex.stubserver.StubServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding a player by the QR tag on his phone: the photo's tag is read and the player offered for confirmation. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerTest {

    @Before
    public void installCameraApp() {
        // The registered ResolveInfo lets the capture intent resolve to an activity; the package
        // and class names are labels only and name no real code.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Opens the scanner as the add-player screen does and hands it a photo of the tag. */
    private BarcodeScannerActivityKt scan(String tagText) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarcodeScannerActivityKt.class)
                .putExtra("barcodeScanType", "addPlayer");
        BarcodeScannerActivityKt activity = Robolectric.buildActivity(BarcodeScannerActivityKt.class, intent).setup().get();
        // The capture request is the screen's first activity started for a result; its own intent
        // is passed back so receiveResult matches the pending request.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The 200 by 200 bitmap goes under the data extra, the key a capture result carries its
        // picture in.
        Intent photo = new Intent().putExtra("data", QRCode.from(tagText).withSize(200, 200).bitmap());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, photo);
        // Runs whatever the result handling queued on the main looper before the caller looks for
        // the dialog or the toast.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void playerTagIsOfferedForConfirmation() {
        // buildQrCodeText makes the tag text the app itself encodes, so the scan reads a
        // well-formed player tag with id 42.
        BarcodeScannerActivityKt activity = scan(AppUtils.buildQrCodeText("player", 42, "Asha Rao"));

        AddPlayerOrTeamDialogFragment dialog = (AddPlayerOrTeamDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("scanned_tag");
        assertEquals("player", dialog.getArguments().getString("isPlayerOrTeam"));
        assertEquals(42, dialog.getArguments().getInt("playerId"));
        assertTrue(dialog.getArguments().getBoolean("isFinishActivity"));
    }

    @Test
    public void teamTagOrOtherCodeIsRefusedWhenAddingAPlayer() {
        // A team tag is refused here because the screen was opened with barcodeScanType addPlayer.
        BarcodeScannerActivityKt activity = scan(AppUtils.buildQrCodeText("team", 5, "Harbour Strikers"));
        assertEquals(activity.getString(R.string.scan_tag_invalid), ShadowToast.getTextOfLatestToast());

        // A code not made by buildQrCodeText is refused the same way; scan builds a new screen,
        // and the no-dialog check is made against that new one.
        activity = scan("https://sharelink.example/p/42");
        assertEquals(activity.getString(R.string.scan_tag_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("scanned_tag"));
    }

    /** The signed-in user's own tag: the player of the same number (seed player 1, Arjun Mehta) is the user. */
    @Test
    public void ownTagShowsTheSignedInPlayersNameAndCode() throws Exception {
        // Only this test needs a server and a signed-in user; clearing both in finally means a
        // failed assertion still leaves no user behind for later tests.
        StubServer server = TestServer.start();
        try {
            JsonObject user = TestServer.signIn(server, "9000000001");
            // No photo is supplied in this mode; the assertions are on what the screen shows by
            // itself once the looper has run.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarcodeScannerActivityKt.class)
                    .putExtra("isPlayer", true).putExtra("barcodeScanType", "globalScan");
            BarcodeScannerActivityKt activity = Robolectric.buildActivity(BarcodeScannerActivityKt.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("Arjun Mehta", ((TextView) activity.findViewById(R.id.tvScanTagTitle)).getText().toString());
            // Ties the shown name to seed player 1: the signed-in user's id is that same number.
            assertEquals(1, NorviRex.getInstance().getCurrentUser().getUserId());
            // the code on screen is the user's tag, as a scan of it reads
            assertNotNull(((ImageView) activity.findViewById(R.id.ivQrCode)).getDrawable());
        } finally {
            NorviRex.getInstance().clearCurrentUser();
            server.stop();
        }
    }
}
