/*
 * Shows TopBatsman rows as flat cards with the player's name, a pro badge, a photo and one line of
 * stats. The batting flag set in the constructor picks the stats: runs, balls, 0s, 4s, 6s and
 * strike rate for batting, or overs, maidens, runs, wickets, 0s, 4s, 6s and economy for bowling.
 * Each stat segment is built with AppUtils.getSpannableText and appended in a fixed order after a
 * first setText, so each bind replaces the previous row's text. The row count comes from the list
 * given to the constructor.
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

public class TopBatsmanAdapter3 extends BaseQuickAdapter<TopBatsman, BaseViewHolder> {

    private List<TopBatsman> batsmen;
    /**
     * Kept for the card background color; the other color and image calls use the base adapter's
     * mContext.
     */
    private Context context;
    private boolean batting;

    /**
     * @param layoutResId The layout resource id of each item.
     */
    public TopBatsmanAdapter3(Context context, int layoutResId, List<TopBatsman> data, boolean batting) {
        super(layoutResId, data);
        this.batsmen = data;
        this.context = context;
        this.batting = batting;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopBatsman item) {
        CardView cardView = (CardView) helper.getView(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.dark_bold_text));
        // Background and zero radius are set on each bind, overriding the card's layout look for
        // every row.
        cardView.setRadius(0f);
        helper.setGone(com.norvirex.superdad.R.id.viewDivider, true);
        helper.setText(com.norvirex.superdad.R.id.tvPlayerName, item.getPlayerName());
        TextView tvPlayerName = (TextView) helper.getView(com.norvirex.superdad.R.id.tvPlayerName);
        // The badge goes in the right-hand drawable slot only when getIsPlayerPro is 1; any other
        // value passes 0, which clears a badge left from a recycled row.
        tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getIsPlayerPro() == 1 ? R.drawable.pro_badge_green_without_shadow : 0, 0);
        ImageView imageView = (ImageView) helper.getView(R.id.ivPlayer);
        // Only null falls back to the default drawable; any other value, even an empty string,
        // goes to AppUtils.loadImage.
        if (item.getProfilePhoto() == null) {
            helper.setImageResource(R.id.ivPlayer, R.drawable.default_player);
        } else {
            AppUtils.loadImage(mContext, item.getProfilePhoto(), imageView, true, true, -1, false, null, "s", "user_profile/");
        }

        TextView tvPlayerData = (TextView) helper.getView(R.id.tvPlayerData);

        if (batting) {
            // setText starts the line fresh and later segments are appended. A "*" follows the
            // runs when getIsOut is 0, so 45 runs not out gives "R: 45* | ". Each segment ends in
            // " | " and passes "|" with the gray_text color to getSpannableText.
            tvPlayerData.setText(AppUtils.getSpannableText(mContext, "R: " + item.getTotalRuns() + (item.getIsOut() == 0 ? "*" : "") + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getSpannableText(mContext, "B: " + item.getBalls() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getSpannableText(mContext, "0s: " + item.get_0s() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getSpannableText(mContext, "4s: " + item.get4s() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getSpannableText(mContext, "6s: " + item.get6s() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1.0f));
            // The last segment has no separator and is appended as plain text.
            tvPlayerData.append("SR: " + item.getSR());
        } else {
            // Bowling segments follow this order, e.g. "Ov: 4 | M: 0 | R: 28 | W: 2 | " before the
            // dot-ball and boundary counts.
            tvPlayerData.setText(AppUtils.getSpannableText(mContext, "Ov: " + item.getOvers() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getSpannableText(mContext, "M: " + item.getMaidens() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getSpannableText(mContext, "R: " + item.getTotalRuns() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getSpannableText(mContext, "W: " + item.getWickets() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getSpannableText(mContext, "0s: " + item.get_0s() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getSpannableText(mContext, "4s: " + item.get4s() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getSpannableText(mContext, "6s: " + item.get6s() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1.0f));
            // The economy rate ends the line as plain text with no trailing separator.
            tvPlayerData.append("Eco: " + item.getEconomyRate());
        }

    }

    /**
     * Counts the list passed to the constructor, since batsmen is only set there.
     */
    @Override
    public int getItemCount() {
        return batsmen.size();
    }
}
