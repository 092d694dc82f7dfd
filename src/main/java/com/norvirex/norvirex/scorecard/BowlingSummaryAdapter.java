package com.norvirex.norvirex.scorecard;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.InningBowlingDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BowlingSummaryAdapter extends b_2<InningBowlingDetail, d_2> {
    public ArrayList<InningBowlingDetail> inningDetails;
    DecimalFormat decimalFormat;

    public BowlingSummaryAdapter(int layoutResID, ArrayList<InningBowlingDetail> inningDetails) {
        super(layoutResID, inningDetails);

        this.inningDetails = inningDetails;
        // Same pattern as the other scorecard adapters, so 6.5 prints "6.50".
        decimalFormat = new DecimalFormat("###0.00#");
    }

    @Override
    protected void a(d_2 holder, InningBowlingDetail item) {
        holder.a(R.id.txtName, item.getPlayerName());
        holder.a(R.id.txover, item.getTotalOver() + "");
        holder.a(R.id.txtmadain, item.getMaiden() + "");
        holder.a(R.id.txt_run, item.getTotalRun() + "");
        holder.a(R.id.txt_wkt, item.getTotalWkt() + "");
        // No-balls and wides appear only in this summary row and not in InningBowlingAdapter.
        holder.a(R.id.txt_nb, item.getNb() + "");
        holder.a(R.id.txt_wb, item.getWd() + "");
        holder.a(R.id.txt_eco, decimalFormat.format(item.getEconomy()));
    }

    @Override
    public int a() {
        return inningDetails.size() + 1;
    }


}
