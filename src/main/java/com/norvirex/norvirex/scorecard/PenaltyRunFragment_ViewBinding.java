/*
 * Binds PenaltyRunFragment's seven annotated view fields and releases them. Each lookup uses
 * Utils.findRequiredViewAsType, which throws if the view is missing or has the wrong type.
 * btnCancel's id comes from a different resource class than the others, matching its annotation.
 * unbind nulls all seven fields and rejects a second call.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.R;

public class PenaltyRunFragment_ViewBinding implements Unbinder {
  private PenaltyRunFragment target;

  public PenaltyRunFragment_ViewBinding(PenaltyRunFragment target, View source) {
    // Kept so unbind can clear the same fragment's fields and detect a repeated call.
    this.target = target;

    target.btnHelp = Utils.findRequiredViewAsType(source, R.id.btnHelp, "field 'btnHelp'", ImageButton.class);
    target.etRuns = Utils.findRequiredViewAsType(source, R.id.etRuns, "field 'etRuns'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbBattingTeam = Utils.findRequiredViewAsType(source, R.id.rbBattingTeam, "field 'rbBattingTeam'", RadioButton.class);
    target.rbBowlingTeam = Utils.findRequiredViewAsType(source, R.id.rbBowlingTeam, "field 'rbBowlingTeam'", RadioButton.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    // This id is resolved from a different R class than the other six, as declared on the field.
    target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnCancel, "field 'btnCancel'", Button.class);
  }

  @Override
  public void unbind() {
    PenaltyRunFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnHelp = null;
    target.etRuns = null;
    target.radioGroup = null;
    target.rbBattingTeam = null;
    target.rbBowlingTeam = null;
    target.btnOk = null;
    target.btnCancel = null;
  }
}
