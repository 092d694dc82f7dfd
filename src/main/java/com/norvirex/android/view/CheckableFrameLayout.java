/*
 * FrameLayout implementing Checkable whose checked flag is merged into its drawable state, so
 * state-dependent drawables on it can react.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * The type Checkable frame layout. A frame whose checked state shows through its background
 * selector (state_checked), as a CheckBox does.
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable {
  private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
  private boolean checked;

  public CheckableFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public void setChecked(boolean checked) {
    // Refreshes only on an actual change, which avoids needless drawable-state rebuilds.
    if (this.checked != checked) {
      this.checked = checked;
      refreshDrawableState();
    }
  }

  @Override public boolean isChecked() {
    return checked;
  }

  @Override public void toggle() {
    setChecked(!checked);
  }

  @Override protected int[] onCreateDrawableState(int extraSpace) {
    // Asks for one extra slot so the one-entry checked state set fits when it is merged in.
    int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
    if (checked) {
      mergeDrawableStates(drawableState, CHECKED_STATE_SET);
    }
    return drawableState;
  }
}
