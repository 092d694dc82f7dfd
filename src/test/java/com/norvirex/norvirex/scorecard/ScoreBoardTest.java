/*
 * Robolectric tests drive ScoreBoardActivity from intents built the way match lists, badges and
 * live lists launch it, mostly against a stub server that TestServer starts per test and each test
 * stops in its finally block. A server-backed test binds the MQTT service, opens the viewer,
 * switches pages with selectTab and then polls with TestServer.idleFor in 50 ms steps, for at most
 * 15 seconds, until a field or view shows the asynchronous load has landed. Only then does it
 * assert on views of the fragment that pagerAdapter.getFragment returns for that tab. Tests that
 * sign in clear the current user in finally so later tests start signed out.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.database.DbContract.BowlingTable;
import com.norvirex.norvirex.database.DbContract.MatchTable;
import com.norvirex.norvirex.database.DbContract.ScoreTable;
import com.norvirex.norvirex.sync.SyncIntentService;
import com.norvirex.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The match viewer: opened for a match as the match lists open it, with its tabs, and its innings cards. */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {

    /**
     * Launches the viewer with both team ids and a ground as well as the usual extras. The test
     * that uses it starts no server, so everything it checks must come from the intent alone.
     */
    ScoreBoardActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class);
        intent.putExtra("isLiveMatch", false);
        intent.putExtra("showHeroes", true);
        intent.putExtra("fromMatch", true);
        intent.putExtra("team1", "Home XI");
        intent.putExtra("team2", "Away XI");
        intent.putExtra("teamId_A", 11);
        intent.putExtra("teamId_B", 12);
        intent.putExtra("groundName", "Town Ground");
        intent.putExtra("match_id", 501);
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // get() hands it back.
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        // Runs whatever was queued on the main looper during setup, such as fragment transactions,
        // so the caller sees an attached summary page.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The viewer of a past match of the server's seed, opened as the past matches list opens it. */
    static ScoreBoardActivity openPast(int matchId, String team1, String team2) {
        // Carries only the extras the past list sends, with no team ids and no ground. Unlike
        // open() it does not idle the looper, so every caller waits for its own condition.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class).putExtra("isLiveMatch", false)
                .putExtra("fromMatch", true).putExtra("showHeroes", true).putExtra("team1", team1).putExtra("team2", team2)
                .putExtra("match_id", matchId);
        return Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
    }

    @Test
    public void opensOnTheSummaryWithTheMatchTabs() {
        // No stub server here: the tab count, title and first page are all fixed before any
        // network answer.
        ScoreBoardActivity activity = open();

        TabLayout tabs = activity.findViewById(R.id.tabLayoutScoreBoard);
        assertEquals(8, tabs.getTabCount());
        assertEquals("Scorecard", tabs.getTabAt(ScoreBoardActivity.TAB_SCORECARD).getText().toString());
        assertEquals(ScoreBoardActivity.TAB_SUMMARY, ((ViewPager) activity.findViewById(R.id.pagerScoreBoard)).getCurrentItem());
        // The title is team1 and team2 joined by " vs ", in the order the intent lists them.
        assertEquals("Home XI vs Away XI", activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.pagerAdapter.getFragment(ScoreBoardActivity.TAB_SUMMARY) instanceof SummaryFragment);

        // The scorecard page is checked only after selectTab and a looper idle, because its
        // fragment is created once the page is shown.
        activity.selectTab(ScoreBoardActivity.TAB_SCORECARD);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.pagerAdapter.getFragment(ScoreBoardActivity.TAB_SCORECARD) instanceof TeamScoreCardFragment);
    }

    /**
     * The seed's past match 4 (Old Town Royals, team B, batted first; Sabarmati Sixers chased), opened as the past
     * list opens it: the summary shows the result, the scores and each innings' best batsman from the server; the
     * scorecard tab loads when shown and puts the innings batted first first.
     */
    @Test
    public void aPastMatchShowsItsResultAndScorecardFromTheServer() throws Exception {
        // The server is stopped in finally, so a failed assertion cannot leave it running into the
        // next test.
        StubServer server = TestServer.start();
        TestServer.bindMqttService(); // the summary of a match subscribes to its score topics
        try {
            ScoreBoardActivity activity = openPast(4, "Sabarmati Sixers", "Old Town Royals");
            // The summary's view is fetched before the data arrives. The checks below therefore
            // rely on the fragment filling this same view in place rather than replacing it.
            View summary = activity.pagerAdapter.getFragment(ScoreBoardActivity.TAB_SUMMARY).getView();
            // Ends as soon as matchData is set or the 15 s deadline passes. After a timeout the
            // assertions fail instead of the test hanging, since each idleFor(50) step is bounded.
            for (long end = System.currentTimeMillis() + 15000; activity.matchData == null && System.currentTimeMillis() < end; ) {
                TestServer.idleFor(50);
            }
            assertEquals("Sabarmati Sixers won by 4 wickets", ((TextView) summary.findViewById(R.id.txtWinBy)).getText().toString());
            assertEquals("87/6", ((TextView) summary.findViewById(R.id.tvTeamAScore)).getText().toString());
            LinearLayout bestBatsmen = summary.findViewById(R.id.layBestBatsman);
            // One best-batsman row per innings, so two children for a completed two-innings match.
            assertEquals(2, bestBatsmen.getChildCount());
            assertEquals("Nikhil Desai", ((TextView) bestBatsmen.getChildAt(0).findViewById(R.id.txtName)).getText().toString());

            activity.selectTab(ScoreBoardActivity.TAB_SCORECARD);
            TeamScoreCardFragment scoreCard = (TeamScoreCardFragment) activity.pagerAdapter.getFragment(ScoreBoardActivity.TAB_SCORECARD);
            Fragment first = null;
            // The innings cards are child fragments that the scorecard adds only after its own
            // fetch. The loop polls the child fragment manager until R.id.lay1stInn hosts one.
            for (long end = System.currentTimeMillis() + 15000; first == null && System.currentTimeMillis() < end; ) {
                TestServer.idleFor(50);
                first = scoreCard.getChildFragmentManager().findFragmentById(R.id.lay1stInn);
            }
            // team_A here is the side the intent listed second, which shows the first card follows
            // batting order, not intent order.
            assertEquals("Old Town Royals", first.getArguments().getString("team_A"));
            // The json_data argument is a JSON string; its batting array must hold the six batsmen
            // the first innings used.
            assertEquals(6, new JSONObject(first.getArguments().getString("json_data")).getJSONArray("batting").length());
        } finally {
            server.stop();
        }
    }

    /** A badge's View match opens the match not knowing its state: the server's type 3 (past) turns it to the summary. */
    @Test
    public void aMatchOpenedFromABadgeAsksItsTypeFirst() throws Exception {
        StubServer server = TestServer.start();
        TestServer.bindMqttService();
        try {
            // as GamificationPagerAdapter's View match sends it
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class)
                    .putExtra("showHeroes", true).putExtra("fromMatch", true).putExtra("match_id", 4)
                    .putExtra("extra_from_notification", true);
            // This intent sends neither isLiveMatch nor team names, so the result can only appear
            // after the server has reported the match's type.
            ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
            for (long end = System.currentTimeMillis() + 15000; activity.matchData == null && System.currentTimeMillis() < end; ) {
                TestServer.idleFor(50);
            }
            View summary = activity.pagerAdapter.getFragment(ScoreBoardActivity.TAB_SUMMARY).getView();
            assertEquals("Sabarmati Sixers won by 4 wickets", ((TextView) summary.findViewById(R.id.txtWinBy)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Past match 4 opened as the past list opens it: the MVP tab loads when shown and ranks first the seed's Nikhil
     * Desai (34 runs with 3 fours and 2 sixes, 2 wickets, 2 catches: 4.10 + 5.00 + 2.00 points by the server's rule).
     */
    @Test
    public void aPastMatchsMvpTabRanksItsPlayersFromTheServer() throws Exception {
        StubServer server = TestServer.start();
        TestServer.bindMqttService();
        try {
            ScoreBoardActivity activity = openPast(4, "Sabarmati Sixers", "Old Town Royals");
            // The MVP page is chosen straight after opening, without waiting for matchData. Its
            // list is filled by its own fetch.
            activity.selectTab(ScoreBoardActivity.TAB_MVP);
            RecyclerView players = activity.pagerAdapter.getFragment(ScoreBoardActivity.TAB_MVP).getView().findViewById(R.id.recycle_MVPPlayer);
            // Polls the RecyclerView's child count because rows appear only once the adapter gets
            // the server's ranking. Child 0 is the top-ranked player.
            for (long end = System.currentTimeMillis() + 15000; players.getChildCount() == 0 && System.currentTimeMillis() < end; ) {
                TestServer.idleFor(50);
            }
            View first = players.getChildAt(0);
            assertEquals("Nikhil Desai", ((TextView) first.findViewById(R.id.tvPlayerName)).getText().toString());
            // The components from the javadoc add up as 4.10 + 5.00 + 2.00 = 11.10, shown with two
            // decimals.
            assertEquals("11.10", ((TextView) first.findViewById(R.id.tvTotal)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** Past match 6's analysis: the run rate after the chase's last, short over is its innings' (51 in 6.4 overs, 7.65). */
    @Test
    public void aPastMatchsRunRateEndsAtTheInningsRunRate() throws Exception {
        StubServer server = TestServer.start();
        TestServer.bindMqttService();
        try {
            ScoreBoardActivity activity = openPast(6, "Harbour Strikers", "Riverside Rangers");
            activity.selectTab(ScoreBoardActivity.TAB_ANALYSIS);
            GraphFragment analysis = (GraphFragment) activity.pagerAdapter.getFragment(ScoreBoardActivity.TAB_ANALYSIS);
            for (long end = System.currentTimeMillis() + 15000; analysis.chartRunRate.getData() == null && System.currentTimeMillis() < end; ) {
                TestServer.idleFor(50);
            }
            // Data set 1 is the second innings, the chase.
            ILineDataSet chase = analysis.chartRunRate.getLineData().getDataSetByIndex(1);
            // 6.4 overs is 6 + 4/6 ≈ 6.667 overs, and 51 / 6.667 ≈ 7.65. The 0.001 tolerance
            // absorbs float rounding.
            assertEquals(7.65f, chase.getEntryForIndex(chase.getEntryCount() - 1).getY(), 0.001f);
        } finally {
            server.stop();
        }
    }

    /**
     * Live match 8 (Harbour Strikers listed first, Riverside Rangers batted first): the analysis tab's types of runs count
     * each innings' shots under the side that batted it (Riverside Rangers' four 4s, Harbour Strikers' five), as the
     * worm names the first innings Riverside Rangers'.
     */
    @Test
    public void theAnalysisCountsEachSidesShotsWhenTheSideListedSecondBattedFirst() throws Exception {
        StubServer server = TestServer.start();
        TestServer.bindMqttService();
        try {
            // Sent as the live list sends it: isLiveMatch true, heroes hidden and no fromMatch,
            // with the side that batted second listed first.
            Intent live = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class).putExtra("isLiveMatch", true)
                    .putExtra("showHeroes", false).putExtra("team1", "Harbour Strikers").putExtra("team2", "Riverside Rangers").putExtra("match_id", 8);
            ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, live).setup().get();
            activity.selectTab(ScoreBoardActivity.TAB_ANALYSIS);
            GraphFragment analysis = (GraphFragment) activity.pagerAdapter.getFragment(ScoreBoardActivity.TAB_ANALYSIS);
            // Waits on the bar chart's data, which is set only after the analysis fetch completes.
            for (long end = System.currentTimeMillis() + 15000; analysis.typeOfRunBarChart.getData() == null && System.currentTimeMillis() < end; ) {
                TestServer.idleFor(50);
            }
            com.github.mikephil.charting.data.BarData runs = analysis.typeOfRunBarChart.getBarData();
            // Data set 0 is labelled with the side that batted first, even though the intent lists
            // it second.
            assertEquals("Riverside Rangers", runs.getDataSetByIndex(0).getLabel());
            // Entry 3 of each set holds the count of fours: 4 for the first innings, 5 for the
            // second.
            assertEquals(4f, runs.getDataSetByIndex(0).getEntryForIndex(3).getY(), 0f);
            assertEquals(5f, runs.getDataSetByIndex(1).getEntryForIndex(3).getY(), 0f);
            assertEquals("Riverside Rangers", analysis.chartWorm.getLineData().getDataSetByIndex(0).getLabel());
        } finally {
            server.stop();
        }
    }

    /**
     * The heroes tab: none while the match is live (match 8, as the live list opens it), the server's once it has ended
     * (match 4). Match 3, ended by its scorer after Riverside Rangers' 30/0 in 4 overs off Arjun Mehta, Kiran Rao picked
     * for the fifth: who bowled no ball is no best bowler, neither on the summary nor among the heroes.
     */
    @Test
    public void theHeroesTabShowsHeroesOnceTheMatchHasEnded() throws Exception {
        StubServer server = TestServer.start();
        TestServer.bindMqttService();
        try {
            Intent live = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class).putExtra("isLiveMatch", true)
                    .putExtra("showHeroes", false).putExtra("team1", "Harbour Strikers").putExtra("team2", "Riverside Rangers").putExtra("match_id", 8);
            ScoreBoardActivity liveViewer = Robolectric.buildActivity(ScoreBoardActivity.class, live).setup().get();
            // A live match shows the heroes page's empty view.
            assertEquals(View.VISIBLE, heroesEmptyView(liveViewer));
            // An ended match hides the empty view because the server supplies heroes.
            assertEquals(View.GONE, heroesEmptyView(openPast(4, "Sabarmati Sixers", "Old Town Royals")));

            // The access token from signing in goes into the sync bundle below, so the upload is
            // made as that account.
            String token = TestServer.signIn(server, "9000000001").get("access_token").getAsString();
            // Rows for match 3, team 1 against team 3, given to LiveScoreTest.row as column and
            // value pairs.
            LiveScoreTest.row(MatchTable.TABLE_NAME, MatchTable.COLUMN_PK_MATCH_ID, 3, MatchTable.COLUMN_FK_A_TEAM_ID, 1, MatchTable.COLUMN_FK_B_TEAM_ID, 3);
            // Team 3's first innings: 30 runs in 4.0 overs.
            LiveScoreTest.row(ScoreTable.TABLE_NAME, ScoreTable.COLUMN_FK_MATCH_ID, 3, ScoreTable.COLUMN_FK_TEAM_ID, 3, ScoreTable.COLUMN_INNING, 1,
                    ScoreTable.COLUMN_TOTAL_RUN, 30, ScoreTable.COLUMN_OVERS_PLAYED, "4.0");
            // Team 1's first bowler, player 1, bowled all 4.0 overs for the 30 runs.
            LiveScoreTest.row(BowlingTable.TABLE_NAME, BowlingTable.COLUMN_FK_MATCH_ID, 3, BowlingTable.COLUMN_FK_TEAM_ID, 1, BowlingTable.COLUMN_INNING, 1,
                    BowlingTable.COLUMN_FK_PLAYER_ID, 1, BowlingTable.COLUMN_OVERS, "4.0", BowlingTable.COLUMN_RUN, 30);
            // Player 2 has a bowling row with 0.0 overs and 0 runs. This is the
            // picked-but-never-bowled case the test targets.
            LiveScoreTest.row(BowlingTable.TABLE_NAME, BowlingTable.COLUMN_FK_MATCH_ID, 3, BowlingTable.COLUMN_FK_TEAM_ID, 1, BowlingTable.COLUMN_INNING, 1,
                    BowlingTable.COLUMN_FK_PLAYER_ID, 2, BowlingTable.COLUMN_OVERS, "0.0", BowlingTable.COLUMN_RUN, 0);
            Bundle bundle = new Bundle();
            bundle.putInt("match_id", 3);
            bundle.putInt("current_inning", 1);
            // is_match_end 1 marks the match as ended, which is what later makes the heroes page
            // fill.
            bundle.putInt("is_match_end", 1);
            bundle.putString("access_token", token);
            // create().handleIntent() runs the service's intent handling on the test thread
            // instead of on a worker.
            Robolectric.buildIntentService(SyncIntentService.class, new Intent("android.intent.action.SYNC", null,
                    RuntimeEnvironment.getApplication(), SyncIntentService.class).putExtra("bundle", bundle)).create().handleIntent();
            // Gives follow-up work from the sync a second to finish before the viewer reads the
            // match back.
            TestServer.idleFor(1000);

            ScoreBoardActivity ended = openPast(3, "Harbour Strikers", "Riverside Rangers");
            for (long end = System.currentTimeMillis() + 15000; ended.matchData == null && System.currentTimeMillis() < end; ) {
                TestServer.idleFor(50);
            }
            LinearLayout bestBowlers = ended.pagerAdapter.getFragment(ScoreBoardActivity.TAB_SUMMARY).getView().findViewById(R.id.layBestBowler);
            // The first best-bowler row must be the player who bowled, not the one with zero
            // overs.
            assertEquals("Arjun Mehta", ((TextView) bestBowlers.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
            // Called only to select the heroes page and idle; its returned visibility is ignored
            // here.
            heroesEmptyView(ended);
            ViewGroup heroes = ended.pagerAdapter.getFragment(ScoreBoardActivity.TAB_HEROES).getView().findViewById(R.id.overlap_pager);
            // Every hero card on the overlapping pager must name the same bowler, so the zero-over
            // player appears nowhere.
            for (int i = 0; i < heroes.getChildCount(); i++) {
                assertEquals("Arjun Mehta", ((TextView) heroes.getChildAt(i).findViewById(R.id.tvPlayerName)).getText().toString());
            }
        } finally {
            // Signs the account out again so the signed-in state does not carry into other tests.
            com.norvirex.norvirex.NorviRex.getInstance().clearCurrentUser();
            server.stop();
        }
    }

    /**
     * Waits a fixed 2000 ms rather than polling, then returns the visibility of the heroes page's
     * R.id.viewEmpty.
     */
    private static int heroesEmptyView(ScoreBoardActivity activity) throws InterruptedException {
        activity.selectTab(ScoreBoardActivity.TAB_HEROES);
        TestServer.idleFor(2000);
        return activity.pagerAdapter.getFragment(ScoreBoardActivity.TAB_HEROES).getView().findViewById(R.id.viewEmpty).getVisibility();
    }

    /** Past match 4's info tab: a tap on a team opens its playing squad from the server (those who played for it in the syncs). */
    @Test
    public void theInfoTabOpensATeamsSquad() throws Exception {
        StubServer server = TestServer.start();
        TestServer.bindMqttService();
        try {
            ScoreBoardActivity activity = openPast(4, "Sabarmati Sixers", "Old Town Royals");
            // The info page is opened only after matchData has arrived.
            for (long end = System.currentTimeMillis() + 15000; activity.matchData == null && System.currentTimeMillis() < end; ) {
                TestServer.idleFor(50);
            }
            activity.selectTab(ScoreBoardActivity.TAB_INFO);
            activity.pagerAdapter.getFragment(ScoreBoardActivity.TAB_INFO).getView().findViewById(R.id.rltTeamA).performClick();
            // getNextStartedActivity pops started intents in order, so the loop skips any activity
            // started before the squad screen. If none matches, squad ends null and the next
            // assertion fails with a NullPointerException.
            Intent squad = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            while (squad != null && !squad.getComponent().getClassName().endsWith("MatchTeamPlayerActivity")) {
                squad = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            }
            assertEquals("Sabarmati Sixers", squad.getStringExtra("team_A"));
            // The squad screen is built from the captured intent, so it receives exactly the
            // extras the info page sent.
            MatchTeamPlayerActivity players = Robolectric.buildActivity(MatchTeamPlayerActivity.class, squad).setup().get();
            android.widget.ListView list = players.findViewById(R.id.lvPlayers);
            for (long end = System.currentTimeMillis() + 15000; list.getCount() == 0 && System.currentTimeMillis() < end; ) {
                TestServer.idleFor(50);
            }
            // The list's items are plain strings, and the first is the first player who played for
            // that side in the syncs.
            assertEquals("Dev Patel", list.getItemAtPosition(0));
        } finally {
            server.stop();
        }
    }

    /**
     * A player of past match 5 (9000000001, Arjun Mehta of Harbour Strikers) signed in: the gallery offers its camera,
     * the photo picked goes up to the server with the match's id, into the match's gallery, and shows there.
     */
    @Test
    public void aPlayerAddsAPhotoToTheMatchsGallery() throws Exception {
        StubServer server = TestServer.start();
        TestServer.bindMqttService();
        try {
            // Signed in before opening, so the gallery can decide whether this user may upload.
            TestServer.signIn(server, "9000000001");
            ScoreBoardActivity activity = openPast(5, "Harbour Strikers", "Riverside Rangers");
            activity.selectTab(ScoreBoardActivity.TAB_GALLERY);
            View camera = activity.pagerAdapter.getFragment(ScoreBoardActivity.TAB_GALLERY).getView().findViewById(R.id.ivAction);
            // Waits for canUploadMedia before tapping the camera; the tap is expected to start the
            // picker only once that flag is set.
            for (long end = System.currentTimeMillis() + 15000; !activity.canUploadMedia && System.currentTimeMillis() < end; ) {
                TestServer.idleFor(50);
            }
            // Counts the match's media rows before the upload, so growth past this count marks the
            // new row.
            int photos = server.getStore().where("match_media", "match_id", "5").size();
            camera.performClick();
            // the gallery app answers with a photo
            java.io.File photo = new java.io.File(activity.getCacheDir(), "catch.png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
                android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(activity);
            // Answers the picker intent that the tap started with RESULT_OK and the file's URI,
            // which reaches the activity's result handling.
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.fromFile(photo)));
            // Polls the server's match_media rows until the count rises past the earlier value.
            for (long end = System.currentTimeMillis() + 15000; server.getStore().where("match_media", "match_id", "5").size() == photos && System.currentTimeMillis() < end; ) {
                TestServer.idleFor(50);
            }
            // Index photos is the first row beyond the earlier count, so it is taken as the newly
            // uploaded one.
            com.google.gson.JsonObject added = server.getStore().where("match_media", "match_id", "5").get(photos);
            // The uploader id must be 1, the account signed in above.
            assertEquals("1", added.get("uploaded_by_id").getAsString());
            RecyclerView gallery = activity.pagerAdapter.getFragment(ScoreBoardActivity.TAB_GALLERY).getView().findViewById(R.id.rvTeams);
            // Gives the gallery 300 ms to refresh its adapter after the upload.
            TestServer.idleFor(300);
            java.util.List<?> shown = ((com.chad.library.adapter.base.BaseQuickAdapter) gallery.getAdapter()).getData();
            // The adapter's last item must carry the same media URL the server stored, so the new
            // photo is shown at the end.
            assertEquals(added.get("media_url").getAsString(), ((com.norvirex.norvirex.model.Media) shown.get(shown.size() - 1)).getMediaUrl());
        } finally {
            com.norvirex.norvirex.NorviRex.getInstance().clearCurrentUser();
            server.stop();
        }
    }
}
