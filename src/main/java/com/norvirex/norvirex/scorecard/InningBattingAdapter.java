package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.widget.LinearLayout;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.InningBattingDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class InningBattingAdapter extends b_2<InningBattingDetail, d_2> {
    public ArrayList<InningBattingDetail> inningDetails;
    Activity activity;
    DecimalFormat decimalFormat;
    int mode;

    public InningBattingAdapter(int layoutResID, ArrayList<InningBattingDetail> inningDetails, Activity activity, int mode) {
        super(layoutResID, inningDetails);
        this.activity = activity;
        this.inningDetails = inningDetails;
        this.mode = mode;
        // Prints at least two and at most three decimals: 150 becomes "150.00" and 133.3333
        // becomes "133.333".
        decimalFormat = new DecimalFormat("###0.00#");
    }

    @Override
    protected void a(d_2 holder, InningBattingDetail item) {
        LinearLayout layMain=holder.d(R.id.layMain);
        // Mode 2 raises the weight sum to 1.12, while other modes use 1, and only mode 2 shows the
        // minutes column below.
        layMain.setWeightSum(mode==2?1.12f:1f);
        // A "*" is appended for "not out", matched without regard to case. The out type must not
        // be null.
        holder.a(R.id.txtName, item.getPlayerName() + (item.getOutType().equalsIgnoreCase("not out") ? "*" : ""));
        holder.a(R.id.txt_out_type, item.getOutType());
        holder.a(R.id.txtRun, item.getTotalRun() + "");
        holder.a(R.id.txtBall, item.getTotalBall() + "");
        holder.a(R.id.txt_four, item.getFourRun() + "");
        holder.a(R.id.txt_six, item.getSixRun() + "");
        holder.a(R.id.txt_sr, decimalFormat.format(item.getStrick()));
        holder.b(R.id.img_line, true);
        if(mode==2) {
            holder.b(R.id.txt_minutes, true);
            // Minutes show "-" for timed out or absent hurt, and also whenever the value is zero
            // or negative.
            if((item.getOutType().equalsIgnoreCase("timed out")) || (item.getOutType().equalsIgnoreCase("Absent hurt")))
                holder.a(R.id.txt_minutes, "-");
            else
                holder.a(R.id.txt_minutes, item.getMinutes()>0?String.valueOf(item.getMinutes()):"-");
        }else
            holder.b(R.id.txt_minutes, false);
    }

    @Override
    public int a() {
        return inningDetails.size() + 1;
    }


}
