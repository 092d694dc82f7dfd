/*
 * Finds the dialog's three views in the given source view and assigns them to the target's fields.
 * A required view that is missing or of the wrong type fails the lookup. unbind nulls the fields
 * and allows only one call.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class VideoThumSelectionDialogFragment_ViewBinding implements Unbinder {
  private VideoThumSelectionDialogFragment target;

  public VideoThumSelectionDialogFragment_ViewBinding(VideoThumSelectionDialogFragment target,
      View source) {
    this.target = target;

    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", TextView.class);
    // btnCancel is looked up through the superdad R class, not this module's.
    target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnCancel, "field 'btnCancel'", TextView.class);
    target.recycleThum = Utils.findRequiredViewAsType(source, R.id.recycleThum, "field 'recycleThum'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoThumSelectionDialogFragment target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.recycleThum = null;
  }
}
