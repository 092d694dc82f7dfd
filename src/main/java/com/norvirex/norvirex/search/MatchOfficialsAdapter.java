/*
 * Binds each MatchOfficials item into a card row of a BaseQuickAdapter list, showing the name, a
 * photo or a placeholder, and a masked primary number. The masked number is always written into
 * tvUnVerified, which is hidden. When the adapter was built with the show flag, the number is also
 * shown in gray in tvOvers. Card highlighting runs in convert only while selectedPosition is
 * non-negative: it compares that value with the holder's layout position and calls one of the two
 * style helpers.
 */
package com.norvirex.norvirex.search;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchOfficials;

import java.util.ArrayList;
import java.util.List;

public class MatchOfficialsAdapter extends BaseQuickAdapter<MatchOfficials, BaseViewHolder> {

    /**
     * Same list reference that is handed to the base adapter in the constructor.
     */
    private List<MatchOfficials> officialList;
    private boolean showMaskedNumber = false;
    Activity activity;
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();
    /**
     * -1 means no row is selected; any non-negative value is compared with layout positions, not
     * data indexes.
     */
    private int selectedPosition = -1;
    public ArrayList<MatchOfficials> filteredOfficials;

    public MatchOfficialsAdapter(int layoutResId, List<MatchOfficials> data, Activity activity, boolean showMobileNumber) {
        super(layoutResId, data);
        this.officialList = data;
        this.activity = activity;
        this.showMaskedNumber = showMobileNumber;
        filteredOfficials = new ArrayList<>();
    }


    @Override
    protected void convert(BaseViewHolder helper, MatchOfficials item) {
        // BaseViewHolder.setGone with false sets the view to GONE, so tvUnVerified stays hidden
        // for every official even though its text is set below.
        helper.setGone(R.id.tvUnVerified, false);

        helper.setText(com.norvirex.superdad.R.id.tvPlayerName, item.getName());
            helper.setGone(R.id.btnRemove, false);


        // Only a null photo falls back to the placeholder drawable; any other value goes to the
        // image loader with the services_media/ folder argument.
        if (item.getProfilePhoto() != null) {
            AppUtils.loadImage(mContext, item.getProfilePhoto(), (ImageView) helper.getView(com.norvirex.superdad.R.id.imgPlayer), false, false, -1, false, null, "m", "services_media/");
        } else {
            helper.setImageResource(com.norvirex.superdad.R.id.imgPlayer, R.drawable.ic_placeholder_player);
        }
        String strMobile = item.getPrimaryNumber();
        // Numbers of three or more characters keep their first two and last three characters, so
        // "9876543210" becomes "98*****210"; null or shorter values pass through unchanged.
        if (strMobile != null && strMobile.length() >= 3) {
            strMobile = strMobile.substring(0, 2) + "*****" + strMobile.substring(strMobile.length() - 3, strMobile.length());
        }
        helper.setText(R.id.tvUnVerified,strMobile);
        // tvOvers is only touched when the flag is set; it is then made visible, colored gray and
        // given the masked number.
        if (showMaskedNumber) {
            helper.setGone(com.norvirex.superdad.R.id.tvOvers, true);
            helper.setTextColor(com.norvirex.superdad.R.id.tvOvers, activity.getResources().getColor(R.color.gray));
            helper.setText(com.norvirex.superdad.R.id.tvOvers, strMobile);
        }
        // With no selection (-1) neither style helper runs for any row.
        if (selectedPosition >= 0) {
            if (selectedPosition == helper.getLayoutPosition()) {

                applySelectedStyle(helper);
            } else {
                applyUnselectedStyle(helper);
            }
        }

    }

    /**
     * Casts the row's root view to CardView, so the item layout must have a CardView root or this
     * throws ClassCastException. Raises elevation from 4 to 10 and shows the check icon and its
     * background.
     */
    private void applySelectedStyle(BaseViewHolder helper) {
        CardView card = (CardView) helper.convertView;
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        helper.getView(R.id.imgSelected).setVisibility(View.VISIBLE);
        helper.getView(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        card.setCardElevation(10);
    }

    /**
     * Undoes the selected look: raw_background color, check icon and its background GONE,
     * elevation back to 4; needs the same CardView root.
     */
    private void applyUnselectedStyle(BaseViewHolder helper) {
        CardView card = (CardView) helper.convertView;
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background));
        helper.getView(R.id.imgSelected).setVisibility(View.GONE);
        helper.getView(R.id.cvSelectedBackground).setVisibility(View.GONE);
        card.setCardElevation(4);
    }


}
