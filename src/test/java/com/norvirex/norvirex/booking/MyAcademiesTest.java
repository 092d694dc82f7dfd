/*
 * Robolectric test of the academies list and its edit path, run against a stub server that is
 * started and signed into before each test and stopped after it. The test builds the academies
 * screen and lets pending work finish. It checks that the two rows show the edit icon and hide the
 * contact button. It then taps edit with a synthetic touch and checks the intent that was started.
 * Finally it drives the form built from that intent and reads the stored academy back from the
 * server's store.
 */
package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.stubserver.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My academies: the player's academies with edit and delete, an edit opening the academy's form. */
@RunWith(RobolectricTestRunner.class)
public class MyAcademiesTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        // Sets the app's current user as well; stopServer clears that user before stopping the
        // server.
        TestServer.signIn(server, "9000000001");
    }

    @After
    public void stopServer() {
        NorviRex.getInstance().clearCurrentUser();
        server.stop();
    }

    /**
     * Alternates idling the main looper and the stub server three times, 300 ms each. A request
     * posted by the UI, the server's answer and the UI callback each get a turn; a chain of more
     * round trips than that may still be pending afterwards.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            TestServer.idleFor(300);
        }
    }

    @Test
    public void theAcademiesAreListedForEditing() throws Exception {
        MyAcademiesActivityKt activity = Robolectric.buildActivity(MyAcademiesActivityKt.class).setup().get();
        settle();

        RecyclerView list = activity.findViewById(R.id.rvCoaches);
        // RecyclerView binds rows only once it has been measured and laid out. An exact width of
        // 1080 and a height of at most 4000 leave room for both rows, so findViewByPosition(0)
        // returns a view instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals(2, list.getAdapter().getItemCount());
        View firstRow = list.getLayoutManager().findViewByPosition(0);
        assertEquals(View.GONE, firstRow.findViewById(R.id.btn_contact).getVisibility());
        assertEquals(View.VISIBLE, firstRow.findViewById(R.id.ivEdit).getVisibility());

        View edit = firstRow.findViewById(R.id.ivEdit);
        Rect rect = new Rect();
        // The drawing rect is in the icon's own coordinates; offsetting it into the list's
        // coordinates makes the touch below land on the icon's centre.
        edit.getDrawingRect(rect);
        list.offsetDescendantRectToMyCoords(edit, rect);
        long now = SystemClock.uptimeMillis();
        // A DOWN/UP pair 50 ms apart is sent through the list's own touch dispatch, as a real tap
        // would be, rather than calling performClick on the icon directly.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        // Runs the queued click so that the started intent has been recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterAcademyActivityKt.class.getName(), started.getComponent().getClassName());
        // The default of 0 differs from the expected 1, so a missing extra fails the check.
        assertEquals(1, started.getIntExtra("extra_academy_id", 0));

        // the form opens with the academy as stored; a new name is saved
        RegisterAcademyActivityKt form = Robolectric.buildActivity(RegisterAcademyActivityKt.class, started).setup().get();
        settle();
        assertEquals("Riverside Cricket Academy", ((EditText) form.findViewById(R.id.etName)).getText().toString());
        assertEquals("Ahmedabad", ((EditText) form.findViewById(R.id.atCity)).getText().toString());
        ((EditText) form.findViewById(R.id.etName)).setText("Riverside Cricket School");
        form.findViewById(R.id.btnSubmit).performClick();
        settle();
        // The store is looked up by center_id "1", the same id that the edit intent carried.
        assertEquals("Riverside Cricket School", server.getStore().first("coaching_center", "center_id", "1").get("center_name").getAsString());
    }
}
