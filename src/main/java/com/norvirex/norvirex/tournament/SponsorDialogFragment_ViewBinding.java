/*
 * Wires SponsorDialogFragment to its layout. The constructor fills the pager, arrow and visit
 * button fields, then attaches click listeners for the two arrows and the close button that call
 * ivLeft, ivRight and btnBack. unbind undoes this once, nulling the fragment's fields and
 * detaching the three listeners.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.R;

public class SponsorDialogFragment_ViewBinding implements Unbinder {
  private SponsorDialogFragment target;

  private View viewIvLeft;

  private View viewIvRight;

  private View viewBtnClose;

  public SponsorDialogFragment_ViewBinding(final SponsorDialogFragment target, View source) {
    this.target = target;

    View view;
    target.viewPagerBadge = Utils.findRequiredViewAsType(source, R.id.viewPagerBadge, "field 'viewPagerBadge'", ViewPager.class);
    // Each arrow is both a field and a click target, so one lookup is cast to ImageButton for the
    // field and reused for the listener. The description string names both uses for the error
    // message.
    view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'ivLeft'");
    target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageButton.class);
    viewIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivLeft(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'ivRight'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageButton.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivRight(v);
      }
    });
    // btnVisitSite gets no listener here because the fragment attaches its own in onCreateView.
    target.btnVisitSite = Utils.findRequiredViewAsType(source, R.id.btnVisitSite, "field 'btnVisitSite'", Button.class);
    // The close button has no field in the fragment. It is held only in viewBtnClose so that
    // unbind can detach it, and its id comes from the other R class.
    view = Utils.findRequiredView(source, com.norvirex.superdad.R.id.btnClose, "method 'btnBack'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnBack(v);
      }
    });
  }

  @Override
  public void unbind() {
    SponsorDialogFragment target = this.target;
    // A second call throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerBadge = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.btnVisitSite = null;

    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
