/*
 * Binds the end-of-inning dialog to its layout. The constructor finds each required view in the
 * given root and stores it in the dialog's package-visible field. For the four option views, it
 * also attaches click listeners that forward to the dialog's method of the same name. unbind()
 * reverses this once: it nulls the dialog's fields and detaches those four listeners, and a second
 * call throws.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.HorizontalScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class EndInningDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(). Nulling it there is what makes a repeated
   * unbind() fail.
   */
  private EndInningDialogFragment target;

  /**
   * Private copies of the four clickable views, so unbind() can still reach them to remove their
   * listeners after the dialog's own fields have been nulled.
   */
  private View viewAllOutView;
  private View viewEndDecView;
  private View viewPenaltyView;
  private View viewOtherView;

  public EndInningDialogFragment_ViewBinding(final EndInningDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view is not of the
    // requested class, naming the field in the message. A layout mismatch therefore fails at bind
    // time rather than later as a null field.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvInfoMsg = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvInfoMsg, "field 'tvInfoMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.viewAllOut, "field 'viewAllOut' and method 'viewAllOut'");
    target.viewAllOut = view;
    viewAllOutView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so one burst
    // of taps runs the option handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewAllOut(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewEndDec, "field 'viewEndDec' and method 'viewEndDec'");
    target.viewEndDec = view;
    viewEndDecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewEndDec(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewPenalty, "field 'viewPenalty' and method 'viewPenalty'");
    target.viewPenalty = view;
    viewPenaltyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewPenalty(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewOther, "field 'viewOther' and method 'viewOther'");
    target.viewOther = view;
    viewOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewOther(v);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.edtReason = Utils.findRequiredViewAsType(source, R.id.edtReason, "field 'edtReason'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    EndInningDialogFragment target = this.target;
    // Reading the target into a local and nulling the field first means any later unbind() on this
    // instance takes this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.tvTitle = null;
    target.tvInfoMsg = null;
    target.viewAllOut = null;
    target.viewEndDec = null;
    target.viewPenalty = null;
    target.viewOther = null;
    target.tvHint = null;
    target.edtReason = null;
    target.scrollView = null;

    // Removing the listeners drops the anonymous classes, which capture the dialog through the
    // final target parameter.
    viewAllOutView.setOnClickListener(null);
    viewAllOutView = null;
    viewEndDecView.setOnClickListener(null);
    viewEndDecView = null;
    viewPenaltyView.setOnClickListener(null);
    viewPenaltyView = null;
    viewOtherView.setOnClickListener(null);
    viewOtherView = null;
  }
}
