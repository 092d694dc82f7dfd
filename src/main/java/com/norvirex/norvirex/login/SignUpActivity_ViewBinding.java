/*
 * Assigns SignUpActivity's ten view fields from the inflated layout and clears them in unbind; no
 * click listeners are wired here. Each lookup throws when a view is missing or is not of the
 * expected type. unbind can run once, and a second call throws.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/**
 * Binds SignUpActivity's views. Some IDs come from the superdad R class and others from norvirex
 * R, so each ID must exist in the layout under its own R class.
 */
public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only from construction until the first unbind, and unbind uses it as its
   * already-cleared flag.
   */
  private SignUpActivity target;

  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    // TextView, EditText and Button here are the app's own classes from com.norvirex.android.view,
    // so the layout must declare views of those types for the typed lookups to succeed.
    target.spCountryPicker = Utils.findRequiredViewAsType(source, R.id.spCountryPicker, "field 'spCountryPicker'", AppCompatSpinner.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    target.tvTermOfService = Utils.findRequiredViewAsType(source, R.id.tvTermOfService, "field 'tvTermOfService'", TextView.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.btnDone = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnDone, "field 'btnDone'", Button.class);
    target.btnPin = Utils.findRequiredViewAsType(source, R.id.btnPin, "field 'btnPin'", Button.class);
    target.btnLater = Utils.findRequiredViewAsType(source, R.id.btnLater, "field 'btnLater'", Button.class);
    target.btnPhoneNumber = Utils.findRequiredViewAsType(source, R.id.btnPhoneNumber, "field 'btnPhoneNumber'", Button.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call fail at the check above before touching the
    // activity's fields.
    this.target = null;

    target.spCountryPicker = null;
    target.tvCountryCode = null;
    target.tvTermOfService = null;
    target.etPhoneNumber = null;
    target.btnDone = null;
    target.btnPin = null;
    target.btnLater = null;
    target.btnPhoneNumber = null;
    target.scrollView = null;
    target.layoutNoInternet = null;
  }
}
