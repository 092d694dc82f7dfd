package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
 * The player screens the match insights' rows open (extras playerId, playerName, teamId -1, isBatsman): the wagon
 * wheel of a batsman's shots, and how a bowler took his wickets.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerShotsTest {

    private StubServer server;
    private ActivityController<? extends AppCompatActivity> controller;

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

    private <T extends AppCompatActivity> T open(Class<T> type, boolean isBatsman) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("playerId", 12);
        intent.putExtra("playerName", "Sam Carter");
        intent.putExtra("teamId", -1);
        intent.putExtra("isBatsman", isBatsman);
        ActivityController<T> built = Robolectric.buildActivity(type, intent);
        controller = built;
        built.get().setTheme(R.style.AppTheme);
        built.setup();
        TestServer.idleFor(1500);
        return built.get();
    }

    @Test
    public void theBatsmansWagonWheelIsDrawnFromHisShots() throws Exception {
        server.route("GET", "insights/get-team-best-batsman-wagon-wheel/{playerId}/{teamId}", request -> StubServer.data(
                JsonParser.parseString("{\"wagon_wheel_data\": [{\"inning\": 1, \"team_id\": 3, \"bat_player_id\": "
                        + request.param("playerId") + ", \"run\": 4, \"wagon_degrees\": \"45\", \"wagon_percentage\": \"90\","
                        + " \"is_boundary\": 1, \"wagon_part\": \"3\"}]}")));
        PlayerWagonWheelActivityKt activity = open(PlayerWagonWheelActivityKt.class, true);

        assertTrue(String.valueOf(activity.getSupportActionBar().getTitle()).endsWith("Sam Carter"));
        assertEquals(View.GONE, activity.findViewById(R.id.tvWagonWheelMessage).getVisibility());
    }

    @Test
    public void aBowlerWithoutWagonWheelDataIsToldSo() throws Exception {
        PlayerWagonWheelActivityKt activity = open(PlayerWagonWheelActivityKt.class, false);

        TextView message = activity.findViewById(R.id.tvWagonWheelMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertTrue(message.getText().length() > 0);
    }

    @Test
    public void theBowlersWicketsAreListedByDismissalType() throws Exception {
        server.route("GET", "insights/get-team-best-bowler-types-of-wickets/{playerId}/{teamId}", request -> StubServer.data(
                JsonParser.parseString("[{\"dismiss_type\": \"Bowled\", \"total_count\": 4},"
                        + " {\"dismiss_type\": \"Caught\", \"total_count\": 7}]")));
        PlayerTypesOfWicketsActivityKt activity = open(PlayerTypesOfWicketsActivityKt.class, false);

        RecyclerView rows = activity.findViewById(R.id.rvTypesOfWickets);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rows.layout(0, 0, 480, rows.getMeasuredHeight());
        assertEquals("Caught", ((TextView) rows.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("7", ((TextView) rows.getChildAt(1).findViewById(R.id.tvValue)).getText().toString());
    }
}
