/*
 * Finds the views TournamentSelectionActivity's fields need, each required and type-checked, and
 * unbind nulls them again. No click listeners are attached here; the activity sets its own in
 * initViews, so this binding must run before that.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class TournamentSelectionActivity_ViewBinding implements Unbinder {
  private TournamentSelectionActivity target;

  public TournamentSelectionActivity_ViewBinding(TournamentSelectionActivity target, View source) {
    this.target = target;

    target.cardTournament = Utils.findRequiredViewAsType(source, R.id.cardTournament, "field 'cardTournament'", CardView.class);
    target.cardIndividual = Utils.findRequiredViewAsType(source, R.id.cardIndividual, "field 'cardIndividual'", CardView.class);
    target.recyclerViewTournament = Utils.findRequiredViewAsType(source, R.id.recycle_tournament, "field 'recyclerViewTournament'", RecyclerView.class);
    target.relTour = Utils.findRequiredViewAsType(source, R.id.rel_tour, "field 'relTour'", RelativeLayout.class);
    target.txt_tournament_error = Utils.findRequiredViewAsType(source, R.id.txt_tournament_error, "field 'txt_tournament_error'", TextView.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
    // btnCancel's id comes from the com.norvirex.superdad R class, the same id the activity's
    // onClick switches on.
    target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnCancel, "field 'btnCancel'", Button.class);
  }

  @Override
  public void unbind() {
    TournamentSelectionActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardTournament = null;
    target.cardIndividual = null;
    target.recyclerViewTournament = null;
    target.relTour = null;
    target.txt_tournament_error = null;
    target.btn_next = null;
    target.btnCancel = null;
  }
}
