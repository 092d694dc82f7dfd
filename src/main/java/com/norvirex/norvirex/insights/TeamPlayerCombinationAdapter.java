/*
 * Shows each player in a team combination with name, photo and a role icon chosen from the
 * player's skill string. The constructor loads a bold font from the asset path named by a string
 * resource. convert fills the name and photo and then hands the icon to setSkillIcon.
 */
package com.norvirex.norvirex.insights;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TeamPlayerCombination;

import java.util.List;

public class TeamPlayerCombinationAdapter extends BaseQuickAdapter<TeamPlayerCombination, BaseViewHolder> {

    private List<TeamPlayerCombination> playerCombinations;
    private Typeface typeface;

    public TeamPlayerCombinationAdapter(Context context, int layoutId, List<TeamPlayerCombination> playerCombinations) {
        super(layoutId, playerCombinations);
        this.playerCombinations = playerCombinations;
        // Loaded once here rather than per row, from the asset path held in font_roboto_slab_bold.
        typeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_roboto_slab_bold));
    }

    @Override
    protected void convert(BaseViewHolder holder, TeamPlayerCombination data) {
        holder.setText(com.norvirex.superdad.R.id.tvName, data.getName());

        ImageView photoIv = (ImageView) holder.getView(R.id.ivPlayer);
        // A null photo falls back to the bundled default image; otherwise the image is loaded with
        // the "m" size argument.
        if (data.getProfilePhoto() == null) {
            holder.setImageResource(R.id.ivPlayer,R.drawable.default_player);
        } else {
            AppUtils.loadImage(mContext, data.getProfilePhoto(), photoIv, true,true,-1,false,null,"m", "user_profile/");
        }
        setSkillIcon(holder, data.getPlayerSkill());
    }


    @Override
    public int getItemCount() {
        return playerCombinations.size();
    }

    /**
     * Matches by case-sensitive substring, and skill must be non-null. Order matters: "ALL" is
     * checked first, then the combined keeper forms, so "BAT_WK" gets the batsman icon and
     * "BOWL_WK" the bowler icon. Only a value with WK but none of the other markers reaches the
     * keeper icon; checking WK earlier would give every keeper combination the keeper icon.
     */
    private void setSkillIcon(BaseViewHolder holder, String skill) {
        if (skill.contains("ALL")) {
            holder.setImageResource(R.id.ivIcon, R.drawable.ic_squad_allrounder);
        } else if (skill.contains("BAT") && skill.contains("WK")) {
            holder.setImageResource(R.id.ivIcon, R.drawable.ic_squad_batsman);
        } else if (skill.contains("BOWL") && skill.contains("WK")) {
            holder.setImageResource(R.id.ivIcon, R.drawable.ic_squad_bowler);
        } else if (skill.contains("WK")) {
            holder.setImageResource(R.id.ivIcon, R.drawable.ic_squad_wkeeper);
        } else if (skill.contains("BAT")) {
            holder.setImageResource(R.id.ivIcon, R.drawable.ic_squad_batsman);
        } else if (skill.contains("BOWL")) {
            holder.setImageResource(R.id.ivIcon, R.drawable.ic_squad_bowler);
        } else {
            // Resource 0 clears the icon for an unrecognised skill so a recycled row does not keep
            // the previous one.
            holder.setImageResource(R.id.ivIcon, 0);
        }
    }
}
