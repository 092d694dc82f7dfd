/*
 * Registers a tournament from start to end. The test opens the form from the TournamentActivity
 * hub, fills it, sets dates through the real date pickers, and picks a logo and cover through the
 * gallery activity. It checks what the stub server stored, then edits the tournament from its page
 * and finds it listed on the hub. Results between activities are passed by hand with
 * receiveResult, because each activity is built on its own.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * Registering a tournament from the hub (a name with digits, dates from the pickers, the gallery's logo and cover, new
 * and known grounds), then editing it; the hub labels it from its dates.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentRegistrationTest {

    /**
     * Kept so that the test can read the server's store after saving.
     */
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        // Every step runs as this user, so the new tournament's page later treats them as its
        // organizer.
        TestServer.signIn(server, "9000000004");
    }

    @After
    public void stopServer() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    /**
     * setText bypasses the keyboard, but any TextWatcher on the field still fires.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** A tap on the date field: its picker opens, the user sets the day and taps OK. */
    private static void pickDate(Activity screen, int field, Calendar day) throws Exception {
        screen.findViewById(field).performClick();
        TournamentMatchesActivityTest.settle();
        DatePickerDialog picker = null;
        // the latest picker shown (the hub behind may show its guide meanwhile)
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // getShownDialogs lists dialogs in the order they were shown, so the loop ends holding
            // the last DatePickerDialog still showing. If there is none, picker stays null and the
            // next line throws.
            picker = shown instanceof DatePickerDialog && shown.isShowing() ? (DatePickerDialog) shown : picker;
        }
        // Calendar.MONTH is zero-based, as updateDate expects, so the values pass through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button runs the picker's date-set listener, which writes the date into the
        // form.
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TournamentMatchesActivityTest.settle();
    }

    /** The image source dialog of the view, then the app's gallery: its first image comes back to the form. */
    private static void pickFromGallery(TournamentRegistrationActivity form, int opener) throws Exception {
        form.findViewById(opener).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_gallery).performClick();
        // The same intent is used to build the gallery and later to return its result, so the
        // result matches the form's request.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        SelectTournamentGalleryKt gallery = Robolectric.buildActivity(SelectTournamentGalleryKt.class, asked).setup().get();
        TournamentMatchesActivityTest.settle();
        TournamentMatchesActivityTest.tapRow((RecyclerView) gallery.findViewById(R.id.rvGallery), 0, 0);
        // Waits up to 10 s of real time (System.currentTimeMillis) for the gallery to finish
        // itself. Each settle moves the looper and server on, and the time limit keeps the loop
        // from running forever.
        long end = System.currentTimeMillis() + 10000;
        while (!gallery.isFinishing() && System.currentTimeMillis() < end) {
            TournamentMatchesActivityTest.settle();
        }
        // The gallery's result intent is handed to the form as if the gallery had returned
        // normally.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
    }

    @Test
    public void hubRegistersATournamentWithItsGroundsAndImagesAndItsOrganizerEditsIt() throws Exception {
        TournamentActivity hub = Robolectric.buildActivity(TournamentActivity.class).setup().get();
        // The contact button opens an alert, and its positive button starts the registration form.
        hub.findViewById(R.id.btn_contact).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent opened = shadowOf(hub).getNextStartedActivity();
        TournamentRegistrationActivity form = Robolectric.buildActivity(TournamentRegistrationActivity.class, opened).setup().get();
        assertEquals("Register a tournament", String.valueOf(form.getSupportActionBar().getTitle()));

        type(form, R.id.etTournamentName, "Monsoon Knockout 2027");
        type(form, R.id.atCity, "Ahmedabad");
        form.findViewById(R.id.atGround).requestFocus();
        type(form, R.id.atGround, "Riverside Oval, Lakeside Park");
        // the pickers open on the empty form: it starts in three months and lasts ten days
        Calendar start = Calendar.getInstance();
        // A start three months ahead keeps the tournament in the future, which the hub's Upcoming
        // label relies on at the end.
        start.add(Calendar.MONTH, 3);
        pickDate(form, R.id.tvStartDate, start);
        // The clone gives the end date its own copy, so adding ten days does not change start.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 10);
        pickDate(form, R.id.tvEndDate, end);
        form.findViewById(R.id.rbLeather).performClick();
        pickFromGallery(form, R.id.imgCircleIcon);
        pickFromGallery(form, R.id.llCover);
        form.findViewById(R.id.btnSave).performClick();
        TournamentMatchesActivityTest.settle();

        // the new tournament's page opens on its Teams tab; the server keeps its grounds (one new), city and images
        Intent detail = shadowOf(form).getNextStartedActivity();
        assertEquals(TournamentMatchesActivity.class.getName(), detail.getComponent().getClassName());
        int tournamentId = detail.getIntExtra("tournamentId", 0);
        JsonObject stored = server.getStore().first("tournament", "tournament_id", "" + tournamentId);
        assertEquals("Monsoon Knockout 2027", stored.get("name").getAsString());
        // %tF formats as yyyy-MM-dd. Only the stored value's first 10 characters are compared, so
        // any time part is ignored.
        assertEquals(String.format("%tF", end), stored.get("to_date").getAsString().substring(0, 10));
        assertEquals("Leather", stored.get("ball_type").getAsString());
        assertEquals("Ahmedabad", stored.get("city_name").getAsString());
        // The known ground keeps id 1 and the new one is given id 4. The JSON is compared as an
        // exact string, so key order and spacing matter.
        assertEquals("[{\"ground_id\":1,\"ground_name\":\"Riverside Oval\"},{\"ground_id\":4,\"ground_name\":\"Lakeside Park\"}]",
                stored.get("grounds").toString());
        // Two media rows, one each for the logo and the cover picked from the gallery.
        assertEquals(2, server.getStore().where("media", "tournament_id", "" + tournamentId).size());

        // its organizer edits it from the settings drawer of its page
        TournamentMatchesActivity page = Robolectric.buildActivity(TournamentMatchesActivity.class, detail).setup().get();
        TournamentMatchesActivityTest.settle();
        // canEditTeams is true because the signed-in user created this tournament.
        assertTrue(page.canEditTeams);
        assertTrue(page.tournamentModel.getLogo().contains("/media/"));
        // Runs the drawer's edit item directly, without opening the drawer.
        page.navigationView.getMenu().performIdentifierAction(R.id.action_edit_tournament, 0);
        Intent edit = shadowOf(page).getNextStartedActivityForResult().intent;
        TournamentRegistrationActivity editForm = Robolectric.buildActivity(TournamentRegistrationActivity.class, edit).setup().get();
        assertEquals("Edit tournament", String.valueOf(editForm.getSupportActionBar().getTitle()));
        assertEquals("Monsoon Knockout 2027", String.valueOf(((TextView) editForm.findViewById(R.id.etTournamentName)).getText()));
        type(editForm, R.id.etTournamentName, "Monsoon Under-19 Knockout");
        editForm.findViewById(R.id.btnSave).performClick();
        TournamentMatchesActivityTest.settle();
        // Hands the edit form's result code and intent back to the tournament page, which then
        // updates its header.
        shadowOf(page).receiveResult(edit, shadowOf(editForm).getResultCode(), shadowOf(editForm).getResultIntent());
        TournamentMatchesActivityTest.settle();
        assertEquals("Monsoon Under-19 Knockout", String.valueOf(page.tvPlayerName.getText()));
        // The participate button stays hidden for this user on the edited tournament.
        assertEquals(View.GONE, page.btnParticipate.getVisibility());

        // back on the hub's My tab (from its Favourites tab) it is listed, labelled from its dates
        hub.tabLayoutTournament.getTabAt(3).select();
        hub.tabLayoutTournament.getTabAt(0).select();
        TournamentMatchesActivityTest.settle();
        // The list is laid out so that its first row exists as a child view.
        RecyclerView mine = TournamentMatchesActivityTest.laidOut(((TournamentFragment) hub.pagerAdapter.getFragment(0)).recycleTournament);
        assertEquals("Monsoon Under-19 Knockout", String.valueOf(((TextView) mine.getChildAt(0).findViewById(R.id.txt_name)).getText()));
        // Labelled Upcoming because its start date is three months ahead.
        assertEquals("Upcoming", String.valueOf(((TextView) mine.getChildAt(0).findViewById(R.id.tvMatchType)).getText()));
    }
}
