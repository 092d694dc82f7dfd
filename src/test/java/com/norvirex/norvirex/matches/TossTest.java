/*
 * Drives the toss screen through its Play button and checks that it refuses to go on until a
 * winner and then a bat-or-bowl choice are picked. The two teams and the match reach the screen as
 * intent extras. Every tap goes through click, so the main looper runs whatever the tap queued
 * before the next assertion reads the screen's public fields.
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Team;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The toss: Play needs the toss winner and its choice before it records anything. */
@RunWith(RobolectricTestRunner.class)
public class TossTest {

    /**
     * Sets only the id and the name, the two values the screen reads from these extras here; every
     * other field keeps its default.
     */
    private static Team team(int id, String name) {
        Team team = new Team();
        team.setPk_teamID(id);
        team.setName(name);
        return team;
    }

    /** ButterKnife's click listeners take one click a frame: let the frame pass after each. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playWaitsForTheWinnerAndItsChoice() throws Exception {
        // The match extra wraps a JSON object that holds nothing but its id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TossActivity.class)
                .putExtra("team_A", team(11, "Harbour Strikers"))
                .putExtra("team_B", team(12, "Riverside Rangers"))
                .putExtra("match", new Match(new JSONObject().put("match_id", 501)));
        TossActivity activity = Robolectric.buildActivity(TossActivity.class, intent).setup().get();
        // The second team's label must already hold its name from the intent before any tap.
        assertEquals("Riverside Rangers", activity.tvSelectedTeamB.getText().toString());

        // With no team picked, Play only shows the winner error toast.
        click(activity.findViewById(R.id.btnPlay));
        assertEquals(activity.getString(R.string.error_select_toss_winner), ShadowToast.getTextOfLatestToast());

        // Picking the second team's card makes it the winner, so the next Play press fails one
        // step later, on the missing choice, and the screen stays open.
        click(activity.findViewById(R.id.rel_teamB));
        click(activity.findViewById(R.id.btnPlay));
        assertEquals(activity.getString(R.string.error_select_toss_choice), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // the layout shows the bat / bowl choice once a winner is picked
        assertEquals(View.VISIBLE, activity.LayoutForOptSelection.getVisibility());
        // The bowl option stores the choice as the exact string "BOWL" and leaves the winner it
        // already had unchanged.
        click(activity.findViewById(R.id.rel_child_bowl));
        assertEquals("Riverside Rangers", activity.tossWinner.getName());
        assertEquals("BOWL", activity.choice);
    }
}
