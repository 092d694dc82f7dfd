/*
 * Copies views found in a source view into a CaptainSelectionActivity's fields and sends debounced
 * taps on the done button to its btnDonePlayingSquad method. unbind later nulls those fields and
 * detaches the listener. The constructor must run before unbind, and unbind works only once,
 * because a second call finds target null and throws.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.R;

public class CaptainSelectionActivity_ViewBinding implements Unbinder {
  private CaptainSelectionActivity target;

  /**
   * Kept apart from the target's field so that unbind can still reach the button and remove its
   * click listener after the target's references are cleared.
   */
  private View viewBtnDonePlayingSquad;

  public CaptainSelectionActivity_ViewBinding(final CaptainSelectionActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerCaptain = Utils.findRequiredViewAsType(source, R.id.recyclerCaptain, "field 'recyclerCaptain'", RecyclerView.class);
    target.recyclerWicketKeeper = Utils.findRequiredViewAsType(source, R.id.recyclerWicketKeeper, "field 'recyclerWicketKeeper'", RecyclerView.class);
    target.recyclerSubstitute = Utils.findRequiredViewAsType(source, R.id.recyclerSubstitute, "field 'recyclerSubstitute'", RecyclerView.class);
    target.laySubstitute = Utils.findRequiredViewAsType(source, R.id.laySubstitute, "field 'laySubstitute'", LinearLayout.class);
    // Fetched as a plain View because the same view is both cast into the field and given the
    // click listener. A missing id makes the lookup throw.
    view = Utils.findRequiredView(source, R.id.btnDonePlayingSquad, "field 'btnDonePlayingSquad' and method 'btnDonePlayingSquad'");
    target.btnDonePlayingSquad = Utils.castView(view, R.id.btnDonePlayingSquad, "field 'btnDonePlayingSquad'", Button.class);
    viewBtnDonePlayingSquad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnDonePlayingSquad(v);
      }
    });
  }

  @Override
  public void unbind() {
    CaptainSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerCaptain = null;
    target.recyclerWicketKeeper = null;
    target.recyclerSubstitute = null;
    target.laySubstitute = null;
    target.btnDonePlayingSquad = null;

    viewBtnDonePlayingSquad.setOnClickListener(null);
    viewBtnDonePlayingSquad = null;
  }
}
