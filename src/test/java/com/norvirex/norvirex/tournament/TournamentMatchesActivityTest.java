package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.model.LeaderBoardModel;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.StandingSection;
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

/** The tournament screen, opened as the tournament list opens it: its matches, points table and teams from the server. */
@RunWith(RobolectricTestRunner.class)
public class TournamentMatchesActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }


    /** Lets the screens run: their delayed steps (the clock moves on) and the server's answers, a few rounds. */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            TestServer.idleFor(400);
        }
    }

    /** A list laid out on a phone's screen, so that its rows are there to tap. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** A finger's tap on the row of the list, on its view childId (0: the row itself). */
    static void tapRow(RecyclerView list, int row, int childId) throws Exception {
        View rowView = laidOut(list).getChildAt(row);
        View target = childId == 0 ? rowView : rowView.findViewById(childId);
        Rect rect = new Rect();
        target.getDrawingRect(rect);
        list.offsetDescendantRectToMyCoords(target, rect);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        settle();
    }

    /** Opens the page of the tournament screen and lets it fill from the server. */
    private static <T> T page(TournamentMatchesActivity host, int position) throws Exception {
        host.viewPager.setCurrentItem(position);
        settle();
        return (T) ((FragmentPagerAdapter) host.viewPager.getAdapter()).getItem(position);
    }

    @Test
    public void tournamentScreenListsItsMatchesPointsTableAndTeams() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentMatchesActivity.class)
                .putExtra("title", "Riverside Under-19 Cup").putExtra("tournamentId", 2)
                .putExtra("tournament_logo", "").putExtra("tournament_cover", "");
        TournamentMatchesActivity host = Robolectric.buildActivity(TournamentMatchesActivity.class, intent).setup().get();
        TestServer.idleFor(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.idleFor(1000);

        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) host.findViewById(R.id.pagerPlayer)).getAdapter();
        assertEquals(9, pages.getCount());
        TournamentMatchesFragment matches = (TournamentMatchesFragment) pages.getItem(0);
        assertEquals(1, matches.matchAdapter.getData().size());
        assertEquals(5, matches.matchAdapter.getData().get(0).getMatchId());

        // the one past match: Harbour Strikers beat Riverside Rangers, 241/8 in 50 overs to 218 all out in 47.2, which
        // counts as 50 overs: 241 / 50 - 218 / 50 = +0.460
        StandingsFragment standings = page(host, 1);
        StandingSectionAdapter table = (StandingSectionAdapter) standings.recyclerView.getAdapter();
        assertEquals("Final", ((StandingSection) table.getData().get(0)).header);
        StandingSection first = (StandingSection) table.getData().get(1);
        assertEquals("Harbour Strikers", first.t.getTeamName());
        assertEquals("2", first.t.getPoints());
        assertEquals("+0.460", first.t.getNetRr());
        assertEquals("-0.460", ((StandingSection) table.getData().get(2)).t.getNetRr());
        // the blank state stays hidden beside the table; the Smart NRR calculator is offered
        assertEquals(View.GONE, standings.viewEmpty.getVisibility());
        assertEquals(View.VISIBLE, standings.layNrrKink.getVisibility());

        // the Teams page shows the tournament's two teams
        ((ViewPager) host.findViewById(R.id.pagerPlayer)).setCurrentItem(2);
        TestServer.idleFor(500);
        TournamentTeamFragment teams = (TournamentTeamFragment) pages.getItem(2);
        assertEquals(2, ((com.chad.library.adapter.base.BaseQuickAdapter) teams.recyclerView.getAdapter()).getData().size());
        assertEquals(View.GONE, teams.viewEmpty.getVisibility());
    }

    /** The screen turned: the pages the pager restores load their data, as the first ones did. */
    @Test
    public void theMatchesStillListOnceTheScreenIsTurned() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentMatchesActivity.class)
                .putExtra("title", "Riverside Under-19 Cup").putExtra("tournamentId", 2)
                .putExtra("tournament_logo", "").putExtra("tournament_cover", "");
        ActivityController<TournamentMatchesActivity> screen = Robolectric.buildActivity(TournamentMatchesActivity.class, intent).setup();
        settle();
        screen.recreate();
        settle();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) screen.get().findViewById(R.id.pagerPlayer)).getAdapter();
        TournamentMatchesFragment matches = (TournamentMatchesFragment) pages.instantiateItem(screen.get().findViewById(R.id.pagerPlayer), 0);
        assertEquals(1, matches.matchAdapter.getData().size());
    }

    /** One player on two hero cards (the Tennis Ball Trophy's Nikhil Desai): an endorsement counts on the card endorsed only. */
    @Test
    public void anEndorsementCountsOnTheHeroCardEndorsed() throws Exception {
        TestServer.signIn(server, "9000000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentMatchesActivity.class)
                .putExtra("title", "Riverside Tennis Ball Trophy").putExtra("tournamentId", 3);
        TournamentHeroesFragment heroes = page(Robolectric.buildActivity(TournamentMatchesActivity.class, intent).setup().get(), 4);
        assertEquals("Nikhil Desai", heroes.adapter.getData().get(0).getName());
        assertEquals("Nikhil Desai", heroes.adapter.getData().get(1).getName());
        com.norvirex.norvirex.matches.Taps.row(heroes.recyclerView, 1, R.id.llLike);
        settle();
        RecyclerView cards = ((TournamentHeroesFragment) page(Robolectric.buildActivity(TournamentMatchesActivity.class, intent).setup().get(), 4)).recyclerView;
        cards.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 720, 2400);
        assertEquals("0", ((android.widget.TextView) cards.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvEndorse)).getText().toString());
        assertEquals("1", ((android.widget.TextView) cards.getLayoutManager().findViewByPosition(1).findViewById(R.id.tvEndorse)).getText().toString());
    }

    @Test
    public void tournamentPagesShowItsFiguresSponsorsAndMediaAndTheFollowButtonFollowsIt() throws Exception {
        TestServer.signIn(server, "9000000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentMatchesActivity.class)
                .putExtra("title", "Riverside Under-19 Cup").putExtra("tournamentId", 2);
        TournamentMatchesActivity host = Robolectric.buildActivity(TournamentMatchesActivity.class, intent).setup().get();
        settle();

        // the final's scorecard: Arjun Mehta's 88 tops the batting; Kiran Rao (3 for 39) the bowling, ahead of Rohan Iyer (3 for 44)
        LeaderBoardFragment leaderboard = page(host, 5);
        BaseQuickAdapter batting = (BaseQuickAdapter) ((LeaderBoardListFragment) leaderboard.pagerAdapter.getFragment(0)).recyclerBatsmen.getAdapter();
        assertEquals("Arjun Mehta", ((LeaderBoardModel) batting.getData().get(0)).getName());
        assertEquals("88", ((LeaderBoardModel) batting.getData().get(0)).getTotalRuns());
        BaseQuickAdapter bowling = (BaseQuickAdapter) ((LeaderBoardListFragment) leaderboard.pagerAdapter.getFragment(1)).recyclerBatsmen.getAdapter();
        assertEquals("Kiran Rao", ((LeaderBoardModel) bowling.getData().get(0)).getName());
        assertEquals("Rohan Iyer", ((LeaderBoardModel) bowling.getData().get(1)).getName());

        // heroes: most MVP points (Rohan Iyer: 41 runs, 3 wickets, a maiden), most runs, most wickets
        TournamentHeroesFragment heroes = page(host, 4);
        assertEquals(3, heroes.adapter.getData().size());
        assertEquals("Rohan Iyer", heroes.adapter.getData().get(0).getName());
        assertEquals("Arjun Mehta", heroes.adapter.getData().get(1).getName());
        assertEquals("Kiran Rao", heroes.adapter.getData().get(2).getName());
        // the user endorses the player of the tournament: the heroes read again count it, as his
        com.norvirex.norvirex.matches.Taps.row(heroes.recyclerView, 0, R.id.llLike);
        settle();
        TournamentHeroesFragment again = page(Robolectric.buildActivity(TournamentMatchesActivity.class, intent).setup().get(), 4);
        assertEquals(1, again.adapter.getData().get(0).getEndorse());
        assertEquals(1, again.adapter.getData().get(0).getIsEndorsed());

        // 40 fours and 7 sixes in the final, Arjun Mehta's 9 fours the most
        BoundaryTrackerFragment boundaries = page(host, 6);
        assertEquals("040", "" + boundaries.tv4sDigit1.getText() + boundaries.tv4sDigit2.getText() + boundaries.tv4sDigit3.getText());
        assertEquals("007", "" + boundaries.tv6sDigit1.getText() + boundaries.tv6sDigit2.getText() + boundaries.tv6sDigit3.getText());
        assertEquals("Arjun Mehta", boundaries.fourPlayers.get(0).getName());
        assertEquals(9, boundaries.fourPlayers.get(0).getTotalFour());

        TournamentMediaFragment media = page(host, 7);
        BaseQuickAdapter photos = (BaseQuickAdapter) media.recyclerView.getAdapter();
        assertEquals("The trophy", ((Media) photos.getData().get(0)).getTitle());
        assertEquals(2, photos.getData().size());

        SponsorsFragment sponsors = page(host, 8);
        assertEquals(2, sponsors.sponsorAdapter.getData().size());
        assertEquals(View.GONE, sponsors.viewEmpty.getVisibility());

        // Follow: the button says so, and the tournament is among the user's favourites on the server
        assertEquals("Follow", host.btnFollow.getText().toString());
        host.btnFollow.performClick();
        settle();
        assertEquals("Following", host.btnFollow.getText().toString());
        TestServer.Answer favourites = TestServer.call(NorviRex.authClient.getMyFavoriteTournament(
                AppUtils.getDeviceId(host), NorviRex.getInstance().getAccessToken2(), null, null));
        assertEquals("Riverside Under-19 Cup", ((com.google.gson.JsonArray) favourites.response.getData()).get(0).getAsJsonObject().get("name").getAsString());
    }

    /** A premium tournament's sponsors are grouped under their categories, each card naming its sponsor and opening its page. */
    @Test
    public void aPremiumTournamentsSponsorCardsNameTheirSponsorsAndOpenTheirSites() throws Exception {
        server.getStore().first("tournament", "tournament_id", "2").addProperty("category_name", "PREMIUM");
        server.getStore().first("tournament_sponsor", "tournament_sponsor_id", "1").addProperty("site_link", "https://harbour-bank.example");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentMatchesActivity.class)
                .putExtra("title", "Riverside Under-19 Cup").putExtra("tournamentId", 2);
        TournamentMatchesActivity host = Robolectric.buildActivity(TournamentMatchesActivity.class, intent).setup().get();
        settle();
        SponsorsFragment sponsors = page(host, 8);
        RecyclerView grid = laidOut(sponsors.recyclerView);
        assertEquals("Title Sponsor", ((android.widget.TextView) grid.getChildAt(0).findViewById(R.id.txtSponsors)).getText().toString());
        assertEquals("Harbour Bank", ((android.widget.TextView) grid.getChildAt(1).findViewById(R.id.txtSponsorName)).getText().toString());

        // the card opens the sponsor's page, whose Visit site is kept on the server as that sponsor's visit
        tapRow(grid, 1, 0);
        View dialog = ((SponsorDialogFragment) host.getSupportFragmentManager().findFragmentByTag("fragment_alert")).requireView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnVisitSite).getVisibility());
        dialog.findViewById(R.id.btnVisitSite).performClick();
        settle();
        assertEquals("1", server.getStore().first("sponsor_view", "type", "premium-visit").get("sponsor_id").getAsString());
    }
}
