package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.api.TestServer.Answer;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The sign-in screens against the stand-in server: number → code → signed in, and the PIN screens. */
@RunWith(RobolectricTestRunner.class)
public class SignUpFlowTest {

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
        long end = System.currentTimeMillis() + 10000;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("no next screen", next);
        return next;
    }

    private Intent verify(Intent verification, String code) throws InterruptedException {
        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class, verification).setup().get();
        activity.etCode.setText(code);
        activity.btnVerifyOtp(activity.btnVerifyOtp);
        return nextStarted(activity);
    }

    @Test
    public void phoneNumberAndCodeSignTheUserIn() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        for (int i = 0; i < signUp.spCountryPicker.getCount(); i++) {
            if ("India".equals(signUp.spCountryPicker.getItemAtPosition(i))) {
                signUp.spCountryPicker.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+91", signUp.tvCountryCode.getText().toString());
        signUp.etPhoneNumber.setText("9876501234");
        signUp.btnDone.performClick();
        Intent verification = nextStarted(signUp);
        assertEquals(VerificationActivity.class.getName(), verification.getComponent().getClassName());
        assertEquals("9876501234", verification.getStringExtra("phone_no"));
        assertEquals("+91", verification.getStringExtra("country_code"));

        // a new number: signed in, then the profile is finished
        Intent next = verify(verification, server.getOtp("+91", "9876501234"));
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("new_user", false));
        assertEquals("9876501234", NorviRex.getInstance().getCurrentUser().getMobile());
        assertNotNull(NorviRex.getInstance().getAccessToken2());

        // the same number again: straight home
        NorviRex.getInstance().clearCurrentUser();
        TestServer.call(NorviRex.authClient.signin(AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication()),
                new SigninRequest("9876501234", "+91")));
        next = verify(verification, server.getOtp("+91", "9876501234"));
        assertEquals(AssociationMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(NorviRex.getInstance().getCurrentUser() != null);
    }

    @Test
    public void wrongCodeOrNumberIsRefused() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.etPhoneNumber.setText("98765");
        signUp.btnDone.performClick();
        assertEquals(signUp.getString(R.string.error_valid_phone_number), signUp.etPhoneNumber.getError().toString());
        assertNull(shadowOf(signUp).getNextStartedActivity());

        TestServer.call(NorviRex.authClient.signin("udid", new SigninRequest("9876505678", "+91")));
        String code = server.getOtp("+91", "9876505678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class)
                .putExtra("phone_no", "9876505678").putExtra("country_code", "+91");
        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
        activity.etCode.setText(code.equals("0000") ? "1111" : "0000");
        activity.btnVerifyOtp(activity.btnVerifyOtp);
        long end = System.currentTimeMillis() + 10000;
        while (activity.ilayoutEnterCode.getError() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("The verification code is not correct", activity.ilayoutEnterCode.getError().toString());
        assertTrue(NorviRex.getInstance().isLoggedOut());
    }

    @Test
    public void laterPicksACityAndGoesHomeSignedOut() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.btnLater.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CitySelectionFragment cities = (CitySelectionFragment) signUp.getSupportFragmentManager().findFragmentByTag("city_selection");
        cities.atCityTown.setText("Delhi");
        cities.getView().findViewById(com.norvirex.superdad.R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AssociationMainActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, PreferenceStore.getInstance(signUp, PrefKeys.norvirexPref).getInteger("pref_city_id"));
        assertTrue(NorviRex.getInstance().isLoggedOut());
    }

    /** A user with a PIN: the number and code sign in, the PIN is set, then the number and PIN sign in on the PIN screen. */
    @Test
    public void pinSignsTheNumberIn() throws Exception {
        String udid = AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication());
        TestServer.call(NorviRex.authClient.signin(udid, new SigninRequest("9876509999", "+91")));
        Answer signedIn = TestServer.call(NorviRex.authClient.verifyOtp(udid, new VerifyOtpRequest("+91", "9876509999", server.getOtp("+91", "9876509999"))));
        String token = signedIn.response.getAccessToken();
        assertNull(TestServer.call(NorviRex.authClient.setUserPin(udid, token, new SigninPinRequest(null, null, "2468"))).error);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInWithPinActivity.class)
                .putExtra("phone_no", "9876509999").putExtra("country_code", "+91");
        SignInWithPinActivity activity = Robolectric.buildActivity(SignInWithPinActivity.class, intent).setup().get();
        activity.etPin.setText("246");
        activity.btnDone.performClick();
        assertEquals(activity.getString(R.string.error_set_pin_msg), ShadowToast.getTextOfLatestToast());

        activity.etPin.setText("2468");
        activity.btnDone.performClick();
        assertEquals(AssociationMainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("9876509999", NorviRex.getInstance().getCurrentUser().getMobile());
        assertTrue(PreferenceStore.getInstance(activity, PrefKeys.norvirexPref).getBoolean("pref_is_set_pin", false));
    }

    @Test
    public void resetPinSetsTheSignedInUsersPin() throws Exception {
        String udid = AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication());
        TestServer.call(NorviRex.authClient.signin(udid, new SigninRequest("9876508888", "+91")));
        Answer signedIn = TestServer.call(NorviRex.authClient.verifyOtp(udid, new VerifyOtpRequest("+91", "9876508888", server.getOtp("+91", "9876508888"))));
        JsonObject user = (JsonObject) signedIn.response.getData();
        user.addProperty("access_token", signedIn.response.getAccessToken());
        NorviRex.getInstance().setCurrentUser(user);

        ResetPinActivity activity = Robolectric.buildActivity(ResetPinActivity.class).setup().get();
        activity.etPin.setText("1357");
        activity.btnDone.performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!PreferenceStore.getInstance(activity, PrefKeys.norvirexPref).getBoolean("pref_is_set_pin", false)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        NorviRex.getInstance().clearCurrentUser();
        assertNull(TestServer.call(NorviRex.authClient.signinWithPin(udid, new SigninPinRequest("9876508888", "+91", "1357"))).error);
    }
}
