/*
 * Injects the four views a WhatsNewActivity uses from the given root view and nulls them all again
 * on unbind. The target reference is cleared on the first unbind, so a binding can be released
 * only once.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;

public class WhatsNewActivity_ViewBinding implements Unbinder {
  private WhatsNewActivity target;

  public WhatsNewActivity_ViewBinding(WhatsNewActivity target, View source) {
    this.target = target;

    // Each lookup is by id, and the view must exist with the expected type. The quoted field name
    // labels the error raised when a view is missing or of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.btn_start = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btn_start'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.ivWhatsNew = Utils.findRequiredViewAsType(source, R.id.ivWhatsNew, "field 'ivWhatsNew'", ImageView.class);
  }

  @Override
  public void unbind() {
    WhatsNewActivity target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btn_start = null;
    target.progressBar = null;
    target.ivWhatsNew = null;
  }
}
