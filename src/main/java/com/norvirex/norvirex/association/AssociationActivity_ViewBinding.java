/*
 * Finds each view AssociationActivity needs in the given root and assigns it to the activity's
 * fields, checking each view's type. unbind clears them once.
 */
package com.norvirex.norvirex.association;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.superdad.R;
import com.google.android.material.tabs.TabLayout;

public class AssociationActivity_ViewBinding implements Unbinder {
  private AssociationActivity target;

  /**
   * Each lookup throws if the id is missing from the layout or the view has a different type. The
   * toolbar id comes from the in.netcore.smartechfcm R class.
   */
  public AssociationActivity_ViewBinding(AssociationActivity target, View source) {
    this.target = target;

    target.mainRel = Utils.findRequiredViewAsType(source, R.id.mainLayoutForTab, "field 'mainRel'", RelativeLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btnRetry, "field 'btnRetry'", Button.class);
    target.vHide = Utils.findRequiredView(source, R.id.layoutNoInternet, "field 'vHide'");
    target.pagerAssociation = Utils.findRequiredViewAsType(source, R.id.pagerNews, "field 'pagerAssociation'", ViewPager.class);
    target.tabLayoutAssociation = Utils.findRequiredViewAsType(source, R.id.tabLayoutTournament, "field 'tabLayoutAssociation'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AssociationActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRel = null;
    target.btnRetry = null;
    target.vHide = null;
    target.pagerAssociation = null;
    target.tabLayoutAssociation = null;
    target.toolbar = null;
  }
}
