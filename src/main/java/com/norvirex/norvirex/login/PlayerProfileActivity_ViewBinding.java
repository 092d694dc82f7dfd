/*
 * Binds twenty-two views of a PlayerProfileActivity from a root view into the activity's fields
 * and nulls them all on unbind: pager and tabs, the collapsing header, player image and name,
 * action buttons, the no-internet panel and tag views. Lookups run in declaration order and each
 * is required. The first id that is absent from the inflated layout, or whose view is not the
 * expected class, throws and leaves the remaining fields unset. Ids come from several generated R
 * classes, so each one must resolve to a view in the same layout tree. unbind may run once.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class PlayerProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  private PlayerProfileActivity target;

  public PlayerProfileActivity_ViewBinding(PlayerProfileActivity target, View source) {
    this.target = target;

    // The description string only feeds the exception message when the lookup fails; it does not
    // affect which view is found.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerPlayer, "field 'viewPager'", ViewPager.class);
    // This id and several below come from a different R class than the first two, so layout edits
    // must keep each id in the resource set the line names.
    target.layoutPlayerProfile = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.container, "field 'layoutPlayerProfile'", RelativeLayout.class);
    target.layoutcollapse = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.layoutcollapse, "field 'layoutcollapse'", RelativeLayout.class);
    target.tabLayoutScoreCard = Utils.findRequiredViewAsType(source, R.id.tabLayoutPlayer, "field 'tabLayoutScoreCard'", TabLayout.class);
    target.imgPlayer = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.imgPlayer, "field 'imgPlayer'", ImageView.class);
    target.imgBlurBackground = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.imgBlurBackground, "field 'imgBlurBackground'", ImageView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnFollow, "field 'btnFollow'", Button.class);
    target.fabShare = Utils.findRequiredViewAsType(source, R.id.fabShare, "field 'fabShare'", FloatingActionButton.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnRetry, "field 'btnRetry'", Button.class);
    // The toolbar id is taken from a library module's R class, so the layout must use that
    // library's id rather than an app-defined one.
    target.toolbar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    // The divider is bound as a plain View, so no type check is made and any view with this id is
    // accepted.
    target.divider = Utils.findRequiredView(source, com.norvirex.superdad.R.id.viewDivider, "field 'divider'");
    target.imgPremiumIcon = Utils.findRequiredViewAsType(source, R.id.imgPremiumIcon, "field 'imgPremiumIcon'", ImageView.class);
    target.tvViewer = Utils.findRequiredViewAsType(source, R.id.tvViewer, "field 'tvViewer'", TextView.class);
    target.btnParticipate = Utils.findRequiredViewAsType(source, R.id.btnParticipate, "field 'btnParticipate'", Button.class);
    target.ivProTag = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.ivProTag, "field 'ivProTag'", ImageView.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.ivCamera, "field 'ivCamera'", ImageView.class);
    target.tvAssociationTag = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvAssociationTag, "field 'tvAssociationTag'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerProfileActivity target = this.target;
    // A second unbind finds target null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the view tree, so the views are no
    // longer reachable through the activity after unbinding.
    target.drawerLayout = null;
    target.viewPager = null;
    target.layoutPlayerProfile = null;
    target.layoutcollapse = null;
    target.tabLayoutScoreCard = null;
    target.imgPlayer = null;
    target.imgBlurBackground = null;
    target.tvPlayerName = null;
    target.btnFollow = null;
    target.fabShare = null;
    target.layoutNoInternet = null;
    target.appBarLayout = null;
    target.btnRetry = null;
    target.toolbar = null;
    target.collapsing_toolbar = null;
    target.divider = null;
    target.imgPremiumIcon = null;
    target.tvViewer = null;
    target.btnParticipate = null;
    target.ivProTag = null;
    target.ivCamera = null;
    target.tvAssociationTag = null;
  }
}
