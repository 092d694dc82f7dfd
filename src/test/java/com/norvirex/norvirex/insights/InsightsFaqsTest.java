package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The insights FAQs: the questions the server stores for the match insights and for Pro, in English or (menu) in Hindi. */
@RunWith(RobolectricTestRunner.class)
public class InsightsFaqsTest {

    private StubServer server;
    private ActivityController<InsightsFaqsActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private static String firstQuestion(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tvQuestion)).getText().toString();
    }

    @Test
    public void showsBothFaqListsAndReloadsThemInHindi() throws Exception {
        controller = Robolectric.buildActivity(InsightsFaqsActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        InsightsFaqsActivity activity = controller.setup().get();
        TestServer.idleFor(1500);

        RecyclerView match = activity.findViewById(R.id.recycleFaqMatch);
        RecyclerView pro = activity.findViewById(R.id.recycleFaqPro);
        assertNotNull(match.getAdapter());
        assertEquals(2, match.getAdapter().getItemCount());
        assertEquals(2, pro.getAdapter().getItemCount());
        assertEquals("What are match insights?", firstQuestion(match));

        ShadowLooper.idleMainLooper();
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_lang));
        TestServer.idleFor(1500);
        assertEquals("मैच इनसाइट्स क्या हैं?", firstQuestion(activity.findViewById(R.id.recycleFaqMatch)));
    }
}
