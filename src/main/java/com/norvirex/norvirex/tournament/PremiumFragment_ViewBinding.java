/*
 * Connects PremiumFragment to its inflated layout. The constructor looks up the three banner
 * ImageViews and the three card views, writes the images into the fragment's fields and attaches
 * click listeners that call the fragment's card handlers. unbind reverses this and may run only
 * once; after it, the fragment's image fields are null.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.superdad.R;

public class PremiumFragment_ViewBinding implements Unbinder {
  private PremiumFragment target;

  /**
   * The card views are kept here rather than in the fragment, so that unbind can detach their
   * listeners.
   */
  private View viewCardPower;

  private View viewCardSuper;

  private View viewCardWhite;

  public PremiumFragment_ViewBinding(final PremiumFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field or method if the id is missing or the view
    // has the wrong type, so a layout change fails at bind time.
    target.imgPower = Utils.findRequiredViewAsType(source, R.id.imgPower, "field 'imgPower'", ImageView.class);
    target.imgSuper = Utils.findRequiredViewAsType(source, R.id.imgSuper, "field 'imgSuper'", ImageView.class);
    target.imgWhite = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgWhite, "field 'imgWhite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cardPower, "method 'cardPower'");
    viewCardPower = view;
    // DebouncingOnClickListener filters rapid repeated taps, so they do not each reach cardPower.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cardPower(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cardSuper, "method 'cardSuper'");
    viewCardSuper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cardSuper(v);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.cardWhite, "method 'cardWhite'");
    viewCardWhite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cardWhite(v);
      }
    });
  }

  @Override
  public void unbind() {
    PremiumFragment target = this.target;
    // Because target is cleared first, a second unbind throws here instead of working on views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPower = null;
    target.imgSuper = null;
    target.imgWhite = null;

    viewCardPower.setOnClickListener(null);
    viewCardPower = null;
    viewCardSuper.setOnClickListener(null);
    viewCardSuper = null;
    viewCardWhite.setOnClickListener(null);
    viewCardWhite = null;
  }
}
