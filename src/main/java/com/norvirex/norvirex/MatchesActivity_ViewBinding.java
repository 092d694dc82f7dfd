/*
 * Binds seven views of a matches screen layout to fields of a MatchesActivity: pager, tabs,
 * no-internet panel, tab container, start-match button, toolbar and app bar. unbind clears them
 * again. Construction comes before unbind, and a binding can be unbound only once.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class MatchesActivity_ViewBinding implements Unbinder {
  private MatchesActivity target;

  public MatchesActivity_ViewBinding(MatchesActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the ID is missing from source or names a view of another
    // class, so a layout lacking any of these seven views fails here at construction.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerMatches, "field 'viewPager'", ViewPager.class);
    target.tabLayoutMatches = Utils.findRequiredViewAsType(source, R.id.tabLayoutMatches, "field 'tabLayoutMatches'", TabLayout.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.layoutForTab = Utils.findRequiredViewAsType(source, R.id.mainLayoutForTab, "field 'layoutForTab'", RelativeLayout.class);
    target.fabStartMatch = Utils.findRequiredViewAsType(source, R.id.fabStartMatch, "field 'fabStartMatch'", FloatingActionButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    MatchesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first is what lets a repeated unbind call be detected and
    // rejected.
    this.target = null;

    target.viewPager = null;
    target.tabLayoutMatches = null;
    target.layoutNoInternet = null;
    target.layoutForTab = null;
    target.fabStartMatch = null;
    target.toolbar = null;
    target.appBarLayout = null;
  }
}
