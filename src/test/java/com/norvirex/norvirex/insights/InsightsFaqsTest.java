/*
 * Opens the FAQs screen through the Session rule, checks that both server-fed lists hold two
 * questions and that the first match question is in English, then picks the language menu item and
 * checks that the match list is reloaded in Hindi. firstQuestion lays a list out at a fixed size
 * so that its first row exists and its tvQuestion can be read.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The insights FAQs: the questions the server stores for the match insights and for Pro, in English or (menu) in Hindi. */
@RunWith(RobolectricTestRunner.class)
public class InsightsFaqsTest {

    /**
     * Starts the stub server before each test. After the test it destroys the screens opened,
     * signs the user out and stops the server.
     */
    @Rule
    public final InsightsUser.Session session = new InsightsUser.Session();

    private static String firstQuestion(RecyclerView list) {
        // The list is measured at exactly 1080 wide and up to 1920 high, then laid out in that
        // box, so the adapter binds the rows that fit. Only child 0 is read, so the first item
        // must be the top row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tvQuestion)).getText().toString();
    }

    @Test
    public void showsBothFaqListsAndReloadsThemInHindi() throws Exception {
        InsightsFaqsActivity activity = session.open(InsightsFaqsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InsightsFaqsActivity.class), R.style.AppTheme, 1500);

        RecyclerView match = activity.findViewById(R.id.recycleFaqMatch);
        RecyclerView pro = activity.findViewById(R.id.recycleFaqPro);
        assertNotNull(match.getAdapter());
        assertEquals(2, match.getAdapter().getItemCount());
        assertEquals(2, pro.getAdapter().getItemCount());
        assertEquals("What are match insights?", firstQuestion(match));

        // Runs what the main looper still holds from opening the screen, so the menu pick starts
        // from a settled screen.
        ShadowLooper.idleMainLooper();
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_lang));
        // Gives the reload in Hindi 1500 ms to be answered. The list is then looked up anew from
        // the activity instead of reusing match.
        TestServer.idleFor(1500);
        assertEquals("मैच इनसाइट्स क्या हैं?", firstQuestion(activity.findViewById(R.id.recycleFaqMatch)));
    }
}
