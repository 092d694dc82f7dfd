/*
 * Drives PlayerProfileActivity through ActivityController against a StubServer started for each
 * test. The signed-in user is cleared and the server stopped afterwards. The first test opens
 * one's own profile, saves the info drawer, and checks both the server's stored user row and the
 * app's current user. The second opens another player's profile, reads stat values from the
 * StatesListFragment adapters, follows the player, then pages to the awards and connections pages.
 * Each network step is followed by TestServer.idleFor so answers arrive before views or store rows
 * are read, and each test destroys its controller at the end.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.database.DbContract.CityTable;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.android.view.TextView;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** One's own player profile: its statistics tabs, and the info drawer (MyInfoFragment) that saves the profile. */
@RunWith(RobolectricTestRunner.class)
public class PlayerProfileTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        JsonObject user = TestServer.signIn(server, "9000000001");
        // Adds city 9101 to the app's local database, so the name typed into the location field
        // can resolve to that id when the profile is saved.
        ContentValues city = new ContentValues();
        city.put(CityTable.COLUMN_PK_CITY_ID, 9101);
        city.put(CityTable.COLUMN_CITY_NAME, "Rajkot");
        NorviRex.database.insert(CityTable.TABLE_NAME, city);
    }

    @After
    public void stop() {
        // Clearing the current user before stopping the server keeps the next test from starting
        // signed in.
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    /** Started as MiniPlayerProfileFragment's "View profile" starts it for one's own id, with its manifest theme. */
    private static ActivityController<PlayerProfileActivity> start() {
        // The player id is the signed-in user's own, which together with myProfile opens the
        // profile as one's own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerProfileActivity.class)
                .putExtra("myProfile", true)
                .putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
        ActivityController<PlayerProfileActivity> controller = Robolectric.buildActivity(PlayerProfileActivity.class, intent);
        // The theme is set on the built activity before setup creates it, so its views are
        // inflated with that theme.
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        return controller.setup();
    }

    @Test
    public void ownProfileSavesTheEditedInfo() throws Exception {
        ActivityController<PlayerProfileActivity> controller = start();
        PlayerProfileActivity activity = controller.get();
        TestServer.idleFor(800);

        TabLayout tabs = activity.findViewById(R.id.tabLayoutPlayer);
        // The tab count is tied to TAB_TITLES rather than a fixed number, and index 1 is the
        // bowling tab.
        assertEquals(PlayerProfileActivity.TAB_TITLES.length, tabs.getTabCount());
        assertEquals("Bowling", tabs.getTabAt(1).getText().toString());

        // on one's own profile the follow button is "Edit profile", for the info drawer
        assertEquals(activity.getString(R.string.edit_profile), ((Button) activity.findViewById(R.id.btnFollow)).getText().toString());
        View info = activity.findViewById(R.id.layoutMyInfo);
        // The drawer comes prefilled with the signed-in user's mobile number.
        assertEquals("9000000001", ((EditText) info.findViewById(R.id.edtMobile)).getText().toString());
        ((EditText) info.findViewById(R.id.edtName)).setText("Arjun Mehta Jr");
        ((EditText) info.findViewById(R.id.edtLocation)).setText("Rajkot");
        // the app's own playing roles and bowling styles: Bowler, Right-arm medium
        ((Spinner) info.findViewById(R.id.spinPlayingRole)).setSelection(1);
        ((Spinner) info.findViewById(R.id.spinBowlingStyle)).setSelection(1);
        // Saving sends the edited fields. The idle lets the update reach the stub server and its
        // answer update the current user.
        info.findViewById(R.id.btnUpdate).performClick();
        TestServer.idleFor(1500);

        // The store is queried with the user id turned into a String.
        JsonObject stored = server.getStore().first("user", "user_id", "" + NorviRex.getInstance().getCurrentUser().getUserId());
        assertEquals("Arjun Mehta Jr", stored.get("name").getAsString());
        // The typed location matched the city inserted in @Before, so the stored city id is 9101.
        assertEquals("9101", stored.get("city_id").getAsString());
        assertEquals("Bowler", stored.get("player_role").getAsString());
        assertEquals("Right-arm medium", stored.get("bowling_type").getAsString());
        // The same new name and city on the app's current user show the local user was updated as
        // well as the server row.
        assertEquals("Arjun Mehta Jr", NorviRex.getInstance().getCurrentUser().getName());
        assertEquals(9101, NorviRex.getInstance().getCurrentUser().getCityId());
        // Ends the activity's lifecycle before @After stops the server.
        controller.pause().stop().destroy();
    }

    /**
     * Another player's profile, as the mini profile's "View profile" opens it: the figures worked out from the seed
     * (fielding from the synced dismissals), follow, the awards and connections pages.
     */
    @Test
    public void anotherPlayersProfileShowsTheirFiguresAndFollows() throws Exception {
        // Not one's own profile: player 3, with an association id, as the mini profile passes
        // them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerProfileActivity.class)
                .putExtra("myProfile", false).putExtra("association_id", "1").putExtra("playerId", 3);
        ActivityController<PlayerProfileActivity> controller = Robolectric.buildActivity(PlayerProfileActivity.class, intent);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        PlayerProfileActivity activity = controller.setup().get();
        TestServer.idleFor(1500);
        assertEquals("Dev Patel", ((TextView) activity.findViewById(R.id.tvPlayerName)).getText().toString());
        StatesModel runs = null;
        // Scans every attached page for the batting StatesListFragment and takes item 2 of its
        // adapter, which holds the runs.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof StatesListFragment && ((StatesListFragment) page).statsType().equals("batting")) {
                runs = ((StatesAdapter) ((RecyclerView) page.getView().findViewById(R.id.rvStates)).getAdapter()).getData().get(2);
            }
        }
        assertEquals("Runs 29", runs.getTitle() + " " + runs.getValue());

        // Following sends a request. Afterwards the button reads as following and the store holds
        // exactly one follow row for player 3.
        activity.findViewById(R.id.btnFollow).performClick();
        TestServer.idleFor(1000);
        assertEquals(activity.getString(R.string.following), ((Button) activity.findViewById(R.id.btnFollow)).getText().toString());
        assertEquals(1, server.getStore().where("follow", "player_id", "3").size());

        // the fielding figures, worked out from the synced dismissals: Dev Patel caught two in match 4
        StatesModel catches = null;
        // The same scan for the fielding page, where item 1 holds the catches.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof StatesListFragment && ((StatesListFragment) page).statsType().equals("fielding")) {
                catches = ((StatesAdapter) ((RecyclerView) page.getView().findViewById(R.id.rvStates)).getAdapter()).getData().get(1);
            }
        }
        assertEquals("Catches 2", catches.getTitle() + " " + catches.getValue());
        // the awards page: the best bowler of match 4; the connections page: followed just now by Arjun Mehta
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.pagerPlayer);
        // Page 4 is the awards page. The main looper idles 600 ms for the page change, then the
        // server idle lets its request answer.
        pager.setCurrentItem(4);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        TestServer.idleFor(1500);
        Fragment awards = null, connections = null;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // Keeps the last AwardFragment found. Its award list is in its first child fragment.
            awards = page instanceof AwardFragment ? page : awards;
        }
        RecyclerView awardList = awards.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rvStates);
        assertEquals("Best bowler", ((com.norvirex.norvirex.model.AwardModel) ((com.chad.library.adapter.base.BaseQuickAdapter) awardList.getAdapter()).getData().get(0)).getAwardName());
        // Page 7 is the connections page, loaded the same way.
        pager.setCurrentItem(7);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        TestServer.idleFor(1500);
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            connections = page instanceof ConnectionsFragment ? page : connections;
        }
        // The connections fragment's second child holds the followers list. Its first entry is the
        // user who followed a moment ago.
        RecyclerView followers = connections.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.rvStates);
        assertEquals("Arjun Mehta", ((com.norvirex.norvirex.model.Player) ((com.chad.library.adapter.base.BaseQuickAdapter) followers.getAdapter()).getData().get(0)).getName());
        controller.pause().stop().destroy();
    }
}
