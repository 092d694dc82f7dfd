/*
 * Drives MatchesActivity's four tabs against a StubServer that each test starts and stops. It
 * compares what each tab's MatchesAdapter holds with the server's match store. Each test resets
 * the signed-in user and filterHelpShown, starts the screen through start, and lets delayed loads
 * finish through settle before reading a page. The filter tests make the real round trip:
 * openFilter starts MatchFilterActivity for a result, the test builds that screen, ticks a row
 * with Taps.row, applies, and feeds the result back through receiveResult.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.api.request.CreateMatchRequest;
import com.norvirex.norvirex.filter.FilterAdapter;
import com.norvirex.norvirex.matches.MatchFilterActivity;
import com.norvirex.norvirex.matches.Taps;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** MatchesActivity's four tabs load their lists from the stand-in server's seed matches. */
@RunWith(RobolectricTestRunner.class)
public class MatchesListTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
        // Clears the app singleton's user, so a test starts signed out unless it signs in itself.
        NorviRex.getInstance().clearCurrentUser();
        // A static "reload on return" flag that other screens (tournament pages) set; each test is a
        // fresh start of the app, where it is false, and the My matches page reloads on resume while it is set.
        MatchesActivity.filterHelpShown = false;
    }

    @After
    public void stopServer() {
        // Clears the user again, so a test's sign-in does not carry into the next test.
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    /** Signs in as the mobile number of the seed player Arjun Mehta (Harbour Strikers), as the sign-in screens do. */
    private void signInAsHarbourStrikersPlayer() throws Exception {
        TestServer.signIn(server, "9000000001");
    }

    /** Starts the screen as NewsFeedDetailActivity does (no extras), with the theme its manifest entry gives. */
    private static ActivityController<MatchesActivity> start() {
        ActivityController<MatchesActivity> controller = Robolectric.buildActivity(MatchesActivity.class);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        return controller.setup();
    }

    /** Lets the screen's delayed loads (a few hundred ms on the main looper's clock) run and their answers arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            // Each of the three rounds advances the main looper 600 ms and then idles the server
            // 400 ms. The small steps let a load that is posted after one answer still run in a
            // later round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            TestServer.idleFor(400);
        }
    }

    /**
     * Checks the adapter first, so a tab showing its guest layout fails with that message rather
     * than a NullPointerException.
     */
    private static List<MultipleMatchItem> shownMatches(View page) {
        RecyclerView list = page.findViewById(R.id.rvMatches);
        assertNotNull("the tab's list has its adapter", list.getAdapter());
        return ((MatchesAdapter) list.getAdapter()).getData();
    }

    private static String teams(List<MultipleMatchItem> matches) {
        StringBuilder teams = new StringBuilder();
        for (MultipleMatchItem match : matches) {
            teams.append(match.getTeamA()).append(" v ").append(match.getTeamB()).append("; ");
        }
        return teams.toString();
    }

    /** The server's stored matches with the value under one of the keys, by type (live, upcoming, past). */
    private List<JsonObject> stored(String value, String... keys) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject match : server.getStore().all("match")) {
            for (String key : keys) {
                // found.contains stops a match that holds the value under both keys from being
                // added twice.
                if (match.get(key).getAsString().equals(value) && !found.contains(match)) found.add(match);
            }
        }
        // Sorts by type ascending: 1 live, 2 upcoming, 3 past. List.sort is stable, so within one
        // type the store's order is kept.
        found.sort((a, b) -> a.get("type").getAsInt() - b.get("type").getAsInt());
        return found;
    }

    private static String teamsOf(List<JsonObject> matches, int max) {
        StringBuilder teams = new StringBuilder();
        // subList to min(max, size) compares only the first max matches. For example, 12 stored
        // with max 10 gives the first 10, and 3 stored gives all 3.
        for (JsonObject match : matches.subList(0, Math.min(max, matches.size()))) {
            teams.append(match.get("team_a").getAsString()).append(" v ").append(match.get("team_b").getAsString()).append("; ");
        }
        return teams.toString();
    }

    @Test
    public void eachTabListsItsMatches() throws Exception {
        signInAsHarbourStrikersPlayer();
        ActivityController<MatchesActivity> controller = start();
        MatchesActivity activity = controller.get();
        settle();

        // My matches: the matches of the signed-in player's team (Harbour Strikers, team 1), live first
        View myPage = activity.pagerAdapter.getExistingFragment(0).getView();
        // Compares the first ten stored matches of team 1, live first, with the whole shown list.
        // The page must hold exactly those matches in that order.
        assertEquals(teamsOf(stored("1", "team_a_id", "team_b_id"), 10), teams(shownMatches(myPage)));

        for (int tab = 1; tab <= 3; tab++) {
            activity.tabLayoutMatches.getTabAt(tab).select();
            settle();
            List<MultipleMatchItem> shown = shownMatches(activity.pagerAdapter.getExistingFragment(tab).getView());
            // Only the count and each match's type are checked per tab, not the order.
            assertEquals("tab " + tab, stored(String.valueOf(tab), "type").size(), shown.size());
            for (MultipleMatchItem match : shown) {
                assertEquals(tab, match.getType());
            }
        }
        // the card shows the innings score
        RecyclerView live = activity.pagerAdapter.getExistingFragment(1).getView().findViewById(R.id.rvMatches);
        // Measures and lays out the list by hand so it creates its rows; without this,
        // getChildAt(0) would return null in the test.
        live.measure(0, 0);
        live.layout(0, 0, 480, 800);
        android.widget.TextView score = live.getChildAt(0).findViewById(R.id.tvTeamAScore);
        assertEquals("162/7 (20.0)", score.getText().toString());
        assertEquals("Riverside Oval, Ahmedabad | 13 Dec 2026, 02:00 PM",
                ((android.widget.TextView) live.getChildAt(0).findViewById(R.id.tvGround)).getText().toString());
        // Takes the screen through pause, stop and destroy before stopServer stops the server.
        controller.pause().stop().destroy();
    }

    @Test
    public void signedOutMyMatchesShowsTheLoginPrompt() throws Exception {
        ActivityController<MatchesActivity> controller = start();
        settle();
        View myPage = controller.get().pagerAdapter.getExistingFragment(0).getView();
        // When signed out, the My matches page shows its guest layout and never sets the list's
        // adapter.
        assertEquals(View.VISIBLE, myPage.findViewById(R.id.layoutGuestUser).getVisibility());
        assertTrue(((RecyclerView) myPage.findViewById(R.id.rvMatches)).getAdapter() == null);
        controller.pause().stop().destroy();
    }

    @Test
    public void pastTabFilterNarrowsTheListToTheCheckedBallType() throws Exception {
        ActivityController<MatchesActivity> controller = start();
        MatchesActivity activity = controller.get();
        activity.tabLayoutMatches.getTabAt(3).select();
        settle();
        List<JsonObject> past = stored("3", "type");
        assertEquals(past.size(), shownMatches(activity.pagerAdapter.getExistingFragment(3).getView()).size());

        // the filter action loads the cities of past matches and opens the filter screen with them
        activity.openFilter();
        settle();
        Intent filter = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MatchFilterActivity.class.getName(), filter.getComponent().getClassName());
        // The filter screen gets one location entry per distinct city_id among the past matches.
        assertEquals(stored("3", "type").stream().map(m -> m.get("city_id").getAsString()).distinct().count(),
                filter.<FilterModel>getParcelableArrayListExtra("location").size());
        // on the filter screen the Ball type page lists the ball types; the user ticks Tennis and applies
        MatchFilterActivity filterScreen = Robolectric.buildActivity(MatchFilterActivity.class, filter).setup().get();
        ((TabLayout) filterScreen.findViewById(R.id.tabLayoutMatches)).getTabAt(2).select();
        // Selecting the tab only posts the page switch; idling the main looper creates that page's
        // fragment before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView ballTypes = null;
        // Pages are found by their position argument rather than by fragment order. If no page has
        // position 2, ballTypes stays null and the count assert fails.
        for (Fragment page : filterScreen.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("position") == 2) ballTypes = page.getView().findViewById(R.id.recycle_filter);
        }
        assertEquals(3, ballTypes.getAdapter().getItemCount());
        // Ticks the first ball-type row, which the test treats as Tennis, the ball type it filters
        // the store by below.
        Taps.row(ballTypes, 0, 0);
        filterScreen.findViewById(R.id.btnApplyFilter).performClick();
        // Hands the filter screen's result intent back as the system would, which starts the
        // reload that the next settle waits for.
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, shadowOf(filterScreen).getResultIntent());
        settle();
        // The expected matches are past ones whose ball type is Tennis in any case. Requiring at
        // least one keeps the compare from passing on two empty lists.
        past.removeIf(m -> !m.get("ball_type").getAsString().equalsIgnoreCase("Tennis"));
        assertTrue(past.size() > 0);
        assertEquals(teamsOf(past, 10), teams(shownMatches(activity.pagerAdapter.getExistingFragment(3).getView())));
        controller.pause().stop().destroy();
    }

    /**
     * A friendly match that Arjun Mehta sets up (Harbour Strikers, of Mumbai, v Sabarmati Sixers) is played in its first
     * team's city: the upcoming tab's filter lists each city once, and Mumbai ticked lists the match.
     */
    @Test
    public void aFriendlyMatchIsFoundUnderItsFirstTeamsCity() throws Exception {
        signInAsHarbourStrikersPlayer();
        // as the match set-up's Start match sends it
        TestServer.call(NorviRex.client.createMatch(AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication()),
                NorviRex.getInstance().getAccessToken2(), new CreateMatchRequest(null, 1, 2, "2", "LEATHER", 1, 0, 0)));
        ActivityController<MatchesActivity> controller = start();
        MatchesActivity activity = controller.get();
        activity.tabLayoutMatches.getTabAt(2).select();
        settle();
        activity.openFilter();
        settle();
        Intent filter = shadowOf(activity).getNextStartedActivityForResult().intent;
        MatchFilterActivity filterScreen = Robolectric.buildActivity(MatchFilterActivity.class, filter).setup().get();
        RecyclerView cities = null;
        for (Fragment page : filterScreen.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("position") == 0) cities = page.getView().findViewById(R.id.recycle_filter);
        }
        List<String> names = new ArrayList<>();
        for (FilterModel city : ((FilterAdapter) cities.getAdapter()).getData()) names.add(city.getName());
        // Mumbai already has seed matches and the new match adds another, yet Mumbai is listed
        // once.
        assertEquals("[Ahmedabad, Mumbai]", names.toString());
        // Row 1 is Mumbai, by the list just checked.
        Taps.row(cities, 1, 0);
        filterScreen.findViewById(R.id.btnApplyFilter).performClick();
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, shadowOf(filterScreen).getResultIntent());
        settle();
        // Only containment is checked, since the Mumbai filter can also list other matches in that
        // city.
        assertTrue(teams(shownMatches(activity.pagerAdapter.getExistingFragment(2).getView())).contains("Harbour Strikers v Sabarmati Sixers"));
        controller.pause().stop().destroy();
    }
}
