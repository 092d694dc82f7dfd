/*
 * Wires a MediaFragment's view fields to the views under a given root, and undoes it. The
 * constructor looks up each id in source and stores the result in the matching field of target.
 * Utils.findRequiredView throws if an id is absent, and the AsType variant also checks the view's
 * class, so a layout mismatch fails at bind time rather than later. unbind nulls every field and
 * the kept target, and a second unbind throws; the fragment's fields are valid only between the
 * two calls.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of a MediaFragment layout into its fields (and its click handlers), and clears them on unbind
 * (what butterknife-compiler would generate).
 */
public class MediaFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a repeated call.
   */
  private MediaFragment target;

  public MediaFragment_ViewBinding(final MediaFragment target, View source) {
    this.target = target;
    // Kept as a plain View with no type check; the quoted string names the field in the exception
    // message if the id is missing.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewEmpty, "field 'viewEmpty'");
    target.fabCamera = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.fabCamera, "field 'fabCamera'", com.google.android.material.floatingactionbutton.FloatingActionButton.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.swipeLayout, "field 'mSwipeRefreshLayout'", androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.progressBar, "field 'progressBar'", android.widget.ProgressBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.nested_scroll, "field 'scrollView'", androidx.core.widget.NestedScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTitle, "field 'tvTitle'", com.norvirex.android.view.TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvDetail, "field 'tvDetail'", com.norvirex.android.view.TextView.class);
    target.ivAction = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivAction, "field 'ivAction'", android.widget.ImageView.class);
    target.layoutNoMedia = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.layout_no_media, "field 'layoutNoMedia'");
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivImage, "field 'ivImage'", android.widget.ImageView.class);
  }

  @Override
  public void unbind() {
    MediaFragment target = this.target;
    // A second unbind fails loudly instead of nulling a target it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Clearing each field lets the fragment stop referencing views of a layout it no longer shows.
    target.viewEmpty = null;
    target.fabCamera = null;
    target.mSwipeRefreshLayout = null;
    target.progressBar = null;
    target.scrollView = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivAction = null;
    target.layoutNoMedia = null;
    target.ivImage = null;
  }
}
