/*
 * Assigns the views of the tournament news layout to TournamentNewsFragment's bound fields when
 * ButterKnife binds it, and clears them again on unbind. Each lookup is required, so a layout
 * missing any of these ids fails at bind time with the quoted field description.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class TournamentNewsFragment_ViewBinding implements Unbinder {
  private TournamentNewsFragment target;

  public TournamentNewsFragment_ViewBinding(TournamentNewsFragment target, View source) {
    this.target = target;

    // The ids come from three different R classes; each must still resolve to a view inside the
    // same inflated layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvTournamentNews, "field 'recyclerView'", RecyclerView.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.superdad.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TournamentNewsFragment target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.progressBar = null;
  }
}
