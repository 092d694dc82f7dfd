/*
 * Binds profile rows: name, HTML-formatted city, a labelled match count, price, an expandable
 * description, an optional rating block and a photo. Rows read the match label set through
 * setMatchLabel. One expanded-state map shared by all rows is handed to each description view
 * together with that row's position. Taps on the contact button and on the photo are routed to the
 * base adapter's child-click callback.
 */
package com.norvirex.norvirex.booking;

import android.content.Context;
import android.text.Html;
import android.util.SparseBooleanArray;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.superdad.R;

import java.util.List;

public class GroundInfoAdapter extends BaseQuickAdapter<BookGroundModel, BaseViewHolder> {

    private Context context;
    /**
     * Concatenated into every match-count line, so set it before rows bind; until then Java string
     * concatenation prints it as "null".
     */
    private String matchLabel;
    private String subtitle;
    /**
     * One map for the whole list, passed with each row's layout position so the description view
     * can keep its state per position.
     */
    private final SparseBooleanArray expandedStates;

    public GroundInfoAdapter(Context context, int layoutResId, List<BookGroundModel> data, String subtitle) {
        super(layoutResId, data);
        this.context = context;
        this.subtitle = subtitle;
        expandedStates = new SparseBooleanArray();
    }

    @Override
    protected void convert(BaseViewHolder holder, BookGroundModel item) {
        holder.setText(R.id.txt_name, item.getName());

        holder.setText(R.id.txt_location, Html.fromHtml(item.getCityName()));

        if (AppUtils.isEmptyString(item.getMatchCount())) {
            // The prefix is drawn in grey; with label "Played" and count "7" the grey "Matches
            // Played:" is followed by 7, and a blank count shows N/A instead.
            holder.setText(com.norvirex.norvirex.R.id.txt_match_count, Html.fromHtml("<font color='#72797F'>Matches " + matchLabel + ":&#160</font>N/A"));
        } else {
            holder.setText(com.norvirex.norvirex.R.id.txt_match_count, Html.fromHtml("<font color='#72797F'>Matches " + matchLabel + ":&#160</font>" + item.getMatchCount()));
        }
        if (AppUtils.isEmptyString(item.getPrice())) {
            holder.setText(com.norvirex.norvirex.R.id.txt_cost, "N/A");
        } else {
            holder.setText(com.norvirex.norvirex.R.id.txt_cost, item.getPrice());
        }

        ExpandableTextView expandableTextView = (ExpandableTextView) holder.getView(com.norvirex.norvirex.R.id.expand_text_view);
        expandableTextView.setText(Html.fromHtml(item.getDescription()), expandedStates, holder.getLayoutPosition());

        // With totalRating 5 and rating 3 this reads "3/5" and "5 Reviews"; zero removes the whole
        // rating block.
        if (item.getTotalRating() > 0) {
            holder.setGone(com.norvirex.norvirex.R.id.lnrRating, true);
            holder.setText(R.id.tvRatings, item.getRating() + "/5");
            holder.setText(com.norvirex.norvirex.R.id.tvTotalRatings, String.valueOf(item.getTotalRating()) + " Reviews");
        } else {
            holder.setGone(com.norvirex.norvirex.R.id.lnrRating, false);
        }

        SquaredImageView imageView = (SquaredImageView) holder.getView(com.norvirex.norvirex.R.id.img_pic);

        if (AppUtils.isEmptyString(item.getProfilePhoto())) {
            imageView.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, item.getProfilePhoto(), imageView, true, true, -1, false, null, "s", "services_media/");
        }

        holder.addOnClickListener(R.id.btn_contact);
        // The child-click handler receives the clicked view, so it can tell the contact button
        // from the photo.
        holder.addOnClickListener(com.norvirex.norvirex.R.id.img_pic);
    }

    public void setMatchLabel(String matchLabel) {
        this.matchLabel = matchLabel;
    }
}
