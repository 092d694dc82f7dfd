/*
 * Binds ChangeMaxOverFragment's spinner and two buttons to views in the given source, taking
 * btnCancel's id from the com.norvirex.superdad R class. unbind nulls those fields and throws if
 * it is called a second time.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.norvirex.R;

public class ChangeMaxOverFragment_ViewBinding implements Unbinder {
  private ChangeMaxOverFragment target;

  public ChangeMaxOverFragment_ViewBinding(ChangeMaxOverFragment target, View source) {
    this.target = target;

    target.spOverPicker = Utils.findRequiredViewAsType(source, R.id.spOverPicker, "field 'spOverPicker'", Spinner.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnCancel, "field 'btnCancel'", Button.class);
  }

  @Override
  public void unbind() {
    ChangeMaxOverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spOverPicker = null;
    target.btnOk = null;
    target.btnCancel = null;
  }
}
