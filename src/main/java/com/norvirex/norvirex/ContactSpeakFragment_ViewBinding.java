/*
 * Binds ContactSpeakFragment's five annotated view fields from the inflated speak_screen layout
 * and clears them again on unbind.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContactSpeakFragment_ViewBinding implements Unbinder {
  private ContactSpeakFragment target;

  @UiThread
  public ContactSpeakFragment_ViewBinding(ContactSpeakFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view id is absent or the view is not of the given class, so the
    // layout must contain all five views.
    target.relCall = Utils.findRequiredViewAsType(source, R.id.rel_call, "field 'relCall'", RelativeLayout.class);
    target.btnTournament = Utils.findRequiredViewAsType(source, R.id.btnTournament, "field 'btnTournament'", com.norvirex.android.view.TextView.class);
    target.txtPhoneSecond = Utils.findRequiredViewAsType(source, R.id.txtPhoneSecond, "field 'txtPhoneSecond'", com.norvirex.android.view.TextView.class);
    target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txt_phone'", com.norvirex.android.view.TextView.class);
    target.lnrPlanTournament = Utils.findRequiredViewAsType(source, R.id.lnrPlanTournament, "field 'lnrPlanTournament'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ContactSpeakFragment target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment's view fields are null, so listeners that reach them must not run
    // later.
    target.relCall = null;
    target.btnTournament = null;
    target.txtPhoneSecond = null;
    target.txt_phone = null;
    target.lnrPlanTournament = null;
  }
}
