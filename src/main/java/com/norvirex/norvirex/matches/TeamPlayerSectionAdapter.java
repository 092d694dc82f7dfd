/*
 * Binds PlayerSection rows of two kinds: header rows through convertHead, and player rows through
 * convert, whose Player sits in item.t. The public flags are read on each bind, so after changing
 * them the rows need a notify call before they redraw.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerSection;

import java.util.ArrayList;

/**
 * A match team's players in sections (TeamPlayerFragment.setPlayerSections): a header row, when
 * showSectionHeader, then player cards with their role when showRole.
 */
public class TeamPlayerSectionAdapter extends BaseSectionQuickAdapter<PlayerSection, BaseViewHolder> {

    public boolean isEditable, isDeletable, showRole, showSectionHeader, isViewProfile;
    private final Activity activity;

    public TeamPlayerSectionAdapter(int layoutResId, int sectionHeadResId, ArrayList<PlayerSection> data, Activity activity) {
        super(layoutResId, sectionHeadResId, data);
        this.activity = activity;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, PlayerSection item) {
        // BaseViewHolder.setGone shows the view when the flag is true, so the header is removed
        // from the layout, not just left blank, when showSectionHeader is false.
        helper.setGone(R.id.txtSponsors, showSectionHeader);
        helper.setText(R.id.txtSponsors, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayerSection item) {
        Player player = item.t;
        helper.setText(R.id.tvPlayerName, player.getName());
        ImageView photo = helper.getView(R.id.imgPlayer);
        // A player with no photo gets the local placeholder, and no image load is started.
        if (AppUtils.isEmptyString(player.getPhoto())) {
            photo.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(activity, player.getPhoto(), photo, true, true, -1, false, null, "m", "user_profile/");
        }
        // The role stays hidden when showRole is off or the skill is empty, even though its text
        // is still set.
        helper.setGone(R.id.tvPlayingRole, showRole && !AppUtils.isEmptyString(player.getPlayerSkill()));
        helper.setText(R.id.tvPlayingRole, player.getPlayerSkill());
    }
}
