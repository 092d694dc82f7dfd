/*
 * Binds each out-type row to two side-by-side progress bars that compare player A's count with
 * player B's. The row label is either the fielding type or the dismissal type, chosen by the mode
 * given at construction. The bars take their colours from graphConfig and their scale from
 * maxProgress. Both are public fields that the caller must set before rows are bound, because
 * convert reads graphConfig.color entries 0 and 1 on every bind.
 */
package com.norvirex.norvirex.insights;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.progressbar.TextRoundCornerProgressBar;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.GraphConfig;
import com.norvirex.norvirex.model.OutTypeGraph;

import java.util.List;

public class OutTypeGraphAdapter extends BaseQuickAdapter<OutTypeGraph, BaseViewHolder> {
    /**
     * Must be assigned before the first bind, and its color list needs at least two entries: index
     * 0 for player A and index 1 for player B.
     */
    public GraphConfig graphConfig;
    boolean fieldingMode = false;
    /**
     * One upper bound is shared by both bars, so both counts are drawn on the same scale; with 20,
     * a count of 5 fills a quarter of the bar.
     */
    public float maxProgress = 100;

    public OutTypeGraphAdapter(int layoutResId, List<OutTypeGraph> data, boolean fieldingMode) {
        super(layoutResId, data);
        this.fieldingMode = fieldingMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, OutTypeGraph item) {
        helper.setText(R.id.tvPlayerAOutCount, String.valueOf(item.getTotalCountPlayerA()));
        helper.setText(R.id.tvPlayerBOutCount, String.valueOf(item.getTotalCountPlayerB()));
        // Picks which of the item's two labels names the row.
        if(fieldingMode) {
            helper.setText(com.norvirex.superdad.R.id.tvOutType, item.getFieldingType());
        }else{
            helper.setText(com.norvirex.superdad.R.id.tvOutType, item.getDismissType());
        }

        TextRoundCornerProgressBar progressBarPlayerA = helper.getView(R.id.progressPlayerA);
        progressBarPlayerA.setProgressColor(Color.parseColor(graphConfig.color.get(0)));
        progressBarPlayerA.setProgressBackgroundColor(ContextCompat.getColor(mContext, R.color.pie_text));
        progressBarPlayerA.setMax(maxProgress);
        progressBarPlayerA.setProgress(item.getTotalCountPlayerA());

        TextRoundCornerProgressBar progressBarPlayerB = helper.getView(R.id.progressPlayerB);
        progressBarPlayerB.setProgressColor(Color.parseColor(graphConfig.color.get(1)));
        progressBarPlayerB.setProgressBackgroundColor(ContextCompat.getColor(mContext, R.color.pie_text));
        progressBarPlayerB.setMax(maxProgress);
        progressBarPlayerB.setProgress(item.getTotalCountPlayerB());

        // Replays the fill from zero up to the value just set, so every rebind animates both bars
        // again.
        progressBarPlayerA.animateProgress(0, progressBarPlayerA.getProgress());
        progressBarPlayerB.animateProgress(0, progressBarPlayerB.getProgress());
    }
}
