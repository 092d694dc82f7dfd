/*
 * Binds six views of a ResetPinActivity, routes clicks on the back image to its ivBack method, and
 * releases the views and that listener on unbind. The back view is kept in its own field because
 * unbind must detach the click listener installed here, not just null the activity's field.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.superdad.R;

public class ResetPinActivity_ViewBinding implements Unbinder {
  private ResetPinActivity target;

  private View ivBackView;

  public ResetPinActivity_ViewBinding(final ResetPinActivity target, View source) {
    this.target = target;

    View view;
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnShowPin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnShowPin, "field 'btnShowPin'", Button.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    // A plain lookup followed by castView lets the same view serve both as the ivBack field and as
    // the click source; the description names both uses, so a failure reports either one.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivBack, "field 'ivBack' and method 'ivBack'");
    target.ivBack = Utils.castView(view, com.norvirex.norvirex.R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls ivBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivBack(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    ResetPinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDone = null;
    target.btnCancel = null;
    target.btnShowPin = null;
    target.layoutNoInternet = null;
    target.ivBack = null;
    target.scrollView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
