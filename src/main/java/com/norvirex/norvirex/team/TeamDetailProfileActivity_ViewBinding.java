/*
 * Connects a team detail profile activity to its layout. The constructor finds twenty-one views
 * under a root, stores each in a field of the activity, and gives the leave-team button a click
 * handler that forwards to the activity's btnLeaveTeam method. unbind nulls those fields and takes
 * the handler off the button through a reference kept for that purpose. The layout must contain
 * every id. unbind may run only once, after which the activity's view fields are null.
 */
package com.norvirex.norvirex.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class TeamDetailProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, which lets a second call be detected and rejected.
   */
  private TeamDetailProfileActivity target;

  /**
   * Kept apart from target.btnLeaveTeam because unbind nulls that field but still needs the button
   * to remove its listener.
   */
  private View btnLeaveTeamView;

  /**
   * target is final so the anonymous click listener below can capture it. Ids come from several R
   * classes, and each lookup keeps the package it names.
   */
  public TeamDetailProfileActivity_ViewBinding(final TeamDetailProfileActivity target,
      View source) {
    this.target = target;

    View view;
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerPlayer, "field 'viewPager'", ViewPager.class);
    target.tabLayoutScoreCard = Utils.findRequiredViewAsType(source, R.id.tabLayoutPlayer, "field 'tabLayoutScoreCard'", TabLayout.class);
    target.layoutcollapse = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.layoutcollapse, "field 'layoutcollapse'", RelativeLayout.class);
    target.imgPlayer = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.imgPlayer, "field 'imgPlayer'", CircleImageView.class);
    target.imgBlurBackground = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.imgBlurBackground, "field 'imgBlurBackground'", ImageView.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    // The layout's container id fills the field called layoutPlayerProfile, so the field name and
    // the id differ on purpose.
    target.layoutPlayerProfile = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.container, "field 'layoutPlayerProfile'", RelativeLayout.class);
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.txt_error, "field 'txt_error'", TextView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.txtChallange = Utils.findRequiredViewAsType(source, R.id.txtChallange, "field 'txtChallange'", TextView.class);
    // The btnParticipate id binds to btnInsights, and btnFollow below binds to btnPrimary.
    target.btnInsights = Utils.findRequiredViewAsType(source, R.id.btnParticipate, "field 'btnInsights'", Button.class);
    target.btnPrimary = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnFollow, "field 'btnPrimary'", Button.class);
    target.cardChallange = Utils.findRequiredViewAsType(source, R.id.card_challange, "field 'cardChallange'", CardView.class);
    target.fabShare = Utils.findRequiredViewAsType(source, R.id.fabShare, "field 'fabShare'", FloatingActionButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    // Fetched untyped first because the same view serves both as a field and as a click source.
    // castView then checks the type and throws IllegalStateException if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btnLeaveTeam, "field 'btnLeaveTeam' and method 'btnLeaveTeam'");
    target.btnLeaveTeam = Utils.castView(view, R.id.btnLeaveTeam, "field 'btnLeaveTeam'", Button.class);
    btnLeaveTeamView = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps reaches btnLeaveTeam
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnLeaveTeam(clickedView);
      }
    });
    // Bound with findRequiredView and no type, so divider is a plain View.
    target.divider = Utils.findRequiredView(source, com.norvirex.superdad.R.id.viewDivider, "field 'divider'");
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvdetail, "field 'tvDetail'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    TeamDetailProfileActivity target = this.target;
    // Fails on a second call instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.viewPager = null;
    target.tabLayoutScoreCard = null;
    target.layoutcollapse = null;
    target.imgPlayer = null;
    target.imgBlurBackground = null;
    target.layoutNoInternet = null;
    target.layoutPlayerProfile = null;
    target.txt_error = null;
    target.tvPlayerName = null;
    target.txtChallange = null;
    target.btnInsights = null;
    target.btnPrimary = null;
    target.cardChallange = null;
    target.fabShare = null;
    target.toolbar = null;
    target.collapsing_toolbar = null;
    target.btnLeaveTeam = null;
    target.divider = null;
    target.tvDetail = null;
    target.appBarLayout = null;

    // The listener captures the activity, so leaving it attached would keep the activity reachable
    // from the button after unbind.
    btnLeaveTeamView.setOnClickListener(null);
    btnLeaveTeamView = null;
  }
}
