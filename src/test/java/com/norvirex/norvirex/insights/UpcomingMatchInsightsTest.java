package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.norvirex.norvirex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The insights before the seed's upcoming match 3 (Harbour Strikers v Riverside Rangers at Harbour Park), for a Pro
 * user: the match header and how each side did after winning the toss in its past matches (Harbour Strikers won it
 * in match 6, batted and lost, and in match 7, fielded and won; Riverside Rangers never won it).
 */
@RunWith(RobolectricTestRunner.class)
public class UpcomingMatchInsightsTest {

    @Rule
    public final InsightsUser.Session session = new InsightsUser.Session();

    private static String text(UpcomingMatchInsightsActivityKt activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMatchAndTheTossRecordOfBothSides() throws Exception {
        InsightsUser.pro(session.server, "9876523002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpcomingMatchInsightsActivityKt.class);
        intent.putExtra("match_id", 3);
        UpcomingMatchInsightsActivityKt activity = session.open(UpcomingMatchInsightsActivityKt.class, intent, R.style.AppTheme, 2000);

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
