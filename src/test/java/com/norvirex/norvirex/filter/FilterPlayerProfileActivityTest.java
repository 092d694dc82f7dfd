/*
 * Robolectric test of the player-profile filter opened with player id 0, a tournaments list and
 * empty filter_data. That setup gives a pager with a single tournaments page. The test ticks one
 * tournament on that page's adapter, presses Apply, and checks that the returned tournaments list
 * carries the tick on the right entry only.
 */
package com.norvirex.norvirex.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.FilterPlayerProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The insights filter as TeamInsighsActivity opens it (no player: one page, the tournaments): a tick comes back on Apply. */
@RunWith(RobolectricTestRunner.class)
public class FilterPlayerProfileActivityTest {

    @Test
    public void tickedTournamentComesBackOnApply() {
        // Ids "4" and "7", both unticked, so any tick in the result can only come from the toggle
        // below.
        ArrayList<FilterModel> tournaments = new ArrayList<>();
        tournaments.add(new FilterModel("4", "Riverside Premier League", false));
        tournaments.add(new FilterModel("7", "Winter Cup", false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterPlayerProfileActivity.class)
                .putExtra("playerId", 0).putParcelableArrayListExtra("tournaments", tournaments)
                .putParcelableArrayListExtra("filter_data", new ArrayList<FilterPlayerProfile>());
        ActivityController<FilterPlayerProfileActivity> controller = Robolectric.buildActivity(FilterPlayerProfileActivity.class, intent);
        // the manifest gives it this theme: it sets its own toolbar as the action bar
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        FilterPlayerProfileActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.pagerAdapter.getCount());
        // The only page is fetched with key 3, although the adapter reports a count of 1.
        FilterPlayerProfileFragment page = (FilterPlayerProfileFragment) activity.pagerAdapter.getFragment(3);
        assertEquals(2, page.filterAdapter.getData().size());
        // With nothing ticked the checked ids are the empty string; after toggling index 1 they
        // are "7", that tournament's id.
        assertEquals("", page.filterAdapter.getCheckedIds());
        page.filterAdapter.toggleItem(1);
        assertEquals("7", page.filterAdapter.getCheckedIds());

        // Apply sets RESULT_OK and returns the tournaments list with the tick state copied onto
        // each entry, in the original order.
        activity.findViewById(R.id.btnApplyFilter).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<FilterModel> result = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("tournaments");
        assertFalse(result.get(0).isCheck());
        assertTrue(result.get(1).isCheck());
    }
}
