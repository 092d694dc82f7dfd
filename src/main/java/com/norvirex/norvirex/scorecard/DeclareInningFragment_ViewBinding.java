/*
 * Assigns the six views of the declare-innings layout to DeclareInningFragment's fields and clears
 * them again on unbind. Each lookup throws if its id is missing or the view has the wrong class.
 * unbind may run only once; a second call finds the target already null and throws.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class DeclareInningFragment_ViewBinding implements Unbinder {
  private DeclareInningFragment target;

  public DeclareInningFragment_ViewBinding(DeclareInningFragment target, View source) {
    this.target = target;

    target.rbEndInning = Utils.findRequiredViewAsType(source, R.id.rbEndInning, "field 'rbEndInning'", RadioButton.class);
    target.rbDeclareInning = Utils.findRequiredViewAsType(source, R.id.rbDeclareInning, "field 'rbDeclareInning'", RadioButton.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnNegative, "field 'btnNegative'", Button.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnPositive, "field 'btnPositive'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvMsg, "field 'tvMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied into a local before this.target is nulled, so the fields can still be cleared.
    DeclareInningFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbEndInning = null;
    target.rbDeclareInning = null;
    target.btnNegative = null;
    target.btnPositive = null;
    target.tvTitle = null;
    target.tvMsg = null;
  }
}
