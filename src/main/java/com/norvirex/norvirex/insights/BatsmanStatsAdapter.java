/*
 * Binds one row per TopBatsman into a card showing the player's name, photo, pro badge and a
 * one-line stats summary, choosing batting or bowling figures by a flag fixed at construction. The
 * list given to the constructor goes to the base adapter and is also kept to report the row count.
 * convert runs for each row being displayed and rewrites the visibility and compound drawables it
 * touches, so a recycled row does not keep another player's state. Taps on the photo, and per mode
 * on the wagon-wheel and wicket-type views, are registered as child clicks for the host to handle.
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

public class BatsmanStatsAdapter extends BaseQuickAdapter<TopBatsman, BaseViewHolder > {

    private List<TopBatsman> batsmen;
    /**
     * Set only in the constructor, so every row of one adapter takes the same branch in convert:
     * true gives average, strike rate, 4s and 6s plus the scoring region, false gives economy,
     * average and strike rate.
     */
    private boolean isBatting;
    private boolean showExtra;
    private Context context;

    public BatsmanStatsAdapter(Context context, int layoutId, List<TopBatsman> batsmen, boolean isBatting, boolean showExtra) {
        super(layoutId,batsmen);
        this.batsmen=batsmen;
        this.context = context;
        this.isBatting = isBatting;
        this.showExtra = showExtra;
    }

    @Override
    protected void convert(BaseViewHolder holder, TopBatsman batsman) {

        CardView cardView = (CardView) holder.getView(R.id.card_view);
        // Every card gets the same fixed background colour and square corners here, unlike the
        // top-player adapters, where the colour is a settable field.
        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.dark_bold_text));
        cardView.setRadius(0);

        // In this holder API setGone(id, true) makes the view visible and false makes it gone, so
        // the divider is always shown.
        holder.setGone(com.norvirex.superdad.R.id.viewDivider, true);
        holder.setText(com.norvirex.superdad.R.id.tvPlayerName, batsman.getPlayerName());

        TextView tv = (TextView) holder.getView(com.norvirex.superdad.R.id.tvPlayerName);
        // The pro badge goes in the right-hand drawable slot only when getIsPlayerPro() is 1;
        // passing 0 for any other value clears a badge left over from a recycled row.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, ((batsman.getIsPlayerPro() == 1) ? R.drawable.pro_badge_green_without_shadow : 0), 0);

        ImageView playerImage = (ImageView) holder.getView(R.id.ivPlayer);
        // A null photo falls back to the bundled default image; otherwise the image is loaded from
        // the "user_profile/" folder with the "s" size argument.
        if (batsman.getProfilePhoto() == null) {
            holder.setImageResource(R.id.ivPlayer,R.drawable.default_player);
        } else {
            AppUtils.loadImage(mContext, batsman.getProfilePhoto(), playerImage, true,true,-1,false,null,"s", "user_profile/");
        }

        holder.addOnClickListener(R.id.ivPlayer);
        TextView tvData = (TextView) holder.getView(R.id.tvPlayerData);


        if (isBatting) {
            // Each segment ends in " | " and is built by getSpannableText with "|" and the gray
            // text colour; the last figure is appended as plain text with no trailing separator,
            // e.g. "Avg: 32.5 | SR: 128.4 | 4s: 21 | 6s: 9".
            tvData.setText(AppUtils.getSpannableText(mContext, "Avg: " + batsman.getAverage() + " | ", "|",ContextCompat.getColor(mContext,R.color.gray_text),1.0f));
            tvData.append(AppUtils.getSpannableText(mContext, "SR: " + batsman.getSR() + " | ", "|",ContextCompat.getColor(mContext,R.color.gray_text),1.0f));
            tvData.append(AppUtils.getSpannableText(mContext, "4s: " + batsman.get4s() + " | ", "|",ContextCompat.getColor(mContext,R.color.gray_text),1.0f));
            tvData.append("6s: " + batsman.get6s());

            // An empty scoring region hides that row entirely; otherwise it is shown and filled
            // through the scoring_region string resource.
            if (AppUtils.isEmptyString(batsman.getScoringRegion())){
                holder.setGone(R.id.tvScoringRegion, false);
            } else {
                holder.setGone(R.id.tvScoringRegion, true);
                holder.setText(R.id.tvScoringRegion, mContext.getString(R.string.scoring_region, batsman.getScoringRegion()));
            }

            holder.setGone(R.id.tvTopPlayerWagonWheel, true);
            holder.setGone(R.id.ivTopPlayerWagonWheel, true);
            // Registered as child clicks so the host's item-child listener receives taps on the
            // wagon-wheel image and label.
            holder.addOnClickListener(R.id.ivTopPlayerWagonWheel);
            holder.addOnClickListener(R.id.tvTopPlayerWagonWheel);
        } else {
            // Bowling mode puts economy first, e.g. "Eco: 6.8 | Avg: 24.1 | SR: 21.3", and leaves
            // the scoring region untouched because one adapter never mixes modes.
            tvData.setText(AppUtils.getSpannableText(mContext, "Eco: " + batsman.getEconomyRate() + " | ", "|",ContextCompat.getColor(mContext,R.color.gray_text),1.0f));
            tvData.append(AppUtils.getSpannableText(mContext, "Avg: " + batsman.getAverage() + " | ", "|",ContextCompat.getColor(mContext,R.color.gray_text),1.0f));
            tvData.append("SR: "+batsman.getSR());

            holder.setGone(R.id.tvTopPlayerWagonWheel, true);
            holder.setGone(R.id.ivTopPlayerWagonWheel, true);

            // Bowling rows also show the wicket-type image and label, which batting rows never
            // touch.
            holder.setGone(R.id.ivTopPlayerTypesOfWickets, true);
            holder.setGone(R.id.tvTopPlayerTypesOfWickets, true);

            holder.addOnClickListener(R.id.ivTopPlayerWagonWheel);
            holder.addOnClickListener(R.id.tvTopPlayerWagonWheel);
            holder.addOnClickListener(R.id.ivTopPlayerTypesOfWickets);
            holder.addOnClickListener(R.id.tvTopPlayerTypesOfWickets);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list kept from the constructor.
        return batsmen.size();
    }


}
