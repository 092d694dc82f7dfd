/*
 * Binds eight views of a leaderboard list layout to fields of TeamLeaderBoardListFragment and
 * clears them on unbind. Every id must exist under the root, or the constructor throws
 * IllegalStateException. unbind may run only once.
 */
package com.norvirex.norvirex.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

public class TeamLeaderBoardListFragment_ViewBinding implements Unbinder {
  private TeamLeaderBoardListFragment target;

  public TeamLeaderBoardListFragment_ViewBinding(TeamLeaderBoardListFragment target,
      View source) {
    this.target = target;

    // The rvMatches id fills the field named recyclerBatsmen.
    target.recyclerBatsmen = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerBatsmen'", RecyclerView.class);
    // Bound without a type, so viewEmpty is a plain View.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // The progress bar id comes from a third R class, and the two spinners use the app's own R.
    target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.spinnerFilter = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerFilter, "field 'spinnerFilter'", Spinner.class);
    target.spinnerFilterTeam = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerFilterTeam, "field 'spinnerFilterTeam'", Spinner.class);
  }

  @Override
  public void unbind() {
    TeamLeaderBoardListFragment target = this.target;
    // Rejects a second unbind rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerBatsmen = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.progressBar = null;
    target.spinnerFilter = null;
    target.spinnerFilterTeam = null;
  }
}
