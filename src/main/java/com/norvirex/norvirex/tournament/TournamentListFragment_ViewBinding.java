/*
 * Assigns the tournament list fragment's seven view fields from its inflated layout and clears
 * them again on unbind. Each lookup is required, so a missing view, or one that is not of the
 * field's type, throws at bind time with the quoted field name in the message.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class TournamentListFragment_ViewBinding implements Unbinder {
    private TournamentListFragment target;

    public TournamentListFragment_ViewBinding(TournamentListFragment target, View source) {
        this.target = target;

        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_tournament, "field 'mRecycleView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.txt_error, "field 'txt_error'", TextView.class);
        target.mainRel = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.mainLayoutForTab, "field 'mainRel'", RelativeLayout.class);
        target.btnRetry = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnRetry, "field 'btnRetry'", Button.class);
        // vHide is a plain View, so it is looked up without a type check.
        target.vHide = Utils.findRequiredView(source, com.norvirex.superdad.R.id.layoutNoInternet, "field 'vHide'");
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        TournamentListFragment target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, any use of these fields in the fragment meets null.
        target.mRecycleView = null;
        target.progressBar = null;
        target.txt_error = null;
        target.mainRel = null;
        target.btnRetry = null;
        target.vHide = null;
        target.mSwipeRefreshLayout = null;
    }
}
