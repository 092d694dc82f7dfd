/*
 * Assigns BookGroundDetailActivity's app bar, toolbar, header text, rating and pager views from
 * the inflated layout, taking every id from com.norvirex.norvirex.R. No click handlers are
 * attached, so the binding keeps no views of its own besides the target. The constructor needs the
 * layout already inflated in source; unbind nulls every field it set and may run only once.
 */
package com.norvirex.norvirex.booking;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/**
 * Binds BookGroundDetailActivity's views and click handlers from the inflated layout (what ButterKnife's processor
 * would generate for its @BindView and @OnClick fields).
 */
public class BookGroundDetailActivity_ViewBinding implements Unbinder {
  /**
   * The only state kept; unbind sets it to null and uses that to refuse a second call.
   */
  private BookGroundDetailActivity target;


  /**
   * Each lookup throws IllegalStateException naming the quoted field when the id is missing or the
   * view is not of the given class, so the activity's fields are all non-null after this returns.
   */
  public BookGroundDetailActivity_ViewBinding(final BookGroundDetailActivity target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    // The indicator is the project's CircleIndicator, so the layout must use that class for this
    // id.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    // viewPager and pagerImages below are two separate ViewPagers with different ids.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rltMain = Utils.findRequiredViewAsType(source, R.id.rltMain, "field 'rltMain'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tvCenterTitle, "field 'tvCenterTitle'", TextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tvCost, "field 'tvCost'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.tvTotalViews = Utils.findRequiredViewAsType(source, R.id.tvTotalViews, "field 'tvTotalViews'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.tvRatingsCount = Utils.findRequiredViewAsType(source, R.id.tvRatingsCount, "field 'tvRatingsCount'", TextView.class);
    // The view must be an AppCompatRatingBar; a plain RatingBar with this id would fail the type
    // check.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvRatings = Utils.findRequiredViewAsType(source, R.id.tvRatings, "field 'tvRatings'", TextView.class);
    target.tvKms = Utils.findRequiredViewAsType(source, R.id.tvKms, "field 'tvKms'", TextView.class);
    target.pagerImages = Utils.findRequiredViewAsType(source, R.id.pagerImages, "field 'pagerImages'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BookGroundDetailActivity target = this.target;
    // A second unbind throws, because the first left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its views once they are gone.
    target.appBarLayout = null;
    target.collapsing_toolbar = null;
    target.indicator = null;
    target.ivShare = null;
    target.viewPager = null;
    target.rltMain = null;
    target.toolbar = null;
    target.tvCenterTitle = null;
    target.tvCost = null;
    target.tvUnit = null;
    target.tvTotalViews = null;
    target.tabLayout = null;
    target.tvRatingsCount = null;
    target.ratingBar = null;
    target.tvRatings = null;
    target.tvKms = null;
    target.pagerImages = null;
  }
}
