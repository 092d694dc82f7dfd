/*
 * Binds the team fragment's list, empty-state, progress and button views, and wires two buttons so
 * that a tap on either calls the fragment's addTeams. Each button's view is kept in a field of its
 * own so unbind can detach the click listener set on it; unbind nulls the fragment's fields first
 * and then removes both listeners.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

/**
 * The Class TournamentTeamFragment_ViewBinding is view binder for
 * TournamentTeamFragment class, Bind all controld with ids.
 */
public class TournamentTeamFragment_ViewBinding implements Unbinder {
    private TournamentTeamFragment target;

    /**
     * The button views themselves, held only so unbind can remove their listeners.
     */
    private View btnActionClickListener;
    private View btnAddTeamClickListener;

    /**
     * target is final because the anonymous click listeners capture it; they call addTeams on the
     * fragment instance passed here.
     */
    public TournamentTeamFragment_ViewBinding(final TournamentTeamFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
        target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
        View view;
        // The view is fetched once without a type, then cast for the field and reused for the
        // listener, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.btnAction, "field 'btnAction' and method 'addTeams'");
        target.btnAction = Utils.castView(view, R.id.btnAction, "field 'btnAction'", Button.class);
        btnActionClickListener = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous
        // debounced click has been handled, so a quick double tap calls addTeams once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addTeams();
            }
        });
        // btnAddTeam leads to the same addTeams call as btnAction.
        view = Utils.findRequiredView(source, R.id.btnAddTeam, "field 'btnAddTeam' and method 'addTeams'");
        target.btnAddTeam = Utils.castView(view, R.id.btnAddTeam, "field 'btnAddTeam'", Button.class);
        btnAddTeamClickListener = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addTeams();
            }
        });
    }

    @Override
    public void unbind() {
        TournamentTeamFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;
        target.progressBar = null;
        target.btnDone = null;
        target.btnAction = null;
        target.btnAddTeam = null;

        // Removing the listeners stops the views from holding references back to the fragment
        // through their click callbacks.
        btnActionClickListener.setOnClickListener(null);
        btnActionClickListener = null;
        btnAddTeamClickListener.setOnClickListener(null);
        btnAddTeamClickListener = null;
    }
}
