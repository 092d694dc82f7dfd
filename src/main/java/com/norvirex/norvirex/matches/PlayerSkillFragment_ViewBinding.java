/*
 * Connects PlayerSkillFragment's view fields to the views of an inflated layout and releases them
 * again. The constructor looks up each id under the given root and assigns the view to the
 * matching field. A missing view or one of the wrong type fails with a message naming the field.
 * unbind nulls every field and may run only once per binding.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckableFrameLayout;
import com.norvirex.android.view.CheckedTextView;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/**
 * The target is held only from construction until unbind, and a null target marks the bindings as
 * already cleared.
 */
public class PlayerSkillFragment_ViewBinding implements Unbinder {
    private PlayerSkillFragment target;

    /**
     * Ids come from two resource classes. The fields the fragment annotates with the superdad R
     * are looked up there, and the rest use the norvirex R imported here, so each lookup must use
     * the same class as its annotation.
     */
    public PlayerSkillFragment_ViewBinding(PlayerSkillFragment target, View source) {
        this.target = target;

        target.tvVerify = Utils.findRequiredViewAsType(source, R.id.tvVerify, "field 'tvVerify'", TextView.class);
        target.tvViewProfile = Utils.findRequiredViewAsType(source, R.id.tvViewProfile, "field 'tvViewProfile'", TextView.class);
        target.tvRemove = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvRemove, "field 'tvRemove'", TextView.class);
        target.fmCbBatsman = Utils.findRequiredViewAsType(source, R.id.fmCbBatsman, "field 'fmCbBatsman'", CheckableFrameLayout.class);
        target.fmCbBowler = Utils.findRequiredViewAsType(source, R.id.fmCbBowler, "field 'fmCbBowler'", CheckableFrameLayout.class);
        target.fmCbAllRounder = Utils.findRequiredViewAsType(source, R.id.fmCbAllRounder, "field 'fmCbAllRounder'", CheckableFrameLayout.class);
        target.fmCbKeeper = Utils.findRequiredViewAsType(source, R.id.fmCbKeeper, "field 'fmCbKeeper'", CheckableFrameLayout.class);
        target.fmCbCaptain = Utils.findRequiredViewAsType(source, R.id.fmCbCaptain, "field 'fmCbCaptain'", CheckableFrameLayout.class);
        target.fmCbAdmin = Utils.findRequiredViewAsType(source, R.id.fmCbAdmin, "field 'fmCbAdmin'", CheckableFrameLayout.class);
        target.tvCbBatsman = Utils.findRequiredViewAsType(source, R.id.tvCbBatsman, "field 'tvCbBatsman'", CheckedTextView.class);
        target.tvCbBowler = Utils.findRequiredViewAsType(source, R.id.tvCbBowler, "field 'tvCbBowler'", CheckedTextView.class);
        target.tvCbAllRounder = Utils.findRequiredViewAsType(source, R.id.tvCbAllRounder, "field 'tvCbAllRounder'", CheckedTextView.class);
        target.tvCbKeeper = Utils.findRequiredViewAsType(source, R.id.tvCbKeeper, "field 'tvCbKeeper'", CheckedTextView.class);
        target.tvCbCaptain = Utils.findRequiredViewAsType(source, R.id.tvCbCaptain, "field 'tvCbCaptain'", CheckedTextView.class);
        target.tvCbAdmin = Utils.findRequiredViewAsType(source, R.id.tvCbAdmin, "field 'tvCbAdmin'", CheckedTextView.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnCancel, "field 'btnCancel'", Button.class);
        target.btnDone = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnDone, "field 'btnDone'", Button.class);
        target.ivVerify = Utils.findRequiredViewAsType(source, R.id.ivVerify, "field 'ivVerify'", ImageView.class);
        target.ivRemove = Utils.findRequiredViewAsType(source, R.id.ivRemove, "field 'ivRemove'", ImageView.class);
        target.imgPlayer = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.imgPlayer, "field 'imgPlayer'", CircleImageView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
        target.tvPlayerName = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    }

    @Override
    public void unbind() {
        PlayerSkillFragment target = this.target;
        // A second unbind fails at once with IllegalStateException instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, which marks this binder as used.
        this.target = null;

        // Nulling the fields drops the fragment's references to the views, so the view tree is not
        // kept alive through those fields after unbind.
        target.tvVerify = null;
        target.tvViewProfile = null;
        target.tvRemove = null;
        target.fmCbBatsman = null;
        target.fmCbBowler = null;
        target.fmCbAllRounder = null;
        target.fmCbKeeper = null;
        target.fmCbCaptain = null;
        target.fmCbAdmin = null;
        target.tvCbBatsman = null;
        target.tvCbBowler = null;
        target.tvCbAllRounder = null;
        target.tvCbKeeper = null;
        target.tvCbCaptain = null;
        target.tvCbAdmin = null;
        target.btnCancel = null;
        target.btnDone = null;
        target.ivVerify = null;
        target.ivRemove = null;
        target.imgPlayer = null;
        target.ivClose = null;
        target.tvPlayerName = null;
    }
}
