/*
 * A RecyclerView snap helper that aligns items to the start or end edge rather than the centre.
 * RecyclerView's settle logic asks findSnapView which item to align, then asks
 * calculateDistanceToFinalSnap how far is left to scroll. Both measure through one cached
 * OrientationHelper, which helper() rebuilds whenever the layout manager changes.
 */
package com.norvirex.android.view;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The type Gravity snap helper. Snaps the first visible item to the start edge (Gravity.START),
 * or the last to the end edge (Gravity.END), instead of centring it. Without snapLastItem the
 * end of the list is left to scroll freely.
 */
public class GravitySnapHelper extends LinearSnapHelper {
  private final int gravity;
  private final boolean snapLastItem;
  /**
   * Cached between calls and tied to the layout manager it was built for.
   */
  private OrientationHelper helper;

  public GravitySnapHelper(int gravity, boolean snapLastItem) {
    this.gravity = gravity;
    this.snapLastItem = snapLastItem;
  }

  @Override public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
      @NonNull View targetView) {
    OrientationHelper orientation = helper(layoutManager);
    // Positive means the item lies past the edge. With START, an item whose decorated start is 40
    // px beyond the padded start gives 40, so the list scrolls 40 px forward to align it.
    int distance = gravity == Gravity.END
        ? orientation.getDecoratedEnd(targetView) - orientation.getEndAfterPadding()
        : orientation.getDecoratedStart(targetView) - orientation.getStartAfterPadding();
    // Only the axis the layout manager scrolls gets the distance; the other stays 0.
    return layoutManager.canScrollHorizontally() ? new int[] {distance, 0} : new int[] {0, distance};
  }

  @Override public View findSnapView(RecyclerView.LayoutManager layoutManager) {
    if (!(layoutManager instanceof LinearLayoutManager)) {
      return super.findSnapView(layoutManager);
    }
    LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
    OrientationHelper orientation = helper(layoutManager);
    boolean start = gravity != Gravity.END;
    int position = start ? linear.findFirstVisibleItemPosition() : linear.findLastVisibleItemPosition();
    if (position == RecyclerView.NO_POSITION) {
      return null;
    }
    // At the far end of the list (the last item fully shown for START, the first fully shown for
    // END), returning null leaves the scroll where it stopped, unless snapLastItem is set.
    boolean atListEnd = start
        ? linear.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
        : linear.findFirstCompletelyVisibleItemPosition() == 0;
    if (atListEnd && !snapLastItem) {
      return null;
    }
    View child = layoutManager.findViewByPosition(position);
    // The item snaps to the edge while more than half of it shows, otherwise the next one does.
    int visible = start ? orientation.getDecoratedEnd(child) : orientation.getTotalSpace() - orientation.getDecoratedStart(child);
    // Example with START: an item 200 px tall whose end sits at 80 px has 80 < 100 showing, so the
    // next item is returned; at 120 px the item itself is. visible > 0 excludes an item with
    // nothing on screen.
    if (visible >= orientation.getDecoratedMeasurement(child) / 2 && visible > 0) {
      return child;
    }
    // The neighbour may not be laid out, in which case findViewByPosition gives null and nothing
    // is snapped.
    return layoutManager.findViewByPosition(start ? position + 1 : position - 1);
  }

  private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
    // Rebuilt when the RecyclerView gets another layout manager, so measurements always go through
    // one matching the current one.
    if (helper == null || helper.getLayoutManager() != layoutManager) {
      helper = layoutManager.canScrollHorizontally()
          ? OrientationHelper.createHorizontalHelper(layoutManager)
          : OrientationHelper.createVerticalHelper(layoutManager);
    }
    return helper;
  }
}
