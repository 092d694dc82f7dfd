/*
 * Robolectric tests of a player's insights screen, opened for player 1 by a Pro user against the
 * session's test server. Picking the other player is simulated by calling each fragment's
 * onActivityResult with a locally built Player under the "Selected Player" extra. The face-off
 * fragment uses request code 1 and the compare fragment uses code 2. After each pick, the server
 * is idled and values are read from rows found by label in the resulting child fragment's list.
 * The second test blocks the app's storage folder and checks that Save on both fragments reports
 * the failure with a toast.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.model.Player;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A player's insights (PlayerInsighsActivity, extra playerId, as the mini profile opens them for a Pro user): Arjun
 * Mehta's face-off with Rohan Iyer's bowling, from the synced balls of the seed's past matches (6 balls, 7 runs, out
 * once), and both players' batting side by side (runs 88 + 21 + 4 against 41 + 0 + 0) and fielding (catches in
 * match 5, synced without balls, from its batting rows: 3 against 2).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerInsightsTest {

    /**
     * Supplies the server, signs-in target and activity opening used by both tests.
     */
    @Rule
    public final InsightsUser.Session session = new InsightsUser.Session();

    @Test
    public void facesOffAndComparesThePlayerWithAnother() throws Exception {
        InsightsUser.pro(session.server, "9876523005");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerInsighsActivity.class);
        intent.putExtra("playerId", 1);
        // The 1500 ms lets the screen's first server answers arrive before the title and fragments
        // are read.
        PlayerInsighsActivity activity = session.open(PlayerInsighsActivity.class, intent, R.style.AppTheme, 1500);
        assertEquals("Arjun Mehta", String.valueOf(activity.getSupportActionBar().getTitle()));

        // Stands in for what the player picker would return: id 5 with both name fields set, since
        // either may be read for display.
        Player rohan = new Player();
        rohan.setPkPlayerId(5);
        rohan.setName("Rohan Iyer");
        rohan.setPlayerName("Rohan Iyer");
        PlayerFaceOffFragment faceOff = InsightsUser.find(activity.getSupportFragmentManager().getFragments(), PlayerFaceOffFragment.class);
        assertNotNull(faceOff);
        // Request code 1 with RESULT_OK is what the face-off fragment treats as the picker's
        // answer, triggering its fetch for Rohan Iyer.
        faceOff.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("Selected Player", rohan));
        TestServer.idleFor(1500);
        FaceOffInsightsFragment batting = null;
        for (Fragment page : faceOff.getChildFragmentManager().getFragments()) {
            // A page whose arguments lack the batsman flag counts as batting, because the default
            // is true. If several match, the last one in the list is kept.
            if (page instanceof FaceOffInsightsFragment && page.getArguments() != null && page.getArguments().getBoolean("batsman", true)) {
                batting = (FaceOffInsightsFragment) page;
            }
        }
        assertNotNull(batting);
        RecyclerView faced = batting.requireView().findViewById(R.id.rvInsightRows);
        // The 6 balls, 7 runs and 1 dismissal are Arjun Mehta's deliveries faced from Rohan Iyer
        // across the synced past matches.
        assertEquals("6", InsightsUser.rowText(faced, "Balls", R.id.tvValue));
        assertEquals("7", InsightsUser.rowText(faced, "Runs", R.id.tvValue));
        assertEquals("1", InsightsUser.rowText(faced, "Dismissals", R.id.tvValue));

        PlayerCompareFragment compare = InsightsUser.find(activity.getSupportFragmentManager().getFragments(), PlayerCompareFragment.class);
        assertNotNull(compare);
        // Share and Save only once a player is compared (Share names him)
        assertEquals(android.view.View.GONE, compare.requireView().findViewById(R.id.layBottom).getVisibility());
        // Request code 2 routes the same pick to the compare fragment, which then loads the
        // batting comparison.
        compare.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("Selected Player", rohan));
        TestServer.idleFor(1500);
        BattingComparisonFragment compared = InsightsUser.find(compare.getChildFragmentManager().getFragments(), BattingComparisonFragment.class);
        assertNotNull(compared);
        RecyclerView rows = compared.requireView().findViewById(R.id.rvInsightRows);
        // 113 is Arjun Mehta's runs over three matches: 88 + 21 + 4.
        assertEquals("113", InsightsUser.rowText(rows, "Runs", R.id.tvPlayerA));
        // 41 is Rohan Iyer's runs: 41 + 0 + 0.
        assertEquals("41", InsightsUser.rowText(rows, "Runs", R.id.tvPlayerB));
        // The bottom Share and Save bar appears once a comparison is loaded.
        assertEquals(android.view.View.VISIBLE, compare.requireView().findViewById(R.id.layBottom).getVisibility());

        // Clicking the fielding label swaps the batting child fragment for the fielding one, which
        // loads from the server.
        compare.requireView().findViewById(R.id.txt_fielding).performClick();
        TestServer.idleFor(1500);
        FieldingComparisonFragment fielding = InsightsUser.find(compare.getChildFragmentManager().getFragments(), FieldingComparisonFragment.class);
        assertNotNull(fielding);
        RecyclerView catches = fielding.requireView().findViewById(R.id.rvInsightRows);
        // The catches include match 5's, counted from its batting rows because that match was
        // synced without balls.
        assertEquals("3", InsightsUser.rowText(catches, "Catches", R.id.tvPlayerA));
        assertEquals("2", InsightsUser.rowText(catches, "Catches", R.id.tvPlayerB));
    }

    @Test
    public void aComparisonThatCannotBeSavedSaysSo() throws Exception {
        InsightsUser.pro(session.server, "9876523005");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerInsighsActivity.class).putExtra("playerId", 1);
        PlayerInsighsActivity activity = session.open(PlayerInsighsActivity.class, intent, R.style.AppTheme, 1500);
        Player rohan = new Player();
        rohan.setPkPlayerId(5);
        rohan.setName("Rohan Iyer");
        rohan.setPlayerName("Rohan Iyer");
        PlayerCompareFragment compare = InsightsUser.find(activity.getSupportFragmentManager().getFragments(), PlayerCompareFragment.class);
        compare.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("Selected Player", rohan));
        TestServer.idleFor(1500);
        // Granted so that the save is refused by the blocked folder, not by a missing permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the storage refuses the app's folder: a file stands where it would be made
        new File(Environment.getExternalStorageDirectory(), activity.getPackageName()).createNewFile();
        compare.requireView().findViewById(R.id.btnSave).performClick();
        // The save reports failure through a toast with the picture_not_saved text.
        assertEquals(activity.getString(R.string.picture_not_saved), ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion cannot pass on the toast just shown by the compare
        // fragment.
        ShadowToast.reset();
        PlayerFaceOffFragment faceOff = InsightsUser.find(activity.getSupportFragmentManager().getFragments(), PlayerFaceOffFragment.class);
        faceOff.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("Selected Player", rohan));
        TestServer.idleFor(1500);
        // The blocking file is still there, so the face-off fragment's own Save must fail the same
        // way.
        faceOff.requireView().findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.picture_not_saved), ShadowToast.getTextOfLatestToast());
    }
}
