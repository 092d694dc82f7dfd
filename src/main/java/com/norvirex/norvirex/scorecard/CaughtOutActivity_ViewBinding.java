/*
 * Binds CaughtOutActivity's view fields to views found by id in a given source hierarchy, and
 * routes clicks on the fielder card to the activity's cardFielder1 method. The constructor does
 * all lookups and wiring at once. unbind undoes it by clearing the fields and detaching the click
 * listener, and it can run only once per binding.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class CaughtOutActivity_ViewBinding implements Unbinder {
  private CaughtOutActivity target;

  /**
   * Keeps the fielder card view after construction so unbind can remove its click listener.
   */
  private View cardFielderView;

  public CaughtOutActivity_ViewBinding(final CaughtOutActivity target, View source) {
    this.target = target;

    target.chkForOutBall = Utils.findRequiredViewAsType(source, R.id.checkboxForOut, "field 'chkForOutBall'", CheckBox.class);
    target.fielderLayout = Utils.findRequiredViewAsType(source, R.id.layoutFielder, "field 'fielderLayout'", RelativeLayout.class);
    target.ivFielder1 = Utils.findRequiredViewAsType(source, R.id.ivFielder1, "field 'ivFielder1'", SquaredImageView.class);
    target.tvFielder1 = Utils.findRequiredViewAsType(source, R.id.tvFielder1, "field 'tvFielder1'", TextView.class);
    target.tvFielderTitle = Utils.findRequiredViewAsType(source, R.id.tvFielderTitle, "field 'tvFielderTitle'", TextView.class);
    target.viewBatsman1 = Utils.findRequiredView(source, R.id.viewBatsman1, "field 'viewBatsman1'");
    target.viewBatsman2 = Utils.findRequiredView(source, R.id.viewBatsman2, "field 'viewBatsman2'");
    // This id comes from the com.norvirex.superdad R class, not from this package's R like the
    // other lookups.
    target.recyclePlayer = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.recycle_player, "field 'recyclePlayer'", RecyclerView.class);
    target.btnOut = Utils.findRequiredViewAsType(source, R.id.btn_out, "field 'btnOut'", Button.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cardFielder1, "method 'cardFielder1'");
    cardFielderView = view;
    // DebouncingOnClickListener drops taps that arrive too soon after one it has already handled,
    // so quick double taps reach cardFielder1 only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cardFielder1(v);
      }
    });
  }

  @Override
  public void unbind() {
    CaughtOutActivity target = this.target;
    // A null target means unbind already ran, so a second call throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chkForOutBall = null;
    target.fielderLayout = null;
    target.ivFielder1 = null;
    target.tvFielder1 = null;
    target.tvFielderTitle = null;
    target.viewBatsman1 = null;
    target.viewBatsman2 = null;
    target.recyclePlayer = null;
    target.btnOut = null;

    // Clearing the listener drops the anonymous listener's reference to the activity, and later
    // taps on the card do nothing.
    cardFielderView.setOnClickListener(null);
    cardFielderView = null;
  }
}
