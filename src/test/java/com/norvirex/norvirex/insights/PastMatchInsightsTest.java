package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.filter.FilterAdapter;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The insights of a match that is over (PastMatchInsightActivityKT, opened from the scorecard with match_id once the
 * purchase check passed): the batting tab shows the server's match score and draws its run comparison.
 */
@RunWith(RobolectricTestRunner.class)
public class PastMatchInsightsTest {

    private static final String MATCH_SCORE = "{\"match_summary\": \"Harbour Strikers won by 12 runs\", \"match_inning\": 1,"
            + " \"team_a\": {\"name\": \"Harbour Strikers\", \"summary\": \"154/6\", \"overs_played\": \"20.0\"},"
            + " \"team_b\": {\"name\": \"Coastal Kings\", \"summary\": \"142/9\", \"overs_played\": \"20.0\"}}";

    /** Team B's row comes first: the chart must still put each team's counts in its own data set. */
    private static final String RUN_COMPARISON = "{\"graph_config\": {\"name\": \"Run comparison\", \"x_axis_text\": \"Runs\","
            + " \"y_axis_text\": \"Balls\", \"color\": [\"#1E88E5\", \"#E53935\"]},"
            + " \"match_info\": {\"team_a_id\": 7, \"team_b_id\": 9, \"team_a_name\": \"Harbour Strikers\","
            + " \"team_b_name\": \"Coastal Kings\", \"inning\": 1}, \"statement\": [],"
            + " \"graph_data\": [{\"team_id\": 9, \"inning\": 2, \"0s\": 40, \"1s\": 30, \"2s\": 8, \"3s\": 1, \"4s\": 10, \"6s\": 5},"
            + " {\"team_id\": 7, \"inning\": 1, \"0s\": 35, \"1s\": 40, \"2s\": 6, \"3s\": 0, \"4s\": 12, \"6s\": 6}]}";

    /** A two-innings match: rows 2 and 3 are the second innings of each side. */
    private static final String RUN_COMPARISON_TWO_INNINGS = "{\"graph_config\": {\"name\": \"Run comparison\","
            + " \"color\": [\"#1E88E5\", \"#E53935\"]}, \"match_info\": {\"team_a_id\": 7, \"team_b_id\": 9,"
            + " \"team_a_name\": \"Harbour Strikers\", \"team_b_name\": \"Coastal Kings\", \"inning\": 2}, \"statement\": [],"
            + " \"graph_data\": [{\"team_id\": 7, \"inning\": 1, \"0s\": 1, \"1s\": 1, \"2s\": 1, \"3s\": 1, \"4s\": 1, \"6s\": 1},"
            + " {\"team_id\": 9, \"inning\": 2, \"0s\": 2, \"1s\": 2, \"2s\": 2, \"3s\": 2, \"4s\": 2, \"6s\": 2},"
            + " {\"team_id\": 7, \"inning\": 3, \"0s\": 50, \"1s\": 41, \"2s\": 9, \"3s\": 2, \"4s\": 14, \"6s\": 3},"
            + " {\"team_id\": 9, \"inning\": 4, \"0s\": 60, \"1s\": 22, \"2s\": 4, \"3s\": 0, \"4s\": 7, \"6s\": 1}]}";

    private StubServer server;
    private ActivityController<PastMatchInsightActivityKT> controller;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private void answerRunComparison(String answer) {
        server.route("GET", "insights/match/get-batting-runs-comparison/{matchId}",
                request -> StubServer.data(JsonParser.parseString(answer)));
    }

    private PastMatchInsightActivityKT open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PastMatchInsightActivityKT.class);
        intent.putExtra("match_id", 42);
        controller = Robolectric.buildActivity(PastMatchInsightActivityKT.class, intent);
        controller.get().setTheme(R.style.AppTheme);
        controller.setup();
        TestServer.idleFor(2000);
        return controller.get();
    }

    private static void assertTeamCounts(BarData data, int set, float... counts) {
        for (int i = 0; i < counts.length; i++) {
            assertEquals("data set " + set + ", bar " + i, counts[i], data.getDataSetByIndex(set).getEntryForIndex(i).getY(), 0f);
        }
    }

    @Test
    public void battingTabShowsTheMatchScoreAndDrawsTheRunComparison() throws Exception {
        server.route("GET", "insights/match/get-match-score/{matchId}",
                request -> StubServer.data(JsonParser.parseString(MATCH_SCORE)));
        answerRunComparison(RUN_COMPARISON);
        PastMatchInsightActivityKT activity = open();

        assertEquals("Harbour Strikers vs Coastal Kings", String.valueOf(activity.getSupportActionBar().getTitle()));
        assertEquals("154/6", ((TextView) activity.findViewById(R.id.tvTeamAScore)).getText().toString());
        assertEquals("(20.0)", ((TextView) activity.findViewById(R.id.tvTeamBOvers)).getText().toString());

        BarChart chart = activity.findViewById(R.id.chartRunComparision);
        BarData data = chart.getBarData();
        assertNotNull("the run comparison is drawn", data);
        assertEquals(2, data.getDataSetCount());
        assertTeamCounts(data, 0, 35, 40, 6, 0, 12, 6);
        assertTeamCounts(data, 1, 40, 30, 8, 1, 10, 5);
    }

    @Test
    public void whenTheScoreCannotBeLoadedItsCardHidesAndTheRunComparisonStillLoads() throws Exception {
        answerRunComparison(RUN_COMPARISON);
        PastMatchInsightActivityKT activity = open();

        assertEquals(View.GONE, activity.findViewById(R.id.cardMatchScore).getVisibility());
        assertNotNull(((BarChart) activity.findViewById(R.id.chartRunComparision)).getBarData());
    }

    @Test
    public void secondInningsFilterRedrawsTheRunComparisonWithTheSecondInnings() throws Exception {
        answerRunComparison(RUN_COMPARISON_TWO_INNINGS);
        PastMatchInsightActivityKT activity = open();
        View filter = activity.findViewById(R.id.ivFilterRunComparision);
        assertEquals("a two-innings match offers the innings filter", View.VISIBLE, filter.getVisibility());

        filter.performClick();
        TestServer.idleFor(200);
        GraphDataFilterDialog2 dialog = (GraphDataFilterDialog2) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertNotNull("the filter dialog opens", dialog);
        RecyclerView filters = dialog.requireView().findViewById(R.id.rvFilters);
        FilterAdapter choices = (FilterAdapter) filters.getAdapter();
        assertEquals("Both Team 2nd Inning", choices.getData().get(1).getName());
        choices.toggleItem(1);
        dialog.requireView().findViewById(R.id.btnDone).performClick();
        TestServer.idleFor(200);

        BarData data = ((BarChart) activity.findViewById(R.id.chartRunComparision)).getBarData();
        assertTeamCounts(data, 0, 50, 41, 9, 2, 14, 3);
        assertTeamCounts(data, 1, 60, 22, 4, 0, 7, 1);
    }
}
