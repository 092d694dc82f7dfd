/*
 * Shows rounds as cards with a single selection tracked by position. A round whose id is -1 is
 * drawn as a dark gray row and never takes the selection highlight; other rounds turn green at the
 * selected position and stay plain elsewhere. The host sets the choice with setSelectedPosition
 * and reads it back with getSelectedRound.
 */
package com.norvirex.norvirex.matches;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Round;

import java.util.List;

public class RoundAdapter extends BaseQuickAdapter<Round, BaseViewHolder> {
    /**
     * -1 means nothing is selected; any other value is an index into rounds.
     */
    private   int selectedPosition = -1;
    List<Round>rounds;

    public RoundAdapter(List<Round> rounds) {
        super(R.layout.raw_round_item, rounds);
        this.rounds =rounds;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void convert(BaseViewHolder helper, final Round item) {
        helper.setText(com.norvirex.superdad.R.id.tvName, item.getRoundName());

        // Rounds with id -1 skip highlighting entirely, so even at the selected position their
        // card keeps the dark gray applied below.
        if(item.getRoundId()!=-1) {
            if (selectedPosition == helper.getLayoutPosition()) {
                highlightCard(helper.itemView);
            } else {
                resetCard(helper.itemView);
            }
        }
        RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams)helper.getView(com.norvirex.superdad.R.id.tvName).getLayoutParams();
        if (item.getRoundId() == -1 ) {
            helper.getView(com.norvirex.superdad.R.id.tvName).setLayoutParams(layoutParams);
            helper.getView(R.id.rltRoundBg).setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_gray));
            ((CardView) helper.getView(R.id.card_view)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_gray));
            helper.setTextColor(com.norvirex.superdad.R.id.tvName, ContextCompat.getColor( mContext,R.color.white));
        }
        else {
            // Ordinary rounds get the normal background and dark text, which also restores rows
            // recycled from a dark gray id -1 row.
            helper.getView(com.norvirex.superdad.R.id.tvName).setLayoutParams(layoutParams);
            helper.getView(R.id.rltRoundBg).setBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background));
            helper.setTextColor(com.norvirex.superdad.R.id.tvName, ContextCompat.getColor(mContext,R.color.black_text));
        }
    }
    /**
     * Rebinds every row because the old position is not kept separately; moving from 1 to 3 needs
     * row 1 reset and row 3 highlighted.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    private void highlightCard(View view) {
        ((CardView) view.findViewById(R.id.card_view)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
    }

    private void resetCard(View view) {
        ((CardView) view.findViewById(R.id.card_view)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background));
    }
    /**
     * Reads from the list given to the constructor and returns null while nothing is selected.
     */
    public Round getSelectedRound(){
        if(selectedPosition!=-1)
            return rounds.get(selectedPosition);
        else
            return null;
    }
}
