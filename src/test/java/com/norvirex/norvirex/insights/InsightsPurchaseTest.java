/*
 * Drives the two purchase screens through their payment dialog against the stub server, where
 * every payment attempt fails. The match purchase leaves a PENDING order and the Pro purchase with
 * a promo code leaves a TXN_FAILURE order; after both, assertStaysUnpaid confirms on the server
 * that nothing was unlocked. The third test opens the orders screen from the landing screen's
 * menu: it is empty at first, then lists one match after a payment row is written directly. open
 * fixes the theme and a 1500 ms answer window, and dialogView reaches views inside the dialog
 * fragment tagged "fragment_alert".
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.norvirex.model.MultipleMatchItem;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import static org.robolectric.Shadows.shadowOf;

/**
 * Buying insights: the payment services can't be reached from here, so a purchase ends unpaid and the user stays as
 * he was (the server stores the order, and what the payment service answered, but no payment); what a user did buy
 * (the test's own payment row) is listed in his orders.
 */
@RunWith(RobolectricTestRunner.class)
public class InsightsPurchaseTest {

    @Rule
    public final InsightsUser.Session session = new InsightsUser.Session();

    private <T extends FragmentActivity> T open(Class<T> type, Intent intent) throws InterruptedException {
        return session.open(type, intent, R.style.AppTheme, 1500);
    }

    private static View dialogView(FragmentActivity activity, int id) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        // A click that failed to open the dialog fails here with a message, rather than as a null
        // dereference on the next line.
        assertNotNull("the payment dialog is open", dialog);
        return dialog.requireView().findViewById(id);
    }

    private void assertStaysUnpaid(String mobile) throws InterruptedException {
        // A fresh sign-in reads is_pro from the server instead of from the app's current user. The
        // purchase check for match 6 must then come back with an error, which holds whether the
        // failed order was for match 6 or for Pro.
        JsonObject again = TestServer.signIn(session.server, mobile);
        assertEquals("not Pro", 0, again.get("is_pro").getAsInt());
        assertNotNull("no match's insights", TestServer.call(NorviRex.authClient.checkUserBuyInsights(InsightsUser.udid(),
                NorviRex.getInstance().getAccessToken2(), 6)).error);
    }

    @Test
    public void buyingAMatchsInsightsEndsUnpaid() throws Exception {
        JsonObject user = TestServer.signIn(session.server, "9876523008");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoMatchInsightActivityKt.class);
        intent.putExtra("match_id", 6);
        intent.putExtra("match_insights_tag", "SUMMARY_MATCH_INSIGHTS");
        GoMatchInsightActivityKt activity = open(GoMatchInsightActivityKt.class, intent);
        assertEquals("BUY THIS MATCH", ((TextView) activity.findViewById(R.id.tvBuyMatch)).getText().toString());
        // Both the buy label and the server's two FAQs must be on the landing screen before
        // anything is clicked.
        assertEquals("the server's questions", 2, ((RecyclerView) activity.findViewById(R.id.recycleFaq)).getAdapter().getItemCount());

        activity.findViewById(R.id.tvBuyMatch).performClick();
        // Gives the dialog's own calls a second to be answered before its cards are clicked.
        TestServer.idleFor(1000);
        dialogView(activity, R.id.cardPaytm).performClick();
        dialogView(activity, R.id.btnPositive).performClick();
        // Picking the Paytm card and confirming starts the order and the payment attempt; the 1500
        // ms lets both be answered.
        TestServer.idleFor(1500);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutPaymentStatus).getVisibility());
        assertEquals(activity.getString(R.string.payment_fail), ((TextView) activity.findViewById(R.id.tvTitlePayment)).getText().toString());
        // Exactly one order row for this user, for match 6, left PENDING: the order was created
        // but no payment moved it on.
        List<JsonObject> orders = session.server.getStore().where("insights_payment", "user_id", user.get("user_id").getAsString());
        assertEquals(1, orders.size());
        assertEquals("6", orders.get(0).get("match_id").getAsString());
        assertEquals("the order was never paid", "PENDING", orders.get(0).get("status").getAsString());
        assertStaysUnpaid("9876523008");
    }

    @Test
    public void goingProWithAPromoCodeEndsUnpaid() throws Exception {
        JsonObject user = TestServer.signIn(session.server, "9876523009");
        // PRO20 is valid for another month
        session.server.getStore().first("coupon", "coupon_code", "PRO20").addProperty("valid_till",
                LocalDateTime.now().plusDays(30).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoProActivityKt.class);
        intent.putExtra("pro_from_tag", "MATCH_INSIGHTS_PRO");
        GoProActivityKt activity = open(GoProActivityKt.class, intent);
        // Two plans are listed; the single-match plan is not among them.
        assertEquals("the server's Pro plans: a match's is bought from the match", 2,
                ((RecyclerView) activity.findViewById(R.id.rvPricingPlans)).getAdapter().getItemCount());

        activity.findViewById(R.id.btnBuyPro).performClick();
        TestServer.idleFor(500);
        // "Apply now" reveals the promo field; the code is then typed in and applied, and the 1500
        // ms lets the coupon check be answered.
        dialogView(activity, R.id.tvApplyNow).performClick();
        ((EditText) dialogView(activity, R.id.edtPromoCode)).setText("PRO20");
        dialogView(activity, R.id.btnApply).performClick();
        TestServer.idleFor(1500);
        // Worked price: the month's 199 less 20% is 199 × 0.8 = 159.20, shown with the rupee sign
        // and two decimals.
        assertEquals("20% off the month's 199", "₹159.20", ((TextView) dialogView(activity, R.id.tvFinalPrice)).getText().toString());
        dialogView(activity, R.id.cardRazorpay).performClick();
        dialogView(activity, R.id.btnPositive).performClick();
        // Choosing Razorpay and confirming starts the second payment attempt, given 2000 ms to
        // fail.
        TestServer.idleFor(2000);

        assertEquals(activity.getString(R.string.payment_fail_msg), ((TextView) activity.findViewById(R.id.tvGoProStatus)).getText().toString());
        JsonObject order = session.server.getStore().where("insights_payment", "user_id", user.get("user_id").getAsString()).get(0);
        // The stored order carries the discounted amount and TXN_FAILURE, unlike the PENDING that
        // the match purchase leaves.
        assertEquals("159.20", order.get("amount").getAsString());
        assertEquals("TXN_FAILURE", order.get("status").getAsString());
        assertStaysUnpaid("9876523009");
    }

    @Test
    public void theOrdersListWhatTheUserBought() throws Exception {
        JsonObject user = TestServer.signIn(session.server, "9876523010");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoMatchInsightActivityKt.class);
        intent.putExtra("match_id", 7);
        GoMatchInsightActivityKt landing = open(GoMatchInsightActivityKt.class, intent);
        landing.onOptionsItemSelected(new RoboMenuItem(R.id.action_history));
        // The menu item only starts the orders screen. Robolectric records the started intent
        // instead of launching it, so the test takes that intent and opens the screen itself.
        Intent orders = shadowOf(landing).getNextStartedActivity();
        assertEquals(MatchesInsightsOrderActivity.class.getName(), orders.getComponent().getClassName());
        MatchesInsightsOrderActivity none = open(MatchesInsightsOrderActivity.class, orders);
        assertEquals("nothing bought yet", View.VISIBLE, none.findViewById(R.id.viewEmpty).getVisibility());
        // The landing and empty orders screens are destroyed so that the second opening of the
        // orders screen starts fresh.
        session.close();

        // The payment row for match 7 goes straight into the store, and the same orders intent
        // opened again must now list it.
        InsightsUser.pay(session.server, user, InsightsUser.MATCH_PLAN, 7);
        MatchesInsightsOrderActivity bought = open(MatchesInsightsOrderActivity.class, orders);
        List<?> listed = ((BaseQuickAdapter<?, ?>) ((RecyclerView) bought.findViewById(R.id.rvMatches)).getAdapter()).getData();
        assertEquals(1, listed.size());
        // The listed item is a MultipleMatchItem whose match id is the 7 just paid for.
        assertEquals(7, ((MultipleMatchItem) listed.get(0)).getMatchId());
    }
}
