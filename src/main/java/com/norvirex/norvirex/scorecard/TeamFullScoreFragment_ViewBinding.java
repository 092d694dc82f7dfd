/*
 * Binds the views of a TeamFullScoreFragment layout to that fragment's fields, and later clears
 * them. The constructor looks up each view in the given source hierarchy by resource ID and
 * assigns it to the matching field on the target. unbind() reverses this exactly once, setting
 * every bound field back to null. The fragment is expected to create this binding after inflating
 * its layout, and to call unbind() once its view is torn down. Until unbind() runs, this object
 * keeps a reference to the fragment.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/**
 * Implements ButterKnife's Unbinder, so the fragment can release its views through one call
 * without knowing which fields were bound.
 */
public class TeamFullScoreFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind() runs. It becomes null afterwards, which is how a
   * second unbind() is detected.
   */
  private TeamFullScoreFragment target;

  /**
   * Every lookup here is a required one. If an ID is missing from the source hierarchy, or the
   * view has a different type, the ButterKnife helper throws. The exception message includes the
   * quoted "field '...'" description. Lookups run in order, so a failure leaves the earlier fields
   * assigned.
   */
  public TeamFullScoreFragment_ViewBinding(TeamFullScoreFragment target, View source) {
    this.target = target;

    target.recyclerBatting = Utils.findRequiredViewAsType(source, R.id.recycle_batting, "field 'recyclerBatting'", RecyclerView.class);
    target.recyclerBowling = Utils.findRequiredViewAsType(source, R.id.recycle_bowling, "field 'recyclerBowling'", RecyclerView.class);
    target.recyclerWkt = Utils.findRequiredViewAsType(source, R.id.recycle_wkt, "field 'recyclerWkt'", RecyclerView.class);
    target.txtTeamName = Utils.findRequiredViewAsType(source, R.id.txt_score_name, "field 'txtTeamName'", TextView.class);
    target.txtExtras = Utils.findRequiredViewAsType(source, R.id.txt_extras, "field 'txtExtras'", TextView.class);
    target.rltExtras = Utils.findRequiredViewAsType(source, R.id.rltExtras, "field 'rltExtras'", RelativeLayout.class);
    target.rltTotal = Utils.findRequiredViewAsType(source, R.id.rltTotal, "field 'rltTotal'", RelativeLayout.class);
    target.txtRunRate = Utils.findRequiredViewAsType(source, R.id.txt_runRate, "field 'txtRunRate'", TextView.class);
    target.txtPenaltyRun = Utils.findRequiredViewAsType(source, R.id.txt_penalty_run, "field 'txtPenaltyRun'", TextView.class);
    target.txtToBat = Utils.findRequiredViewAsType(source, R.id.txt_to_bat, "field 'txtToBat'", TextView.class);
    target.txtScore = Utils.findRequiredViewAsType(source, R.id.txt_score, "field 'txtScore'", TextView.class);
    target.tvInningName = Utils.findRequiredViewAsType(source, R.id.tvInningName, "field 'tvInningName'", TextView.class);
    target.txt_team_rr = Utils.findRequiredViewAsType(source, R.id.txt_team_rr, "field 'txt_team_rr'", TextView.class);
    target.lnrWkt = Utils.findRequiredViewAsType(source, R.id.lnr_wkt, "field 'lnrWkt'", LinearLayout.class);
    target.lnrToBat = Utils.findRequiredViewAsType(source, R.id.rel_to_bat, "field 'lnrToBat'", LinearLayout.class);
    // IDs come from the R classes of several packages, not only this module's. The lookup still
    // searches the same source view, so the layout must contain a view with each of these IDs.
    target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Uses findRequiredView instead of the typed variant, so viewEmpty is bound as a plain View
    // with no type check.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.superdad.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.imgScoreLand = Utils.findRequiredViewAsType(source, R.id.img_score_land, "field 'imgScoreLand'", ImageView.class);
    target.relTop = Utils.findRequiredViewAsType(source, R.id.rel_score_name, "field 'relTop'", RelativeLayout.class);
    target.layData = Utils.findRequiredViewAsType(source, R.id.layData, "field 'layData'", RelativeLayout.class);
    target.layExpand = Utils.findRequiredViewAsType(source, R.id.layExpand, "field 'layExpand'", RelativeLayout.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.ivArrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the target and clears the field before nulling the views. A repeated call then fails
    // at the null check instead of working on a stale fragment.
    TeamFullScoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor assigned, so the fragment keeps no references to the
    // views of a destroyed layout.
    target.recyclerBatting = null;
    target.recyclerBowling = null;
    target.recyclerWkt = null;
    target.txtTeamName = null;
    target.txtExtras = null;
    target.rltExtras = null;
    target.rltTotal = null;
    target.txtRunRate = null;
    target.txtPenaltyRun = null;
    target.txtToBat = null;
    target.txtScore = null;
    target.tvInningName = null;
    target.txt_team_rr = null;
    target.lnrWkt = null;
    target.lnrToBat = null;
    target.progressBar = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.imgScoreLand = null;
    target.relTop = null;
    target.layData = null;
    target.layExpand = null;
    target.ivArrow = null;
  }
}
