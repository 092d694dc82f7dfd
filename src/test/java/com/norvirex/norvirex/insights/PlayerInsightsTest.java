package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.model.Player;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A player's insights (PlayerInsighsActivity, extra playerId, as the mini profile opens them for a Pro user): Arjun
 * Mehta's face-off with Rohan Iyer's bowling, from the synced balls of the seed's past matches (6 balls, 7 runs, out
 * once), and both players' batting side by side (runs 88 + 21 + 4 against 41 + 0 + 0).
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
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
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
    public void facesOffAndComparesThePlayerWithAnother() throws Exception {
        InsightsUser.pro(server, "9876523005");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerInsighsActivity.class);
        intent.putExtra("playerId", 1);
        controller = InsightsUser.open(PlayerInsighsActivity.class, intent);
        TestServer.idleFor(1500);
        PlayerInsighsActivity activity = controller.get();
        assertEquals("Arjun Mehta", String.valueOf(activity.getSupportActionBar().getTitle()));

        Player rohan = new Player();
        rohan.setPkPlayerId(5);
        rohan.setName("Rohan Iyer");
        rohan.setPlayerName("Rohan Iyer");
        PlayerFaceOffFragment faceOff = find(activity.getSupportFragmentManager().getFragments(), PlayerFaceOffFragment.class);
        assertNotNull(faceOff);
        faceOff.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("Selected Player", rohan));
        TestServer.idleFor(1500);
        FaceOffInsightsFragment batting = null;
        for (Fragment page : faceOff.getChildFragmentManager().getFragments()) {
            if (page instanceof FaceOffInsightsFragment && page.getArguments() != null && page.getArguments().getBoolean("batsman", true)) {
                batting = (FaceOffInsightsFragment) page;
            }
        }
        assertNotNull(batting);
        RecyclerView faced = batting.requireView().findViewById(R.id.rvInsightRows);
        assertEquals("6", InsightsUser.rowText(faced, "Balls", R.id.tvValue));
        assertEquals("7", InsightsUser.rowText(faced, "Runs", R.id.tvValue));
        assertEquals("1", InsightsUser.rowText(faced, "Dismissals", R.id.tvValue));

        PlayerCompareFragment compare = find(activity.getSupportFragmentManager().getFragments(), PlayerCompareFragment.class);
        assertNotNull(compare);
        compare.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("Selected Player", rohan));
        TestServer.idleFor(1500);
        BattingComparisonFragment compared = find(compare.getChildFragmentManager().getFragments(), BattingComparisonFragment.class);
        assertNotNull(compared);
        RecyclerView rows = compared.requireView().findViewById(R.id.rvInsightRows);
        assertEquals("113", InsightsUser.rowText(rows, "Runs", R.id.tvPlayerA));
        assertEquals("41", InsightsUser.rowText(rows, "Runs", R.id.tvPlayerB));
    }
}
