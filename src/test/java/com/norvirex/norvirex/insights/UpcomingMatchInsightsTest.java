package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The insights before the seed's upcoming match 3 (Harbour Strikers v Riverside Rangers at Harbour Park), for a Pro
 * user: the match header and how each side did after winning the toss in its past matches (Harbour Strikers won it
 * in match 6, batted and lost, and in match 7, fielded and won; Riverside Rangers never won it).
 */
@RunWith(RobolectricTestRunner.class)
public class UpcomingMatchInsightsTest {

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
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    private static String text(UpcomingMatchInsightsActivityKt activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMatchAndTheTossRecordOfBothSides() throws Exception {
        InsightsUser.pro(server, "9876523002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpcomingMatchInsightsActivityKt.class);
        intent.putExtra("match_id", 3);
        controller = InsightsUser.open(UpcomingMatchInsightsActivityKt.class, intent);
        TestServer.idleFor(2000);
        UpcomingMatchInsightsActivityKt activity = controller.get();

        assertEquals("Harbour Strikers", text(activity, R.id.tvTeamAName));
        assertEquals("Riverside Rangers", text(activity, R.id.tvTeamBName));
        assertEquals("Individual", text(activity, R.id.tvTournamentName));
        assertEquals("1", text(activity, R.id.tvTeamAWonBatFirst));
        assertEquals("0", text(activity, R.id.tvTeamABatFirstWin));
        assertEquals("1", text(activity, R.id.tvTeamAWonFieldFirst));
        assertEquals("1", text(activity, R.id.tvTeamAFieldFirstWin));
        assertEquals("0", text(activity, R.id.tvTeamBWonFieldFirst));
    }
}
