package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;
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
import org.robolectric.android.controller.ActivityController;

/**
 * The insights before a match (UpcomingMatchInsightsActivityKt, extra match_id): the match header, then how often
 * each team won the toss and chose to bat or field, and won after it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpcomingMatchInsightsTest {

    private static final String MATCH = "{\"ball_type\": \"TENNIS\", \"match_inning\": 1, \"tournament_name\": \"City Cup\","
            + " \"city_name\": \"Pune\", \"start_datetime\": \"2026-12-20T10:00:00\", \"overs\": \"20\","
            + " \"team_a_name\": \"Harbour Strikers\", \"team_b_name\": \"Coastal Kings\"}";

    private static final String TOSS = "{\"graph_config\": {\"name\": \"Toss insights\"},"
            + " \"match_info\": {\"team_a_name\": \"Harbour Strikers\", \"team_b_name\": \"Coastal Kings\"},"
            + " \"graph_data\": {\"team_a\": {\"toss_won_bat_first\": 6, \"toss_won_field_first\": 2,"
            + " \"toss_won_bat_first_and_win\": 4, \"toss_won_field_first_and_win\": 1},"
            + " \"team_b\": {\"toss_won_bat_first\": 3, \"toss_won_field_first\": 5,"
            + " \"toss_won_bat_first_and_win\": 1, \"toss_won_field_first_and_win\": 4}}}";

    private StubServer server;
    private ActivityController<UpcomingMatchInsightsActivityKt> controller;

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

    private static String text(UpcomingMatchInsightsActivityKt activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMatchAndTheTossInsightsOfBothTeams() throws Exception {
        server.route("GET", "insights/match/upcoming/get-match-details/{matchId}",
                request -> StubServer.data(JsonParser.parseString(MATCH)));
        server.route("GET", "insights/match/upcoming/get-match-toss-insights/{matchId}",
                request -> StubServer.data(JsonParser.parseString(TOSS)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpcomingMatchInsightsActivityKt.class);
        intent.putExtra("match_id", 42);
        controller = Robolectric.buildActivity(UpcomingMatchInsightsActivityKt.class, intent);
        controller.get().setTheme(R.style.AppTheme);
        controller.setup();
        TestServer.idleFor(2000);
        UpcomingMatchInsightsActivityKt activity = controller.get();

        assertEquals("Harbour Strikers", text(activity, R.id.tvTeamAName));
        assertEquals("City Cup", text(activity, R.id.tvTournamentName));
        assertEquals("Toss insights", text(activity, R.id.tvTossInsights));
        assertEquals("6", text(activity, R.id.tvTeamAWonBatFirst));
        assertEquals("5", text(activity, R.id.tvTeamBWonFieldFirst));
        assertEquals("4", text(activity, R.id.tvTeamBFieldFirstWin));
    }
}
