/*
 * Binds CitySelectionFragment's spinner and city field, and wires btnDone and btnClose to
 * btnAllBadges and btnBack. The two button views are kept in fields so unbind can remove their
 * listeners after nulling the target's fields. A second unbind throws.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.norvirex.R;

public class CitySelectionFragment_ViewBinding implements Unbinder {
  private CitySelectionFragment target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View viewBtnDone;

  private View viewBtnClose;

  public CitySelectionFragment_ViewBinding(final CitySelectionFragment target, View source) {
    this.target = target;

    View view;
    target.spCountryPicker = Utils.findRequiredViewAsType(source, R.id.spCountryPicker, "field 'spCountryPicker'", AppCompatSpinner.class);
    target.atCityTown = Utils.findRequiredViewAsType(source, R.id.atCityTown, "field 'atCityTown'", AutoCompleteTextView.class);
    // The description names the handler method, so a missing id reports which handler could not be
    // bound.
    view = Utils.findRequiredView(source, com.norvirex.superdad.R.id.btnDone, "method 'btnAllBadges'");
    viewBtnDone = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after the
    // previous one, so a quick double tap on Done runs btnAllBadges once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAllBadges(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.superdad.R.id.btnClose, "method 'btnBack'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CitySelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spCountryPicker = null;
    target.atCityTown = null;

    // Removing the listeners stops the views from holding a reference to the fragment after
    // unbind.
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
