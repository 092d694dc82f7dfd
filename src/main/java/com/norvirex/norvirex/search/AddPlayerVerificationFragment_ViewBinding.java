/*
 * Fills each view field of AddPlayerVerificationFragment from a root view by id and type, and
 * clears them again in unbind. Every field here must match a @BindView field in the fragment, so
 * adding or removing one means editing both the constructor and unbind.
 */
package com.norvirex.norvirex.search;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;
import com.google.android.material.textfield.TextInputLayout;

public class AddPlayerVerificationFragment_ViewBinding implements Unbinder {
  private AddPlayerVerificationFragment target;

  public AddPlayerVerificationFragment_ViewBinding(AddPlayerVerificationFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has a different type, naming
    // the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.ilCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ilCode, "field 'ilCode'", TextInputLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.etCode, "field 'etCode'", EditText.class);
    // raw_pin_view is looked up as a plain View, so no type check applies.
    target.raw_pin_view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.raw_pin_view, "field 'raw_pin_view'");
    target.btnVerify = Utils
        .findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnVerify, "field 'btnVerify'", Button.class);
    target.btnDontHaveOtpLeft = Utils
        .findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnDontHaveOtpLeft, "field 'btnDontHaveOtpLeft'", Button.class);
    target.btnDontHaveOtpCenter = Utils
        .findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnDontHaveOtpCenter, "field 'btnDontHaveOtpCenter'", Button.class);
    target.btnResendCode = Utils
        .findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnResendCode, "field 'btnResendCode'", Button.class);
    target.imgPlayer = Utils.findRequiredViewAsType(source, R.id.imgPlayer, "field 'imgPlayer'", CircleImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivClose, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddPlayerVerificationFragment target = this.target;
    // A second unbind fails fast; clearing target first means later calls always hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.tvPlayerName = null;
    target.tvNumber = null;
    target.ilCode = null;
    target.etCode = null;
    target.raw_pin_view = null;
    target.btnVerify = null;
    target.btnDontHaveOtpLeft = null;
    target.btnDontHaveOtpCenter = null;
    target.btnResendCode = null;
    target.imgPlayer = null;
    target.ivClose = null;
  }
}
