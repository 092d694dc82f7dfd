/*
 * Checks where the Insights card on the premium landing page leads, first for a signed-in user who
 * has not paid and then for one made Pro. The first test depends on an intro preference that
 * starts unset, then writes it to change where the next tap goes. The second follows the started
 * intent into the profile screen and reads its header once the server has answered. Each test
 * starts its own server and signs in the same user; sign-out and server stop run after it.
 */
package com.norvirex.norvirex.premium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.InsightsIntroActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.InsightsUser;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The premium page's Insights card: a user who has not paid is led to the intro, then to the purchase page, never in. */
@RunWith(RobolectricTestRunner.class)
public class PremiumLandingGateTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        TestServer.signIn(server, "9000000001");
    }

    @After
    public void stop() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    /**
     * A fresh landing screen is built on each call, so it reads the current user and preferences
     * again. getNextStartedActivity pops the queued intent, so each call returns only the screen
     * its own tap started.
     */
    private static String tapInsights() {
        PremiumFeatureLandingActivity activity = Robolectric.buildActivity(PremiumFeatureLandingActivity.class).setup().get();
        activity.findViewById(R.id.cardInsights).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void unpaidUserGetsTheIntroFirstThenThePurchasePage() {
        // An isPro value of 0 is the precondition for the intro-then-purchase path.
        assertEquals(0, NorviRex.getInstance().getCurrentUser().getIsPro());
        assertEquals(InsightsIntroActivity.class.getName(), tapInsights());

        // Writing false under the introInsights key is the only change between the two taps, so
        // this preference alone moves the destination from the intro to the purchase page.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), PrefKeys.norvirexPref).putBoolean(PrefKeys.introInsights, false);
        assertEquals(GoProActivityKt.class.getName(), tapInsights());
    }

    /** A Pro user (the test's own paid plan) goes from the Insights card to his own profile, with its Edit profile. */
    @Test
    public void proUserGetsHisOwnProfile() throws Exception {
        // The user is made Pro on the server before the landing screen is built, so the screen
        // sees the paid state when it is created.
        InsightsUser.pro(server, "9000000001");
        PremiumFeatureLandingActivity landing = Robolectric.buildActivity(PremiumFeatureLandingActivity.class).setup().get();
        landing.findViewById(R.id.cardInsights).performClick();
        // The profile is built from the exact intent the card started, so the extras that intent
        // carries decide whose profile loads.
        android.app.Activity profile = Robolectric.buildActivity(com.norvirex.norvirex.user.UserProfileActivityKt.class,
                shadowOf(landing).getNextStartedActivity()).setup().get();
        TestServer.idleFor(1000);
        assertEquals("Arjun Mehta", ((android.widget.TextView) profile.findViewById(R.id.tvPlayerName)).getText().toString());
        // The follow button carrying the edit-profile label is what marks the profile as the
        // viewer's own.
        assertEquals(profile.getString(R.string.edit_profile), ((android.widget.TextView) profile.findViewById(R.id.btnFollow)).getText().toString());
    }
}
