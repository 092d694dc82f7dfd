/*
 * Binds TeamProfileActivity's views: the constructor fetches each required id from the inflated
 * view and assigns it to the activity's package-visible fields, and unbind nulls those fields and
 * forgets the activity. Lookups fail at once if a view is absent or of the wrong type.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.superdad.R;

public class TeamProfileActivity_ViewBinding implements Unbinder {
  private TeamProfileActivity target;

  public TeamProfileActivity_ViewBinding(TeamProfileActivity target, View source) {
    this.target = target;

    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.layoutNoPlayer = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layoutNoPlayer, "field 'layoutNoPlayer'", LinearLayout.class);
    target.btnAddPlayer = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnAddPlayer, "field 'btnAddPlayer'", Button.class);
    target.btnLeaveTeam = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnLeaveTeam, "field 'btnLeaveTeam'", Button.class);
    // The toolbar id is taken from a different R class than the other ids, so the layout must use
    // that id.
    target.toolbar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    TeamProfileActivity target = this.target;
    // Calling unbind twice throws, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutNoInternet = null;
    target.swipeLayout = null;
    target.layoutNoPlayer = null;
    target.btnAddPlayer = null;
    target.btnLeaveTeam = null;
    target.toolbar = null;
  }
}
