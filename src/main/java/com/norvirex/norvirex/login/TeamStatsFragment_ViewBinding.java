/*
 * Connects a TeamStatsFragment to four views of its layout plus the insights button, whose taps
 * call showPlayerInsights through a debouncing listener. The constructor looks up each required
 * view and assigns it, cast to the field's type; unbind, allowed once, nulls those fields and
 * removes the button's listener.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.superdad.R;

public class TeamStatsFragment_ViewBinding implements Unbinder {
    private TeamStatsFragment target;

    /**
     * Kept so unbind can detach the click listener without a new lookup.
     */
    private View viewBtnViewInsights;

    public TeamStatsFragment_ViewBinding(final TeamStatsFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerBatsmen = Utils.findRequiredViewAsType(source, R.id.rvStates, "field 'recyclerBatsmen'", RecyclerView.class);
        target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", com.norvirex.android.view.TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.lnrBtm = Utils.findRequiredViewAsType(source, R.id.lnr_btm, "field 'lnrBtm'", LinearLayout.class);
        // One lookup serves both the btnLogin field and the click handler, so the description
        // names both.
        view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btn_ViewInsights, "field 'btnLogin' and method 'showPlayerInsights'");
        target.btnLogin = Utils.castView(view, com.norvirex.norvirex.R.id.btn_ViewInsights, "field 'btnLogin'", com.norvirex.android.view.TextView.class);
        viewBtnViewInsights = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPlayerInsights();
            }
        });
    }

    @Override
    public void unbind() {
        TeamStatsFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerBatsmen = null;
        target.txt_error = null;
        target.progressBar = null;
        target.lnrBtm = null;
        target.btnLogin = null;

        // Removing the listener ends the button's reference to the fragment it calls.
        viewBtnViewInsights.setOnClickListener(null);
        viewBtnViewInsights = null;
    }
}
