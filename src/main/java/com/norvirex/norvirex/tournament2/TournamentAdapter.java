/*
 * Binds each tournament row in a list to its card view. The constructor works out a fixed card
 * width once, and convert fills one recycled row from one TournamentModel: the premium badge, the
 * name, dates and city, the cover image, a coloured status label, and a follow button. Because
 * rows are recycled, every branch sets both possible states of each view.
 */
package com.norvirex.norvirex.tournament2;

import android.content.Context;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TournamentModel;

import java.util.List;

public class TournamentAdapter extends BaseQuickAdapter<TournamentModel, BaseViewHolder> {
    /**
     * Holds the same list that is passed to the base adapter, so changes to it are seen by both.
     */
    List<TournamentModel> tournaments;
    private Context context;
    /**
     * Worked once in the constructor. For example, a screen 1080 px wide gives 1080*97/100 = 1047
     * px, because integer division drops the .6.
     */
    int cardWidth;

    private int selectedPosition = -1;

    public TournamentAdapter(List<TournamentModel> tournaments, Context context) {

        super(R.layout.raw_tournament, tournaments);
        this.tournaments = tournaments;
        this.context = context;

        // Each card takes 97% of the screen width
        cardWidth = (context.getResources().getDisplayMetrics().widthPixels * 97) / 100;
    }

    /**
     * Called for each row as it is bound. It overwrites every view it touches, so a recycled row
     * never keeps values from an earlier tournament.
     */
    @Override

    protected void convert(BaseViewHolder helper, TournamentModel tournament) {

        ((CardView) helper.getView(R.id.card_view)).getLayoutParams().width = cardWidth;

        // The match ignores case, so "Premium" counts too. The badge flag is true only in that
        // case and false otherwise.
        if (!tournament.getCategoryName().isEmpty() && tournament.getCategoryName().equalsIgnoreCase("PREMIUM")) {
            helper.setGone(R.id.imgPremium, true);
        } else {
            helper.setGone(R.id.imgPremium, false);
        }

        CardView cardView = (CardView) helper.getView(R.id.cvMatchStatus);

        helper.setText(com.norvirex.superdad.R.id.txt_name, tournament.getName());
        // Converts the stored timestamp pattern to day, short month and year for display. The end
        // date is prefixed with "to ".
        helper.setText(R.id.txt_from_date, "" + AppUtils.formatDate(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        helper.setText(R.id.txt_to_date, "to " + AppUtils.formatDate(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        helper.setText(com.norvirex.superdad.R.id.tvLocation, tournament.getCityName());

        ImageView imageView = (ImageView) helper.getView(R.id.img_bg);

        // A tournament with no cover photo falls back to a bundled drawable. Otherwise the image
        // is loaded from the "tournament_cover/" folder.
        if (AppUtils.isEmptyString(tournament.getCoverPhoto())) {
            imageView.setImageResource(R.drawable.about);
        } else {
            AppUtils.loadImage(context, tournament.getCoverPhoto(), imageView, false, false,
                    -1, false, null, "l", "tournament_cover/");
        }

        // Type 1 is shown as Ongoing in red and type 2 as Upcoming in orange. Any other value
        // falls through to Past in gray. The label and the status card always get the same colour.
        if (tournament.getType() == 1) {
            helper.setGone(com.norvirex.superdad.R.id.tvMatchType, true);
            helper.setText(com.norvirex.superdad.R.id.tvMatchType, "Ongoing");
            helper.setBackgroundColor(com.norvirex.superdad.R.id.tvMatchType, ContextCompat.getColor(context, R.color.red_text));
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.red_text));
        } else if (tournament.getType() == 2) {
            helper.setGone(com.norvirex.superdad.R.id.tvMatchType, true);
            helper.setText(com.norvirex.superdad.R.id.tvMatchType, "Upcoming");
            helper.setBackgroundColor(com.norvirex.superdad.R.id.tvMatchType, ContextCompat.getColor(context, R.color.orange_light));
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange_light));
        } else {
            helper.setGone(com.norvirex.superdad.R.id.tvMatchType, true);
            helper.setText(com.norvirex.superdad.R.id.tvMatchType, "Past");
            helper.setBackgroundColor(com.norvirex.superdad.R.id.tvMatchType, ContextCompat.getColor(context, R.color.dark_gray));
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.dark_gray));
        }

        // Logged-out users get a false flag for the follow button and no click listener. Logged-in
        // users have taps on the button routed to the adapter's child-click callback.
        if (NorviRex.getInstance().isLoggedOut()) {
            helper.setGone(com.norvirex.superdad.R.id.btnFollow, false);
        } else {
            helper.setGone(com.norvirex.superdad.R.id.btnFollow, true);
            helper.addOnClickListener(com.norvirex.superdad.R.id.btnFollow);
            // Only the value 1 shows the gray Following state. Any other value shows Follow in
            // white.
            if (tournament.getIsFavourite() == 1) {
                helper.setText(com.norvirex.superdad.R.id.btnFollow, context.getString(R.string.following));
                helper.setTextColor(com.norvirex.superdad.R.id.btnFollow, context.getResources().getColor(R.color.gray_text));
                helper.setBackgroundRes(com.norvirex.superdad.R.id.btnFollow, R.drawable.ripple_btn_from_gallary_corner);
            } else {
                helper.setText(com.norvirex.superdad.R.id.btnFollow, context.getString(R.string.follow));
                helper.setTextColor(com.norvirex.superdad.R.id.btnFollow, context.getResources().getColor(R.color.white));
                helper.setBackgroundRes(com.norvirex.superdad.R.id.btnFollow, R.drawable.ripple_btn_save_corner);
            }
        }
    }

}
