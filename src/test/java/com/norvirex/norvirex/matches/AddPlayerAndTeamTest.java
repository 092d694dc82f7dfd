/*
 * Walks the squad and match-setup screens through their add-player and add-team paths against a
 * freshly started server with two users signed in. Screens open one another for a result. open
 * builds the next activity from the Intent the previous one started, and back hands a finished
 * screen's result code and Intent to the screen that asked; both then idle the looper so replies
 * can arrive. Rows are tapped with Taps.row, and each check reads either a screen or the server's
 * store. The last signIn in setUp is the current user, so the order of the two calls matters.
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.SearchActivity;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Adding players to a team from its squad screen (a new player by name and number, a registered one found by search and confirmed), and a match's teams added or found by search. */
@RunWith(RobolectricTestRunner.class)
public class AddPlayerAndTeamTest {

    /**
     * A new server for every test. Team 1 and its players must already be in its store at the
     * start; the first test counts two players there.
     */
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn(server, "9000000003"); // Dev Patel registers: adding him asks him to confirm
        TestServer.signIn(server, "9000000001"); // Arjun Mehta, admin of Harbour Strikers, adds the players
    }

    @After
    public void tearDown() {
        // Clearing the singleton's user keeps the admin signed in by setUp from carrying into the
        // next test.
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // Peeks instead of taking the pending request, so it stays queued for back to consume when
        // this screen returns.
        Intent started = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started).setup().get();
        TestServer.idleFor(800);
        return screen;
    }

    /**
     * Requires the screen to have finished, then takes the caller's next pending request and
     * delivers the screen's result to it, as the framework would on return. Each back must pair
     * with an earlier open in reverse order, since it consumes the oldest request still queued on
     * that caller.
     */
    static void back(Activity to, Activity screen) throws Exception {
        assertTrue(screen.isFinishing());
        ShadowActivity.IntentForResult request = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TestServer.idleFor(800);
    }

    /** Types the name into the search screen and waits for its search (it waits for the typing to stop). */
    static void search(SearchActivity search, String name) throws Exception {
        ((TextView) search.findViewById(R.id.edt_tool_search)).setText(name);
        TestServer.idleFor(2500);
    }

    /**
     * Fails the test at once if no add-or-search page is among the activity's fragments.
     */
    static AddOrSearchPlayerFragment addOrSearch(AddPlayerActivity add) {
        for (Fragment page : add.getSupportFragmentManager().getFragments())
            if (page instanceof AddOrSearchPlayerFragment) return (AddOrSearchPlayerFragment) page;
        throw new AssertionError("no add or search page");
    }

    static int squadSize(PlayingSquadActivityNew squad) {
        // Row 0 of the list is the add card, not a player, so one is subtracted: an item count of
        // 3 means two players.
        return ((RecyclerView) squad.findViewById(R.id.rvPlayers)).getAdapter().getItemCount() - 1;
    }

    @Test
    public void aNewPlayerNeedsANameAndARegisteredOneConfirms() throws Exception {
        Team team = new Team();
        team.setPk_teamID(1);
        team.setName("Harbour Strikers");
        // The team goes in as the selected_team_name extra, so the squad screen lists team 1's
        // players from the server.
        PlayingSquadActivityNew squad = Robolectric.buildActivity(PlayingSquadActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayingSquadActivityNew.class).putExtra("selected_team_name", team)).setup().get();
        TestServer.idleFor(800);
        assertEquals(2, squadSize(squad));

        // the add card: search a name no player has, then add it as a new player
        Taps.row(squad.findViewById(R.id.rvPlayers), 0, 0);
        // Tapping row 0, the add card, starts AddPlayerActivity for a result.
        AddPlayerActivity add = open(squad, AddPlayerActivity.class);
        View page = addOrSearch(add).getView();
        page.findViewById(R.id.edt_tool_search).performClick();
        SearchActivity search = open(add, SearchActivity.class);
        search(search, "Vivek");
        // No player matches Vivek, so the search screen offers to add the typed text. Choosing it
        // returns the name to the add page's name field.
        assertEquals("ADD \"Vivek\"", ((TextView) search.findViewById(R.id.tvAddNew)).getText().toString());
        search.findViewById(R.id.tvAddNew).performClick();
        back(add, search);
        assertEquals("Vivek", ((TextView) page.findViewById(R.id.etSearchName)).getText().toString());

        // once without a name: refused on the screen
        ((TextView) page.findViewById(R.id.etSearchName)).setText("");
        ((TextView) page.findViewById(R.id.etPhoneNumber)).setText("9123456780");
        // With the name cleared, Add shows the name error on its layout and the add screen stays
        // open.
        page.findViewById(R.id.btnAdd).performClick();
        TestServer.idleFor(500);
        assertEquals(add.getString(R.string.error_please_enter_name), ((TextInputLayout) page.findViewById(R.id.ilName)).getError().toString());
        assertFalse(add.isFinishing());

        ((TextView) page.findViewById(R.id.etSearchName)).setText("Vivek Rana");
        page.findViewById(R.id.btnAdd).performClick();
        TestServer.idleFor(800);
        back(squad, add);
        // The new player brings the count to three.
        assertEquals(3, squadSize(squad));

        // a registered player found by search is added once confirmed with the last five digits of his number
        Taps.row(squad.findViewById(R.id.rvPlayers), 0, 0);
        add = open(squad, AddPlayerActivity.class);
        addOrSearch(add).getView().findViewById(R.id.edt_tool_search).performClick();
        search = open(add, SearchActivity.class);
        search(search, "Dev");
        // Tapping a registered player opens a confirm dialog fragment tagged with the verify
        // string, instead of returning straight away.
        Taps.row(search.findViewById(R.id.list_search), 0, 0);
        DialogFragment confirm = (DialogFragment) search.getSupportFragmentManager().findFragmentByTag(search.getString(R.string.verify));
        View dialog = confirm.getDialog().findViewById(R.id.btnVerify).getRootView();
        // Resend is tapped first, and 12345 is then refused with a toast. 00003 is accepted
        // because it matches the last five digits of 9000000003, the number Dev Patel signed in
        // with.
        dialog.findViewById(R.id.btnResendCode).performClick();
        TestServer.idleFor(800);
        ((TextView) dialog.findViewById(R.id.etCode)).setText("12345");
        dialog.findViewById(R.id.btnVerify).performClick();
        assertEquals(search.getString(R.string.error_player_verify_by_number), ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.etCode)).setText("00003");
        dialog.findViewById(R.id.btnVerify).performClick();
        // The first back returns the search screen's result to the add screen, and the second
        // returns the add screen's result to the squad.
        back(add, search);
        back(squad, add);
        assertEquals(4, squadSize(squad));
        // Index 3 is the fourth player of team 1 in the store, the one just confirmed.
        assertEquals("Dev Patel", server.getStore().where("player", "team_id", "1").get(3).get("name").getAsString());
    }

    @Test
    public void aMatchTeamIsAddedOrFoundBySearch() throws Exception {
        // Started with no extras, so neither team slot is filled yet.
        StartMatchActivityNew setUp = Robolectric.buildActivity(StartMatchActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), StartMatchActivityNew.class)).setup().get();
        // the first team is a new one: its squad screen opens with the user in it
        setUp.findViewById(R.id.tvTeamAName).performClick();
        MyMatchTeamSelection teams = open(setUp, MyMatchTeamSelection.class);
        teams.findViewById(R.id.btnCreateTeam).performClick();
        TestServer.idleFor(500);
        AddOrSearchMatchFragment addTeam = null;
        // Keeps the last matching fragment; the loop leaves addTeam null if none is found, and the
        // next line then fails.
        for (Fragment page : teams.getSupportFragmentManager().getFragments())
            if (page instanceof AddOrSearchMatchFragment) addTeam = (AddOrSearchMatchFragment) page;
        View form = addTeam.getView();
        // Switching to the new-team form and adding with no name shows the team-name error without
        // leaving the screen.
        form.findViewById(R.id.btnAddNewTeam).performClick();
        form.findViewById(R.id.btnAdd).performClick();
        assertEquals(teams.getString(R.string.error_please_enter_team_name), ((TextInputLayout) form.findViewById(R.id.ilName)).getError().toString());
        ((TextView) form.findViewById(R.id.etSearchName)).setText("Coastal Kings");
        ((TextView) form.findViewById(R.id.atCityTown)).setText("Mumbai");
        form.findViewById(R.id.btnAdd).performClick();
        TestServer.idleFor(800);
        back(setUp, teams);
        assertEquals("Coastal Kings", ((TextView) setUp.findViewById(R.id.tvTeamAName)).getText().toString());
        // open checks that the next Intent the setup screen started is the squad screen, and
        // squadSize then counts one player in it.
        PlayingSquadActivityNew squad = open(setUp, PlayingSquadActivityNew.class);
        assertEquals(1, squadSize(squad));

        // the second team found by name
        setUp.findViewById(R.id.tvTeamBName).performClick();
        teams = open(setUp, MyMatchTeamSelection.class);
        teams.findViewById(R.id.btnCreateTeam).performClick();
        TestServer.idleFor(500);
        // Looked up again, because this selection screen is a new activity with its own fragments.
        for (Fragment page : teams.getSupportFragmentManager().getFragments())
            if (page instanceof AddOrSearchMatchFragment) addTeam = (AddOrSearchMatchFragment) page;
        // openTeamSearch is called on the fragment directly instead of through a click.
        addTeam.openTeamSearch();
        SearchActivity search = open(teams, SearchActivity.class);
        search(search, "Sabar");
        Taps.row(search.findViewById(R.id.list_search), 0, 0);
        TestServer.idleFor(800);
        // not one of its players: the user confirms one of them with the last five digits of their number
        DialogFragment confirm = (DialogFragment) search.getSupportFragmentManager().findFragmentByTag(search.getString(R.string.verify));
        View dialog = confirm.getDialog().findViewById(R.id.btnVerify).getRootView();
        // In the confirm dialog, row 0 of the found team's players is chosen, and the same 00003
        // code confirms that player.
        Taps.row(dialog.findViewById(R.id.recyclePlayers), 0, 0);
        ((TextView) dialog.findViewById(R.id.etCode)).setText("00003");
        dialog.findViewById(R.id.btnVerify).performClick();
        back(teams, search);
        back(setUp, teams);
        assertEquals("Sabarmati Sixers", ((TextView) setUp.findViewById(R.id.tvTeamBName)).getText().toString());
    }
}
