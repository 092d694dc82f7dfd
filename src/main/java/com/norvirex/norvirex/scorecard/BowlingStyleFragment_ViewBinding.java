/*
 * Assigns the fragment's five bound views from an inflated layout, failing through
 * findRequiredViewAsType when a view is missing or of the wrong type. unbind clears those fields
 * and the stored target. A second unbind throws because target is already null.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

public class BowlingStyleFragment_ViewBinding implements Unbinder {
    private BowlingStyleFragment target;

    /**
     * BowlingStyleFragment.onCreateDialog reaches this through ButterKnife.bind before it touches
     * any of these fields.
     */
    public BowlingStyleFragment_ViewBinding(BowlingStyleFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvDesc, "field 'tvDesc'", TextView.class);
        target.btnOk = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnOk, "field 'btnOk'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
        target.recycleBowlingStyle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_bowling_style, "field 'recycleBowlingStyle'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BowlingStyleFragment target = this.target;
        // Guards against unbinding twice; the first call sets target to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDesc = null;
        target.btnOk = null;
        target.btnCancel = null;
        target.recycleBowlingStyle = null;
    }
}
