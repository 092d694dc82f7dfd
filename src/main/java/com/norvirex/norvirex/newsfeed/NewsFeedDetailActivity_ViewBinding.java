/*
 * Binds NewsFeedDetailActivity's view fields from the found views when constructed, and clears
 * them on unbind.
 */
package com.norvirex.norvirex.newsfeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/**
 * Binds NewsFeedDetailActivity's view fields from its layout (activity_notification), and nulls them in unbind().
 */
public class NewsFeedDetailActivity_ViewBinding implements Unbinder {
  private NewsFeedDetailActivity target;

  public NewsFeedDetailActivity_ViewBinding(NewsFeedDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or of another type; the string names the
    // field in that failure.
    target.recycleFeed = Utils.findRequiredViewAsType(source, R.id.recycle_notification, "field 'recycleFeed'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    // viewEmpty is bound as a plain View, with no cast.
    target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    // unbind works once: a second call finds target null and throws, because the reference is
    // cleared before the fields.
    NewsFeedDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recycleFeed = null;
    target.progressBar = null;
    target.layoutNoInternet = null;
    target.viewEmpty = null;
    target.swipeLayout = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
  }
}
