package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.model.Player;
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
 * A player's insights (PlayerInsighsActivity, opened from the mini profile with playerId): the server's player heads
 * the screen, and picking another player in the compare tab shows both players' batting figures side by side.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerInsightsTest {

    private StubServer server;
    private ActivityController<PlayerInsighsActivity> controller;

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

    private PlayerInsighsActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerInsighsActivity.class);
        intent.putExtra("playerId", 5);
        controller = Robolectric.buildActivity(PlayerInsighsActivity.class, intent);
        controller.get().setTheme(R.style.AppTheme);
        controller.setup();
        TestServer.idleFor(1500);
        return controller.get();
    }

    private static <T extends Fragment> T find(Iterable<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void comparesTheServersPlayerWithThePickedPlayer() throws Exception {
        server.route("GET", "insights/get-player-profile-insights/{playerId}", request -> StubServer.data(
                JsonParser.parseString("{\"player_id\": 5, \"name\": \"Ravi Kumar\", \"profile_photo\": \"\"}")));
        server.route("GET", "insights/player/compare/get-player-compare-batting-insights/{playerId}/{secondPlayerId}",
                request -> StubServer.data(JsonParser.parseString("{\"player_a\": [{\"title\": \"Runs\", \"value\": \""
                        + request.param("playerId") + "\"}], \"player_b\": [{\"title\": \"Runs\", \"value\": \""
                        + request.param("secondPlayerId") + "\"}]}")));
        PlayerInsighsActivity activity = open();

        assertEquals("Ravi Kumar", String.valueOf(activity.getSupportActionBar().getTitle()));
        assertEquals("Ravi Kumar", activity.getPlayerInsights().getName());

        PlayerCompareFragment compare = find(activity.getSupportFragmentManager().getFragments(), PlayerCompareFragment.class);
        assertNotNull(compare);
        Player picked = new Player();
        picked.setPkPlayerId(9);
        picked.setName("Arjun Mehta");
        picked.setPlayerName("Arjun Mehta");
        compare.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("Selected Player", picked));
        TestServer.idleFor(1500);

        BattingComparisonFragment batting = find(compare.getChildFragmentManager().getFragments(), BattingComparisonFragment.class);
        assertNotNull(batting);
        RecyclerView rows = batting.requireView().findViewById(R.id.rvInsightRows);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rows.layout(0, 0, 480, rows.getMeasuredHeight());
        View row = rows.getChildAt(0);
        assertEquals("Runs", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("the player's figure", "5", ((TextView) row.findViewById(R.id.tvPlayerA)).getText().toString());
        assertEquals("the picked player's figure", "9", ((TextView) row.findViewById(R.id.tvPlayerB)).getText().toString());
        assertEquals(View.VISIBLE, compare.requireView().findViewById(R.id.layBottom).getVisibility());
    }

    @Test
    public void whenThePlayerCannotBeLoadedTheScreenSaysWhy() throws Exception {
        PlayerInsighsActivity activity = open();

        TextView message = activity.findViewById(R.id.tvPlayerInsightsMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertTrue(message.getText().length() > 0);
    }
}
