/*
 * Binds one Media item per grid cell: the picture from its URL under mediaFolder, or a
 * placeholder; a play mark for videos; and a delete mark on the signed-in user's own uploads
 * outside selection mode. The delete mark is registered as a child-click view, so its handling
 * belongs to whoever listens on this adapter.
 */
package com.norvirex.norvirex.scorecard;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.User;

import java.util.List;

/**
 * Grid cells of match (and team, tournament, sponsor) photos and videos: the picture, a play mark on videos, and a
 * delete button on the signed-in user's own uploads. In share mode (isSelectionAllowed/isSelectionEnabled) the cells
 * are picked for sharing and nothing can be deleted.
 */
public class MatchMediaAdapter extends BaseQuickAdapter<Media, BaseViewHolder> {
    /**
     * Public switches set by the screen; convert reads only isSelectionEnabled, which hides every
     * delete mark while it is true.
     */
    public boolean isSelectionAllowed, isSelectionEnabled;

    public MatchMediaAdapter(int layoutResId, List<Media> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Media item) {
        // A null or empty URL shows the player placeholder instead of loading.
        if (!AppUtils.isEmptyString(item.getMediaUrl())) {
            AppUtils.loadImage(mContext, item.getMediaUrl(), (ImageView) helper.getView(R.id.imgMedia), true, true, -1, false, null, "m", mediaFolder);
        } else {
            helper.setImageResource(R.id.imgMedia, R.drawable.ic_placeholder_player);
        }
        // In this library setGone shows the view when the flag is true: isPhoto 0 marks a video
        // and shows the play icon, any other value hides it.
        helper.setGone(R.id.ivPlay, item.getIsPhoto() == 0);
        User user = NorviRex.getInstance().getCurrentUser();
        // Shown only when selection is off, someone is signed in and their user id equals the
        // uploader's id; anything else hides it.
        helper.setGone(R.id.ivDelete, !isSelectionEnabled && user != null && user.getUserId() == item.getUploadedById());
        // Registered on every cell, shown or not, so a delete click reaches the adapter's
        // child-click listener with that cell's position.
        helper.addOnClickListener(R.id.ivDelete);
    }

    /** The server folder of the pictures, e.g. "coaching_center/" for an academy's photos (booking). */
    public String mediaFolder = "match_media/";
}
