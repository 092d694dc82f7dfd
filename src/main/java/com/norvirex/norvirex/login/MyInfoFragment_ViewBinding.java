/*
 * Looks up the ten profile-form views of a MyInfoFragment inside a given root view, stores them in
 * the fragment's fields, and clears them again on unbind. The constructor must run after the
 * layout holding these ids is inflated. Each lookup is required, so a missing id or a view of
 * another type throws an IllegalStateException that names the field from its description string.
 * unbind may be called only once per binding.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.superdad.R;

public class MyInfoFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; it being null afterwards is what lets a second unbind be detected.
   */
  private MyInfoFragment target;

  public MyInfoFragment_ViewBinding(MyInfoFragment target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'etName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'etEmail'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'etMobile'", EditText.class);
    target.edtLocation = Utils.findRequiredViewAsType(source, R.id.edtLocation, "field 'edtLocation'", AutoCompleteTextView.class);
    target.tvDOB = Utils.findRequiredViewAsType(source, R.id.tvDOB, "field 'tvDOB'", EditText.class);
    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.ivClear, "field 'ivClear'", ImageView.class);
    target.spinPlayingRole = Utils.findRequiredViewAsType(source, R.id.spinPlayingRole, "field 'spinPlayingRole'", AppCompatSpinner.class);
    target.spinBatingStyle = Utils.findRequiredViewAsType(source, R.id.spinBatingStyle, "field 'spinBatingStyle'", AppCompatSpinner.class);
    target.spinBowlingStyle = Utils.findRequiredViewAsType(source, R.id.spinBowlingStyle, "field 'spinBowlingStyle'", AppCompatSpinner.class);
  }

  @Override
  public void unbind() {
    MyInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any further unbind call fails at the check above instead
    // of nulling the fields twice.
    this.target = null;

    target.etName = null;
    target.etEmail = null;
    target.etMobile = null;
    target.edtLocation = null;
    target.tvDOB = null;
    target.btnUpdate = null;
    target.ivClear = null;
    target.spinPlayingRole = null;
    target.spinBatingStyle = null;
    target.spinBowlingStyle = null;
  }
}
