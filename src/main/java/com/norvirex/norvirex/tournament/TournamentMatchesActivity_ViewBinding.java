/*
 * Assigns the tournament matches activity's view fields from its content view, from the drawer and
 * tabbed pager through the header, action buttons and toolbar to the navigation view, and clears
 * all of them on unbind. Each lookup is required, so the layout must contain every id with a
 * compatible view type; otherwise binding throws with the quoted field name in the message.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public class TournamentMatchesActivity_ViewBinding implements Unbinder {
    private TournamentMatchesActivity target;

    /**
     * source is the view the ids are searched in; the fields are assigned in order, so a failed
     * lookup leaves the earlier fields already set.
     */
    public TournamentMatchesActivity_ViewBinding(TournamentMatchesActivity target, View source) {
        this.target = target;

        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        // vHide and viewDivider are plain View fields, so they are found without a type check.
        target.vHide = Utils.findRequiredView(source, com.norvirex.superdad.R.id.layoutNoInternet, "field 'vHide'");
        // The pager and tab layout are bound as separate fields; nothing here connects them.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerPlayer, "field 'viewPager'", ViewPager.class);
        target.tabLayoutScoreCard = Utils.findRequiredViewAsType(source, R.id.tabLayoutPlayer, "field 'tabLayoutScoreCard'", TabLayout.class);
        target.imgPlayer = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.imgPlayer, "field 'imgPlayer'", CircleImageView.class);
        target.imgBlurBackground = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.imgBlurBackground, "field 'imgBlurBackground'", ImageView.class);
        target.img_shadow = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'img_shadow'", ImageView.class);
        target.tvPlayerName = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
        target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
        // The follow Button and the follow FloatingActionButton are separate fields bound to
        // different ids.
        target.btnFollow = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnFollow, "field 'btnFollow'", Button.class);
        target.btnParticipate = Utils.findRequiredViewAsType(source, R.id.btnParticipate, "field 'btnParticipate'", Button.class);
        target.fabFollow = Utils.findRequiredViewAsType(source, R.id.fabFollow, "field 'fabFollow'", FloatingActionButton.class);
        target.fabShare = Utils.findRequiredViewAsType(source, R.id.fabShare, "field 'fabShare'", FloatingActionButton.class);
        target.tvTotalViewer = Utils.findRequiredViewAsType(source, R.id.tvTotalViewer, "field 'tvTotalViewer'", TextView.class);
        target.tvViewer = Utils.findRequiredViewAsType(source, R.id.tvViewer, "field 'tvViewer'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.collapsing_toolbar = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
        target.lnrDownloadYourApp = Utils.findRequiredViewAsType(source, R.id.lnrDownloadYourApp, "field 'lnrDownloadYourApp'", LinearLayout.class);
        target.tvDownloadMsg = Utils.findRequiredViewAsType(source, R.id.tvDownloadMsg, "field 'tvDownloadMsg'", TextView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.ivInfo = Utils.findRequiredViewAsType(source, R.id.ivInfo, "field 'ivInfo'", ImageView.class);
        target.layoutcollapse = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.layoutcollapse, "field 'layoutcollapse'", RelativeLayout.class);
        target.imgPremiumIcon = Utils.findRequiredViewAsType(source, R.id.imgPremiumIcon, "field 'imgPremiumIcon'", ImageView.class);
        target.viewDivider = Utils.findRequiredView(source, com.norvirex.superdad.R.id.viewDivider, "field 'viewDivider'");
        // The navigation view is the last lookup, so if it is missing, binding fails only after
        // every earlier field is set.
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    }

    @Override
    public void unbind() {
        TournamentMatchesActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field is nulled, so the activity must not use these view references after unbind.
        target.drawerLayout = null;
        target.vHide = null;
        target.viewPager = null;
        target.tabLayoutScoreCard = null;
        target.imgPlayer = null;
        target.imgBlurBackground = null;
        target.img_shadow = null;
        target.tvPlayerName = null;
        target.txt_date = null;
        target.btnFollow = null;
        target.btnParticipate = null;
        target.fabFollow = null;
        target.fabShare = null;
        target.tvTotalViewer = null;
        target.tvViewer = null;
        target.toolbar = null;
        target.collapsing_toolbar = null;
        target.lnrDownloadYourApp = null;
        target.tvDownloadMsg = null;
        target.appBarLayout = null;
        target.ivInfo = null;
        target.layoutcollapse = null;
        target.imgPremiumIcon = null;
        target.viewDivider = null;
        target.navigationView = null;
    }
}
