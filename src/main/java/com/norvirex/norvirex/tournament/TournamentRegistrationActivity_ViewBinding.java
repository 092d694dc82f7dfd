/*
 * Assigns the thirty views of the tournament registration layout to fields of
 * TournamentRegistrationActivity and nulls the same fields on unbind. Every lookup is required and
 * most are typed, so binding fails at once if an id is missing or its view is not of the declared
 * class, naming the field in the error. No click listeners are attached here. The constructor must
 * run before the activity reads any of these fields, and unbind may run only once.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The Class TournamentRegistrationActivity_ViewBinding is view binder for
 * TournamentRegistrationActivity class, Bind all controld with ids.
 */
public class TournamentRegistrationActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; a null value here is what marks the bindings as cleared.
     */
    private TournamentRegistrationActivity target;

    /**
     * Lookups run in the order shown and stop at the first missing or mistyped view, leaving every
     * field after it unassigned.
     */
    public TournamentRegistrationActivity_ViewBinding(TournamentRegistrationActivity target,
                                                      View source) {
        this.target = target;

        // The start and end dates each bind an EditText and its tl-prefixed TextInputLayout as
        // separate fields.
        target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'tvStartDate'", EditText.class);
        target.tlStartDate = Utils.findRequiredViewAsType(source, R.id.tlStartDate, "field 'tlStartDate'", TextInputLayout.class);
        target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'tvEndDate'", EditText.class);
        target.tlEndDate = Utils.findRequiredViewAsType(source, R.id.tlEndDate, "field 'tlEndDate'", TextInputLayout.class);
        target.imgVProfilePicture = Utils.findRequiredViewAsType(source, R.id.imgVProfilePicture, "field 'imgVProfilePicture'", ImageView.class);
        // Some ids come from the superdad R class and others from the norvirex R class; both
        // must resolve to views in the same layout.
        target.btnSave = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnSave, "field 'btnSave'", Button.class);
        // The radio buttons are the RadioButton class from the app's own view package; a platform
        // RadioButton in the layout would fail the type check.
        target.rbOneInning = Utils.findRequiredViewAsType(source, R.id.rbOneInning, "field 'rbOneInning'", RadioButton.class);
        target.rbTwoInning = Utils.findRequiredViewAsType(source, R.id.rbTwoInning, "field 'rbTwoInning'", RadioButton.class);
        // The field is named ettournamenName while the layout id is etTournamentName, so searching
        // by one name will not find the other.
        target.ettournamenName = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.etTournamentName, "field 'ettournamenName'", EditText.class);
        // City binds an AutoCompleteTextView, while ground binds a MultiAutoCompleteTextView,
        // which can hold several completed entries separated by its tokenizer.
        target.atCity = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.atCity, "field 'atCity'", AutoCompleteTextView.class);
        target.atGround = Utils.findRequiredViewAsType(source, R.id.atGround, "field 'atGround'", MultiAutoCompleteTextView.class);
        target.edtAboutTournament = Utils.findRequiredViewAsType(source, R.id.edtAboutTournament, "field 'edtAboutTournament'", EditText.class);
        target.etOrganizerName = Utils.findRequiredViewAsType(source, R.id.etOrganizerName, "field 'etOrganizerName'", EditText.class);
        target.etOrganizerNumber = Utils.findRequiredViewAsType(source, R.id.etOrganizerNumber, "field 'etOrganizerNumber'", EditText.class);
        target.cbContact = Utils.findRequiredViewAsType(source, R.id.cbContact, "field 'cbContact'", CheckBox.class);
        target.rbTennis = Utils.findRequiredViewAsType(source, R.id.rbTennis, "field 'rbTennis'", RadioButton.class);
        target.rbLeather = Utils.findRequiredViewAsType(source, R.id.rbLeather, "field 'rbLeather'", RadioButton.class);
        target.rbOther = Utils.findRequiredViewAsType(source, R.id.rbOther, "field 'rbOther'", RadioButton.class);

        // These TextInputLayout lookups are typed, so each id must point at the wrapper itself,
        // not at the field inside it.
        target.ilTournamentname = Utils.findRequiredViewAsType(source, R.id.ilTournamentname, "field 'ilTournamentname'", TextInputLayout.class);
        target.ilCity = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.ilCity, "field 'ilCity'", TextInputLayout.class);
        target.ilGround = Utils.findRequiredViewAsType(source, R.id.ilGround, "field 'ilGround'", TextInputLayout.class);
        target.ilOrgName = Utils.findRequiredViewAsType(source, R.id.ilOrgName, "field 'ilOrgName'", TextInputLayout.class);
        target.ilOrgNumber = Utils.findRequiredViewAsType(source, R.id.ilOrgNumber, "field 'ilOrgNumber'", TextInputLayout.class);

        target.imgCircleIcon = Utils.findRequiredViewAsType(source, R.id.imgCircleIcon, "field 'imgCircleIcon'", CircleImageView.class);

        target.llCover = Utils.findRequiredViewAsType(source, R.id.llCover, "field 'llCover'", LinearLayout.class);
        // Field and id names differ here too: rlGalleryIconBackgroundCover is found under
        // layGalleryIconCover and must be a RelativeLayout.
        target.rlGalleryIconBackgroundCover = Utils.findRequiredViewAsType(source, R.id.layGalleryIconCover, "field 'rlGalleryIconBackgroundCover'", RelativeLayout.class);

        // vHide is looked up without a type, so the view at layoutGuestUser may be of any View
        // class.
        target.vHide = Utils.findRequiredView(source, R.id.layoutGuestUser, "field 'vHide'");
        // The scroll container must be the AndroidX NestedScrollView, not a platform ScrollView.
        target.tournamentScrollView = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tournamentScrollView, "field 'tournamentScrollView'", NestedScrollView.class);
        target.loginMsg = Utils.findRequiredViewAsType(source, R.id.loginMsg, "field 'loginMsg'", TextView.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    }

    @Override
    public void unbind() {
        // Copies target to a local before clearing it, so the nulling below still reaches the
        // activity while a repeat call sees null and throws.
        TournamentRegistrationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor is reset to null, so the activity must not use them
        // after unbind.
        target.tvStartDate = null;
        target.tlStartDate = null;
        target.tvEndDate = null;
        target.tlEndDate = null;
        target.imgVProfilePicture = null;
        target.btnSave = null;
        target.rbOneInning = null;
        target.rbTwoInning = null;
        target.ettournamenName = null;
        target.atCity = null;
        target.atGround = null;
        target.edtAboutTournament = null;
        target.etOrganizerName = null;
        target.etOrganizerNumber = null;
        target.cbContact = null;
        target.rbTennis = null;
        target.rbLeather = null;
        target.rbOther = null;
        target.ilTournamentname = null;
        target.ilCity = null;
        target.ilGround = null;
        target.ilOrgName = null;
        target.ilOrgNumber = null;
        target.imgCircleIcon = null;
        target.llCover = null;
        target.rlGalleryIconBackgroundCover = null;
        target.vHide = null;
        target.tournamentScrollView = null;
        target.loginMsg = null;
        target.btnLogin = null;
    }
}
