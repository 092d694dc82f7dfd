/*
 * Robolectric test of the teams filter opened for a player. It sets a current user and writes
 * teams and team–player links straight into the app's local database. It then opens the filter
 * screen and checks that only the player's own teams are listed, sorted by name. Finally it ticks
 * one team and checks that its id comes back in the result on back press. No server is involved,
 * so teardown only clears the current user.
 */
package com.norvirex.norvirex.filter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.database.DbContract.TeamPlayerTable;
import com.norvirex.norvirex.database.DbContract.TeamTable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The teams filter of the user's own profile lists the teams in the local database and hands the ticked ones back. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    @After
    public void signOut() {
        NorviRex.getInstance().clearCurrentUser();
    }

    /**
     * Both values are stored as strings through String.valueOf, for example 31 becomes "31", which
     * is the form the selected id takes in the result.
     */
    private static ContentValues row(String key1, Object value1, String key2, Object value2) {
        ContentValues values = new ContentValues();
        values.put(key1, String.valueOf(value1));
        values.put(key2, String.valueOf(value2));
        return values;
    }

    @Test
    public void ownTeamsFromTheDatabaseComeBackTicked() {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 7);
        user.addProperty("name", "Asha Rao");
        NorviRex.getInstance().setCurrentUser(user);
        NorviRex.database.insert(TeamTable.TABLE_NAME, new ContentValues[]{
                row(TeamTable.ID_COLUMN, 31, TeamTable.COLUMN_NAME, "Riverside Rangers"),
                row(TeamTable.ID_COLUMN, 32, TeamTable.COLUMN_NAME, "Harbour Strikers"),
                row(TeamTable.ID_COLUMN, 33, TeamTable.COLUMN_NAME, "Someone else's XI")});
        // Teams 31 and 32 are linked to player 7, the current user; team 33 is linked to player 8
        // and must not appear.
        NorviRex.database.insert(TeamPlayerTable.TABLE_NAME, new ContentValues[]{
                row(TeamPlayerTable.COLUMN_FK_TEAM_ID, 31, TeamPlayerTable.COLUMN_FK_PLAYER_ID, 7),
                row(TeamPlayerTable.COLUMN_FK_TEAM_ID, 32, TeamPlayerTable.COLUMN_FK_PLAYER_ID, 7),
                row(TeamPlayerTable.COLUMN_FK_TEAM_ID, 33, TeamPlayerTable.COLUMN_FK_PLAYER_ID, 8)});

        // The filter-map extra carries the teams title string, which selects the teams list;
        // playerId 7 matches the linked rows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class)
                .putExtra(FilterActivity.EXTRA_FILTER_MAP, RuntimeEnvironment.getApplication().getString(R.string.title_teams))
                .putExtra("playerId", 7);
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        // Idles for a second so the database load and adapter fill finish before the adapter is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        FilterAdapter adapter = activity.filterFragment.adapter;
        // the player's own teams only, by name
        assertEquals(2, adapter.getData().size());
        // Sorting by name puts "Harbour Strikers" (32) first, so index 1 is "Riverside Rangers"
        // (31), the team toggled next.
        assertEquals("Harbour Strikers", adapter.getData().get(0).getName());
        adapter.toggleItem(1);

        activity.onBackPressed();
        // Back press, not an explicit apply, is what hands the ticked ids back with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("31", shadowOf(activity).getResultIntent().getStringExtra(FilterActivity.EXTRA_SELECTED_IDS));
    }
}
