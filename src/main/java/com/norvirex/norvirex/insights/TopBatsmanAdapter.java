/*
 * Renders top-player cards in one of two modes fixed at construction. Strike-rate mode shows "SR:"
 * with an optional scoring-region line. The other mode shows "Avg. WK:" with the wickets value and
 * a per-match caption. Every card gets a dark square background, the name with a pro badge when
 * the pro flag is 1, and the photo or a default image. Follow-up buttons are shown and registered
 * as child clicks, so the host's item-child listener can tell from the view id which one was
 * tapped.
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

public class TopBatsmanAdapter extends BaseQuickAdapter<TopBatsman, BaseViewHolder> {
    private Context context;
    private List<TopBatsman> batsmen;
    /**
     * true selects the strike-rate layout; false selects the wickets layout, which also shows the
     * types-of-wickets button.
     */
    private boolean strikeRateMode;

    public TopBatsmanAdapter(Context context, int layout, List<TopBatsman> data, boolean strikeRateMode) {
        super(layout, data);
        batsmen = data;
        this.context = context;
        this.strikeRateMode = strikeRateMode;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TopBatsman topBatsman) {
        CardView cardView = baseViewHolder.getView(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.dark_bold_text));
        // A zero radius gives the card square corners.
        cardView.setRadius(0);
        baseViewHolder.setGone(com.norvirex.superdad.R.id.viewDivider, true);
        baseViewHolder.setText(com.norvirex.superdad.R.id.tvPlayerName, topBatsman.getPlayerName());
        TextView textView = baseViewHolder.getView(com.norvirex.superdad.R.id.tvPlayerName);
        // The badge is placed at the end of the name; passing 0 clears any badge left over from a
        // recycled row.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, topBatsman.getIsPlayerPro() == 1 ? R.drawable.pro_badge_green_without_shadow : 0, 0);
        ImageView ivPlayer = baseViewHolder.getView(R.id.ivPlayer);
        if (topBatsman.getProfilePhoto() == null) {
            baseViewHolder.setImageResource(R.id.ivPlayer, R.drawable.default_player);
        } else {
            AppUtils.loadImage(mContext, topBatsman.getProfilePhoto(), ivPlayer, true, true, -1, false, null, "s", "user_profile/");
        }
        TextView tvScore = baseViewHolder.getView(R.id.tvScore);
        baseViewHolder.addOnClickListener(R.id.ivPlayer);
        if (strikeRateMode) {
            tvScore.setText("SR: " + topBatsman.getSR());
            // An empty scoring region hides the line rather than showing the format string with
            // nothing filled in.
            if (AppUtils.isEmptyString(topBatsman.getScoringRegion())) {
                baseViewHolder.setGone(R.id.tvScoringRegion, false);
            } else {
                baseViewHolder.setGone(R.id.tvScoringRegion, true);
                // The region is the format argument of the scoring_region string resource.
                baseViewHolder.setText(R.id.tvScoringRegion, mContext.getString(R.string.scoring_region, topBatsman.getScoringRegion()));
            }
            baseViewHolder.setGone(R.id.tvTopPlayerWagonWheel, true);
            baseViewHolder.setGone(R.id.ivTopPlayerWagonWheel, true);
            baseViewHolder.addOnClickListener(R.id.ivTopPlayerWagonWheel);
            baseViewHolder.addOnClickListener(R.id.tvTopPlayerWagonWheel);
            baseViewHolder.addOnClickListener(R.id.ivPlayer);
        } else {
            // Shows getWickets with the "Avg. WK" prefix, and the per_match caption below it is
            // always visible in this mode.
            tvScore.setText("Avg. WK: " + topBatsman.getWickets());
            baseViewHolder.setText(R.id.tvScoringRegion, mContext.getString(R.string.per_match));
            baseViewHolder.setGone(R.id.tvScoringRegion, true);
            baseViewHolder.setGone(R.id.tvTopPlayerWagonWheel, true);
            baseViewHolder.setGone(R.id.ivTopPlayerWagonWheel, true);
            // Only this mode touches the types-of-wickets views, showing both and making them
            // clickable.
            baseViewHolder.setGone(R.id.ivTopPlayerTypesOfWickets, true);
            baseViewHolder.setGone(R.id.tvTopPlayerTypesOfWickets, true);
            baseViewHolder.addOnClickListener(R.id.ivTopPlayerWagonWheel);
            baseViewHolder.addOnClickListener(R.id.tvTopPlayerWagonWheel);
            baseViewHolder.addOnClickListener(R.id.ivTopPlayerTypesOfWickets);
            baseViewHolder.addOnClickListener(R.id.tvTopPlayerTypesOfWickets);
        }
    }

    /**
     * Counts rows from the list passed to the constructor.
     */
    @Override
    public int getItemCount() {
        return batsmen.size();
    }
}
