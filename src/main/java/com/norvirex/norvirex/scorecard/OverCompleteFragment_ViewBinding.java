/*
 * Binds OverCompleteFragment's eleven view fields and releases them. The constructor looks up each
 * id in the inflated source view with Utils.findRequiredViewAsType, which throws if a view is
 * missing or has the wrong type. unbind nulls every field and marks the binding cleared, so
 * calling unbind a second time throws.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class OverCompleteFragment_ViewBinding implements Unbinder {
  private OverCompleteFragment target;

  public OverCompleteFragment_ViewBinding(OverCompleteFragment target, View source) {
    // Kept so unbind can reach the same fragment and detect a repeated call.
    this.target = target;

    target.btnStartNextOver = Utils.findRequiredViewAsType(source, R.id.btnStartNextOver, "field 'btnStartNextOver'", Button.class);
    target.btnContinueThisOver = Utils.findRequiredViewAsType(source, R.id.btnContinueThisOver, "field 'btnContinueThisOver'", Button.class);
    target.btnInningDec = Utils.findRequiredViewAsType(source, R.id.btnInningDec, "field 'btnInningDec'", Button.class);
    target.btnMatchEvent = Utils.findRequiredViewAsType(source, R.id.btnMatchEvent, "field 'btnMatchEvent'", Button.class);
    target.tvEntOver = Utils.findRequiredViewAsType(source, R.id.tvEntOver, "field 'tvEntOver'", TextView.class);
    target.tvRunsWicketsExtra = Utils.findRequiredViewAsType(source, R.id.tvRunsWicketsExtra, "field 'tvRunsWicketsExtra'", TextView.class);
    target.tvStriker = Utils.findRequiredViewAsType(source, R.id.tvStriker, "field 'tvStriker'", TextView.class);
    target.tvNonStriker = Utils.findRequiredViewAsType(source, R.id.tvNonStriker, "field 'tvNonStriker'", TextView.class);
    target.tvBowler = Utils.findRequiredViewAsType(source, R.id.tvBowler, "field 'tvBowler'", TextView.class);
    // The title field takes the view with id tvUserName; the quoted field name is only used in the
    // error message if the lookup fails.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvTitle'", TextView.class);
    target.tvTeamScore = Utils.findRequiredViewAsType(source, R.id.tvTeamScore, "field 'tvTeamScore'", TextView.class);
  }

  @Override
  public void unbind() {
    OverCompleteFragment target = this.target;
    // A null target means unbind already ran; this guard makes the second call fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind hits the guard above.
    this.target = null;

    target.btnStartNextOver = null;
    target.btnContinueThisOver = null;
    target.btnInningDec = null;
    target.btnMatchEvent = null;
    target.tvEntOver = null;
    target.tvRunsWicketsExtra = null;
    target.tvStriker = null;
    target.tvNonStriker = null;
    target.tvBowler = null;
    target.tvTitle = null;
    target.tvTeamScore = null;
  }
}
