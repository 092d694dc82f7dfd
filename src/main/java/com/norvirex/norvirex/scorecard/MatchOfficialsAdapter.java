/*
 * Binds each MatchOfficials item to a row showing the official's name and photo. The row layout
 * also holds player-only views (overs, unverified, remove, selected); all four are hidden on every
 * bind, so recycled rows never show them.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchOfficials;

import java.util.List;

/**
 * Rows of the match officials card: photo and name of each official.
 */
public class MatchOfficialsAdapter extends BaseQuickAdapter<MatchOfficials, BaseViewHolder> {
    Activity activity;

    public MatchOfficialsAdapter(int layoutResID, List<MatchOfficials> models, Activity activity) {
        super(layoutResID, models);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchOfficials item) {
        helper.setText(R.id.tvPlayerName, item.getName());
        // setGone with false hides the view in this library; these four are hidden
        // unconditionally.
        helper.setGone(R.id.tvOvers, false);
        helper.setGone(R.id.tvUnVerified, false);
        helper.setGone(R.id.btnRemove, false);
        helper.setGone(R.id.imgSelected, false);
        // Only null falls back to the placeholder; any other value, an empty string included, is
        // passed to loadImage under services_media/.
        if (item.getProfilePhoto() != null) {
            AppUtils.loadImage(mContext, item.getProfilePhoto(), (ImageView) helper.getView(R.id.imgPlayer), false, false, -1, false, null, "m", "services_media/");
        } else {
            helper.setImageResource(R.id.imgPlayer, R.drawable.ic_placeholder_player);
        }
    }
}
