/*
 * Taps a RecyclerView row by sending a real down and up touch pair at the row's position in the
 * list. Adapters that react to item touches therefore see the same events a finger would make, and
 * idling afterwards runs whatever those events post.
 */
package com.norvirex.norvirex.matches;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A user's taps on the lists of the match screens, whose rows answer touches (BaseQuickAdapter's click listeners). */
public final class Taps {

    private Taps() {
    }

    /** Lays the list out and taps the row at the position (a row's own view, or the child of that id when given). */
    public static void row(RecyclerView list, int position, int childId) {
        // Views get no size until they are measured, so the list is measured and laid out at 720
        // by 2400 pixels to create its row views. A position outside that area leaves
        // findViewByPosition returning null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2400);
        View row = list.getLayoutManager().findViewByPosition(position);
        // A childId of 0 means the row itself; any other id targets that view inside the row.
        View target = childId == 0 ? row : row.findViewById(childId);
        int[] at = {0, 0};
        View view = target;
        // Adds each view's offset within its parent until reaching the list. A button at left 40
        // inside a row at top 300 ends at 40, 300 in the list's coordinates.
        while (view != list) {
            at[0] += view.getLeft();
            at[1] += view.getTop();
            view = (View) view.getParent();
        }
        long now = SystemClock.uptimeMillis();
        // Two pixels in from the target's corner keeps the point inside it. The up event 50 ms
        // later completes the tap, and idling runs the click callbacks it posted.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
