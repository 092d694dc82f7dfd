package com.norvirex.norvirex.scorecard;

import android.app.Activity;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.InningBowlingDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class InningBowlingAdapter extends b_2<InningBowlingDetail, d_2> {
    public ArrayList<InningBowlingDetail> inningDetails;
    Activity activity;
    boolean isFullView;
    DecimalFormat decimalFormat;

    public InningBowlingAdapter(int layoutResID, ArrayList<InningBowlingDetail> inningDetails, Activity activity, boolean isFullView) {
        super(layoutResID, inningDetails);
        this.activity = activity;
        this.inningDetails = inningDetails;
        this.isFullView = isFullView;
        // Prints two to three decimals, so an economy of 6 shows as "6.00".
        decimalFormat = new DecimalFormat("###0.00#");
    }

    @Override
    protected void a(d_2 holder, InningBowlingDetail item) {
        if (isFullView) {
            holder.a(R.id.txtName, item.getPlayerName());
            holder.a(R.id.txover, item.getTotalOver() + "");
            holder.a(R.id.txtmadain, item.getMaiden() + "");
            holder.a(R.id.txt_run, item.getTotalRun() + "");
            holder.a(R.id.txt_wkt, item.getTotalWkt() + "");
            holder.a(R.id.txt_eco, decimalFormat.format(item.getEconomy()));
        } else {
            holder.a(R.id.txtWkt, item.getTotalWkt() + "");
            holder.a(R.id.txtName, item.getPlayerName());
            holder.a(R.id.txtRun, item.getTotalRun() + "");
            // The compact view shows overs as "(x Ov)" after formatOvers, while the full view
            // prints the raw value.
            holder.a(R.id.txtOver, "(" + formatOvers(item.getTotalOver()) + " Ov)");
        }
        holder.b(R.id.img_line, true);
    }

    /**
     * A whole-number count with no "0" digit is shown as the previous over plus six balls: "4"
     * becomes "3.6" and "12" becomes "11.6". Values with "." or any "0", such as "10", are
     * returned unchanged. A non-numeric value without those characters throws.
     */
    private String formatOvers(String overs) {
        if(overs.contains(".") || overs.contains("0")) {
            return overs;
        }else {
            return (Integer.parseInt(overs) - 1)+".6";
        }
    }

    @Override
    public int a() {
        return inningDetails.size();
    }


}
