/*
 * Binds the views of a TeamScoreCardFragment layout to that fragment's fields, then clears them on
 * request. The constructor finds each required view by ID in the source hierarchy and assigns it
 * to the matching field; unbind() nulls the same fields, and only once. The fragment's @BindView
 * annotations list the same IDs.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

public class TeamScoreCardFragment_ViewBinding implements Unbinder {
  private TeamScoreCardFragment target;

  /**
   * Each required lookup throws if its ID is missing from the layout or has the wrong view type.
   * The exception message includes the quoted field description.
   */
  public TeamScoreCardFragment_ViewBinding(TeamScoreCardFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The progress bar ID comes from another package's R class, but the lookup still searches this
    // fragment's layout.
    target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Bound as a plain View without a type check, unlike the other fields.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.txtMatchDetail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_tournament, "field 'txtMatchDetail'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.txtMatchSummary = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txtWinBy, "field 'txtMatchSummary'", TextView.class);
    target.btnKnowMore = Utils.findRequiredViewAsType(source, R.id.btnKnowMore, "field 'btnKnowMore'", Button.class);
    target.recyclerSponsors = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recyclerSponsors, "field 'recyclerSponsors'", RecyclerView.class);
    target.txtSponsorName = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txtSponsorName, "field 'txtSponsorName'", TextView.class);
    target.layThankFull = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layThankFull, "field 'layThankFull'", RelativeLayout.class);
    target.btnViewInsights = Utils.findRequiredViewAsType(source, R.id.btnViewInsights, "field 'btnViewInsights'", Button.class);
  }

  @Override
  public void unbind() {
    // Clears the stored target before nulling the fields. A second unbind() therefore throws
    // instead of acting on the fragment again.
    TeamScoreCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.progressBar = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.scrollView = null;
    target.txtMatchDetail = null;
    target.tvInfo = null;
    target.txtMatchSummary = null;
    target.btnKnowMore = null;
    target.recyclerSponsors = null;
    target.txtSponsorName = null;
    target.layThankFull = null;
    target.btnViewInsights = null;
  }
}
