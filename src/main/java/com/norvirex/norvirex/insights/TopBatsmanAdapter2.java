/*
 * Binds top-batsman rows into square-cornered cards showing name, photo and a stats line of
 * matches, runs, 4s, 6s and strike rate. Card colour and divider visibility are public fields read
 * on every bind, so a change applies to rows bound afterwards. The photo, name and wagon-wheel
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
import com.norvirex.norvirex.model.TopBatsman;

import java.util.List;

public class TopBatsmanAdapter2 extends BaseQuickAdapter<TopBatsman, BaseViewHolder > {

    private List<TopBatsman> batsmen;
    /**
     * Holds a colour resource id, not a colour value; it is resolved through ContextCompat on each
     * bind.
     */
    public int cardColorRes = R.color.dark_gray;
    /**
     * Passed straight to setGone, so true shows the divider and false hides it.
     */
    public boolean showDivider = false;

    public TopBatsmanAdapter2(Context context, int layoutId, List<TopBatsman> bowlers) {
        super(layoutId,bowlers);
        this.batsmen=bowlers;
    }

    @Override
    protected void convert(BaseViewHolder holder, TopBatsman data) {

        CardView cardView = (CardView) holder.getView(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, cardColorRes));
        cardView.setRadius(0);

        holder.setGone(com.norvirex.superdad.R.id.viewDivider, showDivider);
        holder.setText(com.norvirex.superdad.R.id.tvPlayerName, data.getPlayerName());

        ImageView playerImage = (ImageView) holder.getView(R.id.ivPlayer);
        if (data.getProfilePhoto() == null) {
            holder.setImageResource(R.id.ivPlayer,R.drawable.default_player);
        } else {
            AppUtils.loadImage(mContext, data.getProfilePhoto(), playerImage, true,true,-1,false,null,"s", "user_profile/");
        }

        // The wagon-wheel image and label are always shown for batsmen.
        holder.setGone(R.id.ivTopPlayerWagonWheel,true);
        holder.setGone(R.id.tvTopPlayerWagonWheel,true);

        holder.addOnClickListener(R.id.ivPlayer);
        holder.addOnClickListener(com.norvirex.superdad.R.id.tvPlayerName);
        holder.addOnClickListener(R.id.ivTopPlayerWagonWheel);
        holder.addOnClickListener(R.id.tvTopPlayerWagonWheel);


        TextView tvData = (TextView) holder.getView(R.id.tvPlayerData);

        // The first four figures end in " | " via getSpannableText, and strike rate is appended
        // plain, e.g. "M: 12 | R: 410 | 4s: 38 | 6s: 11 | SR: 131.2".
        tvData.setText(AppUtils.getSpannableText(mContext, "M: " + data.getTotalMatch() + " | ", "|",ContextCompat.getColor(mContext,R.color.gray_text),1.0f));
        tvData.append(AppUtils.getSpannableText(mContext, "R: " + data.getTotalRuns() + " | ", "|",ContextCompat.getColor(mContext,R.color.gray_text),1.0f));
        tvData.append(AppUtils.getSpannableText(mContext, "4s: " + data.get4s() + " | ", "|",ContextCompat.getColor(mContext,R.color.gray_text),1.0f));
        tvData.append(AppUtils.getSpannableText(mContext, "6s: " + data.get6s() + " | ", "|",ContextCompat.getColor(mContext,R.color.gray_text),1.0f));
        tvData.append("SR: "+data.getSR());

    }



    @Override
    public int getItemCount() {
        return batsmen.size();
    }

    public void clearItems(){
        // Size is read before clearing because the list is empty afterwards; with 3 rows this
        // notifies removal of positions 0 to 2.
        int size =  getData().size();
        getData().clear();
        notifyItemRangeRemoved(0,size);
    }
}
