package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The tournament host opened from the home: its pages, the server's error, and its top menu back to the home's tabs. */
@RunWith(RobolectricTestRunner.class)
public class TournamentPagesTest {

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
    public void tournamentHostShowsItsPagesAndItsMenuLeadsToTheHomeTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tournamentId", 1);
        MainActivity host = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestServer.idleFor(1500);

        ViewPager pager = (ViewPager) host.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("About", String.valueOf(pager.getAdapter().getPageTitle(0)));
        // the stand-in server has no tournament detail: its error is shown, the About page stays as it is
        assertNotNull(ShadowToast.getTextOfLatestToast());

        host.onTopMenuClick(1);
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(AssociationMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("position", 0));
    }
}
