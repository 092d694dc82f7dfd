/*
 * Binds tournament cards: name, premium badge, date range, city, cover photo, a status label and a
 * notification bell. The status comes from the item's type, and the bell from the public
 * notificationEnabled flag. convert reads that flag only at bind time, so changing it affects rows
 * once they are rebound.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.superdad.R;

import java.util.List;

public class TournamentAdapter extends BaseQuickAdapter<TournamentModel, BaseViewHolder> {
    private List<TournamentModel> tournaments;
    private Context context;
    int selectedIndex = -1;
    /**
     * Set by the owner; when true, every card shows the notification icon and registers it for
     * child clicks.
     */
    public boolean notificationEnabled = false;

    public TournamentAdapter(Context context, int layoutResId, List<TournamentModel> matches) {
        super(layoutResId, matches);
        this.tournaments = matches;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TournamentModel item) {
        helper.setText(R.id.txt_name, item.getName());

        // The category name must be non-null here. "premium" in any letter case shows the badge;
        // anything else hides it.
        if (!item.getCategoryName().isEmpty() && item.getCategoryName().equalsIgnoreCase("PREMIUM"))
            helper.setGone(com.norvirex.norvirex.R.id.imgPremium, true);
        else
            helper.setGone(com.norvirex.norvirex.R.id.imgPremium, false);

        // Both dates are reparsed from "yyyy-MM-dd'T'HH:mm:ss" text into day, short month name and
        // year, and the end date is prefixed with "to ".
        helper.setText(com.norvirex.norvirex.R.id.txt_from_date, "" + AppUtils.formatDate(item.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        helper.setText(com.norvirex.norvirex.R.id.txt_to_date, "to " + AppUtils.formatDate(item.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        helper.setText(R.id.tvLocation, item.getCityName());

        ImageView imageView = helper.getView(com.norvirex.norvirex.R.id.img_bg);
        // An empty cover photo falls back to a bundled drawable. Otherwise the image loads with
        // the "l" size and "tournament_cover/" folder arguments.
        if (AppUtils.isEmptyString(item.getCoverPhoto()))
            imageView.setImageResource(com.norvirex.norvirex.R.drawable.about);
        else
            AppUtils.loadImage(context, item.getCoverPhoto(), imageView, false, false, -1, false, null, "l", "tournament_cover/");

        CardView cvMatchStatus = helper.getView(com.norvirex.norvirex.R.id.cvMatchStatus);
        // Type 1 is Ongoing in red and 2 is Upcoming in orange. Every other value, including 0, is
        // Past in dark gray. The label is made visible in all three cases.
        if (item.getType() == 1) {
            helper.setGone(R.id.tvMatchType, true);
            helper.setText(R.id.tvMatchType, "Ongoing");
            cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, com.norvirex.norvirex.R.color.red_text));
        } else if (item.getType() == 2) {
            helper.setGone(R.id.tvMatchType, true);
            helper.setText(R.id.tvMatchType, "Upcoming");
            cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, com.norvirex.norvirex.R.color.orange_light));
        } else {
            helper.setGone(R.id.tvMatchType, true);
            helper.setText(R.id.tvMatchType, "Past");
            cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, com.norvirex.norvirex.R.color.dark_gray));
        }

        //For notification
        if ("1".equalsIgnoreCase("1") && notificationEnabled) {
            helper.setGone(com.norvirex.norvirex.R.id.imgNotification, true);
            helper.addOnClickListener(com.norvirex.norvirex.R.id.imgNotification);
        } else {
            helper.setGone(com.norvirex.norvirex.R.id.imgNotification, false);
        }

        //for follow tournament
        if (!NorviRex.getInstance().isLoggedOut() && !"1".equalsIgnoreCase("1")) {
            helper.setGone(R.id.btnFollow, true);
            helper.addOnClickListener(R.id.btnFollow);
            if (item.getIsFavourite() == 1) {
                helper.setText(R.id.btnFollow, context.getString(com.norvirex.norvirex.R.string.following));
                helper.setTextColor(R.id.btnFollow, context.getResources().getColor(com.norvirex.norvirex.R.color.gray_text));
                helper.setBackgroundRes(R.id.btnFollow, com.norvirex.norvirex.R.drawable.ripple_btn_from_gallary_corner);
            } else {
                helper.setText(R.id.btnFollow, context.getString(com.norvirex.norvirex.R.string.follow));
                helper.setTextColor(R.id.btnFollow, context.getResources().getColor(com.norvirex.norvirex.R.color.white));
                helper.setBackgroundRes(R.id.btnFollow, com.norvirex.norvirex.R.drawable.ripple_btn_save_corner);
            }

        } else {
            helper.setGone(R.id.btnFollow, false);
        }
    }
}
