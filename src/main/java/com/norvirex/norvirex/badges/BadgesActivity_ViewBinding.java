/*
 * Connects BadgesActivity's annotated fields to views in its layout. The constructor looks up each
 * id in the source view and assigns the result to the target's field. unbind clears those fields
 * and can run only once per binding.
 */
package com.norvirex.norvirex.badges;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.DonutProgress;
import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class BadgesActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null to mark the binding as cleared.
   */
  private BadgesActivity target;

  public BadgesActivity_ViewBinding(BadgesActivity target, View source) {
    this.target = target;

    // The required lookups throw when an id is missing or the view has the wrong type. The quoted
    // field description appears in that error message.
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btnRetry, "field 'btnRetry'", Button.class);
    // viewEmpty is declared as a plain View, so it needs no type cast.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // The toolbar id comes from a different R class than most of the other ids here.
    target.toolbar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.donutProgress = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.donut_progress, "field 'donutProgress'", DonutProgress.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.pagerBadges, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BadgesActivity target = this.target;
    // A second unbind fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views while the activity object itself may still be
    // referenced.
    target.layoutNoInternet = null;
    target.btnRetry = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.toolbar = null;
    target.collapsing_toolbar = null;
    target.appBarLayout = null;
    target.donutProgress = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
