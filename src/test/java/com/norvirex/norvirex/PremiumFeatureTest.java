/*
 * Checks the premium features landing screen and one feature's page against a stub server that is
 * started and stopped around each test. After the landing screen settles, the power-promote card's
 * banner must be set. Clicking the card must start the feature page with the POWER_PROMOTE type.
 * That page is built from the captured intent and its text is checked for the feature steps and a
 * customer story. Its contact button must start the contact screen.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.premium.PremiumFeatureLandingActivity;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The premium features' cards show their banners; a card opens its feature's page, whose contact button leads to contact us. */
@RunWith(RobolectricTestRunner.class)
public class PremiumFeatureTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aCardOpensItsFeaturesPageAndItsContactButtonContactUs() throws Exception {
        PremiumFeatureLandingActivity landing = Robolectric.buildActivity(PremiumFeatureLandingActivity.class).setup().get();
        Screens.settle();
        // The banner comes from the server, so a drawable on the image view after settling shows
        // that the answer arrived and was applied.
        assertNotNull("the banner from the server", ((ImageView) landing.findViewById(R.id.imgPower)).getDrawable());
        // The card is clicked directly; it is not in a list, so Screens.tap is not needed.
        landing.findViewById(R.id.cardPower).performClick();
        Intent open = shadowOf(landing).getNextStartedActivity();
        // The feature type travels as a string extra, and the page decides what to show from it.
        assertEquals("POWER_PROMOTE", open.getStringExtra("PREMIUM_FEATURE_TYPE"));

        // The page is built from the intent the card started, so it gets exactly the extras the
        // landing screen sent.
        PremiumFeatureActivity page = Robolectric.buildActivity(PremiumFeatureActivity.class, open).setup().get();
        Screens.settle();
        String shown = Screens.texts(page);
        // The step texts show a numbered title followed by its description.
        assertTrue(shown, shown.contains("Put your tournament in front of the city | 01. Top of the feed | Your tournament is shown first"));
        assertTrue(shown, shown.contains("Who promoted with us | Riverside Premier League filled its 12 team slots in a week."));
        page.findViewById(R.id.btnContactUs).performClick();
        // The contact button starts the contact screen; only the target class is checked.
        assertEquals(ContactUsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
