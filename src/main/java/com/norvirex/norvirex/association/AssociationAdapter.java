package com.norvirex.norvirex.association;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.AssociationModel;
import com.orhanobut.logger.e;

import java.util.List;

/**
 * Card adapter for association items. The zone line shows cities when zoneType is 4 and shows the
 * zone otherwise.
 */
public class AssociationAdapter extends b_2<AssociationModel, d_2> {
    Context context;
    int cardWidth;
    boolean fixedWidth;
    int zoneType;
    public AssociationAdapter(Context context, List<AssociationModel> data, boolean fixedWidth, int zoneType) {
        super(R.layout.fragment_dashboard_media_item, data);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // This logs 0 every time, because cardWidth is only set further down.
        e.b("width", "= " + cardWidth);
        this.fixedWidth = fixedWidth;
        this.context = context;
        this.zoneType = zoneType;
        // The card width is 97% of the screen width, for example 1080 px × 97 / 100 = 1047 px. It
        // is applied only when fixedWidth is true.
        cardWidth = (displayMetrics.widthPixels * 97 / 100);
    }

    @Override
    protected void a(d_2 helper, AssociationModel item) {
        helper.b(R.id.tvZone, true);
        helper.b(com.norvirex.superdad.R.id.tvTitle, false);
        if(fixedWidth){
            CardView cardView = (CardView) helper.d(R.id.main_card);
            cardView.getLayoutParams().width = cardWidth;
        }

        // The label shows only for items whose getIsUnderBCCI() equals exactly 1.
        helper.b(R.id.cvLabel, item.getIsUnderBCCI() == 1);
        helper.a(com.norvirex.superdad.R.id.tvDescription, item.getName());
        helper.a(R.id.tvZone, zoneType == 4 ? item.getCities() : item.getZone());
        if(!AppUtils.isNullOrEmpty(item.getCoverPic())){
            AppUtils.loadImage(b_4, item.getCoverPic(), (ImageView) helper.d(R.id.imgMedia), true, true,
                    -1, false, null, "l", "association_cover/");
        }else {
            // Items without a cover picture get a fixed drawable, so a recycled row never keeps an
            // earlier item's image.
            helper.c(R.id.imgMedia, R.drawable.about);
        }
    }


}
