/*
 * Binds one batter per row, showing out type, runs, balls, fours, sixes and strike rate. mode
 * switches on an extra minutes column. When mode is 2 the row's weight sum is raised and a minutes
 * value or "-" is filled in. Any other mode hides that column.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.InningBattingDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class InningBattingAdapter extends BaseQuickAdapter<InningBattingDetail, BaseViewHolder> {
    public ArrayList<InningBattingDetail> inningDetails;
    Activity activity;
    DecimalFormat decimalFormat;
    /**
     * Only the value 2 changes the layout; every other value gives the plain row.
     */
    int mode;

    public InningBattingAdapter(int layoutResID, ArrayList<InningBattingDetail> inningDetails, Activity activity, int mode) {
        super(layoutResID, inningDetails);
        this.activity = activity;
        this.inningDetails = inningDetails;
        this.mode = mode;
        decimalFormat = new DecimalFormat("###0.00#");
    }

    @Override
    protected void convert(BaseViewHolder holder, InningBattingDetail item) {
        LinearLayout layMain=holder.getView(R.id.layMain);
        // A weight sum of 1.12 in mode 2, against 1 otherwise, changes how layMain's children
        // share the row width.
        layMain.setWeightSum(mode==2?1.12f:1f);
        // Not-out batters get a "*" after their name, matched ignoring case. getOutType must not
        // be null here.
        holder.setText(R.id.txtName, item.getPlayerName() + (item.getOutType().equalsIgnoreCase("not out") ? "*" : ""));
        holder.setText(R.id.txt_out_type, item.getOutType());
        holder.setText(R.id.txtRun, item.getTotalRun() + "");
        holder.setText(R.id.txtBall, item.getTotalBall() + "");
        holder.setText(R.id.txt_four, item.getFourRun() + "");
        holder.setText(R.id.txt_six, item.getSixRun() + "");
        holder.setText(R.id.txt_sr, decimalFormat.format(item.getStrick()));
        holder.setGone(R.id.img_line, true);
        if(mode==2) {
            holder.setGone(R.id.txt_minutes, true);
            // Timed-out and absent-hurt batters always show "-". Others show minutes only when
            // positive, e.g. 37 shows "37" and 0 shows "-".
            if((item.getOutType().equalsIgnoreCase("timed out")) || (item.getOutType().equalsIgnoreCase("Absent hurt")))
                holder.setText(R.id.txt_minutes, "-");
            else
                holder.setText(R.id.txt_minutes, item.getMinutes()>0?String.valueOf(item.getMinutes()):"-");
        }else
            holder.setGone(R.id.txt_minutes, false);
    }

    @Override
    public int getItemCount() {
        // One more position than there are batters, e.g. 11 batters report 12.
        return inningDetails.size() + 1;
    }


}
