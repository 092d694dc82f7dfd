package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

import java.time.Duration;

/**
 * The insights the user explored (InsightsHistoryActivityKt): without Pro only the matches and tournaments tabs are
 * there, and the matches tab lists the matches from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class InsightsHistoryTest {

    private StubServer server;
    private ActivityController<InsightsHistoryActivityKt> controller;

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
    public void theMatchesTabListsTheExploredMatches() throws Exception {
        server.route("GET", "insights/match/get-match-insights-history", request -> StubServer.data(JsonParser.parseString(
                "[{\"title\": \"Harbour Strikers vs Coastal Kings\", \"value\": \"13 Dec 2026\"}]")));
        controller = Robolectric.buildActivity(InsightsHistoryActivityKt.class,
                new Intent(RuntimeEnvironment.getApplication(), InsightsHistoryActivityKt.class));
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        controller.setup();
        // The first tab loads half a second after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        PlayerMatchesFragment matches = null;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlayerMatchesFragment) {
                matches = (PlayerMatchesFragment) fragment;
            }
        }
        assertNotNull(matches);
        RecyclerView rows = matches.requireView().findViewById(R.id.rvInsightRows);
        for (int waited = 0; rows.getAdapter() == null && waited < 5000; waited += 100) {
            TestServer.idleFor(100);
        }
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rows.layout(0, 0, 480, rows.getMeasuredHeight());
        assertEquals("Harbour Strikers vs Coastal Kings",
                ((TextView) rows.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }
}
