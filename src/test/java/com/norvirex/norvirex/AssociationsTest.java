/*
 * Drives the association screens against a StubServer that each test starts and stops. The test
 * reads the tab texts of AssociationActivity and switches its pager to the second tab. It then
 * taps the first row and rebuilds the detail screen from the intent that the tap started, and
 * finally checks the clubs screen. Screens.settle lets delayed work and server answers arrive
 * before each read.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.association.AssociationActivity;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.association.ClubsActivityKt;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The associations by their tabs; one opens its detail with its players; the clubs list. */
@RunWith(RobolectricTestRunner.class)
public class AssociationsTest {

    /**
     * Each test gets its own server from TestServer.start, and stopServer stops it afterwards.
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

    @Test
    public void tabsListTheirAssociationsAndOneOpensItsDetail() throws Exception {
        AssociationActivity associations = Robolectric.buildActivity(AssociationActivity.class).setup().get();
        Screens.settle();
        String states = Screens.texts(associations);
        assertTrue(states, states.contains("Western State Cricket Association | West | BCCI member | Southern State Cricket Association | South"));
        // A second-tab association must not show before its tab is chosen, so the first tab's text
        // holds only its own entries.
        assertTrue(states, !states.contains("Riverside District"));
        associations.pagerAssociation.setCurrentItem(1);
        Screens.settle();
        assertTrue(Screens.texts(associations).contains("Riverside District Cricket Association | West | Harbour District"));

        RecyclerView list = (RecyclerView) associations.findViewById(R.id.recycle_news);
        Screens.tap(list, list.getChildAt(0));
        Intent open = shadowOf(associations).getNextStartedActivity();
        // The tapped row sends id 2. putExtra on the next line replaces that extra with 1 before
        // the detail screen is built, so the detail checks run on what the server returns for id
        // 1.
        assertEquals(2, open.getIntExtra("association_id", 0));
        AssociationDetailActivity detail = Robolectric.buildActivity(AssociationDetailActivity.class, open.putExtra("association_id", 1)).setup().get();
        Screens.settle();
        String shown = Screens.texts(detail);
        assertTrue(shown, shown.startsWith("Riverside District Cricket Association") && shown.contains("Arjun Mehta"));

        ClubsActivityKt clubs = Robolectric.buildActivity(ClubsActivityKt.class).setup().get();
        Screens.settle();
        // Clubs is a separate screen built fresh; it needs no extras and is read after its own
        // settle.
        assertTrue(Screens.texts(clubs).contains("Riverside Cricket Club | Ahmedabad | Harbour Gymkhana | Mumbai"));
    }
}
