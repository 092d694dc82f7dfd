/*
 * Connects NewBadgeFragment to its inflated layout by assigning the pager and both arrow buttons.
 * It routes clicks on the arrows and on the close, view-all and share buttons to the matching
 * fragment methods. Each clickable view is kept so unbind can detach its listener. unbind also
 * clears the fragment fields and can run only once.
 */
package com.norvirex.norvirex.badges;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.norvirex.R;

public class NewBadgeFragment_ViewBinding implements Unbinder {
  private NewBadgeFragment target;

  private View viewIvLeft;

  private View viewIvRight;

  private View viewBtnClose;

  private View viewBtnViewAll;

  private View viewBtnShare;

  public NewBadgeFragment_ViewBinding(final NewBadgeFragment target, View source) {
    this.target = target;

    View view;
    // The Required lookups throw IllegalStateException, naming the field or method, when the id is
    // missing from the layout.
    target.viewPagerBadge = Utils.findRequiredViewAsType(source, R.id.viewPagerBadge, "field 'viewPagerBadge'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'ivLeft'");
    target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageButton.class);
    viewIvLeft = view;
    // A debounced listener, so rapid repeat taps do not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivLeft(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'ivRight'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageButton.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivRight(p0);
      }
    });
    // Buttons bound only for clicks have no fragment field; the view is kept solely so its
    // listener can be detached later.
    view = Utils.findRequiredView(source, com.norvirex.superdad.R.id.btnClose, "method 'btnBack'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnViewAll, "method 'btnViewAll'");
    viewBtnViewAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnViewAll(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.superdad.R.id.btnShare, "method 'btnShare'");
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShare(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewBadgeFragment target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields drops its references to the layout's views.
    target.viewPagerBadge = null;
    target.ivLeft = null;
    target.ivRight = null;

    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnViewAll.setOnClickListener(null);
    viewBtnViewAll = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
  }
}
