/*
 * Finds each view of a NewsDetailActivity layout by its id and stores it in the activity's
 * matching field, then clears those fields again on unbind. The constructor needs the layout to be
 * in place already, because every lookup is required. unbind may run only once after that: it
 * drops the activity reference, and a second call throws.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. The constructor sets it and unbind nulls it; unbind uses
   * that null to detect a repeat call.
   */
  private NewsDetailActivity activity;

  /**
   * Each required lookup fails with an exception if the id is missing from view, and the quoted
   * field description goes into that message. A layout change that removes any of these ids breaks
   * construction before the activity gets any fields.
   */
  public NewsDetailActivity_ViewBinding(NewsDetailActivity activity, View view) {
    this.activity = activity;

    activity.tvNewsTitle = Utils.findRequiredViewAsType(view, R.id.tvNewsTitle, "field 'tvNewsTitle'", TextView.class);
    activity.tvDate = Utils.findRequiredViewAsType(view, R.id.tvDate, "field 'tvDate'", TextView.class);
    // The WebView field is bound to the id tvNewsDetail, not to an id named after the field, so
    // renaming either the layout id or the field must keep this pairing.
    activity.webView = Utils.findRequiredViewAsType(view, R.id.tvNewsDetail, "field 'webView'", WebView.class);
    activity.btnArticle = Utils.findRequiredViewAsType(view, R.id.btnArticle, "field 'btnArticle'", Button.class);
    activity.btnScore = Utils.findRequiredViewAsType(view, R.id.btnScore, "field 'btnScore'", Button.class);
    activity.img_left = Utils.findRequiredViewAsType(view, R.id.img_left, "field 'img_left'", ImageView.class);
    activity.img_right = Utils.findRequiredViewAsType(view, R.id.img_right, "field 'img_right'", ImageView.class);
    activity.ivDefault = Utils.findRequiredViewAsType(view, R.id.ivDefault, "field 'ivDefault'", ImageView.class);
    activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.collapsing_toolbar =
        Utils.findRequiredViewAsType(view, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    // viewEmpty is fetched as a plain View, without the typed form, so no class is asked of it.
    activity.viewEmpty = Utils.findRequiredView(view, R.id.viewEmpty, "field 'viewEmpty'");
    activity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    activity.tvDetail = Utils.findRequiredViewAsType(view, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    activity.ivImage = Utils.findRequiredViewAsType(view, R.id.ivImage, "field 'ivImage'", ImageView.class);
    activity.ivWhatsApp = Utils.findRequiredViewAsType(view, R.id.ivWhatsApp, "field 'ivWhatsApp'", ImageView.class);
    activity.ivFacebook = Utils.findRequiredViewAsType(view, R.id.ivFacebook, "field 'ivFacebook'", ImageView.class);
    activity.ivTwitter = Utils.findRequiredViewAsType(view, R.id.ivTwitter, "field 'ivTwitter'", ImageView.class);
    activity.ivMore = Utils.findRequiredViewAsType(view, R.id.ivMore, "field 'ivMore'", ImageView.class);
    // btnRetry is taken as the platform Button, while btnArticle and btnScore use the app's own
    // Button class.
    activity.btnRetry = Utils.findRequiredViewAsType(view, R.id.btnRetry, "field 'btnRetry'", android.widget.Button.class);
    // vHide maps to the layoutNoInternet id and, like viewEmpty, is kept as a plain View.
    activity.vHide = Utils.findRequiredView(view, R.id.layoutNoInternet, "field 'vHide'");
    activity.coordinatorLayout = Utils.findRequiredViewAsType(view, R.id.layCoordinate, "field 'coordinatorLayout'", CoordinatorLayout.class);
    activity.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    activity.appBarLayout = Utils.findRequiredViewAsType(view, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    activity.layNewsDetails = Utils.findRequiredViewAsType(view, R.id.layNewsDetails, "field 'layNewsDetails'", LinearLayout.class);
    activity.pagerImages = Utils.findRequiredViewAsType(view, R.id.pagerImages, "field 'pagerImages'", ViewPager.class);
    activity.indicator = Utils.findRequiredViewAsType(view, R.id.indicator, "field 'indicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    // Copying the reference to a local first lets this.activity be cleared before the fields below
    // are nulled through the local.
    NewsDetailActivity activity = this.activity;
    // A null reference means unbind has already run, so a second call fails loudly instead of
    // doing nothing.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Each of the 26 fields set in the constructor is nulled here, in the same order, so the
    // activity stops holding references to the views.
    activity.tvNewsTitle = null;
    activity.tvDate = null;
    activity.webView = null;
    activity.btnArticle = null;
    activity.btnScore = null;
    activity.img_left = null;
    activity.img_right = null;
    activity.ivDefault = null;
    activity.toolbar = null;
    activity.collapsing_toolbar = null;
    activity.viewEmpty = null;
    activity.tvTitle = null;
    activity.tvDetail = null;
    activity.ivImage = null;
    activity.ivWhatsApp = null;
    activity.ivFacebook = null;
    activity.ivTwitter = null;
    activity.ivMore = null;
    activity.btnRetry = null;
    activity.vHide = null;
    activity.coordinatorLayout = null;
    activity.progressBar = null;
    activity.appBarLayout = null;
    activity.layNewsDetails = null;
    activity.pagerImages = null;
    activity.indicator = null;
  }
}
