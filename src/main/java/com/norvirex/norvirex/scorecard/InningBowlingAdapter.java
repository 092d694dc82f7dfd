/*
 * Binds one bowler per row in one of two forms chosen by isFullView. The full form shows overs,
 * maidens, runs, wickets and economy. The compact form shows wickets, runs and overs in brackets,
 * with the overs passed through formatOvers.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.InningBowlingDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class InningBowlingAdapter extends BaseQuickAdapter<InningBowlingDetail, BaseViewHolder> {
    public ArrayList<InningBowlingDetail> inningDetails;
    Activity activity;
    boolean isFullView;
    DecimalFormat decimalFormat;

    public InningBowlingAdapter(int layoutResID, ArrayList<InningBowlingDetail> inningDetails, Activity activity, boolean isFullView) {
        super(layoutResID, inningDetails);
        this.activity = activity;
        this.inningDetails = inningDetails;
        this.isFullView = isFullView;
        decimalFormat = new DecimalFormat("###0.00#");
    }

    @Override
    protected void convert(BaseViewHolder holder, InningBowlingDetail item) {
        if (isFullView) {
            holder.setText(R.id.txtName, item.getPlayerName());
            holder.setText(R.id.txover, item.getTotalOver() + "");
            holder.setText(R.id.txtmadain, item.getMaiden() + "");
            holder.setText(R.id.txt_run, item.getTotalRun() + "");
            holder.setText(R.id.txt_wkt, item.getTotalWkt() + "");
            holder.setText(R.id.txt_eco, decimalFormat.format(item.getEconomy()));
        } else {
            holder.setText(R.id.txtWkt, item.getTotalWkt() + "");
            holder.setText(R.id.txtName, item.getPlayerName());
            holder.setText(R.id.txtRun, item.getTotalRun() + "");
            holder.setText(R.id.txtOver, "(" + formatOvers(item.getTotalOver()) + " Ov)");
        }
        // The separator image is shown in both forms.
        holder.setGone(R.id.img_line, true);
    }

    /**
     * Returns overs unchanged when it contains "." or any "0", so "4.2" and "10" pass through.
     * Otherwise it parses the number, subtracts one and appends ".6", e.g. "4" becomes "3.6". A
     * non-numeric string without those characters throws NumberFormatException.
     */
    private String formatOvers(String overs) {
        if(overs.contains(".") || overs.contains("0")) {
            return overs;
        }else {
            return (Integer.parseInt(overs) - 1)+".6";
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the batting and summary adapters, the count equals the list size.
        return inningDetails.size();
    }


}
