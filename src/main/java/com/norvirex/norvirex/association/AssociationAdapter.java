/*
 * Binds each AssociationModel into a media card for a RecyclerView list. The constructor fixes one
 * card width from the screen width, and convert() fills a recycled row for each item. It sets the
 * row's visibility, its text, an optional fixed width and the cover image. In this library version
 * setGone(id, true) makes a view VISIBLE and false makes it GONE, so the zone row is shown and the
 * title row is hidden.
 */
package com.norvirex.norvirex.association;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.AssociationModel;
import com.orhanobut.logger.Logger;

import java.util.List;

public class AssociationAdapter extends BaseQuickAdapter<AssociationModel, BaseViewHolder> {
    Context context;
    /**
     * Card width in pixels, used only when fixedWidth is true: 97% of the screen width with
     * integer division, so 1080 px gives 104760 / 100 = 1047.
     */
    int cardWidth;
    boolean fixedWidth;
    int zoneType;
    public AssociationAdapter(Context context, List<AssociationModel> data, boolean fixedWidth, int zoneType) {
        super(R.layout.fragment_dashboard_media_item, data);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        Logger.e("width", "= " + cardWidth);
        this.fixedWidth = fixedWidth;
        this.context = context;
        this.zoneType = zoneType;
        // Computed after the fields are set; rows are bound later, so every row reads this value.
        cardWidth = (displayMetrics.widthPixels * 97 / 100);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssociationModel item) {
        helper.setGone(R.id.tvZone, true);
        helper.setGone(com.norvirex.superdad.R.id.tvTitle, false);
        // Without fixedWidth the card keeps the width set in its layout.
        if(fixedWidth){
            CardView cardView = (CardView) helper.getView(R.id.main_card);
            cardView.getLayoutParams().width = cardWidth;
        }

        // The label view is shown only for items whose getIsUnderBCCI() returns exactly 1; any
        // other value hides it.
        helper.setGone(R.id.cvLabel, item.getIsUnderBCCI() == 1);
        helper.setText(com.norvirex.superdad.R.id.tvDescription, item.getName());
        // AssociationFragment passes its page position as zoneType, so the page at position 4
        // lists cities and every other page lists the zone.
        helper.setText(R.id.tvZone, zoneType == 4 ? item.getCities() : item.getZone());
        // The fallback drawable is set whenever there is no cover. Without it, a recycled row
        // would keep the previous item's picture.
        if(!AppUtils.isEmptyString(item.getCoverPic())){
            AppUtils.loadImage(mContext, item.getCoverPic(), (ImageView) helper.getView(R.id.imgMedia), true, true,
                    -1, false, null, "l", "association_cover/");
        }else {
            helper.setImageResource(R.id.imgMedia, R.drawable.about);
        }
    }


}
