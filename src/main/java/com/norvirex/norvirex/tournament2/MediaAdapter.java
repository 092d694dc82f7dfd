/*
 * Binds match media into cards. Each card gets an uploader-and-date line, a "teamA vs teamB" line,
 * the media image or a fallback drawable, and a play icon for non-photo items. When useFixedWidth
 * is set, every card is forced to 97% of the screen width; otherwise the layout's own width
 * stands.
 */
package com.norvirex.norvirex.tournament2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Media;

import java.util.List;

public class MediaAdapter extends BaseQuickAdapter<Media, BaseViewHolder> {
    boolean useFixedWidth;
    Context context;
    int cardWidth;

    public MediaAdapter(Context context, List<Media> list, boolean useFixedWidth) {
        super(R.layout.fragment_dashboard_media_item, list);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        float dpi = metrics.density;
        com.orhanobut.logger.Logger.e("width", "= " + cardWidth);
        this.useFixedWidth = useFixedWidth;

        this.context = context;
        cardWidth = (metrics.widthPixels * 97) / 100;
    }

    @Override
    protected void convert(BaseViewHolder holder, Media data) {
        // Only fixed-width adapters change the params, so with the flag off each card keeps
        // whatever width the item layout declares.
        if (useFixedWidth) {
            CardView myCardView = (CardView) holder.getView(R.id.main_card);
            ViewGroup.LayoutParams params = myCardView.getLayoutParams();
            params.width = cardWidth;
        }

        // setGone with false makes the share icon gone on every bind.
        holder.setGone(com.norvirex.superdad.R.id.ivShare, false);

        holder.setText(com.norvirex.superdad.R.id.tvTitle, "By " + data.getUploadedBy() + " on " + AppUtils.formatDate(data.getUploadedDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        holder.setText(com.norvirex.superdad.R.id.tvDescription, data.getTeamA() + " vs " + data.getTeamB());
        // An empty media URL shows the bundled about drawable instead of calling the image loader.
        if (!AppUtils.isEmptyString(data.getMediaUrl())) {
            AppUtils.loadImage(mContext, data.getMediaUrl(), (ImageView) holder.getView(R.id.imgMedia), true, true, -1, false, null, "l", "match_media/");
        } else {
            holder.setImageResource(R.id.imgMedia, R.drawable.about);
        }
        // The play icon is visible only when isPhoto is 0, that is, for non-photo entries; photos
        // hide it.
        holder.setGone(com.norvirex.superdad.R.id.ivPlay, data.getIsPhoto() == 0);
    }
}
