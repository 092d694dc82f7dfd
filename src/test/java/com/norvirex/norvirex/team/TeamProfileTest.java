/*
 * Exercises a team's profile screen and the team screens reached from My teams under Robolectric,
 * against a server that `TestServer.start` brings up before each test and stops after it. Each
 * test builds the activity with a team id, lets delayed page loads and server replies finish
 * through `settle` or `TestServer.idleFor`, then reads the shown lists and texts. Taps and clicks
 * go through real views, and effects are checked both on screen and in the server's store. Tests
 * that sign in always clear the current user in a finally block, so the next test starts signed
 * out.
 */
package com.norvirex.norvirex.team;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.StartApp;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.insights.InsightsUser;
import com.norvirex.norvirex.matches.Taps;
import com.norvirex.norvirex.matches.TeamProfileActivity;
import com.norvirex.norvirex.matches.TeamsActivityKt;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.TeamPlayers;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A team's profile, opened as the home's Teams tab opens it, shows its pages from the stand-in server's seed. */
@RunWith(RobolectricTestRunner.class)
public class TeamProfileTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * RecyclerView only creates its row views during a layout pass, so the list is measured and
     * laid out at a fixed 1080 by 1920 before returning; without this, `getChildAt` returns null
     * and touch events find no row.
     */
    private static RecyclerView list(Fragment page, int id) {
        RecyclerView list = (RecyclerView) page.getView().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The pages load after a short delay (Handler.postDelayed): the clock moves past it, then the answers come in. */
    private static void settle() throws InterruptedException {
        // Idling the main looper for 600 ms runs the delayed page-load callbacks. The server's
        // answers are only waited for after that, because the requests start inside those
        // callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestServer.idleFor(1500);
    }

    @SuppressWarnings("unchecked")
    private static <T> T row(RecyclerView list, int position) {
        // Reads the adapter's backing data rather than the views, so off-screen rows count too; a
        // wrong type T fails with a ClassCastException at the caller's cast.
        return (T) ((BaseQuickAdapter) list.getAdapter()).getData().get(position);
    }

    @Test
    public void teamProfileShowsMembersStatsMatchesLeaderboardAndInfo() throws Exception {
        // TeamFragment's tap puts the team's id as an int
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamDetailProfileActivity.class).putExtra("teamId", 1);
        // The theme is set on the unstarted activity because `setup()` runs onCreate, which
        // inflates the layout and installs the toolbar with the theme already in place.
        ActivityController<TeamDetailProfileActivity> controller = Robolectric.buildActivity(TeamDetailProfileActivity.class, intent);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        TeamDetailProfileActivity activity = controller.setup().get();
        settle();
        // The header shows the team's name only after `settle()`, since the profile is fetched by
        // the delayed load.
        assertEquals("Harbour Strikers", ((TextView) activity.findViewById(R.id.tvPlayerName)).getText().toString());

        RecyclerView members = list(activity.pagerAdapter.getFragmentAt(0), R.id.rvMatches);
        // Two rows here is the seed's member count for team 1; the leave test below relies on the
        // same pair.
        assertEquals(2, ((BaseQuickAdapter) members.getAdapter()).getData().size());
        assertEquals("Arjun Mehta", ((TeamPlayers) row(members, 0)).getName());
        // the team's stats are worked out from its matches: Harbour Strikers won two of matches 5, 6 and 7; 1 and 8 are live
        RecyclerView stats = list(activity.pagerAdapter.getFragmentAt(1), R.id.rvStates);
        assertEquals("Won", ((StatesModel) row(stats, 1)).getTitle());
        assertEquals("2", ((StatesModel) row(stats, 1)).getValue());
        // Row 3 holds the win percentage: 2 wins out of 3 finished matches is 66.7, which the
        // screen shows as 67.
        assertEquals("of the 3 finished", "67", ((StatesModel) row(stats, 3)).getValue());

        ViewPager pager = activity.findViewById(R.id.pagerPlayer);
        // The matches page loads only once it is selected, so each page switch is followed by its
        // own `settle()`.
        pager.setCurrentItem(2);
        settle();
        assertEquals(6, ((BaseQuickAdapter) list(activity.pagerAdapter.getFragmentAt(2), R.id.rvMatches).getAdapter()).getData().size());
        pager.setCurrentItem(3);
        settle();
        // The leaderboard page hosts its tables as child fragments; child 0 is read as the batting
        // table and child 2 as the fielding table.
        Fragment batting = activity.pagerAdapter.getFragmentAt(3).getChildFragmentManager().getFragments().get(0);
        RecyclerView leaders = (RecyclerView) batting.getView().findViewById(R.id.rvMatches);
        assertEquals("131", ((com.norvirex.norvirex.model.LeaderBoardModel) row(leaders, 0)).getTotalRuns());
        // fielding, worked out from the synced dismissals: Arjun Mehta caught three in match 5
        Fragment fielding = activity.pagerAdapter.getFragmentAt(3).getChildFragmentManager().getFragments().get(2);
        RecyclerView fielders = (RecyclerView) fielding.getView().findViewById(R.id.rvMatches);
        assertEquals("Arjun Mehta", ((com.norvirex.norvirex.model.LeaderBoardModel) row(fielders, 0)).getName());
        assertEquals("3", ((com.norvirex.norvirex.model.LeaderBoardModel) row(fielders, 0)).getCatches());

        pager.setCurrentItem(5);
        // Only server work is waited on here, so this step assumes page 5's view already exists by
        // the time the pager is moved to it.
        TestServer.idleFor(800);
        View info = activity.pagerAdapter.getFragmentAt(5).getView();
        // These figures are totals over the team's matches: 5 matches played, 541 runs and 13
        // catches.
        assertEquals("5", ((TextView) info.findViewById(R.id.tvMatches)).getText().toString());
        assertEquals("541", ((TextView) info.findViewById(R.id.tvRun)).getText().toString());
        assertEquals("13", ((TextView) info.findViewById(R.id.tvCatches)).getText().toString());

        // a tap on a member opens the player's mini profile with the player's figures
        pager.setCurrentItem(0);
        TestServer.idleFor(300);
        // The list is fetched and laid out again after returning to page 0, so that
        // `getChildAt(0)` gives a view positioned for the touch events below.
        members = list(activity.pagerAdapter.getFragmentAt(0), R.id.rvMatches);
        View first = members.getChildAt(0);
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up event at the same point 5 px inside the first row, 50 ms apart, form a
        // tap that the adapter's click listener receives.
        members.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, first.getLeft() + 5, first.getTop() + 5, 0));
        members.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, first.getLeft() + 5, first.getTop() + 5, 0));
        TestServer.idleFor(1500);
        // The mini profile is a DialogFragment found by its tag; a null result here means the tap
        // did not open it.
        View mini = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_player_profile")).getView();
        assertEquals("Arjun Mehta", ((TextView) mini.findViewById(R.id.tvPlayerName)).getText().toString());
        assertEquals(3, ((RecyclerView) mini.findViewById(R.id.recycleStats)).getAdapter().getItemCount());
        // Tearing the activity down ends its lifecycle before @After stops the server.
        controller.pause().stop().destroy();
    }

    /** A player is Pro only while the user of his number has a paid Pro plan (the test's own payment: no route pays). */
    @Test
    public void aMemberIsProOnlyWhileHisProPlanIsPaid() throws Exception {
        // Signing in returns the user's JSON record, which `InsightsUser.pay` needs to file the
        // payment for that user.
        com.google.gson.JsonObject user = TestServer.signIn(server, "9000000003");
        try {
            // The two calls must run in this order: each one opens a fresh profile, so the first
            // sees the member before payment and the second sees him after it.
            assertEquals(0, proMark(2, "Dev Patel"));
            InsightsUser.pay(server, user, InsightsUser.PRO_PLAN, null);
            assertEquals(R.drawable.pro_badge_green, proMark(2, "Dev Patel"));
        } finally {
            // Runs even when an assertion fails, so a later test never inherits this sign-in.
            NorviRex.getInstance().clearCurrentUser();
        }
    }

    /** The Pro mark (its picture's id, or 0) after the name of the team's first member, as its profile's Members page shows it. */
    private int proMark(int teamId, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamDetailProfileActivity.class).putExtra("teamId", teamId);
        ActivityController<TeamDetailProfileActivity> controller = Robolectric.buildActivity(TeamDetailProfileActivity.class, intent);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        TeamDetailProfileActivity activity = controller.setup().get();
        settle();
        // Reads row 0's name view after layout; the assertion on the name guards against checking
        // the mark of the wrong member.
        android.widget.TextView shown = list(activity.pagerAdapter.getFragmentAt(0), R.id.rvMatches).getChildAt(0).findViewById(R.id.tvPlayerName);
        assertEquals(name, shown.getText().toString());
        // Index 2 of `getCompoundDrawables()` is the right-hand drawable; it is read before the
        // activity is destroyed.
        android.graphics.drawable.Drawable mark = shown.getCompoundDrawables()[2];
        controller.pause().stop().destroy();
        // Robolectric's shadow reports the resource a drawable was loaded from, so the check
        // compares resource ids rather than images; no drawable maps to 0.
        return mark == null ? 0 : shadowOf(mark).getCreatedFromResId();
    }

    /**
     * A member signed in (9000000002, the seed's Kiran Rao of Harbour Strikers: the user and the player of that
     * number are one) follows the team and leaves it: the server keeps the follow, and takes the player off the team.
     */
    @Test
    public void aMemberFollowsAndLeavesTheTeam() throws Exception {
        TestServer.signIn(server, "9000000002");
        // as the sign-in does: the metadata, with the labels of the players' skills
        Robolectric.buildIntentService(com.norvirex.norvirex.MetaDataIntentService.class).create().handleIntent();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamDetailProfileActivity.class).putExtra("teamId", 1);
            ActivityController<TeamDetailProfileActivity> controller = Robolectric.buildActivity(TeamDetailProfileActivity.class, intent);
            controller.get().setTheme(R.style.AppTheme_NoActionBar);
            TeamDetailProfileActivity activity = controller.setup().get();
            settle();
            View kiran = list(activity.pagerAdapter.getFragmentAt(0), R.id.rvMatches).getChildAt(1);
            // Row 1 shows the signed-in member's role label, which comes from that metadata.
            assertEquals("Bowler", ((android.widget.TextView) kiran.findViewById(R.id.tvplayerRoll)).getText().toString());
            android.widget.Button follow = activity.findViewById(R.id.btnFollow);
            assertEquals(activity.getString(R.string.follow), follow.getText().toString());
            follow.performClick();
            TestServer.idleFor(800);
            assertEquals(activity.getString(R.string.following), follow.getText().toString());
            // The follow is checked in the server's store as well as on the button, so a label
            // that changed without a stored row would fail.
            assertEquals(1, server.getStore().where("team_follow", "team_id", "1").size());

            View leave = activity.findViewById(R.id.btnLeaveTeam);
            // The Leave button is visible only because the signed-in user is a member of this
            // team.
            assertEquals(View.VISIBLE, leave.getVisibility());
            leave.performClick();
            ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            TestServer.idleFor(1000);
            assertEquals(View.GONE, leave.getVisibility());
            // Leaving sets the player's `team_id` to 0 rather than deleting the record, so one of
            // the two members stays on team 1.
            assertEquals("0", server.getStore().first("player", "player_id", "2").get("team_id").getAsString());
            assertEquals(1, server.getStore().where("player", "team_id", "1").size());
            controller.pause().stop().destroy();
        } finally {
            NorviRex.getInstance().clearCurrentUser();
        }
    }

    /**
     * The admin of Sabarmati Sixers (9000000003, Dev Patel) verifies its unverified member Sameer Shah from the team's
     * page (My teams, the team, the member, Verify): a code is sent to his number, a wrong one is refused, and the
     * right one verifies him on the server; the page then lists him verified, and the phone stays signed in as Dev Patel,
     * though it had asked a sign-in code for Sameer Shah's number before Dev Patel signed in with his PIN.
     */
    @Test
    public void anAdminVerifiesAMemberByTheCodeSentToTheirNumber() throws Exception {
        TestServer.signIn(server, "9000000003");
        // The same device id is used for every auth call below, so the server treats all of them
        // as one phone.
        String udid = AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication());
        TestServer.call(NorviRex.authClient.setUserPin(udid, NorviRex.getInstance().getAccessToken2(),
                new SigninPinRequest("9000000003", "+91", "2468")));
        // A sign-in code is requested for the member's number between setting the admin's PIN and
        // signing in with it; the final assertion shows this request does not change whose session
        // the phone keeps.
        TestServer.call(NorviRex.authClient.signin(udid, new SigninRequest("9000000004", "+91")));
        TestServer.call(NorviRex.authClient.signinWithPin(udid, new SigninPinRequest("9000000003", "+91", "2468")));
        try {
            TeamsActivityKt teams = Robolectric.buildActivity(TeamsActivityKt.class).setup().get();
            TestServer.idleFor(1000);
            Fragment mine = teams.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // From the My teams list in the fragment container, row 0 is the admin's team;
            // `StartApp.follow` returns the activity that the tap started.
            Taps.row((RecyclerView) mine.getView().findViewById(R.id.rvTeams), 0, 0);
            TeamProfileActivity team = (TeamProfileActivity) StartApp.follow(teams);
            RecyclerView members = team.findViewById(R.id.rvPlayers);
            // The member is read from adapter data at index 1 before the tap, so the test fails
            // early if the seed order changes.
            assertEquals("Sameer Shah", ((TeamPlayers) row(members, 1)).getName());
            Taps.row(members, 1, 0);
            DialogFragment skills = (DialogFragment) team.getSupportFragmentManager().findFragmentByTag("player_skill");
            skills.getDialog().findViewById(R.id.tvVerify).performClick();
            // Idling the main looper lets the Verify click's dialog transaction commit, so the
            // send-code dialog can be found by its tag.
            shadowOf(Looper.getMainLooper()).idle();
            View send = ((DialogFragment) team.getSupportFragmentManager().findFragmentByTag("verification_code")).getView();
            assertEquals("+91 9000000004", ((TextView) send.findViewById(R.id.tvMobileNumber)).getText().toString());
            send.findViewById(R.id.btnSendVerification).performClick();
            TestServer.idleFor(1000);
            // Reads the code the server generated for that number, so the test never depends on a
            // fixed code.
            String code = server.getOtp("+91", "9000000004");
            View enter = ((DialogFragment) team.getSupportFragmentManager().findFragmentByTag("Dialog Fragment")).getView();
            android.widget.TextView codeField = enter.findViewById(R.id.etCode);
            // The wrong code is built to always differ from the real one: if the real code is 0000
            // it types 1111, otherwise it types 0000.
            codeField.setText(code.equals("0000") ? "1111" : "0000");
            enter.findViewById(R.id.btnDone).performClick();
            TestServer.idleFor(1000);
            assertEquals("The verification code is not correct", ShadowToast.getTextOfLatestToast());
            // After the refused code, the player is still unverified in the store, in addition to
            // the toast being shown.
            assertEquals("0", server.getStore().first("player", "player_id", "4").get("is_verified").getAsString());

            codeField.setText(code);
            enter.findViewById(R.id.btnDone).performClick();
            TestServer.idleFor(1500);
            assertEquals("1", server.getStore().first("player", "player_id", "4").get("is_verified").getAsString());
            // The screen's own row object is updated as well, so the page shows him verified
            // without being reloaded.
            assertEquals(1, ((TeamPlayers) row(members, 1)).getIsVerified());
            // the admin's phone stays his: the session renewal answers him, not the member
            AppUtils.refreshSession();
            assertEquals("Dev Patel", NorviRex.getInstance().getCurrentUser().getName());
        } finally {
            NorviRex.getInstance().clearCurrentUser();
        }
    }
}
