/*
 * Connects views in a BadgeDetailActivity layout to the activity's fields and sends clicks on five
 * of them to same-named activity methods. The constructor looks up every view by id under the
 * given root, and unbind later reverses all of that work. The five clickable views are also kept
 * here so unbind can detach their listeners. Resource ids come from several R classes, and each
 * must still resolve to a view inside the same source hierarchy.
 */
package com.norvirex.norvirex.badges;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

import nl.dionsegijn.konfetti.KonfettiView;

public class BadgeDetailActivity_ViewBinding implements Unbinder {
  private BadgeDetailActivity target;

  /**
   * Clickable views are kept here rather than read back from the target, because unbind nulls the
   * target's fields before it removes the listeners.
   */
  private View viewBtnViewAll;

  private View viewBtnShare;

  private View viewBtnBack;

  private View viewIvLeft;

  private View viewIvRight;

  public BadgeDetailActivity_ViewBinding(BadgeDetailActivity target, View source) {
    this.target = target;

    // findRequiredView fails with an exception naming the field when the id is absent from source,
    // so a layout missing any of these views breaks binding immediately.
    target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btnViewAll, "field 'btnViewAll' and method 'btnViewAll'");
    target.btnViewAll = Utils.castView(view, com.norvirex.norvirex.R.id.btnViewAll, "field 'btnViewAll'", Button.class);
    viewBtnViewAll = view;
    // DebouncingOnClickListener drops a second click that arrives before the first is handled, so
    // a quick double tap calls btnViewAll only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnViewAll(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'btnShare'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", Button.class);
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnShare(v);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btn_back, "field 'btnBack' and method 'btnBack'");
    target.btnBack = Utils.castView(view, com.norvirex.norvirex.R.id.btn_back, "field 'btnBack'", ImageButton.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnBack(v);
      }
    });
    target.tvAward = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvAward, "field 'tvAward'", TextView.class);
    target.ivAward = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivAward, "field 'ivAward'", ImageView.class);
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivLeft, "field 'ivLeft' and method 'ivLeft'");
    target.ivLeft = Utils.castView(view, com.norvirex.norvirex.R.id.ivLeft, "field 'ivLeft'", ImageButton.class);
    viewIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivLeft(v);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.ivRight, "field 'ivRight' and method 'ivRight'");
    target.ivRight = Utils.castView(view, com.norvirex.norvirex.R.id.ivRight, "field 'ivRight'", ImageButton.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivRight(v);
      }
    });
    target.viewPagerBadge = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.viewPagerBadge, "field 'viewPagerBadge'", ViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.viewKonfetti = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.viewKonfetti, "field 'viewKonfetti'", KonfettiView.class);
    target.layMain = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layMain, "field 'layMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BadgeDetailActivity target = this.target;
    // unbind may run only once, because target is nulled below and a second call reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnViewAll = null;
    target.btnShare = null;
    target.btnBack = null;
    target.tvAward = null;
    target.ivAward = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.viewPagerBadge = null;
    target.progressBar = null;
    target.viewKonfetti = null;
    target.layMain = null;

    // Removing the listeners drops the anonymous click handlers' hold on the activity, so views
    // that outlive it do not keep it alive.
    viewBtnViewAll.setOnClickListener(null);
    viewBtnViewAll = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
  }
}
