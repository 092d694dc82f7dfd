/*
 * Opens the association home under Robolectric and checks its tournament and news pages, and what
 * the home shows when no server answers. `startHome` builds and starts the home, then waits for
 * server replies. `list` lays out a RecyclerView so that its rows exist, and `child` finds a
 * page's own views rather than views with the same ids inside its rows. One test taps a tournament
 * row and reads the Intent the home starts.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.CallbackAdapter;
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

/** The signed-in home loads its pages from the stand-in server; a tournament tap opens the tournament's pages. */
@RunWith(RobolectricTestRunner.class)
public class AssociationMainActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        // The error test has already stopped the server and set this field to null; without this
        // check, @After would stop it a second time.
        if (server != null) {
            server.stop();
        }
    }

    private AssociationMainActivity startHome(Intent intent) throws Exception {
        // `setup()` takes the activity through create, start and resume, and the requests begin
        // then; the 1500 ms idle lets their replies reach the pages.
        ActivityController<AssociationMainActivity> controller = Robolectric.buildActivity(AssociationMainActivity.class, intent).setup();
        TestServer.idleFor(1500);
        return controller.get();
    }

    private static RecyclerView list(View page, int id) {
        // Measuring and laying out at a fixed size is what makes RecyclerView create row views, so
        // later `getChildAt` calls and touch events have real rows to hit.
        RecyclerView list = (RecyclerView) page.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** A view of the page itself, not of a list row (the rows hold views under the same ids). */
    private static View child(View page, int id) {
        android.view.ViewGroup root = (android.view.ViewGroup) page;
        // Only direct children of the page are scanned, so a view with the same id inside a list
        // row is never returned; a missing view fails the test instead of returning null.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) {
                return root.getChildAt(i);
            }
        }
        throw new AssertionError("no view " + id);
    }

    @Test
    public void homeListsTournamentsAndATapOpensTheTournament() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssociationMainActivity.class).putExtra("cityId", 12);
        AssociationMainActivity home = startHome(intent);
        // The `cityId` extra is written to preferences when the home starts; 12 passed in must
        // read back as 12.
        assertEquals(12, PreferenceStore.getInstance(home, PrefKeys.norvirexPref).getInteger("pref_city_id"));

        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        TournamentListFragment tournaments = (TournamentListFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView rows = list(tournaments.getView(), R.id.recycle_tournament);
        // The adapter's item count includes the load-more footer, so it is subtracted; three
        // seeded tournaments leave 3 data rows.
        assertEquals(3, rows.getAdapter().getItemCount() - ((com.chad.library.adapter.base.BaseQuickAdapter) rows.getAdapter()).getLoadMoreViewCount());
        // On success, the page's own error text stays hidden.
        assertEquals(View.GONE, child(tournaments.getView(), R.id.txt_error).getVisibility());

        // the news page loads once it is shown, newest first: the association's latest post, then the seed's latest
        com.google.gson.JsonObject posted = new com.google.gson.JsonObject();
        posted.addProperty("association_id", 1);
        posted.addProperty("title", "Premier League semi-finals set");
        posted.addProperty("date", "2026-12-12T18:00:00");
        // The post is inserted before the news page is selected, so the first load already
        // includes it.
        server.getStore().insert("news", "news_id", posted);
        pager.setCurrentItem(1);
        // The news page fetches only when shown, which is why the wait follows
        // `setCurrentItem(1)`.
        TestServer.idleFor(1500);
        TournamentNewsFragment news = (TournamentNewsFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertEquals("Premier League semi-finals set", news.newsAdapter.getData().get(0).getTitle());
        assertEquals("Premier League fixtures out", news.newsAdapter.getData().get(1).getTitle());

        // a tap on the first tournament opens the tournament's pages for it
        pager.setCurrentItem(0);
        // The list is laid out again after switching back, so the tap below lands on a freshly
        // positioned first row.
        RecyclerView tournamentRows = list(tournaments.getView(), R.id.recycle_tournament);
        View first = tournamentRows.getChildAt(0);
        long now = android.os.SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the same point form a click on the first
        // row.
        tournamentRows.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, first.getLeft() + 5, first.getTop() + 5, 0));
        tournamentRows.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, first.getLeft() + 5, first.getTop() + 5, 0));
        TestServer.idleFor(300);
        // Robolectric records started activities instead of running them, so the launch is checked
        // through the Intent alone.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Only a positive id is required, so the test does not depend on which tournament the seed
        // lists first.
        assertTrue(started.getIntExtra("tournamentId", 0) > 0);
    }

    @Test
    public void homeShowsTheErrorWhenTheServerIsDown() throws Exception {
        // The server is stopped before the home starts, so every request fails with no connection.
        server.stop();
        server = null;
        AssociationMainActivity home = startHome(new Intent(RuntimeEnvironment.getApplication(), AssociationMainActivity.class));
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        View page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals(View.VISIBLE, child(page, R.id.txt_error).getVisibility());
        // The error text must equal the callback's no-connection message exactly, and the list is
        // hidden in its place.
        assertEquals(CallbackAdapter.NO_CONNECTION_MESSAGE, ((TextView) child(page, R.id.txt_error)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.recycle_tournament).getVisibility());
    }
}
