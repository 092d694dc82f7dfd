/*
 * Fills the fragment's Done button field from a given root view and clears it again on unbind; the
 * lookup throws if the view is missing or is of another type.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.norvirex.R;

public class AdditionalScorerFragment_ViewBinding implements Unbinder {
  private AdditionalScorerFragment target;

  public AdditionalScorerFragment_ViewBinding(AdditionalScorerFragment target, View source) {
    this.target = target;

    target.btnAdditionalScorerDone = Utils.findRequiredViewAsType(source, R.id.btnAdditionalScorerDone, "field 'btnAdditionalScorerDone'", Button.class);
  }

  @Override
  public void unbind() {
    AdditionalScorerFragment target = this.target;
    // Because target is cleared just below, any later unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAdditionalScorerDone = null;
  }
}
