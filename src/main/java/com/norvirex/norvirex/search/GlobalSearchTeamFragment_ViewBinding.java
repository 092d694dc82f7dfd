/*
 * Assigns the four views GlobalSearchTeamFragment declares with @BindView from an inflated layout
 * and clears them on unbind. The ids resolve against com.norvirex.superdad.R, except the progress
 * bar, which uses the in.netcore.smartechfcm R class.
 */
package com.norvirex.norvirex.search;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

public class GlobalSearchTeamFragment_ViewBinding implements Unbinder {
    private GlobalSearchTeamFragment target;

    /**
     * Each lookup throws if its id is missing from source or the view has another type, so the
     * layout must contain all four.
     */
    public GlobalSearchTeamFragment_ViewBinding(GlobalSearchTeamFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
        target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        GlobalSearchTeamFragment target = this.target;
        // target is cleared first, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.txt_error = null;
        target.progressBar = null;
        target.swipeLayout = null;
    }
}
