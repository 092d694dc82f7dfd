/*
 * Connects the fields of an AddOrSearchMatchFragment to views in an inflated layout and later
 * releases them. The constructor looks up fourteen views inside the given root view and casts each
 * to its field's declared type, and unbind() sets the same fields back to null. Ids come from two
 * generated R classes, so each id must exist in the layout that source holds. A binding serves one
 * target and cannot be unbound twice.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.AutoCompleteTextView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;
import com.google.android.material.textfield.TextInputLayout;

public class AddOrSearchMatchFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind(); a null value marks the binding as
   * already cleared.
   */
  private AddOrSearchMatchFragment target;

  public AddOrSearchMatchFragment_ViewBinding(AddOrSearchMatchFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or the view is not of the requested
    // class, so construction stops at the first missing view; the quoted text names the field in
    // that error.
    target.laySearch = Utils.findRequiredViewAsType(source, R.id.laySearch, "field 'laySearch'", LinearLayout.class);
    // The field and the id differ here: acCityOrTown is read from atCityTown, so renaming either
    // side must keep this pairing.
    target.acCityOrTown = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.atCityTown, "field 'acCityOrTown'", AutoCompleteTextView.class);
    target.layoutLocation = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layoutLocation, "field 'layoutLocation'", LinearLayout.class);
    target.rvTeamLogos = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rvTeamLogos, "field 'rvTeamLogos'", RecyclerView.class);
    // The team-name search box uses the shared edt_tool_search id, which the player fragment's
    // binding also uses for its search box.
    target.etSearchTeamName = Utils.findRequiredViewAsType(source, R.id.edt_tool_search, "field 'etSearchTeamName'", EditText.class);
    target.etSearchName = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.etSearchName, "field 'etSearchName'", EditText.class);
    target.ilName = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ilName, "field 'ilName'", TextInputLayout.class);
    target.ilLocation = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ilLocation, "field 'ilLocation'", TextInputLayout.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnAddNewTeam = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnAddNewTeam, "field 'btnAddNewTeam'", Button.class);
    target.btnScanCode = Utils.findRequiredViewAsType(source, R.id.btnScanCode, "field 'btnScanCode'", Button.class);
    target.imgVTeamProfilePicture = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgVTeamProfilePicture, "field 'imgVTeamProfilePicture'", CircleImageView.class);
    target.tvCircleOverlayButton = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCircleOverlayButton, "field 'tvCircleOverlayButton'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying the target to a local before clearing the field lets the method still null the
    // views, while any later call finds this.target null and throws.
    AddOrSearchMatchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.laySearch = null;
    target.acCityOrTown = null;
    target.layoutLocation = null;
    target.rvTeamLogos = null;
    target.etSearchTeamName = null;
    target.etSearchName = null;
    target.ilName = null;
    target.ilLocation = null;
    target.btnAdd = null;
    target.btnCancel = null;
    target.btnAddNewTeam = null;
    target.btnScanCode = null;
    target.imgVTeamProfilePicture = null;
    target.tvCircleOverlayButton = null;
  }
}
