/*
 * Runs sign-in through VerificationActivity as a user would: a signin request, the OTP typed in
 * and verify tapped. It then catches the TeamsDataIntentService start that the sign-in asks for
 * and runs it by hand, since Robolectric records started services rather than running them. After
 * 2 s of server time, it reads the downloaded teams, player and stored player ids back from the
 * local database. The current user is cleared in finally so later tests do not start signed in.
 */
package com.norvirex.norvirex.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.login.VerificationActivity;
import com.norvirex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signing in downloads the user's teams, their squads and the user's players to the local database. */
@RunWith(RobolectricTestRunner.class)
public class TeamsDataIntentServiceTest {

    @Test
    public void signingInDownloadsTheUsersTeamsAndPlayers() throws Exception {
        StubServer server = TestServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Requested first so the server holds an OTP for this number before the screen is
            // opened.
            TestServer.call(NorviRex.authClient.signin(AppUtils.getDeviceId(app), new SigninRequest("9000000001", "+91")));
            Intent intent = new Intent(app, VerificationActivity.class).putExtra("phone_no", "9000000001").putExtra("country_code", "+91");
            VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
            ((EditText) verification.findViewById(R.id.etCode)).setText(server.getOtp("+91", "9000000001"));
            // The tap starts verification; its answer arrives on background threads while the loop
            // below runs.
            verification.findViewById(R.id.btnVerifyOtp).performClick();

            // the service the sign-in started, run as Android would
            Intent started = null;
            long end = System.currentTimeMillis() + 10000;
            while (started == null && System.currentTimeMillis() < end) {
                // Idling the main looper lets the callbacks of the verify request run, including
                // any that start services.
                shadowOf(Looper.getMainLooper()).idle();
                // Each call removes the next started service from Robolectric's queue, so started
                // services of other classes are passed over and lost.
                Intent next = shadowOf(app).getNextStartedService();
                if (next != null && TeamsDataIntentService.class.getName().equals(next.getComponent().getClassName())) {
                    started = next;
                }
                // The short sleep gives network threads time between polls; the loop gives up
                // after 10 s and the assertNotNull reports it.
                Thread.sleep(5);
            }
            assertNotNull("the sign-in starts the download", started);
            // The service is created and handed the very intent the sign-in built, so it sees the
            // same extras.
            Robolectric.buildService(TeamsDataIntentService.class, started).create().get().onHandleIntent(started);
            TestServer.idleFor(2000);

            // Arjun Mehta (player 1) plays for Harbour Strikers, with Kiran Rao (player 2)
            assertEquals("Harbour Strikers", NorviRex.database.getTeams(1, 0).get(0).getName());
            // The message names the city that id 1 is expected to be.
            assertEquals("of Mumbai", 1, NorviRex.database.getTeams(1, 0).get(0).getFk_cityID());
            assertEquals("Kiran Rao", NorviRex.database.getPlayer(2).getName());
            // Stored as a string of ids; here just player 2.
            assertEquals("2", PreferenceStore.getInstance(app, PrefKeys.norvirexPref).getString("my_player_ids"));
        } finally {
            // Runs even when an assertion fails, together with stopping the server.
            NorviRex.getInstance().clearCurrentUser();
            server.stop();
        }
    }
}
