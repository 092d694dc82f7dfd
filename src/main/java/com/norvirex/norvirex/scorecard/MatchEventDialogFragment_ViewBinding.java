/*
 * Connects each view of the reason dialog layout to the matching MatchEventDialogFragment field,
 * and later releases them. The constructor finds every view by id in the dialog's root, checks its
 * class and stores it. unbind() clears the same fields and refuses to run a second time.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.norvirex.R;

public class MatchEventDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind().
   */
  private MatchEventDialogFragment target;

  public MatchEventDialogFragment_ViewBinding(MatchEventDialogFragment target, View source) {
    this.target = target;

    // If a view is missing or has the wrong type, the lookup throws, and the quoted field text
    // appears in the message.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    // This id comes from a different R class than the others, so the dialog layout must contain it
    // as well.
    target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbLunch = Utils.findRequiredViewAsType(source, R.id.rbLunch, "field 'rbLunch'", RadioButton.class);
    target.rbTimeOut = Utils.findRequiredViewAsType(source, R.id.rbTimeOut, "field 'rbTimeOut'", RadioButton.class);
    target.rbRain = Utils.findRequiredViewAsType(source, R.id.rbRain, "field 'rbRain'", RadioButton.class);
    target.rbTea = Utils.findRequiredViewAsType(source, R.id.rbTea, "field 'rbTea'", RadioButton.class);
    target.rbDrink = Utils.findRequiredViewAsType(source, R.id.rbDrink, "field 'rbDrink'", RadioButton.class);
    target.rbStumps = Utils.findRequiredViewAsType(source, R.id.rbStumps, "field 'rbStumps'", RadioButton.class);
    target.rbOther = Utils.findRequiredViewAsType(source, R.id.rbOther, "field 'rbOther'", RadioButton.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edtDesc, "field 'edtDesc'", EditText.class);
  }

  @Override
  public void unbind() {
    MatchEventDialogFragment target = this.target;
    // The target is dropped before the fields are nulled, so a repeat call fails here instead of
    // touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.radioGroup = null;
    target.rbLunch = null;
    target.rbTimeOut = null;
    target.rbRain = null;
    target.rbTea = null;
    target.rbDrink = null;
    target.rbStumps = null;
    target.rbOther = null;
    target.edtDesc = null;
  }
}
