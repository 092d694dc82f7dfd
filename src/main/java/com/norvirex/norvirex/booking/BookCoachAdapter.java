/*
 * Fills each academy card from a BookCoachModel and reports taps on its buttons as child clicks,
 * which BaseQuickAdapter passes to its item-child click listener. showEditControls is read on
 * every bind, so a change shows on the cards bound after it.
 */
package com.norvirex.norvirex.booking;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.model.BookCoachModel;
import com.norvirex.superdad.R;

import java.util.List;

/**
 * Binds academy cards. In the academies list each card has a contact button; on "my academies"
 * (showEditControls) it has edit and delete icons instead.
 */
public class BookCoachAdapter extends BaseQuickAdapter<BookCoachModel, BaseViewHolder> {

    private Context context;
    public boolean showEditControls;

    public BookCoachAdapter(Context context, int layoutResId, List<BookCoachModel> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookCoachModel item) {
        holder.setText(R.id.txt_name, item.getCenterName());
        // An empty address falls back to the city name, so a card whose address is "" shows only
        // its city.
        holder.setText(R.id.txt_location, AppUtils.isEmptyString(item.getAddress()) ? item.getCityName() : item.getAddress());
        // The price is shown as given, and an empty price shows "N/A".
        holder.setText(com.norvirex.norvirex.R.id.txt_cost, AppUtils.isEmptyString(item.getPrice()) ? "N/A" : item.getPrice());

        ImageView imageView = (ImageView) holder.getView(com.norvirex.norvirex.R.id.img_bg);
        // Without a media value the player placeholder drawable is shown; otherwise
        // AppUtils.loadImage loads that media into the card's background image.
        if (AppUtils.isEmptyString(item.getMedia())) {
            imageView.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, item.getMedia(), imageView, true, true, -1, false, null, "l", "coaching_center/");
        }

        // setGone(id, true) shows the view and false hides it, so contact is visible exactly when
        // edit and delete are gone; setting all three on every bind keeps a recycled card from
        // carrying over the other mode.
        holder.setGone(R.id.btn_contact, !showEditControls);
        holder.setGone(com.norvirex.norvirex.R.id.ivEdit, showEditControls);
        holder.setGone(com.norvirex.norvirex.R.id.ivDelete, showEditControls);
        // Listeners are registered for all three buttons in both modes; a gone view can't be
        // tapped, so only the visible buttons report clicks.
        holder.addOnClickListener(R.id.btn_contact);
        holder.addOnClickListener(com.norvirex.norvirex.R.id.ivEdit);
        holder.addOnClickListener(com.norvirex.norvirex.R.id.ivDelete);
    }
}
