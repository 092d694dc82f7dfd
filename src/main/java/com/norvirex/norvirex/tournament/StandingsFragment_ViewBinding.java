/*
 * Connects StandingsFragment's annotated fields and click methods to the views in its inflated
 * layout; ButterKnife.bind in onCreateView reaches this class. The constructor finds each required
 * view by id, casts it to the field's type, stores it on the fragment, and wires three click
 * listeners to addTeams, gotoTournamentSettings and gotoMatches. unbind reverses this by clearing
 * the fragment's fields and detaching those listeners. The three clicked views are kept in their
 * own fields so that the listeners can be detached.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

public class StandingsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings have already been released.
   */
  private StandingsFragment target;

  /**
   * Held only so unbind can remove the click listener attached in the constructor.
   */
  private View btnActionView;
  private View tvActionOneView;
  private View tvActionTwoView;

  public StandingsFragment_ViewBinding(final StandingsFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field when the id is absent from the layout or the view
    // has another type, so a layout change shows up here instead of as a later null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.tvNrrCalculation = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvNrrCalculation, "field 'tvNrrCalculation'", TextView.class);
    target.layNrrKink = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layNrrKink, "field 'layNrrKink'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.viewStandingEmpty = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewStandingEmpty, "field 'viewStandingEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // The description names both the field and the method, so an error for a missing view reports
    // both; castView then narrows the view to the custom Button.
    view = Utils.findRequiredView(source, R.id.btnAction, "field 'btnAction' and method 'addTeams'");
    target.btnAction = Utils.castView(view, R.id.btnAction, "field 'btnAction'", com.norvirex.android.view.Button.class);
    btnActionView = view;
    // Filters out rapid repeat clicks, so a quick double tap calls addTeams once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTeams();
      }
    });
    target.tvDetailOne = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvDetailOne, "field 'tvDetailOne'", TextView.class);
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.tvActionOne, "field 'tvActionOne' and method 'gotoTournamentSettings'");
    target.tvActionOne = Utils.castView(view, com.norvirex.norvirex.R.id.tvActionOne, "field 'tvActionOne'", TextView.class);
    tvActionOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoTournamentSettings();
      }
    });
    target.tvDetailTwo = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvDetailTwo, "field 'tvDetailTwo'", TextView.class);
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.tvActionTwo, "field 'tvActionTwo' and method 'gotoMatches'");
    target.tvActionTwo = Utils.castView(view, com.norvirex.norvirex.R.id.tvActionTwo, "field 'tvActionTwo'", TextView.class);
    tvActionTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMatches();
      }
    });
    // No click binding here; the fragment sets this button's listener itself in onCreateView.
    target.btnNRRCalculate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnNRRCalculate, "field 'btnNRRCalculate'", Button.class);
  }

  @Override
  public void unbind() {
    StandingsFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvNrrCalculation = null;
    target.layNrrKink = null;
    target.progressBar = null;
    target.viewEmpty = null;
    target.viewStandingEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnAction = null;
    target.tvDetailOne = null;
    target.tvActionOne = null;
    target.tvDetailTwo = null;
    target.tvActionTwo = null;
    target.btnNRRCalculate = null;

    // Removing the listeners drops the views' references to the fragment through these callbacks.
    btnActionView.setOnClickListener(null);
    btnActionView = null;
    tvActionOneView.setOnClickListener(null);
    tvActionOneView = null;
    tvActionTwoView.setOnClickListener(null);
    tvActionTwoView = null;
  }
}
