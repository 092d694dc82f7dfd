/*
 * A single test: a Pro user opens the live insights of match 8 with 2500 ms for its calls. The
 * test then reads the score header, the line chart's two data sets, the first over-comparison
 * statement, and the first three rows of the fighting totals adapter. Team A on this screen is the
 * chasing side: its name goes with 47/2, while team B's score is the 68/4 batted first.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FightingTotalTeamGround;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The insights of the seed's live match 8 (Riverside Rangers 68/4 in 8 overs, Harbour Strikers chasing at 47/2 after
 * 5.2 overs at Harbour Park), for a Pro user: the score header, the over-by-over comparison of the two innings and
 * the fighting totals the server works out from the past 8-over matches 6 and 7 at the ground.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchInsightsTest {

    @Rule
    public final InsightsUser.Session session = new InsightsUser.Session();

    @Test
    public void showsTheScoreTheOverComparisonAndTheFightingTotals() throws Exception {
        // Made Pro before the screen opens, since the screen is for a Pro user.
        InsightsUser.pro(session.server, "9876523001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveMatchInsightsActivityKt.class);
        intent.putExtra("match_id", 8);
        LiveMatchInsightsActivityKt activity = session.open(LiveMatchInsightsActivityKt.class, intent, R.style.AppTheme, 2500);

        assertEquals("Harbour Strikers", ((TextView) activity.findViewById(R.id.tvTeamAName)).getText().toString());
        assertEquals("47/2", ((TextView) activity.findViewById(R.id.tvTeamAScore)).getText().toString());
        assertEquals("68/4", ((TextView) activity.findViewById(R.id.tvTeamBScore)).getText().toString());

        // The comparison card is expected visible because a chase is under way.
        assertEquals("the chase shows the over comparison", View.VISIBLE, activity.findViewById(R.id.cardOverComparision).getVisibility());
        LineData overs = ((LineChart) activity.findViewById(R.id.chartOverComparision)).getLineData();
        assertNotNull(overs);
        // Data set 0 is the innings batted first, with one entry per over; index 7 is the 8th
        // over, at its closing 68.
        assertEquals("the eight overs batted first", 8, overs.getDataSetByIndex(0).getEntryCount());
        assertEquals("68 after the 8th over", 68f, overs.getDataSetByIndex(0).getEntryForIndex(7).getY(), 0f);
        // Data set 1 holds six entries for the chase's 5.2 overs, so the partly bowled sixth over
        // still gets an entry.
        assertEquals("six overs of the chase so far", 6, overs.getDataSetByIndex(1).getEntryCount());
        // The statement compares at over 5, the last over that both innings have finished.
        assertEquals("the overs both sides have finished", "After 5 overs Riverside Rangers had 51 runs, Harbour Strikers have 46",
                ((StatementAdapter) ((RecyclerView) activity.findViewById(R.id.recycleStatementOverComparision)).getAdapter()).getData().get(0));

        List<FightingTotalTeamGround> totals = ((FightingTotalAdapter) ((RecyclerView) activity.findViewById(R.id.recycleFightingTotal))
                .getAdapter()).getData();
        // Harbour Park's two 8-over matches: first innings 47 and 42, second innings 51 and 44
        assertEquals("2", totals.get(0).getMatches());
        // Worked averages for row 0: first innings (47 + 42) / 2 = 44.5, shown as "45"; second
        // innings (51 + 44) / 2 = 47.5, shown as "48". Halves are shown rounded up, and the
        // figures arrive as strings.
        assertEquals("45", totals.get(0).getBat1());
        assertEquals("48", totals.get(0).getBat2());
        // Harbour Strikers batted first in match 6 (47) and second in match 7 (44)
        assertEquals("47", totals.get(1).getBat1());
        assertEquals("44", totals.get(1).getBat2());
        // Row 2 is the other side, which batted first in match 7, where its total is the ground's
        // other first-innings figure, 42.
        assertEquals("42", totals.get(2).getBat1());
    }
}
