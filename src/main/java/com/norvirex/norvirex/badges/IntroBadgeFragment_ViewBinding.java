/*
 * Wires IntroBadgeFragment's layout. It binds the detail text, the all-badges button and the
 * last-badge image to fields, and connects three views to click methods through debouncing
 * listeners. The clicked views are kept so unbind can detach their listeners after clearing the
 * fields.
 */
package com.norvirex.norvirex.badges;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

public class IntroBadgeFragment_ViewBinding implements Unbinder {
  private IntroBadgeFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View allBadgesView;

  private View closeView;

  private View lastBadgeView;

  public IntroBadgeFragment_ViewBinding(final IntroBadgeFragment target, View source) {
    this.target = target;

    View view;
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    // The same lookup serves both the field and the click method, so a missing id fails once with
    // both named in the message.
    view = Utils.findRequiredView(source, R.id.btnAllBadges, "field 'btnAllBadges' and method 'btnAllBadges'");
    target.btnAllBadges = Utils.castView(view, R.id.btnAllBadges, "field 'btnAllBadges'", Button.class);
    allBadgesView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not open
    // BadgesActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnAllBadges(v);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivLastBadge, "field 'ivLastBadge' and method 'ivLastBadge'");
    target.ivLastBadge = Utils.castView(view, com.norvirex.norvirex.R.id.ivLastBadge, "field 'ivLastBadge'", ImageView.class);
    lastBadgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivLastBadge(v);
      }
    });
    // The close button has a click method but no field, so only its listener is attached and later
    // removed.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'btnBack'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnBack(v);
      }
    });
  }

  @Override
  public void unbind() {
    IntroBadgeFragment target = this.target;
    // Fails when unbind was already called.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDetail = null;
    target.btnAllBadges = null;
    target.ivLastBadge = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbind.
    allBadgesView.setOnClickListener(null);
    allBadgesView = null;
    lastBadgeView.setOnClickListener(null);
    lastBadgeView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
