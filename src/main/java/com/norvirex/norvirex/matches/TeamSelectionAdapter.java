/*
 * Shows teams grouped under section headers as selectable cards, with header rows and team rows
 * bound by the two library callbacks. A caller picks a row through setSelectedPosition, which
 * records the position and its Team and asks the list to rebind the old and new rows. bindTeam
 * then compares each row's layout position with that stored position to style the card as chosen
 * or not. getSelectedTeam returns whatever was last picked, and the selectionDisabled flag given
 * at construction turns both styling methods into no-ops.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamsSection;

import java.util.List;

public class TeamSelectionAdapter extends BaseSectionQuickAdapter {

    private List<TeamsSection> sections;
    /**
     * -1 means nothing has been picked yet, and bindTeam leaves card styling untouched while it
     * holds that value.
     */
    private int selectedPosition = -1;
    /**
     * Read on every team bind, so changing it affects rows only as they are rebound.
     */
    public boolean showDeleteButton=false;
    private Team selectedTeam;

    private boolean selectionDisabled=false;

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        bindHeader(helper, (TeamsSection) item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        TeamsSection t = (TeamsSection) item;
        bindTeam(helper, t);
    }

    public TeamSelectionAdapter(int layoutId, int headerResId, List<TeamsSection> items, Activity context, boolean selectionDisabled) {
        super(layoutId, headerResId, items);
        mContext =context;
        sections = items;
        this.selectionDisabled=selectionDisabled;
    }

    public Team getSelectedTeam() {
        return selectedTeam;
    }

    protected void bindHeader(BaseViewHolder helper, TeamsSection item) {
        helper.setText(R.id.txtSponsors, item.header);
    }

    protected void bindTeam(BaseViewHolder helper, TeamsSection item) {
        Team t = item.t;
        helper.setText(R.id.tvTeamName, t.getName());

        // A blank or whitespace-only URL is treated like a missing one and falls back to a bundled
        // drawable.
        if (t.getTeamLogoUrl() != null && !t.getTeamLogoUrl().trim().isEmpty()) {
            SquaredImageView view = helper.getView(R.id.imgTeamLogo);
            AppUtils.loadImage(mContext, t.getTeamLogoUrl(), view, true, true, -1, false, null, "m", "team_logo/");
        } else {
            helper.setImageResource(R.id.imgTeamLogo, R.drawable.about);
        }
        // Passes true to setGone for the delete button and registers it with the adapter's
        // child-click handling, so its clicks are reported through the adapter rather than as row
        // clicks.
        if(showDeleteButton){
            helper.setGone(R.id.btnDelete,true);
            helper.addOnClickListener(R.id.btnDelete);
        }

        // Only style the cards once a selection has been made
        if (selectedPosition >= 0) {
            if (selectedPosition == helper.getLayoutPosition())
                highlight(helper);
            else
                unhighlight(helper);
        }
    }

    private void highlight(BaseViewHolder holder) {

        if(selectionDisabled)
            return;

        CardView cv = (CardView) holder.convertView;

        cv.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        holder.getView(R.id.imgSelected).setVisibility(View.VISIBLE);
        holder.getView(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cv.setCardElevation(10);

    }

    private void unhighlight(BaseViewHolder holder) {

        if(selectionDisabled)
            return;

        CardView cv = (CardView) holder.convertView;
        cv.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background));
        holder.getView(R.id.imgSelected).setVisibility(View.GONE);
        holder.getView(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cv.setCardElevation(4);

    }

    /**
     * Example: moving the choice from 5 to 2 rebinds row 5 first, which now unhighlights, then row
     * 2, which highlights. The argument indexes mData directly, so it must be a valid data
     * position.
     */
    public void setSelectedPosition(int selectedPosition) {
        // Refresh the previously selected item, if any
        if(this.selectedPosition > -1)
            notifyItemChanged(this.selectedPosition);

        this.selectedPosition = selectedPosition;
        selectedTeam=((TeamsSection) mData.get(selectedPosition)).t;
        notifyItemChanged(this.selectedPosition);
    }
}
