/*
 * Tests the past-match insights screen for a user who buys match 6 before every test; some tests
 * also buy match 5 or match 3. open first makes the same purchase check as the summary screen, so
 * a refused purchase fails there rather than as a missing view later. The bowling tab is found by
 * fragment type and read through its adapters, views and chart data. Cards that load only once
 * scrolled into view are reached through scrollTo. One test writes a first innings into the local
 * database and runs the sync service, so the server learns that match 3 ended.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.database.DbContract.BowlingTable;
import com.norvirex.norvirex.database.DbContract.MatchTable;
import com.norvirex.norvirex.database.DbContract.ScoreTable;
import com.norvirex.norvirex.model.TopBatsman;
import com.norvirex.norvirex.sync.SyncIntentService;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The insights of the seed's past match 6 (Harbour Strikers 47/4, Riverside Rangers 51/4 in 6.4 overs) for a user who
 * bought them: the summary's purchase check lets him in, and the batting tab shows the score and draws each innings'
 * balls by the runs scored off them, as the server counts them from the synced balls, and the bowling tab each
 * innings' best bowlers. Another match stays closed.
 */
@RunWith(RobolectricTestRunner.class)
public class PastMatchInsightsTest {

    @Rule
    public final InsightsUser.Session session = new InsightsUser.Session();

    /**
     * The user signed in by signInWithMatchSixBought. The sync test sends this user's access token
     * with its bundle.
     */
    private JsonObject user;

    @Before
    public void signInWithMatchSixBought() throws Exception {
        user = TestServer.signIn(session.server, "9876523003");
        InsightsUser.pay(session.server, user, InsightsUser.MATCH_PLAN, 6);
    }

    /** The summary's check (checkUserBuyInsights), then the screen it opens with the match id. */
    private PastMatchInsightActivityKT open(int matchId) throws InterruptedException {
        // The check uses the app's client and the token from the latest sign-in. A null error
        // means the server accepted the purchase.
        TestServer.Answer check = TestServer.call(NorviRex.authClient.checkUserBuyInsights(InsightsUser.udid(),
                NorviRex.getInstance().getAccessToken2(), matchId));
        assertNull("the purchase check passes", check.error);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PastMatchInsightActivityKT.class);
        intent.putExtra("match_id", matchId);
        // 2000 ms for the screen's calls, longer than the other screens get.
        return session.open(PastMatchInsightActivityKT.class, intent, R.style.AppTheme, 2000);
    }

    private static void assertCounts(BarData data, int set, float... counts) {
        // Compares the first counts.length bars of one data set exactly (delta 0); bars beyond
        // those given are not checked.
        for (int i = 0; i < counts.length; i++) {
            assertEquals("data set " + set + ", bar " + i, counts[i], data.getDataSetByIndex(set).getEntryForIndex(i).getY(), 0f);
        }
    }

    @Test
    public void battingTabShowsTheScoreAndTheRunsOffEachBall() throws Exception {
        PastMatchInsightActivityKT activity = open(6);

        assertEquals("Harbour Strikers vs Riverside Rangers", String.valueOf(activity.getSupportActionBar().getTitle()));
        assertEquals("47/4", ((TextView) activity.findViewById(R.id.tvTeamAScore)).getText().toString());
        // Team B's overs are shown in parentheses.
        assertEquals("(6.4)", ((TextView) activity.findViewById(R.id.tvTeamBOvers)).getText().toString());
        BarData data = ((BarChart) activity.findViewById(R.id.chartRunComparision)).getBarData();
        assertNotNull("the run comparison is drawn", data);
        // dots, 1s, 2s, 3s, 4s, 6s of each innings
        assertCounts(data, 0, 24, 15, 5, 0, 2, 2);
        // Set 1 has 20+9+5+0+3+3 = 40 balls, which is 6.4 overs. Its 9+10+12+18 = 49 runs off the
        // bat, plus the two wides Harbour Strikers gave, make the 51.
        assertCounts(data, 1, 20, 9, 5, 0, 3, 3);

        // the bowling tab: each innings' best bowlers, most wickets then fewest runs given
        MatchBowlingInsightFragment bowling = bowlingTab(activity);
        Set<String> best = new HashSet<>();
        // Only row 0 of each of the tab's two lists is read. The names go into a set, so it does
        // not matter which list holds which innings.
        for (int list : new int[]{R.id.recycleTeamABestBatsman, R.id.recycleTeamBBestBatsman}) {
            best.add(((TopBatsman) ((BaseQuickAdapter<?, ?>) ((RecyclerView) bowling.requireView().findViewById(list)).getAdapter())
                    .getData().get(0)).getPlayerName());
        }
        assertEquals("Dhruv Pawar 1 for 6 in the first innings, Tejas More 1 for 10 in the second",
                new HashSet<>(Arrays.asList("Dhruv Pawar", "Tejas More")), best);
        // the extras card: each side's name in the legend, in the colour of the bars of the wides it gave (Harbour
        // Strikers two, Riverside Rangers one)
        BarData extras = ((BarChart) bowling.requireView().findViewById(R.id.chartExtraRunGiven)).getBarData();
        // One data set per side, each holding its wides as bar 0.
        assertEquals(2, extras.getDataSetCount());
        String[] legend = {text(bowling, R.id.tvExtraGivenA), text(bowling, R.id.tvExtraGivenB)};
        assertEquals("[Harbour Strikers, Riverside Rangers]", Arrays.toString(legend));
        // For each side, the swatch's ColorDrawable colour must equal its bar colour, and bar 0
        // must hold its wides: 2 for set 0, 1 for set 1. The legend name serves as the assertion
        // message.
        for (int set = 0; set < 2; set++) {
            View swatch = bowling.requireView().findViewById(set == 0 ? R.id.ivExtraGivenA : R.id.ivExtraGivenB);
            assertEquals(legend[set], ((ColorDrawable) swatch.getBackground()).getColor(), extras.getDataSetByIndex(set).getColor(0));
            assertEquals(legend[set], set == 0 ? 2 : 1, extras.getDataSetByIndex(set).getEntryForIndex(0).getY(), 0f);
        }
    }

    private static MatchBowlingInsightFragment bowlingTab(PastMatchInsightActivityKT activity) {
        MatchBowlingInsightFragment bowling = InsightsUser.find(activity.getSupportFragmentManager().getFragments(), MatchBowlingInsightFragment.class);
        assertNotNull(bowling);
        return bowling;
    }

    private static String text(MatchBowlingInsightFragment tab, int id) {
        return ((TextView) tab.requireView().findViewById(id)).getText().toString();
    }

    /**
     * The final, match 5, was synced without its balls: the bowling tab works its cards out from the synced over
     * summaries and bowling rows: the five overs in a row that cost the fewest runs (Harbour Strikers', 15 for 4 in
     * overs 44-48 of the chase; Riverside Rangers', 22 for 3 in overs 45-49), and the wides each side gave.
     */
    @Test
    public void aMatchSyncedWithoutBallsShowsTheFiguresOfItsOversAndRows() throws Exception {
        // Match 5 is bought in addition to match 6 from the @Before.
        InsightsUser.pay(session.server, user, InsightsUser.MATCH_PLAN, 5);
        MatchBowlingInsightFragment bowling = bowlingTab(open(5));
        // "44-48" counts both ends, so it spans five overs.
        assertEquals("44-48", text(bowling, R.id.tvBestFiveTeamAOv));
        assertEquals("15", text(bowling, R.id.tvBestFiveTeamARun));
        assertEquals("4", text(bowling, R.id.tvBestFiveTeamAWicket));
        assertEquals("22", text(bowling, R.id.tvBestFiveTeamBRun));
        assertEquals("each side's spell under its name", "For Harbour Strikers", text(bowling, R.id.tvTeamABestFiveOverTitle));
        BarData extras = ((BarChart) bowling.requireView().findViewById(R.id.chartExtraRunGiven)).getBarData();
        // Bar 0 of set 0 holds 4 wides.
        assertEquals(4f, extras.getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
    }

    /** Match 3, bought with nothing synced: scrolled down to on a phone's screen, the batting tab's best five overs card hides. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aMatchWithNothingSyncedHidesItsBestFiveOversOnTheBattingTab() throws Exception {
        InsightsUser.pay(session.server, user, InsightsUser.MATCH_PLAN, 3);
        // The batting tab is MatchInsightsFragment; its best five overs card is reached through
        // scrollTo, because that card loads only once scrolled to.
        View batting = InsightsUser.find(open(3).getSupportFragmentManager().getFragments(), MatchInsightsFragment.class).requireView();
        assertEquals(View.GONE, scrollTo(batting, R.id.cardBestFiveOver).getVisibility());
    }

    /**
     * Match 3, bought, ended by its scorer's app after the first innings (Harbour Strikers 74/2 in 8 overs off Rohan
     * Iyer, 3 wides and a no ball): abandoned, no side won it. The cards that set both sides' innings side by side hide:
     * the batting tab's runs comparison and, scrolled down to, its highest runs in an over; the bowling tab's best five
     * overs. Its extras card, drawn once the best bowlers come, sets Riverside Rangers' beside none for Harbour Strikers.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aMatchEndedAfterItsFirstInningsIsAbandoned() throws Exception {
        InsightsUser.pay(session.server, user, InsightsUser.MATCH_PLAN, 3);
        // Local rows as the scorer's app would hold them. Match 3 is between teams 1 and 3.
        ContentValues match = new ContentValues();
        match.put(MatchTable.COLUMN_PK_MATCH_ID, 3);
        match.put(MatchTable.COLUMN_FK_A_TEAM_ID, 1);
        match.put(MatchTable.COLUMN_FK_B_TEAM_ID, 3);
        NorviRex.database.insert(MatchTable.TABLE_NAME, match);
        ContentValues score = new ContentValues();
        score.put(ScoreTable.COLUMN_FK_MATCH_ID, 3);
        score.put(ScoreTable.COLUMN_FK_TEAM_ID, 1);
        score.put(ScoreTable.COLUMN_INNING, 1);
        // Team 1's first innings: 74 for 2 in 8.0 overs.
        score.put(ScoreTable.COLUMN_TOTAL_RUN, 74);
        score.put(ScoreTable.COLUMN_TOTAL_WICKET, 2);
        score.put(ScoreTable.COLUMN_OVERS_PLAYED, "8.0");
        NorviRex.database.insert(ScoreTable.TABLE_NAME, score);
        ContentValues bowler = new ContentValues();
        bowler.put(BowlingTable.COLUMN_FK_MATCH_ID, 3);
        // One bowler of team 3, player 5, bowling all 8.0 overs for the same 74 and 2, with 3
        // wides and 1 no ball.
        bowler.put(BowlingTable.COLUMN_FK_TEAM_ID, 3);
        bowler.put(BowlingTable.COLUMN_FK_PLAYER_ID, 5);
        bowler.put(BowlingTable.COLUMN_INNING, 1);
        bowler.put(BowlingTable.COLUMN_OVERS, "8.0");
        bowler.put(BowlingTable.COLUMN_RUN, 74);
        bowler.put(BowlingTable.COLUMN_WICKETS, 2);
        bowler.put(BowlingTable.COLUMN_WIDE, 3);
        bowler.put(BowlingTable.COLUMN_NO_BALL, 1);
        NorviRex.database.insert(BowlingTable.TABLE_NAME, bowler);
        Bundle bundle = new Bundle();
        bundle.putInt("match_id", 3);
        bundle.putInt("current_inning", 1);
        // is_match_end together with current_inning 1 tells the sync that the match ended after
        // its first innings.
        bundle.putInt("is_match_end", 1);
        bundle.putString("access_token", user.get("access_token").getAsString());
        Intent sync = new Intent("android.intent.action.SYNC", null, RuntimeEnvironment.getApplication(), SyncIntentService.class).putExtra("bundle", bundle);
        // handleIntent runs the sync on the test's thread; the next second lets the server answer
        // what it sent.
        Robolectric.buildIntentService(SyncIntentService.class, sync).create().handleIntent();
        TestServer.idleFor(1000);

        PastMatchInsightActivityKT activity = open(3);
        View batting = InsightsUser.find(activity.getSupportFragmentManager().getFragments(), MatchInsightsFragment.class).requireView();
        // With no second innings, the summary reads "Abandoned".
        assertEquals("Abandoned", ((TextView) batting.findViewById(R.id.tvMatchSummary)).getText().toString());
        assertEquals(View.GONE, batting.findViewById(R.id.cardRunComparision).getVisibility());
        assertEquals(View.GONE, scrollTo(batting, R.id.cardHighestRunOver).getVisibility());

        ((TabLayout) activity.findViewById(R.id.tabLayoutMatchInsights)).getTabAt(1).select();
        // Runs what the main looper holds, for 600 ms, after the tab is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(R.id.pagerMatchInsights).computeScroll(); // as a frame drawn while the pager slides to the tab
        View bowling = bowlingTab(activity).requireView();
        assertEquals(View.GONE, bowling.findViewById(R.id.cardBestFiveOver).getVisibility());
        // The best bowlers card is scrolled to so that its calls run; once they are answered, the
        // extras chart is drawn.
        scrollTo(bowling, R.id.cardBestBatsman);
        BarData extras = ((BarChart) bowling.findViewById(R.id.chartExtraRunGiven)).getBarData();
        assertNotNull("the extras are drawn", extras);
        // Set 0 is Harbour Strikers', with no extras given. Set 1 is Riverside Rangers', with the
        // bowling row's 3 wides and 1 no ball.
        assertCounts(extras, 0, 0, 0);
        assertCounts(extras, 1, 3, 1);
    }

    /** The card, scrolled to on the tab (the next frame drawn tells the tab it scrolled), once its calls are answered. */
    private static View scrollTo(View tab, int id) throws InterruptedException {
        View card = tab.findViewById(id);
        // Scrolls the tab's NestedScrollView so that the card's top is at the top of the view.
        tab.findViewById(R.id.nestedScrollView).scrollTo(0, card.getTop());
        // Calls dispatchOnScrollChanged by reflection, doing what a drawn frame would do, so the
        // tab's scroll listeners see the card. The 1000 ms then lets the calls they start be
        // answered.
        ReflectionHelpers.callInstanceMethod(card.getViewTreeObserver(), "dispatchOnScrollChanged");
        TestServer.idleFor(1000);
        return card;
    }

    @Test
    public void aMatchNotBoughtStaysClosed() throws Exception {
        // The same check for match 7, which this user never bought, must come back with an error.
        TestServer.Answer check = TestServer.call(NorviRex.authClient.checkUserBuyInsights(InsightsUser.udid(),
                NorviRex.getInstance().getAccessToken2(), 7));
        assertNotNull("the summary sends him to Go Pro instead", check.error);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PastMatchInsightActivityKT.class);
        intent.putExtra("match_id", 7);
        // The screen is opened anyway; the server refuses the figures, so the score card stays
        // hidden.
        PastMatchInsightActivityKT activity = session.open(PastMatchInsightActivityKT.class, intent, R.style.AppTheme, 2000);
        assertEquals("the server refuses the figures", View.GONE, activity.findViewById(R.id.cardMatchScore).getVisibility());
    }
}
