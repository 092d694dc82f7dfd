package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
 * The insights of a live match (LiveMatchInsightsActivityKt, extra match_id): the score header from the server, then
 * the fighting total of the ground and both teams.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchInsightsTest {

    /** The first innings, team A batting: team B has no innings yet. */
    private static final String MATCH = "{\"ball_type\": \"TENNIS\", \"match_inning\": 1, \"current_inning\": 1,"
            + " \"tournament_name\": \"City Cup\", \"city_name\": \"Pune\", \"start_datetime\": \"2026-12-13T10:00:00\","
            + " \"overs\": \"20\", \"rrr\": \"\", \"match_summary\": \"Harbour Strikers chose to bat\","
            + " \"team_a\": {\"name\": \"Harbour Strikers\", \"summary\": \"88/2\", \"overs_played\": \"10.2\","
            + " \"innings\": [{\"inning\": 1, \"total_run\": 88, \"overs_played\": \"10.2\", \"summary\": {\"rr\": \"8.5\"}}]},"
            + " \"team_b\": {\"name\": \"Coastal Kings\", \"summary\": \"Yet to bat\", \"overs_played\": \"\", \"innings\": []}}";

    private static final String FIGHTING_TOTAL = "{\"graph_config\": {\"name\": \"Fighting total\"},"
            + " \"match_info\": {\"team_a_name\": \"Harbour Strikers\", \"team_b_name\": \"Coastal Kings\"},"
            + " \"filter_data\": {\"overs\": [20, -1]}, \"graph_data\": {\"ground\": {\"overs\": 20, \"matches\": 12, \"bat_1\": 151},"
            + " \"team_a\": {\"overs\": 20, \"matches\": 5, \"bat_1\": 163}, \"team_b\": {\"overs\": 20, \"matches\": 4, \"bat_1\": 140}}}";

    private StubServer server;
    private ActivityController<LiveMatchInsightsActivityKt> controller;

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

    @Test
    public void showsTheScoreHeaderAndTheFightingTotal() throws Exception {
        server.route("GET", "insights/match/live/get-match-score/{matchId}",
                request -> StubServer.data(JsonParser.parseString(MATCH)));
        server.route("GET", "insights/match/live/get-fighting-total-insights/{matchId}",
                request -> StubServer.data(JsonParser.parseString(FIGHTING_TOTAL)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveMatchInsightsActivityKt.class);
        intent.putExtra("match_id", 42);
        controller = Robolectric.buildActivity(LiveMatchInsightsActivityKt.class, intent);
        controller.get().setTheme(R.style.AppTheme);
        controller.setup();
        TestServer.idleFor(2000);
        LiveMatchInsightsActivityKt activity = controller.get();

        assertEquals("Harbour Strikers", ((TextView) activity.findViewById(R.id.tvTeamAName)).getText().toString());
        assertEquals("88/2", ((TextView) activity.findViewById(R.id.tvTeamAScore)).getText().toString());
        assertEquals("Yet to bat", ((TextView) activity.findViewById(R.id.tvTeamBScore)).getText().toString());
        assertEquals("no over comparison before the chase", View.GONE,
                activity.findViewById(R.id.cardOverComparision).getVisibility());

        assertEquals("Fighting total", ((TextView) activity.findViewById(R.id.tvFightingTotal)).getText().toString());
        RecyclerView fighting = activity.findViewById(R.id.recycleFightingTotal);
        assertEquals("the ground and both teams", 3, fighting.getAdapter().getItemCount());
    }
}
