/*
 * Opens the sponsor offering page with extra_power_promote set, then checks which sections it
 * shows, the title after switching to Hindi from the menu, and the contact type that Contact us
 * passes on.
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An offering's page (opened by intent: nothing in the app opens it): its texts in English or Hindi, and Contact us. */
@RunWith(RobolectricTestRunner.class)
public class SponsorProTest {

    @Test
    public void powerPromoteShowsHowItWorksAndContactUsNamesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SponsorProActivity.class).putExtra("extra_power_promote", true);
        SponsorProActivity activity = Robolectric.buildActivity(SponsorProActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.power_promote_title), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // With this extra the third benefit row is hidden and the how-it-works section is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.layBenefit3).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layHow).getVisibility());

        // clickMenuItem calls the activity's options item handler directly, so no toolbar menu has
        // to be opened.
        shadowOf(activity).clickMenuItem(R.id.action_hindi);
        assertEquals(activity.getString(R.string.power_promote_title_hi), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        activity.findViewById(R.id.btnContactUs).performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), contact.getComponent().getClassName());
        // The contact screen receives POWER_PROMOTE as extra_contact_type.
        assertEquals("POWER_PROMOTE", contact.getStringExtra("extra_contact_type"));
    }
}
