package com.norvirex.norvirex.insights;

import android.content.Context;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TopBatsman;

import java.util.List;

/**
 * Binds a batting or bowling stat row per player; the batting flag set at construction picks which
 * set of figures is written.
 */
public class TopBatsmanAdapter3 extends b_2<TopBatsman, d_2> {

    private List<TopBatsman> batsmen;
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
    protected void a(d_2 helper, TopBatsman item) {
        CardView cardView = (CardView) helper.d(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.dark_bold_text));
        cardView.setRadius(0f);
        helper.b(com.norvirex.superdad.R.id.viewDivider, true);
        helper.a(com.norvirex.superdad.R.id.tvPlayerName, item.getPlayerName());
        TextView tvPlayerName = (TextView) helper.d(com.norvirex.superdad.R.id.tvPlayerName);
        // Only a value of exactly 1 shows the pro badge at the end of the name; any other value
        // clears the end drawable, which matters because rows are recycled.
        tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getIsPlayerPro() == 1 ? R.drawable.pro_badge_green_without_shadow : 0, 0);
        ImageView imageView = (ImageView) helper.d(R.id.ivPlayer);
        // A null photo falls back to the default image; an empty, non-null string still goes to
        // the loader.
        if (item.getProfilePhoto() == null) {
            helper.c(R.id.ivPlayer, R.drawable.default_player);
        } else {
            AppUtils.loadImage(b_4, item.getProfilePhoto(), imageView, true, true, -1, false, null, "s", "user_profile/");
        }

        TextView tvPlayerData = (TextView) helper.d(R.id.tvPlayerData);

        if (batting) {
            // The first segment uses setText so a recycled row's old text is replaced; later
            // segments append to it. An isOut of 0 marks the runs not out, e.g. "R: 45* | ".
            tvPlayerData.setText(AppUtils.getColoredSpannable(b_4, "R: " + item.getTotalRuns() + (item.getIsOut() == 0 ? "*" : "") + " | ", "|", ContextCompat.getColor(b_4, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getColoredSpannable(b_4, "B: " + item.getBalls() + " | ", "|", ContextCompat.getColor(b_4, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getColoredSpannable(b_4, "0s: " + item.get_0s() + " | ", "|", ContextCompat.getColor(b_4, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getColoredSpannable(b_4, "4s: " + item.get4s() + " | ", "|", ContextCompat.getColor(b_4, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getColoredSpannable(b_4, "6s: " + item.get6s() + " | ", "|", ContextCompat.getColor(b_4, R.color.gray_text), 1.0f));
            // The last figure has no trailing separator, so it is appended as plain text instead
            // of a coloured spannable.
            tvPlayerData.append("SR: " + item.getSR());
        } else {
            // Bowling rows start with overs and end with economy, giving e.g. "Ov: 4 | M: 0 | R:
            // 30 | W: 2 | ... | Eco: 7.5".
            tvPlayerData.setText(AppUtils.getColoredSpannable(b_4, "Ov: " + item.getOvers() + " | ", "|", ContextCompat.getColor(b_4, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getColoredSpannable(b_4, "M: " + item.getMaidens() + " | ", "|", ContextCompat.getColor(b_4, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getColoredSpannable(b_4, "R: " + item.getTotalRuns() + " | ", "|", ContextCompat.getColor(b_4, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getColoredSpannable(b_4, "W: " + item.getWickets() + " | ", "|", ContextCompat.getColor(b_4, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getColoredSpannable(b_4, "0s: " + item.get_0s() + " | ", "|", ContextCompat.getColor(b_4, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getColoredSpannable(b_4, "4s: " + item.get4s() + " | ", "|", ContextCompat.getColor(b_4, R.color.gray_text), 1.0f));
            tvPlayerData.append(AppUtils.getColoredSpannable(b_4, "6s: " + item.get6s() + " | ", "|", ContextCompat.getColor(b_4, R.color.gray_text), 1.0f));
            tvPlayerData.append("Eco: " + item.getEconomyRate());
        }

    }

    @Override
    public int a() {
        // Counts the list passed to the constructor, so changes to that same list show up here.
        return batsmen.size();
    }
}
