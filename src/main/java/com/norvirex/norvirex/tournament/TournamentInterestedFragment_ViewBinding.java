/*
 * Assigns the dialog's OK button, Cancel button and note field from the inflated view, and clears
 * them again on unbind. Each lookup is required, so a missing view or one of another type throws
 * at bind time, with the quoted field name in the message.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.R;

public class TournamentInterestedFragment_ViewBinding implements Unbinder {
    private TournamentInterestedFragment target;

    public TournamentInterestedFragment_ViewBinding(TournamentInterestedFragment target, View source) {
        this.target = target;

        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnCancel, "field 'btnCancel'", Button.class);
        target.edtTournamentInterest = Utils.findRequiredViewAsType(source, R.id.edtTournamentInterest, "field 'edtTournamentInterest'", EditText.class);
    }

    @Override
    public void unbind() {
        TournamentInterestedFragment target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnOk = null;
        target.btnCancel = null;
        target.edtTournamentInterest = null;
    }
}
