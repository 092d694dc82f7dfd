package com.norvirex.android.tooltip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TooltipTest {
  private final List<String> events = new ArrayList<>();
  private final Tooltip.ActivityResultListener callback = new Tooltip.ActivityResultListener() {
    @Override public void onTooltipShown(Tooltip.TooltipHandle handle) {
      events.add("shown");
    }

    @Override public void onTooltipHidden(Tooltip.TooltipHandle handle) {
      events.add("hidden");
    }

    @Override public void onTooltipFailed(Tooltip.TooltipHandle handle) {
      events.add("failed");
    }

    @Override public void onTooltipClose(Tooltip.TooltipHandle handle, boolean fromUser, boolean containsTouch) {
      events.add("close fromUser=" + fromUser);
    }
  };
  private Activity activity;
  private FrameLayout anchor;

  @Before public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    anchor = new FrameLayout(activity);
    activity.setContentView(anchor);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private Tooltip.TooltipHandle show(long duration) {
    Tooltip.TooltipHandle handle = Tooltip.make(activity, new Tooltip.Builder(101)
        .anchor(anchor, Tooltip.Position.BOTTOM)
        .withAnimation(Tooltip.Animation2.DEFAULT, duration)
        .text("help")
        .withArrow(true)
        .withCallback(callback)
        .build());
    handle.show();
    return handle;
  }

  @Test public void closesByItselfAfterItsDuration() {
    Tooltip.TooltipHandle handle = show(2000);
    assertTrue(handle.isShown());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
    assertTrue(handle.isShown());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    assertFalse(handle.isShown());
    assertEquals(Arrays.asList("shown", "close fromUser=false", "hidden"), events);
  }

  @Test public void aTouchClosesItAndShowingItsIdAgainReplacesIt() {
    Tooltip.TooltipHandle first = show(0);
    Tooltip.TooltipHandle second = show(0);
    assertFalse(first.isShown());
    assertTrue(second.isShown());
    events.clear();
    List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
    long now = SystemClock.uptimeMillis();
    windows.get(windows.size() - 1)
        .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    assertFalse(second.isShown());
    assertEquals(Arrays.asList("close fromUser=true", "hidden"), events);
  }

  @Test public void failsWithoutAnAnchorOnScreen() {
    Tooltip.TooltipHandle handle = Tooltip.make(activity, new Tooltip.Builder(102)
        .anchor(new FrameLayout(activity), Tooltip.Position.BOTTOM).withCallback(callback).build());
    handle.show();
    assertFalse(handle.isShown());
    assertEquals(Arrays.asList("failed"), events);
  }
}
