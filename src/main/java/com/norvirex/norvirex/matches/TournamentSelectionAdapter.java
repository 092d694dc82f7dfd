/*
 * Lists tournaments as fixed-width cards, at most one of which is marked as chosen. convert sizes
 * each card, loads its logo and styles it by comparing the row's layout position with
 * selectedPosition. setSelectedPosition stores a new position and rebinds every row, and
 * getSelectedTournament maps that position back into the list handed to the constructor.
 */
package com.norvirex.norvirex.matches;

import android.content.Context;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TournamentModel;

import java.util.List;

public class TournamentSelectionAdapter extends BaseQuickAdapter<TournamentModel, BaseViewHolder> {


    private int selectedPosition = -1;
    int cardWidth;

    List<TournamentModel> tournaments;

    public TournamentSelectionAdapter(Context context, List<TournamentModel> data) {
        super(R.layout.raw_tournamet_selection, data);
        this.tournaments=data;
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives 1080
        // * 90 / 100 = 972 pixels per card.
        cardWidth = context.getResources().getDisplayMetrics().widthPixels * 90 / 100;
    }


    @Override
    protected void convert(BaseViewHolder helper, TournamentModel item) {

        helper.setText(R.id.tvName, item.getName());
        CardView cv=helper.getView(R.id.card_view);

        // Applied on each bind so every card, new or recycled, gets the width computed once in the
        // constructor.
        cv.getLayoutParams().width=cardWidth;

        CircleImageView logoView = helper.getView(R.id.img);
        // Only null falls back to the default drawable; an empty string is still passed to the
        // image loader.
        if (item.getLogo() == null) {
            logoView.setImageResource(R.drawable.default_player);
        } else {
            AppUtils.loadImage(mContext, item.getLogo(), logoView, false, false, -1, false, null, "s", "tournament_logo/");
        }

        if (selectedPosition == helper.getLayoutPosition())
            highlightView(helper.itemView);
        else
            unhighlightView(helper.itemView);

    }
    private void highlightView(View v) {
        CardView cv = (CardView)v.findViewById(R.id.card_view);

        cv.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        v.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        v.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
    }

    private void unhighlightView(View v) {
        CardView cv = (CardView)v.findViewById(R.id.card_view);
        cv.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background));
        v.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        v.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
    }

    public TournamentModel getSelectedTournament() {
        // -1 yields null, meaning no tournament has been picked.
        if (selectedPosition != -1)
            return tournaments.get(selectedPosition);
        return null;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds all rows, not just the old and new ones, so the previous highlight is cleared in
        // the same pass.
        notifyDataSetChanged();
    }

}
