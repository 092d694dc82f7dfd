/*
 * Fills a bowling-summary row through BaseQuickAdapter's convert. Each row shows one bowler's
 * name, overs, maidens, runs, wickets, no-balls, wides and economy. getItemCount reports one
 * position more than the list holds, and clear empties the adapter's data and rebinds.
 */
package com.norvirex.norvirex.scorecard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.InningBowlingDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BowlingSummaryAdapter extends BaseQuickAdapter<InningBowlingDetail, BaseViewHolder> {
    public ArrayList<InningBowlingDetail> inningDetails;
    DecimalFormat decimalFormat;

    public BowlingSummaryAdapter(int layoutResID, ArrayList<InningBowlingDetail> inningDetails) {
        super(layoutResID, inningDetails);

        this.inningDetails = inningDetails;
        // The pattern gives at least two and at most three decimals, e.g. an economy of 4.5 shows
        // "4.50" and 4.1234 shows "4.123".
        decimalFormat = new DecimalFormat("###0.00#");
    }

    @Override
    protected void convert(BaseViewHolder holder, InningBowlingDetail item) {
        holder.setText(R.id.txtName, item.getPlayerName());
        holder.setText(R.id.txover, item.getTotalOver() + "");
        holder.setText(R.id.txtmadain, item.getMaiden() + "");
        holder.setText(R.id.txt_run, item.getTotalRun() + "");
        holder.setText(R.id.txt_wkt, item.getTotalWkt() + "");
        holder.setText(R.id.txt_nb, item.getNb() + "");
        holder.setText(R.id.txt_wb, item.getWd() + "");
        holder.setText(R.id.txt_eco, decimalFormat.format(item.getEconomy()));
    }

    @Override
    public int getItemCount() {
        // Reports one more position than there are bowlers in inningDetails, e.g. 5 bowlers give
        // 6.
        return inningDetails.size() + 1;
    }

    /** Empties the rows shown. */
    public void clear() {
        // Clears the list the adapter reads through getData, and notifyDataSetChanged then makes
        // the view drop every row.
        getData().clear();
        notifyDataSetChanged();
    }
}
