/*
 * Wires a RunOutActivity's view fields and its two fielder-card click handlers to a layout, and
 * undoes both. The constructor assigns each required view to target's field, throwing an exception
 * that names the field if an id is missing or the view has another class. It then attaches
 * debounced listeners to the cardFielder1 and cardFielder2 views, which call the activity's
 * methods of those names. unbind nulls the fields, detaches the two listeners and refuses to run
 * twice.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of a RunOutActivity layout into its fields (and its click handlers), and clears them on unbind
 * (what butterknife-compiler would generate).
 */
public class RunOutActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind tests it to reject a repeated call.
   */
  private RunOutActivity target;
  /**
   * The clickable card views are kept here because unbind must reach them again to remove their
   * listeners, and the activity has no field for them.
   */
  private View view1;
  private View view2;

  public RunOutActivity_ViewBinding(final RunOutActivity target, View source) {
    this.target = target;
    // Each lookup checks the stated class, so a layout whose view at this id has another type
    // fails here.
    target.btnBye = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnBye, "field 'btnBye'", com.norvirex.android.view.Button.class);
    target.btnLegBye = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnLegBye, "field 'btnLegBye'", com.norvirex.android.view.Button.class);
    target.btnNoBall = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnNoBall, "field 'btnNoBall'", com.norvirex.android.view.Button.class);
    target.btnWide = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnWideBall, "field 'btnWide'", com.norvirex.android.view.Button.class);
    target.btnOut = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btn_out, "field 'btnOut'", com.norvirex.android.view.Button.class);
    target.cbBye = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cbBye, "field 'cbBye'", com.norvirex.android.view.RadioButton.class);
    target.cbLegBye = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cbLegBye, "field 'cbLegBye'", com.norvirex.android.view.RadioButton.class);
    target.cbFromBat = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cbFromBat, "field 'cbFromBat'", com.norvirex.android.view.RadioButton.class);
    target.layBye = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layBye, "field 'layBye'", android.widget.RadioGroup.class);
    target.edtRun = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtRun, "field 'edtRun'", com.norvirex.android.view.EditText.class);
    // The two batsman views are kept as plain Views, so no type check is made for them.
    target.viewBatsman1 = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewBatsman1, "field 'viewBatsman1'");
    target.viewBatsman2 = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewBatsman2, "field 'viewBatsman2'");
    target.tvFielder1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvFielder1, "field 'tvFielder1'", com.norvirex.android.view.TextView.class);
    target.tvFielder2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvFielder2, "field 'tvFielder2'", com.norvirex.android.view.TextView.class);
    target.ivFielder1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivFielder1, "field 'ivFielder1'", com.norvirex.android.view.SquaredImageView.class);
    target.ivFielder2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivFielder2, "field 'ivFielder2'", com.norvirex.android.view.SquaredImageView.class);
    target.txtFielder1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_fielder1, "field 'txtFielder1'", com.norvirex.android.view.TextView.class);
    target.txtFielder2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_fielder2, "field 'txtFielder2'", com.norvirex.android.view.TextView.class);
    target.recyclePlayer = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.recycle_player, "field 'recyclePlayer'", androidx.recyclerview.widget.RecyclerView.class);
    target.recycle_player2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_player2, "field 'recycle_player2'", androidx.recyclerview.widget.RecyclerView.class);
    // The description names the handler method and is what the exception message shows if the card
    // is missing.
    view1 = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.cardFielder1, "method 'cardFielder1'");
    // A debouncing listener ignores clicks that arrive before its re-enable, posted to the main
    // thread, has run, and that flag is shared by all such listeners; a fast double tap therefore
    // reaches cardFielder1 once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped card view is passed on to the activity's handler.
        target.cardFielder1(p0);
      }
    });
    // Same wiring for the second card, whose handler is cardFielder2.
    view2 = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.cardFielder2, "method 'cardFielder2'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardFielder2(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RunOutActivity target = this.target;
    // A second unbind throws instead of clearing a target already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Released before the fields are cleared, so the guard above trips on any later call.
    this.target = null;
    target.btnBye = null;
    target.btnLegBye = null;
    target.btnNoBall = null;
    target.btnWide = null;
    target.btnOut = null;
    target.cbBye = null;
    target.cbLegBye = null;
    target.cbFromBat = null;
    target.layBye = null;
    target.edtRun = null;
    target.viewBatsman1 = null;
    target.viewBatsman2 = null;
    target.tvFielder1 = null;
    target.tvFielder2 = null;
    target.ivFielder1 = null;
    target.ivFielder2 = null;
    target.txtFielder1 = null;
    target.txtFielder2 = null;
    target.recyclePlayer = null;
    target.recycle_player2 = null;
    // The listener is removed before the reference is dropped; otherwise the card would keep a
    // listener that still points at the activity.
    view1.setOnClickListener(null);
    view1 = null;
    // Same for the second card.
    view2.setOnClickListener(null);
    view2 = null;
  }
}
