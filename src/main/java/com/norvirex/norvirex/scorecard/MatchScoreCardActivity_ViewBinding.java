/*
 * Binds a MatchScoreCardActivity to the views of an inflated layout and later releases them. The
 * constructor looks up each view by id under the given root and writes it straight into a field of
 * the activity, so those fields must be reachable from this package. unbind() nulls every one of
 * those fields and leaves this object unusable afterwards.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Implements ButterKnife's Unbinder, so the owner can keep this object and call unbind() once the
 * views should no longer be referenced.
 */
public class MatchScoreCardActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind() sets it to null, and that null value also marks
   * the bindings as already cleared.
   */
  private MatchScoreCardActivity target;

  /**
   * Every lookup is required. If an id is missing under source, or the view isn't of the stated
   * class, ButterKnife throws an exception whose message includes the quoted field description,
   * and the fields after that one stay unset. Source must therefore be a root that already holds
   * the whole score card layout, including the drawer and the navigation view.
   */
  public MatchScoreCardActivity_ViewBinding(MatchScoreCardActivity target, View source) {
    this.target = target;

    target.layPlayerA = Utils.findRequiredViewAsType(source, R.id.layPlayerA, "field 'layPlayerA'", RelativeLayout.class);
    target.layPlayerB = Utils.findRequiredViewAsType(source, R.id.layPlayerB, "field 'layPlayerB'", RelativeLayout.class);
    target.btnUndo = Utils.findRequiredViewAsType(source, R.id.btnUndo, "field 'btnUndo'", TextView.class);
    target.btnZero = Utils.findRequiredViewAsType(source, R.id.btnZero, "field 'btnZero'", TextView.class);
    target.btnOne = Utils.findRequiredViewAsType(source, R.id.btnOne, "field 'btnOne'", TextView.class);
    target.btnTwo = Utils.findRequiredViewAsType(source, R.id.btnTwo, "field 'btnTwo'", TextView.class);
    target.btnThree = Utils.findRequiredViewAsType(source, R.id.btnThree, "field 'btnThree'", TextView.class);
    target.layFour = Utils.findRequiredViewAsType(source, R.id.layFour, "field 'layFour'", LinearLayout.class);
    target.btnFour = Utils.findRequiredViewAsType(source, R.id.btnFour, "field 'btnFour'", TextView.class);
    target.laySix = Utils.findRequiredViewAsType(source, R.id.laySix, "field 'laySix'", LinearLayout.class);
    target.btnSix = Utils.findRequiredViewAsType(source, R.id.btnSix, "field 'btnSix'", TextView.class);
    target.btnFiveOrSeven = Utils.findRequiredViewAsType(source, R.id.btnFiveOrSeven, "field 'btnFiveOrSeven'", TextView.class);
    target.btnOut = Utils.findRequiredViewAsType(source, R.id.btnOut, "field 'btnOut'", TextView.class);
    target.btnWide = Utils.findRequiredViewAsType(source, R.id.btnWide, "field 'btnWide'", TextView.class);
    target.btnNoBall = Utils.findRequiredViewAsType(source, R.id.btnNoBall, "field 'btnNoBall'", TextView.class);
    target.btnBYE = Utils.findRequiredViewAsType(source, R.id.btnBYE, "field 'btnBYE'", TextView.class);
    target.btnLB = Utils.findRequiredViewAsType(source, R.id.btnLB, "field 'btnLB'", TextView.class);
    // tvTitle, tvTarget and btnShare take their ids from the com.norvirex.superdad R class rather
    // than this app's R, so the inflated layout must use those ids for them.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.btnHighlightStriker = Utils.findRequiredViewAsType(source, R.id.btnHighlightStriker, "field 'btnHighlightStriker'", CircleImageView.class);
    target.btnHighlightNonStriker = Utils.findRequiredViewAsType(source, R.id.btnHighlightNonStriker, "field 'btnHighlightNonStriker'", CircleImageView.class);
    target.tvRunStatics = Utils.findRequiredViewAsType(source, R.id.tvRunStatics, "field 'tvRunStatics'", TextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvTarget, "field 'tvTarget'", TextView.class);
    target.tvOverStatics = Utils.findRequiredViewAsType(source, R.id.tvOverStatics, "field 'tvOverStatics'", TextView.class);
    target.progressBarSync = Utils.findRequiredViewAsType(source, R.id.progressBarSync, "field 'progressBarSync'", ProgressBar.class);
    // Some field names differ from their layout ids: drawer is bound to
    // drawer_layout_match_settings, navigationView to nav_view_match_setting and btnRecord to
    // btn_record. The quoted description names the field, not the id.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout_match_settings, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view_match_setting, "field 'navigationView'", NavigationView.class);
    target.tvTrivia = Utils.findRequiredViewAsType(source, R.id.tvTrivia, "field 'tvTrivia'", TextView.class);
    target.tvStrikerName = Utils.findRequiredViewAsType(source, R.id.tvStrikerName, "field 'tvStrikerName'", TextView.class);
    target.tvNonStrikerName = Utils.findRequiredViewAsType(source, R.id.tvNonStrikerName, "field 'tvNonStrikerName'", TextView.class);
    target.tvStrikerRunAndBall = Utils.findRequiredViewAsType(source, R.id.tvStrikerRunAndBall, "field 'tvStrikerRunAndBall'", TextView.class);
    target.tvNonStrikerRunAndBall = Utils.findRequiredViewAsType(source, R.id.tvNonStrikerRunAndBall, "field 'tvNonStrikerRunAndBall'", TextView.class);
    target.tvBowlerName = Utils.findRequiredViewAsType(source, R.id.tvBowlerName, "field 'tvBowlerName'", TextView.class);
    target.tvBowlerStat = Utils.findRequiredViewAsType(source, R.id.tvBowlerStat, "field 'tvBowlerStat'", TextView.class);
    target.lvItems = Utils.findRequiredViewAsType(source, R.id.lvItems, "field 'lvItems'", RecyclerView.class);
    target.ivLowBattery = Utils.findRequiredViewAsType(source, R.id.ivLowBattery, "field 'ivLowBattery'", ImageView.class);
    target.btnRecord = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'btnRecord'", ImageButton.class);
    target.btnShare = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnShare, "field 'btnShare'", ImageButton.class);
    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btnSetting'", ImageButton.class);
  }

  /**
   * Drops the references to the activity's views so they can be released. A second call throws
   * IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    MatchScoreCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeat call fail at the check above instead of
    // running the clearing again.
    this.target = null;

    // This list must mirror the constructor. A field bound there but not nulled here keeps its
    // view reachable after unbind().
    target.layPlayerA = null;
    target.layPlayerB = null;
    target.btnUndo = null;
    target.btnZero = null;
    target.btnOne = null;
    target.btnTwo = null;
    target.btnThree = null;
    target.layFour = null;
    target.btnFour = null;
    target.laySix = null;
    target.btnSix = null;
    target.btnFiveOrSeven = null;
    target.btnOut = null;
    target.btnWide = null;
    target.btnNoBall = null;
    target.btnBYE = null;
    target.btnLB = null;
    target.tvTitle = null;
    target.btnHighlightStriker = null;
    target.btnHighlightNonStriker = null;
    target.tvRunStatics = null;
    target.tvTarget = null;
    target.tvOverStatics = null;
    target.progressBarSync = null;
    target.drawer = null;
    target.navigationView = null;
    target.tvTrivia = null;
    target.tvStrikerName = null;
    target.tvNonStrikerName = null;
    target.tvStrikerRunAndBall = null;
    target.tvNonStrikerRunAndBall = null;
    target.tvBowlerName = null;
    target.tvBowlerStat = null;
    target.lvItems = null;
    target.ivLowBattery = null;
    target.btnRecord = null;
    target.btnShare = null;
    target.btnSetting = null;
  }
}
