/*
 * Opens the two per-player shot screens that the match insights rows link to. Each goes through
 * the open helper, which fills the intent extras the way those rows do, after @Before has signed
 * in a Pro user. One test adds up the runs held by the wagon wheel view's parts. The other reads
 * the bowler's wicket-type rows by their labels.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.android.view.WagonWheelImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.RunWagonModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The player screens the match insights' rows open for a Pro user (extras playerId, playerName, teamId -1,
 * isBatsman): the wagon wheel of the shots a batsman hit in the seed's synced balls, and how a bowler took his
 * wickets (Rohan Iyer in the past matches: in match 5, synced without balls, from its batting rows, bowled, caught and
 * lbw; in match 7's synced balls caught twice and stumped once).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerShotsTest {

    @Rule
    public final InsightsUser.Session session = new InsightsUser.Session();

    /**
     * Runs before every test, so each screen opens already signed in as Pro.
     */
    @Before
    public void signInPro() throws Exception {
        InsightsUser.pro(session.server, "9876523006");
    }

    /**
     * Both screens get the same four extras. session.open launches with the app theme and waits
     * 1500 ms for the first answers before returning the activity.
     */
    private <T extends AppCompatActivity> T open(Class<T> type, int playerId, String name, boolean isBatsman) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("playerId", playerId);
        intent.putExtra("playerName", name);
        intent.putExtra("teamId", -1);
        intent.putExtra("isBatsman", isBatsman);
        return session.open(type, intent, R.style.AppTheme, 1500);
    }

    @Test
    public void theBatsmansWagonWheelIsDrawnFromHisShots() throws Exception {
        PlayerWagonWheelActivityKt activity = open(PlayerWagonWheelActivityKt.class, 1, "Arjun Mehta", true);

        // The title only has to end with the name, so any prefix the screen adds still passes.
        assertTrue(String.valueOf(activity.getSupportActionBar().getTitle()).endsWith("Arjun Mehta"));
        // The message view staying gone shows the wheel had shots to draw.
        assertEquals(View.GONE, activity.findViewById(R.id.tvWagonWheelMessage).getVisibility());
        int runs = 0;
        // Adds up every part's runs, so the check covers the total and not how it splits over
        // parts: 21 + 4 = 25.
        for (RunWagonModel part : ((WagonWheelImageView) activity.findViewById(R.id.ivPlayerWagonWheel)).getPartsTotalRunList()) {
            runs += part.getRuns();
        }
        assertEquals("his runs off the bat in the synced balls: 21 in match 6, 4 in match 7", 25, runs);
    }

    @Test
    public void theBowlersWicketsAreListedByDismissalType() throws Exception {
        PlayerTypesOfWicketsActivityKt activity = open(PlayerTypesOfWicketsActivityKt.class, 5, "Rohan Iyer", false);

        RecyclerView rows = activity.findViewById(R.id.rvTypesOfWickets);
        // There is one row per dismissal type. Caught adds both sources, 1 from match 5 and 2 from
        // match 7, giving 3.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("1", InsightsUser.rowText(rows, "Bowled", R.id.tvValue));
        assertEquals("3", InsightsUser.rowText(rows, "Caught", R.id.tvValue));
        assertEquals("1", InsightsUser.rowText(rows, "LBW", R.id.tvValue));
        assertEquals("1", InsightsUser.rowText(rows, "Stumped", R.id.tvValue));
    }
}
