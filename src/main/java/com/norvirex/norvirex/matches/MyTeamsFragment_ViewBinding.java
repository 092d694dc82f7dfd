/*
 * Binds the nine view fields of MyTeamsFragment to required views by id and nulls them on unbind,
 * which may run only once because the stored target is cleared before the fields. Each lookup
 * casts to the field's type, so a view whose class does not match fails at bind time. The two
 * buttons here are plain platform Buttons, and progressBar takes its id from a separate R class.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

public class MyTeamsFragment_ViewBinding implements Unbinder {
  private MyTeamsFragment target;

  public MyTeamsFragment_ViewBinding(MyTeamsFragment target, View source) {
    this.target = target;

    target.layoutEmptyView = Utils.findRequiredViewAsType(source, R.id.layoutEmptyView, "field 'layoutEmptyView'", RelativeLayout.class);
    target.layoutTeamData = Utils.findRequiredViewAsType(source, R.id.layoutTeamData, "field 'layoutTeamData'", RelativeLayout.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    // The field btnAddOrSearchTeam is bound to the view with id btnAddOrSearch, so the id and the
    // field name differ.
    target.btnAddOrSearchTeam = Utils.findRequiredViewAsType(source, R.id.btnAddOrSearch, "field 'btnAddOrSearchTeam'", Button.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.tvMsgEmpty = Utils.findRequiredViewAsType(source, R.id.tvMsgEmpty, "field 'tvMsgEmpty'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // mRecyclerView is bound to the rvTeams view.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvTeams, "field 'mRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MyTeamsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutEmptyView = null;
    target.layoutTeamData = null;
    target.btnDone = null;
    target.btnAddOrSearchTeam = null;
    target.tvError = null;
    target.tvMsgEmpty = null;
    target.swipeLayout = null;
    target.mRecyclerView = null;
    target.progressBar = null;
  }
}
