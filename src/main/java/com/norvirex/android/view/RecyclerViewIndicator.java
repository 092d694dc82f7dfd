/*
 * Binds the dot indicator to a RecyclerView. The item count comes from the adapter, the current
 * position is the first visible item, and the selection is refreshed each time scrolling comes to
 * rest.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The type Recycler view indicator.
 */
public class RecyclerViewIndicator extends DotIndicatorView {
  RecyclerView recyclerView;
  private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      // Only the idle state triggers an update, so the dots don't change mid-scroll.
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        if (getItemCount() <= 0) {
          return;
        }

        updateSelection();
      }
    }
  };

  public RecyclerViewIndicator(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  @Override
  protected int getItemCount() {
    // Without a view or an adapter, the count is 0, which makes createDots leave the indicator
    // empty.
    if (recyclerView != null && recyclerView.getAdapter() != null) {
      return recyclerView.getAdapter().getItemCount();
    }

    return 0;
  }

  @Override
  protected int getCurrentPosition() {
    // This requires a RecyclerView to be set and its layout manager to be a LinearLayoutManager;
    // otherwise the dereference or the cast fails.
    return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
  }

  /**
   * Set recycler view.
   *
   * @param recyclerView the recycler view
   */
  public void setRecyclerView(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    if (recyclerView != null) {
      // The setup is queued on the RecyclerView's message queue rather than run inside this call.
      recyclerView.post(new Runnable() {
        @Override
        public void run() {
          lastPosition = getItemCount() > 0 ? 0 : -1;
          refreshDots();
          // Removing the listener before adding it keeps repeated setRecyclerView calls from
          // registering it twice.
          recyclerView.removeOnScrollListener(scrollListener);
          recyclerView.addOnScrollListener(scrollListener);
          // Simulating an idle state selects the first visible item's dot without waiting for a
          // real scroll.
          scrollListener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        }
      });
    }
  }
}
