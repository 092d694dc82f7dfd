/*
 * Binds the layout's views to the package-private fields of MatchNotesDialogFragment and routes
 * clicks on the four option cards to its handler methods; the fragment creates it through
 * ButterKnife.bind(this, rootView). The constructor finds each view by ID with
 * Utils.findRequiredView or findRequiredViewAsType, which throw when a view is missing or of the
 * wrong type, naming the field in the message. unbind nulls those fields, detaches the card
 * listeners and can succeed only once.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class MatchNotesDialogFragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null means the bindings were already cleared.
     */
    private MatchNotesDialogFragment target;

    /**
     * The card views are also held here so unbind can detach their listeners after the fragment's
     * fields are nulled.
     */
    private View newBallView;

    private View oldBallView;

    private View lastHourView;

    private View otherView;

    public MatchNotesDialogFragment_ViewBinding(final MatchNotesDialogFragment target, View source) {
        this.target = target;

        // Reused as scratch for each of the four card lookups.
        View view;
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", com.norvirex.android.view.Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnCancel, "field 'btnCancel'", com.norvirex.android.view.Button.class);
        target.radioGroupOldBall = Utils.findRequiredViewAsType(source, R.id.radioGroupOldBall, "field 'radioGroupOldBall'", RadioGroup.class);
        target.rbNewBallChange = Utils.findRequiredViewAsType(source, R.id.rbNewBallChange, "field 'rbNewBallChange'", RadioButton.class);
        target.rbOldBallChange = Utils.findRequiredViewAsType(source, R.id.rbOldBallChange, "field 'rbOldBallChange'", RadioButton.class);
        target.rbLastHour = Utils.findRequiredViewAsType(source, R.id.rbLastHour, "field 'rbLastHour'", RadioButton.class);
        target.rbOther = Utils.findRequiredViewAsType(source, R.id.rbOther, "field 'rbOther'", RadioButton.class);
        target.rbLostBall = Utils.findRequiredViewAsType(source, R.id.rbLostBall, "field 'rbLostBall'", RadioButton.class);
        target.rbDShaped = Utils.findRequiredViewAsType(source, R.id.rbDShaped, "field 'rbDShaped'", RadioButton.class);
        target.rbDamagedCondition = Utils.findRequiredViewAsType(source, R.id.rbDamagedCondition, "field 'rbDamagedCondition'", RadioButton.class);
        target.rbWetCondition = Utils.findRequiredViewAsType(source, R.id.rbWetCondition, "field 'rbWetCondition'", RadioButton.class);
        target.tvMatchDialogTitle = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvTitle, "field 'tvMatchDialogTitle'", TextView.class);
        target.edtMatchNote = Utils.findRequiredViewAsType(source, R.id.edtMatchNote, "field 'edtMatchNote'", com.norvirex.android.view.EditText.class);
        // The cards are bound as plain View, although the fragment later casts them to CardView in
        // highlightCard and resetCard.
        view = Utils.findRequiredView(source, R.id.viewNewBall, "field 'viewNewBall' and method 'viewNewBall'");
        target.viewNewBall = view;
        newBallView = view;
        // A DebouncingOnClickListener ignores a repeat tap that arrives before the previous click
        // has been handled, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Passes the clicked view itself, which the handler then highlights.
                target.viewNewBall(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.viewOldBall, "field 'viewOldBall' and method 'viewOldBall'");
        target.viewOldBall = view;
        oldBallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewOldBall(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.viewLatHour, "field 'viewLatHour' and method 'viewLatHour'");
        target.viewLatHour = view;
        lastHourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewLatHour(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.viewOther, "field 'viewOther' and method 'viewOther'");
        target.viewOther = view;
        otherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewOther(clicked);
            }
        });
        // These two are bound after the cards; the fragment uses them only once the constructor
        // has returned, so the order here does not matter.
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
    }

    @Override
    public void unbind() {
        // A local copy keeps access to the fragment while the field is cleared below.
        MatchNotesDialogFragment target = this.target;
        // A second unbind call reaches this and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the instance counts as unbound from this point on.
        this.target = null;

        target.btnOk = null;
        target.btnCancel = null;
        target.radioGroupOldBall = null;
        target.rbNewBallChange = null;
        target.rbOldBallChange = null;
        target.rbLastHour = null;
        target.rbOther = null;
        target.rbLostBall = null;
        target.rbDShaped = null;
        target.rbDamagedCondition = null;
        target.rbWetCondition = null;
        target.tvMatchDialogTitle = null;
        target.edtMatchNote = null;
        target.viewNewBall = null;
        target.viewOldBall = null;
        target.viewLatHour = null;
        target.viewOther = null;
        target.tvHint = null;
        target.scrollView = null;

        // Removing the listeners stops the card views from holding anonymous listeners that
        // reference the fragment.
        newBallView.setOnClickListener(null);
        newBallView = null;
        oldBallView.setOnClickListener(null);
        oldBallView = null;
        lastHourView.setOnClickListener(null);
        lastHourView = null;
        otherView.setOnClickListener(null);
        otherView = null;
    }
}
