/*
 * Connects a BoundaryTrackerFragment to the views of an already-inflated layout, and later lets
 * those connections go. The constructor looks up every view by resource id under the given root
 * and stores it in a matching field of the fragment, so the fragment code can use those fields
 * directly. unbind reverses this by nulling the same fields. It is meant to run once per
 * constructed binding, and each unbind call must follow that binding's constructor.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;

import in.netcore.smartechfcm.R;

public class BoundaryTrackerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to tell a repeated call apart.
   */
  private BoundaryTrackerFragment target;

  /**
   * source must be the root of a view tree holding every id used below, because each lookup is
   * required and fails at the first missing id or wrong view type.
   */
  public BoundaryTrackerFragment_ViewBinding(BoundaryTrackerFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error message when the lookup fails. This id comes
    // from the imported R class, unlike the fully qualified R classes used for the other fields.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Stored as a plain View, so any view type with this id is accepted.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.superdad.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.spinnerFilter = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerFilter, "field 'spinnerFilter'", Spinner.class);
    // The five four-digit views and the five six-digit views below share one pattern, so a layout
    // change to one row usually needs the matching change in the other.
    target.tv4sDigit1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv4sDigit1, "field 'tv4sDigit1'", TextView.class);
    target.tv4sDigit2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv4sDigit2, "field 'tv4sDigit2'", TextView.class);
    target.tv4sDigit3 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv4sDigit3, "field 'tv4sDigit3'", TextView.class);
    target.tv4sDigit4 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv4sDigit4, "field 'tv4sDigit4'", TextView.class);
    target.tv4sDigit5 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv4sDigit5, "field 'tv4sDigit5'", TextView.class);
    target.layFour = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layFour, "field 'layFour'", LinearLayout.class);
    target.tv6sDigit1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv6sDigit1, "field 'tv6sDigit1'", TextView.class);
    target.tv6sDigit2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv6sDigit2, "field 'tv6sDigit2'", TextView.class);
    target.tv6sDigit3 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv6sDigit3, "field 'tv6sDigit3'", TextView.class);
    target.tv6sDigit4 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv6sDigit4, "field 'tv6sDigit4'", TextView.class);
    target.tv6sDigit5 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv6sDigit5, "field 'tv6sDigit5'", TextView.class);
    target.laySix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.laySix, "field 'laySix'", LinearLayout.class);
    target.layLastFour = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layLastFour, "field 'layLastFour'", LinearLayout.class);
    target.layLastSix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layLastSix, "field 'layLastSix'", LinearLayout.class);
    // Looked up as CircleImageView, so the layout must use that class or a subclass for these ids,
    // not a plain ImageView.
    target.ivPlayerFour = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivPlayerFour, "field 'ivPlayerFour'", CircleImageView.class);
    target.ivPlayerSix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivPlayerSix, "field 'ivPlayerSix'", CircleImageView.class);
    target.tvPlayerNameFour = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvPlayerNameFour, "field 'tvPlayerNameFour'", TextView.class);
    target.tvPlayerNameSix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvPlayerNameSix, "field 'tvPlayerNameSix'", TextView.class);
    target.tvTeamNameSix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamNameSix, "field 'tvTeamNameSix'", TextView.class);
    target.tvTeamNameFour = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamNameFour, "field 'tvTeamNameFour'", TextView.class);
    target.recycle_4s = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_4s, "field 'recycle_4s'", RecyclerView.class);
    target.recycle_6s = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_6s, "field 'recycle_6s'", RecyclerView.class);
    target.recycle_teams = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_teams, "field 'recycle_teams'", RecyclerView.class);
    target.layData = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layData, "field 'layData'", LinearLayout.class);
    // The field and the resource id are spelled differently, so a search for one name will not
    // find the other.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.nestedScroolView, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local so it can be cleared before the fragment's fields are reset.
    BoundaryTrackerFragment target = this.target;
    // Catches a second unbind on the same binding, which would otherwise quietly null the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later line threw, the next call would still be rejected.
    this.target = null;

    // Every field set in the constructor is reset here, so the fragment keeps no references to
    // views of a tree it no longer uses. A field added to the constructor needs a matching line in
    // this list.
    target.progressBar = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.spinnerFilter = null;
    target.tv4sDigit1 = null;
    target.tv4sDigit2 = null;
    target.tv4sDigit3 = null;
    target.tv4sDigit4 = null;
    target.tv4sDigit5 = null;
    target.layFour = null;
    target.tv6sDigit1 = null;
    target.tv6sDigit2 = null;
    target.tv6sDigit3 = null;
    target.tv6sDigit4 = null;
    target.tv6sDigit5 = null;
    target.laySix = null;
    target.layLastFour = null;
    target.layLastSix = null;
    target.ivPlayerFour = null;
    target.ivPlayerSix = null;
    target.tvPlayerNameFour = null;
    target.tvPlayerNameSix = null;
    target.tvTeamNameSix = null;
    target.tvTeamNameFour = null;
    target.recycle_4s = null;
    target.recycle_6s = null;
    target.recycle_teams = null;
    target.layData = null;
    // After this the fragment's view fields are null until a new binding is built on a fresh view
    // tree.
    target.nestedScrollView = null;
  }
}
