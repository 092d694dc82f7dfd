/*
 * Walks the arrange-match screens with a user signed in for each test and given city 3. After each
 * screen opens, settle() advances the main looper past the first page's delayed load and then lets
 * the server answer. names() flattens any list's adapter data into "name; " pairs, so each
 * assertion compares a whole list, order included. The second test signs in another number and
 * checks that an empty page shows its message while a filled one hides it.
 */
package com.norvirex.norvirex.team;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.login.TeamFragment;
import com.norvirex.norvirex.matches.Taps;
import com.norvirex.norvirex.model.ChallengesKt;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Arrange a match: the teams of the user's city, a team found by name, the challenges received and sent (one called off). */
@RunWith(RobolectricTestRunner.class)
public class ArrangeMatchTest {

    /**
     * A new server per test, started in signIn and stopped in tearDown.
     */
    StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        JsonObject user = TestServer.signIn(server, "9000000001");
        // Added to the user object before it is set as current, so the screen filters teams by
        // this city.
        user.addProperty("city_id", 3); // the user's city, Ahmedabad, as chosen at sign-up
        NorviRex.getInstance().setCurrentUser(user);
    }

    @After
    public void tearDown() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    /** The screen's first page loads half a second after it opens (on the main looper's clock), then its answer arrives. */
    static void settle() throws Exception {
        // 600 ms covers the half-second delay; the server then gets 1 s to answer the request it
        // set off.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        TestServer.idleFor(1000);
    }

    static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        // Rows must be TeamData or ChallengesKt, or the cast throws. Two rows give "A; B; ", with
        // the trailing separator included in the expected strings.
        for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData())
            names.append(row instanceof TeamData ? ((TeamData) row).getTeamName() : ((ChallengesKt) row).getTeamName()).append("; ");
        return names.toString();
    }

    @Test
    public void teamsAroundSearchAndChallenges() throws Exception {
        ArrangeMatchActivityKt arrange = Robolectric.buildActivity(ArrangeMatchActivityKt.class).setup().get();
        settle();
        // the teams of Ahmedabad, the user's own team (of Mumbai) left out
        RecyclerView around = null;
        // If several TeamFragments were attached, the last one found would be used.
        for (Fragment page : arrange.getSupportFragmentManager().getFragments())
            if (page instanceof TeamFragment) around = page.getView().findViewById(R.id.rvMatches);
        assertEquals("Sabarmati Sixers; Riverside Rangers; Old Town Royals; ", names(around));

        // a team found by name opens its profile to challenge it
        ((ViewPager) arrange.findViewById(R.id.pager)).setCurrentItem(1);
        View search = null;
        for (Fragment page : arrange.getSupportFragmentManager().getFragments())
            if (page instanceof TeamSearchFragment) search = page.getView();
        ((TextView) search.findViewById(R.id.edt_tool_search)).setText("Royals");
        // Gives the search for the typed text 2.5 s to be sent and answered.
        TestServer.idleFor(2500);
        assertEquals("Old Town Royals; ", names(search.findViewById(R.id.rvTeams)));
        Taps.row(search.findViewById(R.id.rvTeams), 0, 0);
        Intent profile = shadowOf(arrange).getNextStartedActivity();
        assertEquals(TeamDetailProfileActivity.class.getName(), profile.getComponent().getClassName());
        // 4 is Old Town Royals' team id.
        assertEquals(4, profile.getIntExtra("teamId", 0));

        // the challenges: received from Riverside Rangers; sent to Old Town Royals (pending, called off) and Sabarmati Sixers (accepted)
        arrange.onOptionsItemSelected(new RoboMenuItem(R.id.action_challenge_received));
        ArrangeMatchHistoryActivityKt history = Robolectric.buildActivity(ArrangeMatchHistoryActivityKt.class,
                shadowOf(arrange).getNextStartedActivity()).setup().get();
        settle();
        // The page list is read once; indices 0 and 1 are assumed to be the received and sent
        // pages.
        List<Fragment> pages = history.getSupportFragmentManager().getFragments();
        RecyclerView received = pages.get(0).getView().findViewById(R.id.rvMatches);
        assertEquals("Riverside Rangers; ", names(received));
        ((ViewPager) history.findViewById(R.id.pager)).setCurrentItem(1);
        TestServer.idleFor(1500);
        RecyclerView sent = pages.get(1).getView().findViewById(R.id.rvMatches);
        assertEquals("Old Town Royals; Sabarmati Sixers; ", names(sent));
        // Taps the ignore button in the first row, Old Town Royals, then confirms in the dialog it
        // opens.
        Taps.row(sent, 0, R.id.btnIgnore);
        ShadowDialog.getLatestDialog().findViewById(com.norvirex.superdad.R.id.btnPositive).performClick();
        TestServer.idleFor(800);
        assertEquals("Sabarmati Sixers; ", names(sent));
        // The server's record for that challenge is now marked as called off.
        assertEquals("CANCELLED", server.getStore().first("challenge", "arrange_match_id", "2").get("status").getAsString());
    }

    @Test
    public void aPageWithNoChallengeShowsItsEmptyMessage() throws Exception {
        // A second number is signed in, so the challenge lists below are those of this user's
        // team.
        TestServer.signIn(server, "9000000005"); // of Riverside Rangers, who sent one challenge and received none
        ArrangeMatchActivityKt arrange = Robolectric.buildActivity(ArrangeMatchActivityKt.class).setup().get();
        arrange.onOptionsItemSelected(new RoboMenuItem(R.id.action_challenge_received));
        ArrangeMatchHistoryActivityKt history = Robolectric.buildActivity(ArrangeMatchHistoryActivityKt.class,
                shadowOf(arrange).getNextStartedActivity()).setup().get();
        settle();
        View received = history.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, received.findViewById(R.id.viewEmpty).getVisibility());
        assertEquals("No challenges for your teams yet", ((TextView) received.findViewById(R.id.tvTitle)).getText().toString());
        ((ViewPager) history.findViewById(R.id.pager)).setCurrentItem(1);
        TestServer.idleFor(1500);
        View sent = history.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("Harbour Strikers; ", names(sent.findViewById(R.id.rvMatches)));
        // A page with rows keeps its empty view gone.
        assertEquals(View.GONE, sent.findViewById(R.id.viewEmpty).getVisibility());
    }
}
