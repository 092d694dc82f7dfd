/*
 * Fills the view fields of a MatchDelayDialogFragment from a source view and clears them on
 * unbind. Each lookup requires the view to exist with the given type, so a layout missing any of
 * these ids fails during construction. The cancel button's id comes from a different package's R
 * class.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class MatchDelayDialogFragment_ViewBinding implements Unbinder {
    private MatchDelayDialogFragment target;

    /**
     * Lookups run in the order given, and the first missing or mistyped view throws, leaving the
     * later fields unset.
     */
    public MatchDelayDialogFragment_ViewBinding(MatchDelayDialogFragment target, View source) {
        this.target = target;

        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", TextView.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnCancel, "field 'btnCancel'", TextView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.rbWetOutField = Utils.findRequiredViewAsType(source, R.id.rbWetOutField, "field 'rbWetOutField'", RadioButton.class);
        target.rbRain = Utils.findRequiredViewAsType(source, R.id.rbRain, "field 'rbRain'", RadioButton.class);
        target.rbBadLight = Utils.findRequiredViewAsType(source, R.id.rbBadLight, "field 'rbBadLight'", RadioButton.class);
        target.rbWicketNotReady = Utils.findRequiredViewAsType(source, R.id.rbWicketNotReady, "field 'rbWicketNotReady'", RadioButton.class);
        target.rbOther = Utils.findRequiredViewAsType(source, R.id.rbOther, "field 'rbOther'", RadioButton.class);
        target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edtDesc, "field 'edtDesc'", EditText.class);
    }

    @Override
    public void unbind() {
        MatchDelayDialogFragment target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // This binding sets no click listeners, so unbinding only drops field references.
        this.target = null;

        target.btnOk = null;
        target.btnCancel = null;
        target.radioGroup = null;
        target.rbWetOutField = null;
        target.rbRain = null;
        target.rbBadLight = null;
        target.rbWicketNotReady = null;
        target.rbOther = null;
        target.edtDesc = null;
    }
}
