/*
 * Wires ShopsFragment to its layout. The constructor looks up each view by id and stores it in the
 * fragment's field. It also attaches click handlers that call the fragment's filterClicked,
 * contactUsClicked and registerClicked. unbind undoes all of this by clearing the fields and the
 * three listeners, and it can run only once per binding. Field names do not always match the ids:
 * for example, rvMatches fills recyclerView and txt_tour_title fills txtContactTitle.
 */
package com.norvirex.norvirex.booking;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

/**
 * Binds ShopsFragment's views and click handlers from the inflated layout (what ButterKnife's processor
 * would generate for its @BindView and @OnClick fields).
 */
public class ShopsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ShopsFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners. btnAction and btnActionTwo
   * are also bound as fields.
   */
  private View view0;
  private View view1;
  private View view2;

  public ShopsFragment_ViewBinding(final ShopsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted text names
    // the field in that error.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.lnr_btm = Utils.findRequiredViewAsType(source, R.id.lnr_btm, "field 'lnr_btm'", LinearLayout.class);
    target.txtContactTitle = Utils.findRequiredViewAsType(source, R.id.txt_tour_title, "field 'txtContactTitle'", TextView.class);
    // btn_contact is bound as a TextView here and also receives the register click set up below.
    target.btnContact = Utils.findRequiredViewAsType(source, R.id.btn_contact, "field 'btnContact'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    // Looked up without a type check, as a plain View.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", Button.class);
    target.tvTitleTwo = Utils.findRequiredViewAsType(source, R.id.tvTitleTwo, "field 'tvTitleTwo'", TextView.class);
    target.btnActionTwo = Utils.findRequiredViewAsType(source, R.id.btnActionTwo, "field 'btnActionTwo'", Button.class);
    target.lnrTop = Utils.findRequiredViewAsType(source, R.id.lnrTop, "field 'lnrTop'", LinearLayout.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tvSort, "field 'tvSort'", TextView.class);
    view0 = Utils.findRequiredView(source, R.id.btnAction, "method 'filterClicked'");
    // The debouncing listener ignores clicks that follow too closely after an accepted one, so a
    // quick double tap calls the handler once.
    view0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClicked();
      }
    });
    view1 = Utils.findRequiredView(source, R.id.btnActionTwo, "method 'contactUsClicked'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.contactUsClicked();
      }
    });
    view2 = Utils.findRequiredView(source, R.id.btn_contact, "method 'registerClicked'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShopsFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old view tree.
    target.mSwipeRefreshLayout = null;
    target.txt_error = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.lnr_btm = null;
    target.txtContactTitle = null;
    target.btnContact = null;
    target.tvCount = null;
    target.viewEmpty = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.btnAction = null;
    target.tvTitleTwo = null;
    target.btnActionTwo = null;
    target.lnrTop = null;
    target.tvSort = null;
    // The listeners are removed so the views no longer hold the target fragment.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
