/*
 * Covers the filter screens and the tournaments hub that they feed. The filter activities are
 * started directly with `FilterModel` lists and checked through their result Intents. The hub
 * tests run against a started server: the hub launches the filter for a result, the test opens
 * that filter from the recorded Intent, and the result is passed back with `receiveResult`.
 * `start` applies the theme and lets the delayed page filling run, and `names` joins the
 * tournament names that a hub page lists.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedAdapter;
import com.norvirex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The tournament filters: the teams / statuses filter of a tournament's matches, the tournament list filter; and the
 * tournaments hub that the list filter filters, with its Follow.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentFilterTest {

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // The theme must be set before `setup()`, which runs onCreate and inflates the layout.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        // the manifest gives these screens this theme: they set their own toolbar as the action bar
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        T activity = controller.setup().get();
        // the pages are filled half a second after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    @Test
    public void checkedTeamsComeFirstAndATickedTeamComesBackOnApply() {
        // The entries are given out of order on purpose: Cobras and Bulls unchecked, antelopes
        // checked.
        ArrayList<FilterModel> teams = new ArrayList<>();
        teams.add(new FilterModel("3", "Cobras", false));
        teams.add(new FilterModel("1", "antelopes", true));
        teams.add(new FilterModel("2", "Bulls", false));
        ArrayList<FilterModel> statuses = new ArrayList<>();
        statuses.add(new FilterModel("1", "Live", false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentDetailsFilterActivity.class)
                .putParcelableArrayListExtra("teams", teams).putParcelableArrayListExtra("extra_status", statuses);
        TournamentDetailsFilterActivity activity = start(TournamentDetailsFilterActivity.class, intent);

        TournamentDetailsFilterFragment teamsPage = (TournamentDetailsFilterFragment) activity.pagerAdapter.getFragment(0);
        // The page shows checked teams first and then the rest by name, so the order is antelopes,
        // Bulls, Cobras.
        assertEquals("antelopes", teamsPage.adapter.getData().get(0).getName());
        assertEquals("Bulls", teamsPage.adapter.getData().get(1).getName());
        assertEquals("Cobras", teamsPage.adapter.getData().get(2).getName());
        // Position 2 is Cobras in the shown order, so ticking it gives checked ids 1 and 3.
        teamsPage.adapter.toggleItem(2);
        assertEquals("1,3", teamsPage.adapter.getCheckedIds());

        activity.findViewById(R.id.btnApplyFilter).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<FilterModel> result = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("teams");
        // The flags follow the shown order, not the order passed in: antelopes ticked, Bulls not,
        // Cobras ticked. In the input order the flags would read true, true, false.
        assertTrue(result.get(0).isCheck());
        assertFalse(result.get(1).isCheck());
        assertTrue(result.get(2).isCheck());
    }

    @Test
    public void tournamentListFilterShowsStatusOnlyWhenAskedAndResetUnchecksEveryPage() {
        ArrayList<FilterModel> cities = new ArrayList<>();
        cities.add(new FilterModel("5", "Pune", true));
        ArrayList<FilterModel> ballTypes = new ArrayList<>();
        ballTypes.add(new FilterModel("1", "Tennis", true));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentFilterActivity.class)
                .putParcelableArrayListExtra("extra_location", cities).putParcelableArrayListExtra("ball_type", ballTypes)
                .putParcelableArrayListExtra("extra_status", new ArrayList<FilterModel>()).putExtra("extra_is_show_status", true);
        TournamentFilterActivity activity = start(TournamentFilterActivity.class, intent);
        assertEquals(3, activity.pagerAdapter.getCount());

        // Reset and then Apply must return every page's entries unchecked, including those passed
        // in checked.
        activity.findViewById(R.id.btnResetFilter).performClick();
        activity.findViewById(R.id.btnApplyFilter).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertFalse(result.<FilterModel>getParcelableArrayListExtra("extra_location").get(0).isCheck());
        assertFalse(result.<FilterModel>getParcelableArrayListExtra("ball_type").get(0).isCheck());

        Intent badges = new Intent(RuntimeEnvironment.getApplication(), TournamentFilterActivity.class)
                .putParcelableArrayListExtra("extra_location", cities).putExtra("isBadgesFilter", true);
        // A badges filter with only cities gets 2 pages, and no status page.
        assertEquals(2, start(TournamentFilterActivity.class, badges).pagerAdapter.getCount());
    }

    private static String names(TournamentFragment page) {
        StringBuilder names = new StringBuilder();
        for (Object tournament : ((BaseQuickAdapter) page.recycleTournament.getAdapter()).getData()) {
            // Separates names with a comma and a space, and puts no separator before the first
            // name.
            names.append(names.length() == 0 ? "" : ", ").append(((TournamentModel) tournament).getName());
        }
        return names.toString();
    }

    @Test
    public void hubFiltersAllTournamentsByCityAndBallTypeAndFollowsOne() throws Exception {
        StubServer server = TestServer.start();
        try {
            TestServer.signIn(server, "9000000003");
            // Position 1 opens the hub on its All tab.
            TournamentActivity hub = start(TournamentActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TournamentActivity.class).putExtra("position", 1));
            TournamentMatchesActivityTest.settle();
            // the user's city (none chosen yet) has no tournament: the blank state says so
            TournamentFragment all = (TournamentFragment) hub.pagerAdapter.getFragment(1);
            // A user with no chosen city sees the empty view and its title, rather than an empty
            // list.
            assertEquals(View.VISIBLE, all.viewEmpty.getVisibility());
            assertEquals("No tournaments found", String.valueOf(all.tvTitle.getText()));

            // the filter's choices are the tournaments' cities and ball types: Ahmedabad and Leather ticked
            hub.filterActionView.performClick();
            TournamentMatchesActivityTest.settle();
            // The hub starts the filter for a result, so the test opens it from the recorded
            // Intent and later answers with that same Intent.
            Intent asked = shadowOf(hub).getNextStartedActivityForResult().intent;
            TournamentFilterActivity filter = start(TournamentFilterActivity.class, asked);
            TournamentFilterFragment cities = (TournamentFilterFragment) filter.pagerAdapter.getFragment(0);
            // The choices are built from the tournaments' own cities and ball types.
            assertEquals("Ahmedabad", cities.adapter.getData().get(0).getName());
            assertEquals("Mumbai", cities.adapter.getData().get(1).getName());
            cities.adapter.toggleItem(0);
            TournamentFilterFragment ballTypes = (TournamentFilterFragment) filter.pagerAdapter.getFragment(1);
            assertEquals("Leather", ballTypes.adapter.getData().get(0).getName());
            ballTypes.adapter.toggleItem(0);
            filter.findViewById(R.id.btnApplyFilter).performClick();
            // Passing the filter's result back by hand stands in for the framework's result
            // delivery; after it, only one tournament matches both ticks.
            shadowOf(hub).receiveResult(asked, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
            TournamentMatchesActivityTest.settle();
            assertEquals("Riverside Premier League", names(all));

            // the card opens the tournament's page, whose Follow puts it on the Favourites tab
            TournamentMatchesActivityTest.tapRow(all.recycleTournament, 0, 0);
            TournamentMatchesActivity page = Robolectric.buildActivity(TournamentMatchesActivity.class,
                    shadowOf(hub).getNextStartedActivityForResult().intent).setup().get();
            TournamentMatchesActivityTest.settle();
            page.btnFollow.performClick();
            TournamentMatchesActivityTest.settle();
            // Tab 3 reloads when selected and then lists the followed tournament.
            hub.tabLayoutTournament.getTabAt(3).select();
            TournamentMatchesActivityTest.settle();
            assertEquals("Riverside Premier League", names((TournamentFragment) hub.pagerAdapter.getFragment(3)));
        } finally {
            // Runs even after a failure, so neither the session nor the server outlives the test.
            NorviRex.getInstance().clearCurrentUser();
            server.stop();
        }
    }

    /** The feed's "Tournaments around you", View all: the hub on its All tab, the tournaments of the user's city. */
    @Test
    public void theFeedsTournamentsAroundYouViewAllListsTheCitysTournaments() throws Exception {
        StubServer server = TestServer.start();
        try {
            TestServer.signIn(server, "9000000001");
            // The city is set on the stored user record, and the second sign-in makes the session
            // carry the changed record.
            server.getStore().first("user", "user_id", "1").addProperty("city_id", 3); // Arjun Mehta's city: Ahmedabad
            TestServer.signIn(server, "9000000001");
            NewsFeedActivity feed = Robolectric.buildActivity(NewsFeedActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    NewsFeedActivity.class).putExtra("new_user", true).putExtra("cityId", 3)).setup().get();
            TournamentMatchesActivityTest.settle();
            RecyclerView list = TournamentMatchesActivityTest.laidOut((RecyclerView) feed.findViewById(R.id.recycle_news));
            NewsFeedAdapter adapter = (NewsFeedAdapter) list.getAdapter();
            // Scans the feed's data for the first row whose item type is 18; without such a row
            // the loop runs past the end and `get` throws.
            int row = 0;
            while (adapter.getData().get(row).getItemType() != 18) row++;
            // `getViewByPosition` finds that row's More button in the laid-out list, which is why
            // the list goes through `laidOut` first.
            adapter.getViewByPosition(list, row, R.id.btnMore).performClick();

            TournamentActivity hub = start(TournamentActivity.class, shadowOf(feed).getNextStartedActivity());
            TournamentMatchesActivityTest.settle();
            // The hub opens on its All tab and lists the two tournaments of the user's city.
            assertEquals(1, hub.tabLayoutTournament.getSelectedTabPosition());
            assertEquals("Riverside Premier League, Riverside Tennis Ball Trophy", names((TournamentFragment) hub.pagerAdapter.getFragment(1)));
        } finally {
            server.stop();
        }
    }
}
