/*
 * Binds AddPlayerActivity's pager, tab layout, no-internet panel and toolbar to views found in the
 * activity's content view, and unbind() clears them again. The ids come from three different
 * generated R classes, and a missing or mistyped view makes the constructor throw.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.norvirex.R;
import com.google.android.material.tabs.TabLayout;

public class AddPlayerActivity_ViewBinding implements Unbinder {
  private AddPlayerActivity target;

  public AddPlayerActivity_ViewBinding(AddPlayerActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerPlayer, "field 'viewPager'", ViewPager.class);
    target.tabLayoutPlayer = Utils.findRequiredViewAsType(source, R.id.tabLayoutPlayer, "field 'tabLayoutPlayer'", TabLayout.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    // The toolbar id belongs to another package's R class, so the layout must use that same id for
    // this lookup to succeed.
    target.toolbar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AddPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayoutPlayer = null;
    target.layoutNoInternet = null;
    target.toolbar = null;
  }
}
