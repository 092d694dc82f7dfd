/*
 * Connects VerificationActivity's view fields and click handlers to a layout through ButterKnife.
 * The constructor looks up each view by id in the given root, casts it and stores it in the
 * activity. Five of these views also get a debouncing click listener that calls the activity
 * method of the same name, and those views are kept here. unbind reverses this once: it clears the
 * activity fields, removes the listeners and releases the kept views, and a second call throws.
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
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.GifView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.google.android.material.textfield.TextInputLayout;

public class VerificationActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private VerificationActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View btnVerifyOtpView;

  private View btnResendView;

  private View btnLoginViaOtpView;

  private View btnLaterView;

  private View ivBackView;

  public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw IllegalStateException when an id is absent from the layout,
    // naming the field from the description text; the class argument checks the view's type.
    target.ilayoutEnterCode = Utils.findRequiredViewAsType(source, R.id.ilCode, "field 'ilayoutEnterCode'", TextInputLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    // This id and layoutNoInternet come from the superdad R class, unlike the rest.
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    target.tvSmsAcknoledge = Utils.findRequiredViewAsType(source, R.id.tvSmsAcknoledge, "field 'tvSmsAcknoledge'", TextView.class);
    target.tvActivationCode = Utils.findRequiredViewAsType(source, R.id.tvActivationCode, "field 'tvActivationCode'", TextView.class);
    target.tvDontReceiveCode = Utils.findRequiredViewAsType(source, R.id.tvDontReceiveCode, "field 'tvDontReceiveCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnVerifyOtp, "field 'btnVerifyOtp' and method 'btnVerifyOtp'");
    target.btnVerifyOtp = Utils.castView(view, R.id.btnVerifyOtp, "field 'btnVerifyOtp'", Button.class);
    btnVerifyOtpView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable runnable runs on the
    // main thread, so a double tap on Verify reaches btnVerifyOtp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnVerifyOtp(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnResend, "field 'btnResend' and method 'btnResend'");
    target.btnResend = Utils.castView(view, R.id.btnResend, "field 'btnResend'", Button.class);
    btnResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnResend(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLoginViaOTP, "field 'btnLoginViaOTP' and method 'btnLoginViaOTP'");
    target.btnLoginViaOTP = Utils.castView(view, R.id.btnLoginViaOTP, "field 'btnLoginViaOTP'", Button.class);
    btnLoginViaOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnLoginViaOTP(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLater, "field 'btnLater' and method 'btnLater'");
    target.btnLater = Utils.castView(view, R.id.btnLater, "field 'btnLater'", Button.class);
    btnLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnLater(v);
      }
    });
    target.layOr = Utils.findRequiredViewAsType(source, R.id.layOr, "field 'layOr'", LinearLayout.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.GifImageView, "field 'gifImageView'", GifView.class);
    // The back arrow is wired like the buttons, with its own listener and kept view.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'ivBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivBack(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    VerificationActivity target = this.target;
    // Clearing twice throws; target is nulled before the fields, so this check trips on any repeat
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the unbound layout's views.
    target.ilayoutEnterCode = null;
    target.etCode = null;
    target.tvPhoneNumber = null;
    target.tvSmsAcknoledge = null;
    target.tvActivationCode = null;
    target.tvDontReceiveCode = null;
    target.btnVerifyOtp = null;
    target.btnResend = null;
    target.btnLoginViaOTP = null;
    target.btnLater = null;
    target.layOr = null;
    target.layoutNoInternet = null;
    target.gifImageView = null;
    target.ivBack = null;
    target.scrollView = null;

    // Each listener holds the activity, so removing the listeners lets the views stop referring to
    // it; the kept view fields are then released.
    btnVerifyOtpView.setOnClickListener(null);
    btnVerifyOtpView = null;
    btnResendView.setOnClickListener(null);
    btnResendView = null;
    btnLoginViaOtpView.setOnClickListener(null);
    btnLoginViaOtpView = null;
    btnLaterView.setOnClickListener(null);
    btnLaterView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
