/*
 * Wires the detail screen's views into AssociationDetailActivity: drawer, pager, collapsing
 * header, images, texts, follow and share buttons, tabs, toolbar and divider. The constructor
 * looks up each required view in the given root and assigns it to the matching activity field.
 * unbind drops the target and nulls every field, and it may run only once per binding.
 */
package com.norvirex.norvirex.association;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class AssociationDetailActivity_ViewBinding implements Unbinder {
  private AssociationDetailActivity target;

  /**
   * Each typed lookup throws if the id is absent or the view is not of the named class. The layout
   * must therefore hold the right view classes under these ids.
   */
  public AssociationDetailActivity_ViewBinding(AssociationDetailActivity target, View source) {
    this.target = target;

    // Ids come from both the app's R class and com.norvirex.superdad.R, so each view must be
    // present under the id from the class used here.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // The pager is looked up under R.id.pagerPlayer and the tabs under R.id.tabLayoutPlayer, so
    // the layout must define these ids.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerPlayer, "field 'viewPager'", ViewPager.class);
    target.layoutcollapse = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.layoutcollapse, "field 'layoutcollapse'", RelativeLayout.class);
    // vHide and divider use the untyped lookup, so any view class is accepted under those ids.
    target.vHide = Utils.findRequiredView(source, com.norvirex.superdad.R.id.layoutNoInternet, "field 'vHide'");
    // CircleImageView here, and TextView and Button further down, are the
    // com.norvirex.android.view classes, so the layout must declare those classes, not the
    // android.widget ones.
    target.imgPlayer = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.imgPlayer, "field 'imgPlayer'", CircleImageView.class);
    target.imgBlurBackground = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.imgBlurBackground, "field 'imgBlurBackground'", ImageView.class);
    target.img_shadow = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'img_shadow'", ImageView.class);
    // The field tvTitle is bound to the view with id tvPlayerName.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvPlayerName, "field 'tvTitle'", TextView.class);
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvdetail, "field 'tvDetail'", TextView.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnFollow, "field 'btnFollow'", Button.class);
    target.fabFollow = Utils.findRequiredViewAsType(source, R.id.fabFollow, "field 'fabFollow'", FloatingActionButton.class);
    target.fabShare = Utils.findRequiredViewAsType(source, R.id.fabShare, "field 'fabShare'", FloatingActionButton.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayoutPlayer, "field 'tabLayout'", TabLayout.class);
    // The toolbar id comes from a third R class, in.netcore.smartechfcm.R, besides the two named
    // above.
    target.toolbar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.divider = Utils.findRequiredView(source, com.norvirex.superdad.R.id.viewDivider, "field 'divider'");
  }

  @Override
  public void unbind() {
    AssociationDetailActivity target = this.target;
    // The target is cleared first, so calling unbind a second time hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity stop holding the view tree after unbind. Any later
    // access to these fields sees null.
    target.drawerLayout = null;
    target.viewPager = null;
    target.layoutcollapse = null;
    target.vHide = null;
    target.imgPlayer = null;
    target.imgBlurBackground = null;
    target.img_shadow = null;
    target.tvTitle = null;
    target.txt_date = null;
    target.tvDetail = null;
    target.btnFollow = null;
    target.fabFollow = null;
    target.fabShare = null;
    target.tabLayout = null;
    target.toolbar = null;
    target.collapsing_toolbar = null;
    target.divider = null;
  }
}
