/*
 * Connects a TournamentMatchesFragment to its inflated layout. The constructor looks up each
 * required view in the source view and stores it in the fragment's fields. It also attaches
 * debounced click listeners to the two buttons, and both listeners call the fragment's addMatch.
 * unbind reverses this by clearing the fragment fields and detaching the listeners; it can run
 * only once, because a second call finds target already null and throws.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

public class TournamentMatchesFragment_ViewBinding implements Unbinder {
  private TournamentMatchesFragment target;

  /**
   * Kept separately so unbind can detach the click listener after the fragment's own btnAction
   * field has been nulled.
   */
  private View btnActionView;

  private View btnAddTeamView;

  public TournamentMatchesFragment_ViewBinding(final TournamentMatchesFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout lacking any of these views fails here at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // The description string names both the field and the click method, so a lookup failure
    // reports everything that depended on this view.
    view = Utils.findRequiredView(source, R.id.btnAction, "field 'btnAction' and method 'addMatch'");
    target.btnAction = Utils.castView(view, R.id.btnAction, "field 'btnAction'", Button.class);
    btnActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMatch();
      }
    });
    // This button is wired to the same addMatch handler as btnAction, so a tap on either one
    // starts the same action.
    view = Utils.findRequiredView(source, R.id.btnAddTeam, "field 'btnAddTeam' and method 'addMatch'");
    target.btnAddTeam = Utils.castView(view, R.id.btnAddTeam, "field 'btnAddTeam'", Button.class);
    btnAddTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMatch();
      }
    });
  }

  @Override
  public void unbind() {
    TournamentMatchesFragment target = this.target;
    // This guard makes a second unbind fail loudly instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnAction = null;
    target.btnAddTeam = null;

    // Clearing the listeners drops the anonymous listeners' references to target, so the views no
    // longer keep the fragment reachable.
    btnActionView.setOnClickListener(null);
    btnActionView = null;
    btnAddTeamView.setOnClickListener(null);
    btnAddTeamView = null;
  }
}
