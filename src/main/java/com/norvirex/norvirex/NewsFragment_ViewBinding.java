/*
 * Fills the seven view fields of a NewsFragment from its inflated layout by id, and nulls them
 * again on unbind. NewsFragment.onCreateView binds right after inflating and uses the list, swipe
 * layout and spinner at once, so every id here must exist in that layout. unbind may run only
 * once.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment fragment;

  public NewsFragment_ViewBinding(NewsFragment fragment, View view) {
    this.fragment = fragment;

    fragment.rvNews = Utils.findRequiredViewAsType(view, R.id.recycle_news, "field 'rvNews'", RecyclerView.class);
    fragment.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    fragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // viewEmpty stays a plain View, since showEmptyState only changes its visibility.
    fragment.viewEmpty = Utils.findRequiredView(view, R.id.viewEmpty, "field 'viewEmpty'");
    fragment.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    fragment.tvDetail = Utils.findRequiredViewAsType(view, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    fragment.ivImage = Utils.findRequiredViewAsType(view, R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewsFragment fragment = this.fragment;
    // The nulled reference marks the binding as cleared, so a repeat unbind throws instead of
    // nulling the fields twice.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.rvNews = null;
    fragment.progressBar = null;
    fragment.mSwipeRefreshLayout = null;
    fragment.viewEmpty = null;
    fragment.tvTitle = null;
    fragment.tvDetail = null;
    fragment.ivImage = null;
  }
}
