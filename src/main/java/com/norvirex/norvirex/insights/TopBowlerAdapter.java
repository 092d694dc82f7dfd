/*
 * Binds top-bowler rows into square-cornered cards showing name, photo and a stats line of overs,
 * maidens, runs, wickets and economy. As in the batsman adapter, card colour and divider
 * visibility are public fields read on every bind. The photo, name, wagon-wheel and wicket-type
 * views report taps as child clicks. clearItems empties the list and notifies the removed range.
 */
package com.norvirex.norvirex.insights;

import android.content.Context;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TopBowler;

import java.util.List;

public class TopBowlerAdapter extends BaseQuickAdapter<TopBowler, BaseViewHolder > {

    private List<TopBowler> bowlers;
    /**
     * Holds a colour resource id resolved through ContextCompat on each bind; it defaults to
     * dark_gray.
     */
    public int cardColorRes = R.color.dark_gray;
    /**
     * Passed straight to setGone, so true shows the divider; the default false hides it.
     */
    public boolean showDivider = false;

    public TopBowlerAdapter(Context context, int layoutId, List<TopBowler> bowlers) {
        super(layoutId,bowlers);
        this.bowlers=bowlers;
    }

    @Override
    protected void convert(BaseViewHolder holder, TopBowler data) {

        CardView cardView = (CardView) holder.getView(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, cardColorRes));
        cardView.setRadius(0);

        holder.setGone(com.norvirex.superdad.R.id.viewDivider, showDivider);
        holder.setText(com.norvirex.superdad.R.id.tvPlayerName, data.getPlayerName());

        ImageView playerImage = (ImageView) holder.getView(R.id.ivPlayer);
        if (data.getProfilePhoto() == null) {
            holder.setImageResource(R.id.ivPlayer,R.drawable.default_player);
        } else {
            // Bowler photos use the "m" size argument, where the batsman rows use "s".
            AppUtils.loadImage(mContext, data.getProfilePhoto(), playerImage, true,true,-1,false,null,"m", "user_profile/");
        }

        holder.addOnClickListener(R.id.ivPlayer);
        holder.addOnClickListener(com.norvirex.superdad.R.id.tvPlayerName);
        holder.addOnClickListener(R.id.ivTopPlayerWagonWheel);
        holder.addOnClickListener(R.id.tvTopPlayerWagonWheel);
        holder.addOnClickListener(R.id.ivTopPlayerTypesOfWickets);
        holder.addOnClickListener(R.id.tvTopPlayerTypesOfWickets);

        // Both the wicket-type and the wagon-wheel image and label are always shown for bowlers.
        holder.setGone(R.id.ivTopPlayerTypesOfWickets,true);
        holder.setGone(R.id.tvTopPlayerTypesOfWickets,true);
        holder.setGone(R.id.ivTopPlayerWagonWheel,true);
        holder.setGone(R.id.tvTopPlayerWagonWheel,true);


        TextView tvData = (TextView) holder.getView(R.id.tvPlayerData);
        // Each figure but the last ends in " | ", and economy is appended plain, e.g. "Ov: 4 | M:
        // 0 | R: 28 | W: 2 | E: 7.0".
        tvData.setText(AppUtils.getSpannableText(mContext, "Ov: " + data.getOvers() + " | ", "|",ContextCompat.getColor(mContext,R.color.gray_text),1.0f));
        tvData.append(AppUtils.getSpannableText(mContext, "M: " + data.getMaidens() + " | ", "|",ContextCompat.getColor(mContext,R.color.gray_text),1.0f));
        tvData.append(AppUtils.getSpannableText(mContext, "R: " + data.getRuns() + " | ", "|",ContextCompat.getColor(mContext,R.color.gray_text),1.0f));
        tvData.append(AppUtils.getSpannableText(mContext, "W: " + data.getTotalWickets() + " | ", "|",ContextCompat.getColor(mContext,R.color.gray_text),1.0f));
        tvData.append("E: "+data.getEconomy());
    }

    @Override
    public int getItemCount() {
        // Counts the list kept from the constructor.
        return bowlers.size();
    }

    public void clearItems(){
        // Size is read before clearing because the list is empty afterwards, so the removed range
        // covers every row that was shown.
        int size =  getData().size();
        getData().clear();
        notifyItemRangeRemoved(0,size);
    }
}
