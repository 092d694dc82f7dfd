/*
 * Lists a team's recent matches one row each, with serial number, opponent, reformatted date, the
 * result as seen from teamId, and the overs played. Rows whose overs are "-1" show an underlined,
 * clickable "T" instead of a number. clearItems empties the list and tells the view which range
 * disappeared.
 */
package com.norvirex.norvirex.insights;

import android.graphics.Paint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TeamLastMatches;

import java.util.List;

public class LastMatchesAdapter extends BaseQuickAdapter<TeamLastMatches,BaseViewHolder > {

    private List<TeamLastMatches> matches;
    /**
     * Compared case-insensitively with each match's winning team id to word the result as a win or
     * a loss.
     */
    String teamId;
    public LastMatchesAdapter(String teamId, int layoutId, List<TeamLastMatches> matches) {
        super(layoutId,matches);
        this.matches= matches;
        this.teamId=teamId;
    }

    @Override
    protected void convert(BaseViewHolder holder, TeamLastMatches data) {


        holder.setText(R.id.tvMatch, data.getOppositeTeamName().trim());
        // Adapter position is zero-based and the addition happens before string concatenation, so
        // position 0 shows "1".
        holder.setText(R.id.tvSrNo, holder.getAdapterPosition() + 1 + "");
        holder.setText(R.id.tvDate,AppUtils.formatDate(data.getMatchDateTime(),"yyyy-MM-dd'T'HH:mm:ss","dd/MM/yy") );
        // Score and economy are hidden, and the out-type view is made visible and reused to show
        // the match result.
        holder.setGone(R.id.tvScore, false);
        holder.setGone(R.id.tvEconomy, false);
        holder.setGone(com.norvirex.superdad.R.id.tvOutType, true);

        // Only "Resulted" matches, in any case, get a "Won by"/"Lost by" phrase with getWinBy();
        // any other result string is shown as given.
        if(data.getMatchResult().equalsIgnoreCase("Resulted")){
            if(teamId.equalsIgnoreCase(data.getWonTeamId())){holder.setText(com.norvirex.superdad.R.id.tvOutType,"Won by "+ data.getWinBy());
            }else {
                holder.setText(com.norvirex.superdad.R.id.tvOutType,"Lost by " + data.getWinBy());
            }
        }else {
            holder.setText(com.norvirex.superdad.R.id.tvOutType, data.getMatchResult());
        }


        TextView tvOvers = (TextView) holder.getView(com.norvirex.superdad.R.id.tvOvers);
        // An overs value of "-1" is shown as an underlined "T" that registers a child click; any
        // other value resets the paint flags so a recycled row loses the underline.
        if(data.getOvers().equalsIgnoreCase("-1")){
            holder.setText(com.norvirex.superdad.R.id.tvOvers,"T");
            holder.addOnClickListener(com.norvirex.superdad.R.id.tvOvers);
            tvOvers.setPaintFlags(tvOvers.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        }else{
            tvOvers.setPaintFlags(0);
            holder.setText(com.norvirex.superdad.R.id.tvOvers, data.getOvers() + "");
        }
    }



    @Override
    public int getItemCount() {
        return matches.size();
    }

    public void clearItems(){
        // Size is read before clearing because the list is empty afterwards; with 5 rows this
        // notifies removal of positions 0 to 4.
        int size =  getData().size();
        getData().clear();
        notifyItemRangeRemoved(0,size);
    }
}
