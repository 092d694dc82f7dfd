/*
 * Binds AssociationFragment's view fields: the constructor looks up each view by id in the
 * inflated layout and assigns it to the fragment. unbind clears those fields when the view goes
 * away.
 */
package com.norvirex.norvirex.association;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

public class AssociationFragment_ViewBinding implements Unbinder {
  private AssociationFragment target;

  /**
   * Each required lookup throws if the id is missing from the layout or has the wrong view type,
   * so a layout change fails at bind time rather than later.
   */
  public AssociationFragment_ViewBinding(AssociationFragment target, View source) {
    this.target = target;

    target.rvAssociation = Utils.findRequiredViewAsType(source, R.id.recycle_news, "field 'rvAssociation'", RecyclerView.class);
    // The progress bar id comes from a different R class than the other views; the layout must
    // contain a view with that id.
    target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    AssociationFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAssociation = null;
    target.progressBar = null;
    target.mSwipeRefreshLayout = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
  }
}
