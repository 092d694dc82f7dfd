/*
 * Binds teams into selectable cards that show a name and a logo. A per-row button acts as a delete
 * button in delete mode or as a following label in following mode. setSelectedIndex records one
 * selected index and team and rebinds only the old and new rows, and convert then draws the
 * highlight. When built with selectionDisabled, the highlight and reset helpers do nothing, so
 * cards keep their layout look.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import java.util.List;

public class TeamAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {
    public boolean following = false;
    private TeamSelectionListener listener;
    private int selectedIndex = -1;
    public boolean deleteMode = false;
    private Team selectedTeam;
    private boolean selectionDisabled = false;
    private List<Team>teams;

    public TeamAdapter(int listItemResId, List<Team> data, Activity context, boolean selectionDisabled) {
        super(listItemResId, data);
        this.mContext = context;
        this.teams = data;
        this.selectionDisabled = selectionDisabled;
    }

    public Team getSelectedTeam() {
        return selectedTeam;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Team team) {
        helper.setText(R.id.tvTeamName, team.getName());
        // A null or blank logo URL shows the fallback image instead of calling the loader.
        if(team.getTeamLogoUrl()!=null && !team.getTeamLogoUrl().trim().isEmpty()) {
            SquaredImageView imgLogo = helper.getView(R.id.imgTeamLogo);

            AppUtils.loadImage(mContext, team.getTeamLogoUrl(), imgLogo, true, true, -1, false, null,"m","team_logo/");
        }
        else
            helper.setImageResource(R.id.imgTeamLogo,R.drawable.about);

        // In delete mode the first row is an add entry: it has no delete button, shows the add
        // icon over the logo and is reset instead of highlighted. Every other row shows the delete
        // button, wired as a child click.
        if (deleteMode) {
            if (helper.getLayoutPosition()==0) {
                helper.setGone(R.id.btnDelete,false);
                helper.setImageResource(R.id.imgTeamLogo, R.drawable.add_icon_square);
                resetSelected(helper);
            } else {
                helper.setGone(R.id.btnDelete,true);
                helper.addOnClickListener(R.id.btnDelete);
            }

        } else if (following) {
            // In following mode the same button is relabelled as following in gray with another
            // background, and still reports taps as a child click.
            helper.setText(R.id.btnDelete, mContext.getString(R.string.following));
            helper.setGone(R.id.btnDelete,true);
            helper.addOnClickListener(R.id.btnDelete);
            helper.setTextColor(R.id.btnDelete, ContextCompat.getColor(mContext, R.color.gray_text));
            helper.setBackgroundRes(R.id.btnDelete, R.drawable.ripple_btn_from_gallary_corner);

        }

        // Until an index is set, rows keep the styling from the layout or an earlier bind; after
        // that, every rebound row is either highlighted or reset.
        if (selectedIndex >= 0) {
            if (selectedIndex == helper.getLayoutPosition()) {
                highlightSelected(helper);
            } else {
                resetSelected(helper);
            }
        }
    }

    private void highlightSelected(BaseViewHolder helper) {
        if(selectionDisabled)
            return;
        // Treats the row's root view as the card, so the item layout's root must be a CardView.
        CardView cardView = (CardView) helper.convertView;
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        helper.getView(R.id.imgSelected).setVisibility(View.VISIBLE);
        helper.getView(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10f);
    }

    private void resetSelected(BaseViewHolder helper) {
        if(selectionDisabled)
            return;
        CardView cardView = (CardView) helper.convertView;
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background));
        helper.getView(R.id.imgSelected).setVisibility(View.GONE);
        helper.getView(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4f);
    }

    /**
     * The index must be a valid data position, since the team is fetched from it. Moving from 0 to
     * 2 rebinds rows 0 and 2 only, after which getSelectedTeam returns the team at 2.
     */
    public void setSelectedIndex(int index) {
        int previousIndex = selectedIndex;
        if (previousIndex > -1) {
            notifyItemChanged(previousIndex);
        }

        selectedIndex = index;
        selectedTeam = mData.get(index);
        notifyItemChanged(index);

        if (listener != null)
            ;
    }

    public interface TeamSelectionListener {

    }
}
