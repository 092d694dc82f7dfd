/*
 * Drives the sign-in activities under Robolectric against a server that is started fresh for each
 * test, then checks both the screen reached and what the server's store holds afterwards. Each
 * test builds an activity, fills its fields and clicks. nextStarted then pumps the main looper
 * until the server's answer has made the activity start another one, and the test builds that next
 * activity by hand from the Intent. Signed-in state lives in the NorviRex singleton, so tests
 * clear its current user before a signed-out step. TestServer.signIn creates and signs in a user
 * for flows that begin with one.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.squarecamera.stickercamera.app.camera.ui.PhotoProcessActivity;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.stubserver.StubServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign-in screens against the stand-in server: number → code → profile → home, a city for later, and the PIN screens. */
@RunWith(RobolectricTestRunner.class)
public class SignUpFlowTest {

    /**
     * Replaced before every test and stopped after it, so users, codes and PINs stored by one test
     * never reach the next.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the activity starts another one (a call's answer came back). */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Polls for up to ten seconds. Idling the looper runs the callbacks posted when a reply
        // arrives, and the short sleep gives the network thread time between polls.
        long end = System.currentTimeMillis() + 10000;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // If the time runs out, next is still null, so the test fails here with a message instead
        // of handing the caller a null Intent.
        assertNotNull("no next screen", next);
        return next;
    }

    /**
     * Builds the code screen from the Intent the sign-up screen started, types the code and calls
     * the click handler directly with the button as its view, then returns the Intent of the
     * screen it leads to. The same verification Intent can be reused later because it carries only
     * the number and country code.
     */
    private Intent verify(Intent verification, String code) throws InterruptedException {
        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class, verification).setup().get();
        activity.etCode.setText(code);
        activity.btnVerifyOtp(activity.btnVerifyOtp);
        return nextStarted(activity);
    }

    /** The sign-up screen with India picked as the number's country. */
    private static SignUpActivity signUpInIndia() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Checks every entry without stopping at the first match. If no entry equals India, the
        // selection stays as it was and the caller's +91 check fails.
        for (int i = 0; i < signUp.spCountryPicker.getCount(); i++) {
            if ("India".equals(signUp.spCountryPicker.getItemAtPosition(i))) {
                signUp.spCountryPicker.setSelection(i);
            }
        }
        // Idling delivers the spinner's selection callback, which is what the country code label
        // depends on before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return signUp;
    }

    @Test
    public void phoneNumberAndCodeSignTheUserIn() throws Exception {
        SignUpActivity signUp = signUpInIndia();
        // +91 on the label shows the selection took effect, and the same value must travel as
        // country_code in the next Intent.
        assertEquals("+91", signUp.tvCountryCode.getText().toString());
        signUp.etPhoneNumber.setText("9876501234");
        signUp.btnDone.performClick();
        Intent verification = nextStarted(signUp);
        assertEquals(VerificationActivity.class.getName(), verification.getComponent().getClassName());
        assertEquals("9876501234", verification.getStringExtra("phone_no"));
        assertEquals("+91", verification.getStringExtra("country_code"));

        // a new number: signed in, then the profile is finished
        Intent next = verify(verification, server.getOtp("+91", "9876501234"));
        // server.getOtp reads the code the server issued for this number, so no message is needed.
        // A number the server has not seen before leads to the profile screen with new_user set.
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("new_user", false));
        assertEquals("9876501234", NorviRex.getInstance().getCurrentUser().getMobile());
        // A token is present right after the code is accepted, before the profile is complete.
        assertNotNull(NorviRex.getInstance().getAccessToken2());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        profile.etFullName.setText("Ravi");
        profile.acCityOrTown.setText("Delhi");
        // Tapping the batting image picks the skill that the server later stores as BAT.
        profile.imgBatting.performClick();
        profile.etPin.setText("2468");
        profile.btnSave.performClick();
        // A single word is refused as a full name, so the first Save leaves an error on the name
        // layout and starts nothing. Only the second Save, with two words, reaches the server.
        assertEquals(profile.getString(R.string.error_valid_fullname), profile.ilayoutfullname.getError().toString());
        profile.etFullName.setText("Ravi Kumar");
        profile.btnSave.performClick();
        assertEquals(AssociationMainActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        // The server's store is read directly. The typed city Delhi must be saved as city id 2,
        // and the name, skill and PIN must arrive exactly as entered.
        JsonObject stored = server.getStore().first("user", "mobile", "9876501234");
        assertEquals("Ravi Kumar", stored.get("name").getAsString());
        assertEquals(2, stored.get("city_id").getAsInt());
        assertEquals("BAT", stored.get("player_skill").getAsString());
        assertEquals("2468", stored.get("pin").getAsString());
        assertEquals("Ravi Kumar", NorviRex.getInstance().getCurrentUser().getName());

        // the same number again: straight home
        NorviRex.getInstance().clearCurrentUser();
        // Asking for a code through the auth client, not the sign-up screen, makes the server
        // issue a new code for the same number. The earlier verification Intent is then reused,
        // and now that the user exists the code leads straight to AssociationMainActivity instead
        // of the profile.
        TestServer.call(NorviRex.authClient.signin(AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication()),
                new SigninRequest("9876501234", "+91")));
        next = verify(verification, server.getOtp("+91", "9876501234"));
        assertEquals(AssociationMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(NorviRex.getInstance().getCurrentUser() != null);
    }

    @Test
    public void wrongCodeOrNumberIsRefused() throws Exception {
        // Built without signUpInIndia, so the country picker keeps whatever it selects by default.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Five digits is too short: the error is set on the field itself and no activity is
        // started.
        signUp.etPhoneNumber.setText("98765");
        signUp.btnDone.performClick();
        assertEquals(signUp.getString(R.string.error_valid_phone_number), signUp.etPhoneNumber.getError().toString());
        assertNull(shadowOf(signUp).getNextStartedActivity());

        // Asks for a code for a second number directly, so the server has one on record. The code
        // screen is then built by hand with the two extras the sign-up screen would send.
        TestServer.call(NorviRex.authClient.signin("udid", new SigninRequest("9876505678", "+91")));
        String code = server.getOtp("+91", "9876505678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class)
                .putExtra("phone_no", "9876505678").putExtra("country_code", "+91");
        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
        // Picks a code that cannot be the issued one: 1111 if the real code happens to be 0000,
        // otherwise 0000.
        activity.etCode.setText(code.equals("0000") ? "1111" : "0000");
        activity.btnVerifyOtp(activity.btnVerifyOtp);
        // The refusal comes back from the server, so the loop waits up to ten seconds for the
        // error to appear on the code field; no new screen is expected.
        long end = System.currentTimeMillis() + 10000;
        while (activity.ilayoutEnterCode.getError() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("The verification code is not correct", activity.ilayoutEnterCode.getError().toString());
        // A refused code leaves nobody signed in.
        assertTrue(NorviRex.getInstance().isLoggedOut());
    }

    @Test
    public void laterPicksACityAndGoesHomeSignedOut() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Later skips the phone number and shows the city picker as a fragment tagged
        // city_selection; idling lets that fragment be added before it is looked up.
        signUp.btnLater.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CitySelectionFragment cities = (CitySelectionFragment) signUp.getSupportFragmentManager().findFragmentByTag("city_selection");
        assertEquals(signUp.getString(R.string.hint_city), cities.atCityTown.getHint().toString());
        // The Done button's id comes from the superdad module's R class, not this app's.
        TextView done = cities.getView().findViewById(com.norvirex.superdad.R.id.btnDone);
        assertEquals(signUp.getString(R.string.btn_done), done.getText().toString());
        cities.atCityTown.setText("Delhi");
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen city goes into the app's preferences as pref_city_id (2 for Delhi), not to
        // the server, and the user stays signed out.
        assertEquals(AssociationMainActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, PreferenceStore.getInstance(signUp, PrefKeys.norvirexPref).getInteger("pref_city_id"));
        assertTrue(NorviRex.getInstance().isLoggedOut());
    }

    /** The photo screen's picture goes with the profile: its Done leads to the profile, whose Save uploads it. */
    @Test
    public void chosenPhotoIsUploadedWithTheProfile() throws Exception {
        // Creates and signs in a user, so the photo and profile screens have a current user to
        // save for.
        TestServer.signIn(server, "9876507777");
        // Writes a 4x4 PNG to a temporary file and keeps its bytes. At the end the uploaded photo
        // is downloaded over this same file and the bytes are compared, so the upload must reach
        // the server unchanged.
        File picture = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", picture);
        byte[] bytes = Files.readAllBytes(picture.toPath());
        // The permission is granted on the application's shadow before the screen opens, so the
        // activity's permission check finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ChoosePhotoActivity choose = Robolectric.buildActivity(ChoosePhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoosePhotoActivity.class).putExtra("phone_no", "9876507777")).setup().get();
        choose.findViewById(R.id.btnChoosePhoto).performClick();
        // The picker Intent is only captured. The chosen file comes back through receiveResult as
        // the result's data Uri, the way a gallery app returns its choice.
        Intent gallery = shadowOf(choose).getNextStartedActivity();
        shadowOf(choose).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        choose.findViewById(R.id.btnDone).performClick();

        // Done on the photo screen starts the profile screen, and nextStarted waits for that
        // start.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, nextStarted(choose)).setup().get();
        profile.etFullName.setText("Meera Iyer");
        profile.acCityOrTown.setText("Mumbai");
        profile.etPin.setText("1122");
        profile.btnSave.performClick();
        assertEquals(AssociationMainActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        // profile_photo holds a URL that the running server serves, so opening it reads back the
        // stored bytes.
        String url = server.getStore().first("user", "mobile", "9876507777").get("profile_photo").getAsString();
        try (InputStream served = new URL(url).openStream()) {
            Files.copy(served, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertArrayEquals(bytes, Files.readAllBytes(picture.toPath()));
    }

    /**
     * PIN: the signed-in user sets a new PIN on the reset screen; signed out, the sign-up screen's number and PIN
     * button lead to the PIN screen, where a wrong PIN is refused by the server and the right one signs in.
     */
    @Test
    public void resetPinThenSignInWithIt() throws Exception {
        // Creates and signs in a user; the reset screen sends the new PIN for the current user.
        TestServer.signIn(server, "9876508888");
        ResetPinActivity reset = Robolectric.buildActivity(ResetPinActivity.class).setup().get();
        reset.etPin.setText("1357");
        reset.btnDone.performClick();
        long end = System.currentTimeMillis() + 10000;
        // Success appears as an AlertDialog once the server answers, not as a new screen, so the
        // loop waits for a dialog of that type. Its positive button is what starts MainActivity.
        while (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(reset).getComponent().getClassName());
        assertEquals("1357", server.getStore().first("user", "mobile", "9876508888").get("pin").getAsString());

        // Signing out first means the PIN screen below has to sign in from the typed number and
        // PIN alone.
        NorviRex.getInstance().clearCurrentUser();
        SignUpActivity signUp = signUpInIndia();
        signUp.etPhoneNumber.setText("9876508888");
        // The PIN button takes the typed number to the PIN screen instead of asking for a code.
        signUp.findViewById(R.id.btnPin).performClick();
        SignInWithPinActivity activity = Robolectric.buildActivity(SignInWithPinActivity.class, nextStarted(signUp)).setup().get();
        // 1358 differs from the stored 1357 in the last digit. The server's refusal shows only as
        // a toast, so the loop watches the text of the latest toast.
        activity.etPin.setText("1358");
        activity.btnDone.performClick();
        end = System.currentTimeMillis() + 10000;
        while (!"The PIN is not correct".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("The PIN is not correct", ShadowToast.getTextOfLatestToast());
        assertTrue(NorviRex.getInstance().isLoggedOut());

        // The same PIN screen is reused after the refusal; the correct PIN signs in without
        // reopening it.
        activity.etPin.setText("1357");
        activity.btnDone.performClick();
        assertEquals(AssociationMainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("9876508888", NorviRex.getInstance().getCurrentUser().getMobile());
        // Signing in with a PIN also records pref_is_set_pin as true in the app's preferences.
        assertTrue(PreferenceStore.getInstance(activity, PrefKeys.norvirexPref).getBoolean("pref_is_set_pin", false));
    }

    /** Forgot PIN on the PIN screen opens MainActivity, which with no tournament is the home. */
    @Test
    public void forgotPinOpensTheHome() throws Exception {
        SignUpActivity signUp = signUpInIndia();
        signUp.etPhoneNumber.setText("9876508888");
        signUp.findViewById(R.id.btnPin).performClick();
        SignInWithPinActivity pin = Robolectric.buildActivity(SignInWithPinActivity.class, nextStarted(signUp)).setup().get();
        // Forgot PIN starts MainActivity. StartApp.follow receives the built MainActivity and
        // returns an activity, which is expected to be AssociationMainActivity.
        pin.findViewById(R.id.btnForgot).performClick();
        Intent main = nextStarted(pin);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Activity home = com.norvirex.norvirex.StartApp.follow(Robolectric.buildActivity(MainActivity.class, main).setup().get());
        assertTrue(home instanceof AssociationMainActivity);
        assertTrue(NorviRex.getInstance().isLoggedOut());
    }

    /** A photo taken with the camera app on the profile screen shows there, and its Save uploads it. */
    @Test
    public void cameraPhotoIsUploadedWithTheProfile() throws Exception {
        TestServer.signIn(server, "9876506666");
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers a made-up camera app for ACTION_IMAGE_CAPTURE, so the package manager resolves
        // the capture Intent to an activity.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        // The controller is kept so the profile screen can be paused and resumed after the camera
        // screen finishes; the label check comes after that resume.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class, new Intent(app, ProfileActivity.class)
                .putExtra("phone_no", "9876506666").putExtra("country_code", "+91").putExtra("new_user", true)).setup();
        ProfileActivity profile = controller.get();
        profile.imgVProfilePicture.performClick();
        // Tapping the picture starts PhotoProcessActivity, which itself starts the capture Intent.
        // The result carries a 6x4 bitmap in the data extra, the thumbnail form a camera app
        // returns.
        PhotoProcessActivity camera = Robolectric.buildActivity(PhotoProcessActivity.class, nextStarted(profile)).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888)));
        // The camera screen finishes as soon as it receives the picture.
        assertTrue(camera.isFinishing());
        controller.pause().resume();
        assertEquals(profile.getString(R.string.label_look_like_star_finish_profile), profile.txtLoolLikeStar.getText().toString());

        profile.etFullName.setText("Nisha Rao");
        profile.acCityOrTown.setText("Mumbai");
        profile.etPin.setText("4321");
        profile.btnSave.performClick();
        assertEquals(AssociationMainActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        // Reading one byte shows the stored URL serves content. Unlike the gallery test, nothing
        // is compared byte for byte here.
        String url = server.getStore().first("user", "mobile", "9876506666").get("profile_photo").getAsString();
        try (InputStream served = new URL(url).openStream()) {
            assertTrue(served.read() >= 0);
        }
    }
}
