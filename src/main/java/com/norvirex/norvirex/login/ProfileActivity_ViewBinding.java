/*
 * Fills twenty fields of a ProfileActivity from views under a root and nulls them on unbind. The
 * fields cover the name and city inputs with their TextInputLayout wrappers, three role choices
 * each with a CircularButton and a label, the profile picture, the referral-code row and the save
 * button. Every lookup is required and typed, so a missing id or a view of the wrong class throws
 * an IllegalStateException that names the field. The constructor has to run against the inflated
 * layout, and unbind can be called only once.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.util.CircularButton;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.google.android.material.textfield.TextInputLayout;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; its null state marks a binding that has
   * already been released.
   */
  private ProfileActivity target;

  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // Several field names differ from their view ids (atCityTown, ilFullname, etReferralCode,
    // tvLookLikeStar, ivClearReferralCode), so renaming either side means updating the other in
    // this mapping.
    target.acCityOrTown = Utils.findRequiredViewAsType(source, R.id.atCityTown, "field 'acCityOrTown'", AutoCompleteTextView.class);
    target.tvBowling = Utils.findRequiredViewAsType(source, R.id.tvBowling, "field 'tvBowling'", TextView.class);
    target.tvBatting = Utils.findRequiredViewAsType(source, R.id.tvBatting, "field 'tvBatting'", TextView.class);
    target.tvAllRounder = Utils.findRequiredViewAsType(source, R.id.tvAllRounder, "field 'tvAllRounder'", TextView.class);
    target.ilayoutfullname = Utils.findRequiredViewAsType(source, R.id.ilFullname, "field 'ilayoutfullname'", TextInputLayout.class);
    target.etFullName = Utils.findRequiredViewAsType(source, R.id.etFullName, "field 'etFullName'", EditText.class);
    // The save button, and later the no-internet panel, pin label and blur background, resolve
    // through a separate R class, so those ids must exist in that resource set.
    target.btnSave = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnSave, "field 'btnSave'", Button.class);
    target.imgBatting = Utils.findRequiredViewAsType(source, R.id.imgBatting, "field 'imgBatting'", CircularButton.class);
    target.imgBowling = Utils.findRequiredViewAsType(source, R.id.imgBowling, "field 'imgBowling'", CircularButton.class);
    target.imgAllRounder = Utils.findRequiredViewAsType(source, R.id.imgAllRounder, "field 'imgAllRounder'", CircularButton.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.ilLocation = Utils.findRequiredViewAsType(source, R.id.ilLocation, "field 'ilLocation'", TextInputLayout.class);
    target.imgVProfilePicture = Utils.findRequiredViewAsType(source, R.id.imgVProfilePicture, "field 'imgVProfilePicture'", CircleImageView.class);
    target.tvShowPin = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvShowPin, "field 'tvShowPin'", TextView.class);
    target.txtAddPhoto = Utils.findRequiredViewAsType(source, R.id.txtAddPhoto, "field 'txtAddPhoto'", TextView.class);
    target.etPromoCode = Utils.findRequiredViewAsType(source, R.id.etReferralCode, "field 'etPromoCode'", EditText.class);
    target.txtLoolLikeStar = Utils.findRequiredViewAsType(source, R.id.tvLookLikeStar, "field 'txtLoolLikeStar'", TextView.class);
    target.imgReferralCode = Utils.findRequiredViewAsType(source, R.id.ivClearReferralCode, "field 'imgReferralCode'", ImageView.class);
    target.imgBlurBackground = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.imgBlurBackground, "field 'imgBlurBackground'", ImageView.class);
    target.layRaferralCode = Utils.findRequiredViewAsType(source, R.id.layRaferralCode, "field 'layRaferralCode'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before touching the fields makes any repeat call hit the check above.
    this.target = null;

    // Each field set in the constructor is nulled here, keeping the two lists in step; a field
    // added above but not here would keep its view alive after unbind.
    target.acCityOrTown = null;
    target.tvBowling = null;
    target.tvBatting = null;
    target.tvAllRounder = null;
    target.ilayoutfullname = null;
    target.etFullName = null;
    target.btnSave = null;
    target.imgBatting = null;
    target.imgBowling = null;
    target.imgAllRounder = null;
    target.layoutNoInternet = null;
    target.ilLocation = null;
    target.imgVProfilePicture = null;
    target.tvShowPin = null;
    target.txtAddPhoto = null;
    target.etPromoCode = null;
    target.txtLoolLikeStar = null;
    target.imgReferralCode = null;
    target.imgBlurBackground = null;
    target.layRaferralCode = null;
  }
}
