/*
 * Binds the views of a player-info layout to the matching fields of a PlayerInfoFragment, and
 * later releases them. The constructor finds nineteen views under a source root and stores each
 * one in the fragment. unbind sets every one of those fields back to null. The constructor must
 * run on an inflated layout that contains every id, and unbind may be called only once per
 * instance.
 */
package com.norvirex.norvirex.team;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

public class PlayerInfoFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fragment. It is set to null on the first unbind, and the
   * null is what marks the binding as spent.
   */
  private PlayerInfoFragment target;

  /**
   * Each lookup throws IllegalStateException if the id is absent under source or the view has
   * another type. The quoted description names the field in that message, so one missing view
   * stops the whole binding.
   */
  public PlayerInfoFragment_ViewBinding(PlayerInfoFragment target, View source) {
    this.target = target;

    target.tvMatches = Utils.findRequiredViewAsType(source, R.id.tvMatches, "field 'tvMatches'", TextView.class);
    // Ids come from two R classes, com.norvirex.superdad.R and com.norvirex.norvirex.R, so
    // each lookup must keep the package it names.
    target.tvRun = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvRun, "field 'tvRun'", TextView.class);
    target.tvWicket = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvWicket, "field 'tvWicket'", TextView.class);
    target.tvCatches = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCatches, "field 'tvCatches'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvDOB = Utils.findRequiredViewAsType(source, R.id.tvDOB, "field 'tvDOB'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvBowlingStyle = Utils.findRequiredViewAsType(source, R.id.tvBowlingStyle, "field 'tvBowlingStyle'", TextView.class);
    target.tvBattingStyle = Utils.findRequiredViewAsType(source, R.id.tvBattingStyle, "field 'tvBattingStyle'", TextView.class);
    target.tvPlayingRole = Utils.findRequiredViewAsType(source, R.id.tvPlayingRole, "field 'tvPlayingRole'", TextView.class);
    target.tvRunTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTitleRun, "field 'tvRunTitle'", TextView.class);
    target.tvWicketTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTitleWicket, "field 'tvWicketTitle'", TextView.class);
    target.tvTitleDOBTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTitleDOB, "field 'tvTitleDOBTitle'", TextView.class);
    target.cardCatch = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.card_Catches, "field 'cardCatch'", CardView.class);
    target.layoutBowlingStyle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layoutBowlingStyle, "field 'layoutBowlingStyle'", LinearLayout.class);
    target.layoutBattingStyle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layoutBattingStyle, "field 'layoutBattingStyle'", LinearLayout.class);
    target.layoutPlayingRole = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layoutPlayingRole, "field 'layoutPlayingRole'", LinearLayout.class);
    target.lnrTopMatch = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnr_top_match, "field 'lnrTopMatch'", LinearLayout.class);
    target.mainLinear = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.main_linear, "field 'mainLinear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PlayerInfoFragment target = this.target;
    // A second unbind finds target already null and fails here, so clearing is never silently
    // repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even an exception partway through leaves this
    // binding marked as spent.
    this.target = null;

    // Dropping these references stops the fragment from holding views that are no longer on
    // screen. Any code reading these fields after unbind gets null.
    target.tvMatches = null;
    target.tvRun = null;
    target.tvWicket = null;
    target.tvCatches = null;
    target.tvLocation = null;
    target.tvDOB = null;
    target.tvEmail = null;
    target.tvBowlingStyle = null;
    target.tvBattingStyle = null;
    target.tvPlayingRole = null;
    target.tvRunTitle = null;
    target.tvWicketTitle = null;
    target.tvTitleDOBTitle = null;
    target.cardCatch = null;
    target.layoutBowlingStyle = null;
    target.layoutBattingStyle = null;
    target.layoutPlayingRole = null;
    target.lnrTopMatch = null;
    target.mainLinear = null;
  }
}
