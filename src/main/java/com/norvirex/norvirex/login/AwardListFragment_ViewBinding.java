/*
 * Binds AwardListFragment's seven view fields from its inflated layout and clears them again on
 * unbind.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

public class AwardListFragment_ViewBinding implements Unbinder {
    private AwardListFragment target;

    public AwardListFragment_ViewBinding(AwardListFragment target, View source) {
        this.target = target;

        // Each required lookup throws if its id is absent from source or the view has another
        // class, so the layout must hold all seven; the string names the field in that error.
        target.recyclerAward = Utils.findRequiredViewAsType(source, R.id.rvStates, "field 'recyclerAward'", RecyclerView.class);
        target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // viewEmpty is declared as a plain View, so the untyped lookup needs no class check.
        target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    }

    /**
     * target is nulled first, so a second unbind throws IllegalStateException; clearing the fields
     * releases the views from the fragment.
     */
    @Override
    public void unbind() {
        AwardListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerAward = null;
        target.txt_error = null;
        target.progressBar = null;
        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;
    }
}
