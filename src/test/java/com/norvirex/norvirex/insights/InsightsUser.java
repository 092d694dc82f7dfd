/*
 * Shared helpers for the insights tests. Session is a JUnit rule that owns the stub server and
 * every activity a test opens. pay and pro write payment rows straight into the server's store.
 * rowText lays out a RecyclerView to read a row, and find picks a fragment by type. Session.open
 * works only while the rule runs, since the server is set in before(). after() destroys the
 * screens first, then signs the user out, then stops the server.
 */
package com.norvirex.norvirex.insights;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.stubserver.StubServer;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: a user of the insights, signed in through the app's own client. Only a test's own call makes him
 * paid: pay() writes the payment the payment service would have confirmed into the server's Store.
 */
public final class InsightsUser {

    /**
     * Plan ids as pay() writes them into plan_id: MATCH_PLAN for a single match, PRO_PLAN for Pro.
     */
    static final int MATCH_PLAN = 3;
    public static final int PRO_PLAN = 1;

    private InsightsUser() {
    }

    /**
     * Reads the device id the way the app does, so the purchase checks that tests send carry the
     * same device as the signed-in app.
     */
    static String udid() {
        return AppUtils.getDeviceId((Context) RuntimeEnvironment.getApplication());
    }

    /** The test's own confirmed payment of the plan (for a match, its id; else null) by the user, paid now. */
    public static void pay(StubServer server, JsonObject user, int planId, Integer matchId) {
        JsonObject payment = new JsonObject();
        payment.add("user_id", user.get("user_id"));
        payment.addProperty("plan_id", planId);
        // Pro payments pass null and get no match_id at all, rather than a null property.
        if (matchId != null) {
            payment.addProperty("match_id", matchId);
        }
        payment.addProperty("status", "TXN_SUCCESS");
        // paid_on is the current local time in the pattern yyyy-MM-dd'T'HH:mm:ss, the same pattern
        // the promo test uses for valid_till.
        payment.addProperty("paid_on", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        // The row is inserted under the insights_payment table, with payment_id passed as its key
        // name.
        server.getStore().insert("insights_payment", "payment_id", payment);
    }

    /** The text of the view (id) in the list's row titled so (tvTitle), as the list lays its rows out. */
    static String rowText(RecyclerView rows, String title, int id) {
        // The list is measured exactly 480 wide with unbounded height and laid out at the height
        // it asks for, so every row is laid out, not only those that would fit a screen.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rows.layout(0, 0, 480, rows.getMeasuredHeight());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Rows are matched on the exact text of their tvTitle; the first match wins. If none
            // matches, an AssertionError naming the title fails the test.
            if (title.equals(((TextView) row.findViewById(com.norvirex.norvirex.R.id.tvTitle)).getText().toString())) {
                return ((TextView) row.findViewById(id)).getText().toString();
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** A user signed in again after the test's own Pro payment: the app then knows him as Pro. */
    public static JsonObject pro(StubServer server, String mobile) throws InterruptedException {
        // The first sign-in yields the user_id that pay needs. Only the second sign-in, made after
        // the payment row exists, is answered as Pro, and that answer is returned.
        pay(server, TestServer.signIn(server, mobile), PRO_PLAN, null);
        return TestServer.signIn(server, mobile);
    }

    /** The first of the fragments of that type, or null. */
    static <T extends Fragment> T find(Iterable<Fragment> fragments, Class<T> type) {
        // Fragments are checked in the iterable's order, and subclasses of type match too.
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * One test's server and screens (a rule): the server starts before the test; after it the screens opened are
     * destroyed, the user signed out and the server stopped.
     */
    static final class Session extends ExternalResource {

        /**
         * Set in before(); it is null until the rule has started.
         */
        StubServer server;
        /**
         * Every controller set up by open, kept so that close() can take each one down.
         */
        private final List<ActivityController<?>> opened = new ArrayList<>();

        @Override
        protected void before() throws Throwable {
            server = TestServer.start();
        }

        @Override
        protected void after() {
            close();
            // Runs after close(), so the screens are destroyed while the user is still signed in
            // and the server still runs.
            NorviRex.getInstance().clearCurrentUser();
            server.stop();
        }

        /** The screen the intent starts, in the theme, set up as Android does; its calls have millis to be answered. */
        <T extends Activity> T open(Class<T> type, Intent intent, int theme, long millis) throws InterruptedException {
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            // The theme is set on the created but not yet set-up activity, before setup() runs
            // onCreate, so its layouts inflate with it.
            controller.get().setTheme(theme);
            opened.add(controller.setup());
            // Gives the calls the screen started during setup this long to be answered; 0 gives
            // them no time.
            TestServer.idleFor(millis);
            return controller.get();
        }

        /** The screens opened so far are left, as Android destroys them. */
        void close() {
            for (ActivityController<?> controller : opened) {
                // Takes each screen down in lifecycle order. The list is cleared afterwards, so a
                // second close() or after() does not destroy a screen twice.
                controller.pause().stop().destroy();
            }
            opened.clear();
        }
    }
}
