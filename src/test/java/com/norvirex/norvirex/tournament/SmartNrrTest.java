/*
 * Drives the net run rate calculator the way a user reaches it: the tournament's Points Table, its
 * calculate button, then the calculator activity that the button starts. `shownAnswer` fills in
 * the team, the target position, the opponent, bat or bowl first, and the runs and overs, then
 * returns the message of the dialog that opens. Each test compares that message with a figure
 * derived from the seeded final. A signed-in user is set up before each test and cleared after it.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Smart NRR calculator from the Points Table of the Under-19 Cup (the final: Harbour Strikers 241/8 in 50 overs
 * beat Riverside Rangers 218 all out in 47.2, counted at 50): what Riverside Rangers need from their next match against
 * the Strikers to top the group, worked out by the server from the stored table, with both sides' rates taking the
 * runs and overs typed.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartNrrTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        TestServer.signIn(server, "9000000002");
    }

    @After
    public void stopServer() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    /**
     * The calculator opened from the Points Table's button: Riverside Rangers picked, to reach position 1 against
     * Harbour Strikers, batting or bowling first (the choice's id) with the runs and overs typed; the answer it shows.
     */
    private static String shownAnswer(int choice, String runs, String overs) throws Exception {
        // Tournament 2 is the one whose stored table holds the final used in the worked figures.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentMatchesActivity.class)
                .putExtra("title", "Riverside Under-19 Cup").putExtra("tournamentId", 2);
        TournamentMatchesActivity host = Robolectric.buildActivity(TournamentMatchesActivity.class, intent).setup().get();
        TournamentMatchesActivityTest.settle();
        host.viewPager.setCurrentItem(1);
        TournamentMatchesActivityTest.settle();
        StandingsFragment standings = (StandingsFragment) ((FragmentPagerAdapter) host.viewPager.getAdapter()).getItem(1);
        standings.btnNRRCalculate.performClick();
        // The calculator is built from the Intent the button started, so the extras it receives
        // are the ones the Points Table sends.
        CalculateNRRActivityKt calculator = Robolectric.buildActivity(CalculateNRRActivityKt.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The generate button stays hidden until a team has been picked.
        assertEquals(View.GONE, calculator.findViewById(R.id.btnGenerateNRR).getVisibility());

        // the team picked from the tournament's teams: its group's table comes, then the choices
        AutoCompleteTextView team = (AutoCompleteTextView) calculator.findViewById(R.id.etTeamName);
        // Typing the name filters the suggestions; `settle()` lets the tournament's teams arrive
        // before one is picked.
        team.setText("Riverside Rangers");
        TournamentMatchesActivityTest.settle();
        // the only suggestion left for the typed name
        team.getOnItemClickListener().onItemClick(null, null, 0, 0);
        TournamentMatchesActivityTest.settle();
        ((Spinner) calculator.findViewById(R.id.spinPosition)).setSelection(0);
        ((Spinner) calculator.findViewById(R.id.spinTeamNameB)).setSelection(1);
        // The `choice` id is one of the two radio buttons, for batting first or bowling first.
        calculator.findViewById(choice).performClick();
        ((TextView) calculator.findViewById(R.id.edtRuns)).setText(runs);
        ((TextView) calculator.findViewById(R.id.edtOvers)).setText(overs);
        calculator.findViewById(R.id.btnGenerateNRR).performClick();
        TournamentMatchesActivityTest.settle();
        // The answer is read from the latest dialog's message view, which the generate click opens
        // after the server replies.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString();
    }

    @Test
    public void pointsTableOpensTheCalculatorWhichSaysWhatTheTeamNeeds() throws Exception {
        // Rangers (218 + 250) / 100 - (241 + x) / 100 must beat Strikers (241 + x) / 100 - (218 + 250) / 100: x < 227
        assertEquals("Riverside Rangers must restrict Harbour Strikers to 226 runs or fewer in 50 overs to reach position 1.",
                shownAnswer(R.id.rbBatFirst, "250", "50"));
    }

    @Test
    public void bowlingFirstTheAnswerIsTheOversOfTheChase() throws Exception {
        // chasing 201: Rangers (218 + 201) / (50 + y) - 441 / 100 must beat Strikers 441 / 100 - 419 / (50 + y): y < 45.01
        assertEquals("Riverside Rangers must reach 201 in 45.0 overs or fewer to reach position 1.",
                shownAnswer(R.id.rbBowlFirst, "200", "50"));
    }
}
