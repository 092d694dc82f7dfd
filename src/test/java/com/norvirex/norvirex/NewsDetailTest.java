/*
 * Opens the association news detail screen for a news id against a stub server that is started
 * before each test and stopped after it. It then checks the shown title and date for a seeded id
 * and the empty state for an unknown one. open() builds the intent with the id and the association
 * flag, runs the activity's lifecycle, and waits on the server so the answer is on screen before
 * the caller reads any view.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.norvirex.norvirex.api.TestServer;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A news item opened from the association's news list shows its title and its date with the city. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Every test goes through this helper, so the screen is always opened as association news.
     */
    private static NewsDetailActivity open(int newsId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("isAssociationNews", true);
        ActivityController<NewsDetailActivity> controller = Robolectric.buildActivity(NewsDetailActivity.class, intent);
        // The theme is set on the activity before setup() creates it, so the layout is inflated
        // with it; calling setTheme after setup would be too late.
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        NewsDetailActivity activity = controller.setup().get();
        // Without this wait the views would still hold their state from before the server's
        // answer, and the assertions would read empty text.
        TestServer.idleFor(1000);
        return activity;
    }

    @Test
    public void showsTheNewsOfTheList() throws Exception {
        NewsDetailActivity activity = open(4);
        assertEquals("Premier League fixtures out", activity.tvNewsTitle.getText().toString());
        // The date line is the day, month and year followed by a comma and the city name.
        assertEquals("20 October, 2026, Ahmedabad", activity.tvDate.getText().toString());
    }

    @Test
    public void unknownNewsShowsTheEmptyState() throws Exception {
        NewsDetailActivity activity = open(999);
        // The expected value is empty text, not an error message.
        assertTrue(activity.tvNewsTitle.getText().toString().isEmpty());
        // For news the server does not have, the collapsing toolbar is hidden rather than shown
        // without content.
        assertEquals(View.GONE, activity.collapsing_toolbar.getVisibility());
    }
}
