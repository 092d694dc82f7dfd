/*
 * Static helpers that act like a user on Robolectric screens. settle() lets queued main-thread
 * work and the stub server's answers run. texts() lays out a screen at a fixed size and joins all
 * shown texts with " | ", which the tests search with contains and startsWith. tap() sends a down
 * and an up touch at a view's centre through its RecyclerView and then settles, so anything the
 * tap starts is finished when it returns.
 */
package com.norvirex.norvirex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.api.TestServer;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helper: a user's steps on the screens (wait, read what is shown, tap in a list) and signing in. */
final class Screens {

    /**
     * Only static helpers; no instances.
     */
    private Screens() {
    }

    /** Runs the main looper and its clock for a while: the server's answers and the screens' delayed steps land. */
    static void settle() throws InterruptedException {
        // Four rounds, each advancing the main looper's clock by 500 ms and then letting the
        // server work for 300 ms. An answer that posts to the main thread in one round is run in
        // the next; each call moves the main clock by 2 s.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestServer.idleFor(300);
        }
    }

    /** The texts the screen shows, in order, once laid out at its window's size. */
    static String texts(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        // Runs posted main-thread work first, so the layout reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        // Exact 1080 by 4000 size: the tall height lets long lists lay out more rows than one
        // phone screen would show.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        // Texts come in view-tree order, so the joined string follows the screen's layout.
        StartApp.collectTexts(decor, texts);
        return String.join(" | ", texts);
    }

    /** A tap on the view of a list's row, as the finger gives it to the list. */
    static void tap(RecyclerView list, View view) throws InterruptedException {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The view's centre in the list's coordinates: a view at window x 300 with width 200, in a
        // list at window x 100, gives 300 - 100 + 100 = 400.
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time, and the up comes 50 ms later, so the list treats
        // the pair as a short tap on that row.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Settles so the tap's effects, including server calls, are done before the caller checks
        // them.
        settle();
    }

}
