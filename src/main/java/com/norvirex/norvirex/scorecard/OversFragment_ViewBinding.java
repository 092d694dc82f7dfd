/*
 * Binds OversFragment's progress bar and error text view. Their ids come from two different
 * resource classes, matching the field annotations. unbind nulls both fields and rejects a second
 * call.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;

import in.netcore.smartechfcm.R;

public class OversFragment_ViewBinding implements Unbinder {
  private OversFragment target;

  public OversFragment_ViewBinding(OversFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.txt_error, "field 'txt_error'", TextView.class);
  }

  @Override
  public void unbind() {
    OversFragment target = this.target;
    // A null target means unbind already ran; a repeated call throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.txt_error = null;
  }
}
