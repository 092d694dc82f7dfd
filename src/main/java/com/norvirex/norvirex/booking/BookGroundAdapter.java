/*
 * Binds each ground listing into a list row: name, city, ground type, price with an "N/A"
 * fallback, an optional distance, an optional rating block, a promoted badge and a photo. Each
 * choice rests only on the item's fields, and every branch sets both the shown and the hidden
 * state, so a recycled row keeps nothing from its last item. Taps on the contact button go to the
 * base adapter's child-click callback.
 */
package com.norvirex.norvirex.booking;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.superdad.R;

import java.util.List;

public class BookGroundAdapter extends BaseQuickAdapter<BookGroundModel, BaseViewHolder> {

    private List<BookGroundModel> groundList;
    private Context context;
    public boolean selected;

    public BookGroundAdapter(Context context, int layoutResId, List<BookGroundModel> data) {
        super(layoutResId, data);
        this.groundList = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookGroundModel item) {
        holder.setText(R.id.txt_name, item.getName());
        holder.setText(R.id.txt_location, item.getCityName());
        holder.setText(com.norvirex.norvirex.R.id.txt_ground, item.getGroundType());

        if (AppUtils.isEmptyString(item.getPrice())) {
            holder.setText(com.norvirex.norvirex.R.id.txt_cost, "N/A");
        } else {
            holder.setText(com.norvirex.norvirex.R.id.txt_cost, item.getPrice());
        }
        // A blank distance, or one that parses to zero such as "0.0", removes the label, while
        // "3.5" shows "3.5Km". A value that is not numeric makes parseFloat throw
        // NumberFormatException.
        if (AppUtils.isEmptyString(item.getDistance()) || Float.parseFloat(item.getDistance()) == 0) {
            holder.setGone(com.norvirex.norvirex.R.id.tvDistance, false);
        } else {
            holder.setGone(com.norvirex.norvirex.R.id.tvDistance, true);
            holder.setText(com.norvirex.norvirex.R.id.tvDistance, item.getDistance() + "Km");
        }
        // With totalRating 12 and rating 4 the block reads "4/5" and "12 Reviews"; with no ratings
        // the whole block is removed.
        if (item.getTotalRating() > 0) {
            holder.setGone(com.norvirex.norvirex.R.id.lnrRating, true);
            holder.setText(R.id.tvRatings, item.getRating() + "/5");
            holder.setText(com.norvirex.norvirex.R.id.tvTotalRatings, String.valueOf(item.getTotalRating()) + " Reviews");
        } else {
            holder.setGone(com.norvirex.norvirex.R.id.lnrRating, false);
        }

        // setGone shows the view when passed true, so the badge appears only for promoted grounds.
        holder.setGone(com.norvirex.norvirex.R.id.ivIsPromoted, item.isPromoted());

        holder.setGone(com.norvirex.norvirex.R.id.txt_unit, false);
        holder.addOnClickListener(R.id.btn_contact);

        ImageView imageView = (ImageView) holder.getView(com.norvirex.norvirex.R.id.img_bg);

        if (AppUtils.isEmptyString(item.getMedia())) {
            imageView.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, item.getMedia(), imageView, true, true, -1, false, null, "l", "ground_media/");
        }
    }
}
