/*
 * Connects BadgesListFragment's six annotated fields to views inside the fragment's inflated
 * layout. unbind nulls them and rejects a second call.
 */
package com.norvirex.norvirex.badges;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

public class BadgesListFragment_ViewBinding implements Unbinder {
  private BadgesListFragment target;

  /**
   * Each required lookup throws when an id is absent or the view has a different type.
   */
  public BadgesListFragment_ViewBinding(BadgesListFragment target, View source) {
    this.target = target;

    // The RecyclerView field is bound from the rvMatches id.
    target.recycleBadges = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recycleBadges'", RecyclerView.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BadgesListFragment target = this.target;
    // A cleared target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleBadges = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.progressBar = null;
  }
}
