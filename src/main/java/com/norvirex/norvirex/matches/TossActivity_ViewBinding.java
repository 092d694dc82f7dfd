/*
 * Wires TossActivity's layout: the constructor finds each required view in source, assigns it to
 * the activity's field, and attaches debounced click listeners that forward to the activity's
 * handler methods. unbind reverses this by nulling the fields and detaching the listeners. Bind
 * and unbind once each, in that order; a second unbind throws.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TossActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private TossActivity target;

    /**
     * The clickable views are kept so unbind can detach their listeners; btnPlay's view is kept
     * even though the activity has no field for it.
     */
    private View viewRelTeamA;
    private View viewRelTeamB;
    private View viewRelChildBat;
    private View viewRelChildBowl;
    private View viewBtnPlay;

    public TossActivity_ViewBinding(final TossActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has another type, naming
        // the field in the message.
        target.ivTeamA = Utils.findRequiredViewAsType(source, R.id.ivTeamA, "field 'ivTeamA'", CircleImageView.class);
        target.ivTeamB = Utils.findRequiredViewAsType(source, R.id.ivTeamB, "field 'ivTeamB'", CircleImageView.class);
        target.tvSelectedTeamA = Utils.findRequiredViewAsType(source, R.id.tvSelectedTeamA, "field 'tvSelectedTeamA'", TextView.class);
        target.tvSelectedTeamB = Utils.findRequiredViewAsType(source, R.id.tvSelectedTeamB, "field 'tvSelectedTeamB'", TextView.class);
        target.tvBat = Utils.findRequiredViewAsType(source, R.id.tvBat, "field 'tvBat'", TextView.class);
        target.tvBall = Utils.findRequiredViewAsType(source, R.id.tvBall, "field 'tvBall'", TextView.class);
        target.LayoutForOptSelection = Utils.findRequiredViewAsType(source, R.id.layoutOptSelection, "field 'LayoutForOptSelection'", LinearLayout.class);
        // A view that needs both a field and a click handler is looked up once and cast
        // separately, so the same view receives the listener.
        view = Utils.findRequiredView(source, R.id.rel_teamA, "field 'relTeamA' and method 'rel_teamA'");
        target.relTeamA = Utils.castView(view, R.id.rel_teamA, "field 'relTeamA'", LinearLayout.class);
        viewRelTeamA = view;
        // DebouncingOnClickListener ignores a repeat click that arrives before it re-enables, so a
        // quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rel_teamA(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rel_teamB, "field 'rel_ivTeamB' and method 'rel_teamB'");
        target.rel_ivTeamB = Utils.castView(view, R.id.rel_teamB, "field 'rel_ivTeamB'", LinearLayout.class);
        viewRelTeamB = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rel_teamB(p0);
            }
        });
        // These two layouts are bound without click handlers; taps are handled on the child
        // layouts bound below.
        target.relBat = Utils.findRequiredViewAsType(source, R.id.rel_bat, "field 'relBat'", LinearLayout.class);
        target.relBall = Utils.findRequiredViewAsType(source, R.id.rel_ball, "field 'relBall'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rel_child_bat, "field 'rel_child_bat' and method 'rel_child_bat'");
        target.rel_child_bat = Utils.castView(view, R.id.rel_child_bat, "field 'rel_child_bat'", RelativeLayout.class);
        viewRelChildBat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rel_child_bat(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rel_child_bowl, "field 'rel_child_bowl' and method 'rel_child_bowl'");
        target.rel_child_bowl = Utils.castView(view, R.id.rel_child_bowl, "field 'rel_child_bowl'", RelativeLayout.class);
        viewRelChildBowl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rel_child_bowl(p0);
            }
        });
        target.fabCamera = Utils.findRequiredViewAsType(source, R.id.fabCamera, "field 'fabCamera'", FloatingActionButton.class);
        // btnPlay is bound only for its click handler and has no field on the activity.
        view = Utils.findRequiredView(source, R.id.btnPlay, "method 'btnPlay'");
        viewBtnPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnPlay(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TossActivity target = this.target;
        // Clearing target before nulling the fields makes any later unbind hit this guard.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTeamA = null;
        target.ivTeamB = null;
        target.tvSelectedTeamA = null;
        target.tvSelectedTeamB = null;
        target.tvBat = null;
        target.tvBall = null;
        target.LayoutForOptSelection = null;
        target.relTeamA = null;
        target.rel_ivTeamB = null;
        target.relBat = null;
        target.relBall = null;
        target.rel_child_bat = null;
        target.rel_child_bowl = null;
        target.fabCamera = null;

        // The listeners capture target, so they are removed to stop the views keeping the activity
        // reachable after unbind.
        viewRelTeamA.setOnClickListener(null);
        viewRelTeamA = null;
        viewRelTeamB.setOnClickListener(null);
        viewRelTeamB = null;
        viewRelChildBat.setOnClickListener(null);
        viewRelChildBat = null;
        viewRelChildBowl.setOnClickListener(null);
        viewRelChildBowl = null;
        viewBtnPlay.setOnClickListener(null);
        viewBtnPlay = null;
    }
}
