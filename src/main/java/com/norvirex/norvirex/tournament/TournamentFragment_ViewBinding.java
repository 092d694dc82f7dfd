/*
 * Looks up each TournamentFragment view field by id in the inflated root and stores it on the
 * fragment, failing when a view is missing. It also wires the image's click to filterClicked.
 * unbind clears the fields and the listener, and may run only once.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class TournamentFragment_ViewBinding implements Unbinder {
  private TournamentFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View viewIvImage;

  public TournamentFragment_ViewBinding(final TournamentFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent or of
    // another type.
    target.recycleTournament = Utils.findRequiredViewAsType(source, R.id.recycle_tournament, "field 'recycleTournament'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.superdad.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    // The image view is looked up once and used both for its field and for its click handler.
    view = Utils.findRequiredView(source, com.norvirex.superdad.R.id.ivImage, "field 'ivImage' and method 'filterClicked'");
    target.ivImage = Utils.castView(view, com.norvirex.superdad.R.id.ivImage, "field 'ivImage'", ImageView.class);
    viewIvImage = view;
    // The debouncing listener drops clicks that come in quick succession before forwarding to
    // filterClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterClicked();
      }
    });
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.btnAction = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnAction, "field 'btnAction'", Button.class);
    target.vHide = Utils.findRequiredView(source, R.id.layoutGuestUser, "field 'vHide'");
  }

  @Override
  public void unbind() {
    TournamentFragment target = this.target;
    // A second unbind call throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleTournament = null;
    target.progressBar = null;
    target.mSwipeRefreshLayout = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnLogin = null;
    target.btnAction = null;
    target.vHide = null;

    // Detaching the listener stops the view from keeping a reference to the fragment.
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
  }
}
