/*
 * Binds ChoosePhotoActivity's profile image field from the layout and clears it on unbind; a
 * second unbind throws.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.norvirex.R;

public class ChoosePhotoActivity_ViewBinding implements Unbinder {
  private ChoosePhotoActivity target;

  public ChoosePhotoActivity_ViewBinding(ChoosePhotoActivity target, View source) {
    this.target = target;

    // Throws when the layout lacks this id or the view is not an ImageView.
    target.imgProfilePhoto = Utils.findRequiredViewAsType(source, R.id.imgVProfilePicture, "field 'imgProfilePhoto'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChoosePhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfilePhoto = null;
  }
}
